/*
 * Tests the schema side of the cache model against a database from TestCache.connect. Foreign
 * keys, an index and a constant are added to the TestCache tables, their generated DDL is run, and
 * failing inserts prove the constraints hold. Model mistakes must surface as DATAMODEL errors.
 * populate must load only the given client's rows of cached tables. Every test builds its own
 * TestCache, so added keys, indexes and columns never leak between tests.
 */
package net.taldatec.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.taldatec.transaction.TestCache.Item;
import net.taldatec.transaction.TestCache.Tag;

class CacheTest {

    @Test
    void schemaDdlRunsOnTheDatabase() throws Exception {
        TestCache cache = new TestCache();
        // Two keys from tag.item_id to item.id with different names; one is created with
        // getCreateSQL and the other with getCreateCascadeSQL, so both forms of the statement are
        // run on the database.
        CacheForeignKey plain = cache.tag.addCacheForeignKey("fk_tag_item", cache.item);
        plain.addForeignKeyColumn("item_id", "id");
        CacheForeignKey cascade = cache.tag.addCacheForeignKey("fk_tag_item_cascade", cache.item);
        cascade.addForeignKeyColumn("item_id", "id");
        // A unique index on client_no then name; the second argument of addTableIndexColumn is
        // given false then true, so the index SQL is built with each value.
        CacheTableIndex index = cache.item.addCacheIndex("ix_item", true);
        index.addTableIndexColumn("client_no", false);
        index.addTableIndexColumn("name", true);
        cache.item.addConstant("Integer", "MAX_NAME", "5");

        try (Connection con = cache.connect(); Statement s = con.createStatement()) {
            s.execute(plain.getCreateSQL());
            s.execute(cascade.getCreateCascadeSQL());
            s.execute(index.getCreateSQL());
            s.execute("INSERT INTO item (name, client_no) VALUES ('a', 1)");
            // The second identical (name, client_no) pair breaks the unique index ix_item and must
            // fail.
            assertThrows(SQLException.class, () -> s.execute("INSERT INTO item (name, client_no) VALUES ('a', 1)"));
            // No item has id 99, so the foreign key must reject this tag row.
            assertThrows(SQLException.class, () -> s.execute("INSERT INTO tag (code, item_id) VALUES ('x', 99)"));
        }
        // getColumnList prefixes every column with the alias, in the order the columns were added
        // in the TestCache constructor.
        assertEquals("i.id, i.name, i.client_no, i.flag, i.created, i.amount, i.big, i.note", cache.item.getColumnList("i"));
        // A constant keeps its value as the string it was given.
        assertEquals("5", cache.item.getConstants().get("MAX_NAME").getValue());
    }

    @Test
    void schemaErrorsAreDataModelErrors() {
        TestCache cache = new TestCache();
        // item has no column named nope, so naming it as the referenced column fails while the
        // model is built, before any SQL is run.
        TransactException e = assertThrows(TransactException.class,
                () -> cache.tag.addCacheForeignKey("fk", cache.item).addForeignKeyColumn("item_id", "nope"));
        assertEquals(TransactException.DATAMODEL, e.getCode());
        e = assertThrows(TransactException.class, () -> cache.item.addCacheIndex("ix", false).addTableIndexColumn("nope", false));
        assertEquals(TransactException.DATAMODEL, e.getCode());

        // A second IDENTITY column on item is accepted when added but makes getPopulateSQL fail
        // with DATAMODEL.
        cache.item.addCacheTableColumn("other_id", CacheTableColumn.INTEGER, 0, 0, CacheTableColumn.IDENTITY);
        e = assertThrows(TransactException.class, () -> cache.item.getPopulateSQL());
        assertEquals(TransactException.DATAMODEL, e.getCode());
    }

    @Test
    void populateFillsCachedTablesWithTheClientsRows() throws Exception {
        TestCache cache = new TestCache();
        try (Connection con = cache.connect(); Statement s = con.createStatement()) {
            // Client 1 owns a and c and client 2 owns b; the tag row exists in the database but
            // tag is declared not cached.
            s.execute("INSERT INTO item (name, client_no) VALUES ('a', 1), ('b', 2), ('c', 1)");
            s.execute("INSERT INTO tag (code) VALUES ('t')");

            TestCache client = new TestCache();
            // populate for client 1 loads a and c and leaves the uncached tag table empty in the
            // cache.
            client.populate(con, 1);
            assertEquals(List.of("a", "c"), names(client));
            assertTrue(client.getRows(Tag.class.getName()).isEmpty());

            TestCache some = new TestCache();
            // The list of row class names limits populate to those tables.
            some.populate(con, 2, List.of(Item.class.getName()));
            assertEquals(List.of("b"), names(some));

            // A null client number is rejected as a CONFIGURATION error.
            TransactException e = assertThrows(TransactException.class, () -> new TestCache().populate(con, null));
            assertEquals(TransactException.CONFIGURATION, e.getCode());
        }
    }

    /**
     * Names of the cached item rows in the iteration order of the row map; TViewTest uses it too.
     */
    static List<String> names(Cache cache) throws TransactException {
        return cache.getRows(Item.class.getName()).values().stream().map(r -> ((Item) r).getName()).toList();
    }
}
