/*
 * Validates a secure-upgrade element in three steps: the generic connection rule, the negotiation
 * timeout, and the certificate checks. Each step runs even after an earlier one failed, because
 * the accumulated flag sits on the right of ||. Only conditions raised with error severity make
 * hasErrors return true.
 */
package com.ibm.rational.test.lt.ui.socket.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;

import org.eclipse.core.resources.IMarker;

public class SckSecureUpgradeErrorChecker extends SckBaseErrorChecker {

	@Override
	public boolean hasErrors(CBActionElement element) {
		SckSecureUpgrade secureUpgrade = (SckSecureUpgrade)element;

		// First check connection
		boolean hasErrors = checkConnectionOfConnectedAction(secureUpgrade, Messages.MODEL_OBJECT_SECURE_UPGRADE);

		// Then negociation timeout
		hasErrors = checkNegotiationTimeout(secureUpgrade) || hasErrors;

		// Finally secure check
		hasErrors = checkServerCheck(secureUpgrade) || hasErrors;

		return hasErrors;
	}

	/**
	 * A non-positive timeout is an error. A positive timeout below the recorded negotiation time
	 * only adds a warning marker and leaves the result false. Example: timeout 5000 with recorded
	 * time 8000 gives a warning, and the method returns false.
	 */
	protected boolean checkNegotiationTimeout(SckSecureUpgrade secureUpgrade) {
		boolean hasErrors = false;

		if(secureUpgrade.getNegotiationTimeout() <= 0L) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), secureUpgrade,
					Messages.BAD_NEGOTIATION_TIMEOUT,
					"SCK_FIELD_SECURE_UPGRADE_TIMEOUT", 0, -1, -1, IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(secureUpgrade, getTestEditor(), marker);
			hasErrors = true;
		} else if(secureUpgrade.getNegotiationTimeout() < secureUpgrade.getRecordedNegotiationTime()) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), secureUpgrade,
					Messages.BAD_TIMEOUT_COMPARED_TO_RECORDED,
					"SCK_FIELD_SECURE_UPGRADE_TIMEOUT", 0, -1, -1, IMarker.SEVERITY_WARNING);
			ModelStateManager.setError(secureUpgrade, getTestEditor(), marker);
		}

		return hasErrors;
	}

	/**
	 * The element is flagged only when all five options are off: always-trust and the validity,
	 * host-name, signature and trusted checks. Enabling any single one is enough to pass.
	 */
	protected boolean checkServerCheck(SckSecureUpgrade secureUpgrade) {
		boolean hasErrors = false;

		// if there is no check...
		if(! secureUpgrade.isAlwaysTrustServer() &&
				! secureUpgrade.isCheckValidity() &&
				! secureUpgrade.isCheckHostName() &&
				! secureUpgrade.isCheckSignature() &&
				! secureUpgrade.isCheckTrusted()) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), secureUpgrade,
					Messages.NO_CERTIFICATE_CHECK_SELECTED,
					"SCK_FIELD_SECURE_UPGRADE_SECURE_CHECK", 0, -1, -1, IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(secureUpgrade, getTestEditor(), marker);
			hasErrors = true;
		}

		return hasErrors;
	}
}
