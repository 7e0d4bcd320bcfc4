/*
 * Menu entry that starts RecordingsActivity with a plain intent that carries no extras.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Intent;

class RecordingsItem extends MainMenuActivity.MenuItem {
    final MainMenuActivity activity;
    RecordingsItem( MainMenuActivity a){a.super(); this.activity = a;}
    @Override
    public void perform() {
        activity.startActivity(new Intent(activity,RecordingsActivity.class));
    }
}
