package com.ibm.rational.test.lt.testgen.core.xml;

/**
 * A named element with its own attribute list and child nodes, text included.
 */
public class XElement extends XParent
{
	String    name;                          // Tag name of the element
	/**
	 * Attributes keep insertion order, and names stay unique because setAttribute replaces an
	 * existing entry with the same name.
	 */
	private XNodeList attributes = new XNodeList();    // The list of attributes (XAttr nodes)

	public XElement(){
		this.name = IXConstants.UNDEFINED;
	}

	public XElement(String name){
		this.name = name;
	}

  /**
   * Copy constructor, clones the entire subtree starting
   * from the element passed as parameter
   */
  
	public XElement(XElement element){

    super(element);		// Clone node and copy children down to bottom of hierarchy
    
		this.name = element.name;			// Clone and copy attribute list
		// Each attribute is copied, so the clone shares no XAttr with the source.
		XAttr attr = (XAttr)element.attributes.first;
     
		while(attr != null)	{
      
			this.attributes.append(new XAttr(attr));
			attr = (XAttr)attr.next;
		}
	}

  /**
   * Deep clone of element and all its children
   */
  
	public Object clone(){
		return new XElement(this);
	}

	public XElement getRoot(){
		// Climbs until a node has no parent; a detached element is its own root.
		return this.parent == null ? this : this.parent.getRoot();
	}

	public XElement getParentElement(){
		// Throws ClassCastException when the parent is not an XElement.
		return (XElement)this.getParent();
	}

  /**
   * Get element name
   *
   * @return the name of the element
   */
  
	public String getName(){
		return this.name;
	}

  /**
   * Assign element name
   *
   * @param name    Name to be assigned to the element
   * @return        this
   */
  
	public XElement setName(String name){
		this.name = name;
		return this;
	}

  /**
   * Test if the element's name is equal to the passed name parameter.
   *
   * @param name    Name of the element to verify
   * @return        return <code>true</code> if
   *                <code>name</code> matches
   *                element's name, <code>false</code> otherwise.
   */
  
	public boolean hasName(String name){
		return this.name.equals(name);
	}

  /**
   * Test if the element has a text child
   *
   * @return        Return <code>true</code> if the element
   *                has a text child,
   *                return <code>false</code> otherwise.
   */

	public boolean hasText(){
		if (getText() != null) return true;
		return false;
	}

  /**
   * Get the text node of this element
   *
   * @return        first XText child of this node,
   *                or <code>null<code> if element has no text
   */
  
	public XText getText(){
		// Only the first XText child counts; any later text children are ignored here.
		XNode node = this.children.first;
		while(node != null){
			if(node instanceof XText)return (XText)node;
			node = node.next;
		}
		return null;
	}
  
  /**
   * Get the text node of a child element
   *
   * @param name    name of child element to inspect
   * @return        return XText of child element,
   *                or null if no text or no such element
   */
  
	public XText getText(String name){
		XElement element = getElement(name);
		return element == null ? null : element.getText();
	}
  
  /**
   * Get the text string of this element
   *
   * @return        return String containing text of this element
   *                or null if element has no text
   */

	public String getTextString(){
		XText text = getText();
		// Returns the raw, untrimmed string; getString returns it trimmed.
		return text == null ? null : text.string;
	}

  /**
   * Get the text string of a child element
   *
   * @param name    name of child element to inspect
   * @return        return String containing text of child element,
   *                or null if no text or no such element
   */

	public String getTextString(String name){
		XText text = getText(name);
		return text == null ? null : text.string;
	}

  /**
   * Set the text of this element
   *
   * @param text   text string to be assigned to this element
   * @return        returns this
   */
  
	public XElement setText(String text){	// A null String removes the text
		return setText(text==null?null:new XText(text));
	}

  /**
   * Set the text string of a child element
   *
   * @param name    name of child element
   * @param text    text to be assigned to the child element
   */
  
	public void setText(String name, String text){
		setElement(name).setText(text);
	}

  /**
   * Set the text of this element
   *
   * @param xt      XText object to be replaced/assigned to this node
   * @return        returns this
   */
  
