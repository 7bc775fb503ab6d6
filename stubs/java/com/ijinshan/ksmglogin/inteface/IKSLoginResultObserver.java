/*
 * Stand-in for the Jinshan login SDK's login observer: the end of a login.
 */
package com.ijinshan.ksmglogin.inteface;

public interface IKSLoginResultObserver {
    void onCancel();

    void loginResult(boolean success, String userId, String userName, String gameToken);
}
