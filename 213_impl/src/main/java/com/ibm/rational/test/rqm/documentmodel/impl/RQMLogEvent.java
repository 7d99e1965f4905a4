package com.ibm.rational.test.rqm.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.ILogDocument;
import com.ibm.rational.test.mt.documentmanager.ILogEvent;
import com.ibm.rational.test.mt.documentmanager.context.DocumentUtil;
import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.mt.infrastructure.misc.HtmlUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * One node of a log tree. A parent's result is derived from its leaves; only leaf results set
 * through setResult count toward the outcome.
 */
public class RQMLogEvent implements ILogEvent {

	private RQMLogDocument m_logDocument = null;
	
	private List m_children = new ArrayList();

	private Properties m_properties = new Properties();

	private List m_attachments = new ArrayList();
	
	private String m_result = null;

	private String m_text = null;

	private long m_timeStamp = 0;
	
	private String m_type = null;
	
	private String m_name = null;
	
	private RQMLogEvent m_parent = null;
	
	static final String RESULT_PASSED = "com.ibm.rqm.execution.common.state.passed"; //$NON-NLS-1$

	static final String RESULT_INCONCLUSIVE = "com.ibm.rqm.execution.common.state.inconclusive";   //$NON-NLS-1$

	static final String RESULT_FAILED = "com.ibm.rqm.execution.common.state.failed";  //$NON-NLS-1$

	static final String RESULT_ERROR = "com.ibm.rqm.execution.common.state.error";  //$NON-NLS-1$

	static final String RESULT_BLOCKED = "com.ibm.rqm.execution.common.state.blocked";  //$NON-NLS-1$
	
	/**
	 * A higher number means more severe. Results are compared by these numbers, e.g. passed (2)
	 * against failed (4) keeps failed. Values not in this map never win a comparison.
	 */
	static final HashMap s_result2SeverityMap = new HashMap();

	static {
		s_result2SeverityMap.put(RESULT_PASSED, new Integer(2));
		s_result2SeverityMap.put(RESULT_INCONCLUSIVE, new Integer(3));
		s_result2SeverityMap.put(RESULT_FAILED, new Integer(4));
		s_result2SeverityMap.put(RESULT_ERROR, new Integer(5));
		s_result2SeverityMap.put(RESULT_BLOCKED, new Integer(6));
	}
			
	/**
	 * Passing a parent already appends this event as that parent's last child; calling addChild as
	 * well would add it twice.
	 */
	RQMLogEvent(RQMLogDocument rqmLogDocument, RQMLogEvent parent) {
		m_logDocument = rqmLogDocument;
		m_parent = parent;
		if (parent != null)
			parent.addChild(this);
	}

	/**
	 * Parent of this log event.
	 * @param parent  The parent of this log event.
	 */
	void setParent(RQMLogEvent parent) {
		m_parent = parent;
	}

	/**
	 * Adds a child log event.
	 * The log event is added as the last child.
	 * @param child Log Event to be added as child to this log event.
	 */
	public void addChild(ILogEvent child) {
		Assert.Validate(child != null);
		Assert.Validate(child instanceof RQMLogEvent);
		// The child is not removed from the list of any earlier parent.
		m_children.add(child);
		((RQMLogEvent) child).setParent(this);
	}

	/**
	 * Returns the list of attachments
	 *
	 */
	public List getAttachments() {
		return m_attachments;
	}

	/**
	 * Get the child log event at the input specified position.
	 * @param position  position of the child, should lie between 0 and number of children.
	 * @return ILogEvent child log event at the specified position, null if position is not less than the number of children.
	 */
	public ILogEvent getChild(int position) {
		ILogEvent logEvent = null;
		// A negative position is not checked and makes List.get throw.
		if (position < m_children.size())
			logEvent = (ILogEvent) m_children.get(position);
		return logEvent;
	}

	/**
	 * Gets the list of children.
	 * @return List of ILogEvents, children of this log events.
	 */
	public List getChildren() {
		return m_children;
	}	

	/**
	 * Get's the log document to which the log event belongs.
	 * @return the log document
	 */
	public ILogDocument getLogDocument() {
		return m_logDocument;
	}

	/**
	 * Gets the name of this log event; always null.
	 */
	public java.lang.String getName() {
		return null;
	}

	/**
	 * Gets the properties for this log event.
	 * @return table of properties, can be empty.
	 */
	public Hashtable getProperties() {
		return m_properties;
	}

	/**
	 * Get property value for the specified property name
	 * @return String the property value for this property name, null if property not found
	 */
	public String getProperty(String sName) {
		// Properties.getProperty returns null for values that are not Strings, so such values read
		// back as null here.
		String propertyValue = null;
		if (m_properties != null) {
			if (m_properties.containsKey(sName))
				propertyValue = m_properties.getProperty(sName);
		}
		return propertyValue;
	}

