/*
 * Checks the notice receiver against the notices it reads from the app's shared preferences: a
 * count under NoticeMaxCnt, a title, message and hour:minute:second time for each numbered notice,
 * and a Create stamp. Each test fills those preferences, calls onReceive directly with an empty
 * Intent, then reads what the shadow NotificationManager holds.
 */
package com.jallenia.zoo.pushserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jallenia.zoo.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE. The file is named after the package, and it is the store
     * these tests fill for the receiver.
     */
    private final SharedPreferences notices = app.getSharedPreferences(app.getPackageName(), 0);

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aDueNoticeIsPostedOnceADayAndOpensTheGame() {
        // With a Create stamp already stored, notice 1 at 0:0:0 is due whatever the time of day.
        // Notice 2 at 23:59:59 is meant not to be due yet.
        notices.edit().putInt("NoticeMaxCnt", 2).putString("Create", "2000:0:1:0:0:0")
                .putString("NoticeTitle1", "Feeding time").putString("NoticeMsg1", "The animals are hungry").putString("NoticeTime1", "0:0:0")
                .putString("NoticeTitle2", "Night walk").putString("NoticeMsg2", "Not yet").putString("NoticeTime2", "23:59:59")
                .commit();
        // It receives twice but posts only one notification, because a notice already posted today
        // is not posted again.
        new TimerReceiver().onReceive(app, new Intent());
        new TimerReceiver().onReceive(app, new Intent());

        assertEquals(1, posted().size());
        Notification notice = posted().get(0);
        assertEquals("Feeding time", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The animals are hungry", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent opens StartActivity, so tapping the notice starts the game.
        assertEquals(StartActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNoticeDueBeforeTheFirstRunIsSkipped() {
        // No Create stamp is stored here. The receiver writes one on this run, and notice 1 falls
        // before that first run, so it is skipped.
        notices.edit().putInt("NoticeMaxCnt", 1)
                .putString("NoticeTitle1", "Feeding time").putString("NoticeMsg1", "The animals are hungry").putString("NoticeTime1", "0:0:0")
                .commit();
        new TimerReceiver().onReceive(app, new Intent());

        assertNotNull(notices.getString("Create", null));
        assertTrue(posted().isEmpty());
    }
}
