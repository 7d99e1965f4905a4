// Stand-in for the Hyades test navigator's node of an execution result file (org.eclipse.hyades.test.ui.navigator.IExecutionResultProxyNode).
package org.eclipse.hyades.test.ui.navigator;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;

public interface IExecutionResultProxyNode extends IProxyNode {
	/** @return the execution result of the node's file */
	TPFExecutionResult getExecutionResult();
}
