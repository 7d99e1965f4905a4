/*
 * Binds one attribute occurrence, possibly absent, to the schema attribute use that allows it, and
 * reports whether the attribute is missing, duplicated or has a value its simple type rejects.
 * _assessValue caches a boolean check of the value in valueAssessment and reruns whenever the
 * attribute changes; that flag drives getSeverity. getDiagnostics instead runs the full type
 * assessment on each call to build messages. The enclosing type binding marks duplicates through
 * setRedundant.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDAttributeUseBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDDiagnostic;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

public class XSDAttributeUseBinding extends XmlAttributeBinding 
	implements IXSDAttributeUseBinding, IXSDTypedValueParentBinding {

	private XSDAttributeUse attributeUse;
	/**
	 * Set once by setRedundant and never cleared; it makes both severity and diagnostics report a
	 * duplicate.
	 */
	private boolean isRedundant = false;
	private XSDTypeDefinitionBinding parentBinding;
	
	/**
	 * Cached isValidLiteral result for the current value; it stays false until _assessValue finds
	 * a present, typed, non-regular-expression attribute.
	 */
	private boolean valueAssessment;
	
	protected XSDAttributeUseBinding(XSDAttributeUse _definition, SimpleProperty _attribute) {
		super(_attribute);
		Assert.isNotNull(_definition);
		this.attributeUse = _definition;
		// Must run after attributeUse is stored, because the check reads its declaration's type.
		_assessValue(); // Sets `valueAssessment`.
	}
	
	//
	// Public API
	//
	
	public XSDAttributeUse getAttributeUse() {
		return attributeUse;
	}
	
	public XSDConcreteComponent getXSDComponent() {
		return attributeUse;
	}

	public String getLabel() {
		if(attribute != null) {
			return attribute.getName();
		}
		return XSDUtils.toString(attributeUse);
	}
	
	public List<IXmlBindingDiagnostic> getDiagnostics() {
		
		// Checks run in priority order and the first hit returns a single-entry list: duplicate,
		// then missing required attribute, then unexpected attribute, then the value assessment.
		if(isRedundant) {
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
					NLS.bind(XMLBINDMSG.XSD_ERROR_DUPLICATE_ATTRIBUTE, 
					         attribute.getName(), getParentElement().getName()), 
					this);
		}
		if(attribute == null && attributeUse != null && attributeUse.isRequired()) {
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
					NLS.bind(XMLBINDMSG.XSD_ERROR_MISSING_ATTRIBUTE, 
							XSDUtils.toString(attributeUse.getAttributeDeclaration()), 
							getParentElement().getName()), 
					this);
		}
		if(attribute != null && attributeUse == null) {
			return XmlBindingDiagnostic.createUniqueErrorDiagnosticList(
					NLS.bind(XMLBINDMSG.XSD_ERROR_UNEXPECTED_ATTRIBUTE, 
							attribute.getName(), 
							getParentElement().getName()), 
					this);
		}
		
		@SuppressWarnings("deprecation")
		XSDSimpleTypeDefinition type = attributeUse.getAttributeDeclaration().getTypeDefinition();

		if(attribute != null && type != null) {
			
			ArrayList<IXmlBindingDiagnostic> ret = new ArrayList<IXmlBindingDiagnostic>();
			
			// Any failure inside the schema assessment is logged and turned into one generic
			// evaluation error, so the caller still gets a list.
			try{
				XSDSimpleTypeDefinition.Assessment assessment = type.assess(attribute.getValue()); 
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
		return Collections.emptyList();
	}

	/**
	 * A cached value failure takes precedence; otherwise the flag passed to error() is true only
	 * when the attribute is present or optional and not a duplicate. For example, a required
	 * attribute with no occurrence passes false.
	 */
	public XmlBindingDiagnosticSeverity getSeverity() {
		
		if(attribute != null) {
			// Regular-expression attributes skip the value check.
			if(attribute.isRegularExpression() == false) {
				XSDTypeDefinition type = attributeUse.getAttributeDeclaration().getType();
				if(type != null) {
					if(valueAssessment == false) {
						return XmlBindingDiagnosticSeverity.ERROR;
					}
				}
			}
		}
		boolean isOK = (attributeUse.isRequired() == false 
					|| attribute != null) && isRedundant == false;
		return error(isOK);
	}
	
	public void _assessValue() {
		
		if(attribute != null) {
			if(attribute.isRegularExpression() == false) {
				// Evaluates the value of this attribute against its type,
				// when the attribute has one.
				
				@SuppressWarnings("deprecation")
				XSDSimpleTypeDefinition type = attributeUse.getAttributeDeclaration().getTypeDefinition();
				if(type != null) {
					try{
						// isValidLiteral can throw, and a throw counts as an invalid value.
						valueAssessment = type.isValidLiteral(attribute.getValue());
					}
					catch(Throwable t) {
						valueAssessment = false;
					}
				}
			}
		}
	}
	
	public void setRedundant() {
		this.isRedundant = true;
	}
	
	public XSDTypeDefinitionBinding getParentBinding() {
		return parentBinding;
	}
	
	/**
	 * 	Internal API.<br>
	 * 	Sets the parent element binding of this object.
	 */
	public void setParentBinding(IXmlInternalElementBinding parentBinding) {
		// Callers must pass an XSDTypeDefinitionBinding, or the cast throws ClassCastException.
		this.parentBinding = (XSDTypeDefinitionBinding)parentBinding;
	}
	
	public void setAttribute(SimpleProperty attribute){
		super.setAttribute(attribute);
		// Re-assesses so the cached flag matches the new value.
		_assessValue();
	}
}
