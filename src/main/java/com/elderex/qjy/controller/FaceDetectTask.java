/*
 * Finds faces in the activity's bitmap and turns each one into a crop area on the crop view,
 * falling back to one centred crop when none are found. run detects on a downscaled copy, fills
 * the shared faces array and faceCount, then posts FaceDetectResultTask to the activity's handler,
 * which calls cropAroundFace or applyDefaultCrop. The scale field is the shrink factor while the
 * copy is made and is inverted afterwards, so face coordinates map back to full-size pixels.
 */
package com.elderex.qjy.controller;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

import com.oi.camera.CropArea;

class FaceDetectTask implements Runnable {
	final OiCropperImageAct activity;
	
	Matrix imageMatrix;
	float scale;
	FaceDetector.Face[] faces;
	int faceCount;
	
	FaceDetectTask(OiCropperImageAct oiCropperImageAct) {
		activity = oiCropperImageAct;
		scale = 1f;
		// The array length caps detection at three faces and is passed to FaceDetector as the
		// maximum.
		faces = new FaceDetector.Face[3];
	}

	@Override
	public void run() {
		imageMatrix = activity.cropView.getImageMatrix();
		Bitmap faceBitmap = createScaledBitmap();
		// Turns the shrink factor into the enlarge factor; e.g. 0.25 becomes 4, so a face at x=50
		// in the copy lies at x=200 in the full image.
		scale = 1.0F / scale;
		// With no bitmap or detection turned off, faceCount stays 0 and the default crop is used.
		if (faceBitmap != null && activity.detectFaces) {
			FaceDetector detector = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), faces.length);
			faceCount = detector.findFaces(faceBitmap, faces);
		}
		// Bitmap.createBitmap can return the source itself, so only a separate copy is recycled;
		// the activity's bitmap is still needed for cropping.
		if (faceBitmap != null && faceBitmap != activity.bitmap) {
			faceBitmap.recycle();
		}
		// Crop areas are built on the handler rather than here, because they touch the view.
		activity.handler.post(new FaceDetectResultTask(this));
	}
	
	final void applyDefaultCrop() {
		CropArea cropArea = new CropArea(activity.cropView);
		int imageWidth = activity.bitmap.getWidth();
		int imageHeight = activity.bitmap.getHeight();
		Rect imageRect = new Rect(0, 0, imageWidth, imageHeight);
		// The default crop side is four fifths of the shorter edge; a 1000x800 image gives 640.
		int size = Math.min(imageWidth, imageHeight) * 4 / 5;
		int cropWidth = size;
		int cropHeight = size;
		// A fixed aspect ratio shortens one side of the square: 16:9 on 640 gives height 640*9/16
		// = 360.
		if (activity.imageWidth != 0 && activity.imageHeight != 0) {
			if (activity.imageWidth > activity.imageHeight) {
				cropHeight = size * activity.imageHeight / activity.imageWidth;
			} else {
				cropWidth = size * activity.imageWidth / activity.imageHeight;
			}
		}
		// Centres the crop; for 1000x800 with 640x360 this gives left 180 and top 220.
		int left = (imageWidth - cropWidth) / 2;
		int top = (imageHeight - cropHeight) / 2;
		RectF cropRect = new RectF(left, top, left + cropWidth, top + cropHeight);
		// The last argument tells the crop area whether its aspect ratio is fixed.
		cropArea.setup(imageMatrix, imageRect, cropRect, activity.orientation, activity.imageWidth != 0 && activity.imageHeight != 0);
		activity.cropView.addCropRect(cropArea);
	}
	
	final void cropAroundFace(FaceDetector.Face face) {
		PointF midPoint = new PointF();
		// The eye distance is mapped back to full-size pixels and truncated, then doubled into a
		// half-side, so the square is four eye distances wide.
		int radius = (int) (face.eyesDistance() * scale) * 2;
		face.getMidPoint(midPoint);
		midPoint.x *= scale;
		midPoint.y *= scale;
		int centerX = (int) midPoint.x;
		int centerY = (int) midPoint.y;
		CropArea cropArea = new CropArea(activity.cropView);
		int imageWidth = activity.bitmap.getWidth();
		int imageHeight = activity.bitmap.getHeight();
		Rect imageRect = new Rect(0, 0, imageWidth, imageHeight);
		RectF cropRect = new RectF(centerX, centerY, centerX, centerY);
		// Grows the zero-size point at the face centre into a square of side 2*radius.
		cropRect.inset(-radius, -radius);
		// Each overflow shrinks all four sides by the same amount, so the square keeps its centre
		// and shape; centre (50,100) with radius 70 gives (-20,30,120,170), then (0,50,100,150).
		if (cropRect.left < 0.0F) {
			cropRect.inset(-cropRect.left, -cropRect.left);
		}
		if (cropRect.top < 0.0F) {
			cropRect.inset(-cropRect.top, -cropRect.top);
		}
		if (cropRect.right > imageRect.right) {
			cropRect.inset(cropRect.right - imageRect.right, cropRect.right - imageRect.right);
		}
		if (cropRect.bottom > imageRect.bottom) {
			cropRect.inset(cropRect.bottom - imageRect.bottom, cropRect.bottom - imageRect.bottom);
		}
		cropArea.setup(imageMatrix, imageRect, cropRect, activity.orientation, activity.imageWidth != 0 && activity.imageHeight != 0);
		activity.cropView.addCropRect(cropArea);
	}
	
	// Downscales the bitmap to at most 256px wide for face detection
	private Bitmap createScaledBitmap() {
		Bitmap faceBitmap;
		if (activity.bitmap == null) {
			faceBitmap = null;
		} else {
			// Narrower bitmaps keep scale 1, giving a full-size copy; a width of 1024 gives 0.25.
			if (activity.bitmap.getWidth() > 256) {
				scale = 256.0F / activity.bitmap.getWidth();
			}
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			faceBitmap = Bitmap.createBitmap(activity.bitmap, 0, 0, activity.bitmap.getWidth(), activity.bitmap.getHeight(), matrix, true);
		}
		return faceBitmap;
	}
}
