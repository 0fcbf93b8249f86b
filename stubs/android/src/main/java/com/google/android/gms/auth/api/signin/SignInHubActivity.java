// Stand-in for Google Play services' Google sign-in screen (SignInHubActivity): the person enters a Google
// account and signs in, or goes back to cancel.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.UUID;

public class SignInHubActivity extends Activity {
    static final String EXTRA_ID_TOKEN_REQUESTED = "idTokenRequested";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        EditText id = new EditText(this);
        id.setHint("Google account id");
        EditText name = new EditText(this);
        name.setHint("Google name");
        Button signIn = new Button(this);
        signIn.setText("Sign in with Google");
        signIn.setOnClickListener(v -> {
            Intent result = new Intent().putExtra("id", id.getText().toString()).putExtra("displayName", name.getText().toString());
            if (getIntent().getBooleanExtra(EXTRA_ID_TOKEN_REQUESTED, false)) {
                // The ID token is a random UUID, not a signed JWT as Google issues, so a server
                // cannot verify it.
                result.putExtra("idToken", UUID.randomUUID().toString());
            }
            setResult(RESULT_OK, result);
            finish();
        });
        box.addView(id);
        box.addView(name);
        box.addView(signIn);
        setContentView(box);
    }
}
