/*
 * Runs pages of the app under Robolectric against an HttpServer that the test starts on a free
 * port before each test and stops after it. The server records each request as path, "?" and body
 * into calls, and answers with whatever reply and status hold at that moment. Answers reach
 * TestPage's onResult and onError, which append {id, payload, thread} to TestAct.results. await
 * polls that list while letting the main looper run. Two tests need no server: one for the cache
 * folder and one for the binding of view fields and click handlers.
 */
package net.melbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elderex.qjy.controller.LoginAct;
import com.elderex.qjy.controller.MainAct;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.AddComment;
import com.elderex.qjy.data.req.Login;
import com.elderex.qjy.data.res.User;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import net.melbevia.cache.ACache;
import net.melbevia.http.request.BaseRequest;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.inject.HttpRequest;
import net.melbevia.request.type.CacheMode;
import net.melbevia.request.type.HttpMethod;
import net.tsz.afinal.annotation.view.ViewInject;

import org.codehaus.jackson.type.TypeReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page's request goes through AbsActivity, RequestManager and RequestDispatcher to a small
 * server on 127.0.0.1 (pointed at with qjy.server) and comes back as onResult/onError on the
 * main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRoundTripTest {
    /**
     * Created fresh in startServer and stopped in stopServer, so no test sees another's requests.
     */
    private HttpServer server;
    /**
     * Filled by the server's handler thread and read by the tests; each entry looks like
     * "/isc/json/user/login?" followed by the raw form body.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Volatile because the test thread overwrites it before sending and the handler thread reads
     * it when answering; the default is code 0000 with an empty data object.
     */
    private volatile String reply = "{\"code\":\"0000\",\"msg\":\"\",\"data\":{}}";
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every path, so any endpoint the app calls gets the same reply.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (calls) {
                calls.add(exchange.getRequestURI().getPath() + "?" + body);
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The reply is compressed only when the request carries a header named gzip with the
            // value "true"; otherwise the plain UTF-8 bytes go out.
            if ("true".equals(exchange.getRequestHeaders().getFirst("gzip"))) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                    gz.write(out);
                }
                out = zipped.toByteArray();
            }
            // The length sent is that of the bytes actually written, so after gzip it is the
            // compressed size; none of the replies here are empty, so the length is never 0, which
            // HttpServer would treat as chunked.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Set only after start(), when getAddress() reports the port that was really bound.
        System.setProperty("qjy.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Cleared so that later tests do not keep pointing at a server that has been stopped.
        System.clearProperty("qjy.server");
        server.stop(0);
    }

    @Test
    public void loginActSavesTheUserTheServerSends() {
        reply = "{\"code\":\"0000\",\"msg\":\"\",\"data\":{\"id\":5,\"nickname\":\"Ann\",\"token\":\"t5\"}}";
        LoginAct act = Robolectric.buildActivity(LoginAct.class).setup().get();
        Login login = new Login();
        login.setAccount("13800000001");
        login.setPassword("secret");

        // true means the id was accepted; unregisteredIdIsNotSent shows that false comes back for
        // an id no request was registered under.
        assertTrue(act.sendRequest(3, login, null));
        // Waits up to 500 rounds of about 10 ms each for LoginAct to start another activity; peek
        // leaves the intent in place, so getNextStartedActivity below still finds it.
        for (int i = 0; i < 500 && shadowOf(act).peekNextStartedActivity() == null; i++) {
            idleAndWait();
        }

        assertEquals(5, LocalStore.getCurrentUser().getId());
        assertEquals("Ann", LocalStore.getCurrentUser().getNickname());
        assertEquals(MainAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        String call = calls.get(0);
        assertTrue(call, call.startsWith("/isc/json/user/login?"));
        assertTrue(call, call.contains("account=13800000001") && call.contains("password=secret"));
    }

    @Test
    public void serverErrorCodeComesBackAsError() {
        reply = "{\"code\":\"1001\",\"msg\":\"no such share\"}";
        TestAct act = Robolectric.buildActivity(TestAct.class).setup().get();

        // Id 30 is registered in TestAct.initData with a DataResponse<Object> type.
        assertTrue(act.sendRequest(30, new AddComment(), null));
        Object[] r = await(act, 30);

        ErrorBean error = (ErrorBean) r[1];
        assertEquals("1001", error.getCode());
        assertEquals("no such share", error.getMessage());
        // r[2] is the thread that ran onError, and it must be the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), r[2]);
    }

    @Test
    public void failureWithoutNetworkIs05() {
        // The 503 is what a request gets if it does reach the server; the assertion checks only
        // the code 05 reported while there is no active network.
        status = 503;
        TestAct act = Robolectric.buildActivity(TestAct.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo is how Robolectric's ConnectivityManager reports that there is
        // no network.
        shadowOf(cm).setActiveNetworkInfo(null);

        act.sendRequest(30, new AddComment(), null);

        assertEquals("05", ((ErrorBean) await(act, 30)[1]).getCode());
    }

    @Test
    public void cachedRequestIsAnsweredFromCacheTheSecondTime() {
        reply = "{\"code\":\"0000\",\"msg\":\"\",\"data\":{\"id\":7}}";
        TestAct act = Robolectric.buildActivity(TestAct.class).setup().get();

        act.sendRequest(40, new CachedUser(), null);
        User first = (User) ((DataResponse) await(act, 40)[1]).getData();
        // Cleared so that the second await finds the second answer rather than the entry left from
        // the first request.
        act.results.clear();
        act.sendRequest(40, new CachedUser(), null);

        User second = (User) ((DataResponse) await(act, 40)[1]).getData();
        assertEquals(7, second.getId());
        // The same object plus a single server call means the second answer was served from
        // memory, without a new request and without parsing again.
        assertSame(first, second);
        assertEquals(1, calls.size());
    }

    @Test
    public void storingAKeyAgainKeepsItsNewValue() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rewrite");
        ACache cache = ACache.getInstance(dir, 1000, Integer.MAX_VALUE);
        Thread.sleep(300); // the limiter counts the empty folder on a thread of its own
        // Two 600-byte puts under one key total 1200 bytes written, more than the 1000 passed to
        // getInstance; the assertion requires the key to still read back after that.
        cache.putBytes("k", new byte[600]);
        cache.putBytes("k", new byte[600]);
        assertNotNull(cache.getBytes("k"));
    }

    @Test
    public void unregisteredIdIsNotSent() {
        TestAct act = Robolectric.buildActivity(TestAct.class).setup().get();
        // Id 77 is not registered in TestAct, so nothing may reach the server.
        assertTrue(!act.sendRequest(77, new AddComment(), null));
        assertEquals(0, calls.size());
    }

    @Test
    public void intentAndArgumentsArriveAsLocalResults() {
        Intent intent = new Intent().putExtra("k", "v");
        TestAct act = Robolectric.buildActivity(TestAct.class, intent).setup().get();
        // The first entry comes from afterCreate's request(999, intent), which is answered without
        // any server call and carries the very Intent the activity was built with.
        Object[] r999 = act.results.get(0);
        assertEquals(999, r999[0]);
        assertSame(act.getIntent(), ((DataResponse) r999[1]).getData());
        assertEquals(0, calls.size());

        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putInt("id", 9);
        fragment.setArguments(args);
        // commitNow runs the fragment's lifecycle at once, so the result for 911 is already the
        // last entry in results when this returns.
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Object[] r911 = act.results.get(act.results.size() - 1);
        assertEquals(911, r911[0]);
        assertSame(args, ((DataResponse) r911[1]).getData());
    }

    @Test
    public void viewInjectFieldAndClickHandlerAreBound() {
        TestAct act = Robolectric.buildActivity(TestAct.class).setup().get();
        // baseView is the TestPage that createBaseView returned.
        TestPage page = (TestPage) act.baseView;
        assertNotNull(page.title);
        // One click must reach onTitleClick exactly once through the click name given in
        // @ViewInject.
        page.title.performClick();
        assertEquals(1, page.taps);
    }

    /**
     * Each round runs everything queued on the main looper, then sleeps 10 ms so background work
     * can move on; it returns the first entry with the id, or fails after 500 rounds.
     */
    private Object[] await(TestAct act, int id) {
        for (int i = 0; i < 500; i++) {
            idleAndWait();
            for (Object[] r : act.results) {
                // id is boxed to an Integer, so equals compares the value stored in r[0].
                if (r[0].equals(id)) {
                    return r;
                }
            }
        }
        throw new AssertionError("no answer for " + id);
    }

    private static void idleAndWait() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /** A request that asks for the memory cache; no request of the app does. */
    @HttpRequest(url = "http://api.example/isc/json/user", method = HttpMethod.POST, cacheMode = CacheMode.MEMORY)
    public static class CachedUser extends BaseRequest {
        private String uid = "7";

        @Override
        public String getReqUrl() {
            // Appends "/" and the method name, so the path ends in "/info".
            return super.getReqUrl() + "/" + getMethodName();
        }

        @Override
        public String getMethodName() {
            return "info";
        }

        @Override
        public java.util.HashMap<String, String> getHeader() {
            return null;
        }
    }

    public static class TestAct extends AbsActivity {
        /**
         * Entries from TestPage hold {requestId, payload, calling thread}; entries from
         * TestFragment hold only the first two.
         */
        final List<Object[]> results = new ArrayList<Object[]>();

        @Override
        protected BasePage createBaseView() {
            return new TestPage(this);
        }

        @Override
        protected void initData() {
            // The anonymous TypeReference subclasses keep the generic type at runtime, so id 30 is
            // parsed as DataResponse<Object> and id 40 as DataResponse<User>.
            registerRequest(new ActivityRequest(this, 30, new TypeReference<DataResponse<Object>>() {
            }));
            registerRequest(new ActivityRequest(this, 40, new TypeReference<DataResponse<User>>() {
            }));
        }

        @Override
        protected void afterCreate(Bundle savedInstanceState) {
            request(999, getIntent());
        }
    }

    static class TestPage extends BasePage {
        /**
         * Id 42 matches the id that getLayout gives its only TextView.
         */
        @ViewInject(id = 42, click = "onTitleClick")
        TextView title;
        int taps;

        TestPage(AbsActivity activity) {
            super(activity);
        }

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected View getLayout() {
            // The views are built in code: a FrameLayout whose single child is the TextView with
            // id 42.
            FrameLayout root = new FrameLayout(mActivity);
            TextView tv = new TextView(mActivity);
            tv.setId(42);
            root.addView(tv);
            return root;
        }

        void onTitleClick(View v) {
            taps++;
        }

        @Override
        protected void onResult(int requestId, DataResponse result) {
            ((TestAct) mActivity).results.add(new Object[] {requestId, result, Thread.currentThread()});
        }

        @Override
        protected void onError(int requestId, ErrorBean error) {
            ((TestAct) mActivity).results.add(new Object[] {requestId, error, Thread.currentThread()});
        }
    }

    public static class TestFragment extends AbsFragment {
        @Override
        protected FragmentView createBaseView() {
            return new FragmentView(this) {
                @Override
                protected int getLayoutId() {
                    return android.R.layout.simple_list_item_1;
                }

                @Override
                protected void onResult(int requestId, DataResponse result) {
                    ((TestAct) mActivity).results.add(new Object[] {requestId, result});
                }

                @Override
                protected void onError(int requestId, ErrorBean error) {
                }
            };
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void afterCreate(Bundle savedInstanceState) {
            request(911, getArguments());
        }
    }
}
