package com.download.sdk;

import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;

import com.download.sdk.common.FileDownloadService;
import com.elderex.qjy.common.session.StorageDirs;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/**
 * A slow in-test file server (GET /apk/app.apk, with Range) for pausing a download part way, and the set-up the
 * download and upgrade tests share.
 */
final class TestServer {

    final HttpServer server;
    final byte[] apk = new byte[200 * 1024];
    /** Range headers of the apk requests, "null" for a plain GET */
    final CopyOnWriteArrayList<String> ranges = new CopyOnWriteArrayList<String>();

    TestServer() throws IOException {
        new Random(7).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/apk/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = from; i < apk.length; i += 8192) {
                    out.write(apk, i, Math.min(8192, apk.length - i));
                    out.flush();
                    Thread.sleep(60);
                }
            } catch (IOException | InterruptedException e) {
                // the client went away (the file info request, a pause)
            }
            ex.close();
        });
        server.start();
    }

    String apkUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/apk/app.apk";
    }

    void stop() {
        server.stop(0);
    }

    /**
     * KfApp.initCore once more with the storage mounted (Robolectric starts KfApp with none, so its download
     * directory is null), and FileDownloadService made bindable.
     */
    static FileDownloadService setUpDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        StorageDirs.setInstance(new StorageDirs(app));
        FileDownloadManager.init(app, StorageDirs.selectStorage().getCacheDir(), false);
        FileDownloadService service = Robolectric.setupService(FileDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.class),
                service.onBind(null));
        return service;
    }

    /** Sets a field of the stand-in server's upgrade answer (data.json "upgrade"). */
    @SuppressWarnings("unchecked")
    static void setUpgrade(StubServer stub, String key, String value) throws Exception {
        Field apiField = StubServer.class.getDeclaredField("api");
        apiField.setAccessible(true);
        Object api = apiField.get(stub);
        Field upgradeField = api.getClass().getDeclaredField("upgrade");
        upgradeField.setAccessible(true);
        ((Map<String, Object>) upgradeField.get(api)).put(key, value);
    }

    /** Runs the main looper until the condition gives a non-null, non-false value (10 s at most). */
    static <T> T await(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
