// Stand-in for Firebase Realtime Database: one in-memory tree per process, with listeners, priorities and real Tasks.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Firebase key order: keys that are 32-bit integers first, by value, then the rest as text. */
    static final Comparator<String> KEY_ORDER = (x, y) -> {
        Integer a = asInt(x), b = asInt(y);
        if (a != null && b != null) return a.compareTo(b);
        if (a != null) return -1;
        if (b != null) return 1;
        return x.compareTo(y);
    };

    private final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final Map<String, Object> priorities = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    private static Integer asInt(String key) {
        try {
            return key.matches("-?[0-9]{1,10}") ? Integer.valueOf(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                if (part.matches(".*[.#$\\[\\]].*")) {
                    throw new DatabaseException("Invalid path: " + path);
                }
                parts.add(part);
            }
        }
        return parts;
    }

    // ----- the tree -----

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object plain, Object priority) {
        if (path.isEmpty()) {
            root.clear();
            priorities.clear();
            if (plain instanceof Map) {
                root.putAll((Map<String, Object>) plain);
            }
        } else {
            List<Map<String, Object>> parents = new ArrayList<>();
            Map<String, Object> node = root;
            for (int i = 0; i < path.size() - 1; i++) {
                parents.add(node);
                Object next = node.get(path.get(i));
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>(KEY_ORDER);
                    node.put(path.get(i), next);
                }
                node = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (plain == null) {
                node.remove(last);
                // prune parents left empty
                for (int i = path.size() - 2; i >= 0 && node.isEmpty(); i--) {
                    node = parents.get(i);
                    node.remove(path.get(i));
                }
            } else {
                node.put(last, plain);
            }
            String joined = String.join("/", path);
            priorities.keySet().removeIf(p -> p.equals(joined) || p.startsWith(joined + "/"));
        }
        if (priority != null) {
            priorities.put(String.join("/", path), priority);
        }
        notifyListeners();
    }

    synchronized Object priorityOf(List<String> path) {
        return priorities.get(String.join("/", path));
    }

    /** Plain values the way Firebase stores them: strings, booleans, longs, doubles and maps. */
    @SuppressWarnings("unchecked")
    static Object toPlain(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toPlain(e.getValue());
                if (child != null) map.put(String.valueOf(e.getKey()), child);
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = toPlain(list.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
        } else {
            // an object is stored through its public getters
            for (Method m : value.getClass().getMethods()) {
                // Only public getters are read; public fields and annotations such as @Exclude or
                // @PropertyName are not, unlike Firebase's object mapping, which honours both.
                String name = m.getName();
                if (m.getParameterTypes().length != 0 || Modifier.isStatic(m.getModifiers())
                        || m.getDeclaringClass() == Object.class) continue;
                String prop = name.startsWith("get") && name.length() > 3 ? name.substring(3)
                        : name.startsWith("is") && name.length() > 2 ? name.substring(2) : null;
                if (prop == null) continue;
                try {
                    Object child = toPlain(m.invoke(value));
                    if (child != null) {
                        map.put(Character.toLowerCase(prop.charAt(0)) + prop.substring(1), child);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new DatabaseException("Could not serialize " + name + ": " + e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** A deep copy; a map whose keys are 0..n-1 comes back as a list, as Firebase returns arrays. */
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        // Only keys exactly 0 to n-1 give a list, so keys 0, 1, 3 stay a map here, while Firebase
        // returns an array with a null gap once more than half the slots up to the largest key are
        // filled.
        boolean array = !map.isEmpty();
        int i = 0;
        for (Object key : map.keySet()) {
            if (!String.valueOf(i++).equals(key)) {
                array = false;
            }
        }
        if (array) {
            List<Object> list = new ArrayList<>();
            for (Object v : map.values()) list.add(copy(v));
            return list;
        }
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) out.put(String.valueOf(e.getKey()), copy(e.getValue()));
        return out;
    }

    // ----- listeners -----

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        String seen;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        DataSnapshot snapshot = query.evaluate();
        if (once) {
            mainThread.post(() -> listener.onDataChange(snapshot));
            return;
        }
        Registration registration = new Registration(query, listener);
        registration.seen = String.valueOf(snapshot.getValue());
        registrations.add(registration);
        mainThread.post(() -> listener.onDataChange(snapshot));
    }

    /**
     * Drops the listener from every registration whatever its query, unlike Firebase, which
     * removes it only from the query it is removed through.
     */
    synchronized void unlisten(ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            if (it.next().listener == listener) it.remove();
        }
    }

    /** A continuing listener hears of a write only when its result changed. */
    private void notifyListeners() {
        for (Registration registration : new ArrayList<>(registrations)) {
            DataSnapshot snapshot = registration.query.evaluate();
            // Results are compared as text, so a change from the number 1 to the string "1" sends
            // no event, though Firebase reports it.
            String now = String.valueOf(snapshot.getValue());
            if (!now.equals(registration.seen)) {
                registration.seen = now;
                mainThread.post(() -> registration.listener.onDataChange(snapshot));
            }
        }
    }
}
