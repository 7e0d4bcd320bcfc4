/*
 * Dismiss callback that PasswordCheckListener hands to LockPackagesDialog; it keeps that listener,
 * and a dismissal runs nothing.
 */
package com.torrolia.Cobbraplayyer;

class LockDismissListener implements LockPackagesDialog.DialogDismissListener {
    final PasswordCheckListener listener;
    LockDismissListener(PasswordCheckListener listener){
        this.listener = listener;
    }
    @Override
    public void onDismiss() {

    }
}
