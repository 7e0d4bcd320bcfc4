/*
 * Asks for a password in an AlertDialog and reports the outcome through PasswordDialogListener,
 * which must be set with setListener before OK is pressed. The MODE argument picks both the title
 * and the action: modes 0 and 1 compare the text with MyApplication.database.getLockPassword(),
 * and mode 2 stores the text as the new lock password.
 */
package com.torrolia.Cobbraplayyer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * MODE 0 checks the lock password, 1 checks the old one, 2 saves a new one (LockPackagesItem
 * writes "mode", so its dialog reads as 0)
 */
public class PasswordDialog extends DialogFragment {
    interface PasswordDialogListener {
        void onResult(boolean correct);
    }

    private PasswordDialogListener listener;

    void setListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // MODE indexes titles, so only 0, 1 and 2 are valid; a missing MODE reads as 0.
        final int mode = getArguments().getInt("MODE");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_password, null);
        final EditText passwordText = view.findViewById(R.id.txt_password);
        String[] titles = {"Enter Password", "Old Password", "New Password"};
        return new AlertDialog.Builder(getActivity())
                .setTitle(titles[mode])
                .setView(view)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = passwordText.getText().toString();
                        // Modes 0 and 1 run the same check and differ only in title; the listener
                        // gets false on a mismatch.
                        if (mode != 2) {
                            listener.onResult(text.equals(MyApplication.database.getLockPassword()));
                        } else if (text.isEmpty()) {
                            Toast.makeText(getActivity(), "Enter a password", Toast.LENGTH_LONG).show();
                        } else {
                            MyApplication.database.setLockPassword(text);
                            listener.onResult(true);
                        }
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}
