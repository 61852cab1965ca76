/*
 * Binds image items to square grid cells. An item whose name equals TAKE_PHOTO shows only the
 * camera view; every other item shows its picture and a delete button. The constructor computes
 * the cell width once, and convert sizes each cell, picks the image source and wires the delete
 * button. The delete button reports the position to a DeleteListener registered through
 * setOnItemDeleteClickListener.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.DeleteListener;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.ImageItem;

import java.util.ArrayList;

import net.melbevia.adapter.CommonAdapter;
import net.melbevia.utils.LogUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.ViewHolder;

public class ShareContentImagesAdapter extends CommonAdapter<ImageItem> {
    /**
     * The same list handed to CommonAdapter; getCount reads it.
     */
    private ArrayList<ImageItem> mImages;
    DeleteListener mOnItemDeleteClickListener;

    private final String TAKE_PHOTO = "拍照";

    private int mImageWidth;

    public ShareContentImagesAdapter(Context context, ArrayList<ImageItem> images, int layoutId) {
        super(context, images, layoutId);
        this.mImages = images;
        int marginLR = context.getResources().getDimensionPixelSize(R.dimen.big_margin) * 2
                        + context.getResources().getDimensionPixelSize(R.dimen.material_margin_left_right) * 2;
        // The horizontal margins are taken from the screen width and the rest is split into three
        // cells. For example, a 1080 px screen with margins of 16 and 24 px gives (1080 − 80) / 3
        // = 333 px, and integer division drops the remainder.
        mImageWidth  = (ScreenUtils.getScreenWidth(context) - marginLR)/3;

    }

    @Override
    public void convert(View view, final int position, ImageItem image) {

        ImageView ivPhotoPic = (ImageView) ViewHolder.get(view, R.id.iv_photo_pic);
        ImageView ivDeletePic = (ImageView) ViewHolder.get(view, R.id.iv_delete_pic);
        ImageView ivTakePhoto = (ImageView) ViewHolder.get(view, R.id.iv_photo_takephoto);

        //set item width
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(mImageWidth,mImageWidth);
        view.setLayoutParams(params);
        String filterUrl;
        // The thumbnail is used when present; otherwise the item's URI is used.
        if (!TextUtils.isEmpty(image.getThumbnail())) {
            filterUrl = image.getThumbnail();
        } else {
            filterUrl = image.getUri();
        }
        LogUtil.debug("filterurl", filterUrl);

        if (StringUtil.isEqual(TAKE_PHOTO, image.getName())) {

            ivDeletePic.setVisibility(View.GONE);
            ivPhotoPic.setVisibility(View.GONE);
            ivTakePhoto.setVisibility(View.VISIBLE);

        }else {

            ivDeletePic.setVisibility(View.VISIBLE);
            ivPhotoPic.setVisibility(View.VISIBLE);
            ivTakePhoto.setVisibility(View.GONE);

            ImageLoaderHelper
                    .getInstance()
                    .displayNoDisk(
                            AppHelper.toFileUri(filterUrl),
                            ivPhotoPic
                    );

            ivDeletePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnItemDeleteClickListener != null) {
                        // getCount counts every item, including any camera item. With two or fewer
                        // items a toast is shown and the listener is not called.
                        if(getCount() <= 2){
                            ToastUtil.showBottomToast(mContext,"至少要一张图哦！");
                        }else{
                            // position is the one captured when this cell was bound.
                            mOnItemDeleteClickListener.onDeleteClick(position);
                        }
                    }
                }
            });
        }

    }


    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    public ShareContentImagesAdapter setOnItemDeleteClickListener(
            DeleteListener onItemDeleteClickListener) {
        this.mOnItemDeleteClickListener = onItemDeleteClickListener;
        // Returns this so calls can be chained.
        return this;
    }


}
