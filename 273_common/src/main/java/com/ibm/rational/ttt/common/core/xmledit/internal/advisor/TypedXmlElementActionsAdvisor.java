/*
 * Decides which edits are allowed on an XML element whose schema type is known. Most structural
 * questions go to a type advisor that is built lazily from the element's actual type: a
 * SOAP-encoded array advisor for SOAP encoding arrays, otherwise an XSD type advisor. Answers that
 * depend on a child (insertable, replacement and removable groups, and the move up and move down
 * actions) are memoized per child in a ResultsCache map. Addable children and attributes are
 * memoized in fields. The nil state is read once at construction, and while it is set no children
 * can be added, inserted or replaced. Namespace edits are limited to the root element.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.GenerationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.ITreeElementAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDAttributeUseBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.extensions.WSHeaderExtensionContributorTable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimplePropertyGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.NamespaceAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.XSDTypedElementDeclaration;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.SchemaResolverFactory;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.IXmlContextualizedGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableAttributeGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableAttributeUse;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableAttributeWildcard;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableNilElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.type.IXmlTypeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.type.SoapArrayTypeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.type.XSDTypeAdvisor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

/**
 * Advisor responsible of limiting capabilities on typed xml elements.
 */
public class TypedXmlElementActionsAdvisor extends BasicActionsAdvisor implements ITreeElementAdvisor
{
	// --------------------------------------------------------------------------------
	// Nested class
	// --------------------------------------------------------------------------------
	
	
	/**
	 * Maintains computation and applicative results. Used to avoid multiples computations.
	 */
	private static class ResultsCache
	{
		/**
		 * Set by getInsertableChildren only when the child is found in the element's children; it
		 * stays null otherwise, so the lookup is retried on the next call.
		 */
		IXmlInsertableElementGroup insertableChildren;
		
		/**
		 * Filled on the first getReplacementChildren call that finds the child.
		 */
		IXmlInsertableElementGroup replacerChildren;
		/**
		 * Unlike the other two groups, an EMPTY result for a child that is not found is also
		 * stored here.
		 */
		IXmlInsertableElementGroup removableChildren;
		
		IXmlAction removeAction;
		
		/**
		 * A move result can legitimately be null, so the companion flags, not a null check, record
		 * whether it was computed.
		 */
		IXmlAction moveDownAction;
		IXmlAction moveUpAction;
		
		boolean removeActionComputed;
		boolean moveDownActionComputed;
		boolean moveUpActionComputed;
	}
	
	// --------------------------------------------------------------------------------
	// Attributes
	// --------------------------------------------------------------------------------
	
	
	/*
	 * Created lazily.
	 */
	private IXmlTypeAdvisor elemAdvisor;
	
	/**
	 * Supplies both the element declaration and the actual type, and these can differ (see
	 * getReplacementElements).
	 */
	private final XSDTypedElementDeclaration typedElementDeclaration;
	/**
	 * Captured once from the element's xsi:nil state; later changes to the element are not seen,
	 * and the cached groups were computed under this value.
	 */
	private boolean isNil;
	
	
	// --------------------------------------------------------------------------------
	// Cache attributes
	// --------------------------------------------------------------------------------
	
	
	private IXmlInsertableElementGroup addableChildren;
	
	/**
	 * Cached result of getAddableAttributes(-1); the position-specific variants are recomputed on
	 * every call.
	 */
	private IXmlInsertableSimplePropertyGroup addableAttributes;
	
	
	/**
	 * Map FROM TreeElement children of parent represented by parentElement TO ResultsCache
	 */
	private Map<TreeElement, ResultsCache> childToResultsMap = new HashMap<TreeElement, ResultsCache>(2);
	
	/**
	 * Get the map that contains computation results (whether applicable ... or not)
	 * 
	 * @return a valid set of results.
	 */
	private ResultsCache getChildResults(TreeElement child) {
		
		// Keys are the child elements themselves, so lookups follow TreeElement equality. Nothing
		// in this class removes entries, so they last as long as the advisor.
		ResultsCache cache = childToResultsMap.get(child);
		if(cache == null) {
			cache = new ResultsCache();
			// A new entry has every group null and every flag false, which marks each result as
			// not yet computed.
			childToResultsMap.put(child, cache);
		}
		
		return cache;
	}
	
