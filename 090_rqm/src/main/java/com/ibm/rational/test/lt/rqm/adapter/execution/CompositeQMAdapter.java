/*
 * Presents a set of QMRPTAdapter instances as one adapter. The constructor copies the given
 * adapters and registers one shared listener on each, so any member's change notification is
 * forwarded to the composite's own listeners. Connected and logged-in status require every member,
 * while start time, end time and script name come from the member with the latest start time.
 * connect brings members up in order and rolls all of them back if one fails; start and stop fan
 * out to each member, and start returns one joinable that waits for all.
 */
package com.ibm.rational.test.lt.rqm.adapter.execution;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.application.RPTAdapterApplication;
import com.ibm.rational.test.lt.rqm.adapter.config.RQMCommonConnectionInfo;
import com.ibm.rational.test.lt.rqm.adapter.config.RQMConfigurationStore;
import com.ibm.rqm.adapter.library.ConnectionInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CompositeQMAdapter {
	
	private static AdapterLogger adapterLog = AdapterLogger.getInstance();
	private static ILTPlugin adapterPlugin = AdapterPlugin.getDefault();
	
	/**
	 * Members in construction order; connect, disconnect, start and stop visit them in this order.
	 */
	ArrayList<QMRPTAdapter> adapterList = new ArrayList<QMRPTAdapter>();
	ArrayList<RPTAdapterListener> adapterListeners = new ArrayList<RPTAdapterListener>();

	/**
	 * Holds the messages of the last member connect attempted; disconnect replaces the connection
	 * message with a disconnected text and stop clears both.
	 */
	String connectionMessage = null;
	String initLoginMessage = null;
	
	
	public CompositeQMAdapter(Collection<QMRPTAdapter> adapterInstances) {
		Iterator<QMRPTAdapter> iter = adapterInstances.iterator();
		while(iter.hasNext()) {
			QMRPTAdapter adapter = iter.next();
			adapterList.add(adapter);
			// changeDistributor is an instance field initialized before the constructor body runs,
			// so it is non-null here although declared below.
			adapter.addAdapterListener(changeDistributor);
		}
	}

	RPTAdapterListener changeDistributor = new RPTAdapterListener() {
		public void adapterInfoChanged() {
			updateFields();
			// Listeners are notified while holding the list's lock, so add and remove from other
			// threads wait until notification ends; a listener that throws is logged and the rest
			// still run.
			synchronized(adapterListeners) {
				for(RPTAdapterListener l : adapterListeners) {
					try {
						l.adapterInfoChanged();
					}
					catch(Exception e) {
						AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, e);
					}
				}
			}
			
		}
	};
	
	public void removeAdapterListener(RPTAdapterListener listener) {
		synchronized(adapterListeners) {
			adapterListeners.remove(listener);
		}
	}
	public void addAdapterListener(RPTAdapterListener listener) {
		synchronized(adapterListeners) {
			adapterListeners.add(listener);
		}
	}
	
	private void updateFields() {
		// no cached fields to refresh
	}

	
	/**
	 * Reports the end time of the member that started last, not the largest end time; with no
	 * members it is 0.
	 */
	public long getExecutionEndTime() {
		long max = 0;
		QMRPTAdapter maxAdapter =  findLast_getExecutionStartTime();
		if (maxAdapter != null) {
			max = maxAdapter.getExecutionEndTime();
		}
		return max;
	}
	
	public long getExecutionStartTime() {
		long max = 0;
		QMRPTAdapter maxAdapter =  findLast_getExecutionStartTime();
		if (maxAdapter != null) {
			max = maxAdapter.getExecutionStartTime();
		}
		return max;
	}

	/**
	 * Ties keep the earlier member: with start times 10, 20, 20 the second member is chosen.
	 */
	private QMRPTAdapter findLast_getExecutionStartTime() {
		QMRPTAdapter max = null;
		for (QMRPTAdapter adapter : adapterList) {
			if (max == null) {
				max = adapter;
			} else {
				if (adapter.getExecutionStartTime() > max.getExecutionStartTime())
					max = adapter;
			}
		}
		return max;
	}

	
	public String getExecutedScriptName() {
		// Empty string rather than null when there are no members.
		String lastExecutedScript = "";
		QMRPTAdapter max =  findLast_getExecutionStartTime();
		if (max != null) {
			lastExecutedScript = max.getExecutedScriptName();
		}
		return lastExecutedScript;
	}

	/**
	 * True for an empty member list, since no member can fail.
	 */
	public boolean wasInitialLoginSuccessful() {
		for (QMRPTAdapter adapter : adapterList) {
			if (!adapter.wasInitialLoginSuccessful())
				return false;
		}
		return true;
	}

	public boolean isConnected() {
		for (QMRPTAdapter adapter : adapterList) {
			if (!adapter.isConnected())
				return false;
		}
		return true;
	}
	
	/**
	 * The first member with a code other than the two known ones has it returned at once;
	 * otherwise a failure anywhere outranks success, so codes success, failed give failed, and
	 * null means no member has a code.
	 */
	public String getLoginCode() {
		boolean isFailExistInAtleastOne = false;
		boolean isSuccessInEveryAttemptedLogin = false;
		for (QMRPTAdapter adapter : adapterList) {
			if(adapter.getLoginCode() != null) {
				if( adapter.getLoginCode().compareTo("RQM_MSG_LOGIN_FAILED") == 0) {
					isFailExistInAtleastOne = true; 
				}
				else if(adapter.getLoginCode().compareTo("RQM_MSG_LOGIN_SUCCESS") == 0){
					isSuccessInEveryAttemptedLogin = true; 
				}
				else {
					return adapter.getLoginCode();
				}
			}
		}
		if( isFailExistInAtleastOne)
			return "RQM_MSG_LOGIN_FAILED";
	
		if( isSuccessInEveryAttemptedLogin)
			return "RQM_MSG_LOGIN_SUCCESS";
		
		return null;
	}
	
	public Throwable getInitialLoginException() {
		for (QMRPTAdapter adapter : adapterList) {
			// Returns the first non-null exception in member order.
			if (adapter.getInitialLoginException() != null)
				return adapter.getInitialLoginException();
		}
		return null;
	}

	public String getInitialLoginMessage() {
		return initLoginMessage;
	}
	
	public String getConnectionMessage() {
		return connectionMessage;
	}

	public void connect(RQMCommonConnectionInfo rqmConnectInfo, int pollSeconds) {
		ArrayList<QMRPTAdapter> connectedList = new ArrayList<QMRPTAdapter>();
		QMRPTAdapter adapter = null;
		boolean isRPTScriptSuccess = false;
		boolean allConnected = true;
		// Stops at the first member that fails, so later members are never attempted.
		for (Iterator iterator = adapterList.iterator(); iterator.hasNext();) {
			adapter = (QMRPTAdapter) iterator.next();
			adapterLog.log(adapterPlugin, "RPTX1080I_ADAPTER_ATTEMPTING_CONNECT", 15, new String[]{adapter.getInstanceInfo().getScriptType(), adapter.getInstanceInfo().getProjectArea()});
			this.doConnect(adapter, rqmConnectInfo,pollSeconds);
			this.connectionMessage = adapter.getConnectionMessage();
			this.initLoginMessage = adapter.getInitialLoginMessage();
			// A member counts as connected only if it reports connected and its adapter is
			// registered.
			if (adapter.isConnected() && adapter.getRQMAdapter().getRequester().getAdapter().isRegistered()) {
				adapterLog.log(adapterPlugin, "RPTX1081I_ADAPTER_CONNECTED", 15, new String[]{adapter.getInstanceInfo().getScriptType(), adapter.getInstanceInfo().getProjectArea()});
				// Remembers that an RPT-type member came up, to explain a later RTW failure.
				if(adapter.getInstanceInfo().getScriptType().equals("com.ibm.rqm.executionframework.common.scripttype.rpt"))
					isRPTScriptSuccess = true;
				connectedList.add(adapter);
			}
			else {
				// The failing member is disconnected here; members connected earlier are undone
				// below.
				adapter.disconnect();
				allConnected = false;
				break;
			}
		}
		// every adapter connected, keep them all connected
		if (allConnected) {
			return;
		}
		// Rolls back so the composite is not left partially connected.
		for (Iterator iterator = connectedList.iterator(); iterator.hasNext();) {
			QMRPTAdapter connected = (QMRPTAdapter) iterator.next();
			connected.disconnect();
		}
		// adapter here is the member that failed; an RTW failure after an RPT success is logged as
		// a likely missing RTW script type.
		if ( isRPTScriptSuccess && adapter.getInstanceInfo().getScriptType().equals("com.ibm.rqm.executionframework.common.scripttype.rtw"))	{
			adapterLog.log(adapterPlugin, "RPTX2074E_PROBABLE_NO_RTW_TYPE_AVAILABLE", 69);	
		}
		AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX2019I_RQM_ADAPTER_DISCONNECTED", 19); //$NON-NLS-1$
		connectionMessage = AdapterPlugin.getResourceString("AdapterDisconnected"); //$NON-NLS-1$
		changeDistributor.adapterInfoChanged();
	}
	
	private void doConnect(QMRPTAdapter adapter, RQMCommonConnectionInfo rqmConnectInfo, int pollSeconds) {

		// Connection details are built per member from the shared settings plus that member's
		// instance info, with the stored formatted name set as the adapter name.
		ConnectionInfo adapterConnectionInfo = RQMConfigurationStore.getAdapterConnectInfoFromStore(rqmConnectInfo, adapter.getInstanceInfo());
		String adapterName = RPTAdapterApplication.getFormattedAdapterNameFromStore(adapter.getInstanceInfo());
		adapterConnectionInfo.setAdapterName(adapterName);
		adapter.connect(adapterConnectionInfo, adapterName, pollSeconds, true);
	}

	
	public void disconnect() {
		for (QMRPTAdapter adapter : adapterList) {
			// Only connected members are disconnected, but the message and notification below are
			// issued regardless.
			if (adapter.isConnected()) {
				adapter.disconnect();
			}
		}
		AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX2019I_RQM_ADAPTER_DISCONNECTED", 19); //$NON-NLS-1$
		connectionMessage = AdapterPlugin.getResourceString("AdapterDisconnected"); //$NON-NLS-1$
		changeDistributor.adapterInfoChanged();
	}
	

	public IJoinable start() {
		ArrayList<IJoinable> threads = new ArrayList<IJoinable>();
		for (QMRPTAdapter adapter : adapterList) {
			threads.add(adapter.start());
		}
		return new CompositeJoinable(threads);
	}

	private static class CompositeJoinable implements IJoinable {
		
		ArrayList<IJoinable> threads;
		
		CompositeJoinable(ArrayList<IJoinable> threads) {
			this.threads = threads;
		}

		/**
		 * Joins members one after another, so it returns only after all have finished; an
		 * interrupt propagates from the member being waited on.
		 */
		public void join() throws InterruptedException {
			for (IJoinable thread : threads) {
				thread.join();
			}
		}
		
	}

	public void stop() {
		// Clears the cached messages before stopping members.
		connectionMessage = null;
		initLoginMessage = null;
		for (QMRPTAdapter adapter : adapterList) {
				adapter.stop();
		}
	}

}
