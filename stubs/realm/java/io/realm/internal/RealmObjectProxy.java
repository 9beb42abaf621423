/*
 * Stand-in for Realm Java's io.realm.internal.RealmObjectProxy (see io/realm/Realm.java for why):
 * the interface of Realm's generated managed proxies. The stand-in store makes no proxies, so no
 * class implements it; the app only tests for it.
 */
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
