/*
 * Keeps the shared list of stub server links and the listeners told when a link is added or
 * removed, and saves and restores the local server's settings across workbench sessions. At
 * startup, loadServers reads an XML memento from the plugin state area and rebuilds the local link
 * with its SSL, port and log settings. If that link was running, it is restarted and its stubs are
 * redeployed; loadServers then registers a local link through launchServer. On workbench shutdown,
 * preShutdown asks whether running remote servers should be stopped. Unless the user cancels, it
 * writes each link's state back to the same file, with keystore passwords kept in Eclipse secure
 * storage instead.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.views;

import com.ibm.rational.test.lt.ws.stubs.core.manager.IStubServerEventListener;
import com.ibm.rational.test.lt.ws.stubs.core.manager.SSLConfiguration;
import com.ibm.rational.test.lt.ws.stubs.core.manager.Stub;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLink;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLocalLink;
import com.ibm.rational.test.lt.ws.stubs.server.logger.LoggingLevelAndOptions;
import com.ibm.rational.test.lt.ws.stubs.ui.WSStubsUIPlugin;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.equinox.security.storage.EncodingUtils;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class StubServerManager implements IWorkbenchListener{

	// TODO : handle remote server re-import

	// XML save View states
	private static final String SAVE_TAG_PATH = "path";
	private static final String SAVE_TAG_LOCATION_PATH = "locationPath";
	private static final String SAVE_TAG_STUB_FILE = "stubFile";
	private static final String SAVE_TAG_IS_RUNNING = "isRunning";
	private static final String SAVE_TAGE_REMOTE_SERVER = "remoteServer";
	private static final String SAVE_TAG_LOCAL_SERVER = "localServer";

	private static final String SAVE_TAG_SSL_CONFIG = "SSLConfig";
	private static final String SAVE_TAG_SSL_IS_DUMMY = "isDummySSL";
	private static final String SAVE_TAG_SSL_KS_FILE = "keystoreFile";
	private static final String SAVE_TAG_SSL_KS_PASSWORD = "keystorePassword";
	private static final String SAVE_TAG_SSL_IS_DOUBLE_AUTH = "isDoubleAuthentication";

	private static final String SAVE_TAG_PORTS = "ports";
	private static final String SAVE_TAG_HTTP_PORT = "http";
	private static final String SAVE_TAG_HTTPS_PORT = "https";

	private static final String SAVE_TAG_LOG_OPTS = "logOptions";
	private static final String SAVE_TAG_LOG_OPTS_LEVEL = "level";
	private static final String SAVE_TAG_LOG_OPTS_OVERWRITE = "overwrite";
	private static final String SAVE_TAG_LOG_OPTS_PRETTY = "prettySerialization";

	/**
	 * File name under the plugin state location; saveServers writes it and loadServers reads it.
	 */
	private static final String HOSTS_FILENAME = "stubHosts"; //$NON-NLS-1$

	/**
	 * The only instance, since the constructor is private; creating it registers the workbench
	 * listener, so preShutdown runs only if a workbench existed when this class was initialised.
	 */
	public static StubServerManager INSTANCE = new StubServerManager();

	private List<StubServerLink> servers;
	private List<IStubServerListener> listeners;

	/**
	 * localLoaded becomes true once loadLocalServersState has restored a saved local server, so
	 * later loadServers calls do not read that state again.
	 */
	private boolean localLoaded = false, remoteLoaded = false;
	
	/**
	 * These match the button index that MessageDialog.open returns, in the order
	 * askTerminateRemoteServers builds the buttons: YES is the first button, NO the second and
	 * CANCEL the third.
	 */
	public final static int YES = 0;
	public final static int NO = 1;
	public final static int CANCEL = 2;

	private StubServerManager() {
		servers = new ArrayList<StubServerLink>();
		listeners = new ArrayList<IStubServerListener>();
		try {
			// PlatformUI.getWorkbench throws when no workbench has been created; the manager still
			// works then, but nothing is saved at shutdown.
			PlatformUI.getWorkbench().addWorkbenchListener(this);
		} catch (Exception e) {
			// just continue if no workbench found
		}
	}

	public void addStubServerListener(IStubServerListener l) {
		// Adding a listener that is already registered (by equals) does nothing, so no listener is
		// notified twice.
		if(listeners.contains(l) == false) {
			this.listeners.add(l);
		}
	}

	public void removeStubServerListener(IStubServerListener l) {
		this.listeners.remove(l);
	}

	/**
	 * Returns the live list, so changes made through it reach no listener.
	 */
	public List<StubServerLink> getStubServers() {
		return this.servers;
	}

	public void launchServer(StubServerLink link) {
		this.launchServer(link, false);
	}

	/**
	 * A link not yet in the list is added and announced with stubServerCreated, and only a remote
	 * one is started at once. For a link already in the list, nothing happens unless forceStart is
	 * true, which starts it through initiateStubServer.
	 */
	public void launchServer(StubServerLink link, boolean forceStart) {
		if(this.servers.contains(link) == false) {
			this.servers.add(link);
			for(IStubServerListener l : listeners) {
				l.stubServerCreated(link);
			}
			if(link.isLocalHost() == false) {
				link.initiateStubServer(new NullProgressMonitor());
			}
		}else {
			if(forceStart) {
				link.initiateStubServer(new NullProgressMonitor());
			}
		}
	}

	/**
	 * Listeners get stubServerTerminated even if the link was not in the list.
	 */
	public void removeStubServer(StubServerLink link, boolean terminateServer) {
		servers.remove(link);
		if(terminateServer) {
			link.shutdownStubServer();
		}
		for(IStubServerListener l : listeners) {
			l.stubServerTerminated(link);
		}
	}

	/**
	 * FileWriter replaces the previous file contents; an IOException is dropped, leaving this
	 * session's state unsaved.
	 */
	private void saveServers(boolean terminateRemotes) {
		String serversListPath = WSStubsUIPlugin.getDefault().getStateLocation().append(HOSTS_FILENAME).toPortableString();
		XMLMemento memento = XMLMemento.createWriteRoot("stubServersInfo");
		saveServersInfo(memento, terminateRemotes);
		try (FileWriter writer = new FileWriter(serversListPath)) {
			memento.save(writer);
		} catch (IOException e) {
		}
	}

	/**
	 * A local entry stores its running flag, each running stub's portable path and its ports. A
	 * remote entry stores only its host location. Both kinds get SSL and log option children.
	 */
	private void saveServersInfo(XMLMemento memento, boolean terminateRemotes) {
		for(StubServerLink link : this.servers) {
			// Only the STARTED state counts as running, so a local server in any other state is
			// saved as stopped and is not restarted on the next load.
			boolean started = link.getState() == IStubServerEventListener.StubServerState.STARTED;
			IMemento child = null;
			if(link.isLocalHost()) {
				child = memento.createChild(SAVE_TAG_LOCAL_SERVER);
				child.putBoolean(SAVE_TAG_IS_RUNNING, started);
				for(Iterator<Stub> stubIt = link.getRunningStubs().iterator(); stubIt.hasNext();) {
					Stub stub = stubIt.next();
					child.createChild(SAVE_TAG_STUB_FILE).putString(SAVE_TAG_PATH, stub.getPortablePath());
				}
				savePorts(child, link.getHttpPort(), link.getHttpsPort());
			}else {
				// Remote links are shut down only when the user chose YES and the link is STARTED;
				// listeners are told, but the link stays in the list and its entry is still
				// written.
				if(terminateRemotes) {
					if(started) {
						if(terminateRemotes) {
							link.shutdownStubServer();
						}
						for(IStubServerListener l : listeners) {
							l.stubServerTerminated(link);
						}
					}
				}
				child = memento.createChild(SAVE_TAGE_REMOTE_SERVER);
				child.putString(SAVE_TAG_LOCATION_PATH, link.getHostLocation());
			}

			saveSSLConfiguration(child, link.getSSLConfiguration());
			saveLogOptions(child, link.getlogConfiguration());
		}
	}

	/**
	 * loadPorts reads these values back from the same "ports" child.
	 */
	private void savePorts(IMemento memento, int httpPort, int httpsPort) {
		IMemento child = memento.createChild(SAVE_TAG_PORTS);
		child.putInteger(SAVE_TAG_HTTP_PORT, httpPort);
		child.putInteger(SAVE_TAG_HTTPS_PORT, httpsPort);
	}

	private void saveSSLConfiguration(IMemento memento, SSLConfiguration configuration) {
		IMemento child = memento.createChild(SAVE_TAG_SSL_CONFIG);
		boolean isDummyUsed = configuration.isDummy();
		child.putBoolean(SAVE_TAG_SSL_IS_DUMMY, isDummyUsed);
		// Keystore file, password and double authentication are written only for a non-dummy
		// configuration; the password goes to the secure storage, encrypted, under the keystore's
		// path, and not to the state file.
		if(isDummyUsed == false) {
			child.putString(SAVE_TAG_SSL_KS_FILE, configuration.getKsFilePath());
			try {
				ISecurePreferences secure = SecurePreferencesFactory.getDefault().node(WSStubsUIPlugin.PLUGIN_ID);
				// The key has its slashes encoded because secure storage treats '/' as a node
				// separator; the final true asks for the value to be encrypted.
				secure.put(EncodingUtils.encodeSlashes(configuration.getKsFilePath()), configuration.getKsPwd(), true);
				secure.flush();
			} catch (StorageException | IOException e) {
				e.printStackTrace();
			}
			child.putBoolean(SAVE_TAG_SSL_IS_DOUBLE_AUTH, configuration.isUseDoubleAuth());
		}
	}

	/**
	 * A null configuration writes no child, so on load loadLogOptions falls back to the system
	 * properties.
	 */
	private void saveLogOptions(IMemento memento, LoggingLevelAndOptions configuration) {
		if(configuration == null) {
			return;
		}
		IMemento child = memento.createChild(SAVE_TAG_LOG_OPTS);
		child.putInteger(SAVE_TAG_LOG_OPTS_LEVEL, configuration.getLogLevel());
		// Stored as "overwrite", the opposite of preservePreviousFile; loadLogOptions negates it
		// back.
		child.putBoolean(SAVE_TAG_LOG_OPTS_OVERWRITE, !configuration.preservePreviousFile());
		child.putBoolean(SAVE_TAG_LOG_OPTS_PRETTY,  configuration.withXMLCarriage());
	}

	private int[] loadPorts(IMemento memento) {
		// These defaults stay when there is no ports child. If a value cannot be read, the
		// exception stops the reading and the rest keep their defaults: a saved http of 9000 with
		// no https value gives {9000, 8543}.
		int[] res = new int[]{8580, 8543}; // default ones
		IMemento child = memento.getChild(SAVE_TAG_PORTS);
		if(child != null) {
			try {
				res[0] = child.getInteger(SAVE_TAG_HTTP_PORT);
				res[1] = child.getInteger(SAVE_TAG_HTTPS_PORT);
			} catch(Exception e) {
				// nothing more to load, goes with first values
			}
		}
		return res;
	}

	/**
	 * A missing SSL child gives a default configuration. A missing dummy flag counts as dummy, and
	 * a missing double-auth flag as false. A dummy configuration with double auth gets a null
	 * keystore file and password.
	 */
	private SSLConfiguration loadSSLConfiguration(IMemento memento) {
		IMemento child = memento.getChild(SAVE_TAG_SSL_CONFIG);
		if(child == null) {
			return new SSLConfiguration();
		}
		Boolean isDummyUsed = child.getBoolean(SAVE_TAG_SSL_IS_DUMMY);
		if(isDummyUsed == null) {
			isDummyUsed = Boolean.TRUE;
		}		
		Boolean doubleAuth = child.getBoolean(SAVE_TAG_SSL_IS_DOUBLE_AUTH);
		if(doubleAuth == null) {
			doubleAuth = Boolean.FALSE;
		}
		if(isDummyUsed) {
			if(doubleAuth) {
				return new SSLConfiguration(null, null, doubleAuth);
			}else {
				return new SSLConfiguration();
			}
		}
		// a password that an older version left in the state file is still read
		String ksPwd = child.getString(SAVE_TAG_SSL_KS_PASSWORD);
		try {
			// A secure-storage value for the keystore path wins, and the state-file value is the
			// fallback; on a StorageException the state-file value is kept.
			ksPwd = SecurePreferencesFactory.getDefault().node(WSStubsUIPlugin.PLUGIN_ID)
					.get(EncodingUtils.encodeSlashes(child.getString(SAVE_TAG_SSL_KS_FILE)), ksPwd);
		} catch (StorageException e) {
			e.printStackTrace();
		}
		return new SSLConfiguration(child.getString(SAVE_TAG_SSL_KS_FILE), ksPwd, doubleAuth);
	}

	/**
	 * With no saved child, settings come from system properties; with one, only the attributes
	 * present override the defaults of LoggingLevelAndOptions.
	 */
	private LoggingLevelAndOptions loadLogOptions(IMemento memento) {
		IMemento child = memento.getChild(SAVE_TAG_LOG_OPTS);
		LoggingLevelAndOptions opts = new LoggingLevelAndOptions();
		if(child == null) {
			// A non-integer STUB_LOG_LEVEL is ignored, leaving the default level.
			String prop = System.getProperty("STUB_LOG_LEVEL");
			if(prop != null) {
				try {
					Integer i = Integer.parseInt(prop);
					opts.setLogLevel(i);
				}catch(NumberFormatException e) {
					// Invalid level set into system property, considered as unused
				}
			}
			// Absent gives false and empty gives true; any other value goes through parseBoolean,
			// so "yes" gives false.
			prop = System.getProperty("STUB_LOG_SERIALIZE_XML");
			if(prop == null) {
				opts.setWithXMLCarriage(false);
			}else if(new String().equals(prop)) { // means empty => property without value
				opts.setWithXMLCarriage(true);
			}else {
				opts.setWithXMLCarriage(Boolean.parseBoolean(prop));
			}
			prop = System.getProperty("STUB_LOG_KEEP_PREVIOUS");
			// Absent or empty preserves the previous file, and any other value preserves it
			// only when it parses to true.
			if(prop == null || new String().equals(prop)) { // empty means property without value
				opts.setPreservePreviousFile(true);
			}else {
				opts.setPreservePreviousFile(Boolean.parseBoolean(prop));
			}
		}else {
			Integer i = child.getInteger(SAVE_TAG_LOG_OPTS_LEVEL);
			if(i != null) {
				opts.setLogLevel(i);
			}
			Boolean b = child.getBoolean(SAVE_TAG_LOG_OPTS_OVERWRITE);
			if(b != null) {
				opts.setPreservePreviousFile(!b);
			}
			b = child.getBoolean(SAVE_TAG_LOG_OPTS_PRETTY);
			if(b != null) {
				opts.setWithXMLCarriage(b);
			}
		}
		return opts;
	}

	/**
	 * The dialog's parent is the active window's shell, else the first window's, else null. A
	 * forced shutdown offers no Cancel button, so it cannot be vetoed.
	 */
	private int askTerminateRemoteServers(IWorkbench workbench, boolean forced) {
		if(runningRemoteServersExist()) {
			IWorkbenchWindow activeWindow = workbench.getActiveWorkbenchWindow();
			if(activeWindow == null) {
				IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
				if (windows.length > 0) {
					activeWindow = windows[0];
				}
			}
			Shell parent = null;
			if(activeWindow != null) {
				parent = activeWindow.getShell();
			}
			String[] buttons = null;
			if(forced == false) {
				buttons = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL };
			}else {
				buttons = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL };
			}
			MessageDialog dialog = new MessageDialog(parent, Messages.StubServerManager_WorkbenchClosePopupTitle, null,
					Messages.StubServerManager_WorkbenchClosePopupDescription, MessageDialog.QUESTION, buttons, 0);
			return dialog.open();
		}
		return NO;
	}

	/**
	 * Checks only when more than one link is registered; then any remote link not STOPPED or KO
	 * counts as running.
	 */
	private boolean runningRemoteServersExist() {
		if(servers.size() > 1) {
			for(Iterator<StubServerLink> iterator = servers.iterator(); iterator.hasNext();) {
				StubServerLink link = iterator.next();
				IStubServerEventListener.StubServerState state = link.getState();
				if(state != IStubServerEventListener.StubServerState.STOPPED && state != IStubServerEventListener.StubServerState.KO) {
					if(link.isLocalHost() == false) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void loadServers() {
		this.loadServers(true);
	}

	/**
	 * A missing or unreadable state file is ignored. A local link is then always offered to
	 * launchServer, which adds it only when no equal link is already listed.
	 */
	public void loadServers(boolean fullLoad) {
		String serversListPath = WSStubsUIPlugin.getDefault().getStateLocation().append(HOSTS_FILENAME).toPortableString();

		try (FileReader reader = new FileReader(serversListPath)) {
			XMLMemento memento = XMLMemento.createReadRoot(reader);
			if(this.localLoaded == false) {
				this.loadLocalServersState(memento.getChildren(SAVE_TAG_LOCAL_SERVER));
			}
			// TODO : fully load all servers if necessary (fullLoad)
		} catch (FileNotFoundException e) {
		} catch (WorkbenchException e) {
		} catch (IOException e) {
		}
		launchServer(new StubServerLocalLink());
	}

	/**
	 * At most one local entry is accepted, which the Assert enforces. The link is configured
	 * before it starts, so the restored SSL, port and log settings apply to the running server.
	 */
	private void loadLocalServersState(IMemento[] children) {
		if(children.length == 0) {
			return;
		}
		Assert.isTrue(children.length == 1);
		StubServerLocalLink localLink = new StubServerLocalLink();
		IMemento memento = children[0];
		localLink.setSSLConfiguration(loadSSLConfiguration(memento));
		int[] ports = loadPorts(memento);
		localLink.setHttpPort(ports[0]);
		localLink.setHttpsPort(ports[1]);
		localLink.setlogConfiguration(loadLogOptions(memento));			
		// saveServersInfo writes this flag for every local entry.
		if(memento.getBoolean(SAVE_TAG_IS_RUNNING)) {
			localLink.initiateStubServer(new NullProgressMonitor());
			IMemento[] stubMementos = memento.getChildren(SAVE_TAG_STUB_FILE);
			if(stubMementos.length > 0) {
				for(int i = 0; i < stubMementos.length; i++) {
					IMemento stub = stubMementos[i];
					String path = stub.getString(SAVE_TAG_PATH);
					// The stored path is the portable workspace path; stubs whose file is no
					// longer accessible are skipped, and each remaining one is deployed on its
					// own.
					IFile stubFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
					if(stubFile.isAccessible()) {
						ArrayList<Stub> l = new ArrayList<Stub>();
						l.add(new Stub(stubFile));
						localLink.deployStubs(l);
					}
				}				
			}
		}
		if(this.servers.contains(localLink) == false) {
			this.servers.add(localLink);
		}
		this.localLoaded = true;
	}

	@SuppressWarnings("unused")
	private boolean isLocationAccessible(String locPath) {
		IFile file = EMFUtil.getWorkspaceFile(URI.createURI(locPath));
		return (file != null) ? file.isAccessible() : false;
	}

	public void postShutdown(IWorkbench workbench) {
		//Nothing to do		
	}

	/**
	 * Returns false, which vetoes the shutdown, only when the user picks Cancel; YES stops the
	 * running remote servers before the state is saved.
	 */
	public boolean preShutdown(IWorkbench workbench, boolean forced) {
		int ask = this.askTerminateRemoteServers(workbench, forced);
		if(ask != CANCEL) {
			this.saveServers(ask==YES);
			return true;
		}
		return false;
	}

}
