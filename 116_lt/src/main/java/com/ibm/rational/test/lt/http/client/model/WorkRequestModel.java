/*
 * Holds a work request as two string elements, type then details, in the order propOrder gives
 * when JAXB writes them. JAXB reads and writes the fields directly rather than through the
 * accessors, and the setters accept any value, null included.
 */
package com.ibm.rational.test.lt.http.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkRequestModel", propOrder = {
    "type",
    "details"
})
public class WorkRequestModel {

    // The required flag shapes the schema only; JAXB fills in nothing when the element is absent.
    @XmlElement(required = true)
    protected String type;
    @XmlElement(required = true)
    protected String details;

    public String getType() {
        return type;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    public String getDetails() {
        return details;
    }

    /**
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDetails(String value) {
        this.details = value;
    }

}
