/*
 * Reads recorder and client contributions from the platform extension registry when constructed,
 * keeps an in-memory index of them, and answers queries about them or creates their contributed
 * classes on demand. The constructor runs four passes in a fixed order: recorders, then clients
 * with their parent links resolved, then recorder-client bindings, then decorator flags. Bindings
 * and decorator flags look up the two maps filled by the first two passes, so running those passes
 * earlier would lose their entries. The definitions hold only parsed attributes and presence
 * flags, and every create method goes back to the extension registry to find the configuration
 * element and instantiate the named class. Each binding object is linked from both its recorder
 * and its client, and client inheritance forms a tree that is walked upward for recorder ids and
 * downward for client ids.
 */
package com.ibm.rational.test.lt.recorder.core.internal.extensibility;

import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationServerHandler;
import com.ibm.rational.test.lt.recorder.core.deploy.IRemoteLauncher;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingSessionConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentListener;
import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentState;
import com.ibm.rational.test.lt.recorder.core.internal.session.SystemRecordersConfigDecorator;
import com.ibm.rational.test.lt.recorder.core.session.IClientListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecorderListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

public class RecorderExtensionRegistry {
	/**
	 * Chosen in registerClient from the remoteLauncher attribute: NONE when it is absent, RECORDER
	 * when it equals RECORDER_LAUNCH_VALUE, VM for any other value. Only VM makes
	 * createClientLauncher instantiate the attribute as a class.
	 */
	public enum ClientRemoteLaunchMode {NONE, VM, RECORDER}
	
	/**
	 * Namespace of every extension point read here, and the plugin id put in every error status
	 * built by this class.
	 */
	private static final String PLUGIN_ID = "com.ibm.rational.test.lt.recorder.core"; //$NON-NLS-1$
	
	/**
	 * Simple extension point ids; each is combined with PLUGIN_ID for every registry lookup.
	 */
	private static final String EP_RECORDER_ID = "recorder"; //$NON-NLS-1$
	private static final String EP_CLIENT_ID = "client"; //$NON-NLS-1$
	private static final String EP_RECORDER_CLIENT_BINDING_ID = "recorderClientBinding"; //$NON-NLS-1$
	private static final String EP_ANNOTATION_SERVER_HANDLER_ID = "annotationServerHandler"; //$NON-NLS-1$
	private static final String EP_CONFIGURATION_DECORATOR_ID = "configurationDecorator"; //$NON-NLS-1$
	private static final String EP_RECORDING_COMPONENT_LISTENER_ID = "recordingComponentListener"; //$NON-NLS-1$

	/**
	 * Element names looked for inside extensions. RECORDER_ELEM and CLIENT_ELEM are also the child
	 * element names inside decorator elements that name the recorders or clients a decorator
	 * targets.
	 */
	private static final String RECORDER_ELEM = "recorder"; //$NON-NLS-1$
	private static final String CLIENT_ELEM = "client"; //$NON-NLS-1$
	private static final String HANDLER_ELEM = "handler"; //$NON-NLS-1$
	private static final String BINDING_ELEM = "binding"; //$NON-NLS-1$
	private static final String SESSION_CONFIGURATION_DECORATOR_ELEM = "sessionConfigurationDecorator"; //$NON-NLS-1$
	private static final String RECORDER_CONFIGURATION_DECORATOR_ELEM = "recorderConfigurationDecorator"; //$NON-NLS-1$
	private static final String CLIENT_CONFIGURATION_DECORATOR_ELEM = "clientConfigurationDecorator"; //$NON-NLS-1$
	private static final String OUTPUT_PACKET_ELEM = "outputPacket"; //$NON-NLS-1$
	private static final String RECORDING_SESSION_LISTENER_ELEM = "recordingSessionListener"; //$NON-NLS-1$
	private static final String RECORDER_LISTENER_ELEM = "recorderListener"; //$NON-NLS-1$
	private static final String CLIENT_LISTENER_ELEM = "clientListener"; //$NON-NLS-1$
	
	/**
	 * Attribute names read from configuration elements. DELEGATE_ATTR, REMOTE_LAUNCHER_ATTR,
	 * PREREQUISITE_VALIDATOR_ATTR, CLASS_ATTR and CLIENT_DECORATOR_ATTR hold class names passed to
	 * createExecutableExtension.
	 */
	private static final String DELEGATE_ATTR = "delegate"; //$NON-NLS-1$
	private static final String REMOTE_LAUNCHER_ATTR = "remoteLauncher"; //$NON-NLS-1$
	private static final String LOCAL_ALLOWED_ATTR = "localAllowed"; //$NON-NLS-1$
	/**
	 * The remoteLauncher value that selects RECORDER mode for a client instead of naming a
	 * launcher class.
	 */
	private static final String RECORDER_LAUNCH_VALUE = "recorder"; //$NON-NLS-1$
	private static final String CLASS_ATTR = "class"; //$NON-NLS-1$
	private static final String CODE_ATTR = "code"; //$NON-NLS-1$
	private static final String RECORDER_ID_ATTR = "recorderId"; //$NON-NLS-1$
	private static final String CLIENT_ID_ATTR = "clientId"; //$NON-NLS-1$
	private static final String CLIENT_DECORATOR_ATTR = "clientDecorator"; //$NON-NLS-1$
	private static final String EXTENDS_ATTR = "extends"; //$NON-NLS-1$
	private static final String PREREQUISITE_VALIDATOR_ATTR = "prerequisiteValidator"; //$NON-NLS-1$
	private static final String PACKET_TYPE_ATTR = "packetType"; //$NON-NLS-1$
	private static final String PAUSE_SUPPORTED_ATTR = "pauseSupported"; //$NON-NLS-1$
	
