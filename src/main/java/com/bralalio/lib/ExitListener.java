/*
 * Re-declares ExitCallback's onExit and onNo abstract, so subclasses implement both.
 */
package com.bralalio.lib;

import app.crypto.ExitCallback;

public abstract class ExitListener extends ExitCallback {
    @Override
    public abstract void onExit();

    @Override
    public abstract void onNo();
}
