package com.ibm.rational.testrealtime.checkexisting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;
import com.ibm.cic.common.core.model.ISelectionExpression;

/**
 * The installer's check for an earlier installation: an install on this machine (no Windows
 * registry, so no earlier version) goes on, whether or not the installer checks prerequisites.
 */
@Tag("eclipse")
class TestRTCheckExistsTest {

	/** An install job of the installer, whose agent checks prerequisites or not. */
	private static class InstallJob implements IAgentJob, IAdaptable, ISelectionExpression.EvaluationContext {
		private final boolean checking;

		InstallJob(boolean checking) {
			this.checking = checking;
		}

		@SuppressWarnings("unchecked")
		public <T> T getAdapter(Class<T> adapter) {
			IAgent agent = new IAgent() {
				public IFeature[] getInstalledFeatures(IProfile profile, IOffering offering) {
					return new IFeature[0];
				}

				public boolean isCheckingPrerequisites() {
					return checking;
				}
			};
			return adapter == IAgent.class ? (T) agent : null;
		}

		public IProfile getAssociatedProfile() { return null; }
		public IOffering getOffering() { return null; }
		public IFeature[] getFeaturesArray() { return new IFeature[0]; }
		public boolean isModify() { return false; }
		public boolean isUpdate() { return false; }
		public boolean isRollback() { return false; }
		public boolean isUninstall() { return false; }
	}

	@Test
	void anInstallWithoutAnEarlierVersionGoesOn() {
		assertEquals(IStatus.OK, new TestRTCheckExists().evaluate(new InstallJob(true)).getSeverity());
		assertEquals(IStatus.OK, new TestRTCheckExists().evaluate(new InstallJob(false)).getSeverity());
		assertTrue(Messages.TESTRT_OLD_TEXT.startsWith("An earlier version"));
	}
}
