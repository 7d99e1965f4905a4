/*
 * Maps an XML element holding a list of Tool child elements, each with a required name attribute,
 * through JAXB field binding; FmiModelDescription uses it for its VendorAnnotations element.
 */
package com.ibm.rhapsody.fmi2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The annotations that tools add to the model description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fmiAnnotation")
public class FmiAnnotation {
    @XmlElement(name = "Tool")
    protected List<FmiAnnotation.Tool> tool;
    /**
     * Creates the list on first call and returns the stored list, not a copy, so callers add tools
     * by changing it; there is no setter.
     */
    public List<FmiAnnotation.Tool> getTool() {
        if (tool == null) {
            tool = new ArrayList<FmiAnnotation.Tool>();
        }
        return tool;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Tool {
        @XmlAttribute(name = "name", required = true)
        protected java.lang.String name;
        public java.lang.String getName() {
            return name;
        }
        public void setName(java.lang.String value) {
            this.name = value;
        }
    }
}
