package com.ibm.rational.test.mt.infrastructure.hierarchy;

import java.util.List;
import java.util.Properties;

/**
 * Hierarchy node operation interface
 * 
 */
public interface IHierarchyNode
{
	/** XML element name/detail */
	public static final String ELEMENT_NAME  = "NodeName";

	/**
	 * Retrieves the parent. Root of the hierarchy returns 'null'
	 * 
	 * @return IHierarchyNode, the parent or null
	 */
	public IHierarchyNode getParent();
	
	/**
	 * Position of this node in its parent's child list, or -1 when it has no parent.
	 */
	public int getIndexOfSelf();
	
	/**
	 * Adds a child to the internal list.
	 * 
	 * @param node IHierarchyNode [in] - child to add
	 * @param index int - index location to add child node to
	 */
	public void addChild( IHierarchyNode node, int index );
	
	/**
	 * Appends the node at the end of the child list and makes this node its parent.
	 */
	public void addChild( IHierarchyNode node );
	
	/**
	 * Removes a child from the internal list.
	 * 
	 * @param node IHierarchyNode [in] - child to remove
	 */
	public void removeChild( IHierarchyNode node );
	
	/**
	 * Removes the child at the given position and clears that child's parent link.
	 */
	public void removeChild( int index );
	
	/**
	 * Retrieves internal list of child nodes.
	 * 
	 * @return List, children of this node
	 */
	public List getChildren();
	
	/**
	 * Adds the specified attribute to this node
	 * 
	 * @param key Object [in] - attribute name
	 * @param value Object [in] - attribute value
	 */
	public void setAttribute( Object key, Object value );
	
	/**
	 * Returns null when no attribute is stored under the key.
	 */
	public Object getAttribute( Object key );
	
	/**
	 * Retrieves the node's properties
	 * 
	 * @return Properties, node's properties
	 */
	public Properties getAllAttributes();

	/**
	 * The HierarchyNode implementation rejects a null payload.
	 */
	public void setPayload( Object obj );

	public Object getPayload();
}
