/*
 * A table widget: a DojoGraphic fixed to the TABLE type that also records whether rows and columns
 * are swapped and whether it is a summary table. Both flags are set only by the constructor.
 */
package com.ibm.rational.test.lt.server.charting.configuration;

import com.ibm.rational.test.lt.execution.results.view.data.RPTDataView;
import com.ibm.rational.test.lt.execution.results.view.data.RPTDataWidget;
import com.ibm.rational.test.lt.execution.results.view.data.RPTTableWidget;

public class DojoTable extends DojoGraphic implements RPTTableWidget {
	private boolean inverted = false;
	private boolean summary = false;


	public boolean isSummary(){
		return summary;
	}

	public DojoTable(RPTDataView viewer, boolean inverted, boolean summary) {
		super(viewer, RPTDataWidget.GraphicType.TABLE);
		this.inverted = inverted;
		this.summary = summary;
	}

	@Override
	public boolean rowColumnInverted() {
		return inverted;
	}
}
