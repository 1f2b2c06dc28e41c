/*
 * A ListView subclass that adds no behavior of its own beyond the two standard constructors, so
 * layouts can refer to it by name.
 */
package com.norrinia.poppo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 照片列表内容
 */
public class MomentListView extends ListView {

    final static String TAG = MomentListView.class.getSimpleName();

    public MomentListView(Context context) {
        super(context);
    }

    public MomentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
