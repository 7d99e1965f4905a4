package com.ibm.rational.test.common.editor.framework.rules;

import org.eclipse.core.resources.IFile;

/**
 * The data correlation rule sets to apply to tests, in order.
 */
public interface IRuleSetProvider {

	int getRuleSetCount();

	/** @return the file of the rule set at the index, or null */
	IFile getRuleSetFile(int index);

	/** @return the rule set at the index, loaded, or null when it cannot be loaded */
	Object getRuleSet(int index);
}
