package com.ibm.rational.test.lt.models.wscore.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.IAttachmentContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.IMessageKindInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.IRegularExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.ISoapContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessage;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSSimpleAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage
 * @generated
 */
public class DatamodelSwitch 
{
	 /**
	  * The cached model package
	  * <!-- begin-user-doc -->
	  * <!-- end-user-doc -->
	  * @generated
	  */
	 protected static DatamodelPackage modelPackage;

	 /**
	  * Creates an instance of the switch.
	  * <!-- begin-user-doc -->
	  * <!-- end-user-doc -->
	  * @generated
	  */
	 public DatamodelSwitch() 
	 {
		  if (modelPackage == null) 
		  {
			   modelPackage = DatamodelPackage.eINSTANCE;
		  }
	 }

	 /**
	  * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	  * <!-- begin-user-doc -->
	  * <!-- end-user-doc -->
	  * @return the first non-null result returned by a <code>caseXXX</code> call.
	  * @generated
	  */
	 public Object doSwitch(EObject theEObject) 
	 {
		  return doSwitch(theEObject.eClass(), theEObject);
	 }

	 /**
	  * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	  * <!-- begin-user-doc -->
	  * <!-- end-user-doc -->
	  * @return the first non-null result returned by a <code>caseXXX</code> call.
	  * @generated
	  */
	 protected Object doSwitch(EClass theEClass, EObject theEObject) 
	 {
		  if (theEClass.eContainer() == modelPackage) 
		  {
			   return doSwitch(theEClass.getClassifierID(), theEObject);
		  }
		  else 
		  {
			   List eSuperTypes = theEClass.getESuperTypes();
			   return
					eSuperTypes.isEmpty() ?
					  defaultCase(theEObject) :
					  doSwitch((EClass)eSuperTypes.get(0), theEObject);
		  }
	 }

