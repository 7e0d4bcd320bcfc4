/*
 * Shows a text box and, on Send, posts the trimmed text with the session's activation code to
 * EpisodeApi as a user_demand request. Only toasts report the outcome; the content of the reply is
 * never read.
 */
package com.torrolia.Cobbraplayyer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sends what the user asks for to the server; an empty field sends nothing
 */
public class UserDemandDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_user_demand, null);
        final EditText demandText = view.findViewById(R.id.txt_demand);
        return new AlertDialog.Builder(getActivity())
                .setTitle("User Demands")
                .setView(view)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the dialog is gone when the answer comes, so toasts use the application
                        final Context context = getActivity().getApplicationContext();
                        // Trimming makes a field that holds only spaces count as empty.
                        String demand = demandText.getText().toString().trim();
                        if (demand.isEmpty()) {
                            Toast.makeText(context, "Write your demand first", Toast.LENGTH_LONG).show();
                            // The dialog still closes after this toast, so the user must reopen it
                            // to write the demand.
                            return;
                        }
                        JSONObject json = new JSONObject();
                        try {
                            json.put("mode", "user_demand");
                            json.put("demand", demand);
                            // The code is whatever SessionManager holds, and it is null if no
                            // session was ever started.
                            json.put("code", SessionManager.getInstance().activationCode);
                        } catch (JSONException e) {
                        }
                        EpisodeApi.getInstance().request(json, new EpisodeApi.ResponseCallback() {
                            @Override
                            public void onResponse(JSONArray response) {
                                // Any answer, whatever it says, counts as sent.
                                Toast.makeText(context, "Your demand was sent", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // Every network or server error gives this one message.
                                Toast.makeText(context, "Your demand could not be sent", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                })
                .create();
    }
}
