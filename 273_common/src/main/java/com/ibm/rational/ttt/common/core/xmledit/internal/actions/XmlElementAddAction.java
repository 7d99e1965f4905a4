/*
 * Creates a new element from a schema element declaration, optionally forced to a concrete type,
 * which then needs an xsi prefix. doCreateElement gathers the namespace map from the parent's
 * scope, or from a temporary "Envelope" root when there is no parent. It adds the element's and
 * type's schemas with fresh prefixes when their namespaces are not mapped yet. It then configures
 * the shared singleton XmlElementCreatorFactory.INSTANCE (type tool, style and encoding, namespace
 * scope) before building the element. Afterwards it declares the prefixes the new element needs.
 * It tidies namespaces by briefly attaching the element to its parent, or by moving them from the
 * temporary root, and returns the element detached.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.MultiSchemaTypeTool;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.XmlElementCreatorFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;

public class XmlElementAddAction extends AbstractXmlElementAddAction {

	//--------------------------------------------------------------------------
	// Fields

	protected final XSDElementDeclaration elementDeclaration;
	/**
	 * May be null, meaning the declaration's own type is used and no xsi prefix is computed.
	 */
	protected final XSDTypeDefinition concreteType;

	/**
	 * Reset on each creation and set only by computeXsiPrefix, which runs only when a concrete
	 * type is given.
	 */
	protected String xsiPrefix;

	//--------------------------------------------------------------------------
	// Constructors

	public XmlElementAddAction(
			IXmlMessage message,
			XmlElement xmlElement,
			XSDElementDeclaration elementDeclaration,
			XSDTypeDefinition concreteType,
			int position,
			int span) {
		super(message, xmlElement, position, span);
		this.elementDeclaration = elementDeclaration;
		this.concreteType = concreteType;
	}

	//--------------------------------------------------------------------------
	// From AbstractXmlElementAddAction
	//--------------------------------------------------------------------------

	@Override
	protected XmlElement doCreateElement() {

		String elemNamespace = elementDeclaration.getTargetNamespace();
		String typeNamespace = (concreteType != null) ? concreteType.getTargetNamespace() : null;
		XSDSchema elemSchema = elementDeclaration.getSchema();
		XSDSchema typeSchema = (concreteType != null) ? concreteType.getSchema() : null;
		XSDSchema[] existingSchemas = getKnownSchemas();

		boolean hasStartedFronNullElement = false;
		XmlElement fakeRootElementIfStartedFromNull = null;

		Set<String> usedNamespacePrefixes;
		Map<String,String> namespaces;

		// No parent: a throwaway "Envelope" element stands in as root so the known schemas'
		// namespaces can be collected without touching a real tree.
		if( getXmlElement() == null) {
			hasStartedFronNullElement = true;
			usedNamespacePrefixes = new HashSet<String>();
			fakeRootElementIfStartedFromNull = XmlCreationUtil.createXmlElement("Envelope");
			NameSpaceCollectorUtil.addVariousNameSpaces(fakeRootElementIfStartedFromNull, existingSchemas, -1);
			namespaces = getMapNameSpaceURIToNames(fakeRootElementIfStartedFromNull);
			usedNamespacePrefixes = NameSpaceCollectorUtil.getUsedNamespacePrefixes(fakeRootElementIfStartedFromNull);
		} else {
			XSDSchema[] all = existingSchemas;
			// With a parent, the schemas' namespaces are added to the parent itself, at the index
			// getIndexForNewPrefix gives, so the parent is modified here.
			NameSpaceCollectorUtil.addVariousNameSpaces(getXmlElement(), all, NameSpaceCollectorUtil.getIndexForNewPrefix(getXmlElement()));
			namespaces = getMapNameSpaceURIToNames(getXmlElement());
			usedNamespacePrefixes = NameSpaceCollectorUtil.getUsedNamespacePrefixes(getXmlElement());
		}
		int style = getStyle();
		int encoding = getEncoding();
		
		XSDSchema[] all = existingSchemas;

		// An unmapped element namespace extends the schema list by one and gets a fresh prefix;
		// for example 2 known schemas become 3.
		if(elemNamespace != null && !namespaces.keySet().contains(elemNamespace)) {
			all = new XSDSchema[existingSchemas.length + 1];
			System.arraycopy(existingSchemas, 0, all, 0, existingSchemas.length);
			all[all.length - 1] = elemSchema;
			String prefix = makeUniqueNamespacePrefix(namespaces);
			namespaces.put(elemNamespace, prefix);
			usedNamespacePrefixes.add(prefix);
			existingSchemas = all;
		}
		// Builds on existingSchemas as already extended above, so when both namespaces are new the
		// list grows by 2.
		if(typeNamespace != null && !namespaces.keySet().contains(typeNamespace)) {
			all = new XSDSchema[existingSchemas.length + 1];
			System.arraycopy(existingSchemas, 0, all, 0, existingSchemas.length);
			all[all.length - 1] = typeSchema;
			String prefix = makeUniqueNamespacePrefix(namespaces);
			namespaces.put(typeNamespace, prefix);
			usedNamespacePrefixes.add(prefix);
			existingSchemas = all;
		}

		// all is the extended list, or the original array when neither namespace was new.
		MultiSchemaTypeTool tool = new MultiSchemaTypeTool(all, getTargetNamespace());
		// The factory is a shared singleton, so all three settings must be made before
		// createXmlElement and they persist after this call.
		XmlElementCreatorFactory.INSTANCE.setTypeTool(tool);
		XmlElementCreatorFactory.INSTANCE.setConfiguration(style, encoding);
		XmlElementCreatorFactory.INSTANCE.setNameSpacesScope(namespaces);

		// Cleared so a prefix left from an earlier creation is not declared on this element.
		xsiPrefix = null;
		XmlElement createdElement = doCreateXmlElement(namespaces, usedNamespacePrefixes, style, encoding, tool);

		// The created element's namespace field is used as the prefix to declare for the element's
		// own namespace.
		addNamespace(createdElement, getXmlElement(), createdElement.getNameSpace(), elemNamespace);
		if(typeNamespace != null) {
			addNamespace(createdElement, getXmlElement(), namespaces.get(typeNamespace), typeNamespace);
		}
		if(xsiPrefix != null) {
			// Whichever xsi prefix was chosen is declared against the 2001 instance namespace.
			addNamespace(createdElement, getXmlElement(), xsiPrefix, "http://www.w3.org/2001/XMLSchema-instance");
		}

		ArrayList<String> temp = new ArrayList<String>();
		temp.addAll(usedNamespacePrefixes);

		// The element is attached only long enough for the cleanup calls to see it in the parent's
		// context, then detached again.
		if( getXmlElement() != null) {
			getXmlElement().getChilds().add(createdElement);
			NameSpaceCollectorUtil.removeUnusedNameSpacesForThisContext(getXmlElement());
			NameSpaceCollectorUtil.normalizeNameSpacesForThis(getXmlElement());
			NameSpaceCollectorUtil.removeUnusedNameSpacesForThisContext(createdElement);
			getXmlElement().getChilds().remove(createdElement);
		} else if(hasStartedFronNullElement && fakeRootElementIfStartedFromNull != null) {
			// it was a stand alone root, and a fake one was created, re-use namespaces from fake one
			NameSpaceCollectorUtil.moveRootNameSpaceToRootTarget(fakeRootElementIfStartedFromNull, createdElement);
			NameSpaceCollectorUtil.removeUnusedNameSpacesForThisContext(createdElement);
			NameSpaceCollectorUtil.normalizeNameSpacesForThis(createdElement);
			NameSpaceCollectorUtil.removeUnusedNameSpacesForThisContext(createdElement);
		}

		return createdElement;
	}

	protected XmlElement doCreateXmlElement(
			Map<String,String> namespaces,
			Set<String> usedNamespacePrefixes,
			int style,
			int encoding,
			MultiSchemaTypeTool tool) {
		// An xsi prefix is needed only when a concrete type has to be written out.
		if(concreteType != null) {
			computeXsiPrefix(namespaces, usedNamespacePrefixes);
		}
		XmlElement createdElement = XmlElementCreatorFactory.INSTANCE.createXmlElement(elementDeclaration, concreteType);
		return createdElement;
	}

	/**
	 * True only for style 1; encoding does not affect the result.
	 */
	protected boolean adjustNamespaceNeeded(int style, int encoding) {
		if(style == 1)
			return true;
		return false;
	}

	private void addNamespace(XmlElement xmlElement, XmlElement parentElement, String prefix, String uri) {
		// A null URI, or a null or empty prefix, leaves nothing to declare.
		if(uri == null || prefix == null || "".equals(prefix)) {
			return;
		}
		// Declares only when neither the element nor, if present, its parent already resolves the
		// prefix, avoiding a redeclaration.
		if(xmlElement.getPrefixResolvedToURI(prefix) == null && (parentElement == null || parentElement.getPrefixResolvedToURI(prefix) == null)) {
			DataModelXmlUtil.appendXmlNameSpace(
					xmlElement,
					StringUtil.formNamespaceDeclarationForPrefix(prefix),
					uri);
		}
	}

	protected final void computeXsiPrefix(Map<String,String> namespaces, Set<String> usedNamespacePrefixes) {
		// The three instance-namespace URIs are tried in order and the first one already mapped
		// supplies the prefix.
		String[] uris = {
				"http://www.w3.org/2001/XMLSchema-instance",
				"http://www.w3.org/2000/10/XMLSchema-instance",
				"http://www.w3.org/1999/XMLSchema-instance"
		};
		for(int i=0; i<uris.length; i++) {
			String prefix = namespaces.get(uris[i]);
			if(prefix != null) {
				xsiPrefix = prefix;
				return;
			}
		}
		// When none is mapped, a fresh unique prefix is bound to the 2001 URI in the shared map.
		xsiPrefix = makeUniqueNamespacePrefix(namespaces);
		namespaces.put("http://www.w3.org/2001/XMLSchema-instance", xsiPrefix);
	}

	@Override
	protected String getCreatedElementsLabel() {
		// With a concrete type the label combines element name and type name through the message
		// template.
		if(concreteType == null) {
			return elementDeclaration.getName();
		} else {
			return NLS.bind(WSXMLEMSG.INSERTABLE_MODEL_GROUP_NAME, new String[]{elementDeclaration.getName(), concreteType.getName()});
		}
	}
}
