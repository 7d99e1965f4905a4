/*
 * Ties one execution's facade to the results service. setFacade records the monitor name and,
 * unless the facade is unloading, creates a result controller under the shared collection at
 * statistics/results/<name>. Status 17 removes that name from the collection's controller map.
 * setFacade must run first, since the key is set only there.
 */
package com.ibm.rational.test.lt.server.charting.statistics.aggregation;

import com.ibm.rational.test.lt.execution.results.data.IRPTRunStatusListener;
import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;

public class RPTRunStatusListener implements IRPTRunStatusListener {
		private IStatModelFacadeInternal facadeInternal;
		private String key; 
		
		public RPTRunStatusListener() {
		}
		
		public void statusChanged(int currentStatus) {
			switch (currentStatus) {
			case 17:
				RPTResultsCollectionController.getInstance().getControllerMap().remove(key);
				break;
			}
		}
		public boolean isEnabled() {
			return true;
		}
		public void setFacade(IStatModelFacade facade) {
			facadeInternal = (IStatModelFacadeInternal) facade;
			key = facadeInternal.getMonitorName();
			if(!facadeInternal.isUnloading()) {
				StringList newPath = new StringList(new String[]{"statistics", "results", facade.getMonitorName()});
				new RPTResultController(RPTResultsCollectionController.getInstance(), facadeInternal.getMonitorName(), facadeInternal, newPath);
			}			
		}
}
