/*
 * Menu entry that shows PlayerDialog on the activity's fragment manager with the tag "player".
 */
package com.torrolia.Cobbraplayyer;

class PlayerItem extends MainMenuActivity.MenuItem {
    final MainMenuActivity activity;
    PlayerItem( MainMenuActivity a){
        a.super();
        this.activity = a;
    }
    @Override
    public void perform() {
        new PlayerDialog().show(activity.getSupportFragmentManager(),"player");
    }
}
