/*
 * Callback that receives the data index, not the page position, of a tapped banner page.
 */
package com.elderex.qjy.common.widget.banner;

public interface OnItemClickListener {
    void onItemClick(int position);
}
