/*
 * Collects contributions to the HTTP plug-in's preface page handler, page title handler and page
 * boundary detector extension points, and creates handler objects from them on request.
 * getInstance builds the single factory, whose constructor reads the extension registry through
 * configureExtensions and processExtensions. Each configuration element is checked and passed to
 * the matching register method, which stores it in one of three maps keyed by its type attribute.
 * The get methods later look up an element by type, instantiate the class it names and check the
 * result's interface. A missing attribute or a failed registration aborts construction with a
 * ConfigurationException.
 */
package com.ibm.rational.test.lt.testgen.http.config;

import com.ibm.rational.test.lt.testgen.core.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.util.LogUtil;
import com.ibm.rational.test.lt.testgen.http.HttpPlugin;
import com.ibm.rational.test.lt.testgen.http.IPageBoundaryDetector;
import com.ibm.rational.test.lt.testgen.http.IPageTitleHandler;
import com.ibm.rational.test.lt.testgen.http.IPrefacePageHandler;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public class TestgenHttpFactory implements ITestgenHttpFactory
{
	/**
	 * Each map holds IConfigurationElement values keyed by the element's type attribute; a later
	 * registration with the same type replaces the earlier one, because put overwrites.
	 */
	private Map<String,Object> prefacePageHandlers    = new java.util.HashMap<String,Object>();
	private Map<String,Object> pageTitleHandlers      = new java.util.HashMap<String,Object>();
	private Map<String,Object> pageBoundaryDetectors  = new java.util.HashMap<String,Object>();
	/**
	 * Shared by all code in this class and fetched from TestgenPlugin when the class is
	 * initialized, before any factory is constructed.
	 */
	private static             LogUtil log            = TestgenPlugin.getInstance().getTestgenLog();

	private static TestgenHttpFactory instance = null;

	private TestgenHttpFactory() throws ConfigurationException
	{
		super();
		configureExtensions();
	}

	public static TestgenHttpFactory getInstance() throws ConfigurationException
	{
		// instance is assigned only after the constructor returns, so if configuration throws,
		// instance stays null and the next call scans the registry again.
		if (instance == null)
			instance = new TestgenHttpFactory();
		return instance;
	}
	
	/**
	 * Does nothing with initData; all setup happens in the constructor.
	 */
	public void init(Object initData)
	{
	   // intentionally blank
	}

	public void finish(Object initData)
	{
	   // intentionally blank
	}
	
	
	/**
	 * Looks up the element registered for type and returns null when there is none. Otherwise it
	 * instantiates the class named by the element's class attribute and checks that the result
	 * implements IPrefacePageHandler. For example, TestgenHttpConfiguration passes
	 * "prefacePageHandler", so only an extension whose type attribute equals that string is found.
	 */
	public IPrefacePageHandler getPrefacePageHandler(String type) throws ConfigurationException
	{
		IConfigurationElement confElem = (IConfigurationElement) prefacePageHandlers.get(type);
		
		// The register methods reject a null type, so get(null) simply misses and a null or
		// unknown type yields null rather than an exception.
		if (confElem == null) return null;

		Object tmp = null;

		try
		{
			// createExecutableExtension loads the named class through the platform; a failure
			// arrives as CoreException and is rewrapped with the extension id and the class name,
			// keeping the cause.
			tmp = confElem.createExecutableExtension(IHttpConfigConstants.EXT_ATTRIBUTE_CLASS);
		}
		catch (CoreException e)
		{
		    StringBuffer buf = new StringBuffer();
		    formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
		    buf.append("Could not instantiate the specified preface page handler type: ");
		    buf.append(confElem.getAttribute(IHttpConfigConstants.EXT_ATTRIBUTE_CLASS));
			throw new ConfigurationException(buf.toString(),e);
		}

		// instanceof is false for null as well, so the cast below runs only on an object of the
		// right interface.
		if (!(tmp instanceof IPrefacePageHandler))
		{
		    // The specified class is not an instance of the IPrefacePageHandler interface.
		    StringBuffer buf = new StringBuffer();
		    formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
		    buf.append("The specified class is not a subtype of ");
		    buf.append(IPrefacePageHandler.class.getName());
		    throw new ConfigurationException(buf.toString());
		}

		return (IPrefacePageHandler)tmp;
	}		
	
	
	/**
	 * Same steps as getPrefacePageHandler, against the page title map and the IPageTitleHandler
	 * interface.
	 */
	public IPageTitleHandler getPageTitleHandler(String type) throws ConfigurationException
	{
		IConfigurationElement confElem = (IConfigurationElement) pageTitleHandlers.get(type);
		
		if (confElem == null) return null;

		Object tmp = null;

		try
		{
			tmp = confElem.createExecutableExtension(IHttpConfigConstants.EXT_ATTRIBUTE_CLASS);
		}
		catch (CoreException e)
		{
		    StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append("Could not instantiate the specified page title handler type: ");
			buf.append(confElem.getAttribute(IHttpConfigConstants.EXT_ATTRIBUTE_CLASS));
			throw new ConfigurationException(buf.toString(),e);
		}

		if (!(tmp instanceof IPageTitleHandler))
		{
		    // The specified class is not an instance of the IPageTitleHandler interface.
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append("The specified class is not a subtype of ");
			buf.append(IPageTitleHandler.class.getName());
			throw new ConfigurationException(buf.toString());
		}

		return (IPageTitleHandler)tmp;
	}
	
	
	/**
	 * Same steps as getPrefacePageHandler, against the page boundary map and the
	 * IPageBoundaryDetector interface.
	 */
	public IPageBoundaryDetector getPageBoundaryDetector(String type) throws ConfigurationException
	{
		IConfigurationElement confElem = (IConfigurationElement) pageBoundaryDetectors.get(type);
		
		if (confElem == null) return null;

		Object tmp = null;

		try
		{
			tmp = confElem.createExecutableExtension(IHttpConfigConstants.EXT_ATTRIBUTE_CLASS);
		}
		catch (CoreException e)
		{
    	    StringBuffer buf = new StringBuffer();
    		formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
    		buf.append("Could not instantiate the specified page boundary detector type: ");
    		buf.append(confElem.getAttribute(IHttpConfigConstants.EXT_ATTRIBUTE_CLASS));
			throw new ConfigurationException(buf.toString(),e);
		}

		if (!(tmp instanceof IPageBoundaryDetector))
		{
		    // The specified class is not an instance of the IPageBoundaryDetector interface.
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append("The specified class is not a subtype of ");
			buf.append(IPageBoundaryDetector.class.getName());
			throw new ConfigurationException(buf.toString());
		}

		return (IPageBoundaryDetector)tmp;
	}	
	
	/**
	 * Checks a preface page handler element and stores it. processExtensions has already rejected
	 * null type and class attributes, but this method also rejects an empty type and repeats the
	 * class check for direct callers. processExtensions catches the IllegalArgumentException cases
	 * and rethrows them as ConfigurationException.
	 */
	public void registerPrefacePageHandlerType(String type, Object createData) throws IllegalArgumentException, ConfigurationException
	{
		if ((type == null) || (type.length() == 0))
			throw new IllegalArgumentException("No type has been specified.");
		
		if (createData == null)
			throw new IllegalArgumentException("No creation data has been specified.");
		
		if (!(createData instanceof IConfigurationElement))
			throw new IllegalArgumentException("The \"createData\" parameter must be an IConfigurationElement");
		
		IConfigurationElement confElem = (IConfigurationElement) createData;
		String clazz = confElem.getAttribute(IHttpConfigConstants.EXT_ATTRIBUTE_CLASS);
		
		if (clazz == null)
		{
            // The IConfigurationElement does not have a value for the class attribute.
		    StringBuffer buf = new StringBuffer();
		    formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
		    buf.append("No value was specified for a required attribute: ");
            buf.append(IHttpConfigConstants.EXT_ATTRIBUTE_CLASS);
            throw new ConfigurationException(buf.toString());
		}
		
		// The element itself is stored, not an instance; instantiation waits until
		// getPrefacePageHandler is called.
		prefacePageHandlers.put(type, createData);
	}
	
	/**
	 * Same checks as registerPrefacePageHandlerType, storing into the page title map.
	 */
	public void registerPageTitleHandlerType(String type, Object createData) throws IllegalArgumentException, ConfigurationException
	{
		if ((type == null) || (type.length() == 0))
			throw new IllegalArgumentException("No type has been specified.");
		
		if (createData == null)
			throw new IllegalArgumentException("No creation data has been specified.");
		
		if (!(createData instanceof IConfigurationElement))
			throw new IllegalArgumentException("The \"createData\" parameter must be an IConfigurationElement");
		
		IConfigurationElement confElem = (IConfigurationElement) createData;
		String clazz = confElem.getAttribute(IHttpConfigConstants.EXT_ATTRIBUTE_CLASS);
		
		if (clazz == null)
		{
            // The IConfigurationElement does not have a value for the class attribute.
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append("No value was specified for a required attribute: ");
            buf.append(IHttpConfigConstants.EXT_ATTRIBUTE_CLASS);
            throw new ConfigurationException(buf.toString());
		}
		
		pageTitleHandlers.put(type, createData);
	}
		
	/**
	 * Same checks as registerPrefacePageHandlerType, storing into the page boundary map.
	 */
	public void registerPageBoundaryDetectorType(String type, Object createData) throws IllegalArgumentException, ConfigurationException
	{
		if ((type == null) || (type.length() == 0))
			throw new IllegalArgumentException("No type has been specified.");
		
		if (createData == null)
			throw new IllegalArgumentException("No creation data has been specified.");
		
		if (!(createData instanceof IConfigurationElement))
			throw new IllegalArgumentException("The \"createData\" parameter must be an IConfigurationElement");
		
		IConfigurationElement confElem = (IConfigurationElement) createData;
		String clazz = confElem.getAttribute(IHttpConfigConstants.EXT_ATTRIBUTE_CLASS);
		
		if (clazz == null)
		{
            // The IConfigurationElement does not have a value for the class attribute.
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append("No value was specified for a required attribute: ");
			buf.append(IHttpConfigConstants.EXT_ATTRIBUTE_CLASS);
			throw new ConfigurationException(buf.toString());
		}
		
		pageBoundaryDetectors.put(type, createData);
	}
	
	/**
	 * The three points are scanned in this fixed order; a failure in one stops the scan, leaving
	 * the later maps empty, and the exception escapes the constructor.
	 */
	private void configureExtensions() throws ConfigurationException
	{
		processExtensions(
			IHttpConfigConstants.EXT_PT_ID_PREFACEPAGE_HANDLER,
			IHttpConfigConstants.EXT_ATTRIBUTE_TYPE,
			IHttpConfigConstants.EXT_ATTRIBUTE_CLASS);
		
		processExtensions(
			IHttpConfigConstants.EXT_PT_ID_PAGE_TITLE_HANDLER,
			IHttpConfigConstants.EXT_ATTRIBUTE_TYPE,
			IHttpConfigConstants.EXT_ATTRIBUTE_CLASS);

		processExtensions(
			IHttpConfigConstants.EXT_PT_ID_PAGE_BOUNDARY_DETECTOR,
			IHttpConfigConstants.EXT_ATTRIBUTE_TYPE,
			IHttpConfigConstants.EXT_ATTRIBUTE_CLASS);
	}

	/**
	 * Resolves the extension point from the HTTP plug-in's bundle symbolic name plus extPtId, then
	 * walks every configuration element of every extension. It checks the type and class
	 * attributes and sends each element to the register method chosen by comparing extPtId with
	 * the three constants. An extPtId matching none of them passes the checks but registers
	 * nothing.
	 */
	private void processExtensions(String extPtId, String typeAttrNm, String classAttrNm) throws ConfigurationException
	{
		// Find all of the extensions supported by this extension point.
		IExtensionPoint extPt = Platform.getExtensionRegistry().getExtensionPoint(
			HttpPlugin.getDefault().getBundle().getSymbolicName(), extPtId);

		// With no such extension point, nothing is registered and the matching get method returns
		// null for every type.
		if (extPt == null)
			return;
		 
		IExtension[] extensions = extPt.getExtensions();

		// One buffer is reused for every message; formatBufForMsg clears it before each use, so
		// text from an earlier message never carries into a later one.
		StringBuffer msgBuf = new StringBuffer();

		for (int extIdx = 0; extIdx < extensions.length; extIdx++)
		{
			String extId = extensions[extIdx].getUniqueIdentifier();
			
			IConfigurationElement[] elems = extensions[extIdx].getConfigurationElements();
			
			for (int elemIdx = 0; elemIdx < elems.length; elemIdx++)
			{
				// Check for null type value.
				String type = elems[elemIdx].getAttribute(typeAttrNm);
				
				if (type == null)
				{
                    // required attribute not found
                    formatBufForMsg(msgBuf, extId);
                    msgBuf.append("No value has been specified for a required attribute: " + typeAttrNm);
                    
                    // log the error
                    log.logError(msgBuf.toString(), null);
                    // The logged text names the extension, while the thrown exception carries only
                    // the attribute name.
                    throw new ConfigurationException(typeAttrNm + " attribute not specified");
				}
				
				// Check for null class value.
				String clazz = elems[elemIdx].getAttribute(classAttrNm);

				if (clazz == null)
				{
                    // required attribute not found
                    formatBufForMsg(msgBuf, extId);
                    msgBuf.append("No value has been specified for a required attribute: " + classAttrNm);
                    
                    // log the error
                    log.logError(msgBuf.toString(), null);
                    throw new ConfigurationException(classAttrNm + " attribute not specified");
				}

                // Register the extension type
                try
                {
                    // Register the extension by type name.  If the registration is rejected
                    // an exception will be thrown which will be caught below.
                    if (extPtId.equals(IHttpConfigConstants.EXT_PT_ID_PREFACEPAGE_HANDLER))
                    {
                        registerPrefacePageHandlerType(type, elems[elemIdx]);
                    }
                    else if (extPtId.equals(IHttpConfigConstants.EXT_PT_ID_PAGE_TITLE_HANDLER))
                    {
                        registerPageTitleHandlerType(type, elems[elemIdx]);
                    }
                    else if (extPtId.equals(IHttpConfigConstants.EXT_PT_ID_PAGE_BOUNDARY_DETECTOR))
                    {
                        registerPageBoundaryDetectorType(type, elems[elemIdx]);
                    }
                }
                catch (Exception e)
                {
                    // Reached for both IllegalArgumentException and ConfigurationException from
                    // the register methods; the log entry gets the cause, but the rethrown
                    // exception holds only its message.
                    formatBufForMsg(msgBuf, extId);
                    msgBuf.append("Could not register extension: ");
                    msgBuf.append(e.getMessage());

                    // log the error
                    log.logError(msgBuf.toString(), e);
                    throw new ConfigurationException(e.getMessage());
                }
			}
		}
	}
	
    /**
     * Resets buf to a header naming the extension, and callers append the detail after the tab;
     * for example, extId "my.ext" gives "Extension: my.ext\n\t".
     */
    private void formatBufForMsg(StringBuffer buf, String extId)
    {
        // A reused buffer may still hold a previous message, so it is emptied first to make this
        // header the start of the text.
        if (buf.length() > 0)
        {
            // clear the buffer
            buf.delete(0,buf.length());
        }
        
        buf.append("Extension: ");
        buf.append(extId);
        buf.append("\n\t");
    }
}
