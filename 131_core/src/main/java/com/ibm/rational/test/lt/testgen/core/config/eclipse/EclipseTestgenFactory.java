package com.ibm.rational.test.lt.testgen.core.config.eclipse;

import com.ibm.rational.test.lt.testgen.core.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenFactory;
import com.ibm.rational.test.lt.testgen.core.config.InitializationException;
import com.ibm.rational.test.lt.testgen.core.model.IAnnotationHandler;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.core.model.IProtocolEntity;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;
import com.ibm.rational.test.lt.testgen.core.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 *
 * Test Generation factory that responds to Eclipse extensions.
 *
 */
public class EclipseTestgenFactory implements ITestgenFactory {
	  
    /**
	 * Inner class for data belonging to a recording model handler.
	 */
	private class RecModelHandler {
		
		/**
		 * Sequencer descriptor with which the handler works.
		 */
		String descriptor;
		
		/**
		 * Data used to create the handler.
		 */
		Object createData;
		
		/**
		 * Class for the handler.
		 */
		String clazz;
		
		/**
		 * Protocol supported by the handler.
		 */
		String protocol;
		
		/**
		 * Flag indicating whether the handler has been created yet.
		 */
		boolean created;
		
		/**
		 * Reference to the handler object.
		 */
		IRecModelHandler irmh;
		
		/**
		 * Constructor.
		 */
		RecModelHandler(String descriptor, Object createData, String clazz, String protocol, IRecModelHandler irmh) {
			this.descriptor = descriptor;
			this.createData = createData;
			this.clazz = clazz;
			this.protocol = protocol;
			// The handler object is not built at registration; entries start with created false
			// and a null irmh, and the first lookup by protocol or descriptor fills both in.
			this.created = false;
			this.irmh = irmh;
		}
	}
	
	/**
	 * The array of test generator types and extension data.
	 */
	private HashMap testGenerators = new HashMap();

	/**
	 * The array of recording model reader types and extension data.
	 */
	private HashMap recModelReaders = new HashMap();

	/**
	 * The array of annotation handler types and extension data.
	 */
	private HashMap annotationHandlers = new HashMap();

	/**
	 * The array of protocol entitity types and extension data.
	 */
	private HashMap protocolEntities = new HashMap();

	/**
	 * The array of recording model handler types and extension data.
	 */
	private List recModelHandlers = new ArrayList();

	/**
	 * The array of behavior model writer types and extension data.
	 */
	private HashMap behaviorModelWriters = new HashMap();

	/**
	 * LogUtil object for this class.
	 */
	static private LogUtil log = TestgenPlugin.getInstance().getTestgenLog();

	/**
	 * Singleton instance.
	 */
	static private EclipseTestgenFactory instance = null;
	
    /**
     * Constructor to hide the constructor.
     */
    private EclipseTestgenFactory() throws ConfigurationException {

		// Reads the whole extension registry once. Any ConfigurationException thrown here leaves
		// the constructor, so getInstance assigns nothing and the next call scans again from the
		// start.
		configureExtensions();
    }

    /**
     * Singleton instantiator.
     * 
     * @return Singleton instance of this class.
     */
    public static EclipseTestgenFactory getInstance() throws ConfigurationException {
    	
    	if (instance == null) {
    		
    		// instance is assigned only after the constructor returns normally, so a failed scan
    		// never leaves a half-filled factory behind as the singleton.
    		instance = new EclipseTestgenFactory();
    	}

    	return instance;
    }
    
    /**
	 * Initialize this factory.
     * 
     * @param initData Initialization data.
	 */
	public void init(Object initData) throws InitializationException {
    	
		// Do nothing.
	}
	
    /**
	 * Finish using this factory.
     * 
     * @param finishData Finish data.
	 */
	public void finish(Object finishData) throws InitializationException {

		// After this every map field is null, so a reference kept from before finish throws
		// NullPointerException on any lookup or registration. Callers must go back through
		// getInstance, which builds a new factory and rescans the registry.
		testGenerators = null;
		recModelReaders = null;
		annotationHandlers = null;
		protocolEntities = null;
		recModelHandlers = null;
		behaviorModelWriters = null;
		
		// Reset the singleton instance so that the next time this class is called we have fresh instances.
		instance = null;
	}
    
