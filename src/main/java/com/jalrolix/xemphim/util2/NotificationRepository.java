package com.jalrolix.xemphim.util2;

import android.content.Context;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.Notification;
import com.jalrolix.xemphim.network.dto.NotificationDTO;
import com.jalrolix.xemphim.network.dto.SuggestionHistoryRealm;
import com.jalrolix.xemphim.util.AppPreferences;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * Static Realm access for notifications and search history. LOCK serialises only the two
 * markNotificationRead overloads.
 */
public class NotificationRepository {

    private static final String TAG = "com.jalrolix.xemphim.e.b.n";
    private final static Object LOCK = new Object();

    /**
     * Returns null instead of throwing so that getRealm can fall back to its own configuration.
     */
    private static Realm openRealm() {
        try {
            return Realm.getDefaultInstance();
        } catch (Exception e) {
            Logger2.logTaggedException(TAG, e.toString() + "", e);
            return null;
        }
    }

    /**
     * Fallback when no default instance can be opened: initialise Realm with the context and build
     * a configuration before opening an instance.
     */
    private static Realm getRealm(final Context context) {
        Realm rl = openRealm();
        if (rl == null) {
            Realm.init(context);
            RealmConfiguration.Builder config = new RealmConfiguration.Builder();
            config.name("DB_MAX5D_NAME");
            config.deleteRealmIfMigrationNeeded();
            rl = Realm.getInstance(config.build());
        }
        return rl;
    }

