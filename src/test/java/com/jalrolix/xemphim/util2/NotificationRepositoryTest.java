/*
 * Robolectric tests of NotificationRepository against the app's own context. The first saves two
 * notifications for the stored user id, marks one read, then saves the same list again, and checks
 * that no rows are added and the read status survives. The second saves a keyword, a different
 * one, then the first again, and checks the history still holds two rows, newest first.
 */
package com.jalrolix.xemphim.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.network.dto.Notification;
import com.jalrolix.xemphim.network.dto.SuggestionHistoryRealm;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notifications and search history kept through the app's NotificationRepository on the store App opens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRepositoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A fetched list as the fetch callbacks prepare it: user id and notify id set. */
    private static List<Notification> fetched(long userId, String... notifyIds) {
        List<Notification> list = new ArrayList<>();
        for (String notifyId : notifyIds) {
            Notification notification = new Notification();
            notification.setUserId(userId);
            // The user id is appended to each notify id, so "100" for user 7 becomes "1007".
            // Building the same list twice therefore gives the same ids, which is what lets the
            // second save match the stored rows.
            notification.setNotifyId(notifyId + userId);
            list.add(notification);
        }
        return list;
    }

    @Test
    public void notificationsStoredThenMarkedReadStayReadWhenFetchedAgain() {
        long userId = AppPreferences.getUserId(context);
        NotificationRepository.saveNotifications(context, fetched(userId, "100", "200"), userId);
        assertEquals(2, NotificationRepository.countUnreadNotifications(context));

        Notification opened = NotificationRepository.queryNotificationsByUser(context, userId).get(0);
        // Marking one of the two rows read should drop the unread count from 2 to 1.
        assertTrue(NotificationRepository.markNotificationRead(context, opened));
        assertEquals(1, NotificationRepository.countUnreadNotifications(context));

        // Saving the same ids again must neither duplicate rows nor reset the status of the row
        // already read. Status 1 is the read value this test expects.
        NotificationRepository.saveNotifications(context, fetched(userId, "100", "200"), userId);
        assertEquals(2, NotificationRepository.queryNotificationsByUser(context, userId).size());
        assertEquals(1, NotificationRepository.countUnreadNotifications(context));
        assertEquals(1, NotificationRepository.findNotification(context, opened.getNotifyId()).getStatus());
    }

    @Test
    public void sameKeywordSavedTwiceKeepsOneRowWithTheNewestTime() throws Exception {
        NotificationRepository.saveSearchKeyword(context, "batman");
        long firstTime = NotificationRepository.getSearchHistory(context, 10).get(0).getTimeStamp();
        NotificationRepository.saveSearchKeyword(context, "joker");
        // The sleep gives the second "batman" save a strictly later timestamp than firstTime, so
        // the check below cannot fail on a shared millisecond.
        Thread.sleep(5);
        NotificationRepository.saveSearchKeyword(context, "batman");

        List<SuggestionHistoryRealm> history = NotificationRepository.getSearchHistory(context, 10);
        assertEquals(2, history.size());
        assertEquals("batman", history.get(0).getKeyword());
        // "batman" was saved again last, so it comes first but keeps its first id, 1. Its row is
        // updated in place, not replaced. These ids assume the history starts empty.
        assertEquals(1, history.get(0).getId());
        assertTrue(history.get(0).getTimeStamp() > firstTime);
        assertEquals(2, history.get(1).getId());
    }
}
