/*
 * Forwards a banner tap to the adapter's OnItemClickListener, using a data index derived from the
 * stored page position.
 */
package com.elderex.qjy.common.widget.banner;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final BannerAdapter adapter;
    final int position;

    PositionClickListener(BannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Needs a non-null itemClickListener, which instantiateItem checks before creating this
        // listener.
        this.adapter.itemClickListener.onItemClick(this.adapter.getRealPosition(this.position));
    }
}
