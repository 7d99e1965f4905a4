/*
 * Runs a servlet that lets a remote caller drive cloud execution of test schedules on this
 * workbench over HTTP. GET requests are matched by URL substring and launch a schedule, poll its
 * status (plain or long-poll), list result files, download one, or long-poll for a queued cloud
 * work request. POST requests accept uploaded projects, files, metadata and test archives, set
 * hosts or the system date, store cloud manager details, and report charging usage. Shared state
 * is the static execution manager, which runs on its own thread and receives both schedule
 * launches and debug messages, and the NextgenLiaison.INSTANCE singleton, which holds status and
 * connection details between calls. The rcmdetails call stores the cloud manager host and port
 * that every charging call reads.
 */
package com.ibm.rational.test.lt.server.execution.cloud;

import com.ibm.rational.test.common.cloud.RPTCloudManager;
import com.ibm.rational.test.common.cloud.RPTCloudManagerException;
import com.ibm.rational.test.lt.cloudmgr.common.json.CloudUsageV2;
import com.ibm.rational.test.lt.cloudmgr.common.json.CloudUsageV3;
import com.ibm.rational.test.lt.cloudmgr.common.json.CloudUsageV4;
import com.ibm.rational.test.lt.cloudmgr.common.json.CloudUsageV5;
import com.ibm.rational.test.lt.cloudmgr.common.json.VirtualUserDataList;
import com.ibm.rational.test.lt.cloudmgr.common.json.VirtualUserDataListV2;
import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.ProjectCreator;
import com.ibm.rational.test.lt.core.comm.IAgentExecInfo;
import com.ibm.rational.test.lt.core.execution.IConductor;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.core.execution.SchUserTestExtensionResults;
import com.ibm.rational.test.lt.core.json.Hosts;
import com.ibm.rational.test.lt.core.json.RPTCloudLicenseResult;
import com.ibm.rational.test.lt.core.json.RPTCloudWorkRequest;
import com.ibm.rational.test.lt.core.json.RPTCloudWorkRequestResult;
import com.ibm.rational.test.lt.core.json.ResultFiles;
import com.ibm.rational.test.lt.core.json.ScheduleStatus;
import com.ibm.rational.test.lt.core.logging.EasyLog;
import com.ibm.rational.test.lt.core.utils.NextgenEncodeUtil;
import com.ibm.rational.test.lt.execution.ui.cloud.CloudExecutionFactory;
import com.ibm.rational.test.lt.execution.ui.cloud.ICloudExecutionManager;
import com.ibm.rational.test.lt.execution.ui.cloud.ICloudWorkRequest;
import com.ibm.rational.test.lt.execution.ui.cloud.PDLogWorkRequest;
import com.ibm.rational.test.lt.execution.ui.cloud.SchExecWorkRequest;
import com.ibm.rational.test.lt.http.client.RPTHttpClient;
import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.server.IRptServerService;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.server.execution.utils.AgentRequestException;
import com.ibm.rational.test.lt.server.utilities.RPTServerUtilities;
import com.ibm.rational.test.lt.testeditor.wizard.RptImportOperation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.StorageException;

/**
 * Servlet implementation class RPTRemoteCloudService
 */
