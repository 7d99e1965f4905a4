/*
 * Serves counter configuration for one client by keeping one CounterGroupCollectionController per
 * dataset ID, created on that dataset's first GET and reused afterwards. Construction registers
 * the controller with ObsoleteConsumerWatcher. Each served request updates the access time that
 * getLastAccessTime reports, and unload drops the controller from its parent's map. For each new
 * collection, a private status listener watches the collection's facade and clears the
 * collection's children when that facade reports status 18, then stops listening.
 */
package com.ibm.rational.test.lt.server.charting.configuration;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacadeStatusListener;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.internal.percentilereport.IReportLabelHelper;
import com.ibm.rational.test.lt.execution.results.view.ViewSet;
import com.ibm.rational.test.lt.server.charting.adapter.IRPTServerStatModelConsumer;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultController;
import com.ibm.rational.test.lt.server.charting.statistics.aggregation.RPTResultsCollectionController;
import com.ibm.rational.test.lt.server.charting.statistics.consumerwatch.ObsoleteConsumerWatcher;
import com.ibm.rational.test.lt.server.controller.RPTServiceController;
import com.ibm.team.json.JSONObject;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FacadeConfigController extends RPTServiceController implements IRPTServerStatModelConsumer {
	private Long lastAccessTime = null;
	
	public FacadeConfigController(RPTServiceController parent, StringList path, String clientId) {
		super(parent, path, clientId);
		
		ObsoleteConsumerWatcher.getInstance().registerConsumer(this);
	}
	
	public synchronized void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp, JSONObject queryObject) throws IOException {
		// Two locks are held while serving: this controller, through the synchronized method, and
		// the unload synchronizer that ObsoleteConsumerWatcher returns for the dataset's result
		// facade.
		RPTResultController resultController = (RPTResultController)RPTResultsCollectionController.getInstance().getControllerMap().get(queryObject.get("datasetID"));

		synchronized (ObsoleteConsumerWatcher.getUnloadSynchronizer(resultController.getFacade())) {
			RPTServiceController controller = null;
			
			// Collections are keyed by datasetID, so repeat requests for the same dataset reuse
			// the same collection.
			if ((controller = getControllerMap().get(queryObject.get("datasetID"))) == null) {
				StringList newPath = new StringList(getServicePath());
				newPath.add((String)queryObject.get("datasetID"));
				controller = new CounterGroupCollectionController(this, queryObject, newPath);
				
				// The new controller's own facade gets a listener that clears the new
				// controller's children.
				new GroupControllerUnloader((CounterGroupCollectionController)controller, ((CounterGroupCollectionController)controller).getFacade());
			}
			
			((CounterGroupCollectionController)controller).doGet(path, req, resp, queryObject);
			// The access time is stamped only after the collection has answered.
			setLastAccessTime(System.currentTimeMillis());
		}
	}

	@Override
	public void doPut(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doGet(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	@Override
	public void doPost(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	public void doDelete(StringList path, HttpServletRequest req, HttpServletResponse resp) throws IOException {
	}

	public void notifyTimeRangeChange(final RPTTimeRange timeRange,
			final String labelString) {
	}

	public ViewSet getViewSet() {
		return null;
	}

	/**
	 * Matches the All_Hosts node name used by CounterGroupController's tree service.
	 */
	public String getNodeName() {
		return "All_Hosts";
	}

	public void unload() {
		// Removing this from the values view removes its entry from the parent's controller map.
		getParentController().getControllerMap().values().remove(this);
	}

	public IReportLabelHelper getLabelHelper() {
		return null;
	}

	@Override
	public IStatModelFacadeInternal[] getFacadeList() {
		// Returns one facade per child collection, in the order the controller map's values
		// iterate; each child is cast to CounterGroupCollectionController.
		IStatModelFacadeInternal[] facadeList = new IStatModelFacadeInternal[getControllerMap().values().size()];
		
		for (int index = 0; index < getControllerMap().values().size(); index++) 
			facadeList[index] = ((CounterGroupCollectionController)getControllerMap().values().toArray()[index]).getFacade();
		
		return facadeList;
	}

	private final class GroupControllerUnloader implements IStatModelFacadeStatusListener {
		private final CounterGroupCollectionController controller;
		private final IStatModelFacadeInternal facade;
		
		 public GroupControllerUnloader(CounterGroupCollectionController groupController, IStatModelFacadeInternal facade) {
			 controller = groupController;
			 this.facade = facade;
			 this.facade.addStatusListener(this);
		 }

		/**
		 * Status 18 empties the collection's controller map and removes this listener, so the
		 * listener acts at most once; other statuses are ignored.
		 */
		public void statusChanged(int currentStatus) {
			switch (currentStatus) {
			case 18:
				controller.getControllerMap().clear();
				facade.removeStatusListener(this);
			}
		}
	};
	
	@Override
	public Long getLastAccessTime() {
		return lastAccessTime;
	}
	
	@Override
	public void setLastAccessTime(long lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}
}
