/*
 * Holds the elements that a compound test runs on a behavior block, together with a default flag.
 * The elements use the behavior package's shared element-host feature, while the flag is found by
 * the name default in the object's EClass.
 */
package com.ibm.rational.test.common.schedule.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.SchedulePackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** The elements that a compound test runs. */
public class ScenarioImpl extends CBBlockImpl implements Scenario {

	@Override
	protected EClass eStaticClass() {
		return SchedulePackage.eINSTANCE.getScenario();
	}

	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		// The list is live, so adding or removing elements through it changes what the scenario
		// holds.
		return (EList<CBActionElement>) eGet(BehaviorPackage.Literals.CB_ELEMENT_HOST__ELEMENTS, true);
	}

	public boolean isDefault() {
		return (Boolean) eGet(eClass().getEStructuralFeature("default"), true); //$NON-NLS-1$
	}

	public void setDefault(boolean value) {
		eSet(eClass().getEStructuralFeature("default"), value); //$NON-NLS-1$
	}
}
