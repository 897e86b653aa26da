// Stand-in for Firebase Realtime Database's DatabaseReference (the library is not served here): a location
// in the in-memory tree of FirebaseDatabase, with push keys and writes answered through a Task.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class DatabaseReference extends Query {
    /** Push key characters in ascending character order, so that later keys sort after earlier ones. */
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();
    private static final int[] pushTail = new int[12];
    private static long pushTime;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, false, null, 0);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.join(path, pathString));
    }

    public DatabaseReference push() {
        return child(nextPushKey());
    }

    public String getKey() {
        return key();
    }

    public Task<Void> setValue(Object value) {
        return database.write(Collections.singletonMap(path, value));
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> valuesByPath = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            valuesByPath.put(FirebaseDatabase.join(path, entry.getKey()), entry.getValue());
        }
        return database.write(valuesByPath);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** 8 characters of time in milliseconds, then 12 random ones that count up when the time stands still. */
    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now > pushTime) {
            pushTime = now;
            for (int i = 0; i < pushTail.length; i++) {
                pushTail[i] = RANDOM.nextInt(PUSH_CHARS.length());
            }
        } else {
            int i = pushTail.length - 1;
            while (i >= 0 && pushTail[i] == PUSH_CHARS.length() - 1) {
                pushTail[i--] = 0;
            }
            if (i >= 0) {
                pushTail[i]++;
            }
        }
        char[] key = new char[8 + pushTail.length];
        long time = pushTime;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % PUSH_CHARS.length()));
            time /= PUSH_CHARS.length();
        }
        for (int i = 0; i < pushTail.length; i++) {
            key[8 + i] = PUSH_CHARS.charAt(pushTail[i]);
        }
        return new String(key);
    }
}
