/*
 * Binds a unit element through JAXB field access: the unit's name attribute, at most one BaseUnit
 * child and any number of DisplayUnit children. BaseUnit holds eight integer attributes (kg, m, s,
 * A, K, mol, cd, rad) plus a factor and an offset. DisplayUnit holds a name with its own factor
 * and offset. Every numeric field is boxed so that absent attributes stay null, while the getters
 * substitute 0 for the integers and offsets and 1 for factors. Those defaults exist only on
 * reading and are not written into marshalled output.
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
 * A unit of the model: its SI base units and the units it is displayed in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fmiUnit")
public class FmiUnit {
    /**
     * Null when the unit has no BaseUnit child.
     */
    @XmlElement(name = "BaseUnit")
    protected FmiUnit.BaseUnit baseUnit;
    public FmiUnit.BaseUnit getBaseUnit() {
        return baseUnit;
    }
    public void setBaseUnit(FmiUnit.BaseUnit value) {
        this.baseUnit = value;
    }
    @XmlElement(name = "DisplayUnit")
    protected List<FmiUnit.DisplayUnit> displayUnit;
    /**
     * Lazily created live list with no setter; add display units by calling this getter and
     * modifying the returned list.
     */
    public List<FmiUnit.DisplayUnit> getDisplayUnit() {
        if (displayUnit == null) {
            displayUnit = new ArrayList<FmiUnit.DisplayUnit>();
        }
        return displayUnit;
    }
    @XmlAttribute(name = "name", required = true)
    protected java.lang.String name;
    public java.lang.String getName() {
        return name;
    }
    public void setName(java.lang.String value) {
        this.name = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class BaseUnit {
        /**
         * Each of the eight integer attributes below follows the same pattern. The field is
         * nullable, so an omitted attribute is not written back, and the getter returns an int
         * with 0 for null.
         */
        @XmlAttribute(name = "kg")
        protected java.lang.Integer kg;
        /**
         * Example: an element carrying kg="1" m="2" s="-2" gives getKg() 1, getM() 2 and getS()
         * -2, and 0 from getA, getK, getMol, getCd and getRad.
         */
        public int getKg() {
            return kg == null ? 0 : kg;
        }
        public void setKg(java.lang.Integer value) {
            this.kg = value;
        }
        @XmlAttribute(name = "m")
        protected java.lang.Integer m;
        public int getM() {
            return m == null ? 0 : m;
        }
        public void setM(java.lang.Integer value) {
            this.m = value;
        }
        @XmlAttribute(name = "s")
        protected java.lang.Integer s;
        public int getS() {
            return s == null ? 0 : s;
        }
        public void setS(java.lang.Integer value) {
            this.s = value;
        }
        @XmlAttribute(name = "A")
        protected java.lang.Integer a;
        public int getA() {
            return a == null ? 0 : a;
        }
        public void setA(java.lang.Integer value) {
            this.a = value;
        }
        @XmlAttribute(name = "K")
        protected java.lang.Integer k;
        public int getK() {
            return k == null ? 0 : k;
        }
        public void setK(java.lang.Integer value) {
            this.k = value;
        }
        @XmlAttribute(name = "mol")
        protected java.lang.Integer mol;
        public int getMol() {
            return mol == null ? 0 : mol;
        }
        public void setMol(java.lang.Integer value) {
            this.mol = value;
        }
        @XmlAttribute(name = "cd")
        protected java.lang.Integer cd;
        public int getCd() {
            return cd == null ? 0 : cd;
        }
        public void setCd(java.lang.Integer value) {
            this.cd = value;
        }
        @XmlAttribute(name = "rad")
        protected java.lang.Integer rad;
        public int getRad() {
            return rad == null ? 0 : rad;
        }
        public void setRad(java.lang.Integer value) {
            this.rad = value;
        }
        @XmlAttribute(name = "factor")
        protected java.lang.Double factor;
        /**
         * A missing factor reads as 1.0 and a missing offset as 0.0. A BaseUnit with no attributes
         * at all therefore reports every integer as 0, factor 1 and offset 0.
         */
        public double getFactor() {
            return factor == null ? 1 : factor;
        }
        public void setFactor(java.lang.Double value) {
            this.factor = value;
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

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DisplayUnit {
        @XmlAttribute(name = "name", required = true)
        protected java.lang.String name;
        public java.lang.String getName() {
            return name;
        }
        public void setName(java.lang.String value) {
            this.name = value;
        }
        /**
         * Same defaults as BaseUnit: factor 1.0 and offset 0.0 when the attribute is absent. The
         * getters return primitive double, so callers never see null.
         */
        @XmlAttribute(name = "factor")
        protected java.lang.Double factor;
        public double getFactor() {
            return factor == null ? 1 : factor;
        }
        public void setFactor(java.lang.Double value) {
            this.factor = value;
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
