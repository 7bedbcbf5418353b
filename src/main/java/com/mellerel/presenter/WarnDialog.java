/*
 * A DialogFragment whose layout and views are found by resource name through MResource, using the
 * activity given to the constructor rather than the fragment's own context. The constructor stores
 * the flag and the text. show() checks the flag, onCreateView puts the text into the text view,
 * and the OK button calls dismiss().
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerel.superutil.MResource;

/**
 * 提示框: a message with an OK button. Made with show false, show() does nothing.
 */
public class WarnDialog extends DialogFragment {
    private Activity activity;
    private boolean show;
    private String message;

    public WarnDialog(Activity activity, boolean show, String message) {
        this.activity = activity;
        this.show = show;
        this.message = message;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // With show false the fragment is never added, so onCreateView never runs and nothing
        // appears.
        if (show) {
            super.show(manager, tag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(activity, "layout", "super_warn_dialog"), container, false);
        ((TextView) view.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_text"))).setText(message);
        view.findViewById(MResource.getIdByName(activity, "id", "super_warn_dialog_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
