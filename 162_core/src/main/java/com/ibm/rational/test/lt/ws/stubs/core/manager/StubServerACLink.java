/*
 * Runs the stub server on a remote host through an Agent Controller. It connects to the controller
 * on the host's command port and looks for a running agent named
 * com.ibm.rational.test.lt.ws.StubServerAgent. If there is none, it copies the dependency files to
 * the remote root directory and launches a java process whose classpath is built from those files.
 * A marker file listing the deployed files is uploaded after a successful start and downloaded on
 * later launches to skip copying. Workspace change events and modification stamps on the host's
 * location file drive location-change notifications and the rebuilding of the host.
 */
package com.ibm.rational.test.lt.ws.stubs.core.manager;

import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.ws.stubs.core.WSStubsCorePlugin;
import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerACMain;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.hyades.execution.core.file.IFileManager;
import org.eclipse.hyades.execution.local.file.FileManagerFactory;
import org.eclipse.hyades.internal.execution.local.control.Node;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.tptp.platform.execution.client.agent.IAgent;
import org.eclipse.tptp.platform.execution.client.core.ConnectionInfo;
import org.eclipse.tptp.platform.execution.client.core.IAgentController;
import org.eclipse.tptp.platform.execution.client.core.IDataProcessor;
import org.eclipse.tptp.platform.execution.client.core.INode;
import org.eclipse.tptp.platform.execution.client.core.IProcess;
import org.eclipse.tptp.platform.execution.client.core.NodeFactory;
import org.eclipse.tptp.platform.execution.exceptions.AgentControllerUnavailableException;
import org.eclipse.tptp.platform.execution.exceptions.LoginFailedException;
import org.eclipse.tptp.platform.execution.exceptions.NotConnectedException;
import org.eclipse.tptp.platform.execution.exceptions.SecureConnectionRequiredException;
import org.eclipse.tptp.platform.execution.exceptions.UntrustedAgentControllerException;

public class StubServerACLink extends StubServerLink implements IResourceChangeListener {

    /**
     * Name of the marker file in the remote root directory. The local copy is named with this
     * link's name as a prefix.
     */
    private final static String DEPLOYED_ASSETS_FILENAME = "deployed_assets.lst"; //$NON-NLS-1$

    /**
     * Echoes the launched process's console output to System.out. Char data is printed with a
     * trailing newline and byte data as is, decoded with the platform default charset.
     */
    private final class ServerConsole implements IDataProcessor {
       
        public void waitingForData() { /* */ }
        
        public void invalidDataType(byte[] value, int length, InetAddress sourceAddress) { /* */ }
        
        public void incomingData(char[] value, int length, InetAddress sourceAddress) {
            String strBuff = new String(value, 0 /* offset */, length);
            System.out.println(strBuff);
            System.out.flush();
        }
        
        public void incomingData(byte[] value, int length, InetAddress sourceAddress) {
            String strBuff = new String(value, 0 /* offset */, length);
            System.out.print(strBuff);
            System.out.flush();
        }
    }
    
    /**
     * Reacts only to .location files whose full workspace path is a suffix of the host location. A
     * CHANGED delta with the REPLACED, SYNC or CONTENT flag raises a CHANGED event, and a REMOVED
     * delta raises a REMOVED event.
     */
    private static class ServerLocationResourceVisitor implements IResourceDeltaVisitor {

        private StubServerLink link;

        public ServerLocationResourceVisitor(StubServerACLink link) {
            this.link = link;
        }

        public boolean visit(IResourceDelta delta) throws CoreException {
            IResource resource = delta.getResource();
            if ((resource.getType() == IResource.FILE)
                    && ("location".equalsIgnoreCase(resource.getFileExtension()))) { //$NON-NLS-1$
                if (this.link.getHostLocation() != null
                        && this.link.getHostLocation().endsWith(resource.getFullPath().toString())) {
                    if (delta.getKind() == IResourceDelta.CHANGED) {
                        // A delta that carries none of the three flags, such as a marker-only
                        // change, raises no event.
                        boolean contentHasChanged = (((delta.getFlags() & IResourceDelta.REPLACED) != 0)
                                | ((delta.getFlags() & IResourceDelta.SYNC) != 0) | ((delta
                                .getFlags() & IResourceDelta.CONTENT) != 0));
                        if (contentHasChanged) {
                            this.link
                                    .notifyServerLocationChangedEvent(IStubServerEventListener.StubServerLocationChangeState.CHANGED);
                        }
                    } else if (delta.getKind() == IResourceDelta.REMOVED) {
                        this.link
                                .notifyServerLocationChangedEvent(IStubServerEventListener.StubServerLocationChangeState.REMOVED);
                    }
                }
            }
            // Returning true lets the visitor descend into folders, so location files at any depth
            // are reached.
            return true;
        }
    }

