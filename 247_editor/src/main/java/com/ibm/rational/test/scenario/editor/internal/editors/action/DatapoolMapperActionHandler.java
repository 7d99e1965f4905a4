/*
 * Creates datapool mapper elements for scenarios and allows them only under a control block.
 * createNew returns the mapper with no datapool and no column map set.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CBDatapoolMapper;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.scenario.editor.extensibility.AbstractScenarioContainerActionHandler;

public class DatapoolMapperActionHandler extends BaseActionHandler {

	@Override
	public CBActionElement createNew(IAddChangeContext acc) {
		// The factory's bare mapper; no datapool or column pairs are attached here.
		CBDatapoolMapper mapper = CbdataFactory.eINSTANCE.createCBDatapoolMapper();
		
		return mapper;
	}

	@Override
	public boolean canAddUnder(IAddChangeContext acc, IAddedElementDescriptor info) {
		// The parent must pass the shared control-block test; the descriptor is ignored.
		return AbstractScenarioContainerActionHandler.isControlBlock(acc.parent());
	}
}
