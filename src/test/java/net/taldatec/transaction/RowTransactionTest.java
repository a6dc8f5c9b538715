package net.taldatec.transaction;

import static net.taldatec.transaction.TestCache.insert;
import static net.taldatec.transaction.TestCache.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.Date;

import org.junit.jupiter.api.Test;

import net.taldatec.transaction.TestCache.Item;
import net.taldatec.transaction.TestCache.Tag;

/**
 * Runs the row transactions TInsert, TRead, TUpdate, TDelete and TBulk on both sides: executeSQL
 * on a fresh TestCache database and executeCache on the in-memory rows. Database tests insert
 * through TestCache.insert and check the result with the read helper, which reads into a new Item
 * so values come back from the database rather than from the object that was inserted. The tests
 * pin down identity handling, the varchar rule, type round trips, not-found and argument errors,
 * and when isNotify is set.
 */
class RowTransactionTest {
    private final TestCache cache = new TestCache();

    /**
     * Only the key's id is needed to select the row; the helper returns whatever executeSQL
     * returns.
     */
    private Item read(Connection con, Item key) throws TransactException {
        TRead read = new TRead();
        read.setKey(key);
        read.setRow(new Item());
        return (Item) read.executeSQL(con, cache);
    }

    @Test
    void insertReadsTheIdentityBack() throws Exception {
        try (Connection con = cache.connect()) {
            Item first = insert(con, cache, item("a", 1));
            Item second = insert(con, cache, item("b", 1));
            assertNotNull(first.getId());
            // Consecutive inserts get identities one apart.
            assertEquals(first.getId() + 1, second.getId());
            assertEquals("b", read(con, second).getName());

            Item given = item("c", 1);
            given.setId(42);
            TInsert insert = new TInsert();
            // With identity insert on, the id 42 set on the row is written and kept instead of a
            // generated one.
            insert.setIdentityInsert(true);
            insert.setRow(given);
            insert.executeSQL(con, cache);
            assertEquals(42, given.getId());
            assertEquals("c", read(con, given).getName());
        }
    }

    @Test
    void insertRulesForVarcharAndNullRow() throws Exception {
        try (Connection con = cache.connect()) {
            // name is VARCHAR(5): " abcdefgh" loses its leading blank to become "abcdefgh" and is
            // then cut to five characters, giving "abcde".
            assertEquals("abcde", read(con, insert(con, cache, item(" abcdefgh", 1))).getName());
            // A name of blanks only is refused with code SQL.
            TransactException e = assertThrows(TransactException.class, () -> insert(con, cache, item("  ", 1)));
            assertEquals(TransactException.SQL, e.getCode());
            // A TInsert without a row fails with PROGRAMMING on both the database and the cache
            // side.
            e = assertThrows(TransactException.class, () -> new TInsert().executeSQL(con, cache));
            assertEquals(TransactException.PROGRAMMING, e.getCode());
            e = assertThrows(TransactException.class, () -> new TInsert().executeCache(cache));
            assertEquals(TransactException.PROGRAMMING, e.getCode());
        }
    }

    @Test
    void columnTypesRoundTrip() throws Exception {
        try (Connection con = cache.connect()) {
            Item row = item("a", 1);
            row.setFlag(true);
            // A timestamp with milliseconds must come back equal, and 1L << 40 lies beyond int
            // range, so BIGINT is really exercised.
            row.setCreated(new Date(1700000000123L));
            row.setAmount(12.34);
            row.setBig(1L << 40);
            row.setNote("a long text");
            Item back = read(con, insert(con, cache, row));
            assertEquals(true, back.getFlag());
            assertEquals(row.getCreated(), back.getCreated());
            assertEquals(12.34, back.getAmount());
            assertEquals(1L << 40, back.getBig());
            assertEquals("a long text", back.getNote());

            // A row with every nullable column unset reads back nulls, not defaults.
            back = read(con, insert(con, cache, item("b", 1)));
            assertNull(back.getFlag());
            assertNull(back.getCreated());
            assertNull(back.getAmount());
            assertNull(back.getBig());
            assertNull(back.getNote());
        }
    }

