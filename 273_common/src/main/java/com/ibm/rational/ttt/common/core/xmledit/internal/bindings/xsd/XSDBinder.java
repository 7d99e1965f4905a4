/*
 * Binds an XML element tree to XSD schema components, building binding objects for elements,
 * types, attributes, particles and model groups. For an XmlElement, bind1 resolves the declaration
 * and type, the children are then bound recursively with the new binding as their parent, and
 * bind2 matches the type's content against those children. Content matching works over Range views
 * of a parent's child elements. Repeated particles and sequences are split into consecutive
 * fragments with partition iterators, each choice alternative is tried on the whole range, and
 * all-groups are matched greedily. Every step shares the schema context, the advisor options, the
 * validator and the constraint helper built from it.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.ResolutionDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.internal.type.TextNodeFilter;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.ConstrainedListPartitionIterator;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.ListPartition;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.PartitionIterator;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.PositionConstrainedPartitionIterator;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.PositionConstraint;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.RangeSizeConstraint;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.SizeConstraint;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.XSDConstraintsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.util.XSDValidUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDAttributeUseCategory;
import org.eclipse.xsd.XSDComplexTypeContent;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

public class XSDBinder {

	/**
	 * A slice of a parent's child elements used as the input to particle and group matching;
	 * sub-ranges carry the text-allowed flag of their root.
	 */
	public static interface Range {
		List<IXMLElement> getElements();
		Range getSubRange(int startPos, int length);
		Range getSubRange(List<IXMLElement> list); 
		boolean allowsText();
	}
	
	/**
	 * Top-level range over the children of one element, passed through a TextNodeFilter;
	 * getElements calls filter.apply() on every call.
	 */
	public static class RootRange implements Range {
		private final TextNodeFilter filter;
		private final boolean textAllowed;

		public RootRange(XmlElement parent, boolean textAllowed) {
			this.filter = new TextNodeFilter(parent.getChilds());
			this.textAllowed = textAllowed;
		}
		
		/**
		 * start and length index the raw child list, text nodes included, before filtering;
		 * subList throws if start + length exceeds the child count.
		 */
		public RootRange(XmlElement parent, int start, int length, boolean textAllowed) {
			this.filter = new TextNodeFilter(parent.getChilds().subList(start, start + length));
			this.textAllowed = textAllowed;
		}
		
		public List<IXMLElement> getElements() { return filter.apply(); }
		/**
		 * Unlike the constructor, positions here index the filtered element list returned by
		 * getElements.
		 */
		public Range getSubRange(int startPos, int length) { return new SubRange(this, getElements().subList(startPos, startPos + length)); }
		public Range getSubRange(List<IXMLElement> list) { return new SubRange(this, list); }
		public TextNodeFilter getFilter() { return this.filter; }
		public boolean allowsText() { return this.textAllowed; }
	}
	
	/**
	 * Range over a list taken from a root range; nested sub-ranges index into this list, and the
	 * text flag always comes from the root.
	 */
	protected static class SubRange implements Range {
		private RootRange root; 
		private List<IXMLElement> subList;

		public SubRange(RootRange root, List<IXMLElement> subList) {
			this.root = root;
			this.subList = subList;
		}
		
		public List<IXMLElement> getElements() { return subList; }
		public Range getSubRange(int startPos, int length) { return new SubRange(root, subList.subList(startPos, startPos + length)); }
		public Range getSubRange(List<IXMLElement> list) { return new SubRange(root, list); }
		public boolean allowsText() { return root.textAllowed; } 
	}
	
	/**
	 * Text between child elements is allowed only when the complex type is mixed.
	 */
	private static Range getRange(XmlElement parent, int startPos, int length, XSDComplexTypeDefinition typeDefinition) {
		return new RootRange(parent, startPos, length, typeDefinition.isMixed());
	}
	
	protected final IXSDSchemasContext context;
	protected final TreeAdvisorOptions advisorOptions;
	protected final XSDValidUtil validator;
	protected final XSDConstraintsUtil constraintUtil;

	public XSDBinder(IXSDSchemasContext context, TreeAdvisorOptions options) {
		this.context = context;
		this.advisorOptions = options;
		// The validator must be built before constraintUtil, which is constructed on top of it.
		this.validator = new XSDValidUtil(options);
		this.constraintUtil = new XSDConstraintsUtil(validator);
	}

	// ---
	// Basic APIs
	// ---

	public IXSDInternalElementDeclarationBinding rebindHierarchy(IXMLElement element) {
		// Expects the element to be bound already: the parent of the old binding is read after
		// unbinding so that the new binding attaches to the same parent.
		IXSDInternalElementDeclarationBinding oldBinding = unbindHierarchy(element);
		IXSDInternalElementDeclarationBinding newBinding = bindHierarchy(element, oldBinding.getParentElementBinding());
		return newBinding;
	}
	
	public IXSDInternalElementDeclarationBinding bindHierarchy(IXMLElement element, IXmlInternalElementBinding parentElementBinding) {
		// Fragments get a flat binding with no recursion into children; any other element kind is
		// rejected.
		if (element instanceof XmlElement)
			return bindHierarchy((XmlElement) element, parentElementBinding);
		else if (element instanceof XmlFragment)
			return bind((XmlFragment) element, parentElementBinding);
		else
			throw new IllegalArgumentException("element");
	}
	
	
	public XSDElementDeclarationBinding bindHierarchy(XmlElement element, IXmlInternalElementBinding parentElementBinding) {
		// bind1 must run first so that the children, bound next with ret as parent, can resolve
		// against this element's type, and bind2 can then match the content against those child
		// bindings.
		XSDElementDeclarationBinding ret = bind1(element, parentElementBinding);
		
		try {
			this.bindChildren(element, ret);
			this.bind2(ret);
			
			// The parent is attached and bind() is called only after the whole subtree and the
			// content are bound.
			ret.setParentElementBinding(parentElementBinding);
			ret.bind();
		} catch (RuntimeException e) {
			// On failure the children bound so far are unbound before the exception is rethrown.
			this.unbindChildren(element);
			throw e;
		}
		return ret;
	}
	
	private void bindChildren(XmlElement element, XSDElementDeclarationBinding parentElementBinding) {
		for (Iterator<?> it = element.getChilds().iterator(); it.hasNext();) {
			TreeElement child = (TreeElement) it.next();
			// Text nodes and other non-element children are skipped.
			if (child instanceof IXMLElement) 
				bindHierarchy((IXMLElement) child, parentElementBinding);
		}
	}
	
	public XSDFragmentElementDeclarationBinding bind(XmlFragment fragment, IXmlInternalElementBinding parentElementBinding) {
		// With a typed parent the fragment is resolved in the context of the parent's type;
		// otherwise it goes through the context's resolution without a type.
		XSDTypeDefinitionBinding parentTypeBinding = getTypeBinding(parentElementBinding);

		ResolutionDiagnostic resolutionDiagnostic = null;
		XSDElementDeclaration decl = null;
		
		try {
			if(parentTypeBinding == null)  
				decl = context.resolve(fragment);
			else
				decl = context.resolve(fragment, parentTypeBinding.getTypeDefinition());
		} catch (IXSDSchemasContext.UnknownNamespaceException e) {
			// An unknown namespace leaves decl null and records the diagnostic; the binding is
			// still created.
			resolutionDiagnostic = e.getDiagnostic();
		}
		
		XSDFragmentElementDeclarationBinding ret = new XSDFragmentElementDeclarationBinding(decl, fragment);
		ret._setResolutionDiagnostic(resolutionDiagnostic);
		// The type binding is built from the fragment alone, whatever declaration was resolved.
		ret.setTypeDefinitionBinding(new XSDFragmentTypeBinding(fragment));
		ret.setParentElementBinding(parentElementBinding);
		ret.bind();
		return ret;
	}

	public IXSDInternalElementDeclarationBinding unbindHierarchy(IXMLElement element) {
		if (element instanceof XmlElement)
			return unbindHierarchy((XmlElement) element);
		else if (element instanceof XmlFragment)
			return unbind((XmlFragment) element);
		else
			throw new IllegalArgumentException("element");
	}
	
	
	public XSDElementDeclarationBinding unbindHierarchy(XmlElement element) {
		// The reverse of the binding order: the children are detached before the element itself.
		unbindChildren(element);
		return unbind(element);
	}
	
	public XSDFragmentElementDeclarationBinding unbind(XmlFragment fragment) {
		XSDFragmentElementDeclarationBinding binding = 
			(XSDFragmentElementDeclarationBinding) XmlBindingsUtil.getXSDBinding(fragment);
		
		// Yields null when the fragment carries no binding.
		if (binding != null)
			binding.unbind();
		
		return binding;
	}
	
	private void unbindChildren(XmlElement element) {
		for (Iterator<?> it = element.getChilds().iterator(); it.hasNext();) {
			TreeElement child = (TreeElement) it.next();
			if (child instanceof IXMLElement) 
				unbindHierarchy((IXMLElement) child);
		}
		
	}
	
