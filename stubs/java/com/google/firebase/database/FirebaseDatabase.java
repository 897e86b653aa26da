// Stand-in for Firebase Realtime Database's FirebaseDatabase (the library is not served here): one in-memory
// JSON tree for the running app. Writes apply at once; listeners hear of them on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Holds the database as one tree in process memory, with no server, disk cache or offline queue,
 * so nothing written outlives the Application object. Each write's Task completes once listeners
 * on the main looper have been brought up to date, not when a server acknowledges the write as in
 * the library.
 */
public class FirebaseDatabase {
    /** Keys that are 32-bit integers come first in numeric order, then the others as plain text. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a);
            Integer y = asInt(b);
            if (x != null && y != null && !x.equals(y)) {
                return x.compareTo(y);
            }
            if (x != null && y == null) {
                return -1;
            }
            if (x == null && y != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private static FirebaseDatabase instance;

    private final Object application;
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private FirebaseDatabase(Object application) {
        this.application = application;
    }

    /** One database per running application: a restarted app (a new Application object) starts empty. */
    public static synchronized FirebaseDatabase getInstance() {
        Object application = currentApplication();
        if (instance == null || instance.application != application) {
            instance = new FirebaseDatabase(application);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    Task<Void> write(Map<String, Object> valuesByPath) {
        long now = System.currentTimeMillis();
        List<String> paths = new ArrayList<>();
        List<Object> nodes = new ArrayList<>();
        for (Map.Entry<String, Object> entry : valuesByPath.entrySet()) {
            paths.add(entry.getKey());
            nodes.add(ValueMapper.toNode(entry.getValue(), now));
        }
        synchronized (this) {
            for (int i = 0; i < paths.size(); i++) {
                root = put(root, segments(paths.get(i)), 0, nodes.get(i));
            }
        }
        final TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        post(new Runnable() {
            @Override
            public void run() {
                dispatch();
                done.setResult(null);
            }
        });
        return done.getTask();
    }

    void addListener(Query query, Object listener, boolean once) {
        synchronized (this) {
            registrations.add(new Registration(query, listener, once));
        }
        post(new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        });
    }

    synchronized void removeListener(Query query, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.listener == listener && query.removes(registration.query)) {
                it.remove();
            }
        }
    }

    /** Brings every listener up to date with the tree: what it last heard is compared with what it sees now. */
    private void dispatch() {
        List<Registration> current;
        synchronized (this) {
            current = new ArrayList<>(registrations);
        }
        for (Registration registration : current) {
            Object before;
            Object after;
            synchronized (this) {
                if (!registrations.contains(registration)) {
                    continue;
                }
                after = registration.query.view(root);
                if (registration.delivered && Objects.equals(registration.last, after)) {
                    continue;
                }
                before = registration.last;
                registration.last = after;
                registration.delivered = true;
                if (registration.once) {
                    registrations.remove(registration);
                }
            }
            if (registration.listener instanceof ValueEventListener) {
                ((ValueEventListener) registration.listener).onDataChange(new DataSnapshot(registration.query.key(), after));
            } else {
                dispatchChildren((ChildEventListener) registration.listener, children(before), children(after));
            }
        }
    }

    /**
     * Only onChildRemoved, onChildAdded and onChildChanged are called here; onChildMoved never is,
     * whereas the library calls it when a child's sort position changes.
     */
    private static void dispatchChildren(ChildEventListener listener, Map<String, Object> before, Map<String, Object> after) {
        for (Map.Entry<String, Object> entry : before.entrySet()) {
            if (!after.containsKey(entry.getKey())) {
                listener.onChildRemoved(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> entry : after.entrySet()) {
            Object old = before.get(entry.getKey());
            if (old == null) {
                listener.onChildAdded(new DataSnapshot(entry.getKey(), entry.getValue()), previous);
            } else if (!old.equals(entry.getValue())) {
                listener.onChildChanged(new DataSnapshot(entry.getKey(), entry.getValue()), previous);
            }
            previous = entry.getKey();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof TreeMap ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    /** Returns a copy of node with value at path; the nodes on the way are copied, so older trees stay as they were. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> children = node instanceof TreeMap
                ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<String, Object>(KEY_ORDER);
        String key = path.get(index);
        Object child = put(children.get(key), path, index + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : children;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof TreeMap)) {
                return null;
            }
            node = ((TreeMap<?, ?>) node).get(key);
        }
        return node;
    }

    /**
     * Path segments are not checked here: the library rejects keys containing '.', '#', '$', '['
     * or ']' with a DatabaseException, while in this stub they pass straight into the tree.
     */
    static List<String> segments(String path) {
        List<String> result = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                result.add(part);
            }
        }
        return result;
    }

    static String join(String parent, String child) {
        return TextUtils.join("/", segments(parent + "/" + child));
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Registration {
        final Query query;
        final Object listener;
        final boolean once;
        boolean delivered;
        Object last;

        Registration(Query query, Object listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
