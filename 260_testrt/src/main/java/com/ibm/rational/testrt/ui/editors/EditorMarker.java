/*
 * Keeps a marker in memory instead of on a resource: its type, its id, its creation time and a map
 * from attribute names to values. Deletion is handed to the owning EditorMarkerRegistry. The
 * registry creates these copies and later assigns real ids through setId. It also reads the live
 * attribute map when it writes real markers. Type checks that include subtypes go through the
 * workspace marker manager.
 */
package com.ibm.rational.testrt.ui.editors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class EditorMarker implements IMarker {

	private String 	type;
	/**
	 * Holds either a real marker's id or -1 for a marker created only in memory; setId replaces it
	 * once a real marker exists.
	 */
	private long  	id;
	private long  	creation_time;
	private EditorMarkerRegistry owner;
	private HashMap<String, Object>           attributes;

	
	public EditorMarker(String _type, long _id, EditorMarkerRegistry _owner) {
		type	= _type;
		owner	= _owner;
		id		= _id;
		this.attributes = new HashMap<String, Object>();
		creation_time = System.currentTimeMillis();
 	}

 	/**
 	 * Only removes this object from the owner's list; no resource is touched.
 	 */
 	public void delete() throws CoreException {
 		owner.delete(this);
  	}

	public boolean exists() {
		return false;
	}

	public Object getAttribute(String attributeName) throws CoreException {
		return attributes.get(attributeName);
	}

	/**
	 * The typed getters return the default when the name is missing or holds another type; for
	 * example, a value stored as the String "3" makes getAttribute(name, 0) return 0.
	 */
	public int getAttribute(String attributeName, int defaultValue) {
		Object obj = attributes.get(attributeName);
		return (obj instanceof Integer) ? ((Integer)obj).intValue() : defaultValue;
	}

	public String getAttribute(String attributeName, String defaultValue) {
		Object obj = attributes.get(attributeName);
		return (obj instanceof String) ? (String)obj : defaultValue;
	}

	public boolean getAttribute(String attributeName, boolean defaultValue) {
		Object obj = attributes.get(attributeName);
		return (obj instanceof Boolean) ? ((Boolean)obj).booleanValue() : defaultValue;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getAttributes()
			throws CoreException {
		// Returns the map itself, not a copy, so changes made by the caller show up in this
		// marker.
		return attributes;
	}

	public Object[] getAttributes(String[] attributeNames)
			throws CoreException {
		
		Object obj[] = new Object[attributeNames.length];
		for (int i=0; i<attributeNames.length; i++)
			obj[i] = attributes.get(attributeNames[i]);
		return obj;
	}

	public long getCreationTime() throws CoreException {
		return creation_time;
	}

	public long getId() {
		return id;
	}

	/**
	 * No resource stands behind this marker, so asking for one throws an Error.
	 */
	public IResource getResource() {
		throw new Error("Must not be called");
	}

	public String getType() throws CoreException {
		return type;
	}

	public boolean isSubtypeOf(String superType) throws CoreException {
		return (((Workspace)ResourcesPlugin.getWorkspace()).getMarkerManager().isSubtype(getType(), superType));
	}

	public void setAttribute(String attributeName, int value) throws CoreException {
		attributes.put(attributeName, new Integer(value));
	}

	public void setAttribute(String attributeName, Object value) throws CoreException {
		attributes.put(attributeName, value);
	}

	public void setAttribute(String attributeName, boolean value) throws CoreException {
		attributes.put(attributeName, new Boolean(value));
	}

	@SuppressWarnings("unchecked")
	public void setAttributes(Map attrs) throws CoreException {
		// Replaces rather than merges: the old attributes are cleared first, and a null map leaves
		// the marker with none.
		attributes.clear();
		if (attrs == null) {
			return ;
		}
		Iterator<?> I = attrs.entrySet().iterator();
		while (I.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>)I.next();
			attributes.put((String)entry.getKey(), entry.getValue());
		}
	}

	public void setAttributes(String[] attributeNames, Object[] values) throws CoreException {
		// Names and values are paired by position up to the length of the shorter array; the extra
		// entries of the longer one are ignored.
		int len = Math.min(attributeNames.length, values.length);
		for (int i=0; i<len; i++)
			attributes.put(attributeNames[i], values[i]);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object getAdapter(Class adapter) {
		return null;
	}

	void setId(long _id) {
	    id = _id;	    
	}
}
