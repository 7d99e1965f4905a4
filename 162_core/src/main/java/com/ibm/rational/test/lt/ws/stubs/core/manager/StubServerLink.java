package com.ibm.rational.test.lt.ws.stubs.core.manager;

import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.webservices.util.TestSuiteUtils;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.ws.stubs.core.WSStubsCorePlugin;
import com.ibm.rational.test.lt.ws.stubs.core.manager.IStubServerEventListener.StubServerLocationChangeState;
import com.ibm.rational.test.lt.ws.stubs.core.manager.IStubServerEventListener.StubServerState;
import com.ibm.rational.test.lt.ws.stubs.server.logger.LoggingLevelAndOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * This represents a link to the STUB server,
 * as is uses a lot of command over internet,
 * every long operation will be in a job.
 */
public abstract class StubServerLink
{
    /* Maybe at some point we will extend the 'RemoteHost' object
     * to take into account the port of the Stub Server.
     * This is what we need to hold for now as a 'remote host'
     */
    protected RemoteHost host;

    /**
     * Cached copies of the host's ports. The setters write to both the field and the host, so the
     * two stay in step.
     */
    private int httpPort;
    private int httpsPort;

    /**
     * Stubs recorded as deployed. Being a set, stubs that are equal collapse into one entry.
     */
    private Set<Stub> runningStubs;
    private List<IStubServerEventListener> listeners;
    /**
     * Model state only, which can differ from the real agent. It starts as STOPPED until a start
     * or update says otherwise.
     */
    private StubServerState state = StubServerState.STOPPED;

    private SSLConfiguration sslConfiguration;
    private LoggingLevelAndOptions logConfiguration;
    private StubServerLocationChangeState serverLocationState = StubServerLocationChangeState.SYNC;

    public StubServerLink(RemoteHost host) {
        // set the default values
        httpPort = RemoteHostUtil.DEFAULT_HTTP_PORT;
        httpsPort = RemoteHostUtil.DEFAULT_HTTPS_PORT;

        // A null host marks the local server, which keeps the default ports. Otherwise the ports
        // are read from the host.
        if (host != null) {
            httpPort = RemoteHostUtil.getHttpPort(host);
            httpsPort = RemoteHostUtil.getHttpsPort(host);
        }
        this.host = host;
        runningStubs = ConcurrentHashMap.newKeySet();
        listeners = new ArrayList<IStubServerEventListener>();

        /* Create default SSL Configuration */
        sslConfiguration = new SSLConfiguration();
        /* Create default log Configuration */
        logConfiguration = new LoggingLevelAndOptions();
    }

    /**************************************
     * Manage listeners
     **************************************/
    public void addStubServerEventListener(IStubServerEventListener l) {
        // A listener is added at most once, so each event reaches it once.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeStubServerEventListener(IStubServerEventListener l) {
        listeners.remove(l);
    }

