/*
 * Menu entry that opens the store URL built by AppConfig with an ACTION_VIEW intent; if no
 * installed app handles it, startActivity throws ActivityNotFoundException.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Intent;
import android.net.Uri;

class UpdateItem extends MainMenuActivity.MenuItem {
    final MainMenuActivity activity;

    UpdateItem(MainMenuActivity a) {
        a.super();
        this.activity = a;
    }

    @Override
    public void perform() {
        AppConfig appConfig = new AppConfig();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(appConfig.buildPlayStoreVersionUrl()));
        activity.startActivity(i);
    }
}