// ---
// Internal APIs
// ---
	
	/* 
	 * CAUTION: parentElementBinding is non-null only for infered elements
	 */
	protected XSDTypeDefinitionBinding getTypeBinding(IXmlInternalElementBinding parentElementBinding) {
		// Only element-declaration bindings supply a type; any other parent, or null, yields null,
		// and callers then resolve without a parent type.
		if (parentElementBinding instanceof XSDElementDeclarationBinding) {
			XSDElementDeclarationBinding b = (XSDElementDeclarationBinding) parentElementBinding;
			return b.getTypeDefinitionBinding();
		} else {
			return null;
		}
	}
	
	/**
	 * First binding pass: resolves the element declaration, then picks a type binding. Simple
	 * types are complete after this pass; complex content is left for bind2.
	 */
	protected XSDElementDeclarationBinding bind1(XmlElement element, IXmlInternalElementBinding parentElementBinding) {
		// revisit for xsi:type (we need to be more dynamic in the resolution process)
		XSDTypeDefinitionBinding parentTypeBinding = getTypeBinding(parentElementBinding);

		ResolutionDiagnostic resolutionDiagnostic = null;
		XSDElementDeclaration decl = null;
		
		try {
			if(parentTypeBinding == null)  
				decl = context.resolve(element);
			else
				decl = context.resolve(element, parentTypeBinding.getTypeDefinition());
		} catch (IXSDSchemasContext.UnknownNamespaceException e) {
			// The element still gets a binding with a null declaration and the diagnostic
			// attached.
			resolutionDiagnostic = e.getDiagnostic();
		}

		XSDElementDeclarationBinding ret = new XSDElementDeclarationBinding(decl, element);
		ret._setResolutionDiagnostic(resolutionDiagnostic);

		XSDTypeDefinitionBinding typeBinding;
		
		if (XSDUtils.isXsiNil(element)) {
			// For nil elements the declared type is not used; bindNilType may return null, and
			// bind2 then does nothing.
			ret._setNil(true);
			typeBinding = bindNilType(element);
		} else {
			// Reset so that the type binding's diagnostic reflects only the type resolution; the
			// declaration's diagnostic is already stored on ret.
			resolutionDiagnostic = null;
			
			XSDTypeDefinition typeDefinition = null;
			
			try {
				typeDefinition = context.resolveType(element);
				// The type resolved from the element itself takes precedence, and the declared
				// type is the fallback.
				if (typeDefinition == null && decl != null)
					typeDefinition = decl.getType();
			} catch (IXSDSchemasContext.UnknownNamespaceException e) {
				resolutionDiagnostic = e.getDiagnostic();
			}
			
			if (typeDefinition != null) {
				typeBinding = bind(typeDefinition, element, parentElementBinding);
			} else {
				// Neither source gave a type, so a placeholder complex binding is used and carries
				// any type resolution diagnostic.
				XSDComplexTypeDefinitionBinding td = bindUnknownType(element);
				td._setResolutionDiagnostic(resolutionDiagnostic);
				typeBinding = td;
			}
		}

		ret.setTypeDefinitionBinding(typeBinding);
		return ret;
	}
	
	protected void bind2(XSDElementDeclarationBinding elementDeclarationBinding) {
		XSDTypeDefinitionBinding typeBinding = elementDeclarationBinding.getTypeDefinitionBinding();
		// Null when bindNilType found nothing to describe; there is then no content to bind.
		if (typeBinding != null) {
			bind2(typeBinding);
		}
	}
	
	private XSDElementDeclarationBinding unbind(XmlElement element) {
		// Yields null if the element carries no binding.
		XSDElementDeclarationBinding binding = (XSDElementDeclarationBinding) 
			XmlBindingsUtil.getXSDBinding(element);
		
		if (binding != null)
			binding.unbind();
		
		return binding;
	}
	
	// ---
	// Xsd element / wildcard binding creation 
	// ---
	
	public XSDElementTermBinding bindHierarchy(XSDElementDeclaration decl, XmlElement element) {
		// Rebinds the element's subtree under the parent's declaration binding, then reports how
		// the element fits decl as a separate term binding.
		bindHierarchy(element, XmlBindingsUtil.getAdapter(element.getParent(), XSDElementDeclarationBinding.class));
		return bind(decl, element);
	}
	
	// Method not exported.
	private XSDElementTermBinding bind(XSDElementDeclaration decl, IXMLElement element) {
		XSDElementTermBinding ret = new XSDElementTermBinding(decl, element);
		// The matching flag comes solely from the validator's conformance check.
		ret.setMatching(validator.isConformTo(element, decl));
		return ret;
	}
	
	public XSDElementWildcardBinding bindHierarchy(XSDWildcard wildcard, XmlElement element) {
		bindHierarchy(element, XmlBindingsUtil.getAdapter(element.getParent(), XSDElementDeclarationBinding.class));
		return bind(wildcard, element);
	}

	private XSDElementWildcardBinding bind(XSDWildcard wildcard, IXMLElement element) {
		XSDElementWildcardBinding ret = new XSDElementWildcardBinding(wildcard, element);
		ret.setMatching(validator.isConformTo(element, wildcard));
		return ret;
	}

	/**
	 * Any type definition other than complex or simple raises IllegalStateException.
	 */
	protected XSDTypeDefinitionBinding bind(XSDTypeDefinition typeDefinition, XmlElement element, IXmlInternalElementBinding parentElementBinding) {
		if (typeDefinition instanceof XSDComplexTypeDefinition)
			return bind((XSDComplexTypeDefinition) typeDefinition, element, parentElementBinding);
		else if (typeDefinition instanceof XSDSimpleTypeDefinition)
			return bind((XSDSimpleTypeDefinition) typeDefinition, element, parentElementBinding);
		throw new IllegalStateException();
	}

	/**
	 * Attribute bindings are added only when a parent binding is given; bind2 passes null for
	 * simple content, since the enclosing complex type binding already holds the attributes.
	 */
	private XSDSimpleTypeDefinitionBinding bind(XSDSimpleTypeDefinition type, XmlElement element, IXmlInternalElementBinding parentElementBinding) {
		XSDSimpleTypeDefinitionBinding ret = new XSDSimpleTypeDefinitionBinding(type, element);
		
		if (parentElementBinding != null) {
			ArrayList<SimpleProperty> unmatchedAttributes = new ArrayList<SimpleProperty>(element.getXmlElementAttribute());
			
			for (XSDAttributeUse use : getAdditionalAttributeUses(type, parentElementBinding)) {
				bind(ret, use, element, unmatchedAttributes);
			}
			
			/*
			 * Remove XSD name space special attributes.
			 */
			filterOutSpecialAttributes(unmatchedAttributes, element);
			
			/*
			 * Add the binding for the attributes which are definitely not part of a
			 * target namespace. 
			 */
			for (SimpleProperty attr : unmatchedAttributes) {
				// The variable has the type XSDUnknownAttributeBinding, but the binding created is
				// the unexpected kind, as in the complex-type path.
				XSDUnknownAttributeBinding binding = new XSDUnexpectedAttributeBinding(attr);
				ret._addAttributeBinding(binding);
			}
		}
		ret._complete();
		return ret;
	}

	/*
	 * Return a type binding slightly better than the simple anyType one when xsi:nil is set to true.
	 */
	protected XSDComplexTypeDefinitionBinding bindNilType(XmlElement element) {
		// Works on a copy so that filtering never changes the element's own attribute list.
		ArrayList<SimpleProperty> unmatchedAttributes = new ArrayList<SimpleProperty>(element.getXmlElementAttribute());
		filterOutSpecialAttributes(unmatchedAttributes, element);
		// Example: <a xsi:nil="true"/> with only special attributes and no children leaves the
		// list empty, so no type binding is made at all.
		if (unmatchedAttributes.isEmpty() && element.getChilds().isEmpty()) {
			/*
			 * Since an element with no XML children / attributes can never be nil, 
			 * we do not even need to check the schema declaration.
			 */
			return null;
		} else {			
			// No type definition: every remaining attribute is unexpected, and the children are
			// marked unknown with the flag true, where bindUnknownType passes false.
			XSDComplexTypeDefinitionBinding ret = new XSDComplexTypeDefinitionBinding(null, element);
			for (SimpleProperty attr : unmatchedAttributes) {
				XSDUnexpectedAttributeBinding binding = new XSDUnexpectedAttributeBinding(attr);
				ret._addAttributeBinding(binding);
			}
			ret._markAllChildrenUnknown(true);
			return ret;
		}
	}
	
	/*
	 * Return a type binding slightly better than the simple anyType one when the schema 
	 * declaration cannot be resolved for some reason.
	 */
	protected XSDComplexTypeDefinitionBinding bindUnknownType(XmlElement element) {
		// Unlike the nil case, this always returns a binding, and leftover attributes are unknown
		// rather than unexpected because the type itself could not be resolved.
		XSDComplexTypeDefinitionBinding ret = new XSDComplexTypeDefinitionBinding(null, element);
		
		ArrayList<SimpleProperty> unmatchedAttributes = new ArrayList<SimpleProperty>(element.getXmlElementAttribute());
		filterOutSpecialAttributes(unmatchedAttributes, element);			

		for (SimpleProperty attr : unmatchedAttributes) {
			XSDUnknownAttributeBinding binding = new XSDUnknownAttributeBinding(attr);
			ret._addAttributeBinding(binding);
		}

		/*
		 * Since we don't know anything about the target type, we cannot assume
		 * that it is simple. The later might be if xsi:type is overridden
		 */
		ret._markAllChildrenUnknown(false);
		
		return ret;
	}
	
	/**
	 * Attributes are consumed in this order: declared uses, additional uses, removal of special
	 * attributes, the attribute wildcard, and finally unexpected. Each step removes what it binds
	 * from unmatchedAttributes, so each attribute gets one binding.
	 */
	private XSDComplexTypeDefinitionBinding bind(XSDComplexTypeDefinition type, XmlElement element, IXmlInternalElementBinding parentElementBinding) {
		XSDComplexTypeDefinitionBinding ret = new XSDComplexTypeDefinitionBinding(type, element);
		
		// A copy, because the steps below remove entries as they bind them.
		ArrayList<SimpleProperty> unmatchedAttributes = 
			new ArrayList<SimpleProperty>(element.getXmlElementAttribute());
			 
		// Bind the attribute uses of the current complex type.
		for (Iterator<?> itx = type.getAttributeUses().iterator(); itx.hasNext();) {
			XSDAttributeUse use = (XSDAttributeUse) itx.next();
			bind(ret, use, element, unmatchedAttributes);
		}
		
		for (XSDAttributeUse use : getAdditionalAttributeUses(type, parentElementBinding)) {
			bind(ret, use, element, unmatchedAttributes);
		}
		
		/*
		 * Remove XSD name space special attributes.
		 */
		filterOutSpecialAttributes(unmatchedAttributes, element);
		
		/*
		 * Bind the attributes which are not definitely not part of the target 
		 * namespace, but which look as one according to the wildcard.
		 */
		XSDWildcard wildcard = type.getAttributeWildcard();
		// Only attributes still unmatched after the uses and the special-attribute filter are
		// checked against the wildcard.
		if (wildcard != null) {
			for (Iterator<SimpleProperty> it = unmatchedAttributes.iterator(); it.hasNext();) {
				SimpleProperty attr = it.next();
				if (validator.isConformTo(element, attr, wildcard)) {
					// If possible, resolve the global attribute namespace.
					XSDAttributeDeclaration attributeDeclaration = null;
					ResolutionDiagnostic resolutionDiagnostic = null;

					try {
						// Looks for a global declaration for the attribute; on an unknown
						// namespace the binding keeps a null declaration and the diagnostic.
						attributeDeclaration = context.resolve(attr, type);
					} catch (IXSDSchemasContext.UnknownNamespaceException e) {
						resolutionDiagnostic = e.getDiagnostic();
					}
					
					XSDAttributeWildcardBinding binding = new XSDAttributeWildcardBinding(wildcard, attr);
					binding.setAttributeDeclaration(attributeDeclaration);
					binding._setResolutionDiagnostic(resolutionDiagnostic);
					ret._addAttributeBinding(binding);
					
					// Removing it keeps the attribute out of the unexpected loop below.
					it.remove();
				}
			}
		}

		/*
		 * Add the binding for the attributes which are definitely not part of a
		 * target namespace. 
		 */
		for (SimpleProperty attr : unmatchedAttributes) {
			XSDUnexpectedAttributeBinding binding = new XSDUnexpectedAttributeBinding(attr);
			ret._addAttributeBinding(binding);
		}
		
		return ret;
	}

	/**
	 * Hook for subclasses to add attribute uses taken from the parent binding; by default there
	 * are none.
	 */
	protected List<XSDAttributeUse> getAdditionalAttributeUses(XSDTypeDefinition type, IXmlInternalElementBinding parentElementBinding) {
		return Collections.emptyList();
	}
	
	/**
	 * Simple type bindings were completed in bind1, so only complex ones need a second pass.
	 */
	private void bind2(XSDTypeDefinitionBinding typeBinding) {
		if (typeBinding instanceof XSDComplexTypeDefinitionBinding) {
			bind2((XSDComplexTypeDefinitionBinding) typeBinding);
		}
	}
	
	private void bind2(XSDComplexTypeDefinitionBinding typeBinding) {
		// Bind the children of this element (which contains only text, otherwise it is already bound).
		XSDComplexTypeDefinition type = typeBinding.getComplexTypeDefinition();
		// Placeholder bindings for unresolved or nil types have no definition and therefore no
		// content to match.
		if (type == null)
			return;
		
		XSDParticle syntheticParticle = type.getSyntheticParticle();
		XSDComplexTypeContent typeContent = null;
		Object contentObject;
		
		// The synthetic particle takes precedence over the content type.
		if (syntheticParticle != null) {
			contentObject = syntheticParticle;
		} else {			
			contentObject = type.getContentType();
		}
		
		if (contentObject != null) {
			// mixed decides whether text is allowed in the ranges built for the content.
			IXSDComplexTypeContentBinding binding = bind(
					(XSDComplexTypeContent) contentObject, 
					typeBinding.getElement(),
					type.isMixed());
			typeBinding._setContentBinding(binding);
		} else {
			// Empty content
			typeBinding._setContentBinding(null /* content binding with no matching acceptor */);
		}
	}

	
	/**
	 * Removes, in place, the attributes that XSDUtils reports as special for this element.
	 */
	private void filterOutSpecialAttributes(ArrayList<SimpleProperty> unmatchedAttributes, XmlElement element) {
		// Remove XSD name space special attributes.
		for (Iterator<SimpleProperty> it = unmatchedAttributes.iterator(); it.hasNext();) {
			SimpleProperty attr = it.next();
			if (XSDUtils.isSpecialAttribute(attr, element))
				it.remove();
		}
	}

	/*
	 * Bind all the attributes which match the use or definitely not. The unmatched
	 * attributes are left in the unmatched list.
	 */
	private void bind(XSDTypeDefinitionBinding parentBinding, XSDAttributeUse use, XmlElement ownerElement, List<SimpleProperty> unmatchedAttributes) {
		// The resolved declaration is used so that a use referring to a global attribute is
		// checked against that attribute.
		XSDAttributeDeclaration decl = use.getAttributeDeclaration().getResolvedAttributeDeclaration();

		ArrayList<XSDAttributeUseBinding> createdBindings = new ArrayList<XSDAttributeUseBinding>();
		
		// Every conforming attribute is bound, not just the first, so duplicates show up as
		// several bindings for one use.
		for (Iterator<SimpleProperty> it = unmatchedAttributes.iterator(); it.hasNext();) {
			SimpleProperty attr = it.next();
			if (validator.isConformTo(ownerElement, attr, decl)) {
				XSDAttributeUseBinding binding = new XSDAttributeUseBinding(use, attr);
				parentBinding._addAttributeBinding(binding);
				createdBindings.add(binding);
				it.remove();
			}
		}
		
		if (createdBindings.isEmpty()) {
			// No attribute matched, so the use is still recorded, with a null attribute.
			XSDAttributeUseBinding binding = new XSDAttributeUseBinding(use, null);
			parentBinding._addAttributeBinding(binding);
		}

		/*
		 * Redundant attribute case. Mark all the attribute bindings as redundant.
		 */
		if ((createdBindings.size() > 1) || 
			(use.getUse() == XSDAttributeUseCategory.PROHIBITED_LITERAL && !createdBindings.isEmpty()) ) {
			// Example: two attributes that both conform to one use give two bindings, and both are
			// marked redundant; one attribute that matches a prohibited use is marked too.
			for (XSDAttributeUseBinding b : createdBindings) {
				b.setRedundant();
			}
		}
	}
	
	/**
	 * Simple content is bound with no parent, so no attribute bindings are made; particle content
	 * is matched against a root range over all the element's children.
	 */
	private IXSDComplexTypeContentBinding bind(XSDComplexTypeContent typeContent, XmlElement element, boolean textAllowed) {
		if (typeContent instanceof XSDSimpleTypeDefinition) {
			XSDSimpleTypeDefinitionBinding binding = bind((XSDSimpleTypeDefinition) typeContent, element, null /* no attribute bindings */);
			return binding;
		} else if (typeContent instanceof XSDParticle) {
			XSDParticle particle = (XSDParticle) typeContent;
			Range range = new RootRange(element, textAllowed);
			return bind(particle, range);
		} else {
			throw new IllegalStateException("Unhandled XSDComplexTypeContent");
		}
	}

	/**
	 * Binds a single element to an element or wildcard particle for all-group matching, always as
	 * one partition holding one term; model group terms raise IllegalStateException.
	 */
	private XSDParticleBinding bind(XSDParticle particle, IXMLElement element, boolean textAllowed) {
		XSDTerm term = particle.getTerm();
		XSDParticleBinding ret = new XSDParticleBinding(particle);
		
		if (term instanceof XSDElementDeclaration || term instanceof XSDWildcard) {
			XSDSimpleTermBinding termBinding;
		
			if (particle.getMinOccurs() > 1 || particle.getMaxOccurs() == XSDParticle.UNBOUNDED) {
				// XXX TODO_XSD add validation score if could not fill
			}
			
			XSDParticlePartitionBinding partition = new XSDParticlePartitionBinding(ret, 1);

			if (term instanceof XSDElementDeclaration) {
				termBinding = bind((XSDElementDeclaration) term, element);
			} else {
				termBinding = bind((XSDWildcard) term, element);
			}
			
			partition._addTermBinding(termBinding);
			partition._complete(textAllowed);
			ret.addPartition(partition);
		} else {
			throw new IllegalStateException();
		}

		return ret;
	}

	// ---
	// XSD particle binding creation
	// ---

	public XSDParticleBinding bindHierarchy(XSDParticle particle, XmlElement parent, int startPos, int length) {
		// Precondition: parent already has a declaration binding with a complex type binding,
		// otherwise the cast or dereference fails.
		XSDElementDeclarationBinding declBinding = XmlBindingsUtil.getAdapter(parent, XSDElementDeclarationBinding.class);
		XSDComplexTypeDefinition typeDefinition = ((XSDComplexTypeDefinitionBinding) declBinding.getTypeDefinitionBinding()).getComplexTypeDefinition();
		
		Range range = getRange(parent, startPos, length, typeDefinition);
		// Every element in the range is rebound as a full subtree under the parent's declaration
		// binding before the particle is matched.
		for (IXMLElement elem : range.getElements()) {
			bindHierarchy(elem, declBinding);
		}
		
		return bind(particle, range);
	}
	
	/**
	 * Core matcher. An element or wildcard term gets one partition binding each element in the
	 * range to the term. A model group is tried with increasing numbers of occurrences, each
	 * occurrence being a consecutive fragment of the range bound to the group.
	 */
	private XSDParticleBinding bind(XSDParticle particle, Range range) {
		XSDTerm term = particle.getTerm();
		XSDParticleBinding ret = new XSDParticleBinding(particle);
		
		if (term instanceof XSDElementDeclaration || term instanceof XSDWildcard) {
			XSDSimpleTermBinding termBinding;
		
			if (range.getElements().size() < particle.getMinOccurs() || 
				particle.getMaxOccurs() != XSDParticle.UNBOUNDED && range.getElements().size() > particle.getMaxOccurs()) {
				// XXX TODO_XSD add validation score if cound not fill
			}
			
			// All elements go into a single partition whether or not their count fits minOccurs
			// and maxOccurs.
			XSDParticlePartitionBinding partition = new XSDParticlePartitionBinding(ret, range.getElements().size());
			for (IXMLElement elem : range.getElements()) {
				if (term instanceof XSDElementDeclaration) {
					termBinding = bind((XSDElementDeclaration) term, elem);
				} else {
					termBinding = bind((XSDWildcard) term, elem);
				}
				
				partition._addTermBinding(termBinding);
			}

			partition._complete(range.allowsText());
			ret.addPartition(partition);
		} else if (term instanceof XSDModelGroup) {
			int min = particle.getMinOccurs();
			// Upper bound on the number of group occurrences to try. Example: with 4 elements max
			// is 7, and a maxOccurs of 3 then lowers it to 3.
			int max = 2 * range.getElements().size() - 1;
			if (max == XSDParticle.UNBOUNDED)
				max = 1;
			
			// Only a positive maxOccurs can narrow the bound.
			if(particle.getMaxOccurs() > 0 && particle.getMaxOccurs() < max)
				max = particle.getMaxOccurs();
			
			// An optional group over an empty range also gets a zero-occurrence candidate.
			if (min == 0 && range.getElements().isEmpty()) {
				XSDParticlePartitionBinding partition = new XSDParticlePartitionBinding(ret, 0);
				partition._complete(range.allowsText());
				ret.addPartition(partition);
			}

			// One occurrence binds the whole range to the group directly; min is then raised to 2
			// so the loop starts at two fragments.
			if (min <= 1) {
				XSDParticlePartitionBinding partition = new XSDParticlePartitionBinding(ret, 1);
				IXSDInternalModelGroupBinding binding = bind((XSDModelGroup) term, range);
				partition._addTermBinding(binding);
				partition._complete(range.allowsText());
				ret.addPartition(partition);
				min = 2;
			}
			
			// Example: min 2, max 3 tries splits into 2 and then 3 fragments; the inner loop stops
			// once a candidate has brought the particle's validation score to 0.
			for (int fragCount = min; fragCount <= max; fragCount++) {
				PartitionIterator<IXMLElement> it = getParticlePartitionIterator((XSDModelGroup) term, range.getElements(), fragCount);
				while (it.hasNext() && ret.getValidationScore() != 0 /* optimization */) {
					ListPartition<IXMLElement> partition = it.nextPartition();
					XSDParticlePartitionBinding partitionBinding = new XSDParticlePartitionBinding(ret, fragCount);
					for (int i = 0; i < fragCount; i++) {
						// Fragment positions are relative to this range's element list, so
						// getSubRange resolves them against the same list.
						Range subRange = range.getSubRange(partition.getPosition(i), partition.getLength(i));
						IXSDInternalModelGroupBinding binding = bind((XSDModelGroup) term, subRange);
						partitionBinding._addTermBinding(binding);
					}
					 
					partitionBinding._complete(range.allowsText());
					ret.addPartition(partitionBinding);
				}
			}
		}

		return ret;
	}

	/**
	 * Every fragment gets the same size constraint, derived from the group.
	 */
	private PartitionIterator<IXMLElement> getParticlePartitionIterator(XSDModelGroup group, List<IXMLElement> elements, int fragmentCount) {
		SizeConstraint constraint = constraintUtil.getSizeConstraint(group);
		return 
			new ConstrainedListPartitionIterator<IXMLElement>(
				elements, constraintUtil.getSameConstraintArray(constraint, fragmentCount));
	}

	// ---
	// XSD model group binding creation
	// ---
	
	public IXSDInternalModelGroupBinding bindHierarchy(XSDModelGroup group, XmlElement parent, int startPos, int length) {
		XSDElementDeclarationBinding declBinding = XmlBindingsUtil.getAdapter(parent, XSDElementDeclarationBinding.class);
		XSDComplexTypeDefinition typeDefinition = ((XSDComplexTypeDefinitionBinding) declBinding.getTypeDefinitionBinding()).getComplexTypeDefinition();
		
		Range range = getRange(parent, startPos, length, typeDefinition);
		for (IXMLElement elem : range.getElements()) {
			bindHierarchy(elem, declBinding);
		}
		
		return bind(group, range);
	}
	
	private IXSDInternalModelGroupBinding bind(XSDModelGroup group, Range range) {
		// Dispatch on the compositor; any other value falls through and returns null.
		switch (group.getCompositor().getValue()) {
		case XSDCompositor.ALL:
			return bindAllGroup(group, range);
		case XSDCompositor.CHOICE:
			return bindChoiceGroup(group, range);
		case XSDCompositor.SEQUENCE:
			return bindSequenceGroup(group, range);
		default:
			// Unreachable.
			break;
		}
		
		return null;
	}

	// ---
	// Sequence group binding
	// ---

	private XSDSequenceGroupBinding bindSequenceGroup(XSDModelGroup group, Range range) {
		// One candidate binding is added for each partition of the range across the group's
		// particles.
		XSDSequenceGroupBinding ret = new XSDSequenceGroupBinding(group);
		
		List<IXMLElement> elements = range.getElements();
		PartitionIterator<IXMLElement> it = getSequenceGroupPartitionIterator(group, elements);
		
		// A group with no particles gives a null iterator, and the binding is returned with no
		// partitions.
		if (it == null) {
			// XXX TODO_XSD add validation score if could not fill
			return ret;
		} else if (it.getList() != elements) {
			// The iterator may work on a trimmed list; the range is switched to it so that
			// partition positions index the same elements.
			range = range.getSubRange(it.getList());
		}

		while (it.hasNext()) {
			ListPartition<IXMLElement> partition = it.nextPartition();
			XSDSequenceGroupPartitionBinding partitionBinding = bind(group, partition, ret, range);
			ret.addPartition(partitionBinding, advisorOptions);
		}
		
		return ret;
	}

	private PartitionIterator<IXMLElement> getSequenceGroupPartitionIterator(XSDModelGroup group, List<IXMLElement> elements) {
		// One size constraint per particle, each allowing from zero to unbounded elements.
		SizeConstraint[] sequenceSizeConstraints = constraintUtil.getSameConstraintArray(
				new RangeSizeConstraint(0, XSDParticle.UNBOUNDED), group.getParticles().size());
		if (sequenceSizeConstraints.length == 0)
			return null;

		PositionConstraint[] posConstraints = constraintUtil.getSequencePositionConstraints(group, elements, sequenceSizeConstraints);
		// A non-null result means elements were trimmed, so the position constraints are
		// recomputed for the shorter list.
		List<IXMLElement> filteredElements = XSDConstraintsUtil.trimElements(posConstraints, elements);
		if (filteredElements != null) {
			posConstraints = constraintUtil.getSequencePositionConstraints(group, filteredElements, sequenceSizeConstraints);
			elements = filteredElements;
		}
		
		return new PositionConstrainedPartitionIterator<IXMLElement>(elements, posConstraints, sequenceSizeConstraints);
	}

	private XSDSequenceGroupPartitionBinding bind(XSDModelGroup group, ListPartition<IXMLElement> partition, 
					XSDSequenceGroupBinding parentBinding, Range range) {
		XSDSequenceGroupPartitionBinding ret = new XSDSequenceGroupPartitionBinding(parentBinding);
		int i = 0;
		// Fragment i of the partition goes to the i-th particle, in declaration order.
		for (Iterator<?> itp = group.getParticles().iterator(); itp.hasNext();) {
			XSDParticle particle = (XSDParticle) itp.next();

			Range subRange = range.getSubRange(
					partition.getPosition(i), 
					partition.getLength(i));
			XSDParticleBinding particleBinding = bind(particle, subRange); 
			ret._addParticleBinding(particleBinding);
			i++;
		}
		
		ret._complete(range.allowsText());
		return ret;
	}

	// ---
	// Choice group binding creation
	// ---

	private XSDChoiceGroupBinding bindChoiceGroup(XSDModelGroup group, Range range) {
		// Each alternative is bound against the whole range; the choice binding keeps them all as
		// candidates.
		XSDChoiceGroupBinding ret = new XSDChoiceGroupBinding(group);
		
		for (Iterator<?> it = group.getParticles().iterator(); it.hasNext();) {
			XSDParticle particle = (XSDParticle) it.next();
			XSDParticleBinding binding = bind(particle, range);
			ret.addChoice(binding);
		}
		
		return ret;
	}

	// ---
	// All group binding creation
	// ---

	private XSDAllGroupBinding bindAllGroup(XSDModelGroup group, Range range) {
		// Greedy matching: each element, in order, is tried against the still unmatched particles
		// in order, and the first particle giving a validation score of 0 claims it. Example:
		// elements b, a against particles a, b: b fails on a and matches b, then a matches a.
		XSDAllGroupBinding ret = new XSDAllGroupBinding(group);
		
		List<XSDParticle> toMatch = new ArrayList<XSDParticle>(group.getParticles());
		List<IXMLElement> toBeMatched = new ArrayList<IXMLElement>(range.getElements());
		
		for (Iterator<IXMLElement> it = toBeMatched.iterator(); it.hasNext();) {
			IXMLElement elem = it.next();
			boolean matched = false;
			
			for (Iterator<XSDParticle> it2 = toMatch.iterator(); !matched && it2.hasNext(); ) {
				XSDParticle particle = it2.next();

				XSDParticleBinding binding = bind(particle, elem, range.allowsText());
				
				// Both the element and the particle are removed, so each particle claims at most
				// one element; elements left unmatched get no association.
				if (binding.getValidationScore() == 0) {
					it2.remove();
					it.remove();
					matched = true;
					ret._addAssociation(binding);
				}
			}
		}
		
		// Each particle left over is recorded with an empty partition.
		for (XSDParticle particle : toMatch) {
			// Add a particle binding which has no item (due to the minimum being zero
			// the all group will still be valid).
			XSDParticleBinding binding = new XSDParticleBinding(particle);
			XSDParticlePartitionBinding partitionBinding = new XSDParticlePartitionBinding(binding, 0);
			binding.addPartition(partitionBinding);
			ret._addAssociation(binding);
		}

		ret._complete(range.allowsText());
		return ret;
	}
	
	// Options
	
	public TreeAdvisorOptions getAdvisorOptions() {
		return this.advisorOptions;
	}
}
