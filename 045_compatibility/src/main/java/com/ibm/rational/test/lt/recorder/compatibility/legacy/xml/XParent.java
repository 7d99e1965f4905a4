/*
 * Base for tree nodes that own children: an XNodeList holds them in order, and every add, insert
 * or replace also sets the child's parent. Lookups walk that list and keep only XElement children,
 * so text nodes are skipped and element positions are 1-based counts among elements alone. An
 * optional XNodeSkipList, sl, is a separate index keyed by an element's numeric ticket attribute,
 * and filling it adds nothing to children.
 */
package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

public abstract class XParent extends XChild {
	protected XNodeList children = new XNodeList();
	protected XNodeSkipList sl; // test and compare in huge files
	
	public XParent() {
	}
	
	/**
	 * Deep copy: each child of orig is cloned and appended in the original order, and each clone
	 * gets this as its parent.
	 */
	public XParent(XParent orig) {
		XNode node;
		for (node = orig.children.first; node != null; node = node.next) {
			addChild((XChild) ((XChild) node).clone());
		}
	}
	
	//n is node count for a N size NodeSkipList
	//method to create a new NodeSkipList
	public void addSkipList(Comparable LargeKey, int n, float p) {
		sl = new XNodeSkipList(LargeKey, n, p);
	}
	
	//method to get from a preexisting sl
	public Object getFromSL (Object key) {
		// Requires addSkipList to have been called first, since sl starts null.
		return sl.get(key);
	}
	
	// -----------------------------------------------------------------------------------

	public boolean hasChildren() {
		return ! children.isEmpty();
	}
	
	public XChildren getChildren() {
		return new XChildren(children);
	}
	
	public void removeChildren() {
		children.clear();
	}
	
	public XChild addChild(XChild child) {
		child.setParent(this);
		children.append(child);
		return child;
	}

	public boolean isSLActive() {
		if(sl != null && sl.isActive()){
			return true;
		}
		return false;
	}
	
	// adds the child to the skip list, keyed by its "ticket" attribute
	public XElement addSLChild(XElement child) {
		// Indexing happens only while the skip list is active; a missing or non-numeric ticket
		// makes Integer.parseInt throw NumberFormatException, and ticket "42", for example, is
		// stored under key 42.
		if(isSLActive()){
			String ticket1 = child.getAttributeValue("ticket");
			int ticketid1 = Integer.parseInt(ticket1);
			Integer key = new Integer(ticketid1);
			sl.put(key , child);
		}
		return child;
	}

	public int getSLSize(){
		if(isSLActive()){
			return sl.size();
		}
		return 0;
	}
	
	public XChild insertChild(XChild child) {
		child.setParent(this);
		children.insert(child);
		return child;
	}
	
	void replaceChild(XChild oldChild, XChild newChild) { 
		// Links newChild into oldChild's place before setting its parent; oldChild loses its list
		// but keeps its prev and next links.
		children.replace(oldChild, newChild);
		newChild.setParent(this);
	}
	
	// -----------------------------------------------------------------------------------
	// get/set/add elements methods
	
	public boolean hasElements() {
		if (getElements().current() != null) {
			return true;
		}
		return false;
	}
	
	public XElements getElements() {
		return new XElementsFilter(children);
	}
	
	public XElements getTexts() {
		return new XTextFilter(children);
	}
	
	// by name 
	
	/** Returns first child element with name
	 */
	public XElement getElement(String name) {
		XNode node;
		for (node = children.first; node != null; node = node.next) {
			if (node instanceof XElement && ((XElement) node).name.equals(name)) {
				return (XElement) node;
			}
		}
		return null;
	}
	
	public XElement getElementWithAttributeValue(String attrName, String attrValue) {
		XNode node;
		for (node = children.first; node != null; node = node.next) {
			if (!(node instanceof XElement)) {
				continue;
			}
			XAttrs attrs = ((XElement)node).getAttributes();
			for (XAttr attr = attrs.first(); attr != null; attr = attrs.next()) {
				if(attr.name.equals(attrName) && attr.value.equals(attrValue)) {
					return (XElement) node;
				}
			}
		}
		return null;
	}
	
	public boolean hasElement(String name) {
		if (getElement(name) != null) {
			return true;
		}
		return false;
	}
	
	// set of methods to manage elements by position (1-based index) without distinction of names
	
	public XElement getElementAt(int index) throws IndexOutOfBoundsException {
		// Counts only XElement children: for children [text, a, text, b], index 2 returns b, while
		// index 0, a negative index or one past the element count throws.
		XNode node;
		int i = 0;
		for (node = children.first; node != null; node = node.next) {
			if (node instanceof XElement) {
				i++;
				if (i == index) {
					return (XElement) node;
				}
			}
		}
		throw new IndexOutOfBoundsException(index + " is an invalid index");
	}
	
	public XElement getFirstElement() {
		XNode node;
		for (node = children.first; node != null; node = node.next) {
			if (node instanceof XElement) {
				return (XElement) node;
			}
		}
		return null;
	}
	
	public XElement setElementAt(int index, XElement elt) throws IndexOutOfBoundsException {
		// Returns the element that was replaced, not elt.
		XElement node = getElementAt(index);
		node.replaceWith(elt);
		return node;
	}
	
	public XElement setElement(String name) {
		// Get-or-create: a new element with this name is appended only when none exists.
		XElement node = getElement(name);
		if (node == null) {
			node = addElement(name);
		}
		return node;
	}
	
	public XElement removeElementAt(int index) {
		XElement node = getElementAt(index);
		node.remove();
		return node;
	}
	
	public XElements getElements(String name) {
		XNode node;
		XNodeList nodes = new XNodeList();
		for (node = children.first; node != null; node = node.next) {
			if (node instanceof XElement && ((XElement) node).name.equals(name)) {
				// Matches are wrapped in XElementGroup rather than appended directly, because
				// XNodeList.append first calls remove() on the node it is given and would pull it
				// out of children.
				nodes.append(new XElementGroup(node));
			}
		}
		return new XElements(nodes);
	}
	
	public XElements getTextElements() {
		XNode node;
		XNodeList nodes = new XNodeList();
		for (node = children.first; node != null; node = node.next) {
			if (node instanceof XText) {
				nodes.append(new XElementGroup(node));
			}
		}
		return new XElements(nodes);
	}
	
	public XElement addElement(XElement elt) {
		addChild(elt);
		return elt;
	}
	
	public XElement addElement() {
		return addElement(new XElement());
	}
	
	public XElement addElement(String name) {
		return addElement().setName(name);
	}
	
	public XElement insertElement(XElement elt) {
		insertChild(elt);
		return elt;
	}
	
	public XElement insertElement() {
		return insertElement(new XElement());
	}
	
	public XElement insertElement(String name) {
		return insertElement().setName(name);
	}
	
	public void removeElements() {
		getElements().remove();
	}
	
	public XElement removeElement(String name) {
		XElement elt = getElement(name);
		if (elt != null) {
			elt.remove();
		}
		return elt;
	}
	
	public XElements removeElements(String name) {
		XElements elts = getElements(name);
		// remove() exhausts the cursor while detaching each match, so reset() rewinds it and the
		// caller can still iterate over the removed elements.
		elts.remove();
		elts.reset();
		return elts;
	}
	
	/** for internal methods 
	 */
	protected XElement needElement(String name) throws NumberFormatException {
		XElement elt = getElement(name);
		if (elt != null) { return elt; }
		// Absence is reported as NumberFormatException, so callers that catch that type also see
		// missing elements.
		throw new NumberFormatException("could not find element with name " + name);    			
	}

}
