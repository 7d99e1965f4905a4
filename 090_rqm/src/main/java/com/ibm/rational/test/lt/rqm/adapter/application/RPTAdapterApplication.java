package com.ibm.rational.test.lt.rqm.adapter.application;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.rqm.adapter.AdapterInstanceInfo;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rational.test.lt.rqm.adapter.config.RQMCommonConnectionInfo;
import com.ibm.rational.test.lt.rqm.adapter.config.RQMConfigurationStore;
import com.ibm.rational.test.lt.rqm.adapter.execution.CompositeQMAdapter;
import com.ibm.rational.test.lt.rqm.adapter.execution.IJoinable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Synchronizer;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Startup an equinox framework that hosts the RPT RQM Adapter.
 * 
 * This class is responsible for initializing things correctly, creating an
 * instance of the adapter, and then calling the adapter start.
 * 
 * The RPT RQM Adapter which is started from the Eclipse Platform will:
 * 
 *  <ul> 
 *  <li>Get the {@link CompositeQMAdapter} from the adapter plug-in</li>
 *  <li>Get the {@link RQMCommonConnectionInfo} from the ( @see {@link RQMConfigurationStore})</li>
 *  <li>Connect to RQM, passing the connection info obtained above</li>
 *  <li>If the connection is successful, {@link CompositeQMAdapter#start()} the rpt adapter</li>
 *  <li>The main thread waits for the adapter to finish, then returns the exit code
 *     which lets the process created by {@link Launcher#main(String[])} terminate</li>
 *  </ul>
 */
public class RPTAdapterApplication implements IApplication, RPTAdapterConstants {
	
	/**
	 * logger for adapter
	 */
	private static AdapterLogger adapterLog = AdapterLogger.getInstance();

	/**
	 * plugin for adapter
	 */
	private static ILTPlugin adapterPlugin  = AdapterPlugin.getDefault();
	
	/**
	 * indicate if display initialized
	 */
	private static boolean displayInitialized = false;
	
	private boolean signalDisplayThreadToStop = false;
	
	/**
	 * the adapter that is started by start() and runs until it is stopped
	 */
	CompositeQMAdapter rptAdapter           = null;

	
	/**
	 * Launcher call back to start adapter
	 * @param context information from launcher (args used)
	 * @return Integer status code
	 * 
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(final IApplicationContext context) throws Exception {

		// rc becomes 1 only when no connection info is stored. A failed login is logged but leaves
		// rc unchanged.
		Integer rc = EXIT_OK; // Assume nominal exit

		/*
		 * to get server started if available (before it is used by first test that runs)
		 */
		adapterLog.log (adapterPlugin, "RPTX1021I_START_HEADLESS", 15, new String [] {argumentInfo(context)}); //$NON-NLS-1$
		// The tracker is opened so the server service can start before the first test uses it. It
		// is closed after the adapter stops.
		ServiceTracker rptServerStartupTracker = new ServiceTracker (AdapterPlugin.getDefault().getBundle().getBundleContext(),
				"com.ibm.rational.test.lt.server.IRptServerService", null); //$NON-NLS-1$
		rptServerStartupTracker.open();
		
		// A stop file left from an earlier run is removed first; otherwise the monitor thread
		// would stop the adapter on its first check.
		cleanMonitorFiles();
		// monitor file is written by the other thread and tell us when the launcher
		// has started the adapter thread
		// helps to provide better error when starting launcher again
		Thread monitorThread = startMonitorThread();
		try {
	
		RQMCommonConnectionInfo connectionInfo = RQMConfigurationStore.getConnectionInfoFromStore();

		if (null == connectionInfo) {
			// Unable to retrieve default configuration information.
			rc = new Integer(1);
		} else {
			// The display is started before connecting, so connect can use it for login dialogs.
			displayInitialized = startDisplayThread();
			
			// Initialize adapter engine.
			rptAdapter = AdapterPlugin.getDefault().getAdapter();

			// The poll interval comes from -DrptRQMPollSeconds, defaulting to 10. A non-numeric
			// value throws NumberFormatException out of start.
			rptAdapter.connect(connectionInfo, Integer.parseInt(System.getProperty("rptRQMPollSeconds", "10"))); //$NON-NLS-1$ //$NON-NLS-2$
			
			if (! rptAdapter.wasInitialLoginSuccessful()) {
				Throwable t = rptAdapter.getInitialLoginException();
				String reason = "";
				if (t != null) {
					reason = t.getLocalizedMessage();
				}
				AdapterLogger.getInstance().log (AdapterPlugin.getDefault(), "RPTX2017E_RQM_CONNECT_FAILED", 69, //$NON-NLS-1$
						new String [] {rptAdapter.getInitialLoginMessage(), reason}, t);
			} else {
				adapterLog.log (adapterPlugin, "RPTX2016I_RQM_CONNECT_SUCCESS", 19, new String [] {rptAdapter.getInitialLoginMessage()}); //$NON-NLS-1$
				IJoinable threadToJoin = rptAdapter.start();
				// This blocks until the adapter thread ends, which happens after the monitor
				// thread sees a stop file and calls rptAdapter.stop().
				threadToJoin.join();
			}
		}
		} finally {
		
		// Stop the monitor thread
		monitorThreadRunning = false;
		// The join comes before the cleanup, so the monitor thread cannot rewrite the status file
		// after it is deleted. The launcher's STOP then sees the file gone.
		monitorThread.join();
		cleanMonitorFiles();
		
		rptServerStartupTracker.close();
		}

		adapterLog.log (adapterPlugin, "RPTX1023I_STOP_HEADLESS", 15, new String [] {String.valueOf(rc)}); //$NON-NLS-1$

		adapterLog.log (adapterPlugin, "RPTX2020I_RQM_ADAPTER_STOPPED", 19); //$NON-NLS-1$
		return rc;
	}

	/**
	 * Delete stop and monitor files used by launcher
	 */
	private void cleanMonitorFiles() {
		// "tmp/stop" is appended directly to the root, so the root must end with a separator to
		// match the launcher's adapterHome + "/tmp/stop".
		String adapterRoot = AdapterPlugin.getDefault().getAdapterRootDirectory();
		File stopFile = new File(adapterRoot + "tmp/stop"); //$NON-NLS-1$
		File monitorFile = new File(adapterRoot + "tmp/status_monitor"); //$NON-NLS-1$

		try {
			// File.delete returns false for a missing file instead of throwing.
			stopFile.delete();
			monitorFile.delete();
		} catch (Exception e) {
			// Just ignore it. file does not need to exist
			e.printStackTrace();
		}
	}

	/*
	 * used to instantly stop monitor thread
	 */
	private volatile boolean	monitorThreadRunning = true;
	
	/**
	 * Start thread that will write heart beat to monitor file and check for
	 * stop request to stop the adapter
	 * 
	 * @return the started monitor thread
	 */
	private Thread startMonitorThread() {
		final String adapterRoot = AdapterPlugin.getDefault().getAdapterRootDirectory();
		// Used for the uptime shown in the status line. Example: 125000 ms elapsed is shown as
		// "125".
		final long startTime = System.currentTimeMillis();

		Thread t = new Thread() {
			public void run() {
				try {
					runInternal();
				} catch (Exception e) {
					AdapterLogger.getInstance().log (AdapterPlugin.getDefault(), "RPTX2018W_RQM_CONNECT_MESSAGE", 69, //$NON-NLS-1$
							new String [] {e.toString()}, e);
				}
			}

			public void runInternal() {
				this.setName("Adapter Status Updater");
				// Each cycle writes a heartbeat, sleeps 3 s, then checks for a stop file. A
				// cleared flag is noticed within one sleep. The 3 s period stays well inside the
				// launcher's 60 s liveness window.
				while (monitorThreadRunning) {

					// Nothing is written until rptAdapter is assigned.
					if (rptAdapter != null) {
						File monitorFile = new File(adapterRoot + "tmp/status_monitor"); //$NON-NLS-1$
				
						String connectionMessage = rptAdapter.getConnectionMessage();
						String statusMessage 	 = AdapterPlugin.getResourceString("AdapterStatusLineDuration", //$NON-NLS-1$
																			   new String[] { AdapterPlugin.getDefault().getRQMStatusMessage(),
								                                                              String.valueOf((System.currentTimeMillis() - startTime) / 1000),
																							} );

						try {
							//write out the data to the file
							FileOutputStream out = new FileOutputStream(monitorFile);
							try {
								if (connectionMessage != null && connectionMessage.length() > 0) {
									out.write(connectionMessage.getBytes());
									out.write(System.getProperty("line.separator").getBytes()); //$NON-NLS-1$
								}
								out.write(statusMessage.getBytes());
							} finally {
								out.close();
							}
						} catch (IOException e) {
							AdapterLogger.getInstance().log (AdapterPlugin.getDefault(), "RPTX2018W_RQM_CONNECT_MESSAGE", 69, //$NON-NLS-1$
									new String [] {e.toString()}, e);
						}

					}
					
					try {
						Thread.sleep(3000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Check if we have stopped
					File stopFile = new File(adapterRoot + "tmp/stop"); //$NON-NLS-1$

					if (stopFile.exists()) {
						// Try to delete the stop file
						stopFile.delete();
						if (rptAdapter != null) {
							rptAdapter.stop();
						}
					}
				}
			}
		};

		t.start();

		return t;
	}

	/**
	 * Adds the product prefix to the stored adapter name as appropriate
	 * @param instanceInfo information (e.g. product of adapter)
	 * @return name of adapter with product prefix
	 */
	public static String getFormattedAdapterNameFromStore(AdapterInstanceInfo instanceInfo) {
		/*
		 * start with old style hard coded name - just add product prefix 
		 * however if that display name is not old style (e.g. it already has product prefix)
		 * then just return it as is
		 */

        IPreferenceStore store = AdapterPlugin.getDefault().getPreferenceStore();
		String productPrefix  = AdapterInstanceInfo.readableProductShortName(instanceInfo);
		String storeAdapterName = store.getString("RQM_DISPLAY_NAME"); //$NON-NLS-1$
		String adapterName;
		// Example: with prefix "X", a stored name "X Adapter" is returned unchanged, while
		// "Adapter" is formatted by RQM_ADAPTER_NAME with {0} = "X" and {1} = "Adapter". An empty
		// prefix always matches, so the stored name is returned as is.
		if(storeAdapterName.startsWith(productPrefix)) {
			//already has product prefix so just go with it (not old style)
		  adapterName = storeAdapterName;
		}
		else {
		  adapterName = AdapterPlugin.getResourceString("RQM_ADAPTER_NAME", //$NON-NLS-1$
															 new String [] { productPrefix, storeAdapterName } );
		}
		return adapterName;
	}
	
	/**
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	public void stop() {
	}
	
	/**
	 * Return string of arguments for use in logging
	 * 
	 * @param context eclipse information to start application (we want args)
	 * @return arguments formatted as &lt;key,values&gt; entries
	 */
	private String argumentInfo (IApplicationContext context) {
		StringBuffer arguments = new StringBuffer();
		Map map = context.getArguments();
		// Example: key "k" with the array ["a", "b"] gives "<k,a,b,>". Each array element is
		// followed by a comma.
		for (Object key : map.keySet()) {
			arguments.append("<" + String.valueOf(key) + ",");
			Object value = map.get(key);
			if (value != null && (value instanceof String[])) {
				for (String tmp: (String[]) value) {
					arguments.append(String.valueOf(tmp) + ",");
				}
			} else {
				arguments.append(String.valueOf(value));
			}
			arguments.append(">");
		}
		return arguments.toString();
	}

	/**
	 * Used to indicate if display is available, so callers can avoid trying to
	 * show modal dialogs when no display could be created.
	 * 
	 * @return true if the display thread was started successfully
	 */
	public static boolean isDisplayAvailable() {
		// This becomes true only after the display thread initializes, and stays false if creation
		// failed.
		return displayInitialized;
	}
	
	/**
	 * Customize synchronizer to only run sync/async runnables coming from the Export Thread and Display Thread
	 */
	private class RPTDisplaySynchronizer extends Synchronizer {
		public RPTDisplaySynchronizer(Display d) {
			super(d);
		}

		/**
		 * Runnables posted from any other thread are dropped without running. Nothing reports that
		 * they were skipped.
		 */
		protected void asyncExec(Runnable runnable) {
			String threadName = Thread.currentThread().getName();
			if ("RPTRQMAdapter_DisplayThread".equals(threadName) || "RPTRQMAdapter_ExportThread".equals(threadName)){
				super.asyncExec(runnable);
			}
		}
		
		/**
		 * From other threads this returns immediately without running the runnable, so callers
		 * must not depend on its side effects.
		 */
		protected void syncExec(Runnable runnable) {
			String threadName = Thread.currentThread().getName();
			if ("RPTRQMAdapter_DisplayThread".equals(threadName) || "RPTRQMAdapter_ExportThread".equals(threadName)){
				super.syncExec(runnable);
			}
		}
	};
	
	/**
	 * This class is use for thread synchronization
	 */
	private class DisplaySyncMonitor
	{
		/**
		 * okToRun marks that display setup has finished, whether it succeeded or failed. exception
		 * holds the failure, if any.
		 */
		private boolean okToRun = false;
		public Exception exception = null;
		
		/**
		 * @return true once the display thread has finished initializing
		 */
		public boolean isOkToRun()
		{
			return okToRun;
		}

		public void setOkToRun(boolean okToDispose)
		{
			this.okToRun = okToDispose;
		}
	}
	
	/**
	 * Starts a display thread for GUI handling (e.g. login dialogs) when running headless.
	 * @return false due to some exception and display was not started
	 */
	private boolean startDisplayThread() {
		final DisplaySyncMonitor displaySyncMonitor = new DisplaySyncMonitor();
		
		try
		{
            Thread displayThread = new Thread(new Runnable()
			{
				public void run()
				{
					Display display = null;
					synchronized (displaySyncMonitor)
					{
						try
						{
							// getDefault creates the display on this thread if none exists yet.
							// getCurrent returning null means the default display belongs to
							// another thread, which this synchronizer cannot drive.
							display = Display.getDefault();
							if (Display.getCurrent() == null) {
								throw new Exception("Failed to create Display Thread.");
							}
							display.setSynchronizer(new RPTDisplaySynchronizer(display));
						} catch (Exception e) {
							displaySyncMonitor.exception = e;
							return;
						} finally {
							// The flag is set and waiters are notified even on failure, so the
							// starting thread never waits forever. The exception is recorded
							// before this runs.
							displaySyncMonitor.setOkToRun(true);
							displaySyncMonitor.notifyAll();
						}
					}

					// An exception from dispatching one event is logged and the loop continues.
					while (!signalDisplayThreadToStop)
					{
						try
						{
							if (!display.readAndDispatch())
							{
								display.sleep();
							}
						} catch (Throwable t) {
							t.printStackTrace();
							AdapterLogger.debugPrint("Exception while dispatch display event: " + t.getMessage());
						}

					}
				}

			});

			displayThread.setName ("RPTRQMAdapter_DisplayThread");
			displayThread.start();
			
		    synchronized (displaySyncMonitor)
		    {
		    	// The flag is rechecked in a loop to guard against spurious wakeups and against a
		    	// notify that happened before this wait.
		    	while (! displaySyncMonitor.isOkToRun())
		    	{
		    		displaySyncMonitor.wait();
		    	}

		    	displaySyncMonitor.setOkToRun(false);
		    }
		}
		catch (Exception e)
		{
			displaySyncMonitor.exception = e;
		}

        
        // Any exception from creating the display thread shows up here
		if (null != displaySyncMonitor.exception)
		{
			// Display failure is not fatal; the adapter runs without a display and
			// isDisplayAvailable stays false.
			adapterLog.log(adapterPlugin, "RPTX2006W_DISPLAY_CREATION_ERROR", 49, displaySyncMonitor.exception); //$NON-NLS-1$
			AdapterLogger.debugPrint("Exception while creating display thread: " + displaySyncMonitor.exception.getMessage());
			return false;
		}
		
		displayInitialized = true;
		return true;
	}

}
