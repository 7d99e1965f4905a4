package com.ibm.rational.test.lt.nextgen.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the com.ibm.rational.test.lt.nextgen.model package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _MajordomoConfig_QNAME = new QName("http://www.example.org/MajordomoConfiguration", "MajordomoConfig");

    /**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.rational.test.lt.nextgen.model
	 * 
	 */
    public ObjectFactory() {
    }

    /**
	 * Create an instance of {@link ConfigInfo }
	 * 
	 */
    public ConfigInfo createConfigInfo() {
        return new ConfigInfo();
    }

    /**
	 * Create an instance of {@link ServerInfo }
	 * 
	 */
    public ServerInfo createServerInfo() {
        return new ServerInfo();
    }

    /**
	 * Create an instance of {@link WorkbenchInfo }
	 * 
	 */
    public WorkbenchInfo createWorkbenchInfo() {
        return new WorkbenchInfo();
    }

    /**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ConfigInfo }{@code >}
	 * 
	 */
    @XmlElementDecl(namespace = "http://www.example.org/MajordomoConfiguration", name = "MajordomoConfig")
    public JAXBElement<ConfigInfo> createMajordomoConfig(ConfigInfo value) {
        return new JAXBElement<ConfigInfo>(_MajordomoConfig_QNAME, ConfigInfo.class, null, value);
    }

}
