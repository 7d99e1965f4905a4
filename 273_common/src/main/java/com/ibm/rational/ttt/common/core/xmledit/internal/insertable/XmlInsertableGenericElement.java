package com.ibm.rational.ttt.common.core.xmledit.internal.insertable;

import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.SchemasCatalogUtils;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGenericElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Group built from an element declaration where all the possibilities are listed:
 * * the non abstract element declaration is one possibility,
 * * all the types derived from the element declarations are listed (when the option is set)
 * * all the element substituters are listed
 */
public class XmlInsertableGenericElement 
		extends AbstractConcreteInsertableGroup 
		implements IXmlContextualizedGroup, IXmlInsertableGenericElement {
	protected final XSDElementDeclaration elementDeclaration;
	protected final TreeAdvisorOptions options;
	private ISchemasCatalog schemasCatalog;
	private ArrayList<IXmlInsertable> subItems;

	/**
	 * elementDeclaration must be non-null or this throws. Sub items are not built here but on
	 * first use.
	 */
	public XmlInsertableGenericElement(XSDElementDeclaration elementDeclaration, int bookmarkPosition, int textSpan, TreeAdvisorOptions options) {
		super(bookmarkPosition, textSpan);
		if (elementDeclaration == null)
			throw new IllegalArgumentException("elementDeclaration is null"); //$NON-NLS-1$
		this.elementDeclaration = elementDeclaration;
		this.options = options;
	}

	public String getName() {
		return elementDeclaration.getName();
	}

	public XSDElementDeclaration getElementDeclaration() {
		return elementDeclaration;
	}

	/**
	 * Only the catalog is kept and localScope is ignored. Call this before the first sub item
	 * query, because the list is computed once and catalog-dependent entries are skipped while the
	 * catalog is null.
	 */
	public void setContext(ISchemasCatalog catalog, XSDTypeDefinition localScope) {
		this.schemasCatalog = catalog;
	}

	public List<IXmlInsertable> getSubItems() {
		computeSubItems();
		return Collections.unmodifiableList(subItems);
	}

	/**
	 * Cached after the first call. Later context or option changes do not rebuild the list.
	 */
	private void computeSubItems() {
		if (subItems != null)
			return;
		subItems = new ArrayList<IXmlInsertable>();

		// When the element declaration is not abstract, the element declaration itself is a possibility
		if (!elementDeclaration.isAbstract()) {
			// A null type builds the entry for the declaration with its own declared type.
			IXmlInsertableTypedElement item = createSubItem((XSDTypeDefinition) null);
			if (item != null)
				subItems.add(item);
		}

		// If no schema catalog is available, the substituting elements, and derived classes cannot be retrieved
		if (schemasCatalog == null)
			return;

		// Add element substituting the element declaration
		Collection<XSDElementDeclaration> substituterElements = SchemasCatalogUtils.getSubstituterElements(elementDeclaration, schemasCatalog);
		// Substituters are wrapped as generic elements, so their own possibilities are listed when
		// they are expanded.
		for (XSDElementDeclaration decl: substituterElements) {
			IXmlInsertableGenericElement item = createSubItem(decl);
			if (item == null)
				continue;
			subItems.add(item);
		}
		
		// Derived types are listed only when this option is true. It defaults to false.
		if (!options.getOption("xsd.advisor.derived_types", false)) //$NON-NLS-1$
			return;
		
		// Add derived types
		XSDTypeDefinition type = elementDeclaration.getTypeDefinition();
		// Without a type definition there is nothing to derive from.
		if (type == null)
			return;
		Collection<XSDTypeDefinition> derivedTypes = SchemasCatalogUtils.getDerivedTypes(type, schemasCatalog);
		
		for (XSDTypeDefinition derivedType: derivedTypes) {
			IXmlInsertableTypedElement item = createSubItem(derivedType);
			if (item != null)
				subItems.add(item);
		}
	}

	protected IXmlInsertableTypedElement createSubItem(XSDTypeDefinition type) {
		return new XmlInsertableElement(elementDeclaration, type, getPosition(), getSpan(), options);
	}

	protected IXmlInsertableGenericElement createSubItem(XSDElementDeclaration decl) {
		return new XmlInsertableGenericElement(decl, getPosition(), getSpan(), options);
	}

	public boolean isEmpty() {
		computeSubItems();
		return subItems.isEmpty();
	}

	public boolean isSynthetic() {
		// Synthetic: there is at most one possibility.
		computeSubItems();
		// Zero or one entry counts as synthetic.
		return subItems.size() <= 1;
	}

	/**
	 * Returns the declared-type entry. Gives null when the declaration is abstract, since no such
	 * entry is then created.
	 */
	public IXmlInsertableTypedElement getRegularInsertableElement() {
		computeSubItems();
		for (IXmlInsertable elem: subItems) {
			if (!(elem instanceof IXmlInsertableTypedElement))
				continue;
			IXmlInsertableTypedElement typedElem = (IXmlInsertableTypedElement) elem;
			if (typedElem.getType() == null)
				return typedElem;
		}
		return null;
	}
}
