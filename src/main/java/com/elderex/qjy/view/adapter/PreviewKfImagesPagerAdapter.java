/*
 * Pages through full-size images in a ViewPager, one page per ImageItem. Each page is inflated
 * fresh, with a zoomable PhotoViewAttacher on its image and a progress bar that stays up until
 * loading ends. instantiateItem adds the page to the container and returns the page view itself as
 * the key, which isViewFromObject compares by identity. The page's ImageView is stored as the view
 * tag, so destroyItem can reach its bitmap before the page is removed.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.ImageItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 预览大图适配器
 * 
 */
public class PreviewKfImagesPagerAdapter extends PagerAdapter {
	
	private Context mContext;
	private List<ImageItem>mImages;

	public PreviewKfImagesPagerAdapter(Context context, List<ImageItem> images) {
		this.mContext = context;
		this.mImages = images;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(position);
		container.addView(view);
		return view;
	}
	

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return mImages == null ? 0 : mImages.size();
	}

	private View getView(final int position){
		FrameLayout view = (FrameLayout) View.inflate(mContext, R.layout.activity_preview_kf_item, null);
		final ImageView imageView = (ImageView) view.findViewById(R.id.cover);
		// The attacher is made before loading so the image can be zoomed; once the bitmap arrives,
		// update() recomputes it for the new image size.
		final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
		// resolveImageUrl turns the ImageItem into the path handed to the loader.
		String path = AppHelper.resolveImageUrl(mImages.get(position));
		ImageLoaderHelper.getInstance().display(path,imageView,new ImageLoadingListener () {

			@Override
			public void onLoadingCancelled(String imageUri, View targetView) {
				// Cancel, failure and completion all hide the progress bar, so it never stays up
				// after loading ends; only completion also shows the image and refreshes the
				// attacher.
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View targetView, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				attacher.update();
			}

			@Override
			public void onLoadingFailed(String imageUri, View targetView, FailReason failReason) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingStarted(String imageUri, View targetView) {

			}
		});
		// destroyItem reads this tag back to find the ImageView.
		view.setTag(imageView);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView imageView = (ImageView) ((View)object).getTag();
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// The cache is cleared only when the page holds a bitmap that is present and not yet
			// recycled, and the call clears the loader's whole memory cache, not just this image.
			if (drawable != null && drawable instanceof BitmapDrawable) {
				Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
				if (bmp != null && !bmp.isRecycled()) {
					ImageLoaderHelper.getInstance().clearMemoryCache();
					Log.i("PictureBrowser", "回收bitmap");
				}
			}
		}
		// Matches the addView in instantiateItem.
		container.removeView((View) object);
	}
}
