/*
 * Reads an execution log file through EMF and exposes it as a log document. load() turns the
 * stored path into a file URI, takes the first root object of the resource as the execution
 * result, and wraps each top-level event of its history in a TPFLogEvent; those wrappers build
 * their own children in turn. getId, getName and getScriptPath read from that result, so they
 * return null until load() has run. save, setName and addRootEvent make no changes.
 */
package com.ibm.rational.test.mt.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.ILogDocument;
import com.ibm.rational.test.mt.documentmanager.ILogEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

public class TPFLogDocument 
    implements ILogDocument{

	// Path to the file
	private String			m_path = null;
	
	// Resource
	private Resource 		m_resource = null;
	/**
	 * Set only by load(); while null, getId, getName and getScriptPath all return null.
	 */
	private TPFExecutionResult	m_logResult = null;
	private TPFExecutionHistory 	m_logHistory = null;
	
	/**
	 * load() appends one wrapper per history event, in the history's order; the list is never
	 * cleared, so a second load() adds the events again.
	 */
	private List 			m_rootEvents = new ArrayList();
	
	
	/**
	 * Constructor
	 */
	TPFLogDocument(String	path , 
				   HashMap	options){
		
		// The options map is not kept, and the file is not read until load() is called.
		m_path = path;

	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogDocument#load()
	 */
	public boolean load() throws DocumentException{
		boolean status = false;

		URI fileURI = URI.createFileURI(m_path);		
		
		if ( fileURI != null) {
			ResourceSet resourceSet = new ResourceSetImpl();
			// Passing true makes EMF load the file now, using the resource factory registered for
			// the path's extension.
			m_resource = resourceSet.getResource(fileURI, true);
			// Assumes the first root object is an execution result; empty contents or another type
			// throws instead of returning false.
			m_logResult = (TPFExecutionResult)m_resource.getContents().get(0);
			m_logHistory = m_logResult.getExecutionHistory();
			// A result with no history still loads successfully, leaving no root events.
			if (m_logHistory != null)
			{
				EList list = m_logHistory.getExecutionEvents();
				//loop through
				Iterator i = list.iterator();
				while(i.hasNext())
				{
					TPFExecutionEvent event = (TPFExecutionEvent)i.next();
					TPFLogEvent childEvent = new TPFLogEvent(this,event);
					m_rootEvents.add(childEvent);
				}
			}
			
			status = true;
		}
		else {
			return false;
		}
		
		
		return status;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogDocument#save()
	 */
	public boolean save() throws DocumentException{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogDocument#createLogEvent()
	 */
	public ILogEvent createLogEvent(){
		TPFLogEvent logEvent = null;
		// With a null execution event, the new event's setters do nothing and its getters return
		// null, or 0 for the timestamp.
		logEvent = new TPFLogEvent(this,null);
		
		return logEvent;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogDocument#getId()
	 */
	public String getId(){
		String id = null;
		if (m_logResult != null)
		{
			id = m_logResult.getId();	
		}		
		return id;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogDocument#getName()
	 */
	public String getName(){
		String name = null;
		if (m_logResult != null)
		{
			name = m_logResult.getName();	
		}		
		return name;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogDocument#setName(java.lang.String)
	 */
	public void setName(String name){
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogDocument#getRootLogEvents()
	 */
	public List getRootLogEvents(){
		return m_rootEvents;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogDocument#getScriptPath()
	 */
	public String getScriptPath(){
		String name = null;
		TPFTestSuite testSuite = null;
		if (m_logResult != null)
		{
			// The script path is the file of the resource holding the test this result refers to.
			testSuite = (TPFTestSuite)m_logResult.getTest();
			if (testSuite.eResource() != null)
			{
				name = testSuite.eResource().getURI().toFileString();
			}	
		}		
		return name;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.documentmanager.ILogDocument#addRootEvent(com.ibm.rational.test.mt.documentmanager.ILogEvent)
	 */
	public void addRootEvent(ILogEvent event){
	}

}
