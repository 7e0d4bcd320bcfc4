/*
 * Menu entry that starts the password change: a MODE 1 PasswordDialog checks the old password,
 * then PasswordChangeListener opens a MODE 2 dialog for the new one.
 */
package com.torrolia.Cobbraplayyer;

import android.os.Bundle;

class PasswordChangeItem extends MainMenuActivity.MenuItem {
    final MainMenuActivity activity;
    PasswordChangeItem( MainMenuActivity a){a.super(); this.activity = a;}
    @Override
    public void perform() {
        PasswordDialog passwordDialog = new PasswordDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("MODE",1);
        passwordDialog.setArguments(bundle);
        passwordDialog.setListener(new PasswordChangeListener(this));
        passwordDialog.show(activity.getSupportFragmentManager(),"pass");
    }
}
