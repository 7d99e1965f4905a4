package com.ibm.rational.test.lt.http.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields, not getters, are bound, so renaming a field renames its XML element. propOrder must name
 * every bound field exactly once, and the elements are written in this order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AgentExecInfoModel", propOrder = {
                "agentName",
                "ip",
                "engineName",
                "scheduleName",
                "deploymentDir",
                "args",
                "secure",
                "securePort",
                "deleteDeploymentDir"
                })
public class AgentExecInfoModel {

    // required = true marks the element as required in the generated schema only; the setters
    // still accept null and the default unmarshaller does not reject a missing element.
    @XmlElement(required = true)
    protected String agentName;
    @XmlElement(required = true)
    protected String ip;
    @XmlElement(required = true)
    protected String engineName;
    @XmlElement(required = true)
    protected String scheduleName;
    @XmlElement(required = true)
    protected String deploymentDir;
    @XmlElement(required = true)
    protected String args;
    // These primitives fall back to false or 0 when their element is absent, so a missing
    // securePort reads as 0.
    protected boolean secure;
    protected int securePort;
    protected boolean deleteDeploymentDir;

    /** 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAgentName() {
        return agentName;
    }

    /**  
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAgentName(String value) {
        this.agentName = value;
    }

    /** 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIp() {
        return ip;
    }

    /** 
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIp(String value) {
        this.ip = value;
    }

    /** 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEngineName() {
        return engineName;
    }

    /** 
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEngineName(String value) {
        this.engineName = value;
    }

    /** 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getScheduleName() {
        return scheduleName;
    }

    /** 
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setScheduleName(String value) {
        this.scheduleName = value;
    }

    /** 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDeploymentDir() {
        return deploymentDir;
    }

    /** 
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDeploymentDir(String value) {
        this.deploymentDir = value;
    }

    /** 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getArgs() {
        return args;
    }

    /** 
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setArgs(String value) {
        this.args = value;
    }
    /** 
     * Gets the value of the secure property.
     * 
     */
    public boolean isSecure() {
        return secure;
    }

    /** 
     * Sets the value of the secure property.
     * 
     */
    public void setSecure(boolean value) {
        this.secure = value;
    }

    /** 
     * Gets the value of the securePort property.
     * 
     */
    public int getSecurePort() {
        return securePort;
    }

    /** 
     * Sets the value of the securePort property.
     * 
     */
    public void setSecurePort(int value) {
        this.securePort = value;
    }
    /** 
     * Gets the value of the deleteDeploymentDir property.
     * 
     */
    public boolean isDeleteDeploymentDir() {
        return deleteDeploymentDir;
    }

    /** 
     * Sets the value of the deleteDeploymentDir property.
     * 
     */
    public void setDeleteDeploymentDir(boolean value) {
        this.deleteDeploymentDir = value;
    }

}
