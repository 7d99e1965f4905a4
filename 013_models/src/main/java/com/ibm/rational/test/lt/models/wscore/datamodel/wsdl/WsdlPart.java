/*
 * Declares the EMF model object for one message part. It holds a part name, a qualified name split
 * into a namespace URI and a local part, and a Boolean element flag.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import org.eclipse.emf.ecore.EObject;

public interface WsdlPart extends EObject {

    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    public Boolean getElement();


    public void setElement(Boolean value);


    public String getNameSpaceURI();


    public void setNameSpaceURI(String value);


    public String getLocalPart();


    public void setLocalPart(String value);


    public String getPartName();


    public void setPartName(String value);

}
