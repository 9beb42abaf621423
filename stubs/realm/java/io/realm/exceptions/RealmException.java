/*
 * Stand-in for Realm Java's io.realm.exceptions.RealmException (see io/realm/Realm.java for why):
 * thrown when the store can't read, copy or create a model object.
 */
package io.realm.exceptions;

public class RealmException extends RuntimeException {

    public RealmException(String detailMessage, Throwable exception) {
        super(detailMessage, exception);
    }
}
