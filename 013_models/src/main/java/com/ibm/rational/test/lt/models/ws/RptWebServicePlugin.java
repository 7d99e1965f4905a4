/*
 * Holds the running plug-in instance in a static field and offers checks for whether messaging
 * client classes can be loaded. The constructor publishes the instance and stop clears it, so
 * getDefault yields null before construction and after stop.
 */
package com.ibm.rational.test.lt.models.ws;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class RptWebServicePlugin extends Plugin {
		
	private  static  RptWebServicePlugin plugin ; 
	public  RptWebServicePlugin()
	{
		plugin = this;
	}
	/**
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
	}
	
	/**
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}	
  
   public static RptWebServicePlugin getDefault()
   {
   	 return plugin;
   }
        
   /**
    * Checks whether the MQ client classes can be loaded.
    */
   public static boolean testMQLibsForLog() {
      // Loads the classes in order and stops at the first that fails; any Throwable, including
      // linkage errors, yields false instead of propagating.
      try {
    		Class.forName("com.ibm.mq.jms.MQQueueConnectionFactory"); //$NON-NLS-1$
    		Class.forName("javax.transaction.Status"); //$NON-NLS-1$
    		Class.forName("com.ibm.disthub2.spi.AclEntry"); //$NON-NLS-1$
    		Class.forName("javax.resource.cci.Connection"); //$NON-NLS-1$
    		Class.forName("com.ibm.mq.jms.Nojndi"); //$NON-NLS-1$
    		Class.forName("com.ibm.mq.MQC"); //$NON-NLS-1$
    		return true;    		    		
    	} catch (Throwable e) {
    		return false;
    	}
	}
	/**
	 * Checks whether the JMS classes can be loaded.
	 */
	public static boolean testJMSLibsForLog() {
      try {
    		// Only one class is checked, so true here says nothing about the MQ classes checked
    		// above.
    		Class.forName("javax.jms.JMSException"); //$NON-NLS-1$
    		return true;    		    		
    	} catch (Throwable e) {
    		return false;
    	}
	}
}
