/*
 * Acts as the in-process hub for a running schedule: it holds the current conductor, a table of
 * agent entries keyed by address, and the listeners that publish schedules and upload areas. Agent
 * contacts refresh entries through updateMajordomoInfo and updateLastContact. addWorkbench and
 * removeWorkbench marshal a JAXB model to XML, wrap it in a WorkRequest and queue it on each named
 * agent's entry, creating entries for names not yet known. The agent table is guarded by this
 * object's monitor, while each listener list is guarded by its own lock during registration and
 * broadcast. It also stores the server's connector ports and start status, builds dataset proxy
 * settings, issues random tokens, and keeps what a cloud workbench reports about its last schedule
 * run.
 */
package com.ibm.rational.test.lt.core.execution;

import com.ibm.rational.test.lt.cloudmgr.common.json.VirtualUserDataList;
import com.ibm.rational.test.lt.cloudmgr.common.json.VirtualUserDataListV2;
import com.ibm.rational.test.lt.core.comm.WorkRequest;
import com.ibm.rational.test.lt.core.json.RPTCloudLicenseResult;
import com.ibm.rational.test.lt.core.json.RPTCloudWorkRequest;
import com.ibm.rational.test.lt.core.json.RPTCloudWorkRequestResult;
import com.ibm.rational.test.lt.http.client.model.AddWorkbenchModel;
import com.ibm.rational.test.lt.http.client.model.ObjectFactory;
import com.ibm.rational.test.lt.http.client.model.RemoveWorkbenchModel;
import com.ibm.rational.test.lt.http.client.util.JAXBUtil;
import com.ibm.rational.test.lt.server.IRptServerService;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBException;

public class NextgenLiaison implements ILiaison {
	
	public static NextgenLiaison INSTANCE = new NextgenLiaison();		// The singleton
	
	IConductor conductor = null;
	/**
	 * Keyed by each entry's address; every method that reads or changes it is synchronized on this
	 * instance.
	 */
	private Map<String,MajordomoInfo> mdMap = new HashMap<String,MajordomoInfo>();

	/** Preference keys of the agent connectors, read by the server plug-in. */
	public static final String RPT_AGENT_SERVER_PREF_UNSECURE_PORT = "RPTAgentServerNonSecurePort"; //$NON-NLS-1$
	public static final String RPT_AGENT_SERVER_PREF_SECURE_PORT = "RPTAgentServerSecurePort"; //$NON-NLS-1$
	public static final String RPT_AGENT_SERVER_USE_SECURE_COMMUNICATION = "RPTAgentServerUseSecureCommunication"; //$NON-NLS-1$
	public static final String RPT_AGENT_DELETE_FILES_AFTER_EXEC = "RPTAgentDeleteFilesAfterExec"; //$NON-NLS-1$

	private int nonSecurePort;
	private int securePort;
	private boolean secure;
	private boolean serverStarted;
	private String serverStartError;
	private IRptServerService serverService;
	private String statisticsMonitorName;
	private Object statisticsSession;
	private int lastStopReason;
	private String bootJar;
	/**
	 * Each listener list is its own lock for registration and broadcast, separate from this
	 * instance's monitor.
	 */
	private ArrayList<ILiaison.IRptPublishListener> publishListeners = new ArrayList<ILiaison.IRptPublishListener>();
	private ArrayList<ILiaison.IRptUploadListener> uploadListeners = new ArrayList<ILiaison.IRptUploadListener>();
	
	
	@Override
	public void addSchedule(IConductor sch) {
		this.conductor = sch;
	}

