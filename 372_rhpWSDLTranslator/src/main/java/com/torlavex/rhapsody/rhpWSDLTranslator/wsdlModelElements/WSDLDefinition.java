/*
 * Converts between a javax.wsdl Definition and a Rhapsody package stereotyped
 * wsdlDefinitionDocument, in both directions. Either constructor sets the static definition and
 * instance, so the most recently built WSDLDefinition is what getDefinition() and instance()
 * return. initFromWsdlElement or initFromRhpElement fills the child wrapper lists for types,
 * messages, port types, services and SOAP bindings. The resolve methods then walk those children,
 * and importToRhapsody or exportFromRhapsody writes the result to the other side. Namespaces
 * travel through a "namespaces" tag of prefix=uri lines, where the empty default prefix is spelled
 * xmlns.
 */
package com.torlavex.rhapsody.rhpWSDLTranslator.wsdlModelElements;

import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPRequirement;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpWSDLTranslator.wsdlLBaseClasses.WSDLBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.xsdElements.XSDSchema;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringTokenizer;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.WSDLElement;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;

public class WSDLDefinition extends WSDLBasicElement {

	static public final String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/";
	/**
	 * The WSDL document being read or built; static, so each constructor replaces it for every
	 * caller of getDefinition().
	 */
	protected static Definition definition = null;
	protected static ExtensionRegistry extensionRegistry = null;

	/**
	 * The most recently constructed WSDLDefinition; null until the first constructor runs.
	 */
	protected static WSDLDefinition instance = null;
	/**
	 * Stays empty unless initTargetNamespace finds a tag or a definition value.
	 */
	protected String targetNamespace = "";
	/**
	 * Prefix bound to WSDL_NAMESPACE, or the empty string when that namespace is the xmlns
	 * default; null if initPrefixes has not found it.
	 */
	protected String wsdlPrefix = null;
	protected String xsdNamespace = null;
	protected String xsdPrefix = null;

	protected LinkedList<WSDLSOAPBinding> itsWSDLSOAPBindings;
	protected LinkedList<WSDLPortType> itsWSDLPortTypes;
	protected LinkedList<WSDLMessage> itsWSDLMessages;
	protected LinkedList<WSDLService> itsWSDLServices = new LinkedList<WSDLService>();
	protected WSDLTypes itsWSDLTypes;

	/**
	 * Export-side constructor: a fresh, empty Definition is created so that exportFromRhapsody can
	 * fill it. If the factory throws, only a log line is written and the static definition keeps
	 * its earlier value, which is null if no definition was ever set.
	 */
	public WSDLDefinition(IRPPackage rhpPackage) {
		super(rhpPackage);
		itsWSDLSOAPBindings = new LinkedList<WSDLSOAPBinding>();
		itsWSDLPortTypes = new LinkedList<WSDLPortType>();
		itsWSDLMessages = new LinkedList<WSDLMessage>();
		instance = this;
		try {
			definition = WSDLFactory.newInstance().newDefinition();
		} catch (WSDLException e) {
			String errorMessage = e.getMessage();
			RhapsodyUtils.writeToOutputWindow("Log",
					"Failed to create WSDL definition instance due to the following error: "
							+ errorMessage + "\n");

		}
	}

	/**
	 * Import-side constructor: the parsed Definition becomes the shared static one that the init,
	 * import and resolve steps all read.
	 */
	public WSDLDefinition(Definition definition) {
		super(definition);
		itsWSDLSOAPBindings = new LinkedList<WSDLSOAPBinding>();
		itsWSDLPortTypes = new LinkedList<WSDLPortType>();
		itsWSDLMessages = new LinkedList<WSDLMessage>();
		instance = this;
		WSDLDefinition.definition = definition;
	}

