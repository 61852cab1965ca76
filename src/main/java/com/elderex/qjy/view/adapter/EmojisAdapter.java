/*
 * Fills one page of an emoji grid from a list of Emoji items and turns taps into listener
 * callbacks. Each cell's click handler is rebuilt in convert, so a recycled cell reports the item
 * it now shows. A cell whose code is null shows the delete drawable and reports onDelete instead
 * of onEmotionClick.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.Emoji;

import java.util.List;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.widget.ViewHolder;

/**
 * One page of the emoji grid. The cell without a code is the delete button.
 */
public class EmojisAdapter extends CommonAdapter<Emoji> {

    public interface OnEmotionClickListener {
        void onEmotionClick(Emoji emoji);

        void onDelete();
    }

    private OnEmotionClickListener mListener;

    public EmojisAdapter(Context context, List<Emoji> mDatas, int itemLayoutId,
            OnEmotionClickListener listener) {
        super(context, mDatas, itemLayoutId);
        mListener = listener;
    }

    @Override
    public void convert(View convertView, int position, final Emoji item) {
        ImageView ivEmoji = ViewHolder.get(convertView, R.id.iv_emoji);
        // Computed once per bind and captured by the click handler, so a tap always matches the
        // image the cell is showing.
        final boolean isDelete = item.getCode() == null;
        ivEmoji.setImageResource(isDelete ? R.drawable.btn_delete_emoji : item.getEmojiId());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored and the grid still renders.
                if (mListener == null) {
                    return;
                }
                if (isDelete) {
                    mListener.onDelete();
                } else {
                    mListener.onEmotionClick(item);
                }
            }
        });
    }
}
