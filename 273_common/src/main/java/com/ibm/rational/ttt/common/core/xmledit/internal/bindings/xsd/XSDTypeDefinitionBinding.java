package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XMLBINDMSG;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlElementBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Represents a given type definition for an element
 */
public abstract class XSDTypeDefinitionBinding 
	extends XmlElementBinding<XmlElement>
	implements IXSDTypeDefinitionBinding
{
	protected final XSDTypeDefinition typeDefinition;
	
	private IXmlBinding parentBinding;

	/**
	 * Kept in XSD declaration order when filled through _addAttributeBinding.
	 */
	private List<XmlAttributeBinding> attributeBindings = new ArrayList<XmlAttributeBinding>();

	protected XSDTypeDefinitionBinding(XSDTypeDefinition typeDefinition, XmlElement element) 
	{
		super(element);
		this.typeDefinition = typeDefinition;
	}

	public final XSDTypeDefinition getTypeDefinition() 
	{
		return typeDefinition;
	}

	public XSDConcreteComponent getXSDComponent() 
	{
		return typeDefinition;
	}

	public IXmlBinding getParentBinding() 
	{
		return parentBinding;
	}

	public void setParentBinding(IXmlBinding parentBinding) 
	{
		this.parentBinding = parentBinding;
	}
	
	public final List<IXmlAttributeBinding> getAttributeBindings() {
		return Collections.unmodifiableList(attributeBindings);
	}
	
	/**
	 * Returns the live list. Changes made through it do not update each binding's parent.
	 */
	public final List<XmlAttributeBinding> _getAttributeBindings() {
		return attributeBindings;
	}

	/**
	 * Direct attribute addition. 
	 * Inserts the attribute at the correct index, calculated by matching the order of the XSD 
	 */
	public void _addAttributeBinding(XmlAttributeBinding ab) {
		int index = getInsertIndex(ab);
		addAttributeBinding(ab, index);
	}

	/**
	 * Adds an attribute binding at a specific index 
	 */
	public void addAttributeBinding(XmlAttributeBinding ab, int index) {
		// The index must be between 0 and size(), or add throws IndexOutOfBoundsException.
		attributeBindings.add(index,  ab);
		ab.setParentBinding(this);
	}

	public void removeAttributeBinding(XmlAttributeBinding ab) {
		attributeBindings.remove(ab);
		// The parent is cleared even when ab was not in the list.
		ab.setParentBinding(null);
	}
	
	/**
	 * Must follow the same rules as in {@link XmlChildBinding}
	 * Supports a -1 to -n : moves the attribute n positions left, while preserving its order
	 * Also support 1 to n : moves the attribute n positions right, while preserving its order
	 *  
	 * @param ab The attribute binding 
	 * @param shift the amount of displacement. Support negative values to left, positive to right.
	 */
	public void shiftAttributeBinding(XmlAttributeBinding ab, int shift) 
	{
		// Example: [a,b,c,d] with b shifted by +2 removes index 1 to give [a,c,d], then inserts at
		// 3 to give [a,c,d,b]. ab must be in the list, or remove(-1) throws. The target index must
		// stay between 0 and size.
		int oldIndex = attributeBindings.indexOf(ab);
		attributeBindings.remove(oldIndex);
		attributeBindings.add(oldIndex+shift, ab);
	}

	
	public XmlChildBinding.Boundaries getAttributePositionConstraint(XmlAttributeBinding attribute) {
		return XmlChildBinding.getAttributePositionConstraint(attribute, getElement(), attributeBindings);
	}

	/**
	 * Finds the correct index to insert the attribute children retaining same order that XSD
	 */
	private int getInsertIndex(XmlAttributeBinding ab) {
		return XmlChildBinding.getInsertIndex(ab, getElement(), attributeBindings);
	}

	/**
	 * Is the received typeDefinition derived from the target type ?
	 */
	public boolean isCompatibleWithType(XSDTypeDefinition declaredType) 
	{
		// With no type definition, any declared type is accepted.
		if(typeDefinition != null)
		{
			// Compares by target namespace and name, so declaredType must not be null.
			return XSDUtils.isTypeDerivedFrom(this.typeDefinition, declaredType.getTargetNamespace(), declaredType.getName());
		}
		else
			return true;
	}

	/**
	 * Called if isCompatibleWithType returns false 
	 */
	public String getTypeIncompatibilityDiagnostic(XSDTypeDefinition declaredType) {
		// Returns null when there is no type definition, which matches isCompatibleWithType
		// returning true.
		if(typeDefinition != null)
		{
			return NLS.bind(XMLBINDMSG.XSD_ERROR_TYPE_HIERARCHY, new String[] {
					typeDefinition.getAliasURI(),
					element.getName(),
					declaredType.getAliasURI()
			});
		}
		else
			return null;
	}

	public IXmlAttributeBinding getAttributeBinding(SimpleProperty attribute) {
		for (XmlAttributeBinding b: attributeBindings) {
			// Matches by identity, not equals, so it must be the same SimpleProperty instance.
			if (b.getAttribute() == attribute)
				return b;
		}
		return null;
	}

}
