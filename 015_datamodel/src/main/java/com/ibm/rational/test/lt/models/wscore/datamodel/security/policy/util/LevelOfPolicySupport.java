package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.neethi.Assertion;
import org.apache.neethi.Policy;
import org.apache.ws.secpolicy.model.Binding;
import org.apache.ws.secpolicy.model.TransportBinding;

/**
 * Whether a security scan can call a service under its WS-Policy. The scan alters the messages
 * that it sends, so it can't keep valid the protection of the message itself (the signatures and
 * encryption of a symmetric or asymmetric binding); the transport's security and the tokens stay
 * as they are sent.
 */
public final class LevelOfPolicySupport {

	private LevelOfPolicySupport() {
	}

	/** The verdict on a policy: supported or not, and why not (its callers give the counts of its assertions of each kind, which nothing reads). */
	public static class Verdict {
		private final boolean supported;
		private final String comment;

		public Verdict(boolean supported, int supportedAssertions, int unsupportedAssertions, String comment) {
			this.supported = supported;
			this.comment = comment;
		}

		public boolean isSupported() {
			return supported;
		}

		/** The assertions that can't be kept (their names), null when there are none. */
		public String comment() {
			return comment;
		}
	}

	public static Verdict verifyAppScanPolicySupport(Policy policy) {
		int supported = 0;
		List<String> unsupported = new ArrayList<String>();
		for (Object assertion : PolicyAnalyzisUtil.getAssertions(policy)) {
			if (assertion instanceof Binding && !(assertion instanceof TransportBinding)) {
				unsupported.add(((Assertion) assertion).getName().getLocalPart());
			} else {
				supported++;
			}
		}
		return new Verdict(unsupported.isEmpty(), supported, unsupported.size(),
				unsupported.isEmpty() ? null : String.join(", ", unsupported)); //$NON-NLS-1$
	}
}
