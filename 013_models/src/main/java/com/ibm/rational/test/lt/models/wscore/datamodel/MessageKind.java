/*
 * EMF model object that keeps a list of IMessageKindInformation entries and one selected entry,
 * which callers can set, replace or test either by object or by a string such as these constants.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface MessageKind extends EObject {

	public static final String WEBSERVICE_PURE_XML ="XmlWebServiceInformationImpl";
   public static final String WEBSERVICE_WITH_WSDL = "WsdlWebServiceInformationImpl";

   EList getIMessageKindInformation();

   IMessageKindInformation getSelected();

   void setSelected(IMessageKindInformation value);

   void replace(IMessageKindInformation currentType, IMessageKindInformation value);

   boolean isASelected(String value);
   
   boolean setSelected(String className);
   
}