    /**
     * Agent of the running stub server, or null when it has not been found. It is set by
     * getRunningStubServerAgent and cleared at the start of startStubServer(pm) and by
     * stopStubServer.
     */
    private IAgent server;

    /**
     * Cached controller connection, created lazily by getAC and reassigned by testConnection.
     */
    private IAgentController ac;

    /**
     * Lazily created file transfer manager. stopStubServer clears it, so the next transfer
     * reconnects.
     */
    private IFileManager ftm;

    /**
     * Modification stamp of the host's machine resource at the last sync. It is 0 with no host and
     * -1 when no workspace file is found; isValidLink compares against it.
     */
    private long timeStamp;

    /**
     * The listener is registered only when there is a host; dispose removes it.
     */
    public StubServerACLink(RemoteHost host) {
        super(host);
        if (this.host != null) {
            ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
        }

        this.timeStamp = this.getLocationTimeStamp();
    }

    /**
     * Returns 0 for no host, -1 when the machine resource has no workspace file, and otherwise the
     * file's modification stamp.
     */
    private long getLocationTimeStamp() {
        if (this.host == null) {
            return 0;
        } else {
            IFile file = EMFUtil.getWorkspaceFile(this.host.getMachineResource());
            if (file != null) {
                return file.getModificationStamp();
            }
            return -1;
        }
    }

    public void dispose() {
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);

