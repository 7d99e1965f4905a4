/*
 * FIELD access makes JAXB bind name and value directly, as elements in that order of the Property
 * type in its namespace.
 */
package com.ibm.rational.test.lt.server.fs.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A named value attached to a transfer entry, request, response or service.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Property", namespace = "com.ibm.rational.test.lt.server.fs.common", propOrder = {
    "name",
    "value"
})
public class Property {
    // Either field stays null until set, or when the element is absent.
    protected String name;
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
