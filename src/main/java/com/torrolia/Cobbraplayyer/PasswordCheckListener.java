/*
 * Handles the result of the lock-packages password check. A correct password opens
 * LockPackagesDialog with a LockDismissListener; a wrong one shows a toast and ends the flow.
 */
package com.torrolia.Cobbraplayyer;

import android.widget.Toast;

class PasswordCheckListener implements PasswordDialog.PasswordDialogListener {
    final LockPackagesItem item;
    PasswordCheckListener(LockPackagesItem item){this.item = item;}
    @Override
    public void onResult(boolean correct) {
        if(correct){
            LockPackagesDialog packagesDialog = new LockPackagesDialog();
            packagesDialog.setDismissListener(new LockDismissListener(this));
            packagesDialog.show(item.activity.getSupportFragmentManager(),"lock_packages");
        }else{
            // The toast uses the application context, which outlives the activity.
            Toast.makeText(item.activity.getApplicationContext(),"Wrong Password", Toast.LENGTH_LONG).show();
        }
    }
}
