/*
 * Builds the description of one person table, prints and runs its create statement, then inserts
 * one row per command-line name for client 1 and lists the rows twice. All inserts are collected
 * in one TBulk and executed in a single call, after the table exists. A second PersonCache is then
 * filled from the database for client 1. One TView with a client 1 session reads first from the
 * database and then from that filled cache, so both listings should show the same rows.
 */
package net.taldatec.example;

import java.sql.Connection;
import java.sql.Statement;

import net.taldatec.stubs.SqlServer;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.taldatec.transaction.TBulk;
import net.taldatec.transaction.TInsert;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TSession;
import net.taldatec.transaction.TView;

/**
 * Describes one table, creates it, inserts the names given on the command line for client 1,
 * and lists the rows from the database and from a populated cache.
 */
public class Example {

    /** one row of table person */
    public static class Person extends TRow {
        private static final long serialVersionUID = 1L;
        private Integer id;
        private String name;
        private Integer clientNo;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getClientNo() {
            return clientNo;
        }

        public void setClientNo(Integer clientNo) {
            this.clientNo = clientNo;
        }

        @Override
        public String getKey() {
            // The key is built from id alone, the column flagged below as primary key and
            // identity; main never sets id itself.
            return getKeyMember(id);
        }
    }

    /** the cache describing table person */
    public static class PersonCache extends Cache {
        private static final long serialVersionUID = 1L;

        public PersonCache() {
            // The class name is the lookup name later passed to getCacheTable and TView, so it
            // must stay identical in all three places.
            CacheTable table = addCacheTable(Person.class.getName(), "person", true);
            // Flags are combined with bitwise or, so one column carries both the primary key and
            // the identity mark.
            table.addCacheTableColumn("id", CacheTableColumn.INTEGER, 0, 0,
                    CacheTableColumn.PRIMARY_KEY | CacheTableColumn.IDENTITY);
            table.addCacheTableColumn("name", CacheTableColumn.VARCHAR, 100, 0);
            // client_no gets the CLIENT_ID flag; main writes 1 here and also passes 1 to populate
            // and the session.
            table.addCacheTableColumn("client_no", CacheTableColumn.INTEGER, 0, 0, CacheTableColumn.CLIENT_ID);
        }
    }

    public static void main(String[] args) throws Exception {
        // With no names, only the usage line is printed and no connection is opened.
        if (args.length == 0) {
            System.out.println("usage: mvn -q test-compile exec:java -Dexec.args=\"Ann Bob\"  (the names to insert)");
            return;
        }
        Cache cache = new PersonCache();
        String ddl = cache.getCacheTable(Person.class.getName()).getCreateSQL();
        System.out.println(ddl);
        try (Connection con = SqlServer.connect("example"); Statement s = con.createStatement()) {
            // The table must exist before the bulk insert below runs.
            s.execute(ddl);

            TBulk bulk = new TBulk();
            for (String name : args) {
                Person p = new Person();
                p.setName(name);
                p.setClientNo(1);
                TInsert insert = new TInsert();
                insert.setRow(p);
                bulk.addTransaction(insert);
            }
            // Every insert runs in this one call, which also receives the cache describing the
            // table.
            bulk.executeSQL(con, cache);

            // A separate cache instance is filled, so the cache listing does not depend on the one
            // used for SQL.
            Cache clientCache = new PersonCache();
            clientCache.populate(con, 1);

            TSession session = new TSession();
            session.setClientNo(1);
            TView view = new TView(Person.class.getName());
            view.setSession(session);
            System.out.println("from the database:");
            view.executeSQL(con, cache, row -> print((Person) row));
            System.out.println("from the cache:");
            view.executeCache(clientCache, row -> print((Person) row));
        }
    }

    /**
     * Always returns true, which lets the view keep passing rows to it.
     */
    private static boolean print(Person p) {
        System.out.println("  " + p.getId() + " " + p.getName());
        return true;
    }
}
