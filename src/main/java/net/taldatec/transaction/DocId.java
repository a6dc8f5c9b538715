/*
 * Serializable holder for one long document id, zero until set.
 */
package net.taldatec.transaction;

import java.io.Serializable;

public class DocId implements Serializable {

  private long docId;

  public void setDocId(long docId) {
    this.docId = docId;
  }

  public long getDocId() {
    return docId;
  }

}