	@Override
	public void removeSchedule() {
		try {
			// The schedule name is URL-encoded as UTF-8 before listeners are told to delete it, so
			// "My Sched" becomes "My+Sched". An IOException is printed and the conductor is still
			// cleared.
			this.broadcastUnPublish(URLEncoder.encode(conductor.getScheduleName(),"UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.conductor = null;
	}

	@Override
	public IConductor getSchedule() {
		return this.conductor;
	}

	@Override
	public synchronized MajordomoInfo getMajordomoInfo(String name) {
		return this.mdMap.get(name);
	}

	@Override
	public synchronized void updateMajordomoInfo(MajordomoInfo info) {
		this.mdMap.put(info.getAddress(), info);
	}

	@Override
	public synchronized void updateMajordomoInfo(String name) {
		// Marks the agent as just seen and creates its entry on first contact; the put stores a
		// new entry and simply replaces an existing one with itself.
		MajordomoInfo mdInfo = this.mdMap.get(name);
		if (mdInfo == null) {
			mdInfo = new MajordomoInfo(name);
		}
		mdInfo.setLastContactTime(System.currentTimeMillis());
		this.mdMap.put(name, mdInfo);
	}

	@Override
	public void registerService(IRptPublishListener l) {
		synchronized(this.publishListeners) {
			publishListeners.add(l);
		}
	}

	@Override
	public void broadcastPublish(String schedName, HashMap<String,String> folderIndex) throws IOException {
		synchronized(this.publishListeners) {
			// Listeners run in registration order while the list's lock is held, so registrations
			// from other threads wait. An IOException from one listener ends the loop and reaches
			// the caller, and the remaining listeners are not called.
			for (ILiaison.IRptPublishListener callService : publishListeners) {
				// 0 = publish
				callService.publishRequest(0, schedName, folderIndex);
			}
		}	
	}

	@Override
	public void broadcastUnPublish(String schedName) throws IOException {
		synchronized(this.publishListeners) {
			for (ILiaison.IRptPublishListener callService : publishListeners) {
				// 1 = delete
				callService.publishRequest(1, schedName, (HashMap<String, String>) null);
			}
		}	
		
	}

	@Override
	public void registerService(IRptUploadListener callService) {
		synchronized(this.uploadListeners) {
			this.uploadListeners.add(callService);		
		}
		
	}

	@Override
	public void broadcastAddUploadArea(File rootDir, String schedExecID,String rptID) throws IOException {
		synchronized (this.uploadListeners) {
			for (ILiaison.IRptUploadListener callService : uploadListeners) {
				// 0 = add upload area
				callService.publishUploadArea(0, rootDir, schedExecID, rptID);
			}
		}
	}

	@Override
	public void broadcastRemoveUploadArea(String schedExecID,String rptID) throws IOException {
		synchronized (uploadListeners) {
			for (ILiaison.IRptUploadListener callService : uploadListeners) {
				// 1 = remove upload area
				callService.publishUploadArea(1, null, schedExecID, rptID);
			}
		}
	}



	@Override
	public synchronized Map<String, MajordomoInfo> getMajordomoInfo() {
		// Returns a copy so callers can iterate without holding this lock; the MajordomoInfo
		// objects in it are the same shared ones.
		return new HashMap<String, MajordomoInfo>(mdMap);
	}

	@Override
	public synchronized MajordomoInfo getMajordomoInfoViaIP(String ipAddress) {
		// Never returns null: a missing address gets a fresh entry stored under it with a last
		// contact time of 0. isActive therefore reports that entry inactive until a contact is
		// recorded.
		MajordomoInfo mdInfo = mdMap.get(ipAddress);
		if (mdInfo == null) {
			mdInfo = new MajordomoInfo(ipAddress);
			mdMap.put(ipAddress, mdInfo);
		}
		return mdInfo;
	}

	@Override
	public synchronized void updateLastContact(String canonicalHostName, String ipAddress) {
		// Reenters this monitor through getMajordomoInfoViaIP, so an unknown IP gets an entry
		// before its host name and contact time are set.
		MajordomoInfo mdInfo = getMajordomoInfoViaIP(ipAddress);
		mdInfo.setHostName(canonicalHostName);
		mdInfo.setLastContactTime(System.currentTimeMillis());
	}

	/**
	 * The entry whose IP address or host name is this name (case ignored), made under that name
	 * when there is none.
	 */
	private synchronized MajordomoInfo getMajordomoInfoViaName(String name) {
		// Scans every entry. If several match, the one returned follows HashMap iteration order,
		// and a name matching none gets a new entry keyed by that name.
		for (MajordomoInfo mdInfo : mdMap.values()) {
			if (name.equalsIgnoreCase(mdInfo.getAddress()) || name.equalsIgnoreCase(mdInfo.getHostName())) {
				return mdInfo;
			}
		}
		return getMajordomoInfoViaIP(name);
	}

	@Override
	public void addWorkbench(List<String> agentNames, String host, String port) {
		ObjectFactory factory = new ObjectFactory();
		AddWorkbenchModel model = factory.createAddWorkbenchModel();
		model.setHost(host);
		model.setPort(port);
		// The type name travels with the XML of the factory-wrapped model; queueWorkRequest does
		// the marshalling and queuing.
		queueWorkRequest(agentNames, "addworkbench", factory.createAddWorkbenchModel(model)); //$NON-NLS-1$
	}

	@Override
	public void removeWorkbench(List<String> agentNames, String host) {
		ObjectFactory factory = new ObjectFactory();
		RemoveWorkbenchModel model = factory.createRemoveWorkbenchModel();
		model.setHost(host);
		queueWorkRequest(agentNames, "removeworkbench", factory.createRemoveWorkbenchModel(model)); //$NON-NLS-1$
	}

	private void queueWorkRequest(List<String> agentNames, String type, Object details) {
		StringBuffer sb = new StringBuffer();
		try {
			// The details are marshalled once and the same XML string is queued for every agent; a
			// JAXBException is rethrown unchecked before anything is queued.
			JAXBUtil.streamOut(ObjectFactory.class, sb, details);
		} catch (JAXBException e) {
			throw new IllegalStateException(e);
		}
		WorkRequest workRequest = new WorkRequest();
		workRequest.setType(type);
		workRequest.setDetails(sb.toString());
		for (String agentName : agentNames) {
			// No submitter is passed, so nobody is told when the agent takes the request; an empty
			// agentNames list queues nothing.
			getMajordomoInfoViaName(agentName).addWorkRequest(workRequest.toString(), null);
		}
	}

	public void setNonSecurePort(int port) { nonSecurePort = port; }
	public int getNonSecurePort() { return nonSecurePort; }
	public void setSecurePort(int port) { securePort = port; }
	@Override
	public int getSecurePort() { return securePort; }
	public void setSecure(boolean secure) { this.secure = secure; }
	@Override
	public boolean isSecure() { return secure; }

	/** The dataset proxy is the server's, on this machine, at the port of its connector. */
	@Override
	public DatasetProxyConfig getDatasetProxyConfig() {
		// Scheme and port follow the secure flag, so with secure false and nonSecurePort 7080 the
		// proxy is http on localhost:7080. The dataset service protocol and port come from system
		// properties and default to http and -1; the port also falls back to -1 when the property
		// is not a number.
		return new DatasetProxyConfig(secure ? "https" : "http", "localhost", secure ? securePort : nonSecurePort, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				System.getProperty("rptDatasetServiceProtocol", "http"), Integer.getInteger("rptDatasetServicePort", -1)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Each token is a new random one. A refresh token, given to a page of the workbench, is traded
	 * for access tokens, which open the dataset proxy.
	 */
	private final ServerAccessTokens serverAccessTokens = new ServerAccessTokens() {
		// Concurrent key sets let tokens be issued and checked from several threads without taking
		// the liaison's lock.
		private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
		private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();

		public String issueDatsetAccess() {
			String token = UUID.randomUUID().toString();
			refreshTokens.add(token);
			return token;
		}

		public String generateAccessToken(String refreshToken) {
			// A refresh token that issueDatsetAccess did not issue yields null instead of an
			// access token.
			if (!refreshTokens.contains(refreshToken))
				return null;
			String token = UUID.randomUUID().toString();
			accessTokens.add(token);
			return token;
		}

		public boolean verifyToken(String requestUri, String accessToken) {
			// Passes when the token is one that generateAccessToken issued.
			return accessTokens.contains(accessToken);
		}
	};

	@Override
	public ServerAccessTokens getServerAccessTokens() { return serverAccessTokens; }

	/**
	 * Told by the server service whether its last start succeeded, and why not.
	 */
	public void setServerStartStatus(boolean started, String error) {
		serverStarted = started;
		serverStartError = error;
	}
	public boolean getServerStartStatus() { return serverStarted; }
	public String getServerStartError() { return serverStartError; }

	/**
	 * Unlike the listener overloads, this one keeps a single service and replaces any earlier one.
	 */
	public void registerService(IRptServerService service) { serverService = service; }
	public IRptServerService getServerService() { return serverService; }

	/** The statistics of the running schedule: its monitor's name and its live session. */
	public void setStatisticsMonitorName(String name) { statisticsMonitorName = name; }
	public String getStatisticsMonitorName() { return statisticsMonitorName; }
	public void setStatisticsSession(Object session) { statisticsSession = session; }
	public Object getStatisticsSession() { return statisticsSession; }
	/** Why the last schedule run stopped, as its runner reported it. */
	public void setLastStopReason(int reason) { lastStopReason = reason; }
	public int getLastStopReason() { return lastStopReason; }
	/** The jar that boots a test engine on an agent. */
	public void setBootJar(String fileName) { bootJar = fileName; }
	public String getBootJar() { return bootJar; }

	/*
	 * A cloud workbench: the schedule it runs for the workbench that drives it, the cloud manager
	 * that charges the run, and the work and results passed between the two workbenches. What a
	 * schedule run reports (its state times, stop reason, virtual users, user counts) stays at
	 * its initial value until a run reports it.
	 */
	private boolean cloudWorkbench;
	private String lastScheduleStatus;
	private String lastScheduleErrorMessage;
	private int statisticsVersion;
	private String ibmId;
	private String cloudManagerHost;
	private int cloudManagerPort;
	private String cloudManagerProtocol;
	private String runId;
	private String secretKey;
	private int cwbStopReason;
	private boolean cwbCharge;
	private long timeScheduleLaunched, timeScheduleRamping, timeScheduleRunning, timeScheduleHistoryComplete, timeScheduleDone, timeScheduleError;
	private VirtualUserDataList virtualUserDataList;
	private VirtualUserDataListV2 virtualUserDataListV2;
	/**
	 * Created up front, so getSchUserResults never returns null.
	 */
	private SchUserTestExtensionResults schUserResults = new SchUserTestExtensionResults();
	private final LinkedList<RPTCloudWorkRequest> cloudWorkRequests = new LinkedList<RPTCloudWorkRequest>();
	private final List<RPTCloudWorkRequestResult> cloudWorkRequestResults = new ArrayList<RPTCloudWorkRequestResult>();
	private final List<RPTCloudLicenseResult> licenseWorkResults = new ArrayList<RPTCloudLicenseResult>();

	public void setCloudWorkbench(boolean cloudWorkbench) { this.cloudWorkbench = cloudWorkbench; }
	/** The status of the last schedule launched here, kept once its run has ended. */
	public void setLastScheduleStatus(String status) { lastScheduleStatus = status; }
	public String getLastScheduleStatus() { return lastScheduleStatus; }
	public void setLastScheduleErrorMessage(String message) { lastScheduleErrorMessage = message; }
	public String getLastScheduleErrorMessage() { return lastScheduleErrorMessage; }
	public int getStatisticsVersion() { return statisticsVersion; }
	public void setIBMId(String ibmId) { this.ibmId = ibmId; }
	public String getIBMId() { return ibmId; }
	public void setCloudManagerHost(String host) { cloudManagerHost = host; }
	public String getCloudManagerHost() { return cloudManagerHost; }
	public void setCloudManagerPort(int port) { cloudManagerPort = port; }
	public int getCloudManagerPort() { return cloudManagerPort; }
	public void setCloudManagerProtocol(String protocol) { cloudManagerProtocol = protocol; }
	public void setRunId(String runId) { this.runId = runId; }
	public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
	public int getCWBStopReason() { return cwbStopReason; }
	public boolean isCWBCharge() { return cwbCharge; }
	public long getTimeScheduleLaunched() { return timeScheduleLaunched; }
	public long getTimeScheduleRamping() { return timeScheduleRamping; }
	public long getTimeScheduleRunning() { return timeScheduleRunning; }
	public long getTimeScheduleHistoryComplete() { return timeScheduleHistoryComplete; }
	public long getTimeScheduleDone() { return timeScheduleDone; }
	public long getTimeScheduleError() { return timeScheduleError; }
	public VirtualUserDataList getVirtualUserDataList() { return virtualUserDataList; }
	public VirtualUserDataListV2 getVirtualUserDataListV2() { return virtualUserDataListV2; }
	public SchUserTestExtensionResults getSchUserResults() { return schUserResults; }

	/** The work requests waiting for the workbench that polls this cloud workbench. */
	public LinkedList<RPTCloudWorkRequest> getCloudWorkRequestList() { return cloudWorkRequests; }
	/**
	 * Takes the oldest request, or null when none waits, under this instance's lock.
	 * getCloudWorkRequestList returns the same live list, which callers fill directly.
	 */
	public synchronized RPTCloudWorkRequest removeCloudWorkRequest() { return cloudWorkRequests.poll(); }
	/**
	 * Results are appended in arrival order under this instance's lock.
	 */
	public synchronized void addCloudWorkRequestResult(RPTCloudWorkRequestResult result) { cloudWorkRequestResults.add(result); }
	public synchronized void addLicenseWorkResult(RPTCloudLicenseResult result) { licenseWorkResults.add(result); }
}
