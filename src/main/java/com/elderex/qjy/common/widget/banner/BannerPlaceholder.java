/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elderex.qjy.common.widget.banner;

class BannerPlaceholder {
}
