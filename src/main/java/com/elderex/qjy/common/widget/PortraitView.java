/*
 * Round portrait image with a small "master" badge, inflated from R.layout.portrait into this
 * RelativeLayout. setMaster shows or hides the badge from a string flag. resizeMasterIcon forces
 * the badge to 14dp, but only when a caller invokes it.
 */
package com.elderex.qjy.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elderex.qjy.R;

import net.melbevia.utils.DensityUtils;
import net.melbevia.widget.CircleImageView;

public class PortraitView extends RelativeLayout {

    private CircleImageView portraitImage;
    private ImageView masterIcon;

    private int iconSize;

    public PortraitView(Context context) {
        super(context);
        init(context, null);
    }

    public PortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PortraitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Converted to pixels once, at construction, for use by resizeMasterIcon.
        iconSize = DensityUtils.dpToPx(context, 14f);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.portrait, this);
        initViews();
    }

    private void initViews() {
        portraitImage = (CircleImageView) findViewById(R.id.portrait_img);
        masterIcon = (ImageView) findViewById(R.id.portrait_icon);
    }

    /**
     * 调整"达人标志"图标的尺寸大小。
     */
    public void resizeMasterIcon() {
        // The cast requires masterIcon's parent to be a RelativeLayout, which holds when the
        // portrait layout places it directly under a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) masterIcon.getLayoutParams();
        params.width = iconSize;
        params.height = iconSize;
        // setLayoutParams triggers a new layout pass, so the 14dp square takes effect.
        masterIcon.setLayoutParams(params);
    }

    public CircleImageView getPortraitImageView() {
        return portraitImage;
    }

    public void setMaster(String master) {
        // master可能传"no", null, ""
        if (!TextUtils.isEmpty(master) && !"no".equals(master)) {
            masterIcon.setVisibility(VISIBLE);
        } else {
            masterIcon.setVisibility(GONE);
        }
    }
}
