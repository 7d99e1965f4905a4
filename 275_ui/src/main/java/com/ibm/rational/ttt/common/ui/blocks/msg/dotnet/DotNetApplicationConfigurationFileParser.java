package com.ibm.rational.ttt.common.ui.blocks.msg.dotnet;

import com.ibm.rational.ttt.common.ui.Configurer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

/**
 * Wrapper used by C# generation wizards to parse the application configuration
 * file and fix the information in the wizard according to what is found
 * 
 */
public class DotNetApplicationConfigurationFileParser {
	/*
	 * Element names, attributes and default values for the .NET application
	 * configuration file.
	 */
	private static final String CONFIGURATION_ELEMENT_NAME = "configuration"; //$NON-NLS-1$

	/**
	 * Endpoints are searched at configuration/system.serviceModel/client/endpoint by their
	 * contract attribute.
	 */
	private static final String SYSTEM_SERVICEMODEL_ELEMENT_NAME = "system.serviceModel"; //$NON-NLS-1$

	private static final String CLIENT_ELEMENT_NAME = "client"; //$NON-NLS-1$

	private static final String ENDPOINT_ELEMENT_NAME = "endpoint"; //$NON-NLS-1$

	private static final String CONTRACT_ATTRIBUTE_NAME = "contract"; //$NON-NLS-1$

	private static final String IBM_CONTRACT_ATTRIBUTE_VALUE = "IBM.ServiceModel.Soa.Extension.Stub.IStubTest"; //$NON-NLS-1$

	/**
	 * The listener is searched at configuration/system.diagnostics/sharedListeners/add by its name
	 * and type attributes.
	 */
	private static final String SYSTEM_DIAGNOSTICS_ELEMENT_NAME = "system.diagnostics"; //$NON-NLS-1$

	private static final String SHARED_LISTENER_ELEMENT_NAME = "sharedListeners"; //$NON-NLS-1$

	private static final String ADD_ELEMENT_NAME = "add"; //$NON-NLS-1$

	private static final String LISTENER_NAME_ATTRIBUTE_NAME = "name"; //$NON-NLS-1$

	private static final String LISTENER_NAME_ATTRIBUTE_VALUE = "System.Net"; //$NON-NLS-1$

	private static final String LISTENER_TYPE_ATTRIBUTE_NAME = "type"; //$NON-NLS-1$

	private static final String IBM_LISTENER_TYPE_ATTRIBUTE_VALUE = "IBM.ServiceModel.Soa.Extension.tools.TrafficTraceListener, Soa-Behavior-Library"; //$NON-NLS-1$

	/**
	 * The resource being parsed
	 */
	private final IResource currentResource;

	/**
	 * The marker always goes to currentResource, whatever resource is passed. When markers are
	 * disabled currentResource is null and nothing is recorded.
	 */
	private void error(final IResource resource, final int line, final String message) {
		if(currentResource != null) {
			DotNetMarkerUtil.addError(currentResource, line, message);
		}
	} // error()
	
	private void warning(final IResource resource, final int line, final String message) {
		if(currentResource != null) {
			DotNetMarkerUtil.addWarning(currentResource, line, message);
		}
	} // warning()


