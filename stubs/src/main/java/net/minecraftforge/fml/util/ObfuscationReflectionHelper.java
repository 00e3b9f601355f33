// Stand-in for Forge's ObfuscationReflectionHelper: reads and writes a private field by its name.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

/**
 * Looks each field up by the exact name given and throws IllegalStateException, where Forge first
 * remaps the name and throws its own exception types.
 */
public class ObfuscationReflectionHelper {
    @SuppressWarnings("unchecked")
    public static <T, E> T getPrivateValue(Class<? super E> type, E instance, String fieldName) {
        try {
            Field field = type.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to read field " + fieldName + " of " + type.getName(), e);
        }
    }

    public static <T, E> void setPrivateValue(Class<? super T> type, T instance, E value, String fieldName) {
        try {
            Field field = type.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(instance, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to write field " + fieldName + " of " + type.getName(), e);
        }
    }
}
