/*
 * Supplies the children of a random selector: its weighted blocks, returned as a raw list after
 * casting to CBRandomSelector.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.content;

import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;

import java.util.List;

public class ScenarioRandomSelectorContentProvider extends AbstractScenarioElementContentProvider {

	@Override
	public List getChildrenAsList(Object parentElement) {
		CBRandomSelector rs = (CBRandomSelector) parentElement;
		return rs.getWeightedBlocks();
	}
}
