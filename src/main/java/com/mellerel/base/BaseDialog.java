/*
 * Base for the SDK's dialogs. onCreate builds the content from the layout that the subclass names,
 * binds the annotated fields and then calls set_context, while onStart and onStop run the
 * subclass's animation hooks. The click and item-click handlers are empty, so a subclass overrides
 * only the ones it uses.
 */
package com.mellerel.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.mellerel.annotation.AnnotationPars;
import com.mellerel.superutil.ResUtil;

/**
 * Dialog基类: the content is the layout named by layout(), with its annotated views bound. The
 * animation runs while the dialog is on screen.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener, Base {
    protected Context context;
    protected ResUtil resUtil;

    public BaseDialog(Context context, boolean cancelable) {
        super(context);
        this.context = context;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The no-title feature has to be requested before setContentView; Android rejects the
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        resUtil = ResUtil.get_res_util();
        setContentView(resUtil.layout(layout()));
        // Binding looks views up in the window, so the content must already be set. set_context
        // runs after the binding so that it sees bound fields.
        AnnotationPars.pars(this);
        set_context(saveInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        start_animation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stop_animation();
    }

    protected abstract void start_animation();

    protected abstract void stop_animation();

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }
}
