/*
 * Lists every top-level package with its locked state read from the database, and writes each tick
 * or untick to the locked table at once. When the dialog goes away it tells an optional listener,
 * so the caller can refresh.
 */
package com.torrolia.Cobbraplayyer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

/**
 * one check box per package (top-level category); each change is saved at once
 */
public class LockPackagesDialog extends DialogFragment {
    interface DialogDismissListener {
        void onDismiss();
    }

    /**
     * Optional; when it is null, nobody is told of the dismiss.
     */
    private DialogDismissListener dismissListener;

    void setDismissListener(DialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once when the dialog is built; the which index of a click is a position in this
        // list.
        final List<Series> packages = MyApplication.database.getCategories(0);
        String[] titles = new String[packages.size()];
        boolean[] checked = new boolean[packages.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = packages.get(i).title;
            checked[i] = MyApplication.database.isLocked(packages.get(i).id);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.txt_lock_packages)
                .setMultiChoiceItems(titles, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        MyApplication.database.setLocked(packages.get(which).id, isChecked);
                    }
                })
                .setPositiveButton(R.string.btn_ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs however the dialog closes, since each change is already saved.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
