/*
 * Posts a local notification whenever this broadcast arrives, built from the id, message and app
 * name carried as intent extras, with a tap that reopens the app through its launcher intent.
 */
package jp.co.zenrerix.unityplugin.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.unity3d.player.UnityPlayer;

import jp.co.zenrerix.antares.R;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Defaults to 0 when the extra is absent, so such notifications all share one slot and
        // replace each other.
        int notificationID = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");

        // クリックしたときの起動アプリ
        Intent unityIntent = new Intent(context, UnityPlayer.class);
        unityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent, refreshed on each post; FLAG_IMMUTABLE is required on Android 12 and
        // later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // AndroidManifestからアイコンを取得
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package cannot be looked up, nothing is posted.
            return;
        }
        int appIcon = ai.icon;
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), appIcon);

        // Notificationの内容を設定
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ChannelID");
        builder.setContentTitle(intent.getStringExtra("appname"));
        builder.setContentText(message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, status bar icons render as a silhouette, so a dedicated drawable
            // is used instead of the app icon.
            builder.setSmallIcon(R.drawable.ic_stat_notlfy);
        } else {
            builder.setSmallIcon(appIcon);
        }
        builder.setLargeIcon(largeIcon);
        builder.setTicker(message);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with an id already showing updates that notification instead of adding
        // one.
        notificationManager.notify(notificationID, builder.build());
    }
}
