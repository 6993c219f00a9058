/*
 * Decides whether to handle a response now and, if so, handles it on a new thread. The static
 * entry point reads cfg from d; when cfg.c is set and the current hour falls in a range from
 * cfg.g, nothing runs. Otherwise run walks response.g and, for each entry, either forwards its
 * fields to com.obrivio.impl.f.h.a or writes a ContentValues row and calls c() on a new f.h.
 */
package com.obrivio.impl.k;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.obrivio.impl.e.b;
import com.obrivio.impl.e.h;
import com.obrivio.impl.e_2;
import com.obrivio.impl.i.b.c;
import com.obrivio.impl.j.d;

import java.util.Calendar;
import java.util.List;

public final class a implements Runnable {

    private Context context;

    private h response;

    private boolean force;

    private String id;

    private a(Context appContext, h response, boolean force, String id) {
        this.context = appContext;
        this.response = response;
        this.force = force;
        this.id = id;
    }

    /**
     * Builds a b from the entry's a.a, a.e, a.b, f and g and passes it on with a null third
     * argument; force arrives here as isTest.
     */
    private static void a(Context context, h.a notify, boolean isTest) {
        b notifyInfo = new b(notify.a.a, notify.a.e, notify.a.b, notify.f, notify.g);
        com.obrivio.impl.f.h.a(context, notifyInfo, null, isTest);
    }

    /**
     * With force false and no id, run always takes its first branch and never writes values.
     */
    public static void a(Context context, h adResponse) {
        a(context, adResponse, false, null);
    }

    public static void a(Context context, h adResponse, boolean force, String id) {
        d instance = d.a(context);
        boolean pauseNotify = false;
        com.obrivio.impl.j.b cfg = instance.a();
        if (cfg.c) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // each entry is a "start<sep>end" hour range in which notifications are paused
            for (Object range : cfg.g) {
                String[] split = ((String) range).split(e_2.jv);
                int start = Integer.valueOf(split[0]);
                int end = Integer.valueOf(split[1]);
                // For example, at 14:30 a range of 9 to 17 pauses, because 14 is in [9, 17); at
                // 17:00 it would not pause, since the end hour is exclusive. A part that isn't a
                // number makes Integer.valueOf throw to the caller.
                if (hour >= start && hour < end) {
                    pauseNotify = true;
                    break;
                }
            }
        }

        // When paused, the call just returns; the response is dropped, not queued.
        if (!pauseNotify) {
            new Thread(new a(context, adResponse, force, id)).start();
            return;
        }
    }

    @Override
    public final void run() {
        if (response != null && response.g != null) {
            for (h.a notify : (List<h.a>) response.g) {
                if (notify.a != null) {
                    // The first branch is taken when no id is given, when id differs from a.e, or
                    // when c is 4, and there only entries with c equal to 1 are forwarded. The
                    // else branch therefore means that id matches a.e and c is not 4.
                    if (TextUtils.isEmpty(id) || !id.equals(notify.a.e) || notify.c == 4) {
                        if (notify.c == 1) {
                            switch (notify.h) {
                                case 1:
                                    a(context, notify, force);
                                    break;
                                default:
                                    a(context, notify, force);
                            }
                        }
                    } else {
                        ContentValues values = new ContentValues();
                        values.put(c.c, id);
                        values.put(c.d, notify.a.a);
                        values.put(c.j, e_2.sb);
                        com.obrivio.impl.i.b.a.a(this.context).a(values);
                        com.obrivio.impl.f.h event = new com.obrivio.impl.f.h(this.context, new b(notify.a.a, notify.a.e, notify.a.b, notify.f, notify.g), null, this.force);
                        event.a_4 = true;
                        event.b = 4;
                        event.c();
                    }
                }
            }
        }
    }
}
