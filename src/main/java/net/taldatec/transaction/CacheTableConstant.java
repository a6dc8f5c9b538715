/*
 * Holds one named constant of a cache table as three strings: its name, its type and its value.
 * The class only has getters and setters, with no checks, so any of the three can stay null. It is
 * Serializable.
 */
package net.taldatec.transaction;

import java.io.Serializable;

/**
 * named constant of a cache table, see {@link CacheTable#addConstant(String, String, String)}
 */
public class CacheTableConstant implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
