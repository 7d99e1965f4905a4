package com.ibm.rational.test.lt.recorder.core.internal.extensibility;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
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
import com.ibm.rational.test.lt.recorder.core.internal.io.PacketContextResolver;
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
 * This class manages the creation of local or remote delegates for recorders and clients.
 * <p>
 * A remote recorder is run in a dedicated {@link RemoteNode}. A remote client is run either:<ul>
 * <li>in a dedicated VM (its own {@link RemoteNode})
 * <li>co-hosted: in the same {@link RemoteNode} as the single recorder it is bound to
 * </ul>
 */
public class DeployManager {
	
	/**
	 * Created lazily by the first createNode call and then shared by every remote node this
	 * manager creates.
	 */
	private RemoteNodeServer server;
	/**
	 * Holds only recorders deployed remotely. A co-hosted client looks up its recorder's node
	 * here.
	 */
	private Map<Recorder, RemoteNode> deployedRecorders = new HashMap<Recorder, RemoteNode>();
	
	/**
	 * Return the remote node server used by this manager. The server is created when the first
	 * remote node is created, so this method returns null before that.
	 * @return the server instance, or null
	 */
	public RemoteNodeServer getRemoteNodeServer() {
		return server;
	}
	
	/**
	 * Every node gets the core bundle's recorder-remote.jar on its classpath. The launcher's setup
	 * runs after the debug settings are applied, so it sees the VM already configured.
	 */
	private RemoteNode createNode(IRemoteLauncher launcher, int debugPort, boolean debugSuspend, AbstractTypedConfiguration recordingComponentConfiguration, IRecorderLog log) throws CoreException {
		if(server == null) {
			server = new RemoteNodeServer();
		}
		VirtualMachine vm = new VirtualMachine();
		vm.addClasspathEntry(new BundleEntry("com.ibm.rational.test.lt.recorder.core", "recorder-remote.jar")); //$NON-NLS-1$ //$NON-NLS-2$
		vm.setDebugPort(debugPort);
		vm.setDebugSuspend(debugSuspend);
		launcher.setup(vm, recordingComponentConfiguration);
		return server.createRemoteNode(vm, contextClassResolver, log);
	}
	
	private RemoteNode assignNode(IRemoteLauncher launcher, Recorder recorder) throws CoreException {
		// A port of -1 is the default when none is configured. Because a co-hosted client shares
		// this node, the recorder's debug settings apply to both.
		int debugPort = recorder.getRecorderConfiguration().getInteger("debugPort", -1); //$NON-NLS-1$ // this is the recorder 'run' debug parameters, but the node is used for both recorder and client (if co-hosted)
		boolean debugSuspend = recorder.getRecorderConfiguration().getBoolean("debugSuspend", true); //$NON-NLS-1$
		RemoteNode node = createNode(launcher, debugPort, debugSuspend, recorder.getRecorderConfiguration(), recorder.getLog());
		// Recording the node lets createClientDelegate attach a co-hosted client to it.
		deployedRecorders.put(recorder, node);
		return node;
	}
	
	/**
	 * Client nodes are not recorded in deployedRecorders, so no other component can be co-hosted
	 * on them.
	 */
	private RemoteNode assignNode(IRemoteLauncher launcher, Client client) throws CoreException {
		int debugPort = client.getClientConfiguration().getInteger("debugPort", -1); //$NON-NLS-1$ // these are the client 'run' debug parameters
		boolean debugSuspend = client.getClientConfiguration().getBoolean("debugSuspend", true); //$NON-NLS-1$
		return createNode(launcher, debugPort, debugSuspend, client.getClientConfiguration(), client.getLog());
	}
	
	private RemoteNode getNode(Recorder recorder) {
		return deployedRecorders.get(recorder);
	}
	
	/**
	 * Create a recorder delegate for the given recorder instance.
	 * @param recorder the recorder that will be bound to the delegate
	 * @return the proper recorder delegate
	 * @throws CoreException most of the time indicate an extension failure
	 */
	public IRecorderDelegate createRecorderDelegate(Recorder recorder) throws CoreException {
		String recId = recorder.getRecorderConfiguration().getType();
		RecorderExtensionRegistry registry = RecorderPlugin.getInstance().getExtensionRegistry();
		
		// Local only gives LOCAL, remote only gives REMOTE, and neither is an error. When both are
		// allowed, the configuration's "deploymentMode" decides, defaulting to LOCAL.
		boolean localAllowed = registry.isRecorderLocalExecutionAllowed(recId);
		boolean remoteAllowed = registry.isRecorderRemoteExecutionAllowed(recId);
		
		DeploymentMode deploymentMode;
		if(localAllowed) {
			if(!remoteAllowed) {
				deploymentMode = DeploymentMode.LOCAL;
			}
			else {
				deploymentMode = recorder.getRecorderConfiguration().getEnum("deploymentMode", DeploymentMode.LOCAL); //$NON-NLS-1$
			}
		}
		else if(!remoteAllowed) {
			throw RecorderPlugin.embedException("Neither local nor remote execution are allowed for recorder type " + recId, null); //$NLS-1$
		}
		else {
			deploymentMode = DeploymentMode.REMOTE;
		}
		
		switch(deploymentMode) {
		case LOCAL:
			return registry.createRecorderDelegate(recId);
			
		case REMOTE:
			IRemoteLauncher launcher = registry.createRecorderLauncher(recId);
			RemoteNode node = assignNode(launcher, recorder);
			return new RecorderStub(node);
			
		default:
			// Reached only by a DeploymentMode value other than LOCAL or REMOTE.
			throw new IllegalStateException();
		}
	}
	