@SuppressWarnings("all")
public class RPTRemoteCloudService extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by every instance of the servlet and built once in the static initializer. It is
	 * started on its own thread and takes SchExecWorkRequest items from launchSchedule and
	 * PDLogWorkRequest items from debug(String), so both kinds of work run asynchronously on that
	 * thread.
	 */
	private static ICloudExecutionManager cloudExecMgr;
	/**
	 * Starts as true and is not changed in the code shown, so every debug call queues a log work
	 * request on the execution manager.
	 */
	private boolean debug = true;

	
	static {
        // Create the delayed cloud execution manager that will queue up work requests 
        // to launch a schedule and report status, results, etc
		cloudExecMgr = CloudExecutionFactory.buildCloudExecutionManager();
        
        // Read extra system properties from a file
		if (System.getProperty("rpt.system.properties") != null) {
			// The properties file is applied after the manager is built, so only later reads of
			// system properties see its values. Any failure, such as a missing file or a malformed
			// entry, is printed and the initializer goes on, so the manager thread is still
			// started.
			try {
				FileInputStream fIn= new FileInputStream(System.getProperty("rpt.system.properties"));
				Properties p = new Properties();
				
				// Set system properties
				try {
					p.load(fIn);
				} finally {
					// The stream is closed in finally so the file handle is released even when
					// load throws.
					fIn.close();
				}
				java.util.Iterator<Object> iter = p.keySet().iterator();
				while(iter.hasNext()) {
					Object keyObj = iter.next();
					// The cast holds because Properties.load only stores String keys.
					String key = (String)keyObj;
					System.setProperty(key,p.getProperty(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        
        // The manager from the factory has to implement Runnable, or this cast fails while the
        // class is initialized. The thread is not marked as a daemon.
        Thread t = new Thread((Runnable) cloudExecMgr, "RPTRemoteCloudExecutionManager");
        t.start();
	}
	
	/**
	 * Uploads are buffered under java.io.tmpdir. With this constructor the servlet API sets no
	 * limit on file or request size. Each upload handler puts this object in the Jetty multipart
	 * request attribute before its first getPart call, so that Jetty will parse the multipart
	 * body.
	 */
	private static final MultipartConfigElement MULTI_PART_CONFIG = new MultipartConfigElement(
            System.getProperty("java.io.tmpdir"));

	// List of file extensions that can be downloaded (to block an attempt to download 
	// arbitrary files, for security reasons)
	private static final String[] downloadFileExtensions = {
		".executiondlr",
		".mstats",
		".rstats",
		".stats",
		".xmoebreport",
		".pstats",
		".htm",
		".log"
	};

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Routing uses contains on the full request URL, so the order of the tests matters.
		// "remoteschedulestatusdesired" has to be tested before "remoteschedulestatus", because
		// the shorter text is also found in the longer URL and would otherwise send long-poll
		// requests to scheduleStatus.
		try {
			String url = request.getRequestURL().toString();
			if(url.contains("/rptcloudexec/v1/remoteschedulelaunch")) {
				launchSchedule(request, response);
			} else if(url.contains("/rptcloudexec/v1/remoteschedulestatusdesired")) {
				scheduleStatusDesired(request, response);
			} else if(url.contains("/rptcloudexec/v1/remoteschedulestatus")) {
				scheduleStatus(request, response);
			} else if(url.contains("/rptcloudexec/v1/resultfilenames")) {
				scheduleResultFiles(request, response);
			} else if(url.contains("/rptcloudexec/v1/getfile")) {
				getFile(request, response);
			} else if(url.contains("/rptcloudexec/v1/supcuz")) {
				getCloudWorkRequest(request, response);
			} else {
				// Only GET answers an unknown URL with 400. doPost answers with 200 and its
				// default text.
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				response.getWriter().println("ERROR:  Request not understood");
			}
		} catch(IOException e) {
			throw e;
		}
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Each handler may set a status or write a body. Afterwards this method sets 200 and
		// prints strResponse. Checked exceptions are first queued to the debug log, then rethrown,
		// wrapped in ServletException except for IOException. Unchecked ones, such as
		// NumberFormatException from a missing numeric parameter, pass through uncaught.
		try {
			debug("POST " + request.getRequestURI().toString());
			String url = request.getRequestURL().toString();
			// Only the metadatafile branch and the four charging branches replace this text. Every
			// other branch, and an unknown URL, ends with this greeting as the body.
			String strResponse = "Hello from remote workbench doPost()";
			if(url.contains("/rptcloudexec/v1/deployproject")) {
				acceptDeployProject(request, response);
			} else if(url.contains("/rptcloudexec/v1/license")) {
				postLicenseWorkResult(request, response);
			} else if(url.contains("/rptcloudexec/v1/configurehosts")) {
				configureHosts(request, response);
			} else if(url.contains("/rptcloudexec/v1/deployfile")) {
				acceptDeployFile(request, response);
			} else if(url.contains("/rptcloudexec/v1/projectfile")) {
    			acceptProjectFile(request, response);
			} else if(url.contains("/rptcloudexec/v1/metadatafile")) {
    			strResponse = acceptMetadataFile(request, response);
			} else if(url.contains("/rptcloudexec/v1/importtestwithdependencies")) {
				importTestWithDependencies(request, response);
			} else if(url.contains("/rptcloudexec/v1/workrequestresult")) {
				postCloudWorkRequestResult(request, response);
			} else if(url.contains("/rptcloudexec/v1/date")) {
				setDate(request, response);
			} else if(url.contains("/rptcloudexec/v1/rcmdetails")) {
				rcmDetails(request, response);
			} else if(url.contains("/rptcloudexec/v1/charging")) {
				strResponse = charging(request, response);
			} else if(url.contains("/rptcloudexec/v3/charging")) {
				strResponse = chargingV3(request, response);
			} else if(url.contains("/rptcloudexec/v4/charging")) {
				strResponse = chargingV4(request, response);
			} else if(url.contains("/rptcloudexec/v5/charging")) {
				strResponse = chargingV5(request, response);
			}
			response.setStatus(HttpServletResponse.SC_OK);
			response.getWriter().println(strResponse);
		} catch(IOException e) {
			debug(e);
			throw e;
		} catch(AgentRequestException e) {
			debug(e);
			throw new ServletException(e);
		} catch(InterruptedException e) {
			debug(e);
			throw new ServletException(e);
		} catch(InvocationTargetException e) {
			debug(e);
			throw new ServletException(e);
		} catch(CoreException e) {
			debug(e);
			throw new ServletException(e);
		}
	}
	
	/**
	 * Parses the POST body as a Hosts map from host name to IP address and runs addHost once per
	 * entry, one after another, each waiting for its process. On Windows the request fails with
	 * AgentRequestException, which doPost turns into a ServletException, and no host is added.
	 */
	private void configureHosts(HttpServletRequest request, HttpServletResponse response) throws AgentRequestException, IOException, InterruptedException {
		debug("configureHosts()");
		String  content = RPTServerUtilities.getPostData(request);
		
		Hosts hosts = new Hosts(content);
		if(System.getProperty("os.name").indexOf("Windows") != -1) {
			throw new AgentRequestException("Windows not supported");
		}
		Map<String,String> hostMap = hosts.getHostMap();
		Set<Map.Entry<String, String>> s = hostMap.entrySet();
		Iterator<Map.Entry<String,String>> iterator = s.iterator();
		while(iterator.hasNext()) {
			Map.Entry<String,String> entry = iterator.next();
			String hostName = entry.getKey();
			String ipAddress = entry.getValue();
			debug("addHost " + ipAddress + " " + hostName);
			addHost(hostName, ipAddress);
		}
	}
	
	/**
	 * Hands the parsed result to the liaison for whichever code is waiting on it. doPost then sets
	 * 200 again and writes its default text.
	 */
	private void postCloudWorkRequestResult(HttpServletRequest request, HttpServletResponse response) throws AgentRequestException, IOException, InterruptedException {
		debug("postCloudWorkRequestResult()");
		String  content = RPTServerUtilities.getPostData(request);
		
		RPTCloudWorkRequestResult workResult = new RPTCloudWorkRequestResult(content);

		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		liaison.addCloudWorkRequestResult(workResult);
		
		response.setStatus(HttpServletResponse.SC_OK);
	}
	
	/**
	 * Same flow as postCloudWorkRequestResult, but the parsed body is stored as a license result.
	 */
	private void postLicenseWorkResult(HttpServletRequest request, HttpServletResponse response) throws AgentRequestException, IOException, InterruptedException {
		debug("postLicenseWorkResult()");
		String  content = RPTServerUtilities.getPostData(request);
		
		RPTCloudLicenseResult licenseResult = new RPTCloudLicenseResult(content);

		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		liaison.addLicenseWorkResult(licenseResult);
		
		response.setStatus(HttpServletResponse.SC_OK);
	}

	/**
	 * A missing "locale" parameter falls back to the US English tag "en-US". Any value present is
	 * parsed as a BCP 47 language tag.
	 */
	private static Locale getLocaleFromRequest(HttpServletRequest request) {
    	String localeStr = request.getParameter("locale");
    	if(localeStr == null) localeStr = Locale.US.toLanguageTag();
	
    	return Locale.forLanguageTag(localeStr);
	}
	
	/**
	 * Builds a V2 usage record and reports it to the cloud manager whose host and port rcmDetails
	 * stored in the liaison. The record's id comes from the liaison, while the request's ibmId,
	 * secretKey and runId are passed to reportResultV2 alongside it. finalStatus must be an
	 * integer string, or new Integer throws NumberFormatException. charge becomes true only for
	 * "true" in any letter case, and false when missing. When the manager throws, the error is
	 * logged, 400 is set and null is returned.
	 */
	private String charging(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, InterruptedException {
		debug("charging()");
		String responseStr = null;
		String scheduleName = request.getParameter("scheduleName");
		String ibmId = request.getParameter("ibmId");
		String runId = request.getParameter("runId");
		String secretKey = request.getParameter("secretKey");
		String charge = request.getParameter("charge");
		String finalStatus = request.getParameter("finalStatus");
		
		// The key is masked here so that it never reaches the debug log, which is sent through the
		// work queue.
		debug("runId=" + runId + ", secretKey=****");
		
		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		VirtualUserDataList scheduleVUDataList = liaison.getVirtualUserDataList();
		
		// Populate CloudUsage for charging
		CloudUsageV2 cloudUsage = new CloudUsageV2();
		cloudUsage.setIbmID(liaison.getIBMId());
		cloudUsage.setScheduleName(scheduleName);
		cloudUsage.setRunID(runId);
		cloudUsage.setSecretKey(secretKey);
		// The V2 record carries one timestamp, taken at the time of reporting. V3 and later carry
		// the recorded schedule phase times instead.
		cloudUsage.setTimeStamp(System.currentTimeMillis());
		cloudUsage.setStopReasonCWB(liaison.getCWBStopReason());
		cloudUsage.setChargeCWB(liaison.isCWBCharge());
		cloudUsage.setFinalStatusLWB(new Integer(finalStatus));
		cloudUsage.setChargeLWB(new Boolean(charge));
		cloudUsage.setVirtualUserDataList(scheduleVUDataList);
		

		// A new client is built on every call, so a changed host or port from a later rcmdetails
		// call takes effect at once.
		RPTCloudManager cloudManager = new RPTCloudManager(liaison.getCloudManagerHost(), liaison.getCloudManagerPort());
		ISimpleLog logger = new EasyLog("reportresultv2", true);
		try {
			responseStr = cloudManager.reportResultV2(ibmId, secretKey, runId, "rpt_cloud_v2.usage", cloudUsage.toString(), logger, getLocaleFromRequest(request));
		} catch (RPTCloudManagerException e) {
			logger.log(e);
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		}
		return responseStr;
	}

	/**
	 * Same parameters and error handling as charging. The V3 record adds the six phase times the
	 * liaison recorded, from launch through done or error, and is sent with reportResultV3.
	 */
	private String chargingV3(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, InterruptedException {
		debug("chargingV3()");
		String responseStr = null;
		String scheduleName = request.getParameter("scheduleName");
		String ibmId = request.getParameter("ibmId");
		String runId = request.getParameter("runId");
		String secretKey = request.getParameter("secretKey");
		String charge = request.getParameter("charge");
		String finalStatus = request.getParameter("finalStatus");
		
		debug("runId=" + runId + ", secretKey=****");
		
		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		VirtualUserDataList scheduleVUDataList = liaison.getVirtualUserDataList();
		
		// Populate CloudUsage for charging
		CloudUsageV3 cloudUsage = new CloudUsageV3();
		cloudUsage.setIbmID(liaison.getIBMId());
		cloudUsage.setScheduleName(scheduleName);
		cloudUsage.setRunID(runId);
		cloudUsage.setSecretKey(secretKey);
		cloudUsage.setTimeScheduleLaunched(liaison.getTimeScheduleLaunched());
		cloudUsage.setTimeScheduleRamping(liaison.getTimeScheduleRamping());
		cloudUsage.setTimeScheduleRunning(liaison.getTimeScheduleRunning());
		cloudUsage.setTimeScheduleHistoryComplete(liaison.getTimeScheduleHistoryComplete());
		cloudUsage.setTimeScheduleDone(liaison.getTimeScheduleDone());
		cloudUsage.setTimeScheduleError(liaison.getTimeScheduleError());
		cloudUsage.setStopReasonCWB(liaison.getCWBStopReason());
		cloudUsage.setChargeCWB(liaison.isCWBCharge());
		cloudUsage.setFinalStatusLWB(new Integer(finalStatus));
		cloudUsage.setChargeLWB(new Boolean(charge));
		cloudUsage.setVirtualUserDataList(scheduleVUDataList);
		

		RPTCloudManager cloudManager = new RPTCloudManager(liaison.getCloudManagerHost(), liaison.getCloudManagerPort());
		ISimpleLog logger = new EasyLog("reportresultv3", true);
		try {
			responseStr = cloudManager.reportResultV3(ibmId, secretKey, runId, "rpt_cloud_v3.usage", cloudUsage.toString(), logger, getLocaleFromRequest(request));
		} catch (RPTCloudManagerException e) {
			logger.log(e);
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		}
		return responseStr;
	}
	
	/**
	 * Same as chargingV3, except that the virtual user data comes from getVirtualUserDataListV2
	 * and the record is sent with reportResultV4.
	 */
	private String chargingV4(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, InterruptedException {
		debug("chargingV4()");
		String responseStr = null;
		String scheduleName = request.getParameter("scheduleName");
		String ibmId = request.getParameter("ibmId");
		String runId = request.getParameter("runId");
		String secretKey = request.getParameter("secretKey");
		String charge = request.getParameter("charge");
		String finalStatus = request.getParameter("finalStatus");
		
		debug("runId=" + runId + ", secretKey=****");
		
		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		VirtualUserDataListV2 scheduleVUDataList = liaison.getVirtualUserDataListV2();
		
		// Populate CloudUsage for charging
		CloudUsageV4 cloudUsage = new CloudUsageV4();
		cloudUsage.setIbmID(liaison.getIBMId());
		cloudUsage.setScheduleName(scheduleName);
		cloudUsage.setRunID(runId);
		cloudUsage.setSecretKey(secretKey);
		cloudUsage.setTimeScheduleLaunched(liaison.getTimeScheduleLaunched());
		cloudUsage.setTimeScheduleRamping(liaison.getTimeScheduleRamping());
		cloudUsage.setTimeScheduleRunning(liaison.getTimeScheduleRunning());
		cloudUsage.setTimeScheduleHistoryComplete(liaison.getTimeScheduleHistoryComplete());
		cloudUsage.setTimeScheduleDone(liaison.getTimeScheduleDone());
		cloudUsage.setTimeScheduleError(liaison.getTimeScheduleError());
		cloudUsage.setStopReasonCWB(liaison.getCWBStopReason());
		cloudUsage.setChargeCWB(liaison.isCWBCharge());
		cloudUsage.setFinalStatusLWB(new Integer(finalStatus));
		cloudUsage.setChargeLWB(new Boolean(charge));
		cloudUsage.setVirtualUserDataList(scheduleVUDataList);
		

		RPTCloudManager cloudManager = new RPTCloudManager(liaison.getCloudManagerHost(), liaison.getCloudManagerPort());
		ISimpleLog logger = new EasyLog("reportresultv4", true);
		try {
			responseStr = cloudManager.reportResultV4(ibmId, secretKey, runId, "rpt_cloud_v4.usage", cloudUsage.toString(), logger, getLocaleFromRequest(request));
		} catch (RPTCloudManagerException e) {
			logger.log(e);
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		}
		return responseStr;
	}
	
	/**
	 * Extends the V4 payload with figures from the liaison's schedule user results: peak user
	 * counts, the number of stages run, and a flag for each protocol the schedule used. The record
	 * is sent with reportResultV5.
	 */
	private String chargingV5(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, InterruptedException {
		debug("chargingV5()");
		String responseStr = null;
		String scheduleName = request.getParameter("scheduleName");
		String ibmId = request.getParameter("ibmId");
		String runId = request.getParameter("runId");
		String secretKey = request.getParameter("secretKey");
		String charge = request.getParameter("charge");
		String finalStatus = request.getParameter("finalStatus");
		
		debug("runId=" + runId + ", secretKey=****");
		
		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		VirtualUserDataListV2 scheduleVUDataList = liaison.getVirtualUserDataListV2();
		
		// Populate CloudUsage for charging
		CloudUsageV5 cloudUsage = new CloudUsageV5();
		cloudUsage.setIbmID(liaison.getIBMId());
		cloudUsage.setScheduleName(scheduleName);
		cloudUsage.setRunID(runId);
		cloudUsage.setSecretKey(secretKey);
		cloudUsage.setTimeScheduleLaunched(liaison.getTimeScheduleLaunched());
		cloudUsage.setTimeScheduleRamping(liaison.getTimeScheduleRamping());
		cloudUsage.setTimeScheduleRunning(liaison.getTimeScheduleRunning());
		cloudUsage.setTimeScheduleHistoryComplete(liaison.getTimeScheduleHistoryComplete());
		cloudUsage.setTimeScheduleDone(liaison.getTimeScheduleDone());
		cloudUsage.setTimeScheduleError(liaison.getTimeScheduleError());
		cloudUsage.setStopReasonCWB(liaison.getCWBStopReason());
		cloudUsage.setChargeCWB(liaison.isCWBCharge());
		cloudUsage.setFinalStatusLWB(new Integer(finalStatus));
		cloudUsage.setChargeLWB(new Boolean(charge));
		// The schedule user results are read here, while the request is handled, so they reflect
		// the last run the liaison recorded.
		SchUserTestExtensionResults schUserResults = liaison.getSchUserResults();
		cloudUsage.setMaxUsers(schUserResults.getMaxUsers());
		cloudUsage.setMaxWebUIUsers(schUserResults.getMaxWebUIUsers());
		cloudUsage.setMaxOnPremUsers(schUserResults.getMaxOnPremUsers());
		cloudUsage.setNumStages(schUserResults.getNumStagesExecuted());
		cloudUsage.setHasHTTP(schUserResults.isHasHTTP());
		cloudUsage.setHasSOA(schUserResults.isHasSOA());
		cloudUsage.setHasSocket(schUserResults.isHasSocket());
		cloudUsage.setHasWebUI(schUserResults.isHasWebUI());
		cloudUsage.setHasSAPWeb(schUserResults.isHasSAPWeb());
		cloudUsage.setHasSAPGUI(schUserResults.isHasSAPGUI());
		cloudUsage.setHasCitrix(schUserResults.isHasCitrix());
		cloudUsage.setHasSiebel(schUserResults.isHasSiebel());
		cloudUsage.setHasWebsocket(schUserResults.isHasWebsocket());
		cloudUsage.setVirtualUserDataList(scheduleVUDataList);

		RPTCloudManager cloudManager = new RPTCloudManager(liaison.getCloudManagerHost(), liaison.getCloudManagerPort());
		ISimpleLog logger = new EasyLog("reportresultv5", true);
		try {
			responseStr = cloudManager.reportResultV5(ibmId, secretKey, runId, "rpt_cloud_v5.usage", cloudUsage.toString(), logger, getLocaleFromRequest(request));
		} catch (RPTCloudManagerException e) {
			logger.log(e);
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		}
		return responseStr;
	}

	/**
	 * Stores the cloud manager's address and the run credentials in the liaison singleton. The
	 * charging handlers read them later, so this call has to come first. A missing or non-numeric
	 * port throws NumberFormatException before any value is stored.
	 */
	private void rcmDetails(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, InterruptedException {
		debug("rcmDetails()");

		String ibmId = request.getParameter("ibmId");
		String host = request.getParameter("host");
		Integer port = new Integer(request.getParameter("port"));
		String protocol = request.getParameter("protocol");
		String runId = request.getParameter("runId");
		String secretKey = request.getParameter("secretKey");
		debug("host=" + host + ", port=" + port + ", protocol=" + protocol);
		debug("runId=" + runId + ", secretKey=****");
		
		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		liaison.setIBMId(ibmId);
		liaison.setCloudManagerHost(host);
		liaison.setCloudManagerPort(port);
		liaison.setCloudManagerProtocol(protocol);
		liaison.setRunId(runId);
		liaison.setSecretKey(secretKey);
	}

	/**
	 * Passes the whole POST body as one argument to "date -s". The array form of exec starts no
	 * shell, so the body is not split into further arguments. The two StreamReader threads drain
	 * stdout and stderr so the child cannot block on a full pipe. waitFor holds the request thread
	 * until the command ends, and its return code is only logged, so the status is always 200.
	 */
	private void setDate(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, InterruptedException {
		String  content = RPTServerUtilities.getPostData(request);
		
		List<String> command = new ArrayList<String>();
		command.add("date");
		command.add("-s");
		command.add(content);
		String[] arr = new String[command.size()];
		// log() goes to the servlet container's log through GenericServlet. debug() queues to the
		// execution manager instead.
		log("setDate() executing command:");
		log("date -s " + content);
		Process process = Runtime.getRuntime().exec(command.toArray(arr));
		StreamReader err = new StreamReader(process.getErrorStream(), "ERR");
		StreamReader out = new StreamReader(process.getInputStream(), "OUT");
		err.start();
		out.start();
		int rc = process.waitFor();
		debug("setDate() process return code " + rc);
		response.setStatus(HttpServletResponse.SC_OK);
	}
	/**
	 * Runs the host script through sudo with the IP address first and the host name second, using
	 * the same draining and waiting pattern as setDate. A non-zero return code is only logged, so
	 * configureHosts goes on to the next entry.
	 */
	private void addHost(String hostName, String ipAddress) throws IOException, InterruptedException {
		List<String> command = new ArrayList<String>();
		command.add("sudo");
		command.add("/home/rpt/addhost.sh");
		command.add(ipAddress);
		command.add(hostName);
		String[] arr = new String[command.size()];
		Process process = Runtime.getRuntime().exec(command.toArray(arr));
		StreamReader err = new StreamReader(process.getErrorStream(), "ERR");
		StreamReader out = new StreamReader(process.getInputStream(), "OUT");
		err.start();
		out.start();
		int rc = process.waitFor();
		debug("Process return code " + rc);
	}
	
	/**
	 * Accept a file (user or data file) for cloud execution schedule
	 * 
	 * parms: scheduleName, workspaceName, projectName, (file)
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 * @throws ServletException
	 */
    private void acceptProjectFile(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    	// Parameters arrive as URL-encoded UTF-8 and are decoded first. workspaceName and
    	// projectName are only logged, and the file is stored at
    	// tmpdir/scheduleName/deployment/fileName.
    	String scheduleName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("scheduleName"));
    	String workspaceName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("workspaceName"));
    	String projectName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("projectName"));
    	
		// The attribute has to be set before the first getPart call, or Jetty will not parse the
		// multipart body.
		if(request.getContentType() != null &&
		        request.getContentType().startsWith("multipart/form-data")) {
		    request.setAttribute("org.eclipse.jetty.multipartConfig", MULTI_PART_CONFIG);
		}
		Part filePart = request.getPart("file");
		String fileName = getFileName(filePart);
		debug("acceptProjectFile scheduleName=" + scheduleName + " workspaceName=" + workspaceName + " projectName=" + projectName + " fileName=" + fileName);

		// Create the temp dir if necessary
		String localTempDirectory = System.getProperty("java.io.tmpdir");
		if(!localTempDirectory.endsWith(File.separator))
			localTempDirectory += File.separator;
		localTempDirectory += scheduleName + File.separator + "deployment" + File.separator;
		String localFileName = localTempDirectory + fileName;
		// Two containment checks: the first stops scheduleName from leaving tmpdir, the second
		// stops the uploaded name from leaving the deployment folder. For example, with tmpdir
		// /tmp and scheduleName "../x" the folder resolves to /x, which is outside /tmp, so an
		// IOException is thrown before anything is written.
		if(!isWithinDirectory(System.getProperty("java.io.tmpdir"), localTempDirectory) || !isWithinDirectory(localTempDirectory, localFileName))
			throw new IOException("Invalid file location '" + localFileName + "'");
		File localTempDir = new File(localTempDirectory);
		debug("Calling mkdirs() for '" + localTempDirectory + "'");
		// mkdirs also returns false when the folder already exists, so the warning is logged on
		// every upload for a schedule after the first.
		boolean createDirs = localTempDir.mkdirs();
		if(!createDirs)
			debug("WARNING mkdirs() failed");
		
		acceptAndSaveFile(request, localFileName);
    }
    
	/**
	 * Same target path and checks as acceptProjectFile, but the multipart attribute is set before
	 * the parameters are read, and only the file name is logged.
	 */
	private void acceptDeployFile(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		if(request.getContentType() != null &&
		        request.getContentType().startsWith("multipart/form-data")) {
		    request.setAttribute("org.eclipse.jetty.multipartConfig", MULTI_PART_CONFIG);
		}

		String scheduleName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("scheduleName"));
		
	    Part filePart = request.getPart("file");
	    String fileName = getFileName(filePart);
		debug("acceptDeployFile fileName is '" + fileName + "'");
		
		// Create the temp dir if necessary
		String localTempDirectory = System.getProperty("java.io.tmpdir");
		if(!localTempDirectory.endsWith(File.separator))
			localTempDirectory += File.separator;
		localTempDirectory += scheduleName + File.separator + "deployment" + File.separator;
		String localFileName = localTempDirectory + fileName;
		if(!isWithinDirectory(System.getProperty("java.io.tmpdir"), localTempDirectory) || !isWithinDirectory(localTempDirectory, localFileName))
			throw new IOException("Invalid file location '" + localFileName + "'");
		File localTempDir = new File(localTempDirectory);
		boolean createDirs = localTempDir.mkdirs();
		if(!createDirs)
			debug("WARNING mkdirs() failed");
		
	    acceptAndSaveFile(request, localFileName);
	}
	
	/**
	 * Accept a metadata file request
	 * 
	 * parms: scheduleName, workspaceName, path, zipped, operation, (file)
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 * @throws ServletException
	 */
    private String acceptMetadataFile(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    	// Writes an upload below the workspace's .metadata folder, either as the file itself or,
    	// when zipped is true, as an archive extracted into that location. Afterwards it can
    	// import the file as preferences or store credentials. It returns the target path, which
    	// doPost uses as the response body.
    	String scheduleName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("scheduleName"));
    	String workspaceName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("workspaceName"));
    	String path = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("path"));
    	
    	// The path is relative to the .metadata dir, so make sure it begins with a slash
    	if(!path.startsWith("/")) {
    		path = "/" + path;
    	}
    	
    	// Boolean parsing gives true only for "true" in any letter case. Any other value gives
    	// false.
    	boolean bZip = new Boolean(NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("zipped"))).booleanValue();
    	String operation = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("operation"));
		debug("acceptMetadataFile scheduleName=" + scheduleName + " workspaceName=" + workspaceName + " scheduleName=" + scheduleName + " operation=" + operation + " path=" + path + " zipped=" + bZip);

		// Base directory for metadata
		String localFilePath = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
		localFilePath += File.separator + ".metadata";
		String metadataDirectory = localFilePath;
		localFilePath += path;
		// Containment is checked on canonical paths, so a path such as "/../../etc" is rejected
		// even though it starts with a slash.
		if(!isWithinDirectory(metadataDirectory, localFilePath))
			throw new IOException("Invalid file location '" + localFilePath + "'");
		
		// Save as a temporary zip file if necessary
		String downloadPath = localFilePath;
    	// A zipped upload is saved first as tmpdir/scheduleName/metadata/metadata.zip. Each upload
    	// to the same schedule overwrites it.
    	if(bZip) {
			String localTempDirectory = System.getProperty("java.io.tmpdir");
			
			if(!localTempDirectory.endsWith(File.separator))
				localTempDirectory += File.separator;
			localTempDirectory += scheduleName + File.separator + "metadata" + File.separator;
			if(!isWithinDirectory(System.getProperty("java.io.tmpdir"), localTempDirectory))
				throw new IOException("Invalid file location '" + localTempDirectory + "'");
			File localTempDir = new File(localTempDirectory);
			debug("Calling mkdirs() for '" + localTempDirectory + "'");
			boolean createDirs = localTempDir.mkdirs();
			if(!createDirs)
				debug("WARNING mkdirs() failed");
			
    		downloadPath = localTempDirectory + "metadata.zip";
    	}

		acceptAndSaveFile(request, downloadPath);
		
    	if(bZip) {
    		// Called with a null project, so the entries go under localFilePath, and every entry
    		// is checked to stay inside that folder.
    		unzipFile(downloadPath, null, localFilePath);
    	}
    	
    	// Both operations read downloadPath, which is the saved upload itself when zipped is
    	// false. Failures while importing preferences are only logged, and the request still
    	// succeeds.
    	if(operation != null) {
    		if(operation.equals("lce_prefimport")) {
    			InputStream is = new FileInputStream(downloadPath);
				IPreferencesService prefsvc = Platform.getPreferencesService();
				try {
					prefsvc.importPreferences(is);
				} catch (CoreException cnfe) {
					debug("Updating preferences failed.");
					debug(cnfe);
				}
    		}
    		// The upload has to hold two lines, the Base64 of the user id and then of the
    		// password, each decoded as UTF-8. Both are stored with encryption requested. A
    		// StorageException is printed and rethrown as IOException, which doPost passes on.
    		if(operation.equals("lce_ws10101")) {
            	ISecurePreferences secureStore = RPTServerBundlePlugin.getSecurePreference();
				try {
					// Read in the user name and password and store in secure storage
					File f = new File(downloadPath);
					BufferedReader reader = new BufferedReader(new FileReader(f));
					String strUser = new String(Base64.decode(reader.readLine()), "UTF-8");
					String strPassword = new String(Base64.decode(reader.readLine()), "UTF-8");
					reader.close();
					f.delete();	// Don't leave password lying around in the file system
					
					secureStore.put(RPTServerBundlePlugin.RPT_SERVER_USERID, strUser, true);
					secureStore.put(RPTServerBundlePlugin.RPT_SERVER_PASSWORD, strPassword, true);
				} catch (StorageException e) {
					e.printStackTrace();
					throw new IOException(e);
				}
    			
            	// Restart the server on a thread so we return from this post request first
    			Thread t = new Thread() {
    				public void run()
    				{
    					// Wait 1 second for the web service to respond to the POST request
    					// Then use the admin API to restart the web service and let the new user id take effect
        				try { Thread.sleep(1000); } catch(InterruptedException ie) {}

        				IRptServerService service = RPTServerBundlePlugin.getDefault().waitForServerService();
        				service.restartService(RPTServerBundlePlugin.getDefault().getPreferences());
    				} 
    			};
    			t.start();
    		}
    	}

		return localFilePath;
    }
    

	/**
	 * Saves the upload as tmpdir/projectName.zip, ignoring the uploaded file name apart from
	 * logging it, then creates the workspace project and extracts the archive into it. The request
	 * does not return until extraction has finished.
	 */
	private void acceptDeployProject(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		if(request.getContentType() != null &&
		        request.getContentType().startsWith("multipart/form-data")) {
		    request.setAttribute("org.eclipse.jetty.multipartConfig", MULTI_PART_CONFIG);
		}
		
		String projectName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("projectName"));
		debug("acceptDeployProject projectName=" + projectName);
		

	    Part filePart = request.getPart("file");
	    String fileName = getFileName(filePart);
		debug("fileName is '" + fileName + "'");
		
		String localFileName = System.getProperty("java.io.tmpdir");
		if(!localFileName.endsWith(File.separator))
			localFileName += File.separator;
		// Only projectName is checked for containment. A name such as "../x" puts the zip outside
		// tmpdir, and the check throws IOException.
		localFileName += projectName + ".zip";
		if(!isWithinDirectory(System.getProperty("java.io.tmpdir"), localFileName))
			throw new IOException("Invalid file location '" + localFileName + "'");
		
	    acceptAndSaveZip(request, localFileName);

		unzipProject(projectName, localFileName);
	}
	
	/**
	 * Resets the last status and queues the launch. The 200 response only means the request was
	 * queued, because the schedule is started later on the execution manager thread.
	 */
	private void launchSchedule (HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		liaison.setCloudWorkbench(true);	// always handling schedules should always have this flag
		
		// Until the queued launch creates a conductor, status polls fall back to the last status,
		// so they report UNLAUNCHED rather than the final status of an earlier run.
		liaison.setLastScheduleStatus("UNLAUNCHED");	// Init in case we interrogate status before launching a schedule
		liaison.setLastScheduleErrorMessage(null);	// Init in case we interrogate status before launching a schedule

		String scheduleFullPath = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("scheduleFullPath"));
		String scheduleName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("scheduleName"));
		String projectName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("projectName"));
		String userName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("userName"));
		String resultsLocation = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("resultsLocation"));
		String resultsFile = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("resultsFilename"));
		
		debug("launchSchedule()");
		debug("   scheduleName '" + scheduleName + "'");
		debug("   scheduleFullPath '" + scheduleFullPath + "'");
		debug("   projectName '" + projectName + "'");
		debug("   userName '" + userName + "'");
		debug("   resultsLocation '" + resultsLocation + "'");
		debug("   resultsFile '" + resultsFile + "'");
		
		// Launch the schedule with a work request
		ICloudWorkRequest workRequest = new SchExecWorkRequest(scheduleFullPath, scheduleName, projectName, userName, null, resultsLocation, resultsFile);
		cloudExecMgr.add(workRequest);
		debug("launchSchedule() work request added");
		
		response.setStatus(HttpServletResponse.SC_OK);
	}

	/**
	 * Has three outcomes. If a conductor is running a schedule whose name matches, ignoring case,
	 * its live status is returned with 200. If the names differ, the reply is 400. With no
	 * conductor or no running name, the liaison's last recorded status is returned under the
	 * requested name with 200, or 400 when none was recorded.
	 */
	private void scheduleStatus (HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String scheduleName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("scheduleName"));

		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		IConductor conductor = liaison.getSchedule();
		String scheduleRunning = null;
		if (conductor != null)
			scheduleRunning = conductor.getScheduleName();
		
		if(conductor != null && scheduleRunning != null) {
			scheduleRunning = conductor.getScheduleName();
			
			if(scheduleName.equalsIgnoreCase(scheduleRunning)) {
				ScheduleStatus scheduleStatus = new ScheduleStatus(scheduleName, conductor.getStatus(), conductor.getErrorMessage(), 
						liaison.getStatisticsMonitorName(), liaison.getStatisticsVersion());
				response.setStatus(HttpServletResponse.SC_OK);
				response.getWriter().println(scheduleStatus.toString());
			} else {
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				response.getWriter().println("Schedule name requested '" + scheduleName + "' does not match schedule running '" + scheduleRunning + "'");
			}
		} else {
			// If conductor already exists but the schedule name is cleared it indicates the test has completed 
			// *but* we need to retain the status
			String status = liaison.getLastScheduleStatus();
			if(status != null) {
				ScheduleStatus scheduleStatus = new ScheduleStatus(scheduleName, liaison.getLastScheduleStatus(), liaison.getLastScheduleErrorMessage(),
					liaison.getStatisticsMonitorName(), liaison.getStatisticsVersion());
				response.setStatus(HttpServletResponse.SC_OK);
				response.getWriter().println(scheduleStatus.toString());
			} else {
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				response.getWriter().println("No schedule is currently executing");
			}
		}
	}
	
	/**
	 * Long-polls until the running schedule reaches desiredStatus, compared ignoring case, or
	 * until longPollTimeout milliseconds pass. The status JSON is written either way, with 200 if
	 * the status was reached and 417 if not. The longPollTimeout parameter is required, because
	 * Long.parseLong throws NumberFormatException on null.
	 */
	private void scheduleStatusDesired (HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String scheduleName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("scheduleName"));
		String desiredStatus = request.getParameter("desiredStatus");
		String longPollTimeoutStr = request.getParameter("longPollTimeout");
		long longPollTimeout = Long.parseLong(longPollTimeoutStr);

		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		
		// Always check conductor for running schedule status
		IConductor conductor = liaison.getSchedule();
		
		String scheduleRunning = null;
		if (conductor != null)
			scheduleRunning = conductor.getScheduleName();
		
		if(conductor != null && scheduleRunning != null) {
			if(scheduleName.equalsIgnoreCase(scheduleRunning)) {
				// Block on status change lock for the specified timeout for the state the caller is interested in
				String status = conductor.getStatus();
				Object statusChangeLock = conductor.getStatusChangeLock();
				// Timeout example: with 30000 ms requested, a wake-up after 12000 ms with the
				// status unchanged leaves 18000 ms for the next wait. A value of zero or less
				// skips waiting and reports the current status at once.
				long startTime, timeout = longPollTimeout;
				while (!desiredStatus.equalsIgnoreCase(status) && timeout > 0) {
					startTime = System.currentTimeMillis();
					synchronized (statusChangeLock) {
						try {
							// The wait returns on notifyAll from the conductor, on timeout, or
							// spuriously. The status is therefore read again after each wait
							// instead of being trusted.
							statusChangeLock.wait(timeout);
						} catch (InterruptedException e) {
							// The interrupt flag is set again so that code further up can still
							// see it. The loop goes on until its time is used up.
							Thread.currentThread().interrupt(); // retain raw status
						}
					}
					timeout -= (System.currentTimeMillis() - startTime);
					status = conductor.getStatus();  // Update status after potential spurious notification
				}
				
				ScheduleStatus scheduleStatus = new ScheduleStatus(scheduleName, conductor.getStatus(), conductor.getErrorMessage(), 
						liaison.getStatisticsMonitorName(), liaison.getStatisticsVersion());
				response.getWriter().println(scheduleStatus.toString());
				if(desiredStatus.equalsIgnoreCase(status)) {
					response.setStatus(HttpServletResponse.SC_OK);
				} else {
					response.setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
				}
			} else {
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				response.getWriter().println("Schedule name requested '" + scheduleName + "' does not match schedule running '" + scheduleRunning + "'");
			}
		} else {
			// If conductor already exists but the schedule name is cleared it indicates the test has completed 
			// *but* we need to retain the status
			String status = liaison.getLastScheduleStatus();
			if(status != null) {
				ScheduleStatus scheduleStatus = new ScheduleStatus(scheduleName, liaison.getLastScheduleStatus(), liaison.getLastScheduleErrorMessage(),
					liaison.getStatisticsMonitorName(), liaison.getStatisticsVersion());
				response.setStatus(HttpServletResponse.SC_OK);
				response.getWriter().println(scheduleStatus.toString());
			} else {
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				response.getWriter().println("No schedule is currently executing");
			}
		}
	}
	
	/**
	 * Builds a map from absolute path to size in bytes. It holds the .log files directly in the
	 * workspace's .metadata folder, the newest .executiondlr file in the project root, and every
	 * statistics result file in the project root. An empty map gives 400 with a message; otherwise
	 * the map is returned as ResultFiles JSON.
	 */
	private void scheduleResultFiles (HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String scheduleName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("scheduleName"));
	    String projectName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("projectName"));
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = root.getProject(projectName);

		// Create a map of all matching result files in the project root and the .metadata directory of the workspace root
		HashMap<String, Long> resultFileMap = new HashMap<String, Long>();

		// Log all results in the metadata directory directly under the workspace root 
		File workspaceDir = root.getLocation().toFile();
		File[] workspaceFiles = workspaceDir.listFiles();
		for(int i=0; i<workspaceFiles.length; i++) {
			File f = workspaceFiles[i];
			// Only the first level of that folder is scanned, so logs in subfolders are not
			// listed.
			if(f.isDirectory() && (f.getAbsolutePath().endsWith(".metadata"))) {
				File[] files = f.listFiles();
				for(int j=0; j<files.length; j++) {
					if(files[j].getAbsolutePath().endsWith(".log")) {
						resultFileMap.put(files[j].getAbsolutePath(), new Long(files[j].length()));
					}
				}
			}
		}
		
		// Get the most recent execution log (must have a project root and file)
		File testLogFile = getMostRecent(project, ".executiondlr");
		if(testLogFile != null)
			resultFileMap.put(testLogFile.getAbsolutePath(), new Long(testLogFile.length()));

		// Get the most recent stats file and extract the timestamp
		String statsExtension = ".stats";
		// The stats timestamp is the text after the last underscore of the name without its
		// extension. For example, ".../sched_42.stats" gives the base ".../sched_42" and the
		// timestamp "42". Both values are only written to the debug log.
		File statsFile = getMostRecent(project, statsExtension);
		if(statsFile != null) {
			// Get the statistics stem (whole file minus extension)
			String statsFileName = statsFile.getAbsolutePath();
			String baseFileName = statsFileName.substring(0, statsFileName.length() - statsExtension.length());;
			debug("baseFileName is '" + baseFileName + "'");
			String timeStamp = baseFileName.substring(baseFileName.lastIndexOf("_") + 1);
			debug("timeStamp is " + timeStamp);
		}

		// Add all statistics result files in the project root to the result file map
		File projDir = project.getLocation().toFile();
		if(projDir.isDirectory()) {
			File[] files = projDir.listFiles();
			for(int i=0; i<files.length; i++) {
				File f = files[i];
				String path = f.getAbsolutePath();
				// The project's .stats and .executiondlr entries can reach the map by more than
				// one route, but the map keys them by path, so each file appears once.
				if(isStatisticsResultFile(f)) {
					resultFileMap.put(path, new Long(f.length()));
				}
			}
		}
		if(resultFileMap.size() > 0) {
			response.setStatus(HttpServletResponse.SC_OK);
			ResultFiles resultFiles = new ResultFiles(scheduleName, resultFileMap);
			response.getWriter().println(resultFiles.toString());
		} else {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			response.getWriter().println("No results files found");
		}
	}
	
	/**
	 * Saves the uploaded archive in tmpdir under its uploaded file name, then runs the import
	 * synchronously. Exceptions from the import reach doPost and are wrapped in ServletException.
	 */
	private void importTestWithDependencies(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, InvocationTargetException, InterruptedException, CoreException {
		debug("importTestWithDependencies()");

		if(request.getContentType() != null &&
		        request.getContentType().startsWith("multipart/form-data")) {
		    request.setAttribute("org.eclipse.jetty.multipartConfig", MULTI_PART_CONFIG);
		}
		
	    Part filePart = request.getPart("file");
	    String fileName = getFileName(filePart);
		debug("fileName is '" + fileName + "'");
		
		String localFileName = System.getProperty("java.io.tmpdir");
		if(!localFileName.endsWith(File.separator))
			localFileName += File.separator;
		localFileName += fileName;
		if(!isWithinDirectory(System.getProperty("java.io.tmpdir"), localFileName))
			throw new IOException("Invalid file location '" + localFileName + "'");
		
	    acceptAndSaveZip(request, localFileName);

		RptImportOperation op = new RptImportOperation(localFileName, null, true, null, null);
		op.execute(new NullProgressMonitor());
	}
	
	/**
	 * Long-polls the liaison's work-request list, checking once a second. Without a
	 * longPollTimeout parameter it waits 60000 ms. For example, with 2500 ms it checks three
	 * times: the timeout drops to 1500, 500 and then -500, after which it stops. A value of zero
	 * or less makes no check at all and answers 404 at once.
	 */
	private void getCloudWorkRequest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String longPollTimeoutStr = request.getParameter("longPollTimeout");
		long longPollTimeout = -1;
		
		if(longPollTimeoutStr != null)
			longPollTimeout = Long.parseLong(longPollTimeoutStr);
		else
			// Default is 1 min
			longPollTimeout = 60*1000L;

		// Get the cloudWorkRequest if it is available
		NextgenLiaison liaison = NextgenLiaison.INSTANCE;
		
		long timeout = longPollTimeout;
		RPTCloudWorkRequest cloudWorkRequest = null;
		while(cloudWorkRequest == null && timeout > 0) {
			LinkedList<RPTCloudWorkRequest> list = liaison.getCloudWorkRequestList();
			// An item is removed only after the list is seen to be non-empty. The removed
			// request's JSON is the 200 body, and the loop ends because the request is no longer
			// null.
			if (!list.isEmpty()) {
				// We finally have a cloudWorkRequest
				cloudWorkRequest = liaison.removeCloudWorkRequest();
				
				// Return the cloud work request
				response.setStatus(HttpServletResponse.SC_OK);
				response.getWriter().println(cloudWorkRequest.toString());
			} else {
				// An interrupt restores the flag and still takes 1000 ms off the budget, so the
				// loop cannot run past its timeout.
				try { Thread.sleep(1000); } catch(InterruptedException e) { Thread.currentThread().interrupt(); }
				timeout -= 1000;
			}
		}

		// A 404 with an empty body tells the caller to poll again.
		if(cloudWorkRequest == null) {
			// A cloud work request is not available
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		}
	}
	
	/**
	 * Matches the lower-cased file name against the extensions, so ".STATS" is accepted. The list
	 * overlaps the download list but is not the same, because some result types, such as
	 * ".trcmxmi", cannot be fetched through getFile.
	 */
	private boolean isStatisticsResultFile (File f) {
		String[] resultExtensions = {".trcmxmi", ".trcnxmi", ".trcadlr", ".trcpxmi", ".stats", ".mstats", ".rstats", ".xmoebreport", ".moebreport"};

		String lcFileName = f.getName().toLowerCase();
		
		for(int i=0; i<resultExtensions.length; i++) {
			if(lcFileName.endsWith(resultExtensions[i])) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Only the top level of the project folder is scanned, and the suffix match on the absolute
	 * path is case-sensitive. The strict comparison keeps the earlier-listed file when two have
	 * the same modification time. The result is null when nothing matches or the project location
	 * is not a folder.
	 */
	private File getMostRecent (IProject project, String suffix) {
		File result = null;
		File projDir = project.getLocation().toFile();
		if(projDir.isDirectory()) {
			File[] files = projDir.listFiles();
			
			for(int i=0; i< files.length; i++) {
				File f = files[i];
				if(f.getAbsolutePath().endsWith(suffix)) {
					// We found a suffix file--is it newer than one we have previously found?
					if((result == null) || (f.lastModified() > result.lastModified())) {
						// First result file or this one is newer
						result = f;
					}
				}
			}
		}
		return result;
	}

	/**
	 * fileName is an absolute path on the server. It is rejected if it contains "..", if its
	 * canonical form lies outside the workspace root, or if its extension is not in
	 * downloadFileExtensions. All three rejections give the same 400 message, so the caller cannot
	 * tell which check failed.
	 */
	private void getFile (HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String fileName = NextgenEncodeUtil.urlUtf8_To_utf16(request.getParameter("fileName"));
		if(fileName.contains("..") || !isWithinDirectory(ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString(), fileName)) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			response.getWriter().println("ERROR:  Request not understood");
			return;
		}

		boolean supportedFileExtension = false;
		
		for(String fileExtension : downloadFileExtensions) {
			if(fileName.endsWith(fileExtension)) {
				supportedFileExtension = true;
				break;
			}
		}
		
		if(!supportedFileExtension) {
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			response.getWriter().println("ERROR:  Request not understood");
			return;
		}
		
		File f = new File(fileName);
		if(f.exists()) {
			// Send the file contents
			FileInputStream inputStream = new FileInputStream(f);

			ServletContext context = getServletContext();
			// Get MIME type of the file
			String mimeType = context.getMimeType(fileName);
			if (mimeType == null) {
			    // Set to binary type if MIME mapping not found
			    mimeType = "application/octet-stream";
			}
			
			response.setContentType(mimeType);
			// Content-Length is set from the file size before streaming, so the body has to be
			// exactly that many bytes.
			response.setContentLength((int) f.length());

			ServletOutputStream outputStream = response.getOutputStream();
			int bytesRead = -1;
			byte[] buffer = new byte[4096];
			// Copies in 4 KB blocks. The input is closed in finally even if writing to the client
			// fails.
			try {
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, bytesRead);
				}
			} finally {
				inputStream.close();
			}
			outputStream.close();
			response.setStatus(HttpServletResponse.SC_OK);
		} else {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			// The path is re-encoded to URL UTF-8 for the message, the same form in which it
			// arrived.
			response.getWriter().println("Could not find file " + NextgenEncodeUtil.utf16_To_urlUtf8(fileName));
		}
	}

	/**
	 * Creates missing parent folders, then copies the "file" part in 1 KB blocks. FileOutputStream
	 * truncates, so an existing file at the same path is replaced. Both streams are closed in
	 * finally, the output first.
	 */
	private void acceptAndSaveFile (HttpServletRequest request, String localFileName) throws IOException, FileNotFoundException, ServletException {
		if(request.getContentType() != null &&
		request.getContentType().startsWith("multipart/form-data")) {
			request.setAttribute("org.eclipse.jetty.multipartConfig", MULTI_PART_CONFIG);
		}
		
		Part filePart = request.getPart("file");

		OutputStream out = null;
		InputStream filecontent = null;
		
		// Create the parent directory if necessary
		File outFile = new File(localFileName);
		File parent = outFile.getParentFile();
		if(!parent.exists()) {
			// Create the directory
			parent.mkdirs();
		}
		
		try {
			out = new FileOutputStream(outFile);
			filecontent = filePart.getInputStream();
			
			int read = 0;
			final byte[] bytes = new byte[1024];
			
			while ((read = filecontent.read(bytes)) != -1) {
			    out.write(bytes, 0, read);
			}
		} finally {
			if (out != null) {
			    out.close();
			}
			if (filecontent != null) {
			    filecontent.close();
			}
		}
		debug("Saved file contents locally in " + localFileName);
	}

	/**
	 * Same copy as acceptAndSaveFile, but no parent folders are created, so the caller's target
	 * folder must already exist. Both callers write directly into tmpdir.
	 */
	private void acceptAndSaveZip (HttpServletRequest request, String localFileName) throws IOException, FileNotFoundException, ServletException {
		if(request.getContentType() != null &&
		request.getContentType().startsWith("multipart/form-data")) {
			request.setAttribute("org.eclipse.jetty.multipartConfig", MULTI_PART_CONFIG);
		}
		
		Part filePart = request.getPart("file");

		OutputStream out = null;
		InputStream filecontent = null;

		try {
			out = new FileOutputStream(new File(localFileName));
			filecontent = filePart.getInputStream();
			
			int read = 0;
			final byte[] bytes = new byte[1024];
			
			while ((read = filecontent.read(bytes)) != -1) {
			    out.write(bytes, 0, read);
			}
		} finally {
			if (out != null) {
			    out.close();
			}
			if (filecontent != null) {
			    filecontent.close();
			}
		}
		debug("Saved file contents locally in " + localFileName);
	}

    /**
     * Reads the file name from the part's Content-Disposition header. Segments are split on ';'
     * and the first one whose trimmed text starts with "filename" wins, taking everything after
     * '=' with quotes removed. For example, form-data; name="file"; filename="a.zip" gives a.zip.
     * The result is null when no segment matches.
     */
    private String getFileName(Part part) {
        for (String content : part.getHeader("content-disposition").split(";")) {
            if (content.trim().startsWith("filename")) {
                return content.substring(content.indexOf('=') + 1).trim().replace("\"", "");
            }
        }
        return null;
    }
    
    /**
     * Resolves both paths with getCanonicalPath, which removes ".." and symbolic links, then
     * requires the target to equal the base or start with the base plus a separator. The separator
     * stops prefix matches: with base /tmp/a, the target /tmp/ab fails while /tmp/a/b passes.
     */
    private static boolean isWithinDirectory(String baseDir, String path) throws IOException {
    	String base = new File(baseDir).getCanonicalPath();
    	String target = new File(path).getCanonicalPath();
    	String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
    	return target.equals(base) || target.startsWith(basePrefix);
    }
    
    /**
     * Treats a zip entry name as a folder when more than one entry, with backslashes turned into
     * slashes, starts with it: the entry itself plus at least one other. For example, with entries
     * "res" and "res/a.txt", "res" counts 2 and is a folder, while "res/a.txt" counts 1 and is a
     * file. The archive is reopened and fully scanned on every call, and a read failure gives a
     * count of 0, so the name is treated as a file.
     */
    private boolean isDir (String fileName, String zipFileName) {
    	InputStream inStream = null;
		int startsWithOccurrences = 0;	// Not quite right but, e.g., an OLD folder in an external app project will have subfolders resource, src, etc
    	try {
			inStream = new FileInputStream(zipFileName);
			ZipInputStream zipStream = new ZipInputStream(inStream);
			ZipEntry entry;
			while ((entry = zipStream.getNextEntry()) != null) {
				String name = entry.getName().replace("\\", "/");
				if(name.startsWith(fileName)) {
					startsWithOccurrences++;
				}
			}
		} catch (FileNotFoundException e) {
			debug(e);
		} catch (IOException e) {
			debug(e);
		} finally {
			if (inStream != null) {
				try { inStream.close(); } catch (IOException e) { debug(e); }
			}
		}

    	debug(fileName + " startsWithOccurrences=" + startsWithOccurrences);
		if(startsWithOccurrences > 1)
			return true;
		
		return false;
    }
    
    /**
     * Creates the test project at the default location for its name, opens it and refreshes the
     * workspace, then extracts the archive into the project. A CoreException here is only logged,
     * and extraction is still attempted.
     */
    private void unzipProject (String projectName, String zipFileName) {
		// Create the project
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = root.getProject(projectName);
		project = ProjectCreator.createTestProject(projectName, project.getLocation(), null);
		try {
			// Open the project and refresh the workspace
			project.open(null);
			root.refreshLocal(IResource.DEPTH_INFINITE, null);
			if(!project.isOpen())
				project.open(null);
		} catch (CoreException ce) {
			debug(ce);
		}

        unzipFile(zipFileName, project, null);
    }
    
    /**
     * Extracts into outputDir, or, when a project is given, into the workspace location followed
     * by the project's full path, for example "/ws" plus "/MyProj". Every IOException, including
     * the error thrown for an entry that leaves the target, is caught and logged at the end of
     * this method. Files already written before the failure remain.
     */
    private void unzipFile (String zipFileName, IProject project, String outputDir) {
        try {
        	debug("Unzip " + zipFileName);
        	boolean bInWorkspace = (project != null);
        	String outputName = outputDir;
        	if(bInWorkspace) {
            	// Handle the case of unzipping to the workspace in which case we need to determine the 
            	// project's position in the workspace
	    		outputName = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
	    		outputName +=  project.getFullPath().toOSString();  
	    		debug("Unzipping to project root " + outputName); 
        	}

			FileInputStream fis = new FileInputStream(zipFileName);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {			
				String entryName = entry.getName();
		     	entryName = entryName.replace("\\", "/");
				debug("Processing entry " + entryName);
				// Entry names are checked after backslashes become slashes, so "..\\x" is caught
				// as well as "../x". The stream is closed before the throw, and the finally block
				// closes it a second time.
				if(!isWithinDirectory(outputName, outputName + File.separator + entryName)) {
					zis.close();
					throw new IOException("Zip entry is outside of the target directory: " + entryName);
				}
				
				// We need to determine if we have a file or a folder
				// In a zip, folders are signified by a trailing slash '/'
		    	// Somewhat harder to handle are zipped external resources, which are not prefixed by a project name
		    	// as the outer-most folder the way zipped KTFs are.  There also do not seem to be any trailing slashes
		    	// on these folders so we have to detect them another way.  Here we just take the path length of the found 
		    	// file and see if any other path names start with this length; if they do, we are probably looking at a folder.
		    	if(!entry.isDirectory() && !isDir(entryName, zipFileName)) {
	    			// Create the file
					byte[] data = new byte[2048];
					// Parent folders are not created here. A file entry whose folder was not made
					// by an earlier folder entry fails to open, and the resulting IOException ends
					// the extraction.
					String tempFileName = outputName + File.separator + entryName;
					
					debug("Extracting file " + entryName + " to " + outputName);
					FileOutputStream fos = new FileOutputStream(tempFileName);
					BufferedOutputStream dest = new BufferedOutputStream(fos, 2048);
					int count;
					try {
						// read returns -1 at the end of the current entry, not at the end of the
						// archive, so each file receives only its own bytes.
						while ((count = zis.read(data, 0, 2048)) != -1) {
							dest.write(data, 0, count);
						}
						dest.flush();
					} finally {
						dest.close();
					}
		    	} else {
	    			// Create the directory
					String dirName = outputName + File.separator + entryName;
					dirName = dirName.replace("\\", "/");
					File dir = new File(dirName);
					debug("Extracting folder " + entryName + " to " + dirName);
					// mkdir creates one level only, and returns false if the folder exists or its
					// parent is missing. The result is only logged.
					boolean makedir = dir.mkdir();
					debug("mkdir=" + makedir);
		    	}
			}

			} finally {
				zis.close();
			}
			
			// Refresh the project root
			if(bInWorkspace) {
				try {
					project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
				} catch (CoreException ce) {
					debug("error refreshing project");
					debug(ce);
					ce.printStackTrace();
				}
			}
		} catch (IOException e) {
			debug(e);
		}
    }

	/**
	 * Reads one process stream line by line with the platform charset and sends each line to debug
	 * with its type as a prefix, for example "ERR>". It runs until the stream ends, which happens
	 * when the process closes it.
	 */
	class StreamReader extends Thread {
		  private InputStream is;
		  private String type;
		  private IAgentExecInfo engineInfo;
		  private RPTHttpClient client;
		  private String scheme;
		  private int port;
		  
		  StreamReader(InputStream is, String type) {
		    this.is = is;
		    this.type = type;
		  }

		  public void run() {
		    try {
		      InputStreamReader isr = new InputStreamReader(is);
		      BufferedReader br = new BufferedReader(isr);
		      String line = null;

		      while ((line = br.readLine()) != null) {
	    		debug(type + ">" + line);
		      }

		    } catch (IOException ioe) {
		    	debug(ioe);
			} catch(NumberFormatException e) {
		    	debug(e);
			}
	 }
	}
	/**
	 * Synchronized because request threads and StreamReader threads call it at the same time. Each
	 * message becomes a PDLogWorkRequest on the execution manager's queue, so it is written later
	 * on that manager's thread, not on the caller's.
	 */
	private synchronized void debug(String s) {
		if(debug) {
			// Queue a cloud work request to write debug information to PD
			ICloudWorkRequest workRequest = new PDLogWorkRequest(s);
			cloudExecMgr.add(workRequest);
		}
	}
	/**
	 * The PrintWriter wraps the byte stream in a buffer, so auto-flush is needed. printStackTrace
	 * writes with println, which flushes each line, so the whole trace is in the byte array before
	 * toString reads it.
	 */
	private void debug(Throwable t) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		t.printStackTrace(new PrintWriter(baos, true));
		debug(baos.toString());
	}
}
