package com.mellerel.presenter.floatview;

/**
 * Told when the right-hand menu window has closed.
 */
public interface onMenuDiss {
    void onDismiss();
}
