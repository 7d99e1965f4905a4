/*
 * Action that adds a custom code element and then points the editor at that element's custom code
 * field.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;

public class NewCustomCodeAction extends NewModelElementAction {

	protected Object getPostRunTarget(AddChangeResult addResult) {
		// The first added element must be an Arbitrary, or this cast fails.
		Arbitrary customCode = (Arbitrary)addResult.getAddedElements().get(0);
		// Targets the field named by this key on the new element; the zeros are passed through
		// unchanged.
		FieldTargetDescriptor desc = new FieldTargetDescriptor(customCode,null,
				"_FIELD_LT_CUSTOM_CODE",0,0);
		return desc;
	}

}
