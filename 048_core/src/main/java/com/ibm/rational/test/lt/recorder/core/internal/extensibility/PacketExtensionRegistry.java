/*
 * Reads the recorderPacket and recorderAnnotation extension points of
 * com.ibm.rational.test.lt.recorder.core once, at construction, and keeps the declared packet and
 * annotation types in two maps keyed by declared id. Packet declarations are first stored flat,
 * with their parent held as the raw extends string; a second pass then replaces each string with
 * the parent's declaration and records the child under that parent, so later queries follow object
 * links in both directions. Name, supertype, subtype and bundle queries read only these maps,
 * while annotation state handlers are created anew on each call by reading the extension point
 * again.
 */
package com.ibm.rational.test.lt.recorder.core.internal.extensibility;

import com.ibm.rational.test.lt.recorder.core.extensibility.AnnotationStateHandler;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;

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
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * Registry preprocessing and caching recorder packet and annotation declarations, for quick runtime access.
 */
public class PacketExtensionRegistry implements IPacketExtensionRegistry {

	// ============================================================================================
	// =														Static
	// ============================================================================================
	
	private static final String EP_RECORDER_PACKET="recorderPacket";	//$NON-NLS-1$
	private static final String EP_RECORDER_ANNOTATION="recorderAnnotation";	//$NON-NLS-1$
	
	private static final String RECORDER_PACKET_ELEM = "recorderPacket";	//$NON-NLS-1$
	private static final String ANNOTATION_TYPE_ELEM="annotationType";	//$NON-NLS-1$
	private static final String ANNOTATION_STATE_HANDLER_ELEM="annotationStateHandler";	//$NON-NLS-1$
	private static final String TYPE_ELEM="type";	//$NON-NLS-1$

	private static final String ID_ATTR = "id";	//$NON-NLS-1$
	private static final String NAME_ATTR = "name";	//$NON-NLS-1$
	private static final String CLASS_ATTR="class";	//$NON-NLS-1$
	private static final String EXTENDS_ATTR="extends";	//$NON-NLS-1$

	
	// ============================================================================================
	// =														Types
	// ============================================================================================
	
	private static class PacketDeclaration {
		public String id;
		public String name;
		public Bundle declaringBundle;
		public Object parentType;	// String at start, then PacketDeclaration. Resolved with a post-processing
		public Set<PacketDeclaration> extendingTypes;
		
		/**
		 * Creates the child set on first use, so extendingTypes stays null for leaf types; readers
		 * must check for null before iterating.
		 */
		public void addExtendingType(PacketDeclaration subType) {
			if (this.extendingTypes==null)
				this.extendingTypes=new HashSet<PacketDeclaration>();
			this.extendingTypes.add(subType);
		}
	}
	
	private static class AnnotationDeclaration {
		public String id;
		public String name;
	}

	// ============================================================================================
	// =												Attributes
	// ============================================================================================

	private Map<String, PacketDeclaration> packetTypes=new HashMap<String, PacketDeclaration>();
	private Map<String, AnnotationDeclaration> annotationTypes=new HashMap<String, AnnotationDeclaration>();
	
	// ============================================================================================
	// =											Methods
	// ============================================================================================
	
	
	public PacketExtensionRegistry() {
		loadPacketDeclarations();
		loadAnnotationTypesDeclarations();
	}
	
	
	// -------------------------------------------- Packet discovery ----------------------------------------------------
	
	
	/** Parse all plugin.xml contributions and extract extension declarations */
	private void loadPacketDeclarations() {
		IExtensionPoint ep=Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core",EP_RECORDER_PACKET);	//$NON-NLS-1$

		IExtension[] extensions=ep.getExtensions();
		for (IExtension ext : extensions) 
			loadPacketDeclarations(ext);
		
		// Find hierarchy
		fixHierarchy();
	}
	
