package com.ibm.rational.test.lt.recorder.core.internal.extensibility;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.DeploymentMode;
import com.ibm.rational.test.lt.recorder.core.deploy.BundleEntry;
import com.ibm.rational.test.lt.recorder.core.deploy.IRemoteLauncher;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassResolver;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.RemoteNode;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.RemoteNodeServer;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.VirtualMachine;
import com.ibm.rational.test.lt.recorder.core.internal.recmodel.PacketContextResolver;
import com.ibm.rational.test.lt.recorder.core.internal.session.Client;
import com.ibm.rational.test.lt.recorder.core.internal.session.Recorder;
import com.ibm.rational.test.lt.recorder.core.internal.stub.ClientStub;
import com.ibm.rational.test.lt.recorder.core.internal.stub.RecorderStub;
import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Central component for the recorder remote deployment. <br>
 * Selects local or remote execution for {@link Recorder} and {@link Client} instances and,
 * for remote execution, configures and launches the remote JVM.
 */
public class DeployManager {
	
	// ============================================================================================
	// =														Data
	// ============================================================================================

	/** Server process in charge. */
	private RemoteNodeServer server;
	/** Remote nodes allocated for recorders */
	private Map<Recorder, RemoteNode> deployedRecorders=new HashMap<Recorder, RemoteNode>();
	/**
	 * The context id "msg:<bundle>" names a bundle whose class loader resolves the class. Any
	 * other id, or a bundle that is not installed, falls back to the PacketContextResolver lookup.
	 */
	private IContextClassResolver contextClassResolver=new PacketContextResolver() {
		@Override
		public Class<?> resolveClass(String className, String contextId) throws ClassNotFoundException {
			if (contextId!=null && contextId.startsWith("msg:")) {
				Bundle b=Platform.getBundle(contextId.substring("msg:".length()));
				if (b!=null)
					return b.loadClass(className);
			}
			return super.resolveClass(className, contextId);
		}
	};
	
	
	// ============================================================================================
	// =													Operations
	// ============================================================================================

	/** Gets the server. Allocated on demand */
	public RemoteNodeServer getRemoteNodeServer() {
		// Returns null until the first remote node has been created, since the server is only
		// allocated in createNode.
		return this.server;
	}
	
	/**
	 * Creates a node for the specified purpose, with common primitives.
	 * @param launcher the launcher in charge of customizing the vm
	 * @param debugPort TCP port for JDI protocol. Can be
	 * set using recording component's debugPort property
	 * @param debugSuspend immediately pause the VM when launched
	 * @param recordingComponentConfiguration the configuration, which contains other properties
	 * @param log the log to report remote events to
	 * @return the created remote VM wrapper 
	 */
	private RemoteNode createNode(IRemoteLauncher launcher, 
			int debugPort, boolean debugSuspend, AbstractTypedConfiguration recordingComponentConfiguration,
			IRecorderLog log) 
		throws CoreException {
		// Lazy allocation
		if (this.server==null)
			this.server=new RemoteNodeServer();
		// Every remote VM gets recorder-remote.jar from the core bundle and the debug settings
		// before the launcher's setup runs, so the launcher sees these defaults and can add to or
		// change them.
		VirtualMachine vm=new VirtualMachine();
		vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.recorder.core", "recorder-remote.jar"));	//$NON-NLS-1$	//$NON-NLS-2$
		vm.setDebugPort(debugPort);
		vm.setDebugSuspend(debugSuspend);
		launcher.setup(vm, recordingComponentConfiguration);
		
		// All nodes, for recorders and clients alike, are created by the one shared server.
		return this.server.createRemoteNode(vm, contextClassResolver, log);
	}
	
	/**
	 * Prepare the launch, create a remote VM configured by the given launcher, and remember it
	 * as the node of the recorder.
	 * @param launcher the launcher in charge for the launch
	 * @param recorder the recorder this VM is to be assigned to; used for reporting
	 * @return the remote VM
	 */
	private RemoteNode assignNode(IRemoteLauncher launcher, Recorder recorder) throws CoreException {
		// Without a "debugPort" property the port is -1; "debugSuspend" defaults to true.
		int debugPort=recorder.getRecorderConfiguration().getInteger("debugPort", -1);	//$NON-NLS-1$
		boolean debugSuspend=recorder.getRecorderConfiguration().getBoolean("debugSuspend", true);	//$NON-NLS-1$
		RemoteNode node=createNode(launcher, debugPort, debugSuspend, recorder.getRecorderConfiguration(), recorder.getLog());
		// The recorder-to-node mapping is what lets a client in RECORDER launch mode find and
		// share this node through getNode.
		this.deployedRecorders.put(recorder, node);
		return node;
	}
	
	/**
	 * Prepare the launch, create a remote VM configured by the given launcher.
	 * @param launcher the launcher in charge for the launch
	 * @param client the client this VM is to be assigned to; used for reporting
	 * @return the remote VM
	 */
	private RemoteNode assignNode(IRemoteLauncher launcher, Client client) throws CoreException {
		int debugPort=client.getClientConfiguration().getInteger("debugPort", -1);	//$NON-NLS-1$
		boolean debugSuspend=client.getClientConfiguration().getBoolean("debugSuspend", true);	//$NON-NLS-1$
		// Client nodes are not stored in deployedRecorders, so no other component can be co-hosted
		// in a client's VM.
		return createNode(launcher, debugPort, debugSuspend, client.getClientConfiguration(), client.getLog());
	}

