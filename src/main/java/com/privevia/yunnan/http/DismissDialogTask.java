/*
 * Closes and forgets the guard's current dialog when run; a second run finds the field null and
 * does nothing.
 */
package com.privevia.yunnan.http;

    class DismissDialogTask implements Runnable {
        final LoginGuard owner;

        DismissDialogTask(LoginGuard owner) {
            this.owner = owner;
        }

        public void run() {
            if (owner.dialog != null) {
                owner.dialog.dismiss();
                owner.dialog = null;
            }
        }
    }
