/*
 * Entry screen for signing in with an m3u playlist link; it also lets the user switch to
 * activation-code or user/password sign-in. When sign-in is remembered, it sends the user to
 * StartActivity instead, unless the chosen default screen is this one. A non-blank link is handed
 * to NChannelsActivity along with the M3U_LIST flag.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class M3UListActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {

    private EditText linkInput;
    private Button activateButton;
    LinearLayout activationCodeLogin;
    LinearLayout userPasswordLogin;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_activate: {
                // The check uses the trimmed text, but the extra carries the text as typed, so
                // surrounding spaces reach NChannelsActivity.
                if((linkInput.getText().toString().trim().length() > 0)) {
                    Intent i = new Intent(this, NChannelsActivity.class);
                    i.putExtra("M3U_LIST", true);
                    i.putExtra("M3U_LIST_LINK", linkInput.getText().toString());
                    startActivity(i);
                } else {
                    Toast.makeText(this, "Enter the m3u list link", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.btn_activation_code_login: {
                Intent i = new Intent(this, ProfileActivity.class);
                // The stored preference and the intent extra use different values for the same
                // choice: 1 and 0 here, 0 and 1 in the user/password branch. Finishing afterwards
                // removes this screen from the back stack.
                getSharedPreferences("SP", MODE_APPEND).edit().putInt("ACTIVATION_MODE", 1).apply();
                i.putExtra("ACTIVATION_MODE", 0);
                startActivity(i);
                finish();
                break;
            }
            case R.id.btn_user_password_login: {
                Intent intent = new Intent(this, StartActivity.class);
                getSharedPreferences("SP", MODE_APPEND).edit().putInt("ACTIVATION_MODE", 0).apply();
                intent.putExtra("ACTIVATION_MODE", 1);
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Three preference files are used here: "RSP", "sp" and "SP". Their names are
        // case-sensitive, so "sp" and the "SP" written in onClick are separate files.
        boolean rememberMe = getSharedPreferences("RSP", MODE_APPEND).getBoolean("REMEMBER_ME", false);

        // finish() does not return from onCreate, so the layout and listeners below are still set
        // up even when redirecting. A remembered sign-in goes home unless the default screen
        // (DefaultScreenDialogFragment) is this m3u list.
        if(rememberMe && getSharedPreferences("sp", MODE_APPEND).getInt("DEFAULT_ACTIVITY", R.id.rbtn_iptv) != R.id.rbtn_m3u) {
            Intent i = new Intent(this, StartActivity.class);
            startActivity(i);
            finish();
        }

        setContentView(R.layout.activity_m3_ulist);
        linkInput = findViewById(R.id.txt_m3u_list);
        activateButton = findViewById(R.id.btn_activate);
        activationCodeLogin = findViewById(R.id.btn_activation_code_login);
        userPasswordLogin = findViewById(R.id.btn_user_password_login);

        activateButton.setOnClickListener(this);
        activationCodeLogin.setOnClickListener(this);
        userPasswordLogin.setOnClickListener(this);
    }
}