	/**
	 * Return a test generator matching the specified type.
	 * 
	 * @param type Type of the desired generator.
	 * @return Test generator matching the specified type.
	 * @throws ConfigurationException If the specified type
	 * 			does not have an associated test generator class.
	 */
	public ITestGenerator getTestGenerator(String type) throws ConfigurationException {

		// Keys are stored upper-cased at registration and the lookup upper-cases too, so "http",
		// "Http" and "HTTP" all find the entry stored as "HTTP". A null type throws
		// NullPointerException here rather than ConfigurationException.
		IConfigurationElement confElem = (IConfigurationElement)testGenerators.get(type.toUpperCase());
		
		if (confElem == null) {
			
			throw new ConfigurationException(TestgenPlugin.getResourceString("RPTO0010I_NO_GENERATOR_TYPE") + type);
		}

		Object executable = null;
		
		try { 
		
			// Instantiates the class named by the "class" attribute, giving a new object on every
			// call; test generators are not cached, unlike recording model handlers.
			executable =  confElem.createExecutableExtension("class");
		
		} catch (CoreException e) {
			
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append(" Could not instantiate the specified test generator type: ");
			buf.append(confElem.getAttribute("class")); 
			throw new ConfigurationException(buf.toString(), e);
		}

		// The attribute may name any class, so the interface is checked here before the cast
		// below.
		if (!(executable instanceof ITestGenerator)) {

			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append(" The specified class is not a subtype of ");
			buf.append(ITestGenerator.class.getName());
			throw new ConfigurationException(buf.toString());
		}

		return (ITestGenerator) executable;
	}
	
	/**
	 * Return a recording model reader matching the specified type.
	 * 
	 * @param type Type of the desired reader.
	 * @return Recording model matching the specified type.
	 * @throws ConfigurationException If the specified type
	 * 			does not have an associated recording model reader class.
	 */
	public IRecModelReader getRecModelReader(String type) throws ConfigurationException {

		// Same case-insensitive lookup as for test generators, with a new reader instance created
		// on each call.
		IConfigurationElement confElem = (IConfigurationElement)recModelReaders.get(type.toUpperCase());
		
		if (confElem == null) {
			
			throw new ConfigurationException(TestgenPlugin.getResourceString("RPTO0011I_NO_RMR_TYPE2") + type);
		}

		Object executable = null;
		
		try { 
		
			executable =  confElem.createExecutableExtension("class");
		
		} catch (CoreException e) {
			
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append(" Could not instantiate the specified rec model reader type: ");
			buf.append(confElem.getAttribute("class")); 
			throw new ConfigurationException(buf.toString(), e);
		}

		if (!(executable instanceof IRecModelReader)) {

			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append(" The specified class is not a subtype of ");
			buf.append(IRecModelReader.class.getName());
			throw new ConfigurationException(buf.toString());
		}

		return (IRecModelReader) executable;
	}
	
	/**
	 * Return a protocol entity matching the specified type.
	 * 
	 * @param type Type of the desired protocol entity.
	 * @return Protocol matching the specified type.
	 * @throws ConfigurationException If the specified type
	 * 			does not have an associated protocol entity class.
	 */
	public IProtocolEntity getProtocolEntity(String type) throws ConfigurationException {

		// protocolEntities is keyed by the "entityType" attribute, not by the type passed at
		// registration, so the type given here must match entityType, ignoring case.
		IConfigurationElement confElem = (IConfigurationElement)protocolEntities.get(type.toUpperCase());
		
		if (confElem == null) {
			
			throw new ConfigurationException(TestgenPlugin.getResourceString("RPTO0012I_NO_PE_TYPE") + type);
		}

		Object executable = null;
		
		try { 
		
			executable =  confElem.createExecutableExtension("class");
		
		} catch (CoreException e) {
			
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append(" Could not instantiate the specified protocol entity type: ");
			buf.append(confElem.getAttribute("class")); 
			throw new ConfigurationException(buf.toString(), e);
		}

		if (!(executable instanceof IProtocolEntity)) {

			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append(" The specified class is not a subtype of ");
			buf.append(IProtocolEntity.class.getName());
			throw new ConfigurationException(buf.toString());
		}

		return (IProtocolEntity) executable;
	}
	
