// Stand-in for the image edit library's filter types (com.xinlan.imageeditlibrary.editimage.fliter.FilterType), written from its callers.
package com.xinlan.imageeditlibrary.editimage.fliter;

/**
 * The filters PhotoProcessing can apply; NONE leaves the picture as it is.
 */
public enum FilterType {
    NONE, GRAY, SEPIA, INVERT, BRIGHTEN
}
