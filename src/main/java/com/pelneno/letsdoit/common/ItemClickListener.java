/*
 * Callback contract for reporting a click on a view at a list position.
 */
package com.pelneno.letsdoit.common;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view,int position);
}
