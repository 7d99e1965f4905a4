/*
 * Holds static state for RIT run-test connections, keyed by the project location joined with the
 * environment id. addProject extracts the project archives, starts the socket server and a
 * RITRunTestConnection, records it, and maps environment ids to names read from ".ghe" files under
 * "Custom". stopAllRunTestConnections stops every connection in parallel and, when history
 * reporting and RIT logs are both on, reports an event listing each connection's output and error
 * files. Ids are read from XML with a SAX parser that stops at the first editableResource element;
 * getTestLocation uses the same reader to find a ".tsq" test under "Logical".
 */
package com.ibm.rational.test.rit.runtime.ritagent;

import com.zaldarex.comms.tcp.SocketServer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.IHistory;
import com.ibm.rational.test.lt.kernel.logging.impl.IInternalHistory;
import com.ibm.rational.test.lt.kernel.util.Trinary;
import com.ibm.rational.test.rit.runtime.log.RuntimeLog;
import com.ibm.rational.test.rit.runtime.utils.RITRuntimeConstants;
import com.ibm.rational.test.rit.runtime.utils.UnzipDirectory;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.test.common.event.EventAnnotation;
import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.MessageEvent;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RITAgentUtil
{
	private static final String JAR_EXT = ".jar";
	private static final String ZIP_EXT = ".zip";
	/**
	 * Holds projectLocation+envId keys. A key is added only after its connection has started, so a
	 * start that failed is tried again on the next addProject.
	 */
	static HashSet<String> ritProjects = new HashSet<String>();
	static boolean isInitialized = false;
	/**
	 * Uses the same keys as ritProjects; getStartedConnection reads it and
	 * stopAllRunTestConnections iterates over it.
	 */
	private static HashMap<String, RITRunTestConnection> connexions = new HashMap<String, RITRunTestConnection>();
	
	private static String INTEGRATION_TESTER_HOME = "INTEGRATION_TESTER_HOME";
	private static String INTEGRATION_TESTER_AGENT_HOME = "INTEGRATION_TESTER_AGENT_HOME";
	private static final String LOGICAL = "Logical";
	private static final String ID = "id";
	private static final String EXTENSION = ".tsq";
	/**
	 * Matches a dot followed by the shortest run of characters up to a word boundary. For example,
	 * "Svc/test.tsq" becomes "Svc/test"; dots in folder names are stripped the same way.
	 */
	private static final String PATTERN = "\\..+?\\b";

	/**
	 * Taken from the INTEGRATION_TESTER_HOME environment variable, then
	 * INTEGRATION_TESTER_AGENT_HOME, then a system property of that name, and null if none is set.
	 */
	private static String ritInstallLocation = System.getenv(INTEGRATION_TESTER_HOME) != null
													? System.getenv(INTEGRATION_TESTER_HOME)
													: System.getenv(INTEGRATION_TESTER_AGENT_HOME) != null
														? System.getenv(INTEGRATION_TESTER_AGENT_HOME)
														: System.getProperty(INTEGRATION_TESTER_AGENT_HOME);
	
	/**
	 * Computed once at class load, which calls Engine.getInstance().
	 */
	public static boolean enableRITLogs = computeEnableRitLogs();
	public static String rtcpSecurityToken = System.getProperty("RTCP_SECURITY_TOKEN");
	public static boolean isRitInstalled = false;
	public static boolean isRFTAvailable = isRFTAvailable();

	private static boolean computeEnableRitLogs() {
	  // When the property is unset, the result depends on whether this is a schedule run. An empty
	  // value or "true" in any letter case gives true, and any other value such as "yes" gives
	  // false.
	  String ret = System.getProperty(RITRuntimeConstants.ENABLE_RIT_LOGGING);
	  if (ret == null)
		  // default is false on Schedule Run and true otherwise.
	    return !Engine.getInstance().isScheduleRun();
	  if (ret.isEmpty() || Boolean.parseBoolean(ret))
	    return true;
	  return false;
	}

	private static void initIsRitInstalled()
	{
		// isRitInstalled is only ever set to true here. It stays false when no install location is
		// known or the binary is not executable.
		if (ritInstallLocation != null)
		{
			String os = System.getProperty("os.name").toLowerCase();
			boolean isWindows = (os.indexOf("win") >= 0);
			
			String runTestsLocation = getRunTestLocation();			
			
			// An "os.name" containing "win" adds ".exe". For example, "/opt/it" checks
			// "/opt/it.exe"-style paths as "/opt/it/RunTests.exe".
			if (isWindows) runTestsLocation = runTestsLocation + ".exe";
			File bin = new File(runTestsLocation);
			if (bin.exists() && bin.canExecute())
			{
				isRitInstalled = true;
			}
		}
	}
	
	public static RITRunTestConnection getStartedConnection(String projectLocation, String envId)
	{
		return (connexions.get(projectLocation+envId));
	}	

	public static void addProject(String projectLocation, String envId) 
	{
		initIsRitInstalled();
		if (!ritProjects.contains(projectLocation+envId))
		{
			try 
			{
				// A failed extraction is only logged, and the connection is still started.
				unzipRITProject(projectLocation);
			} catch (IOException e) 
			{
				RuntimeLog.log("RRIT0002E_UNZIP_ERROR", e);
			}
			try 
			{
				SocketServer.getInstance().start();
				final RITRunTestConnection connexion = new RITRunTestConnection(projectLocation, envId);
				connexion.startProject();
				// The connection is recorded only after startProject returns. An IOException,
				// InterruptedException or NoClassDefFoundError leaves the key unrecorded.
				connexions.put(projectLocation + envId, connexion);
				ritProjects.add(projectLocation + envId);
				// The environment map is built once for each absolute project folder, even when
				// several environment ids share that folder.
				buildProjectEnvironmentMap(projectLocation); //Build Map for EnvID to Env Name
			} 
			catch (IOException e) 
			{
				RuntimeLog.log("RRIT0001E_ENV_ERROR", e);
			} catch (InterruptedException e) {
				RuntimeLog.log("RRIT0006E_START_INTERRUPTED", e);
			}
			catch (NoClassDefFoundError e) 
			{
				RuntimeLog.log("RRIT0003E_INTEGRATION_TESTER_LIB_NOT_FOUND", e);
			}
		}
	}

	public static void stopAllRunTestConnections()
	{
		// The cached pool gives each connection's stop its own thread, so the stops run at the
		// same time.
		final ExecutorService stop = Executors.newCachedThreadPool();
		MessageEvent eventLog = null;
		if(Engine.getInstance().wouldReportHistory(100, 2) && enableRITLogs)
		{
			// parent node for the RIT log events
			MessageEvent eventRootLogs = new MessageEvent();
			eventRootLogs.setConflict(1);
			eventRootLogs.setName(RITRuntimeConstants.NODE_LOGS);
			eventRootLogs.setEventType("com.ibm.rational.test.rit.execution.events.ritStopEvent");
			// Sets the root event's id to "ROOT.ITLogs" under "ROOT". If there is no history, the
			// event keeps its prior id.
			reportRootEvent(eventRootLogs, "ROOT.ITLogs", "ROOT");
			
			// create the event whose annotations will get populated
			eventLog = new MessageEvent();
			// The child's parent id is read only after reportRootEvent has set the root id.
			eventLog.setParentId(eventRootLogs.getId());
			eventLog.setName(Engine.getInstance().getDriverName());
		}
				
		for (final RITRunTestConnection connexion : connexions.values())
		{
			if (eventLog != null)
			{
				// annotation for the .output file log
				EventAnnotation outputFile = new EventAnnotation();
				// Each connection adds two annotations to the single event: its output file and
				// its error file.
				outputFile.setFile(connexion.getRunTestsOutputFile().toFile());
				eventLog.addAnnotation(outputFile);
				
				// annotation for the .error file log
				EventAnnotation errorFile = new EventAnnotation();
				errorFile.setFile(connexion.getRunTestsErrorFile().toFile());
				eventLog.addAnnotation(errorFile);
			}

			stop.submit(new Runnable(){
				public void run() 
				{
					try 
					{
						// Exceptions from stop are swallowed, so one failing connection does not
						// keep the others from stopping.
						connexion.stop();
					} 
					catch(Exception e)
					{
					}
					
				}});
		}
		// The pool is shut down and waited on for at most one minute. Stops still running after
		// that, or an interrupt during the wait, are not waited for.
		stop.shutdown();
		try 
		{
			stop.awaitTermination(1, TimeUnit.MINUTES);
		} 
		catch (InterruptedException e) {
		}
		
		// The log event is reported after the wait, whether or not every stop has finished.
		if (eventLog != null) Engine.getInstance().reportEvent(eventLog);
	}
	
	/**
	 * Report Top Level Event
	 * 
	 * @param event
	 * @param id
	 * @param pId
	 */
	
	protected static void reportRootEvent(ExecutionEvent event,String id, String pId) 
	{
		// Nothing is written when the schedule has no history or the event is null.
		IHistory history = Engine.getInstance().getSchedule().getHistory();
		if(history==null || event == null)
		{ 
			return;
		}
		event.setParentId(pId);
		event.setId(id);
		// Over-ride any provided values if null
		if (event.getOwnerId() == null)
			event.setOwnerId(Engine.getInstance().getId());

		if (event.getOwnerType() == null)
			event.setOwnerType("BVRCombinedFragment");
		
		if (event.getTimestamp() == 0)
			event.setTimestamp(Time.currentTimeMillis());
		if (event.getSortBy() == null)
		{
			event.setSortBy(ID);
		}
		
		((IInternalHistory)history).writeEvent(event, Engine.getInstance().getHistoryType(), Engine.getInstance(), Trinary.UNKNOWN, null);
	}	

	/**
	 * Deletes depth-first, children before their directory, and returns false at the first
	 * failure, which leaves the remaining entries in place. A plain file is simply deleted.
	 */
	public static boolean deleteDirectory(File dir) {
		if (dir.isDirectory()) 
		{
			File[] children = dir.listFiles();
			for (int i=0; i<children.length; i++) 
			{
				boolean deleted = deleteDirectory(children[i]);
				if (!deleted) {
					return false;
				}
			}
		}
		return dir.delete();
	}
	
	public static String getRunTestLocation()
	{
			return (ritInstallLocation + '/' + "RunTests");
	}

	public static File getRITProjectLocation(String location) 
	{
		// The location is resolved under the engine's deployment directory. For example, "/d" with
		// "p/x" gives "/d/p/x".
		String testDeployDir = Engine.getInstance().getDeploymentDirectory();
		IPath ritPath = Path.fromPortableString(testDeployDir);
		return ritPath.append(location).toFile();
	}

	private static String unzipRITProject(String location) throws IOException 
	{
		// Works on the parent folder of the resolved location. Every ".jar" and ".zip" file
		// directly inside it is extracted into that same folder, and the method returns null when
		// the folder is absent.
		File deploymentDir = getRITProjectLocation(location).getParentFile();
		if (deploymentDir.exists())
		{
			File[] archivedFiles = deploymentDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					if (name.endsWith(JAR_EXT) || name.endsWith(ZIP_EXT))
						return true;
					else
						return false;
				}
			});
			String dPath = deploymentDir.getPath();
			for (File archiveFile : archivedFiles) {
				UnzipDirectory zipFile = new UnzipDirectory(archiveFile.getAbsoluteFile());
				zipFile.unzipTo(deploymentDir);
			}
			return dPath;
		}
		return null;
	}
	
	/**
	 * Keyed by the absolute project folder. Each inner map goes from an environment id to its
	 * ".ghe" file name without the extension.
	 */
	private static final Map<String, Map<String, String>> projetEnvIdName = new ConcurrentHashMap<>();	
	private static final String environmentFolder = "Custom";
	private static final String fileExtension = ".ghe";
	
	/**
	 * Returns null when the project's map has not been built yet or when the id is absent from it.
	 */
	public synchronized static String getEnvironmentName(String projectLocation, String environmentID) {
		String absoluteProjectLocation = getRITProjectLocation(projectLocation).getParentFile().getAbsolutePath();
		if(projetEnvIdName.get(absoluteProjectLocation)==null) {
			return null;
		}
		return projetEnvIdName.get(absoluteProjectLocation).get(environmentID);
	}
	
	private static void buildProjectEnvironmentMap(String projectLocation) {
		String absoluteProjectLocation = getRITProjectLocation(projectLocation).getParentFile().getAbsolutePath();
		if (!projetEnvIdName.containsKey(absoluteProjectLocation))
		{
				projetEnvIdName.put(absoluteProjectLocation,getMapforEnvIDName(absoluteProjectLocation));
		}
	}
	
	private static Map<String, String> getMapforEnvIDName(String absoluteProjectLocation){
		Map<String, String> environmentIDName = new HashMap<>();
		// Walks "Custom" recursively. A missing folder raises an IOException, which is logged, and
		// an empty map is returned.
		try (Stream<java.nio.file.Path> walk = Files.walk(Paths.get(absoluteProjectLocation + File.separator + environmentFolder))) {
			walk
			.filter(Files::isRegularFile)
			.filter(path -> path.toString().endsWith(fileExtension))
			.forEach(path -> {
				// getIdFromFile never returns null. A file without an editableResource element is
				// stored under the empty-string key, and a later file with the same id replaces
				// the earlier name.
				String environmentID = getIdFromFile(path.toFile());
				String environmentFileName = path.toFile().getName();
				// The name is cut at the last ".ghe". For example, "Dev.ghe" becomes "Dev".
				environmentFileName = environmentFileName.contains(fileExtension)?
									environmentFileName.substring(0, environmentFileName.lastIndexOf(fileExtension)):
										environmentFileName;
				if (environmentID != null) {
					environmentIDName.put(environmentID, environmentFileName);
				}
				});
		} catch (IOException e) {
			RuntimeLog.log("ERROR", e);
		}
		return  environmentIDName;
	}
	
	// Thrown to stop parsing once the id has been read.
	private static class SAXTerminatorException extends SAXException {
		private static final long serialVersionUID = 1L;
	}
	
	private static String getIdFromFile(File file) {
		final StringBuilder id = new StringBuilder();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With both features false, the parser does not pull in external entities while
			// reading the file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			DefaultHandler handler = new DefaultHandler() {
				@Override
				public void startElement(String uri, String lName, String qName, Attributes attr) throws SAXException {
					// Only the first editableResource element counts. If it has no id attribute,
					// StringBuilder appends the text "null".
					if ("editableResource".equals(qName)) {
						id.append(attr.getValue(ID));
						throw new SAXTerminatorException();
					}
				}
			};
			saxParser.parse(file, handler);
		} catch ( SAXException | IOException | ParserConfigurationException e) {
			// The terminator exception ends the parse without being logged. Other errors are
			// logged, and whatever id was collected, possibly empty, is returned.
			if (!(e instanceof SAXTerminatorException))
				RuntimeLog.log("ERROR", e);
		}
		return id.toString();
	}
	
	public static String getTestLocation(String name, String testId, String projectLocation)
	{
		// Every matching file is appended, so when several ".tsq" files share testId their paths
		// are joined with no separator.
		StringBuilder testFileLocation = new StringBuilder();
		String absoluteProjectLocation = getRITProjectLocation(projectLocation).getParentFile().getAbsolutePath();
		try {		
			final java.nio.file.Path logical = Paths.get(absoluteProjectLocation + File.separator + LOGICAL);
			
			try (Stream<java.nio.file.Path> walk = Files.walk(logical)) {
				walk
				.filter(Files::isRegularFile)
				.filter(path -> path.toString().endsWith(EXTENSION))
				.filter(path -> {
					String id = getIdFromFile(path.toFile());
					return id.equals(testId);
					})
				.forEach(path -> testFileLocation.append(logical.relativize(path).toString().replaceAll(PATTERN, "")));
			}
		} catch (IOException e) {
			RuntimeLog.log("ERROR", e);
		}
		return testFileLocation.toString();
	}
	
	private static boolean isRFTAvailable()
	{
		//if PlaybackManager exists in RFT then return true as RFT is available
		Class<?> playbackManagerTemplate = null;
		try
		{
			// Computed once at class load: the result is true only if this class name can be
			// loaded.
			playbackManagerTemplate = Class.forName("com.ibm.rational.test.rtw.webgui.execution.PlaybackManager");
		}
		catch (ClassNotFoundException e)
		{
			playbackManagerTemplate = null;
		}
		if(playbackManagerTemplate != null)
		{
			return true;
		}
		return false;
	}
}
