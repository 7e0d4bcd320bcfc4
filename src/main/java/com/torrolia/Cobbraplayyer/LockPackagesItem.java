/*
 * Menu entry that asks for the packages lock password first. It shows PasswordDialog with mode 0
 * and sends the result to PasswordCheckListener, which opens LockPackagesDialog only when the
 * password is correct.
 */
package com.torrolia.Cobbraplayyer;

import android.os.Bundle;

class LockPackagesItem extends MainMenuActivity.MenuItem {
    final MainMenuActivity activity;

    LockPackagesItem( MainMenuActivity a){a.super(); this.activity = a;}
    @Override
    public void perform() {
        PasswordDialog passwordDialog = new PasswordDialog();
        Bundle b = new Bundle();
        b.putInt("mode",0);
        passwordDialog.setArguments(b);
        passwordDialog.setListener(new PasswordCheckListener(this));
        passwordDialog.show(activity.getSupportFragmentManager(),"password_fragment");
    }
}
