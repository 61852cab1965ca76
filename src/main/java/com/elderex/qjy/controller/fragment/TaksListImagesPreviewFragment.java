/*
 * Full-screen, zoomable preview of one image described by an Option. newInstance stores the Option
 * in the arguments, and onCreate reads it back. onCreateView inflates the layout and wraps the
 * image view in a PhotoViewAttacher, and onActivityCreated starts the load with a listener and
 * attaches a tap handler. That last step relies on the views built in onCreateView, so the
 * lifecycle order matters. The views are package-private so the listener classes can reach them.
 */
package com.elderex.qjy.controller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.Option;

/**
 * 显示图片大图
 * 
 */
public class TaksListImagesPreviewFragment extends Fragment{
	
	/**
	 * Null when the fragment has no arguments or no "image" entry; onActivityCreated then just
	 * hides the spinner.
	 */
	private Option imageInfo;
	ImageView imageView;
	uk.co.senab.photoview.PhotoViewAttacher photoViewAttacher;
	ProgressBar progressBar;
	
	public static TaksListImagesPreviewFragment newInstance(Option imageInfo) {
		TaksListImagesPreviewFragment f = new TaksListImagesPreviewFragment();
        Bundle args = new Bundle();
        // The "image" key must match the one read in onCreate; the Option must be Serializable for
        // putSerializable to accept it.
        args.putSerializable("image", imageInfo);
        f.setArguments(args);
        return f;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (imageInfo != null) {
			// The Option's title holds the image location, converted to a file URI before loading.
			String imageUrl = AppHelper.toFileUri(imageInfo.getTitle()) ;  
			ImageLoaderHelper.getInstance().display(imageUrl, imageView, new TaksListImageLoadListener(this)); 
			// The tap listener is set only on the loaded path, so tapping an empty preview does
			// not close the activity.
			photoViewAttacher.setOnPhotoTapListener(new TaksListPhotoTapListener(this));
			
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			imageInfo = (Option) bundle.getSerializable("image");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_taskslist_measure_preview_image, container, false);

		imageView = (ImageView) result.findViewById(R.id.iv_photo);
		// The attacher is created here with the view, so it exists before onActivityCreated uses
		// it.
		photoViewAttacher = new uk.co.senab.photoview.PhotoViewAttacher(imageView);

		progressBar = (ProgressBar) result.findViewById(R.id.loading);

		return result;
	}
}
