/*
 * Composes and publishes a share and picks its location through the app's own screens, with
 * Robolectric standing in for the activity results and the service start. `compose` gives a
 * compose screen holding one picked photo file. The publish test then posts through `KfService`
 * and reads the result back with `api`. The picker and location tests hand activity results back
 * by hand with `receiveResult`, since Robolectric records started activities without running them.
 * The no-place test sets a system property for its run and clears it afterwards.
 */
package com.elderex.qjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.elderex.qjy.app.service.KfService;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.controller.AddLocationAct;
import com.elderex.qjy.controller.KfImagesPickerAct;
import com.elderex.qjy.controller.ShareContentAct;
import com.elderex.qjy.controller.ShareStatusSettinglAct;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** J37 publishing a share through KfService (J72) and J38 adding its location. */
public class ContentJobsShareTest extends ContentJobsBase {

    /** Opens the compose screen as the Friends tab does, with one picked photo. */
    private ShareContentAct compose(String tag) throws Exception {
        // The app is launched first, before logging in and opening the compose screen.
        launch(null);
        Activity from = logIn("13800000001", "123456");
        ActivityNavigator.openShareContent(from, tag);
        ShareContentAct share = next(from, ShareContentAct.class);
        // The compose screen opens the image picker for a result as soon as it starts; this
        // request is answered below.
        IntentForResult picker = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(KfImagesPickerAct.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(Environment.getExternalStorageDirectory(), "p1.jpg");
        // A small file of a few bytes is written to external storage so the picked image has a
        // real path.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        }
        ImageItem image = new ImageItem();
        image.setUri(photo.getPath());
        ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
        picked.add(image);
        // The picker's answer is a list of `ImageItem`s under `selected_images`, here holding one.
        shadowOf(share).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("selected_images", picked));
        settle();
        return share;
    }

    @Test
    public void j37PublishShareThroughKfService() throws Exception {
        ShareContentAct share = compose(null);
        // 2001 characters is one over the 2000 limit. Publishing is refused with the toast, and no
        // share is saved for posting.
        type(share, R.id.et_content, new String(new char[2001]).replace('\0', 'x'));
        clickTitleRight(share);
        assertEquals("最多只能输入2000个字符", toast());
        assertNull(LocalStore.getLocalShare());

        // who can see it: friends, through the app's own setting screen
        click(share, R.id.rl_add_privacy);
        ShareStatusSettinglAct status = next(share, ShareStatusSettinglAct.class);
        click(status, R.id.friend_status);
        click(status, R.id.title_bar_right_button);
        // The privacy screen's result is handed back to the compose screen, which saves the
        // friends-only choice.
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent,
                shadowOf(status).getResultCode(), shadowOf(status).getResultIntent());

        type(share, R.id.et_content, "Picnic in the park");
        clickTitleRight(share);
        assertTrue(share.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        Intent svc = shadowOf(app).getNextStartedService();
        assertEquals(KfService.class.getName(), svc.getComponent().getClassName());
        // The started service is recorded but not run, so it is built from the recorded intent and
        // given a start command. The saved local share is cleared once it has been posted.
        Robolectric.buildService(KfService.class, svc).create().startCommand(0, 1);
        waitFor("share posted", () -> LocalStore.getLocalShare() == null);

        List<Map> mine = list(api("user/shares", "count", "10"));
        Map posted = mine.get(0);
        assertEquals("Picnic in the park", posted.get("content"));
        assertEquals("friend", posted.get("privacy"));
        // The post is read back through the API: the user's newest share holds the text, the
        // friends privacy and an uploaded image path. It also heads the following feed.
        assertTrue(String.valueOf(posted.get("imageUrl")).startsWith("up/content/"));
        List<Map> feed = (List<Map>) data(api("content/newAttention", "count", "10")).get("travels");
        assertEquals(posted.get("cid"), feed.get(0).get("cid"));
    }

    @Test
    public void j37NoImageAsksForOne() throws Exception {
        Activity from = logIn("13800000001", "123456");
        ActivityNavigator.openShareContent(from, null);
        ShareContentAct share = next(from, ShareContentAct.class);
        // The picker request made on start is consumed, so the next one seen is the one made after
        // publishing without an image.
        shadowOf(share).getNextStartedActivityForResult();
        clickTitleRight(share);
        assertEquals("请选择至少一张图片", toast());
        assertEquals(KfImagesPickerAct.class.getName(),
                shadowOf(share).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void j37CancelledPickerKeepsTheDraft() throws Exception {
        ShareContentAct share = compose(null);
        type(share, R.id.et_content, "Picnic in the park");
        // Drains every pending for-result start, leaving only the one the grid tap below makes.
        while (shadowOf(share).getNextStartedActivityForResult() != null) {
        }
        GridView grid = (GridView) share.findViewById(R.id.gv_image);
        // The grid's last item is the add-image cell, and clicking it reopens the picker.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        IntentForResult picker = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(KfImagesPickerAct.class.getName(), picker.intent.getComponent().getClassName());
        // A cancelled picker with no data leaves the compose screen open and the typed text in
        // place.
        shadowOf(share).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertFalse(share.isFinishing());
        assertEquals("Picnic in the park", ((android.widget.TextView) share.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void j38AddLocationReturnsChosenPlace() throws Exception {
        ShareContentAct share = compose(null);
        click(share, R.id.rl_add_location);
        IntentForResult req = shadowOf(share).getNextStartedActivityForResult();
        AddLocationAct add = start(AddLocationAct.class, req.intent);
        ListView places = (ListView) add.findViewById(R.id.lcv_act_add_location_result);
        waitFor("places", () -> places.getAdapter() != null);
        // no location, the current area, then the stand-in's places
        assertEquals(4, places.getAdapter().getCount());
        Location chosen = (Location) places.getAdapter().getItem(2);
        assertEquals("天安门", chosen.getCity());
        shadowOf(places).populateItems();
        // Clicking a place ends the location screen with its result. That result, handed back,
        // shows the place's city on the compose screen.
        places.getChildAt(2).performClick();
        assertTrue(add.isFinishing());
        shadowOf(share).receiveResult(req.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals("天安门", ((android.widget.TextView) share.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void j38NoPlaceFound() throws Exception {
        // An empty `qjy.location.pois` property makes the place search return nothing. The screen
        // then shows the not-found toast and sets no adapter.
        System.setProperty("qjy.location.pois", "");
        try {
            AddLocationAct add = start(AddLocationAct.class, new Intent());
            assertEquals("抱歉，未能找到结果", toast());
            assertNull(((ListView) add.findViewById(R.id.lcv_act_add_location_result)).getAdapter());
        } finally {
            // The property is cleared in `finally` so later tests get places again, even when an
            // assertion above fails.
            System.clearProperty("qjy.location.pois");
        }
    }
}
