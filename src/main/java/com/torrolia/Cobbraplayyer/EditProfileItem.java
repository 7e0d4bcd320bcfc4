/*
 * Menu entry that opens ProfileActivity in MODE 3 and passes SessionManager's current userId as
 * USER_ID, unlike AddProfileItem, which passes no id.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Intent;

class EditProfileItem extends MainMenuActivity.MenuItem {
    final MainMenuActivity activity;
    EditProfileItem(MainMenuActivity a){a.super(); this.activity = a;}
    @Override
    public void perform() {
        Intent intent = new Intent(activity,ProfileActivity.class);
        intent.putExtra("MODE",3);
        intent.putExtra("USER_ID",SessionManager.getInstance().userId);
        activity.startActivity(intent);
    }
}
