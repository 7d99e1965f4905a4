package com.ibm.rhapsody.fmi2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for fmiVariableDependency.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="fmiVariableDependency">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="stateDependencies" />
 *       &lt;attribute name="stateFactorKinds" />
 *       &lt;attribute name="inputDependencies" />
 *       &lt;attribute name="inputFactorKinds" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fmiVariableDependency")
@XmlSeeAlso({
    // With this annotation, a JAXB context built for this class also binds Derivative and Output.
    FmiModelDescription.ModelStructure.Derivatives.Derivative.class,
    FmiModelDescription.ModelStructure.Outputs.Output.class
})
public class FmiVariableDependency {

    // With field access, JAXB sets these fields directly without calling the getters. A field left
    // null means the attribute was absent. Each list is written as one whitespace-separated
    // attribute, for example stateDependencies="1 3".
    @XmlAttribute(name = "stateDependencies")
    protected List<Integer> stateDependencies;
    // Nothing in this class ties the length of stateFactorKinds to stateDependencies. A mismatch
    // is stored and written as given.
    @XmlAttribute(name = "stateFactorKinds")
    protected List<FmiDependencyFactorKind> stateFactorKinds;
    @XmlAttribute(name = "inputDependencies")
    protected List<Integer> inputDependencies;
    @XmlAttribute(name = "inputFactorKinds")
    protected List<FmiDependencyFactorKind> inputFactorKinds;

    /**
     * Gets the value of the stateDependencies property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the stateDependencies property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStateDependencies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     * 
     * 
     */
    public List<Integer> getStateDependencies() {
        // The first call replaces null with an empty list. After that, the field no longer shows
        // whether the attribute was ever present.
        if (stateDependencies == null) {
            stateDependencies = new ArrayList<Integer>();
        }
        return this.stateDependencies;
    }

    /**
     * Gets the value of the stateFactorKinds property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the stateFactorKinds property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStateFactorKinds().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FmiDependencyFactorKind }
     * 
     * 
     */
    public List<FmiDependencyFactorKind> getStateFactorKinds() {
        // The stored list itself is returned, not a copy. Adding or removing items changes this
        // object, which is why there is no setter.
        if (stateFactorKinds == null) {
            stateFactorKinds = new ArrayList<FmiDependencyFactorKind>();
        }
        return this.stateFactorKinds;
    }

    /**
     * Gets the value of the inputDependencies property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inputDependencies property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInputDependencies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     * 
     * 
     */
    public List<Integer> getInputDependencies() {
        // Same lazy creation as the other getters. A list that is never read stays null.
        if (inputDependencies == null) {
            inputDependencies = new ArrayList<Integer>();
        }
        return this.inputDependencies;
    }

    /**
     * Gets the value of the inputFactorKinds property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inputFactorKinds property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInputFactorKinds().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FmiDependencyFactorKind }
     * 
     * 
     */
    public List<FmiDependencyFactorKind> getInputFactorKinds() {
        if (inputFactorKinds == null) {
            inputFactorKinds = new ArrayList<FmiDependencyFactorKind>();
        }
        return this.inputFactorKinds;
    }

}
