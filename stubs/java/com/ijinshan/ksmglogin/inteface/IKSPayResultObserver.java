/*
 * Stand-in for the Jinshan login SDK's pay observer: the end of a payment.
 */
package com.ijinshan.ksmglogin.inteface;

public interface IKSPayResultObserver {
    void payResult(boolean success);
}
