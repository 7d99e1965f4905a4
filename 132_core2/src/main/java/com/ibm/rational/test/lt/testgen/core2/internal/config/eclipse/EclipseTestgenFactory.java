/*
 * Builds and hands out test-generation components declared through this plug-in's Eclipse
 * extension points. One shared instance is created on the first getInstance call, and its
 * constructor reads the extension registry once. Each testGenerator element is stored under its
 * upper-cased type, and each protocolHandler element is queued as a record whose handler has not
 * been built yet. getTestGenerator builds a new generator from the stored element on every call,
 * while getProtocolHandlers builds each enabled handler only on its first request and reuses it
 * afterwards. Registration and creation failures surface as C2ConfigurationException, with
 * messages prefixed by the extension id through formatBufForMsg.
 */
package com.ibm.rational.test.lt.testgen.core2.internal.config.eclipse;

import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core2.C2InitializationException;
import com.ibm.rational.test.lt.testgen.core2.Core2Plugin;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler;
import com.ibm.rational.test.lt.testgen.core2.internal.C2ConfigurationException;
import com.ibm.rational.test.lt.testgen.core2.internal.IC2TestGenerator;
import com.ibm.rational.test.lt.testgen.core2.internal.config.IC2TestgenConfigConstants;
import com.ibm.rational.test.lt.testgen.core2.internal.config.IC2TestgenFactory;
import com.ibm.rational.test.lt.testgen.core2.internal.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class EclipseTestgenFactory implements IC2TestgenFactory 
{
    // Map of test generator types to the corresponding configuration elements.
    private HashMap testGenerators = new HashMap();

    private HashMap protocolEntities = new HashMap();
    
    /**
     * Record for one registered protocol handler element. created becomes true once the element
     * has been processed, whether that built a handler or found it disabled, so iph can be null
     * while created is true.
     */
    private class ProtocolHandler {
        Object createData; // Eclipse config element
        String clazz; // class name
        boolean created; // has the protocol handler been created?
        /**
         * Stays null until getProtocolHandlers builds an enabled handler; for a disabled handler
         * it stays null for good.
         */
        IC2ProtocolHandler iph;
        
        /**
         * Registration always passes null for iph, and created starts false, so building is
         * deferred until handlers are first requested.
         */
        ProtocolHandler(Object createData, String clazz, IC2ProtocolHandler iph) {
            this.createData = createData;
            this.clazz = clazz;
            this.created = false;
            this.iph = iph;
        }
    }
    
    // List of protocol handlers
    private List protocolHandlers = new ArrayList();
    
    private HashMap behaviorModelWriters = new HashMap();
 
    // The logging facility to use.
    private static LogUtil log = Core2Plugin.getInstance().getTestgenLog();
    
    private IPDLog pdLog = PDLog.INSTANCE;
    
    /**
     * Shared instance behind getInstance; it stays null until a construction completes without
     * throwing.
     */
    private static EclipseTestgenFactory instance = null;
    
    /** Create an implementation of IC2TestgenFactory.  Read in any 
     * extension point data for the plug-in.
     * @throws C2ConfigurationException
     */
    private EclipseTestgenFactory()
        throws C2ConfigurationException 
    {
        // The whole registry scan runs inside the constructor, so any bad extension makes
        // getInstance throw instead of returning a partly filled factory.
        this.configureExtensions();
    }
    
    /** Return the EclipseTestgenFactory singleton instance.
     * 
     * @throws C2ConfigurationException
     * @return EclipseTestgenFactory singleton instance
     */
    public static EclipseTestgenFactory getInstance()
        throws C2ConfigurationException
    {
        // If the constructor throws, instance is left null and the next call repeats the full
        // registry scan.
        if ( instance == null ) 
        {
            instance = new EclipseTestgenFactory();
        }
        
        return instance;
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testgen.core2.IC2Initializable#init(java.lang.Object)
	 */
	@Override
	public void init(Object initData)
		throws C2InitializationException 
    {
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testgen.core2.IC2Initializable#finish(java.lang.Object)
	 */
	@Override
	public void finish(Object initData)
		throws C2InitializationException 
    {
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testgen.core2.internal.config.IC2TestgenFactory#getTestGenerator(java.lang.String)
	 */
	@Override
	public IC2TestGenerator getTestGenerator(String type)
		throws C2ConfigurationException 
    {
	    // Keys are stored upper-cased by registerTestGeneratorType, so "testgenCore2Extensions"
	    // and "TESTGENCORE2EXTENSIONS" find the same element; a null type throws
	    // NullPointerException at toUpperCase.
	    IConfigurationElement confElem = (IConfigurationElement) 
	        testGenerators.get(type.toUpperCase());
        
	    // Reached when no extension declared this type, including when the testGenerator extension
	    // point itself was missing and nothing was registered.
	    if (confElem == null) 
	    {
            throw new C2ConfigurationException(
                Core2Plugin.getResourceString(
                        "RPTS0010I_NO_GENERATOR_TYPE")
                + type);
	    }
        
	    Object tmp = null;
        
	    try 
	    {
	        // No instance is cached, so every call returns a newly created generator object built
	        // from the element's class attribute.
	        tmp = confElem.createExecutableExtension(
	                IC2TestgenConfigConstants.EXT_ATTRIBUTE_CLASS);
	    } 
	    catch (CoreException e) 
	    {
	        StringBuffer buf = new StringBuffer();
	        formatBufForMsg(buf, 
	                confElem.getDeclaringExtension().getUniqueIdentifier());
	        buf.append(" " + Core2Plugin.getResourceString(
	                "RPTS0011I_COULD_NOT_INSTANTIATE")
	                + " ");
	        buf.append(confElem.getAttribute(
	                IC2TestgenConfigConstants.EXT_ATTRIBUTE_CLASS));
	        throw new C2ConfigurationException(buf.toString(), e);
	    }
        
	    // A null result also fails this instanceof test, so it is reported as a wrong subtype
	    // rather than returned.
	    if (! (tmp instanceof IC2TestGenerator)) 
	    {
	        StringBuffer buf = new StringBuffer();
	        formatBufForMsg(buf, 
	                confElem.getDeclaringExtension().getUniqueIdentifier());
	        buf.append(" " + Core2Plugin.getResourceString(
	                "RPTS0012I_BAD_SUBTYPE") + " ");
	        buf.append(IC2TestGenerator.class.getName());
	        throw new C2ConfigurationException(buf.toString());
	    }
        
	    return (IC2TestGenerator)tmp;
    }
	
    /**
     * The set is rebuilt on each call, but the handler objects in it are the cached ones from
     * earlier calls. The handlers are visited in registration order, and a failure partway through
     * leaves earlier handlers cached while the failing one stays uncreated and is retried on the
     * next call.
     */
    @Override
    public Collection getProtocolHandlers() 
        throws C2ConfigurationException 
    {
        Collection pHandlers = new HashSet();
        
        // Iterate through list of all protocol handlers...
        for ( Iterator i=protocolHandlers.iterator(); i.hasNext(); ) 
        {
            ProtocolHandler ph = (ProtocolHandler) i.next();
            
            // If this protocol handler has not yet been created, create it now.
            if ( ph.created == false ) 
            {
                // The cast holds for records made by registerProtocolHandlerType, which accepts
                // only IConfigurationElement data.
                IConfigurationElement confElem = (IConfigurationElement) ph.createData;
                Object tmp;
                
                // A record without an element cannot be built, so the whole call fails and names
                // the recorded class.
                if ( confElem == null ) 
                {
                    throw new 
                        C2ConfigurationException(
                            Core2Plugin.getResourceString(
                                    "RPTS0021W_PROTOCOL_HANDLER_INSTANTIATE_FAIL")
                                    + " " + ph.clazz);
                }
                
                String enabled = confElem.getAttribute("enabled");
                
                // Only an explicit value other than "0" enables the handler.
                if ( (enabled != null) && (enabled.equals("0") == false) ) 
                {
                    tmp = null;
                    
                    try 
                    {
                        // If this throws, the loop stops with this record still uncreated, so a
                        // later call will try to build it again.
                        tmp = confElem.createExecutableExtension("class");
                    }
                    catch (CoreException e) 
                    {
                        StringBuffer buf = new StringBuffer();
                        formatBufForMsg(buf, 
                                confElem.getDeclaringExtension().getUniqueIdentifier());
                        buf.append(" " + Core2Plugin.getResourceString(
                                "RPTS0011I_COULD_NOT_INSTANTIATE")
                                + " ");
                        buf.append(confElem.getAttribute("class"));
                        throw new C2ConfigurationException(buf.toString(), e);
                    }
                    
                    if (! (tmp instanceof IC2ProtocolHandler)) 
                    {
                        StringBuffer buf = new StringBuffer();
                        formatBufForMsg(buf, 
                                confElem.getDeclaringExtension().getUniqueIdentifier());
                        buf.append(" " + Core2Plugin.getResourceString(
                                "RPTS0012I_BAD_SUBTYPE") + " ");
                        buf.append(IC2ProtocolHandler.class.getName());
                        throw new C2ConfigurationException(buf.toString());
                    }
                    // Marking the record created makes later calls reuse iph instead of loading
                    // the class again.
                    ph.created = true;
                    ph.iph = (IC2ProtocolHandler) tmp;
                }
                else
                {
                	// Because the record is then marked created, the disabled warning is logged
                	// only on the first request.
                	pdLog.log(Core2Plugin.getInstance(), "RPTS0013W_PROTOCOL_HANDLER_DISABLED",
            				49, 
            				new String[] {confElem.getAttribute("class")});
                	ph.created = true;
                }
            }
            // A disabled record is created but has a null iph, so this check keeps it out of the
            // result.
            if ( ph.created == true && ph.iph != null ) 
            {
                pHandlers.add(ph.iph);
            }
        }
        return pHandlers;
    }

    /* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testgen.core2.internal.config.IC2TestgenFactory#registerProtocolHandlerType(java.lang.Object)
	 */
	@Override
	public void registerProtocolHandlerType(Object createData)
		throws IllegalArgumentException, C2ConfigurationException
    {
	    // For "protocolHandler" extension point.
		if (createData == null) 
		{
		    // Null data is rejected as an argument error before any attribute is read.
		    throw new IllegalArgumentException(
		            Core2Plugin.getResourceString(
		                    "RPTS0023W_NO_CREATION_DATA_SPECIFIED"));
		}

		if (! (createData instanceof IConfigurationElement)) 
		{
		    throw new IllegalArgumentException(
		            Core2Plugin.getResourceString(
		                    "RPTS0024W_NOT_ICONFIGELEMENT"));
		}
		
		// The class attribute must exist at registration, but the class itself is not loaded until
		// getProtocolHandlers runs.
		String clazz = 
		    ((IConfigurationElement)createData).getAttribute(
		            IC2TestgenConfigConstants.EXT_ATTRIBUTE_CLASS);
		
		if (clazz == null) 
		{
		    StringBuffer buf = new StringBuffer();
		    formatBufForMsg(buf, 
				((IConfigurationElement)createData).getDeclaringExtension().getUniqueIdentifier());
		    buf.append(Core2Plugin.getResourceString(
		            "RPTS0025W_NO_CLASS_SPECIFIED"));
		    throw new C2ConfigurationException(buf.toString());
		}
		
		// A list keeps duplicate registrations and their order, so two elements naming the same
		// class become two separate records.
		protocolHandlers.add(new ProtocolHandler(createData, clazz, null));
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testgen.core2.internal.config.IC2TestgenFactory#registerTestGeneratorType(java.lang.String, java.lang.Object)
	 */
	@Override
	public void registerTestGeneratorType(String type, Object createData)
		throws IllegalArgumentException, C2ConfigurationException
    {
		//For "testGenerator" extension point.
	    if ((type == null) || (type.length() == 0)) 
	    {
	        // Both a null type and an empty type are rejected, since neither can serve as a lookup
	        // key.
	        throw new IllegalArgumentException(
	                Core2Plugin.getResourceString(
	                        "RPTS0022W_NO_TYPE_SPECIFIED"));
	    }
	    
	    if (createData == null) 
	    {
	        throw new IllegalArgumentException(
	                Core2Plugin.getResourceString(
	                        "RPTS0023W_NO_CREATION_DATA_SPECIFIED"));
	    }

	    if (! (createData instanceof IConfigurationElement)) 
	    {
	        throw new IllegalArgumentException(
	                Core2Plugin.getResourceString(
	                        "RPTS0024W_NOT_ICONFIGELEMENT"));
	    }
		
	    String clazz =
	        ((IConfigurationElement)createData).getAttribute(
	                IC2TestgenConfigConstants.EXT_ATTRIBUTE_CLASS);
	   
		if (clazz == null) 
		{
		    StringBuffer buf = new StringBuffer();
		    formatBufForMsg(buf,
			    ((IConfigurationElement)createData).getDeclaringExtension().getUniqueIdentifier());
		    buf.append(Core2Plugin.getResourceString(
		            "RPTS0025W_NO_CLASS_SPECIFIED"));
		    throw new C2ConfigurationException(buf.toString());
		}
	    
	    // put replaces any element already stored under the same upper-cased type, so for types
	    // differing only in case the last one registered wins.
	    testGenerators.put(type.toUpperCase(), createData);
	}

  
    private void configureExtensions()
	    throws C2ConfigurationException 
	{
        // Test generators are scanned before protocol handlers; a failure in the first scan throws
        // before any protocol handler is registered.
        processExtensions(
                IC2TestgenConfigConstants.EXT_PT_ID_TEST_GENERATOR, 
                IC2TestgenConfigConstants.EXT_ATTRIBUTE_TYPE, 
                IC2TestgenConfigConstants.EXT_ATTRIBUTE_CLASS);
        
        processProtocolHandlerExtensions(
                IC2TestgenConfigConstants.EXT_PT_ID_PROTOCOL_HANDLER,
                IC2TestgenConfigConstants.EXT_ATTRIBUTE_TYPE,
                IC2TestgenConfigConstants.EXT_ATTRIBUTE_CLASS);
    }

    /**
     * Checks every element of the named extension point for the type and class attributes, and
     * registers test generators from them.
     */
    private void processExtensions(String extPtId, String typeAttrNm, String classAttrNm)
        throws C2ConfigurationException 
    {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        Bundle core2Bundle = Core2Plugin.getDefault().getBundle();
        IExtensionPoint extPt = 
            registry.getExtensionPoint(
                    core2Bundle.getSymbolicName(), 
                    extPtId);

        if (extPt == null) 
        {
            log.logError(
                    "A required extension point has not been defined: " 
                        + extPtId, null);
            // A missing extension point is logged but does not throw; no generators are
            // registered, and getTestGenerator will later report the type as unknown.
            return;
        }

        IExtension[] extensions = extPt.getExtensions();
        String type;
        String clazz;
        // One buffer is reused for every message, because formatBufForMsg clears it before writing
        // a new prefix.
        StringBuffer msgBuf = new StringBuffer();

        for (int extIdx = 0; extIdx < extensions.length; extIdx++) 
        {
            String extId = extensions[extIdx].getUniqueIdentifier();
            IConfigurationElement[] elems = 
                extensions[extIdx].getConfigurationElements();

            for (int elemIdx = 0; elemIdx < elems.length; elemIdx++) 
            {
                type = elems[elemIdx].getAttribute(typeAttrNm);

                // The first element without a type stops the whole scan, so later valid elements
                // are not registered either.
                if (type == null) 
                {
                    formatBufForMsg(msgBuf, extId);
                    msgBuf.append(
                            "No value has been specified for a required attribute: "
                                    + typeAttrNm);
                    log.logError(msgBuf.toString(), null);
                    throw new C2ConfigurationException(typeAttrNm 
                            + " attribute not specified");
                }
                
                clazz = elems[elemIdx].getAttribute(classAttrNm);

                if (clazz == null) 
                {
                    formatBufForMsg(msgBuf, extId);
                    msgBuf.append(
                            "No value has been specified for a required attribute: "
                                     + classAttrNm);
                    log.logError(msgBuf.toString(), null);
                    throw new C2ConfigurationException(classAttrNm 
                            + " attribute not specified");
                }

                try
                {
                	// Only the testGenerator point registers anything here; for any other id,
                	// elements are validated but not recorded.
                	if (extPtId.equals(IC2TestgenConfigConstants.EXT_PT_ID_TEST_GENERATOR)) {
                		registerTestGeneratorType(type, elems[elemIdx]);
                	}
                }
                catch (Exception e)
                {
	                // The original exception is logged with its stack, then a new exception
	                // carrying only its message is thrown.
	                formatBufForMsg(msgBuf, extId);
	                msgBuf.append("Could not register extension: ");
	                msgBuf.append(e.getMessage());
	                log.logError(msgBuf.toString(), e);
	                throw new C2ConfigurationException(e.getMessage());
                }
            } // for each configuration element in extension
        } // for each extension
    }
    
    /**
     * Same scan as processExtensions for the protocolHandler point, but it requires only the class
     * attribute and registers every element as a protocol handler.
     */
    private void processProtocolHandlerExtensions(String extPtId, String typeAttrNm, String classAttrNm)
    	throws C2ConfigurationException 
	{   	
    	IExtensionRegistry registry = Platform.getExtensionRegistry();
    	Bundle core2Bundle = Core2Plugin.getDefault().getBundle();
    	IExtensionPoint extPt = 
    		registry.getExtensionPoint(
    				core2Bundle.getSymbolicName(), 
    				extPtId);
    	
    	if (extPt == null) 
    	{
    		log.logError(
                    "A required extension point has not been defined: " 
                    	+ extPtId, null);
    		// Without the extension point, no handlers are queued and getProtocolHandlers returns
    		// an empty set.
    		return;
    	}
    	
        IExtension[] extensions = extPt.getExtensions();
        String clazz;
        StringBuffer msgBuf = new StringBuffer();

        for (int extIdx = 0; extIdx < extensions.length; extIdx++) 
        {
            String extId = extensions[extIdx].getUniqueIdentifier();
            IConfigurationElement[] elems = 
                extensions[extIdx].getConfigurationElements();

            for (int elemIdx = 0; elemIdx < elems.length; elemIdx++) 
            {         
                // The class attribute is checked here and again in registerProtocolHandlerType, so
                // callers that register directly are held to the same rule.
                clazz = elems[elemIdx].getAttribute(classAttrNm);

                if (clazz == null) 
                {
                    formatBufForMsg(msgBuf, extId);
                    msgBuf.append(
                            "No value has been specified for a required attribute: "
                            		+ classAttrNm);
                    log.logError(msgBuf.toString(), null);
                    throw new C2ConfigurationException(classAttrNm 
                            + " attribute not specified");
                }

                try
                {     
                	// The element is queued without being instantiated; classes load lazily in
                	// getProtocolHandlers.
                	registerProtocolHandlerType(elems[elemIdx]);
                }
                catch (Exception e)
                {
	                formatBufForMsg(msgBuf, extId);
	                msgBuf.append("Could not register extension: ");
	                msgBuf.append(e.getMessage());
	                log.logError(msgBuf.toString(), e);
	                throw new C2ConfigurationException(e.getMessage());
                }
            } // for each configuration element in extension
        } // for each extension
    }

    /**
     * Clears the buffer, then writes "Extension: ", the id, a newline and a tab, so the caller's
     * detail sits on an indented second line. Example: id "a.b" followed by detail "x" gives
     * "Extension: a.b", then a newline and a tab, then "x".
     */
    private void formatBufForMsg(StringBuffer buf, String extId)
    {
        if (buf.length() > 0) 
        {
            buf.delete(0, buf.length());
        }
        
        buf.append("Extension: ");
        buf.append(extId);
        buf.append("\n\t");
    }
}
