package utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Reads whether the user allows this app's notifications in the system settings.
 */
public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
