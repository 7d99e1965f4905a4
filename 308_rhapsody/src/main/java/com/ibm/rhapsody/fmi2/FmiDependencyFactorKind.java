package com.ibm.rhapsody.fmi2;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for fmiDependencyFactorKind.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="fmiDependencyFactorKind">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="nonlinear"/>
 *     &lt;enumeration value="fixed"/>
 *     &lt;enumeration value="discrete"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "fmiDependencyFactorKind")
@XmlEnum
public enum FmiDependencyFactorKind {

    @XmlEnumValue("nonlinear")
    NONLINEAR("nonlinear"),
    @XmlEnumValue("fixed")
    FIXED("fixed"),
    @XmlEnumValue("discrete")
    DISCRETE("discrete");
    private final String value;

    FmiDependencyFactorKind(String v) {
        value = v;
    }

    /**
     * Returns the schema literal, which differs from name(): NONLINEAR gives "nonlinear".
     */
    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive on the literal, not on name(). "Fixed", "FIXED" or null
     * throws IllegalArgumentException with the input as its message.
     */
    public static FmiDependencyFactorKind fromValue(String v) {
        for (FmiDependencyFactorKind c: FmiDependencyFactorKind.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
