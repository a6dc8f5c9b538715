package net.taldatec.transaction;

import java.io.Serializable;

/**
 * a row as XML text, passed to {@link IXMLAsyncResultListener#processRow(XMLData)}
 */
public class XMLData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String xml;

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }
}
