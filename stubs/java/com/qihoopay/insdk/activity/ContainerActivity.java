/*
 * Stand-in for the 360 game SDK's screen: the page of the feature that the intent's function_code
 * names. A feature with a callback answers it and closes; the others stay until the user leaves.
 */
package com.qihoopay.insdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;

public class ContainerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle request = getIntent().getExtras();
        String answer = Matrix.answer(this, request);
        TextView page = new TextView(this);
        page.setText("360: " + Matrix.feature(request.getInt("function_code")) + "\n" + answer);
        setContentView(page);
        IDispatcherCallback callback = Matrix.callback(getIntent());
        if (callback != null) {
            callback.onFinished(answer);
            finish();
        }
    }
}