	/**
	 * Create a client delegate for the given client instance.
	 * @param client the client that will be bound to the delegate
	 * @return the proper client delegate
	 * @throws CoreException most of the time indicate an extension failure
	 */
	public IClientDelegate createClientDelegate(Client client) throws CoreException {
		String clientId = client.getClientConfiguration().getType();
		
		RecorderExtensionRegistry registry = RecorderPlugin.getInstance().getExtensionRegistry();
		// Abstract client types are rejected before any deployment decision is made.
		if(registry.isClientAbstract(clientId)) {
			throw RecorderPlugin.embedException("Cannot launch abstract client type " + clientId, null); //$NLS-1$
		}
		boolean localAllowed = registry.isClientLocalExecutionAllowed(clientId);
		RecorderExtensionRegistry.ClientRemoteLaunchMode remoteMode = registry.getClientRemoteLaunchMode(clientId);
		
		DeploymentMode deploymentMode;
		if(localAllowed) {
			// A remote launch mode of NONE means the client cannot run remotely, so it plays the
			// role remoteAllowed plays for recorders.
			if(remoteMode==RecorderExtensionRegistry.ClientRemoteLaunchMode.NONE) {
				deploymentMode = DeploymentMode.LOCAL;
			}
			else {
				deploymentMode = client.getClientConfiguration().getEnum("deploymentMode", DeploymentMode.LOCAL); //$NON-NLS-1$
			}
		}
		else if(remoteMode==RecorderExtensionRegistry.ClientRemoteLaunchMode.NONE) {
			throw RecorderPlugin.embedException("Neither local nor remote execution are allowed for client type " + clientId, null); //$NLS-1$
		}
		else {
			deploymentMode = DeploymentMode.REMOTE;
		}
		
		RemoteNode node;
		switch(deploymentMode) {
		case LOCAL:
			return registry.createClientDelegate(clientId);
			
		case REMOTE:
			// VM launches the client in its own node. RECORDER runs it inside its recorder's node.
			switch(remoteMode) {
			case VM:
				IRemoteLauncher launcher = registry.createClientLauncher(clientId);
				node = assignNode(launcher, client);
				return new ClientStub(node);
				
			case RECORDER:
				List<IRecorder> recorders = client.getRecorders();
				// Co-hosting needs a single target node, so zero recorders or several recorders
				// are both rejected.
				if(recorders.size()!=1) {
					throw RecorderPlugin.embedException("A client not bound to exactly one recorder cannot be launched in co-hosted mode", null); //$NLS-1$
				}
				// This finds a node only if createRecorderDelegate already deployed that recorder
				// remotely. Otherwise it returns null.
				node = getNode((Recorder)recorders.get(0));
				if(node==null) {
					// the recorder is not deployed remotely: the client is run locally
					return registry.createClientDelegate(clientId);
				}
				return new ClientStub(node);
				
			default:
				throw new IllegalStateException();
			}
			
		default:
			throw new IllegalStateException();
		}
	}
	
	
	/*
	 * Resolves context ids to the bundle that declares them: "msg:" ids name a bundle directly,
	 * other ids are packet types.
	 */
	private IContextClassResolver contextClassResolver = new PacketContextResolver() {
		@Override
		public Object toContextObject(String contextId) {
			// For "msg:" ids, the text after the prefix is taken as a bundle symbolic name, e.g.
			// "msg:a.b" resolves bundle "a.b". Platform.getBundle gives null if no such bundle is
			// installed.
			if(contextId.startsWith("msg:")) { //$NON-NLS-1$
				Bundle msgBundle = Platform.getBundle(contextId.substring("msg:".length())); //$NON-NLS-1$
				return new BundleContext(msgBundle, 1, 1);
			}
			else {
				Bundle bundle = registry.getDeclaringBundle(contextId);
				return new BundleContext(bundle, 1, 1);
			}
		}
	};
}