	// ------------------------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------------------------

	
	public TypedXmlElementActionsAdvisor(XSDTypedElementDeclaration typedElementDeclaration, 
			IXmlMessage message, XmlElement xmlElement, TreeAdvisorOptions options)
	{
		super(message, xmlElement, options);
		this.typedElementDeclaration = typedElementDeclaration;
		this.isNil = XSDUtils.isXsiNil(xmlElement);
	}
	
	
	// ------------------------------------------------------------------------------------------
	// Helper methods
	// ------------------------------------------------------------------------------------------


	/**
	 * Cast of {@link #treeElement} to XmlElement
	 * @return the xml element associated with this advisor.
	 */
	protected XmlElement getXmlElem() {
		return (XmlElement) treeElement;
	}
	
	private IXmlTypeAdvisor getElementAdvisor()
	{
		// Built on first use and kept, so the choice of type advisor is made once per advisor.
		if (elemAdvisor == null){
			
			XSDTypeDefinition type = typedElementDeclaration.getActualType();
			// Array types also receive the element itself and a schema resolver built from the
			// message and the optional "ws.header.ext" header extension table; other types get
			// only the type and the options.
			if (GenerationUtil.isSoapEncArray(type)) {
				
				elemAdvisor = new SoapArrayTypeAdvisor(
						type, getXmlElem(), 
						SchemaResolverFactory.getSchemaResolver(message, options.getOption("ws.header.ext", WSHeaderExtensionContributorTable.class)),
						options);
				
			} else {
				
				elemAdvisor = new XSDTypeAdvisor(
						type,
						options);
				
			}
			
		}
		return elemAdvisor;
	}
	

	private IXSDElementDeclarationBinding getElemDeclBinding() {
		return XmlBindingsUtil.getXSDBinding(getXmlElem());
	}
	
	// ------------------------------------------------------------------------------------------
	// XML elements actions
	// ------------------------------------------------------------------------------------------		
		
	//
	// Cached version
	//
	
	
	@Override
	public IXmlInsertableElementGroup getAddableChildren()
	{
		// Computed once. Because the nil flag is fixed at construction, caching EMPTY for a nil
		// element stays consistent.
		if (addableChildren == null) {
			if (isNil) {
				addableChildren = IXmlInsertableElementGroup.EMPTY;
			} else {
				IXmlTypeAdvisor advisor = getElementAdvisor();
				addableChildren = advisor.getAppendableChildren(getXmlElem());
				// Contextualized groups are given the message's schema catalog and this element's
				// actual type; the same step follows the insert and replace lookups below.
				if (addableChildren instanceof IXmlContextualizedGroup)
					((IXmlContextualizedGroup)addableChildren).setContext(message.getSchemasCatalog(), typedElementDeclaration.getActualType());
			}
		}
		return addableChildren;
	}
	

	@Override
	public IXmlInsertableElementGroup getInsertableChildren(TreeElement beforeChild)
	{
		// The nil check runs before the cache lookup, so no cache entry is created for a nil
		// element.
		if(isNil) {
			return IXmlInsertableElementGroup.EMPTY;
		}
		
		ResultsCache cache = getChildResults(beforeChild);
		
		if(cache.insertableChildren == null) {
			
			// The child's index is the position passed to the type advisor. For example, a
			// beforeChild at index 2 requests the elements insertable at position 2.
			int pos = getXmlElem().getChilds().indexOf(beforeChild);
			if (pos == -1) {
				// A child that is not found returns EMPTY without caching it, so the index lookup
				// runs again on the next call.
				return IXmlInsertableElementGroup.EMPTY;
			} else {
			
				final IXmlInsertableElementGroup ret = getElementAdvisor().getInsertableElements(getXmlElem(), pos);
				if (ret instanceof IXmlContextualizedGroup) {
					((IXmlContextualizedGroup)ret).setContext(message.getSchemasCatalog(), typedElementDeclaration.getActualType());
				}
				
				cache.insertableChildren = ret;
				
			}
		}
		
		return cache.insertableChildren;
	}
	

	@Override
	public IXmlInsertableElementGroup getReplacementChildren(TreeElement child)
	{
		if(isNil) {
			return IXmlInsertableElementGroup.EMPTY;
		}
		
		ResultsCache cache = getChildResults(child);
		
		if(cache.replacerChildren == null) {
			
			// The replaced child's index is passed to the type advisor to get the elements that
			// could take its place.
			int pos = getXmlElem().getChilds().indexOf(child);
			if (pos == -1) {
				
				return IXmlInsertableElementGroup.EMPTY;
				
			} else {
				IXmlInsertableElementGroup ret = getElementAdvisor().getReplacerElements(getXmlElem(), pos);
				if (ret instanceof IXmlContextualizedGroup) {
					((IXmlContextualizedGroup)ret).setContext(message.getSchemasCatalog(), typedElementDeclaration.getActualType());
				}
				cache.replacerChildren = ret;
			}
		} 
				
		return cache.replacerChildren;
	}

