/*
 * Background service that publishes the locally stored share draft. Each start reloads the draft
 * and, when the network is up, runs ImageUploadTask. The task's handler calls publishPost with the
 * uploaded image key, and ShareResponseHandler ends the flow. draft and httpClient are
 * package-level state shared with those helpers, and draft is nulled on success or destroy. A
 * RefreshEvent dismisses progress and cancels the requests this service posted.
 */
package com.elderex.qjy.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elderex.qjy.common.event.RefreshEvent;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.Location;
import com.elderex.qjy.data.ShareInfo;
import com.elderex.qjy.data.req.ShareContent;

import java.io.File;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.melbevia.handler.RequestDispatcher;
import net.melbevia.utils.NetworkUtils;

public class KfService extends Service {
    /**
     * Set on each start command, read by the helper classes, and nulled on share success or
     * onDestroy.
     */
    ShareInfo draft;

    /**
     * Built in onCreate; every request is posted with this service as context, so
     * onEventMainThread can cancel them together.
     */
    RequestDispatcher httpClient;

    /**
     * Deletes each file in the upload temp directory not found in files; e.g. temp holding a, b, c
     * with files [a] keeps only a. Matching uses File.equals on paths, so kept paths must be
     * written as listFiles returns them.
     */
    void deleteUnusedImages(List<File> files) {
        File tempDirectory = new File(StorageDirs.selectStorage().getUploadTempDir());
        File [] fileList = tempDirectory.listFiles();
        for (File file: fileList) {
            if (!files.contains(file)) {
                file.delete();
            }
        }
    }

    /**
     * Builds the share request from the draft plus the uploaded image key and posts it; with no
     * draft it returns without dismissing progress.
     */
    void publishPost(String cloudUrl) {
        if (draft != null) {
            ShareContent reqContent = new ShareContent();
            reqContent.setContent(draft.getTitle());
            reqContent.setTags(draft.getLink());
            reqContent.setImageUrl(cloudUrl);
            Location location = draft.getLocation();
            if (location != null) {
                reqContent.setCity(location.getCity());
                reqContent.setName(location.getName());
                reqContent.setAddress(location.getAddress());
                reqContent.setLatitude(String.valueOf(location.getLatitude()));
                reqContent.setLongitude(String.valueOf(location.getLongitude()));
            }
            // The draft timestamp is shifted by LocalStore.getDiffTime() before sending.
            reqContent.setPublish(draft.getTimestamp() + LocalStore.getDiffTime());
            int actId = draft.getMaxCount();
            // Set only when positive, so 0 or a negative value leaves the activity id out of the
            // request.
            if (actId > 0) {
                reqContent.setActivityId(actId);
            }
            reqContent.setPrivacy(draft.getRemark());

            // post to the server
            httpClient.setHeaders(reqContent.getHeader());
            httpClient.post(this, reqContent.getReqUrl(),
                    reqContent.getReqParams(), new ShareResponseHandler(this));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here so it exists before any start command runs the upload task that uses it.
        httpClient = new RequestDispatcher(this.getApplicationContext());
        httpClient.setTimeout(600000);
        // Lets onEventMainThread receive RefreshEvent; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // With draft null, a late upload reply fails its draft check instead of publishing.
        draft = null;
    }

    /**
     * EventBus calls this on the main thread; cancelling by this context stops both the upload and
     * the share post.
     */
    public void onEventMainThread(RefreshEvent event) {
        AppHelper.dismissProgress();
        if (httpClient != null) {
            httpClient.cancelRequests(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reloaded on every start, so a second start replaces the draft a first upload is still
        // using.
        draft = LocalStore.getLocalShare();
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            AppHelper.dismissProgress();
            AppHelper.showErrorDefault(getApplicationContext());
        }
        else {
            // The empty String array becomes the params seen by doInBackground.
            new ImageUploadTask(this).execute(new String[0]);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
