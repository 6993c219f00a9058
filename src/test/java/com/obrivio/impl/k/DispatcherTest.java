/*
 * Robolectric tests that hand responses built from h and h.a items to a.a, then check the
 * notifications posted, the rows list of com.obrivio.impl.i.b.a and the value in
 * com.obrivio.impl.f.h.last. Those holders and the fields reached through d.a(context).a() are
 * reset before each test so nothing carries over from the last one.
 */
package com.obrivio.impl.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;

import com.obrivio.impl.e.c;
import com.obrivio.impl.e.h;
import com.obrivio.impl.e_2;
import com.obrivio.impl.j.d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/**
 * The dispatcher a walking an ad response's notification items.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        d.a(context).a().c = false;
        d.a(context).a().g.clear();
        com.obrivio.impl.i.b.a.a(context).rows.clear();
        com.obrivio.impl.f.h.last = null;
    }

    private static h response(int... kinds) {
        h response = new h();
        // Item i is tagged with i in every string, so response(1, 2, 1) yields items 0 to 2 whose
        // keys are key0 to key2 and whose kinds are 1, 2, 1.
        for (int i = 0; i < kinds.length; i++) {
            h.a item = new h.a();
            item.a = new c();
            item.a.a = "ad" + i;
            item.a.e = "key" + i;
            item.a.b = "App " + i;
            item.c = kinds[i];
            item.f = "Title " + i;
            item.g = "Text " + i;
            response.g.add(item);
        }
        return response;
    }

    private List<Notification> notificationsAfterDispatch() throws InterruptedException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits 500 ms of real time before reading, which the tests rely on for posting to have
        // finished.
        Thread.sleep(500);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void itemsOfKindOneEachPostANotification() throws Exception {
        a.a(context, response(1, 2, 1));
        List<Notification> posted = notificationsAfterDispatch();
        // Of kinds 1, 2, 1 only items 0 and 2 post, and in response order.
        assertEquals(2, posted.size());
        assertEquals("Title 0", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text 2", posted.get(1).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theItemWithTheGivenIdIsKeptAndFiresForced() throws Exception {
        // With key1 given, only item 1 is recorded: one row carrying key1, ad1 and e_2.sb, and
        // h.last with a_4 set and b equal to 4.
        a.a(context, response(2, 3), false, "key1");
        assertEquals(1, notificationsAfterDispatch().size());
        List<ContentValues> rows = com.obrivio.impl.i.b.a.a(context).rows;
        assertEquals(1, rows.size());
        assertEquals("key1", rows.get(0).getAsString(com.obrivio.impl.i.b.c.c));
        assertEquals("ad1", rows.get(0).getAsString(com.obrivio.impl.i.b.c.d));
        assertEquals(e_2.sb, rows.get(0).getAsString(com.obrivio.impl.i.b.c.j));
        assertTrue(com.obrivio.impl.f.h.last.a_4);
        assertEquals(4, com.obrivio.impl.f.h.last.b);
    }

    @Test
    public void kindFourWithTheGivenIdTakesTheOrdinaryPath() throws Exception {
        a.a(context, response(4), false, "key0");
        assertEquals(0, notificationsAfterDispatch().size());
        assertTrue(com.obrivio.impl.i.b.a.a(context).rows.isEmpty());
    }

    @Test
    public void nothingIsDispatchedInsideAPauseRange() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        d.a(context).a().c = true;
        // At hour 10 this adds 11, e_2.jv, 12, a range that starts after the current hour, so the
        // single item still posts.
        d.a(context).a().g.add((hour + 1) % 24 + e_2.jv + ((hour + 1) % 24 + 1));
        a.a(context, response(1));
        assertEquals(1, notificationsAfterDispatch().size());

        // Now a range starts at the current hour. The manager still holds the earlier
        // notification, so a count of 1 means neither new item posted.
        d.a(context).a().g.add(hour + e_2.jv + (hour + 1));
        a.a(context, response(1, 1));
        assertEquals(1, notificationsAfterDispatch().size());
    }
}
