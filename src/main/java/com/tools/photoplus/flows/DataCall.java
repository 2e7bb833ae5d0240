package com.tools.photoplus.flows;

import com.tools.photoplus.RP;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls a public static method of RP.Data by name ("method"), with "args" (comma-separated
 * variables or literals, converted to the parameter types), and stores its return value in "result".
 */
public class DataCall extends FlowPoint {
    @Override
    public void run(FlowBox box) throws Exception {
        String name = params.get("method");
        String argstr = params.get("args");
        String[] names = isNull(argstr) ? new String[0] : argstr.split(",");
        Method method = null;
        for (Method m : RP.Data.class.getMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers())
                    && m.getParameterTypes().length == names.length) {
                method = m;
                break;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException("RP.Data." + name + " with " + names.length + " args");
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            args[i] = convert(box.getValue(names[i].trim()), types[i]);
        }
        Object ret = method.invoke(null, args);
        box.setValue(params.get("result"), ret);
        box.notifyFlowContinue();
    }

    private static Object convert(Object v, Class<?> type) {
        if (v == null || type.isInstance(v)) {
            return v;
        }
        String s = v.toString();
        if (type == int.class || type == Integer.class) return Integer.parseInt(s);
        if (type == long.class || type == Long.class) return Long.parseLong(s);
        if (type == boolean.class || type == Boolean.class) return "1".equals(s) || Boolean.parseBoolean(s);
        if (type == String.class) return s;
        return v;
    }
}