	 /**
	  * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	  * <!-- begin-user-doc -->
	  * <!-- end-user-doc -->
	  * @return the first non-null result returned by a <code>caseXXX</code> call.
	  * @generated
	  */
	 protected Object doSwitch(int classifierID, EObject theEObject) 
	 {
		  switch (classifierID)
		  {
			   case 0:
			   {
				    TreeElement treeElement = (TreeElement)theEObject;
				    Object result = caseTreeElement(treeElement);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 1:
			   {
				    WSMessage wsMessage = (WSMessage)theEObject;
				    Object result = caseWSMessage(wsMessage);
				    if (result == null) result = caseXmlContainer(wsMessage);
				    if (result == null) result = caseIXmlContainer(wsMessage);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 2:
			   {
				    WSMessageAnswer wsMessageAnswer = (WSMessageAnswer)theEObject;
				    Object result = caseWSMessageAnswer(wsMessageAnswer);
				    if (result == null) result = caseWSMessage(wsMessageAnswer);
				    if (result == null) result = caseXmlAnswer(wsMessageAnswer);
				    if (result == null) result = caseXmlContainer(wsMessageAnswer);
				    if (result == null) result = caseIXmlAnswer(wsMessageAnswer);
				    if (result == null) result = caseIXmlContainer(wsMessageAnswer);
				    if (result == null) result = caseIAttachmentContainer(wsMessageAnswer);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 3:
			   {
				    XmlElement xmlElement = (XmlElement)theEObject;
				    Object result = caseXmlElement(xmlElement);
				    if (result == null) result = caseTreeElement(xmlElement);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 4:
			   {
				    WSMessageCall wsMessageCall = (WSMessageCall)theEObject;
				    Object result = caseWSMessageCall(wsMessageCall);
				    if (result == null) result = caseWSMessage(wsMessageCall);
				    if (result == null) result = caseXmlCall(wsMessageCall);
				    if (result == null) result = caseXmlContainer(wsMessageCall);
				    if (result == null) result = caseIXmlCall(wsMessageCall);
				    if (result == null) result = caseIXmlContainer(wsMessageCall);
				    if (result == null) result = caseIAttachmentContainer(wsMessageCall);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 5:
			   {
				    RPTWebServiceConfiguration rptWebServiceConfiguration = (RPTWebServiceConfiguration)theEObject;
				    Object result = caseRPTWebServiceConfiguration(rptWebServiceConfiguration);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 6:
			   {
				    ISoapContainer iSoapContainer = (ISoapContainer)theEObject;
				    Object result = caseISoapContainer(iSoapContainer);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 7:
			   {
				    WSSimpleAnswer wsSimpleAnswer = (WSSimpleAnswer)theEObject;
				    Object result = caseWSSimpleAnswer(wsSimpleAnswer);
				    if (result == null) result = caseXmlAnswer(wsSimpleAnswer);
				    if (result == null) result = caseIXmlAnswer(wsSimpleAnswer);
				    if (result == null) result = caseIXmlContainer(wsSimpleAnswer);
				    if (result == null) result = caseIAttachmentContainer(wsSimpleAnswer);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 8:
			   {
				    WSDLInformationContainer wsdlInformationContainer = (WSDLInformationContainer)theEObject;
				    Object result = caseWSDLInformationContainer(wsdlInformationContainer);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 9:
			   {
				    WSDLStore wsdlStore = (WSDLStore)theEObject;
				    Object result = caseWSDLStore(wsdlStore);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 10:
			   {
				    IXmlContainer iXmlContainer = (IXmlContainer)theEObject;
				    Object result = caseIXmlContainer(iXmlContainer);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 11:
			   {
				    IXmlAnswer iXmlAnswer = (IXmlAnswer)theEObject;
				    Object result = caseIXmlAnswer(iXmlAnswer);
				    if (result == null) result = caseIXmlContainer(iXmlAnswer);
				    if (result == null) result = caseIAttachmentContainer(iXmlAnswer);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 12:
			   {
				    IXmlCall iXmlCall = (IXmlCall)theEObject;
				    Object result = caseIXmlCall(iXmlCall);
				    if (result == null) result = caseIXmlContainer(iXmlCall);
				    if (result == null) result = caseIAttachmentContainer(iXmlCall);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 13:
			   {
				    XmlCall xmlCall = (XmlCall)theEObject;
				    Object result = caseXmlCall(xmlCall);
				    if (result == null) result = caseIXmlCall(xmlCall);
				    if (result == null) result = caseIXmlContainer(xmlCall);
				    if (result == null) result = caseIAttachmentContainer(xmlCall);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 14:
			   {
				    XmlContainer xmlContainer = (XmlContainer)theEObject;
				    Object result = caseXmlContainer(xmlContainer);
				    if (result == null) result = caseIXmlContainer(xmlContainer);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 15:
			   {
				    XmlAnswer xmlAnswer = (XmlAnswer)theEObject;
				    Object result = caseXmlAnswer(xmlAnswer);
				    if (result == null) result = caseIXmlAnswer(xmlAnswer);
				    if (result == null) result = caseIXmlContainer(xmlAnswer);
				    if (result == null) result = caseIAttachmentContainer(xmlAnswer);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 16:
			   {
				    IAttachmentContainer iAttachmentContainer = (IAttachmentContainer)theEObject;
				    Object result = caseIAttachmentContainer(iAttachmentContainer);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 17:
			   {
				    TextNodeElement textNodeElement = (TextNodeElement)theEObject;
				    Object result = caseTextNodeElement(textNodeElement);
				    if (result == null) result = caseTreeElement(textNodeElement);
				    if (result == null) result = caseIElementReferencable(textNodeElement);
				    if (result == null) result = caseIRegularExpression(textNodeElement);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 18:
			   {
				    IRegularExpression iRegularExpression = (IRegularExpression)theEObject;
				    Object result = caseIRegularExpression(iRegularExpression);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 19:
			   {
				    WsdlWebServiceInformation wsdlWebServiceInformation = (WsdlWebServiceInformation)theEObject;
				    Object result = caseWsdlWebServiceInformation(wsdlWebServiceInformation);
				    if (result == null) result = caseIMessageKindInformation(wsdlWebServiceInformation);
				    if (result == null) result = caseISoapContainer(wsdlWebServiceInformation);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 20:
			   {
				    XmlWebServiceInformation xmlWebServiceInformation = (XmlWebServiceInformation)theEObject;
				    Object result = caseXmlWebServiceInformation(xmlWebServiceInformation);
				    if (result == null) result = caseIMessageKindInformation(xmlWebServiceInformation);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 21:
			   {
				    IMessageKindInformation iMessageKindInformation = (IMessageKindInformation)theEObject;
				    Object result = caseIMessageKindInformation(iMessageKindInformation);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   case 22:
			   {
				    MessageKind messageKind = (MessageKind)theEObject;
				    Object result = caseMessageKind(messageKind);
				    if (result == null) result = defaultCase(theEObject);
				    return result;
			   }
			   default: return defaultCase(theEObject);
		  }
	 }


	 /**
	  * Returns the result of interpreting the object as an instance of '<em>Tree Element</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>Tree Element</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseTreeElement(TreeElement object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>WS Message</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>WS Message</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseWSMessage(WSMessage object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>WS Message Answer</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>WS Message Answer</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseWSMessageAnswer(WSMessageAnswer object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>Xml Element</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>Xml Element</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseXmlElement(XmlElement object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>WS Message Call</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>WS Message Call</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseWSMessageCall(WSMessageCall object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>RPT Web Service Configuration</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>RPT Web Service Configuration</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseRPTWebServiceConfiguration(RPTWebServiceConfiguration object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>ISoap Container</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>ISoap Container</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseISoapContainer(ISoapContainer object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>WS Simple Answer</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>WS Simple Answer</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseWSSimpleAnswer(WSSimpleAnswer object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>WSDL Information Container</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>WSDL Information Container</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseWSDLInformationContainer(WSDLInformationContainer object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>WSDL Store</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>WSDL Store</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseWSDLStore(WSDLStore object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>IXml Container</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>IXml Container</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseIXmlContainer(IXmlContainer object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>IXml Answer</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>IXml Answer</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseIXmlAnswer(IXmlAnswer object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>IXml Call</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>IXml Call</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseIXmlCall(IXmlCall object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>Xml Call</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>Xml Call</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseXmlCall(XmlCall object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>Xml Container</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>Xml Container</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseXmlContainer(XmlContainer object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>Xml Answer</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>Xml Answer</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseXmlAnswer(XmlAnswer object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>IAttachment Container</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>IAttachment Container</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseIAttachmentContainer(IAttachmentContainer object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>Text Node Element</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>Text Node Element</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseTextNodeElement(TextNodeElement object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>IRegular Expression</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>IRegular Expression</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseIRegularExpression(IRegularExpression object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>Wsdl Web Service Information</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>Wsdl Web Service Information</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseWsdlWebServiceInformation(WsdlWebServiceInformation object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>Xml Web Service Information</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>Xml Web Service Information</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseXmlWebServiceInformation(XmlWebServiceInformation object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>IMessage Kind Information</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>IMessage Kind Information</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseIMessageKindInformation(IMessageKindInformation object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>Message Kind</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>Message Kind</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseMessageKind(MessageKind object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>IElement Referencable</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>IElement Referencable</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object caseIElementReferencable(IElementReferencable object) 
	 {
		  return null;
	 }

	 /**
	  * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	  * <!-- begin-user-doc -->
	  * This implementation returns null;
	  * returning a non-null result will terminate the switch, but this is the last case anyway.
	  * <!-- end-user-doc -->
	  * @param object the target of the switch.
	  * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	  * @see #doSwitch(org.eclipse.emf.ecore.EObject) doSwitch(EObject)
	  * @generated
	  */
	 public Object defaultCase(EObject object) 
	 {
		  return null;
	 }

} //DatamodelSwitch
