/*
 * Shows a dialog whose radio group picks the screen that opens by default. The choice is stored as
 * the checked button's view id under "DEFAULT_ACTIVITY" in the "sp" preferences. On opening, the
 * stored id is read and checked, with the IPTV button as the fallback. Every change is saved at
 * once, so the OK button only closes the dialog.
 */
package com.torrolia.Cobbraplayyer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

public class DefaultScreenDialogFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //region View
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sp", Context.MODE_APPEND);
        // Falls back to the IPTV button's id when no choice has been stored yet.
        int default_activity = sharedPreferences.getInt("DEFAULT_ACTIVITY", R.id.rbtn_iptv);
        View view = inflater.inflate(R.layout.fragment_default_activity, null);

        final RadioGroup rgroup_default = view.findViewById(R.id.rgbtn_default);
        // The listener is attached before check() is called below. Restoring the stored choice can
        // therefore fire it and write the same id straight back.
        rgroup_default.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the checked view id itself; apply() writes it in the background without
                // blocking the UI thread.
                getActivity().getSharedPreferences("sp", Context.MODE_APPEND).edit().putInt("DEFAULT_ACTIVITY", checkedId).apply();
            }
        });

        rgroup_default.check(default_activity);
//endregion

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setView(view)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setTitle("Default Screen");
        return builder.create();
    }
}