	/**
	 * Creates a nested package named after the definition's local name and points rhpElement at
	 * it, so the later import steps act on the new package. It returns null, and sets nothing,
	 * when addNestedPackage returns null. It records the QName and writes the namespaces and
	 * targetNamespace tags that setDefinitionAttributes reads back on export.
	 */
	private IRPPackage createDefinitionPackage(IRPPackage ownerPackage) {
		IRPPackage res = null;
		QName definitionQName = definition.getQName();
		String packageName = getName();

		res = ownerPackage.addNestedPackage(packageName);
		if (res != null) {
			rhpElement = res;
			res.addStereotype("wsdlDefinitionDocument", "Package");
			setQName(rhpElement, definitionQName);

			String namespaces = "";
			Map namespacesMap = definition.getNamespaces();
			Set namespacesSet = namespacesMap.entrySet();
			Iterator<Entry> nsIter = namespacesSet.iterator();
			while (nsIter.hasNext()) {
				Entry entry = nsIter.next();
				String prefix = (String) entry.getKey();
				String nsURI = (String) entry.getValue();
				// The empty default prefix becomes "xmlns". An empty key would produce "=uri", and
				// StringTokenizer skips empty tokens, so the prefix/uri pairs read later would
				// shift out of step.
				if (prefix.length() == 0) {
					prefix = "xmlns";
				}
				// For example, the entries ""→urn:a and "tns"→urn:b give "xmlns=urn:a\ntns=urn:b".
				// The order follows the map's iteration order.
				namespaces += prefix + "=" + nsURI;
				// A newline goes only between entries, so the tag has no trailing separator.
				if (nsIter.hasNext()) {
					namespaces += "\n";
				}
			}
			if (namespaces.length() > 0) {
				RhapsodyUtils.updateTag(res, "namespaces", namespaces);
			}
			String targetNamespace = definition.getTargetNamespace();
			if (targetNamespace != null && targetNamespace.length() > 0) {
				RhapsodyUtils.updateTag(res, "targetNamespace",
						targetNamespace);
			}
		}
		return res;
	}

	/**
	 * Builds the shared definition from the Rhapsody model. Documentation and the definition
	 * attributes (QName, target namespace, namespaces) come first, then types, messages, port
	 * types, services and bindings, each written into the same definition. ownerElement is not
	 * used, and the returned element is the static definition itself.
	 */
	public WSDLElement exportFromRhapsody(WSDLElement ownerElement) {
		IRPPackage rhpPackage = (IRPPackage) rhpElement;
		setWSDLDocumentation();
		setDefinitionAttributes(rhpPackage);

		if (itsWSDLTypes != null) {
			itsWSDLTypes.exportFromRhapsody(definition);
		}

		Iterator<WSDLMessage> messageIter = itsWSDLMessages.iterator();
		while (messageIter.hasNext()) {
			WSDLMessage message = messageIter.next();
			message.exportFromRhapsody(definition);
		}

		Iterator<WSDLPortType> portTypeIter = itsWSDLPortTypes.iterator();
		while (portTypeIter.hasNext()) {
			WSDLPortType portType = portTypeIter.next();
			portType.exportFromRhapsody(definition);
		}

		Iterator<WSDLService> serviceiter = itsWSDLServices.iterator();
		while (serviceiter.hasNext()) {
			WSDLService service = serviceiter.next();
			service.exportFromRhapsody(definition);
		}

		Iterator<WSDLSOAPBinding> bindingIter = itsWSDLSOAPBindings
				.iterator();
		while (bindingIter.hasNext()) {
			WSDLSOAPBinding binding = bindingIter.next();
			binding.exportFromRhapsody(definition);
		}
		return definition;
	}

	/**
	 * Created lazily on first use. If the factory fails, the error is logged and null is returned,
	 * and the next call tries again.
	 */
	public static ExtensionRegistry getExtensionRegistry() {
		if (extensionRegistry == null) {
			try {
				extensionRegistry = WSDLFactory.newInstance()
						.newPopulatedExtensionRegistry();
			} catch (WSDLException e) {
				String errorMessage = e.getMessage();
				RhapsodyUtils.writeToOutputWindow("Log",
						"Failed to create extension registry due due to the following error: "
								+ errorMessage + "\n");
			}
		}
		return extensionRegistry;
	}

