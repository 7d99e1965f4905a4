package com.ibm.rational.test.lt.testgen.core.xml;

/**
 * Base for nodes that own an ordered child list. Every add path sets the child's parent before
 * linking it in.
 */
abstract public class XParent
extends XChild
{
	protected XNodeList children = new XNodeList();
	// Optional skip list used to look up child elements by key
	protected XNodeSkipList sl = null;
	
	public XParent(){
		super();
	}
	
	
	/**
	 * Each source child is cloned and reparented to this object. The skip list is not copied, so a
	 * copy starts with sl null.
	 */
	public XParent(XParent src)
	{
		super();
		
		for (XNode srcNode=src.children.first; srcNode != null;  srcNode=srcNode.next) {
			addChild( (XChild) ((XChild)srcNode).clone() );
		}
			
	}
	
	/**
	 * Adding a skipList to the XNode structure
	 * @param largeKey
	 * @param maxElements
	 * @param theProb
	 */
	public void addSkipList(Comparable largeKey, int maxElements, float theProb) {
		sl = new XNodeSkipList(largeKey,maxElements,theProb);
	}
	
	public Object getFromSL(Object theKey) {
		// addSkipList must have been called first; otherwise sl is null and this throws
		// NullPointerException.
		return sl.get(theKey);
	}
	
	/**
	 * @return true if the XParent has at least one child
	 */
	public boolean hasChildren() {
		return ( !children.isEmpty() );
	}
	
	/**
	* Returns an XChildren object for the Children
	* of this element.
	* @return The XChildren enumeration.
	*/
	public XChildren 
	getChildren() 
	{
		return new XChildren( children );
	}
		
	public void removeChildren() {
		children.clear();
	}

	/**
	 * Append a child to this element.
	 * If you only want to append an element use addElement()
	 * 
	 * @param child : the child to append
	 * @return the appended child
	 */
	public XChild addChild(XChild child) 
	{
		child.setParent(this);
		children.append(child);
		return child;
	}
	
	/**
	 * @return true if the Skip list is activated
	 * 
	 */
	public boolean isSLActive() {
		boolean isActive = true;
		if ( sl == null )
			isActive = false;
		else if ( !sl.isActive() )
			isActive = false;
		return isActive;
	}
	
	/**
	 * Add an element to the Skip List
	 * based on its Integer representation
	 * 
	 * @param child
	 * @return the supplied child
	 */
	public XElement addSLChild( XElement child ) {
		// When the skip list is inactive the child is returned without being stored. The child is
		// never added to children here. A ticket of "42" is stored under Integer 42. A non-decimal
		// ticket such as "4x" throws NumberFormatException.
		if ( isSLActive() ) {
			String attrTicket = child.getAttributeValue("ticket");
			int ticket = Integer.parseInt( attrTicket );
			Integer keyTicket = new Integer(ticket);
			XElement value = child;
			sl.put(keyTicket, value);
		}
		return child;
	}
	
	/**
	 * @return the size of this SkipList or 0 if not active
	 */
	public int getSLSize() {
		if ( isSLActive() ) {
			return sl.size();
		} else {
			return 0;
		}
	}
	

	public XChild insertChild(XChild child) 
	{
		child.setParent(this);
		// Uses insert rather than append, so placement follows XNodeList.insert.
		children.insert(child);
		return child;
	}
	
	void replaceChild( XChild oldChild, XChild newChild ) {
		children.replace( oldChild, newChild );
		// The new child is reparented only after the list swap. The old child's parent is left as
		// it was.
		newChild.setParent(this);
	}
	
	
	/**
	 * @return true if the XParent has at least one child XElement
	 */
	public boolean hasElements() {
		// Builds a fresh element-only filter each call. The result is true when that filter has a
		// first XElement.
		return getElements().current() != null;
	}
	
	/**
	 * This method will result in an enumeration of XElements
	 * all of whose parent is this document. Each XElement
	 * is really an XItem of an XElements collection.
	 * 
	 * @return an XElements enumeration
	 */
	
	public XElements
	getElements()
	{
		return new XElementsFilter( children );
	}
	
	
	/**
	 * This method will result in an enumeration of
	 * XText nodes. Each XText is really an XItem
	 * of an XElements collection.
	 * @return an XElements collection of XText nodes.
	 */
	public XElements
	getTexts()
	{
		return new XTextFilter( children );
	}
	
	
	
	
	
	
	/**
	 * Returns the first XElement among the children of this
	 * element whose name matches the one supplied.
	 * @param name : the name of the XElement returned. If more
	 * than one XElement has this name, only the first one is
	 * returned.
	 * @return the XElement with the supplied name, or null.
	 */
	
	public XElement
	getElement( String name )
	{
		// Only direct children are searched, in list order, and the first exact name match wins.
		for ( XNode nnode=children.first; nnode != null; nnode=nnode.next ) {
			if ( nnode instanceof XElement ) {
				XElement thisElement = (XElement)nnode;
				if ( thisElement.name.equals( name ) ) {
					return thisElement;
				}
			}
		}	
		return null;
	}
	/**
	 * Returns the first child element that has an attribute with the given name and value 
	 * 
	 * @param attributeName
	 * @param attributeValue
	 * @return the matching element, or null
	 */
	public XElement getElementWithAttributeValue( String attributeName, String attributeValue){
		
		for ( XNode nnode=children.first; nnode != null; nnode=nnode.next ) {		
			if ( !(nnode instanceof XElement) ) continue;
			XAttrs elementAttributes = ((XElement)nnode).getAttributes();
			XAttr currentAttr = elementAttributes.first();
			while(currentAttr != null){
				// Both the attribute name and the value must match exactly. The first child
				// holding such an attribute is returned.
				if(currentAttr.name.equals(attributeName)&&currentAttr.value.equals(attributeValue)){
					return (XElement)nnode;
				}
				currentAttr = elementAttributes.next();
			}	
		}
		return null;		
	}
	
	/**
	 * Tests whether this XParent has an XElement with the supplied
	 * name as one of its immediate children.
	 * @param name the name of the XElement object to find.
	 * @return true if an XElement with the supplied name exists,
	 * otherwise false.
	 */
	public boolean
	hasElement( String name )
	{
		if ( getElement( name ) != null ) {
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Returns the nth element. Index starts at 1.
	 * @throws IndexOutOfBoundsException when there isn't an nth element
	 */
	public
	XElement getElementAt( int n ) throws IndexOutOfBoundsException
	{
		// Counting is 1-based and only XElement children count. For children [text, A, text, B],
		// n=2 gives B. An n of 0 or less never matches and throws.
		int count = 0;
		for ( XNode nnode=children.first; nnode != null; nnode=nnode.next ) {
			if ( nnode instanceof XElement ) {
				if ( ++count==n ) return ((XElement)nnode);
			}
		}
		throw new IndexOutOfBoundsException(n+" is an invalid index");
	}	
	
	
	
	/**
	 * Returns the first element.
	 */
	public
	XElement getFirstElement()
	{
		for ( XNode nnode=children.first; nnode != null; nnode=nnode.next ) {
			if ( nnode instanceof XElement ) {
				return ((XElement)nnode);				
			}
		}
		return null;
	}


	
	
	/**
	 * Replaces the element at supplied element index number with the supplied XElement
	 * object. Index starts at 1. Replaces the whole tree.
	 * @param i the index number of the element to change (starts at 1).
	 * @param e the replacement XElement object.
	 * @return the element that was replaced
	 */
	public XElement
	setElementAt( int i, XElement e ) throws IndexOutOfBoundsException
	{
		// Throws before anything changes if i is out of range. The returned element has already
		// been replaced in the tree.
		XElement oldElement = getElementAt(i);
		oldElement.replaceWith(e);
		return oldElement;
	}
	
	
	
	/**
	 * Gets an existing XElement with the given name, or creates one 
	 * 
	 * @param name : the name of the XElement you want
	 * @return : the XElement owned by this XParent
	 */
	public XElement 
	setElement( String name ) {
		XElement e = getElement(name);
		if (e == null ) {
			e = addElement( name );
		}
		return e;
	}
	
	/**
	 * Convenient method for when you need to get an existing child, to avoid
	 * having a null check.  Use only when you know the element you are requesting will be present.
	 * 
	 * @param name
	 * @return the element with the given name
	 */
	protected XElement needElement( String name ) throws NumberFormatException {
		XElement e = getElement( name );
		if ( e!=null ) {
			return e;
		} else {
			// A missing element is reported as NumberFormatException, so callers must catch that
			// type.
			throw new NumberFormatException( "could not find element with name "+name );
		}
	}
	
	
	
	
	/**
	 * Removes the nth element of this XParent
	 * @param n the index of the element
	 * @return the element removed
	 */
	public
	XElement removeElementAt( int n )
	{
		// Uses the same 1-based element index as getElementAt. An invalid n throws before anything
		// is removed.
		XElement target = getElementAt( n );
		target.remove();
		return target;
	}
	
	
	
	
	/**
	 * This method will result in an enumeration of XElements
	 * all of whose parent is this element only if the name
	 * of the element is the same as the name supplied.
	 * @param name the name of the XElements object(s) to return.
	 * @return the Elements collection
	 */
	public
	XElements getElements( String name )
	{
		// Matches are gathered into a new list at call time. Children added later are not seen.
		XNodeList list = new XNodeList();
		for ( XNode nnode=children.first; nnode != null; nnode=nnode.next ) {
			if ( nnode instanceof XElement ) {
				if ( 	( ((XElement)nnode).name.equals(name) ) ) {
					list.append( new XElementGroup(nnode) );
				}
			}
		}
		return new XElements( list );
	}
	
	
	public
	XElements getTextElements()
	{
		XNodeList list = new XNodeList();
		for ( XNode nnode=children.first; nnode != null; nnode=nnode.next ) {
			if ( nnode instanceof XText ) {
				list.append( new XElementGroup(nnode) );
			}
		}
		return new XElements( list );
	}
	
	
	
	
	/**
	 * This method will append the supplied XElement
	 * as a child of this XParent object.
	 * 
	 * @param e the XElement object to be added.
	 * @return the XElement object.
	 */
	public
	XElement addElement( XElement e )
	{
		addChild( e );
		return e;
	}
	
	
	
	/**
	 * This method will create a new XElement object 
	 * and then append this Element.
	 * 
	 * This method will return the XElement object
	 * after it has been created and added to this
	 * XParent object.
	 * @return the XElement object.
	 */
	public
	XElement addElement()
	{
		return addElement( new XElement() );
	}
	
	
	
	
	/**
	 * This method will create a new XElement object
	 * with the supplied name and append this Element.
	 * 
	 * This method will return the XElement object
	 * after it has been created and added to this
	 * XParent object.
	 * @param name the name of the XElement.
	 * @return the XElement object.
	 */
	public
	XElement addElement( String name )
	{
		// The element is appended first and named afterwards.
		return addElement().setName( name );
	}
	
	public XElement insertElement(XElement e) {
		insertChild(e);
		return e;
	}	
	public XElement insertElement() {
		return insertElement( new XElement());
	}	
	public XElement insertElement(String name) {
		return insertElement().setName(name);
	}
	

	/**
	 * This method will remove all of the XElement objects 
	 * from this XParent object.
	 */
	public void	removeElements() {
		// Removes every XElement child. Text and other non-element children stay.
		getElements().remove();
	}
	
	
	/**
	 * This method will remove an XElement objects 
	 * from this XParent object that match the name provided.
	 * 
	 * This method will return the XElement object
	 * after it has removed the element, or null if it could not be found.
	 * 
	 * 
	 * @return the XElement object, or null.
	 */
	public 
	XElement removeElement( String name )
	{
		XElement e = getElement( name );
		if ( e != null ) {
			e.remove();
		}
		return e;
	}	
	
	
	
	/**
	 * This method will remove all of the XElement objects 
	 * from this XParent object that match the name provided.
	 * 
	 * This method will return the XElements object
	 * after it has removed the elements.
	 * 
	 * @return the XElements object.
	 */
	public
	XElements removeElements( String name )
	{
		XElements e = getElements( name );
		// remove() consumes the enumeration, and reset() rewinds it so the caller can still walk
		// the removed elements.
		e.remove();
		e.reset();
		return e;
	}
}
