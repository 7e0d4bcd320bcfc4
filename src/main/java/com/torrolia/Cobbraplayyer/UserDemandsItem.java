/*
 * Menu entry that shows UserDemandDialog on the activity's fragment manager with the tag
 * "user_demand".
 */
package com.torrolia.Cobbraplayyer;

class UserDemandsItem extends MainMenuActivity.MenuItem {

    final MainMenuActivity activity;
    UserDemandsItem( MainMenuActivity a){a.super(); this.activity = a;}
    @Override
    public void perform() {
        new UserDemandDialog().show(activity.getSupportFragmentManager(),"user_demand");
    }
}
