// Stand-in for the Facebook Android SDK's com.facebook.FacebookActivity (the login screen): the person enters
// a Facebook account and logs in, or goes back to cancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.UUID;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        EditText userId = new EditText(this);
        userId.setHint("Facebook user id");
        EditText name = new EditText(this);
        name.setHint("Facebook name");
        Button logIn = new Button(this);
        logIn.setText("Log in with Facebook");
        logIn.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("userId", userId.getText().toString())
                    .putExtra("token", UUID.randomUUID().toString()).putExtra("name", name.getText().toString()));
            finish();
        });
        box.addView(userId);
        box.addView(name);
        box.addView(logIn);
        setContentView(box);
    }
}
