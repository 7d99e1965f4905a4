package com.ibm.rational.test.lt.nextgen.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ServerInfo complex type.</p>
 *
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 *
 * <pre>
 * &lt;complexType name="ServerInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="hostName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="port" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="slug" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType (name = "ServerInfo", propOrder = {
    "hostName",
    "port",
    "token",
    "slug"
})
public class ServerInfo {

    // All four fields are required in the schema, but unmarshalling without validation leaves a
    // missing one null, so callers should not assume a value. Element order follows propOrder.
    @XmlElement (required = true)
    protected String hostName;
    // The port is kept as text; nothing here parses it or checks its range, so any string
    // round-trips unchanged.
    @XmlElement (required = true)
    protected String port;
    // Written out like the other elements whenever the object is marshalled.
    @XmlElement (required = true)
    protected String token;
    // The slug is stored exactly as supplied, with no trimming or format check.
    @XmlElement (required = true)
    protected String slug;

    /**
     * Gets the value of the hostName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Sets the value of the hostName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setHostName(String value) {
        // No setter validates its value; passing null makes JAXB omit the element when
        // marshalling.
        this.hostName = value;
    }

    /**
     * Gets the value of the port property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPort() {
        return port;
    }

    /**
     * Sets the value of the port property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPort(String value) {
        this.port = value;
    }

    /**
     * Gets the value of the token property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getToken() {
        return token;
    }

    /**
     * Sets the value of the token property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setToken(String value) {
        this.token = value;
    }

    /**
     * Gets the value of the slug property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSlug() {
        return slug;
    }

    /**
     * Sets the value of the slug property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSlug(String value) {
        this.slug = value;
    }

}
