package com.beldelin.platform.android.floatbutton.common;

import java.lang.reflect.Field;

public class BeanUtils {

    /**
     * Sets the named field, declared by the object's class or one above it, whatever its access.
     * A field that is not there, or a value of another type, changes nothing.
     */
    public static void setFieldValue(Object object, String fieldName, Object value) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(object, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the class above
            } catch (Exception e) {
                return;
            }
        }
    }
}