	@Override
	public IXmlAction getMoveDownAction(TreeElement child) {
		ResultsCache cache = getChildResults(child);
		// The flag prevents recomputation even when the cached action is null.
		if(!cache.moveDownActionComputed) {
			// The last argument is the direction: 1 here, and -1 in getMoveUpAction.
			cache.moveDownAction = getElementAdvisor().getMoveAction(message, child, 1);
			cache.moveDownActionComputed = true;
		}
		return cache.moveDownAction;
	}
	
	@Override
	public IXmlAction getMoveUpAction(TreeElement child) {
		ResultsCache cache = getChildResults(child);
		if(!cache.moveUpActionComputed) {
			cache.moveUpAction = getElementAdvisor().getMoveAction(message, child, -1);
			cache.moveUpActionComputed = true;
		}
		return cache.moveUpAction;
	}

	@Override
	public IXmlInsertableElementGroup getRemovableElements(TreeElement child)
	{
		final ResultsCache cache = getChildResults(child);
		
		if(cache.removableChildren == null) {
			
			int pos = getXmlElem().getChilds().indexOf(child);
			// EMPTY is cached here, and the nil flag is not checked, so a nil element still asks
			// the type advisor which children are removable.
			if (pos == -1) {
				
				cache.removableChildren = IXmlInsertableElementGroup.EMPTY;
			} else {
				
				cache.removableChildren = getElementAdvisor().getRemovableElements(getXmlElem(), pos);
			}
			
		}
		
		return cache.removableChildren;
	}
		
	// ------------------------------------------------------------------------------------------
	// Xml Attribute actions
	// ------------------------------------------------------------------------------------------		

	
	
	private IXmlInsertableSimplePropertyGroup getAddableAttributes(final int index) {
		
		// Attributes are offered only when the element has both an element declaration binding and
		// a type binding; otherwise the result is EMPTY.
		IXSDElementDeclarationBinding elemBinding = getElemDeclBinding();
		if (elemBinding != null) {
			
			IXSDTypeDefinitionBinding typeBinding = elemBinding.getTypeDefinitionBinding();
			if (typeBinding != null) {
				
				final XmlInsertableAttributeGroup ret = new  XmlInsertableAttributeGroup();
				
				for (IXmlAttributeBinding attrBinding: typeBinding.getAttributeBindings()) {
					
					// Only attribute-use bindings whose getAttribute() is null become items, each
					// placed at the given index.
					if (attrBinding.getAttribute() == null && 
							attrBinding instanceof IXSDAttributeUseBinding) {
						
						final IXSDAttributeUseBinding useBinding = (IXSDAttributeUseBinding) attrBinding;
						
						ret.addItem(new XmlInsertableAttributeUse(useBinding.getAttributeUse(), index, 0));
					}
				}
				
				final XSDTypeDefinition type = typeBinding.getTypeDefinition();
				// A complex type with an attribute wildcard adds one wildcard item, which also
				// receives the element and the options.
				if (type != null && type instanceof XSDComplexTypeDefinition) {
					final XSDComplexTypeDefinition ctype = (XSDComplexTypeDefinition)type;
					final XSDWildcard wildcard = ctype.getAttributeWildcard();
					if (ctype.getAttributeWildcard()!= null) {
						ret.addItem(new XmlInsertableAttributeWildcard(wildcard, getXmlElem(), index, 0, options));
					}
				}
				
				// The context type is the bound type definition, and it can be null when the type
				// binding has none.
				ret.setContext(message.getSchemasCatalog(), type);
				
				return ret;
			}
		}
		
		return IXmlInsertableSimplePropertyGroup.EMPTY;
	}
	
	
	@Override
	public IXmlInsertableSimplePropertyGroup getAddableAttributes()
	{
		if (addableAttributes == null) {
			// -1 stands for no particular position, unlike getInsertableAttributes, which passes
			// the index of the attribute to insert before.
			addableAttributes = getAddableAttributes(-1);
		}
		
		return addableAttributes;
	}

