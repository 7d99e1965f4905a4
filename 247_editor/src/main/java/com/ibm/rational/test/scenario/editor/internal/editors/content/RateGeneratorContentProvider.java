/*
 * Supplies the children of a rate generator: its own element list, returned directly after the
 * parent is cast to CBRateGenerator.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.content;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator;

import java.util.List;

public class RateGeneratorContentProvider extends AbstractScenarioElementContentProvider {
	@Override
	public List<CBActionElement> getChildrenAsList(Object parentElement) {
		return ((CBRateGenerator) parentElement).getElements();
	}	

}
