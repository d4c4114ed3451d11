/*
 * Tests the notification alarms of NotificationService. startAlarm schedules an AlarmManager
 * alarm. goOff fires the alarm's PendingIntent, expects that to start NotificationService, runs
 * that service with the started intent and waits until it stops itself, after which the test reads
 * what NotificationManager shows. It also checks that tapping a notification opens Jinhua with the
 * notification's type, that an empty or null message shows nothing, and that cancelling removes
 * both the alarm and the notification.
 */
package com.solnotec.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class NotificationTest extends JinhuaTestBase {
    /**
     * The test reads the scheduled alarms and shown notifications through the shadows of these
     * application-level services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Lets the alarm go off: its broadcast reaches NotificationReceiver, whose service then runs. */
    private NotificationService goOff(ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        lua(0);
        // The broadcast must lead to exactly this service being started next. A different
        // component means the receiver did not start it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // The service runs with start id 1 and may finish its work asynchronously, so the test
        // polls until it stops itself instead of checking at once.
        NotificationService service = Robolectric.buildService(NotificationService.class, started)
                .create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void alarmShowsTheNotificationWhoseTapOpensJinhuaWithItsType() throws Exception {
        // The time is taken before scheduling, which shows that the delay of 60 is in seconds:
        // with before = 1000 the trigger must be at least 61000.
        long before = System.currentTimeMillis();
        NotificationService.startAlarm(7, 60, "", "Your bonus is ready");
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 60000);

        goOff(alarm);
        // The notification id is the alarm id. An empty title falls back to "Teen Patti", whereas
        // a given title such as "Table" is kept.
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("Teen Patti", shadowOf(shown).getContentTitle());
        assertEquals("Your bonus is ready", shadowOf(shown).getContentText());
        assertEquals(com.solnotec.jinhua.ind.ninegame.R.drawable.icon, shown.getSmallIcon().getResId());

        // The tap intent saved in the content PendingIntent is used to start Jinhua. The alarm id
        // then comes back as the type string "7", and a listener registered afterwards receives it
        // as "notification:7".
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(Jinhua.class, tap).setup();
        assertEquals("7", Helper.getNotificationType());
        FbBridge.addListenerFunc(91);
        assertEquals(Collections.singletonList("notification:7"), lua(91));
    }

    @Test
    public void emptyMessageShowsNothingAndCancelRemovesAlarmAndNotification() throws Exception {
        // An empty message and a null message each still start the service and let it stop, but
        // post no notification.
        NotificationService.startAlarm(8, 30, "Table", "");
        goOff(shadowOf(alarms).getNextScheduledAlarm());
        assertNull(shadowOf(notifications).getNotification(8));
        NotificationService.startAlarm(10, 30, "Table", null);
        goOff(shadowOf(alarms).getNextScheduledAlarm());
        assertNull(shadowOf(notifications).getNotification(10));

        NotificationService.startAlarm(9, 30, "Table", "Your turn");
        goOff(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals("Table", shadowOf(shadowOf(notifications).getNotification(9)).getContentTitle());
        // cancelAlarm clears both the shown notification and the scheduled alarm.
        NotificationService.cancelAlarm(9);
        assertNull(shadowOf(notifications).getNotification(9));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aSecondAlarmWhileTheFirstIsShownIsShownToo() throws Exception {
        // These are service intents, not AlarmManager alarms. They give ids 11 and 12, both titled
        // "Table", with texts "Turn 0" and "Turn 1".
        Intent[] alarms = new Intent[2];
        for (int i = 0; i < 2; i++) {
            alarms[i] = new Intent(app, NotificationService.class).putExtra("alarm_id", 11 + i)
                    .putExtra("alarm_title", "Table").putExtra("alarm_msg", "Turn " + i);
        }
        // Both commands reach the same service instance with start ids 1 and 2. The wait requires
        // both notifications, so the second must not be dropped while the first is shown.
        NotificationService service = Robolectric.buildService(NotificationService.class, alarms[0])
                .create().startCommand(0, 1).withIntent(alarms[1]).startCommand(0, 2).get();
        await(() -> shadowOf(service).isStoppedBySelf() && shadowOf(notifications).size() == 2);
        assertEquals("Turn 1", shadowOf(shadowOf(notifications).getNotification(12)).getContentText());
    }
}