	/**
	 * The package name is the local part of the definition's QName; createDefinitionPackage uses
	 * it as the nested package name.
	 */
	public String getName() {
		QName definitionQName = definition.getQName();
		String packageName = definitionQName.getLocalPart();
		return packageName;
	}

	/**
	 * True as soon as one direct sub-package carries the wsdlSchemaTypes stereotype; false when
	 * rhpElement is not yet set.
	 */
	private boolean hasSchemaTypesPackage() {
		boolean res = false;

		if (rhpElement != null) {
			IRPPackage rhpPackage = (IRPPackage) rhpElement;
			IRPCollection packColl = rhpPackage.getPackages();
			List packages = packColl.toList();
			Iterator packIter = packages.iterator();
			while (!res && packIter.hasNext()) {
				IRPPackage rhpSubPackage = (IRPPackage) packIter.next();
				if (RhapsodyUtils.hasStereotype(rhpSubPackage,
						"wsdlSchemaTypes")) {
					res = true;
				}
			}
		}
		return res;
	}

	/**
	 * Only updates tags that already exist on ownerElement and are named after a namespace prefix.
	 * Prefixes with no matching tag are skipped, and no new tags are created.
	 */
	public void importNamespacesToRhapody(IRPModelElement ownerElement) {
		if (ownerElement != null) {
			Map namespaces = definition.getNamespaces();
			Set entries = namespaces.entrySet();
			Iterator iter = entries.iterator();
			while (iter.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iter.next();
				String namespace = (String) mapEntry.getKey();
				String URI = (String) mapEntry.getValue();
				IRPTag rhpTag = ownerElement.getTag(namespace);
				if (rhpTag != null) {
					rhpTag.setValue(URI);
				}
			}
		}
	}

	/**
	 * Returns null unless the owner is a package and a definition exists. Otherwise it creates the
	 * definition package, then imports types before the namespace tags, followed by messages, port
	 * types, services and SOAP bindings into that package.
	 */
	public IRPModelElement importToRhapsody(IRPModelElement ownerElement) {
		IRPPackage rhpNewDefinitionPackage = null;
		if (ownerElement != null && ownerElement instanceof IRPPackage
				&& definition != null) {
			IRPPackage ownerPackage = (IRPPackage) ownerElement;
			rhpNewDefinitionPackage = createDefinitionPackage(ownerPackage);
			if (rhpNewDefinitionPackage != null) {
				// This runs only after createDefinitionPackage has pointed rhpElement at the new
				// package.
				setRhpDescription();

				if (itsWSDLTypes != null) {
					itsWSDLTypes.importToRhapsody(rhpNewDefinitionPackage);
				}
				importNamespacesToRhapody(rhpNewDefinitionPackage);
				Iterator<WSDLMessage> messageIter = itsWSDLMessages.iterator();
				while (messageIter.hasNext()) {
					WSDLMessage message = messageIter.next();
					message.importToRhapsody(rhpNewDefinitionPackage);
				}

				Iterator<WSDLPortType> portTypeIter = itsWSDLPortTypes
						.iterator();
				while (portTypeIter.hasNext()) {
					WSDLPortType portType = portTypeIter.next();
					portType.importToRhapsody(rhpNewDefinitionPackage);
				}

				Iterator<WSDLService> serviceiter = itsWSDLServices.iterator();
				while (serviceiter.hasNext()) {
					WSDLService service = serviceiter.next();
					service.importToRhapsody(rhpNewDefinitionPackage);
				}

				Iterator<WSDLSOAPBinding> bindingIter = itsWSDLSOAPBindings
						.iterator();
				while (bindingIter.hasNext()) {
					WSDLSOAPBinding binding = bindingIter.next();
					binding.importToRhapsody(rhpNewDefinitionPackage);
				}

			}
		}
		return rhpNewDefinitionPackage;
	}