	/**
	 * Return an annotation handler matching the specified type.
	 * 
	 * @param type Type of the desired annotation handler.
	 * @return Annotation handler matching the specified type.
	 * @throws ConfigurationException If the specified type
	 * 			does not have an associated annotation handler class.
	 */
	public IAnnotationHandler getAnnotationHandler(String type) throws ConfigurationException {

		// Same case-insensitive lookup, with a new handler instance created on each call.
		IConfigurationElement confElem = (IConfigurationElement)annotationHandlers.get(type.toUpperCase());
		
		if (confElem == null) {
			
			throw new ConfigurationException(TestgenPlugin.getResourceString("RPTO0013I_NO_AH_TYPE2") + type);
		}

		Object executable = null;
		
		try { 
		
			executable =  confElem.createExecutableExtension("class");
		
		} catch (CoreException e) {
			
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append(" Could not instantiate the specified annotation handler type: ");
			buf.append(confElem.getAttribute("class")); 
			throw new ConfigurationException(buf.toString(), e);
		}

		if (!(executable instanceof IAnnotationHandler)) {

			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append(" The specified class is not a subtype of ");
			buf.append(IAnnotationHandler.class.getName());
			throw new ConfigurationException(buf.toString());
		}

		return (IAnnotationHandler) executable;
	}
	
	/**
	 * Return a protocol handler matching the specified protocol.
	 * 
	 * @param protocol Protocol of the desired rec model handler.
	 * @return Recording model handler matching the specified protocol.
	 * @throws ConfigurationException If the specified protocol
	 * 			does not have an associated recording model handler class.
	 */
	public IRecModelHandler getProtocolHandler(String protocol) throws ConfigurationException {

		// The first entry in registration order whose protocol matches, ignoring case, wins. When
		// nothing matches the method returns null; an exception comes only from a failed
		// instantiation.
		Iterator iterator = recModelHandlers.iterator();
		
		while (iterator.hasNext()) {
			
			RecModelHandler rmh = (RecModelHandler)iterator.next();

			if (rmh.protocol.equalsIgnoreCase(protocol)) {

				if (!rmh.created) {
					
					IConfigurationElement confElem = (IConfigurationElement)rmh.createData;
					
					if (confElem == null) {
						
						throw new ConfigurationException(TestgenPlugin.getResourceString("RPTO0014I_NO_RMR_PROT") + protocol);
					}

					Object executable = null;
					
					try { 
					
						executable =  confElem.createExecutableExtension("class");
					
					} catch (CoreException e) {
						
						StringBuffer buf = new StringBuffer();
						formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
						buf.append(" Could not instantiate the specified protocol handler type: ");
						buf.append(confElem.getAttribute("class")); 
						throw new ConfigurationException(buf.toString(), e);
					}

					if (!(executable instanceof IRecModelHandler)) {

						StringBuffer buf = new StringBuffer();
						formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
						buf.append(" The specified class is not a subtype of ");
						buf.append(IRecModelHandler.class.getName());
						throw new ConfigurationException(buf.toString());
					}

					// created is set only after instantiation and the interface check succeed, so
					// a failure leaves the entry uncreated and the next call tries again.
					rmh.created = true;
					rmh.irmh = (IRecModelHandler)executable;
					
					/*
					 * Now that one has been created, set all others belonging to the same class to be the same
					 * so that we can just reuse this one.
					 */
					while (iterator.hasNext()) {

						// This continues the same iterator, so only entries after the matched one
						// are visited; they are matched by class name ignoring case. An earlier
						// entry of the same class is not touched and gets its own instance when it
						// is first requested.
						RecModelHandler rmh2 = (RecModelHandler)iterator.next();
						
						if (rmh2.clazz.equalsIgnoreCase(rmh.clazz)) {

							rmh2.created = true;
							rmh2.irmh = rmh.irmh;
						}
					}
				}

				// Every entry that received this reference returns the same object, so one handler
				// instance serves several protocols or descriptors.
				return rmh.irmh;
			}
		}

		return null;
	}

