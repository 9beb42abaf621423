/*
 * Stand-in for the interface Realm's annotation processor generates for the app's
 * com.jalrolix.xemphim.network.dto.Notification (see Realm.java for why the real one can't be
 * had): one realmGet$/realmSet$ pair per stored field.
 */
package io.realm;

public interface com_jalrolix_xemphim_network_dto_NotificationRealmProxyInterface {
    String realmGet$mNotificationId();
    void realmSet$mNotificationId(String value);
    String realmGet$mGroupId();
    void realmSet$mGroupId(String value);
    String realmGet$mNotifyId();
    void realmSet$mNotifyId(String value);
    String realmGet$phoneNumber();
    void realmSet$phoneNumber(String value);
    String realmGet$mName();
    void realmSet$mName(String value);
    String realmGet$mMessage();
    void realmSet$mMessage(String value);
    String realmGet$mImage();
    void realmSet$mImage(String value);
    String realmGet$mImageH();
    void realmSet$mImageH(String value);
    String realmGet$mAction();
    void realmSet$mAction(String value);
    String realmGet$mId();
    void realmSet$mId(String value);
    String realmGet$mCreatedAt();
    void realmSet$mCreatedAt(String value);
    long realmGet$mUpdateTime();
    void realmSet$mUpdateTime(long value);
    long realmGet$userId();
    void realmSet$userId(long value);
    int realmGet$mStatus();
    void realmSet$mStatus(int value);
}
