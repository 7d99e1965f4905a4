package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicElement;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicType;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.rhpUtils.RhapsodyUtils;
import com.torlavex.rhapsody.rhpXSDTranslator.utils.stringUtils.StringUtils;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Represents an xsd:schema element.
 */
public class XSDSchema extends XSDBasicElement {
	protected static String SCHEMA_ANNOTATION = "schemaAnnotation";
	protected static String XSD_TYPES_PACKAGE_NAME = "XSDTypes";
	/**
	 * These static fields are shared, so the static setters below change them for every schema.
	 */
	public static String W3C_WEB_SITE = "http://www.w3.org";
	public static String XMLSCHEMA_SUFFIX = "XMLSchema";
	public static String XMLNS_PREFIX = "xmlns:";
	public static String NAMESPACE_SEPARATOR = ":";
	protected String NEW_XSD_TYPES_PACKAGE_NAME = "XSDTypes_" + "IMPORTED";
	protected boolean createImportedPackage = true;
	protected String TNS_PREFIX = "tns";
	protected String targetNamespace = "";
	public String xsdNamespace = null;
	public String xsdPrefix = "";
	protected String SCHEMA_XSD_TAG_TYPE = "schema";
	protected String xsdURI = "http://www.w3.org/2001/XMLSchema";
	protected HashMap<String, XSDComplexType> itsXSDComplexTypes;
	protected HashMap<String, XSDElement> itsXSDElements;
	protected HashMap<String, XSDSimpleType> itsXSDSimpleTypes = new HashMap<String, XSDSimpleType>();
	
	public XSDSchema(Node schemaNode, Object owner, boolean createdImportedPackage) {
		super(schemaNode, owner, true);
		itsXSDElements = new HashMap<String, XSDElement>();
		itsXSDComplexTypes = new HashMap<String, XSDComplexType>();
		
		// The Rhapsody-side constructor leaves this at its default of true.
		createImportedPackage = createdImportedPackage;
	}

	public XSDSchema(IRPPackage rhpPackage, Object owner) {
		super(rhpPackage, owner, true);
		itsXSDElements = new HashMap<String, XSDElement>();
		itsXSDComplexTypes = new HashMap<String, XSDComplexType>();
		// Only the Rhapsody-side constructor sets the tag type.
		xsdTagType = SCHEMA_XSD_TAG_TYPE;
	}

	/**
	 * Only simpleType, complexType and element children are modeled. Any other tag, such as
	 * annotation or import, is kept as a blob and null is returned. A global whose name is already
	 * in its map replaces the earlier entry.
	 */
	public XSDBasicElement addTypeOrElement(Node node) {
		XSDBasicElement res = null;
		String tagName = node.getNodeName();
		tagName = getTagNameWithoutPrefixes(tagName);
		if (tagName.equals("simpleType")) {
			XSDSimpleType xsdSimpleType = new XSDSimpleType(node, this);
			res = xsdSimpleType;
			xsdSimpleType.init();
			// The map key is read only after init() has run on the new type.
			addItsXSDSimpleTypes(xsdSimpleType.getName(), xsdSimpleType);
		} else {
			if (tagName.equals("complexType")) {
				XSDComplexType xsdComplexType = new XSDComplexType(node, this);
				res = xsdComplexType;
				xsdComplexType.init();
				addItsXSDComplexTypes(xsdComplexType.getName(), xsdComplexType);
			} else {
				if (tagName.equals("element")) {
					XSDElement xsdElement = new XSDElement(node, this);
					res = xsdElement;
					xsdElement.init();
					addItsXSDElements(xsdElement.getName(), xsdElement);
				} else {
					initXsdBlob(node);
				}
			}
		}
		return res;
	}

	protected Node createExportedElement(Node ownerElement) {
		Node res = null;
		try {
			Element newXSDSchema = genXSDElement();
			xsdNode = newXSDSchema;
			
			exportAnnotation();			

			//============================================================
			// xmlns=
			//============================================================
			if (rhpElement != null) {
				IRPTag rhpTag = rhpElement.getTag("namespaces");
				if (rhpTag != null) {
					String tagValue = rhpTag.getValue();
					// Parses the "name=value" lines written by createImportedElement back into
					// attributes. Each pass takes two tokens, so an odd token count throws
					// NoSuchElementException. Only the value is trimmed.
					StringTokenizer st = new StringTokenizer(tagValue, "=\n");
					while (st.hasMoreTokens()) {
						String attributeName = st.nextToken();
						String attributeValue = st.nextToken().trim();
						newXSDSchema.setAttribute(attributeName, attributeValue);
					}
				}
				rhpTag = rhpElement.getTag("targetNamespace");
				if (rhpTag != null) {
					// Set after the namespaces loop, so this tag wins over any targetNamespace
					// line in the namespaces tag.
					newXSDSchema.setAttribute("targetNamespace", rhpTag.getValue());
				}
			}
			
			// Blobs are exported only when the schema is attached to an owner.
			if (ownerElement != null) {
				ownerElement.appendChild(newXSDSchema);
				exportBlobsFromRhapsody(newXSDSchema);
			}

			res = newXSDSchema;
		} catch (DOMException e) {
			// On DOMException the error is logged and null is returned.
			String errorMessage = e.getMessage();
			RhapsodyUtils.writeToOutputWindow("Log", "Failed to create xsd:schema element due to the following error: " + errorMessage + "\n");
		}
		return res;
	}

