/*
 * Shows image folders as list rows with a cover thumbnail, name, selected and total image counts,
 * and a tick on the selected folder. The selection is kept as a folder path in
 * mSelectedImageFolder. The constructor seeds it through refresh, convert compares each row's path
 * against it, and a row tap sets it and passes the folder to the listener. Taps that ClickThrottle
 * reports as too frequent are dropped.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.ImageFolder;

import java.util.List;

import net.melbevia.adapter.BaseListAdapter;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.widget.ViewUtil;

public class ImageFoldersAdapter extends BaseListAdapter<ImageFolder> {

    /**
     * Path of the selected folder. While it is null, no row shows a tick.
     */
    String mSelectedImageFolder;
    OnImageFolderClickListener mOnImageFolderClickListener;

    public ImageFoldersAdapter(Context context, List<ImageFolder> imageFolders, int selectedOffset, int resourceId, OnImageFolderClickListener onImageFolderClickListener) {
        super(context, imageFolders, resourceId);
        this.mOnImageFolderClickListener = onImageFolderClickListener;
        // This must run after super, because refresh reads getCount and getItem from the list the
        // base adapter stored. An out-of-range offset such as -1 leaves nothing selected.
        this.refresh(selectedOffset);
    }

    @Override
    public void convert(View rootView, final int position, final ImageFolder folder) {
        ImageView firstImageView = (ImageView) ViewUtil.findView(rootView, R.id.iv_cover);
        final ImageView tickView = (ImageView) ViewUtil.findView(rootView, R.id.iv_tick);
        TextView folderNameTextView = (TextView) ViewUtil.findView(rootView, R.id.tv_name);
        TextView selectedCountTextView = (TextView) ViewUtil.findView(rootView, R.id.tv_selected_count);
        TextView totalCountTextView = (TextView) ViewUtil.findView(rootView, R.id.tv_total_count);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isTooFrequent()) {
                    // Only this row's tick is set here; every other row's tick is decided in
                    // convert when that row is bound again.
                    tickView.setVisibility(View.VISIBLE);
                    mSelectedImageFolder = folder.getPath();
                    if (null != mOnImageFolderClickListener) mOnImageFolderClickListener.onImageFolderClick(folder);
                }
            }
        });
        folderNameTextView.setText(folder.getName());
        int selectedCount = folder.getSelectedCount();
        // A count of zero or less shows empty text rather than "0张".
        if (selectedCount > 0) {
            selectedCountTextView.setText(selectedCount + "张");
        } else {
            selectedCountTextView.setText("");
        }
        int totalCount = folder.getTotalCount();
        if (totalCount > 0) {
            totalCountTextView.setText(totalCount + "张");
        } else {
            totalCountTextView.setText("");
        }
        // Selection is matched by path, not position, so the tick stays with the folder even if
        // rows are reordered.
        if (mSelectedImageFolder != null && mSelectedImageFolder.equals(folder.getPath())) {
            tickView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tick's layout space, so the row does not shift when the tick
            // appears.
            tickView.setVisibility(View.INVISIBLE);
        }
        ImageLoaderHelper.getInstance().displayFade(AppHelper.toFileUri(folder.getFirstImage()), firstImageView);
    }

    public interface OnImageFolderClickListener {
        public void onImageFolderClick(ImageFolder imageFolder);
    }

    /**
     * Selects the folder at the given index and redraws. An index outside 0..getCount()-1 is
     * ignored: with 3 folders, offset 3 changes nothing and triggers no redraw.
     */
    public void refresh(int offset) {
        if (offset >= 0 && offset < getCount()) {
            mSelectedImageFolder = getItem(offset).getPath();
            notifyDataSetChanged();
        }
    }
}
