// Stand-in for the Obrivio ad SDK's notification event: posts an Android notification of its info.
package com.obrivio.impl.f;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.obrivio.impl.e.b;

public class h {
    private final Context context;
    private final b info;
    public boolean a_4;
    public int b;
    /** The event that fired last, for a test to read. */
    public static volatile h last;

    public h(Context context, b info, Object extra, boolean isTest) {
        this.context = context;
        this.info = info;
    }

    public static void a(Context context, b info, Object extra, boolean isTest) {
        new h(context, info, extra, isTest).c();
    }

    public void c() {
        last = this;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("ads", "Ads", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "ads");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle(info.f).setContentText(info.g);
        manager.notify(info.a.hashCode(), builder.build());
    }
}