	/**
	 * Parsed snapshot of one recorder extension. registerRecorder and the decorator registration
	 * passes set its fields directly. The has* flags only record that an attribute or a decorator
	 * is present; the class itself is created later from the registry.
	 */
	private static class RecorderDefinition implements IRecorderDefinition {
		private String id;
		private String name;
		private boolean hasLauncher;
		private boolean isLocalAllowed;
		private boolean hasPrerequisiteValidator;
		private boolean hasConfigurationDecorators;
		private boolean hasSessionConfigurationDecorators;
		private boolean isPauseSupported;
		/**
		 * Shares its RecorderClientBinding objects with the client side; getRecorderClientBinding
		 * is the only code that adds to it.
		 */
		private final List<RecorderClientBinding> bindings = new ArrayList<RecorderClientBinding>();
		/**
		 * Packet types taken from the outputPacket children; getProducerRecorders uses it for the
		 * reverse lookup.
		 */
		private final Set<String> outputPacketTypes = new HashSet<String>();
		
		@Override
		public List<RecorderClientBinding> getBindings() {
			// Returns the live list without copying, so a caller that adds to it changes the
			// registry.
			return bindings;
		}
		
		@Override
		public String getId() {
			return id;
		}
		
		@Override
		public String getName() {
			return name;
		}
		
		@Override
		public boolean hasLauncher() {
			return hasLauncher;
		}

		@Override
		public boolean isLocalAllowed() {
			return isLocalAllowed;
		}
		
		@Override
		public boolean hasPrerequisiteValidator() {
			return hasPrerequisiteValidator;
		}
		
		@Override
		public boolean hasConfigurationDecorators() {
			return hasConfigurationDecorators;
		}
		
		@Override
		public boolean isPauseSupported() {
			return isPauseSupported;
		}
		
		@Override
		public boolean hasSessionConfigurationDecorators() {
			return hasSessionConfigurationDecorators;
		}
		
		@Override
		public Set<String> getOutputPacketTypes() {
			// Returns the live set; getOutputPacketTypes hands this same set to outside callers.
			return outputPacketTypes;
		}
	}
	
	/**
	 * Parsed snapshot of one client extension. parentClient and extendingClients together form the
	 * inheritance tree that resolveClientHierarchy builds after every client is registered.
	 */
	private static class ClientDefinition implements IClientDefinition {
		private String id;
		private String name;
		private ClientRemoteLaunchMode launchMode;
		private boolean isLocalAllowed;
		private boolean hasPrerequisiteValidator;
		private boolean hasConfigurationDecorators;
		private boolean hasSessionConfigurationDecorators;
		/**
		 * Holds a PlaceholderClientDefinition between registerClient and resolveClientHierarchy.
		 * After resolution it is either the real parent ClientDefinition or null.
		 */
		private IClientDefinition parentClient;
		/**
		 * True when the client element has no delegate attribute, meaning it supplies no delegate
		 * class of its own.
		 */
		private boolean isAbstract;
		private final List<RecorderClientBinding> bindings = new ArrayList<RecorderClientBinding>();
		/**
		 * Reverse of parentClient, filled during resolution; getClientIds(String) walks it
		 * recursively to include subclients.
		 */
		private final List<ClientDefinition> extendingClients = new ArrayList<ClientDefinition>();
		
		@Override
		public String getId() {
			return id;
		}
		
		@Override
		public String getName() {
			return name;
		}
		
		@Override
		public ClientRemoteLaunchMode getRemoteLaunchMode() {
			return launchMode;
		}

		@Override
		public boolean isLocalAllowed() {
			return isLocalAllowed;
		}
		
		@Override
		public IClientDefinition getParentClient() {
			return parentClient;
		}
		
		@Override
		public List<RecorderClientBinding> getBindings() {
			return bindings;
		}
		
		@Override
		public List<ClientDefinition> getExtendingClients() {
			return extendingClients;
		}
		
		@Override
		public boolean hasPrerequisiteValidator() {
			return hasPrerequisiteValidator;
		}
		
		@Override
		public boolean hasConfigurationDecorators() {
			return hasConfigurationDecorators;
		}
		
		@Override
		public boolean hasSessionConfigurationDecorators() {
			return hasSessionConfigurationDecorators;
		}
		
		@Override
		public boolean isAbstract() {
			return isAbstract;
		}
	}
	
	/**
	 * Carries only the parent id read from the extends attribute until resolveClientHierarchy
	 * swaps in the real definition. Only getId and isLocalAllowed answer; every other call throws
	 * UnsupportedOperationException, so code that walks parent links must run after resolution.
	 */
	private static class PlaceholderClientDefinition implements IClientDefinition {
		private String id;
		
		protected PlaceholderClientDefinition(String id) {
			this.id = id;
		}

