package com.ibm.rational.common.test.editor.framework.kernel.ui;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;

/** The prefix that a tree label gets for the editing state of its element. */
public class ModelStateDecorator {

	private ModelStateDecorator() {
	}

	/** @param state a ModelStateManager state; @return "* " for new or modified elements, else "" */
	public static String getPrefix(int state) {
		switch (state) {
		case ModelStateManager.STATE_NEW:
		case ModelStateManager.STATE_MODIFIED:
			return "* "; //$NON-NLS-1$
		default:
			return ""; //$NON-NLS-1$
		}
	}
}
