package com.ibm.rational.test.lt.server.fs.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EntryType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="EntryType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DIRECTORY"/>
 *     &lt;enumeration value="ENTITY"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "EntryType", namespace = "com.ibm.rational.test.lt.server.fs.common")
@XmlEnum
public enum EntryType {

    /**
     * UploadManager sends ENTITY, via toString, for a single file.
     */
    DIRECTORY,
    ENTITY;

    /**
     * The XML text is the constant's Java name.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static EntryType fromValue(String v) {
        return valueOf(v);
    }

}