    @Test
    void readByKey() throws Exception {
        try (Connection con = cache.connect()) {
            Item missing = new Item();
            missing.setId(7);
            // No row with id 7 exists in the new database, so the read reports NOT_FOUND.
            TransactException e = assertThrows(TransactException.class, () -> read(con, missing));
            assertEquals(TransactException.NOT_FOUND, e.getCode());
        }
        Item cached = item("a", 1);
        cached.setId(1);
        TInsert insert = new TInsert();
        insert.setRow(cached);
        // The row goes into the cache only; its id was set by hand, since no database supplies one
        // here.
        insert.executeCache(cache);
        TRead read = new TRead();
        read.setKey(cached);
        Item copy = (Item) read.executeCache(cache);
        // A cache read hands out a copy, so changing the result cannot alter the cached row.
        assertNotSame(cached, copy);
        assertEquals("a", copy.getName());

        Tag tag = new Tag();
        tag.setCode("t");
        insert.setRow(tag);
        insert.executeCache(cache);
        read.setKey(tag);
        // tag is declared not cached in TestCache, so reading it from the cache gives null.
        assertNull(read.executeCache(cache));

        // A key of a TRow type that is neither Item nor Tag, with an empty key, is rejected with
        // ILLEGAL_ARGUMENT.
        read.setKey(new TRow() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getKey() {
                return "";
            }
        });
        TransactException e = assertThrows(TransactException.class, () -> read.executeCache(cache));
        assertEquals(TransactException.ILLEGAL_ARGUMENT, e.getCode());
    }

    @Test
    void updateAndDeleteInTheDatabase() throws Exception {
        try (Connection con = cache.connect()) {
            Item old = insert(con, cache, item("a", 1));
            Item other = insert(con, cache, item("b", 1));
            Item changed = read(con, old);
            changed.setName("z");
            TUpdate update = new TUpdate();
            update.setRow(changed);
            // The update is given the new values and the row as it was before the change.
            update.setOldRow(old);
            // executeSQL returns the changed row object itself and marks the transaction to
            // notify.
            assertSame(changed, update.executeSQL(con, cache));
            assertTrue(update.isNotify());
            assertEquals("z", read(con, old).getName());
            // The other row keeps its name, so only the key's row was changed.
            assertEquals("b", read(con, other).getName());

            TDelete delete = new TDelete();
            delete.setKey(old);
            delete.executeSQL(con, cache);
            assertTrue(delete.isNotify());
            assertThrows(TransactException.class, () -> read(con, old));
            assertEquals("b", read(con, other).getName());
        }
    }

    @Test
    void updateAndDeleteInTheCache() throws Exception {
        Item old = item("a", 1);
        old.setId(1);
        // Put straight into the row map, bypassing TInsert.
        cache.getRows(Item.class.getName()).put(old.getKey(), old);
        Item changed = item("z", 1);
        changed.setId(1);
        TUpdate update = new TUpdate();
        update.setRow(changed);
        update.setOldRow(old);
        assertSame(changed, update.executeCache(cache));
        // Unlike a read, the cache update stores the changed object itself.
        assertSame(changed, cache.getRow(Item.class.getName(), old.getKey()));

        Item missing = item("m", 1);
        missing.setId(2);
        update.setRow(missing);
        update.setOldRow(missing);
        // Updating a row that is not in the cache returns null and does not add it.
        assertNull(update.executeCache(cache));
        assertFalse(cache.getRows(Item.class.getName()).containsKey(missing.getKey()));

        TDelete delete = new TDelete();
        delete.setKey(old);
        delete.executeCache(cache);
        assertTrue(cache.getRows(Item.class.getName()).isEmpty());
    }

    @Test
    void bulkRunsAllAndCarriesNotifyUp() throws Exception {
        try (Connection con = cache.connect()) {
            Item key = insert(con, cache, item("a", 1));
            TBulk reads = new TBulk();
            TRead read = new TRead();
            read.setKey(key);
            read.setRow(new Item());
            // A bulk holding only a read runs it but does not notify.
            reads.addTransaction(read);
            reads.executeSQL(con, cache);
            assertFalse(reads.isNotify());
            assertEquals("a", ((Item) read.getRow()).getName());

            TBulk bulk = new TBulk();
            TInsert insert = new TInsert();
            insert.setRow(item("b", 1));
            // The same read is reused; adding an insert makes the whole bulk notify.
            bulk.addTransaction(read);
            bulk.addTransaction(insert);
            bulk.executeSQL(con, cache);
            assertTrue(bulk.isNotify());
            assertNotNull(((Item) insert.getRow()).getId());

            // The insert, which now has its id, is applied to the cache through a third bulk, and
            // the cache holds that very row object.
            TBulk client = new TBulk();
            client.addTransaction(insert);
            client.executeCache(cache);
            assertTrue(client.isNotify());
            assertSame(insert.getRow(), cache.getRow(Item.class.getName(), insert.getRow().getKey()));
        }
    }
}
