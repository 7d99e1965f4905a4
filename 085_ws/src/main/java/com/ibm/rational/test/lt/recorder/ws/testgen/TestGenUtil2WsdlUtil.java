/*
 * Finds the WSDL ports a recorded HTTP call could have been sent to, and reads SOAP actions out of
 * call headers. The store's WSDL information containers are filtered by the configured WSDL paths,
 * then walked from bindings to operations to ports. Operations are kept by HTTP verb for REST
 * calls, or by SOAP version and action for SOAP calls. Their ports are then compared with the call
 * URL, once as recorded and once with an explicit 80 or 443 port removed. Matches go into a
 * caller-supplied list that skips duplicates. When several ports remain, the operation name inside
 * the SOAP body picks one.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.core.ws.prefs.WSPrefs;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.utils.WSRecorderUtil;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.EList;

/**
 * Stateless holder of static helpers; every method is package-private or private, and no instance
 * is ever created here.
 */
class TestGenUtil2WsdlUtil {

	private static final String XML_ELEMENT_NAME_BODY = "Body"; //$NON-NLS-1$

	/**
	 * Returns an empty list when no WSDL path is configured. A call with neither a SOAPAction
	 * header nor an action parameter in its content type is treated as REST.
	 */
	static List<WsdlPort> getWsdlPortsThatMatchParameters(String url, String restMethod, boolean hasSoapAction, boolean hasSoapActionInContentType,
			String soapActionValue, List<String> wsdlPathes) {
		List<WsdlPort> wsdlPorts = new ArrayList<WsdlPort>();
		// If any WSDL file used in configuration
		if (!wsdlPathes.isEmpty()) {
			if (!hasSoapAction && !hasSoapActionInContentType) {
				// REST case, search port thanks to HTTP method
				getWsdlPortsByCallUrlAndHttpMethod(url, restMethod, wsdlPathes, wsdlPorts);
			} else {
				// The content-type flag doubles as the SOAP 1.2 flag, since SOAP 1.2 carries the
				// action as a content-type parameter rather than as a header.
				getWsdlPortsByCallUrlAndSoapAction(url, soapActionValue, hasSoapActionInContentType, wsdlPathes, wsdlPorts);
			}
		}
		return wsdlPorts;
	}

	// REST
	static void getWsdlPortsByCallUrlAndHttpMethod(String url, String restMethod, List<String> wsdlPathes, List<WsdlPort> wsdlPorts) {
		// Walks every WSDL known to the shared store, not just the configured ones; the
		// portable-path check below does the filtering.
		EList<?> wsdlInformationContainers = WSDLInformationContainerManager.getInstance().getWsdlStore().getWSDLInformationContainer();
		if (wsdlInformationContainers != null) {

			for (Iterator it = wsdlInformationContainers.iterator(); it.hasNext();) {
				WSDLInformationContainer wsdlInformationContainer = (WSDLInformationContainer) it.next();
				Wsdl wsdl = wsdlInformationContainer.getWsdl();
				String path = wsdl.getResourceProxy().getPortablePath();
				// Paths are compared exactly, so a configured path must equal the store's portable
				// path string.
				if (wsdlPathes.contains(path)) {
					getWsdlPortsByCallUrlAndHttpMethod(wsdl, url, restMethod, wsdlPorts); // for the entire wsdl
				}
			}
		}
	}

	// REST
	private static void getWsdlPortsByCallUrlAndHttpMethod(Wsdl wsdl, String url, String restMethod, List<WsdlPort> wsdlPorts) {

		EList<?> wsdlBindings = wsdl.getWsdlBinding();
		if (wsdlBindings != null) {
			// for binding
			for (Iterator it = wsdlBindings.iterator(); it.hasNext();) {
				WsdlBinding wsdlBinding = (WsdlBinding) it.next();
				getWsdlPortsByCallUrlAndHttpMethod(wsdlBinding, url, restMethod, wsdlPorts);
			}
		}
	}

	// REST
	private static void getWsdlPortsByCallUrlAndHttpMethod(WsdlBinding wsdlBinding, String url, String restMethod, List<WsdlPort> wsdlPorts) {
		EList<?> wsdlOperations = wsdlBinding.getWsdlOperation();

		// for operations
		for (Iterator<?> it = wsdlOperations.iterator(); it.hasNext();) {
			WsdlOperation wsdlOperation = (WsdlOperation) it.next();
			// Only operations whose binding verb equals the recorded method are searched, first
			// with the URL as recorded and then with a default port removed.
			if (mayMatchHttpMethod(wsdlOperation, restMethod)) {
				getWsdlPortsByCallUrlMatchingAndLocation(wsdlOperation, url, wsdlPorts);
				getWsdlPortsByCallUrlMatchingAndLocationWithoutDefaultValues(wsdlOperation, url, wsdlPorts);
			}
		}
	}

