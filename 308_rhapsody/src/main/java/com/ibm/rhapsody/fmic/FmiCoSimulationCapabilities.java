package com.ibm.rhapsody.fmic;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for fmiCoSimulationCapabilities.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="fmiCoSimulationCapabilities">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="canHandleVariableCommunicationStepSize" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="canHandleEvents" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="canRejectSteps" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="canInterpolateInputs" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="maxOutputDerivativeOrder" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="canRunAsynchronuously" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="canSignalEvents" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="canBeInstantiatedOnlyOncePerProcess" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="canNotUseMemoryManagementFunctions" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fmiCoSimulationCapabilities")
public class FmiCoSimulationCapabilities {

    /**
     * Wrapper types keep null apart from false. Null means the attribute was absent, and a null
     * field is left out when writing XML.
     */
    @XmlAttribute(name = "canHandleVariableCommunicationStepSize")
    protected Boolean canHandleVariableCommunicationStepSize;
    @XmlAttribute(name = "canHandleEvents")
    protected Boolean canHandleEvents;
    @XmlAttribute(name = "canRejectSteps")
    protected Boolean canRejectSteps;
    @XmlAttribute(name = "canInterpolateInputs")
    protected Boolean canInterpolateInputs;
    /**
     * unsignedInt spans 0 to 4294967295, which is past the int maximum of 2147483647, so a Long
     * holds it.
     */
    @XmlAttribute(name = "maxOutputDerivativeOrder")
    @XmlSchemaType(name = "unsignedInt")
    protected Long maxOutputDerivativeOrder;
    /**
     * The name keeps the schema's spelling. Changing the attribute string would stop it matching
     * the XML.
     */
    @XmlAttribute(name = "canRunAsynchronuously")
    protected Boolean canRunAsynchronuously;
    @XmlAttribute(name = "canSignalEvents")
    protected Boolean canSignalEvents;
    @XmlAttribute(name = "canBeInstantiatedOnlyOncePerProcess")
    protected Boolean canBeInstantiatedOnlyOncePerProcess;
    @XmlAttribute(name = "canNotUseMemoryManagementFunctions")
    protected Boolean canNotUseMemoryManagementFunctions;

    /**
     * Gets the value of the canHandleVariableCommunicationStepSize property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isCanHandleVariableCommunicationStepSize() {
        // A missing attribute is reported as false, so this getter cannot tell it apart from an
        // explicit "false". Read the field when that difference matters. All the boolean getters
        // below work the same way.
        if (canHandleVariableCommunicationStepSize == null) {
            return false;
        } else {
            return canHandleVariableCommunicationStepSize;
        }
    }

    /**
     * Sets the value of the canHandleVariableCommunicationStepSize property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCanHandleVariableCommunicationStepSize(Boolean value) {
        // Passing null clears the value. The attribute is then dropped on output, and the getter
        // returns false again.
        this.canHandleVariableCommunicationStepSize = value;
    }

    /**
     * Gets the value of the canHandleEvents property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isCanHandleEvents() {
        if (canHandleEvents == null) {
            return false;
        } else {
            return canHandleEvents;
        }
    }

    /**
     * Sets the value of the canHandleEvents property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCanHandleEvents(Boolean value) {
        this.canHandleEvents = value;
    }

    /**
     * Gets the value of the canRejectSteps property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isCanRejectSteps() {
        if (canRejectSteps == null) {
            return false;
        } else {
            return canRejectSteps;
        }
    }

    /**
     * Sets the value of the canRejectSteps property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCanRejectSteps(Boolean value) {
        this.canRejectSteps = value;
    }

    /**
     * Gets the value of the canInterpolateInputs property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isCanInterpolateInputs() {
        if (canInterpolateInputs == null) {
            return false;
        } else {
            return canInterpolateInputs;
        }
    }

    /**
     * Sets the value of the canInterpolateInputs property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCanInterpolateInputs(Boolean value) {
        this.canInterpolateInputs = value;
    }

    /**
     * Gets the value of the maxOutputDerivativeOrder property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public long getMaxOutputDerivativeOrder() {
        // A missing attribute reads as 0, the same as an explicit maxOutputDerivativeOrder="0".
        if (maxOutputDerivativeOrder == null) {
            return  0L;
        } else {
            // Unboxing to long cannot overflow, since every Long fits in a long.
            return maxOutputDerivativeOrder;
        }
    }

    /**
     * Sets the value of the maxOutputDerivativeOrder property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setMaxOutputDerivativeOrder(Long value) {
        // The setter does no range check. A value such as -1 or 5000000000 is stored and written
        // as given, even though it lies outside unsignedInt.
        this.maxOutputDerivativeOrder = value;
    }

    /**
     * Gets the value of the canRunAsynchronuously property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isCanRunAsynchronuously() {
        if (canRunAsynchronuously == null) {
            return false;
        } else {
            return canRunAsynchronuously;
        }
    }

    /**
     * Sets the value of the canRunAsynchronuously property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCanRunAsynchronuously(Boolean value) {
        this.canRunAsynchronuously = value;
    }

    /**
     * Gets the value of the canSignalEvents property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isCanSignalEvents() {
        if (canSignalEvents == null) {
            return false;
        } else {
            return canSignalEvents;
        }
    }

    /**
     * Sets the value of the canSignalEvents property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCanSignalEvents(Boolean value) {
        this.canSignalEvents = value;
    }

    /**
     * Gets the value of the canBeInstantiatedOnlyOncePerProcess property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isCanBeInstantiatedOnlyOncePerProcess() {
        if (canBeInstantiatedOnlyOncePerProcess == null) {
            return false;
        } else {
            return canBeInstantiatedOnlyOncePerProcess;
        }
    }

    /**
     * Sets the value of the canBeInstantiatedOnlyOncePerProcess property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCanBeInstantiatedOnlyOncePerProcess(Boolean value) {
        this.canBeInstantiatedOnlyOncePerProcess = value;
    }

    /**
     * Gets the value of the canNotUseMemoryManagementFunctions property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isCanNotUseMemoryManagementFunctions() {
        if (canNotUseMemoryManagementFunctions == null) {
            return false;
        } else {
            return canNotUseMemoryManagementFunctions;
        }
    }

    /**
     * Sets the value of the canNotUseMemoryManagementFunctions property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCanNotUseMemoryManagementFunctions(Boolean value) {
        this.canNotUseMemoryManagementFunctions = value;
    }

}