	/**
	 * Return a recording model handler matching the specified descriptor.
	 * 
	 * @param descriptor Descriptor of the desired rec model handler.
	 * @return Recording model handler matching the specified descriptor.
	 * @throws ConfigurationException If the specified descriptor
	 * 			does not have an associated recording model handler class.
	 */
	public IRecModelHandler getRecModelHandler(String descriptor) throws ConfigurationException {

		// Shares the created flag and irmh with getProtocolHandler, so an instance made by either
		// method is what the other returns for the same entry. Descriptors match ignoring case,
		// the first match wins, and no match returns null.
		Iterator iterator = recModelHandlers.iterator();
		
		while (iterator.hasNext()) {
			
			RecModelHandler rmh = (RecModelHandler)iterator.next();

			if (rmh.descriptor.equalsIgnoreCase(descriptor)) {

				if (!rmh.created) {
					
					IConfigurationElement confElem = (IConfigurationElement)rmh.createData;
					
					if (confElem == null) {
						
						throw new ConfigurationException(TestgenPlugin.getResourceString("RPTO0015I_NO_RMR_DESC") + descriptor);
					}

					Object executable = null;
					
					try { 
					
						executable =  confElem.createExecutableExtension("class");
					
					} catch (CoreException e) {
						
						StringBuffer buf = new StringBuffer();
						formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
						buf.append(" Could not instantiate the specified rec model reader type: ");
						buf.append(confElem.getAttribute("class")); 
						throw new ConfigurationException(buf.toString(), e);
					}

					if (!(executable instanceof IRecModelHandler)) {

						StringBuffer buf = new StringBuffer();
						formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
						buf.append(" The specified class is not a subtype of ");
						buf.append(IRecModelHandler.class.getName());
						throw new ConfigurationException(buf.toString());
					}

					rmh.created = true;
					rmh.irmh = (IRecModelHandler)executable;
					
					/*
					 * Now that one has been created, set all others belonging to the same class to be the same
					 * so that we can just reuse this one.
					 */
					while (iterator.hasNext()) {

						RecModelHandler rmh2 = (RecModelHandler)iterator.next();
						
						if (rmh2.clazz.equalsIgnoreCase(rmh.clazz)) {

							rmh2.created = true;
							rmh2.irmh = rmh.irmh;
						}
					}
				}

				return rmh.irmh;
			}
		}

		return null;
	}

	/**
	 * Return a behavior model writer matching the specified type.
	 * 
	 * @param type Type of the desired reader.
	 * @return Behavior model matching the specified type.
	 * @throws ConfigurationException If the specified type
	 * 			does not have an associated behavior model writer class.
	 */
	public IBehaviorModelWriter getBehaviorModelWriter(String type) throws ConfigurationException {

		// Unlike the other maps, these keys keep their case, so type must equal the registered
		// type exactly. A null type finds nothing and ends in ConfigurationException.
		IConfigurationElement confElem = (IConfigurationElement)behaviorModelWriters.get(type);
		
		if (confElem == null) {
			
			throw new ConfigurationException(TestgenPlugin.getResourceString("RPTO0016I_NO_BMW_TYPE2") + type);
		}

		Object executable = null;
		
		try { 
		
			executable =  confElem.createExecutableExtension("class");
		
		} catch (CoreException e) {
			
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append(" Could not instantiate specified behavior model writer type: ");
			buf.append(confElem.getAttribute("class")); 
			throw new ConfigurationException(buf.toString(), e);
		}

		if (!(executable instanceof IBehaviorModelWriter)) {

			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append(" The specified class is not a subtype of ");
			buf.append(IBehaviorModelWriter.class.getName());
			throw new ConfigurationException(buf.toString());
		}

		return (IBehaviorModelWriter) executable;
	}
	
	/**
	 * Register the specified type of recording model reader.
	 * 
	 * @param type Type of the desired reader.
	 * @param createData The factory data from the extension.
	 * @throws IllegalArgumentException If the required type parameter is not specified
	 * 			or there is no factory data.
	 * @throws ConfigurationException If there was a problem configuring 
	 * 			the recording model reader factory from the extension.
	 */
	public void registerRecModelReaderType(String type, Object createData) throws IllegalArgumentException, ConfigurationException {

		// These checks repeat those in processExtensions because the register methods are public
		// and can be called directly.
		if (type == null || type.length() == 0) {

			throw new IllegalArgumentException("No type has been specified.");
		}
		    		
		if (createData == null) {

			throw new IllegalArgumentException("No creation data has been specified.");
		}

		if (!(createData instanceof IConfigurationElement)) {

			throw new IllegalArgumentException("The \"createData\" parameter must be an IConfigurationElement");
		}
		
		IConfigurationElement confElem = (IConfigurationElement) createData;
		String clazz = confElem.getAttribute("class");
		
		// The class attribute is required even though instantiation happens later, so a bad
		// extension fails during startup rather than at its first lookup.
		if (clazz == null) {
			
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append("No value was specified for a required attribute: ");
			buf.append("class");
			throw new ConfigurationException(buf.toString());
		}
		
		// A second registration of the same type in any case replaces the earlier element without
		// notice; the last one registered wins.
		recModelReaders.put(type.toUpperCase(), createData);
	}
	