	/**
	 * Get log event result string.
	 * @return String, result object.
	 */
	public String getResult() {
		// For a parent, the value set by setResult is ignored.
		String result = m_result;
		// A parent event reports the cumulative result of its descendants.
		if (hasChildren()) {
			// Starts at passed, so a tree whose leaves have no result or unknown results reports
			// passed.
			result = getCummulativeResult(this, RESULT_PASSED);
		}
		return result;
	}

	// The cumulative result is the most severe result among the leaf
	// descendants of the event (or the event's own result if it has no children).
	private String getCummulativeResult(RQMLogEvent event, String resultSoFar) {
		String result = resultSoFar;

		Assert.Validate(event != null);
		Assert.Validate(resultSoFar != null);

		if (event.hasChildren()) {
			for (int i = 0; i < event.getChildren().size(); i++) {
				RQMLogEvent child = (RQMLogEvent) event.getChild(i);
				// Called on the child so that the leaf branch below reads the child's own
				// m_result.
				result = child.getCummulativeResult(child, result);
			}
		} else {
			result = getFinalResult(m_result, result);
			return result;
		}
		return result;
	}

	private String getFinalResult(String eventResult, String resultSoFar) {
		String overallResult = resultSoFar;

		// With a null eventResult the comparison is false; the null then has no severity, and the
		// result so far is kept.
		if (!(resultSoFar.equalsIgnoreCase(eventResult))) {
			
			Integer resultSoFarSeverity = (Integer) s_result2SeverityMap.get(resultSoFar);
			Integer eventResultSeverity = (Integer) s_result2SeverityMap.get(eventResult);

			if ((resultSoFarSeverity != null) && (eventResultSeverity != null) && (eventResultSeverity.intValue() > resultSoFarSeverity.intValue())) {
				overallResult = eventResult;
			}
		}
		return overallResult;
	}

	/**
	 * Get log event text.
	 * @return String, text object.
	 */
	public String getText() {
		return m_text;
	}

	/**
	 * Get log event time stamp
	 * @return long, time stamp.
	 */
	public long getTimestamp() {
		return m_timeStamp;
	}

	/**
	 * Get log event type string
	 * @return String, type object.
	 */
	public String getType() {
		return m_type;
	}