	/**
	 * Rebuilds the child wrappers from an existing Rhapsody package. Prefixes and target namespace
	 * come from its tags, and types only when a wsdlSchemaTypes sub-package exists. Classes are
	 * sorted by stereotype. The checks are separate ifs, so a class with two of these stereotypes
	 * yields a wrapper for each.
	 */
	protected void initFromRhpElement() {
		initPrefixes();
		initTargetNamespace();
		IRPPackage rhpPackage = (IRPPackage) rhpElement;
		if (hasSchemaTypesPackage()) {
			itsWSDLTypes = new WSDLTypes(rhpPackage);
			itsWSDLTypes.init();
		}

		IRPCollection clsColl = rhpPackage.getClasses();
		List classes = clsColl.toList();
		Iterator clsIter = classes.iterator();
		while (clsIter.hasNext()) {
			Object clsObj = clsIter.next();
			// The instanceof test drops any collection entry that is not a class.
			if (clsObj instanceof IRPClass) {
				IRPClass cls = (IRPClass) clsObj;
				if (RhapsodyUtils.hasStereotype(cls, "wsdlPortType")) {
					WSDLPortType portType = new WSDLPortType(cls);
					portType.init();
					itsWSDLPortTypes.add(portType);
				}
				if (RhapsodyUtils.hasStereotype(cls, "wsdlService")) {
					WSDLService service = new WSDLService(cls);
					service.init();
					itsWSDLServices.add(service);
				}
				if (RhapsodyUtils.hasStereotype(cls, "wsdlMessage")) {
					WSDLMessage message = new WSDLMessage(cls);
					message.init();
					itsWSDLMessages.add(message);
				}

			}
		}

		// SOAP bindings are modelled as requirement annotations, not classes, so they are
		// collected separately here.
		IRPCollection annotationColl = rhpPackage.getAnnotations();
		List annotations = annotationColl.toList();
		Iterator annotIter = annotations.iterator();
		while (annotIter.hasNext()) {
			Object annotation = annotIter.next();
			if (annotation instanceof IRPRequirement) {
				IRPRequirement rhpReq = (IRPRequirement) annotation;
				if (RhapsodyUtils.hasStereotype(rhpReq, "wsdlSOAPBinding")) {
					WSDLSOAPBinding wsdlBinding = new WSDLSOAPBinding(rhpReq);
					wsdlBinding.init();
					itsWSDLSOAPBindings.add(wsdlBinding);
				}
			}
		}

	}

	/**
	 * Fills the child wrappers from the static definition. Messages come from getMessages, which
	 * covers this document only. Port types, services and bindings come from the getAll* methods,
	 * which in javax.wsdl also include imported definitions.
	 */
	protected void initFromWsdlElement() {
		initPrefixes();
		Types types = definition.getTypes();
		if (types != null) {
			itsWSDLTypes = new WSDLTypes(definition.getTypes());
			itsWSDLTypes.init();
		}
		Map messages = definition.getMessages();
		Set<Entry> entries = messages.entrySet();
		Iterator<Entry> entryIter = entries.iterator();
		while (entryIter.hasNext()) {
			Entry entry = entryIter.next();
			Message message = (Message) entry.getValue();
			WSDLMessage wsdlMessage = new WSDLMessage(message);
			wsdlMessage.init();
			itsWSDLMessages.add(wsdlMessage);
		}

		Map portTypes = definition.getAllPortTypes();
		entries = portTypes.entrySet();
		entryIter = entries.iterator();
		while (entryIter.hasNext()) {
			Entry entry = entryIter.next();
			PortType portType = (PortType) entry.getValue();
			WSDLPortType wsdlPortType = new WSDLPortType(portType);
			wsdlPortType.init();
			itsWSDLPortTypes.add(wsdlPortType);
		}

		Map services = definition.getAllServices();
		entries = services.entrySet();
		entryIter = entries.iterator();
		while (entryIter.hasNext()) {
			Entry entry = entryIter.next();
			Service service = (Service) entry.getValue();
			WSDLService wsdlService = new WSDLService(service);
			wsdlService.init();
			itsWSDLServices.add(wsdlService);
		}

		Map bindings = definition.getAllBindings();
		entries = bindings.entrySet();
		entryIter = entries.iterator();
		while (entryIter.hasNext()) {
			Entry entry = entryIter.next();
			Binding binding = (Binding) entry.getValue();
			// Only bindings that pass isSOAPBinding get a wrapper; any other binding produces just
			// a console line and is not imported.
			if(isSOAPBinding(binding)){
				WSDLSOAPBinding wsdlBinding = new WSDLSOAPBinding(binding);
				wsdlBinding.init();
				itsWSDLSOAPBindings
				.add(wsdlBinding);		
			}else{
				QName bindingQName = binding.getQName();
				System.out.println("Unsupported binding" + bindingQName.getLocalPart() + "imported as BLOB requirement");
			}
		}
	}

