package com.ibm.rational.test.lt.models.wscore.datamodel;

/**
 *  Abstract parrent to Xml, Xml & Wsdl containre call
 * 
 * 
 * 
 */
public interface XmlContainer extends IXmlContainer {

}
