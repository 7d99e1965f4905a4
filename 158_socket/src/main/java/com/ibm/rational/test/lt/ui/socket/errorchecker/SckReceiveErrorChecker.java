/*
 * Validates a receive element. It runs the connection and packet rules, then checks that depend on
 * the receive policy: timeouts, inactivity threshold, exact size, string match, regular expression
 * and custom class. Each policy-specific check returns false immediately unless the policy
 * matches. Because of this, only the checks for the active policy can add markers, apart from the
 * always-checked response timeout.
 */
package com.ibm.rational.test.lt.ui.socket.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.resources.IMarker;

public class SckReceiveErrorChecker extends SckBaseErrorChecker {

	@Override
	public boolean hasErrors(CBActionElement element) {
		SckReceive receive = (SckReceive)element;

		// Every check is written as check() || hasError so that it still runs and places its
		// marker after an earlier failure. With hasError first, || would short-circuit and skip
		// later checks.
		boolean hasError = checkConnectionOfPacket(receive, Messages.MODEL_OBJECT_RECEIVE);
		hasError = checkInactivityThreshold(receive) || hasError;
		hasError = checkTimeout(receive) || hasError;
		hasError = checkDataSize(receive) || hasError;
		hasError = checkStringToMatch(receive) || hasError;
		hasError = checkRegularExpression(receive) || hasError;

		hasError = checkCustomClassName(receive) || hasError;

		return hasError;
	}
	/**
	 * Check Inactivity policy threshold value
	 * @param receive
	 * @return true if an error has been found
	 */
	protected boolean checkInactivityThreshold(SckReceive receive) {
		// The threshold only matters for INACTIVITY_DETECTION. Any other policy passes regardless
		// of its stored value.
		if(receive.getPolicy() != SckReceivePolicy.INACTIVITY_DETECTION) {
			return false;
		}

		if(receive.getInactivityThreshold() <= 0L) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), receive,
					Messages.BAD_INACTIVITY_THRESHOLD, "SCK_FIELD_INACTIVITY_THRESHOLD",
					0, -1, -1, IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(receive, getTestEditor(), marker);
			return true;
		}

		return false;
	}

	/**
	 * Overrides no base method. The response timeout is always validated. The end timeout is then
	 * validated for every policy except INACTIVITY_DETECTION. Example: policy EXACT_SIZE with
	 * timeout 0 and end timeout 0 yields two markers and returns true.
	 */
	protected boolean checkTimeout(SckReceive receive) {
		boolean ret = false;

		if(receive.getTimeout() <= 0L) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), receive,
					Messages.BAD_RESPONSE_TIMEOUT,
					"SCK_FIELD_RESPONSE_TIMEOUT", 0, -1, -1, IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(receive, getTestEditor(), marker);
			ret = true;
		}

		// No test on Inactivity policy since there is not such parameter
		if(receive.getPolicy() == SckReceivePolicy.INACTIVITY_DETECTION) {
			return ret;
		}

		if(receive.getEndTimeout() <= 0L) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), receive,
					Messages.BAD_TIMEOUT,
					"SCK_FIELD_END_POLICY_TIMEOUT", 0, -1, -1, IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(receive, getTestEditor(), marker);
			return true;
		}

		return ret;
	}

	protected boolean checkDataSize(SckReceive receive) {

		if(receive.getPolicy() != SckReceivePolicy.EXACT_SIZE) {
			return false;
		}

		// With no substituters, an expected size of 0 is flagged. With at least one substituter, a
		// size of 0 passes here and then returns false at the next test, since 0 is not -1.
		if(receive.getSubstituters().isEmpty() && receive.getExpectedSize()==0){
			//Expected size is zero and no substituters, this data can never be matched
			// => error
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), receive,
					Messages.BAD_EXPECTED_SIZE, "receive exact size value", 0, -1, -1, IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(receive, getTestEditor(), marker);
			return true;
		}


		// Only an expected size of -1 goes on to the base check on the stored data bytes. Any
		// other value is accepted as is.
		if(receive.getExpectedSize() != -1) {
			return false;
		}

		return super.checkDataSize(receive);
	}

	protected boolean checkStringToMatch(SckReceive receive) {

		if(receive.getPolicy() != SckReceivePolicy.STRING_MATCHING) {
			return false;
		}

		String stringToMatch = receive.getStringToMatch();

		// A string to match passes when it is non-null and non-empty. Null and "" both produce the
		// error below.
		if(stringToMatch != null && stringToMatch.length() != 0) {
			return false;
		}

		IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), receive,
				Messages.bind(Messages.EMPTY_STRING_TO_MATCH_NOT_COMPUTED, Integer.valueOf(256)),
				"SCK_FIELD_STRING_TO_MATCH", 0, -1, -1, IMarker.SEVERITY_ERROR);

		ModelStateManager.setError(receive, getTestEditor(), marker);
		return true;
	}

	protected boolean checkRegularExpression(SckReceive receive) {

		if(receive.getPolicy() != SckReceivePolicy.REGULAR_EXPRESSION) {
			return false;
		}

		String regularExpression = receive.getRegularExpression();

		if(regularExpression == null || regularExpression.length() == 0) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), receive,
					Messages.EMPTY_REGULAR_EXPRESSION,
					"SCK_FIELD_REGULAR_EXPRESSION", 0, -1, -1, IMarker.SEVERITY_ERROR);

			ModelStateManager.setError(receive, getTestEditor(), marker);
			return true;
		}

		// Syntax is checked with java.util.regex. For example "a(b" throws PatternSyntaxException
		// and marks the whole expression from offset 0 to its length.
		try {
			Pattern.compile(regularExpression);
		} catch (PatternSyntaxException e) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), receive,
					Messages.bind(Messages.BAD_REGULAR_EXPRESSION, regularExpression),
					"SCK_FIELD_REGULAR_EXPRESSION", 0, regularExpression.length(), -1, IMarker.SEVERITY_ERROR);

			ModelStateManager.setError(receive, getTestEditor(), marker);
			return true;
		}

		return false;
	}

	/**
	 * Applies the base class-name check only for the CUSTOM policy. Other policies may keep a
	 * stale class name without error.
	 */
	protected boolean checkCustomClassName(SckReceive receive) {

		if(receive.getPolicy() != SckReceivePolicy.CUSTOM) {
			return false;
		}

		return checkCustomClassName(receive, receive.getCustomClassName());
	}
}
