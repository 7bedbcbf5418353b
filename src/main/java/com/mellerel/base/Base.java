package com.mellerel.base;

import android.os.Bundle;
import android.widget.AdapterView;

/**
 * What BaseActivity and BaseDialog ask of a screen: the name of its layout, and set_context, run
 * once the layout is set and its annotated views are bound.
 */
public interface Base extends AdapterView.OnItemClickListener {
    String layout();

    void set_context(Bundle saveInstanceState);
}
