package com.ibm.rational.test.lt.models.ws;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class BackwardCompatibility7001 {


	
	
	private static final String START_SECURITY_ALGORITHM_TOKEN_701 = "<IChainedAlgorithm";
	private static final String END_SECURITY_ALGORITHM_TOKEN_701 = "</IChainedAlgorithm>";

	private static final String START_SECURITY_ALGORITHM_TOKEN_7001 = "<SecurityAlgorithm";
	private static final String END_SECURITY_ALGORITHM_TOKEN_7001 = "</SecurityAlgorithm>";
	

	/**
	 * 
	 * convert a wsdl model from previous version to the current version
	 * 
	 * @param text the wsdl model
	 * @return the computed content
	 */
	public static final String convert7001WsdlModelToCurrentVersion(String text) {
		
		// The patterns hold no regex metacharacters, so they match literally. Each 7001
		// SecurityAlgorithm tag is renamed to an IChainedAlgorithm tag, and its attributes are
		// kept. The start token is only a prefix, so any tag name that begins with
		// SecurityAlgorithm is renamed as well. A null text throws NullPointerException.
		text = text.replaceAll(START_SECURITY_ALGORITHM_TOKEN_7001, START_SECURITY_ALGORITHM_TOKEN_701);
		return text.replaceAll(END_SECURITY_ALGORITHM_TOKEN_7001, END_SECURITY_ALGORITHM_TOKEN_701);
		
	}
	
	
	/**
	 * check if the text is a wsdl marked with a 7001 version
	 * @param text : the text model
	 * @return true is a 7001 wsdl model, false else
	 */
	public static final boolean isA7001WsdlModel(String text) {

		// Either token is enough to mark a 7001 model, so a lone closing tag also returns true.
		if (
				
				(text.indexOf(END_SECURITY_ALGORITHM_TOKEN_7001)==-1) 
				&&
				(text.indexOf(START_SECURITY_ALGORITHM_TOKEN_7001)==-1) 
			
		
		) {
			
			return false;
		} 
		else {
	
			return true ; 
		}
		
		
	}

	
	
	/**
	 * 
	 * convert a 7001 model to the current wsdl model. The stream is read as UTF-8.
	 * 
	 * @param text: the input text model
	 * @return the result in String format
	 * @throws IOException : error meet
	 */
	
	public static final String convert7001WsdlModelToCurrentVersion(InputStream text) throws IOException {
		
		// The stream is decoded as UTF-8, then the same tag renaming as the String overload is
		// applied.
		return convert7001WsdlModelToCurrentVersion(EmfUtils.toStringFromUTF8Stream(text));
		
	}
	
	
	/**
	 * 
	 * convert the 700 property data to 7001 property data
	 * 
	 * @param text: the property formated as text
	 * @return  the text with ns change
	 */
	public static final String convert7001PropertyCodeToCurrentVersion(String text) {
			
		 // These are regular expressions, so each '.' matches any character, and a literal dot
		 // still matches. Each rewrite moves the wscore namespace to wscore7001 for the ecore URI
		 // and for the ':' and '=' forms. The replacements never contain the pattern, so a second
		 // run changes nothing.
		 text = text.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore", "http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore");
		 text = text.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel:", "com.ibm.rational.test.lt.models.wscore7001.datamodel:");
		 text = text.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel=",  "com.ibm.rational.test.lt.models.wscore7001.datamodel=");
		 
		 text = text.replaceAll("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore", "http:///com/ibm/rational/test/lt/models/wscore7001/datamodel/protocol/http.ecore");
		 text = text.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http:", "com.ibm.rational.test.lt.models.wscore7001.datamodel.protocol.http:");
		 text = text.replaceAll("com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http=", "com.ibm.rational.test.lt.models.wscore7001.datamodel.protocol.http=");
	

		return text;
	}
	

	
	
	/*
	 * Methods related to the emf manipulation.
	 * 
	 * It contains methods able to load 7001 model and to push it
	 * to the up in basic model.
	 * 
	 * 
	 */
	
	/**
	 * A method used to init 7001 emf model store in the library.
	 * @throws Exception : error during package creation
	 */
	private static final void InitOldEmf() throws Exception {
		
		// Both 7001 packages are initialised before the resource is parsed, so that its 7001 types
		// resolve. Calling init again in EMF returns the package that is already registered.
		com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.DatamodelPackageImpl.init();
		com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.impl.HttpPackageImpl.init();
		
	}
	
	
	/**
	 * load the previous stuff with a ressource kind
	 * @param inputStream : input stream containing the ecore model
	 * @param kindOfRessource : string constant containing information about the input model
	 * @return the eobject as 7001
	 * @throws Exception : error meet
	 */
	private static final EObject[] loadPreviousStuff(InputStream inputStream, String kindOfRessource) throws Exception {		
		return  EmfUtils.loadAsUriKind(inputStream, kindOfRessource);		
	}
	
	
	
	/**
	 * Load an eobject array from an input stream and convert it to the current model.
	 * @param inputStream : input stream
	 * @param uriToKind : uri kind
	 * @return the converted model array
	 * @throws Exception : errors during process raise  a new exception
	 */
	public static final EObject[] loadAndConvertTheEObject(ByteArrayInputStream inputStream, String uriToKind) throws Exception {
	
		
		// 0 - init the 7001 model
		InitOldEmf();
		
		// 1 - create the eobject array
		EObject[] oldStuff = loadPreviousStuff(inputStream, uriToKind);
		
		// 2 - convert the 7001 model to a current model
		EObject[] previousStuff = convertPreviousObject(oldStuff);
		
		// 3 - return the new eobject sequence
		return previousStuff;
	}
	
	
	
	
	
	/**
	 * convert eobject list to the current eobject list
	 * 
	 * 
	 * @param listofOldElts : the list of the old eobject
	 * @return the converted array of eobject
	 */
	private static final EObject[] convertPreviousObject(EObject[] listofOldElts) {
		
		// The output keeps the input order and has exactly one element per input element.
		List newEltsModels = new ArrayList();
		
		for (int i = 0; i < listofOldElts.length; i++) {
			
			
			if (listofOldElts[i] instanceof com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall) {
				
				com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall oldCall = (com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall) listofOldElts[i];
				WSMessageCall messageCall = DataModelCreationUtil.createDefaultMessageCall(false);

				
				messageCall.setAttachments(oldCall.getAttachments());
				messageCall.setOneWay(oldCall.isOneWay());
				messageCall.setThinkTime(oldCall.getThinkTime());
				messageCall.setTimeOut(oldCall.getTimeOut());
				
				// The WSDL kind is selected by name before the cast below, and that cast depends
				// on this selection.
				messageCall.getMessageKind().setSelected("WsdlWebServiceInformationImpl");
				// The port ID is copied only when a WSDL link exists, and otherwise the selected
				// information stays as created.
				if (oldCall.getWsdlLink() != null) {
					WsdlWebServiceInformation webServiceInformation = (WsdlWebServiceInformation) messageCall.getMessageKind().getSelected();
					webServiceInformation.setWsdlPortID(oldCall.getWsdlLink().getWsdlPortID());
				}
				
				messageCall.setXmlElement(transfertPreviousXmlElement(oldCall.getEnvelope()));
				// The protocols of the default call are cleared, so only the converted list plus
				// one MQ protocol remain.
				messageCall.getProtocol().clear();
				messageCall.getProtocol().addAll(transfertProtocol(oldCall.getProtocol()));
				
				newEltsModels.add(messageCall);
			} else if (listofOldElts[i] instanceof com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer) {
				
				com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer oldCall = (com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer) listofOldElts[i];
				WSMessageAnswer answer = DataModelCreationUtil.createMessageAnswer();
				
				answer.setAttachments(oldCall.getAttachments());
			
				answer.getMessageKind().setSelected("WsdlWebServiceInformationImpl");
				if (oldCall.getWsdlLink() != null) {
					WsdlWebServiceInformation webServiceInformation = (WsdlWebServiceInformation) answer.getMessageKind().getSelected();
					webServiceInformation.setWsdlPortID(oldCall.getWsdlLink().getWsdlPortID());
				}
				
				answer.setXmlElement(transfertPreviousXmlElement(oldCall.getEnvelope()));
				answer.getSimpleProperty().addAll(oldCall.getSimpleProperty());
				
				newEltsModels.add(answer);
			} else if (listofOldElts[i] instanceof com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement) {
				newEltsModels.add(
						transfertPreviousXmlElement((com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement) listofOldElts[i]));	
			}else if (listofOldElts[i] instanceof RPTWebServiceConfiguration ) {
				
				// The configuration object is kept as is, and the MQ default store is configured
				// on it in place.
				DataModelCreationUtil.configureDefaultStoreForMQ(((RPTWebServiceConfiguration )listofOldElts[i]).getProtocolConfigurations());
				newEltsModels.add(listofOldElts[i]) ;
				
			} else{
				// Elements of any other type pass through unchanged.
				newEltsModels.add(listofOldElts[i]) ;
			}
 		
		}
		return (EObject []) newEltsModels.toArray(new EObject[0]);
	}
	
	
	/**
	 * Transfert the protocol configuration.  Add a default configuration for the mq storage.
	 * 
	 * @param listOfProtocol the list of protocol
	 * @return the new list of protocol with an mq protocol
	 */
	private static List transfertProtocol(List listOfProtocol) {
		
		List newOne = new ArrayList();
		
		
		Iterator iter = listOfProtocol.iterator();
		
		

		
		while (iter.hasNext()) {
			Protocol prot = (Protocol) iter.next();
			
			if (prot instanceof HttpProtocol)  {
				
				HttpProtocol oldProt = (HttpProtocol) prot;
				
				// The alias must be a 7001 HttpCallConfigurationAlias, or a ClassCastException is
				// thrown.
				HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) oldProt.getProtocolConfigurationAlias();
				
				com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias newAlias = HttpFactory.eINSTANCE.createHttpCallConfigurationAlias();
				newAlias.setName(alias.getName());
				newAlias.setUrl(alias.getUrl());
				newAlias.getCookies().addAll(alias.getCookies());
				newAlias.getHeaderoptions().addAll(alias.getHeaderoptions());
				
				// The old SOAP action becomes a SOAPAction header, added after the copied header
				// options.
				newAlias.getHeaderoptions().add(UtilsCreationUtil.createSimpleProperty("SOAPAction", alias.getSoapAction()));
		
				// The protocol object is kept, and only its alias is replaced by the new-model
				// alias.
				oldProt.setProtocolConfigurationAlias(newAlias);
				
			}
			
			newOne.add(prot);
		
		}
		
		
		// One MQ protocol is always appended, so an empty input returns one entry and three
		// protocols return four.
		newOne.add(ProtocolCreationUtil.createMQProtocol());
		
		return newOne;
		
	}
	
	
	
	/**
	 * transfert a previous xml element to a current one
	 * @param envelope the 7001 xml element
	 * @return the converted xml element
	 */
	private static com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement transfertPreviousXmlElement(
			XmlElement envelope) {
		
		return convert(envelope) ;
		
	}
	
	
	
	/**
	 * Recursively convert a 7001 xml element and its children to the current model.
	 * The element data value, if any, becomes a text node child.
	 * @param elt the 7001 xml element
	 * @return the converted xml element
	 */
	private static com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement convert(XmlElement elt) {
		
		com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement newOne = DataModelCreationUtil.createXmlElement(elt.getName());
		newOne.setNameSpace(elt.getNameSpace());
		newOne.getXmlElementAttribute().addAll(elt.getXmlElementAttribute());
		newOne.getXmlElementNameSpace().addAll(elt.getXmlElementNameSpace());
		
		
		// A null or empty data value adds no text node. Otherwise the text node becomes the first
		// child, ahead of the converted elements, and it carries the id and the regular-expression
		// flag.
		if (elt.getElementDataValue() != null && ! "".equals(elt.getElementDataValue()) ) {
			
			TextNodeElement txtNode = DataModelCreationUtil.createTextNodeElement(elt.getElementDataValue());
			txtNode.setId(elt.getId());
			txtNode.setRegularExpression(elt.isRegularExpression());
			newOne.getChilds().add(txtNode);
			
		}
			
		// The recursion goes as deep as the element tree, and each child must be a 7001
		// XmlElement.
		for (int i = 0; i < elt.getChilds().size(); i++) {
			newOne.getChilds().add(convert((XmlElement) elt.getChilds().get(i))) ;
		}

		
		return newOne;
		
	}

}
