/*
 * A GridView that stores the value passed to setNumColumns and returns that stored value from
 * getNumColumns, instead of the column count the platform computes during layout.
 */
package com.norrinia.poppo.lib.view.headergridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class HeaderGridView extends GridView {

    @SuppressWarnings("unused")
    private static final String TAG = "HeaderGridView";
    private int numColumns;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    @Override
    public int getNumColumns() {
        // GridView.AUTO_FIT is returned as -1 rather than as the number of columns laid out.
        return numColumns;
    }


}
