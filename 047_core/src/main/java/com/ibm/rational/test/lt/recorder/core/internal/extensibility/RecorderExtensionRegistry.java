/*
 * Builds, once at construction, an in-memory model of the recorders, clients, recorder-client
 * bindings and configuration decorators declared as Eclipse extensions, and answers registry
 * queries from that model. The constructor fills the recorder map first and then the client map,
 * and links each client to its parent. It then records bindings and decorator flags onto those
 * definitions, so each step relies on the ones before it. Query methods read only the cached
 * definitions. Factory methods go back to the Platform extension registry to instantiate
 * delegates, launchers, validators, decorators and listeners on each call. Both maps hold aliases
 * next to canonical ids, each pointing at the same definition object.
 */
package com.ibm.rational.test.lt.recorder.core.internal.extensibility;

import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationServerHandler;
import com.ibm.rational.test.lt.recorder.core.deploy.IRemoteLauncher;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderExtensionRegistry;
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

public class RecorderExtensionRegistry implements IRecorderExtensionRegistry {

	/**
	 * Simple ids of extension points, each looked up under the core plug-in namespace passed to
	 * getExtensionPoint and getExtension.
	 */
	private static final String EP_RECORDER_ID = "recorder";
	private static final String EP_CLIENT_ID = "client";
	private static final String EP_RECORDER_CLIENT_BINDING_ID = "recorderClientBinding";
	private static final String EP_ANNOTATION_SERVER_HANDLER_ID = "annotationServerHandler";
	private static final String EP_CONFIGURATION_DECORATOR_ID = "configurationDecorator";
	private static final String EP_RECORDING_COMPONENT_LISTENER_ID = "recordingComponentListener";
	
	/**
	 * Names of configuration elements, compared with IConfigurationElement.getName() while
	 * scanning extensions.
	 */
	private static final String RECORDER_ELEM = "recorder";
	private static final String CLIENT_ELEM = "client";
	private static final String HANDLER_ELEM = "handler";
	private static final String BINDING_ELEM = "binding";
	private static final String SESSION_CONFIGURATION_DECORATOR_ELEM = "sessionConfigurationDecorator";
	private static final String RECORDER_CONFIGURATION_DECORATOR_ELEM = "recorderConfigurationDecorator";
	private static final String CLIENT_CONFIGURATION_DECORATOR_ELEM = "clientConfigurationDecorator";
	private static final String OUTPUT_PACKET_ELEM = "outputPacket";
	private static final String RECORDING_SESSION_LISTENER_ELEM = "recordingSessionListener";
	private static final String RECORDER_LISTENER_ELEM = "recorderListener";
	private static final String CLIENT_LISTENER_ELEM = "clientListener";
	private static final String ALIAS_ELEM = "alias";
	
	/**
	 * Attribute names read from those elements. RECORDER_LAUNCH_VALUE is different: it is a value
	 * of the remoteLauncher attribute, and it selects ClientRemoteLaunchMode.RECORDER.
	 */
	private static final String DELEGATE_ATTR = "delegate";
	private static final String REMOTE_LAUNCHER_ATTR = "remoteLauncher";
	private static final String LOCAL_ALLOWED_ATTR = "localAllowed";
	private static final String RECORDER_LAUNCH_VALUE = "recorder";
	private static final String CLASS_ATTR = "class";
	private static final String CODE_ATTR = "code";
	private static final String RECORDER_ID_ATTR = "recorderId";
	private static final String CLIENT_ID_ATTR = "clientId";
	private static final String CLIENT_DECORATOR_ATTR = "clientDecorator";
	private static final String EXTENDS_ATTR = "extends";
	private static final String PREREQUISITE_VALIDATOR_ATTR = "prerequisiteValidator";
	private static final String PACKET_TYPE_ATTR = "packetType";
	private static final String PAUSE_SUPPORTED_ATTR = "pauseSupported";
	private static final String ID_ATTR = "id";
	private static final String PRIORITY_ATTR = "priority";

	/**
	 * How a client can be started remotely, derived in registerClient from the remoteLauncher
	 * attribute: absent gives NONE, the exact value recorder gives RECORDER, and any other value
	 * gives VM. Only VM lets createClientLauncher instantiate a launcher class.
	 */
	public enum ClientRemoteLaunchMode {
		NONE, VM, RECORDER
	}
	
	/**
	 * Pairs an instantiated decorator with its priority so getOrderedDecorators can sort the pairs
	 * before unwrapping the decorators.
	 */
	private static class ConfigDecorator<T> implements Comparable<ConfigDecorator<T>> {
		private T decorator;
		private int priority;

		public ConfigDecorator(IConfigurationElement elem) throws CoreException {
			String attr = elem.getAttribute(PRIORITY_ATTR);
			// A missing priority attribute counts as 100.
			priority = (attr == null ? 100 : Integer.parseInt(attr));
			// The instance is created here, and a ConfigDecorator is built only for a selected
			// element, so decorators that do not apply are never instantiated.
			decorator = (T)elem.createExecutableExtension(CLASS_ATTR);
		}

		@Override
		public int compareTo(ConfigDecorator<T> o) {
			// Sorts ascending, so a lower number comes first. Example: priorities 200, 50 and 100
			// sort to 50, 100, 200.
			return priority - o.priority;
		}
	}
	
