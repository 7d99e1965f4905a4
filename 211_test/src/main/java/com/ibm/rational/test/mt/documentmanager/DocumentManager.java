package com.ibm.rational.test.mt.documentmanager;

import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.mt.infrastructure.messages.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * This class represents the central controller that is responsible for managing the lifecycle of
 * IDocument instances. This is a singleton class, this means that only one instance will be created and used 
 * during a session.
 *
 */
public class DocumentManager
{
	/**
	 * Constant value used for opening a document in read-only mode.
	 */
	public static final int OPEN_MODE_READ_ONLY = 0;
	
	/**
	 * Constant value used for opening a document in read-write mode.
	 */	
	public static final int OPEN_MODE_READ_WRITE = 1;

	/**
	 * DocumentManager singleton instance
	 */
	private static DocumentManager s_instance = null;
	
	/**
	 * The factories we found 
	 */
	private IDocumentFactory[] m_documentFactories = null;

	/**
	 * Extension point id for document factories
	 */
	private static final String DOCUMENT_FACTORY_EXTENSION_POINT_ID = "com.ibm.rational.test.mt.documentfactory";

	/**
	 * Attribute id to get the factory class
	 */
	private static final String DOCUMENT_FACTORY_CLASS_ATTRIBUTE_NAME = "FactoryClass";
	
	/**
	 * The private constructor used for initializing the singleton instance and finding out the available document factories
	 */
	private DocumentManager()
	{
		// In this gathering phase we'll fill dynamically this collection with the extension point results
		List factoryList = new ArrayList(5);
				
		// Check for document factory extensions
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		// The extension point is looked up once, here; factories contributed after this singleton
		// is built are never seen. Registry order becomes factory order, which decides which
		// factory wins in getCorrespondingDocumentFactory.
		IExtensionPoint extPoint = reg.getExtensionPoint(DOCUMENT_FACTORY_EXTENSION_POINT_ID);
		IExtension[] extensions = extPoint.getExtensions();
		
		// First loop - start exploring extensions to find the provided factories
		for (int i = 0; extensions != null && i < extensions.length; i ++)
		{
			// We'll need to iterate through all the configuration elements from the current extension to find the attribute containing the
			// IDocumentFactory implementation class.
			IConfigurationElement[] configElements = extensions[i].getConfigurationElements();
			
			// Second loop - start exploring configurations to find the required attribute
			for (int j = 0; configElements != null && j < configElements.length; j ++)
			{
				// We need to get the attributes of the current configuration element and to see if we have the required attribute among them
				// in order to be able to get the IDocumentFactory implementation class
				String[] attrs = configElements[j].getAttributeNames();
				
				// Third loop - find the FactoryClass attribute
				for (int k = 0; attrs != null && k < attrs.length; k ++)
				{
					// The name match ignores case. Each configuration element yields at most one
					// factory, because getAttributeNames lists each attribute once.
					if (attrs[k].equalsIgnoreCase(DOCUMENT_FACTORY_CLASS_ATTRIBUTE_NAME))
					{
						// Failures are caught per configuration element, so one broken
						// contribution does not stop the rest from loading. A missing bundle, an
						// unknown class or a constructor that throws only prints a stack trace.
						try
						{
							// We know we have the required setup, so now we'll try to initialize the associated implementation class by using reflection
							Bundle bundle = Platform.getBundle(extensions[i].getContributor().getName());
							
							// The class is loaded through the contributing bundle, since the
							// factory class lives in that bundle rather than in this one.
							Class cls = bundle.loadClass(configElements[j].getAttribute(DOCUMENT_FACTORY_CLASS_ATTRIBUTE_NAME));
							// The factory class needs an accessible no-argument constructor. An
							// instance that is not an IDocumentFactory is dropped without any
							// message.
							Object instance = cls.newInstance();							
							
							// If everything is fine so far, then we'll proceed with adding the instance in the list
							// Also, we need to assert that obtained instance really implements the IDocumentFactory interface
							if (instance instanceof IDocumentFactory)
								factoryList.add(instance);
						}
						catch (Exception _e)
						{
							// Here we can handle appropriately any errors which may occur while obtaining factories
							_e.printStackTrace();
						}
					}	
				}
			}
		}
		
		// At this point we have finished our job (all the factories should be already added to factories collection, so
		// it's about time to convert the array list to array
		if (factoryList.size() > 0)
		{
			// When no factory was found, m_documentFactories stays null. The lookup loop treats
			// null as empty, so every open and create call then throws DocumentException.
			m_documentFactories = new IDocumentFactory[factoryList.size()];
			
			// The array keeps the discovery order of the list, and that order is the lookup
			// priority.
			for (int i = 0; i < factoryList.size(); i ++)
				m_documentFactories[i] = (IDocumentFactory)factoryList.get(i); 
		}
	}
	
	/**
	 * Returns the singleton instance of this class
	 * @return DocumentManager the singleton instance
	 */
	public static DocumentManager getInstance()
	{
		// Only the first call runs the constructor and scans the registry. Every later call
		// returns the same instance and the same factory array.
		if (s_instance == null)
			s_instance = new DocumentManager();
		return s_instance;
	}
	
