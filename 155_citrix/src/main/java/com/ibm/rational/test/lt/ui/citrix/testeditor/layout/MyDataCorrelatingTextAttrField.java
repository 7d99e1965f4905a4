/*
 * Extends DataCorrelatingTextAttrField so that navigation to a disposed control is not delegated
 * and a save is never held back.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;

public abstract class MyDataCorrelatingTextAttrField extends
	DataCorrelatingTextAttrField {

	public MyDataCorrelatingTextAttrField(LtLayoutProvider hostLayoutProvider) {
		super(hostLayoutProvider);
	}
	
	@Override
	public boolean navigateTo(ITargetDescriptor target) {
		// Once the control is disposed, this returns true without delegating to the superclass.
		if (this.getControl().isDisposed()) 
			return true;
		
		return super.navigateTo(target);
	}
	
	public boolean beforeSave(TestEditor editor) {
		// Always returns true.
		return true;
	}
}
