package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>Xml Query</b></em>': a query on the XML of a message.
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage#getXmlQuery()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface XmlQuery extends EObject {
} // XmlQuery
