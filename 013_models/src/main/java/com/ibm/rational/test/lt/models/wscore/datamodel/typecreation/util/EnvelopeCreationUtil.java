/*
 * Builds SOAP envelope trees for web-service operations described by a WSDL model: call and return
 * envelopes, WS-Addressing headers, and a call's content without an envelope. The envelope
 * builders load the XSD schemas of the WSDL file, choose SOAP 1.2 from a binding property, build
 * the header and then the body, and can round-trip the result through a pretty serializer. The
 * header and body builders for calls and returns all run the same namespace steps on the envelope.
 * They record its current declarations, add a tnsN prefix for each new schema URI, fill content
 * using the URI-to-prefix map, then drop the declarations that the map does not mark as used. Each
 * WSDL part is turned into content by SchemaContentUtil, with a style and an encoding read from
 * operation, binding and message properties.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.UISoapPrettyxmlSerializer;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.GenerationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelPropertyUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.xsd.XSDSchema;

public final class EnvelopeCreationUtil
{
	/**
	 * Text written into the MessageID element of the addressing headers that
	 * createHeaderForMethodCall generates.
	 */
	public static final String UNIQUE_ID_KEYWORD = "uuid:aaa-bbb-ccc";

	/**
	 * Base of the numbered prefixes (tns0, tns1, ...) that addVariousNameSpaces binds to schema
	 * namespace URIs.
	 */
	private static final String TARGET_NAME_SPACE = "tns";
	/**
	 * Prefix bound to the operation's target namespace on the method-call wrapper element, which
	 * is then placed in that prefix.
	 */
	private static final String RPC_TARGET_NAME_SPACE = "rpcns";

	private EnvelopeCreationUtil()
	{

	}

	/**
	 * Serializes the tree with the pretty serializer and parses the text back, so the result is a
	 * freshly built tree and not the argument. If either step throws, the error is logged and the
	 * unchanged input element is returned.
	 */
	private static XmlElement doPrettySerialization(XmlElement element)
	{
		UISoapPrettyxmlSerializer serial = new UISoapPrettyxmlSerializer();
		XmlElement returned = element;
		try
		{
			returned = SerializationUtil.deserialize(serial.toString(element));
		}
		catch (Exception e)
		{
			LoggingUtil.INSTANCE.error(EnvelopeCreationUtil.class, e);
		}
		return returned;
	}

	/**
	 * Creates an envelope with a Body and no Header (as the later model names it).
	 */
	public static com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement createDefaultEmptyEnveloppe(boolean isSOAP12)
	{
		XmlElement envelope = DataModelCreationUtil.createEnvelope(isSOAP12);
		DataModelCreationUtil.createBody(envelope);
		return (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) envelope;
	}

	/**
	 * Builds an addressing header only from the given values; no operation is passed and nothing
	 * is guessed from a WSDL.
	 */
	public static XmlElement createHeaderForAddressing(	XmlElement envelope,
														String to,
														String action,
														String msgID,
														String replyTo,
														String relatesTo,
														String from)
	{
		return createHeaderForAddressing(null, envelope, false, to, action, msgID, replyTo, relatesTo, from);
	}

	/**
	 * Takes To and Action from the operation's WSDL data and passes null for both, so if that
	 * lookup fails neither element is written.
	 */
	public static XmlElement createHeaderForAddressing(	WsdlOperation operation,
														XmlElement envelope,
														String msgID,
														String replyTo,
														String relatesTo,
														String from)
	{
		return createHeaderForAddressing(operation, envelope, true, null, null, msgID, replyTo, relatesTo, from);
	}

	/**
	 * Creates a header on the envelope and appends one "wsa"-prefixed element, with a null
	 * namespace URI, for each non-null value. The order is To, Action, MessageID, ReplyTo,
	 * RelatesTo, From. An empty string is not null, so it still produces an element with empty
	 * text.
	 */
	public static XmlElement createHeaderForAddressing(	WsdlOperation operation,
														XmlElement envelope,
														boolean guessFromWsdl,
														String to,
														String action,
														String msgID,
														String replyTo,
														String relatesTo,
														String from)
	{
		String theTO = to;
		String theACTION = action;
		if (guessFromWsdl && operation != null)
		{
			WsdlPart op = null;
			try
			{
				op = (WsdlPart) operation.getIn().getWsdlPart().get(0);
				theTO = ((WsdlPort) operation.getWsdlPort().get(0)).getWsdlCallUrl();
				// Assignments run in order, so if the action lookup throws, theTO may already hold
				// the port URL while theACTION keeps the passed value.
				theACTION = new StringBuilder(String.valueOf(op.getNameSpaceURI())).append(op.getLocalPart())
						.toString();
			}
			catch (RuntimeException e)
			{
				// cover an NPE;
			}
		}

		XmlElement header = DataModelCreationUtil.createHeader(envelope);
		if (theTO != null)
		{
			XmlElement elt = DataModelCreationUtil.createAddressing(null, "wsa", "To", header);
			DataModelCreationUtil.updateOrCreateFirstTextElementChild(theTO, elt);
		}
		if (theACTION != null)
		{
			XmlElement elt = DataModelCreationUtil.createAddressing(null, "wsa", "Action", header);
			DataModelCreationUtil.updateOrCreateFirstTextElementChild(theACTION, elt);
		}
		if (msgID != null)
		{
			XmlElement elt = DataModelCreationUtil.createAddressing(null, "wsa", "MessageID", header);
			DataModelCreationUtil.updateOrCreateFirstTextElementChild(msgID, elt);
		}
		// ReplyTo and From do not carry their text directly; it goes in a nested wsa:Address
		// element.
		if (replyTo != null)
		{
			XmlElement elt = DataModelCreationUtil.createAddressing(null, "wsa", "ReplyTo", header);
			XmlElement elt2 = DataModelCreationUtil.createAddressing(null, "wsa", "Address", elt);
			DataModelCreationUtil.updateOrCreateFirstTextElementChild(replyTo, elt2);
		}
		if (relatesTo != null)
		{
			XmlElement elt = DataModelCreationUtil.createAddressing(null, "wsa", "RelatesTo", header);
			// RelatesTo gets a RelationshipType attribute whose value is the qualified name
			// wsa:Reply, built by StringUtil.formQName.
			SimpleProperty prop = UtilsCreationUtil.createSimpleProperty("RelationshipType", StringUtil.formQName(
					"wsa", "Reply"));
			elt.getXmlElementAttribute().add(prop);
			DataModelCreationUtil.updateOrCreateFirstTextElementChild(relatesTo, elt);
		}
		if (from != null)
		{
			XmlElement elt = DataModelCreationUtil.createAddressing(null, "wsa", "From", header);
			XmlElement elt2 = DataModelCreationUtil.createAddressing(null, "wsa", "Address", elt);
			DataModelCreationUtil.updateOrCreateFirstTextElementChild(from, elt2);
		}
		return header;
	}

	/**
	 * Builds a non-SOAP-1.2 envelope whose header has To, Action and MessageID elements with empty
	 * text. Guessing is requested, but with no operation it is skipped, so the three empty strings
	 * are used as given.
	 */
	public static XmlElement createDefaultEnveloppeForAddressing()
	{
		XmlElement envelope = DataModelCreationUtil.createEnvelope(false);
		createHeaderForAddressing(null, envelope, true, new String(), new String(), new String(), null, null, null);
		com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement body = (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) DataModelCreationUtil.createBody(envelope);
		addChild(envelope, body);
		return envelope;
	}

	/**
	 * Without an operation, only the header is built, from the given values, and no body is
	 * created. With an operation, the passed to and action are ignored: they are guessed from the
	 * WSDL, and a body for the input message is added. The envelope never gets the SOAP 1.2 flag
	 * here.
	 */
	public static XmlElement createEnveloppeForAddressing(	WsdlOperation operation,
															boolean prettySerialization,
															String to,
															String action,
															String msgID,
															String replyTo,
															String relatesTo,
															String from)
	{
		XmlElement envelope = DataModelCreationUtil.createEnvelope(false);
		if (operation == null)
		{
			createHeaderForAddressing(envelope, to, action, msgID, replyTo, relatesTo, from);
		}
		else
		{
			Wsdl wsdl = operation.getWsdlBinding().getWsdl();
			// Schemas are looked up by the absolute path of the file that the resource resolver
			// maps the WSDL's resource proxy to.
			XSDSchema[] all = wsdl.getWsdlInformationContainer().getXSDSchema(
					ResourceProxyResolverAccess.getResourceResolver().getFile(wsdl.getResourceProxy())
							.getAbsolutePath());
			createHeaderForAddressing(operation, envelope, msgID, replyTo, relatesTo, from);
			createBodyForMethodCall(operation, envelope, all);
		}
		if (prettySerialization)
		{
			return doPrettySerialization(envelope);
		}
		return envelope;
	}

	/**
	 * A null operation is rejected with UnsupportedOperationException before any WSDL access.
	 */
	public static XmlElement createEnveloppeForMethodCall(	WsdlOperation operation,
															boolean prettySerialization)
	{
		if (operation == null)
		{
			throw new UnsupportedOperationException();
		}
		Wsdl wsdl = operation.getWsdlBinding().getWsdl();
		String path = ResourceProxyResolverAccess.getResourceResolver().getFile(wsdl.getResourceProxy())
				.getAbsolutePath();
		XSDSchema[] all = wsdl.getWsdlInformationContainer().getXSDSchema(path);

		// Boolean.valueOf gives true only for "true" in any letter case; a missing property or any
		// other text gives a SOAP 1.1 envelope.
		String propertyForSoap12 = DataModelPropertyUtil.getPropertyValue("Soap12Binding", operation
				.getWsdlBinding().getSimpleProperty());
		XmlElement envelope = DataModelCreationUtil.createEnvelope(propertyForSoap12 == null ? false
				: Boolean.valueOf(propertyForSoap12).booleanValue());
		// The header is built and added before createBodyForMethodCall runs. Both run the
		// namespace steps on the same envelope, so the body step sees the declarations left by the
		// header step.
		XmlElement header = createHeaderForMethodCall(operation, envelope, all);
		if (header != null)
		{
			addChild(envelope, header);
		}
		createBodyForMethodCall(operation, envelope, all);
		if (prettySerialization)
		{
			return doPrettySerialization(envelope);
		}
		return envelope;
	}

	/**
	 * Builds the Body from the operation's input message and returns it; the parts go under the
	 * RPC wrapper element or straight under Body, as getRootAccordingToConfiguration decides.
	 */
	public static com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement createBodyForMethodCall(WsdlOperation operation,
														XmlElement envelope,
														XSDSchema[] all)
	{
		// The declarations are captured before the schema prefixes are added;
		// removeUnusedNameSpaces compares against this earlier list.
		List<String> defaultNameSpaces = UtilsSimpleProperty.getListOfPropertyValues(envelope
				.getXmlElementNameSpace());
		addVariousNameSpaces(envelope, all);
		Map nameSpaces = NameSpaceCollectorUtil.getMapNameSpaceURIToNames(envelope);
		com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement body = (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) DataModelCreationUtil.createBody(envelope);
		fillBody(nameSpaces, all, body, operation, operation.getIn());
		removeUnusedNameSpaces(envelope, defaultNameSpaces, nameSpaces);
		return body;
	}

	/**
	 * Returns null, leaving the envelope's namespaces untouched, when the input message has
	 * neither an addressing activator property nor a header part. Otherwise it returns a new
	 * header that is not attached; the caller adds it.
	 */
	public static XmlElement createHeaderForMethodCall(	WsdlOperation operation,
														XmlElement envelope,
														XSDSchema[] all)
	{
		String wsAction = null;
		String wsTo = new String();

		{
			// When the WSADDRESSING_ACTIVATOR property is found, its value becomes the Action. To
			// is then read from the first port's WSDLPORTPROPERTY_HTTP_URL property; if several
			// match, the last one wins. If none matches, To stays an empty string.
			Iterator<SimpleProperty> iter = operation.getIn().getSimpleProperty().iterator();
			while (iter.hasNext())
			{
				SimpleProperty prop = iter.next();
				if ("WSADDRESSING_ACTIVATOR".equals(prop.getName()))
				{
					wsAction = prop.getValue();
					
					WsdlPort port = (WsdlPort) operation.getWsdlPort().get(0);
					Iterator<SimpleProperty> iter2 = port.getSimpleProperty().iterator();
					while(iter2.hasNext()){
						SimpleProperty prop2 = iter2.next();
						if ("WSDLPORTPROPERTY_HTTP_URL".equals(prop2.getName())){
							wsTo = prop2.getValue();
						}
					}
				}
			}
		}

		if (wsAction == null && operation.getIn().getHeaderPart() == null)
		{
			return null;
		}

		List<String> defaultNameSpaces = UtilsSimpleProperty.getListOfPropertyValues(envelope
				.getXmlElementNameSpace());
		addVariousNameSpaces(envelope, all);
		Map<String, String> nameSpaces = NameSpaceCollectorUtil.getMapNameSpaceURIToNames(envelope);
		XmlElement header = DataModelCreationUtil.createHeader();
		// The header part's content is added first, and the addressing elements follow it.
		if (operation.getIn().getHeaderPart() != null)
		{
			fillHeader(nameSpaces, all, header, operation, operation.getIn());
		}

		if (wsAction != null)
		{
			fillAddressingHeader(nameSpaces, header, wsTo, wsAction, EnvelopeCreationUtil.UNIQUE_ID_KEYWORD);
		}
		removeUnusedNameSpaces(envelope, defaultNameSpaces, nameSpaces);
		return header;
	}

	private static void fillAddressingHeader(	Map<String, String> nameSpaces,
												XmlElement header,
												String wsaTo,
												String wsaAction,
												String wsaMsgID)
	{
		String nsURI = "http://www.w3.org/2005/08/addressing";
		String nsName = "wsa";

		Iterator<String> iter = nameSpaces.keySet().iterator();
		while (iter.hasNext())
		{
			String key = iter.next();
			if (key.matches("http://www.w3.org/(.*)/addressing"))
			{
				nsName = nameSpaces.get(key);
				nsURI = null;
				break;
			}
		}

		XmlElement elt = DataModelCreationUtil.createAddressing(nsURI, nsName, "To", header);
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(wsaTo, elt);
		elt = DataModelCreationUtil.createAddressing(nsURI, nsName, "Action", header);
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(wsaAction, elt);
		elt = DataModelCreationUtil.createAddressing(nsURI, nsName, "MessageID", header);
		DataModelCreationUtil.updateOrCreateFirstTextElementChild(wsaMsgID, elt);
	}

	/**
	 * Same steps as createEnveloppeForMethodCall, but built from the operation's output message.
	 */
	public static XmlElement createEnveloppeForMethodReturn(WsdlOperation operation,
															boolean prettySerialization)
	{
		if (operation == null)
		{
			throw new UnsupportedOperationException();
		}
		Wsdl wsdl = operation.getWsdlBinding().getWsdl();
		XSDSchema[] all = wsdl.getWsdlInformationContainer().getXSDSchema(
				ResourceProxyResolverAccess.getResourceResolver().getFile(wsdl.getResourceProxy())
						.getAbsolutePath());

		String propertyForSoap12 = DataModelPropertyUtil.getPropertyValue("Soap12Binding", operation
				.getWsdlBinding().getSimpleProperty());
		XmlElement envelope = DataModelCreationUtil.createEnvelope(propertyForSoap12 == null ? false
				: Boolean.valueOf(propertyForSoap12).booleanValue());
		XmlElement header = createHeaderForMethodReturn(operation, envelope, all);
		if (header != null)
		{
			addChild(envelope, header);
		}
		createBodyForMethodReturn(operation, envelope, all);
		if (prettySerialization)
		{
			return doPrettySerialization(envelope);
		}
		return envelope;
	}

	public static com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement createBodyForMethodReturn(WsdlOperation operation,
														XmlElement envelope,
														XSDSchema[] all)
	{
		List<String> defaultNameSpaces = UtilsSimpleProperty.getListOfPropertyValues(envelope
				.getXmlElementNameSpace());
		addVariousNameSpaces(envelope, all);
		Map nameSpaces = NameSpaceCollectorUtil.getMapNameSpaceURIToNames(envelope);
		com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement body = (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) DataModelCreationUtil.createBody(envelope);
		fillBody(nameSpaces, all, body, operation, operation.getOut());
		removeUnusedNameSpaces(envelope, defaultNameSpaces, nameSpaces);
		return body;
	}

	/**
	 * Returns a header filled from the output message's header part, or null, leaving the envelope
	 * untouched, when there is no such part; the returned header is not attached.
	 */
	public static XmlElement createHeaderForMethodReturn(	WsdlOperation operation,
															XmlElement envelope,
															XSDSchema[] all)
	{
		if (operation.getOut().getHeaderPart() != null)
		{
			List<String> defaultNameSpaces = UtilsSimpleProperty.getListOfPropertyValues(envelope
					.getXmlElementNameSpace());
			addVariousNameSpaces(envelope, all);
			Map nameSpaces = NameSpaceCollectorUtil.getMapNameSpaceURIToNames(envelope);
			XmlElement header = DataModelCreationUtil.createHeader();
			fillHeader(nameSpaces, all, header, operation, operation.getOut());
			removeUnusedNameSpaces(envelope, defaultNameSpaces, nameSpaces);
			return header;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Drops each envelope declaration whose value is not in the list that
	 * NameSpaceCollectorUtil.getUsedValues builds from the earlier declarations and the map.
	 */
	private static void removeUnusedNameSpaces(	XmlElement envelope,
												List<String> defaultNameSpaces,
												Map nameSpaces)
	{
		List<String> usedValues = NameSpaceCollectorUtil.getUsedValues(defaultNameSpaces, nameSpaces);
		// The declarations are copied into an array first, so removing from the live list does not
		// disturb the loop.
		SimpleProperty[] all = (SimpleProperty[]) envelope.getXmlElementNameSpace().toArray(new SimpleProperty[0]);
		for (int index = 0; index < all.length; index++)
		{
			if (!usedValues.contains(all[index].getValue()))
			{
				envelope.getXmlElementNameSpace().remove(all[index]);
			}
		}
	}

	/**
	 * Converts each WSDL part of the message into content under the chosen root. A part that
	 * throws is logged and skipped, so the remaining parts are still added.
	 */
	private static void fillBody(Map nameSpaces,
									XSDSchema[] all,
									XmlElement body,
									WsdlOperation operation,
									WsdlOperationInformation opeinf)
	{
		TreeElement root = getRootAccordingToConfiguration(body, operation, opeinf);

		int length = opeinf.getWsdlPart().size();
		for (int index = 0; index < length; index++)
		{
			try
			{
				addChild(
						root,
						SchemaContentUtil.createParameterForPart(
								nameSpaces,
								all,
								(WsdlPart) opeinf.getWsdlPart().get(index),
								operation,
								getStyleGeneration(operation),
								getEncodingStyle(opeinf)));
			}
			catch (Exception e)
			{
				LoggingUtil.INSTANCE.error(EnvelopeCreationUtil.class, e);
			}
		}
	}

	/**
	 * When GenerationUtil says the style needs a method-call element, a wrapper is appended to the
	 * body and returned. For the output message (matched by identity with getOut()), it is named
	 * from the MESSAGENAME property, or else the operation name plus "Return" (getQuote gives
	 * getQuoteReturn). Otherwise it takes the operation name. Without a wrapper, the body itself
	 * is the root.
	 */
	private static TreeElement getRootAccordingToConfiguration(	XmlElement body,
																WsdlOperation operation,
																WsdlOperationInformation opeinf)
	{
		if (GenerationUtil.needsToCreateTheMethodCall(getStyleGeneration(operation)))
		{
			String name;
			if (opeinf == operation.getOut())
			{
				name = UtilsSimpleProperty.getSimpleProperty(opeinf.getSimpleProperty(), "MESSAGENAME");
				if (name == null)
				{
					name = new StringBuilder(String.valueOf(operation.getName())).append("Return").toString();
				}
			}
			else
			{
				name = operation.getName();
			}
			XmlElement call = DataModelCreationUtil.createXmlElement(name);
			body.getChilds().add(call);
			declareMethodCallNamesSpaces(call, operation, opeinf);

			return call;
		}
		else
		{
			return body;
		}
	}

	/**
	 * Only the single header part of the message is converted; a failure is logged and the header
	 * is left without it.
	 */
	private static void fillHeader(	Map nameSpaces,
									XSDSchema[] all,
									XmlElement header,
									WsdlOperation operation,
									WsdlOperationInformation opeinf)
	{
		WsdlPart part = opeinf.getHeaderPart();
		try
		{
			// headers are always generated in document style (1)
			addChild(
					header,
					SchemaContentUtil.createParameterForPart(
							nameSpaces,
							all,
							part,
							operation,
							1,
							getEncodingStyle(opeinf)));
		}
		catch (Exception e)
		{
			LoggingUtil.INSTANCE.error(EnvelopeCreationUtil.class, e);
		}
	}

	/**
	 * Always puts the wrapper in the rpcns target namespace; adds the encodingStyle attribute only
	 * when GenerationUtil.isEncodedLiteral rejects the message's encoding value.
	 */
	private static void declareMethodCallNamesSpaces(	XmlElement call,
														WsdlOperation operation,
														WsdlOperationInformation opeinf)
	{
		declareMethodCallTargetNameSpaces(call, operation);
		if (!GenerationUtil.isEncodedLiteral(getEncodingStyle(opeinf)))
		{
			declareEncodingPart(call, operation);
		}
	}

	private static void declareEncodingPart(XmlElement call, WsdlOperation operation)
	{
		// The encoding namespace is always read from the input message, even when the wrapper is
		// for the output.
		String valueEncoding = UtilsSimpleProperty.getSimpleProperty(
				operation.getIn().getSimpleProperty(),
				"WSDLOPERATIONPROPERTY_ENCODED_NAMESPACE");
		if (valueEncoding != null)
		{
			DataModelXmlUtil.appendXmlAttribute(call, DataModelXmlUtil.getQualifiedName("soapenv", "encodingStyle"),
				valueEncoding);
		}
	}

	private static void declareMethodCallTargetNameSpaces(XmlElement call,
															WsdlOperation operation)
	{
		String value = getTargetNameSpaceForOperation(operation);
		if (value != null)
		{
			DataModelXmlUtil.appendXmlNameSpace(call, 
				DataModelXmlUtil.getXmlsDeclarationStringFor(RPC_TARGET_NAME_SPACE), value);
			call.setNameSpace(RPC_TARGET_NAME_SPACE);
		}
	}

	/**
	 * Uses the namespace property of the input message if present, else the WSDL's target
	 * namespace property; returns null when neither is set, and then no rpcns declaration is made.
	 */
	public static String getTargetNameSpaceForOperation(WsdlOperation operation)
	{
		Wsdl wsdl = operation.getWsdlBinding().getWsdl();
		String value = UtilsSimpleProperty.getSimpleProperty(
				operation.getIn().getSimpleProperty(),
				"WSDLOPERATIONPROPERTY_NAMESPACE");
		if (value == null)
		{
			value = UtilsSimpleProperty.getSimpleProperty(wsdl.getSimpleProperty(), "WSDLPROPERTY_TARGETNAMESPACE");
		}
		return value;
	}

	public static void addVariousNameSpaces(XmlElement envelope, XSDSchema[] all)
	{
		// Prefixes are numbered tns0, tns1, ... from zero on every call, skipping prefixes the
		// envelope already declares, and only for schema URIs the envelope does not already declare.
		int indexForNameSpaces = 0;
		// Only schema URIs that the envelope does not already declare get a prefix. For example,
		// if tns0 is already declared and two new URIs arrive, they get tns1 and tns2.
		List list = NameSpaceCollectorUtil.gatherAllTheURI(all);
		list = NameSpaceCollectorUtil.filterByRemoveTheURIWithExistingURIs(list, UtilsSimpleProperty
				.getListOfPropertyValues(envelope.getXmlElementNameSpace()));
		for (int index = 0; index < list.size(); index++)
		{
			while (UtilsSimpleProperty.getSimplePropertyObject(envelope.getXmlElementNameSpace(),
					DataModelXmlUtil.getXmlsDeclarationStringFor(TARGET_NAME_SPACE + indexForNameSpaces)) != null)
			{
				indexForNameSpaces++;
			}
			DataModelXmlUtil.appendXmlNameSpace(envelope, 
				DataModelXmlUtil.getXmlsDeclarationStringFor(new StringBuilder(TARGET_NAME_SPACE).append(indexForNameSpaces)
					.toString()),
				(String) list.get(index));
			indexForNameSpaces++;
		}
	}

	// 0 = literal, 1 = encoded
	public static int getEncodingStyle(WsdlOperationInformation opeinf)
	{
		String encoding = DataModelPropertyUtil.getPropertyValue(
				"WSDLOPERATIONPROPERTY_ENCODING_STYLE",
				opeinf.getSimpleProperty());
		if (encoding == null)
		{
			return 0;
		}
		return "literal".equals(encoding) ? 0 : 1;
	}

	// 1 = document, 2 = rpc
	public static int getStyleGeneration(WsdlOperation operation)
	{
		String generationStyle = DataModelPropertyUtil.getPropertyValue(
				"WSDLOPERATIONPROPERTY_STYLE_TYPE",
				operation.getSimpleProperty());
		if (generationStyle == null)
		{
			WsdlBinding binding = operation.getWsdlBinding();
			generationStyle = DataModelPropertyUtil.getPropertyValue("WSDLBINDINGPROPERTY_TYPE",
					binding.getSimpleProperty());
		}
		if (generationStyle == null)
		{
			return 1;
		}
		return "SoapRpcBinding".equals(generationStyle) ? 2 : 1;
	}

	private static void addChild(TreeElement element, TreeElement child)
	{
		DataModelCreationUtil.addChild(element, child);
	}


	/**
	 * The XML of the operation's call without a SOAP envelope (the document that a WSDL HTTP
	 * binding posts): the first element of the envelope's body, taken out of it, with the
	 * envelope's name space declarations; null when the body holds none.
	 */
	public static com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement createBasicXmlContentForMethodCall(WsdlOperation operation)
	{
		// The envelope is built without pretty serialization, so the element returned is the one
		// taken from the built tree.
		XmlElement envelope = createEnveloppeForMethodCall(operation, false);
		// Only a child element named "Body" is searched, and the first child of the newer model
		// type is taken from it.
		for (Object child : envelope.getChilds())
		{
			if (!(child instanceof XmlElement) || !"Body".equals(((XmlElement) child).getName())) //$NON-NLS-1$
				continue;
			for (Object content : ((XmlElement) child).getChilds())
			{
				if (content instanceof com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement)
				{
					com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement element = (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) content;
					((XmlElement) child).getChilds().remove(element);
					element.setParent(null);
					declareNameSpacesOf(envelope, element);
					return element;
				}
			}
		}
		return null;
	}

	/** Declares on the element the name spaces that the other declares and it doesn't, so that it stands alone. */
	public static void declareNameSpacesOf(XmlElement from, XmlElement element)
	{
		for (Object ns : from.getXmlElementNameSpace())
		{
			SimpleProperty declaration = (SimpleProperty) ns;
			if (UtilsSimpleProperty.getSimplePropertyObject(element.getXmlElementNameSpace(), declaration.getName()) == null)
				element.getXmlElementNameSpace().add(UtilsCreationUtil.createSimpleProperty(declaration.getName(), declaration.getValue()));
		}
	}

	/** The envelope of the operation's call, as the later model names it. */
	public static com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement createEnveloppeForMethodCall(WsdlOperation operation)
	{
		// Delegates with pretty serialization off and casts the result to the newer XmlElement
		// type.
		return (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) createEnveloppeForMethodCall(operation, false);
	}

	/** The envelope of the operation's return, as the later model names it. */
	public static com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement createEnveloppeForMethodReturn(WsdlOperation operation)
	{
		return (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) createEnveloppeForMethodReturn(operation, false);
	}

	/**
	 * The header of the operation's call; with evenIfEmpty, an empty header where the operation
	 * has neither addressing nor a header part.
	 */
	public static com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement createHeaderForMethodCall(WsdlOperation operation, XmlElement envelope, XSDSchema[] all, boolean evenIfEmpty)
	{
		// The empty header made for evenIfEmpty is new and unattached, and the envelope is left as
		// it was.
		XmlElement header = createHeaderForMethodCall(operation, envelope, all);
		return (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) (header == null && evenIfEmpty ? DataModelCreationUtil.createHeader() : header);
	}

	/**
	 * The header of the operation's return; with evenIfEmpty, an empty header where the operation
	 * has no header part.
	 */
	public static com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement createHeaderForMethodReturn(WsdlOperation operation, XmlElement envelope, XSDSchema[] all, boolean evenIfEmpty)
	{
		// As for the call header: the empty header made here is unattached, and the envelope is
		// not modified when the output message has no header part.
		XmlElement header = createHeaderForMethodReturn(operation, envelope, all);
		return (com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement) (header == null && evenIfEmpty ? DataModelCreationUtil.createHeader() : header);
	}

}
