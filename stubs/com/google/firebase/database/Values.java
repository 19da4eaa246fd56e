// Part of the Firebase Realtime Database stand-in: turns the app's values (strings, numbers, maps,
// lists and objects read through their getters) into the tree's form, and tree values back into
// strings, maps and objects (through setters or public fields and a no-argument constructor).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

final class Values {
    private Values() {
    }

    static Object normalise(Object scalar) {
        if (scalar instanceof Integer || scalar instanceof Short || scalar instanceof Byte) {
            return ((Number) scalar).longValue();
        }
        if (scalar instanceof Float) return ((Float) scalar).doubleValue();
        return scalar;
    }

    /** The tree form of an app value: null, String, Long, Double, Boolean or a non-empty TreeMap. */
    static Object toTree(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Number || value instanceof Boolean) return normalise(value);
        // Characters become strings and enums their toString() here; the library's mapper rejects
        // Characters and writes an enum's name().
        if (value instanceof Character || value instanceof Enum) return value.toString();
        TreeMap<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) put(map, String.valueOf(e.getKey()), e.getValue());
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) put(map, String.valueOf(i++), item);
        } else {
            // Annotations such as @Exclude and @PropertyName are not read here, unlike the
            // library's mapper, so every public getter and public field is written.
            for (Method m : value.getClass().getMethods()) {
                String name = property(m);
                if (name != null) put(map, name, invoke(m, value));
            }
            for (Field f : value.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !map.containsKey(f.getName())) {
                    try {
                        put(map, f.getName(), f.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(TreeMap<String, Object> map, String key, Object value) {
        Object tree = toTree(value);
        if (tree != null) map.put(key, tree);
    }

    private static String property(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) return null;
        String n = m.getName();
        int prefix = n.startsWith("get") ? 3 : n.startsWith("is") && m.getReturnType() == boolean.class ? 2 : 0;
        if (prefix == 0 || n.length() == prefix) return null;
        return Character.toLowerCase(n.charAt(prefix)) + n.substring(prefix + 1);
    }

    private static Object invoke(Method m, Object target) {
        try {
            return m.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object copy(Object tree) {
        if (!(tree instanceof Map)) return tree;
        TreeMap<String, Object> map = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) tree).entrySet()) map.put((String) e.getKey(), copy(e.getValue()));
        return map;
    }

    /** A plain copy for getValue(): maps become HashMaps. */
    static Object plain(Object tree) {
        if (!(tree instanceof Map)) return tree;
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) tree).entrySet()) map.put((String) e.getKey(), plain(e.getValue()));
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> T toObject(Object tree, Class<T> type) {
        if (tree == null) return null;
        if (type == String.class) {
            if (tree instanceof Map) throw new IllegalStateException("Failed to convert a map to String");
            // Any scalar becomes its text here, and failures throw IllegalStateException; the
            // library throws DatabaseException when the stored value is not a String.
            return (T) String.valueOf(tree);
        }
        if (type == Object.class) return (T) plain(tree);
        // Text such as "12" is parsed into a number here, where the library rejects a String under
        // a numeric type; Boolean.valueOf gives false for any text but "true".
        if (type == Long.class || type == long.class) return (T) Long.valueOf(String.valueOf(tree));
        if (type == Integer.class || type == int.class) return (T) Integer.valueOf(String.valueOf(tree));
        if (type == Double.class || type == double.class) return (T) Double.valueOf(String.valueOf(tree));
        if (type == Boolean.class || type == boolean.class) return (T) Boolean.valueOf(String.valueOf(tree));
        if (type.isInstance(tree) && !(tree instanceof Map)) return (T) tree;
        if (!(tree instanceof Map)) throw new IllegalStateException("Failed to convert " + tree + " to " + type.getName());
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) tree).entrySet()) set(object, (String) e.getKey(), e.getValue());
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Class " + type.getName() + " needs a no-argument constructor", e);
        }
    }

    private static void set(Object object, String key, Object tree) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method m : object.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                m.invoke(object, toObject(tree, m.getParameterTypes()[0]));
                return;
            }
        }
        try {
            Field f = object.getClass().getField(key);
            f.set(object, toObject(tree, f.getType()));
        } catch (NoSuchFieldException ignored) {
            // The database ignores properties that the class does not have.
        }
    }
}
