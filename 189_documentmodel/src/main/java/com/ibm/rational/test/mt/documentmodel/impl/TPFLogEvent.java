package com.ibm.rational.test.mt.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.ILogDocument;
import com.ibm.rational.test.mt.documentmanager.ILogEvent;
import com.ibm.rational.test.mt.infrastructure.debug.Assert;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.common.impl.CMNAnnotationImpl;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.test.common.event.EventAnnotation;

/**
 * Wraps one TPFExecutionEvent. Properties, attachments and children are copied once, in the
 * constructor, so later changes to the EMF event do not show up in them. Name, text, type and
 * timestamp read and write the EMF event directly.
 */
public class TPFLogEvent  implements ILogEvent{

	private TPFLogDocument	m_logDocument = null;
	private TPFExecutionEvent	m_event = null;
    private List            m_children = new ArrayList();
	
	private Properties		m_properties = new Properties();
	private List			m_attachments = new ArrayList();
	
	/**
	 * Constructor 
	 * If no executionEvent is passed in, then assume that it is an empty log
	 * event.
	 * 
	 * @param logDocument The log document to which this event belongs.
	 * @param executionEvent The EMF representation of the log event; Or
	 * 		<code>null</code> if this is an empty log event.
	 */
	TPFLogEvent( 	TPFLogDocument	logDocument,
					TPFExecutionEvent	executionEvent){
		
		m_logDocument = logDocument;
		m_event = executionEvent;		
		
		// A null event gives an empty log event: no properties, attachments or children. Its
		// setters do nothing, and its getters return null, or 0 for the timestamp.
		if (m_event != null)
		{
			
			EList props = m_event.getProperties();
			
			for(int i=0; i<props.size(); i++)
			{
				CMNExtendedProperty prop = (CMNExtendedProperty)props.get(i);
				if (prop != null)
				{
					String value = prop.getValue();
					// Properties with a null value are skipped because Properties, being a
					// Hashtable, throws NullPointerException on a null value. When two properties
					// share a name, the later one wins.
					if (value != null)
					{
						m_properties.put(prop.getName(),prop.getValue());
					}
				}	
			}
			
			EList annotations = m_event.getAnnotations();
			
			for(int i=0; i<annotations.size(); i++)
			{
				
				
				// EventAnnotation is tested before CMNAnnotationImpl, so an annotation that is
				// both is recorded once, via getFile. Annotations of any other type are ignored.
				if (annotations.get(i) instanceof EventAnnotation)
				{
					EventAnnotation attachment = (EventAnnotation)annotations.get(i);
				
					if (attachment != null)
					{
						m_attachments.add(attachment.getFile());
					}
				}
				else if (annotations.get(i) instanceof CMNAnnotationImpl)
				{
					CMNAnnotationImpl attachment = (CMNAnnotationImpl)annotations.get(i);
					
					try
					{
						// If the file URI cannot be converted, only this attachment is skipped.
						// The others are still collected.
						m_attachments.add(attachment.getFileAnnotation().toFileString());
					}
					catch (Exception e) { e.printStackTrace(); }
				}
				
			}
			
			// Add all the children
			EList list = m_event.getChildren();
			Iterator iter = list.iterator();
			while(iter.hasNext())
			{
				TPFExecutionEvent tpfEvent = (TPFExecutionEvent)iter.next();
				// Recursion depth equals the nesting depth of the event tree.
				TPFLogEvent childEvent = new TPFLogEvent(logDocument,tpfEvent);
				m_children.add(childEvent);
				
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#getLogDocument()
	 */
	public ILogDocument getLogDocument(){
		return m_logDocument;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#setProperty(java.lang.String, java.lang.Object)
	 */
	public void setProperty(String propertyName,Object propertyValue){
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#addChild(com.ibm.rational.test.mt.documentmanager.ILogEvent)
	 */
	public void addChild(ILogEvent child){
		Assert.Validate(child!=null);
		// On an empty log event the child is dropped after the null assertion.
		if(m_event != null){
			m_children.add(child);
		}	
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#getChild(int)
	 */
	public ILogEvent getChild(int position){
		ILogEvent logEvent = null;
		
		// A position at or past the end returns null. A negative position throws
		// IndexOutOfBoundsException from ArrayList.get.
		if(position < m_children.size()){
			logEvent = (ILogEvent)m_children.get(position);
		}
		
		return logEvent;
	}
	
	public List getAttachments()
	{
		return m_attachments;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#getChildren()
	 */
	public List getChildren()
	{
		return m_children;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#setName(java.lang.String)
	 */	
	public void setName(String name){
		Assert.Validate(name != null);
		if(m_event != null){
			m_event.setName(name);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#getName()
	 */
	public String getName(){
		String name = null;
	
		if(m_event != null){
			name = m_event.getName();
		}
				
		return name;
	}

	/**
	 * Returns a collection of key/values pair
	 * 
	 * @return aCollection of Key/Value(s) pair
	 */
	public Hashtable getProperties(){
        // Returns the live Properties object, not a copy.
        return m_properties;
	}
	
	/**
	 * Returns the value associated with the specified property name,
	 * or <code>null</code> if there is none.
     *
	 * @param sName The name of the property to query
	 */
	public String getProperty(String sName){
		String propertyValue = null;
		
		// An empty log event reports null for every name, even though its map would be empty
		// anyway.
		if(m_event != null && m_properties != null){
			if(m_properties.containsKey(sName)){
				propertyValue = m_properties.getProperty(sName);
			}
		}
		
		return propertyValue;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#setResult(java.lang.String)
	 */
	public void setResult(String result){
		Assert.Validate(result != null);
		if(m_event != null){
			boolean b = m_event instanceof TPFVerdictEvent;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#getResult()
	 */
	public String getResult(){
		String result = null;
		
		if(m_event != null){
			// A non-verdict event reports an empty string, while an empty log event reports null.
			result = (m_event instanceof TPFVerdictEvent)  ? ((TPFVerdictEvent)m_event).getVerdict().getLabel() : "";
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#setText(java.lang.String)
	 */
	public void setText(String text){
		Assert.Validate(text != null);
		if(m_event != null){
			m_event.setText(text);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#getText()
	 */
	public String getText(){
		String text = null;
		
		if(m_event != null){
			text= m_event.getText();
		}
		
		return text;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#setTimeStamp(long)
	 */
	public void setTimeStamp(long timeStamp){
		if(m_event != null){
			m_event.setTimestamp(timeStamp);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#getTimestamp()
	 */
	public long getTimestamp(){
		long timeStamp = 0;
		
		if(m_event != null){
			timeStamp = m_event.getTimestamp();
		}
	
		return timeStamp;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#setType(java.lang.String)
	 */
	public void setType(String type){
		Assert.Validate(type!=null);
		if(m_event != null){
			m_event.setEventType(type);
		}	
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#getType()
	 */
	public String getType(){
		String type = null;
		
		if(m_event != null){
			type = m_event.getEventType();
		}
		
		return type;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogEvent#hasChildren()
	 */
	
	public boolean hasChildren()
	{
		if (m_children.size()>0)
		{
			return true;
		}
		
		return false;
	}
}
