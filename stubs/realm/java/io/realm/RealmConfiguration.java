/*
 * Stand-in for Realm Java's io.realm.RealmConfiguration (see Realm.java for why): names the
 * database file that Realm's in-memory store stands for. Only the members the app calls.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final File directory;
    private final String name;

    private RealmConfiguration(File directory, String name) {
        this.directory = directory;
        this.name = name;
    }

    String getPath() {
        return new File(directory, name).getAbsolutePath();
    }

    public static class Builder {
        private final File directory;
        private String name = "default.realm";

        /** Like Realm's, it places the file in the files dir of the context given to Realm.init. */
        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.applicationContext.getFilesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        /**
         * The in-memory store never holds data of an older schema, so there is no migration to
         * need and nothing to delete.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(directory, name);
        }
    }
}
