/*
 * One screen serves four jobs chosen by the MODE extra. onCreate hides the fields a mode does not
 * need, and onClick checks the input and then either saves a User through MyApplication.database
 * and closes, or, in mode 0, starts activate. Activation posts the code and device identifiers to
 * EpisodeApi. On success it stores the code and expire date in Preferences and SessionManager,
 * saves the account's user and opens StartActivity already signed in. Errors appear both in
 * txt_message and as a toast.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MODE 1 adds a profile, 2 sets a new password for RESET_PASSWORD_USER_ID, 3 renames USER_ID.
 * Without MODE (M3UListActivity's ACTIVATION_MODE 0) it is the activation-code sign-in: the code
 * is checked by the server, and only its "ok" keeps the code and opens the home.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText nameInput, passwordInput;
    private TextView messageText;
    /**
     * Read once in onCreate; onClick branches on it.
     */
    private int mode;
    /**
     * Loaded in onCreate for mode 3, or created in onClick for mode 1.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        nameInput = findViewById(R.id.txt_name);
        passwordInput = findViewById(R.id.txt_password);
        messageText = findViewById(R.id.txt_message);
        Button saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        mode = getIntent().getIntExtra("MODE", 0);
        if (mode == 0) {
            // The password field takes the activation code.
            nameInput.setVisibility(View.GONE);
            passwordInput.setHint("Activation code");
            // Plain text input, so the code shows as typed rather than masked.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
            saveButton.setText("Activate");
        } else if (mode == 2) {
            nameInput.setVisibility(View.GONE);
        } else if (mode == 3) {
            // Mode 3 edits only the name, so the password field is hidden and the loaded User
            // keeps its password.
            user = MyApplication.database.getUser(getIntent().getIntExtra("USER_ID", 0));
            nameInput.setText(user.name);
            passwordInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        String name = nameInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (mode == 0) {
            if (password.isEmpty())
                Toast.makeText(this, "Enter the activation code", Toast.LENGTH_SHORT).show();
            else
                activate(password);
            return;
        }
        if (mode == 2) {
            if (password.isEmpty()) {
                Toast.makeText(this, "Enter a password", Toast.LENGTH_SHORT).show();
                return;
            }
            // The user comes from RESET_PASSWORD_USER_ID, looked up at save time; only its
            // password is replaced.
            User u = MyApplication.database.getUser(getIntent().getIntExtra("RESET_PASSWORD_USER_ID", 0));
            u.password = password;
            MyApplication.database.saveUser(u);
            Toast.makeText(this, "Password changed", Toast.LENGTH_SHORT).show();
        } else {
            if (name.isEmpty()) {
                Toast.makeText(this, "Enter a name", Toast.LENGTH_SHORT).show();
                return;
            }
            // Mode 1 requires only a name; the password is stored as typed, even when it is empty.
            if (mode == 1) {
                // A new User has id 0 (saveUser inserts it) and canAddProfiles 0.
                user = new User();
                user.password = password;
                Toast.makeText(this, "Profile added", Toast.LENGTH_SHORT).show();
            }
            // In mode 3 this renames the User loaded in onCreate and keeps its id.
            user.name = name;
            MyApplication.database.saveUser(user);
        }
        // Closes only after a successful save; the earlier returns keep the form open.
        finish();
    }

    private void activate(final String code) {
        String mac = MyApplication.getMacAddress();
        // A null address, or that fixed placeholder, falls back to the address read from the wlan0
        // interface.
        if (mac == null || mac.equals("02:00:00:00:00:00"))
            mac = MyApplication.getInterfaceMacAddress("wlan0");
        JSONObject json = new JSONObject();
        try {
            json.put("mode", "activation").put("code", code).put("mac", mac).put("sn", MyApplication.getSerialNumber());
        } catch (JSONException e) {
        }
        EpisodeApi.getInstance().request(json, new EpisodeApi.ResponseCallback() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // The answer is a JSON array whose first object holds the status; an empty
                    // array throws and ends in "Activation failed".
                    JSONObject obj = response.getJSONObject(0);
                    if (!obj.optString("status").equals("ok")) {
                        // Shows the server's message when it sends one, and otherwise a default
                        // text.
                        showMessage(obj.optString("message", "Activation failed"));
                        return;
                    }
                    // Every field is read before anything is stored, so a reply lacking
                    // expire_date or any user field stores nothing and shows "Activation failed".
                    String expireDate = obj.getString("expire_date");
                    JSONObject account = obj.getJSONObject("user");
                    User u = new User();
                    u.id = account.getInt("id");
                    u.name = account.getString("name");
                    u.password = account.getString("password");
                    // The account's own user may add profiles; profiles added in mode 1 get 0.
                    u.canAddProfiles = 1;

                    Preferences preferences = new Preferences(ProfileActivity.this);
                    // Kept in Preferences so StartActivity.startSession can restore the code and
                    // date when it starts from a saved remember-me.
                    preferences.putString("activation_code", code);
                    preferences.putString("expire_date", expireDate);
                    SessionManager.getInstance().activationCode = code;
                    SessionManager.getInstance().expireDate = expireDate;
                    MyApplication.database.saveUser(u);
                    SessionManager.getInstance().userId = u.id;
                    // SIGNED_IN makes StartActivity skip its sign-in panel and show the home at
                    // once.
                    startActivity(new Intent(ProfileActivity.this, StartActivity.class).putExtra("SIGNED_IN", true));
                    finish();
                } catch (JSONException e) {
                    showMessage("Activation failed");
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Every network failure, whatever its kind, gives this one message.
                showMessage("Server unreachable");
            }
        });
    }

    private void showMessage(String message) {
        messageText.setText(message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
