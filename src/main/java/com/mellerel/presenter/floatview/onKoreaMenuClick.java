/*
 * Receives each floating-menu action as its own call with no arguments.
 */
package com.mellerel.presenter.floatview;

/**
 * 浮动菜单点击回调
 */
public interface onKoreaMenuClick {
    void onMain();

    void onActivity();

    void onExit();

    void goHome();

    void goKefu();

    void logout_();
}