	private static boolean mayMatchHttpMethod(WsdlOperation wsdlOperation, String restMethod) {
		WsdlBinding binding = wsdlOperation.getWsdlBinding();
		String verb = UtilsSimpleProperty.getSimpleProperty(binding.getSimpleProperty(), "HttpVerbBinding"); //$NON-NLS-1$
		// A binding with no HttpVerbBinding property never matches, so its operations are skipped
		// for REST calls.
		if (verb != null) {
			return verb.equalsIgnoreCase(restMethod);
		} else {
			return false;
		}
	}

	private static void getWsdlPortsByCallUrlMatchingAndLocation(WsdlOperation wsdlOperation, String url, List<WsdlPort> wsdlPorts) {
		EList<?> ports = wsdlOperation.getWsdlPort();
		String location, urlToCompare;
		// A non-zero preference value selects a case-insensitive comparison; the value is read
		// once per operation, not once per port.
		boolean preferenceForTheEqualIgnoreCase = (WSPrefs.getDefault().getInt("CallUrlCaseSensitiv") != 0); //$NON-NLS-1$
		if (ports != null) {
			// for ports
			for (Iterator<?> it = ports.iterator(); it.hasNext();) {
				WsdlPort port = (WsdlPort) it.next();
				if (preferenceForTheEqualIgnoreCase) {
					// Checks that url contains the callUrl
					location = UtilsSimpleProperty.getSimpleProperty(port.getWsdlOperation().getSimpleProperty(), "WSDLOPERATIONPROPERTY_HTTP_LOCATION"); //$NON-NLS-1$
					// Take the callUrl. If some location property exists, add it at the end.
					urlToCompare = port.getWsdlCallUrl(); 
					if (location != null) {
						urlToCompare = urlToCompare + location;
					}
					// Lower case both (by hand, rather than using equalsIgnoreCase, in order to use contains)
					url = url.toLowerCase();
					urlToCompare = urlToCompare.toLowerCase();
					if (url.contains(urlToCompare) && !wsdlPorts.contains(port)) {
						wsdlPorts.add(port);
					}
				} else {
					// Checks that url contains the callUrl
					location = UtilsSimpleProperty.getSimpleProperty(port.getWsdlOperation().getSimpleProperty(), "WSDLOPERATIONPROPERTY_HTTP_LOCATION"); //$NON-NLS-1$
					// Take the callUrl. If some location property exists, add it at the end.
					urlToCompare = port.getWsdlCallUrl();
					if (location != null) {
						urlToCompare = urlToCompare + location;
					}
					// Same containment test as above, but case-sensitive.
					if (url.contains(urlToCompare) && !wsdlPorts.contains(port)) {
						wsdlPorts.add(port);
					}
				}
			}
		}
	}

