package com.ibm.rational.test.lt.models.demandload.consumer;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * This wraps a concrete consumer and handles its filtering requirements.
 * 
 */
public class Consumer {
	private ILoadTimeEObjectConsumer eObjConsumer = null;
	private ArrayList<Target> targets = new ArrayList<Target>();
	
	/**
	 * Instantiates the class named by the "class" attribute and calls init with the resource
	 * before building filters. Each "Target" child becomes one filter. A malformed numeric value
	 * in a Target throws NumberFormatException out of this constructor.
	 */
	public Consumer(IConfigurationElement consumerElement, Resource resource) throws CoreException	{
		eObjConsumer = (ILoadTimeEObjectConsumer) consumerElement.createExecutableExtension("class");
		eObjConsumer.init(resource);
		IConfigurationElement[] targetElements = consumerElement.getChildren("Target");
		for (IConfigurationElement targetElement : targetElements) {
			targets.add(new Target(targetElement));
		}
	}
	public void proccessEObject(EObject eObject) {
		eObjConsumer.processEObject(eObject);
	}
	
	/**
	 * Tests the EObject to see if it meets the filtering requirements for this object.  It the specified object
	 * implements the required interface and satisfies an values required, it passes static filtering.
	 * 
	 * @param eObject
	 * @return true if static filtering allows this EObject to be passed to the proper consumer.
	 */
	public boolean isValid(EObject eObject) {
		// Computed once and shared by every target, so the class hierarchy is walked only once per
		// object.
		ArrayList<String> interfaceNames = Consumer.deriveInterfaceNames(eObject);		
		
		// A consumer with no Target children accepts every object.
		if(targets.size() == 0)
			return true;
		else {
			//It needs to meet at least one of the specifications to be considered valid.
			for (Target target : targets.toArray(new Target[0])) {
				if(target.isValid(eObject, interfaceNames))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Tests the root directory of this DLR to see if the resource generally supports this processor.  
	 * The validity of individual objects must be done with isValid(EObject).  If this object has no
	 * filtering requirements then this resource passes.
	 * 
	 * @param dlr
	 * @return true if the resource root object implements the interface required by at least one of the specifications.
	 */
	public boolean isValid(DemandLoadResourceExtended dlr) {
		if(targets.size() == 0)
			return true;
		else {
			//It needs to meet at least one of the specifications to be considered valid.
			for (Target target : targets.toArray(new Target[0])) {
				if(target.isValid(dlr))
					return true;
			}
		}
		
		return false;
	}
	
	public void cleanup() {
		eObjConsumer.cleanup();
	}
	
	private class Target {
		protected static final int STRING_TYPE = 0;
		protected static final int INT_TYPE = 1;
		protected static final int DOUBLE_TYPE = 2;
		
		protected String interfaceName = null;
		protected String resourceInterfaceName = null;
		protected String methodName = null;
		protected Object val = null;
		protected int type = STRING_TYPE;
		protected Target(IConfigurationElement targetElement) throws NumberFormatException {
			interfaceName = targetElement.getAttribute("interface");
			resourceInterfaceName = targetElement.getAttribute("resourceinterface");
			methodName = targetElement.getAttribute("method");
			
			// If type is absent or is not "String", "double" or "integer", val stays null, so the
			// target filters by interface only.
			String typeStr = targetElement.getAttribute("type");
			if (typeStr != null && typeStr.equals("String")){
				type = STRING_TYPE;
				val = targetElement.getAttribute("value");
			}else if (typeStr != null && typeStr.equals("double")){
				type = DOUBLE_TYPE;
				val = new Double(targetElement.getAttribute("value"));
			}else if (typeStr != null && typeStr.equals("integer")){
				type = INT_TYPE;
				val = new Integer(targetElement.getAttribute("value"));
			} 

		}
		
		/**
		 * Only the resource interface name (or the interface name when none is given) is checked here.
		 * The method and value filters apply per EObject.
		 */
		protected boolean isValid(DemandLoadResourceExtended dlr) {
			ArrayList<String> interfaceNames = Consumer.deriveInterfaceNames(dlr);
			return interfaceNames.contains(resourceInterfaceName != null ? resourceInterfaceName : interfaceName);
		}
		
		protected boolean isValid(EObject eObject, ArrayList<String> interfaceNames) {
			if(!interfaceNames.contains(interfaceName))
				return false;
			
			// With no method or no value, matching the interface is enough.
			if(methodName == null || val == null)
				return true;
			
			try {
				// The method must be public and take no arguments; getMethod also finds inherited
				// public methods.
				Method theMethod = eObject.getClass().getMethod(methodName, (Class[]) null);
				Object retVal = theMethod.invoke(eObject, (Object[]) null);
				// A null return value never matches.
				if(retVal == null)
					return false;
				switch (type) {
				// The return value's string form is parsed, so a String "42" matches integer 42.
				// Unparsable text raises NumberFormatException, which the IllegalArgumentException
				// handler logs and turns into false.
				case INT_TYPE:	//We'll try to be nice with string to int comparisons...
					if(new Integer(retVal.toString()).equals((Integer) val))
						return true;
					else
						return false;
				case DOUBLE_TYPE://We'll try to be nice with string to double comparisons...
					// Double.equals compares exact values, so "3.50" matches 3.5 but 0.0 does not
					// match -0.0.
					if(new Double(retVal.toString()).equals((Double) val))
						return true;
					else
						return false;
				case STRING_TYPE:
					if(retVal.toString().compareTo((String) val) == 0)
						return true;
					else 
						return false;
				}
			} catch (NullPointerException e) {
				PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), 
						"RPTW001001W_EOBJECT_CONSUMER_VALIDITY_CHECK_UNEXPECTED_ERROR", 15, e);
				return false;
			} catch (SecurityException e) {
				PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), 
						"RPTW001001W_EOBJECT_CONSUMER_VALIDITY_CHECK_UNEXPECTED_ERROR", 15, e);
				return false;
			} catch (NoSuchMethodException e) {
				PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), 
						"RPTW001001W_EOBJECT_CONSUMER_VALIDITY_CHECK_UNEXPECTED_ERROR", 15, e);
				return false;
			} catch (IllegalArgumentException e) {
				PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), 
						"RPTW001001W_EOBJECT_CONSUMER_VALIDITY_CHECK_UNEXPECTED_ERROR", 15, e);
				return false;
			} catch (IllegalAccessException e) {
				PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), 
						"RPTW001001W_EOBJECT_CONSUMER_VALIDITY_CHECK_UNEXPECTED_ERROR", 15, e);
				return false;
			} catch (InvocationTargetException e) {
				PDLog.INSTANCE.log(DemandLoadResourcePlugin.getDefault(), 
						"RPTW001001W_EOBJECT_CONSUMER_VALIDITY_CHECK_UNEXPECTED_ERROR", 15, e);
				return false;
			}
			return false;			
		}
	}
	
	/**
	 * Collects the interfaces declared directly on the class and on each superclass, without
	 * duplicates. Super-interfaces of those interfaces are not included, so a target must name a
	 * directly implemented interface.
	 */
	public static ArrayList<String> deriveInterfaceNames(Object obj) {
		Class theClass = obj.getClass();
		ArrayList<String> interfaceNames = new ArrayList<String>();
		pullInterfaces(theClass, interfaceNames);
		while(theClass.getSuperclass() != null) {
			theClass = theClass.getSuperclass();
			pullInterfaces(theClass, interfaceNames);
		}

		return interfaceNames;
		
	}
	
	private static void pullInterfaces(Class theClass, ArrayList<String> interfaceNames) {
		Class[] interfaces = theClass.getInterfaces();
		for (Class implementedInterface : interfaces) {
			if(!interfaceNames.contains(implementedInterface.getName()))
				interfaceNames.add(implementedInterface.getName());
		}
		
	}
	
}
