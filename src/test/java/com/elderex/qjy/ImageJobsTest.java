/*
 * Tests the image flows: the multi- and single-image picker, the filter screen, the camera and
 * confirm screens, the cropper and the full-screen preview. MediaStoreFill serves a static list of
 * JPEG files as the media store. fillMediaStore writes those files with jpeg, fills the list and
 * registers the provider under the media-store authority, so the picker reads exactly those
 * images. Helpers open the picker, find grid cells, run the camera surface callbacks and pass
 * results back between screens by hand, because Robolectric does not return a finished activity's
 * result on its own. pauseUser comes before taps that follow each other closely, so the click
 * throttle does not swallow them.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.controller.ImageProcessingAct;
import com.elderex.qjy.controller.ImagesPreviewAct;
import com.elderex.qjy.controller.KfImagesFilterAct;
import com.elderex.qjy.controller.KfImagesPickerAct;
import com.elderex.qjy.controller.OiCropperImageAct;
import com.elderex.qjy.controller.TakePhotoAct;
import com.elderex.qjy.data.ImageItem;

import com.xinlan.imageeditlibrary.editimage.fliter.FilterType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** Jobs J62-J67: picking, filtering, confirming, taking, cropping and previewing images. */
public class ImageJobsTest extends AppTestBase {

