package com.ibm.rational.test.lt.core.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.ibm.rational.test.lt.core.model package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _AgentExecutionInfo_QNAME = new QName(
	    "http://www.example.org/AgentExecution", "AgentExecutionInfo");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * the classes of package com.ibm.rational.test.lt.core.model
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link AgentExecutionInfo }
	 * 
	 */
	public AgentExecutionInfo createAgentExecutionInfo() {
		return new AgentExecutionInfo();
	}

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AgentExecutionInfo }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.example.org/AgentExecution", name = "AgentExecutionInfo")
    public JAXBElement<AgentExecutionInfo> createAgentExecutionInfo(AgentExecutionInfo value) {
        // AgentExecutionInfo has no @XmlRootElement, so it can only be marshalled as a document
        // root through this wrapper. A null scope makes it a global element.
        return new JAXBElement<AgentExecutionInfo>(_AgentExecutionInfo_QNAME, AgentExecutionInfo.class, null, value);
    }
	
}
