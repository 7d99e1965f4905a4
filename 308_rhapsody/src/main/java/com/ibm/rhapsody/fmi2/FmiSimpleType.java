/*
 * Maps one simple-type element of an XML document to Java objects through JAXB, which reads and
 * writes the annotated fields directly rather than going through the getters. The element's name
 * and description attributes sit on the outer object. Each possible child element (Real, Integer,
 * Boolean, String, Enumeration) is held in its own field, and a nested class carries that child's
 * attributes. Fields for absent elements or attributes stay null, and nothing here requires
 * exactly one child to be present. The getters supply defaults for missing booleans and create the
 * enumeration item list, so those defaults never reach the XML on marshalling.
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
 * A type definition of the model: a real, integer, boolean, string or enumeration type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fmiSimpleType")
public class FmiSimpleType {
    /**
     * Null when the document has no Real child; the same holds for the other four child fields
     * below.
     */
    @XmlElement(name = "Real")
    protected FmiSimpleType.Real real;
    public FmiSimpleType.Real getReal() {
        return real;
    }
    public void setReal(FmiSimpleType.Real value) {
        this.real = value;
    }
    @XmlElement(name = "Integer")
    protected FmiSimpleType.Integer integer;
    public FmiSimpleType.Integer getInteger() {
        return integer;
    }
    public void setInteger(FmiSimpleType.Integer value) {
        this.integer = value;
    }
    @XmlElement(name = "Boolean")
    protected FmiSimpleType.Boolean _boolean;
    public FmiSimpleType.Boolean getBoolean() {
        return _boolean;
    }
    public void setBoolean(FmiSimpleType.Boolean value) {
        this._boolean = value;
    }
    /**
     * Inside this class the simple name String refers to the nested class FmiSimpleType.String, so
     * text-valued fields spell out java.lang.String. The same shadowing applies to Integer and
     * Boolean.
     */
    @XmlElement(name = "String")
    protected FmiSimpleType.String _string;
    public FmiSimpleType.String getString() {
        return _string;
    }
    public void setString(FmiSimpleType.String value) {
        this._string = value;
    }
    @XmlElement(name = "Enumeration")
    protected FmiSimpleType.Enumeration enumeration;
    public FmiSimpleType.Enumeration getEnumeration() {
        return enumeration;
    }
    public void setEnumeration(FmiSimpleType.Enumeration value) {
        this.enumeration = value;
    }
    /**
     * Marked required for the binding, but no code here checks it, so an object built by hand or
     * read from a document lacking the attribute holds null.
     */
    @XmlAttribute(name = "name", required = true)
    protected java.lang.String name;
    public java.lang.String getName() {
        return name;
    }
    public void setName(java.lang.String value) {
        this.name = value;
    }
    @XmlAttribute(name = "description")
    protected java.lang.String description;
    public java.lang.String getDescription() {
        return description;
    }
    public void setDescription(java.lang.String value) {
        this.description = value;
    }

    /**
     * Attributes of a Real child. The numeric limits are boxed so that an omitted attribute reads
     * back as null rather than 0.0.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Real {
        @XmlAttribute(name = "quantity")
        protected java.lang.String quantity;
        public java.lang.String getQuantity() {
            return quantity;
        }
        public void setQuantity(java.lang.String value) {
            this.quantity = value;
        }
        @XmlAttribute(name = "unit")
        protected java.lang.String unit;
        public java.lang.String getUnit() {
            return unit;
        }
        public void setUnit(java.lang.String value) {
            this.unit = value;
        }
        @XmlAttribute(name = "displayUnit")
        protected java.lang.String displayUnit;
        public java.lang.String getDisplayUnit() {
            return displayUnit;
        }
        public void setDisplayUnit(java.lang.String value) {
            this.displayUnit = value;
        }
        /**
         * Stored as a nullable Boolean so that an absent attribute stays absent when the object is
         * written back out.
         */
        @XmlAttribute(name = "relativeQuantity")
        protected java.lang.Boolean relativeQuantity;
        /**
         * Turns a missing attribute into false: a null field gives false, while a stored TRUE
         * gives true through unboxing.
         */
        public boolean isRelativeQuantity() {
            return relativeQuantity == null ? false : relativeQuantity;
        }
        public void setRelativeQuantity(java.lang.Boolean value) {
            this.relativeQuantity = value;
        }
        /**
         * Nothing here checks min against max, or nominal against either bound; values are kept
         * exactly as parsed.
         */
        @XmlAttribute(name = "min")
        protected java.lang.Double min;
        public java.lang.Double getMin() {
            return min;
        }
        public void setMin(java.lang.Double value) {
            this.min = value;
        }
        @XmlAttribute(name = "max")
        protected java.lang.Double max;
        public java.lang.Double getMax() {
            return max;
        }
        public void setMax(java.lang.Double value) {
            this.max = value;
        }
        @XmlAttribute(name = "nominal")
        protected java.lang.Double nominal;
        public java.lang.Double getNominal() {
            return nominal;
        }
        public void setNominal(java.lang.Double value) {
            this.nominal = value;
        }
        @XmlAttribute(name = "unbounded")
        protected java.lang.Boolean unbounded;
        /**
         * Same null-to-false rule as isRelativeQuantity: a null field reads as false.
         */
        public boolean isUnbounded() {
            return unbounded == null ? false : unbounded;
        }
        public void setUnbounded(java.lang.Boolean value) {
            this.unbounded = value;
        }
    }

    /**
     * Attributes of an Integer child, with boxed java.lang.Integer limits so that a missing min or
     * max is null.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Integer {
        @XmlAttribute(name = "quantity")
        protected java.lang.String quantity;
        public java.lang.String getQuantity() {
            return quantity;
        }
        public void setQuantity(java.lang.String value) {
            this.quantity = value;
        }
        @XmlAttribute(name = "min")
        protected java.lang.Integer min;
        public java.lang.Integer getMin() {
            return min;
        }
        public void setMin(java.lang.Integer value) {
            this.min = value;
        }
        @XmlAttribute(name = "max")
        protected java.lang.Integer max;
        public java.lang.Integer getMax() {
            return max;
        }
        public void setMax(java.lang.Integer value) {
            this.max = value;
        }
    }

    /**
     * Has no fields, so a Boolean child is recorded only by this object being non-null in the
     * outer class.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Boolean {
    }

    /**
     * Like Boolean, it has no fields; only the non-null reference in the outer class records the
     * String child.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class String {
    }

    /**
     * Attributes and Item children of an Enumeration child.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Enumeration {
        @XmlElement(name = "Item")
        protected List<FmiSimpleType.Enumeration.Item> item;
        /**
         * Creates the list on the first call and returns that same live list, so callers add or
         * remove items through it; there is no setter. Later calls return the same instance, or
         * the list JAXB already filled during unmarshalling.
         */
        public List<FmiSimpleType.Enumeration.Item> getItem() {
            if (item == null) {
                item = new ArrayList<FmiSimpleType.Enumeration.Item>();
            }
            return item;
        }
        @XmlAttribute(name = "quantity")
        protected java.lang.String quantity;
        public java.lang.String getQuantity() {
            return quantity;
        }
        public void setQuantity(java.lang.String value) {
            this.quantity = value;
        }
        /**
         * min and max are kept as parsed; nothing ties them to the values of the items.
         */
        @XmlAttribute(name = "min")
        protected java.lang.Integer min;
        public java.lang.Integer getMin() {
            return min;
        }
        public void setMin(java.lang.Integer value) {
            this.min = value;
        }
        @XmlAttribute(name = "max")
        protected java.lang.Integer max;
        public java.lang.Integer getMax() {
            return max;
        }
        public void setMax(java.lang.Integer value) {
            this.max = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Item {
            @XmlAttribute(name = "name", required = true)
            protected java.lang.String name;
            public java.lang.String getName() {
                return name;
            }
            public void setName(java.lang.String value) {
                this.name = value;
            }
            /**
             * A primitive int, so an Item without a value attribute, or one built and never set,
             * reports 0 and cannot be told apart from an explicit 0.
             */
            @XmlAttribute(name = "value", required = true)
            protected int value;
            public int getValue() {
                return value;
            }
            public void setValue(int value) {
                this.value = value;
            }
            @XmlAttribute(name = "description")
            protected java.lang.String description;
            public java.lang.String getDescription() {
                return description;
            }
            public void setDescription(java.lang.String value) {
                this.description = value;
            }
        }
    }
}
