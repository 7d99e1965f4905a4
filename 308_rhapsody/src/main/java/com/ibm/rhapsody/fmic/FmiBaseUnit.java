/*
 * Binds a unit element through JAXB field access; it names its unit in a required unit attribute
 * and lists any number of DisplayUnitDefinition children. Each definition holds a display unit
 * name plus a gain and an offset, whose getters return 1 and 0 when the attribute is absent.
 */
package com.ibm.rhapsody.fmic;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A unit of the model and the units it is displayed in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fmiBaseUnit")
public class FmiBaseUnit {
    @XmlElement(name = "DisplayUnitDefinition")
    protected List<FmiBaseUnit.DisplayUnitDefinition> displayUnitDefinition;
    /**
     * Created on the first call and returned live; there is no setter, so definitions are added
     * through the returned list.
     */
    public List<FmiBaseUnit.DisplayUnitDefinition> getDisplayUnitDefinition() {
        if (displayUnitDefinition == null) {
            displayUnitDefinition = new ArrayList<FmiBaseUnit.DisplayUnitDefinition>();
        }
        return displayUnitDefinition;
    }
    @XmlAttribute(name = "unit", required = true)
    protected java.lang.String unit;
    public java.lang.String getUnit() {
        return unit;
    }
    public void setUnit(java.lang.String value) {
        this.unit = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DisplayUnitDefinition {
        @XmlAttribute(name = "displayUnit", required = true)
        protected java.lang.String displayUnit;
        public java.lang.String getDisplayUnit() {
            return displayUnit;
        }
        public void setDisplayUnit(java.lang.String value) {
            this.displayUnit = value;
        }
        @XmlAttribute(name = "gain")
        protected java.lang.Double gain;
        /**
         * A null gain reads as 1.0 and a null offset, below, reads as 0.0. The fields themselves
         * stay null, so these attributes are not written on marshalling.
         */
        public double getGain() {
            return gain == null ? 1 : gain;
        }
        public void setGain(java.lang.Double value) {
            this.gain = value;
        }
        @XmlAttribute(name = "offset")
        protected java.lang.Double offset;
        public double getOffset() {
            return offset == null ? 0 : offset;
        }
        public void setOffset(java.lang.Double value) {
            this.offset = value;
        }
    }
}
