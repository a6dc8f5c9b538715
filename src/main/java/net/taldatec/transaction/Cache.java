/*
 * Holds row data grouped per row base: for every registered CacheTable there is a parallel map of
 * rows keyed by row key, both kept in insertion order. Tables are registered with addCacheTable
 * and filled from a database connection by populate. They are read through getRows and getRow,
 * which reject null or unregistered bases with TransactException.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * Der Cache enthält RowBased Data. Es speichert die Daten in einer HashMap nach
 * RowKey.
 * 
 */
public abstract class Cache implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Creation time, set once in the constructor.
     */
    private Date cts;

    private LinkedHashMap<String, CacheTable> cacheTables;
    /**
     * Outer key is the same row base used in cacheTables; inner key is the row key.
     */
    private LinkedHashMap<String, LinkedHashMap<String, TRow>> data;

    public Cache() {
        cts = new Date();
        cacheTables = new LinkedHashMap<String, CacheTable>();
        data = new LinkedHashMap<String, LinkedHashMap<String, TRow>>();
    }

    /**
     * Fügt eine neue TCacheTable hinzu. Es wird eine neue leere Map hinzugefuegt
     */
    public CacheTable addCacheTable(String rowBase, String tableName, boolean cached) {
        // Registering an existing row base replaces both the table and its rows with an empty map.
        CacheTable dt = new CacheTable(this, rowBase, tableName, cached);
        cacheTables.put(rowBase, dt);
        data.put(rowBase, new LinkedHashMap<String, TRow>());

        return dt;
    }

    /**
     * Gibt die TCacheTable zurück.
     */
    public CacheTable getCacheTable(String key) throws TransactException {
        if (key == null)
            throw new TransactException("Invalid index: null", new IllegalArgumentException());
        CacheTable dt = cacheTables.get(key);
        if (dt == null)
            throw new TransactException("Invalid row class: " + key, new IllegalArgumentException());
        return dt;
    }

    /**
     * @return the cacheTables
     */
    public LinkedHashMap<String, CacheTable> getCacheTables() {
        return cacheTables;
    }

    /**
     * Gibt die Row einer MAp zurück.
     */
    public LinkedHashMap<String, TRow> getRows(String key) throws TransactException {
        if (key == null)
            throw new TransactException("Invalid index: null", new IllegalArgumentException());
        LinkedHashMap<String, TRow> rows = data.get(key);
        if (rows == null)
            throw new TransactException("Invalid row class: " + key, new IllegalArgumentException());
        return rows;
    }

    /**
     * Gibt die TRow aus der Map zurück.
     */
    public TRow getRow(String rowBase, String key) throws TransactException {
        if (rowBase == null)
            throw new TransactException("Invalid index: null", new IllegalArgumentException());
        else if (key == null)
            throw new TransactException("Invalid key: null", new IllegalArgumentException());
        LinkedHashMap<String, TRow> rows = data.get(rowBase);
        if (rows == null)
            throw new TransactException("Invalid row class: " + rowBase, new IllegalArgumentException());
        // Returns null when the row base is known but holds no row under this key.
        return rows.get(key);
    }

    /**
     * @return the data
     */
    public LinkedHashMap<String, LinkedHashMap<String, TRow>> getData() {
        return data;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so the copy shares the table and row maps with this cache.
        return super.clone();
    }

    /**
     * Populiert die Datentabellen
     */
    public void populate(Connection con, Integer pClientId) throws TransactException {
        Iterator<String> it = cacheTables.keySet().iterator();
        while (it.hasNext()) {
            CacheTable dt = cacheTables.get(it.next());
            // Rows are fetched by the table's row class name, so it must equal the row base the
            // table was registered under; otherwise null is handed to the table's populate.
            LinkedHashMap<String, TRow> rows = data.get(dt.getRowClassName());
            dt.populate(rows, con,pClientId);
        }
    }
    
    public void populate(Connection con, Integer pClientId, List<String> pTables) throws TransactException {
        Iterator<String> it = pTables.iterator();
        while (it.hasNext()) {
            // A name in pTables that was never registered yields null here and a
            // NullPointerException on the next line.
            CacheTable dt = cacheTables.get(it.next());
            LinkedHashMap<String, TRow> rows = data.get(dt.getRowClassName());
            dt.populate(rows, con,pClientId);
        }
    }    


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}
