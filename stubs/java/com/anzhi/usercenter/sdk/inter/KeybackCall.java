/* Stand-in for the Anzhi SDK's back-key listener (com.anzhi.usercenter.sdk.inter): the screen left. */
package com.anzhi.usercenter.sdk.inter;

public interface KeybackCall {
    void KeybackCall(String results);
}
