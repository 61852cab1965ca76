/*
 * Shows one ImageItem in a zoomable PhotoViewAttacher view and can save it to local storage.
 * newInstance stores the item in the arguments and onCreate reads it back. onCreateView inflates
 * the row and attaches the zoom helper to its ImageView. onActivityCreated then loads the image
 * and wires tap and long-click listeners, relying on the fragment lifecycle calling these in that
 * order. showSaveDialog offers a save option, and downloadImage runs the save on a new thread when
 * an image directory is available.
 */
package com.elderex.qjy.controller.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.data.ImageItem;

import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewsImageFragment extends Fragment {
	ImageItem image;
	PhotoViewAttacher photoViewAttacher;
	ImageView imageView;
	ProgressBar progressBar;
	
	public static PreviewsImageFragment newInstance(ImageItem image) {
		final PreviewsImageFragment f = new PreviewsImageFragment();
		final Bundle args = new Bundle();
		args.putSerializable("image", image);
		f.setArguments(args);
		return f;
	}
	
	/**
	 * This is plain concatenation with no separator added, so path must already end in one; for
	 * example "/img/" + "a.jpg" gives "/img/a.jpg".
	 */
	final String concatPath(String path, String file) {
		return path + file;
	}
	
	final void showSaveDialog() {
		// The dialog is cancelable and closes on an outside touch, and the save text's click
		// listener receives the dialog itself.
		AlertDialog alertDialog = new AlertDialog.Builder(this.getActivity()).create();
		View view = View.inflate(this.getActivity(), R.layout.previews_save_dialog, null);
		TextView textView = (TextView) view.findViewById(R.id.dialog_save_photo);
		textView.setOnClickListener(new PreviewsDialogClickListener(this, alertDialog));
		alertDialog.setView(view);
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}
	
	final void downloadImage() {
		StorageDirs storageDirs = StorageDirs.selectStorage();
		String path = storageDirs.getImageDir();
		// A path that StringUtil.isEmpty reports as empty counts as missing, and then only a toast
		// is shown.
		boolean isExist = !StringUtil.isEmpty(path);
		if (isExist) {
			com.nostra13.universalimageloader.core.download.BaseImageDownloader simpleImageLoader = new com.nostra13.universalimageloader.core.download.BaseImageDownloader(getActivity());
			// The save task gets the directory and a BaseImageDownloader and runs on a new plain
			// Thread, off the UI thread.
			new Thread(new PreviewsSaveImageTask(this, path, simpleImageLoader)).start();
		} else {
			ToastUtil.showBottomToast(getActivity(), "图片目录不存在");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// image is null when the fragment had no arguments or no "image" entry, and then only the
		// spinner is hidden.
		if (image != null) {
			String url = AppHelper.resolveImageUrl(image);
			// Only type 2 images get a URL sized to the screen's width and height; other types use
			// the resolved URL unchanged.
			if (2 == image.getType()) {
				url = ImageUrlBuilder.getSizedUrl(url, ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()));
			}
			
			ImageLoaderHelper.getInstance().display(url, imageView, new PreviewsImageLoadListener(this));
			
			photoViewAttacher.setOnPhotoTapListener(new PreviewsPhotoTapListener(this));
			photoViewAttacher.setOnLongClickListener(new PreviewsLongClickListener(this));
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			image = (ImageItem) bundle.getSerializable("image");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// imageView, photoViewAttacher and progressBar are set here and used later by
		// onActivityCreated.
		View view = inflater.inflate(R.layout.previews_viewpager_row, container, false);
		imageView = (ImageView) view.findViewById(R.id.previews_image);
		photoViewAttacher = new PhotoViewAttacher(imageView);
		progressBar = (ProgressBar) view.findViewById(R.id.previews_loading);
		return view;
	}
	
}
