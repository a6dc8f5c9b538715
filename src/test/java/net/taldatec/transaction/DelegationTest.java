package net.taldatec.transaction;

import static net.taldatec.transaction.TestCache.item;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.taldatec.transaction.TestCache.Item;

/**
 * Checks that transactions needing outside services hand the work to objects the caller passes in:
 * a full-text search goes to an IIndexer, and upload, download and delete go through an IDocStore
 * backed by a temporary directory. The upload shows the order a document transaction needs: store
 * the stream in a transfer file, insert the row to get its identity, then commit the file under
 * that id, which the download and delete then use. The last test runs the executeSQL and
 * executeCache overloads with an extra trailing argument, passed as null.
 */
class DelegationTest {
    private final TestCache cache = new TestCache();
    /**
     * Collects whatever listeners receive; JUnit makes a new instance per test, so it starts empty
     * each time.
     */
    private final List<Serializable> results = new ArrayList<Serializable>();

    @Test
    void fulltextSearchIsHandedToTheIndexer() throws Exception {
        TFulltextSearch search = new TFulltextSearch();
        // The indexer checks it got the very same search and cache objects and reports one hit
        // through the listener, wrapping an IOException from the listener as a TransactException.
        IIndexer indexer = new IIndexer() {
            public void search(TFulltextSearch s, IDocStore docStore, Connection connection, Cache c,
                    IAsyncResultListener listener) throws TransactException {
                assertSame(search, s);
                assertSame(cache, c);
                try {
                    listener.processResult("hit");
                } catch (IOException e) {
                    throw new TransactException(e);
                }
            }

            public void start() {
            }

            public void shutdown() {
            }
        };
        // Document store and connection are null because this indexer uses neither.
        search.executeSearch(indexer, null, null, cache, results::add);
        assertEquals(List.of("hit"), results);
    }

    /** the caller's document store: one file per document id in dir */
    private static IDocStore store(File dir) {
        // A dynamic proxy that answers only the four methods these tests call, chosen by method
        // name, and throws for any other; for uploadDocument a[2] is the stream, for the others
        // a[2] is the document id and for commitDocument a[4] is the transfer file.
        return (IDocStore) Proxy.newProxyInstance(IDocStore.class.getClassLoader(), new Class<?>[] { IDocStore.class },
                (p, m, a) -> switch (m.getName()) {
                case "uploadDocument" -> {
                    DocFileInfo info = new DocFileInfo();
                    // Every upload writes the same file name, so a second upload before a commit
                    // would fail in Files.copy because the file already exists.
                    info.setFile(new File(dir, "transfer"));
                    Files.copy((InputStream) a[2], info.getFile().toPath());
                    yield info;
                }
                // Commit renames the transfer file to the document id, so id 1 becomes the file
                // named 1; renameTo's boolean becomes the result.
                case "commitDocument" -> ((File) a[4]).renameTo(new File(dir, "" + a[2]));
                case "getInputStream" -> new FileInputStream(new File(dir, "" + a[2]));
                // Delete returns whether the file was removed, which the test expects to be true.
                case "deleteDocument" -> new File(dir, "" + a[2]).delete();
                default -> throw new UnsupportedOperationException(m.getName());
                });
    }

    @Test
    void documentTransactionsWorkOverTheCallersDocStore(@TempDir File dir) throws Exception {
        IDocStore store = store(dir);
        TUpload upload = new TUpload() {
            private static final long serialVersionUID = 1L;

            // Uploads first, then runs the inherited executeSQL to insert the row and get its
            // identity, then commits the file under that id; a DocException at any step becomes an
            // IO TransactException.
            public Serializable executeSQL(Connection con, Cache c, IDocStore docStore, InputStream is, String base)
                    throws TransactException {
                try {
                    DocFileInfo info = docStore.uploadDocument(1, "txt", is);
                    Item row = (Item) executeSQL(con, c);
                    docStore.commitDocument(1, "txt", row.getId(), 1, info.getFile());
                    return row;
                } catch (DocException e) {
                    throw new TransactException(TransactException.IO, "upload failed", e);
                }
            }
        };
        TDownload download = new TDownload() {
            private static final long serialVersionUID = 1L;

            public Serializable prepareMetadata(Connection connection, Cache c) {
                return null;
            }

            public Serializable executeDownload(Connection connection, Cache c, IDocStore docStore, OutputStream out)
                    throws TransactException {
                // Reads the file back by the id of the row the upload inserted and copies all its
                // bytes to out.
                try (InputStream in = docStore.getInputStream(1, "txt", (long) ((Item) upload.getRow()).getId(), 1)) {
                    in.transferTo(out);
                } catch (IOException | DocException e) {
                    throw new TransactException(TransactException.IO, "download failed", e);
                }
                return null;
            }
        };
        TDeleteDoc delete = new TDeleteDoc() {
            private static final long serialVersionUID = 1L;

            // Deletes the row with the inherited executeSQL before deleting the document, and
            // returns the store's result.
            public Serializable executeSQL(Connection con, Cache c, IDocStore docStore) throws TransactException {
                try {
                    executeSQL(con, c);
                    return docStore.deleteDocument(1, "txt", ((Item) getKey()).getId(), 1);
                } catch (DocException e) {
                    throw new TransactException(TransactException.IO, "delete failed", e);
                }
            }
        };
        try (Connection con = cache.connect()) {
            upload.setRow(item("doc", 1));
            // The first insert into a new database gets id 1, which names the committed file.
            Item row = (Item) upload.executeSQL(con, cache, store, new ByteArrayInputStream(new byte[] { 1, 2, 3 }), null);
            assertEquals(1, row.getId());
            assertNull(upload.executeCache(cache));

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            download.executeDownload(con, cache, store, out);
            assertArrayEquals(new byte[] { 1, 2, 3 }, out.toByteArray());

            // The delete takes the inserted row as its key, which gives both the row and the
            // document id.
            delete.setKey(row);
            assertNull(delete.executeCache(cache));
            assertEquals(true, delete.executeSQL(con, cache, store));
            // The document file is gone and the row is gone from the database as well.
            assertFalse(new File(dir, "1").exists());
            TRead read = new TRead();
            read.setKey(row);
            read.setRow(new Item());
            assertThrows(TransactException.class, () -> read.executeSQL(con, cache));
        }
        // Neither the upload's nor the delete's cache step left an item row in the cache.
        assertTrue(cache.getRows(Item.class.getName()).isEmpty());
    }

    @Test
    void loggerOverloadsRunTheTransaction() throws Exception {
        try (Connection con = cache.connect()) {
            TInsert insert = new TInsert();
            insert.setRow(item("a", 1));
            // executeSQL fills the identity into the row, and executeCache then puts that row into
            // the cache.
            insert.executeSQL(con, cache, null);
            assertNotNull(((Item) insert.getRow()).getId());
            insert.executeCache(cache, null);

            TSession session = new TSession();
            session.setClientNo(1);
            TView view = new TView(Item.class.getName());
            view.setSession(session);
            // For session client 1 the view yields row a once from the database and once from the
            // cache.
            view.executeSQL(con, cache, results::add, null);
            view.executeCache(cache, results::add, null);
            assertEquals(List.of("a", "a"), results.stream().map(r -> ((Item) r).getName()).toList());
        }
    }
}
