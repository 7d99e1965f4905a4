/*
 * Binds one Type element of the type definitions through JAXB field access: a required name, an
 * optional description and one child element per kind. Real, integer and enumeration kinds map to
 * nested classes holding quantity, unit and bound attributes; the boolean and string kinds are
 * kept as plain Object with no modelled attributes. The class does not check that exactly one kind
 * is set, so a reader finds the kind by testing each field for null.
 */
package com.ibm.rhapsody.fmi1;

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
@XmlType(name = "fmiType")
public class FmiType {
    /**
     * Null unless the Type element has a RealType child; likewise for the other four kind fields.
     */
    @XmlElement(name = "RealType")
    protected FmiType.RealType realType;
    public FmiType.RealType getRealType() {
        return realType;
    }
    public void setRealType(FmiType.RealType value) {
        this.realType = value;
    }
    @XmlElement(name = "IntegerType")
    protected FmiType.IntegerType integerType;
    public FmiType.IntegerType getIntegerType() {
        return integerType;
    }
    public void setIntegerType(FmiType.IntegerType value) {
        this.integerType = value;
    }
    /**
     * Typed as Object, so the code gives the element no structure and callers can rely only on
     * null versus non-null; stringType is handled the same way.
     */
    @XmlElement(name = "BooleanType")
    protected Object booleanType;
    public Object getBooleanType() {
        return booleanType;
    }
    public void setBooleanType(Object value) {
        this.booleanType = value;
    }
    @XmlElement(name = "StringType")
    protected Object stringType;
    public Object getStringType() {
        return stringType;
    }
    public void setStringType(Object value) {
        this.stringType = value;
    }
    @XmlElement(name = "EnumerationType")
    protected FmiType.EnumerationType enumerationType;
    public FmiType.EnumerationType getEnumerationType() {
        return enumerationType;
    }
    public void setEnumerationType(FmiType.EnumerationType value) {
        this.enumerationType = value;
    }
    /**
     * Plain text with no uniqueness check across the type list.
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
     * Attributes of a real type: quantity, units and bounds; unlike FmiScalarVariable.Real it has
     * no declaredType, start or fixed attributes.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class RealType {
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
        @XmlAttribute(name = "relativeQuantity")
        protected java.lang.Boolean relativeQuantity;
        /**
         * Reads absent as false, while the other attributes here return null when absent.
         */
        public boolean isRelativeQuantity() {
            return relativeQuantity == null ? false : relativeQuantity;
        }
        public void setRelativeQuantity(java.lang.Boolean value) {
            this.relativeQuantity = value;
        }
        /**
         * min and max are not compared, e.g. min 10.0 with max -1.0 is held as read.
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
    }

    /**
     * Like RealType without unit, displayUnit, nominal or relativeQuantity; bounds are
     * java.lang.Integer and null when absent.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class IntegerType {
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
     * Bounds plus an ordered Item list; nothing in this class links item positions to integer
     * values.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class EnumerationType {
        @XmlElement(name = "Item")
        protected List<FmiType.EnumerationType.Item> item;
        /**
         * Built on first call; items keep the order they were read in, which is the only order
         * this class records.
         */
        public List<FmiType.EnumerationType.Item> getItem() {
            if (item == null) {
                item = new ArrayList<FmiType.EnumerationType.Item>();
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
         * Nullable, and nothing checks them against the number of items, e.g. three items with max
         * 1 are kept as read.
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

        /**
         * One enumeration item: a required name and an optional description, both text.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Item {
            /**
             * Required only in the schema sense; unmarshalling without a schema leaves the field
             * null when the attribute is missing.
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
        }
    }
}
