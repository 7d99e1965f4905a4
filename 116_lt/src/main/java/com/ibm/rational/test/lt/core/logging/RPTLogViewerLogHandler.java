/*
 * Passes log-viewer error-log messages to PDLog. Each log overload stores the caller's
 * ResourceProvider and then hands this object to PDLog.INSTANCE as the plugin. The three ILTPlugin
 * getters answer from whichever provider was stored last, so calling one before any log call
 * throws NullPointerException.
 */
package com.ibm.rational.test.lt.core.logging;

import com.ibm.rational.test.lt.logviewer.errorlog.ILogMessageHandler;

import java.util.ResourceBundle;

import org.osgi.framework.Bundle;

public class RPTLogViewerLogHandler implements ILogMessageHandler,ILTPlugin {

	
   /**
    * Overwritten by every log call; it holds the provider of the most recent message.
    */
   private ResourceProvider resourceProvider;

   @Override
   public Bundle getBundle() {
	   
	   return resourceProvider.getBundle();
	   
   }

   @Override
   public ResourceBundle getNonTranslatableResourceBundle() {

      return resourceProvider.getNonTranslatableResourceBundle();
      
   }

   @Override
   public ResourceBundle getTranslatableResourceBundle() {

	   return resourceProvider.getTranslatableResourceBundle();
      
   }

   /**
    *Log the message into com.ibm.rational.test.lt.core.logging
    *classes. 
    */
   public void log(ResourceProvider resourceProvider, String msgCatalogId, int severity, String[] tokens, Throwable exception) {

	   // Stored before delegating, because PDLog receives this object and its getters read this
	   // field.
	   this.resourceProvider = resourceProvider ;
	   
	   PDLog.INSTANCE.log(this, msgCatalogId, severity, tokens, exception);

   }

   public void log(ResourceProvider resourceProvider, String msgCatalogId, int severity, String[] tokens) {
	   
	   this.resourceProvider = resourceProvider ;
	   
	   PDLog.INSTANCE.log(this, msgCatalogId, severity, tokens);

   }

   public void log(ResourceProvider resourceProvider, String msgCatalogId, int severity, Throwable exception) {

	   this.resourceProvider = resourceProvider ;
	   
	   PDLog.INSTANCE.log(this, msgCatalogId, severity, exception);

   }

   public void log(ResourceProvider resourceProvider, String msgCatalogId, int severity) {

	   this.resourceProvider = resourceProvider ;
	   
	   PDLog.INSTANCE.log(this, msgCatalogId, severity);
   }
   
}
