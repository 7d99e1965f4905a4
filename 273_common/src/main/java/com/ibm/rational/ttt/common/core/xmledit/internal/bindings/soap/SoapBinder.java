/*
 * Extends XSDBinder with SOAP handling. Types derived from a SOAP-encoding Array get a
 * SoapArrayTypeDefinitionBinding, whose content receives one item binding per child element.
 * Children of such an array take their type from the element first, then from the array's item
 * type, and finally from a declaration resolved only when the item type is unknown. Elements under
 * a WSHeaderBinding get extra SOAP envelope attribute uses, chosen by the version given to
 * setSoapVersion and cached on first use. All other cases fall through to the XSDBinder behaviour.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap;

import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPConstant;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSHeaderBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDFragmentElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDFragmentTypeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.ResolutionDiagnostic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

public class SoapBinder extends XSDBinder
{
	/**
	 * Built on the first header lookup and reused afterwards; a later setSoapVersion call does not
	 * rebuild it.
	 */
	private List<XSDAttributeUse> headerBlockAttributeUses;
	/**
	 * Defaults to SOAP 1.1 when setSoapVersion is never called.
	 */
	private SOAPConstant.SoapVersion soapVersion = SOAPConstant.SoapVersion._1_1; 
	
	public SoapBinder(IXSDSchemasContext context, TreeAdvisorOptions options) {
		super(context, options);
	}
	
	public void setSoapVersion(SOAPConstant.SoapVersion version) {
		soapVersion = version;
	}
	
	@Override
	protected XSDTypeDefinitionBinding bind(
			XSDTypeDefinition typeDefinition, 
			XmlElement element,
			IXmlInternalElementBinding parentElementBinding) 
	{
		// Matches types derived from a type named Array in any of the SOAP encoding namespaces.
		if(XSDUtils.isTypeDerivedFrom(
				typeDefinition, 
				Arrays.asList(SOAPConstant.getSoapEncodingUris()),
				"Array"))
		{
			// May be null; the array binding then reports an unresolved-item error.
			XSDTypeDefinition itemType = XSDUtils.getArrayElement(typeDefinition, element, context);
			SoapArrayTypeDefinitionBinding ret = 
				new SoapArrayTypeDefinitionBinding(typeDefinition, element, itemType);

			// Each element returned by a RootRange over this element becomes an item binding, in
			// the order the range returns them.
			RootRange range = new RootRange(element, false);
			bind(ret.getContentBinding(), range);
			return ret;
		}
		else {
			return super.bind(typeDefinition, element, parentElementBinding);
		}
	}

	private void bind(SoapArrayTypeContentBinding contentBinding, RootRange range)
	{
		for(IXMLElement elem : range.getElements()) {
			// Each item starts as matching and gets its parent link when it is added below.
			SoapArrayItemBinding termBinding = bind(elem);
			contentBinding._addItemBinding(termBinding);
		}
	}

	private SoapArrayItemBinding bind(IXMLElement elem)
	{
		return new SoapArrayItemBinding(elem);
	}

	/**
	 * Creates an item binding for the element, then binds its subtree using the declaration
	 * binding adapted on the parent element. The returned item is not added to any content binding
	 * here, so the caller adds it, for example with addItemBinding, to set its parent link.
	 */
	public SoapArrayItemBinding bindHierarchy(XmlElement element) {
		SoapArrayItemBinding ret = bind(element);
		bindHierarchy(element, XmlBindingsUtil.getAdapter(element.getParent(), XSDElementDeclarationBinding.class));
		return ret;
	}
	
	@Override
	protected XSDElementDeclarationBinding bind1(
			XmlElement element, 
			IXmlInternalElementBinding parentElementBinding) 
	{
		XSDTypeDefinitionBinding parentTypeBinding = getTypeBinding(parentElementBinding);
		// Only children of a SOAP array take this path; all other elements use XSDBinder.bind1.
		if(parentTypeBinding instanceof SoapArrayTypeDefinitionBinding) {
			SoapArrayTypeDefinitionBinding arrayTypeBinding = (SoapArrayTypeDefinitionBinding) parentTypeBinding;
			
			XSDElementDeclaration decl = null;
			ResolutionDiagnostic resolutionDiagnostic = null;
			
			// The element declaration is only resolved when the array item type is unknown
			if (arrayTypeBinding.getItemType() == null) 
			{
				try 
				{
					decl = context.resolve(element, null);
				} catch (IXSDSchemasContext.UnknownNamespaceException e) {
					// An unknown namespace leaves decl null and stores the diagnostic on the
					// binding instead of propagating the exception.
					resolutionDiagnostic = e.getDiagnostic();
				}
			}
			XSDElementDeclarationBinding ret = new XSDElementDeclarationBinding(decl, element);
			ret._setResolutionDiagnostic(resolutionDiagnostic);
			// Elements marked xsi:nil get a nil type binding and skip type resolution entirely.
			if(XSDUtils.isXsiNil(element)) {
				ret._setNil(true);
				ret.setTypeDefinitionBinding(bindNilType(element));
			}
			else {
				XSDTypeDefinition typeDefinition = null;				
				
				// Resets the diagnostic so that only a failure from type resolution reaches the
				// unknown-type binding below.
				resolutionDiagnostic = null;
				
				try {
					// Precedence is the element's own resolved type, then the array item type,
					// then the declaration's type. For example, if the item type is null and
					// resolveType returns null but a declaration with type T was resolved, T is
					// used.
					typeDefinition = context.resolveType(element);
					if (typeDefinition == null)
						typeDefinition = arrayTypeBinding.getItemType();
					if (typeDefinition == null && decl != null)
						typeDefinition = decl.getType();
				} catch (IXSDSchemasContext.UnknownNamespaceException e) {
					resolutionDiagnostic = e.getDiagnostic();
				}
				
				if (typeDefinition != null) {
					// Recursing through the overridden bind means a resolved type that itself
					// derives from Array becomes a nested array binding.
					XSDTypeDefinitionBinding typeBinding = bind(typeDefinition, element, parentElementBinding);
					ret.setTypeDefinitionBinding(typeBinding);
				}
				else {
					// When no type is found, an unknown complex type is bound. Its diagnostic is
					// null if resolution simply returned nothing, and set only if a namespace was
					// unknown.
					XSDComplexTypeDefinitionBinding td = bindUnknownType(element);
					td._setResolutionDiagnostic(resolutionDiagnostic);
					ret.setTypeDefinitionBinding(td);
				}
			}
			return ret;
		}
		else 
		{
			return super.bind1(element, parentElementBinding);
		}
	}

	@Override
	public XSDFragmentElementDeclarationBinding bind(
			XmlFragment fragment, 
			IXmlInternalElementBinding parentElementBinding) 
	{
		XSDTypeDefinitionBinding parentTypeBinding = getTypeBinding(parentElementBinding);
		// Fragments under an array resolve their declaration the same way as elements, but they
		// always get a fragment type binding.
		if(parentTypeBinding instanceof SoapArrayTypeDefinitionBinding) {
			SoapArrayTypeDefinitionBinding arrayTypeBinding = (SoapArrayTypeDefinitionBinding) parentTypeBinding;
			
			XSDElementDeclaration decl = null;
			ResolutionDiagnostic resolutionDiagnostic = null;
			
			// The element declaration is only resolved when the array item type is unknown
			if (arrayTypeBinding.getItemType() == null) 
			{
				try 
				{
					decl = context.resolve(fragment, null);
				} catch (IXSDSchemasContext.UnknownNamespaceException e) {
					resolutionDiagnostic = e.getDiagnostic();
				}
			}
			XSDFragmentElementDeclarationBinding ret = new XSDFragmentElementDeclarationBinding(decl, fragment);
			ret._setResolutionDiagnostic(resolutionDiagnostic);
			ret.setTypeDefinitionBinding(new XSDFragmentTypeBinding(fragment));
			// The parent link is set before ret.bind() is called.
			ret.setParentElementBinding(parentElementBinding);
			ret.bind();
			return ret;
		}
		else 
		{
			return super.bind(fragment, parentElementBinding);
		}
	}
	
	@Override
	protected List<XSDAttributeUse> getAdditionalAttributeUses(
			XSDTypeDefinition type, 
			IXmlInternalElementBinding parentElementBinding)
	{
		// Only elements directly under a SOAP header binding get extra attribute uses.
		if (parentElementBinding instanceof WSHeaderBinding) 
		{
			
			if(headerBlockAttributeUses == null) 
			{
				headerBlockAttributeUses = new ArrayList<XSDAttributeUse>();
				String uri;
				String[] names;
				// The version selects the envelope namespace and the attribute names; any other
				// value yields no names and an empty list.
				switch(soapVersion) {
				case _1_1:
					uri = "http://schemas.xmlsoap.org/soap/envelope/";
					names = SOAPConstant.getSoap11HeaderBlockAttributes();
					break;
				case _1_2:
					uri = "http://www.w3.org/2003/05/soap-envelope";
					names = SOAPConstant.getSoap12HeaderBlockAttributes();
					break;
				default:
					uri = null;
					names = new String[0];
				}
				for (String name : names)
				{
					// Names that do not resolve in the schema context are skipped, so the list can
					// be shorter than names or empty.
					XSDAttributeUse use = XSDUtils.getAttributeUse(context, uri, name);
					if (use != null)
						headerBlockAttributeUses.add(use);
				}
			}
			// The same cached list instance is returned to every header caller.
			return headerBlockAttributeUses;
		}
		else
		{
			return Collections.emptyList();
		}
	}
}
