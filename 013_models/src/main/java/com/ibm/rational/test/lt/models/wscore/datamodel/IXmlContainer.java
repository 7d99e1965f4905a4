/*
 * Holds one XmlElement, readable and replaceable, and renders XML text through getXmlAsString.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import org.eclipse.emf.ecore.EObject;

public interface IXmlContainer extends EObject
{

    XmlElement getXmlElement();

    void setXmlElement(XmlElement value);

    String getXmlAsString();

}
