/*
 * Reads a legacy recorded-model XML file into an XTrace tree, then walks the root element's
 * children through a name/type filter. Callers call init with the file to open its content stream,
 * then loadModel, which hands the tree and the nodeTypes set to SAXHandler to fill. getFirst,
 * getNext and the UnBypassed and UnCleansed variants step across siblings. Each skips every
 * element that fails elementPassesFilter and returns null once the siblings run out.
 */
package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.xml.sax.SAXException;

public class PleiadesRecModelReader {

	private InputStream inputStream = null;
	
	private XTrace xtrace = null;
	
	/**
	 * Receives every 'name/type' key that SAXHandler records during loadModel; this class reads it
	 * nowhere else.
	 */
	private Collection<String> nodeTypes = new HashSet<String>();

	/**
	 * Entries take the form 'name/type', where the type may be '*' to accept any type of that
	 * name; matching ignores case. An empty filter rejects every element.
	 */
	private Collection<String> nodeFilter = new HashSet<String>();
	
	public PleiadesRecModelReader(){
	  xtrace = new XTrace();
  }
	
	/**
	 * Adds to the existing filter: earlier entries are kept, and duplicates collapse in the set.
	 */
	public void setNodeDescriptorFilter(Collection<String> descriptors){
		for(String s: descriptors)
			this.nodeFilter.add(s);
	}

	public void init(IFile initData) throws CoreException {
		this.initFromIFile(initData);
	}

	public void loadModel() throws SAXException, IOException {

		// A tree that already has children is not parsed again, so a second call returns without
		// touching the stream.
		if(this.xtrace.hasChildren())return;
		
		SAXHandler sax = new SAXHandler(this.xtrace, this.nodeTypes);
		sax.parse(this.inputStream);
	}

	private void initFromIFile(IFile f) throws CoreException {
		this.inputStream = f.getContents();
	}	

	public int getRecModelPacketCount(){  
		return this.xtrace.getRoot().getSLSize();
	}
	
	public XElement getRoot(){  
		return this.xtrace.getRoot();
	}

	public Object getFirst(){
	  XElement element = this.xtrace.getRoot().getFirstElement();
	  while(element != null && !this.elementPassesFilter(element))
	    element = (XElement)element.getNextSiblingNode();

	  return element;
	}

	/**
	 * node must be an XElement this reader returned earlier; the search begins at its next
	 * sibling, never at node itself.
	 */
	public Object getNext(Object node){
	  XElement element = (XElement)node;
	  element = (XElement)element.getNextSiblingNode();
	  while(element != null  && !this.elementPassesFilter(element))
	    element = (XElement)element.getNextSiblingNode();
	  return element;
	}

	/**
	 * Same walk as getNext, but it steps by getNextUnBypassedSiblingNode, so siblings whose bypass
	 * flag is set are passed over before the filter is tested.
	 */
	public Object getNextUnBypassed(Object o){
	  XElement element = (XElement)o;
	  element = (XElement)element.getNextUnBypassedSiblingNode();
	  while(element != null  && !this.elementPassesFilter(element))
	    element = (XElement)element.getNextUnBypassedSiblingNode();
	  return element;
	}

	/**
	 * Walks backwards, passing over bypassed siblings, until an element passes the filter or none
	 * remain.
	 */
	public Object getPreviousUnBypassed(Object o){
	  XElement element = (XElement)o;
	  element = (XElement)element.getPreviousUnBypassedSiblingNode();
	  while(element != null  && !this.elementPassesFilter(element))
	    element = (XElement)element.getPreviousUnBypassedSiblingNode();
	  return element;
	}

	/**
	 * Steps forward past siblings whose cleanse flag is set, then applies the filter.
	 */
	public Object getNextUnCleansed(Object o){
	  XElement element = (XElement)o;
	  element = (XElement)element.getNextUnCleansedSiblingNode();
	  while(element != null  && !this.elementPassesFilter(element))
	    element = (XElement)element.getNextUnCleansedSiblingNode();
	  return element;
  }
  
  /**
   * Elements named TRCAnnotation, in any case, are always rejected, even when the filter lists
   * them.
   */
  private boolean elementPassesFilter(XElement element){
	  if(element.getName().compareToIgnoreCase("TRCAnnotation") == 0)
		  return false;
	  if(this.isElementNameInFilter(element))
	    return true;
 
 	  return false;
  }

  /**
   * The outer loop only establishes that some entry's name part matches; isElementTypeInFilter
   * then rescans the whole filter for the type.
   */
  private boolean isElementNameInFilter(XElement element)
  {
    boolean passorfail = false;
    
    Iterator iter = this.nodeFilter.iterator();
    while(iter.hasNext())
    {
      String s = (String)iter.next();
	  StringTokenizer st = new StringTokenizer(s, "/");
	  String tname = st.nextToken();
      if(tname.compareToIgnoreCase(element.getName()) == 0)
      {
        String name = element.getName();
        if(this.isElementTypeInFilter(element, name))
          return true;
      }
    }
    
    return passorfail;
  }

  private boolean isElementTypeInFilter(XElement element, String name)
  {
    boolean passorfail = false;
    
    Iterator iter = this.nodeFilter.iterator();
    while(iter.hasNext())
    {
      String s = (String)iter.next();
      StringTokenizer st = new StringTokenizer(s, "/");
      String tname = st.nextToken();
      if(tname.compareToIgnoreCase(name) == 0)
      {
        String etype = element.getAttributeValue("type");
        // Every matching entry must have a part after '/', and the element must carry a type
        // attribute, or this call throws.
        String ttype = st.nextToken();
        if(etype.compareToIgnoreCase(ttype) == 0)
          return true;
        else if(ttype.compareToIgnoreCase("*") == 0)
        	return true;
      }
    }
    
    return passorfail;
  }
  
  /**
   * Parses the string as a decimal integer, so non-numeric text throws NumberFormatException, and
   * looks that key up in the root's skip list.
   */
  public Object getTicket(String ticket){
    java.lang.Integer tik = new java.lang.Integer(ticket);
    return this.getRoot().getFromSL(tik);
  }
}
