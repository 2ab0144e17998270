/*
 * Hands out FirebaseDatabase objects and references for each DatabaseInstanceKey from a single
 * instance. initialize creates the cache and stores the resources used to look up each key's
 * database URL. getDatabase returns a cached database, or resolves one and caches it; getReference
 * then builds a reference from it, either at the root or at a path. A key with a URL resource id
 * gets the database at that URL, while a key without one, such as DEFAULT, gets the app's default
 * database.
 */
package net.caldalor.maksapp.manager;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;

public class FirebaseDatabaseManager {

    //region Enums
    public enum DatabaseInstanceKey {
        DEFAULT(null);

        /**
         * String resource id of the database URL; null selects the default database.
         */
        @Nullable
        private final Integer databaseUrlResourceId;

        DatabaseInstanceKey(@Nullable Integer databaseUrlResourceId) {
            this.databaseUrlResourceId = databaseUrlResourceId;
        }

        public static Integer getDatabaseUrlResourceId(DatabaseInstanceKey databaseInstanceKey) {
            return databaseInstanceKey.databaseUrlResourceId;
        }
    }
    //endregion

    //region Fields
    public static FirebaseDatabaseManager instance;

    public HashMap<DatabaseInstanceKey, FirebaseDatabase> databaseCache;

    public Resources resources;
    //endregion

    //region Getters
    public static FirebaseDatabaseManager getInstance() {
        return instance;
    }
    //endregion

    //region Static Methods
    public static void initialize(Resources resources) {
        if (instance == null) {
            instance = new FirebaseDatabaseManager();
            instance.initCache();
            instance.resources = resources;
        }
    }
    //endregion

    //region Methods --> public
    @NonNull
    public final FirebaseDatabase resolveDatabase(DatabaseInstanceKey databaseInstanceKey, boolean forceCache) {
        FirebaseDatabase database = null;
        Integer resourceId = DatabaseInstanceKey.getDatabaseUrlResourceId(databaseInstanceKey);
        String databaseUrl;

        // Resources are read only when an id exists, and an empty URL string also falls back to
        // the default database.
        if (resourceId != null && (databaseUrl = resources.getString(resourceId)) != null && !databaseUrl.isEmpty()) {
            database = FirebaseDatabase.getInstance(databaseUrl);
        } else {
            database = FirebaseDatabase.getInstance();
        }

        // With forceCache, the first database resolved for a key stays cached and later ones are
        // not stored; without it nothing is cached.
        if (forceCache && !databaseCache.containsKey(databaseInstanceKey)) {
            databaseCache.put(databaseInstanceKey, database);
        }

        return database;
    }

    @Nullable
    public DatabaseReference getReference(@NonNull DatabaseInstanceKey databaseInstanceKey,
                                            @Nullable String path) {
        DatabaseReference reference = null;
        // Null when initialize has not run, since the cache is then missing, and the reference is
        // then null too.
        FirebaseDatabase database = getDatabase(databaseInstanceKey);

        if (database != null) {
            // A null path gives the root reference.
            if (path == null) {
                reference = database.getReference();
            } else {
                reference = database.getReference(path);
            }
        }

        return reference;
    }
    //endregion

    //region Methods --> internal
    @Nullable
    public final FirebaseDatabase getDatabase(@NonNull DatabaseInstanceKey databaseInstanceKey) {
        if (databaseCache != null) {
            if (databaseCache.containsKey(databaseInstanceKey)) {
                return databaseCache.get(databaseInstanceKey);
            }
            return resolveDatabase(databaseInstanceKey, true);
        }

        return null;
    }

    public final void initCache() {
        if (databaseCache == null) {
            databaseCache = new HashMap<>();
        }
    }
    //endregion
}
