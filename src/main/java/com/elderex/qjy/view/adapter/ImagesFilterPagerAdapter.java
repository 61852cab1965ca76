/*
 * Pages through ImageItems, showing each image after its filter is applied on a background
 * AsyncTask. instantiateItem inflates a page, starts that page's task and stores its ImageView
 * under the page position in a SparseArray of soft references. getGPUImageView reads that map so
 * callers can reach a page's view while it is still reachable. destroyItem only detaches the page
 * from the container and leaves the map entry in place.
 */
package com.elderex.qjy.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.util.ImageFileUtils;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.data.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xinlan.imageeditlibrary.editimage.fliter.FilterType;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

import java.lang.ref.SoftReference;
import java.util.List;

public class ImagesFilterPagerAdapter extends PagerAdapter {

    /**
     * Soft references let the garbage collector clear entries, so a lookup can yield null even for
     * a position that was shown.
     */
    private SparseArray<SoftReference<ImageView>> viewMap = new SparseArray<SoftReference<ImageView>>();
    private Context mContext;
    private List<ImageItem> mImages;
    private DisplayImageOptions mImageOptions;

    public ImagesFilterPagerAdapter(Context context, List<ImageItem> images) {
        this.mContext = context;
        this.mImages = images;
        this.mImageOptions = ImageLoaderHelper.getInstance().getDefaultOptions();
    }

    private View getView(int position) {
        FrameLayout rootView = (FrameLayout) View.inflate(mContext, R.layout.layout_item_preview, null);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_image);
        ImageItem item = mImages.get(position);
        String imageUri = item.getUri();
        FilterType type = item.getFilter();
        // Every instantiation starts a new task, so a page that is destroyed and shown again loads
        // and filters its bitmap again.
        processImageTask task = new processImageTask(imageView, type, imageUri, position);
        task.execute();
        SoftReference<ImageView> sr = new SoftReference<ImageView>(imageView);
        // Replaces any earlier entry for this position with the new page's view.
        viewMap.put(position, sr);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return null == mImages ? 0 : mImages.size();
    }

    /**
     * Returns null if the position was never instantiated or its reference has been cleared.
     */
    public ImageView getGPUImageView(int position) {
        SoftReference<ImageView> svr = viewMap.get(position);
        return null == svr ? null : svr.get();
    }

    public String getImagePath(int position) {
        return mImages.get(position).getUri();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so identity comparison is
        // enough here.
        return view == object;
    }

    public class processImageTask extends AsyncTask<Void, Void, Bitmap> {

        private ImageView imageView;
        private FilterType filterType;
        private String imageUrl;
        private int imageIndex;

        public processImageTask(ImageView view, FilterType filterType, String imageUrl, int index) {
            this.filterType = filterType;
            this.imageView = view;
            this.imageUrl = imageUrl;
            this.imageIndex = index;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            Bitmap bitmap = null;
            try {
                // Loads the full bitmap, then passes it through the item's filter, all off the
                // main thread.
                Bitmap temp = ImageFileUtils.loadBitmap(imageUrl);
                bitmap = PhotoProcessing.process(temp, filterType);
            } catch (Exception e) {
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // On a null result, the ImageView keeps whatever it showed before.
            if (null != result) {
                super.onPostExecute(result);
                imageView.setImageBitmap(result);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
