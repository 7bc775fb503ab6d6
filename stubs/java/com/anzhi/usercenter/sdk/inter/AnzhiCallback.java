/* Stand-in for the Anzhi SDK's result listener (com.anzhi.usercenter.sdk.inter): results as JSON. */
package com.anzhi.usercenter.sdk.inter;

import com.anzhi.usercenter.sdk.item.CPInfo;

public interface AnzhiCallback {
    void onCallback(CPInfo cpInfo, String results);
}
