// Stand-in for Firebase Realtime Database's engine: an in-memory tree of unchanging maps and
// leaves, saved as JSON after every write, whose listener events are delivered on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Repo {
    final String url;
    private final File file;
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, Object> INFO = new HashMap<>();

    static {
        INFO.put("connected", Boolean.TRUE);
        INFO.put("serverTimeOffset", 0L);
    }

    Repo(String url) {
        this.url = url;
        String name = url.replaceFirst("^[a-z]+://", "").replaceAll("[^A-Za-z0-9._-]", "_");
        File dir = new File(FirebaseStorage.appContext().getFilesDir(), "firebase-database");
        dir.mkdirs();
        file = new File(dir, name + ".json");
        root = load(file);
    }

    // ---- reading ----

    synchronized Object read(String[] path) {
        return nodeAt(path);
    }

    private Object nodeAt(String[] path) {
        Object node = root;
        int i = 0;
        if (path.length > 0 && ".info".equals(path[0])) {
            node = INFO;
            i = 1;
        }
        for (; i < path.length && node != null; i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(path[i]) : null;
        }
        return node;
    }

    // ---- writing ----

    /** Applies each relative path -> value of changes below base as one write. */
    void write(String[] base, Map<String, Object> changes) {
        if (base.length > 0 && ".info".equals(base[0])) {
            throw new DatabaseException("Invalid write location: .info");
        }
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            Object newRoot = root;
            for (Map.Entry<String, Object> e : changes.entrySet()) {
                String[] path = concat(base, split(e.getKey()));
                newRoot = setAt(newRoot, path, 0, normalize(e.getValue(), now));
            }
            if (newRoot == root) return;
            root = newRoot;
            save();
            for (Registration r : registrations) {
                r.collect(events);
            }
        }
        post(events);
    }

    private static Object setAt(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        HashMap<String, Object> m = node instanceof Map
                ? new HashMap<String, Object>((Map<String, Object>) node) : new HashMap<String, Object>();
        Object child = setAt(m.get(path[i]), path, i + 1, value);
        if (child == null) m.remove(path[i]);
        else m.put(path[i], child);
        return m.isEmpty() ? null : m;
    }

    /** Turns a caller's value into a stored node: maps, Long, Double, Boolean, String or null. */
    static Object normalize(Object v, long now) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) {
            if (v instanceof Double || v instanceof Float || v instanceof java.math.BigDecimal) {
                double d = ((Number) v).doubleValue();
                if (d == Math.rint(d) && Math.abs(d) < 9.0e15) return (long) d;
                return d;
            }
            return ((Number) v).longValue();
        }
        if (v instanceof Character || v instanceof Enum) return v.toString();
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            if (m.size() == 1 && "timestamp".equals(m.get(".sv"))) return now;
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                Object n = normalize(e.getValue(), now);
                if (n != null) out.put(String.valueOf(e.getKey()), n);
            }
            return out.isEmpty() ? null : out;
        }
        if (v instanceof Collection || v.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            if (v instanceof Collection) list.addAll((Collection<?>) v);
            else for (int i = 0; i < Array.getLength(v); i++) list.add(Array.get(v, i));
            HashMap<String, Object> out = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                Object n = normalize(list.get(i), now);
                if (n != null) out.put(String.valueOf(i), n);
            }
            return out.isEmpty() ? null : out;
        }
        Object json = JSON.toJSON(v);
        if (json instanceof Map || json instanceof Collection) return normalize(json, now);
        throw new DatabaseException("Failed to convert value of type " + v.getClass().getName());
    }

    // ---- values handed out ----

    /** A mutable copy of a node as Firebase hands it out: HashMap, ArrayList or a leaf. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> m = (Map<String, Object>) node;
        int max = -1;
        boolean array = true;
        for (String k : m.keySet()) {
            Integer i = asInt(k);
            if (i == null || i < 0) {
                array = false;
                break;
            }
            max = Math.max(max, i);
        }
        if (array && max < 2 * m.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : m.entrySet()) list.set(asInt(e.getKey()), toPlain(e.getValue()));
            return list;
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), toPlain(e.getValue()));
        return out;
    }

    /** Maps a node onto a class (boxed values, String, Map or a model) through fastjson. */
    static <T> T toClass(Object node, Class<T> c) {
        ParserConfig config = ParserConfig.getGlobalInstance();
        if (node == null) {
            if (!c.isPrimitive()) return null;
            return TypeUtils.cast(c == boolean.class ? Boolean.FALSE : (Object) 0L, c, config);
        }
        Object plain = toPlain(node);
        if (plain instanceof Map && c != Object.class && !Map.class.isAssignableFrom(c)) {
            return TypeUtils.castToJavaBean((Map<String, Object>) plain, c, config);
        }
        return TypeUtils.cast(plain, c, config);
    }

    // ---- order ----

    static Integer asInt(String k) {
        if (k.isEmpty() || k.length() > 11) return null;
        try {
            int i = Integer.parseInt(k);
            return String.valueOf(i).equals(k) ? i : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Firebase key order: 32-bit integer keys first by value, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a), ib = asInt(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    /** Firebase value order: null, false, true, numbers, strings, objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return ra < rb ? -1 : 1;
        if (ra == 3) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 4) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return ((Boolean) v) ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    static boolean same(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    // ---- push ids ----

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static long lastPushTime;
    private static final int[] lastRandom = new int[12];

    /** 8 characters of time then 12 random ones, counted up within one millisecond. */
    static synchronized String nextPushId() {
        long now = System.currentTimeMillis();
        boolean duplicate = now <= lastPushTime;
        if (duplicate) now = lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (t % 64));
            t /= 64;
        }
        if (!duplicate) {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        } else {
            int i = 11;
            for (; i >= 0 && lastRandom[i] == 63; i--) lastRandom[i] = 0;
            if (i >= 0) lastRandom[i]++;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(id);
    }

    // ---- paths ----

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out.toArray(new String[0]);
    }

    static String[] concat(String[] a, String[] b) {
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    // ---- listeners ----

    void addValueListener(Query q, ValueEventListener l, boolean once) {
        Registration r = new Registration(q, l, null);
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            r.start(events);
            if (!once) registrations.add(r);
        }
        post(events);
    }

    void addChildListener(Query q, ChildEventListener l) {
        Registration r = new Registration(q, null, l);
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            r.start(events);
            registrations.add(r);
        }
        post(events);
    }

    synchronized void removeListener(Query q, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if ((r.value == listener || r.child == listener) && r.query.sameLocation(q)) {
                r.active = false;
                registrations.remove(i);
            }
        }
    }

    private void post(final List<Runnable> events) {
        if (events.isEmpty()) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable e : events) e.run();
            }
        });
    }

    private final class Registration {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        volatile boolean active = true;
        Object lastNode;
        LinkedHashMap<String, Object> lastChildren;

        Registration(Query query, ValueEventListener value, ChildEventListener child) {
            this.query = query;
            this.value = value;
            this.child = child;
        }

        void start(List<Runnable> events) {
            lastNode = nodeAt(query.path);
            lastChildren = query.children(lastNode);
            if (value != null) {
                events.add(valueEvent(query.view(lastNode, lastChildren)));
            } else {
                String prev = null;
                for (Map.Entry<String, Object> e : lastChildren.entrySet()) {
                    events.add(childEvent(0, e.getKey(), e.getValue(), prev));
                    prev = e.getKey();
                }
            }
        }

        void collect(List<Runnable> events) {
            Object node = nodeAt(query.path);
            if (node == lastNode) return;
            Object oldView = query.view(lastNode, lastChildren);
            LinkedHashMap<String, Object> oldChildren = lastChildren;
            lastNode = node;
            lastChildren = query.children(node);
            if (value != null) {
                Object view = query.view(node, lastChildren);
                if (!same(oldView, view)) events.add(valueEvent(view));
                return;
            }
            Map<String, String> oldPrev = new HashMap<>();
            String prev = null;
            for (String k : oldChildren.keySet()) {
                oldPrev.put(k, prev);
                prev = k;
            }
            for (Map.Entry<String, Object> e : oldChildren.entrySet()) {
                if (!lastChildren.containsKey(e.getKey())) events.add(childEvent(2, e.getKey(), e.getValue(), null));
            }
            prev = null;
            for (Map.Entry<String, Object> e : lastChildren.entrySet()) {
                String k = e.getKey();
                if (!oldChildren.containsKey(k)) {
                    events.add(childEvent(0, k, e.getValue(), prev));
                } else if (!same(oldChildren.get(k), e.getValue())) {
                    events.add(childEvent(1, k, e.getValue(), prev));
                    if (!same(oldPrev.get(k), prev)) events.add(childEvent(3, k, e.getValue(), prev));
                }
                prev = k;
            }
        }

        private Runnable valueEvent(Object view) {
            final DataSnapshot s = new DataSnapshot(query.getRef(), view);
            return new Runnable() {
                @Override
                public void run() {
                    if (active) value.onDataChange(s);
                }
            };
        }

        private Runnable childEvent(final int kind, String key, Object node, final String prev) {
            final DataSnapshot s = new DataSnapshot(query.getRef().child(key), node);
            return new Runnable() {
                @Override
                public void run() {
                    if (!active) return;
                    switch (kind) {
                        case 0: child.onChildAdded(s, prev); break;
                        case 1: child.onChildChanged(s, prev); break;
                        case 2: child.onChildRemoved(s); break;
                        default: child.onChildMoved(s, prev); break;
                    }
                }
            };
        }
    }

    // ---- file ----

    private void save() {
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(JSON.toJSONString(root == null ? new HashMap<String, Object>() : root)
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new DatabaseException("Could not save " + file, e);
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            tmp.renameTo(file);
        }
    }

    private static Object load(File file) {
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            String text = new String(data, 0, n, StandardCharsets.UTF_8);
            return normalize(JSON.parseObject(text, Feature.DisableSpecialKeyDetect), 0L);
        } catch (IOException e) {
            throw new DatabaseException("Could not read " + file, e);
        }
    }
}
