package com.elderex.qjy.view;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elderex.qjy.data.Option;
import com.elderex.qjy.view.adapter.TaksListImagesPreviewPagerAdapter;

import java.util.ArrayList;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;

/**
 * Full-screen pager over a task's local images, one TaksListImagesPreviewFragment per image,
 * opened at start_index. A tap on an image closes the screen (TaksListPhotoTapListener).
 */
public class TaksListImagesPreviewView extends BaseActView {
	private ViewPager mVp;
	/** Key of the task the images belong to (AppHelper.buildTaskImageKey). */
	String mLocalTaskImageKey;

	public TaksListImagesPreviewView(AbsActivity activity) {
		super(activity);
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected View getLayout() {
		mVp = new ViewPager(mActivity);
		// A fragment pager needs an id for its container.
		mVp.setId(View.generateViewId());
		mVp.setBackgroundColor(Color.BLACK);
		return mVp;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResult(int requestId, DataResponse response) {
		switch (requestId) {
		case 999:
			Intent intent = (Intent) response.getData();
			mLocalTaskImageKey = intent.getStringExtra("local_task_image_key");
			ArrayList<Option> images = (ArrayList<Option>) intent.getSerializableExtra("preview_images");
			mVp.setAdapter(new TaksListImagesPreviewPagerAdapter(mActivity.getSupportFragmentManager(), images));
			mVp.setCurrentItem(intent.getIntExtra("start_index", 0));
			break;
		}
	}

	@Override
	protected void onError(int requestId, ErrorBean error) {
	}
}
