/*
 * Validates a socket size verification point against the receive action that contains it, and
 * reports problems as editor markers registered with the model state manager. An error is raised
 * when a zero expected size has no substituters. A warning is raised when the point's comparison
 * fails against the size that an exact-size receive policy expects. If the parent is not a
 * receive, or it reads to end of stream and accepts an empty response, nothing is reported.
 */
package com.ibm.rational.test.lt.ui.socket.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVP;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.execution.socket.vp.SckRuntimeSizeVP;

import org.eclipse.core.resources.IMarker;

public class SckSizeVPErrorChecker extends SckBaseErrorChecker {

	/**
	 * The cast means this checker may only be handed SckSizeVP elements.
	 */
	@Override
	public boolean hasErrors(CBActionElement sizeVPUI) {
		SckSizeVP sizeVP = (SckSizeVP) sizeVPUI;

		boolean hasError = checkExpectedSize(sizeVP);
		return hasError;

	}

	/**
	 * Returns true exactly when a marker was created; every other path falls through to false
	 * without touching the element's error state.
	 */
	private boolean checkExpectedSize(SckSizeVP sizeVP) {

		SckTestElement parentElement = sizeVP.getParentElement();
		if (parentElement instanceof SckReceive) {
			SckReceive parentReceive = (SckReceive) parentElement;
			// The branch order matters: a zero expected size with no substituters is flagged as an
			// error before the exact-size comparison, so it never gets the weaker warning.
			if (parentReceive.getPolicy().equals(SckReceivePolicy.TO_END_OF_STREAM) && parentReceive.isAcceptsEmptyResponse()) {
				// can't check if empty
			} else if (sizeVP.getSubstituters().isEmpty() && sizeVP.getExpectedSize() == 0) {
				// if no substituter and size is zero, create
				// marker
				IMarker m = MarkerUtil.createErrorMarker(getTestEditor(), sizeVP, Messages.BAD_COMPARE_SIZE, "size vp value", //$NON-NLS-1$
						0, -1, -1, IMarker.SEVERITY_ERROR);
				ModelStateManager.setError(sizeVP, getTestEditor(), m);
				return true;
			} else if (parentReceive.getPolicy().equals(SckReceivePolicy.EXACT_SIZE)) {
				// A receive expected size of -1 means "use the recorded data", e.g. an expected
				// size of 10 gives 10, while -1 gives the length of getData().getBytes().
				int receivePolicyExpectedSize = parentReceive.getExpectedSize() != -1 ? parentReceive.getExpectedSize() : parentReceive.getData().getBytes().length;
				SckRuntimeSizeVP runtimeSizeVP = new SckRuntimeSizeVP(SckRuntimeSizeVP.SckRuntimeSizeVPOperator.valueOf(sizeVP.getOperator().getName()),
						sizeVP.getExpectedSize());
				// A derived size of 0 skips the comparison entirely, so no warning is possible in
				// that case.
				if (receivePolicyExpectedSize != 0) {
					// Only a doTest result of 2 produces the warning; any other result leaves the
					// verification point unmarked.
					if (runtimeSizeVP.doTest(receivePolicyExpectedSize) == 2) {
						IMarker m = MarkerUtil.createErrorMarker(getTestEditor(), sizeVP, Messages.COMPARE_SIZE_NOT_EXPECTED_POLICY_SIZE, "size vp value",
								0, -1, -1, IMarker.SEVERITY_WARNING);
						ModelStateManager.setError(sizeVP, getTestEditor(), m);
						return true;
					}
				}
			}
		}
		return false;
	}

}