	/**
	 * Register the specified type of protocol entity.
	 * 
	 * @param type Type of the desired instance.
	 * @param createData The factory data from the extension.
	 * @throws IllegalArgumentException If the required type parameter is not specified
	 * 			or there is no factory data.
	 * @throws ConfigurationException If there was a problem configuring 
	 * 			the protocol entity factory from the extension.
	 */
	public void registerProtocolEntityType(String type, Object createData) throws IllegalArgumentException, ConfigurationException {

		// type is only checked to be non-empty here; it plays no part in the key.
		if (type == null || type.length() == 0) {

			throw new IllegalArgumentException("No type has been specified.");
		}
		    		
		if (createData == null) {

			throw new IllegalArgumentException("No creation data has been specified.");
		}

		if (!(createData instanceof IConfigurationElement)) {

			throw new IllegalArgumentException("The \"createData\" parameter must be an IConfigurationElement");
		}
		
		IConfigurationElement confElem = (IConfigurationElement) createData;
		String clazz = confElem.getAttribute("class");
		
		if (clazz == null) {
			
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append("No value was specified for a required attribute: ");
			buf.append("class");
			throw new ConfigurationException(buf.toString());
		}
				
		// This attribute becomes the map key, so an entityType of "request" is stored as "REQUEST"
		// and found by getProtocolEntity("Request").
		String entityType = confElem.getAttribute("entityType");

		if(entityType == null) {
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append("No value was specified for a required attribute: ");
			buf.append("entityType");
			throw new ConfigurationException(buf.toString());			
		}

		// A later element with the same entityType replaces the earlier one.
		protocolEntities.put(entityType.toUpperCase(), createData);
	}
	
	/**
	 * Register the specified type of annotation.
	 * 
	 * @param type Type of the desired reader.
	 * @param createData The factory data from the extension.
	 * @throws IllegalArgumentException If the required type parameter is not specified
	 * 			or there is no factory data.
	 * @throws ConfigurationException If there was a problem configuring 
	 * 			the annotation handler factory from the extension.
	 */
	public void registerAnnotationHandlerType(String type, Object createData) throws IllegalArgumentException, ConfigurationException {

		if (type == null || type.length() == 0) {

			throw new IllegalArgumentException("No type has been specified.");
		}
		    		
		if (createData == null) {

			throw new IllegalArgumentException("No creation data has been specified.");
		}

		if (!(createData instanceof IConfigurationElement)) {

			throw new IllegalArgumentException("The \"createData\" parameter must be an IConfigurationElement");
		}
		
		IConfigurationElement confElem = (IConfigurationElement) createData;
		String clazz = confElem.getAttribute("class");
		
		if (clazz == null) {
			
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append("No value was specified for a required attribute: ");
			buf.append("class");
			throw new ConfigurationException(buf.toString());
		}
		
		annotationHandlers.put(type.toUpperCase(), createData);
	}
	
