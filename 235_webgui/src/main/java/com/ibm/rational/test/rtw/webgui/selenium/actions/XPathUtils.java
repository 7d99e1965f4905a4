/*
 * Builds an XPath locator string from a map of recorded object properties: "//" plus the tag, then
 * one bracketed predicate that joins each usable property with " and ". createXPath drives the
 * whole build; the private helpers append into the same StringBuilder. The noPropertiesUsed flag
 * decides whether the next property opens the bracket or adds " and ", and whether a closing
 * bracket is needed.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.util.Iterator;
import java.util.Map;

public class XPathUtils{
	
	public static final String GRAMMAR_XPATH_PROP = "xpathProp";
	private String xPathForTag;
	/**
	 * Stays true until the first predicate is written, so a map with only ignored or empty entries
	 * yields a bare "//tag" with no brackets.
	 */
	private boolean noPropertiesUsed = true;
	private Map<String, String> objectProperties;

    public XPathUtils(Map<String, String> objectProperties){
    	this.objectProperties = objectProperties;
    }

	private void resetXPathVariables() {
		xPathForTag = null;
		noPropertiesUsed = true;
	}

	private void addXPathContainsAttribute(StringBuilder xpathBuffer, String propertyValueStr, String tag) {
		xpathBuffer.append("contains(.,");
		xpathBuffer.append(toXPathLiteral(propertyValueStr));
		xpathBuffer.append(")");
		// skip elements that contain a nested element with the same tag
		xpathBuffer.append(" and  not(descendant::" + tag + ")");
	}

	private void addXPathAttribute(StringBuilder xpathBuffer, String propertyName, String propertyValueStr) {
		xpathBuffer.append("@");
		xpathBuffer.append(propertyName);
		xpathBuffer.append("="); 
		xpathBuffer.append(toXPathLiteral(propertyValueStr));
	}

	/**
	 * Picks quoting that XPath 1.0 can parse, since it has no escape character. For example, He
	 * said "it's" contains both quote kinds, so it becomes concat('He said "it',"'",'s"').
	 */
	private static String toXPathLiteral(String value) {
		if (value.indexOf('\'') < 0) {
			return "'" + value + "'";
		}
		if (value.indexOf('"') < 0) {
			return "\"" + value + "\"";
		}
		return "concat('" + value.replace("'", "',\"'\",'") + "')";
	}

	private void closeXPathProperties(StringBuilder xpathBuffer) {
		if (!noPropertiesUsed) {
			// close properties section
			xpathBuffer.append("]");
		}
	}

	private void openXPathProperties(StringBuilder xpathBuffer) {
		xpathBuffer.append("[");
		noPropertiesUsed = false;
	}
	
	public String getXPathForTag(String tag) {
		// The tag is computed only when the field is null; createXPath calls resetXPathVariables
		// after appending it, so the next call recomputes it from the map.
		if (xPathForTag == null) {
			xPathForTag = "//" + tag; 
		}
		return xPathForTag;
	}
	
	private boolean isEmptyString(Object obj) {
		if (obj == null) {
			return true;
		}
		if ( (obj instanceof String) && "".equals(obj)) {
			return true;
		}
		return false;
	}
	
	private boolean ignoreProperty(String propertyKey) {
		if ( "tag".equals(propertyKey) ||
			 "xpath".equals(propertyKey) ) {
			return true;
		}
		return false;
	}
	
	private String convertPropertyName(String propName) {		
		if ("placeholder".equals(propName)) {
			return "name";
		}
		return propName;
	}
	
	public String createXPath() {
		if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.debug("CRRTWW0156I_XPATH_CREATE", new Object[]{objectProperties.toString()});
		}

		final StringBuilder xpathBuffer = new StringBuilder();
		final String tag = objectProperties.get("tag");
		
		xpathBuffer.append(getXPathForTag(tag));
		
		final Iterator<Map.Entry<String, String>> entries = objectProperties.entrySet().iterator();

		// Reset runs after the tag is appended, so the loop always starts with an open bracket
		// still pending.
		resetXPathVariables();
		
		while (entries.hasNext()) {
			final Map.Entry<String,String> en = entries.next();
			final String propertyName = convertPropertyName(en.getKey());
			final String propertyValue = en.getValue();
			if (isEmptyString(propertyValue) || ignoreProperty(propertyName)) {
				continue;
			}
			// A type of "textfield" is skipped rather than matched as @type='textfield'.
			if ("textfield".equals(propertyValue) && "type".equals(propertyName)) {
				continue;
			}

			// open the properties section or append "and" if this is not the first property
			if (noPropertiesUsed) {
				openXPathProperties(xpathBuffer);
			} else {
				xpathBuffer.append(" and ");
			}
			// special handling for "content" property
			if ("content".equals(propertyName)) {
				xpathBuffer.append("(");
				addXPathContainsAttribute(xpathBuffer,propertyValue,tag);
				
				xpathBuffer.append(" or ");
				addXPathAttribute(xpathBuffer,"value",propertyValue);
				xpathBuffer.append(")");
			} else if ("text".equals(propertyName)){
				xpathBuffer.append("text()=" + toXPathLiteral(propertyValue));
			} else if ("label".equals(propertyName)){
				// Matches the element whose id equals the for attribute of a label with exactly
				// that text.
				xpathBuffer.append("@id=//label[text()=" + toXPathLiteral(propertyValue) + "]" + "/@for");
			} else {
				// Example: {tag=input, id=q, type=textfield} gives "//input[@id='q']". Predicates
				// follow the map's iteration order.
				addXPathAttribute(xpathBuffer, propertyName, propertyValue);
			}
		}

		// close properties section
		closeXPathProperties(xpathBuffer);

		if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.debug("CRRTWW0157I_GENERATED_XPATH", new Object[]{xpathBuffer.toString()});
		}
		return xpathBuffer.toString();
	}

}
