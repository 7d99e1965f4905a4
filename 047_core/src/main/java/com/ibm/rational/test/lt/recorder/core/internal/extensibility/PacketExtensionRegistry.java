/*
 * Reads packet type, annotation type and packet tester declarations from three extension points of
 * the recorder core bundle once, in the constructor, into three maps keyed by id, and answers
 * later queries from those maps. Packet declarations first keep their parent type as a string.
 * Once every extension is read, fixHierarchy swaps each string for the parent declaration and adds
 * the child to that parent's set of extending types, so the subtype and supertype queries follow
 * object links. Alias ids map to the same declaration object as the main id. Annotation state
 * handlers and packet tester implementations are created from the extension registry only when
 * their create methods are called.
 */
package com.ibm.rational.test.lt.recorder.core.internal.extensibility;

import com.ibm.rational.test.lt.recorder.core.extensibility.AnnotationStateHandler;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTester;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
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
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * Concrete implementation of the recorder packet extension registry. This class is
 * internal, direct use is discouraged.
 */
public class PacketExtensionRegistry implements IPacketExtensionRegistry {
	
	/**
	 * Simple names of the extension points, each looked up under the core bundle id.
	 */
	private static final String EP_RECORDER_PACKET = "recorderPacket"; //$NON-NLS-1$
	private static final String EP_RECORDER_ANNOTATION = "recorderAnnotation"; //$NON-NLS-1$
	private static final String EP_PACKET_TESTER = "packetTester"; //$NON-NLS-1$
	
	private static final String RECORDER_PACKET_ELEM = "recorderPacket"; //$NON-NLS-1$
	private static final String ANNOTATION_TYPE_ELEM = "annotationType"; //$NON-NLS-1$
	private static final String ANNOTATION_STATE_HANDLER_ELEM = "annotationStateHandler"; //$NON-NLS-1$
	private static final String TYPE_ELEM = "type"; //$NON-NLS-1$
	private static final String ALIAS_ELEM = "alias"; //$NON-NLS-1$
	private static final String ELEM_TESTER = "tester"; //$NON-NLS-1$
	
	private static final String ID_ATTR = "id"; //$NON-NLS-1$
	private static final String NAME_ATTR = "name"; //$NON-NLS-1$
	private static final String CLASS_ATTR = "class"; //$NON-NLS-1$
	private static final String EXTENDS_ATTR = "extends"; //$NON-NLS-1$
	private static final String VERSION_ATTR = "version"; //$NON-NLS-1$
	
	/**
	 * The packet type extension declaration attached to the declaration of every recorder
	 * packet extension.
	 *
	 */
	private static class PacketDeclaration {
		public String id;
		/**
		 * Persistence version; 1 when the declaration has no version attribute.
		 */
		public int version;
		public String name;
		public Bundle declaringBundle;
		/**
		 * Holds the extends attribute as a String while loading. After fixHierarchy it is the
		 * parent PacketDeclaration, or null when the attribute was absent or named an unknown
		 * type.
		 */
		public Object parentType;
		/**
		 * Direct subtypes. This stays null until addExtendingType is first called, and readers
		 * treat null as having no subtypes.
		 */
		public Set<PacketDeclaration> extendingTypes; 
		public void addExtendingType(PacketDeclaration subType) {
			if(extendingTypes==null) {
				extendingTypes = new HashSet<PacketDeclaration>();
			}
			extendingTypes.add(subType);
		}
	}
	
	/**
	 * The annotation type declaration attached to the declaration of every recorder
	 * annotation extension.
	 *
	 */
	private static class AnnotationDeclaration {
		public String id;
		public String name;
	}
	
	/**
	 * Extension declaration for packet testers. The actual implementation of a packet tester
	 * will be created on demand.
	 *
	 */
	private static class PacketTester {
		public String id;
		public String name;
	}
	
