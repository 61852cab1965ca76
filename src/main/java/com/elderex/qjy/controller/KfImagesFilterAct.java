/*
 * Activity that builds its whole layout in code: a full-screen pager over the images, a "完成"
 * button at the top right, and a scrollable row of filter labels at the bottom with one label per
 * FilterType value. The chosen filter is stored on each ImageItem. When the user pages back,
 * onPageSelected and refreshFilters highlight that filter again, and the pager adapter renders the
 * preview. Saving does not reuse the previews: it decodes each filtered image from its uri again
 * and applies the filter a second time.
 */
package com.elderex.qjy.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.ImageFileUtils;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.data.res.ImageFilterItemLocal;
import com.elderex.qjy.view.adapter.ImagesFilterPagerAdapter;
import com.xinlan.imageeditlibrary.editimage.fliter.FilterType;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Filters for the images of a new share: pages through selected_images from start_index; a tap
 * on a filter applies it to the shown image. "完成" writes each filtered image to the upload temp
 * dir as its thumbnail and returns selected_images in the same order (RESULT_OK).
 */
public class KfImagesFilterAct extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * The same list is handed to the pager adapter and put in the result, so filter and thumbnail
     * changes on its items are what the caller gets back.
     */
    ArrayList<ImageItem> images;
    /**
     * Index i of filters and of filterViews belong to the same filter, and refreshFilters relies
     * on this pairing to colour the right label.
     */
    ArrayList<ImageFilterItemLocal> filters = new ArrayList<ImageFilterItemLocal>();
    ArrayList<TextView> filterViews = new ArrayList<TextView>();
    ViewPager vp;
    ImagesFilterPagerAdapter adapter;
    TextView tvSure;
    /**
     * Reset at the start of every saveThumbnails call. A single failed image sets it and keeps the
     * activity open.
     */
    boolean saveFailed;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selected_images");
        // A missing extra becomes an empty list, which is why the isEmpty checks in onClick and
        // onPageSelected are needed.
        if (images == null) {
            images = new ArrayList<ImageItem>();
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        vp = new ViewPager(this);
        root.addView(vp, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tvSure = new TextView(this);
        tvSure.setText("完成");
        tvSure.setTextColor(Color.WHITE);
        tvSure.setPadding(30, 30, 30, 30);
        tvSure.setOnClickListener(this);
        root.addView(tvSure, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        HorizontalScrollView hsv = new HorizontalScrollView(this);
        hsv.setBackgroundColor(0x99000000);
        LinearLayout row = new LinearLayout(this);
        FilterType[] types = FilterType.values();
        for (int i = 0; i < types.length; i++) {
            ImageFilterItemLocal item = new ImageFilterItemLocal(types[i], types[i].name(), i);
            filters.add(item);
            TextView tv = new TextView(this);
            tv.setText(item.getFilterName());
            tv.setPadding(30, 30, 30, 30);
            // The tag holds the filter item. onClick uses the tag to tell a filter tap apart from
            // the "完成" button.
            tv.setTag(item);
            tv.setOnClickListener(this);
            row.addView(tv);
            filterViews.add(tv);
        }
        hsv.addView(row);
        root.addView(hsv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        adapter = new ImagesFilterPagerAdapter(this, images);
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(this);
        // The listener is attached before the page is set. The index given to onPageSelected is
        // read back from the pager rather than taken from start_index.
        vp.setCurrentItem(getIntent().getIntExtra("start_index", 0));
        // Called directly so the first page's filter is highlighted even if the pager raises no
        // page change, for example when start_index is 0 and the current item does not move.
        onPageSelected(vp.getCurrentItem());
    }

    /** Marks the filter of the shown image as selected. */
    final void refreshFilters(FilterType current) {
        for (int i = 0; i < filters.size(); i++) {
            ImageFilterItemLocal item = filters.get(i);
            item.setIsSelect(item.getFilterType() == current);
            filterViews.get(i).setTextColor(item.getIsSelect() ? Color.YELLOW : Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvSure) {
            // saveThumbnails runs on the UI thread and finishes before saveFailed is checked.
            saveThumbnails();
            if (saveFailed) {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                // On failure no result is set and the activity stays open, so the user can tap
                // "完成" again.
                return;
            }
            Intent data = new Intent();
            data.putExtra("selected_images", images);
            setResult(RESULT_OK, data);
            finish();
        } else if (v.getTag() instanceof ImageFilterItemLocal && !images.isEmpty()) {
            int position = vp.getCurrentItem();
            ImageItem image = images.get(position);
            FilterType type = ((ImageFilterItemLocal) v.getTag()).getFilterType();
            // The filter is stored on the item before the preview is drawn, so onPageSelected and
            // saveThumbnails see it even if no preview task runs.
            image.setFilter(type);
            refreshFilters(type);
            ImageView iv = adapter.getGPUImageView(position);
            // When the adapter returns no view for this position, only the stored filter and the
            // highlight change.
            if (iv != null) {
                adapter.new processImageTask(iv, type, image.getUri(), position).execute();
            }
        }
    }

    /**
     * A filtered image gets the filtered copy as its thumbnail (the file that is shown and
     * uploaded); an unfiltered one gets none.
     */
    final void saveThumbnails() {
        String dir = StorageDirs.selectStorage().getUploadTempDir();
        // One timestamp serves the whole batch, so file names differ only by index, for example
        // filter_<now>_0.jpg and filter_<now>_2.jpg when only images 0 and 2 have a filter.
        long now = System.currentTimeMillis();
        saveFailed = false;
        for (int i = 0; i < images.size(); i++) {
            ImageItem image = images.get(i);
            if (image.getFilter() == FilterType.NONE) {
                // Clearing the thumbnail means an image whose filter was set back to NONE drops
                // the filtered copy from an earlier save.
                image.setThumbnail(null);
                continue;
            }
            try {
                // The bitmap is decoded again from the uri and filtered afresh, independent of the
                // preview on screen.
                Bitmap bitmap = PhotoProcessing.process(ImageFileUtils.loadBitmap(image.getUri()), image.getFilter());
                File file = new File(dir, "filter_" + now + "_" + i + ".jpg");
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // A false result from compress is turned into an exception so it takes the same
                // path as an I/O error below.
                if (!written) {
                    throw new IOException("JPEG encoding failed: " + file);
                }
                // The thumbnail is set only after a successful write. A failed image keeps
                // whatever thumbnail it had before.
                image.setThumbnail(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                // The loop goes on, so the other images are still written even when one of them
                // fails.
                saveFailed = true;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // With no images there is nothing to index, so no filter except NONE is highlighted.
        refreshFilters(images.isEmpty() ? FilterType.NONE : images.get(position).getFilter());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
