/*
 * Builds an XPath locator from a map of object properties. It starts with //tag, then adds a
 * bracketed predicate of and-joined terms, one for each usable property, with special forms for
 * content, text and label. Values are quoted by toXPathLiteral. noPropertiesUsed records whether
 * "[" has been written, so the closing "]" appears only when a predicate exists.
 */
package com.ibm.rational.test.rtw.webgui.player;

import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.playback.IWebConstants;

import java.util.Iterator;
import java.util.Map;

public class XPathUtils implements IXPathConstants, IWebConstants {

	private String xPathForTag;
	/**
	 * True until openXPathProperties writes "["; closeXPathProperties relies on it to add "]" only
	 * when a predicate exists.
	 */
	private boolean noPropertiesUsed = true;
	private Map<String,String> objectProperties;
	
	public XPathUtils(Map<String,String>  objectProperties) {
		this.objectProperties = objectProperties; 
	}
	
	private void resetXPathVariables(){
		xPathForTag = null;
		noPropertiesUsed = true;
	}
	
	/**
	 * Matches an element whose text contains the value but that holds no nested element of the
	 * same tag, which selects the innermost match.
	 */
	private void addXPathContainsAttribute(StringBuilder xpathBuffer, String propertyValueStr, String tag){
		xpathBuffer.append ( "contains(.," ); 
		xpathBuffer.append(toXPathLiteral(propertyValueStr));
		xpathBuffer.append(")");
		xpathBuffer.append(" and  not(descendant::" + tag + ")");
	}  
	
	private void addXPathAttribute(StringBuilder xpathBuffer, String propertyName, String propertyValueStr)	{
	      xpathBuffer.append( "@" ); 
	       xpathBuffer.append(propertyName);
	       xpathBuffer.append( "=");
	       xpathBuffer.append(toXPathLiteral(propertyValueStr));
	}
	
	// quotes a value as an XPath string literal, using concat() when it holds both quote kinds
	private static String toXPathLiteral(String value) {
		// For a'b"c the third branch yields concat('a',"'",'b"c').
		if (value.indexOf('\'') < 0)
			return "'" + value + "'";
		if (value.indexOf('"') < 0)
			return "\"" + value + "\"";
		return "concat('" + value.replace("'", "',\"'\",'") + "')";
	}
	
	private void closeXPathProperties(StringBuilder xpathBuffer){
		if (!noPropertiesUsed)
			xpathBuffer.append( "]"); //$NON-NLS-1$
	}
	
	private void openXPathProperties(StringBuilder xpathBuffer){
		xpathBuffer.append( "["); 
		noPropertiesUsed = false;			
	}
	
	/**
	 * Caches the prefix; createXPath clears the cache right after using it.
	 */
	public String getXPathForTag(String tag){
		if (xPathForTag==null){
			xPathForTag = new StringBuilder("//").append(tag).toString(); //$NON-NLS-1$
		}
		return xPathForTag;
	}
	
	private boolean isEmptyString(Object obj) {
        if ( obj==null )
            return true;
        if ( obj instanceof String )
            if ( "".equals(obj) ) //$NON-NLS-1$
                return true;
        return false;
    }
	
	/**
	 * tag feeds the prefix and xpath is skipped, so neither becomes a predicate.
	 */
	private boolean ignoreProperty(String propertyKey) {
		if ("tag".equals(propertyKey) || "xpath".equals(propertyKey) ) //$NON-NLS-1$
				return true;
		return false;
	}
	
	/**
	 * A placeholder value is matched against the name attribute.
	 */
	private String convertPropertyName(String propName) {
		if ("placeholder".equals(propName)) {
			return "name";
		}
		return propName;
	}
	
	public String createXPath() {
		if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.debug("CRRTWW0156I_XPATH_CREATE", new String[] { objectProperties.toString()});
		}

        StringBuilder xpathBuffer = new StringBuilder();
	       String tag = objectProperties.get("tag");
	       xpathBuffer.append( getXPathForTag(tag) );
	        
	       Iterator<Map.Entry<String, String>> entries = objectProperties.entrySet().iterator();
           // Reset after the prefix is appended, so the next call rebuilds it and starts with no
           // predicate open.
           resetXPathVariables();
           while (entries.hasNext()) {
               Map.Entry<String,String> en = entries.next();
               String propertyName = convertPropertyName(en.getKey());
               String propertyValue = en.getValue();
               if (!isEmptyString(propertyValue) &&  !ignoreProperty(propertyName) && !("textfield".equals(propertyValue) && "type".equals(propertyName))) {
            	       if (noPropertiesUsed)
            	           openXPathProperties(xpathBuffer);
                       else
                           xpathBuffer.append(" and "); //$NON-NLS-1$

                       // content matches either contained text or a value attribute, grouped in
                       // parentheses so the or does not bind across neighbouring and terms.
                       if ("content".equals(propertyName)){ //$NON-NLS-1$
                        	xpathBuffer.append("(");                    	   
                    		addXPathContainsAttribute(xpathBuffer, propertyValue, tag);
                    		xpathBuffer.append(" or ");
                    		addXPathAttribute(xpathBuffer, "value", propertyValue);
                    		xpathBuffer.append(")");
                        	   
                    } else if ("text".equals(propertyName)) { //$NON-NLS-1$
                    	xpathBuffer.append("text()=").append(toXPathLiteral(propertyValue));
                    } else if ("label".equals(propertyName)) {
                    	// Matches an element whose id equals the for attribute of a label with
                    	// exactly this text.
                    	xpathBuffer.append("@id=").append("//label[text()=").append(toXPathLiteral(propertyValue)).append("]").append("/@for");
                    } else {
    	                   addXPathAttribute(xpathBuffer, propertyName, propertyValue);
    	            }   
               }
           }           
           // With no usable properties the result is just //tag.
           closeXPathProperties(xpathBuffer);
           
           if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
   			ClientTracer.debug("CRRTWW0157I_GENERATED_XPATH", new String[] { xpathBuffer.toString() });
   		}       
           return xpathBuffer.toString();
	}
}
