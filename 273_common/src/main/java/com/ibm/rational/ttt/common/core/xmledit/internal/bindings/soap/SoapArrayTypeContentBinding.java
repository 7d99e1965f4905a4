/*
 * Holds the item bindings of one SOAP array, sitting between the array's type definition binding
 * and its SoapArrayItemBinding children. Each add or remove pairs the inherited child-list change
 * with a hook that sets or clears the item's back-link, so an item can reach the array's item
 * type. It reports no diagnostics of its own; errors live on the type definition and on the items.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.soap;

import com.ibm.rational.ttt.common.core.xmledit.bindings.ISoapArrayTypeContentBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDChildRangeBinding;

import java.util.Collections;
import java.util.List;

public class SoapArrayTypeContentBinding extends XSDChildRangeBinding
implements
	ISoapArrayTypeContentBinding
{
	protected final SoapArrayTypeDefinitionBinding parentBinding;

	public SoapArrayTypeContentBinding(SoapArrayTypeDefinitionBinding parentBinding) {
		this.parentBinding = parentBinding;
	}

	public SoapArrayTypeDefinitionBinding getParentBinding() {
		return parentBinding;
	}

	public List<IXmlBindingDiagnostic> getDiagnostics() {
		return Collections.emptyList();
	}

	public XmlBindingDiagnosticSeverity getSeverity() {
		return XmlBindingDiagnosticSeverity.OK;
	}

	/**
	 * Appends at the end; SoapBinder calls it while building items from the array element's
	 * children in order.
	 */
	public void _addItemBinding(SoapArrayItemBinding child) {
		addChildBinding(child);
		childBindingAdded(child);
	}
	
	public void removeItemBinding(SoapArrayItemBinding child) {
		removeChildBinding(child);
		childBindingRemoved(child);		
	}

	/**
	 * Inserts at the given position and sets the same back-link as the append path.
	 */
	public void addItemBinding(SoapArrayItemBinding child, int index) {
		addChildBinding(child, index);
		childBindingAdded(child);		
	}

	protected void childBindingAdded(SoapArrayItemBinding child) {
		child.setParentBinding(this);
	}

	/**
	 * Clears the back-link so a removed item no longer points at this array.
	 */
	protected void childBindingRemoved(SoapArrayItemBinding child) {
		child.setParentBinding(null);
	}
}
