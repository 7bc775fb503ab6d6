/*
 * Stand-in for the Kakao SDK's response handler: the answer of one call, on the main thread.
 * Errors carry the HTTP-like status and its negative as the Kakao status (-400: no user signed
 * in).
 */
package com.kakao.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public abstract class KakaoResponseHandler {
    public KakaoResponseHandler(Context context) {
    }

    public abstract void onComplete(int httpStatus, int kakaoStatus, JSONObject result);

    public abstract void onError(int httpStatus, int kakaoStatus, JSONObject result);

    /** Answers 200 as a completion, any other status as an error. */
    void answer(final int status, final JSONObject result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (status == 200) {
                    onComplete(status, 0, result);
                } else {
                    onError(status, -status, result);
                }
            }
        });
    }
}
