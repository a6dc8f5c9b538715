/*
 * Checks two copy helpers: CacheTable.copyTo, which copies every mapped column of one row onto
 * another, and BeanUtil.copyTo, which copies public fields by name from one object to another.
 */
package net.taldatec.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Date;

import org.junit.jupiter.api.Test;

import net.taldatec.transaction.TestCache.Item;

class CopyTest {

    public static class Bean {
        public String name;
        public Integer count;
    }

    /**
     * WiderBean has a field that Bean lacks, so copying into it leaves extra untouched, while
     * copying from it into a plain Bean fails with NoSuchFieldException.
     */
    public static class WiderBean extends Bean {
        public String extra = "kept";
    }

    @Test
    void cacheTableCopiesEveryColumn() throws Exception {
        TestCache cache = new TestCache();
        Item source = TestCache.item("a", 3);
        source.setId(7);
        source.setFlag(true);
        source.setCreated(new Date(5));
        source.setAmount(1.5);
        source.setBig(9L);
        Item target = new Item();
        cache.item.copyTo(source, target);
        assertEquals("a", target.getName());
        // Comparing through each column's getValue covers any column later added to item without
        // changing this test.
        for (CacheTableColumn column : cache.item.getCacheTableColumns().values()) {
            assertEquals(column.getValue(source), column.getValue(target), column.getColumnName());
        }
    }

    @Test
    void beanUtilCopiesPublicFieldsByName() throws Exception {
        Bean from = new Bean();
        from.name = "n";
        from.count = 2;
        WiderBean to = new WiderBean();
        BeanUtil.copyTo(from, to);
        assertEquals("n", to.name);
        assertEquals(2, to.count);
        assertEquals("kept", to.extra);

        assertThrows(NoSuchFieldException.class, () -> BeanUtil.copyTo(to, new Bean()));
    }
}
