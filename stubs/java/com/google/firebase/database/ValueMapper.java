// Part of the Firebase Realtime Database stand-in (the library is not served here): turns Java values and
// bean-style objects (getters and setters, @Exclude honoured) into tree nodes and back.
// A node is a String, Long, Double, Boolean, or a TreeMap of child nodes in key order; never an empty map.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Converts values to tree nodes and back with fewer checks than the library's class mapper, so
 * several inputs that the library refuses are quietly written or dropped here.
 */
final class ValueMapper {
    private static final String TAG = "FirebaseDatabase";

    private ValueMapper() {
    }

    /** Maps a value to a node; ServerValue.TIMESTAMP becomes now. Null and objects with no properties give null. */
    static Object toNode(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) && Math.abs(number) < 0x1p53 ? (Object) (long) number : (Object) number;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        TreeMap<String, Object> node = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof Map) {
            if (ServerValue.TIMESTAMP.equals(value)) {
                return now;
            }
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Non-string map keys are turned into text with String.valueOf here, while the
                // library refuses maps whose keys are not strings.
                putChild(node, String.valueOf(entry.getKey()), toNode(entry.getValue(), now));
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) {
                putChild(node, String.valueOf(index++), toNode(item, now));
            }
        } else {
            // A Java array reaches this bean branch, finds no properties and gives null, whereas
            // the library throws, saying arrays are not supported and Lists should be used.
            for (Method method : value.getClass().getMethods()) {
                String property = getterProperty(method);
                if (property != null && !node.containsKey(property)) {
                    putChild(node, property, toNode(invoke(method, value), now));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (isProperty(field) && !node.containsKey(field.getName())) {
                    putChild(node, field.getName(), toNode(read(field, value), now));
                }
            }
        }
        // An object with no readable properties gives null here, so writing it deletes the
        // location; the library throws instead when a class has no properties to serialize.
        return node.isEmpty() ? null : node;
    }

    static Object toPlain(Object node) {
        if (!(node instanceof TreeMap)) {
            return node;
        }
        // Children keyed 0, 1, 2 and so on still come back as a HashMap here, while the library's
        // getValue() returns such array-like children as a List.
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((TreeMap<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), toPlain(entry.getValue()));
        }
        return map;
    }

    static Object fromNode(Object node, Type type) {
        if (node == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                return toMap(node, arguments[1]);
            }
            if (Collection.class.isAssignableFrom(raw)) {
                return toList(node, arguments[0]);
            }
            return fromNode(node, raw);
        }
        if (!(type instanceof Class) || type == Object.class) {
            return toPlain(node);
        }
        Class<?> target = (Class<?>) type;
        if (target == String.class) {
            return expect(node, String.class, target);
        }
        if (target == Boolean.class || target == boolean.class) {
            return expect(node, Boolean.class, target);
        }
        if (target == Long.class || target == long.class) {
            return expect(node, Long.class, target);
        }
        if (target == Integer.class || target == int.class) {
            long number = (Long) expect(node, Long.class, target);
            if (number != (int) number) {
                throw cannotConvert(node, target);
            }
            return (int) number;
        }
        if (target == Double.class || target == double.class) {
            return ((Number) expect(node, Number.class, target)).doubleValue();
        }
        if (target == Float.class || target == float.class) {
            return ((Number) expect(node, Number.class, target)).floatValue();
        }
        if (Map.class.isAssignableFrom(target)) {
            return toMap(node, Object.class);
        }
        if (Collection.class.isAssignableFrom(target)) {
            return toList(node, Object.class);
        }
        return toBean((TreeMap<?, ?>) expect(node, TreeMap.class, target), target);
    }

    private static Map<String, Object> toMap(Object node, Type valueType) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((TreeMap<?, ?>) expect(node, TreeMap.class, Map.class)).entrySet()) {
            map.put((String) entry.getKey(), fromNode(entry.getValue(), valueType));
        }
        return map;
    }

    private static List<Object> toList(Object node, Type itemType) {
        List<Object> list = new ArrayList<>();
        for (Object child : ((TreeMap<?, ?>) expect(node, TreeMap.class, List.class)).values()) {
            list.add(fromNode(child, itemType));
        }
        return list;
    }

    private static Object toBean(TreeMap<?, ?> node, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + type.getName() + " needs a constructor without arguments", e);
        }
        for (Map.Entry<?, ?> entry : node.entrySet()) {
            if (!setProperty(bean, (String) entry.getKey(), entry.getValue())) {
                Log.w(TAG, "No setter/field for " + entry.getKey() + " found on class " + type.getName());
            }
        }
        return bean;
    }

    /** Sets the property through the first setter of that name that takes the value, else a public field. */
    private static boolean setProperty(Object bean, String property, Object node) {
        IllegalArgumentException mismatch = null;
        for (Method method : bean.getClass().getMethods()) {
            if (!property.equals(setterProperty(method))) {
                continue;
            }
            Object value;
            try {
                value = fromNode(node, method.getGenericParameterTypes()[0]);
            } catch (IllegalArgumentException e) {
                mismatch = e;
                continue;
            }
            invoke(method, bean, value);
            return true;
        }
        if (mismatch != null) {
            throw mismatch;
        }
        for (Field field : bean.getClass().getFields()) {
            if (isProperty(field) && field.getName().equals(property)) {
                try {
                    field.set(bean, fromNode(node, field.getGenericType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException(e);
                }
                return true;
            }
        }
        return false;
    }

    private static String getterProperty(Method method) {
        String name = method.getName();
        if (!isAccessor(method) || method.getParameterTypes().length != 0) {
            return null;
        }
        if (name.startsWith("get") && name.length() > 3 && method.getReturnType() != void.class) {
            return propertyName(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return propertyName(name.substring(2));
        }
        return null;
    }

    private static String setterProperty(Method method) {
        String name = method.getName();
        if (!isAccessor(method) || method.getParameterTypes().length != 1 || !name.startsWith("set") || name.length() <= 3) {
            return null;
        }
        return propertyName(name.substring(3));
    }

    private static boolean isAccessor(Method method) {
        return !Modifier.isStatic(method.getModifiers()) && !method.isBridge() && !method.isSynthetic()
                && method.getDeclaringClass() != Object.class && !method.isAnnotationPresent(Exclude.class);
    }

    private static boolean isProperty(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !Modifier.isFinal(modifiers)
                && !field.isAnnotationPresent(Exclude.class);
    }

    /** "StudentID" -> "studentID", "Id" -> "id", "URL" -> "url": the leading capitals go lower case. */
    private static String propertyName(String accessorSuffix) {
        char[] chars = accessorSuffix.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object child) {
        if (child != null) {
            node.put(key, child);
        }
    }

    private static Object expect(Object node, Class<?> kind, Class<?> target) {
        if (!kind.isInstance(node)) {
            throw cannotConvert(node, target);
        }
        return node;
    }

    private static IllegalArgumentException cannotConvert(Object node, Class<?> target) {
        return new IllegalArgumentException("Failed to convert a value of type " + node.getClass().getName()
                + " to " + target.getName());
    }

    private static Object invoke(Method method, Object target, Object... arguments) {
        try {
            return method.invoke(target, arguments);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalArgumentException(cause);
        }
    }

    private static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