	/**
	 * Checks if the log event has any children.
	 * @return true if it has children, else false.
	 */
	public boolean hasChildren() {
		if (m_children.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Sets the name for this log event.
	 * @param name Name of the log event.
	 */
	public void setName(String name) {
		m_name = name;
	}
	
	/**
	 * Set log event property for the specified property name
	 * @param propertyName  String, property name
	 * @param propertyValue  property value
	 */
	public void setProperty(String propertyName, Object propertyValue) {
		Assert.Validate(propertyName != null);
		Assert.Validate(propertyValue != null);
		m_properties.remove(propertyName); // Make sure previous items aren't there
		m_properties.put(propertyName, propertyValue);
	}

	/**
	 * Set log event result for this log event.
	 * @param result  result string 
	 */
	public void setResult(String result) {
		Assert.Validate(result != null);
		// Stored in converted form, as one of the RESULT_ constants.
		m_result = convertResult(result);
	}

	/**
	 * Set text for this log event.
	 * @param text  text string 
	 */
	public void setText(String text) {
		m_text = text;
	}

	/**
	 * Set time stamp for this log event.
	 * @param timeStamp  time stamp 
	 */
	public void setTimeStamp(long timeStamp) {
		m_timeStamp = timeStamp;
	}

	/**
	 * Set type for this log event.
	 * @param type  type string 
	 */
	public void setType(String type) {
		m_type = type;
	}

	/**
	 * Maps a result word to a RESULT_ constant. Only the text after the last dot counts, e.g.
	 * "x.y.fail" becomes RESULT_FAILED. The words inconclusive, pass, fail and error are
	 * recognized, ignoring case; anything else, blocked included, yields RESULT_PASSED.
	 */
	private String convertResult(String result) {

		String retResult = RESULT_PASSED;

		if (result != null) {
			// A dot at index 0 is not stripped, so ".fail" matches no word.
			int ix = result.lastIndexOf('.');

			// Extract the substring after the last .
			if (ix > 0) {
				result = result.substring(ix + 1);
			}
			

			if ("inconclusive".equalsIgnoreCase(result)) //$NON-NLS-1$			
				retResult = RESULT_INCONCLUSIVE;

			else if ("pass".equalsIgnoreCase(result)) //$NON-NLS-1$			
				retResult = RESULT_PASSED;

			else if ("fail".equalsIgnoreCase(result)) //$NON-NLS-1$			
				retResult = RESULT_FAILED;
		
			else if ("error".equalsIgnoreCase(result)) //$NON-NLS-1$			
				retResult = RESULT_ERROR;
		
			else if (hasChildren()) 
				retResult = RESULT_PASSED;
			// Any other result is treated as passed.
		}

		return retResult;
	}
	
	/**
	 * Writes this event as one er:stepResult. Its start and end times are both its own timestamp,
	 * and its result is the most severe result of its leaves.
	 */
	String toXmlString() {

		String xmlData = ""; //$NON-NLS-1$
		String childProperties = ""; //$NON-NLS-1$

		xmlData = xmlData
				+ HtmlUtil.MakeStartTag("er:stepResult result=\"" + getCummulativeResult(this, RESULT_PASSED) + "\" startTime=\"" + m_timeStamp + "\" endTime=\"" + m_timeStamp + "\"");//$NON-NLS-1$    //$NON-NLS-2$   //$NON-NLS-3$   //$NON-NLS-4$    //$NON-NLS-5$
		xmlData = xmlData + "\r\n"; //$NON-NLS-1$
		xmlData = xmlData + HtmlUtil.MakeStartTag("er:properties"); //$NON-NLS-1$
		xmlData = xmlData + "\r\n"; //$NON-NLS-1$

		// Hashtable key order is unspecified, so property order in the output can vary between
		// runs.
		Enumeration props = m_properties.keys();
		while (props.hasMoreElements()) {
			String key = (String) props.nextElement();
			String value = m_properties.getProperty(key);

			// Keys describing an attachment become a "result AttachmentView" property.
			String type = "string"; //$NON-NLS-1$
			// This is a substring test, so any key containing this text counts as an attachment.
			if (key.indexOf("fileName:id:size:uuid") > -1) //$NON-NLS-1$
				type = "result AttachmentView"; //$NON-NLS-1$

			// Only the value is escaped; the key is written as is.
			xmlData = xmlData
					+ HtmlUtil.MakeStartTag("me:property propertyName=\"" + key + "\" propertyType=\"" + type + "\" propertyValue=\"" + DocumentUtil.transformHtmlTags(value) + "\"" + " xmlns:me=\"http://galbenia.net/xmlns/alm/qm/v0.1/manualexecution/v0.1\""); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  
			xmlData = xmlData + "\r\n"; //$NON-NLS-1$
			xmlData = xmlData + HtmlUtil.MakeEndTag("me:property"); //$NON-NLS-1$
			xmlData = xmlData + "\r\n"; //$NON-NLS-1$
		}

		// If the flag is not set, the hierarchy is flattened and the
		// properties of all leaf descendants are written as properties
		// of the current node. Otherwise each child is written as its
		// own step result.
		HashMap options = m_logDocument.getOptionsMap();
		// The options must hold a Boolean under groupToSteps; a missing entry leaves val null, and
		// unboxing it throws.
		Boolean val = (Boolean) options.get("groupToSteps");//$NON-NLS-1$
		if (!val.booleanValue()) {
			childProperties = getChildrenProperties(m_children, childProperties);
			xmlData = xmlData + childProperties;
		}

		xmlData = xmlData + HtmlUtil.MakeEndTag("er:properties");  //$NON-NLS-1$
		xmlData = xmlData + "\r\n"; //$NON-NLS-1$
		xmlData = xmlData + HtmlUtil.MakeEndTag("er:stepResult"); //$NON-NLS-1$
		xmlData = xmlData + "\r\n";  //$NON-NLS-1$

		// Children are written after the closing tag, as sibling step results, not nested inside
		// this one.
		if (val.booleanValue()) {
			for (int i = 0; i < m_children.size(); i++) {
				RQMLogEvent logEvent = (RQMLogEvent) m_children.get(i);
				xmlData = xmlData + logEvent.toXmlString();
			}

			return xmlData;

		}

		return xmlData;

	}

	/**
	 * Appends the properties of every leaf below the given events, depth first in child order.
	 * Properties of events that have children are not written.
	 */
	private String getChildrenProperties(List m_children2, String childProperties) {

		for (int i = 0; i < m_children2.size(); i++) {
			RQMLogEvent child = (RQMLogEvent) m_children2.get(i);

			if (child.getChildren().size() <= 0) {
				Enumeration props = child.getProperties().keys();

				while (props.hasMoreElements()) {
					String key = (String) props.nextElement();
					// Uses Hashtable.get, so every value must be a String or the cast throws.
					String value = (String) child.getProperties().get(key);

					// Keys describing an attachment become a
					// "result AttachmentView" property.
					String type = "string"; //$NON-NLS-1$
					if (key.indexOf("fileName:id:size:uuid") > -1) //$NON-NLS-1$
						type = "result AttachmentView"; //$NON-NLS-1$

					// Only the value is escaped; the key is written as is.
					childProperties = childProperties
							+ HtmlUtil.MakeStartTag("me:property propertyName=\"" + key + "\" propertyType=\"" + type + "\" propertyValue=\"" + DocumentUtil.transformHtmlTags(value) + "\"" + " xmlns:me=\"http://galbenia.net/xmlns/alm/qm/v0.1/manualexecution/v0.1\""); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  
					childProperties = childProperties + "\r\n"; //$NON-NLS-1$
					childProperties = childProperties + HtmlUtil.MakeEndTag("me:property"); //$NON-NLS-1$
					childProperties = childProperties + "\r\n"; //$NON-NLS-1$
				}

			} else {
				childProperties = getChildrenProperties(child.getChildren(),
						childProperties);
			}
		}
		return childProperties;
	}
}
