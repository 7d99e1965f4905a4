/*
 * Builds and holds the Testgen extension objects named by an IExtensionPreferences, resolving each
 * type name through the EclipseTestgenFactory singleton. It also carries a caller-set list of test
 * names to edit and a progress monitor. The constructor creates the test generator,
 * recording-model reader, annotation handler and behavior-model writer in that order, and throws
 * ConfigurationException for any null type name. Recording-model handlers and the protocol handler
 * come later through getRecModelHandlers and createProtocolHandler. The reader and each handler
 * are handed this configuration. clean releases the extension references and finishes the factory,
 * but leaves the test list and monitor in place.
 */
package com.ibm.rational.test.lt.testgen.core.config.eclipse;

import com.ibm.rational.test.lt.testgen.core.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.testgen.core.config.IExtensionPreferences;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration811;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenFactory;
import com.ibm.rational.test.lt.testgen.core.model.IAnnotationHandler;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Utility class to hold references to the determined extensions for the
 * Testgen modules.
 */
public class EclipseTestgenConfiguration811 implements ITestgenConfiguration811
{
	private IExtensionPreferences preferences;
	
	private ITestGenerator testGenerator = null;
	private IRecModelReader recmodelReader = null;
	/**
	 * Handlers accumulate here over all getRecModelHandlers calls; the HashSet keeps one entry per
	 * equal handler, in no fixed order.
	 */
	private Collection<IRecModelHandler> recModelHandlers = new HashSet<IRecModelHandler>();
	private IBehaviorModelWriter bmodelWriter = null;
	private IAnnotationHandler annotationHandler = null;
	/**
	 * Null until createProtocolHandler runs; the constructor does not create it.
	 */
	private IRecModelHandler protocolHandler = null;

