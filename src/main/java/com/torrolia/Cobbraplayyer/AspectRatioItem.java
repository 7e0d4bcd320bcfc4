/*
 * Menu entry that shows the activity's aspect ratio panel; the panel's cancel button hides it
 * again.
 */
package com.torrolia.Cobbraplayyer;

import android.view.View;

class AspectRatioItem extends MainMenuActivity.MenuItem {
    final MainMenuActivity activity;
    AspectRatioItem( MainMenuActivity a){a.super(); this.activity = a;}
    @Override
    public void perform() {
        activity.aspectRatioPanel.setVisibility(View.VISIBLE);
    }
}
