/*
 * Builds and holds the Testgen extension objects named by an IExtensionPreferences, resolving each
 * type name through the EclipseTestgenFactory singleton. The constructor creates the test
 * generator, recording-model reader, annotation handler and behavior-model writer in that order,
 * and throws ConfigurationException when any of those type names is null. Recording-model handlers
 * and the protocol handler are created later, on demand, through getRecModelHandlers and
 * createProtocolHandler. The reader and each handler are handed this configuration so they can
 * reach the other parts. clean drops every reference and finishes the factory, after which
 * getProtocol and createProtocolHandler throw IllegalArgumentException.
 */
package com.ibm.rational.test.lt.testgen.core.config.eclipse;

import com.ibm.rational.test.lt.testgen.core.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.testgen.core.config.IExtensionPreferences;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenFactory;
import com.ibm.rational.test.lt.testgen.core.model.IAnnotationHandler;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Utility class to hold references to the determined extensions for the
 * Testgen modules.
 * 
 */
public class EclipseTestgenConfiguration implements ITestgenConfiguration
{
	private IExtensionPreferences preferences;
	
	private ITestGenerator testGenerator = null;
	private IRecModelReader recmodelReader = null;
	/**
	 * Handlers collect here across every getRecModelHandlers call; as a HashSet it keeps one entry
	 * per equal handler and no order.
	 */
	private Collection<IRecModelHandler> recModelHandlers = new HashSet<IRecModelHandler>();
	private IBehaviorModelWriter bmodelWriter = null;
	
	private IAnnotationHandler annotationHandler = null;

	/**
	 * Stays null until createProtocolHandler is called; the constructor never sets it.
	 */
	private IRecModelHandler protocolHandler = null;
	
	/**
	 * Ctor
	 * 
	 * @throws ConfigurationException on error
	 */
	public EclipseTestgenConfiguration(IExtensionPreferences prefs) throws ConfigurationException
	{
		preferences = prefs;
		
		// Runs after the field is set, so the reader given this configuration inside already sees
		// these preferences through getPrefs.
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
		// Delegates straight to the factory singleton; the result does not depend on this
		// configuration's preferences or fields.
		return EclipseTestgenFactory.getInstance().getProtocolEntity(type);
	}
	
	public String getProtocol() {
		// Preferences are null here only after clean, because a null argument already fails in the
		// constructor.
		if (preferences==null)
		{
			String msg = TestgenPlugin.getResourceString("RPTO0003I_NULL_PREF_PARM"); //$NON-NLS-1$
			throw new IllegalArgumentException(msg);
		}
		return preferences.getProtocol();
	}

	private void createCoreExtensions(IExtensionPreferences preferences) throws ConfigurationException
	{
		// A null argument fails with IllegalArgumentException rather than ConfigurationException,
		// so callers catching only the latter will not see it.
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
		// Fields are filled in step order; a null type at a later step throws after the earlier
		// objects were already created.
		this.testGenerator = factory.getTestGenerator(preferred);

		// get model reader
		preferred = preferences.getRecModelReaderType();
		if (preferred == null) {
			String msg = TestgenPlugin.getResourceString("RPTO0005I_NO_RMR_TYPE"); //$NON-NLS-1$
			throw new ConfigurationException(msg);
		}
		this.recmodelReader = factory.getRecModelReader(preferred);
		// The reader gets this configuration while annotationHandler and bmodelWriter are still
		// null, so it cannot use them at this point.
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
        // An empty collection is rejected with ConfigurationException; a null one fails with
        // NullPointerException here.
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
            // Example: for ["a/HTTP", "b/HTTP", "c/X"], handlers are requested for a/HTTP and c/X
            // only; the flag is set even if the factory returns null for a/HTTP, so b/HTTP is
            // never tried. The flag is local, so each call admits one HTTP type again.
            if (des.contains("/HTTP"))
            {
                if (hasHTTP) continue;
                hasHTTP = true;
            }
           rmh = factory.getRecModelHandler(des);
           // Types with no handler are skipped silently, so the result can be empty without an
           // error.
           if (rmh != null) {
               rmh.init(this);
               recModelHandlers.add(rmh);
           }
        }      
		// Returns the internal set itself, which also holds handlers from earlier calls.
		return recModelHandlers;
	}
	public void createProtocolHandler() throws ConfigurationException {
		if (this.preferences == null) {
			String msg = TestgenPlugin.getResourceString("RPTO0003I_NULL_PREF_PARM"); //$NON-NLS-1$
			throw new IllegalArgumentException(msg);
		}
		ITestgenFactory factory = EclipseTestgenFactory.getInstance();
		String protocol = preferences.getProtocol();
		// An empty protocol throws ConfigurationException; a null one throws NullPointerException
		// on length().
		if (protocol.length() == 0) {
			String msg = TestgenPlugin.getResourceString("RPTO0009I_NO_PROTOCOL"); //$NON-NLS-1$
			throw new ConfigurationException(msg);
		}
		// Replaces any handler from an earlier call.
		this.protocolHandler = factory.getProtocolHandler(protocol);
	}
	public void clean() {
		annotationHandler = null;
		bmodelWriter = null;
		preferences = null;
		protocolHandler = null;
		// After this the set is null, so a second clean, or getRecModelHandlers adding a handler,
		// throws NullPointerException.
		recModelHandlers.clear();
		recModelHandlers = null;
		recmodelReader = null;
		testGenerator = null;
		try {
			// Any exception from finishing the factory is swallowed, so this step never makes
			// clean throw.
			EclipseTestgenFactory.getInstance().finish(null);
		} catch (Exception ex) { }
	}
}
