/*
 * Builds the data model all these tests share and helpers that use it. The constructor registers
 * two tables: item, cached, with an identity key, a client column and one column of each other
 * type, and tag, not cached, keyed by its code. connect opens a database under a new name on each
 * call and creates both tables in it, so every connection starts empty. item and insert build rows
 * and insert them through TInsert.
 */
package net.taldatec.transaction;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;

import net.taldatec.stubs.SqlServer;

/**
 * The tables of the tests: item (cached, per client, one column of each type) and tag (not
 * cached, refers to item).
 */
public class TestCache extends Cache {
    private static final long serialVersionUID = 1L;
    /**
     * Counts calls to connect so each gets a new database name: test0, test1 and so on.
     */
    private static int databases = 0;

    /**
     * Row for table item; its key is getKeyMember of the id, so id 7 gives "7" and every row
     * without an id has the empty key.
     */
    public static class Item extends TRow {
        private static final long serialVersionUID = 1L;
        private Integer id, clientNo;
        private String name, note;
        private Boolean flag;
        private Date created;
        private Double amount;
        private Long big;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getClientNo() {
            return clientNo;
        }

        public void setClientNo(Integer clientNo) {
            this.clientNo = clientNo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public Boolean getFlag() {
            return flag;
        }

        public void setFlag(Boolean flag) {
            this.flag = flag;
        }

        public Date getCreated() {
            return created;
        }

        public void setCreated(Date created) {
            this.created = created;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public Long getBig() {
            return big;
        }

        public void setBig(Long big) {
            this.big = big;
        }

        @Override
        public String getKey() {
            return getKeyMember(id);
        }
    }

    /**
     * Row for table tag, keyed by its code; a string key gets a leading quote, so code t has key
     * 't.
     */
    public static class Tag extends TRow {
        private static final long serialVersionUID = 1L;
        private String code;
        private Integer itemId;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Integer getItemId() {
            return itemId;
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

        @Override
        public String getKey() {
            return getKeyMember(code);
        }
    }

    /**
     * Kept so tests can add keys, indexes, constants and columns to these tables after
     * construction.
     */
    final CacheTable item, tag;

    public TestCache() {
        // The third argument marks the table as cached: true for item, false for tag.
        item = addCacheTable(Item.class.getName(), "item", true);
        // Flags are combined with |, so id is both primary key and identity.
        item.addCacheTableColumn("id", CacheTableColumn.INTEGER, 0, 0, CacheTableColumn.PRIMARY_KEY | CacheTableColumn.IDENTITY);
        // The length 5 is what cuts " abcdefgh" to "abcde" in RowTransactionTest.
        item.addCacheTableColumn("name", CacheTableColumn.VARCHAR, 5, 0);
        // client_no is flagged CLIENT_ID, the column populate and TView filter a client's rows by.
        item.addCacheTableColumn("client_no", CacheTableColumn.INTEGER, 0, 0, CacheTableColumn.CLIENT_ID);
        item.addCacheTableColumn("flag", CacheTableColumn.BOOLEAN, 0, 0, CacheTableColumn.NULLABLE);
        item.addCacheTableColumn("created", CacheTableColumn.TIMESTAMP, 0, 0, CacheTableColumn.NULLABLE);
        // DECIMAL with 10 digits and 2 after the point, enough for the 12.34 round trip.
        item.addCacheTableColumn("amount", CacheTableColumn.DECIMAL, 10, 2, CacheTableColumn.NULLABLE);
        item.addCacheTableColumn("big", CacheTableColumn.BIGINT, 0, 0, CacheTableColumn.NULLABLE);
        item.addCacheTableColumn("note", CacheTableColumn.CLOB, 0, 0, CacheTableColumn.NULLABLE);
        tag = addCacheTable(Tag.class.getName(), "tag", false);
        tag.addCacheTableColumn("code", CacheTableColumn.VARCHAR, 10, 0, CacheTableColumn.PRIMARY_KEY);
        tag.addCacheTableColumn("item_id", CacheTableColumn.INTEGER, 0, 0, CacheTableColumn.NULLABLE);
    }

    /** a new stand-in database holding both tables */
    Connection connect() throws Exception {
        // The post-increment gives each connection its own database, so no rows carry over between
        // tests.
        Connection con = SqlServer.connect("test" + databases++);
        try (Statement s = con.createStatement()) {
            s.execute(item.getCreateSQL());
            s.execute(tag.getCreateSQL(false));
        }
        return con;
    }

    /**
     * Only name and client are set; id stays null until an insert or the test fills it.
     */
    static Item item(String name, int clientNo) {
        Item item = new Item();
        item.setName(name);
        item.setClientNo(clientNo);
        return item;
    }

    /**
     * Runs a TInsert on the database and returns the same row object, which now holds the identity
     * the insert read back.
     */
    static Item insert(Connection con, Cache cache, Item row) throws TransactException {
        TInsert insert = new TInsert();
        insert.setRow(row);
        insert.executeSQL(con, cache);
        return row;
    }
}
