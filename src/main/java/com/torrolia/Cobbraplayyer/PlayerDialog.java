/*
 * Lets the user pick VLC or the native player and saves the choice as DEFAULT_PLAYER, which
 * VideoActivity reads. Stored values run 1 to 2, while list positions run 0 to 1.
 */
package com.torrolia.Cobbraplayyer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * DEFAULT_PLAYER in the "diptv" preferences: 1 VLC, 2 native
 */
public class PlayerDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPreferences prefs = getActivity().getSharedPreferences("diptv", Context.MODE_PRIVATE);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Default Player")
                .setSingleChoiceItems(new String[]{"VLC Player", "Native Player"}, prefs.getInt("DEFAULT_PLAYER", 1) - 1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Tapping Native Player gives which 1, stored as 2; a
                                // single-choice tap does not close the dialog, hence the dismiss.
                                prefs.edit().putInt("DEFAULT_PLAYER", which + 1).apply();
                                dismiss();
                            }
                        })
                .create();
    }
}
