package net.taldatec.transaction;

import static net.taldatec.transaction.TestCache.insert;
import static net.taldatec.transaction.TestCache.item;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.taldatec.transaction.TestCache.Item;

/**
 * Checks TView on both sides. From the database it streams the rows of the session's client to a
 * listener. From the cache it passes each row through makeVR and then matchesFilter before the
 * listener. A listener that returns false stops the stream right after that row.
 */
class TViewTest {
    private final TestCache cache = new TestCache();
    private final List<String> names = new ArrayList<String>();

    @Test
    void viewStreamsTheSessionClientsRowsUntilTheListenerStops() throws Exception {
        try (Connection con = cache.connect()) {
            insert(con, cache, item("a", 1));
            insert(con, cache, item("b", 2));
            insert(con, cache, item("c", 1));
            TSession session = new TSession();
            session.setClientNo(1);
            TView view = new TView(Item.class.getName());
            view.setSession(session);

            // List.add returns true, so the listener keeps asking for rows, and only client 1's
            // rows a and c arrive.
            view.executeSQL(con, cache, row -> names.add(((Item) row).getName()));
            assertEquals(List.of("a", "c"), names);

            names.clear();
            // The negated add returns false for the first row, so the view stops after a.
            view.executeSQL(con, cache, row -> !names.add(((Item) row).getName()));
            assertEquals(List.of("a"), names);
        }
    }

    @Test
    void viewOfTheCacheGoesThroughMakeVRAndMatchesFilter() throws Exception {
        // Three client 1 rows with ids 1 to 3 are put into the row map directly.
        int id = 0;
        for (String name : new String[] { "ann", "bob", "amy" }) {
            Item row = item(name, 1);
            row.setId(++id);
            cache.getRows(Item.class.getName()).put(row.getKey(), row);
        }
        TView view = new TView(Item.class.getName()) {
            private static final long serialVersionUID = 1L;

            @Override
            public TRow makeVR(Cache cache, TRow vr) {
                ((Item) vr).setName(((Item) vr).getName().toUpperCase());
                return vr;
            }

            @Override
            public boolean matchesFilter(TRow vo) {
                return ((Item) vo).getName().startsWith("A");
            }
        };
        view.executeCache(cache, row -> names.add(((Item) row).getName()));
        assertEquals(List.of("ANN", "AMY"), names);
        assertEquals(List.of("ann", "bob", "amy"), CacheTest.names(cache));

        names.clear();
        // Stopping after the first accepted row leaves just ANN.
        view.executeCache(cache, row -> !names.add(((Item) row).getName()));
        assertEquals(List.of("ANN"), names);
    }
}
