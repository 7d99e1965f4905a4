package com.ibm.rational.test.lt.server.fs.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProgressState.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ProgressState">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CLOSED_SUCCESS"/>
 *     &lt;enumeration value="OPENED_APPENDING"/>
 *     &lt;enumeration value="OPENED_NEW"/>
 *     &lt;enumeration value="CLOSED_ERROR"/>
 *     &lt;enumeration value="OPENED_PAUSED"/>
 *     &lt;enumeration value="CLOSED_CANCELLED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ProgressState", namespace = "com.ibm.rational.test.lt.server.fs.common")
@XmlEnum
public enum ProgressState {

    /**
     * In UploadManager, OPENED_APPENDING sends the next chunk and OPENED_PAUSED waits 5 seconds.
     * Only CLOSED_SUCCESS ends an upload without error. OPENED_NEW, CLOSED_ERROR and
     * CLOSED_CANCELLED end it with FailedTransferException.
     */
    CLOSED_SUCCESS,
    OPENED_APPENDING,
    OPENED_NEW,
    CLOSED_ERROR,
    OPENED_PAUSED,
    CLOSED_CANCELLED;

    public String value() {
        return name();
    }

    /**
     * Unknown text throws IllegalArgumentException, and null throws NullPointerException.
     */
    public static ProgressState fromValue(String v) {
        return valueOf(v);
    }

}
