/*
 * Binds an attribute admitted by a schema wildcard to the declaration found for it later, and
 * reports problems with it. Resolution code sets the declaration through setAttributeDeclaration,
 * which refreshes the cached value check. When no declaration is found, that code may record a
 * ResolutionDiagnostic, and severity and diagnostics then use it in place of a plain
 * undefined-attribute error. An absent attribute is OK and has no diagnostics.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDAttributeWildcardBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.ResolutionDiagnostic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDDiagnostic;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

public class XSDAttributeWildcardBinding extends XmlAttributeBinding 
	implements IXSDAttributeWildcardBinding, IXSDTypedValueParentBinding {

	private XSDWildcard wildcard;
	private XSDComplexTypeDefinitionBinding parentBinding;
	private XSDAttributeDeclaration attributeDeclaration;
	/**
	 * Cached isValidLiteral result, refreshed by _assessValue; it stays false until a resolved,
	 * typed declaration has been assessed.
	 */
	private boolean valueAssessment;
	/**
	 * Explains why resolution failed; it is consulted only while attributeDeclaration is null.
	 */
	private ResolutionDiagnostic resolutionDiagnostic;
	
	public XSDAttributeWildcardBinding(XSDWildcard _wildcard, SimpleProperty _attribute) {
		super(_attribute);
		this.wildcard = _wildcard;
	}
	
	//
	// Public API
	//
	
	public XSDWildcard getWildcard() {
		return wildcard;
	}
	
	public XSDConcreteComponent getXSDComponent() {
		return wildcard;
	}

	public String getLabel() {
		if(attribute != null) {
			return attribute.getName();
		}
		return XSDUtils.toString(wildcard);
	}
	
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		
		if(attribute != null) { // Only deal with defined attributes 
			// needing evaluation.
			
			if(attributeDeclaration == null) {
				if(resolutionDiagnostic != null) {
					return XmlBindingDiagnostic.createUniqueWarningDiagnosticList(
							resolutionDiagnostic.getUserDiagnostic(
									attribute.getName(), 
									ResolutionDiagnostic.ReferentKind.ATTRIBUTE), 
							this);
				}
				return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
						XMLBINDMSG.XSD_ERROR_UNDEFINED_ATTRIBUTE, 
						this);
			}
			
			if(attributeDeclaration.getTypeDefinition() != null) {
				
				ArrayList<IXmlBindingDiagnostic> ret = new ArrayList<IXmlBindingDiagnostic>();
				// Schema assessment failures are logged and replaced by one generic evaluation
				// error, so a list is still returned.
				try{
					XSDSimpleTypeDefinition.Assessment assessment = attributeDeclaration.getTypeDefinition().assess(attribute.getValue());
					assessment.format("attribute", attribute.getName()); //$NON-NLS-1$
					
					Collection<XSDDiagnostic> diags = assessment.getDiagnostics();
					for (XSDDiagnostic diag : diags) {
						ret.add(new XmlBindingDiagnostic(diag, this));
					}
		
				}
				catch(Throwable t) {
					LoggingUtil.INSTANCE.error("Error while evaluating value against its type definition",
														getClass(), t);
					ret.add(new XmlBindingDiagnostic(XmlBindingDiagnosticSeverity.ERROR,
												XMLBINDMSG.XSD_ERROR_XSD_EVAL, this));
				}
				return ret;
			}
		}
		return Collections.emptyList();
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		
		// Uses the same precedence as getDiagnostics: an absent attribute is fine, then an
		// unresolved declaration is checked, then the cached value check applies.
		if(attribute == null)
			return XmlBindingDiagnosticSeverity.OK;
		
		if(attributeDeclaration == null) {
			if(resolutionDiagnostic != null) {
				// Defers to the recorded resolution diagnostic's own severity.
				return resolutionDiagnostic.getSeverity();
			}
			return XmlBindingDiagnosticSeverity.ERROR;
		}
		// Regular-expression attributes and untyped declarations skip the value check and are OK.
		if(attribute.isRegularExpression() == false && attributeDeclaration.getTypeDefinition() != null) {
			return error(valueAssessment);
		}
		return XmlBindingDiagnosticSeverity.OK;
	}
	
	public XSDComplexTypeDefinitionBinding getParentBinding() {
		return parentBinding;
	}
	
	/**
	 * 	Internal API.<br>
	 * 	Sets the parent element binding of this object.
	 */
	public void setParentBinding(IXmlInternalElementBinding parentBinding) {
		// Callers must pass an XSDComplexTypeDefinitionBinding, or the cast throws
		// ClassCastException.
		this.parentBinding = (XSDComplexTypeDefinitionBinding)parentBinding;
	}
	
	public XSDAttributeDeclaration getAttributeDeclaration() {
		return attributeDeclaration;
	}
	
	public void setAttributeDeclaration(XSDAttributeDeclaration attributeDeclaration) {
		this.attributeDeclaration = attributeDeclaration;
		_assessValue(); // Sets 'valueAssessment'
	}
	
	/**
	 * 	Internal API
	 */
	public void _setResolutionDiagnostic(ResolutionDiagnostic diagnostic) {
		// Set this before severity or diagnostics are read, so an unresolved attribute reports it
		// instead of a plain error.
		this.resolutionDiagnostic = diagnostic;
	}
	
	/**
	 * 	Internal API
	 */
	public void _assessValue() {
		
		// Leaves valueAssessment unchanged for absent, regular-expression, unresolved or untyped
		// attributes.
		if(attribute != null && attribute.isRegularExpression() == false) {
			// Evaluates the value of this attribute against its type,
			// when the attribute has a resolved declaration with a type.
			
			XSDSimpleTypeDefinition type = 
				attributeDeclaration != null ? attributeDeclaration.getTypeDefinition() : null;
					
			if(type != null) {
				try{
					valueAssessment = attributeDeclaration.getTypeDefinition().isValidLiteral(attribute.getValue());
				}
				catch(Throwable t) {
					// A literal check that throws counts as an invalid value.
					valueAssessment = false;
				}
			}
		}
	}
}
