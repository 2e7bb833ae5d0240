package com.tools.photoplus.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tools.photoplus.ActController;
import com.tools.photoplus.YMApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs flow scripts and holds their variables.
 * <p>
 * A script is the asset file flows/EVENT_NAME.json: {"event": ..., "steps": [...]}. A step is one of
 * <ul>
 * <li>{"point": "ClassName", "params": {...}}: a FlowPoint of package flows (or a full class name);</li>
 * <li>{"if": "$var", "is": "text", "goto": "label"}: jumps when the variable's text equals "is";</li>
 * <li>{"goto": "label"}: jumps; {"end": true}: ends the script.</li>
 * </ul>
 * Any step may carry "label". In params, "$name" is a script variable, "#name" a global value shared
 * with forms, and "$name[0]" an element of an array or list; any other text is a literal. The event's
 * value is the variable $value.
 * <p>
 * Each point gets its own FlowBox over the shared run: its first notifyFlowContinue() moves the
 * script on, later ones are ignored. Steps always run on the main thread; a point that throws or
 * calls error() ends the script.
 */
public class FlowBox {
    private static final String TAG = "FlowBox";
    private static final String DIR = "flows/";
    private static final String POINT_PACKAGE = "com.tools.photoplus.flows.";
    private static final int MAX_STEPS = 10000;

    private static final Map<String, Object> globals = Collections.synchronizedMap(new HashMap<String, Object>());
    private static final Map<String, Script> scripts = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Run run;
    private boolean continued;

    private FlowBox(Run run) {
        this.run = run;
    }

    // ---------------------------------------------------------------- starting scripts

    /**
     * Starts the script of the event, if the app has one, with the value as $value. Called by
     * MessageCenter on the main thread. Returns whether a script was started.
     */
    public static boolean dispatch(Event event, Object value) {
        Script script = loadScript(event.name());
        if (script == null) {
            return false;
        }
        start(script, event, value);
        return true;
    }