	protected IRPModelElement createImportedElement(IRPModelElement ownerElement) {
		IRPModelElement res = null;
		IRPModelElement tagsLocation = ownerElement;
		// If createImportedPackage is set but the owner is not a package, nothing is created, res
		// stays null and the tags go to the owner. Blobs are imported only on the path that
		// creates no package.
		if (createImportedPackage) {
			if ((ownerElement != null) && (ownerElement instanceof IRPPackage)) {
				// Create a new package
				IRPPackage ownerPkg = (IRPPackage) ownerElement;
				Date currentDate = new Date();
				// The millisecond count keeps the names of repeated imports apart, e.g.
				// "XSDTypes_IMPORTED_1234567890". Two imports in the same millisecond get the same
				// name.
				String pkgName = NEW_XSD_TYPES_PACKAGE_NAME + "_" + currentDate.getTime();
				IRPPackage schemaPkg = ownerPkg.addNestedPackage(pkgName);
				schemaPkg.addStereotype("ModelLibrary", "Package");
				tagsLocation = schemaPkg;
				res = schemaPkg;
			}
		}
		else {
			importBlobsToRhapsody(ownerElement);
			res = ownerElement;
		}
			
		// rhpElement becomes the owner passed in, even when a new package was created above; only
		// the tags go to the new package.
		rhpElement = ownerElement;
		
		// import the annotation of the schema  
		importAnnotation();
		
		// xsdNode must be set here, since this path imports from XML.
		NamedNodeMap attributes = xsdNode.getAttributes();		
		String schemaAttributes = "";
		String attName = "";
		String attValue = "";
		
		for (int attIndex = 0; attIndex < attributes.getLength(); ++attIndex) {
			Node attNode = attributes.item(attIndex);
			attName = attNode.getNodeName();
			// Skip the targetNamespace attribute
			if (!attName.equals("targetNamespace")) {
				attValue = attNode.getNodeValue();				
				schemaAttributes += (attName + "=" + attValue + "\n");
			}
		}
		
		if (schemaAttributes.length() > 0) {
			RhapsodyUtils.updateTag(tagsLocation, "namespaces", schemaAttributes);
		}
		
		// Update the tag with the target namespace
		if (targetNamespace.length() > 0) {
			RhapsodyUtils.updateTag(tagsLocation, "targetNamespace", targetNamespace);
		}
		
		return res;
	}

	/**
	 * Exports the data to xsd model element.
	 */
	public void exportAnnotation() {
		exportAnnotationFromTag(SCHEMA_ANNOTATION);
	}

	protected void exportDescendents(Node ownerElement) {
		
		if (itsXSDSimpleTypes != null) {
			// HashMap order is unspecified, so global types are written in no fixed order relative
			// to the source. Only the grouping is fixed: simple types, then complex types, then
			// elements.
			Collection<XSDSimpleType> vals = itsXSDSimpleTypes.values();
			Iterator<XSDSimpleType> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDSimpleType xsdSimpleType = iter.next();
				// export only global types
				if (!xsdSimpleType.isAnonymous()) {
					xsdSimpleType.exportFromRhapsody(ownerElement);
				}
			}
		}

