/*
 * Lets the user pick English, Arabic or Persian, stored as 0, 1 or 2 under "LANGUAGE" in the "MS"
 * preferences. Opening the dialog checks the button that matches the stored number, using 0 when
 * nothing is stored. OK maps the checked button back to its number and saves it, then closes the
 * dialog and restarts the hosting activity with its own intent. Cancel only closes the dialog.
 */
package com.torrolia.Cobbraplayyer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

public class LanguageDialogFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //region View
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_choose_language_dialog, null);
        final RadioGroup radioGroup = view.findViewById(R.id.rgroup_language);
        //endregion

        //region SharedPreferences
        SharedPreferences appData = getActivity().getSharedPreferences("MS", Context.MODE_APPEND);
        // The editor is created once here and used inside the OK handler, so nothing is written
        // unless OK is pressed.
        final SharedPreferences.Editor prefsEditor = appData.edit();
        // A stored number outside 0 to 2 matches no case and leaves every button unchecked.
        switch (appData.getInt("LANGUAGE", 0))
        {
            case 0: radioGroup.check(R.id.rbtn_english); break;
            case 1: radioGroup.check(R.id.rbtn_arabic); break;
            case 2: radioGroup.check(R.id.rbtn_persian); break;
        }
        //endregion

        //region AlertDialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.txt_choose_language).setView(view)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When no button is checked, the id is -1 and the default branch saves
                        // nothing, but the activity is still restarted below.
                        switch (radioGroup.getCheckedRadioButtonId())
                        {
                            case R.id.rbtn_arabic: prefsEditor.putInt("LANGUAGE", 1); prefsEditor.apply(); break;
                            case R.id.rbtn_english: prefsEditor.putInt("LANGUAGE", 0); prefsEditor.apply(); break;
                            case R.id.rbtn_persian: prefsEditor.putInt("LANGUAGE", 2); prefsEditor.apply(); break;
                            default: break;
                        }
                        dialog.dismiss();
                        // Restart the activity so the new language takes effect
                        getActivity().finish();
                        startActivity(getActivity().getIntent());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes without touching the preferences, so the stored language stays as
                        // it was.
                        dialog.dismiss();
                    }
                });
        //endregion
        return alertDialogBuilder.create();
    }
}
