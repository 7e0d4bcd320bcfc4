/*
 * Applies the saved language, then decides between the sign-in panel and the home panel: a
 * SIGNED_IN extra on the starting intent, or a saved remember-me choice, skips sign-in. Every way
 * in goes through startSession, which fills SessionManager from the user id and from Preferences.
 * The home buttons then open the browse and settings screens and the language and default-screen
 * dialogs.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * User-name/password sign-in against the stored profiles, then the home buttons. Both are panels
 * of one layout; signing in hides the first and shows the second.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText nameInput, passwordInput;
    private CheckBox rememberMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The chosen language (MS LANGUAGE: 0 en, 1 ar, 2 fa) is applied before anything is shown,
        // so the restart that LanguageDialogFragment makes takes effect.
        Locale locale = new Locale(new String[]{"en", "ar", "fa"}[getSharedPreferences("MS", MODE_APPEND).getInt("LANGUAGE", 0)]);
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(locale);
        // Taking the layout direction from the locale turns the layout right-to-left for ar and
        // fa.
        config.setLayoutDirection(locale);
        // Runs before super.onCreate and setContentView, so the layout is inflated with the chosen
        // language's resources.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        nameInput = findViewById(R.id.txt_user_name);
        passwordInput = findViewById(R.id.txt_password);
        rememberMe = findViewById(R.id.chk_remember_me);
        int[] buttons = {R.id.btn_sign_in, R.id.btn_live, R.id.btn_movies, R.id.btn_series,
                R.id.btn_settings, R.id.btn_language, R.id.btn_default_screen};
        for (int id : buttons)
            findViewById(id).setOnClickListener(this);

        // ProfileActivity's activation has already set the session.
        SharedPreferences rsp = getSharedPreferences("RSP", MODE_APPEND);
        if (getIntent().getBooleanExtra("SIGNED_IN", false)) {
            showHome();
        } else if (rsp.getBoolean("REMEMBER_ME", false)) {
            // Restores the id saved at sign-in; the code and expire date are read again from
            // Preferences.
            startSession(rsp.getInt("USER_ID", 0));
            showHome();
        }
    }

    private void startSession(int userId) {
        Preferences preferences = new Preferences(this);
        SessionManager.getInstance().userId = userId;
        // Before any activation these come back as empty strings, since Preferences.getString
        // defaults to one.
        SessionManager.getInstance().expireDate = preferences.getString("expire_date");
        SessionManager.getInstance().activationCode = preferences.getString("activation_code");
    }

    private void showHome() {
        findViewById(R.id.panel_sign_in).setVisibility(View.GONE);
        findViewById(R.id.panel_home).setVisibility(View.VISIBLE);
        // LanguageDialogFragment restarts with this intent: come back to the home, not the sign-in.
        getIntent().putExtra("SIGNED_IN", true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_in: {
                // findUser decides the match; a null result means no stored profile has this name
                // and password.
                User user = MyApplication.database.findUser(nameInput.getText().toString(), passwordInput.getText().toString());
                if (user == null) {
                    Toast.makeText(this, "Wrong user name or password", Toast.LENGTH_SHORT).show();
                    break;
                }
                startSession(user.id);
                // Only a ticked box writes; an unticked one leaves any earlier REMEMBER_ME
                // unchanged.
                if (rememberMe.isChecked())
                    getSharedPreferences("RSP", MODE_APPEND).edit().putBoolean("REMEMBER_ME", true).putInt("USER_ID", user.id).apply();
                showHome();
                break;
            }
            case R.id.btn_live: startActivity(new Intent(this, LiveActivity.class)); break;
            // PARENT_CATEGORY -1 makes LatestActivity show the latest movies and -2 the latest
            // series, as LatestTest checks.
            case R.id.btn_movies: startActivity(new Intent(this, LatestActivity.class).putExtra("PARENT_CATEGORY", -1)); break;
            case R.id.btn_series: startActivity(new Intent(this, LatestActivity.class).putExtra("PARENT_CATEGORY", -2)); break;
            case R.id.btn_settings: startActivity(new Intent(this, MainMenuActivity.class)); break;
            case R.id.btn_language: new LanguageDialogFragment().show(getSupportFragmentManager(), "language"); break;
            case R.id.btn_default_screen: new DefaultScreenDialogFragment().show(getSupportFragmentManager(), "default"); break;
        }
    }
}