    /** The device's media store as Robolectric has it: the images the test put there. */
    public static class MediaStoreFill extends ContentProvider {
        /**
         * Shared by every test in the class and read by query on each call; fillMediaStore clears
         * it before adding, so files from an earlier test do not stay listed.
         */
        static final List<File> images = new ArrayList<File>();

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the projection, selection, arguments and sort order and answers every query
            // with all listed files, in list order, under three columns: id, file path and MIME
            // type.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (int i = 0; i < images.size(); i++) {
                // Ids start at 1, and every file is reported as image/jpeg, which matches what
                // jpeg writes.
                cursor.addRow(new Object[] {i + 1, images.get(i).getPath(), "image/jpeg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes a real JPEG of one colour. */
    static File jpeg(File file, int width, int height, int color) throws Exception {
        // Creates the parent folders, so callers can name any path under the storage root, such as
        // DCIM/Camera.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every pixel gets the same colour, so a test can read one pixel, for example (10, 10), as
        // the image's colour.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps the colour close to the original after JPEG compression.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Puts count photos in DCIM/Camera and one in Pictures/Saved into the media store. */
    static void fillMediaStore(File root, int count) throws Exception {
        MediaStoreFill.images.clear();
        // Example: count 10 writes p0 to p9 in DCIM/Camera, then s0 in Pictures/Saved, eleven
        // files in two folders.
        for (int i = 0; i < count; i++) {
            MediaStoreFill.images.add(jpeg(new File(root, "DCIM/Camera/p" + i + ".jpg"), 40, 30, Color.BLUE));
        }
        // The Saved image comes last, so MediaStoreFill.images.get(i) for i below count is always
        // a camera photo; openPicker relies on this when it marks the first images as chosen.
        MediaStoreFill.images.add(jpeg(new File(root, "Pictures/Saved/s0.jpg"), 40, 30, Color.GREEN));
        // Registering under MediaStore.AUTHORITY sends the app's media-store queries to
        // MediaStoreFill, which reads the list afresh on each query.
        Robolectric.buildContentProvider(MediaStoreFill.class).create(MediaStore.AUTHORITY);
    }

    static File root() {
        // The parent of the selected storage's root dir; DCIM and Pictures are created under it.
        return new File(StorageDirs.selectStorage().getRootDir()).getParentFile();
    }

    /** A user's pause between taps, which the app's click throttle (0.8 s) needs. */
    private static void pauseUser() {
        userPauses();
        // Then runs the main looper 100 ms ahead, so work posted by the previous tap can run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static View cell(GridView grid, int position) {
        // Asks the adapter for a fresh view with nothing to reuse, so the cell exists whether or
        // not the grid has laid it out.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** The grid cell showing the image file. */
    private static View cell(GridView grid, File image) {
        // Starts at position 1 because position 0 is the take-photo tile (see takePhotoTile),
        // which holds no image. If no cell shows the file, the test fails with an AssertionError
        // naming it.
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            if (image.getPath().equals(((ImageItem) grid.getAdapter().getItem(i)).getUri())) {
                return cell(grid, i);
            }
        }
        throw new AssertionError("no cell for " + image);
    }

    /** Opens the picker as the share page does, with the images chosen there before. */
    private KfImagesPickerAct openPicker(boolean single, int chosenBefore) {
        // Builds the earlier choice from the first chosenBefore media-store files, each with type
        // 1, so fillMediaStore must have put at least that many photos there.
        ArrayList<ImageItem> chosen = new ArrayList<ImageItem>();
        for (int i = 0; i < chosenBefore; i++) {
            ImageItem item = new ImageItem();
            item.setType(1);
            item.setUri(MediaStoreFill.images.get(i).getPath());
            chosen.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KfImagesPickerAct.class);
        intent.putExtra("selected_images", chosen);
        // is_single_image true makes the picker return on one tap at an image, as the second half
        // of j62 shows.
        intent.putExtra("is_single_image", single);
        KfImagesPickerAct picker = start(KfImagesPickerAct.class, intent);
        GridView grid = (GridView) picker.findViewById(R.id.gv_imgs);
        // More than one item means at least one image has loaded besides the take-photo tile.
        waitFor("images", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        return picker;
    }

    @Test
    public void j62_pickerShowsFoldersPicksUpToNineAndReturnsThem() throws Exception {
        // Ten camera photos plus the saved one; with eight chosen before, only one more fits the
        // limit of nine.
        fillMediaStore(root(), 10);
        KfImagesPickerAct picker = openPicker(false, 8);
        GridView grid = (GridView) picker.findViewById(R.id.gv_imgs);
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.tv_image_folders)).getText().toString());
        // The picker opens on the Camera folder: ten photos plus the take-photo tile make 11
        // cells.
        assertEquals(11, grid.getAdapter().getCount());
        assertEquals("8 / 9", ((TextView) picker.findViewById(R.id.tv_count)).getText().toString());

        pauseUser();
        // Picking image 8 fills the ninth slot; image 9 is then refused with a toast, and the
        // count stays at nine.
        cell(grid, MediaStoreFill.images.get(8)).findViewById(R.id.rl_tick).performClick();
        assertEquals("9 / 9", ((TextView) picker.findViewById(R.id.tv_count)).getText().toString());
        pauseUser();
        cell(grid, MediaStoreFill.images.get(9)).findViewById(R.id.rl_tick).performClick();
        assertEquals("图片最多只能选择9张", toast());
        click(picker, R.id.btn_sure);
        assertTrue(picker.isFinishing());
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> chosen = (ArrayList<ImageItem>) shadowOf(picker).getResultIntent()
                .getSerializableExtra("selected_images");
        assertEquals(9, chosen.size());
        // The returned list keeps the eight earlier choices first and adds the new one after them,
        // so index 8 is image 8.
        assertEquals(MediaStoreFill.images.get(8).getPath(), chosen.get(8).getUri());

        KfImagesPickerAct single = openPicker(true, 0);
        click(single, R.id.tv_image_folders);
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) folders.getContentView().findViewById(R.id.folder_list_view);
        // Two folders, Camera and Saved; choosing position 1 shows Saved, whose grid holds the
        // tile and its one image.
        assertEquals(2, list.getAdapter().getCount());
        pauseUser();
        list.getAdapter().getView(1, null, list).performClick();
        GridView singleGrid = (GridView) single.findViewById(R.id.gv_imgs);
        waitFor("folder shown", () -> singleGrid.getAdapter().getCount() == 2);
        pauseUser();
        // In single mode a tap on the image itself returns at once, under image_path rather than
        // selected_images.
        cell(singleGrid, 1).findViewById(R.id.iv_item_image).performClick();
        assertTrue(single.isFinishing());
        assertEquals(new File(root(), "Pictures/Saved/s0.jpg").getPath(),
                shadowOf(single).getResultIntent().getStringExtra("image_path"));
    }

