/*
 * Menu entry that opens ProfileActivity with MODE 1 and no user id; MainMenuActivity lists it only
 * when the user's canAddProfiles is 1.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Intent;

class AddProfileItem extends MainMenuActivity.MenuItem {
    final MainMenuActivity activity;
    AddProfileItem(MainMenuActivity a){
        a.super();
        this.activity = a;
    }
    @Override
    public void perform() {
        Intent intent = new Intent(activity,ProfileActivity.class);
        intent.putExtra("MODE",1);
        activity.startActivity(intent);
    }
}