	/**
	 * Register the specified protocol handler factory.
	 * 
	 * @param type Type of the desired rec model handler.
	 * @param createData The factory data from the extension.
	 * @throws IllegalArgumentException If the required type parameter is not specified
	 * 			or there is no factory data.
	 * @throws ConfigurationException If there was a problem configuring 
	 * 			the recording model handler factory from the extension.
	 */
	public void registerRecModelHandlerType(String type, Object createData, String descriptor, String protocol) throws IllegalArgumentException, ConfigurationException {

		// type is validated but not stored; entries are found only by descriptor or protocol.
		if (type == null || type.length() == 0) {

			throw new IllegalArgumentException("No type has been specified.");
		}
		    		
		if (createData == null) {

			throw new IllegalArgumentException("No creation data has been specified.");
		}

		if (!(createData instanceof IConfigurationElement)) {

			throw new IllegalArgumentException("The \"createData\" parameter must be an IConfigurationElement");
		}
		
		if (descriptor == null || descriptor.length() == 0) {

			throw new IllegalArgumentException("No descriptor has been specified.");
		}
		    		
		if (protocol == null || protocol.length() == 0) {

			throw new IllegalArgumentException("No protocol has been specified.");
		}
		    		
		IConfigurationElement confElem = (IConfigurationElement) createData;
		String clazz = confElem.getAttribute("class");
		
		if (clazz == null) {
			
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append("No value was specified for a required attribute: ");
			buf.append("class");
			throw new ConfigurationException(buf.toString());
		}
		
		/*
		 * Verify that the protocol is unique.
		 */
		Iterator iterator = recModelHandlers.iterator();
		
		while (iterator.hasNext()) {
			
			RecModelHandler rmh = (RecModelHandler)iterator.next();

			// Protocols are compared ignoring case, so "HTTP" and "http" count as the same
			// protocol.
			if (!rmh.protocol.equalsIgnoreCase(protocol)) {

				continue;
			}

			/*
			 * The same handler class may register a protocol more than once;
			 * a different class for an already registered protocol is a conflict.
			 */
			if (!rmh.clazz.equalsIgnoreCase(clazz)) {
			
				StringBuffer buf = new StringBuffer();
				formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
				buf.append("Another protocol handler has already registered for this protocol: " + protocol);
				throw new ConfigurationException(buf.toString());
			}
		}
		
		// The same class registering a protocol again appends another entry instead of replacing
		// one. Lookups by protocol then return the first registered entry, while the later entry
		// stays reachable through its descriptor.
		recModelHandlers.add(new RecModelHandler(descriptor, createData, clazz, protocol, null));
	}
	
	/**
	 * Register the specified type of behavior model writer.
	 * 
	 * @param type Type of the desired reader.
	 * @param createData The factory data from the extension.
	 * @throws IllegalArgumentException If the required type parameter is not specified
	 * 			or there is no factory data.
	 * @throws ConfigurationException If there was a problem configuring 
	 * 			the behavior model writer factory from the extension.
	 */
	public void registerBehaviorModelWriterType(String type, Object createData) throws IllegalArgumentException, ConfigurationException {

		if (type == null || type.length() == 0) {

			throw new IllegalArgumentException("No type has been specified.");
		}
		    		
		if (createData == null) {

			throw new IllegalArgumentException("No creation data has been specified.");
		}

		if (!(createData instanceof IConfigurationElement)) {

			throw new IllegalArgumentException("The \"createData\" parameter must be an IConfigurationElement");
		}
		
		IConfigurationElement confElem = (IConfigurationElement) createData;
		String clazz = confElem.getAttribute("class");
		
		if (clazz == null) {
			
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append("No value was specified for a required attribute: ");
			buf.append("class");
			throw new ConfigurationException(buf.toString());
		}
		
		// The key keeps its case, matching the exact-case lookup in getBehaviorModelWriter.
		behaviorModelWriters.put(type, createData);
	}
	
	/**
	 * Register the specified type of test generator.
	 * 
	 * @param type Type of the desired generator.
	 * @param createData The factory data from the extension.
	 * @throws IllegalArgumentException If the required type parameter is not specified
	 * 			or there is no factory data.
	 * @throws ConfigurationException If there was a problem configuring 
	 * 			the test generator factory from the extension.
	 */
	public void registerTestGeneratorType(String type, Object createData) throws IllegalArgumentException, ConfigurationException {

		if (type == null || type.length() == 0) {

			throw new IllegalArgumentException("No type has been specified.");
		}
		    		
		if (createData == null) {

			throw new IllegalArgumentException("No creation data has been specified.");
		}

		if (!(createData instanceof IConfigurationElement)) {

			throw new IllegalArgumentException("The \"createData\" parameter must be an IConfigurationElement");
		}
		
		IConfigurationElement confElem = (IConfigurationElement) createData;
		String clazz = confElem.getAttribute("class");
		
		if (clazz == null) {
			
			StringBuffer buf = new StringBuffer();
			formatBufForMsg(buf, confElem.getDeclaringExtension().getUniqueIdentifier());
			buf.append("No value was specified for a required attribute: ");
			buf.append("class");
			throw new ConfigurationException(buf.toString());
		}
		
		// A later registration of the same type, in any case, replaces the earlier one.
		testGenerators.put(type.toUpperCase(), createData);
	}