	public XElement setText(XText xt){

		XText oldText = getText();
		if(xt==null){
			// A null argument removes the existing text node, if there is one.
			if(oldText!=null)oldText.remove();
		}else{
			// Replaces the first text child where it stands, or appends one when there is none.
			if(oldText==null)addChild(xt);
			else oldText.replaceWith(xt);
		}
		return this;
	}

  /**
   * Appends a new text node to child nodes
   *
   * @param text    string to add to child nodes
   * @return        returns the value of this
   */
  
	public XElement addText(String text){
		return addText(new XText(text));
	}

  /**
   * Appends a text node to child nodes
   *
   * @param xt      XText object to be appended to child nodes
   * @return        returns the value of this
   */
  
	public XElement addText(XText xt){
		// Appends even when text already exists, so an element can hold several text nodes, while
		// getText returns only the first.
		addChild(xt);
		return this;
	}

  /**
   * Get the text string of this element,
   * discarding white space
   *
   * @return        return String containing text of this element,
   *                trimmed,
   *                or null if element has no text
   */
  
	public String getString(){
		XText text = getText();
		// For example, "  abc\n" becomes "abc".
		return text == null ? null : text.string.trim();
	}
  
  /**
   * Get the text string of a child element,
   * discarding white space
   *
   * @param name    name of child element to inspect
   * @return        return String containing text of child element,
   *                trimmed,
   *                or null if element has no text
   */
  
	public String getString(String name){
		XText text = getText(name);
		return text == null ? null : text.string.trim();
	}
  
  /**
   * Sets the string for the text portion of this element
   *
   * @param value   string value to assign to the text portion of element
   */
  
	public void setString(String value){
		setText(value);
	}
  
  /**
   * A short hand for setText(name, value)
   *
   * @param value   string to assign to text portion of child element
   */
  
	public void setString(String name, String value){
		setElement(name).setText(value);
	}

	public boolean hasAttributes(){
		return !this.attributes.isEmpty();
	}

	public XAttrs getAttributes(){
		// Each call returns a new view over the live list.
		return new XAttrs(this.attributes);
	}

  /**
   * Given an attribute name
   * the corresponding XAttr object is returned.
   *
   * @param name    name of attribute
   * @return        XAttr object
   */
  
	public XAttr getAttributeObject(String name){

		for(XAttr attr = (XAttr)this.attributes.first; attr != null; attr = (XAttr)attr.next)	{
			// Names match case-sensitively; returns null when there is no match.
			if(attr.name.equals(name))return attr;
		}

		return null;
	}

	public String getAttributeValue(String name){
		XAttr attr = getAttributeObject(name);
		return attr == null ? null : attr.value;
	}

	public void setAttribute(String name, String value){
		setAttribute(new XAttr(name, value));
	}

	public XElement setAttribute(XAttr attr){

		for(XAttr a = (XAttr)this.attributes.first; a != null; a = (XAttr)a.next){
			// An attribute with the same name is replaced where it stands, keeping its position.
			if(a.hasName(attr.name)){
				this.attributes.replace(a, attr);
				return this;
			}
		}

		this.attributes.append(attr);
		return this;
	}

	public void removeAttribute(String name){

		XAttr attr = getAttributeObject(name);
		// A name that is not present is ignored.
		if(attr != null) attr.remove();
	}

  /** 
   * Used to append a new sibling element after
   * the current node.
   *
   * @param name    name of new sibling
   * @return        XElement of new sibling
   */

	public XElement setNextSibling(String name){

		XElement element = new XElement();
		// The new element takes this element's parent before it is linked after this one.
		element.setParent(this.parent);
		element.setName(name);
		setNextSiblingChild(element);
		return element;
	}

	public XElement setNextSibling(XElement element){
	 
		element.setParent(this.parent);
		setNextSiblingChild(element);
		return element;
	}

	/**
	 * Inserts the new element before this one.
	 */
	public XElement setPreviousSibling(String name){
	  
		XElement element = new XElement();
		element.setParent(this.parent);
		element.setName(name);
		setPreviousSiblingChild(element);
		return element;
	}

	public XElement setPreviousSibling(XElement element){
	  
		element.setParent(this.parent);
		setPreviousSiblingChild(element);
		return element;
	}    
}