	/** Loads declarations of one single extension */
	private void loadPacketDeclarations(IExtension ext) {
		IConfigurationElement[] elements=ext.getConfigurationElements();
		
		IContributor contributor=ext.getContributor();
		// Resolves the contributing plug-in by its contributor name; when no bundle has that name,
		// every declaration from this extension stores a null bundle and getDeclaringBundle
		// returns null for it.
		Bundle bundle=Platform.getBundle(contributor.getName());
		
		for (IConfigurationElement elem : elements) {
			if (RECORDER_PACKET_ELEM.equals(elem.getName())) {
				// correct declaration
				PacketDeclaration decl=new PacketDeclaration();
				decl.id=elem.getAttribute(ID_ATTR);

				decl.name=elem.getAttribute(NAME_ATTR);
				decl.declaringBundle=bundle;
				decl.parentType=elem.getAttribute(EXTENDS_ATTR);
				
				// A later declaration with the same id replaces the earlier one, so the extension
				// iteration order decides which declaration is kept.
				packetTypes.put(decl.id, decl);
			}
		}
	}
	
	/** After all declarations loaded, tries to match for search purposes */
	private void fixHierarchy() {
		// Must run exactly once, after every packet extension is loaded: the cast below assumes
		// each entry still holds its raw extends string, and a second run would find
		// PacketDeclaration objects there and throw ClassCastException.
		for (PacketDeclaration decl : packetTypes.values()) {
			String parentType=(String)decl.parentType;
			if (parentType!=null) {
				PacketDeclaration parentDecl=packetTypes.get(parentType);
				if (parentDecl!=null) {
					decl.parentType=parentDecl;
					parentDecl.addExtendingType(decl);
				} else {
					// An extends value naming an unknown id is logged and cleared, so that type
					// becomes a root with no supertype instead of keeping a dangling string.
					RecorderLog.logWarning(NLS.bind("Packet type declaration {0} extends attribute refers to missing type {1}", new String[] {decl.id, parentType}));
					decl.parentType=null;
				}
			}
		}
	}
	
	/** Loads annotation type declarations */
	private void loadAnnotationTypesDeclarations() {
		IExtensionPoint ep=Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core",EP_RECORDER_ANNOTATION);	//$NON-NLS-1$

		IExtension[] extensions=ep.getExtensions();
		for (IExtension ext : extensions) 
			loadAnnotationTypesDeclarations(ext);
	}
	
	/** Loads annotationTypes of one single extension */
	private void loadAnnotationTypesDeclarations(IExtension ext) {
		IConfigurationElement[] elements=ext.getConfigurationElements();
		
		for (IConfigurationElement elem : elements) {
			if (ANNOTATION_TYPE_ELEM.equals(elem.getName())) {
				// correct declaration
				AnnotationDeclaration decl=new AnnotationDeclaration();
				decl.id=elem.getAttribute(ID_ATTR);
				decl.name=elem.getAttribute(NAME_ATTR);
				
				this.annotationTypes.put(decl.id, decl);
			}
		}
	}


	@Override
	public Bundle getDeclaringBundle(String packetType) {
		PacketDeclaration decl=this.packetTypes.get(packetType);
		return decl==null ? null : decl.declaringBundle;
	}
	
	@Override
	public String getPacketTypeName(String packetType) {
		// An unknown type yields a formatted placeholder message rather than null, so callers can
		// always display the result.
		PacketDeclaration decl=this.packetTypes.get(packetType);
		if (decl==null)
			return NLS.bind(RecorderMessages.PACKET_MISSING_EXTENSION, packetType);
		else
			return decl.name;
	}

	@Override
	public String getSuperType(String packetType) {
		// Returns null both for an unknown type and for a root type, so callers cannot tell these
		// two cases apart from the result.
		PacketDeclaration decl=this.packetTypes.get(packetType);
		if (decl==null)
			return null;
		else
			return decl.parentType!=null ? ((PacketDeclaration)decl.parentType).id : null;
	}
	
	/**
	 * Walks up from subType through its parents, starting with subType itself, so isExtending("a",
	 * "a") is true for a declared type "a"; an undeclared subType makes decl null at once and
	 * gives false.
	 */
	@Override
	public boolean isExtending(String subType, String superType) {
		PacketDeclaration decl=this.packetTypes.get(subType);
			
		while (decl!=null) {
			if (decl.id.equals(superType))
				return true;
			else
				decl=(PacketDeclaration)decl.parentType;
		}
		
		return false;
	}
	
