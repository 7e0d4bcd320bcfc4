package com.torrolia.Cobbraplayyer;

class RecordingsDirectoryItem extends MainMenuActivity.MenuItem2 {
    final MainMenuActivity activity;
    RecordingsDirectoryItem( MainMenuActivity a){a.super(); this.activity = a;}
    @Override
    public void perform() {
        // no action for this entry
    }
}
