package com.mellerel.common.listen;

public interface GameInforListen {
    /**
     * The request could not be made: not logged in, or no answer from the server. The argument is
     * the matching Constant reply.
     */
    void defeat(String defeat);

    void game_info_success(String json);

    void game_info_defeat(String defeat);
}
