package com.ibm.rational.common.test.editor.framework.kernel.interfaces;

import com.ibm.rational.common.test.editor.framework.change.AddMenuType;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;

/**
 * The providers that an editor uses for one type of model element, as contributed to the
 * framework's testEditorExtension point: its tree content, labels, details layout, error checks
 * and actions.
 */
public interface ITestEditorExtensionContext {

	/** @return the model element type (the interface name) of the providers, when known */
	default String getType() {
		return null;
	}

	ExtContentProvider getContentProvider();

	ExtLabelProvider getLabelProvider();

	ExtLayoutProvider getLayoutProvider();

	default ModelErrorChecker getErrorChecker() {
		return null;
	}

	ExtActionHandler getActionHandler();

	default boolean hasActionHandler() {
		return getActionHandler() != null;
	}

	/** @return the action that adds a new element of the type, for the add/insert menu */
	default NewModelElementAction createNewModelElementAction(AddMenuType menuType, Object selection) {
		return null;
	}
}
