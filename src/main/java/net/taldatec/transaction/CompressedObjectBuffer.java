/*
 * Turns a vector of serializable objects into one byte array with Java serialization, optionally
 * deflate-compressed, and later reads them back into a caller's vector. setObject must run first:
 * it fills bytes and records in compress which stream layout was written, and getObjects uses that
 * flag to pick the matching reader. Because the class is itself Serializable, the packed bytes can
 * travel as a single field.
 */
package net.taldatec.transaction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * object wrapper to cache a list of serializable objects
 */
public class CompressedObjectBuffer implements Serializable {
  private static final long serialVersionUID = 1L;
  private byte[] bytes;
  private boolean compress;

  /**
   * cache objects from a <code>Vector</code>.
   * 
   * @param objects
   *          the objects to be cached
   * @param compression
   *          <code>true</code> if data is to be compressed
   * @throws IOException
   *           error
   */
  public void setObject(Vector<Serializable> objects, boolean compression) throws IOException {
    this.compress = compression;
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    if (compression) {
      DeflaterOutputStream deflateOut = new java.util.zip.DeflaterOutputStream(byteOut);
      ObjectOutputStream objectOut = new ObjectOutputStream(deflateOut);
      for (Iterator<Serializable> iterator = objects.iterator(); iterator.hasNext();) {
        Serializable object = iterator.next();
        // Each element is written as a new object, not as a back-reference to one written earlier.
        objectOut.writeUnshared(object);
      }
      objectOut.flush();
      // Closing the object stream finishes the deflater, so the compressed data is complete before
      // toByteArray copies it below.
      objectOut.close();
      deflateOut.close();
    } else {
      ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);
      for (Iterator<Serializable> iterator = objects.iterator(); iterator.hasNext();) {
        Serializable object = iterator.next();
        objectOut.writeUnshared(object);
      }
      objectOut.flush();
      objectOut.close();
    }
    byteOut.flush();
    byteOut.close();
    bytes = byteOut.toByteArray();
  }

  /**
   * get cached objects into a <code>Vector</code>.
   * 
   * @param objects
   *          Vector to receive objects
   * @throws IOException
   *           error
   * @throws ClassNotFoundException
   *           error
   */
  public void getObjects(Vector<Serializable> objects) throws IOException, ClassNotFoundException {
    Object object;
    // If setObject has not run, bytes is null and this constructor throws NullPointerException.
    ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
    if (compress) {
      InflaterInputStream inflateIn = new InflaterInputStream(byteIn);
      ObjectInputStream objectIn = new ObjectInputStream(inflateIn);
      try {
        // Reading stops at a null element or, at stream end, on the EOFException caught below;
        // objects are appended, so the vector's earlier contents stay.
        while ((object = objectIn.readUnshared()) != null) {
          objects.add((Serializable) object);
        }
      } catch (EOFException e1) {
      }
      objectIn.close();
      inflateIn.close();
    } else {
      ObjectInputStream objectIn = new ObjectInputStream(byteIn);
      try {
        while ((object = objectIn.readUnshared()) != null) {
          objects.add((Serializable) object);
        }
      } catch (EOFException e1) {
      }
      objectIn.close();
    }
    byteIn.close();

  }

  @Override
  public String toString() {
    // Shows the stored byte count, or null before setObject.
    return super.toString() + " " + (bytes != null ? bytes.length + "" : "null");
  }
}
