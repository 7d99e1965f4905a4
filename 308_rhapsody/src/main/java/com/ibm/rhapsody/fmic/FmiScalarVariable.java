/*
 * Binds one scalar-variable XML element to Java through JAXB field access. The Real, Integer,
 * Boolean, String, Enumeration and DirectDependency child elements each map to a nested class
 * holding that element's attributes. Attributes such as name and valueReference map to fields of
 * the outer class. JAXB reads and writes the fields directly, so the getters are only the
 * Java-side view: several of them substitute a default when a field is null, while marshalling
 * still omits that attribute. The nested Boolean, Integer and String classes hide the java.lang
 * types of those names inside this class, which is why plain text and numbers are spelled out with
 * java.lang.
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
 * A variable of the model: its name, value reference, variability, causality and the type of its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fmiScalarVariable")
public class FmiScalarVariable {
    /**
     * Filled from a child element named Real and null when that element is absent; a null child is
     * simply not written on marshalling. The Integer, Boolean, String and Enumeration fields below
     * follow the same rule, and nothing here stops more than one of them being set.
     */
    @XmlElement(name = "Real")
    protected FmiScalarVariable.Real real;
    public FmiScalarVariable.Real getReal() {
        return real;
    }
    public void setReal(FmiScalarVariable.Real value) {
        this.real = value;
    }
    @XmlElement(name = "Integer")
    protected FmiScalarVariable.Integer integer;
    public FmiScalarVariable.Integer getInteger() {
        return integer;
    }
    public void setInteger(FmiScalarVariable.Integer value) {
        this.integer = value;
    }
    /**
     * The leading underscore is needed because boolean is a Java keyword; the XML element name
     * comes from the annotation, not from the field name.
     */
    @XmlElement(name = "Boolean")
    protected FmiScalarVariable.Boolean _boolean;
    public FmiScalarVariable.Boolean getBoolean() {
        return _boolean;
    }
    public void setBoolean(FmiScalarVariable.Boolean value) {
        this._boolean = value;
    }
    /**
     * The type is the nested String class, not java.lang.String; the underscore only mirrors
     * _boolean, and the element is still named String.
     */
    @XmlElement(name = "String")
    protected FmiScalarVariable.String _string;
    public FmiScalarVariable.String getString() {
        return _string;
    }
    public void setString(FmiScalarVariable.String value) {
        this._string = value;
    }
    @XmlElement(name = "Enumeration")
    protected FmiScalarVariable.Enumeration enumeration;
    public FmiScalarVariable.Enumeration getEnumeration() {
        return enumeration;
    }
    public void setEnumeration(FmiScalarVariable.Enumeration value) {
        this.enumeration = value;
    }
    /**
     * Child element listing names as strings; the nested class creates its list on first access.
     */
    @XmlElement(name = "DirectDependency")
    protected FmiScalarVariable.DirectDependency directDependency;
    public FmiScalarVariable.DirectDependency getDirectDependency() {
        return directDependency;
    }
    public void setDirectDependency(FmiScalarVariable.DirectDependency value) {
        this.directDependency = value;
    }
    /**
     * Required only in the schema sense: without schema validation switched on, JAXB still accepts
     * a document that lacks it and leaves this null.
     */
    @XmlAttribute(name = "name", required = true)
    protected java.lang.String name;
    public java.lang.String getName() {
        return name;
    }
    public void setName(java.lang.String value) {
        this.name = value;
    }
    /**
     * A primitive long, so it can never be null: an absent attribute leaves 0, and marshalling
     * always writes the attribute, even when it is 0.
     */
    @XmlAttribute(name = "valueReference", required = true)
    protected long valueReference;
    public long getValueReference() {
        return valueReference;
    }
    public void setValueReference(long value) {
        this.valueReference = value;
    }
    @XmlAttribute(name = "description")
    protected java.lang.String description;
    public java.lang.String getDescription() {
        return description;
    }
    public void setDescription(java.lang.String value) {
        this.description = value;
    }
    @XmlAttribute(name = "variability")
    protected java.lang.String variability;
    public java.lang.String getVariability() {
        // Reports continuous for a null field, but only through this getter. A variable whose
        // variability was never set is marshalled without the attribute, while code calling
        // getVariability sees continuous; a value explicitly set to continuous is written out.
        return variability == null ? "continuous" : variability;
    }
    public void setVariability(java.lang.String value) {
        this.variability = value;
    }
    @XmlAttribute(name = "causality")
    protected java.lang.String causality;
    public java.lang.String getCausality() {
        // Same pattern as getVariability: null reads as internal here but stays absent in the XML.
        return causality == null ? "internal" : causality;
    }
    public void setCausality(java.lang.String value) {
        this.causality = value;
    }
    @XmlAttribute(name = "alias")
    protected java.lang.String alias;
    public java.lang.String getAlias() {
        // Null reads as noAlias, so setAlias(null) brings back that reported default and drops the
        // attribute from the output.
        return alias == null ? "noAlias" : alias;
    }
    public void setAlias(java.lang.String value) {
        this.alias = value;
    }

    /**
     * Attributes of the Real child element. The empty type name makes it an anonymous complex
     * type, so it exists only inside this element and has no schema name of its own.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Real {
        @XmlAttribute(name = "declaredType")
        protected java.lang.String declaredType;
        public java.lang.String getDeclaredType() {
            return declaredType;
        }
        public void setDeclaredType(java.lang.String value) {
            this.declaredType = value;
        }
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
         * Boxed so that an absent attribute stays null and is not written back.
         */
        @XmlAttribute(name = "relativeQuantity")
        protected java.lang.Boolean relativeQuantity;
        /**
         * Returns false for an absent attribute; the null check is needed because unboxing a null
         * Boolean would throw NullPointerException.
         */
        public boolean isRelativeQuantity() {
            return relativeQuantity == null ? false : relativeQuantity;
        }
        public void setRelativeQuantity(java.lang.Boolean value) {
            this.relativeQuantity = value;
        }
        /**
         * A wrapper Double rather than double, so an unset bound is null and omitted; this class
         * does not check min, max, nominal or start against each other.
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
        @XmlAttribute(name = "start")
        protected java.lang.Double start;
        public java.lang.Double getStart() {
            return start;
        }
        public void setStart(java.lang.Double value) {
            this.start = value;
        }
        @XmlAttribute(name = "fixed")
        protected java.lang.Boolean fixed;
        /**
         * Unlike isRelativeQuantity, this returns the boxed value with no default, so callers get
         * null for an absent attribute and must check before unboxing.
         */
        public java.lang.Boolean isFixed() {
            return fixed;
        }
        public void setFixed(java.lang.Boolean value) {
            this.fixed = value;
        }
    }

    /**
     * Attributes of the Integer child element. Inside this class the bare name Integer means this
     * type, so the numeric fields are declared as java.lang.Integer.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Integer {
        @XmlAttribute(name = "declaredType")
        protected java.lang.String declaredType;
        public java.lang.String getDeclaredType() {
            return declaredType;
        }
        public void setDeclaredType(java.lang.String value) {
            this.declaredType = value;
        }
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
        @XmlAttribute(name = "start")
        protected java.lang.Integer start;
        public java.lang.Integer getStart() {
            return start;
        }
        public void setStart(java.lang.Integer value) {
            this.start = value;
        }
        @XmlAttribute(name = "fixed")
        protected java.lang.Boolean fixed;
        public java.lang.Boolean isFixed() {
            return fixed;
        }
        public void setFixed(java.lang.Boolean value) {
            this.fixed = value;
        }
    }

    /**
     * Attributes of the Boolean child element; its fields name java.lang.Boolean in full because
     * this class's own name hides it.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Boolean {
        @XmlAttribute(name = "declaredType")
        protected java.lang.String declaredType;
        public java.lang.String getDeclaredType() {
            return declaredType;
        }
        public void setDeclaredType(java.lang.String value) {
            this.declaredType = value;
        }
        @XmlAttribute(name = "start")
        protected java.lang.Boolean start;
        /**
         * Returns the boxed start value, or null when the attribute is absent.
         */
        public java.lang.Boolean isStart() {
            return start;
        }
        public void setStart(java.lang.Boolean value) {
            this.start = value;
        }
        @XmlAttribute(name = "fixed")
        protected java.lang.Boolean fixed;
        public java.lang.Boolean isFixed() {
            return fixed;
        }
        public void setFixed(java.lang.Boolean value) {
            this.fixed = value;
        }
    }

    /**
     * Attributes of the String child element; start holds the initial text exactly as given in the
     * attribute.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class String {
        @XmlAttribute(name = "declaredType")
        protected java.lang.String declaredType;
        public java.lang.String getDeclaredType() {
            return declaredType;
        }
        public void setDeclaredType(java.lang.String value) {
            this.declaredType = value;
        }
        @XmlAttribute(name = "start")
        protected java.lang.String start;
        public java.lang.String getStart() {
            return start;
        }
        public void setStart(java.lang.String value) {
            this.start = value;
        }
        @XmlAttribute(name = "fixed")
        protected java.lang.Boolean fixed;
        public java.lang.Boolean isFixed() {
            return fixed;
        }
        public void setFixed(java.lang.Boolean value) {
            this.fixed = value;
        }
    }

    /**
     * Attributes of the Enumeration child element. min, max and start are whole numbers here, as
     * in Integer; declaredType is plain text and is not resolved against any other object in this
     * class.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Enumeration {
        @XmlAttribute(name = "declaredType")
        protected java.lang.String declaredType;
        public java.lang.String getDeclaredType() {
            return declaredType;
        }
        public void setDeclaredType(java.lang.String value) {
            this.declaredType = value;
        }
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
        @XmlAttribute(name = "start")
        protected java.lang.Integer start;
        public java.lang.Integer getStart() {
            return start;
        }
        public void setStart(java.lang.Integer value) {
            this.start = value;
        }
        @XmlAttribute(name = "fixed")
        protected java.lang.Boolean fixed;
        public java.lang.Boolean isFixed() {
            return fixed;
        }
        public void setFixed(java.lang.Boolean value) {
            this.fixed = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DirectDependency {
        /**
         * Repeated Name child elements, one string each, in document order. There is no setter:
         * JAXB fills the field directly when unmarshalling.
         */
        @XmlElement(name = "Name")
        protected List<java.lang.String> name;
        public List<java.lang.String> getName() {
            // Created lazily so that getName never returns null. The returned list is the field
            // itself, so changes to it change what is marshalled; an empty list, or one never
            // requested, produces no Name elements.
            if (name == null) {
                name = new ArrayList<java.lang.String>();
            }
            return name;
        }
    }
}
