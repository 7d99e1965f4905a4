/*
 * Decides whether a request element matches a stored XmlQuery, picking the test by the query's
 * runtime type. A contains query and an exact equality delegate to the query itself. A node-list
 * expression compares the number of selected nodes with a count held in args. getTypeName and
 * toString(boolean) give a label and a text form of the same query for display.
 */
package com.ibm.rational.test.lt.ws.stubs.server.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.ContainsQuery;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.ExactEquality;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.NodeListExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlQuery;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.UISoapPrettyxmlSerializer;

import java.util.Iterator;

import org.w3c.dom.NodeList;

public class Evaluator {

	private XmlQuery query;
	/**
	 * Read only for node-list expressions: args[0] is the operator "=", "<" or ">", and args[1] is
	 * the integer count.
	 */
	private String[] args;

	private String displayName;

	public Evaluator(XmlQuery query, String[] args,String displayName) {    super();
		this.query = query;
		this.args = args;
		this.displayName = displayName;
	}

	/**
	 * Returns true only when param is an XmlElement and the query matches. Other query types give
	 * false, and so does any exception, such as a non-numeric args[1] or a missing entry in args.
	 */
	public boolean evaluate(Object param) {

		if(!(param instanceof XmlElement)) {
			return false;
		}
		
		try{
			if(query instanceof ContainsQuery) {				
				return ((ContainsQuery)query).evaluate((XmlElement) param);		
			} 
			if(query instanceof ExactEquality) {			
				// An empty header in the request is ignored when the reference has none
				if(getEmptyHeader(((ExactEquality)query).getReferenceXmlElement()) == null){
					// The empty Header is removed from the caller's element itself, so the caller
					// sees it gone after this call.
					XmlElement empty = getEmptyHeader((XmlElement) param);
					if(empty != null)
						((XmlElement)param).getChilds().remove(empty);

				}

				return ((ExactEquality)query).evaluate((XmlElement) param);
			}
			if(query instanceof NodeListExpression) {	
				// If the result is not a NodeList, the cast throws and the catch below returns
				// false.
				NodeList list = (NodeList) ((NodeListExpression)query).evaluate((XmlElement) param, (XmlElement) param);
				int len = list.getLength();			

				// Compares the node count with args[1] using the operator in args[0]
				int number = Integer.parseInt(args[1]);
				// For example, args {"<", "3"} with 2 nodes gives true, and with 3 nodes gives
				// false; an unknown operator gives false.
				if("=".equals(args[0])) {
					if(number == len)
						return true;
					else
						return false;
				} else if("<".equals(args[0])) {
					if(len < number)
						return true;
					else
						return false;
				} else if(">".equals(args[0])) {
					if(len > number)
						return true;
					else
						return false;
				} else 
					return false;
			}
		} catch(Exception e) {
			return false;
		}

		return false;
	}

	/**
	 * Only contains queries report a validated element; other query types, and input that is not
	 * an XmlElement, give null.
	 */
	public XmlElement getFirstValidatedElement(Object param) {
		if(!(param instanceof XmlElement)) {
			return null;
		}
		if(query instanceof ContainsQuery) {				
			return ((ContainsQuery)query).getFirstValidatedElement((XmlElement) param);	
		}
		return null;
	}
	
	/**
	 * Looks only at direct children and returns the first one named "Header" that has no children.
	 * A Header with content is skipped and the search goes on; null means no such child.
	 */
	private XmlElement getEmptyHeader(XmlElement env){
		Iterator iter = env.getChilds().iterator();
		Object o = null;
		while(iter.hasNext()){
			o = iter.next();
    		if((o instanceof XmlElement)&&("Header".equals(((XmlElement)o).getName()))){
    			if(((XmlElement)o).getChilds().isEmpty()){
    				return (XmlElement)o;
    			}
    		}
		}
		return null;

	}


	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Gives "Contains", "Equals" or "Query", and an empty string when the query is null or of
	 * another type.
	 */
	public String getTypeName() {
		if(query == null)
			return "";
		String ret = "";
		if(query instanceof ContainsQuery) {
			ret = "Contains";
		} else if(query instanceof ExactEquality) {
			ret = "Equals";
		} else if(query instanceof NodeListExpression) {
			ret = "Query";
		}
		return ret;
	}

	/**
	 * Contains and equality queries serialize their reference element, pretty-printed when
	 * with_pretty is set. Node-list expressions give their expression text, and anything else
	 * falls back to Object.toString.
	 */
	public String toString(boolean with_pretty) {

		if(query == null)
			return super.toString();
		
		String ret = "";
		if(query instanceof ContainsQuery) {
			if(with_pretty){
				UISoapPrettyxmlSerializer serial = new UISoapPrettyxmlSerializer(true);
				ret += serial.serialize(((ContainsQuery)query).getReferenceXmlElement());
			} else {
				ret += SerializationUtil.serialize(((ContainsQuery)query).getReferenceXmlElement());
			}
		} else if(query instanceof ExactEquality) {
			if(with_pretty){
				UISoapPrettyxmlSerializer serial = new UISoapPrettyxmlSerializer(true);
				ret += serial.serialize(((ExactEquality)query).getReferenceXmlElement());
			} else {
				ret += SerializationUtil.serialize(((ExactEquality)query).getReferenceXmlElement());    				
			}
		} else if(query instanceof NodeListExpression) {
			ret += ((NodeListExpression)query).getExpression();
		} else {
			return super.toString();
		}
		
		return ret;
	}

}
