package com.ibm.rational.test.lt.testgen.http;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.lt.testgen.core.xml.XElement;
import com.ibm.rational.test.lt.testgen.core.xml.XElements;

public class CommonPacketAggregator {

	public static String getFirstType (XElement current) {
		String type = null;
	    // get the child elements
	    XElements containerElements = current.getElements();
        if (containerElements.size()>=0) {  
	    	if(containerElements.hasMoreElements()) {
	    	    // get an xelement container from the xelements collection 
	    		XElement containerElement = containerElements.next();    
	    		type = containerElement.getAttributeValue("type");	    	
	    	}    	
        }
        return type;
	}
	
	//get the first HTTPDATA type
	public static XElement getFirstDataNode (XElement current) {
		XElement n = null;
		XElements containerElements = current.getElements();
        if (containerElements.size()>=0) {  
	    	if(containerElements.hasMoreElements()) {
	    	    // get an xelement container from the xelements collection 
	    		n = containerElements.next();
	    	}    	
        }
        return n;
	}

	public static int getDataNodeCount (XElement current) {
		int count = 0;
		XElements containerElements = current.getElements();
		if (containerElements == null)
			count = 0;
		else
			count = containerElements.size();
	    return count;
	}

	public static String getFirstEncoding (XElement current) {
		String encoding = null;
	    // get the child elements
	    XElements containerElements = current.getElements();
        if (containerElements.size()>=0) {  
	    	if(containerElements.hasMoreElements()) {
	    	    // get an xelement container from the xelements collection 
	    		XElement containerElement = containerElements.next();    
	    		encoding = containerElement.getAttributeValue("encoding");	    	
	    	}    	
        }
        return encoding;
	}
	
	public static boolean hasResponseTypeHTTPCONTENT (XElement current) {
		boolean result = false;
		//iterate the HTTPDATA XElement looking for a type that is HTTPCONTENT
		String thisType = null;
		 // get the child elements
	    XElements containerElements = current.getElements();
        if (containerElements.size()>=0) {
			while(containerElements.hasMoreElements()) {
		    	// get an xelement container from the xelements collection 
				XElement containerElement = containerElements.next();     	    	        	
				// get the Type of this element
 	    		thisType = containerElement.getAttributeValue("type");
 	    		if (thisType!=null) 
 	    			if (thisType.equals("HTTPCONTENT")) {
 	    				result = true;
 	    				break;
 	    			}
			}        	
        }
		return result;
	}

	public static String getRequestMethod (XElement current) {
		String result = null, thisType;
		//iterate the HTTPDATA XElement looking for a type that is HTTPMESSAGE		
		 // get the child elements
	    XElements containerElements = current.getElements();
        if (containerElements.size()>=0) {
			while(containerElements.hasMoreElements()) {
		    	// get an xelement container from the xelements collection 
				XElement containerElement = containerElements.next();     	    	        	
				// get the Type of this element
 	    		thisType = containerElement.getAttributeValue("type");
 	    		if (thisType!=null) 
 	    			if (thisType.equals("HTTPMESSAGE")) {
 	 	    			String cdata = containerElement.getText().getString(50);
 	 	    			
 	 	    			StringTokenizer st = new StringTokenizer(cdata); 
 	 	    			if ( st!=null && st.hasMoreTokens() ) {
 	 	    				result = st.nextToken();
 	 	    			}
 	 	    			break;
 	    			}
		    }        	
        }
		return result;
	}	
}
