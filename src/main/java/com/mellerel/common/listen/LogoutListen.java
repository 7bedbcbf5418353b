package com.mellerel.common.listen;

public interface LogoutListen {
    /**
     * The request could not be made: not logged in, or no answer from the server. The argument is
     * the matching Constant reply.
     */
    void defeat(String defeat);

    void logout_success(String json);

    void logout_defeat(String defeat);
}
