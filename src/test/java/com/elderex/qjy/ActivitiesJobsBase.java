package com.elderex.qjy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.widget.RefreshListView;
import com.elderex.qjy.controller.ActivityDetailAct;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.melbevia.utils.ClickThrottle;


import stubserver.StubServer;

/** What the activity and booking job tests share: taps, rows, opened Acts and the stand-in's store. */
public abstract class ActivitiesJobsBase extends AppTestBase {

    /** Rows of one table of the stand-in server's store. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<Map> rows(StubServer server, String table) {
        return server.rows(table);
    }

    /** Taps a view as a user does, well after the last tap (the app's ClickThrottle drops taps within 800 ms). */
    static void tap(View v) throws Exception {
        userPauses();
        v.performClick();
    }

    /** The Act {@code from} started last of the given class, started as the app starts it. */
    <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent last = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                last = i;
            }
        }
        assertTrue("no " + type.getSimpleName() + " started", last != null);
        return start(type, last);
    }

    /** A pull on a pull-to-refresh list, as the list reports a finished drag to its listener. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(PullToRefreshBase plv) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener) f.get(plv)).onRefresh(plv);
    }

    /** A list page's load-more, as its RefreshListView starts it when a drag reaches the end. */
    static void loadMore(RefreshListView rlv) throws Exception {
        java.lang.reflect.Method m = RefreshListView.class.getDeclaredMethod("loadMore");
        m.setAccessible(true);
        m.invoke(rlv);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row i of a list (headers not counted), as its adapter makes it. */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    static int rowCount(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    ActivityDetailAct detail(Activity from, int activityId) {
        ActivityNavigator.openActivityDetailSimple(from, activityId);
        return opened(from, ActivityDetailAct.class);
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
