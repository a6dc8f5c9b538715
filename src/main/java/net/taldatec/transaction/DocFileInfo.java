package net.taldatec.transaction;

import java.io.File;
import java.io.Serializable;

/**
 * description object for a new server file written by an {@link IDocStore}
 */
public class DocFileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private File file;

    /**
     * @return the server file that was written
     */
    public File getFile() {
        return file;
    }

    /**
     * @param file the server file that was written
     */
    public void setFile(File file) {
        this.file = file;
    }
}
