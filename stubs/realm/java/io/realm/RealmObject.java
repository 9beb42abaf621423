/*
 * Stand-in for Realm Java's io.realm.RealmObject (see Realm.java for why): the base class of the
 * app's stored model classes. The app calls none of its members.
 */
package io.realm;

public abstract class RealmObject {
}
