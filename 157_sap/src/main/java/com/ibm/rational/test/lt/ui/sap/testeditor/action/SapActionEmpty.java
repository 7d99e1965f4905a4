/*
 * Editor action handler that offers nothing: createNew yields null and isValidParent rejects every
 * parent, so no element can be added through it.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

public class SapActionEmpty extends ExtActionHandler {

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		return null;
	}

	public boolean isValidParent(CBActionElement parent) {
		return false;
	}

}
