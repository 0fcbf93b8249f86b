/*
 * Checks app start: GameApp is the application and hands itself to the SDK, the app id comes from
 * the config, and the splash shows its image and then finishes once the game activity starts.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.a.sdk.SDKApplication;
import com.a.sdk.config.SDKParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {
    @Test
    public void applicationRunsSdkHooksAndSplashOpensGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        // The SDK holds the same application object that Robolectric created.
        assertEquals(RuntimeEnvironment.getApplication(), SDKApplication.getInstance().mApplication);
        assertEquals("1", SDKParams.getInstance().getAppId());
        launch();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
        // The splash has finished and the game activity exists.
        assertTrue(splash.isFinishing());
        assertNotNull(act);
    }
}
