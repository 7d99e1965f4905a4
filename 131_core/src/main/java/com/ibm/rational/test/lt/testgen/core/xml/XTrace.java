package com.ibm.rational.test.lt.testgen.core.xml;

public class XTrace
extends XParent
{
	public XTrace(){
		super();
	}
	
	public XTrace( XTrace src )
	{
		super( src );
	}
			
	/**
	 * A deep copy: children are cloned through the XParent copy constructor.
	 */
	public Object clone()
	{
		return new XTrace( this );
	}	
		
	
	/**
	* Returns the root XElement object
	* @return The root XElement object.
	*/
	public XElement getRoot()
	{
		// The root is the first XElement child. Text and other leading children are skipped.
		for ( XNode n=children.first; n != null; n=n.next ) {
			if (n instanceof XElement) {return (XElement)n;} }
		return null;
	}
	
	
	/**
	 * Constructs a new root XElement.
	 * @return the newly created XElement object.
	 */
	 public XElement newRoot() {
	 	return setRoot( new XElement() );
	 }
	
	
	/**
	 * Sets the root XElement.
	 * @param newRoot the XElement to become the root of this 
	 * XTrace. If this XTrace already has a root
	 * element, it will be replaced.
	 * @return the newly set root XElement
	 */
	public XElement setRoot( XElement newRoot )
	{
		XElement oldRoot = getRoot();
		if ( oldRoot != null ) {
			// Replacing in place keeps the root's position among the other children. Without an
			// existing root, the new one is appended at the end.
			oldRoot.replaceWith( newRoot );
		} else {
			addChild( newRoot );
		}
		return( newRoot );
	}
	
	
	/**
	 * Constructs and sets a new root XElement
	 * @param rootName the name of the root element
	 * @return the XElement now set as the root of this object.
	 */
	public XElement setRoot( String rootName )
	{
		// Any existing root is replaced by an unnamed element before the name is set.
		XElement newRoot = newRoot();
		newRoot.setName( rootName );
		return newRoot;
	}
}
