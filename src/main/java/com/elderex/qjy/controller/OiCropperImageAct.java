package com.elderex.qjy.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elderex.qjy.R;
import com.oi.camera.CropArea;
import com.oi.camera.CropHighlight;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops an image (intent data) to the aspect aspectX:aspectY, scales it to outputX x outputY and
 * writes it to EXTRA_OUTPUT in outputFormat. The result intent's action is the output uri. A
 * preview is shown at once; the full bitmap is then loaded off the UI thread and faces are looked
 * for, giving one crop area per face (the user picks one when there are several) or a centred
 * default.
 */
public class OiCropperImageAct extends Activity {

	/** Source of the full-size bitmap, decoded to at most maxPixels pixels. */
	interface ImageSource {
		Bitmap decodeBitmap(int minSideLength, int maxPixels);
	}

	Bitmap bitmap;
	/** True while the crop is being saved; CropImageView ignores touches then. */
	boolean busy;
	boolean detectFaces = true;
	boolean hasMultipleFaces;
	/** True while several face areas are offered and none has been picked. */
	boolean waitingToPick;
	final Handler handler = new Handler();
	Runnable afterBitmapLoaded;
	/** The aspect (aspectX, aspectY); 0 leaves the crop free. */
	int imageWidth;
	int imageHeight;
	int orientation;
	ImageSource image;
	CropImageView imageView;
	/** The same view as imageView, seen as the holder of the crop areas. */
	CropImageView cropView;
	CropArea selectedCrop;
	CropHighlight selectedHighlight;

	private Uri saveUri;
	private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
	private int outputX;
	private int outputY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			saveUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
			String format = extras.getString("outputFormat");
			if (format != null) {
				outputFormat = Bitmap.CompressFormat.valueOf(format);
			}
			imageWidth = extras.getInt("aspectX");
			imageHeight = extras.getInt("aspectY");
			outputX = extras.getInt("outputX");
			outputY = extras.getInt("outputY");
			detectFaces = !extras.getBoolean("noFaceDetection");
		}

		imageView = new CropImageView(this, null);
		cropView = imageView;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER);
		bar.addView(newButton(R.string.oi_crop_discard_text, new OiCropperFinishListener(this)));
		bar.addView(newButton(R.string.rotate, new OiCropperRotateListener(this)));
		bar.addView(newButton(R.string.oi_crop_save_text, new OiCropperConfirmListener(this)));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);

		final Uri source = intent.getData();
		if (source == null || saveUri == null) {
			finish();
			return;
		}
		image = new ImageSource() {
			@Override
			public Bitmap decodeBitmap(int minSideLength, int maxPixels) {
				return decode(source.getPath(), maxPixels);
			}
		};
		// A quick preview first; the load task swaps in the full-size bitmap.
		bitmap = decode(source.getPath(), 512 * 512);
		if (bitmap == null) {
			finish();
			return;
		}
		startFaceDetection();
	}

	private Button newButton(int text, View.OnClickListener l) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(l);
		button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	/**
	 * Decodes the file with the smallest power-of-two sample that keeps it within maxPixels.
	 */
	static Bitmap decode(String path, int maxPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Shows the bitmap, then loads the full one and looks for faces in the background.
	 */
	final void startFaceDetection() {
		if (isFinishing()) {
			return;
		}
		imageView.setBitmap(bitmap, true);
		afterBitmapLoaded = new Runnable() {
			@Override
			public void run() {
				new FaceDetectTask(OiCropperImageAct.this).run();
				handler.post(new Runnable() {
					@Override
					public void run() {
						waitingToPick = hasMultipleFaces;
					}
				});
			}
		};
		new Thread(new OiCropperLoadBitmapTask(this)).start();
	}

	/**
	 * Rotates the shown bitmap; the rotated one replaces it (OiCropperSetBitmapTask).
	 */
	void rotate(float degrees) {
		if (busy || bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		handler.post(new OiCropperSetBitmapTask(this, rotated));
	}

	/**
	 * Replaces the bitmap, drops the crop areas and finds them again. The new bitmap is the
	 * source from now on, so the load task does not decode the file again.
	 */
	void setBitmap(Bitmap newBitmap) {
		Bitmap old = bitmap;
		bitmap = newBitmap;
		image = null;
		cropView.cropRects.clear();
		selectedCrop = null;
		selectedHighlight = null;
		waitingToPick = false;
		startFaceDetection();
		if (old != null && old != newBitmap) {
			old.recycle();
		}
	}

	/**
	 * Writes the chosen area, scaled to outputX x outputY, to the output uri and returns it.
	 */
	void confirmCrop() {
		CropHighlight crop = selectedHighlight != null ? selectedHighlight : selectedCrop;
		if (crop == null && cropView.cropRects.size() == 1) {
			crop = cropView.cropRects.get(0);
		}
		if (busy || bitmap == null || crop == null || waitingToPick) {
			return;
		}
		busy = true;
		Rect r = new Rect();
		crop.cropRect.round(r);
		int width = outputX > 0 ? outputX : r.width();
		int height = outputY > 0 ? outputY : r.height();
		Bitmap cropped = Bitmap.createBitmap(width, height,
				outputFormat == Bitmap.CompressFormat.PNG ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(cropped);
		canvas.drawBitmap(bitmap, r, new Rect(0, 0, width, height), null);
		try {
			File file = new File(saveUri.getPath());
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				if (!cropped.compress(outputFormat, 90, out)) {
					throw new IOException("encoding failed: " + file);
				}
			} finally {
				out.close();
			}
			setResult(RESULT_OK, new Intent(saveUri.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			busy = false;
			cropped.recycle();
			return;
		}
		cropped.recycle();
		finish();
	}

	@Override
	protected void onDestroy() {
		if (bitmap != null) {
			new OiCropperRecycleTask(this, bitmap).run();
		}
		super.onDestroy();
	}
}
