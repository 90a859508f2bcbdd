/*
 * Callback through which a list row reports a tap on a view at a given position.
 */
package com.live.santalivideos;

import android.view.View;

public interface ClickListener
{
    public void onCustomClick(View view, int position);

}
