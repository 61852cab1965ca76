/*
 * Runs on the activity's handler after FaceDetectTask finishes, turning the detection result into
 * crop areas on the crop view and updating the view.
 */
package com.elderex.qjy.controller;

import android.widget.Toast;

import com.elderex.qjy.R;

class FaceDetectResultTask implements Runnable {
	final FaceDetectTask task;

	FaceDetectResultTask(FaceDetectTask faceDetectTask) {
		task = faceDetectTask;
	}

	@Override
	public void run() {
		// The flag is set before any crop is added, so it is ready whatever branch follows.
		task.activity.hasMultipleFaces = task.faceCount > 1;
		if (task.faceCount > 0) {
			// Each detected face gets its own crop area; with three faces the view gains three
			// rectangles.
			for (int i = 0; i < task.faceCount; ++i) {
				task.cropAroundFace(task.faces[i]);
			}
		} else {
			task.applyDefaultCrop();
		}
		// Redraws the view so the newly added rectangles appear.
		task.activity.cropView.invalidate();
		// Only a lone rectangle is auto-selected; with several faces the user must pick one.
		if (task.activity.cropView.cropRects.size() == 1) {
			task.activity.selectedCrop = (com.oi.camera.CropArea) task.activity.cropView.cropRects.get(0);
			task.activity.selectedCrop.setFocused(true);
		}
		// Warns the user only when more than one face was found.
		if (task.faceCount > 1) {
			Toast.makeText(task.activity, R.string.message_hasmultifaces, android.widget.Toast.LENGTH_SHORT).show();
		}
	}
}
