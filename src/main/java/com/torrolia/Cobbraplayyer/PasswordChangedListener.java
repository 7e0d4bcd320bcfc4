/*
 * Last step of the password change; it shows the success toast whatever value correct has, and
 * reaches the activity through the listener chain.
 */
package com.torrolia.Cobbraplayyer;

import android.widget.Toast;

class PasswordChangedListener implements PasswordDialog.PasswordDialogListener {
    final PasswordChangeListener listener;
    PasswordChangedListener(PasswordChangeListener l){this.listener = l;}
    @Override
    public void onResult(boolean correct) {
        Toast.makeText(listener.item.activity,"Password Changed Successfully", Toast.LENGTH_LONG).show();
    }
}