		@Override
		public List<RecorderClientBinding> getBindings() {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public boolean isLocalAllowed() {
			return false;
		}

		@Override
		public ClientRemoteLaunchMode getRemoteLaunchMode() {
			throw new UnsupportedOperationException();
		}

		@Override
		public String getName() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IClientDefinition getParentClient() {
			throw new UnsupportedOperationException();
		}

		@Override
		public List<ClientDefinition> getExtendingClients() {
			throw new UnsupportedOperationException();
		}
		
		@Override
		public boolean hasPrerequisiteValidator() {
			throw new UnsupportedOperationException();
		}
		
		@Override
		public boolean hasConfigurationDecorators() {
			throw new UnsupportedOperationException();
		}
		
		@Override
		public boolean hasSessionConfigurationDecorators() {
			throw new UnsupportedOperationException();
		}
		
		@Override
		public boolean isAbstract() {
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * One recorder paired with one client. Because getRecorderClientBinding reuses an existing
	 * object for a pair, each pair has at most one binding. hasDecorator records that some binding
	 * element for the pair named a clientDecorator class.
	 */
	private static class RecorderClientBinding {
		public IRecorderDefinition recorder;
		public IClientDefinition client;
		public boolean hasDecorator;
	}

	/**
	 * Keyed by extension unique identifier; a second extension with the same id replaces the first
	 * through put.
	 */
	private final Map<String, RecorderDefinition> recorders = new HashMap<String, RecorderDefinition>();
	private final Map<String, ClientDefinition> clients = new HashMap<String, ClientDefinition>();
		
	/**
	 * Order matters: bindings and decorator flags look up the recorders and clients maps, so those
	 * two must be filled first.
	 */
	public RecorderExtensionRegistry() {
		registerRecorderExtensionPoints();
		registerClientExtensionPoints();
		registerRecorderClientBindings();
		registerConfigurationDecorators();
	}

	private void registerRecorderExtensionPoints() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(PLUGIN_ID, EP_RECORDER_ID);
		for (IExtension ext : ep.getExtensions()) 
			registerRecorder(ext);
	}
	
	/**
	 * A recorder whose extension does not hold exactly one recorder element is logged by
	 * getUniqueChild and never put in the map, so later queries about it throw CoreException.
	 */
	private void registerRecorder(IExtension ext) {
		RecorderDefinition def = new RecorderDefinition();
		def.id = ext.getUniqueIdentifier();
		def.name = ext.getLabel();

		IConfigurationElement elem = getUniqueChild(ext, RECORDER_ELEM);
		if (elem == null)
			return;
		
		def.hasLauncher = elem.getAttribute(REMOTE_LAUNCHER_ATTR) != null;
		String local = elem.getAttribute(LOCAL_ALLOWED_ATTR);
		// Defaults to true when absent. Boolean.parseBoolean gives true only for "true" in any
		// case, so a value such as "yes" gives false.
		def.isLocalAllowed = local != null ? Boolean.parseBoolean(local) : true;
		def.hasPrerequisiteValidator = elem.getAttribute(PREREQUISITE_VALIDATOR_ATTR) != null;
		String ps = elem.getAttribute(PAUSE_SUPPORTED_ATTR);
		// Uses the same default as localAllowed: pause counts as supported unless the attribute
		// says otherwise.
		def.isPauseSupported = ps != null ? Boolean.parseBoolean(ps) : true;
		// Each outputPacket child adds its packetType to the set; repeated types collapse because
		// it is a set.
		for (IConfigurationElement child : elem.getChildren(OUTPUT_PACKET_ELEM))
			def.outputPacketTypes.add(child.getAttribute(PACKET_TYPE_ATTR));
		
		recorders.put(def.id, def);
	}

	private void registerClientExtensionPoints() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(PLUGIN_ID, EP_CLIENT_ID);
		for (IExtension ext : ep.getExtensions()) 
			registerClient(ext);
		// Must run after every registerClient call, because a client can be registered before the
		// parent it extends.
		resolveClientHierarchy();
	}
	
	/**
	 * Uses the same parsing rules as registerRecorder. The parent is stored only as a placeholder
	 * id here, because the parent may not be registered yet.
	 */
	private void registerClient(IExtension ext) {
		ClientDefinition def = new ClientDefinition();
		def.id = ext.getUniqueIdentifier();
		def.name = ext.getLabel();
		
		IConfigurationElement elem = getUniqueChild(ext, CLIENT_ELEM);
		if (elem == null)
			return;
		
		String launcher = elem.getAttribute(REMOTE_LAUNCHER_ATTR);
		
		// Example: no remoteLauncher gives NONE, remoteLauncher="recorder" gives RECORDER, and
		// remoteLauncher="x.Launcher" gives VM.
		if (launcher == null)
			def.launchMode = ClientRemoteLaunchMode.NONE;
		else if (RECORDER_LAUNCH_VALUE.equals(launcher))
			def.launchMode = ClientRemoteLaunchMode.RECORDER;
		else 
			def.launchMode = ClientRemoteLaunchMode.VM;
		
		String local = elem.getAttribute(LOCAL_ALLOWED_ATTR);
		def.isLocalAllowed = local != null ? Boolean.parseBoolean(local) : true;
		def.hasPrerequisiteValidator = elem.getAttribute(PREREQUISITE_VALIDATOR_ATTR) != null;
		def.isAbstract = elem.getAttribute(DELEGATE_ATTR) == null;
		
		String parent = elem.getAttribute(EXTENDS_ATTR);
		// The placeholder keeps only the id; resolveClientHierarchy later looks it up in clients.
		if (parent != null)
			def.parentClient = new PlaceholderClientDefinition(parent);
		
		clients.put(def.id, def);
	}
	
	/**
	 * Runs after both maps are filled because each binding must name a registered recorder and a
	 * registered client.
	 */
	private void registerRecorderClientBindings() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(PLUGIN_ID, EP_RECORDER_CLIENT_BINDING_ID);
		for (IExtension ext : ep.getExtensions())
			registerRecorderClientBinding(ext);
	}
	
	/**
	 * Replaces each placeholder parent with the registered ClientDefinition and adds the child to
	 * that parent's extendingClients.
	 */
	private void resolveClientHierarchy() {
		for (ClientDefinition def : clients.values()) {
			if (def.getParentClient() == null)
				continue;
			ClientDefinition parent = clients.get(def.getParentClient().getId());
			if (parent == null)
				RecorderLog.logWarning("Unresolved base client " + def.getParentClient().getId() + " in Client extension " + def.getId()); //$NON-NLS-1$ //$NON-NLS-2$
			else
				parent.extendingClients.add(def);
			// Assigned even when the lookup failed, so an unresolved parent becomes null and the
			// client is then treated as a root by getParentClient and getRecorderIds.
			def.parentClient = parent;
		}
	}
	
