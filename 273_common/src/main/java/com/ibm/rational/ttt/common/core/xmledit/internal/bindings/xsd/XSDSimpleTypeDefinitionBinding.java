/*
 * Binds an element whose type is an XSD simple type: its first text child is taken as the value,
 * and further significant text or child elements are kept as extra bindings. _complete rebuilds
 * these bindings from the element's children and then calls _assessValue, which stores a validity
 * flag. getSeverity reads that flag, and getDiagnostics reassesses the text for detailed messages
 * only when the flag is false.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSimpleTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlSingleChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.TextNodeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingDiagnostic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDDiagnostic;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

public class XSDSimpleTypeDefinitionBinding 
	extends XSDTypeDefinitionBinding
	implements IXSDComplexTypeContentBinding, IXSDSimpleTypeDefinitionBinding, IXSDTypedValueParentBinding
{
	private static final String NO_TEXT_VALUE = "";
	
	private TextNodeBinding valueBinding;
	// Other unknown children
	private List<IXmlChildBinding> elementBindings; 
	/**
	 * True when the current text is a valid literal for the type or is a regular expression; only
	 * _assessValue sets it, so it stays false until _complete or _assessValue has run.
	 */
	private boolean valueAssessment;
	
	public XSDSimpleTypeDefinitionBinding(XSDSimpleTypeDefinition typeDefinition, XmlElement element)
	{
		super(typeDefinition, element);
	}
	
	public XSDSimpleTypeDefinition getSimpleTypeDefinition()
	{
		return (XSDSimpleTypeDefinition)typeDefinition;
	}
	
	public TextNodeBinding getValueBinding()
	{
		return valueBinding;
	}
	
	public List<IXmlBinding> getOtherChildBindings()
	{
		// Returns null, not an empty list, when _complete found no extra children, so callers must
		// check for null.
		if(elementBindings == null)
			return null;
		
		return Collections.unmodifiableList(elementBindings);
	}
	
	public List<IXmlBindingDiagnostic> getDiagnostics() 
	{
		// Detailed diagnostics are computed on demand and only for an invalid value; a valid value
		// yields an empty list without calling the schema.
		if(! valueAssessment){
			ArrayList<IXmlBindingDiagnostic> ret = new ArrayList<IXmlBindingDiagnostic>(); 
			// A missing text node is assessed as the empty string, matching the rule used by
			// _assessValue.
			String value = valueBinding != null ? valueBinding.getTextNode().getText() : NO_TEXT_VALUE;
			try {
				XSDSimpleTypeDefinition.Assessment assessment = getSimpleTypeDefinition().assess(value);
				assessment.format("element", getElement().getName()); //$NON-NLS-1$
				Collection<XSDDiagnostic> diags = assessment.getDiagnostics();
				
				for(XSDDiagnostic diag : diags){
					ret.add(new XmlBindingDiagnostic(diag, this));
				}
			}catch(Throwable t){
				// Any failure during assessment is logged and turned into one generic ERROR
				// diagnostic, so the caller still gets a non-empty list.
				LoggingUtil.INSTANCE.error("Error while evaluating value against its type definition", getClass(), t); //$NON-NLS-1$
				ret.add(new XmlBindingDiagnostic(XmlBindingDiagnosticSeverity.ERROR, XMLBINDMSG.XSD_ERROR_XSD_EVAL, this));
			}
			return ret;
		}
		else
			return Collections.emptyList();
	}
	
	public XmlBindingDiagnosticSeverity getSeverity() 
	{
		return error(valueAssessment);
	}

	public void _complete() 
	{
		// Both fields are reset so that a repeated call rebuilds the bindings from the element's
		// current children instead of appending to old ones.
		valueBinding = null;
		elementBindings = null;
		
		// Accepts:
		// - One text node as the value
		// - Any number of unknown elements
		// Other significant text nodes are flagged as not expected
		for(Iterator<?> it = element.getChilds().iterator(); it.hasNext();)
		{
			TreeElement elem = (TreeElement)it.next();
			if(elem instanceof TextNodeElement)
			{
				TextNodeElement text = (TextNodeElement)elem;
				TextNodeBinding binding = new TextNodeBinding(text);
				// The first text node holds the value
				if(valueBinding == null)
				{
					// The first text node becomes the value without checking isSignificant; only
					// later text nodes are filtered.
					valueBinding = binding;
					binding.setParentBinding(this);
				}
				else
				{
					// Other text nodes... Acceptable if not significant
					if(binding.isSignificant())
					{
						binding.setParentBinding(this);
						binding.setExpected(false);
						addExtraElement(binding);
					}
				}
			}
			else if(elem instanceof XmlElement){
				// Every child element is kept as an unknown child; the simple type does not match
				// it against any declaration.
				XSDUnknownChildElementBinding binding = new XSDUnknownChildElementBinding((XmlElement)elem);
				binding.setParentBinding(this);
				addExtraElement(binding);
			}
		}
		// Assessment runs last because it reads the valueBinding chosen in the loop.
		_assessValue();
	}

	public void _assessValue() 
	{
		if(valueBinding == null)
		{
			// Accept empty string in a text node
			valueAssessment = getSimpleTypeDefinition().isValidLiteral(NO_TEXT_VALUE);
		}
		else
		{
			TextNodeElement textNode = valueBinding.getTextNode();
			if(textNode.isRegularExpression())
			{
				// Do not check regular expressions
				valueAssessment = true;
			}
			else
			{
				try {
					valueAssessment = getSimpleTypeDefinition().isValidLiteral(textNode.getText());
				}catch(Throwable e){
					// An exception from the schema check counts as an invalid value rather than
					// propagating out of _complete.
					valueAssessment = false;
				}
			}
		}
	}

	/**
	 * The list is created on first use, which keeps getOtherChildBindings returning null when
	 * nothing was added.
	 */
	private void addExtraElement(IXmlChildBinding binding) 
	{
		if(elementBindings == null)
			elementBindings = new ArrayList<IXmlChildBinding>();

		elementBindings.add(binding);
	}

	public String getXSDLabel() 
	{
		return XSDUtils.toString(getSimpleTypeDefinition());
	}

	/**
	 * Searches the value binding, then the other child bindings, for the binding of the given child.
	 */
	@Override
	public IXmlSingleChildBinding getSingleChildBinding(TreeElement childElement) 
	{
		// check textNode Binding
		if(valueBinding != null) {
			IXmlSingleChildBinding ret = valueBinding.findSingleChildBinding(childElement);
			if (ret != null)
				return ret;
		}
		
		// check other bindings
		if(elementBindings == null)
			return null;
		
		for (IXmlChildBinding child : elementBindings) {
			IXmlSingleChildBinding ret = child.findSingleChildBinding(childElement);
			if (ret != null)
				return ret;
		}
		
		return null;
	}
	
	public IXmlAttributeBinding getAttributeBinding(SimpleProperty attribute) {
		// Always null: this binding replaces the base class search over its attribute list, so no
		// attribute is ever found here.
		return null;
	}
}
