/*
 * Reads a SOAP envelope tree. It finds the Body child, takes the first element inside it as the
 * operation, and flattens every text node under that operation into key/value pairs whose keys are
 * the element path. Lookups by key then scan those pairs in document order.
 */
package com.ibm.rational.test.lt.ws.stubs.server.request;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SOAPRequestHandler {
	
	private String operationName;
	
	private List<KeyValuePair> params = new ArrayList<KeyValuePair>();

	public SOAPRequestHandler(XmlElement soapMessage) throws Exception {
		init(soapMessage);		
	}
	
	private void init(XmlElement soapMessage) throws Exception{		

		XmlElement body = null;
		// Body is matched by name, ignoring case, among the envelope's direct children; with no
		// match, body stays null and the next step throws a NullPointerException.
		for (Iterator iterator = soapMessage.getChilds().iterator(); iterator.hasNext();) {
			XmlElement curr = (XmlElement) iterator.next();
			if(curr.getName().equalsIgnoreCase("Body")){
				body=curr;
				break;
			}
		}
		
		XmlElement operation = (XmlElement)body.getChilds().get(0);
		operationName = operation.getName();
		// The operation element's own name is not part of the keys.
		findParams(operation,"");
	}
	
	/**
	 * Each level adds the child's name and a '/', so <op><a><b>x</b></a></op> yields the pair
	 * "a/b/" to "x"; a text node directly under the operation gets the empty key.
	 */
	private void findParams(XmlElement elemParent, String key){
		for (Iterator<?> iterator =elemParent.getChilds().iterator(); iterator.hasNext();) {
			Object elem = iterator.next();
			if(elem instanceof TextNodeElement){
				KeyValuePair kvp = new KeyValuePair(key, ((TextNodeElement)elem).getText());
				params.add(kvp);
			}else if(elem instanceof XmlElement){
				findParams((XmlElement)elem,key+((XmlElement)elem).getName()+"/");
			}
		}
	}

	
	public String getOperationName() {
		return operationName;
	}

	/**
	 * Returns the value of the first pair with exactly that key, or null; later duplicates, such
	 * as repeated elements, are never reached.
	 */
	public String getValueByKeyName(String keyName){
		for (Iterator<KeyValuePair> iterator = params.iterator(); iterator.hasNext();) {
			KeyValuePair kvp = iterator.next();
			if(kvp.getKey().equals(keyName))
				return kvp.getValue();
		}
		return null;
	}
	
	class KeyValuePair {
		private String key;
		private String value;
		
		public KeyValuePair(String key,String value){
			this.key=key;
			this.value=value;
		}
		
		public String getKey() {
			return key;
		}
		public String getValue() {
			return value;
		}		
	}
}
