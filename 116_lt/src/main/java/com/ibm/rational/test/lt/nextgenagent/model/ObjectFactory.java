package com.ibm.rational.test.lt.nextgenagent.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This is the JAXB generated ObjectFactory class. It is used to
 * create a strongly typed instance of either the  ConfigInfo
 * or the WorkbenchInfo classes.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	 /**
	  * The namespace and local name must match the XmlElementDecl on createMajordomoConfig, and
	  * the root element of files being read.
	  */
	 private final static QName _MajordomoConfig_QNAME 
	    = new QName("http://www.example.org/MajordomoConfiguration", "MajordomoConfig");
	
	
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
     * Create an instance of {@link WorkbenchInfo }
     * 
     */
    public WorkbenchInfo createWorkbenchInfo() {
        return new WorkbenchInfo();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConfigInfo }{@code >}
     * for the MajordomoConfig element.
     * 
     */
    @XmlElementDecl(namespace = "http://www.example.org/MajordomoConfiguration", name = "MajordomoConfig")
    public JAXBElement<ConfigInfo> createMajordomoConfig(ConfigInfo value) {
        // A null scope makes this a global element, which makes it usable as the document root.
        return new JAXBElement<ConfigInfo>(_MajordomoConfig_QNAME, ConfigInfo.class, null, value);
    }
}
