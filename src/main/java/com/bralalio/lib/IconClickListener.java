/*
 * Interface over IconClickCallback that re-declares onIconClick for implementers.
 */
package com.bralalio.lib;

import app.crypto.IconClickCallback;

public interface IconClickListener extends IconClickCallback {
    @Override
    void onIconClick();
}