	/**
	 * Reads every element of the extension rather than calling getUniqueChild, so one extension
	 * may declare many bindings; other element names are skipped.
	 */
	private void registerRecorderClientBinding(IExtension ext) {
		for (IConfigurationElement elem : ext.getConfigurationElements()) {
			if (!BINDING_ELEM.equals(elem.getName()))
				continue;
			
			String recorderId = elem.getAttribute(RECORDER_ID_ATTR);
			String clientId = elem.getAttribute(CLIENT_ID_ATTR);
			String clazz = elem.getAttribute(CLIENT_DECORATOR_ATTR);
			try {
				// An unknown recorder or client id throws here; the error is logged, that binding
				// is dropped, and the loop goes on with the remaining elements.
				RecorderClientBinding rcb = getRecorderClientBinding(recorderId, clientId, true);
				// Several binding elements for the same pair share one binding object, so once any
				// of them names a decorator the flag stays true.
				if (clazz != null)
					rcb.hasDecorator = true;
			} catch (CoreException e) {
				RecorderLog.logError(e);
			}
		}
	}
	
	/**
	 * Checks the recorder first, then the client, so when both ids are unknown the status names
	 * the recorder. With createIfNecessary false it returns null when both exist but are not bound
	 * to each other.
	 */
	private RecorderClientBinding getRecorderClientBinding(String recorderId, String clientId, boolean createIfNecessary) throws CoreException {
		IRecorderDefinition rd = recorders.get(recorderId);
		if (rd == null)
			throw new CoreException(undefinedRecorderStatus(recorderId));
		
		IClientDefinition cd = clients.get(clientId);
		if (cd == null)
			throw new CoreException(undefinedClientStatus(clientId));

		// Searches only the recorder side; the client side holds the same objects, so this is
		// enough.
		for (RecorderClientBinding b : rd.getBindings())
			if (b.client.getId().equals(clientId))
				return b;

		if (!createIfNecessary)
			return null;

		RecorderClientBinding rcb = new RecorderClientBinding();
		rcb.client = cd;
		rcb.recorder = rd;
		// Adds the new binding to both lists so queries from either direction find it.
		cd.getBindings().add(rcb);
		rd.getBindings().add(rcb);

		return rcb;
	}
	
	/**
	 * Accepts an extension only when it holds exactly one configuration element with the expected
	 * name; otherwise it logs an error and returns null.
	 */
	private static IConfigurationElement getUniqueChild(IExtension ext, String name) {
		IConfigurationElement[] elems = ext.getConfigurationElements();
		// Example: an extension with zero elements, or with a recorder element plus a second
		// element, yields null here.
		if (elems.length != 1) {
			RecorderLog.logError("Invalid recorder client extension " + ext.getUniqueIdentifier()); //$NON-NLS-1$
			return null;
		}
		IConfigurationElement elem = elems[0];
		if (!name.equals(elem.getName())) {
			RecorderLog.logError("Unexpected element " + elem.getName() + " in extension " + ext.getUniqueIdentifier()); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		return elem;
	}
	
	/**
	 * This pass only sets has*Decorators flags on known definitions; the decorator classes are
	 * created later by the create*ConfigurationDecorators methods.
	 */
	private void registerConfigurationDecorators() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(PLUGIN_ID, EP_CONFIGURATION_DECORATOR_ID);
		for (IExtension ext : ep.getExtensions())
			registerConfigurationDecorators(ext);
	}
	
	/**
	 * Element names other than the three decorator kinds are ignored.
	 */
	private void registerConfigurationDecorators(IExtension ext) {
		for (IConfigurationElement elem : ext.getConfigurationElements()) {
			if (SESSION_CONFIGURATION_DECORATOR_ELEM.equals(elem.getName()))
				registerSessionConfigurationDecorator(elem);
			else if (RECORDER_CONFIGURATION_DECORATOR_ELEM.equals(elem.getName()))
				registerRecorderConfigurationDecorators(elem);
			else if (CLIENT_CONFIGURATION_DECORATOR_ELEM.equals(elem.getName()))
				registerClientConfigurationDecorators(elem);
		}
	}
	
	/**
	 * An element without a class attribute sets no flags at all. Each recorder or client child
	 * marks the named definition, and ids that match no registered definition are skipped without
	 * a message.
	 */
	private void registerSessionConfigurationDecorator(IConfigurationElement elem) {
		if (elem.getAttribute(CLASS_ATTR) == null) {
			RecorderLog.logWarning("Invalid session configuration decorator: missing class attribute"); //$NON-NLS-1$
			return;
		}
		for (IConfigurationElement child : elem.getChildren()) {
			if (RECORDER_ELEM.equals(child.getName())) {
				RecorderDefinition rd = recorders.get(child.getAttribute(RECORDER_ID_ATTR));
				if (rd != null)
					rd.hasSessionConfigurationDecorators = true;
			} else if (CLIENT_ELEM.equals(child.getName())) {
				ClientDefinition cd = clients.get(child.getAttribute(CLIENT_ID_ATTR));
				if (cd != null)
					cd.hasSessionConfigurationDecorators = true;
			}
		}
	}

	/**
	 * Only recorder children are read here; any client children inside a recorder configuration
	 * decorator are ignored.
	 */
	private void registerRecorderConfigurationDecorators(IConfigurationElement elem) {
		if (elem.getAttribute(CLASS_ATTR) == null) {
			RecorderLog.logWarning("Invalid recorder configuration decorator: missing class attribute"); //$NON-NLS-1$
			return;
		}
		for (IConfigurationElement child : elem.getChildren(RECORDER_ELEM)) {
			RecorderDefinition rd = recorders.get(child.getAttribute(RECORDER_ID_ATTR));
			if (rd != null)
				rd.hasConfigurationDecorators = true;
		}
	}
	
