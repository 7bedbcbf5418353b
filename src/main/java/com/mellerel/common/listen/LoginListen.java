package com.mellerel.common.listen;

public interface LoginListen {
    /**
     * The request could not be made: not logged in, or no answer from the server. The argument is
     * the matching Constant reply.
     */
    void defeat(String defeat);

    void login_success(String json);

    void login_defeat(String defeat);
}
