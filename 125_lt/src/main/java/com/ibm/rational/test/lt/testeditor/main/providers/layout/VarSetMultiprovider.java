/*
 * Shows several selected CBVarSet elements in the variable table, taking each row's variable and
 * its assigned value from the varset instead of the variable's initial value.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;

import org.eclipse.swt.graphics.Image;

public class VarSetMultiprovider extends VarMultiSelectProvider {
	@Override
	protected CBVar toVar(Object element) {
		CBVarSet varset = (CBVarSet) element;
		return varset.getCBVar();
	}
		
	@Override
	protected CBValue getValue(CBVar var, Object element) {
		CBVarSet varset = (CBVarSet) element;
		return varset.getCBValue();
	}

	/**
	 * For column 0 the image is looked up for the variable rather than the varset; other columns
	 * pass the varset on to the overridden hooks.
	 */
	@Override
	public Image getColumnImage(Object element, int index) {
		if(index==0) {
			element = toVar(element);
		}
		return super.getColumnImage(element, index);
	}
	    
}