	/**
	 * Find a child element with the designated name in the specified document.
	 * 
	 * @param document
	 *            Document to search
	 * @param name
	 *            Name of the child element to search
	 * @return A reference to the element, or null if not found
	 */
	private static Element getElement(final Document document, final String name) {
		// Only direct children of the document are looked at, so the root element itself must be
		// named "configuration". Names are compared as qualified names, including any prefix.
		final NodeList nodeList = document.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			if ((nodeList.item(i) instanceof Element) && name.equals(nodeList.item(i).getNodeName())) {
				return (Element) nodeList.item(i);
			}
		}
		return null;
	} // getElement()

	/**
	 * Find a child element with the specified name in the node.
	 * 
	 * @param parent
	 *            Parent of the child element
	 * @param name
	 *            Name of the child element to retrieve
	 * @return A reference to the first child element with the designated name
	 */
	private static Element getElement(final Node parent, final String name) {
		// Direct children only; the first match in document order is returned.
		final NodeList nodeList = parent.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			if ((nodeList.item(i) instanceof Element) && name.equals(nodeList.item(i).getNodeName())) {
				return (Element) nodeList.item(i);
			}
		}
		return null;
	} // getElement()

	/**
	 * Find all child elements with the specified name in the node.
	 * 
	 * @param parent
	 *            Parent of the child elements
	 * @param name
	 *            Name of the child element to retrieve
	 * @return The list of the child elements with the designated name
	 */
	private static List<Element> getElements(final Node parent, final String name) {
		// Returns an empty list, never null, when no child matches. Order follows the document.
		final List<Element> elementList = new ArrayList<Element>();
		final NodeList nodeList = parent.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			if ((nodeList.item(i) instanceof Element) && name.equals(nodeList.item(i).getNodeName())) {
				elementList.add((Element) nodeList.item(i));
			}
		}
		return elementList;
	} // getElements()

	/**
	 * Find an attribute with the specified name in the node.
	 * 
	 * @param parent
	 *            Parent of the child attribute
	 * @param name
	 *            Name of the child attribute to retrieve
	 * @return A reference to the attribute with the designated name
	 */
	private static Attr getAttr(final Node parent, final String name) {
		final NamedNodeMap nodeList = parent.getAttributes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			if ((nodeList.item(i) instanceof Attr) && name.equals(nodeList.item(i).getNodeName())) {
				return (Attr) nodeList.item(i);
			}
		}
		return null;
	} // getAttr()


	/*
	 * The following lines must be kept on the file if they exist, to hold the IBM .NET Soa extension
	 * The endpoints with the IBM contract are kept in a list for further processing
	 */
	private Element ibmListenerElement = null;
	/**
	 * Holds the line of the deepest node reached, so a missing child is reported at its parent's
	 * line. DotNetXmlParser.getLineNumber gives -1 for an untagged element.
	 */
	private int listenerErrorLine = 1;

	/**
	 * Look for the system.diagnostics/sharedListeners/add element holding the IBM listener
	 * @param configuration The configuration element
	 */
	private void checkIbmListener(final Element configuration) {
		// Each level found overwrites the line. For example, a missing sharedListeners element is
		// reported at the system.diagnostics line.
		listenerErrorLine = DotNetXmlParser.getLineNumber(configuration);
		final Element serviceDiagnostics = getElement(configuration, SYSTEM_DIAGNOSTICS_ELEMENT_NAME);
		if (serviceDiagnostics != null) {
			listenerErrorLine = DotNetXmlParser.getLineNumber(serviceDiagnostics);
			final Element sharedListener = getElement(serviceDiagnostics, SHARED_LISTENER_ELEMENT_NAME);
			if (sharedListener != null) {
				listenerErrorLine = DotNetXmlParser.getLineNumber(sharedListener);
				// If several add elements match, the last one wins. After the loop the line is
				// that of the last add element visited.
				for (final Element add : getElements(sharedListener, ADD_ELEMENT_NAME)) {
					listenerErrorLine = DotNetXmlParser.getLineNumber(add);
					final Attr name = getAttr(add, LISTENER_NAME_ATTRIBUTE_NAME);
					if ((name != null) && LISTENER_NAME_ATTRIBUTE_VALUE.equals(name.getNodeValue())) {
						final Attr type = getAttr(add, LISTENER_TYPE_ATTRIBUTE_NAME);
						if ((type != null) && IBM_LISTENER_TYPE_ATTRIBUTE_VALUE.equals(type.getNodeValue())) {
							this.ibmListenerElement = add;
						}
					}
				}
			}
		}
	} // checkIbmListener()

	/**
	 * List of all the endpoints with the right contract
	 */
	private final List<Element> ibmContractEndpointList = new ArrayList<Element>();
	private int contractErrorLine = 1;

	/**
	 * Look for the ".../endpoints" elements that have the IBM contract
	 * @param configuration The configuration element
	 */
	private void checkIbmEnpointList(final Element configuration) {
		// Same line tracking as checkIbmListener: the line ends at the deepest node reached.
		contractErrorLine = DotNetXmlParser.getLineNumber(configuration);
		final Element serviceModel = getElement(configuration, SYSTEM_SERVICEMODEL_ELEMENT_NAME);
		if (serviceModel != null) {
			contractErrorLine = DotNetXmlParser.getLineNumber(serviceModel);
			final Element client = getElement(serviceModel, CLIENT_ELEMENT_NAME);
			if (client != null) {
				contractErrorLine = DotNetXmlParser.getLineNumber(client);
				// Matching endpoints are collected. Every other endpoint gets a warning marker,
				// which is recorded only when markers are enabled.
				for (final Element endpoint : getElements(client, ENDPOINT_ELEMENT_NAME)) {
					contractErrorLine = DotNetXmlParser.getLineNumber(endpoint);
					final Attr contract = getAttr(endpoint, CONTRACT_ATTRIBUTE_NAME);
					if ((contract != null) && IBM_CONTRACT_ATTRIBUTE_VALUE.equals(contract.getNodeValue())) {
						this.ibmContractEndpointList.add(endpoint);
					}
					else{
						final String warningMessage = NLS.bind(WSDOTNETMSG.ERROR_XML_ATTRIBUTE_VALUE_EXPECTED, new String[] { CONTRACT_ATTRIBUTE_NAME,  IBM_CONTRACT_ATTRIBUTE_VALUE, ENDPOINT_ELEMENT_NAME}); //$NON-NLS-1$
						warning(this.currentResource, contractErrorLine, warningMessage);
					}
				}
			}
		}
	} // checkIbmEnpointList()


	/*
	 * The following lines must be kept informed with the result of the parse operation 
	 * 
	 */
	private String errorMessage = null;

	/**
	 * The error message with some information on what was not found in case the
	 * configuration is incorrect for the C# code generation
	 * @return the error message in case it was found one, null in case there is no need to inform it
	 */
	public String getErrorMessage() {
		return this.errorMessage;
	} // getErrorMessage()

	/**
	 * Says if the configuration is valid for the generation or not
	 * 
	 * @return True if the configuration is valid
	 */
	public boolean isValid() {
		// Only errors make the configuration invalid; endpoint warnings do not.
		if (this.errorMessage == null) {
			return true;
		}
		else {
			return false;
		}
	} // isValid()

	/**
	 * Parse the specified application configuration file, keeping the values in
	 * this instance to update the state of some fields of the wizard.
	 * 
	 * @param resource
	 *            Resource to be parsed
	 * @param updateMarkers
	 *            Flag to determine if markers should be updated on the resource
	 */
	public DotNetApplicationConfigurationFileParser(final IResource resource, final boolean updateMarkers) {
		// Old markers are cleared before any check, so a file rejected below leaves no stale
		// markers. Without updateMarkers, the null currentResource turns error() and warning()
		// into no-ops.
		this.currentResource =  (updateMarkers?resource:null);
		if (updateMarkers){
			DotNetMarkerUtil.resetMarkers(resource);
		}
		// check the file
		if (!(resource instanceof IFile)) {
			// A non-file or a missing file only sets the message; no marker is added for these two
			// cases.
			this.errorMessage = WSDOTNETMSG.ERROR_FILE_EXPECTED;
			return;
		}
		final IFile file = (IFile) resource;
		if (!file.exists()) {
			this.errorMessage = WSDOTNETMSG.ERROR_FILE_NOT_EXIST;
			return;
		}
		// An out-of-sync file is rejected before its contents are read, and reported at line 1.
		if (!file.isSynchronized(1)) {
			this.errorMessage = WSDOTNETMSG.ERROR_FILE_NOT_SYNCHRONIZED;
			error(resource, 1, this.errorMessage);
			return;
		}
		// parse the file
		try {
			final Document document = new DotNetXmlParser().parse(file.getContents());
			if (document != null) {
				final Element configuration = getElement(document, CONFIGURATION_ELEMENT_NAME);
				if (configuration != null) {
					// check the enpoints with the required contract
					checkIbmEnpointList(configuration);
					// This does not return, so in RCP mode a missing listener overwrites the
					// message. errorMessage keeps the last failure, while each failure gets its
					// own marker.
					if (this.ibmContractEndpointList.isEmpty()) {
						this.errorMessage = NLS.bind(WSDOTNETMSG.ERROR_XML_ATTRIBUTE_VALUE_EXPECTED, new String[] { CONTRACT_ATTRIBUTE_NAME,  IBM_CONTRACT_ATTRIBUTE_VALUE, ENDPOINT_ELEMENT_NAME}); //$NON-NLS-1$
						error(resource, contractErrorLine, this.errorMessage);
					}
					// The listener is checked only in RCP mode. Otherwise the endpoint check alone
					// decides validity.
					if(Configurer.isRCP){
						// check for the listener used only in RCP mode
						// in order to give a message if it is not found
						checkIbmListener(configuration);
						if (this.ibmListenerElement == null) {
							this.errorMessage = NLS.bind(WSDOTNETMSG.ERROR_XML_ATTRIBUTE_VALUE_EXPECTED, new String[] { LISTENER_TYPE_ATTRIBUTE_NAME,  IBM_LISTENER_TYPE_ATTRIBUTE_VALUE, SHARED_LISTENER_ELEMENT_NAME}); //$NON-NLS-1$
							error(resource, listenerErrorLine, this.errorMessage);
							return;
						}
					}
					
					return;
				}
			}
			// Reached only when the document has no "configuration" root element.
			this.errorMessage = NLS.bind(WSDOTNETMSG.ERROR_XML_ELEMENT_EXPECTED, CONFIGURATION_ELEMENT_NAME);
			error(resource,1, this.errorMessage);
		} catch (final SAXParseException e) {
			// Parse errors are marked at the line the parser reports. Other failures, such as
			// reading or parser setup, are marked at line 1.
			this.errorMessage = NLS.bind(WSDOTNETMSG.ERROR_XML_EXCEPTION, e.getMessage());
			error(resource, e.getLineNumber(), this.errorMessage);
		} catch (final Exception e) {
			this.errorMessage = NLS.bind(WSDOTNETMSG.ERROR_XML_EXCEPTION, e.getMessage());
			error(resource, 1, this.errorMessage);
		}
	} // DotNetApplicationConfigurationFileParser()

} // DotNetApplicationConfigurationFileParser
