package com.ibm.rational.test.lt.nextgen.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ServerInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ServerInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="hostName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="port" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="token" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="slug" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="pathContext" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServerInfo", propOrder = {
    "hostName",
    "port",
    "token",
    "slug",
    "pathContext"
})
public class ServerInfo {

    @XmlElement(nillable = false)
    protected String hostName;
    @XmlElement(nillable = false)
    protected String port;
    @XmlElement(required = false)
    protected String token;
    @XmlElement(nillable = false)
    protected String slug;
    @XmlElement(nillable = false)
    protected String pathContext;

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

    /**
	 * Gets the value of the pathContext property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
    public String getPathContext() {
        return pathContext;
    }

    /**
	 * Sets the value of the pathContext property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
    public void setPathContext(String value) {
        this.pathContext = value;
    }

    /**
	 * Lists the fields that are set; the token is masked.
	 * 
	 */
    @Override
    public String toString() {
        return "ServerInfo [" + (hostName != null? "hostName=" + hostName + ", ": "")
                + (port != null? "port=" + port + ", ": "")
                + (token != null? "token=****, ": "")
                + (slug != null? "slug=" + slug + ", ": "")
                + (pathContext != null? "pathCxt=" + pathContext: "") + "]";
    }
    
}