	/** Gets the node if any deployed for that recorder */
	private RemoteNode getNode(Recorder recorder) {
		return this.deployedRecorders.get(recorder);
	}
	
	
	/**
	 * Creates the appropriate recorder delegate based on the availability of the recorder code. 
	 * @param recorder recorder whose delegate work on
	 * @return the recorder delegate
	 * @throws CoreException trouble in recorder creation
	 */
	public IRecorderDelegate createRecorderDelegate(Recorder recorder) throws CoreException {
		final String recId=recorder.getRecorderConfiguration().getType();
		RecorderExtensionRegistry registry=RecorderCore.INSTANCE.getExtensionRegistry();
		
		DeploymentMode deploymentMode;
		// Local and remote allowed: the "deploymentMode" property decides, LOCAL by default. Only
		// one allowed: that one is used. Neither: creation fails.
		boolean localAllowed=registry.isRecorderLocalExecutionAllowed(recId);
		boolean remoteAllowed=registry.isRecorderRemoteExecutionAllowed(recId);
		
		// Deployment mode selections
		if (localAllowed) {
			// prefer local or remote as wanted by users
			if (remoteAllowed)
				deploymentMode=(DeploymentMode)recorder.getRecorderConfiguration().getEnum("deploymentMode", DeploymentMode.LOCAL);	//$NON-NLS-1$
			else
				deploymentMode=DeploymentMode.LOCAL;	// remote execution not allowed
		} else {
			if (remoteAllowed)
				deploymentMode=DeploymentMode.REMOTE;
			else
				throw RecorderPlugin.embedException("Neither local nor remote execution are allowed for recorder type "+recId, null);
		}
		
		switch (deploymentMode) {
		case LOCAL:
			return registry.createRecorderDelegate(recId);
		case REMOTE:
			// In remote mode the recorder code runs in the new VM, and the returned stub forwards
			// to that node.
			IRemoteLauncher launcher=registry.createRecorderLauncher(recId);
			RemoteNode node=assignNode(launcher, recorder);
			return new RecorderStub(node);
		default:
			throw new IllegalStateException();
		}
	}
	
	
	/**
	 * Creates the appropriate client delegate based on the availability of the recorder code. 
	 * This code must guarantee that only non abstract clients are accepted.
	 * @param client client whose delegate work on
	 * @return the client delegate
	 * @throws CoreException trouble in client creation
	 */
	public IClientDelegate createClientDelegate(Client client) throws CoreException {
		final String clientId=client.getClientConfiguration().getType();
		RecorderExtensionRegistry registry=RecorderCore.INSTANCE.getExtensionRegistry();
		
		// Abstract types are rejected before any deployment mode is considered, even when local or
		// remote execution is allowed.
		if (registry.isClientAbstract(clientId))
			throw RecorderPlugin.embedException("Cannot launch abstract client type "+clientId, null);
		DeploymentMode deploymentMode;
		boolean localAllowed=registry.isClientLocalExecutionAllowed(clientId);
		// A remote launch mode of NONE plays the same role as "remote not allowed" in
		// createRecorderDelegate.
		RecorderExtensionRegistry.ClientRemoteLaunchMode remoteMode=registry.getClientRemoteLaunchMode(clientId);
		
		// Deployment mode selections
		if (localAllowed) {
			// prefer local or remote as wanted by users
			if (remoteMode!=RecorderExtensionRegistry.ClientRemoteLaunchMode.NONE)
				deploymentMode=(DeploymentMode)client.getClientConfiguration().getEnum("deploymentMode", DeploymentMode.LOCAL);	//$NON-NLS-1$
			else
				deploymentMode=DeploymentMode.LOCAL;	// remote execution not allowed
		} else {
			if (remoteMode!=RecorderExtensionRegistry.ClientRemoteLaunchMode.NONE)
				deploymentMode=DeploymentMode.REMOTE;
			else
				throw RecorderPlugin.embedException("Neither local nor remote execution are allowed for client type "+clientId, null);
		}
		
		// Dispatch proper launch code
		switch (deploymentMode) {
		case LOCAL:
			return registry.createClientDelegate(clientId);
		case REMOTE:
			// VM mode launches a dedicated VM for the client. RECORDER mode runs the client in the
			// node of its recorder.
			switch (remoteMode) {
			case VM:
				IRemoteLauncher launcher=registry.createClientLauncher(clientId);
				RemoteNode node=assignNode(launcher, client);
				return new ClientStub(node);
			case RECORDER:
				List<IRecorder> recorders = client.getRecorders();
				// Co-hosting needs exactly one recorder; zero or several recorders throw.
				if ( recorders.size()!=1 )
					throw RecorderPlugin.embedException("A client not bound to exactly one recorder cannot be launched in co-hosted mode", null);
				
				// The cast relies on the bound recorder being a Recorder. With no node (the
				// recorder runs locally), the client also runs locally.
				node=getNode((Recorder)recorders.get(0));
				if (node==null)
					return registry.createClientDelegate(clientId);
				else
					return new ClientStub(node);
			default:
				throw new IllegalStateException();
			}
		default:
			throw new IllegalStateException();
		}
	}

}
