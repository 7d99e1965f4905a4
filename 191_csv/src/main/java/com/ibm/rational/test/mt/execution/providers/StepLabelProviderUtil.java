package com.ibm.rational.test.mt.execution.providers;

import com.ibm.rational.test.mt.documentmanager.IStatement;

/**
 * The labels of the kinds of steps of a manual test, as the execution views show them. A kind is
 * a statement type (IStatement.TYPE_*) written as a number.
 */
public class StepLabelProviderUtil {

	/** @return the label of the kind of step; a kind that is no statement type is shown as it is */
	public static String getText(String type) {
		int value;
		try {
			value = Integer.parseInt(type.trim());
		} catch (NumberFormatException e) {
			return type;
		}
		switch (value) {
		case IStatement.TYPE_STEP: return "Step"; //$NON-NLS-1$
		case IStatement.TYPE_VP: return "Verification Point"; //$NON-NLS-1$
		case IStatement.TYPE_GROUP: return "Group"; //$NON-NLS-1$
		case IStatement.TYPE_RP: return "Performance Verification Point"; //$NON-NLS-1$
		case IStatement.TYPE_KEYWORD: return "Keyword"; //$NON-NLS-1$
		default: return type;
		}
	}
}
