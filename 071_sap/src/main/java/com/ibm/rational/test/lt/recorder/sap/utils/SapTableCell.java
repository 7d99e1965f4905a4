/*
 * Holds one table cell's text, which may be null. toString, getValue and length treat null as an
 * empty string of length 0.
 */
package com.ibm.rational.test.lt.recorder.sap.utils;

public class SapTableCell {

    private String value = null;

    public SapTableCell(final String v) {
        super();
        value = v;
    }

    public String toString() {
        return value == null ? new String() : value;
    }

    public int length() {
        return value == null ? 0 : value.length();
    }

    public void setValue(final String v) {
        value = v;
    }

    public String getValue() {
        return value == null ? new String() : value;
    }
}