	private static void getWsdlPortsByCallUrlMatchingAndLocationWithoutDefaultValues(WsdlOperation wsdlOperation, String url, List<WsdlPort> wsdlPorts) {
		try {
			// getPort returns -1 when the URL names no port, so in that case the URL is left
			// unchanged and the second search repeats the first, adding nothing new.
			URL urlWithDefaultPort = new URL(url);
			if (urlWithDefaultPort.getPort() == 80) {
				url = urlWithDefaultPort.toString();
				url = url.replace(":80", "");//$NON-NLS-1$ //$NON-NLS-2$
			} else if (urlWithDefaultPort.getPort() == 443) {
				url = urlWithDefaultPort.toString();
				url = url.replace(":443", "");//$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (MalformedURLException e) {
			// A malformed URL is only logged; the search below then runs on the URL as it was
			// passed in.
			LoggingUtil.INSTANCE.error(TestGenUtil2.class, e);
		}

		// Search on un-defaulted url
		getWsdlPortsByCallUrlMatchingAndLocation(wsdlOperation, url, wsdlPorts);
	}

	static void getWsdlPortsByCallUrlAndSoapAction(String url, String soapAction, boolean isSoapActionSoap12Style, List<String> wsdlPathes,
			List<WsdlPort> wsdlPorts) {
		EList<?> wsdlInformationContainers = WSDLInformationContainerManager.getInstance().getWsdlStore().getWSDLInformationContainer();
		if (wsdlInformationContainers != null) {

			for (Iterator it = wsdlInformationContainers.iterator(); it.hasNext();) {
				WSDLInformationContainer wsdlInformationContainer = (WSDLInformationContainer) it.next();
				Wsdl wsdl = wsdlInformationContainer.getWsdl();
				String path = wsdl.getResourceProxy().getPortablePath();
				// SOAP counterpart of the REST walk: same store traversal and path filter, but
				// operations are chosen by SOAP action.
				if (wsdlPathes.contains(path)) {
					getWsdlPortsByCallUrlAndSoapAction(wsdl, url, soapAction, isSoapActionSoap12Style, wsdlPorts); // for the entire wsdl
				}
			}
		}
	}

	private static void getWsdlPortsByCallUrlAndSoapAction(Wsdl wsdl, String url, String soapAction, boolean isSoapActionSoap12Style,
			List<WsdlPort> wsdlPorts) {

		EList<?> wsdlBindings = wsdl.getWsdlBinding();
		if (wsdlBindings != null) {
			// for binding
			for (Iterator it = wsdlBindings.iterator(); it.hasNext();) {
				WsdlBinding wsdlBinding = (WsdlBinding) it.next();
				getWsdlPortsByCallUrlAndSoapAction(wsdlBinding, url, soapAction, isSoapActionSoap12Style, wsdlPorts);
			}
		}
	}

	private static void getWsdlPortsByCallUrlAndSoapAction(WsdlBinding wsdlBinding, String url, String soapAction, boolean isSoapActionSoap12Style,
			List<WsdlPort> wsdlPorts) {

		EList<?> wsdlOperations = wsdlBinding.getWsdlOperation();

		// for operations
		for (Iterator<?> it = wsdlOperations.iterator(); it.hasNext();) {
			WsdlOperation wsdlOperation = (WsdlOperation) it.next();

			// Unlike the REST search, SOAP ports must equal the call URL rather than be contained
			// in it, again tried with and without a default port.
			if (mayMatchSoapAction(wsdlOperation, soapAction, isSoapActionSoap12Style)) {
				getWsdlPortsByCallUrlMatching(wsdlOperation, url, wsdlPorts);
				getWsdlPortsByCallUrlMatchingWithoutDefaultValues(wsdlOperation, url, wsdlPorts);
			}
		}
	}

	private static void getWsdlPortsByCallUrlMatching(WsdlOperation wsdlOperation, String url, List<WsdlPort> wsdlPorts) {
		EList<?> ports = wsdlOperation.getWsdlPort();
		boolean preferenceForTheEqualIgnoreCase = (WSPrefs.getDefault().getInt("CallUrlCaseSensitiv") != 0); //$NON-NLS-1$
		if (ports != null) {
			// for ports
			for (Iterator<?> it = ports.iterator(); it.hasNext();) {
				WsdlPort port = (WsdlPort) it.next();
				// Whole-URL equality, case-insensitive when the preference is non-zero; a null
				// call URL on a port would fail here.
				if (preferenceForTheEqualIgnoreCase) {
					// Checks that callUrl equals url
					if (port.getWsdlCallUrl().equalsIgnoreCase(url) && !wsdlPorts.contains(port)) {
						wsdlPorts.add(port);
					}
				} else {
					// Checks that callUrl equals url
					if (port.getWsdlCallUrl().equals(url) && !wsdlPorts.contains(port)) {
						wsdlPorts.add(port);
					}
				}
			}
		}
	}

	private static void getWsdlPortsByCallUrlMatchingWithoutDefaultValues(WsdlOperation wsdlOperation, String url, List<WsdlPort> wsdlPorts) {
		try {
			URL urlWithDefaultPort = new URL(url);
			if (urlWithDefaultPort.getPort() == 80) {
				url = urlWithDefaultPort.toString();
				url = url.replace(":80", "");//$NON-NLS-1$ //$NON-NLS-2$
			} else if (urlWithDefaultPort.getPort() == 443) {
				url = urlWithDefaultPort.toString();
				url = url.replace(":443", "");//$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (MalformedURLException e) {
			LoggingUtil.INSTANCE.error(TestGenUtil2.class, e);
		}

		// Search on un-defaulted url
		getWsdlPortsByCallUrlMatching(wsdlOperation, url, wsdlPorts);
	}

	/**
	 * Returns the operation's SOAP action URI property, or whatever the property helper yields
	 * when it is absent.
	 */
	static String getSoapAction(WsdlOperation wsdlOperation) {
		return UtilsSimpleProperty.getSimpleProperty(wsdlOperation.getSimpleProperty(), "WSDLOPERATIONPROPERTY_SOAP_ACTION_URI"); //$NON-NLS-1$
	}

	private static boolean mayMatchSoapAction(WsdlOperation wsdlOperation, String soapAction, boolean isSoapActionSoap12Style) {
		// An operation is rejected outright when its binding's SOAP version differs from the
		// version implied by where the action was found.
		boolean bindingVersion = SOAPUtil.isSOAP12Case(wsdlOperation.getWsdlBinding());
		if (bindingVersion != isSoapActionSoap12Style) {
			return false;
		}

		String wsdlOperationSoapAction = getSoapAction(wsdlOperation);

		// Matches when both actions are absent, when one is absent and the other empty, or when
		// either ends with the other; since any string ends with "", an empty WSDL action accepts
		// any recorded one. Example: recorded "urn:svc#getQuote" matches WSDL "getQuote".
		if (((soapAction == null && wsdlOperationSoapAction == null)) || (soapAction == null && wsdlOperationSoapAction != null
				&& wsdlOperationSoapAction.equals(""))//$NON-NLS-1$
				|| (wsdlOperationSoapAction == null && soapAction != null && soapAction.equals("")) //$NON-NLS-1$
				|| (soapAction != null && wsdlOperationSoapAction != null
						&& (soapAction.equals(wsdlOperationSoapAction) || soapAction.endsWith(wsdlOperationSoapAction) || wsdlOperationSoapAction
								.endsWith(soapAction)))) {
			return true;
		}
		return false;
	}

	static String getSoapAction(String soapAction, String contentType) {
		// The content type is only consulted when no header value was recorded.
		if ((soapAction == null || soapAction.length() == 0) && contentType != null) {
			String[] parameters = contentType.split(";"); //$NON-NLS-1$
			if (parameters.length > 1) {
				for (int i = 1; i < parameters.length; i++) {
					// The first segment is the media type and is skipped. The prefix test ignores
					// case, and if several action parameters appear the last one wins; e.g.
					// "application/soap+xml; action=\"urn:a\"" yields "\"urn:a\"".
					if (parameters[i].trim().toLowerCase().startsWith("action=")) { //$NON-NLS-1$
						soapAction = parameters[i].trim().substring("action=".length());//$NON-NLS-1$
					}
				}
			}
		}

		if (soapAction != null && soapAction.length() != 0 ) {
			// Surrounding double quotes are removed only when both ends carry one, so "\"urn:a\""
			// becomes "urn:a".
			if (soapAction.charAt(0) == '"'  &&  soapAction.charAt(soapAction.length()-1) == '"') {
				// purge soapAction from the surrounding quotes
				soapAction = soapAction.substring(1, soapAction.length() -1);
			}
		}

		return soapAction;	
	}

	/**
	 * Uses the same parsing as getSoapAction, returning true at the first action parameter found
	 * after the media type; null or parameterless content types give false.
	 */
	static boolean hasSoapActionInContentType(String contentType) {
		if (contentType != null) {
			String[] parameters = contentType.split(";"); //$NON-NLS-1$
			if (parameters.length > 1) {
				for (int i = 1; i < parameters.length; i++) {
					if (parameters[i].trim().toLowerCase().startsWith("action=")) { //$NON-NLS-1$
						return true;
					}
				}
			}
		}
		return false;
	}

	static boolean hasASoapActionInContentType(  List<SimpleProperty> callProperties) {
		// The Content-Type value is looked up by exact name among the recorded call's properties.
		String contentType = TestGenUtil2PropertyUtil.getValueOfSimpleProperty("Content-Type", callProperties);//$NON-NLS-1$
		return TestGenUtil2WsdlUtil.hasSoapActionInContentType(contentType);	
	}

	static WsdlPort findWsdlPortThanksToEnvelope(List wsdlPorts, XmlElement envelope, String callString) throws Exception{
		// A single candidate is returned without inspecting the envelope, so the envelope is only
		// needed when there are zero or several ports.
		if (wsdlPorts.size()==1){
			return (WsdlPort) wsdlPorts.get(0);
		}else{
			try{
				XmlElement body = null;
				EList<?> childs = envelope.getChilds();
				for (Iterator<?> it = childs.iterator(); it.hasNext();) {
					TreeElement element = (TreeElement) it.next();
					if (!(element instanceof XmlElement)){
						continue;
					}
					body = (XmlElement)element;
					// The first element child named exactly "Body" is taken; the local name is
					// compared, so any namespace prefix does not matter here.
					if (body.getName().equals(XML_ELEMENT_NAME_BODY)){
						break;
					}
					// Reset so that a loop ending without a match leaves body null and triggers
					// the exception below.
					body=null;
					
				}
				if (body==null){
					throw new Exception("no body!!!"); //$NON-NLS-1$
				}
				
				XmlElement actionElement= null;
				childs = body.getChilds();
				for (Iterator<?> it = childs.iterator(); it.hasNext();) {
						TreeElement element = (TreeElement) it.next();
						if (!(element instanceof XmlElement)){
							continue;
						}else{
							// The first element child of the body is taken as the operation
							// element, as in document and RPC wrapped messages.
							actionElement = (XmlElement)element;
							break;
						}
					}
				
				if (actionElement==null){
					throw new Exception("no element in body!!!"); //$NON-NLS-1$
				}

				String operationName = actionElement.getName();
				WsdlPort port;
				for (Iterator<?> it = wsdlPorts.iterator(); it.hasNext();) {
					port = (WsdlPort) it.next();
					WsdlOperation wsdlOperation = port.getWsdlOperation();
					String operation = wsdlOperation.getName();
					// Returns the first port whose operation name equals the body element's name;
					// list order decides among ports sharing an operation.
					if (operation.equals(operationName)){
						return port;
					}
					
				}
				return null;//not an error, but no idea which one to choose..
			}catch (Exception e) {
				String[] params = {callString};
				Log.log(Activator.getDefault(), "RPWF0085E_PROBLEM_WITH_OPERATION_NAME", params);
				throw new Exception(Activator.getResourceString("WSTestGen.PROBLEM_WITH_OPERATION_NAME", params)); //$NON-NLS-1$
				
			}
		}
	}
	
	/**
	 * Collects every port in the given workspace WSDL files whose call URL uses the requested
	 * scheme; any value other than "http" or "https" yields an empty list.
	 */
	static List<WsdlPort> searchPorts(String[] wsdls, String toBeSearched){
		List<WsdlPort> retPorts = new ArrayList<WsdlPort>();
		for (int i=0; i<wsdls.length; i++){
			IFile file = WSRecorderUtil.getIFileFromWorkspaceResourcePath(wsdls[i]);
			// Files with no WSDL information container are skipped without error.
			WSDLInformationContainer container = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, null);
			if(container != null) {
				Wsdl wsdl = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, null).getWsdl();  
				EList<?> wsdlBindings = (wsdl!=null) ? wsdl.getWsdlBinding() : null;
				if (wsdlBindings != null) {
					// for binding
					for (Iterator<?> bindingIt = wsdlBindings.iterator(); bindingIt.hasNext();) {
						WsdlBinding wsdlBinding = (WsdlBinding) bindingIt.next();
						
						EList<?> wsdlOperations = wsdlBinding.getWsdlOperation();
						if (wsdlOperations != null) {
							
							// for operations
							for (Iterator<?> operationIt = wsdlOperations.iterator(); operationIt.hasNext();) {
								WsdlOperation wsdlOperation = (WsdlOperation) operationIt.next();
								
								EList<?> wsdlPorts = wsdlOperation.getWsdlPort();
								if (wsdlPorts != null) {
									for (Iterator<?> it = wsdlPorts.iterator(); it.hasNext();) {
										WsdlPort port = (WsdlPort) it.next();
										if (toBeSearched.equals("http")){
											// The "https" exclusion is needed because every
											// "https" URL also starts with "http".
											if (port.getWsdlCallUrl()!=null && 
													port.getWsdlCallUrl().startsWith("http")&& 
													!port.getWsdlCallUrl().startsWith("https")&&
													!retPorts.contains(port)){
												retPorts.add(port);
											}
										}else if (toBeSearched.equals("https")){
											if (port.getWsdlCallUrl()!=null && 
													port.getWsdlCallUrl().startsWith("https")&&
													!retPorts.contains(port)){
												retPorts.add(port);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Ports appear in file, binding, operation and port order, with each port listed once.
		return retPorts;

	}
}
