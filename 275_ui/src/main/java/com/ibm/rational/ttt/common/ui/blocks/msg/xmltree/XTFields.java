package com.ibm.rational.ttt.common.ui.blocks.msg.xmltree;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;

public class XTFields {

	/**
	 * Each constant is a field-id prefix; the text following it identifies the field.
	 */
	public static final String F_XML_NAME			= "XML_NAME_MSG_DETAIL.ws.ibm.com@";
	public static final String F_XML_NAMESPACE		= "XML_NAMESPACE_MSG_DETAIL.ws.ibm.com@";
	public static final String F_XML_VALUE			= "XML_VALUE_MSG_DETAIL.ws.ibm.com@";
	public static final String F_XML_ATTR_NAME		= "XML_ATTR_NAME_MSG_DETAIL.ws.ibm.com@";
	public static final String F_XML_ATTR_VALUE		= "XML_ATTR_VALUE_MSG_DETAIL.ws.ibm.com@";
	public static final String F_XML_NS_NAMES		= "XML_NS_NAMES_MSG_DETAIL.ws.ibm.com@";
	public static final String F_XML_NS_VALUES		= "XML_NS_VALUES_MSG_DETAIL.ws.ibm.com@";
	
	/**
	 * Returns true if fieldId identifies a field referenced by the XML tree
	 */
	public static boolean IsXmlTreeField(String fieldId){
		if (fieldId==null) {return false;}
		if (   !fieldId.startsWith(F_XML_NAME)
			&& !fieldId.startsWith(F_XML_NAMESPACE)
			&& !fieldId.startsWith(F_XML_VALUE)
			&& !fieldId.startsWith(F_XML_ATTR_NAME)
			&& !fieldId.startsWith(F_XML_ATTR_VALUE)
			&& !fieldId.startsWith(F_XML_NS_NAMES)
			&& !fieldId.startsWith(F_XML_NS_VALUES) ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns an xpath-like path
	 */
	public static String TreeElementToPath(TreeElement elm) {
		TreeElement e = elm;
		TreeElement p = elm.getParent();
		String ename = e.getName();
		if (p==null) {
			// root element
			return "/"+ename;
		}
		// index is elm's zero-based position among siblings sharing its name; the scan stops once
		// that and a second same-named sibling are known.
		int index=-1, count=0;
		EList<?> l = p.getChilds();
		for (Object obj : l)  {
			TreeElement t = (TreeElement)obj;
			if (ename.equals(t.getName())) {
				++count;
				if (t == e)	{
					index = count-1;
					// elm is the first of its name so far, so keep scanning to learn whether a
					// later sibling shares it.
					if (index <= 0) {continue;}
					// we have index (with some other element before), count is greater
					// we have all information
					break;
				} else {
					if (index < 0) {continue;}
					// another element follows, count is greater than one
					break;
				}
			}
		}
		// A suffix is added only when the name is shared, e.g. elm second of two "a" children
		// gives "/a[1]", while a sole "a" gives "/a".
		String path = "/"+ename;
		if (index>=0 && count>1)
			path += "["+index+"]";

		// parents
		path = TreeElementToPath(p) + path;
		return path;
	}

	/**
	 *
	 * @param path
	 *            an xpath-like path to the element to be found
	 * @return the found element or null if not found
	 */
	public static TreeElement PathToTreeElement(TreeElement env, String path) {
		// check environment
		String start = "/";
		if (env != null)
			start += env.getName();

		// not a field on this environment ?
		if (!path.startsWith(start)
				|| (path.length() > start.length() && path.charAt(start.length()) != '/'))
			return null;

		// get the remaining part
		try {
			// The +1 skips the slash after the environment name; a path equal to start throws
			// here, becomes empty and returns env.
			path = path.substring(start.length() + 1);
		} catch (StringIndexOutOfBoundsException e) {
			path = "";
		}

		// no remaining part, env is the one we look for
		if (path.length() == 0)
			return env;

		// recursive
		return GetChildElement(env, path);
	}


	/**
	 * @param path
	 * 		relative path without prefix (e.g. 'child1[2]/child2/child3')
	 * @return the element pointed by path under parent, or null if not found
	 */
	private static TreeElement GetChildElement(TreeElement parent, String path) {

		// check for element and selection specifier
		int i_slash = path.indexOf('/');
		String segment = ((i_slash > 0) ? path.substring(0, i_slash) : path);
		try { path = path.substring(segment.length() + 1); }
		catch (StringIndexOutOfBoundsException e) { path = "";}
		String sindex;
		int braket = segment.indexOf('[');
		int e_index = 0;
		if (braket > 0) {
			// The bracket index is zero-based among same-named siblings, matching
			// TreeElementToPath; no bracket selects the first.
			sindex = segment.substring(braket + 1, segment.indexOf(']'));
			e_index = Integer.parseInt(sindex);
			segment = segment.substring(0, braket);
		}

		EList<?> child = ((parent == null)
			? null
			: parent.getChilds()
		);

		if ( child == null ) return null;

		// search for child with index
		int index = 0;
		Iterator<?> I = child.iterator();
		while (I.hasNext()) {
			TreeElement te = (TreeElement)I.next();
			if (te.getName().equals(segment)) {
				if (index == e_index) {
					if ( path.length() == 0 )
						return te;
					else
						return GetChildElement(te, path);
				}
				// Only same-named children advance the count.
				++index;
			}
		}
		return null;
	}

}
