/*
 * Bundle activator that holds the singleton instance, logging and debug-option helpers, and the
 * lazily built test workspace model. The first call to getWorkspaceRoot, getWorkspaceBuilder or
 * getWorkspaceUpgrader creates the root, builder, save participant and upgrader together. It then
 * registers the save participant and the builder (as a POST_CHANGE resource listener), replays the
 * saved state and starts the upgrader. The contributor registry is created lazily on its own and
 * handed to the builder, and stop undoes the workspace registrations. Registered listeners receive
 * job and per-resource progress notifications, each call isolated so one failing listener does not
 * stop the rest.
 */
package com.ibm.rational.test.lt.workspace.internal;

import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceBuilder;
import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceSaveParticipant;
import com.ibm.rational.test.lt.workspace.internal.builder.LtWorkspaceUpgrader;
import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceContributorRegistry;
import com.ibm.rational.test.lt.workspace.internal.model.TestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceEventListener;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceEventListener.TaskKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ISavedState;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.framework.BundleContext;

public class LtWorkspacePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.workspace"; //$NON-NLS-1$
	public static final String TEST_RESOURCE_PROBLEM_MARKER_ID = PLUGIN_ID + ".testResourceProblem"; //$NON-NLS-1$

	/**
	 * Assigned once inside initializeTestWorkspace while holding workspaceInitLock, before
	 * workspaceInitialized is set.
	 */
	private volatile TestWorkspaceRoot workspaceRoot;  // test workspace root - initialized lazily 
	private volatile TestResourceContributorRegistry testResourceContributorRegistry; //the registry of test contributor implementations
	/**
	 * The builder, save participant and upgrader stay null until initializeTestWorkspace runs,
	 * which is why stop checks them for null before unregistering anything.
	 */
	private LtWorkspaceBuilder workspaceBuilder; //the workspace root builder
	private LtWorkspaceSaveParticipant workspaceSaveParticipant; //the workspace save participant so that the workspace can be saved on shutdown
	private LtWorkspaceUpgrader workspaceUpgrader; //the workspace plugin upgrader concrete implementation
	
	/**
	 * Synchronized list; the notify methods iterate over an array snapshot, so listeners may be
	 * added or removed while events are being dispatched.
	 */
	private List<ITestWorkspaceEventListener> eventListeners;
	private Object workspaceInitLock;
	/**
	 * Written last inside the lock, so a true value means the root, builder, save participant and
	 * upgrader are all assigned.
	 */
	private volatile boolean workspaceInitialized;
	private Object registryLock;
	
	/**
	 * Set in start and cleared in stop, so getDefault returns null outside the bundle's active
	 * period.
	 */
	private static LtWorkspacePlugin plugin;
	/**
	 * The constructor.
	 */
	public LtWorkspacePlugin() {
		eventListeners = Collections.synchronizedList(new ArrayList<ITestWorkspaceEventListener>());
		workspaceInitLock = new Object();
		registryLock = new Object();
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// The upgrader is stopped before the builder is unregistered; if the test workspace was
		// never initialized, both are null and nothing is removed.
		if (workspaceUpgrader != null) {
			workspaceUpgrader.stop();
		}
		if (workspaceBuilder != null) {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			workspace.removeResourceChangeListener(workspaceBuilder);
			workspace.removeSaveParticipant(PLUGIN_ID);
		}
		plugin = null;
		super.stop(context);
	}

	public static LtWorkspacePlugin getDefault() {
		return plugin;
	}
	
	public static IStatus errorStatus(String message, Throwable e){
		return new Status(IStatus.ERROR, PLUGIN_ID, message, e);
	}
	
	public void logError(String message){
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, message);
		getLog().log(status);
	}
	
	public void logError(String message, Throwable t){
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, message, t);
		getLog().log(status);
	}
	
	/**
	 * Uses the generic unexpected-exception text from Messages as the status message.
	 */
	public void logError(Throwable t){
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, Messages.PLUGIN_UNEXPECTED_EXCEPTION, t);
		getLog().log(status);
	}
	
	public void logDebug(String message){
		Status status = new Status(IStatus.INFO, PLUGIN_ID, message);
		getLog().log(status);
	}
	
	public void logWarning(String message){
		Status status = new Status(IStatus.WARNING, PLUGIN_ID, message);
		getLog().log(status);
	}
	
	/**
	 * Reads the platform debug option PLUGIN_ID + "/debug/" + option, so option "builder" gives
	 * the key com.ibm.rational.test.lt.workspace/debug/builder. Only a case-insensitive "true"
	 * enables it, and a missing option gives false.
	 */
	public static boolean isDebugEnabled(String option) {
		String optionName = PLUGIN_ID+"/debug/"+option; //$NON-NLS-1$
		String value = Platform.getDebugOption(optionName);
		if (value != null && value.equalsIgnoreCase("TRUE")) { //$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	/**
	 * Same rule as isDebugEnabled, but the key uses the /dump/ segment.
	 */
	public static boolean isDumpEnabled(String option) {
		String optionName = PLUGIN_ID+"/dump/"+option; //$NON-NLS-1$
		String value = Platform.getDebugOption(optionName);
		if (value != null && value.equalsIgnoreCase("TRUE")) { //$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	
	public TestWorkspaceRoot getWorkspaceRoot() {
		initializeTestWorkspace();
		return workspaceRoot;
	}
	
	/**
	 * Double-checked initialization: the second check inside the lock stops a thread that was
	 * waiting on the lock from building a second set of objects.
	 */
	private void initializeTestWorkspace() {
		if (workspaceInitialized) {
			//this variable is a volatile variable, that way we don't obtain the lock for already initialized workspaces
			return;
		}
		
		ISavedState savedState = null;
		synchronized (workspaceInitLock) {
			if (workspaceInitialized) {
				return;
			}
			// Construction order matters: the builder needs the root and the registry, the save
			// participant needs the builder, and the upgrader needs the root's change manager.
			workspaceRoot = new TestWorkspaceRoot(this);
			workspaceBuilder = new LtWorkspaceBuilder(workspaceRoot, this, getTestResourceContributorRegistry());
			workspaceSaveParticipant = new LtWorkspaceSaveParticipant(this, workspaceRoot, workspaceBuilder);
			workspaceUpgrader = new LtWorkspaceUpgrader(this, workspaceRoot.getChangeManager());
			
			try {
				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				// addSaveParticipant returns the state saved in the previous session, and reload
				// consumes it before the builder starts receiving POST_CHANGE events.
				savedState = workspace.addSaveParticipant(PLUGIN_ID, workspaceSaveParticipant);
				workspaceSaveParticipant.reload(savedState);
				workspace.addResourceChangeListener(workspaceBuilder, IResourceChangeEvent.POST_CHANGE);
			} catch (CoreException ce) {
				logError(ce);
				savedState = null;
			}
			workspaceInitialized = true;
		}
		
		// Runs outside the lock, and only in the thread that did the initialization, since every
		// other caller returned at one of the two checks above; catchup handles the saved state
		// before the upgrader starts.
		workspaceSaveParticipant.catchup(savedState);
		workspaceUpgrader.start();
	}
	
	public LtWorkspaceBuilder getWorkspaceBuilder() {
		initializeTestWorkspace();
		return workspaceBuilder;
	}
	
	public LtWorkspaceUpgrader getWorkspaceUpgrader() {
		initializeTestWorkspace();
		return workspaceUpgrader;
	}
	
	/**
	 * Lazily created with double-checked locking on registryLock, and the volatile field makes the
	 * unlocked read safe to publish. initializeTestWorkspace also calls this, so the registry may
	 * be created here or during workspace initialization.
	 */
	public TestResourceContributorRegistry getTestResourceContributorRegistry() {
		if (testResourceContributorRegistry == null){
			synchronized (registryLock) {
				if (testResourceContributorRegistry == null){
					testResourceContributorRegistry = new TestResourceContributorRegistry();
				}
			}
		}
		return testResourceContributorRegistry;
	}
	
	/**
	 * Listener will be notified when a a test resource will be processed by the workspace builder
	 * @param l
	 */
	public void addEventListener(ITestWorkspaceEventListener l){
		eventListeners.add(l);
	}
	
	public void removeEventListener(ITestWorkspaceEventListener l){
		eventListeners.remove(l);
	}
	
	/**
	 * Notifies all listeners that a job has started or completed
	 * @param taskKind the kind of task
	 * @param isStarted true if the job started, false if it completed
	 */
	public void notifyJobEvent(TaskKind taskKind, boolean isStarted){
		// Iterates over an array copy so listener changes during dispatch do not disturb the loop;
		// each Throwable is logged and the remaining listeners are still notified.
		for ( ITestWorkspaceEventListener l : eventListeners.toArray(new ITestWorkspaceEventListener[0]) ){
			try {
				if (isStarted) {
					l.jobStarted(taskKind);
				} else {
					l.jobComplete(taskKind);
				}
			} catch (Throwable t){
				logError(t);
			}
		}
	}
	
	/**
	 * Notifies all listeners that a resource is being processed
	 * @param taskKind the kind of task
	 * @param resourceName the name of the processed resource
	 * @param delta the number of remaining resources
	 */
	public void notifyJobTaskEvent( TaskKind taskKind, String resourceName, int delta ){
		// Uses the same snapshot and per-listener error isolation as notifyJobEvent.
		for ( ITestWorkspaceEventListener l : eventListeners.toArray(new ITestWorkspaceEventListener[0]) ){
			try {
				l.processingResource(taskKind, resourceName, delta);
			} catch (Throwable t){
				logError(t);
			}
		}
	}
	
	/**
	 * Returns the project-scoped preference node named by PLUGIN_ID, which is stored with the
	 * given project.
	 */
	public IEclipsePreferences getProjectPreferences(IProject project){
		ProjectScope projectScope = new ProjectScope(project);
		return projectScope.getNode(PLUGIN_ID);
	}
	
	
}
