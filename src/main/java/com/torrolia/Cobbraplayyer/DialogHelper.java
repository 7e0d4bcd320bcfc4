/*
 * Shows a titled Yes/No alert. Each listener runs when its button is pressed, and either may be
 * null, in which case that button only closes the dialog.
 */
package com.torrolia.Cobbraplayyer;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

class DialogHelper {
    static void showConfirmDialog(Context context, String title, String message,
                                  DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("Yes", positive).setNegativeButton("No", negative).show();
    }
}
