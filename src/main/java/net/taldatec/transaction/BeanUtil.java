package net.taldatec.transaction;

import java.lang.reflect.Field;

public class BeanUtil {

    public static void copyTo(Object from, Object to) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        Field[] fields = from.getClass().getFields();
        for (Field field : fields) {
            Field toField = to.getClass().getField(field.getName());
            if (toField != null) {
                boolean fromAccessible = field.isAccessible();
                if (!fromAccessible) {
                    field.setAccessible(true);
                }
                boolean toAccessible = toField.isAccessible();
                if (!toAccessible) {
                    toField.setAccessible(true);
                }
                toField.set(to, field.get(from));
                if (!toAccessible) {
                    toField.setAccessible(toAccessible);
                }
                if (!fromAccessible) {
                    field.setAccessible(fromAccessible);
                }
            }
        }
    }

}
