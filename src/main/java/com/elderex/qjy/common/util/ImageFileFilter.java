/*
 * Accepts file names ending in .jpg, .jpeg or .png, via AppHelper.isImageFile.
 */
package com.elderex.qjy.common.util;

import java.io.File;
import java.io.FilenameFilter;

final class ImageFileFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		return AppHelper.isImageFile(filename);
	}
}
