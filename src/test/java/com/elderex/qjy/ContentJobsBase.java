package com.elderex.qjy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.elderex.qjy.data.LocalStore;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import net.melbevia.utils.ClickThrottle;

import org.codehaus.jackson.map.ObjectMapper;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Shared set-up of the content job tests (issue 14): reading the stand-in's state as the app's user. */
public abstract class ContentJobsBase extends AppTestBase {

    /** Posts one isc/json method to the stand-in with the logged-in user's token; returns the reply. */
    protected Map api(String method, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/isc/json/" + method).openConnection();
        c.setDoOutput(true);
        if (LocalStore.getToken2() != null) {
            c.setRequestProperty("token", LocalStore.getToken2());
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new ObjectMapper().readValue(in, Map.class);
        }
    }

    protected static Map data(Map reply) {
        assertEquals(String.valueOf(reply.get("msg")), "0000", reply.get("code"));
        return (Map) reply.get("data");
    }

    @SuppressWarnings("unchecked")
    protected static List<Map> list(Map reply) {
        assertEquals(String.valueOf(reply.get("msg")), "0000", reply.get("code"));
        return (List<Map>) reply.get("data");
    }

    /** The stand-in's table, read in place. */
    @SuppressWarnings("unchecked")
    protected List<Map> rows(String table) {
        return server.rows(table);
    }

    protected Map row(String table, String key, Object value) {
        for (Map m : rows(table)) {
            if (value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    /** Taps a view as a user does, well after the last tap (the app's ClickThrottle drops taps within 800 ms). */
    protected static void tap(View v) throws Exception {
        userPauses();
        v.performClick();
    }

    /** The content view of the popup the app showed last. */
    protected static View popup() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks the shown title bar's right button. */
    protected static void clickTitleRight(Activity act) throws Exception {
        View v = act.findViewById(R.id.right_button);
        if (v == null || !v.isShown()) {
            v = act.findViewById(R.id.rightButton);
        }
        tap(v);
    }
}