	/**
	 * Process all extension points of this plug-in and register their extensions.
	 */
	private void configureExtensions() throws ConfigurationException {
		
		// Each call throws on the first bad element, which aborts the constructor, so no factory
		// is kept with only some extension points loaded. A missing extension point is only
		// logged.
		processExtensions("testGenerator", "type", "class");
		processExtensions("recModelReader", "type", "class");
		processExtensions("annotationHandler", "type", "class");
		processExtensions("behaviorModelWriter", "type", "class");
		processExtensions("protocolEntity", "type", "class");
		processRecModelHandlerExtensions("recModelHandler", "type", "class", "nodeDescriptor", "protocol");
	}

	/** 
	 * Use the registry to access and process extensions in the specified extension point.
	 * 
	 * @param extPtId Extension point id.
	 * @param typeAttrNm Name of the "type" attribute.
	 * @param classAttrNm Name of the "class" attribute.
	 */
	private void processExtensions(String extPtId, String typeAttrNm, String classAttrNm)
			throws ConfigurationException {

		// Extension point ids are resolved under this plug-in's bundle symbolic name, so
		// "testGenerator" means that point of this plug-in only.
		IExtensionPoint extPt = (Platform.getExtensionRegistry())
				.getExtensionPoint(TestgenPlugin.getDefault().getBundle().getSymbolicName(), extPtId);
		
		if (extPt == null) {
			
			// The point is skipped and its map stays empty, so later lookups of that kind end in
			// ConfigurationException, or in null for recording model handlers.
			log.logError("A required extension point has not been defined: " + extPtId, null);
			return;
		}

		IExtension[] extensions = extPt.getExtensions();
		// One buffer is reused for every message; formatBufForMsg clears it before each use.
		StringBuffer msgBuf = new StringBuffer();

		for (int extIdx = 0; extIdx < extensions.length; extIdx++) {
			
			String extId = extensions[extIdx].getUniqueIdentifier();
			IConfigurationElement[] elems = extensions[extIdx].getConfigurationElements();
			
			for (int elemIdx = 0; elemIdx < elems.length; elemIdx++) {
					
				String type = elems[elemIdx].getAttribute(typeAttrNm);
					
				if (type == null) {
						
						formatBufForMsg(msgBuf, extId);
						msgBuf.append("No value has been specified for a required attribute: " + typeAttrNm);
						log.logError(msgBuf.toString(), null);	
						// The thrown message carries only the attribute name; the extension id
						// appears only in the logged message.
						throw new ConfigurationException(typeAttrNm + " attribute not specified");
				}
					
				String clazz = elems[elemIdx].getAttribute(classAttrNm);
				
				if (clazz == null) {
					
					formatBufForMsg(msgBuf, extId);
					msgBuf.append("No value has been specified for a required attribute: " + classAttrNm);
					log.logError(msgBuf.toString(), null);	
					throw new ConfigurationException(classAttrNm + " attribute not specified");
				}
				
				try {
					
					// extPtId is compared exactly. An id not listed here passes the attribute
					// checks and then registers nothing.
					if (extPtId.equals("testGenerator")) {
				
						registerTestGeneratorType(type, elems[elemIdx]);
						
					} else if (extPtId.equals("recModelReader")) {
						
						registerRecModelReaderType(type, elems[elemIdx]);

					} else if (extPtId.equals("annotationHandler")) {
						
						registerAnnotationHandlerType(type, elems[elemIdx]);

					} else if (extPtId.equals("protocolEntity")) {
						
						registerProtocolEntityType(type, elems[elemIdx]);
						
					} else if (extPtId.equals("behaviorModelWriter")) {
						
						registerBehaviorModelWriterType(type, elems[elemIdx]);
					}
					
				} catch (Exception e) {
					
					// Catching Exception also wraps the IllegalArgumentException thrown by the
					// register methods. The new exception carries only the message, so the
					// original exception and its stack are kept only in this log entry.
					formatBufForMsg(msgBuf, extId);
					msgBuf.append("Could not register extension: ");
					msgBuf.append(e.getMessage());
					log.logError(msgBuf.toString(), e);	
					throw new ConfigurationException(e.getMessage());
				}
			}
		}
	}

