package com.mellerel.common.listen;

public interface PayListen {
    /**
     * The request could not be made: not logged in, or no answer from the server. The argument is
     * the matching Constant reply.
     */
    void defeat(String defeat);

    void pay_success(String json);

    void pay_defeat(String defeat);
}