	/**
	 * Opens a document from the specified location in read-only mode
	 * @param fileLocation the document's location
	 * @return IDocument the loaded document
	 * @throws DocumentException if no suitable IDocumentFactory was found for the specified file location
	 * or the document could not be opened
	 */
	public IDocument openDocument(String fileLocation)
		throws DocumentException
	{
		// This check runs before delegating, and the two-argument overload checks again.
		Assert.Validate(fileLocation != null);
		
		// A document opened through this overload is always read-only.
		return openDocument(fileLocation, OPEN_MODE_READ_ONLY);
	}
	
	/**
	 * Opens a document from the specified location
	 * @param String fileLocation the document's location 
	 * @param int openMode the way to open the document (read-write or read-only)
	 * @return IDocument the loaded document
	 * @throws DocumentException if no suitable IDocumentFactory was found for the specified file location
	 * or the document could not be opened
	 */
	public IDocument openDocument(String fileLocation, int openMode)
		throws DocumentException
	{
		Assert.Validate(fileLocation != null);
		// Only the two OPEN_MODE constants are accepted. The mode is passed to the factory
		// unchanged.
		Assert.Validate(openMode == OPEN_MODE_READ_ONLY || openMode == OPEN_MODE_READ_WRITE);
		
		// First of all we need to see whether we have a suitable IDocumentFactory
		// for the given file location
		IDocumentFactory documentFactory = getCorrespondingDocumentFactory(fileLocation);
		
		// If we don't have any suitable factory, then we cannot open the document
		if (documentFactory == null)
			throw new DocumentException(Message.fmt("docmanager.documentmanager.opendocument.load_error", fileLocation));
			
		// So, now we need to delegate the request to the factory to return us an IDocument instance
		// associated to the filelocation
		IDocument document = documentFactory.openDocument(fileLocation, openMode);
		
		// At this point, if we have no document instance, we simply don't have anything to return (the document could
		// be invalid, or there could be some sort of IO exception which forced the whole load to abort)
		if (document == null)
			throw new DocumentException(Message.fmt("docmanager.documentmanager.opendocument.load_error", fileLocation));
			
		// Everything went just as expected, so we'll be happy to return the obtained document and let the upper layers
		// perform appropriately any needed action
		return document;
	}
	
	/**
	 * Creates a document to the specified location
	 * @param String fileLocation the document's location 
	 * @return IDocument the created document
	 * @throws DocumentException if no suitable IDocumentFactory was found for the specified file location
	 * or the document could not be created
	 */
	public IDocument createDocument(String fileLocation)
		throws DocumentException
	{
		// A null location is rejected before any factory is asked about it.
		Assert.Validate(fileLocation != null);
		
		// First of all we need to see whether we have a suitable IDocumentFactory
		// for the given file location
		IDocumentFactory documentFactory = getCorrespondingDocumentFactory(fileLocation);
		
		// If we don't have any suitable factory, then we cannot save the document
		if (documentFactory == null)
			throw new DocumentException(Message.fmt("docmanager.documentmanager.opendocument.load_error", fileLocation));
			
		// So, now we need to delegate the request to the factory to return us an IDocument instance
		// associated to the filelocation
		IDocument document = documentFactory.createDocument(fileLocation);
		
		// At this point, if we have no document instance, we simply don't have anything to return (the createDocument could
		// forced the whole save to abort)
		if (document == null)
			throw new DocumentException(Message.fmt("docmanager.documentmanager.opendocument.load_error", fileLocation));

		return document;
	}
	
	/**
	 * Opens a log document
	 * @param documentLocation The location
	 * @return The document
	 * @throws DocumentException if no suitable factory was found or the document could not be opened
	 */
	public ILogDocument openLogDocument(String documentLocation, HashMap options)
		throws DocumentException
	{
		// The options map is passed to the factory as it is, and null is not rejected here.
		Assert.Validate(documentLocation != null);
		
		// First of all we need to see whether we have a suitable IDocumentFactory
		// for the given file location
		IDocumentFactory documentFactory = getCorrespondingDocumentFactory(documentLocation);
		
		// If we don't have any suitable factory, then we cannot open the document
		if (documentFactory == null)
			throw new DocumentException(Message.fmt("docmanager.documentmanager.opendocument.load_error", documentLocation));
			
		// So, now we need to delegate the request to the factory to return us an ILogDocument instance
		// associated to the filelocation
		ILogDocument document = documentFactory.openLogDocument(documentLocation, options);
		
		// At this point, if we have no document instance, we simply don't have anything to return (the document could
		// be invalid, or there could be some sort of IO exception which forced the whole load to abort)
		if (document == null)
			throw new DocumentException(Message.fmt("docmanager.documentmanager.opendocument.load_error", documentLocation));
			
		// Everything went just as expected, so we'll be happy to return the obtained document and let the upper layers
		// perform appropriately any needed action
		return document;
	}
	