    /**
     * Keeps one history row per keyword. A keyword already stored only gets a fresh timestamp. A
     * new one gets the value read into maxId plus one, or 1 when that is null. For example, ids 1
     * to 4 give 5.
     */
    public static void saveSearchKeyword(final Context context, final String keyword) {

        getRealm(context).executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<SuggestionHistoryRealm> query = realm.where(SuggestionHistoryRealm.class);
                query.equalTo("keyword", keyword);
                SuggestionHistoryRealm existedItem = query.findFirst();

                if (existedItem == null) {
                    Number maxId = realm.where(SuggestionHistoryRealm.class).max("id");
                    int nextId = (maxId == null) ? 1 : maxId.intValue() + 1;
                    final SuggestionHistoryRealm searchHistoryItem =
                            new SuggestionHistoryRealm(nextId, keyword, System.currentTimeMillis());
                    realm.insertOrUpdate(searchHistoryItem);
                } else {
                    existedItem.setTimeStamp(System.currentTimeMillis());
                    realm.insertOrUpdate(existedItem);
                }
            }
        });

    }


    /**
     * A null or empty list writes nothing.
     */
    public static void saveNotifications(final Context context, final List<Notification> notifications, final long userId) {
        if (notifications == null || notifications.isEmpty()) {
            isNoNotificationForUser(userId);
            return;
        }

        // Must run before the write below, so each incoming notification carries the status
        // already stored for its id instead of the incoming one.
        updateNotificationStatuses(notifications);

        isNoNotificationForUser(userId);
        final Realm realm = getRealm(context);
        realm.beginTransaction();
        realm.insertOrUpdate(notifications);
        realm.commitTransaction();
    }

    /**
     * True when a row with this mNotifyId exists.
     */
    public static boolean isNotificationSaved(final Context context, final String mNotifyId) {
        final Realm realm = getRealm(context);
        realm.beginTransaction();
        final RealmQuery<Notification> query = realm.where(Notification.class);
        query.equalTo("mNotifyId", mNotifyId);
        final Notification savedNotification = query.findFirst();
        realm.commitTransaction();

        return (savedNotification != null);
    }

    /**
     * Each notification that is already stored costs two lookups. Ones not yet stored start as
     * unread (0).
     */
    private static void updateNotificationStatuses(List<Notification> notifications) {
        for (Notification notification: notifications) {
            if (isNotificationSaved(App.getInstance().getApplicationContext(), notification.getNotifyId())) {
                final Notification storedNotification = findNotification(App.getInstance().getApplicationContext(), notification.getNotifyId());
                notification.setStatus(storedNotification.getStatus());
            } else {
                Logger2.logDebugTagged("dev_user", "updateNotificationStatus not existed, setStatus = 0");
                // 0 marks a new (unread) notification
                notification.setStatus(0);
            }
        }
    }

    public static Notification findNotification(final Context context, final String mNotifyId) {
        final Realm realm = getRealm(context);
        realm.beginTransaction();
        final RealmQuery<Notification> query = realm.where(Notification.class);
        query.equalTo("mNotifyId", mNotifyId);
        final Notification notification = query.findFirst();
        realm.commitTransaction();
        return notification;
    }

    /**
     * With userId <= 0 the query has neither the user filter nor the newest-first sort.
     */
    public static RealmResults<Notification> queryNotificationsByUser(final Context context, final long userId) {
        final Realm realm = getRealm(context);
        final RealmQuery<Notification> query = realm.where(Notification.class);
        if (userId > 0) {
            query.equalTo("userId", Long.valueOf(userId));
            query.sort("mCreatedAt", Sort.DESCENDING);
        }
        RealmResults<Notification> notifications = query.findAll();
        return notifications;
    }

    /**
     * Counts status 0 rows. Without a positive stored user id, rows of every user are counted.
     */
    public static int countUnreadNotifications(Context context) {
        final Realm realm = getRealm(context);
        final RealmQuery<Notification> query = realm.where(Notification.class);
        final long userId = AppPreferences.getUserId(context);
        if (userId > 0) {
            query.equalTo("userId", Long.valueOf(userId));
        }
        RealmResults<Notification> notifications = query.findAll();
        int unreadCount = 0;
        if (notifications != null) {
            for (int idx = 0; idx < notifications.size(); idx ++) {
                Notification notification = notifications.get(idx);
                if (notification.getStatus() == 0) {
                    unreadCount ++;
                }
            }
        }

        return unreadCount;
    }

    /**
     * Returns true only when a stored row with this id was found and set to 1. An unknown id
     * changes nothing and returns false.
     */
    public static boolean markNotificationRead(final Context context, final Notification notification) {

        synchronized (LOCK) {

            // A one-element array, so the anonymous transaction can hand its result back. It is
            // read right after the call.
            final boolean[] ok = { false };

            getRealm(context).executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<Notification> query = realm.where(Notification.class);
                    query.equalTo("mNotifyId", notification.getNotifyId());
                    Notification existedItem = query.findFirst();

                    if (existedItem != null) {
                        // 1 marks a read notification
                        existedItem.setStatus(1);
                        realm.insertOrUpdate(existedItem);
                        ok[0] = true;
                    }
                }
            });

            return ok[0];
        }


    }

    /**
     * Same as the Notification overload, keyed by the DTO's notify id. It shares LOCK, so the two
     * overloads never run at the same time.
     */
    public static boolean markNotificationRead(final Context context, final NotificationDTO notification) {

        synchronized (LOCK) {

            final boolean[] ok = { false };

            getRealm(context).executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<Notification> query = realm.where(Notification.class);
                    query.equalTo("mNotifyId", notification.getNotifyId());
                    Notification existedItem = query.findFirst();

                    if (existedItem != null) {
                        existedItem.setStatus(1);
                        realm.insertOrUpdate(existedItem);
                        ok[0] = true;
                    }
                }
            });

            return ok[0];
        }

    }


    /**
     * Returns at most limit rows in query order, with no explicit sort. A limit at or above the
     * row count returns every row.
     */
    public static List<SuggestionHistoryRealm> getSearchHistory(Context ctx, int limit) {
        final Realm realm = getRealm(ctx);
        realm.beginTransaction();
        final RealmResults<SuggestionHistoryRealm> query = realm.where(SuggestionHistoryRealm.class).findAll();
        realm.commitTransaction();
        return query.size() > limit ? query.subList(0, limit) : query;

    }

    private static boolean isNoNotificationForUser(long userId) {
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        final RealmQuery<Notification> query = realm.where(Notification.class);
        query.equalTo("userId", Long.valueOf(userId));
        final RealmResults<Notification> notifications = query.findAll();

        boolean isNoNotification = true;
        if (notifications != null && !notifications.isEmpty()) {
            isNoNotification = notifications.deleteAllFromRealm();
        }
        realm.commitTransaction();
        return isNoNotification;
    }
}