	@Override
	public IXmlInsertableSimplePropertyGroup getInsertableAttributes(
			SimpleProperty beforeAttr)
	{
		// Not cached: each call builds a fresh group for beforeAttr's index, and an attribute that
		// is not on the element gives EMPTY.
		int pos = getXmlElem().getXmlElementAttribute().indexOf(beforeAttr);
		if (pos == -1){
			return IXmlInsertableSimplePropertyGroup.EMPTY;
		} else {
			return getAddableAttributes(pos);
		}
	}

	@Override
	public IXmlAction getRemoveAttributeAction(SimpleProperty attr)
	{
		// xsi:nil and xsi:type attributes are never removable through this method, whatever the
		// schema says.
		if (XSDUtils.isXsiNil(attr)) {
			return null;
		}
		
		if (XSDUtils.isXsiType(attr)){
			return null;
		}
		
		// For any other attribute, the type advisor decides by attribute name, and the base class
		// builds the remove action.
		if (getElementAdvisor().canRemoveAttribute(getXmlElem(), attr.getName())) {
			return super.getRemoveAttributeAction(attr);
		} else {
			return null;
		}		
	}
	
	@Override
	public boolean canModifyAttributeName(SimpleProperty attr) {
		return false;
	}

	@Override
	public boolean canModifyName() {
		return false;
	}

	@Override
	public boolean canModifyAttributeValue(SimpleProperty attribute) {
		// Every attribute value is editable except the xsi:type and xsi:nil attributes.
		if (XSDUtils.isXsiType(attribute)){
			return false;
		}
		if (XSDUtils.isXsiNil(attribute)){
			return false;
		}
		return true;
	}
	
	@Override
	public IXmlInsertableSimplePropertyGroup getAddableNamespaces() {
		// Namespaces can be added only on an element with no parent, meaning the root.
		if (getXmlElem().getParent() == null) {
			return NamespaceAdvisor.getAddableNamespaces(
					message.getSchemasCatalog(), getXmlElem(), -1);
		} else {
			return IXmlInsertableSimplePropertyGroup.EMPTY;
		}
	}
	
	@Override
	public IXmlInsertableSimplePropertyGroup getInsertableNamespaces(
			SimpleProperty beforeNs) {
		if (getXmlElem().getParent() == null) {
			// The index of beforeNs in the root's namespace list is the insertion position; a
			// namespace that is not in the list gives EMPTY.
			int pos = getXmlElem().getXmlElementNameSpace().indexOf(beforeNs);
			if (pos == -1) {
				return IXmlInsertableSimplePropertyGroup.EMPTY;
			} else {
				return NamespaceAdvisor.getAddableNamespaces(
						message.getSchemasCatalog(), getXmlElem(), pos);
			}
		} else {
			return IXmlInsertableSimplePropertyGroup.EMPTY;
		}
	}

	@Override
	public IXmlInsertableElementGroup getReplacementElements() {
		// Replacements offered:
		// - element with nil attribute, if legal
		// - element with its actual type (default)
		
		TreeElement parent  = getXmlElem().getParent();
		// Holds at most two items: an optional nil replacement followed by the default element.
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();

		// The replacement goes at this element's index in its parent; a root element uses 0.
		int idx = (parent == null) ? 0 : parent.getChilds().indexOf(getXmlElem());
		
		final XSDElementDeclaration decl = typedElementDeclaration.getElementDeclaration();
		
		// The declaration must have nillable set and true, and an element that is already nil is
		// not offered a nil replacement.
		if (decl.isSetNillable() && decl.isNillable() && !isNil) {
			ret.addItem(new XmlInsertableNilElement(decl, idx, 1, options));
		}
		
		// When the actual type is the declared type, null is passed; only an actual type that
		// differs is handed to the insertable.
		final XSDTypeDefinition type = 
			typedElementDeclaration.getActualType() == decl.getTypeDefinition() ? 
				null : typedElementDeclaration.getActualType();
		
		// The anonymous subclass changes only the displayed name, wrapping the default name in the
		// INSERTABLE_DEFAULT message.
		ret.addItem(new XmlInsertableElement(decl, type, idx, 1, options) {
			@Override
			public String getName() {
				return NLS.bind(WSXMLEMSG.INSERTABLE_DEFAULT, super.getName());
			}
		});
		
		return ret;
	}

	
	@Override
	public boolean canModifyNamespaceValue(SimpleProperty namespace) {
		// Namespace values are read-only, although namespaces can still be inserted on the root
		// element.
		return false;
	}
}
