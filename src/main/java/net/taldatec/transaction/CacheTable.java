/*
 * Describes one database table that backs a row class, and runs that table's SQL. Columns, foreign
 * keys, indices and constants are registered in insertion order. initializeStatements then turns
 * the column map, once, into INSERT, SELECT, UPDATE and DELETE text. The JDBC methods prepare that
 * text and bind or read values through setColumns, setPrimaryKey and getResult, which walk the
 * same ordered column map so parameter positions match the generated lists. Parallel overloads
 * apply the same operations to an in-memory LinkedHashMap of rows keyed by TRow.getKey(), and
 * populate fills such a map from the database when the table is cached.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CacheTable implements Serializable {
    private static final long serialVersionUID = 1L;

    private String rowClassName;

    private String rowClassClassName;

    private String rowClassPackageName;

    private String tableName;

    private Cache cache;

    /**
     * Only when this is true does populate load rows; otherwise populate returns without touching
     * the map or the connection.
     */
    private boolean cached;

    /**
     * Keyed by column name. Its iteration order fixes the order of every generated column list and
     * every bound parameter, so reordering column registration changes statement positions.
     */
    private LinkedHashMap<String, CacheTableColumn> cacheTableColumns = new LinkedHashMap<String, CacheTableColumn>();

    /**
     * Set at the end of initializeStatements. Once true, the SQL fields and the identity and
     * clientId columns are not recomputed, so columns added afterwards are missing from the
     * statements.
     */
    private boolean statementsInitialized = false;

    private String insertSQL = null;

    public String getInsertSQL() {
        return insertSQL;
    }

    /**
     * Like insertSQL, but it also lists the identity column, for inserts that supply their own
     * identity value.
     */
    private String insertIdentitySQL = null;

    /**
     * Set, together with identityInsertOffSQL, only when the table has an identity column;
     * otherwise both stay null.
     */
    private String identityInsertOnSQL = null;

    private String identityInsertOffSQL = null;

    private String readSQL = null;

    /**
     * Selects every column, filtered on the clientId column when the table has one.
     */
    private String populateSQL = null;

    private String updateSQL = null;

    private String deleteSQL = null;

    /**
     * Found during initializeStatements. A table may have at most one; a second raises a DATAMODEL
     * error.
     */
    private CacheTableColumn identityColumn = null;

    private CacheTableColumn clientIdColumn = null;
    
    private String replication;

    public CacheTable(Cache cache, String rowClassName, String tableName,
            boolean cached) {
        this.cache = cache;
        this.rowClassName = rowClassName;
        // Splits the fully qualified row class name at its last dot, so "a.b.Row" gives package
        // "a.b" and class "Row". Without a dot, or with a leading dot only, both parts stay null.
        int i = rowClassName.lastIndexOf('.');
        if (i > 0) {
            rowClassPackageName = rowClassName.substring(0, i);
            rowClassClassName = rowClassName.substring(i + 1);
        }
        this.tableName = tableName;
        this.cached = cached;
    }

    /**
     * A column added under an existing name replaces the old entry but keeps the old position,
     * because LinkedHashMap keeps the first insertion order.
     */
    public CacheTableColumn addCacheTableColumn(String columnName,
            int sqlType, int length, int precision, int options) {
        CacheTableColumn cacheTableColumn = new CacheTableColumn(this,
                columnName, sqlType, length, precision, options, null);
        cacheTableColumns.put(columnName, cacheTableColumn);
        return cacheTableColumn;
    }

    /**
     * Uses options 0 and no rendering hints, like the null-hint overload above.
     */
    public CacheTableColumn addCacheTableColumn(String columnName,
            int sqlType, int length, int precision) {
        return addCacheTableColumn(columnName, sqlType, length, precision, 0);
    }

    public CacheTableColumn addCacheTableColumn(String columnName,
            int sqlType, int length, int precision, int options,
            String renderingHints) {
        CacheTableColumn cacheTableColumn = new CacheTableColumn(this,
                columnName, sqlType, length, precision, options, renderingHints);
        cacheTableColumns.put(columnName, cacheTableColumn);
        return cacheTableColumn;
    }

    public CacheTableColumn addCacheTableColumn(String columnName,
            int sqlType, int length, int precision, String renderingHints) {
        return addCacheTableColumn(columnName, sqlType, length, precision, 0,
                renderingHints);
    }

    private LinkedHashMap<String, CacheForeignKey> foreignKeys = new LinkedHashMap<String, CacheForeignKey>();

    public CacheForeignKey addCacheForeignKey(String foreignKeyName,
            CacheTable parentTable) {
        CacheForeignKey foreignKey = new CacheForeignKey(foreignKeyName, this,
                parentTable);
        foreignKeys.put(foreignKeyName, foreignKey);
        return foreignKey;
    }

    private LinkedHashMap<String, CacheTableIndex> indices = new LinkedHashMap<String, CacheTableIndex>();

    public CacheTableIndex addCacheIndex(String indexName, boolean unique) {
        CacheTableIndex index = new CacheTableIndex(this, indexName, unique);
        indices.put(indexName, index);
        return index;
    }

    public String getRowClassName() {
        return rowClassName;
    }

    public String getRowClassClassName() {
        return rowClassClassName;
    }

    public String getRowClassPackageName() {
        return rowClassPackageName;
    }

    public String getTableName() {
        return tableName;
    }

    public Cache getCache() {
        return cache;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * Synchronized, and guarded by the flag, so concurrent first callers build the statements only
     * once. Example: columns id (identity, primary key), name and code on table T give insert
     * "INSERT INTO T (name, code) VALUES (?, ?)", read "SELECT id, name, code FROM T WHERE id=?"
     * and update "UPDATE T SET name=?, code=? WHERE id=?". Read, update and delete need at least
     * one primary-key column to form a complete WHERE clause.
     */
    public synchronized void initializeStatements() throws TransactException {
        if (statementsInitialized) {
            return;
        }
        String columnIdentityList = "";
        String columnList = "";
        String setList = "";
        String whereList = "";
        String parameterIdentityList = "";
        String parameterList = "";
        String sep0 = "";
        String sep1 = "";
        String sep2 = "";
        String sep3 = "";
        // Each sepN starts empty and becomes a separator after its list's first entry, so no list
        // gets a leading comma or AND.
        for (Iterator<String> i = cacheTableColumns.keySet().iterator(); i
                .hasNext();) {
            CacheTableColumn column = cacheTableColumns.get(i.next());
            if (column.isIdentity()) {
                if (identityColumn != null) {
                    throw new TransactException(
                            TransactException.DATAMODEL, "Column "
                                    + tableName + "." + column.getColumnName()
                                    + " more than one identity column per table");
                }
                identityColumn = column;
            }
            if (column.isClientId()) {
                if (clientIdColumn != null) {
                    throw new TransactException(
                            TransactException.DATAMODEL, "Column "
                                    + tableName + "." + column.getColumnName()
                                    + " more than one clientId column per table");
                }
                clientIdColumn = column;
            }
            // Primary-key columns go only into the WHERE list, and identity columns never go into
            // SET. The remaining columns are the ones update may change.
            if (column.isPrimaryKey()) {
                whereList += sep3 + column.getColumnName() + "=?";
                sep3 = " AND ";
            } else if (!column.isIdentity()) {
                setList += sep2 + column.getColumnName() + "=?";
                sep2 = ", ";
            }
            // Identity columns are left out of the plain insert because the database generates
            // their values; the identity lists keep every column.
            if (!column.isIdentity()) {
                columnList += sep1 + column.getColumnName();
                parameterList += sep1 + "?";
                sep1 = ", ";
            }
            columnIdentityList += sep0 + column.getColumnName();
            parameterIdentityList += sep0 + "?";
            sep0 = ", ";
        }
        insertSQL = "INSERT INTO " + getTableName() + " (" + columnList
                + ") VALUES (" + parameterList + ")";
        insertIdentitySQL = "INSERT INTO " + getTableName() + " ("
                + columnIdentityList + ") VALUES (" + parameterIdentityList
                + ")";
        readSQL = "SELECT " + columnIdentityList + " FROM " + getTableName()
                + " WHERE " + whereList;
        populateSQL = "SELECT " + columnIdentityList + " FROM " + getTableName() + "";
        // With a clientId column, populate must bind the client id as parameter 1.
        if (clientIdColumn != null) {
            populateSQL += " WHERE " + clientIdColumn.getColumnName() + "=?";
        }
        deleteSQL = "DELETE FROM " + getTableName() + " WHERE " + whereList;
        updateSQL = "UPDATE " + getTableName() + " SET " + setList + " WHERE "
                + whereList;
        // This is the SQL Server statement that allows explicit values in an identity column; the
        // table name is qualified with the dbo schema.
        if (identityColumn != null) {
            identityInsertOnSQL = "SET IDENTITY_INSERT dbo." + getTableName()
                    + " ON";
            identityInsertOffSQL = "SET IDENTITY_INSERT dbo." + getTableName()
                    + " OFF";
        }
        statementsInitialized = true;
    }

    /**
     * Lists every column in map order, which is the order getResult reads. A non-null prefix
     * qualifies each name, e.g. prefix "t" gives "t.id, t.name".
     */
    public String getColumnList(String prefix) throws TransactException {
        String columnIdentityList = "";
        String sep0 = "";
        for (Iterator<String> i = cacheTableColumns.keySet().iterator(); i
                .hasNext();) {
            CacheTableColumn column = cacheTableColumns.get(i.next());
            columnIdentityList += sep0
                    + (prefix == null ? "" : prefix + ".")
                    + column.getColumnName();
            sep0 = ", ";
        }
        return columnIdentityList;
    }

    /**
     * Binds the primary-key columns in map order, starting at pos, matching the WHERE list. It
     * returns the next free position, so a caller can chain further bindings.
     */
    public int setPrimaryKey(PreparedStatement ps, int pos, TRow row)
            throws SQLException, SecurityException, IllegalArgumentException,
            NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        int newPos = pos;
        for (Iterator<String> i = cacheTableColumns.keySet().iterator(); i
                .hasNext();) {
            CacheTableColumn column = cacheTableColumns.get(i.next());
            if (column.isPrimaryKey()) {
                column.setStatement(ps, newPos, row);
                newPos++;
            }
        }
        return newPos;
    }

    /**
     * Decides per column whether to bind it; the result must match the statement being run.
     * Identity columns are bound only when identityInsert is set. Primary-key columns are bound
     * only when withPrimaryKey is set. So (true, false) matches insertSQL, (true, true) matches
     * insertIdentitySQL, and (false, false) matches the SET list of updateSQL.
     */
    public int setColumns(PreparedStatement ps, int pos, TRow row,
            boolean withPrimaryKey, boolean identityInsert)
            throws SQLException, SecurityException, IllegalArgumentException,
            NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        int newPos = pos;
        for (Iterator<String> i = cacheTableColumns.keySet().iterator(); i
                .hasNext();) {
            CacheTableColumn column = cacheTableColumns.get(i.next());
            boolean set = false;
            if (column.isPrimaryKey()) {
                if (withPrimaryKey) {
                    if (column.isIdentity()) {
                        if (identityInsert) {
                            set = true;
                        }
                    } else {
                        set = true;
                    }
                }
            } else {
                if (column.isIdentity()) {
                    if (identityInsert) {
                        set = true;
                    }
                } else {
                    set = true;
                }
            }
            if (set) {
                column.setStatement(ps, newPos, row);
                newPos++;
            }
        }
        return newPos;
    }

    /**
     * Reads every column from consecutive positions starting at pos, in the column order of the
     * generated SELECTs. It returns the position after the last column read.
     */
    public int getResult(TRow row, ResultSet r, int pos) throws SQLException,
            SecurityException, IllegalArgumentException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        int newPos = pos;
        for (Iterator<String> i = cacheTableColumns.keySet().iterator(); i
                .hasNext();) {
            CacheTableColumn column = cacheTableColumns.get(i.next());
            column.getResult(row, r, newPos++);
        }
        return newPos;
    }

    /**
     * Binds the SET columns first and the primary key after them, mirroring "SET ... WHERE ...";
     * in the initializeStatements example, name and code go to 1 and 2 and id to 3. The row is
     * written by key even when the update affects no row, and oldRow is not used.
     */
    public TRow update(Connection c, TRow newRow, TRow oldRow)
            throws TransactException {
        initializeStatements();
        PreparedStatement ps = null;
        try {
            ps = c.prepareStatement(updateSQL);
            int pos = 1;
            pos = setColumns(ps, pos, newRow, false, false);
            pos = setPrimaryKey(ps, pos, newRow);
            ps.executeUpdate();

            return newRow;
        } catch (SQLException ex) {
            throw new TransactException(ex);
        } catch (SecurityException ex) {
            throw new TransactException(ex);
        } catch (IllegalArgumentException ex) {
            throw new TransactException(ex);
        } catch (NoSuchMethodException ex) {
            throw new TransactException(ex);
        } catch (IllegalAccessException ex) {
            throw new TransactException(ex);
        } catch (InvocationTargetException ex) {
            throw new TransactException(ex);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Lets a failure propagate, so insert aborts when identity insert cannot be switched on.
     */
    public void identityInsertOn(Connection c) throws SQLException {
        Statement s = null;
        try {
            s = c.createStatement();
            s.execute(identityInsertOnSQL);
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Swallows and prints its own failure, so calling it from insert's finally block cannot
     * replace the exception already being thrown.
     */
    public void identityInsertOff(Connection c) {
        Statement s = null;
        try {
            s = c.createStatement();
            s.execute(identityInsertOffSQL);
        } catch (SQLException ix) {
            ix.printStackTrace();
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * With identityInsert, the caller's identity value is written under IDENTITY_INSERT ON.
     * Without it, the identity column is omitted and the database-generated key is read back into
     * newRow.
     */
    public TRow insert(Connection c, TRow newRow, boolean identityInsert)
            throws TransactException {
        initializeStatements();
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            if (identityColumn != null && identityInsert) {
                identityInsertOn(c);
            }
            int pos = 1;
            if (identityInsert) {
                ps = c.prepareStatement(insertIdentitySQL);
            } else {
                // Generated keys are requested here because only the plain insert leaves the
                // identity value to the database.
                ps = c.prepareStatement(insertSQL, Statement.RETURN_GENERATED_KEYS);
            }
            pos = setColumns(ps, pos, newRow, true, identityInsert);
            ps.executeUpdate();
            if (identityColumn != null && !identityInsert) {
                r = ps.getGeneratedKeys();
                // Only the first generated key is read, into the identity column via position 1;
                // if the driver returns none, newRow keeps its previous identity value.
                if (r.next()) {
                    identityColumn.getResult(newRow, r, 1);
                }
            }
            if (identityColumn != null && identityInsert) {
                identityInsertOff(c);
            }
            return newRow;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new TransactException("update failed", ex);
        } catch (SecurityException ex) {
            throw new TransactException("update failed", ex);
        } catch (IllegalArgumentException ex) {
            throw new TransactException("update failed", ex);
        } catch (NoSuchMethodException ex) {
            throw new TransactException("update failed", ex);
        } catch (IllegalAccessException ex) {
            throw new TransactException("update failed", ex);
        } catch (InvocationTargetException ex) {
            throw new TransactException("update failed", ex);
        } finally {
            // The finally block also turns identity insert off, so the setting is reset when the
            // insert fails after it was switched on.
            if (identityColumn != null && identityInsert) {
                identityInsertOff(c);
            }
            if (r != null) {
                try {
                    r.close();
                } catch (SQLException e) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Deletes by the primary key taken from oldRow and returns oldRow unchanged, whether or not a
     * row matched.
     */
    public TRow delete(Connection c, TRow oldRow) throws TransactException {
        initializeStatements();
        PreparedStatement ps = null;
        try {
            ps = c.prepareStatement(deleteSQL);
            int pos = 1;
            pos = setPrimaryKey(ps, pos, oldRow);
            ps.executeUpdate();
            return oldRow;
        } catch (SQLException ex) {
            throw new TransactException("delete failed", ex);
        } catch (SecurityException ex) {
            throw new TransactException("delete failed", ex);
        } catch (IllegalArgumentException ex) {
            throw new TransactException("delete failed", ex);
        } catch (NoSuchMethodException ex) {
            throw new TransactException("delete failed", ex);
        } catch (IllegalAccessException ex) {
            throw new TransactException("delete failed", ex);
        } catch (InvocationTargetException ex) {
            throw new TransactException("delete failed", ex);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Binds the key row's primary key and fills the separate target row from the first result row.
     * A missing row raises NOT_FOUND; extra rows are ignored.
     */
    public TRow read(Connection c, TRow key, TRow row)
            throws TransactException {
        initializeStatements();
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = c.prepareStatement(readSQL);
            int pos = 1;
            pos = setPrimaryKey(ps, pos, key);
            r = ps.executeQuery();
            if (r.next()) {
                getResult(row, r, 1);
            } else {
                throw new TransactException(TransactException.NOT_FOUND,
                        "not found");
            }
            return row;
        } catch (SQLException ex) {
            throw new TransactException("read failed", ex);
        } catch (SecurityException ex) {
            throw new TransactException("read failed", ex);
        } catch (IllegalArgumentException ex) {
            throw new TransactException("read failed", ex);
        } catch (NoSuchMethodException ex) {
            throw new TransactException("read failed", ex);
        } catch (IllegalAccessException ex) {
            throw new TransactException("read failed", ex);
        } catch (InvocationTargetException ex) {
            throw new TransactException("read failed", ex);
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (SQLException e) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Replaces only when a row exists under oldRow's key, and returns null otherwise. newRow is
     * stored under its own key; when the key changed, the entry under the old key stays in the
     * map.
     */
    public TRow update(LinkedHashMap<String, TRow> rows, TRow newRow,
            TRow oldRow) throws TransactException {
        TRow row = rows.get(oldRow.getKey());
        if (row != null) {
            rows.put(newRow.getKey(), newRow);
            return newRow;
        } else {
            return null;
        }
    }

    /**
     * Adds or overwrites the entry under the row's key; the stored object is the caller's row
     * itself.
     */
    public TRow insert(LinkedHashMap<String, TRow> rows, TRow row)
            throws TransactException {
        rows.put(row.getKey(), row);
        return row;
    }

    /**
     * Removes by the row's key; the row is returned even when no entry matched.
     */
    public TRow delete(LinkedHashMap<String, TRow> rows, TRow row)
            throws TransactException {
        rows.remove(row.getKey());
        return row;
    }

    /**
     * Returns a clone, so callers can change the result without altering the cached row. Unlike
     * the JDBC read, a missing key gives null instead of NOT_FOUND.
     */
    public TRow read(LinkedHashMap<String, TRow> rows, TRow key)
            throws TransactException {
        TRow row = rows.get(key.getKey());
        if (row != null) {
            try {
                return (TRow) row.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                throw new TransactException(e, "" + row.getClass().getName());
            }
        }
        return null;
    }

    public String getCreateSQL() {
        return getCreateSQL(true);
    }

    /**
     * Builds a CREATE TABLE statement from each column's own definition in map order and collects
     * the primary-key columns into a trailing PRIMARY KEY clause. With newLine, each entry is
     * indented on its own line and the text ends with a carriage return and newline; otherwise it
     * is one line.
     */
    public String getCreateSQL(boolean newLine) {
        StringBuffer buf = new StringBuffer();
        buf.append("CREATE TABLE " + getTableName() + " (");
        String pkList = "";
        String pkSep = "";
        String sep = "";
        if (newLine) {
            sep = "\n    ";
        } else {
            sep = " ";
        }
        for (Iterator<String> i = cacheTableColumns.keySet().iterator(); i
                .hasNext();) {
            CacheTableColumn column = cacheTableColumns.get(i.next());
            if (column.isPrimaryKey()) {
                pkList += pkSep + column.getColumnName();
                pkSep = ", ";
            }
            buf.append(sep + column.getCreateSQL());
            if (newLine) {
                sep = ",\n    ";
            } else {
                sep = ", ";
            }
        }
        // The PRIMARY KEY clause is always appended; for columns id (primary key) and name the
        // one-line form is "CREATE TABLE T ( id..., name..., PRIMARY KEY (id))".
        if (newLine) {
            buf.append(",\n    PRIMARY KEY (" + pkList + ")");
            buf.append(")\r\n");
        } else {
            buf.append(", PRIMARY KEY (" + pkList + ")");
            buf.append(")");
        }
        return buf.toString();
    }

    public LinkedHashMap<String, CacheTableColumn> getCacheTableColumns() {
        return cacheTableColumns;
    }

    /**
     * Unlike a direct map lookup, an unknown column name raises a DATAMODEL error instead of
     * returning null.
     */
    public CacheTableColumn getCacheTableColumn(String columnName)
            throws TransactException {
        CacheTableColumn column = cacheTableColumns.get(columnName);
        if (column == null) {
            throw new TransactException(TransactException.DATAMODEL,
                    "Metadata: " + tableName + " does not contain column "
                            + columnName);
        }
        return column;
    }

    public LinkedHashMap<String, CacheForeignKey> getForeignKeys() {
        return foreignKeys;
    }

    public LinkedHashMap<String, CacheTableIndex> getIndices() {
        return indices;
    }

    /**
     * Loads every row, or only one client's rows, into the map. For a table with a clientId
     * column, a null clientId is a CONFIGURATION error. Rows are keyed by getKey(), so a later row
     * with the same key overwrites an earlier one.
     */
    public void populate(LinkedHashMap<String, TRow> rows, Connection c,
            Integer clientId) throws TransactException {
        if (!cached) {
            return;
        }
        initializeStatements();
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = c.prepareStatement(populateSQL);
            if (clientIdColumn != null) {
                if (clientId == null) {
                    throw new TransactException(
                            TransactException.CONFIGURATION,
                            "Cannot populate with clientId=null");
                }
                ps.setInt(1, clientId);
            }
            r = ps.executeQuery();
            // The row class is loaded by name and instantiated through its no-argument constructor
            // for each result row.
            Class<?> cls = Class.forName(rowClassName);
            while (r.next()) {
                Object o = cls.newInstance();
                // Instances that are not TRow are skipped silently.
                if (o instanceof TRow) {
                    TRow row = (TRow) o;
                    getResult(row, r, 1);
                    rows.put(row.getKey(), row);
                }
            }
        } catch (SQLException ex) {
            throw new TransactException("populate failed", ex);
        } catch (SecurityException ex) {
            throw new TransactException("populate failed", ex);
        } catch (IllegalArgumentException ex) {
            throw new TransactException("populate failed", ex);
        } catch (NoSuchMethodException ex) {
            throw new TransactException("populate failed", ex);
        } catch (IllegalAccessException ex) {
            throw new TransactException("populate failed", ex);
        } catch (InvocationTargetException ex) {
            throw new TransactException("populate failed", ex);
        } catch (ClassNotFoundException ex) {
            throw new TransactException("populate failed", ex);
        } catch (InstantiationException ex) {
            throw new TransactException(ex);
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (SQLException e) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Initializes the statements first, so the text is available before any populate call.
     */
    public String getPopulateSQL() throws TransactException {
        initializeStatements();
        return populateSQL;
    }

    public CacheTableColumn getClientIdColumn() {
        return clientIdColumn;
    }

    private LinkedHashMap<String, CacheTableConstant> constants = new LinkedHashMap<String, CacheTableConstant>();

    /**
     * Constants are keyed by name, so adding one with an existing name replaces its type and value
     * but keeps its position.
     */
    public void addConstant(String type, String name, String value) {
        CacheTableConstant constant = new CacheTableConstant();
        constant.setName(name);
        constant.setType(type);
        constant.setValue(value);
        constants.put(constant.getName(), constant);
    }

    public LinkedHashMap<String, CacheTableConstant> getConstants() {
        return constants;
    }

    /**
     * Copies each column value from source to target through the column accessors. A failure on
     * one column is printed and skipped, so the remaining columns are still copied.
     */
    public void copyTo(TRow source, TRow target) {
        for (Iterator<String> i = getCacheTableColumns().keySet().iterator(); i
                .hasNext();) {
            CacheTableColumn ctc = getCacheTableColumns().get(i.next());
            try {
                ctc.setValue(target, ctc.getValue(source));
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (TransactException e) {
                e.printStackTrace();
            }
        }
        
    }

    public String getReplication() {
        return replication;
    }

    public void setReplication(String replication) {
        this.replication = replication;
    }

    @Override
    public String toString() {
        // Concatenating with an empty string yields "null" instead of throwing when the table name
        // is null.
        return "" + getTableName();
    }
}
