/*
 * Stand-in for the 91 platform SDK's floating toolbar: a small "91" button over the activity's
 * screen, at the top left (odd places) or right (even places); a tap opens the platform page.
 */
package com.nd.commplatform.gc.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.commplatform.NdCommplatform;

public class NdToolBar {
    private final Context context;
    private final TextView button;
    private final int gravity;

    private NdToolBar(Context context, int place) {
        this.context = context;
        gravity = Gravity.TOP | (place % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT);
        button = new TextView(context);
        button.setText("91");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NdCommplatform.getInstance().ndEnterPlatform(0, view.getContext());
            }
        });
    }

    public static NdToolBar create(Context context, int place) {
        return new NdToolBar(context, place);
    }

    public void show() {
        if (button.getParent() == null && context instanceof Activity) {
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(button,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
        button.setVisibility(View.VISIBLE);
    }

    public void hide() {
        button.setVisibility(View.GONE);
    }

    public void recycle() {
        if (button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
    }
}
