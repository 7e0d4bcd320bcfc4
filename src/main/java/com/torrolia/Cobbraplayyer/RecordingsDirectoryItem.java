/*
 * Menu entry that shows an AlertDialog holding one text field, filled in advance with the current
 * recordings folder.
 */
package com.torrolia.Cobbraplayyer;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

class RecordingsDirectoryItem extends MainMenuActivity.MenuItem {
    final MainMenuActivity activity;
    RecordingsDirectoryItem( MainMenuActivity a){a.super(); this.activity = a;}
    @Override
    public void perform() {
        // edits the folder RecordingsActivity lists; OK saves it as the "recordings_dir" setting
        final EditText dirText = new EditText(activity);
        // getAbsolutePath gives the full path of the File from DataBase.getRecordingsDir, so the
        // user edits the complete location.
        dirText.setText(DataBase.getRecordingsDir(activity).getAbsolutePath());
        new AlertDialog.Builder(activity).setTitle("Recordings Directory").setView(dirText)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the field text as it stands; closing the dialog any way other
                        // than OK leaves the setting unchanged.
                        MyApplication.database.setSetting("recordings_dir", dirText.getText().toString());
                    }
                }).show();
    }
}
