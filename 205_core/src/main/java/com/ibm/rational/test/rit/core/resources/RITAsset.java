package com.ibm.rational.test.rit.core.resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/**
 * Asset is a RIT resource/asset
 * It is a tiny model of an asset on a disk.
 *
 * An asset contains fields to retrieve information.
 * 
 *	Fields (common to all assets):
 *	- id: unique id of an asset in RIT globaly. Same asset found twice will have same id.
 *	- type: the RIT resource type
 *	- name: the asset name
 *	- fullPath: portable full path of the asset file
 * 
 * Contains also a tree structure to retrieve children and parent
 */
public class RITAsset {

	public static final String ID_LOGICAL_ROOT = "LOGICAL_ROOT_ID";
	
	/**
	 * Values are stored untyped and get() casts without checking, so a value of the wrong type
	 * fails with ClassCastException at the caller.
	 */
	public static final String F_ID = "id"; // String
	public static final String F_TYPE = "type"; // RIT
	public static final String F_FULL_PATH = "fullPath"; // IPath.toPortableString
	public static final String F_NAME = "name";
	public static final String F_CREATED_USER = "createdUser";
	public static final String F_CREATED_TIMESTAMP = "createTimestamp"; // long
	public static final String F_COMMENTS = "comments";
	public static final String F_OWNER = "owner";
	public static final String F_DOMAIN = "domain";
	public static final String F_CREATION_VERSION = "creationVersion";
	public static final String F_DESCRIPTION = "description";
	public static final String F_IFILE = "iFile";
	public static final String F_TAG_DATA_STORE = "tagDataStore";

	/**
	 * List of fields (see F_*)
	 */
	private HashMap<String, Object> fields;

	/**
	 * children of an asset.
	 */
	private ArrayList<RITAsset> children;

	/**
	 * parent of an asset or null (if not-assigned or root)
	 */
	private RITAsset parent;


	public RITAsset() {
		fields = new HashMap<String, Object>();
	}
	/**
	 * The child list is created only on the first add.
	 */
	public boolean hasChildren() {
		return (children != null) && (children.size() > 0); 
	}

	/**
	 * Checks direct children only. Identity comparison works because RIT is an enum.
	 */
	public boolean hasChilren(RIT type) {
		if (children==null) return false;
		for ( RITAsset c : children) {
			if (type == c.getType()) {
				return true;
			}
		}
		return false;		
	}
	
	/**
	 * Counts the asset itself and searches the whole subtree recursively.
	 */
	public boolean hasDescendant(RIT type) {
		if (type == getType()) return true;
		if (children==null) return false;
		for ( RITAsset c : children) {
			if (type == c.getType()) {
				return true;
			}
			if (c.hasDescendant(type)) return true;
		}
		return false;
	}

	/**
	 * Returns the live list, or null until a child has been added.
	 */
	public List<RITAsset> getChildren() {
		return children;
	}

	/**
	 * Sets the parent but does not detach the child from a previous parent. Adding the same child
	 * twice lists it twice.
	 */
	public void add(RITAsset child) {
		if (children == null) children = new ArrayList<RITAsset>();
		children.add(child);
		child.parent = this;
	}

	/**
	 * @return the parent of an asset or null if there is no parent.
	 */
	public RITAsset getParent() {
		return parent;
	}

	public String getId() {
		return (String)fields.get(F_ID);
	}

	public RIT getType() {
		return (RIT)fields.get(F_TYPE);
	}
	
	public String getName() {
		return (String)fields.get(F_NAME); 
	}

	
	public boolean hasField(String field) {
		return fields.containsKey(field);
	}
	
	/**
	 * Low level field access, may return null
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String field) {
		return (T)fields.get(field);
	}

	/**
	 * Set a field
	 */
	public void set(String field, Object value) {
		fields.put(field, value);
	}

	/**
	 * Live key view: removing a key here removes the field.
	 */
	public Set<String> getFields() {
		return fields.keySet();
	}
	
	/**
	 * Null when there is no child of the type or more than one.
	 */
	public RITAsset getUnicChild(RIT type) {
		List<RITAsset> list = getAssets( type);
		if (list == null) return null;
		if (list.size() != 1) return null;
		return list.get(0);
	}
	
	/**
	 * scan children and get assets
	 */
	public List<RITAsset> getAssets(RIT type) {
		ArrayList<RITAsset> l = new ArrayList<RITAsset>();
		if (children != null) for ( RITAsset a: children) {
			if (a.getType() == type) l.add(a);
		} else {
			return l;
		}
		return l;
	}
	
	/**
	 * Return a string view of the asset
	 */
	public String str() {
		// F_TYPE must be set, or this throws NullPointerException.
		return getName() + " (" + getType() + "/" + getType().getFileExtension() + ") " + getId();
	}

	/**
	 * return asset or the root parent of the asset
	 */
	public RITAsset getAncestor() {
		// Follows parent links to the top; an asset without a parent returns itself.
		RITAsset p = this;
		while (p.parent!=null) p = p.parent;
		return p.parent == null ? p : p.parent;
	}

	/**
	 * For eclipse part of RIT, two RITasset are equal if they points to the same file.
	 */
	public boolean equals(Object obj) {
		// Assets are equal only when both hold an F_IFILE and the files are equal. An asset
		// without F_IFILE equals no RITAsset.
		if (obj instanceof RITAsset) {
			RITAsset a = (RITAsset)obj;
			IFile f  = (IFile)this.get(F_IFILE);
			IFile fa = (IFile)a.get(F_IFILE);
			if (f != null && f.equals(fa)) return true;
			return false;
		}
		return super.equals(obj);
	}

	public int hashCode() {
		IFile f = (IFile)this.get(F_IFILE);
		return f != null ? f.hashCode() : super.hashCode();
	}
}