	/**
	 * Null until setTestsToEdit or addTestToEdit is called, so getTestsToEdit returns null before
	 * that.
	 */
	private String[] fileList = null;
	private IProgressMonitor monitor = null;
	/**
	 * Ctor
	 * 
	 * @throws ConfigurationException on error
	 */
	public EclipseTestgenConfiguration811(IExtensionPreferences prefs) throws ConfigurationException
	{
		preferences = prefs;
		// The field is assigned first, so the reader handed this configuration during creation can
		// already read the preferences.
		createCoreExtensions(prefs);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration#getPrefs()
	 */
	public IExtensionPreferences getPrefs()
	{
		return this.preferences;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration#getTestGenerator()
	 */
	public ITestGenerator getTestGenerator()
	{
		return this.testGenerator;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration#getRecModelReader()
	 */
	public IRecModelReader getRecModelReader()
	{
		return this.recmodelReader;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration#getBehaviorModelWriter()
	 */
	public IBehaviorModelWriter getBehaviorModelWriter()
	{
		return this.bmodelWriter;
	}
	
	public IRecModelHandler getProtocolHandler() 
	{
		return this.protocolHandler;
	}
	
	public IAnnotationHandler getAnnotationHandler() {
		return this.annotationHandler;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration#getProtocolEntity()
	 */
	public IProtocolEntity getProtocolEntity(String type) throws ConfigurationException
	{
		// Goes straight to the factory singleton and uses none of this object's state.
		return EclipseTestgenFactory.getInstance().getProtocolEntity(type);
	}
	
	public String getProtocol() {
		if (preferences==null)
		{
			String msg = TestgenPlugin.getResourceString("RPTO0003I_NULL_PREF_PARM"); //$NON-NLS-1$
			throw new IllegalArgumentException(msg);
		}
		return preferences.getProtocol();
	}

	private void createCoreExtensions(IExtensionPreferences preferences) throws ConfigurationException
	{
		// Null preferences give IllegalArgumentException, not the ConfigurationException used for
		// missing type names.
		if (preferences==null)
		{
			String msg = TestgenPlugin.getResourceString("RPTO0003I_NULL_PREF_PARM"); //$NON-NLS-1$
			throw new IllegalArgumentException(msg);
		}
		ITestgenFactory factory = EclipseTestgenFactory.getInstance();
		String preferred = preferences.getTestGeneratorType();
		if (preferred == null)
		{
			String msg = TestgenPlugin.getResourceString("RPTO0004I_NO_TG_TYPE"); //$NON-NLS-1$
			throw new ConfigurationException(msg);
		}
		// Each step assigns its field before the next check, so a later null type throws after
		// earlier objects exist.
		this.testGenerator = factory.getTestGenerator(preferred);

		// get model reader
		preferred = preferences.getRecModelReaderType();
		if (preferred == null) {
			String msg = TestgenPlugin.getResourceString("RPTO0005I_NO_RMR_TYPE"); //$NON-NLS-1$
			throw new ConfigurationException(msg);
		}
		this.recmodelReader = factory.getRecModelReader(preferred);
		// At this call annotationHandler and bmodelWriter are still null, so the reader cannot use
		// them yet.
		this.recmodelReader.setConfig(this);
				
		preferred = preferences.getAnnotationHandlerType();
		if (preferred == null) {
			String msg = TestgenPlugin.getResourceString("RPTO0006I_NO_AH_TYPE"); //$NON-NLS-1$
			throw new ConfigurationException(msg);
		}
		this.annotationHandler = factory.getAnnotationHandler(preferred);
		
		preferred = preferences.getBehaviorModelWriterType();
		if (preferred == null) {
			String msg = TestgenPlugin.getResourceString("RPTO0007I_NO_BMW_TYPE"); //$NON-NLS-1$
			throw new ConfigurationException(msg);
		}
		this.bmodelWriter = factory.getBehaviorModelWriter(preferred);
	}
		
	public Collection<IRecModelHandler> getRecModelHandlers(Collection<String> nodeTypes) throws ConfigurationException {
		ITestgenFactory factory = EclipseTestgenFactory.getInstance();
        boolean hasHTTP = false;
        Collection<String> preferred = nodeTypes;
        // Empty input throws ConfigurationException; null input throws NullPointerException on
        // isEmpty.
        if (preferred.isEmpty()) {
            String msg = TestgenPlugin.getResourceString("RPTO0008I_NO_RMH_DESC"); //$NON-NLS-1$
            throw new ConfigurationException(msg);
        }
        IRecModelHandler rmh = null;
  
        Iterator<String> i =preferred.iterator();
       
        // only the first HTTP node type gets a handler
        while(i.hasNext())
        {
            String des = i.next();
            // Example: ["x/HTTP", "y/HTTP", "z/Q"] yields lookups for x/HTTP and z/Q; y/HTTP is
            // skipped even if x/HTTP produced no handler. The flag is per call, so a later call
            // can add another HTTP handler.
            if (des.contains("/HTTP"))
            {
                if (hasHTTP) continue;
                hasHTTP = true;
            }
           rmh = factory.getRecModelHandler(des);
           // A type the factory cannot map gives null and is skipped without error.
           if (rmh != null) {
               rmh.init(this);
               recModelHandlers.add(rmh);
           }
        }      
		// The returned set is the live internal one, holding handlers from every earlier call.
		return recModelHandlers;
	}
	public void createProtocolHandler() throws ConfigurationException {
		if (this.preferences == null) {
			String msg = TestgenPlugin.getResourceString("RPTO0003I_NULL_PREF_PARM"); //$NON-NLS-1$
			throw new IllegalArgumentException(msg);
		}
		ITestgenFactory factory = EclipseTestgenFactory.getInstance();
		String protocol = preferences.getProtocol();
		// Empty protocol throws ConfigurationException; a null protocol throws
		// NullPointerException at length().
		if (protocol.length() == 0) {
			String msg = TestgenPlugin.getResourceString("RPTO0009I_NO_PROTOCOL"); //$NON-NLS-1$
			throw new ConfigurationException(msg);
		}
		this.protocolHandler = factory.getProtocolHandler(protocol);
	}
	public void clean() {
		annotationHandler = null;
		bmodelWriter = null;
		preferences = null;
		protocolHandler = null;
		// The set is cleared and then nulled, so calling clean twice throws NullPointerException
		// on clear.
		recModelHandlers.clear();
		recModelHandlers = null;
		recmodelReader = null;
		testGenerator = null;
		try {
			// Exceptions from finishing the factory are caught and ignored.
			EclipseTestgenFactory.getInstance().finish(null);
		} catch (Exception ex) { }
	}

	@Override
	public void setTestsToEdit(String[] tests) {
		// Stores the array reference as given, so later changes the caller makes to it show
		// through getTestsToEdit.
		this.fileList = tests;
	}

	@Override
	public String[] getTestsToEdit() {
		return this.fileList;
	}
	
	@Override
	public void addTestToEdit(String testToEdit) {
		// Reads and writes through the getter and setter, so the list is replaced by a new array,
		// never grown in place.
		String[] tmp = getTestsToEdit();
		if (tmp!=null) {
			// Example: ["a", "b"] plus "c" is copied into a length-3 array giving ["a", "b", "c"];
			// duplicate or null names are appended without checks.
			String[] tmp2 = new String[tmp.length +1];
			for (int i=0; i<tmp.length; i++) {
				tmp2[i]=tmp[i];
			}
			tmp2[tmp.length] = testToEdit;
			this.setTestsToEdit(tmp2);
			return;
		}
		//else
		this.setTestsToEdit(new String[] {testToEdit});
	}

	@Override
	public void setMonitor(IProgressMonitor monitor) {
		// Only stored and returned here; clean does not reset it.
		this.monitor = monitor;
	}
	
	@Override
	public IProgressMonitor getMonitor() {
		return this.monitor;
	}
}