	/**
	 * Returns only the first level of children as a new set of ids, or the immutable empty set for
	 * an unknown type or a leaf.
	 */
	@Override
	public Set<String> getDirectSubTypes(String type) {
		// get the decl
		PacketDeclaration decl=this.packetTypes.get(type);
		if (decl==null || decl.extendingTypes==null)
			return Collections.emptySet();
		
		// fill the return
		HashSet<String> ret=new HashSet<String>();
		for (PacketDeclaration sub : decl.extendingTypes)
			ret.add(sub.id);
		
		return ret;
	}

	/**
	 * Collects the type itself plus every descendant by depth-first recursion; for A with children
	 * B and C, where B has child D, the result is {A, B, C, D}.
	 */
	@Override
	public Set<String> getAllSubTypes(String type) {
		HashSet<String> ret=new HashSet<String>();
		
		// get the decl
		PacketDeclaration decl=this.packetTypes.get(type);
		if (decl==null)
			return Collections.emptySet();
		
		fillSubTypes(decl, ret);
		
		return ret;
	}

	private void fillSubTypes(PacketDeclaration decl, HashSet<String> ret) {
		ret.add(decl.id);
		if (decl.extendingTypes==null)
			return;
		
		for (PacketDeclaration sub : decl.extendingTypes) 
			fillSubTypes(sub, ret);
	}

	@Override
	public String getAnnotationTypeName(String annotationType) {
		AnnotationDeclaration decl=this.annotationTypes.get(annotationType);
		if (decl==null)
			return NLS.bind(RecorderMessages.ANNOTATION_MISSING_EXTENSION, annotationType);
		else
			return decl.name;
	}

	/**
	 * Returns the map's key view, not a copy, so removing an element through it also removes that
	 * declaration from the registry.
	 */
	@Override
	public Set<String> getPacketTypes() {
		return packetTypes.keySet();
	}

	@Override
	public Set<String> getAnnotationTypes() {
		return annotationTypes.keySet();
	}
	
	/**
	 * Loads all the annotation state handler objects declared in the extensions
	 * @param defaultStateHandler handler assigned to annotation types without a declared handler
	 * @return state handlers mapped by the annotation type ids they manage
	 * @throws CoreException when trouble loading the classes from the extensions
	 */
	public Map<String, AnnotationStateHandler> createAnnotationStateHandlers(AnnotationStateHandler defaultStateHandler) throws CoreException {
		// Handlers are instantiated again on every call, so each call returns new handler objects
		// and never reuses those from an earlier call.
		IExtensionPoint ep=Platform.getExtensionRegistry().getExtensionPoint("com.ibm.rational.test.lt.recorder.core",EP_RECORDER_ANNOTATION);	//$NON-NLS-1$
		IExtension[] extensions=ep.getExtensions();
		Map<String, AnnotationStateHandler> ret=new HashMap<String, AnnotationStateHandler>();
		
		for (IExtension ext : extensions) {
			IConfigurationElement[] configurationElements = ext.getConfigurationElements();
			for (IConfigurationElement elem : configurationElements) {
				if (ANNOTATION_STATE_HANDLER_ELEM.equals(elem.getName())) {
					// One handler instance is created per annotationStateHandler element and
					// shared by all of its type children; a CoreException from class loading stops
					// the whole method, and no partial map is returned.
					AnnotationStateHandler handler = (AnnotationStateHandler) elem.createExecutableExtension(CLASS_ATTR);
					IConfigurationElement[] children = elem.getChildren(TYPE_ELEM);
					for (IConfigurationElement typeElem : children) {
						String type = typeElem.getAttribute(ID_ATTR);
						// Type children without an id are skipped. If two handlers list the same
						// id, both still record it as managed, but the handler read later is the
						// one kept in the map.
						if (type!=null) {
							handler.addManagedAnnotationType(type);
							ret.put(type, handler);
						}
					}
				}
			}
		}
		
		// patch with defaults for missing ones
		for (String type : this.getAnnotationTypes()) {
			if (!ret.containsKey(type)) {
				defaultStateHandler.addManagedAnnotationType(type);
				ret.put(type, defaultStateHandler);
			}
		}
		
		return ret;
	}
	
}