    private static FlowBox start(Script script, Event event, Object value) {
        final Run r = new Run(script);
        r.vars.put("value", value);
        r.vars.put("event", event != null ? event.name() : null);
        r.log("start");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.advance();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    r.advance();
                }
            });
        }
        return new FlowBox(r);
    }

    private static Script loadScript(String name) {
        synchronized (scripts) {
            if (scripts.containsKey(name)) {
                return scripts.get(name);
            }
        }
        Script script = null;
        String text = readScript(name);
        if (text != null) {
            try {
                script = parse(name, text);
            } catch (Exception e) {
                NLog.e("bad script " + name + ": " + e);
            }
        }
        synchronized (scripts) {
            scripts.put(name, script);
        }
        return script;
    }

    private static String readScript(String name) {
        String path = DIR + name + ".json";
        InputStream in = null;
        try {
            Context ctx = appContext();
            if (ctx != null) {
                try {
                    in = ctx.getAssets().open(path);
                } catch (IOException e) {
                    in = null;
                }
            }
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            NLog.e("read script " + path + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static Script parse(String name, String json) throws Exception {
        JSONObject root = new JSONObject(json);
        JSONArray arr = root.getJSONArray("steps");
        Script script = new Script(name);
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            Step step = new Step();
            step.label = o.optString("label", null);
            step.point = o.optString("point", null);
            step.ifVar = o.optString("if", null);
            step.is = o.has("is") ? String.valueOf(o.get("is")) : null;
            step.gotoLabel = o.optString("goto", null);
            step.end = o.optBoolean("end", false);
            JSONObject p = o.optJSONObject("params");
            if (p != null) {
                Iterator<String> keys = p.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    step.params.put(k, p.isNull(k) ? null : String.valueOf(p.get(k)));
                }
            }
            if (step.label != null) {
                script.labels.put(step.label, i);
            }
            script.steps.add(step);
        }
        for (Step step : script.steps) {
            if (step.gotoLabel != null && !script.labels.containsKey(step.gotoLabel)) {
                throw new IllegalArgumentException("no label " + step.gotoLabel + " in " + name);
            }
        }
        return script;
    }

    // ---------------------------------------------------------------- the running script

    static class Script {
        final String name;
        final List<Step> steps = new ArrayList<>();
        final Map<String, Integer> labels = new HashMap<>();

        Script(String name) {
            this.name = name;
        }
    }

    static class Step {
        String label;
        String point;
        String ifVar;
        String is;
        String gotoLabel;
        boolean end;
        final Map<String, String> params = new HashMap<>();
    }

    static class Run {
        final Script script;
        final Map<String, Object> vars = Collections.synchronizedMap(new HashMap<String, Object>());
        int pc;
        int count;
        boolean finished;
        FlowBox executing;

        Run(Script script) {
            this.script = script;
        }

        void log(String msg) {
            NLog.i(TAG, "[" + script.name + "] " + msg);
        }

        synchronized void finish(String error) {
            if (finished) {
                return;
            }
            finished = true;
            if (error != null) {
                NLog.e("[" + script.name + "] stopped at step " + pc + ": " + error);
            } else {
                log("end");
            }
        }

        /**
         * Runs steps on the main thread until one waits for its callback or the script ends.
         */
        void advance() {
            while (true) {
                synchronized (this) {
                    if (finished || executing != null) {
                        return;
                    }
                }
                if (pc >= script.steps.size()) {
                    finish(null);
                    return;
                }
                if (++count > MAX_STEPS) {
                    finish("too many steps");
                    return;
                }
                Step step = script.steps.get(pc++);
                if (step.end) {
                    finish(null);
                    return;
                }
                if (step.gotoLabel != null) {
                    boolean jump = true;
                    if (step.ifVar != null) {
                        Object v = new FlowBox(this).getValue(step.ifVar);
                        jump = String.valueOf(v).equals(step.is);
                    }
                    if (jump) {
                        pc = script.labels.get(step.gotoLabel);
                    }
                    continue;
                }
                if (step.point == null) {
                    continue;
                }
                FlowPoint point;
                try {
                    point = createPoint(step);
                } catch (Exception e) {
                    finish("cannot create point " + step.point + ": " + e);
                    return;
                }
                FlowBox box = new FlowBox(this);
                synchronized (this) {
                    executing = box;
                }
                try {
                    point.run(box);
                } catch (Throwable t) {
                    synchronized (this) {
                        executing = null;
                    }
                    NLog.e(t);
                    finish(step.point + " threw " + t);
                    return;
                }
                synchronized (this) {
                    executing = null;
                    if (finished || !box.continued) {
                        // ended, or waiting for the point's callback
                        return;
                    }
                }
            }
        }
    }

    private static final Map<String, Class<?>> pointClasses = new HashMap<>();

    private static FlowPoint createPoint(Step step) throws Exception {
        Class<?> cls;
        synchronized (pointClasses) {
            cls = pointClasses.get(step.point);
            if (cls == null) {
                String cname = step.point.indexOf('.') >= 0 ? step.point : POINT_PACKAGE + step.point;
                cls = Class.forName(cname);
                pointClasses.put(step.point, cls);
            }
        }
        FlowPoint point = (FlowPoint) cls.getDeclaredConstructor().newInstance();
        point.params = new HashMap<>(step.params);
        return point;
    }

    // ---------------------------------------------------------------- for the points

    /**
     * Moves the script on to its next step. Only the first call of a point counts; it may come
     * from any thread.
     */
    public void notifyFlowContinue() {
        synchronized (run) {
            if (continued || run.finished) {
                return;
            }
            continued = true;
            if (run.executing == this) {
                // still inside run(): the loop goes on by itself
                return;
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.advance();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    run.advance();
                }
            });
        }
    }

    /**
     * Ends the script at this point.
     */
    public void error() {
        run.finish("error() at step " + run.pc);
    }

    public void log(String fmt, Object... args) {
        String msg = fmt;
        if (args != null && args.length > 0) {
            try {
                msg = String.format(fmt, args);
            } catch (Exception e) {
                msg = fmt;
            }
        }
        run.log(msg);
    }

    /**
     * The live activity, or the application when none is shown.
     */
    public Context getContext() {
        return appContext();
    }

    private static Context appContext() {
        if (ActController.instance != null) {
            return ActController.instance;
        }
        return YMApplication.getInstance();
    }

    /**
     * "$name" and "#name" are variables; anything else is a literal.
     */
    public boolean isVar(String name) {
        return name != null && name.length() > 1 && (name.charAt(0) == '$' || name.charAt(0) == '#');
    }

    /**
     * The variable's value (null when unset), or the text itself for a literal.
     */
    public Object getValue(String name) {
        if (name == null) {
            return null;
        }
        if (!isVar(name)) {
            return name;
        }
        String base = name;
        int index = -1;
        int b = name.indexOf('[');
        if (b > 0 && name.endsWith("]")) {
            base = name.substring(0, b);
            try {
                index = Integer.parseInt(name.substring(b + 1, name.length() - 1).trim());
            } catch (NumberFormatException e) {
                index = -1;
            }
        }
        Object v = base.charAt(0) == '#' ? globals.get(base) : run.vars.get(base.substring(1));
        if (index >= 0) {
            v = element(v, index);
        }
        return v;
    }

    private static Object element(Object v, int index) {
        if (v instanceof List) {
            List<?> l = (List<?>) v;
            return index < l.size() ? l.get(index) : null;
        }
        if (v != null && v.getClass().isArray()) {
            return index < Array.getLength(v) ? Array.get(v, index) : null;
        }
        return null;
    }

    /**
     * A variable's value as text, or the literal itself.
     */
    public String getVarString(String name) {
        Object v = getValue(name);
        return v == null ? null : v.toString();
    }

    /**
     * Sets "#name" as a global value and "$name" (or a bare name) as a script variable.
     */
    public void setValue(String name, Object value) {
        if (name == null || name.length() == 0) {
            return;
        }
        if (name.charAt(0) == '#') {
            globals.put(name, value);
        } else {
            run.vars.put(name.charAt(0) == '$' ? name.substring(1) : name, value);
        }
    }

    public void remove(String name) {
        if (name == null || name.length() == 0) {
            return;
        }
        if (name.charAt(0) == '#') {
            globals.remove(name);
        } else {
            run.vars.remove(name.charAt(0) == '$' ? name.substring(1) : name);
        }
    }

    // ---------------------------------------------------------------- global values

    @SuppressWarnings("unchecked")
    public static <T> T getGlobalValue(String key) {
        return (T) globals.get(key);
    }

    public static void setGlobalValue(String key, Object value) {
        globals.put(key, value);
    }

    public static boolean isContainGlobal(String key) {
        return globals.containsKey(key);
    }

    public static void removeGlobal(String key) {
        globals.remove(key);
    }

    public static void clearGlobalValues() {
        globals.clear();
    }

    /**
     * Whether the global value's text equals value.
     */
    public static boolean isOK(String key, String value) {
        Object v = globals.get(key);
        return v != null && value != null && value.equals(v.toString());
    }

    /**
     * Whether s is a whole number, e.g. "42" or "-7".
     */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("-?[0-9]+");
    }
}
