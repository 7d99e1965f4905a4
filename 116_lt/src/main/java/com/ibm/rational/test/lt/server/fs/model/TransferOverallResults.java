package com.ibm.rational.test.lt.server.fs.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TransferOverallResults complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TransferOverallResults">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="errors" type="{com.ibm.rational.test.lt.server.fs.common}ErrorType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="customs" type="{com.ibm.rational.test.lt.server.fs.common}CustomStat" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="successfullyTransfered" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="successfullyCached" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="erroredTransfers" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="totalRetries" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="transferTimeMs" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="bytesTransfered" type="{http://www.w3.org/2001/XMLSchema}long" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferOverallResults", namespace = "com.ibm.rational.test.lt.server.fs.common", propOrder = {
    "errors",
    "customs"
})
public class TransferOverallResults {

    // Both lists stay null until their getter is called; after that the live list is what gets
    // marshalled.
    protected List<ErrorType> errors;
    protected List<CustomStat> customs;
    // The counters are boxed so that an unset value is left out of the XML instead of being
    // written as 0.
    @XmlAttribute
    protected Integer successfullyTransfered;
    @XmlAttribute
    protected Integer successfullyCached;
    @XmlAttribute
    protected Integer erroredTransfers;
    @XmlAttribute
    protected Integer totalRetries;
    @XmlAttribute
    protected Long transferTimeMs;
    @XmlAttribute
    protected Long bytesTransfered;

    /**
     * Gets the value of the errors property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the errors property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getErrors().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ErrorType }
     * 
     * 
     */
    public List<ErrorType> getErrors() {
        // Lazily created so callers can add errors without a null check; there is no setter, so
        // this list is the only way in.
        if (errors == null) {
            errors = new ArrayList<ErrorType>();
        }
        return this.errors;
    }

    /**
     * Gets the value of the customs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustoms().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CustomStat }
     * 
     * 
     */
    public List<CustomStat> getCustoms() {
        // Same lazy creation as errors; customs holds any number of CustomStat items here, unlike
        // the single CustomStat in TransferProgress.
        if (customs == null) {
            customs = new ArrayList<CustomStat>();
        }
        return this.customs;
    }

    /**
     * Gets the value of the successfullyTransfered property.
     * 
     */
    public int getSuccessfullyTransfered() {
        // An unset count reads as 0, so through the getter a missing attribute cannot be told
        // apart from an explicit zero.
        if (successfullyTransfered == null) {
            return  0;
        } else {
            return successfullyTransfered;
        }
    }

    /**
     * Sets the value of the successfullyTransfered property.
     * 
     */
    public void setSuccessfullyTransfered(Integer value) {
        // Setting null removes the attribute from the output; the getter then reports 0.
        this.successfullyTransfered = value;
    }

    /**
     * Gets the value of the successfullyCached property.
     * 
     */
    public int getSuccessfullyCached() {
        if (successfullyCached == null) {
            return  0;
        } else {
            return successfullyCached;
        }
    }

    /**
     * Sets the value of the successfullyCached property.
     * 
     */
    public void setSuccessfullyCached(Integer value) {
        this.successfullyCached = value;
    }

    /**
     * Gets the value of the erroredTransfers property.
     * 
     */
    public int getErroredTransfers() {
        // erroredTransfers falls back to 0 when unset, like the other counters.
        if (erroredTransfers == null) {
            return  0;
        } else {
            return erroredTransfers;
        }
    }

    /**
     * Sets the value of the erroredTransfers property.
     * 
     */
    public void setErroredTransfers(Integer value) {
        this.erroredTransfers = value;
    }

    /**
     * Gets the value of the totalRetries property.
     * 
     */
    public int getTotalRetries() {
        // totalRetries falls back to 0 when unset, like the other counters.
        if (totalRetries == null) {
            return  0;
        } else {
            return totalRetries;
        }
    }

    /**
     * Sets the value of the totalRetries property.
     * 
     */
    public void setTotalRetries(Integer value) {
        this.totalRetries = value;
    }

    /**
     * Gets the value of the transferTimeMs property.
     * 
     */
    public long getTransferTimeMs() {
        // An unset time reads as 0 ms; only a non-null value appears as an attribute.
        if (transferTimeMs == null) {
            return  0L;
        } else {
            return transferTimeMs;
        }
    }

    /**
     * Sets the value of the transferTimeMs property.
     * 
     */
    public void setTransferTimeMs(Long value) {
        this.transferTimeMs = value;
    }

    /**
     * Gets the value of the bytesTransfered property.
     * 
     */
    public long getBytesTransfered() {
        // An unset byte count reads as 0; a long is used because byte totals can exceed the int
        // range.
        if (bytesTransfered == null) {
            return  0L;
        } else {
            return bytesTransfered;
        }
    }

    /**
     * Sets the value of the bytesTransfered property.
     * 
     */
    public void setBytesTransfered(Long value) {
        this.bytesTransfered = value;
    }

}
