/*
 * Builds tree nodes, each holding an ordered child list, a Properties attribute map, a parent link
 * and an arbitrary payload object. The add and remove methods keep parent links in step with the
 * child lists: adding sets the child's parent to this node, and removing sets it to null.
 * getChildren and getAllAttributes hand out the node's own collections, so changes made through
 * them alter the node directly.
 */
package com.ibm.rational.test.mt.infrastructure.hierarchy;

import com.ibm.rational.test.mt.infrastructure.debug.Assert;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Hierarchy node.
 * Nodes in the data model hierarchy are derived from this class.
 * 
 */
public class HierarchyNode implements IHierarchyNode
{
	//
	// Constants
	//
	public static final String NAME = "name";
	public static final String TEXT = "text";

	//
	// Private data
	//
	private List m_children;
	private Properties m_attributes;
	private IHierarchyNode m_parent;	// root node has no parent
	private Object m_payload;

	//
	// Constructor
	//
	public HierarchyNode()
	{
		m_children = new ArrayList( 5 );
		m_attributes = new Properties();
		m_parent = null;
		m_payload = null;
	}

	//
	// Package methods
	//
	void setParent( IHierarchyNode parent )
	{
		m_parent = parent;
	}

	//
	// Public methods
	//
	public void setPayload( Object obj )
	{
		Assert.Validate( obj != null );
		m_payload = obj;
	}

	public Object getPayload()
	{
		return m_payload;
	}

	public void addChild( IHierarchyNode child, int childIndex )
	{
		Assert.Validate( child != null );
		Assert.Validate( childIndex >= 0 );
		Assert.Validate( child instanceof IHierarchyNode );
		// Children must be HierarchyNode instances, since this cast is needed to reach the
		// package-level setParent.
		HierarchyNode node = (HierarchyNode) child;
		// childIndex may not exceed the current child count; with 2 children, index 2 appends and
		// index 3 throws.
		m_children.add( childIndex, child );
		node.setParent( this );
	}

	public void addChild( IHierarchyNode child )
	{
		Assert.Validate( child != null );
		Assert.Validate( child instanceof IHierarchyNode );
		HierarchyNode node = (HierarchyNode) child;
		m_children.add( child );
		node.setParent( this );
	}

	public Properties getAllAttributes()
	{
		return m_attributes;
	}

	public Object getAttribute( Object key )
	{
		Assert.Validate( key != null );
		return m_attributes.get( key );
	}

	public List getChildren()
	{
		return m_children;
	}

	public int getIndexOfSelf()
	{
		int index = -1;
		if ( m_parent != null )
		{
			List siblings = m_parent.getChildren();
			// Scans siblings by identity, so this node must be in its parent's list; a root node
			// returns -1.
			while ( siblings.get( ++index ) != this ) { }
		}
		return index;
	}

	public IHierarchyNode getParent()
	{
		return m_parent;
	}

	public void removeChild( IHierarchyNode child )
	{
		Assert.Validate( child != null );
		Assert.Validate( child instanceof IHierarchyNode );
		HierarchyNode node = (HierarchyNode) child;
		// Removes the first equal child; the parent link is cleared whether or not the child was
		// in the list.
		m_children.remove( child );
		node.setParent( null );
	}

	public void removeChild( int childIndex )
	{
		Assert.Validate( childIndex >= 0 );
		// The child is fetched before removal so its parent link can still be cleared.
		HierarchyNode node = (HierarchyNode) m_children.get( childIndex );
		m_children.remove( childIndex );
		node.setParent( null );
	}

	public void setAttribute( Object key, Object value )
	{
		Assert.Validate( key != null );
		Assert.Validate( value != null );
		m_attributes.put( key, value );
	}
}
