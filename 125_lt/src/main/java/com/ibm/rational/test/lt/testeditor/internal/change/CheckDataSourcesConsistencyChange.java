/*
 * Guard change for moves toward the top of the test, that is moves where the first moved element
 * does not come before the target. Every data source used by a consumer among the moved elements
 * must still come first after the move. execute changes nothing, so only canExecute matters.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.Collection;
import java.util.List;

public class CheckDataSourcesConsistencyChange implements IEditorChange {

	private final Collection<CBActionElement> movedElements;
	private final CBActionElement movedBefore;

	public CheckDataSourcesConsistencyChange(
			Collection<CBActionElement> movedElements,
			CBActionElement beforeElement) {
		this.movedElements = movedElements;
		this.movedBefore = beforeElement;
	}

	@Override
	public String getLabel() {
		return "Check data sources consistency";
	}

	public boolean canExecute() {
		// Collects the DataSourceConsumer elements found in the moved elements; the first data
		// source that fails the check makes the move unavailable.
		List<DataSourceConsumer> consumers = BehaviorUtil2.getElementsOfClassType(
				movedElements, DataSourceConsumer.class, null, null, true);
		for (DataSourceConsumer consumer : consumers) {
			for (DataSource ds : consumer.getDataSources()) {
				if(checkDataSource(ds)){
					continue;
				}
				checkDataSource(ds);
				return false;
			}
		}
		return true;
	}

	/**
	 * A data source passes when it lies under one of the moved elements, since it moves along with
	 * them, or when it compares before the element that will follow the insertion point.
	 */
	private boolean checkDataSource(DataSource ds) {
		for(CBActionElement moved : movedElements){
			if(LTTestUtil.isUnder(ds, moved)){
				return true;
			}
		}
		if(LTTestUtil.compare(ds, movedBefore)<0){
			// datasource is located before, validated!
			return true;
		}
		return false;
	}

	public IEditorChange execute() {
		return IEditorChange.VOID;
	}

	public Collection<IEditorChangeInput> getInputs() {
		return null;
	}

	public Object getPostRunTarget() {
		return null;
	}

}