	/** 
	 * Use the registry to access and process extensions in the specified extension point.
	 * 
	 * @param extPtId Extension point id.
	 * @param typeAttrNm Name of the "type" attribute.
	 * @param classAttrNm Name of the "class" attribute.
	 * @param nodeDesciptorAttrNm Name of the node descriptor attribute.
	 * @param protocolAttrNm Name of the protocol attribute.
	 */
	private void processRecModelHandlerExtensions(String extPtId, String typeAttrNm, String classAttrNm, String nodeDesciptorAttrNm, String protocolAttrNm)
			throws ConfigurationException {

		// Same lookup as in processExtensions; a missing point leaves recModelHandlers empty and
		// both handler lookups return null.
		IExtensionPoint extPt = (Platform.getExtensionRegistry())
				.getExtensionPoint(TestgenPlugin.getDefault().getBundle().getSymbolicName(), extPtId);
		
		if (extPt == null) {
			
			log.logError("A required extension point has not been defined: " + extPtId, null);
			return;
		}

		IExtension[] extensions = extPt.getExtensions();
		StringBuffer msgBuf = new StringBuffer();

		for (int extIdx = 0; extIdx < extensions.length; extIdx++) {
			
			String extId = extensions[extIdx].getUniqueIdentifier();
			IConfigurationElement[] elems = extensions[extIdx].getConfigurationElements();
			
			for (int elemIdx = 0; elemIdx < elems.length; elemIdx++) {
			
				// Every attribute is required, and each missing one aborts the whole scan, naming
				// the attribute in the thrown message and the extension id in the log.
				String clazz = elems[elemIdx].getAttribute(classAttrNm);
				
				if (clazz == null) {
					
					formatBufForMsg(msgBuf, extId);
					msgBuf.append("No value has been specified for a required attribute: " + classAttrNm);
					log.logError(msgBuf.toString(), null);	
					throw new ConfigurationException(classAttrNm + " attribute not specified");
				}

				String type = elems[elemIdx].getAttribute(typeAttrNm);
					
				if (type == null) {
						
					formatBufForMsg(msgBuf, extId);
					msgBuf.append("No value has been specified for a required attribute: " + typeAttrNm);
					log.logError(msgBuf.toString(), null);	
					throw new ConfigurationException(typeAttrNm + " attribute not specified");
				}
					
				String descript = elems[elemIdx].getAttribute(nodeDesciptorAttrNm);
					
				if (descript == null) {
						
					formatBufForMsg(msgBuf, extId);
					msgBuf.append("No value has been specified for a required attribute: " + nodeDesciptorAttrNm);
					log.logError(msgBuf.toString(), null);	
					throw new ConfigurationException(nodeDesciptorAttrNm + " attribute not specified");
				}
					
				String protocol = elems[elemIdx].getAttribute(protocolAttrNm);
					
				if (protocol == null) {
						
					formatBufForMsg(msgBuf, extId);
					msgBuf.append("No value has been specified for a required attribute: " + protocolAttrNm);
					log.logError(msgBuf.toString(), null);	
					throw new ConfigurationException(protocolAttrNm + " attribute not specified");
				}
					
				try {
						
					// The protocol uniqueness check happens inside; a conflicting class for a
					// registered protocol surfaces here as a ConfigurationException that aborts
					// the scan.
					registerRecModelHandlerType(type, elems[elemIdx], descript, protocol);
						
				} catch (Exception e) {
					
					formatBufForMsg(msgBuf, extId);
					msgBuf.append("Could not register extension: ");
					msgBuf.append(e.getMessage());
					log.logError(msgBuf.toString(), e);	
					// Only the message of the caught exception carries over; its cause is kept
					// only in the log entry above.
					throw new ConfigurationException(e.getMessage());
				}
			}
		}
	}

	/**
	 * Format the message (clear it first and put the prefix in it).
	 * 
	 * @param buf Buffer holding the message.
	 * @param extId Extension id to put in the prefix.
	 */
	private void formatBufForMsg(StringBuffer buf, String extId) {

		// Clearing first keeps a reused buffer from accumulating earlier messages.
		if(buf.length() > 0) {
			buf.delete(0, buf.length());
		}
		// For an extension id "a.b" the prefix is "Extension: a.b", a newline and a tab, followed
		// by the caller's text. An extension without an id appends "null" here.
		buf.append("Extension: ");
		buf.append(extId);
		buf.append("\n\t");
	}
}
