package com.mellerel.common.listen;

/**
 * The player's answer to the exit question.
 */
public interface LogoutGameListen {
    void confirm();

    void cancel();
}