	/**
	 * Finds the XSD and WSDL prefixes, either from the parsed definition's namespace map or, when
	 * there is none, from the "namespaces" tag. The scan stops once both are non-null, so values
	 * set by an earlier call are kept. For example, "xmlns=<WSDL_NAMESPACE>\nxsd=<XSD namespace>"
	 * gives wsdlPrefix "" and xsdPrefix "xsd".
	 */
	public void initPrefixes() {
		boolean xsdPrefixFound = false;
		if (wsdlElement != null) {
			Definition definition = (Definition) wsdlElement;
			Map namespaces = definition.getNamespaces();
			Set entries = namespaces.entrySet();
			Iterator<Entry> iter = entries.iterator();
			while ((xsdPrefix == null || wsdlPrefix == null) && iter.hasNext()) {
				Entry entry = iter.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				if (XSDSchema.isXSDNamespace(value)) {
					xsdPrefix = key;
					xsdNamespace = value;
				} else if (value.equals(WSDL_NAMESPACE)) {
					wsdlPrefix = key;
					if (wsdlPrefix.equals("xmlns")) {
						wsdlPrefix = "";
					}
				}
			}
		} else if (rhpElement != null) {
			IRPTag rhpTag = rhpElement.getTag("namespaces");
			if (rhpTag != null) {
				String namespaces = rhpTag.getValue();
				// Tokens are read as prefix/uri pairs. A tag with an odd number of tokens makes
				// the second nextToken throw NoSuchElementException.
				StringTokenizer st = new StringTokenizer(namespaces, "=\n");
				while ((xsdPrefix == null || wsdlPrefix == null)
						&& st.hasMoreTokens()) {
					String prefix = st.nextToken();
					String uri = st.nextToken();
					// trim drops stray whitespace, such as a carriage return left before the
					// newline delimiter.
					uri = uri.trim();
					if (XSDSchema.isXSDNamespace(uri)) {
						xsdPrefix = prefix;
						xsdNamespace = uri;
					} else if (uri.equals(WSDL_NAMESPACE)) {
						wsdlPrefix = prefix;
						if (wsdlPrefix.equals("xmlns")) {
							wsdlPrefix = "";
						}
					}
				}
			}
		}
	}

	/**
	 * A Rhapsody element takes precedence. If it has no targetNamespace tag, the field stays
	 * empty; in the WSDL branch it takes whatever the definition returns, including null.
	 */
	public void initTargetNamespace() {
		if (rhpElement != null) {
			IRPTag rhpTag = rhpElement
					.getTag("targetNamespace");
			if (rhpTag != null) {
				targetNamespace = rhpTag.getValue();
			}
		} else if (wsdlElement != null) {
			Definition defintion = (Definition) wsdlElement;
			targetNamespace = defintion.getTargetNamespace();
		}
	}

	public static WSDLDefinition instance() {
		return instance;
	}


	// Only the first extensibility element of the binding is checked
	private boolean isSOAPBinding(Binding binding) {
		// A binding with no extensibility elements is reported as non-SOAP. The instanceof test
		// matches the javax.wsdl SOAP 1.1 SOAPBinding interface.
		boolean res = false;
		List exElements = binding.getExtensibilityElements();
		Iterator<ExtensibilityElement> exElementIter = exElements.iterator();
		if(exElementIter.hasNext()){
			ExtensibilityElement exElement = exElementIter.next();
			if(exElement instanceof SOAPBinding){
				res = true;
			}
		}
		return res;
	}

