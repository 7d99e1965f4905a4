package com.ibm.rational.test.lt.datacorrelation.rules.generator;

import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;

import java.util.List;

/**
 * A reference removed by hand from its host, with the substituters that took their value from it.
 */
public class ManualRemoveReferenceAction implements IManualDataCorrelationAction {

	private final CoreHarvester harvester;
	private final DataSourceHost host;
	private final List consumers;

	public ManualRemoveReferenceAction(CoreHarvester harvester, DataSourceHost host, List consumers) {
		this.harvester = harvester;
		this.host = host;
		this.consumers = consumers;
	}

	public CoreHarvester getHarvester() {
		return harvester;
	}

	public String toString() {
		return "remove reference " + harvester.getName(); //$NON-NLS-1$
	}
}
