package com.elderex.qjy.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elderex.qjy.controller.fragment.PreviewsImageFragment;
import com.elderex.qjy.data.ImageItem;

import java.util.ArrayList;

/**
 * Full-screen image preview: one PreviewsImageFragment per image (tap closes, long press offers
 * saving), opened at start_index.
 */
public class ImagesPreviewAct extends FragmentActivity {

    ArrayList<ImageItem> images;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes an empty list, so the pager shows no pages instead of failing on
        // null.
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra("preview_images");
        if (images == null) {
            images = new ArrayList<ImageItem>();
        }
        ViewPager vp = new ViewPager(this);
        // A fragment pager needs an id for its container.
        vp.setId(View.generateViewId());
        vp.setBackgroundColor(Color.BLACK);
        setContentView(vp);
        // FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the
        // others, so long image lists do not hold every fragment.
        vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PreviewsImageFragment.newInstance(images.get(position));
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        // A missing start_index opens the first image; ViewPager clamps an index outside 0 to
        // count − 1.
        vp.setCurrentItem(getIntent().getIntExtra("start_index", 0));
    }
}