	/**
	 * Keyed by packet id and by every alias id. An alias key maps to the same declaration, so
	 * values() can return one declaration several times.
	 */
	private Map<String, PacketDeclaration> packetTypes = new HashMap<String, PacketDeclaration>();
	private Map<String, AnnotationDeclaration> annotationTypes = new HashMap<String, AnnotationDeclaration>();
	private Map<String, PacketTester> packetTesters = new HashMap<String, PacketTester>();
	
	/**
	 * Create the packet extension registry and load all declarations. The packet tester extension
	 * implementations will be instanciated only on demand.
	 */
	public PacketExtensionRegistry() {
		// The tester pass reads only ids and labels; no tester class is loaded here.
		loadPacketDeclarations();
		loadAnnotationTypesDeclarations();
		loadPacketTesters();
	}
	
	private void loadPacketDeclarations() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core", EP_RECORDER_PACKET); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for(IExtension ext : extensions) {
			loadPacketDeclarations(ext);
		}
		fixHierarchy();
	}
	
	private void loadPacketDeclarations(IExtension ext) {
		IConfigurationElement[] elements = ext.getConfigurationElements();
		IContributor contributor = ext.getContributor();
		Bundle bundle = Platform.getBundle(contributor.getName());
		for(IConfigurationElement elem : elements) {
			if(RECORDER_PACKET_ELEM.equals(elem.getName())) {
				PacketDeclaration decl = new PacketDeclaration();
				decl.id = elem.getAttribute(ID_ATTR);
				
				String versionString = elem.getAttribute(VERSION_ATTR);
				// A version attribute that is not an integer makes Integer.parseInt throw
				// NumberFormatException, which leaves the constructor.
				decl.version = (versionString != null) ? Integer.parseInt(versionString) : 1;
				
				decl.name = elem.getAttribute(NAME_ATTR);
				decl.declaringBundle = bundle;
				decl.parentType = elem.getAttribute(EXTENDS_ATTR); // remembered as a string until all are loaded, and replaced by the actual declaration
				
				// A later declaration with the same id or alias replaces the earlier map entry.
				packetTypes.put(decl.id, decl);
				for(IConfigurationElement child : elem.getChildren(ALIAS_ELEM)) {
					String aliasId = child.getAttribute(ID_ATTR);
					packetTypes.put(aliasId, decl);
				}
			}
		}
	}
	
	private void fixHierarchy() {
		for(PacketDeclaration decl : packetTypes.values()) {
			// Only declarations still holding a String are handled. A null extends attribute fails
			// instanceof, and a declaration reached again through an alias key already holds an
			// object, so it is not linked twice.
			if(decl.parentType instanceof String) {
				String parentType = (String)decl.parentType;
				if(parentType!=null) {
					// The lookup also accepts an alias, so extending an alias links to the aliased
					// declaration.
					PacketDeclaration parentDecl = packetTypes.get(parentType);
					if(parentDecl!=null) {
						decl.parentType = parentDecl;
						parentDecl.addExtendingType(decl);
					}
					else {
						RecorderLog.logWarning(NLS.bind("Packet type declaration {0} extends attribute refers to missing type {1}", // $NON-NLS-1$
								decl.id, parentType));
						// Clearing the unresolved name lets later code cast parentType straight to
						// PacketDeclaration.
						decl.parentType = null;
					}
				}
			}
		}
	}
	
	private void loadAnnotationTypesDeclarations() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core", EP_RECORDER_ANNOTATION); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for(IExtension ext : extensions) {
			loadAnnotationTypesDeclarations(ext);
		}
	}
	
	private void loadAnnotationTypesDeclarations(IExtension ext) {
		IConfigurationElement[] elements = ext.getConfigurationElements();
		for(IConfigurationElement elem: elements) {
			if(ANNOTATION_TYPE_ELEM.equals(elem.getName())) {
				AnnotationDeclaration decl = new AnnotationDeclaration();
				decl.id = elem.getAttribute(ID_ATTR);
				decl.name = elem.getAttribute(NAME_ATTR);
				annotationTypes.put(decl.id, decl);
			}
		}
	}
	
	public Bundle getDeclaringBundle(String packetType) {
		PacketDeclaration decl = packetTypes.get(packetType);
		if(decl==null) {
			return null;
		}
		else {
			return decl.declaringBundle;
		}
	}
	
	public String getPacketTypeName(String packetType) {
		PacketDeclaration decl = packetTypes.get(packetType);
		if(decl==null) {
			// An unknown type gets a formatted placeholder message instead of null.
			return NLS.bind(RecorderMessages.PACKET_MISSING_EXTENSION, packetType);
		}
		return decl.name;
	}
	
	public int getPacketPersistenceVersion(String packetType) {
		PacketDeclaration decl = packetTypes.get(packetType);
		// An unknown type reports version 1, the same as a declaration with no version attribute.
		return (decl == null) ? 1 : decl.version;	
	}
	
	public String getSuperType(String packetType) {
		PacketDeclaration decl = packetTypes.get(packetType);
		if(decl==null) {
			return null;
		}
		// After fixHierarchy, parentType is either a declaration or null. The returned id is the
		// parent's main id, even when the extends attribute named an alias.
		return (decl.parentType!=null) ? ((PacketDeclaration)decl.parentType).id : null;
	}
	
	/**
	 * Walks the parent chain starting at subType itself, so a declared type extends itself.
	 * Example: with C extends B extends A, isExtending("C","A") checks C, then B, then A, and
	 * returns true. superType is compared only with main ids, so passing an alias there never
	 * matches. An unknown subType returns false.
	 */
	public boolean isExtending(String subType, String superType) {
		PacketDeclaration decl = packetTypes.get(subType);
		while(decl!=null) {
			if(decl.id.equals(superType)) {
				return true;
			}
			decl = (PacketDeclaration)decl.parentType;
		}
		return false;
	}
	
	public Set<String> getDirectSubTypes(String type) {
		PacketDeclaration decl = packetTypes.get(type);
		if(decl==null) {
			return Collections.emptySet();
		}
		if(decl.extendingTypes==null) {
			return Collections.emptySet();
		}
		// Returns a new set of main ids, so callers cannot change extendingTypes through it.
		HashSet<String> ret = new HashSet<String>();
		for(PacketDeclaration sub: decl.extendingTypes) {
			ret.add(sub.id);
		}
		return ret;
	}
	
	/**
	 * The result holds the type's own main id plus every transitive subtype. Example: with C
	 * extends B extends A, getAllSubTypes("A") gives {A, B, C}.
	 */
	public Set<String> getAllSubTypes(String type) {
		HashSet<String> ret = new HashSet<String>();
		PacketDeclaration decl = packetTypes.get(type);
		if(decl==null) {
			return Collections.emptySet();
		}
		fillSubTypes(decl, ret);
		return ret;
	}
	private void fillSubTypes(PacketDeclaration decl, HashSet<String> ret) {
		ret.add(decl.id);
		if(decl.extendingTypes==null) { // no one extends it -> is has no sub types
			return;
		}
		for(PacketDeclaration sub: decl.extendingTypes) {
			fillSubTypes(sub, ret);
		}
	}
	
	/**
	 * Maps an alias to its main id. Unknown types come back unchanged, so callers can pass any id.
	 */
	public String resolvePacketAlias(String packetType) {
		PacketDeclaration decl = packetTypes.get(packetType);
		if(decl==null) {
			return packetType;
		}
		else {
			return decl.id;
		}
	}

	public String getAnnotationTypeName(String annotationType) {
		AnnotationDeclaration decl = annotationTypes.get(annotationType);
		if(decl==null) {
			return NLS.bind(RecorderMessages.ANNOTATION_MISSING_EXTENSION, annotationType);
		}
		return decl.name;
	}

	/**
	 * This is the map's own key set, with alias ids included, not a copy.
	 */
	public Set<String> getPacketTypes() {
		return packetTypes.keySet();
	}
	
	public Set<String> getAnnotationTypes() {
		return annotationTypes.keySet();
	}

	/**
	 * Each call builds new handler instances. When two handlers list the same type, both are told
	 * they manage it, but the map keeps the one processed later.
	 */
	public Map<String, AnnotationStateHandler> createAnnotationStateHandlers(AnnotationStateHandler defaultStateHandler) throws CoreException {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core", EP_RECORDER_ANNOTATION); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		
		Map<String, AnnotationStateHandler> ret = new HashMap<String, AnnotationStateHandler>();
		for(IExtension ext : extensions) {
			for(IConfigurationElement elem : ext.getConfigurationElements()) {
				if(ANNOTATION_STATE_HANDLER_ELEM.equals(elem.getName())) {
					AnnotationStateHandler handler = (AnnotationStateHandler)elem.createExecutableExtension(CLASS_ATTR);
					for(IConfigurationElement typeElem : elem.getChildren(TYPE_ELEM)) {
						String type = typeElem.getAttribute(ID_ATTR);
						if(type != null) {
							handler.addManagedAnnotationType(type);
							ret.put(type, handler);
						}
					}
				}
			}
		}
		// use default for all types not defined through the extension point ...
		for(String type : getAnnotationTypes()) {
			if(!ret.containsKey(type)) {
				defaultStateHandler.addManagedAnnotationType(type);
				ret.put(type, defaultStateHandler);
			}
		}
		return ret;
	}
	
	/********************************************************************************/
	/* Packet testers                                                               */
	/********************************************************************************/
	private void loadPacketTesters() {
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core", EP_PACKET_TESTER); //$NON-NLS-1$
		IExtension[] extensions = ep.getExtensions();
		for(IExtension ext : extensions) {
			loadPacketTester(ext);
		}
	}
	
	private void loadPacketTester(IExtension ext) {
		// Extensions without a tester element are skipped, so they never show up in
		// getPacketTesters.
		IConfigurationElement elem = RecorderExtensionRegistry.getUniqueChild(ext, ELEM_TESTER);
		if(elem==null) {
			return; // missing required element: the extension is ignored
		}
		PacketTester pt = new PacketTester();
		// The key is the extension's unique identifier, the same id createPacketTester uses to
		// look the extension up again.
		pt.id = ext.getUniqueIdentifier();
		pt.name = ext.getLabel(); 
		packetTesters.put(pt.id, pt);
	}
	
	public Set<String> getPacketTesters() {
		return packetTesters.keySet();
	}
	
	public String getPacketTesterName(String id) throws CoreException {
		PacketTester pt = packetTesters.get(id);
		if(pt==null) {
			throw new CoreException(undefinedPacketTesterStatus(id));
		}
		return pt.name;
	}
	
	public IPacketTester createPacketTester(String id) throws CoreException {
		// Reads the extension registry again instead of the packetTesters map and creates a new
		// instance on every call. An id found here works even if it is missing from
		// getPacketTesters.
		IExtension ext = Platform.getExtensionRegistry().getExtension("com.ibm.rational.test.lt.recorder.core", EP_PACKET_TESTER, id); //$NON-NLS-1$
		if(ext==null) {
			throw new CoreException(undefinedPacketTesterStatus(id));
		}
		IConfigurationElement elem = RecorderExtensionRegistry.getUniqueChild(ext, ELEM_TESTER);
		if(elem==null) {
			throw new CoreException(errorStatus("missing required element tester", ext)); //$NON-NLS-1$
		}
		return (IPacketTester)elem.createExecutableExtension(CLASS_ATTR);
	}
	
	private static Status undefinedPacketTesterStatus(String id) {
		return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", "Undefined recorder packet tester extension: " + id); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	private static Status errorStatus(String error, IExtension extension) {
		// The message names the extension point identifier of the extension, not the extension's
		// own id.
		return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", "In extension " //$NON-NLS-1$ //$NON-NLS-2$
				+ extension.getExtensionPointUniqueIdentifier()
				+ ", " + error); //$NON-NLS-1$
	}
}