		if (itsXSDComplexTypes != null) {
			Collection<XSDComplexType> vals = itsXSDComplexTypes.values();
			Iterator<XSDComplexType> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDComplexType xsdComplexType = iter.next();
				// export only global types
				if (!xsdComplexType.isAnonymous()) {
					xsdComplexType.exportFromRhapsody(ownerElement);
				}
			}
		}

		// Export all the elements
		if (itsXSDElements != null) {
			Collection<XSDElement> vals = itsXSDElements.values();
			Iterator<XSDElement> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDElement xsdElement = iter.next();
				xsdElement.exportFromRhapsody(ownerElement);
			}
		}
	}

	/**
	 * Finds the XSD element with the specified name
	 * 
	 * @param elementName
	 *            an element name to look for
	 */
	public XSDElement findElement(String elementName) {
		return getItsXSDElements(elementName);
	}

	/**
	 * Finds the XSD type with the specified name
	 * 
	 * @param typeName
	 *            the type name to look for
	 */
	public XSDBasicType findType(String typeName) {
		XSDBasicType res = null;
		// Look for a simple type
		XSDSimpleType sType = getItsXSDSimpleTypes(typeName);
		if (sType != null) {
			res = sType;
		} else {
			// Look for a complex type
			XSDComplexType cType = getItsXSDComplexTypes(typeName);
			if (cType != null) {
				res = cType;
			}
		}

		return res;
	}

	/**
	 * Returns the Rhapsody type name
	 * 
	 * @param xsdType
	 *            type to export
	 * @return String rhapsody type name in Rhapsody
	 */
	public static String getRhapsodyTypeName(XSDBasicElement xsdType) {
		String res = "";
		if (xsdType != null) {
			IRPModelElement rhpElement = xsdType.getRhpElement();
			if (rhpElement != null) {
				res = rhpElement.getName();
			}
			// For XSD types, the name can have the XSD_ prefix which has to be removed
			if ((rhpElement != null) && (XSDProfile.isXSDProfileType(rhpElement))) {
				res = StringUtils.dropPrefix(res, "XSD_");
			}
		}
		return res;
	}

	/**
	 * Returns the Rhapsody type name with namespace prefix
	 * 
	 * @param xsdType
	 *            type to export
	 * @param xsdElement
	 *            element with schema namespace
	 * @return String rhapsody type name in Rhapsody
	 */
	public static String getRhapsodyTypeNameWithPrefix(XSDBasicElement xsdType, XSDBasicElement xsdElement) {
		String res = getRhapsodyTypeName(xsdType);
		if ((res != null) && (xsdElement != null)) {
			// put the prefix if exists
			IRPModelElement rhpElement = xsdType.getRhpElement();
			XSDSchema xsdSchema = getXSDSchema(xsdElement);
			if (rhpElement != null) {
				// XSD profile types get the schema's xsd prefix and all others the tns prefix,
				// e.g. "xs:string" versus "tns:Address". Without a Rhapsody element the name is
				// returned unprefixed.
				if (XSDProfile.isXSDProfileType(rhpElement)) {
					res = xsdSchema.xsdPrefix + NAMESPACE_SEPARATOR + res;
				} else {
					res = xsdSchema.TNS_PREFIX + NAMESPACE_SEPARATOR + res;
				}
			}
		}
		return res;
	}

	/**
	 * Returns the Rhapsody type namespace
	 * 
	 * @param xsdType
	 *            type to export
	 * @param xsdElement
	 *            element with schema namespace
	 * @return String rhapsody type namespace in Rhapsody
	 */
	public static String getRhapsodyTypeNamespace(XSDBasicElement xsdType, XSDBasicElement xsdElement) {
		String res = "";
		if ((xsdType != null) && (xsdElement != null)) {
			IRPModelElement rhpElement = xsdType.getRhpElement();
			if (rhpElement != null) {
				res = rhpElement.getName();
			}
			// find the schema owning the element
			XSDSchema xsdSchema = getXSDSchema(xsdElement);
			if ((xsdSchema != null) && (rhpElement != null)) {
				if (XSDProfile.isXSDProfileType(rhpElement)) {
					res = xsdSchema.xsdNamespace;
				} else {
					res = xsdSchema.getTargetNamespace();
				}
			}
		}
		return res;
	}

	/**
	 * Returns the tag type without the namespace prefix (scans after the ':')
	 * 
	 * @param tagName
	 *            The node name to process
	 * @return String the node name without the prefix (string after :)
	 */
	public static String getTagNameWithoutPrefixes(String tagName) {
		String res = tagName;
		// Keeps the last ':'-separated token: "xs:complexType" gives "complexType" and "a:b:c"
		// gives "c". A name with no tokens, such as "" or ":", is returned unchanged.
		StringTokenizer st = new StringTokenizer(tagName, ":");
		while (st.hasMoreTokens()) {
			res = st.nextToken();
		}
		return res;
	}

	/**
	 * Returns the target namespace attribute of the specified schema
	 * 
	 * @return String the target namespace
	 */
	public String getTargetNamespace() {
		String res = "";
		// The Rhapsody tag takes precedence over the XML attribute. Returns "" when neither holds
		// a target namespace.
		if (rhpElement != null) {
			IRPTag rhpTag = rhpElement.getTag("targetNamespace");
			if (rhpTag != null) {
				res = rhpTag.getValue();
			}
		} else if (xsdNode != null) {
			NamedNodeMap attributes = xsdNode.getAttributes();
			Node targetNamespace = attributes.getNamedItem("targetNamespace");
			if (targetNamespace != null) {
				res = targetNamespace.getNodeValue();
			}
		}
		return res;
	}

	/**
	 * Finds the xsd:schema element defining the current transient type
	 * 
	 * @param xsdModelElement
	 *            a schema element or a basic element within a schema
	 * @return XSDSchema xsd:schema element containing the current schema element
	 */
	public static XSDSchema getXSDSchema(XSDBasicElement xsdModelElement) {
		XSDSchema res = null;
		if (xsdModelElement != null) {
			if (xsdModelElement instanceof XSDSchema) {
				res = (XSDSchema) xsdModelElement;
			} else {
				Object traceElement = xsdModelElement.getOwner();
				// Walks up the owner chain and stops with null at the first owner that is not an
				// XSDBasicElement.
				while ((res == null) && (traceElement != null)) {
					if (traceElement instanceof XSDSchema) {
						res = (XSDSchema) traceElement;
					}
					if (traceElement instanceof XSDBasicElement) {
						traceElement = ((XSDBasicElement) traceElement).getOwner();
					}
					else {
						traceElement = null;
					}
				}
			}
		}
		return res;
	}

	/**
	 * Imports the stereotype and description tags to the transient rhapsody model element.
	 */
	public void importAnnotation() {
		importAnnotationToTag(SCHEMA_ANNOTATION);
	}

	protected void importDescendents(IRPModelElement ownerElement) {

		// Unlike export, anonymous types are imported too.
		if (itsXSDSimpleTypes != null) {
			Collection<XSDSimpleType> vals = itsXSDSimpleTypes.values();
			Iterator<XSDSimpleType> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDSimpleType xsdSimpleType = iter.next();
				xsdSimpleType.importToRhapsody(ownerElement);
			}
		}

		if (itsXSDComplexTypes != null) {
			Collection<XSDComplexType> vals = itsXSDComplexTypes.values();
			Iterator<XSDComplexType> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDComplexType xsdComplexType = iter.next();
				xsdComplexType.importToRhapsody(ownerElement);
			}
		}

		// Import all the elements
		if (itsXSDElements != null) {
			Collection<XSDElement> vals = itsXSDElements.values();
			Iterator<XSDElement> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDElement xsdElement = iter.next();
				xsdElement.importToRhapsody(ownerElement);
			}
		}

	}

	/*
	 * Override of the initChildNode method so that simple types, complex types and xsd:elements are instantiated and added to this schema.
	 */
	@Override
	public void initChildNode(Node childNode) {		
		addTypeOrElement(childNode);
	}

	protected void initFromRhpElement() {
		super.initFromRhpElement();
		
		// The XSD target namespace
		IRPTag rhpTag = rhpElement.getTag("targetNamespace");
		if (rhpTag != null) {
			targetNamespace = rhpTag.getValue();
		}
		
		// Requires rhpElement to be a package; any other element type throws ClassCastException.
		IRPPackage rhpPkg = (IRPPackage) rhpElement;
		// Look for all the classes with the XSDSimpleType or XSDComplexType stereotype
		IRPCollection classColl = rhpPkg.getClasses();
		List classes = classColl.toList();
		Iterator clsIter = classes.iterator();
		while (clsIter.hasNext()) {
			IRPClass cls = (IRPClass) clsIter.next();
			// A class carrying both stereotypes is registered in both maps.
			if (RhapsodyUtils.hasStereotype(cls, "XSDSimpleType")) {
				XSDSimpleType xsdSimpleType = new XSDSimpleType(cls, this);
				xsdSimpleType.init();
				addItsXSDSimpleTypes(cls.getName(), xsdSimpleType);
			}
			if (RhapsodyUtils.hasStereotype(cls, "XSDComplexType")) {
				XSDComplexType xsdComplexType = new XSDComplexType(cls, this);
				xsdComplexType.init();
				addItsXSDComplexTypes(cls.getName(), xsdComplexType);
			}
		}
		// Look for the global variables with XSDElement stereotype
		IRPCollection varColl = rhpPkg.getGlobalVariables();
		List vars = varColl.toList();
		Iterator varIter = vars.iterator();
		while (varIter.hasNext()) {
			IRPAttribute rhpVar = (IRPAttribute) varIter.next();
			if (RhapsodyUtils.hasStereotype(rhpVar, "XSDElement")) {
				XSDElement xsdElement = new XSDElement(rhpVar, this);
				xsdElement.init();
				addItsXSDElements(rhpVar.getName(), xsdElement);
			}
		}

		// Schemas owned by the XSD profile leave their namespace fields untouched.
		if (!(owner instanceof XSDProfile)) {
			initXSDNamespace();
		}
	}

	protected void initFromXsdNode() {
		super.initFromXsdNode();
		if (xsdNode instanceof Element) {
			Element schemaElement = (Element)xsdNode;
			NamedNodeMap attributes = schemaElement.getAttributes();
			Node targetNamespaceNode = attributes.getNamedItem("targetNamespace");
			if (targetNamespaceNode != null) {
				targetNamespace = targetNamespaceNode.getNodeValue();
			}
		}

		if (!(owner instanceof XSDProfile)) {
			initXSDNamespace();
		}
	}

	public void initXSDNamespace() {
		// The current xsd prefix and namespace are kept as the owner's fallback values
		String ownerXsdPrefix = xsdPrefix;
		String ownerXsdNamespace = xsdNamespace;
		// null marks "prefix not found yet"; the tag scan and the fallback below both test it.
		xsdPrefix = null;
		
		// First look into xml
		if (xsdNode != null) {
			// Scan the xmlns attributes for the XMLSchema namespace
			NamedNodeMap attributes = xsdNode.getAttributes();
			String schemaAttributes = "";
			String attName = "";
			String attValue = "";
			// The scan stops at the first xmlns attribute whose value passes isXSDNamespace, and
			// it runs only while xsdNamespace is still null. This method resets xsdPrefix but not
			// xsdNamespace.
			for (int attIndex = 0; (xsdNamespace == null) && (attIndex < attributes.getLength()); ++attIndex) {
				Node attNode = attributes.item(attIndex);
				attName = attNode.getNodeName();
				if (attName.startsWith("xmlns")) {
					attValue = attNode.getNodeValue();
					if (isXSDNamespace(attValue)) {
						xsdNamespace = attValue;
						xsdPrefix = StringUtils.getLastToken(attName, NAMESPACE_SEPARATOR);
					}
				}
			}
		}
		
		// If the xsdnamespace was not found in the xml scan the tags
		if (rhpElement != null) {
			// Scan the schema namespaces tag for the XMLSchema namespace
			IRPTag rhpTag = rhpElement.getTag("schemaNamespaces");
			if (rhpTag == null) {
				rhpTag = rhpElement.getTag("namespaces");
			}
			if (rhpTag != null) {
				String tagValue = rhpTag.getValue();
				StringTokenizer st = new StringTokenizer(tagValue, "=\n");
				while ((xsdNamespace == null) && st.hasMoreTokens() && (xsdPrefix == null)) {
					String attName = st.nextToken();
					String attValue = st.nextToken();
					attValue = attValue.trim();
					if (isXSDNamespace(attValue)) {
						xsdNamespace = attValue;
						xsdPrefix = StringUtils.getLastToken(attName, NAMESPACE_SEPARATOR);
					}
				}
			}
		}
		
		// If the xsd prefix was not found so far take it from the owner
		if (xsdPrefix == null) {
			// The fallback needs both values that were held before the call. With the field
			// defaults (empty prefix, null namespace) it fails, only a log line is written, and
			// xsdPrefix stays null.
			if ((ownerXsdPrefix != null) && (ownerXsdNamespace != null)) {
				xsdPrefix = ownerXsdPrefix;
				xsdNamespace = ownerXsdNamespace;
			}
			else {
				RhapsodyUtils.writeToOutputWindow("Log", "xsd prefix was not found for schema\n");
			}
		}
	}

	/**
	 * Checks if the specified namespace is defining the XMLSchema.
	 * 
	 * @param namespaceURL
	 *            a namespace declaration value
	 * @return boolean true if the namespace defines the XMLSchema, false otherwize.
	 */
	public static boolean isXSDNamespace(String namespaceURL) {
		return namespaceURL.startsWith(W3C_WEB_SITE) && namespaceURL.endsWith(XMLSCHEMA_SUFFIX);
	}

	/**
	 * Checks if the specified xsd:schema is built in xsd stereotypes profile
	 * 
	 * @return boolean true if the current schema represents an xsd stereotypes schema
	 */
	public boolean isXSDProfileSchema() {
		boolean res = false;
		if ((owner != null) && (owner instanceof XSDProfile)) {
			res = true;
		}
		return res;
	}

	public void putInOtherToTransElementMap(Node simpleTypeNode) {
		if (simpleTypeNode != null) {
			String name = simpleTypeNode.getNodeName();
			// The key is the node's tag name, e.g. "xs:simpleType", so every node with the same
			// tag name shares one entry pointing at this schema.
			otherToTransElementMap.put(name, this);
		}
	}

	/**
	 * Resolves all the references of the xsd types and elements defined in this schema.
	 */
	public void resolve() {
		if (itsXSDSimpleTypes != null) {
			Collection<XSDSimpleType> vals = itsXSDSimpleTypes.values();
			Iterator<XSDSimpleType> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDSimpleType xsdSimpleType = iter.next();
				xsdSimpleType.resolve();
			}
		}

		if (itsXSDComplexTypes != null) {
			Collection<XSDComplexType> vals = itsXSDComplexTypes.values();
			Iterator<XSDComplexType> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDComplexType xsdComplexType = iter.next();
				xsdComplexType.resolve();
			}
		}

		if (itsXSDElements != null) {
			Collection<XSDElement> vals = itsXSDElements.values();
			Iterator<XSDElement> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDElement xsdElement = iter.next();
				xsdElement.resolve();
			}
		}
	}

	/**
	 * Resolves the references for the entire schema under the schema's Rhapsody element
	 * 
	 * @param rootElement
	 *            root element of the model
	 */
	public IRPModelElement resolveInRhapsody(IRPModelElement rootElement) {

		if (itsXSDSimpleTypes != null) {
			Collection<XSDSimpleType> vals = itsXSDSimpleTypes.values();
			Iterator<XSDSimpleType> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDSimpleType xsdSimpleType = iter.next();
				// Children resolve under this schema's own Rhapsody element, and that element is
				// also the return value.
				xsdSimpleType.resolveInRhapsody(rhpElement);
			}
		}

		if (itsXSDComplexTypes != null) {
			Collection<XSDComplexType> vals = itsXSDComplexTypes.values();
			Iterator<XSDComplexType> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDComplexType xsdComplexType = iter.next();
				xsdComplexType.resolveInRhapsody(rhpElement);
			}
		}

		if (itsXSDElements != null) {
			Collection<XSDElement> vals = itsXSDElements.values();
			Iterator<XSDElement> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDElement xsdElement = iter.next();
				xsdElement.resolveInRhapsody(rhpElement);
			}
		}

		return rhpElement;
	}

	/**
	 * Resolves the references for the entire schema in the target model
	 */
	public void resolveInTargetModel() {

		if (itsXSDSimpleTypes != null) {
			Collection<XSDSimpleType> vals = itsXSDSimpleTypes.values();
			Iterator<XSDSimpleType> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDSimpleType xsdSimpleType = iter.next();
				xsdSimpleType.resolveInTargetModel();
			}
		}

		if (itsXSDComplexTypes != null) {
			Collection<XSDComplexType> vals = itsXSDComplexTypes.values();
			Iterator<XSDComplexType> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDComplexType xsdComplexType = iter.next();
				xsdComplexType.resolveInTargetModel();
			}
		}

		if (itsXSDElements != null) {
			Collection<XSDElement> vals = itsXSDElements.values();
			Iterator<XSDElement> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDElement xsdElement = iter.next();
				xsdElement.resolveInTargetModel();
			}
		}		
	}
	
	/**
	 * Returns the node itself or its first following sibling not named "#text". Other node kinds,
	 * such as comments, are returned as they are. Returns null when node is null or only text
	 * nodes follow.
	 */
	public static Node skipTextNodes(Node node) {
		Node res = null;
		Node traceNode = node;
		String traceName = null;
		
		while ((traceNode != null) && (res == null)) {
			traceName = traceNode.getNodeName();
			if (traceName.equals("#text")) {
				traceNode = traceNode.getNextSibling();
			}
			else {
				res = traceNode;
			}
		}
		
		return res;
	}

	/**
	 * Only types are registered here; elements are not added to this map.
	 */
	public void updateRhpToTransElementMap() {
		if (itsXSDSimpleTypes != null) {
			Collection<XSDSimpleType> vals = itsXSDSimpleTypes.values();
			Iterator<XSDSimpleType> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDSimpleType xsdSimpleType = iter.next();
				updateRhpToTransElementMap(xsdSimpleType);
			}
		}

		if (itsXSDComplexTypes != null) {
			Collection<XSDComplexType> vals = itsXSDComplexTypes.values();
			Iterator<XSDComplexType> iter = vals.iterator();
			while (iter.hasNext()) {
				XSDComplexType xsdComplexType = iter.next();
				updateRhpToTransElementMap(xsdComplexType);
			}
		}
	}

	private void updateRhpToTransElementMap(XSDBasicType xsdType) {
		IRPModelElement rhpTypeEl = xsdType.getRhpElement();
		if (rhpTypeEl != null) {
			String guid = rhpTypeEl.getGUID();
			// Keyed by GUID; types without a Rhapsody element are skipped.
			rhpToTransElementMap.put(guid, xsdType);
		}
	}

	/**
	 * @return Returns the nAMESPACE_SEPARATOR.
	 */
	public static String getNAMESPACE_SEPARATOR() {
		return NAMESPACE_SEPARATOR;
	}

	/**
	 * @param nAMESPACE_SEPARATOR
	 *            The nAMESPACE_SEPARATOR to set.
	 */
	public static void setNAMESPACE_SEPARATOR(String nAMESPACE_SEPARATOR) {
		NAMESPACE_SEPARATOR = nAMESPACE_SEPARATOR;
	}

	/**
	 * @return Returns the nEW_XSD_TYPES_PACKAGE_NAME.
	 */
	public String getNEW_XSD_TYPES_PACKAGE_NAME() {
		return NEW_XSD_TYPES_PACKAGE_NAME;
	}

	/**
	 * @param nEW_XSD_TYPES_PACKAGE_NAME
	 *            The nEW_XSD_TYPES_PACKAGE_NAME to set.
	 */
	public void setNEW_XSD_TYPES_PACKAGE_NAME(String nEW_XSD_TYPES_PACKAGE_NAME) {
		NEW_XSD_TYPES_PACKAGE_NAME = nEW_XSD_TYPES_PACKAGE_NAME;
	}

	/**
	 * @return Returns the sCHEMA_ANNOTATION.
	 */
	public static String getSCHEMA_ANNOTATION() {
		return SCHEMA_ANNOTATION;
	}

	/**
	 * @param sCHEMA_ANNOTATION
	 *            The sCHEMA_ANNOTATION to set.
	 */
	public static void setSCHEMA_ANNOTATION(String sCHEMA_ANNOTATION) {
		SCHEMA_ANNOTATION = sCHEMA_ANNOTATION;
	}

	/**
	 * @return Returns the sCHEMA_XSD_TAG_TYPE.
	 */
	public String getSCHEMA_XSD_TAG_TYPE() {
		return SCHEMA_XSD_TAG_TYPE;
	}

	/**
	 * @param sCHEMA_XSD_TAG_TYPE
	 *            The sCHEMA_XSD_TAG_TYPE to set.
	 */
	public void setSCHEMA_XSD_TAG_TYPE(String sCHEMA_XSD_TAG_TYPE) {
		SCHEMA_XSD_TAG_TYPE = sCHEMA_XSD_TAG_TYPE;
	}

	/**
	 * @return Returns the tNS_PREFIX.
	 */
	public String getTNS_PREFIX() {
		return TNS_PREFIX;
	}

	/**
	 * @param tNS_PREFIX
	 *            The tNS_PREFIX to set.
	 */
	public void setTNS_PREFIX(String tNS_PREFIX) {
		TNS_PREFIX = tNS_PREFIX;
	}

	/**
	 * @return Returns the w3C_WEB_SITE.
	 */
	public static String getW3C_WEB_SITE() {
		return W3C_WEB_SITE;
	}

	/**
	 * @param w3C_WEB_SITE
	 *            The w3C_WEB_SITE to set.
	 */
	public static void setW3C_WEB_SITE(String w3C_WEB_SITE) {
		W3C_WEB_SITE = w3C_WEB_SITE;
	}

	/**
	 * @return Returns the xMLNS_PREFIX.
	 */
	public static String getXMLNS_PREFIX() {
		return XMLNS_PREFIX;
	}

	/**
	 * @param xMLNS_PREFIX
	 *            The xMLNS_PREFIX to set.
	 */
	public static void setXMLNS_PREFIX(String xMLNS_PREFIX) {
		XMLNS_PREFIX = xMLNS_PREFIX;
	}

	/**
	 * @return Returns the xMLSCHEMA_SUFFIX.
	 */
	public static String getXMLSCHEMA_SUFFIX() {
		return XMLSCHEMA_SUFFIX;
	}

	/**
	 * @param xMLSCHEMA_SUFFIX
	 *            The xMLSCHEMA_SUFFIX to set.
	 */
	public static void setXMLSCHEMA_SUFFIX(String xMLSCHEMA_SUFFIX) {
		XMLSCHEMA_SUFFIX = xMLSCHEMA_SUFFIX;
	}

	/**
	 * @return Returns the xSD_TYPES_PACKAGE_NAME.
	 */
	public static String getXSD_TYPES_PACKAGE_NAME() {
		return XSD_TYPES_PACKAGE_NAME;
	}

	/**
	 * @param xSD_TYPES_PACKAGE_NAME
	 *            The xSD_TYPES_PACKAGE_NAME to set.
	 */
	public static void setXSD_TYPES_PACKAGE_NAME(String xSD_TYPES_PACKAGE_NAME) {
		XSD_TYPES_PACKAGE_NAME = xSD_TYPES_PACKAGE_NAME;
	}

	/**
	 * @return Returns the xsdNamespace.
	 */
	public String getXsdNamespace() {
		return xsdNamespace;
	}

	/**
	 * @return Returns the xsdPrefix.
	 */
	public String getXsdPrefix() {
		return xsdPrefix;
	}

	/**
	 * @param p_xsdPrefix
	 *            The xsdPrefix to set.
	 */
	public void setXsdPrefix(String p_xsdPrefix) {
		xsdPrefix = p_xsdPrefix;
	}

	/**
	 * @return Returns the xsdURI.
	 */
	public String getXsdURI() {
		return xsdURI;
	}

	/**
	 * @param p_xsdURI
	 *            The xsdURI to set.
	 */
	public void setXsdURI(String p_xsdURI) {
		xsdURI = p_xsdURI;
	}

	/**
	 * Gets an iterator over the keys of the 'XSDComplexType' map
	 * @return the key iterator
	 */
	public Iterator getItsXSDComplexTypes() {
		// The iterator runs over the live key set, so its remove() deletes from the map.
		return itsXSDComplexTypes.keySet().iterator();
	}

	/**
	 * Clears the 'XSDComplexType' map
	 */
	public void clearItsXSDComplexTypes() {
		itsXSDComplexTypes.clear();
	}

	/**
	 * Remove one 'XSDComplexType' from the the map
	 * @param p_XSDComplexType
	 */
	public void removeItsXSDComplexTypes(XSDComplexType p_XSDComplexType) {
		Iterator iter = itsXSDComplexTypes.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			// Matches by equals and removes only the first key found, so the same object stored
			// under another key stays. A null value in the map makes this throw
			// NullPointerException.
			if (itsXSDComplexTypes.get(key).equals(p_XSDComplexType)) {
				iter.remove();
				break;
			}
		}
	}

	/**
	 * Gets an item from the 'XSDComplexType' map
	 * @param key
	 * @return the item
	 */
	public XSDComplexType getItsXSDComplexTypes(String key) {
		return itsXSDComplexTypes.get(key);
	}

	/**
	 * Adds an item to the 'XSDComplexType' map
	 * @param p_XSDComplexType
	 */
	public void addItsXSDComplexTypes(String key, XSDComplexType p_XSDComplexType) {
		itsXSDComplexTypes.put(key, p_XSDComplexType);
	}

	/**
	 * Remove one 'XSDComplexType' item from the map
	 * @param key
	 */
	public void removeItsXSDComplexTypes(String key) {
		itsXSDComplexTypes.remove(key);
	}

	/**
	 * Gets an iterator over the keys of the 'XSDElement' map
	 * @return the key iterator
	 */
	public Iterator getItsXSDElements() {
		return itsXSDElements.keySet().iterator();
	}

	/**
	 * Clears the 'XSDElement' map
	 */
	public void clearItsXSDElements() {
		itsXSDElements.clear();
	}

	/**
	 * Remove one 'XSDElement' from the the map
	 * @param p_XSDElement
	 */
	public void removeItsXSDElements(XSDElement p_XSDElement) {
		Iterator iter = itsXSDElements.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			if (itsXSDElements.get(key).equals(p_XSDElement)) {
				iter.remove();
				break;
			}
		}
	}

	/**
	 * Gets an item from the 'XSDElement' map
	 * @param key
	 * @return the item
	 */
	public XSDElement getItsXSDElements(String key) {
		return itsXSDElements.get(key);
	}

	/**
	 * Adds an item to the 'XSDElement' map
	 * @param p_XSDElement
	 */
	public void addItsXSDElements(String key, XSDElement p_XSDElement) {
		itsXSDElements.put(key, p_XSDElement);
	}

	/**
	 * Remove one 'XSDElement' item from the map
	 * @param key
	 */
	public void removeItsXSDElements(String key) {
		itsXSDElements.remove(key);
	}

	/**
	 * Gets an iterator over the keys of the 'XSDSimpleType' map
	 * @return the key iterator
	 */
	public Iterator getItsXSDSimpleTypes() {
		return itsXSDSimpleTypes.keySet().iterator();
	}

	/**
	 * Clears the 'XSDSimpleType' map
	 */
	public void clearItsXSDSimpleTypes() {
		itsXSDSimpleTypes.clear();
	}

	/**
	 * Remove one 'XSDSimpleType' from the the map
	 * @param p_XSDSimpleType
	 */
	public void removeItsXSDSimpleTypes(XSDSimpleType p_XSDSimpleType) {
		Iterator iter = itsXSDSimpleTypes.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			if (itsXSDSimpleTypes.get(key).equals(p_XSDSimpleType)) {
				iter.remove();
				break;
			}
		}
	}

	/**
	 * Gets an item from the 'XSDSimpleType' map
	 * @param key
	 * @return the item
	 */
	public XSDSimpleType getItsXSDSimpleTypes(String key) {
		return itsXSDSimpleTypes.get(key);
	}

	/**
	 * Adds an item to the 'XSDSimpleType' map
	 * @param p_XSDSimpleType
	 */
	public void addItsXSDSimpleTypes(String key, XSDSimpleType p_XSDSimpleType) {
		itsXSDSimpleTypes.put(key, p_XSDSimpleType);
	}

	/**
	 * Remove one 'XSDSimpleType' item from the map
	 * @param key
	 */
	public void removeItsXSDSimpleTypes(String key) {
		itsXSDSimpleTypes.remove(key);
	}

}
