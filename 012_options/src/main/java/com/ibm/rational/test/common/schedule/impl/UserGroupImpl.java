/*
 * Gives a schedule's user group access to its scenarios, remote hosts, size settings and workload
 * support. Each value is reached by looking up a feature of the object's EClass by name and
 * reading or writing it through the reflective eGet/eSet. getDefaultScenario picks the scenario
 * flagged as default and falls back to the first one. getWorkloadSupport creates and stores an
 * empty support the first time it finds none.
 */
package com.ibm.rational.test.common.schedule.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.schedule.AmountType;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.workload.WorkloadFactory;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** A user group of a schedule; its values are kept in the object's settings. */
public class UserGroupImpl extends CBBlockImpl implements UserGroup {

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getUserGroup();
	}

	/**
	 * The feature is found by name on the runtime EClass, so a subclass's EClass is searched.
	 * Passing true resolves proxies before the value is returned.
	 */
	private Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature), true);
	}

	private void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	@SuppressWarnings("unchecked")
	public EList<Scenario> getScenarios() {
		return (EList<Scenario>) get("scenarios"); //$NON-NLS-1$
	}

	/**
	 * Returns the first scenario whose isDefault is true. If none is flagged it returns the first
	 * in the list, and for an empty list it returns null.
	 */
	public Scenario getDefaultScenario() {
		for (Scenario scenario : getScenarios())
			if (scenario.isDefault())
				return scenario;
		return getScenarios().isEmpty() ? null : getScenarios().get(0);
	}

	@SuppressWarnings("unchecked")
	public EList<RemoteHost> getRemoteHosts() {
		return (EList<RemoteHost>) get("remoteHosts"); //$NON-NLS-1$
	}

	public boolean isUseRemoteHosts() {
		// The cast unboxes the stored Boolean, so the feature's value must not be null.
		return (Boolean) get("useRemoteHosts"); //$NON-NLS-1$
	}

	public void setUseRemoteHosts(boolean value) {
		set("useRemoteHosts", value); //$NON-NLS-1$
	}

	public AmountType getSizeType() {
		return (AmountType) get("sizeType"); //$NON-NLS-1$
	}

	public void setSizeType(AmountType value) {
		set("sizeType", value); //$NON-NLS-1$
	}

	public int getGroupSize() {
		// Unboxes the stored Integer, so the feature's value must not be null.
		return (Integer) get("groupSize"); //$NON-NLS-1$
	}

	public void setGroupSize(int value) {
		set("groupSize", value); //$NON-NLS-1$
	}

	/**
	 * A read can change the model. On the first call with no support set, a new one from the
	 * factory is stored, and later calls return that same instance.
	 */
	public WorkloadSupport getWorkloadSupport() {
		WorkloadSupport support = (WorkloadSupport) get("workloadSupport"); //$NON-NLS-1$
		if (support == null) {
			support = WorkloadFactory.eINSTANCE.createWorkloadSupport();
			set("workloadSupport", support); //$NON-NLS-1$
		}
		return support;
	}
}
