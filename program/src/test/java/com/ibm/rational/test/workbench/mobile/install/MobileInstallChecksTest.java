/*
 * Tests two installer selection expressions that refuse to update the mobile workbench offering
 * from certain installed versions. context builds the evaluation context from dynamic proxies.
 * Asked for IAgentJob.class, the context adapts to a job that answers isUpdate and getOffering;
 * asked for IAgent.class, it adapts to an agent that lists two profiles and finds the installed
 * offering only in the second one, and only under the given id. Each test varies the update flag,
 * the offering id and the installed version, then reads the severity of the status.
 */
package com.ibm.rational.test.workbench.mobile.install;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;
import com.ibm.cic.common.core.model.SimpleIdentity;

import java.lang.reflect.Proxy;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Version;

/** The mobile workbench's update checks (248), as the installer evaluates them on an update job. */
class MobileInstallChecksTest {

	/**
	 * The offering id that both checks look for; the other tests pass a different id to show that
	 * it is ignored.
	 */
	static final String OFFERING = "com.ibm.rational.test.workbench.mobile";

	/**
	 * Joins both interfaces so that one proxy can be passed to evaluate and also be adapted.
	 */
	interface Context extends ISelectionExpression.EvaluationContext, IAdaptable {
	}

	static IOffering offering(String id, String version) {
		return new IOffering() {
			public IIdentity getIdentity() {
				return new SimpleIdentity(id);
			}

			public Version getVersion() {
				// Parsed as an OSGi Version, so "8.7.1009" has major 8, minor 7 and micro 1009.
				return new Version(version);
			}
		};
	}

	/** An update (or install) of the offering, the installed version in the second of two profiles. */
	static Context context(boolean update, String offeringId, String installed) {
		// Both profiles answer null to everything. The installed offering is found only through
		// the second one, so a check has to look beyond the first profile to find it.
		IProfile other = proxy(IProfile.class, (m, a) -> null), profile = proxy(IProfile.class, (m, a) -> null);
		IAgent agent = proxy(IAgent.class, (m, a) -> m.equals("getAllProfiles") ? new IProfile[] { other, profile }
				: m.equals("findInstalledOffering") && a[0] == profile && ((IIdentity) a[1]).getId().equals(offeringId) && installed != null ? offering(offeringId, installed) : null);
		// The job's own offering is always 9.1.0; only the installed version changes from case to
		// case.
		IAgentJob job = proxy(IAgentJob.class, (m, a) -> m.equals("isUpdate") ? update : m.equals("getOffering") ? offering(offeringId, "9.1.0") : null);
		// a[0] is the class asked of getAdapter; any other class gives null.
		return proxy(Context.class, (m, a) -> a[0] == IAgentJob.class ? job : a[0] == IAgent.class ? agent : null);
	}

	interface Answer {
		Object answer(String method, Object[] args);
	}

	static <T> T proxy(Class<T> type, Answer answer) {
		// The handler passes on only the method's name and its arguments, so overloads with the
		// same name get the same answer.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> answer.answer(m.getName(), a)));
	}

	static int severity(ISelectionExpression check, Context context) {
		return check.evaluate(context).getSeverity();
	}

	@Test
	void refusesAnUpdateFromAn8xBefore88() {
		ISelectionExpression check = new RTWMVersionLT871();
		// Updating this offering with 8.7.1 installed is refused with this message.
		IStatus refused = check.evaluate(context(true, OFFERING, "8.7.1"));
		assertEquals(IStatus.ERROR, refused.getSeverity());
		assertEquals(Messages.CANT_UPDATE_RTW_FROM_LT85, refused.getMessage());
		// The update passes with 8.8.0 or 7.9.0 installed, when the job is not an update, for
		// another offering id, or when nothing is installed.
		assertEquals(IStatus.OK, severity(check, context(true, OFFERING, "8.8.0")));
		assertEquals(IStatus.OK, severity(check, context(true, OFFERING, "7.9.0")));
		assertEquals(IStatus.OK, severity(check, context(false, OFFERING, "8.7.1")));
		assertEquals(IStatus.OK, severity(check, context(true, "other.offering", "8.7.1")));
		assertEquals(IStatus.OK, severity(check, context(true, OFFERING, null)));
	}

	@Test
	void refusesAnUpdateFrom87Before1010() {
		ISelectionExpression check = new RTWMVersionLT90();
		// 8.7.1009 installed is refused; 8.7.1010 and 8.6.2000 pass, and so does a job that is not
		// an update.
		assertEquals(IStatus.ERROR, severity(check, context(true, OFFERING, "8.7.1009")));
		assertEquals(IStatus.OK, severity(check, context(true, OFFERING, "8.7.1010")));
		assertEquals(IStatus.OK, severity(check, context(true, OFFERING, "8.6.2000")));
		assertEquals(IStatus.OK, severity(check, context(false, OFFERING, "8.7.1009")));
	}
}
