// Stand-in for androidx.fragment.app.FragmentActivity: the app uses only plain Activity API from it.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