	/**
	 * Mirrors the recorder version: only client children mark clients.
	 */
	private void registerClientConfigurationDecorators(IConfigurationElement elem) {
		if (elem.getAttribute(CLASS_ATTR) == null) {
			RecorderLog.logWarning("Invalid client configuration decorator: missing class attribute"); //$NON-NLS-1$
			return;
		}
		for (IConfigurationElement child : elem.getChildren(CLIENT_ELEM)) {
			ClientDefinition cd = clients.get(child.getAttribute(CLIENT_ID_ATTR));
			if (cd != null)
				cd.hasConfigurationDecorators = true;
		}
	}
	
	/**
	 * Returns the map's key set view, which is backed by the map, so removing from it removes the
	 * recorder.
	 */
	public Set<String> getRecorderIds() {
		return recorders.keySet();
	}
		
	public boolean isRecorderExist(String recorderId) {
		return recorders.containsKey(recorderId);
	}

	public String getRecorderName(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def != null)
			return def.getName();
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}
	
	/**
	 * Checks only membership in SystemRecordersConfigDecorator.SYSTEM_RECORDERS; it does not
	 * require the recorder to be registered.
	 */
	public boolean isSystemRecorder(String recorderId) {
		return Arrays.asList(SystemRecordersConfigDecorator.SYSTEM_RECORDERS).contains(recorderId);
	}

	/**
	 * Collects the recorders bound to the client and to each of its ancestors. Example: if B
	 * extends A, A is bound to R1 and B is bound to R2, the result for B is {R1, R2} and for A
	 * only {R1}.
	 */
	public Set<String> getRecorderIds(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def == null)
			throw new CoreException(undefinedClientStatus(clientId));
		
		HashSet<String> ret = new HashSet<String>();
		while (def != null) {
			collectRecorderIds(def, ret);
			def = def.getParentClient();
		}
		
		return ret;
	}
	
	private void collectRecorderIds(IClientDefinition def, HashSet<String> ret) {		
		for (RecorderClientBinding b : def.getBindings())
			ret.add(b.recorder.getId());
	}

	/**
	 * Looks up the extension in the registry by id rather than using the map, and each call
	 * creates a new delegate instance.
	 */
	public IRecorderDelegate createRecorderDelegate(String recorderId) throws CoreException {
		IExtension extension = Platform.getExtensionRegistry().getExtension(PLUGIN_ID, EP_RECORDER_ID, recorderId);
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, RECORDER_ELEM);
			return (IRecorderDelegate)elem.createExecutableExtension(DELEGATE_ATTR);
		}
		
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}
	
	/**
	 * Returns the delegate class name as written in the extension, without loading the class.
	 */
	public String getRecorderDelegateClass(String recorderId) throws CoreException {
		IExtension extension = Platform.getExtensionRegistry().getExtension(PLUGIN_ID, EP_RECORDER_ID, recorderId);
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, RECORDER_ELEM);
			return elem.getAttribute(DELEGATE_ATTR);
		}
		
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}
		
	public boolean isRecorderLocalExecutionAllowed(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def != null)
			return def.isLocalAllowed();
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}

	/**
	 * Remote execution counts as allowed exactly when the recorder declared a remoteLauncher
	 * attribute.
	 */
	public boolean isRecorderRemoteExecutionAllowed(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def != null)
			return def.hasLauncher();
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}
	
	public boolean isRecorderPauseSupported(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def != null)
			return def.isPauseSupported();
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}

	/**
	 * Throws for an unknown recorder and returns null for a known recorder without a launcher;
	 * only otherwise is the launcher class instantiated.
	 */
	public IRemoteLauncher createRecorderLauncher(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def == null)
			throw new CoreException(undefinedRecorderStatus(recorderId));
		
		if (!def.hasLauncher())
			return null;
		
		IExtension extension = Platform.getExtensionRegistry().getExtension(PLUGIN_ID, EP_RECORDER_ID, recorderId);
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, RECORDER_ELEM);
			return (IRemoteLauncher)elem.createExecutableExtension(REMOTE_LAUNCHER_ATTR);
		}
		
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}
	
	/**
	 * Same pattern as createRecorderLauncher: the presence flag set at registration decides
	 * whether the registry is consulted.
	 */
	public IRecordingComponentPrerequisiteValidator createRecorderPrerequisiteValidator(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def == null)
			throw new CoreException(undefinedRecorderStatus(recorderId));
		
		if (!def.hasPrerequisiteValidator())
			return null;
		
		IExtension extension = Platform.getExtensionRegistry().getExtension(PLUGIN_ID, EP_RECORDER_ID, recorderId);
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, RECORDER_ELEM);
			return (IRecordingComponentPrerequisiteValidator)elem.createExecutableExtension(PREREQUISITE_VALIDATOR_ATTR);
		}
		
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}
	
	/**
	 * Uses the contributor name as the bundle symbolic name, so the result is the bundle whose
	 * plugin declared the recorder extension.
	 */
	public Bundle getDeclaringBundle(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def == null)
			throw new CoreException(undefinedRecorderStatus(recorderId));

		IExtension extension = Platform.getExtensionRegistry().getExtension(PLUGIN_ID, EP_RECORDER_ID, recorderId);
		if (extension != null) {
			IContributor contributor = extension.getContributor();
			return Platform.getBundle(contributor.getName());
		}

		throw new CoreException(undefinedRecorderStatus(recorderId));
	}

	/**
	 * Returns the definition's live set, not a copy.
	 */
	public Set<String> getOutputPacketTypes(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def == null)
			throw new CoreException(undefinedRecorderStatus(recorderId));
		
		return def.getOutputPacketTypes();
	}

	private Status undefinedRecorderStatus(String recorderId) {
		return new Status(IStatus.ERROR, PLUGIN_ID, "Undefined recorder extension: " + recorderId); //$NON-NLS-1$
	}

	/**
	 * Backed by the clients map like getRecorderIds().
	 */
	public Set<String> getClientIds() {
		return clients.keySet();
	}

	public boolean isClientExist(String clientId) {
		return clients.containsKey(clientId);
	}
	
	/**
	 * Abstract means the client element has no delegate attribute.
	 */
	public boolean isClientAbstract(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def != null)
			return def.isAbstract();
		throw new CoreException(undefinedClientStatus(clientId));
	}

	public String getClientName(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def != null)
			return def.getName();
		throw new CoreException(undefinedClientStatus(clientId));
	}

	/**
	 * Walks downward: each directly bound client plus every client that extends it at any depth.
	 * Example: R bound to A, B extends A, C extends B gives {A, B, C}. This is the opposite
	 * direction to getRecorderIds(String).
	 */
	public Set<String> getClientIds(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def == null)
			throw new CoreException(undefinedRecorderStatus(recorderId));
		HashSet<String> ret = new HashSet<String>();
		for (RecorderClientBinding b : def.getBindings()) {
			collectClientHierarchyIds(b.client, ret);
		}
		return ret;
	}
	
	/**
	 * The set removes duplicates when two bound clients share subclients.
	 */
	private void collectClientHierarchyIds(IClientDefinition def, HashSet<String> ret) {
		ret.add(def.getId());
		for (IClientDefinition ext : def.getExtendingClients()) 
			collectClientHierarchyIds(ext, ret);
	}

	/**
	 * Returns null both for a root client and for a client whose extends target could not be
	 * resolved.
	 */
	public String getParentClient(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def == null)
			throw new CoreException(undefinedClientStatus(clientId));
		IClientDefinition parent = def.getParentClient();
		return parent != null ? parent.getId() : null;
	}

	/**
	 * Like createRecorderDelegate, it goes to the extension registry for each call and returns a
	 * new instance.
	 */
	public IClientDelegate createClientDelegate(String clientId) throws CoreException {
		IExtension extension = Platform.getExtensionRegistry().getExtension(PLUGIN_ID, EP_CLIENT_ID, clientId);
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, CLIENT_ELEM);
			return (IClientDelegate)elem.createExecutableExtension(DELEGATE_ATTR);
		}
		
		throw new CoreException(undefinedClientStatus(clientId));
	}

	public String getClientDelegateClass(String clientId) throws CoreException {
		IExtension extension = Platform.getExtensionRegistry().getExtension(PLUGIN_ID, EP_CLIENT_ID, clientId);
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, CLIENT_ELEM);
			return elem.getAttribute(DELEGATE_ATTR);
		}
		
		throw new CoreException(undefinedClientStatus(clientId));
	}
	
	public boolean isClientLocalExecutionAllowed(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def != null)
			return def.isLocalAllowed();
		throw new CoreException(undefinedClientStatus(clientId));
	}

	public ClientRemoteLaunchMode getClientRemoteLaunchMode(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def != null)
			return def.getRemoteLaunchMode();
		throw new CoreException(undefinedClientStatus(clientId));
	}

	/**
	 * Only VM mode names a launcher class; in RECORDER mode the attribute holds
	 * RECORDER_LAUNCH_VALUE, and in NONE mode there is no attribute, so both return null.
	 */
	public IRemoteLauncher createClientLauncher(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def == null)
			throw new CoreException(undefinedClientStatus(clientId));
		
		if (def.getRemoteLaunchMode() != ClientRemoteLaunchMode.VM)
			return null;
			
		IExtension extension = Platform.getExtensionRegistry().getExtension(PLUGIN_ID, EP_CLIENT_ID, clientId);
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, CLIENT_ELEM);
			return (IRemoteLauncher)elem.createExecutableExtension(REMOTE_LAUNCHER_ATTR);
		}
		
		throw new CoreException(undefinedClientStatus(clientId));
	}

	/**
	 * Returns null for a known client without a prerequisiteValidator attribute; throws only for
	 * an unknown client.
	 */
	public IRecordingComponentPrerequisiteValidator createClientPrerequisiteValidator(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def == null)
			throw new CoreException(undefinedClientStatus(clientId));
		
		if (!def.hasPrerequisiteValidator())
			return null;

		IExtension extension = Platform.getExtensionRegistry().getExtension(PLUGIN_ID, EP_CLIENT_ID, clientId);
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, CLIENT_ELEM);
			return (IRecordingComponentPrerequisiteValidator)elem.createExecutableExtension(PREREQUISITE_VALIDATOR_ATTR);
		}

		throw new CoreException(undefinedClientStatus(clientId));
	}

	private Status undefinedClientStatus(String clientId) {
		return new Status(IStatus.ERROR, PLUGIN_ID, "Undefined recorder client extension: " + clientId); //$NON-NLS-1$
	}

	/**
	 * Checks only a direct binding; a binding inherited through a parent client does not count.
	 * Throws when either id is unknown.
	 */
	public boolean hasClientRecorderBinding(String clientId, String recorderId) throws CoreException {
		if (getRecorderClientBinding(recorderId, clientId, false) != null)
			return true;
		return false;
	}
	
	/**
	 * The binding must exist or CoreException is thrown. When it has a decorator, the registry is
	 * scanned again and the first binding element for the same pair, in extension order, supplies
	 * the class.
	 */
	public IClientDecorator createClientDecorator(String clientId, String recorderId) throws CoreException {
		RecorderClientBinding rcb = getRecorderClientBinding(recorderId, clientId, false);
		if (rcb != null) {
			if (rcb.hasDecorator) {
				IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(PLUGIN_ID, EP_RECORDER_CLIENT_BINDING_ID);
				for (IExtension ext : ep.getExtensions())
					for (IConfigurationElement elem : ext.getConfigurationElements())
						if (BINDING_ELEM.equals(elem.getName()) && recorderId.equals(elem.getAttribute(RECORDER_ID_ATTR)) && clientId.equals(elem.getAttribute(CLIENT_ID_ATTR)))
							return (IClientDecorator) elem.createExecutableExtension(CLIENT_DECORATOR_ATTR);
			}
			// Reached both when the binding has no decorator and when no matching element turns up
			// in the scan.
			return null;
		}
		throw new CoreException(undefinedClientRecorderBindingStatus(recorderId, clientId));
	}

	private Status undefinedClientRecorderBindingStatus(String recorderId, String clientId) {
		return new Status(IStatus.ERROR, PLUGIN_ID, "Undefined binding between recorder " + recorderId + " and client " + clientId); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Maps each handler's byte code to a new handler instance. Byte.parseByte accepts only -128 to
	 * 127, so a code of "200" or a missing code raises NumberFormatException and that element is
	 * skipped with a warning. A CoreException from instantiation is not caught and ends the whole
	 * call.
	 */
	public Map<Byte, IAnnotationServerHandler> getAnnotationServersHandlers() throws CoreException {
		Map<Byte, IAnnotationServerHandler> ret = new HashMap<Byte, IAnnotationServerHandler>();

		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(PLUGIN_ID, EP_ANNOTATION_SERVER_HANDLER_ID);
		for (IExtension ext : ep.getExtensions()) {
			for (IConfigurationElement elem : ext.getConfigurationElements()) {
				if (HANDLER_ELEM.equals(elem.getName())) {
					try {
						byte code = Byte.parseByte(elem.getAttribute(CODE_ATTR));
						IAnnotationServerHandler handler = (IAnnotationServerHandler) elem.createExecutableExtension(CLASS_ATTR);
						// The handler is created before this check; on a duplicate code the error
						// is logged and the later handler replaces the earlier one in the map.
						if (ret.containsKey(code)) {
							StringBuilder sb = new StringBuilder(); 
							sb.append("The annotation handler code ").append(code).append(" is already in use.\n"); //$NON-NLS-1$ //$NON-NLS-2$
							sb.append("The previous annotation handler was ").append(ret.get(code).getClass().getName()).append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
							sb.append("The new annotation handler will be ").append(handler.getClass().getName()); //$NON-NLS-1$
							RecorderLog.logError(sb.toString());
						}
						ret.put(code, handler);
					} catch (NumberFormatException e) {
						RecorderLog.logWarning("In extension " + ext.getExtensionPointUniqueIdentifier() + ", code attribute does not contain a byte number. Extension ignored"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		
		return ret;
	}

	/**
	 * Returns the specific decorators first, then the generic ones, each group in registry order.
	 */
	public List<IRecordingSessionConfigurationDecorator> createRecordingSessionConfigurationDecorators(Set<String> recorderTypes, Set<String> clientTypes) {
		ArrayList<IRecordingSessionConfigurationDecorator> genericDecorators = new ArrayList<IRecordingSessionConfigurationDecorator>();
		ArrayList<IRecordingSessionConfigurationDecorator> specificDecorators = new ArrayList<IRecordingSessionConfigurationDecorator>();
		
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(PLUGIN_ID, EP_CONFIGURATION_DECORATOR_ID);
		for (IExtension ext : ep.getExtensions())
			for (IConfigurationElement elem : ext.getConfigurationElements())
				if (SESSION_CONFIGURATION_DECORATOR_ELEM.equals(elem.getName()))
					createSessionConfigurationDecorator(elem, recorderTypes, clientTypes, genericDecorators, specificDecorators);
		
		// Appending generic after specific is what puts decorators aimed at the session's
		// recorders or clients ahead of the untargeted ones.
		specificDecorators.addAll(genericDecorators);
		return specificDecorators;
	}
	
	/**
	 * Three cases: no recorder or client children makes the decorator generic; children with at
	 * least one id found in the given sets make it specific; children with no match drop it.
	 * Example: children recorder R1 and client C1 with recorderTypes {R2} and clientTypes {C1}
	 * give include true, so the decorator is specific.
	 */
	private void createSessionConfigurationDecorator(IConfigurationElement elem, Set<String> recorderTypes, Set<String> clientTypes, 
			List<IRecordingSessionConfigurationDecorator> genericDecorators, List<IRecordingSessionConfigurationDecorator> specificDecorators) {
		boolean constraints = false;
		boolean include = false;
		
		for (IConfigurationElement child : elem.getChildren()) {
			if (RECORDER_ELEM.equals(child.getName())) {
				String recorderId = child.getAttribute(RECORDER_ID_ATTR);
				if (recorderTypes.contains(recorderId))
					include = true;
				constraints = true;
			} else if (CLIENT_ELEM.equals(child.getName())) {
				String clientId = child.getAttribute(CLIENT_ID_ATTR);
				if (clientTypes.contains(clientId))
					include = true;
				constraints = true;
			}
		}
		
		// Skips the decorator before instantiation, so its class is never loaded for a session it
		// does not target.
		if (!include && constraints)
			return;
		
		IRecordingSessionConfigurationDecorator dec = null;
		// A failed instantiation is logged and the decorator left out; the other decorators are
		// still created.
		try {
			dec = (IRecordingSessionConfigurationDecorator) elem.createExecutableExtension(CLASS_ATTR);
		} catch (CoreException e) {
			RecorderLog.logError(e);
		}

		if (dec != null) {
			if (include)
				specificDecorators.add(dec);
			else
				genericDecorators.add(dec);
		}
	}
	
	/**
	 * The flag set at registration short-circuits the registry scan. The empty result from
	 * Collections.emptyList is immutable, while the scanned result is a new ArrayList.
	 */
	public List<IRecorderConfigurationDecorator> createRecorderConfigurationDecorators(String recorderType) {
		RecorderDefinition rd = recorders.get(recorderType);
		if (rd == null || !rd.hasConfigurationDecorators)
			return Collections.emptyList();
		
		ArrayList<IRecorderConfigurationDecorator> ret = new ArrayList<IRecorderConfigurationDecorator>();
		
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(PLUGIN_ID, EP_CONFIGURATION_DECORATOR_ID);
		for (IExtension ext : ep.getExtensions())
			for (IConfigurationElement elem : ext.getConfigurationElements())
				if (RECORDER_CONFIGURATION_DECORATOR_ELEM.equals(elem.getName()) && isApplicableRecorderConfigurationDecorator(elem, recorderType))
					try {
						ret.add((IRecorderConfigurationDecorator) elem.createExecutableExtension(CLASS_ATTR));
					} catch (CoreException e) {
						RecorderLog.logError(e);
					}
		
		return ret;
	}
	
	/**
	 * True when any recorder child names the type. An element with no recorder children is never
	 * applicable, unlike a session decorator with no children, which counts as generic.
	 */
	private boolean isApplicableRecorderConfigurationDecorator(IConfigurationElement elem, String recorderType) {
		for (IConfigurationElement child : elem.getChildren()) {
			if (RECORDER_ELEM.equals(child.getName())) {
				String recorderId = child.getAttribute(RECORDER_ID_ATTR);
				if (recorderType.equals(recorderId))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Same pattern as createRecorderConfigurationDecorators, driven by the client's
	 * hasConfigurationDecorators flag.
	 */
	public List<IClientConfigurationDecorator> createClientConfigurationDecorators(String clientType) {
		ClientDefinition cd = clients.get(clientType);
		if (cd == null || !cd.hasConfigurationDecorators())
			return Collections.emptyList();
		
		ArrayList<IClientConfigurationDecorator> ret = new ArrayList<IClientConfigurationDecorator>();
		
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(PLUGIN_ID, EP_CONFIGURATION_DECORATOR_ID);
		for (IExtension ext : ep.getExtensions())
			for (IConfigurationElement elem : ext.getConfigurationElements())
				if (CLIENT_CONFIGURATION_DECORATOR_ELEM.equals(elem.getName()) && isApplicableClientConfigurationDecorator(elem, clientType))
					try {
						ret.add((IClientConfigurationDecorator) elem.createExecutableExtension(CLASS_ATTR));
					} catch (CoreException e) {
						RecorderLog.logError(e);
					}
		
		return ret;
	}
	
	/**
	 * Only client children are compared; other child elements are ignored.
	 */
	private boolean isApplicableClientConfigurationDecorator(IConfigurationElement elem, String clientType) {
		for (IConfigurationElement child : elem.getChildren()) {
			if (CLIENT_ELEM.equals(child.getName())) {
				String clientId = child.getAttribute(CLIENT_ID_ATTR);
				if (clientType.equals(clientId))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Reverse lookup over all recorders; returns an empty set when no recorder declares the packet
	 * type.
	 */
	public Set<String> getProducerRecorders(String packetType) {
		HashSet<String> ret = new HashSet<String>();
		for (RecorderDefinition rd : recorders.values())
			if (rd.outputPacketTypes.contains(packetType))
				ret.add(rd.id);
		return ret;
	}
	
	/**
	 * Passing a null attribute name makes every recordingSessionListener element match.
	 */
	public List<IRecordingSessionListener> createStaticRecordingSessionListeners() {
		return createStaticListeners(RECORDING_SESSION_LISTENER_ELEM, null, null, IRecordingSessionListener.class);
	}

	public List<IRecorderListener> createStaticRecorderListeners(String recorderId) {
		return createStaticListeners(RECORDER_LISTENER_ELEM, RECORDER_ID_ATTR, recorderId, IRecorderListener.class);
	}

	public List<IClientListener> createStaticClientListeners(String clientId) {
		return createStaticListeners(CLIENT_LISTENER_ELEM, CLIENT_ID_ATTR, clientId, IClientListener.class);
	}
	
	/**
	 * An element matches by name and, when attributeName is given, when its attribute equals
	 * attributeValue. Each match is instantiated anew, and an instantiation CoreException is
	 * logged and that listener left out.
	 */
	private <T extends IRecorderComponentListener<S>, S extends IRecorderComponentState> List<T> createStaticListeners(String elementName, String attributeName, String attributeValue, Class<T> clazz) {
		ArrayList<T> ret = new ArrayList<T>();
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(PLUGIN_ID, EP_RECORDING_COMPONENT_LISTENER_ID);
		for (IExtension ext : ep.getExtensions()) {
			for (IConfigurationElement elem : ext.getConfigurationElements()) {
				if (elementName.equals(elem.getName()) && (attributeName == null || attributeValue.equals(elem.getAttribute(attributeName)))) {
					try {
						ret.add(clazz.cast(elem.createExecutableExtension(CLASS_ATTR)));
					} catch (CoreException e) {
						RecorderLog.logError(e);
					}
				}
			}
		}
		
		return ret;
	}

	/**
	 * Common view of real and placeholder client definitions, so parentClient can hold either
	 * before the hierarchy is resolved.
	 */
	private interface IClientDefinition {
		String getId();

		String getName();

		boolean isLocalAllowed();

		boolean isAbstract();

		ClientRemoteLaunchMode getRemoteLaunchMode();

		boolean hasPrerequisiteValidator();

		boolean hasConfigurationDecorators();

		boolean hasSessionConfigurationDecorators();

		IClientDefinition getParentClient();

		List<RecorderClientBinding> getBindings();

		List<ClientDefinition> getExtendingClients();
	}

	/**
	 * Read-only view of a recorder used by the binding and query code; RecorderDefinition is its
	 * only implementation here.
	 */
	private interface IRecorderDefinition {
		String getId();

		String getName();

		boolean hasLauncher();

		boolean isLocalAllowed();

		boolean hasPrerequisiteValidator();

		boolean hasConfigurationDecorators();

		boolean hasSessionConfigurationDecorators();

		boolean isPauseSupported();

		List<RecorderClientBinding> getBindings();

		Set<String> getOutputPacketTypes();
	}

}
