/*
 * Menu entry that opens ProfileActivity in MODE 2 and passes the session userId under
 * RESET_PASSWORD_USER_ID, not the USER_ID key that EditProfileItem uses.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Intent;

class ResetPasswordItem extends MainMenuActivity.MenuItem {
    final MainMenuActivity activity;
    ResetPasswordItem(MainMenuActivity a){a.super(); this.activity = a;}
    @Override
    public void perform() {
        Intent intent = new Intent(activity,ProfileActivity.class);
        intent.putExtra("MODE",2);
        intent.putExtra("RESET_PASSWORD_USER_ID",SessionManager.getInstance().userId);
        activity.startActivity(intent);
    }
}
