/*
 * Reaches methods and fields by class name through Java reflection, lifting access checks with
 * setAccessible. Failures are swallowed, so callers see null or no effect instead of an exception.
 */
package com.renmerel.ad;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具：按类名调用静态方法、读写（含私有）字段。失败时返回 null / 不做任何事。
 */
public class ReflectHelper {

    /**
     * Looks only at methods declared by className itself, not inherited ones. A null result looks
     * the same for a missing class, a missing method, an exception thrown by the method and a
     * method that returns null.
     */
    public static Object invokeStaticMethod(String className, String methodName, Class[] paramTypes, Object[] params) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(null, params);
        } catch (Exception e) {
            return null;
        }
    }

    /** 读 className 中声明的字段 */
    public static Object getFieldObject(String className, Object obj, String fieldName) {
        try {
            // obj is ignored for static fields and may be null then; fields inherited from
            // superclasses are not found here.
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The argument order differs from getFieldObject: fieldName comes before obj.
     */
    public static void setFieldObject(String className, String fieldName, Object obj, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception ignored) {
        }
    }

    /** 读字段，className 中没有时沿父类向上找 */
    public static Object getFieldValue(String className, Object obj, String fieldName) {
        try {
            // Walks from className up to Object and returns the first match, so a subclass field
            // hides a superclass field of the same name; an unknown className ends in the outer
            // catch and gives null.
            for (Class<?> cls = Class.forName(className); cls != null; cls = cls.getSuperclass()) {
                try {
                    Field field = cls.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return field.get(obj);
                } catch (NoSuchFieldException ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
