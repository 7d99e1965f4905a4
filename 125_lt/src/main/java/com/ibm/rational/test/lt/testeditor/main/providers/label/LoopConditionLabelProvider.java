/*
 * Names loop conditions by kind. Iterative and timed conditions each get their own localized name,
 * and every other element gets a third name, so no element reaches the inherited text. Images are
 * left to the default provider.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionTimed;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

import org.eclipse.swt.graphics.Image;

/**
 * Very basic customization of DefaultLabelProvider
*/
public class LoopConditionLabelProvider extends DefaultLabelProvider  {
	
	public String getText(Object element) {
		if (element instanceof CBLoopConditionIterative)
			return TestEditorPlugin.getString("ILoop.Cond.Name");
		if (element instanceof CBLoopConditionTimed)
			return TestEditorPlugin.getString("TLoop.Cond.Name");
		// Fallback for any element that is neither iterative nor timed, including null.
		return TestEditorPlugin.getString("FLoop.Cond.Name");
	}
	
	public Image getImage(Object element) {
		return super.getImage(element);
	}
	
}
