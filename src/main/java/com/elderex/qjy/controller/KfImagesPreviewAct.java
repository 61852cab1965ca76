/*
 * Activity with a layout built in code: a full-screen pager and a top bar that holds the select
 * check box and the "完成" counter. The page list and the selection list are kept apart. onClick
 * changes only the selection, and onPageSelected and refreshSure work out the check box state and
 * the counter from it again after every page change or toggle.
 */
package com.elderex.qjy.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.view.adapter.PreviewKfImagesPagerAdapter;

import java.util.ArrayList;

import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;

/**
 * Large preview for the image picker: pages through the selected images (is_preview_selected)
 * or the folder's images from start_index. The check box adds or removes the shown image (at most
 * 9); "完成" returns RESULT_OK with selected_images, back returns nothing.
 */
public class KfImagesPreviewAct extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * This is the list that gets edited and returned. Membership is decided by uri through
     * indexOfSelected, not by object identity.
     */
    ArrayList<ImageItem> selectedImages;
    /**
     * The pages shown. When previewing the selection this list is a copy, so removing an image
     * from selectedImages leaves its page in place and the image can be checked again.
     */
    ArrayList<ImageItem> images;
    ViewPager vp;
    CheckBox cbSelect;
    TextView tvSure;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        selectedImages = (ArrayList<ImageItem>) intent.getSerializableExtra("selected_images");
        if (selectedImages == null) {
            selectedImages = new ArrayList<ImageItem>();
        }
        if (intent.getBooleanExtra("is_preview_selected", false)) {
            // Copying instead of sharing keeps the page count steady while the selection shrinks
            // or grows.
            images = new ArrayList<ImageItem>(selectedImages);
        } else {
            images = (ArrayList<ImageItem>) intent.getSerializableExtra("folder_images");
            if (images == null) {
                images = new ArrayList<ImageItem>();
            }
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        vp = new ViewPager(this);
        root.addView(vp, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        cbSelect = new CheckBox(this);
        // The box gets its look only from this drawable and has no text, which is why it sits
        // alone in the weighted slot.
        cbSelect.setButtonDrawable(R.drawable.selector_cb_kf_images_preview);
        cbSelect.setOnClickListener(this);
        // Weight 1 with width 0 lets the check box take up the free width, which pushes tvSure to
        // the right end of the bar.
        bar.addView(cbSelect, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tvSure = new TextView(this);
        tvSure.setTextColor(Color.WHITE);
        tvSure.setPadding(30, 30, 30, 30);
        tvSure.setOnClickListener(this);
        bar.addView(tvSure);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        vp.setAdapter(new PreviewKfImagesPagerAdapter(this, images));
        vp.addOnPageChangeListener(this);
        int start = intent.getIntExtra("start_index", 0);
        vp.setCurrentItem(start);
        // Called directly so the check box and counter are right for the first page, even when
        // setting the page raises no page change.
        onPageSelected(vp.getCurrentItem());
    }

    /** Index of the image in selectedImages, matched by uri like KfImagesAdapter; -1 if absent. */
    final int indexOfSelected(ImageItem image) {
        for (int i = 0; i < selectedImages.size(); i++) {
            // Items that arrive through separate intent extras are distinct deserialized objects,
            // so equal uris are the only reliable match.
            if (StringUtil.isEqual(image.getUri(), selectedImages.get(i).getUri())) {
                return i;
            }
        }
        return -1;
    }

    final void refreshSure() {
        // For example, three selected images show "完成(3/9)".
        tvSure.setText("完成(" + selectedImages.size() + "/9)");
    }

    @Override
    public void onClick(View v) {
        if (v == tvSure) {
            Intent data = new Intent();
            // The selection is returned even when nothing was changed on this screen.
            data.putExtra("selected_images", selectedImages);
            setResult(RESULT_OK, data);
            finish();
        } else if (v == cbSelect && !images.isEmpty()) {
            ImageItem image = images.get(vp.getCurrentItem());
            int index = indexOfSelected(image);
            if (index != -1) {
                selectedImages.remove(index);
            } else if (selectedImages.size() < 9) {
                selectedImages.add(image);
            } else {
                // The tap has just checked the box, so it is unchecked again to show that the
                // image was not added.
                cbSelect.setChecked(false);
                ToastUtil.showBottomToast(this, "图片最多只能选择9张");
            }
            refreshSure();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The check box state is worked out again from the selection on every page, and it stays
        // unchecked when there are no pages.
        cbSelect.setChecked(!images.isEmpty() && indexOfSelected(images.get(position)) != -1);
        refreshSure();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