	/**
	 * Cached recorder extension data. The boolean flags only record that an attribute or a
	 * decorator was declared; the objects themselves are created on demand by the factory methods.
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
		 * Holds the same RecorderClientBinding instances that the bound clients hold, appended by
		 * getRecorderClientBinding.
		 */
		private final List<RecorderClientBinding> bindings = new ArrayList<RecorderClientBinding>();
		/**
		 * Filled from the outputPacket children and searched by getProducerRecorders.
		 */
		private final Set<String> outputPacketTypes = new HashSet<String>();
		

		/**
		 * Returns the live list, which getRecorderClientBinding and the query walks use directly.
		 */
		@Override
		public List<RecorderClientBinding> getBindings() {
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
			return outputPacketTypes;
		}
	}

	/**
	 * Cached client extension data. Until resolveClientHierarchy runs, parentClient may be a
	 * PlaceholderClientDefinition; afterwards it is a registered ClientDefinition or null.
	 */
	private static class ClientDefinition implements IClientDefinition {
		private String id;
		private String name;
		private ClientRemoteLaunchMode launchMode;
		private boolean isLocalAllowed;
		private boolean hasPrerequisiteValidator;
		private boolean hasConfigurationDecorators;
		private boolean hasSessionConfigurationDecorators;
		private IClientDefinition parentClient;
		/**
		 * True when the client element has no delegate attribute, meaning no delegate class was
		 * declared for it.
		 */
		private boolean isAbstract;
		private final List<RecorderClientBinding> bindings = new ArrayList<RecorderClientBinding>();
		/**
		 * Direct children in the hierarchy, filled by resolveClientHierarchy and walked
		 * recursively by collectClientHierarchyIds.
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

	/** Stands for a parent client by id until the client hierarchy is resolved. */
	private static class PlaceholderClientDefinition implements IClientDefinition {
		private String id;
		
		protected PlaceholderClientDefinition(String id) {
			this.id = id;
		}
		
		/**
		 * Besides getId, only isLocalAllowed answers; every other accessor throws. Any code
		 * reading bindings, parents or flags therefore depends on resolveClientHierarchy having
		 * already replaced the placeholder.
		 */
		@Override
		public List<RecorderClientBinding> getBindings() {
			throw new java.lang.UnsupportedOperationException();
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
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public String getName() {
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public IClientDefinition getParentClient() {
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public List<ClientDefinition> getExtendingClients() {
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public boolean hasPrerequisiteValidator() {
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public boolean hasConfigurationDecorators() {
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public boolean hasSessionConfigurationDecorators() {
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public boolean isAbstract() {
			throw new java.lang.UnsupportedOperationException();
		}

	}
	
	/**
	 * One edge between a recorder and a client; the same instance is appended to both definitions'
	 * bindings lists. hasDecorator records that a clientDecorator class was declared for the pair.
	 */
	private static class RecorderClientBinding {
		public IRecorderDefinition recorder;
		public IClientDefinition client;
		public boolean hasDecorator;
	}
	
	/**
	 * Keyed by canonical id and by every alias, and an alias maps to the same definition, so
	 * values() can yield one definition more than once. A later put with an existing key replaces
	 * the earlier entry.
	 */
	private final Map<String, RecorderDefinition> recorders = new HashMap<String, RecorderDefinition>();
	private final Map<String, ClientDefinition> clients = new HashMap<String, ClientDefinition>();
	
	
	/**
	 * The order matters. Bindings are resolved against both maps, so recorders and clients must be
	 * registered first. The client hierarchy is linked inside registerClientExtensionPoints,
	 * before any parent walk. Decorator registration only sets flags on definitions that are
	 * already present.
	 */
	public RecorderExtensionRegistry() {
		registerRecorderExtensionPoints();
		registerClientExtensionPoints();
		registerRecorderClientBindings();
		registerConfigurationDecorators();
	}
	
	
	/**
	 * Extensions rejected by registerRecorder are left out of the map; getUniqueChild logs the
	 * reason.
	 */
	private void registerRecorderExtensionPoints() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core", EP_RECORDER_ID);
		for (IExtension ext : ep.getExtensions()) {
			registerRecorder(ext);
		}
	}


	private void registerRecorder(IExtension ext) {
		RecorderDefinition def = new RecorderDefinition();
		
		def.id = ext.getUniqueIdentifier();
		def.name = ext.getLabel();
		
		// Returning here leaves the recorder unregistered, so later lookups by its id throw
		// undefined-recorder errors.
		IConfigurationElement elem = getUniqueChild(ext, RECORDER_ELEM);
		if (elem == null) {
			return;
		}
		// Only the presence of the attribute is recorded; createRecorderLauncher instantiates the
		// class later.
		def.hasLauncher = elem.getAttribute(REMOTE_LAUNCHER_ATTR) != null;
		String local = elem.getAttribute(LOCAL_ALLOWED_ATTR);
		// Local execution and pause both default to true when the attribute is absent. A present
		// value goes through Boolean.parseBoolean, so anything other than a case-insensitive true
		// yields false.
		def.isLocalAllowed = (local != null ? Boolean.parseBoolean(local) : true);
		def.hasPrerequisiteValidator = elem.getAttribute(PREREQUISITE_VALIDATOR_ATTR) != null;
		String pauseSupported = elem.getAttribute(PAUSE_SUPPORTED_ATTR);
		def.isPauseSupported = (pauseSupported != null ? Boolean.parseBoolean(pauseSupported) : true);
		for (IConfigurationElement child : elem.getChildren(OUTPUT_PACKET_ELEM)) {
			def.outputPacketTypes.add(child.getAttribute(PACKET_TYPE_ATTR));
		}
		// Aliases share this definition, which is how resolveRecorderAlias maps them back to
		// def.id.
		recorders.put(def.id, def);
		for (IConfigurationElement child : elem.getChildren(ALIAS_ELEM)) {
			String alias = child.getAttribute(ID_ATTR);
			recorders.put(alias, def);
		}
	}

	
	private void registerClientExtensionPoints() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core", EP_CLIENT_ID);
		for (IExtension ext : ep.getExtensions()) {
			registerClient(ext);
		}
		// A client may name a parent declared in any extension, in any order, so links are
		// resolved only after every client is in the map.
		resolveClientHierarchy();
	}


	private void registerClient(IExtension ext) {
		ClientDefinition def = new ClientDefinition();
		
		def.id = ext.getUniqueIdentifier();
		def.name = ext.getLabel();
		
		IConfigurationElement elem = getUniqueChild(ext, CLIENT_ELEM);
		if (elem == null) {
			return;
		}
		
		String launcher = elem.getAttribute(REMOTE_LAUNCHER_ATTR);
		if (launcher == null) {
			def.launchMode = ClientRemoteLaunchMode.NONE;
		} else if (RECORDER_LAUNCH_VALUE.equals(launcher)) {
			def.launchMode = ClientRemoteLaunchMode.RECORDER;
		} else {
			def.launchMode = ClientRemoteLaunchMode.VM;
		}
		
		String local = elem.getAttribute(LOCAL_ALLOWED_ATTR);
		def.isLocalAllowed = (local != null ? Boolean.parseBoolean(local) : true);
		
		def.hasPrerequisiteValidator = elem.getAttribute(PREREQUISITE_VALIDATOR_ATTR) != null;
		
		// A client is abstract when it declares no delegate class.
		def.isAbstract = elem.getAttribute(DELEGATE_ATTR) == null;
		
		String parent = elem.getAttribute(EXTENDS_ATTR);
		if (parent != null) {
			// Only the parent's id is known here, since the parent may not be registered yet.
			def.parentClient = new PlaceholderClientDefinition(parent);
		}
		
		clients.put(def.id, def);
		for (IConfigurationElement child : elem.getChildren(ALIAS_ELEM)) {
			String alias = child.getAttribute(ID_ATTR);
			clients.put(alias, def);
		}
	}

	
	private void registerRecorderClientBindings() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core",
				EP_RECORDER_CLIENT_BINDING_ID);
		for (IExtension ext : ep.getExtensions()) {
			registerRecorderClientBinding(ext);
		}
	}


	/**
	 * Replaces each placeholder parent with the registered definition found under that id, and
	 * because aliases are keys too, the extends attribute may name an alias. The child is then
	 * added to the parent's extendingClients. When no parent is found, a warning is logged and
	 * parentClient becomes null, so that client becomes a root and parent walks stop there.
	 */
	private void resolveClientHierarchy() {
		for (ClientDefinition def : clients.values()) {
			if (def.getParentClient() != null) {
				ClientDefinition parent = clients.get(def.getParentClient().getId());
				if (parent == null) {
					RecorderLog.logWarning("Unresolved base client " +
							def.getParentClient().getId() + " in Client extension " + 
							def.getId());
				} else {
					parent.extendingClients.add(def);
				}
				// Assigned in both branches so that a placeholder never remains as a parent once
				// this loop has finished.
				def.parentClient = parent;
			}
		}
	}

	
	/**
	 * If either id is undefined, getRecorderClientBinding throws; the error is logged and only
	 * that binding is skipped. Repeated declarations of the same pair reuse one binding, and
	 * hasDecorator is only ever set to true, so a single declaration with a clientDecorator is
	 * enough.
	 */
	private void registerRecorderClientBinding(IExtension ext) {
		for (IConfigurationElement elem : ext.getConfigurationElements()) {
			if (BINDING_ELEM.equals(elem.getName())) {
				String recorderId = elem.getAttribute(RECORDER_ID_ATTR);
				String clientId = elem.getAttribute(CLIENT_ID_ATTR);
				String clazz = elem.getAttribute(CLIENT_DECORATOR_ATTR);
				try {
					RecorderClientBinding rcb = getRecorderClientBinding(recorderId, clientId, true);
					if (clazz != null)
						rcb.hasDecorator = true;
				} catch (CoreException e) {
					RecorderLog.logError(e);
				}
			}
		}
	}


	/**
	 * Returns the existing binding for the pair, matched on the client's canonical id so that an
	 * alias finds the same binding. With no match it either creates a binding and links it into
	 * both definitions, or returns null, depending on createIfNecessary. An unknown recorder or
	 * client id throws CoreException before any search.
	 */
	private RecorderClientBinding getRecorderClientBinding(String recorderId, String clientId, boolean createIfNecessary) throws CoreException {
		IRecorderDefinition rd = recorders.get(recorderId);
		if (rd == null)
			throw new CoreException(undefinedRecorderStatus(recorderId));
		
		IClientDefinition cd = clients.get(clientId);
		if (cd == null)
			throw new CoreException(undefinedClientStatus(clientId));
		
		for (RecorderClientBinding b : rd.getBindings()) {
			if (b.client.getId().equals(cd.getId())) {
				return b;
			}
		}
		
		if (createIfNecessary) {
			RecorderClientBinding rcb = new RecorderClientBinding();
			rcb.client = cd;
			rcb.recorder = rd;
			cd.getBindings().add(rcb);
			rd.getBindings().add(rcb);
			return rcb;
		} else {
			return null;
		}
	}

	
	/**
	 * Requires the extension to hold exactly one configuration element, with the expected name.
	 * Zero elements, several elements or a differently named one are each logged as an error, and
	 * the method returns null.
	 */
	static IConfigurationElement getUniqueChild(IExtension ext, String name) {
		IConfigurationElement[] elems = ext.getConfigurationElements();
		if (elems.length != 1) {
			RecorderLog.logError("Invalid recorder client extension " +
					ext.getUniqueIdentifier());
			return null;
		}
		
		IConfigurationElement elem = elems[0];
		if (!name.equals(elem.getName())) {
			RecorderLog.logError("Unexpected element " + elem.getName() + " in extension " +
					ext.getUniqueIdentifier());
			return null;
		}
		return elem;
	}

	private void registerConfigurationDecorators() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core",
				EP_CONFIGURATION_DECORATOR_ID);
		for (IExtension ext : ep.getExtensions()) {
			registerConfigurationDecorators(ext);
		}		
	}


	/**
	 * Only flags are set here. The decorator objects are created per request by the
	 * create*ConfigurationDecorators methods, which scan the extension point again.
	 */
	private void registerConfigurationDecorators(IExtension ext) {
		for (IConfigurationElement elem : ext.getConfigurationElements()) {
			if (SESSION_CONFIGURATION_DECORATOR_ELEM.equals(elem.getName())) {
				registerSessionConfigurationDecorator(elem);
			} else if (RECORDER_CONFIGURATION_DECORATOR_ELEM.equals(elem.getName())) {
				registerRecorderConfigurationDecorators(elem);
			} else if (CLIENT_CONFIGURATION_DECORATOR_ELEM.equals(elem.getName())) {
				registerClientConfigurationDecorators(elem);
			}
		}		
	}


	/**
	 * An element without a class attribute is ignored and sets no flags. Otherwise every recorder
	 * or client child whose id, or alias, is registered marks that definition; unknown ids are
	 * skipped.
	 */
	private void registerSessionConfigurationDecorator(IConfigurationElement elem) {
		if (elem.getAttribute(CLASS_ATTR) == null) {
			RecorderLog.logWarning("Invalid session configuration decorator: missing class attribute");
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


	private void registerRecorderConfigurationDecorators(IConfigurationElement elem) {
		if (elem.getAttribute(CLASS_ATTR) == null) {
			RecorderLog.logWarning("Invalid recorder configuration decorator: missing class attribute");
			return;
		}
		// Only recorder children are examined. The lookup goes through the map, so an alias id
		// also flags the definition.
		for (IConfigurationElement child : elem.getChildren(RECORDER_ELEM)) {
			RecorderDefinition rd = recorders.get(child.getAttribute(RECORDER_ID_ATTR));
			if (rd != null)
				rd.hasConfigurationDecorators = true;
		}
	}


	private void registerClientConfigurationDecorators(IConfigurationElement elem) {
		if (elem.getAttribute(CLASS_ATTR) == null) {
			RecorderLog.logWarning("Invalid client configuration decorator: missing class attribute");
			return;
		}
		for (IConfigurationElement child : elem.getChildren(CLIENT_ELEM)) {
			ClientDefinition cd = clients.get(child.getAttribute(CLIENT_ID_ATTR));
			if (cd != null)
				cd.hasConfigurationDecorators = true;
		}
	}


	@Override
	public Set<String> getRecorderIds() {
		return recorders.keySet();
	}
	
	@Override
	public boolean isRecorderExist(String recorderId) {
		return recorders.containsKey(recorderId);
	}
	
	@Override
	public String getRecorderName(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def != null)
			return def.getName();
		else
			throw new CoreException(undefinedRecorderStatus(recorderId));
	}
	
	@Override
	public boolean isSystemRecorder(String recorderId) {
		// The id is resolved first so that an alias of a system recorder also counts as one.
		recorderId = resolveRecorderAlias(recorderId);
		return Arrays.asList(SystemRecordersConfigDecorator.SYSTEM_RECORDERS).
				contains(recorderId);
	}
	
	@Override
	public String resolveRecorderAlias(String recorderId) {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def == null) {
			return recorderId;
		} else {
			return def.getId();
		}
	}

	@Override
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
		for (RecorderClientBinding b : def.getBindings()) {
			ret.add(b.recorder.getId());
		}
	}

	
	public IRecorderDelegate createRecorderDelegate(String recorderId) throws CoreException {
		// Platform extensions are found by unique identifier, which is the canonical id, so an
		// alias is resolved first. An unknown id passes through unchanged and reaches the
		// CoreException below when no extension has it.
		recorderId = resolveRecorderAlias(recorderId);
		IExtension extension = Platform.getExtensionRegistry().getExtension("com.ibm.rational.test.lt.recorder.core",
				EP_RECORDER_ID, recorderId);
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, RECORDER_ELEM);
			return (IRecorderDelegate) elem.createExecutableExtension(DELEGATE_ATTR);
		}
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}


	/**
	 * Returns the delegate class name as declared, without loading or instantiating the class.
	 */
	public String getRecorderDelegateClass(String recorderId) throws CoreException {
		recorderId = resolveRecorderAlias(recorderId);
		IExtension extension = Platform.getExtensionRegistry().getExtension("com.ibm.rational.test.lt.recorder.core",
				EP_RECORDER_ID, recorderId);
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, RECORDER_ELEM);
			return elem.getAttribute(DELEGATE_ATTR);
		}
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}


	@Override
	public boolean isRecorderLocalExecutionAllowed(String recorderId)
			throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def != null)
			return def.isLocalAllowed();
		else
			throw new CoreException(undefinedRecorderStatus(recorderId));
	}
	
	
	/**
	 * Remote execution is reported as allowed exactly when a remoteLauncher attribute was
	 * declared.
	 */
	@Override
	public boolean isRecorderRemoteExecutionAllowed(String recorderId)
			throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def != null) {
			return def.hasLauncher();
		}
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}
	
	@Override
	public boolean isRecorderPauseSupported(String recorderId)
			throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def != null) {
			return def.isPauseSupported();
		}
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}
	
	/**
	 * Returns null rather than throwing when no remoteLauncher was declared; an unknown recorder
	 * id throws. The extension is fetched by def.getId(), so an alias argument works.
	 */
	public IRemoteLauncher createRecorderLauncher(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def == null)
			throw new CoreException(undefinedRecorderStatus(recorderId));
		if (!def.hasLauncher())
			return null;
		
		IExtension extension = Platform.getExtensionRegistry().getExtension("com.ibm.rational.test.lt.recorder.core",
				EP_RECORDER_ID, def.getId());
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, RECORDER_ELEM);
			return (IRemoteLauncher) elem.createExecutableExtension(REMOTE_LAUNCHER_ATTR);
		}
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}

	
	/**
	 * Returns null when no prerequisiteValidator attribute was declared. As with the launcher, the
	 * canonical id is used for the Platform lookup.
	 */
	public IRecordingComponentPrerequisiteValidator createRecorderPrerequisiteValidator(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def == null)
			throw new CoreException(undefinedRecorderStatus(recorderId));
		if (!def.hasPrerequisiteValidator())
			return null;
		
		IExtension extension = Platform.getExtensionRegistry().getExtension("com.ibm.rational.test.lt.recorder.core",
				EP_RECORDER_ID, def.getId());
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, RECORDER_ELEM);
			return (IRecordingComponentPrerequisiteValidator) elem.createExecutableExtension(PREREQUISITE_VALIDATOR_ATTR);
		}
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}

	
	/**
	 * Maps the extension's contributor name to a bundle through Platform.getBundle.
	 */
	public Bundle getDeclaringBundle(String recorderId) throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def == null)
			throw new CoreException(undefinedRecorderStatus(recorderId));
		
		IExtension extension = Platform.getExtensionRegistry().getExtension("com.ibm.rational.test.lt.recorder.core",
				EP_RECORDER_ID, def.getId());
		if (extension != null) {
			IContributor contributor = extension.getContributor();
			return Platform.getBundle(contributor.getName());
		}
		throw new CoreException(undefinedRecorderStatus(recorderId));
	}
	
	/**
	 * Returns the definition's own set, the same one that getProducerRecorders searches.
	 */
	@Override
	public Set<String> getOutputPacketTypes(String recorderId)
			throws CoreException {
		IRecorderDefinition def = recorders.get(recorderId);
		if (def == null) {
			throw new CoreException(undefinedRecorderStatus(recorderId));
		} else {
			return def.getOutputPacketTypes();
		}
	}
	
	
	private Status undefinedRecorderStatus(String recorderId) {
		return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core",
				"Undefined recorder extension: " + recorderId);
	}

	
	/**
	 * Contains alias ids as well as canonical ids.
	 */
	@Override
	public Set<String> getClientIds() {
		return clients.keySet();
	}
	
	@Override
	public boolean isClientExist(String clientId) {
		return clients.containsKey(clientId);
	}
	
	@Override
	public boolean isClientAbstract(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def != null) {
			return def.isAbstract();
		}
		throw new CoreException(undefinedClientStatus(clientId));
	}
	
	@Override
	public String getClientName(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def != null)
			return def.getName();
		else
			throw new CoreException(undefinedClientStatus(clientId));
	}

	
	@Override
	public Set<String> getClientIds(String recorderId)
			throws CoreException {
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
	 * Adds the client and then, recursively, every client below it; the set absorbs any repeats.
	 */
	private void collectClientHierarchyIds(IClientDefinition def, HashSet<String> ret) {
		ret.add(def.getId());
		for (IClientDefinition ext : def.getExtendingClients()) {
			collectClientHierarchyIds(ext, ret);
		}
	}
	
	@Override
	public String getParentClient(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def == null) {
			throw new CoreException(undefinedClientStatus(clientId));
		} else {
			IClientDefinition parent = def.getParentClient();
			return parent != null ? parent.getId() : null;
		}
	}
	
	@Override
	public Set<String> getExtendingClients(String clientId) throws CoreException {
		ClientDefinition decl = clients.get(clientId);
		if (decl == null)
			throw new CoreException(undefinedClientStatus(clientId));
		else {
			HashSet<String> ret = new HashSet<String>();
			collectClientHierarchyIds(decl, ret);
			return ret;
		}
	}

	
	/**
	 * Same contract as resolveRecorderAlias: known ids and aliases map to the canonical id, and
	 * unknown ids come back unchanged.
	 */
	public String resolveClientAlias(String clientId) {
		IClientDefinition def = clients.get(clientId);
		if (def == null) {
			return clientId;
		} else {
			return def.getId();
		}
	}

	public IClientDelegate createClientDelegate(String clientId) throws CoreException {
		clientId = resolveClientAlias(clientId);
		IExtension extension = Platform.getExtensionRegistry().getExtension("com.ibm.rational.test.lt.recorder.core",
				EP_CLIENT_ID, clientId);
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, CLIENT_ELEM);
			return (IClientDelegate) elem.createExecutableExtension(DELEGATE_ATTR);
		}
		throw new CoreException(undefinedClientStatus(clientId));
	}


	public String getClientDelegateClass(String clientId) throws CoreException {
		clientId = resolveClientAlias(clientId);
		IExtension extension = Platform.getExtensionRegistry().getExtension("com.ibm.rational.test.lt.recorder.core",
				EP_CLIENT_ID, clientId);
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
		else
			throw new CoreException(undefinedClientStatus(clientId));
	}
	
	
	public ClientRemoteLaunchMode getClientRemoteLaunchMode(String clientId)
			throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def != null) {
			return def.getRemoteLaunchMode();
		}
		throw new CoreException(undefinedClientStatus(clientId));
	}

	
	/**
	 * Only VM mode declares a launcher class to instantiate, so NONE and RECORDER both yield null.
	 */
	public IRemoteLauncher createClientLauncher(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def == null)
			throw new CoreException(undefinedClientStatus(clientId));
		if (def.getRemoteLaunchMode() != ClientRemoteLaunchMode.VM)
			return null;
		
		IExtension extension = Platform.getExtensionRegistry().getExtension("com.ibm.rational.test.lt.recorder.core",
				EP_CLIENT_ID, def.getId());
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, CLIENT_ELEM);
			return (IRemoteLauncher) elem.createExecutableExtension(REMOTE_LAUNCHER_ATTR);
		}
		throw new CoreException(undefinedClientStatus(clientId));
	}

	
	/**
	 * Returns null when no prerequisiteValidator attribute was declared; the extension is fetched
	 * by the canonical id.
	 */
	public IRecordingComponentPrerequisiteValidator createClientPrerequisiteValidator(String clientId) throws CoreException {
		IClientDefinition def = clients.get(clientId);
		if (def == null)
			throw new CoreException(undefinedClientStatus(clientId));
		if (!def.hasPrerequisiteValidator())
			return null;
		
		IExtension extension = Platform.getExtensionRegistry().getExtension("com.ibm.rational.test.lt.recorder.core",
				EP_CLIENT_ID, def.getId());
		if (extension != null) {
			IConfigurationElement elem = getUniqueChild(extension, CLIENT_ELEM);
			return (IRecordingComponentPrerequisiteValidator) elem.createExecutableExtension(PREREQUISITE_VALIDATOR_ATTR);
		}
		throw new CoreException(undefinedClientStatus(clientId));
	}


	private Status undefinedClientStatus(String clientId) {
		return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core",
				"Undefined recorder client extension: " + clientId);
	}

	
	/**
	 * Returns false only when both ids exist but no direct binding links them; an undefined id
	 * throws instead. Inherited bindings are not considered here, so a client bound only through
	 * its parent reports false.
	 */
	@Override
	public boolean hasClientRecorderBinding(String clientId, String recorderId) throws CoreException {
		if (getRecorderClientBinding(recorderId, clientId, false) != null) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Throws when the pair has no binding and returns null when the binding declared no decorator.
	 * Otherwise it scans the binding extension point again for the element whose recorderId and
	 * clientId attributes equal the arguments exactly as passed, without alias resolution. It
	 * returns null if no such element is found.
	 */
	public IClientDecorator createClientDecorator(String clientId, String recorderId) throws CoreException {
		RecorderClientBinding rcb = getRecorderClientBinding(recorderId, clientId, false);
		if (rcb == null)
			throw new CoreException(undefinedClientRecorderBindingStatus(recorderId, clientId));
		
		if (rcb.hasDecorator) {
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core",
					EP_RECORDER_CLIENT_BINDING_ID);
			for (IExtension ext : ep.getExtensions()) {
				for (IConfigurationElement elem : ext.getConfigurationElements()) {
					if (BINDING_ELEM.equals(elem.getName()) && 
						recorderId.equals(elem.getAttribute(RECORDER_ID_ATTR)) &&
						clientId.equals(elem.getAttribute(CLIENT_ID_ATTR))) {						
							return (IClientDecorator) elem.createExecutableExtension(CLIENT_DECORATOR_ATTR);
					}
				}
			}
			return null;			
		} else {
			return null;
		}
	}


	private Status undefinedClientRecorderBindingStatus(String recorderId,
			String clientId) {
		return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core",
				"Undefined binding between recorder " + recorderId + " and client " + clientId);
	}


	/**
	 * Builds a fresh map from one-byte code to handler on each call. A code that is missing or
	 * does not parse as a byte, such as 200, which exceeds 127, is logged as a warning and that
	 * element is skipped. A reused code logs an error, and the later handler replaces the earlier
	 * one. A CoreException while instantiating propagates to the caller.
	 */
	public Map<Byte, IAnnotationServerHandler> getAnnotationServersHandlers() throws CoreException {
		Map<Byte, IAnnotationServerHandler> ret = new HashMap<Byte, IAnnotationServerHandler>();
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core",
				EP_ANNOTATION_SERVER_HANDLER_ID);
		for (IExtension ext : ep.getExtensions()) {
			for (IConfigurationElement elem : ext.getConfigurationElements()) {
				if (HANDLER_ELEM.equals(elem.getName())) {
					try {
						// The code is parsed before instantiation, so an element with an invalid
						// code never creates its handler.
						byte code = Byte.parseByte(elem.getAttribute(CODE_ATTR));
						IAnnotationServerHandler handler = (IAnnotationServerHandler)
								elem.createExecutableExtension(CLASS_ATTR);
						if (ret.containsKey(code))
							RecorderLog.logError("The annotation handler code " + code +
									" is already in use.\n" +
									"The previous annotation handler was " +
									ret.get(code).getClass().getName() + "\n" +
									"The new annotation handler will be " +
									handler.getClass().getName());
						ret.put(code, handler);
					} catch (NumberFormatException e) {
						RecorderLog.logWarning("In extension " + 
								ext.getExtensionPointUniqueIdentifier() +
								", code attribute does not contain a byte number. Extension ignored");
					}
				}
			}
		}
		return ret;
	}

	
	/**
	 * createSessionConfigurationDecorator splits the session decorators into specific ones, which
	 * name a requested recorder or client type, and generic ones. Specific decorators are listed
	 * first and the sort is stable, so at equal priority a specific one comes before a generic
	 * one. Example: a specific decorator at 100 precedes a generic one at 100, while a generic
	 * decorator at 50 still comes first.
	 */
	public List<IRecordingSessionConfigurationDecorator> createRecordingSessionConfigurationDecorators(
			Set<String> recorderTypes, Set<String> clientTypes) {
		ArrayList<ConfigDecorator<IRecordingSessionConfigurationDecorator>> genericDecorators = new ArrayList<RecorderExtensionRegistry.ConfigDecorator<IRecordingSessionConfigurationDecorator>>();
		ArrayList<ConfigDecorator<IRecordingSessionConfigurationDecorator>> specificDecorators = new ArrayList<RecorderExtensionRegistry.ConfigDecorator<IRecordingSessionConfigurationDecorator>>();
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core",
				EP_CONFIGURATION_DECORATOR_ID);
		for (IExtension ext : ep.getExtensions()) {
			for (IConfigurationElement elem : ext.getConfigurationElements()) {
				if (SESSION_CONFIGURATION_DECORATOR_ELEM.equals(elem.getName())) {
					createSessionConfigurationDecorator(elem, recorderTypes, clientTypes,
							genericDecorators, specificDecorators);
				}
			}
		}
		specificDecorators.addAll(genericDecorators);
		return getOrderedDecorators(specificDecorators);
	}


	/**
	 * Collections.sort is stable, so decorators with equal priority keep the order in which they
	 * were added, which follows the registry's iteration order.
	 */
	private static <T> List<T> getOrderedDecorators(List<ConfigDecorator<T>> weightedDecorators) {
		Collections.sort(weightedDecorators);
		ArrayList<T> ret = new ArrayList<T>(weightedDecorators.size());
		for (ConfigDecorator<T> dec : weightedDecorators) {
			ret.add(dec.decorator);
		}
		return ret;
	}


	/**
	 * A decorator with no recorder or client children is generic and always applies. One with such
	 * children applies only if at least one child names a requested type. Example: with children
	 * recorder X and client Y, recorderTypes {X} makes it specific, while recorderTypes {Z} and
	 * empty clientTypes drop it. An instantiation failure, including a missing class attribute, is
	 * logged and the decorator is omitted.
	 */
	private void createSessionConfigurationDecorator(
			IConfigurationElement elem, Set<String> recorderTypes,
			Set<String> clientTypes,
			List<ConfigDecorator<IRecordingSessionConfigurationDecorator>> genericDecorators,
			List<ConfigDecorator<IRecordingSessionConfigurationDecorator>> specificDecorators) {
		boolean constraints = false;
		boolean include = false;
		for (IConfigurationElement child : elem.getChildren()) {
			if (RECORDER_ELEM.equals(child.getName())) {
				String recorderId = child.getAttribute(RECORDER_ID_ATTR);
				if (recorderTypes.contains(recorderId)) {
					include = true;
				}
				constraints = true;
			} else if (CLIENT_ELEM.equals(child.getName())) {
				String clientId = child.getAttribute(CLIENT_ID_ATTR);
				if (clientTypes.contains(clientId)) {
					include = true;
				}
				constraints = true;
			}
		}
		// This is skipped only when constraint children exist and none of them matched.
		if (include || !constraints) {
			ConfigDecorator<IRecordingSessionConfigurationDecorator> dec = null;
			try {
				dec = new ConfigDecorator<IRecordingSessionConfigurationDecorator>(elem);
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
	}


	/**
	 * The hasConfigurationDecorators flag lets unknown or undecorated recorders return an
	 * immutable empty list without scanning the registry. Matching uses rd.getId(), so an alias
	 * argument is compared as its canonical id against the recorderId attributes.
	 */
	public List<IRecorderConfigurationDecorator> createRecorderConfigurationDecorators(
			String recorderType) {
		RecorderDefinition rd = recorders.get(recorderType);
		if (rd == null || !rd.hasConfigurationDecorators)
			return Collections.emptyList();
		ArrayList<ConfigDecorator<IRecorderConfigurationDecorator>> ret = new ArrayList<RecorderExtensionRegistry.ConfigDecorator<IRecorderConfigurationDecorator>>();

		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core",
				EP_CONFIGURATION_DECORATOR_ID);
		for (IExtension ext : ep.getExtensions()) {
			for (IConfigurationElement elem : ext.getConfigurationElements()) {
				if (RECORDER_CONFIGURATION_DECORATOR_ELEM.equals(elem.getName())) {
					if (isApplicableRecorderConfigurationDecorator(elem, rd.getId())) {
						try {
							ret.add(new ConfigDecorator<IRecorderConfigurationDecorator>(elem));
						} catch (CoreException e) {
							RecorderLog.logError(e);
						}
					}
				}
			}
		}
		return getOrderedDecorators(ret);
	}


	/**
	 * Returns true as soon as any recorder child names exactly this id; children with other names
	 * are ignored.
	 */
	private boolean isApplicableRecorderConfigurationDecorator(
			IConfigurationElement elem, String recorderType) {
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
	 * Works like createRecorderConfigurationDecorators, but for clients: the flag gives an early
	 * empty result, matching uses the canonical client id, and results are sorted by priority.
	 */
	public List<IClientConfigurationDecorator> createClientConfigurationDecorators(
			String clientType) {
		ClientDefinition cd = clients.get(clientType);
		if (cd == null || !cd.hasConfigurationDecorators())
			return Collections.emptyList();
		ArrayList<ConfigDecorator<IClientConfigurationDecorator>> ret = new ArrayList<RecorderExtensionRegistry.ConfigDecorator<IClientConfigurationDecorator>>();

		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core",
				EP_CONFIGURATION_DECORATOR_ID);
		for (IExtension ext : ep.getExtensions()) {
			for (IConfigurationElement elem : ext.getConfigurationElements()) {
				if (CLIENT_CONFIGURATION_DECORATOR_ELEM.equals(elem.getName())) {
					if (isApplicableClientConfigurationDecorator(elem, cd.getId())) {
						try {
							ret.add(new ConfigDecorator<IClientConfigurationDecorator>(elem));
						} catch (CoreException e) {
							RecorderLog.logError(e);
						}
					}
				}
			}
		}
		return getOrderedDecorators(ret);
	}
	
	private boolean isApplicableClientConfigurationDecorator(
			IConfigurationElement elem, String clientType) {
		for (IConfigurationElement child : elem.getChildren()) {
			if (CLIENT_ELEM.equals(child.getName())) {
				String clientId = child.getAttribute(CLIENT_ID_ATTR);
				if (clientType.equals(clientId))
					return true;
			}
		}
		return false;
	}

	
	@Override
	public Set<String> getProducerRecorders(String packetType) {
		HashSet<String> ret = new HashSet<String>();
		for (RecorderDefinition rd : recorders.values()) {
			if (rd.outputPacketTypes.contains(packetType)) {
				ret.add(rd.id);
			}
		}
		return ret;
	}

	
	/**
	 * No attribute filter applies here, so every recordingSessionListener element is instantiated.
	 */
	public List<IRecordingSessionListener> createStaticRecordingSessionListeners() {
		return createStaticListeners(RECORDING_SESSION_LISTENER_ELEM, null, null, IRecordingSessionListener.class);
	}
	
	public List<IRecorderListener> createStaticRecorderListeners(String recorderId) {
		// The alias is resolved so that the canonical id is what gets compared with the recorderId
		// attribute.
		recorderId = resolveRecorderAlias(recorderId);
		return createStaticListeners(RECORDER_LISTENER_ELEM, RECORDER_ID_ATTR, recorderId, IRecorderListener.class);
	}

	public List<IClientListener> createStaticClientListeners(String clientId) {
		clientId = resolveClientAlias(clientId);
		return createStaticListeners(CLIENT_LISTENER_ELEM, CLIENT_ID_ATTR, clientId, IClientListener.class);
	}

	
	/**
	 * Instantiates each element with the given name from the listener extension point. When
	 * attributeName is non-null, an element is kept only if that attribute exactly equals
	 * attributeValue. Elements that fail to instantiate are logged and skipped, and each call
	 * returns a new list.
	 */
	private <T extends IRecorderComponentListener<S>, S extends IRecorderComponentState> List<T> createStaticListeners(
			String elementName, String attributeName, String attributeValue,
			Class<T> clazz) {
		ArrayList<T> ret = new ArrayList<T>();

		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core",
				EP_RECORDING_COMPONENT_LISTENER_ID);
		for (IExtension ext : ep.getExtensions()) {
			for (IConfigurationElement elem : ext.getConfigurationElements()) {
				if (elementName.equals(elem.getName())) {
					if (attributeName == null || attributeValue.equals(elem.getAttribute(attributeName))) {						
						try {
							ret.add(clazz.cast(elem.createExecutableExtension(CLASS_ATTR)));
						} catch (CoreException e) {
							RecorderLog.logError(e);
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Walks from the client up through its ancestors, comparing each canonical id with type.
	 * Example: when C extends B and B extends A, the types C, B and A give true and anything else
	 * gives false. An unknown subClientId gives false. The cast holds because
	 * resolveClientHierarchy leaves only ClientDefinition or null as parents.
	 */
	@Override
	public boolean isClientInstanceOf(String subClientId, String type) {
		ClientDefinition decl = clients.get(subClientId);
		while (decl != null) {
			if (decl.id.equals(type)) {
				return true;
			}
			decl = (ClientDefinition) decl.getParentClient();
		}
		return false;
	}

	/**
	 * Read-only view of a client used by the query code. Both ClientDefinition and the placeholder
	 * implement it.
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
	 * Read-only view of a recorder, implemented by RecorderDefinition.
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