	public void putInOtherToTransElementMap(WSDLElement wsdlElement) {

	}

	/**
	 * Resolves types, messages, port types, services and bindings in that order, then marks this
	 * element resolved.
	 */
	public void resolve() {
		if (itsWSDLTypes != null) {
			itsWSDLTypes.resolve();
		}
		Iterator<WSDLMessage> messageIter = itsWSDLMessages.iterator();
		while (messageIter.hasNext()) {
			WSDLMessage message = messageIter.next();
			message.resolve();
		}

		Iterator<WSDLPortType> portTypeIter = itsWSDLPortTypes.iterator();
		while (portTypeIter.hasNext()) {
			WSDLPortType portType = portTypeIter.next();
			portType.resolve();
		}

		Iterator<WSDLService> serviceIter = itsWSDLServices.iterator();
		while (serviceIter.hasNext()) {
			WSDLService service = serviceIter.next();
			service.resolve();
		}

		Iterator<WSDLSOAPBinding> bindingIter = itsWSDLSOAPBindings
				.iterator();
		while (bindingIter.hasNext()) {
			WSDLSOAPBinding binding = bindingIter.next();
			binding.resolve();
		}
		resolved = true;
	}

	/**
	 * Every child resolves against rhpElement, the definition package, not rootElement. Bindings
	 * are resolved before services here, and the package is returned.
	 */
	public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) {
		if (itsWSDLTypes != null) {
			itsWSDLTypes.resolveInRhapsody(rhpElement);
		}

		Iterator<WSDLMessage> messageIter = itsWSDLMessages.iterator();
		while (messageIter.hasNext()) {
			WSDLMessage message = messageIter.next();
			message.resolveInRhapsody(rhpElement);
		}

		Iterator<WSDLPortType> portTypeIter = itsWSDLPortTypes.iterator();
		while (portTypeIter.hasNext()) {
			WSDLPortType portType = portTypeIter.next();
			portType.resolveInRhapsody(rhpElement);
		}

		Iterator<WSDLSOAPBinding> bindingIter = itsWSDLSOAPBindings
				.iterator();
		while (bindingIter.hasNext()) {
			WSDLSOAPBinding binding = bindingIter.next();
			binding.resolveInRhapsody(rhpElement);
		}

		Iterator<WSDLService> serviceIter = itsWSDLServices.iterator();
		while (serviceIter.hasNext()) {
			WSDLService service = serviceIter.next();
			service.resolveInRhapsody(rhpElement);
		}
		return rhpElement;
	}

	/**
	 * In this pass services are resolved before port types, with bindings last.
	 */
	public void resolveInTargetModel() {
		if (itsWSDLTypes != null) {
			itsWSDLTypes.resolveInTargetModel();
		}

		Iterator<WSDLMessage> messageIter = itsWSDLMessages.iterator();
		while (messageIter.hasNext()) {
			WSDLMessage message = messageIter.next();
			message.resolveInTargetModel();
		}

		Iterator<WSDLService> serviceIter = itsWSDLServices.iterator();
		while (serviceIter.hasNext()) {
			WSDLService service = serviceIter.next();
			service.resolveInTargetModel();
		}

		Iterator<WSDLPortType> portTypeIter = itsWSDLPortTypes.iterator();
		while (portTypeIter.hasNext()) {
			WSDLPortType portType = portTypeIter.next();
			portType.resolveInTargetModel();
		}
		
		Iterator<WSDLSOAPBinding> bindingIter = itsWSDLSOAPBindings
				.iterator();
		while (bindingIter.hasNext()) {
			WSDLSOAPBinding binding = bindingIter.next();
			binding.resolveInTargetModel();
		}
	}

	/**
	 * Copies the package's QName and targetNamespace tag onto the definition, then replays the
	 * namespaces tag. "xmlns" is turned back into the empty default prefix, undoing the mapping
	 * done in createDefinitionPackage. For example, "xmlns=urn:a\ntns=urn:b" leads to
	 * addNamespace("", "urn:a") and addNamespace("tns", "urn:b").
	 */
	private void setDefinitionAttributes(IRPPackage rhpPackage) {
		QName definitionQName = getQName(rhpPackage);
		definition.setQName(definitionQName);

		IRPTag rhpTargetNamespace = rhpPackage
				.getTag("targetNamespace");
		if (rhpTargetNamespace != null) {
			String targetNamespace = rhpTargetNamespace.getValue();
			definition.setTargetNamespace(targetNamespace);
		}

		IRPTag rhpNamespaces = rhpPackage
				.getTag("namespaces");
		if (rhpNamespaces != null) {
			String namespaces = rhpNamespaces.getValue();
			StringTokenizer st = new StringTokenizer(namespaces, "=\n");
			while (st.hasMoreTokens()) {
				String prefix = st.nextToken();
				if (prefix.equals("xmlns")) {
					prefix = "";
				}
				// The URI is trimmed so that a carriage return left before the newline delimiter
				// does not become part of it.
				String namespaceURI = st.nextToken().trim();
				definition.addNamespace(prefix, namespaceURI);
			}
		}
	}

	public static Definition getDefinition() {
		return definition;
	}

	// Attribute access methods
	public String getTargetNamespace() {
		return targetNamespace;
	}

	public String getWsdlPrefix() {
		return wsdlPrefix;
	}

	public String getXsdNamespace() {
		return xsdNamespace;
	}

	public String getXsdPrefix() {
		return xsdPrefix;
	}

	// Get all messages
	public ListIterator<WSDLMessage> getItsWSDLMessages() {
		// The list iterator works on the live list, so add or remove through it changes this
		// definition's messages.
		return itsWSDLMessages.listIterator();

	}

	// Remove messages
	public void deleteItsWSDLMessages(WSDLMessage p_WSDLMessage) {
		// Removes only the first occurrence that equals the argument; the list is left unchanged
		// if there is none.
		itsWSDLMessages.remove(p_WSDLMessage);
		p_WSDLMessage = null;
	}

	// Get all PortType elements
	public ListIterator<WSDLPortType> getItsWSDLPortTypes() {
		return itsWSDLPortTypes.listIterator();

	}

	// Remove PortType element
	public void deleteItsWSDLPortTypes(WSDLPortType p_WSDLPortType) {
		itsWSDLPortTypes.remove(p_WSDLPortType);
		p_WSDLPortType = null;
	}

	// Get all SOAP bindings
	public ListIterator<WSDLSOAPBinding> getItsWSDLSOAPBindings() {
		return itsWSDLSOAPBindings
				.listIterator();

	}

	// Add SOAP bindings
	public void addItsWSDLSOAPBindings(WSDLSOAPBinding p_WSDLSOAPBinding) {
		// No duplicate check is made, so the same binding added twice is exported and resolved
		// twice.
		itsWSDLSOAPBindings.add(p_WSDLSOAPBinding);
	}

	// Remove SOAP bindings
	public void removeItsWSDLSOAPBindings(WSDLSOAPBinding p_WSDLSOAPBinding) {
		itsWSDLSOAPBindings.remove(p_WSDLSOAPBinding);
	}

	// Clear all SOAP bindings
	public void clearItsWSDLSOAPBindings() {
		itsWSDLSOAPBindings.clear();
	}

	// Get all service elements
	public ListIterator<WSDLService> getItsWSDLServices() {
		return itsWSDLServices.listIterator();
	}

	// Delete service element
	public void deleteItsWSDLServices(WSDLService p_WSDLService) {
		itsWSDLServices.remove(p_WSDLService);
		p_WSDLService = null;
	}

	public WSDLTypes getItsWSDLTypes() {
		return itsWSDLTypes;
	}

	/**
	 * Setting null makes import, export and the resolve passes skip types entirely.
	 */
	public void setItsWSDLTypes(WSDLTypes p_WSDLTypes) {
		itsWSDLTypes = p_WSDLTypes;
	}
}
