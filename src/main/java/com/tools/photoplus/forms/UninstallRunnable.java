/*
 * Runnable that calls showUninstallConfirm on the FormMain instance it was built with.
 */
package com.tools.photoplus.forms;

class UninstallRunnable implements Runnable {
    final FormMain formMain;

    public UninstallRunnable(FormMain formMain) {
        this.formMain = formMain;
    }

    @Override
    public void run() {
        formMain.showUninstallConfirm();
    }
}