        super.dispose();
    }

    /**
     * Returns the cached connection if there is one. Otherwise it connects inside
     * BusyIndicator.showWhile, which runs the runnable on the calling thread. Any failure,
     * including a command port that is not a number, is swallowed and leaves ac null, so callers
     * must test for null.
     */
    private IAgentController getAC() {
        if (this.ac != null) {
            return this.ac;
        }
        BusyIndicator.showWhile(null, new Runnable() {
            public void run() {
                ConnectionInfo info = new ConnectionInfo();
                info.setHostName(getAddress());
                int iPort = -1;
                INode node = null;
                try {
                    iPort = getIntCommandPort();
                    info.setPort(iPort);
                    node = NodeFactory.createNode(getAddress());
                    if (node != null)
                        ac = node.connect(info);
                } catch(Throwable t) {
                    // Don't care
                }
            }
        });
        return this.ac;
    }

    /**
     * Throws NumberFormatException if the command port text is not an integer.
     */
    private int getIntCommandPort() {
        return Integer.parseInt(this.getCommandPort());
    }

    /**
     * Connects through the hyades local node on the command port. On any error the trace is
     * printed and null is returned, and ftm stays null so the next call tries again.
     */
    private IFileManager getFileTranferManager() {
        try {
            if (this.ftm == null) {
                Node node = org.eclipse.hyades.internal.execution.local.control.NodeFactory
                        .createNode(this.getAddress());
                this.ftm = FileManagerFactory.getInstance().create(node.connect(getIntCommandPort()));
            }
            return this.ftm;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns false when no file manager is available or the copy throws IOException.
     */
    protected boolean putFile(String srcLocation, String targetLocation) {
        IFileManager ftm = this.getFileTranferManager();
        if (ftm == null) {
            return false;
        }
        try {
            ftm.putFile(srcLocation, targetLocation);
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return false;
    }

    /**
     * Splits into four units of work: build the command line, launch the process, find the agent,
     * then write the marker and upload the keystore. A cancel returns early at each check, and the
     * finally block closes the monitor on every path.
     */
    private void startStubServer(StubServerDependencyCalculator deps, IProgressMonitor pm) {
        try {
            pm.beginTask("", 4); //$NON-NLS-1$

            pm.subTask(Messages.StubServerACLink_StartTask1);
            // Builds the classpath as "." followed by each dependency, each preceded by the
            // separator. Local hosts use the path as is, and remote hosts use the path mapped
            // under the remote root. For deps a.jar and b.jar on a local host with ';', this gives
            // -cp ".;a.jar;b.jar" StubServerACMain "root" "url" "http" "https".
            String arg = "-cp \"."; //$NON-NLS-1$
            for (Iterator<String> it = deps.getDependencies().iterator(); it.hasNext();) {
                String dep = it.next();
                arg += this.getClassPathSeparator();
                if (this.isLocalHost()) {
                    arg += dep;
                } else {
                    arg += this.getRemoteFileName(dep, this.getRemoteRootDirectory());
                }
                if (pm.isCanceled()) {
                    return;
                }
            }
            arg += "\""; //$NON-NLS-1$
            arg += " " + StubServerACMain.class.getName(); //$NON-NLS-1$
            arg += " \"" + this.getRemoteRootDirectory() + "\""; //$NON-NLS-1$ //$NON-NLS-2$
            arg += " \"" + this.getRemoteURL() + "\""; //$NON-NLS-1$ //$NON-NLS-2$
            arg += " \"" + this.getHttpPort() + "\""; //$NON-NLS-1$ //$NON-NLS-2$
            arg += " \"" + this.getHttpsPort() + "\""; //$NON-NLS-1$ //$NON-NLS-2$

            if (pm.isCanceled()) {
                return;
            }
            pm.worked(1);
            pm.subTask(Messages.StubServerACLink_StartTask2);
            IAgentController ac = this.getAC();
            if (pm.isCanceled()) {
                return;
            }
            IProcess agentProcess = ac.createProcess("java.exe", arg); //$NON-NLS-1$
            LoggingUtil.INSTANCE.write("java " + arg, StubServerACLink.class); //$NON-NLS-1$
            try {
                agentProcess.getConsole().setDataProcessor(new ServerConsole());
                agentProcess.launch();
                if (pm.isCanceled()) {
                    return;
                }
                // A fixed three-second pause gives the new JVM time to register its agent before
                // the query below.
                Thread.sleep(3 * 1000);
                if (pm.isCanceled()) {
                    return;
                }
                pm.worked(1);
                pm.subTask(Messages.StubServerACLink_StartTask3);
                this.getRunningStubServerAgent(ac);
                if (pm.isCanceled()) {
                    return;
                }
                // The marker is written only once the agent is found, so a failed launch leaves no
                // marker and the next launch copies the files again. When no agent is found,
                // worked(2) keeps the total at four.
                if (this.server != null) {
                    this.setDeploymentMarker(deps);
                    pm.worked(1);
                    pm.subTask(Messages.StubServerACLink_StartTask4);
                    this.uploadSOADummyKeystore();            	
                    if (pm.isCanceled()) {
                        return;
                    }
                    pm.worked(1);
                } else
                    pm.worked(2);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } finally {
            pm.done();
        }
    }

    /**
     * Reports one unit per dependency and skips all copying when the remote marker is non-empty.
     * The calculator is returned even after a cancel, because the caller builds the classpath from
     * it.
     */
    private StubServerDependencyCalculator deployStubServer(IProgressMonitor pm) {
        StubServerDependencyCalculator cal = new StubServerDependencyCalculator();
        cal.collectAllPrerequisites();
        Set<String> deps = cal.getDependencies();
        try {
            pm.beginTask("", deps.size()); //$NON-NLS-1$
            pm.subTask(Messages.StubServerACLink_DeployTask);
            boolean alreadyDeployed = checkDeploymentMarker(cal);
            if (!alreadyDeployed) {
                for (Iterator<String> it = deps.iterator(); it.hasNext();) {
                    String file = it.next();
                    this.putFile(file, this.getRemoteFileName(file, this.getRemoteRootDirectory()));
                    if (pm.isCanceled()) {
                        return cal;
                    }
                    pm.worked(1);

                }
            } else {
                pm.worked(deps.size());
            }
        } finally {
            pm.done();
        }
        return cal;
    }

    /**
     * Clears server and then reports STARTING. It spends one unit connecting, one querying, and
     * one launching only if no agent is already running. A NotConnectedException is ignored. The
     * final event is STARTED only if an agent was found, and STOPPED otherwise, including when no
     * controller was reached.
     */
    protected void startStubServer(IProgressMonitor pm) {
        try {
            this.server = null;
            pm.beginTask(Messages.StubServerLink_0, 3);
            this
                    .notifyServerStateChangeEvent(IStubServerEventListener.StubServerState.STARTING);
            IAgentController ac = this.getAC();
            pm.worked(1);
            if (ac != null) {
                try {
                    this.getRunningStubServerAgent(ac);
                    pm.worked(1);
                    if (this.server == null) {
                        this.launchStubServer(new SubProgressMonitor(pm, 1));
                    } else {
                        pm.worked(1);
                    }
                } catch (NotConnectedException nce) {
                }
            }

            this
                    .notifyServerStateChangeEvent((this.server != null) ? IStubServerEventListener.StubServerState.STARTED
                            : IStubServerEventListener.StubServerState.STOPPED);
        } finally {
            pm.done();
        }
    }

    /**
     * Takes the first agent whose name matches. When none matches, server keeps its previous
     * value, so callers clear or test it beforehand.
     */
    private void getRunningStubServerAgent(IAgentController ac) throws NotConnectedException {
        IAgent[] agents = ac.queryRunningAgents();
        for (int i = 0; i < agents.length; i++) {
            if (agents[i].getName().equals("com.ibm.rational.test.lt.ws.StubServerAgent")) { //$NON-NLS-1$
                this.server = agents[i];
                break;
            }
        }
    }

    /**
     * Splits the work 80 / 10 / 10 between deploying the files, starting the process, and the work
     * after the SSL configuration change.
     */
    private void launchStubServer(IProgressMonitor pm) {
        try {
            pm.beginTask(Messages.StubServerACLink_LaunchTask, 100);
            StubServerDependencyCalculator calc = this.deployStubServer(new SubProgressMonitor(pm, 80));
            this.startStubServer(calc, new SubProgressMonitor(pm, 10));

            changeServerSSLConfiguration();
            
            pm.worked(10);
        } finally {
            pm.done();
        }
    }

    /**
     * Downloads the remote marker to the local marker path. A missing or unreadable remote file
     * gives an IOException and thus false. Only the file's size is tested: non-empty means
     * deployed. The local copy is deleted afterwards.
     */
    private boolean checkDeploymentMarker(StubServerDependencyCalculator cal) {
        String localMarkerFile = this.getLocalMarkerFile();
        IFileManager ftm = this.getFileTranferManager();
        if (ftm == null) {
            return false;
        }
        try {
            ftm.getFile(
                localMarkerFile,
                this.getRemoteFileName(StubServerACLink.DEPLOYED_ASSETS_FILENAME,
                    this.getRemoteRootDirectory()));
        } catch (IOException ex) {
            return false;
        }
        File f = new File(localMarkerFile);
        boolean alreadyDeployed = f.length() > 0;
        f.delete();
        return alreadyDeployed;
    }

    /**
     * Builds the state-location path, the separator, then the name and "_deployed_assets.lst". For
     * a link named hostA this gives <state>/hostA_deployed_assets.lst.
     */
    private String getLocalMarkerFile() {
        String localMarkerFile = Platform.getStateLocation(
                WSStubsCorePlugin.getDefault().getBundle()).toPortableString();
        localMarkerFile += File.separatorChar + this.getName() + '_'
                + StubServerACLink.DEPLOYED_ASSETS_FILENAME;
        return localMarkerFile;
    }

    /**
     * Writes each dependency path plus the line separator as UTF-8 and ignores I/O failures. It
     * uploads the file only if it exists, then deletes the local copy.
     */
    private void setDeploymentMarker(StubServerDependencyCalculator deps) {
        String localMarkerFile = this.getLocalMarkerFile();
        File f = new File(localMarkerFile);
        try {
            f.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            try {
                Iterator it = deps.getDependencies().iterator();
                while (it.hasNext()) {
                    String d = (String) it.next();
                    d = d + System.getProperty("line.separator"); //$NON-NLS-1$
                    bos.write(d.getBytes("UTF-8")); //$NON-NLS-1$
                }
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException ex) {
        }
        if (f.exists()) {
            this.putFile(localMarkerFile,
                this.getRemoteFileName(StubServerACLink.DEPLOYED_ASSETS_FILENAME,
                    this.getRemoteRootDirectory()));
        }
        f.delete();
    }

    /**
     * Sends the same terminate element that ACManager builds, with no reply handler. Any
     * exception, including one from a null server, is ignored. The finally block clears server and
     * ftm so the next start queries again and reconnects file transfer, while ac is kept.
     */
    protected void stopStubServer() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append('<');
        strBuff.append("terminateStubServer iid=\""); //$NON-NLS-1$
        strBuff.append("com.ibm.rational.test.lt.ws.StubServerAgent\"></"); //$NON-NLS-1$
        strBuff.append("terminateStubServer>"); //$NON-NLS-1$
        try {
            this.server.sendCommand(strBuff.toString(), null);
        } catch (Exception e) {
            // nothing to do
        } finally {
            this.server = null;
            this.ftm = null;
        }
    }

    /**
     * Returns null on success or when there is no host, and otherwise a localized error message.
     * The checks run in order: location validity, node creation, then connection. Each can end
     * early on cancel.
     */
    public String testConnection(IProgressMonitor pm) {
        String response = null;
        try {
            pm.beginTask(Messages.StubServerACLink_TestConnectionTask, 2);
            if (this.host == null) {
                return null;
            }
            // Verify that the linked resource is always reachable
            if (!this.isValidLink()) {
                // KO is reported only for an inaccessible location, not for connection errors.
                this
                        .notifyServerStateChangeEvent(IStubServerEventListener.StubServerState.KO);
                return NLS.bind(
                        Messages.StubServerLink_locationNotAccessible1,
                        this.getName());
            }
            if (pm.isCanceled()) {
                return response;
            }
            ConnectionInfo info = new ConnectionInfo();
            info.setHostName(this.host.getHostName());
            info.setPort(this.getIntCommandPort());
            INode node = null;

            try {
                node = NodeFactory.createNode(this.host.getHostName());
                if (pm.isCanceled()) {
                    return response;
                }
            } catch (UnknownHostException uhe) {
                // The node stays null here, and because response is already set, the fallback
                // message below does not overwrite it.
                response = NLS.bind(Messages.ACManager_UnknownHostError, this.host);
            }

            if (node != null) {
                try {
                    this.ac = node.connect(info);
                } catch (SecureConnectionRequiredException e) {
                    response = Messages.ACManager_SecureConnectionExpectedError;
                } catch (UntrustedAgentControllerException untrustedACE) {
                    response = Messages.ACManager_SecureToUntrustedError;
                } catch (LoginFailedException lgFE) {
                    response = Messages.ACManager_LoginFailedError;
                } catch (AgentControllerUnavailableException acUnavEx) {
                    // Only this failure resets ac. The other failures leave any previously cached
                    // connection in place, because the assignment never happened.
                    response = Messages.ACManager_NotRunningAgentError;
                    this.ac = null;
                }
                if (pm.isCanceled()) {
                    return response;
                } else {
                    pm.worked(1);
                }
            } else if (response == null) {
                response = NLS.bind(Messages.ACManager_ErrorAccessingHostError, this.host);
            }
        } finally {
            pm.done();
        }

        return response;
    }

    /**
     * A stamp of -1 means the workspace file is gone, so the link is invalid. When the stamp has
     * changed, the host is rebuilt from its machine URI with weight 1 and the new stamp is stored.
     * Every valid check raises a SYNC event.
     */
    private boolean isValidLink() {
        long currentTS = this.getLocationTimeStamp();
        if (currentTS == -1) {
            return false;
        }
        if (currentTS != this.timeStamp) {
            String uri = this.host.getMachineURI();
            this.host = ScheduleFactory.eINSTANCE.createRemoteHost(null);
            this.host.setMachineURI(uri);
            this.host.setWeight(1);
            this.timeStamp = this.getLocationTimeStamp();
        }
        this
                .notifyServerLocationChangedEvent(IStubServerEventListener.StubServerLocationChangeState.SYNC);

        return true;
    }

    /**
     * Runs the inherited initiateStubServer in a user-visible Job, so this call returns at once.
     * The job's own monitor is the one passed on.
     */
    public void initiateStubServer(IProgressMonitor pm) {
        Job job = new Job(Messages.StubServerLink_0) {
                    protected IStatus run(IProgressMonitor monitor) {
                        StubServerACLink.super.initiateStubServer(monitor);
                        return Status.OK_STATUS;
                    }
                };
        job.setUser(true);
        job.schedule();
    }

    /**
     * Looks up the agent only when none is cached. It returns false if no controller is reached or
     * the controller is not connected, and otherwise defers to StubServerCommandManager with this
     * link.
     */
    protected boolean isRunning() {
        if (this.server == null) {
            IAgentController ac = this.getAC();
            if (ac == null) {
                return false;
            }
            try {
                this.getRunningStubServerAgent(ac);
            } catch (NotConnectedException nce) {
                return false;
            }
        }
        if (this.server != null) {
            return StubServerCommandManager.isStubServerRunning(this);
        }
        return false;
    }

    public void resourceChanged(IResourceChangeEvent event) {
        IResourceDelta delta = event.getDelta();
        // Pre-close and pre-delete events carry no delta
        if (delta == null) {
            return;
        }
        try {
            // A CoreException from the visitor is logged rather than thrown back to the workspace.
            delta.accept(new ServerLocationResourceVisitor(this));
        } catch (CoreException e) {
            LoggingUtil.INSTANCE.error(this.getClass(), e);
        }
    }
}
