/*
 * Fallback layout that builds no controls and accepts every element. For navigation it walks up
 * the parent chain from the target, and the first enclosing JcoExecution is displayed through the
 * editor instead; targets without one use the default navigation.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;

public class SapLayoutEmpty extends AbstractSapLayout {
	public SapLayoutEmpty() {
	}
	protected boolean createControls(CBActionElement object) {
		return true;
	}
	protected boolean updateControls(CBActionElement object) {
		return true;
	}
	
	@Override
	public boolean navigateTo(ITargetDescriptor desc) {
		TestEditor editor = getTestEditor();
		Object obj = desc.getPrimaryTarget();
		// The loop ends at the first ancestor that is not a CBActionElement, such as a null parent
		// at the root.
		while (obj instanceof CBActionElement) {
			if (obj instanceof JcoExecution) {
				ITargetDescriptor newTargetDescriptor = 
					new ObjectTargetDescriptor(obj);
				editor.displayObject(newTargetDescriptor);
				return true;
			}
			obj = ((CBActionElement) obj).getParent();
		}
		return super.navigateTo(desc);
	}

}
