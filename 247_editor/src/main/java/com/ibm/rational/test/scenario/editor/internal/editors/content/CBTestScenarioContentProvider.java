/*
 * Shows a ScenarioTestsuite's children as the elements of its first element, which is taken to be
 * a Scenario. Any other parent uses the inherited lookup.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;

import java.util.List;

public class CBTestScenarioContentProvider extends ExtContentProvider {
	@Override
	public List<? extends CBActionElement> getChildrenAsList(Object parentElement) {
		if (parentElement instanceof ScenarioTestsuite) {
			ScenarioTestsuite scenarioTest = (ScenarioTestsuite) parentElement;
			// This requires that the suite holds at least one element and that the first one is a
			// Scenario; otherwise get(0) or the cast throws.
			Scenario scenario = (Scenario) scenarioTest.getElements().get(0);
			return scenario.getElements();
		}
		return super.getChildrenAsList(parentElement);
	}
}