    @Test
    public void j63_eachFilterChangesThePixelsAndFilteredFilesComeBack() throws Exception {
        // One image per FilterType, all the same colour, so each filtered result can be compared
        // with the unfiltered pixel.
        File dir = new File(root(), "DCIM/Camera");
        ArrayList<ImageItem> images = new ArrayList<ImageItem>();
        FilterType[] types = FilterType.values();
        for (int i = 0; i < types.length; i++) {
            ImageItem item = new ImageItem();
            item.setType(1);
            item.setUri(jpeg(new File(dir, "f" + i + ".jpg"), 20, 20, Color.rgb(200, 60, 30)).getPath());
            images.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KfImagesFilterAct.class);
        intent.putExtra("start_index", 0);
        intent.putExtra("selected_images", images);
        KfImagesFilterAct filter = start(KfImagesFilterAct.class, intent);
        // The views have no ids to look up, so they are found by position under the content root's
        // first child: child 0 is the pager, child 1 the done button, and child 2 a container
        // whose first child is the row of filter buttons.
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) filter.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) filter.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(2)).getChildAt(0);
        assertEquals(types.length, row.getChildCount());
        for (int i = 0; i < types.length; i++) {
            // Moves to page i before tapping filter i, so image i gets filter types[i]; settle
            // lets the page change finish first.
            pager.setCurrentItem(i, false);
            settle();
            row.getChildAt(i).performClick();
        }
        settle();
        TextView done = (TextView) ((ViewGroup) ((ViewGroup) filter.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        done.performClick();
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> back = (ArrayList<ImageItem>) shadowOf(filter).getResultIntent().getSerializableExtra("selected_images");
        // Image 0, given the first filter type, comes back without a thumbnail; every other type
        // writes a filtered file whose path is stored as the thumbnail.
        assertNull(back.get(0).getThumbnail());
        int original = BitmapFactory.decodeFile(back.get(0).getUri()).getPixel(10, 10);
        for (int i = 1; i < types.length; i++) {
            assertEquals(types[i], back.get(i).getFilter());
            Bitmap filtered = BitmapFactory.decodeFile(back.get(i).getThumbnail());
            assertNotNull(types[i].name(), filtered);
            // The centre pixel must differ from the unfiltered one; the type name is the assertion
            // message, so a failure names the filter.
            assertNotEquals(types[i].name(), original, filtered.getPixel(10, 10));
        }
    }

    /** Taps the picker's take-photo tile, which opens the app's camera screen. */
    private TakePhotoAct takePhotoTile(KfImagesPickerAct picker) {
        pauseUser();
        GridView grid = (GridView) picker.findViewById(R.id.gv_imgs);
        cell(grid, 0).findViewById(R.id.rl_take_photo).performClick();
        TakePhotoAct camera = next(picker, TakePhotoAct.class);
        // Robolectric never creates the preview surface, so the helper runs the surface callbacks
        // itself before any camera action.
        surfaceCreated(camera);
        return camera;
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity to) {
        // receiveResult hands to's result code and intent to from; to's intent gets its own
        // component set so the shadow can match it to the request that started to.
        shadowOf(from).receiveResult(to.getIntent().setComponent(to.getComponentName()),
                shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void j64_photoFromThePickersTileIsConfirmedAndReturnedOrSaidMissing() throws Exception {
        fillMediaStore(root(), 1);
        // Registers one back-facing camera at id 0 so the camera screen finds a camera; j65
        // registers none.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        KfImagesPickerAct picker = openPicker(true, 0);
        TakePhotoAct camera = takePhotoTile(picker);
        click(camera, R.id.iv_take_photo);
        // Taking the photo opens the confirm screen with the saved file under image_path.
        ImageProcessingAct confirm = next(camera, ImageProcessingAct.class);
        String path = confirm.getIntent().getStringExtra("image_path");
        assertTrue(new File(path).exists());
        click(confirm, R.id.aact_tv_sure);
        // Results go back one screen at a time: from confirm to the camera screen, which then
        // finishes, then from the camera screen to the picker, which finishes with the same path.
        returnResult(camera, confirm);
        assertTrue(camera.isFinishing());
        returnResult(picker, camera);
        assertTrue(picker.isFinishing());
        assertEquals(path, shadowOf(picker).getResultIntent().getStringExtra("image_path"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageProcessingAct.class);
        // A path that cannot exist makes the confirm screen toast and finish at once.
        intent.putExtra("image_path", path + ".gone");
        ImageProcessingAct missing = start(ImageProcessingAct.class, intent);
        assertEquals("照片不存在", toast());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void j65_cameraFromThePickersTileSaysThereIsNone() throws Exception {
        fillMediaStore(root(), 1);
        KfImagesPickerAct picker = openPicker(true, 0);
        TakePhotoAct none = takePhotoTile(picker);
        // With no camera info registered, the camera screen toasts and finishes, and its result
        // leaves the picker open.
        assertEquals("无可用的摄像头", toast());
        assertTrue(none.isFinishing());
        returnResult(picker, none);
        assertFalse(picker.isFinishing());
    }

    /** The system creates the preview surface once the screen is shown. */
    private static void surfaceCreated(Activity act) {
        // Robolectric keeps a fake SurfaceHolder on the shadow; each callback registered on it
        // gets surfaceCreated with the view's holder, the call the system would make once the
        // surface is ready.
        SurfaceView preview = (SurfaceView) act.findViewById(R.id.sv_preview);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** Crops through the caller's intent and saves; returns the finished cropper. */
    static OiCropperImageAct crop(AppTestBase test, Activity caller) {
        // Takes the cropper that caller started through AppHelper; the save button is found by
        // position, child 2 of child 1 under the content root's first child.
        OiCropperImageAct cropper = test.next(caller, OiCropperImageAct.class);
        Button save = (Button) ((ViewGroup) ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1)).getChildAt(2);
        // Clicks save on every wait round and stops once the cropper is finishing, so a click made
        // before the crop area is ready is tried again.
        test.waitFor("crop area", () -> {
            save.performClick();
            return cropper.isFinishing();
        });
        // Both crops in j66 rely on a finished cropper reporting RESULT_OK before the file is
        // read.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        return cropper;
    }

    /** The file the cropper wrote, which must be the output the caller gave. */
    private static File output(OiCropperImageAct cropper) {
        // The cropper returns the written file's uri as the result intent's action string; the
        // assertion checks that it is the EXTRA_OUTPUT uri the caller set.
        Uri out = Uri.parse(shadowOf(cropper).getResultIntent().getAction());
        assertEquals(cropper.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT), out);
        return new File(out.getPath());
    }

    @Test
    public void j66_cropsAvatarSquareAt128AndCoverAtFiveToThree() throws Exception {
        // A 400 x 300 photo, a shape unlike either target, so each crop must cut and scale it.
        File photo = jpeg(new File(root(), "DCIM/Camera/big.jpg"), 400, 300, Color.MAGENTA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppHelper.cropAvatar(caller, photo.getPath());
        Bitmap avatar = BitmapFactory.decodeFile(output(crop(this, caller)).getPath());
        // The avatar comes out square, 128 x 128.
        assertEquals(128, avatar.getWidth());
        assertEquals(128, avatar.getHeight());

        // Keeps the second crop from falling inside the throttle window after the first.
        pauseUser();
        AppHelper.cropCover(caller, photo.getPath());
        Bitmap cover = BitmapFactory.decodeFile(output(crop(this, caller)).getPath());
        // 720 x 432 is the five-to-three cover shape: 720 / 5 = 144 and 144 x 3 = 432.
        assertEquals(720, cover.getWidth());
        assertEquals(432, cover.getHeight());
    }

    @Test
    public void j67_previewPagesAndSavesAnImageOnLongPress() throws Exception {
        launch(null);
        ArrayList<ImageItem> images = new ArrayList<ImageItem>();
        for (int i = 0; i < 2; i++) {
            ImageItem item = new ImageItem();
            item.setType(1);
            // Widths 30 and 40 (30 + i * 10) let the test tell the two pages apart by drawable
            // width.
            item.setUri(jpeg(new File(root(), "DCIM/Camera/v" + i + ".jpg"), 30 + i * 10, 30, Color.CYAN).getPath());
            images.add(item);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the preview at index 1, the 40 px image.
        ActivityNavigator.openImagesPreview(caller, images, 1);
        ImagesPreviewAct preview = next(caller, ImagesPreviewAct.class);
        ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Paging to 0 and back to 1 checks that the pager moves both ways and leaves the second
        // image current for the long press.
        pager.setCurrentItem(0, false);
        settle();
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1, false);
        settle();

        ImageView image = null;
        // The pager also keeps neighbouring pages as children, so the page is picked by its
        // drawable's width of 40, not by position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView iv = (ImageView) pager.getChildAt(i).findViewById(R.id.previews_image);
            if (iv.getDrawable() != null && iv.getDrawable().getIntrinsicWidth() == 40) {
                image = iv;
            }
        }
        assertNotNull(image);
        long t = android.os.SystemClock.uptimeMillis();
        // Only a down event is sent, and the clock then runs 700 ms, long enough for the press to
        // be taken as a long press that opens the save dialog.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.dialog_save_photo).performClick();
        // The saved copy keeps the source file name v1.jpg under the storage's image dir.
        File saved = new File(StorageDirs.selectStorage().getImageDir() + "v1.jpg");
        waitFor("saved", () -> ("成功保存图片到" + saved.getPath()).equals(toast()));
        // The test requires the saved file to have the same length as the source file.
        assertEquals(new File(images.get(1).getUri()).length(), saved.length());
    }
}
