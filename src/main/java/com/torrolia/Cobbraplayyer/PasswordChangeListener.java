/*
 * Second step of the password change. It receives the result of the MODE 1 dialog and, when it is
 * correct, shows a MODE 2 PasswordDialog whose result goes to PasswordChangedListener. It reaches
 * the activity through the PasswordChangeItem it keeps.
 */
package com.torrolia.Cobbraplayyer;

import android.os.Bundle;
import android.widget.Toast;

class PasswordChangeListener implements PasswordDialog.PasswordDialogListener {
    final PasswordChangeItem item;
    PasswordChangeListener(PasswordChangeItem i){this.item = i;}
    @Override
    public void onResult(boolean correct) {
        if (correct) {
            // old password accepted, ask for the new one
            PasswordDialog passwordDialog = new PasswordDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("MODE", 2);
            passwordDialog.setArguments(bundle);
            passwordDialog.setListener(new PasswordChangedListener(this));
            passwordDialog.show(item.activity.getSupportFragmentManager(), "pass2");
        } else {
            // A wrong old password ends the flow here; the user has to tap the menu entry again.
            Toast.makeText(item.activity, "Wrong Old Password", Toast.LENGTH_LONG).show();
        }
    }
}