	/**
	 * Creates a log document
	 * @param documentLocation The location
	 * @return The document
	 * @throws DocumentException if no suitable factory was found or the document could not be created
	 */
	public ILogDocument createLogDocument(String documentLocation, HashMap options)
		throws DocumentException
	{
		// The options map is passed to the factory as it is, and null is not rejected here.
		Assert.Validate(documentLocation != null);
		
		// First of all we need to see whether we have a suitable IDocumentFactory
		// for the given file location
		IDocumentFactory documentFactory = getCorrespondingDocumentFactory(documentLocation);
		
		// If we don't have any suitable factory, then we cannot save the document
		if (documentFactory == null)
			throw new DocumentException(Message.fmt("docmanager.documentmanager.opendocument.load_error", documentLocation));
			
		// So, now we need to delegate the request to the factory to return us an ILogDocument instance
		// associated to the filelocation
		ILogDocument document = documentFactory.createLogDocument(documentLocation, options);
		
		// At this point, if we have no document instance, we simply don't have anything to return (the createLogDocument could
		// forced the whole save to abort)
		if (document == null)
			throw new DocumentException(Message.fmt("docmanager.documentmanager.opendocument.load_error", documentLocation));
			
		// Everything went just as expected, so we'll be happy to return the obtained document and let the upper layers
		// perform appropriately any needed action
		return document;
	}

	/**
	 * Opens a datapool
	 * @param path The full path, with extension
	 * @return The datapool
	 * @throws DocumentException if no suitable factory was found or the datapool could not be opened
	 */
	public IDatapool openDatapool(String path, HashMap options)
		throws DocumentException
	{
		// The options map goes to the factory unchecked, and the factory receives the full path
		// including its extension.
		Assert.Validate(path != null);
		
		// First of all we need to see whether we have a suitable IDocumentFactory
		// for the given file location
		IDocumentFactory documentFactory = getCorrespondingDocumentFactory(path);
		
		// If we don't have any suitable factory, then we cannot open the datapool
		if (documentFactory == null)
			throw new DocumentException(Message.fmt("docmanager.documentmanager.opendocument.load_error", path));
			
		// So, now we need to delegate the request to the factory to return us an IDatapool instance
		// associated to the filelocation
		IDatapool datapool = documentFactory.openDatapool(path, options);
		
		// At this point, if we have no datapool instance, we simply don't have anything to return (the datapool could
		// be invalid, or there could be some sort of IO exception which forced the whole load to abort)
		if (datapool == null)
			throw new DocumentException(Message.fmt("docmanager.documentmanager.opendocument.load_error", path));
			
		// Everything went just as expected, so we'll be happy to return the obtained datapool and let the upper layers
		// perform appropriately any needed action
		return datapool;
	}

	/**
	 * Creates a datapool
	 * @param path The full path, with extension
	 * @return The datapool
	 * @throws DocumentException if no suitable factory was found or the datapool could not be created
	 */
	public IDatapool createDatapool(String path, HashMap options)
		throws DocumentException
	{
		// The options map goes to the factory unchecked, and the factory receives the full path
		// including its extension.
		Assert.Validate(path != null);
		
		// First of all we need to see whether we have a suitable IDocumentFactory
		// for the given file location
		IDocumentFactory documentFactory = getCorrespondingDocumentFactory(path);
		
		// If we don't have any suitable factory, then we cannot save the datapool
		if (documentFactory == null)
			throw new DocumentException(Message.fmt("docmanager.documentmanager.opendocument.load_error", path));
			
		// So, now we need to delegate the request to the factory to return us an IDatapool instance
		// associated to the filelocation
		IDatapool datapool = documentFactory.createDatapool(path, options);
		// A null datapool from the factory is turned into a DocumentException, so callers never
		// receive null.
		if (datapool == null)
			throw new DocumentException(Message.fmt("docmanager.documentmanager.opendocument.load_error", path));

		return datapool;
	}
		
	/**
	 * Returns the first IDocumentFactory that supports the specified file location
	 * @param fileLocation the file location for which we need a IDocumentFactory instance
	 * @return IDocumentFactory the supporting IDocumentFactory, or null if there is none
	 */
	public IDocumentFactory getCorrespondingDocumentFactory(String fileLocation)
	{
		// Every public entry point runs this same null check before the factories see the
		// location.
		Assert.Validate(fileLocation != null);
		
		IDocumentFactory suportingFactory = null;
		
		// Perform a clean and simple search among available factories (usually we should have only one factory
		// which can handle a file location)
		for (int i = 0; m_documentFactories != null && i < m_documentFactories.length; i ++)
		{
			// The first factory in discovery order whose supportsLocation returns true wins. Later
			// factories that also accept the location are never asked.
			IDocumentFactory documentFactory = m_documentFactories[i];
			
			if (documentFactory.supportsLocation(fileLocation))
			{
				// We have found the suitable IDocumentFactory so now we'll stop the search and break the cycle
				suportingFactory = documentFactory; 
				break;
			}
		}
		// The result is null when no factory matches or when none were loaded.
		return suportingFactory;
	}
}
