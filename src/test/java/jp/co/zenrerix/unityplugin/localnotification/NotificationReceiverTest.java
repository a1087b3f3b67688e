/*
 * Robolectric tests that deliver broadcasts to NotificationReceiver and inspect the resulting
 * shadow NotificationManager. Each test builds an intent, passes it through send(), and asserts on
 * what was posted: the title, text, icons and tap target of a notification with an explicit id,
 * and how two broadcasts without an id resolve to a single entry at id 0.
 */
package jp.co.zenrerix.unityplugin.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import jp.co.zenrerix.antares.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Always adds "appname" as "Antares", which the title assertion depends on.
     */
    private ShadowNotificationManager send(Intent intent) {
        context.sendBroadcast(intent.putExtra("appname", "Antares"));
        // sendBroadcast only queues delivery on the main looper, so without idling the receiver
        // would not have run and nothing would be posted.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void postsNotificationThatOpensTheGame() {
        Intent alarm = new Intent(context, NotificationReceiver.class).putExtra("notification_id", 7);
        Notification n = send(alarm.putExtra("message", "Stamina full")).getNotification(7);
        assertEquals("Antares", shadowOf(n).getContentTitle().toString());
        assertEquals("Stamina full", shadowOf(n).getContentText().toString());
        assertEquals(R.drawable.ic_stat_notlfy, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        // A tap must open the UnityPlayer activity, so this checks the component class of the
        // intent saved in the content PendingIntent.
        assertEquals(UnityPlayer.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void broadcastWithoutIdReplacesNotificationZero() {
        send(new Intent(context, NotificationReceiver.class).putExtra("message", "first"));
        ShadowNotificationManager posted = send(new Intent(context, NotificationReceiver.class).putExtra("message", "second"));
        // Neither broadcast carries "notification_id", so both post under id 0, and a single entry
        // holding "second" shows the later one replaced the earlier.
        assertEquals(1, posted.size());
        assertEquals("second", shadowOf(posted.getNotification(0)).getContentText().toString());
    }
}
