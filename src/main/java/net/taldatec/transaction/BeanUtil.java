/*
 * Copies public field values from one object to another by reflection.
 */
package net.taldatec.transaction;

import java.lang.reflect.Field;

public class BeanUtil {

    /**
     * Walks the source's public fields, including inherited ones, and looks each name up on the
     * target. getField throws NoSuchFieldException if the target lacks that name, and any fields
     * already copied stay set.
     */
    public static void copyTo(Object from, Object to) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        Field[] fields = from.getClass().getFields();
        for (Field field : fields) {
            Field nfield = to.getClass().getField(field.getName());
            if (nfield != null) {
                boolean ao = field.isAccessible();
                if (!ao) {
                    field.setAccessible(true);
                }
                boolean an = nfield.isAccessible();
                if (!an) {
                    nfield.setAccessible(true);
                }
                // Accessibility is raised only around this set and restored afterwards.
                nfield.set(to, field.get(from));
                if (!an) {
                    nfield.setAccessible(an);
                }
                if (!ao) {
                    field.setAccessible(ao);
                }
            }
        }
    }

}
