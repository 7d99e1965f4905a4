package com.ibm.rational.test.lt.rqm.adapter;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.utils.ExternalFiles;
import com.ibm.rational.test.lt.rqm.adapter.config.RQMConfigurationStore;
import com.ibm.rational.test.lt.rqm.adapter.execution.CompositeQMAdapter;
import com.ibm.rational.test.lt.rqm.adapter.execution.QMRPTAdapter;
import com.ibm.rational.test.lt.rqm.adapter.execution.SynchronizedProcessorGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class AdapterPlugin extends AbstractUIPlugin implements ILTPlugin, IWorkbenchListener {
	
	//The shared instance.
	private static AdapterPlugin plugin;
	
	private ResourceBundle resourceBundle;
	private ResourceBundle translatableResourceBundle;
	private ResourceBundle nonTranslatableResourceBundle;
	private RQMConfigurationStore rqmConfig;
	private File rqmConfigFile;
	
	private String rqmAdapterRoot;
	private String rqmRunStatus = "";
    private int numberOfRuns = 0;

    //Whether reports need to be closed after the run has been finished. 
    private boolean closeReports = false;
	
	//Thread used to update the liveness file that tells the console that the adapter is running. 
	private Thread guiMonitorFilesThread = null;
	private volatile boolean guiMonitorThreadKillSignal = false;
	
	/**
	 * The constructor.
	 */
	public AdapterPlugin() {
		super();
		// Set in the constructor, so getDefault() is non-null before start runs.
		// AdapterLogger.debugPrint uses this null check to tell whether the plugin exists.
		plugin = this;
	}
	
	/* (no Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		try {
			// Without a bundle, getResourceString returns the keys themselves.
			this.resourceBundle = Platform.getResourceBundle(getBundle());
		}
		catch (MissingResourceException x) {	 
			this.resourceBundle = null;
		}

        // The adapter root is the external file directory with its last two segments removed,
        // followed by ADAPTER_DIRECTORY. Other paths are built by appending "logs/...", "tmp/..."
        // or "config/..." to this string directly, so the root must end with a separator.
        IPath path = PathUtil.newPath(new ExternalFiles().getExternalFileDir());
        path = path.removeLastSegments(2);
        this.rqmAdapterRoot = path.append (RPTAdapterConstants.ADAPTER_DIRECTORY).toString();              
		path = path.append (RPTAdapterConstants.ADAPTER_DIRECTORY + "config/adapter.config");
		this.rqmConfigFile = path.toFile();
		// Must come before updatePollingStatusMsg, which reads keys from rqmConfig.
		reLoadRQMConfiguration();
		this.updatePollingStatusMsg();
		// Severity 19 is above the 15 threshold, so the status line passes the debug filter.
		AdapterLogger.writeToOutputStream(19, rqmRunStatus);
		if (PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().addWorkbenchListener(this);
		}
	}
	
	/* (no Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Closes the adapter log before the bundle itself stops.
		AdapterLogger.getInstance().shutDown();
		super.stop(context);
	}

	/**
	 * Updates the status of this plugin to indicate that it is currently running 
	 * a polling request for the given RQM instance
	 * @param rqmURL - the url of the RQM instance that this plugin is currently running requests for
	 */
	public void startingRQMRequest(String rqmURL) {
		this.rqmRunStatus = rqmURL;
		this.updatePollingStatusMsg();
	}

	/**
	 * Updates the status of this plugin to indicate that it is currently not running any requests from any
	 * RQM instances.  Call this method after the plugin has finished running a request
	 */
	public void stoppingRQMRequest() {
        // Counts finished requests. The count is shown as the last argument of the status line.
        this.numberOfRuns++;
		this.updatePollingStatusMsg();	
	}
	
	/**
	 * Updates the RQM polling status message.
	 */
	public void updatePollingStatusMsg() {
	    
	    if (this.rqmConfig == null)
	        return;
	    String pArea = this.rqmConfig.getString("PROJECT_AREA");
        // Falls back to a generic label when the project area is missing, empty or still the
        // PROJECT_AREA_UNSET sentinel.
        if (pArea == null || pArea.length() < 1 || "PROJECT_AREA_UNSET".equals(pArea))  
            pArea = getResourceString("QUALITY_MANAGER_PROJECT_AREA_NAME");
	    // Fills AdapterStatusLine {0} to {4} in this order: URL, display name, project area,
	    // workspace directory, run count.
	    this.rqmRunStatus = getResourceString("AdapterStatusLine", new String[] 
			{	this.rqmConfig.getString("RQM_URL"),
				this.rqmConfig.getString("RQM_DISPLAY_NAME"),
                pArea,
                this.rqmConfig.getString("WORKSPACE_DIR"),
                String.valueOf(this.numberOfRuns)

			});
	}
	
	/**
	 * Returns the absolute path of the root directory into which the adapter is installed.
	 * @return an absolute path
	 */
	public String getAdapterRootDirectory() {
		return this.rqmAdapterRoot;
	}
	
	/**
	 * Returns the status message of the plugin
	 * @return the status message of the plugin
	 */
	public String getRQMStatusMessage() {
		return this.rqmRunStatus;
	}
	
	/**
	 * Returns the shared instance.
	 */
	public static AdapterPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the string from the plugin's resource bundle,
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key) {
		// Requires the plugin instance to exist.
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} 
		catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the formatted string from the plugin's resource
	 * bundle, or 'key' if not found.
	 */
	public static String getResourceString(String key, Object[] args) {
		ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			if (bundle == null)
				return key;
			String str = bundle.getString(key);
			// Only a missing key falls back to the key. A malformed pattern makes MessageFormat
			// throw IllegalArgumentException to the caller.
			str = MessageFormat.format(str, args);		
			return str;
		} 
		catch (MissingResourceException e) {
			return key;
		}
	}
		
	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle() {
		return this.resourceBundle;
	}
	
	public ResourceBundle getTranslatableResourceBundle() 
	{
		// A missing bundle leaves the field null, so the lookup is retried on every call.
		if(this.translatableResourceBundle == null)
		{	
			try {
				this.translatableResourceBundle = ResourceBundle.getBundle("AdapterTranslatable");
			}
			catch (MissingResourceException x) {	 
				this.translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
	
	public ResourceBundle getNonTranslatableResourceBundle() 
	{
		if (this.nonTranslatableResourceBundle == null)
		{
			try {
				this.nonTranslatableResourceBundle = ResourceBundle.getBundle("AdapterNonTranslatable");
			}
			catch (MissingResourceException e) {
				this.nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}
	
	/**
	 * Returns the rqm configuration store of this plugin
	 * @return The rqm configuration store of this plugin
	 */
	public RQMConfigurationStore getRQMConfiguration() {
		return this.rqmConfig;
	}
    
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.core.logging.ILTPlugin#getPreferenceStore()
     */
    public IPreferenceStore getPreferenceStore() {
        // Null until a configuration store has been created.
        return (this.rqmConfig == null) ? null : this.rqmConfig.getPrefStore();
    }
    
    /** 
     * Re-loads the RQM configuration.  
     */
    public void reLoadRQMConfiguration() {
        
        //First load the adapter config, then reload the common RQM configuration
        IPreferenceStore workspaceRealPreference = super.getPreferenceStore(); //Save a reference to the workspace real preference. 
        try {
            this.rqmConfig = new RQMConfigurationStore (this.rqmConfigFile, workspaceRealPreference);
        } catch (IOException e) {
            AdapterLogger.getInstance().log(this, "RPTX2011E_RQM_CONFIG_FILE_DNE", 69, 
                    new String[] {this.rqmConfigFile.toString()}, e);
            // The constructor threw, so rqmConfig keeps its previous value, which is null on the
            // first start.
            return;
        }
        try {
            // Errors in the common configuration are only logged. The adapter configuration loaded
            // above stays in use.
            this.rqmConfig.reloadCommonConfigFile();
        } catch (Throwable t) {
            AdapterLogger.getInstance().log(this, "RPTX2055E_ERROR_READING_COMMON_CONFIG", 69, t);
        }
    }
	
	/**
	 * Always allows the workbench to shut down
	 * @param workbench - the workbench that is requesting a shutdown
	 * @param forced - whether the shutdown is forced
	 */
	public boolean preShutdown(IWorkbench workbench, boolean forced) {
		return true;
	}

	/**
	 * After a shutdown of the workbench is requested this method should clean up any resources it's holding.
	 * @param workbench- the workbench that is shutting down
	 */
	public void postShutdown(IWorkbench workbench) {
		// getAdapter() creates the composite adapter if none exists yet, and then stops it.
		if (PlatformUI.isWorkbenchRunning()) {
			this.getAdapter().stop();
			AdapterPlugin.getDefault().stopGUIMonitorThread();
			AdapterPlugin.getDefault().cleanGUIMonitorFiles();
		}
	}

	/**
	 * Returns whether this plugin needs to close reports after the run has been finished	
	 * @return
	 */
	public boolean getCloseReports() {
		return this.closeReports;
	}
	
	/**
	 * Sets whether this plugin needs to close reports after the run has been finished
	 * @return
	 */
	public void setCloseReports(boolean bCloseReports) {
		this.closeReports = bCloseReports;
	}
		
	public static String escapeJSON(String escapeMe) {
		String escapedValue;
		if (escapeMe == null) {
			return escapeMe;
		}
		// & is replaced first so that the entities added below are not escaped again. For example,
		// "a<b&c" becomes "a&lt;b&amp;c". Null is returned as null.
		escapedValue = escapeMe.replace("&", "&amp;");
		escapedValue = escapedValue.replace(">", "&gt;");
		escapedValue = escapedValue.replace("<", "&lt;");
		escapedValue = escapedValue.replace("%", "&#37;");
		return escapedValue;
		
	}

    public void cleanGUIMonitorFiles() {
		
		try {
			// The same liveness file is written by the monitor thread and checked by
			// isAnotherAdapterRunning.
			final File monitorFile = new File(this.rqmAdapterRoot + "tmp/status_monitor");
			if (monitorFile.exists()) {
				monitorFile.delete();
			}
		}
		catch (Throwable t) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, t);
		}
	}
	
    public void startGUIMonitorThread() {
		
		try {
			// Reset before starting so that a thread started after an earlier stop keeps running.
			this.guiMonitorThreadKillSignal = false;
			this.guiMonitorFilesThread  = new Thread(){
				public void run(){
					setName ("Adapter Status Updater");
					// The file is rewritten about every 3 s. isAnotherAdapterRunning accepts files
					// up to 60 s old, so roughly 20 missed updates are tolerated.
					while (!AdapterPlugin.this.guiMonitorThreadKillSignal) {
						
						// Generate or update liveness file to let other components know we are running
						//
						File monitorFile = new File(AdapterPlugin.this.rqmAdapterRoot + "tmp/status_monitor");
						File parentDir = monitorFile.getParentFile();
						if (!parentDir.exists()) {
							if (!parentDir.mkdirs()) {
								AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, 
											new IOException("Unable to create directory " + parentDir.getAbsolutePath()));
							}
						}
						try {
							final FileOutputStream out = new FileOutputStream(monitorFile);
							try {
								// Written with the platform default charset.
								out.write(AdapterPlugin.getResourceString("AdapterRunningGUIMode").getBytes());
							}
							finally {
								out.close();
							}
						}
						catch (IOException e) {
							AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, e);
						}
						try {
							// An interrupt is logged and the loop continues. Only the kill signal
							// ends it.
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, e);
						}
					}
				}
			};
			this.guiMonitorFilesThread.start();
		}
		catch (Throwable t) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, t);
		}
	}
    
    public void stopGUIMonitorThread() {
		try {
			if (this.guiMonitorFilesThread != null) {
				this.guiMonitorThreadKillSignal = true;
				// Can block for up to one sleep period, about 3 s, plus a file write, before the
				// loop sees the flag.
				this.guiMonitorFilesThread.join();
			}
		}
		catch (Throwable t) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, t);
		}
	}
    
	public boolean isAnotherAdapterRunning()
	{
		// Check for the liveness file and make sure it was modified within the last minute
		final long FUDGE_TIME = 60 * 1000;
		boolean isRunning = false;
		File monitorFile = new File(this.rqmAdapterRoot + "tmp/status_monitor");
		if (monitorFile.exists()){
			// A file modified 50 s ago counts as running, and one modified 61 s ago does not. This
			// instance's own file counts too.
			if ((monitorFile.lastModified() + FUDGE_TIME) > System.currentTimeMillis())
				isRunning = true;
		}
		
		return isRunning;
	}
	
	private CompositeQMAdapter compositeAdapter = null;
	
	/**
	 * This method is to get the adapter instance that is shared by all the various UI commands.
	 * @return - CompositeQMAdapter 
	 */
	public CompositeQMAdapter getAdapter() {
		// Built once on first use. The set of adapters is fixed after that, and all of them share
		// one SynchronizedProcessorGroup.
		if (this.compositeAdapter == null) {
			SynchronizedProcessorGroup syncGroup = new SynchronizedProcessorGroup();
			ArrayList<QMRPTAdapter> adapters = new ArrayList<QMRPTAdapter>();
			StringBuffer debug = new StringBuffer();
			// Adapters are added in the order RPT, RTW, RST, each with its own
			// AdapterInstanceInfo.
			if (shouldStartRPTAdapter()) {
				QMRPTAdapter adapter = new QMRPTAdapter(new AdapterInstanceInfo("com.ibm.rqm.executionframework.common.scripttype.rpt"), syncGroup);
				adapters.add(adapter);
				debug.append("RPT ");
			}
			if (shouldStartRTWAdapter()) {
				QMRPTAdapter adapter = new QMRPTAdapter(new AdapterInstanceInfo("com.ibm.rqm.executionframework.common.scripttype.rtw"), syncGroup);
				adapters.add(adapter);
				debug.append("RTW ");
			}
			if (shouldStartRSTAdapter()) {
				QMRPTAdapter adapter = new QMRPTAdapter(new AdapterInstanceInfo("com.ibm.rqm.executionframework.common.scripttype.rst"), syncGroup);
				adapters.add(adapter);
				debug.append("RST ");
			}
			AdapterLogger.debugPrint("Starting the following adapters '" + debug.toString() + "'");
			this.compositeAdapter = new CompositeQMAdapter(adapters);
		}
		return this.compositeAdapter;
	}
	
	private static boolean shouldStartRPTAdapter() {
		// When set, the property overrides bundle detection. Any value other than "true", ignoring
		// case, disables the adapter.
		if (System.getProperty("rptStartAdapter") != null) {
			return Boolean.parseBoolean(System.getProperty("rptStartAdapter"));
		}
		else {
			boolean start = false;
			if (Platform.getBundle("com.ibm.rational.rpt.product") != null) {
				start = true;
			}
			return start;
		}
	}

	private static boolean shouldStartRSTAdapter() {
		if (System.getProperty("rstStartAdapter") != null) {
			return Boolean.parseBoolean(System.getProperty("rstStartAdapter"));
		}
		else {
			boolean start = false;
			if (Platform.getBundle("com.ibm.rational.rst.product") != null) {
				start = true;
			}
			return start;
		}
	}

	/**
	 * There is no property override here. Either bundle being present enables the adapter.
	 */
	private static boolean shouldStartRTWAdapter() {
		boolean start = false;
		if (Platform.getBundle("com.ibm.rational.rft.product") != null) {
			start = true;
		}
		if (Platform.getBundle("com.ibm.rational.rtwm.product") != null) {
			start = true;
		}
		return start;
	}

	
	/**
	 * Returns the stack trace of the given throwable as a string.
	 */
	public static String getStackTrace(Throwable e){
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		Throwable causedBy = e.getCause();
		if (causedBy != null) {
			// Each cause's trace is appended in full after the trace of the throwable that wraps
			// it.
			return sw.toString() + "\nCaused By:\n" + AdapterPlugin.getStackTrace(causedBy);
		}
		else {
			return sw.toString();
		}
	}
	
}