    /**************************************
     * HTTP Infos get/set
     **************************************/
    public int getHttpPort() {
        return httpPort;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public void setHttpPort(int port) {
        this.httpPort = port;
        RemoteHostUtil.setHttpPort(host, port);
    }

    public void setHttpsPort(int port) {
        this.httpsPort = port;
        RemoteHostUtil.setHttpsPort(host, port);
    }

    /**************************************
     * RemoteHost infos
     **************************************/

    /**
     * @return true if this is the local Stub Server.
     */
    public boolean isLocalHost() {
        // A null host is the only marker of the local server. Every local or remote branch in this
        // class goes through this test.
        if (host == null) {
            return true;
        }
        return false;
    }

    /**
     * the name of the host
     */
    public String getName() {
        if (isLocalHost()) {
            return Messages.StubServerLink_LocalStubServerName;
        }
        return host.getName();
    }

    /**
     * the URL of the stub server.
     */
    public String getAddress() {
        if (isLocalHost()) {
            return "localhost"; //$NON-NLS-1$
        }
        return host.getHostName();
    }

    /**
     * The location of this remote agent
     * host.getMachineURI()
     * @return
     */
    public String getHostLocation() {
        // The local server has no machine URI, so callers get null here.
        if (isLocalHost()) {
            return null;
        }
        return host.getMachineURI();
    }

    /**
     * @return the port number to use for the command communication between the host and the client.
     */
    public String getCommandPort() {
        // The command port is fixed for every host. It does not follow the HTTP or HTTPS ports.
        return "10002"; //$NON-NLS-1$
    }

    /**************************************
     * Stubs management
     **************************************/

    public List<Stub> getStubs() {
        // Blocking call: the server lists the stub IDs, then each ID is resolved to a Stub.
        List<String> stubs = StubServerCommandManager.getStubs(this);
        return getStubs(stubs);
    }

    /* fill the Stub list with correct local Stubs */
    private List<Stub> getStubs(List<String> stubIDs) {
        ArrayList<Stub> stubs = new ArrayList<Stub>();

        // Each ID is looked up first in runningStubs, then in the workspace. findStub never
        // returns null for a non-null ID, so only null IDs are dropped.
        for (String stubID : stubIDs) {
            Stub s = getStub(stubID);  // first try : looking in the runnable stubs list

            if (s == null) {
                s = findStub(stubID);   // second try : looking in the workspace.
            }
            if (s != null) {
                stubs.add(s);
            }
        }
        return stubs;
    }

    /* look in the workspace the file for this service ID */
    private Stub findStub(String id) {
        if (id == null) {
            return null;
        }

        // The first suite whose id matches wins. A matching file that fails to load is skipped and
        // the scan goes on.
        IResource[] stubs = TestSuiteUtils.getAllWebServicesStubSuites();

        for (int i = 0; i < stubs.length; i++) {
            if (isCorrectFile(id, (IFile) stubs[i])) {
                try {
                    return new Stub(id, (IFile) stubs[i]);
                } catch (LTModelException e) {
                }
            }
        }
        // No usable workspace file: an ID-only Stub is returned so the ID still shows in the list.
        return new Stub(id);
    }

    /* find the known local Stub by ID */
    private Stub getStub(String id) {
        if (id == null) {
            return null;
        }

        // Matches on ID only, not on Stub equality.
        for (Stub stub : runningStubs) {
            if (stub.getId().equals(id)) {
                return stub;
            }
        }

        return null;
    }

    /* check if the file contains the destination ID */
    private boolean isCorrectFile(String id, IFile file) {
        // Reads the id of the first TPFTestSuite element. The file matches only if that id equals
        // the requested one.
        String sid = EMFExtract.getFirstValue(file, null, "Common_Testprofile:TPFTestSuite", "id"); //$NON-NLS-1$ //$NON-NLS-2$       
        return id.equals(sid);
    }

    /* get details about a stub. This can be slow, and must be run in a job */
    public StubDetails getStubDetails(Stub stub) {
        /* make sure we are not in error (for an example starting server job) */
        /* The agent is in STARTED state. */
        return (state == StubServerState.STARTED) ? StubServerCommandManager.getStubDetails(this, stub.getId()) : null;
    }

    public SSLConfiguration getSSLConfiguration() {
        return sslConfiguration;
    }

    public LoggingLevelAndOptions getlogConfiguration() {
        return logConfiguration;
    }

    public void setlogConfiguration(LoggingLevelAndOptions logConfiguration) {
        this.logConfiguration = logConfiguration;
    }

    /**
     * Use this method to set the current state of the server link
     * It does not change the state of the real Agent
     * @param state
     */
    protected void setState(StubServerState state) {
        // Listeners are not told here; notifyServerStateChangeEvent sets the state and notifies.
        this.state = state;
    }

    /**
     * This is the state of the 'model'. It may be different
     * from the real state of the Agent
     * @return
     */
    public StubServerState getState() {
        return state;
    }

    public StubServerLocationChangeState getStubServerLocationState() {
        return serverLocationState;
    }

    /**
     * This can be called to logically remove a *deployed* Stub.
     * It must be deployed.
     * @param stub2Remove
     */
    public void removeStub(Stub stub2Remove) {
        // Removes the first equal stub, if any. The unload and the listener calls below run even
        // when nothing was removed.
        Iterator<Stub> it = runningStubs.iterator();
        while (it.hasNext()) {
            Stub stub = it.next();
            if (stub.equals(stub2Remove)) {
                it.remove();
                break;
            }
        }

        // The stub is unloaded from the server only when the server is STARTED. Otherwise only the
        // model changes. Unloading blocks, so callers should not be on the UI thread.
        if (state == StubServerState.STARTED) {
            /* unloading is blocking */
            StubServerCommandManager.unloadStub(this, stub2Remove.getId());
        }
        for (IStubServerEventListener listener : listeners) {
            listener.stubRemoved(stub2Remove);
        }
    }

    /* generate the local file for this Stub */
    private String getLocalStubFileName(Stub stub) {
        // A failed generation yields null, which getRemoteStubFileName passes on as null.
        try {
            return TestDataUtils.generateTestData(stub.getFile());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /* Get the remote file name (full path) of the Stub file */
    private String getRemoteStubFileName(String local) {
        if (local == null) {
            return null;
        }

        // Only the last segment of the local path is kept. For example, local "/ws/tmp/a.testdata"
        // with remote root "/opt/stubs" on a non-Windows host gives "/opt/stubs/a.testdata".
        Path p = new Path(local);
        String fileName = p.lastSegment();
        return getRemoteRootDirectory() + getFileSeparator() + fileName;
    }

    public String getRemoteRootDirectory() {
        if (isLocalHost()) {
        	// The local root is the plugin's state location, in portable form with '/' separators.
        	WSStubsCorePlugin thePlugin = WSStubsCorePlugin.getDefault();
        	Bundle bundle = thePlugin.getBundle();
            return Platform.getStateLocation(bundle).toPortableString();
        }

        return host.getDeployRootDirectory();
    }

    /**
     * Resolved once and shared by all links. If resolution fails it stays null and is tried again
     * on the next call.
     */
    private static String DEFAULT_KEYSTORE_PATH = null;

    protected void uploadSOADummyKeystore() {
        if (DEFAULT_KEYSTORE_PATH == null) {
            try {
                Bundle bundle = Platform.getBundle("com.ibm.rational.test.lt.ws.stubs.server"); //$NON-NLS-1$
                // get resource path for default JKS and copy this to the root directory
                DEFAULT_KEYSTORE_PATH = FileLocator.toFileURL(bundle //
                        .getEntry("keys/IBM-SOA-Tester.Recorder.jks")) //$NON-NLS-1$
                        .getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String remoteFileName = getRemoteFileName(DEFAULT_KEYSTORE_PATH,
                getRemoteRootDirectory());
        putFile(DEFAULT_KEYSTORE_PATH, remoteFileName);
    }

    protected String getRemoteFileName(String dep, String rootDir) {
        // Joins the root and the last segment of dep with the target's separator. For example,
        // "C:\\stubs" with "keys/x.jks" on Windows gives "C:\\stubs\\x.jks".
        return rootDir + getFileSeparator() + new Path(dep).lastSegment();
    }

    protected char getFileSeparator() {
        char fileSeparator = File.separatorChar;
        if (!isLocalHost()) {
            // Any operating system string other than exactly "WINDOWS" gets '/'.
            fileSeparator = "WINDOWS".equals(host.getOperatingSystem()) ? '\\' : '/'; //$NON-NLS-1$ 
        }
        return fileSeparator;
    }

    protected char getClassPathSeparator() {
        char fileSeparator = File.pathSeparatorChar;
        if (!isLocalHost()) {
            // Same rule as getFileSeparator: ';' only for "WINDOWS", ':' otherwise.
            fileSeparator = "WINDOWS".equals(host.getOperatingSystem()) ? ';' : ':'; //$NON-NLS-1$ 
        }
        return fileSeparator;
    }

    public String getRemoteURL() {
        if (isLocalHost()) {
            // Empty for the local server. getHttpURL and getHttpsURL use "localhost" instead.
            return new String();
        }

        return host.getHostName();
    }

    /**
     * Returns -1 for a missing file. That value is still passed on as the expected size in the
     * completeness check.
     */
    protected long getFileSize(String file) {
        File ioFile = new Path(file).toFile();

        if (ioFile != null && ioFile.exists()) {
            return ioFile.length();
        }
        return -1;
    }

    public void deployStubs(final Collection<Stub> stubsToDeploy) {
        // Returns at once; the deployment runs in a user job.
        Job job = new Job(Messages.StubServerLink_deployStub) {
            @Override
            protected IStatus run(IProgressMonitor pm) {
                try {
                    // One tick per stub. A cancel stops before the next stub, and stubs already
                    // deployed stay deployed. The job reports OK even when cancelled.
                    pm.beginTask(Messages.StubServerLink_deployStub, stubsToDeploy.size());
                    for (Stub stub : stubsToDeploy) {
                        if (pm.isCanceled()) {
                            break;
                        }
                        deployStub(stub, new SubProgressMonitor(pm, 1));
                    }
                } finally {
                    pm.done();
                }
                return Status.OK_STATUS;
            }
        };
        job.setUser(true);
        job.schedule();
    }

    /**
     * The last element in iteration order, which for a set is arbitrary. Returns null when the
     * collection is empty.
     */
    private Stub getLast(Collection<Stub> stubsToDeploy) {
        Stub s = null;
        for (Iterator<Stub> it = stubsToDeploy.iterator(); it.hasNext();) {
            s = it.next();
        }
        return s;
    }

    /* deploy a single stub (on any state of the agent,
     * stubs must be stored, and deploy
     * @param stub
     */
    private void deployStub(Stub stub, IProgressMonitor pm) {
        // Only local stubs can be deployed; anything else is ignored without notice.
        if (stub == null || !stub.isLocal()) // cannot deploy remote stubs.
        {
            return;
        }
        // can deploy - add this to the current, set in all cases.
        runningStubs.add(stub);

        // this will do all at once
        if (state == StubServerState.STARTED) {
            // The stub is recorded even when the server is not STARTED.
            // synchronizeStubServerContent deploys such stubs once the server starts.
            deployStubOnServer(stub, pm);
        }

        notifyStubDeploymentEvent(stub);
    }

    private void deployStubOnServer(Stub stub, IProgressMonitor pm) {
        try {
            // Three ticks: copy, size check, load.
            pm.beginTask(Messages.StubServerLink_Deploy_Progress, 3);
            String local = getLocalStubFileName(stub);
            if (local == null) {
                return;
            }
            String remote = getRemoteStubFileName(local);

            boolean complete = putFile(local, remote);
            pm.worked(1);

            long fileSize = getFileSize(local);
            // The stub is loaded only if the copy succeeded and the server reports a file of the
            // local size.
            complete &= StubServerCommandManager.checkFileCompleteness(this, remote, fileSize);
            pm.worked(1);

            if (complete) {
                StubServerCommandManager.loadStub(this, remote, getFileSize(local));
            }
            pm.worked(1);
        } finally {
            pm.done();
        }
    }

    public void setSSLConfiguration(SSLConfiguration ssl) {
        sslConfiguration = ssl;

        // A dummy configuration uploads nothing. Otherwise the keystore's workspace path is turned
        // into a file system path and copied under the remote root with its file name.
        if (!ssl.isDummy()) {
            String ksFileName = ResourcesPlugin.getWorkspace().getRoot() //
                    .getFile(new Path(ssl.getKsFilePath())) //
                    .getLocation().toOSString();

            putFile(ksFileName, getRemoteStubFileName(ssl.getKsFileName()));
        }
    }

    /**
     * Change the Agent SSL configuration
     * @return
     */
    public boolean changeServerSSLConfiguration() {
        // Applied only while STARTED; otherwise it returns false and the server is left untouched.
        if (getState() == StubServerState.STARTED) {
            return StubServerCommandManager.setSSLConfig(this,//
                    sslConfiguration.getKsFileName(),//
                    sslConfiguration.getKsPwd(),//
                    sslConfiguration.isUseDoubleAuth());
        }

        return false;
    }

    /*************************************************
     * Equals on the machine URI
     *************************************************/
    @Override
    public boolean equals(Object o) {
        // All local links are equal to each other. Remote links compare by machine URI, and a
        // local link never equals a remote one.
        if (o instanceof StubServerLink) {
            StubServerLink other = (StubServerLink) o;
            if (this.isLocalHost()) {
                return other.isLocalHost();
            } else if (other.isLocalHost()) {
                return false;
            }

            return host.getMachineURI().equals(other.host.getMachineURI());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Every local link hashes to -1, which keeps hashCode consistent with equals.
        if (this.isLocalHost()) {
            return -1;
        }

        return host.getMachineURI().hashCode();
    }

    /* Get the list of current Stubs 
     * @return the list of current known Stubs.
     */
    public List<Stub> getRunningStubs() {
        // return a suppose unordered list
        return new ArrayList<Stub>(runningStubs);
    }

    /**
     * This will call the stop method. It should be
     * fast, and so can be run in the main thread.
     */
    public void shutdownStubServer() {
        // The final state is STOPPED whatever stopStubServer reported.
        stopStubServer();
        notifyServerStateChangeEvent(StubServerState.STOPPED);
    }

    /*********************************************************
     * Listener notification methods
     * Synchronized for safety because models changes are hidden
     * in the various listeners objects
     *********************************************************/
    protected synchronized void notifyServerStateChangeEvent(StubServerState state) {
        // The state is set before the listeners run, so getState already returns the new value
        // inside their callbacks.
        setState(state);
        for (IStubServerEventListener l : listeners) {
            l.stubServerStateChanged(state);
        }
    }

    private synchronized void notifyStubDeploymentEvent(Stub stub) {
        // A null stub, such as getLast on an empty set, sends no event.
        if (stub == null) {
            return;

        }
        
        for (IStubServerEventListener listener : listeners) {
            listener.stubDeployed(stub);
        }
    }

    protected synchronized void notifyServerLocationChangedEvent(StubServerLocationChangeState event) {
        this.serverLocationState = event;
        for (IStubServerEventListener listener : listeners) {
            listener.stubServerLocationChanged(event);
        }
    }

    /*********************************************************
     * State management
     *********************************************************/
    /**
     * Initialize a Stub Server a its location
     * Use this method if we are not certain that the server
     * is registered, and to register it if it is not.
     */
    public void initiateStubServer(IProgressMonitor pm) {
        try {
            // Three ticks: test, start, sync. On a failed test the two remaining ticks are
            // consumed before returning.
            pm.beginTask(Messages.StubServerLink_0, 3);
            String errorMsg = testConnection(new SubProgressMonitor(pm, 1));

            // try to start the Stub server when this is the localhost.
            if (errorMsg != null) {
                // Agent is not a local agent, or cannot start - this is an error.
                LoggingUtil.INSTANCE.warning(errorMsg, StubServerLink.class);
                pm.worked(2);
                return;
            }

            startStubServer(new SubProgressMonitor(pm, 1));
            // Does nothing unless startStubServer left the state STARTED.
            synchronizeStubServerContent(new SubProgressMonitor(pm, 1));
        } finally {
            pm.done();
        }
    }

    /**
     * Once the Stub server is up and ready just synchronize
     * the content. 
     */
    protected void synchronizeStubServerContent(IProgressMonitor pm) {
        // try also the case when the server is already running
        if (state != StubServerState.STARTED) {
            return;
        }

        // Stubs recorded while the server was stopped are redeployed in a job. The server's list
        // is then merged in by a blocking call.
        if (runningStubs.size() > 0) {
            // non blocking - deploy stubs that have requested. These may not be loaded yet.
            deployStubs(new ArrayList<Stub>(runningStubs));
        }

        // blocking call : get the real deployed stubs.
        runningStubs.addAll(getStubs());
        // Listeners get one deployment event for a single stub of the set, not one per stub, and
        // none if the set is empty.
        notifyStubDeploymentEvent(getLast(runningStubs));

    }

    /*********************************************************
     *  Extend the jobs to add a response, so we just have to
     *  use JobListener, in background, and test the response
     *  if needed.
     *********************************************************/
    protected abstract class JobWithResponse extends Job {
        /**
         * Set by subclasses; it is read back through getResponse.
         */
        protected String response;

        public JobWithResponse(String name) {
            super(name);
        }

        public String getResponse() {
            return response;
        }
    }

    /**
     * Make sure the state of the server is reflected by the object model.
     * - check communication
     * - remove/add Stubs if the server is ready
     * Note : hard to believe that synchronizing any attached StubServer to the model would be
     * a good thing. If it was, it would always replace the state of the Model without regard to
     * the user by any inconsistent state.
     */
    public void updateState() {
        Job job = new Job(Messages.StubServerLink_1) {

            @Override
            protected IStatus run(IProgressMonitor pm) {
                String response = null;
                try {
                    pm.beginTask(NLS.bind(Messages.StubServerLink_SynchronizeTask, getName()), 3);
                    // A null response means the connection test passed.
                    response = testConnection(new SubProgressMonitor(pm, 1));  // start with this test.

                    if (pm.isCanceled()) {
                        return Status.CANCEL_STATUS;
                    }

                    boolean isRunning = false;
                    if (response == null) {
                        // isRunning is asked only when the connection test passed.
                        isRunning = isRunning();
                    }

                    // Any failed test or a server that is not running both give STOPPED.
                    if ((response == null) && isRunning) {
                        notifyServerStateChangeEvent(StubServerState.STARTED);
                    } else {
                        notifyServerStateChangeEvent(StubServerState.STOPPED);
                    }

                    if (pm.isCanceled()) {
                        return Status.CANCEL_STATUS;
                    }
                    pm.worked(1);

                    // done for the state, try the stubs if the server is started.
                    if (state == StubServerState.STARTED) {

                        // remove the current Stubs, add the new ones, and notify.
                        runningStubs.clear();
                        // The server's list replaces the model's list, so stubs recorded only
                        // locally are dropped here.
                        runningStubs.addAll(getStubs());
                        notifyStubDeploymentEvent(getLast(runningStubs));
                    }
                    if (pm.isCanceled()) {
                        return Status.CANCEL_STATUS;
                    }
                    pm.worked(1);

                    // otherwise, nothing more to update
                } finally {
                    pm.done();
                }

                /* notify listeners here we already have the response*/
                for (IStubServerEventListener l : listeners) {
                    // Reached only when not cancelled. A null response means success.
                    l.stubServerChanged(response);
                }

                return Status.OK_STATUS;

            }
        };
        job.setUser(true);
        job.schedule();

    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Uses Stub equality, not the ID match used by getStub.
     */
    public boolean isDeployed(Stub stub) {
        return runningStubs.contains(stub);
    }

    public String getHttpURL() {
        StringBuffer sb = new StringBuffer();
        sb.append("http://"); //$NON-NLS-1$
        if (isLocalHost()) {
            sb.append("localhost"); //$NON-NLS-1$
        } else {
            sb.append(getRemoteURL());
        }
        sb.append(":"); //$NON-NLS-1$
        sb.append(getHttpPort());
        return sb.toString();
    }

    public String getHttpsURL() {
        StringBuffer sb = new StringBuffer();
        sb.append("https://"); //$NON-NLS-1$
        if (isLocalHost()) {
            sb.append("localhost"); //$NON-NLS-1$
        } else {
            sb.append(getRemoteURL());
        }
        sb.append(":"); //$NON-NLS-1$
        sb.append(getHttpsPort());
        return sb.toString();
    }

    /***********************************************************
     * Abstract methods
     ***********************************************************/
    protected abstract boolean putFile(String srcFile, String destFile);

    /**
     * initiateStubServer reads the state after this returns, and content sync runs only if it is
     * STARTED.
     */
    protected abstract void startStubServer(IProgressMonitor pm);

    protected abstract void stopStubServer();

    /** try to run a command : return null if this is OK, and the error if not */
    public abstract String testConnection(IProgressMonitor pm);

    protected abstract boolean isRunning();

    public void dispose() {
    }
}
