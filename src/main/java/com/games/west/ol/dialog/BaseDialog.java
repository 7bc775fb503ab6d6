/*
 * Gives the game's dialogs one dialog theme, sets the layout given by id in onCreate and then
 * calls initViews, and offers shorthands for resources, messages and view lookups by id.
 */
package com.games.west.ol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.games.west.ol.ui.DialogHelper;
import com.melrolio.util.Utils;

/**
 * Base of the game's dialogs: the layout is set and initViews called when the dialog is created,
 * and each click hides the soft keyboard.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    private final int layout;

    public BaseDialog(Context context, int layout) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.layout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before initViews, so that lookups by id in subclasses
        // find their views.
        setContentView(layout);
        initViews();
    }

    protected void initViews() {
    }

    /**
     * Shows the selected tab of a dialog that has tabs.
     */
    protected void applyTab() {
    }

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick keep the keyboard hiding only by calling this.
        Utils.hideSoftInput(v);
    }

    public int getColor(int id) {
        return getContext().getColor(id);
    }

    public String getString(int id) {
        return getContext().getString(id);
    }

    public String formatString(int id, Object[] args) {
        return getContext().getString(id, args);
    }

    public void showMessage(String message) {
        DialogHelper.showMessage(getContext(), null, message);
    }

    public void showMessageRes(int id) {
        showMessage(getString(id));
    }

    /**
     * The view helpers work only after onCreate has set the layout, and only for ids in it;
     * otherwise findViewById returns null.
     */
    public void setViewVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }

    public void setViewText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }
}
