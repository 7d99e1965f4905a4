/*
 * Writes product execution messages through java.util.logging as Common Base Events, using a
 * single shared instance. The constructor first replaces the global LogManager configuration with
 * one built in memory: a rotating XML FileHandler under the deployment directory, with a level
 * taken from the rptPDLogLevel system property. It then reads that level back as the threshold and
 * creates the event factory, the local IP address and one ReportSituation. Each public log
 * overload and prepareMessage runs the tokens through the registered filters before handing them
 * to PDAbstractLog. The protected overrides supply the factory, stamp each event and write it to
 * the logger. The threshold in level is shared by wouldLog and setLogLevel.
 */
package com.ibm.rational.test.lt.core.logging;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.eclipse.hyades.logging.core.Guid;
import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.ComponentIdentification;
import org.eclipse.hyades.logging.events.cbe.EventFactory;
import org.eclipse.hyades.logging.events.cbe.ReportSituation;
import org.eclipse.hyades.logging.events.cbe.Situation;
import org.eclipse.hyades.logging.events.cbe.impl.EventFactoryContext;
import org.eclipse.hyades.logging.java.CommonBaseEventLogRecord;

public class PDExecutionLog extends PDAbstractLog implements IPDExecutionLog {

   /**
    * Created when the class is initialized, so the global logging configuration is replaced at
    * that moment; a RuntimeException from the constructor surfaces as an
    * ExceptionInInitializerError.
    */
   public static IPDExecutionLog INSTANCE = new PDExecutionLog();

   /** The severities that the kernel names: information, warning for the user, error. */
   public static final int L15_INFO = 15;
   /**
    * Under convertSeverityToJSR047Level these are the top of their bands: 15 maps to FINE, 49 to
    * WARNING and 69 to SEVERE.
    */
   public static final int L49_USERINFO = 49;
   public static final int L69_SEVERE = 69;
	   
   // JSR-047 Objects
   private Logger logger;
   /**
    * Taken from the runtime class; the same name keys the logger, the event factory and every
    * record written.
    */
   private final String LOGGER_NAME = this.getClass().getName();   
   private EventFactory eventFactory;
   /**
    * One Situation instance is attached to every event, so changing it would change all later
    * events.
    */
   private Situation situation;   
   /**
    * Resolved once in the constructor; every event reports this address as its location.
    */
   private String localHostIP ;
   
   // Filters
   private ArrayList<IPDXLogFilter> filters = new ArrayList<IPDXLogFilter>() ;

   // Log level
   private Level level ;

   protected PDExecutionLog() {
      try {
    	  
    	 // Fast Load configuration properties
         loadConfigurationPropertiesFast();
         logger = Logger.getLogger( LOGGER_NAME );      
         // Reads back the value written in loadConfigurationPropertiesFast: with no rptPDLogLevel
         // it is "SEVERE", which parses to Level.SEVERE (1000).
         level = Level.parse( LogManager.getLogManager()
		                            .getProperty("java.util.logging.FileHandler.level") );         
         logger.setLevel( level );

         eventFactory = EventFactoryContext.getInstance().getEventFactoryHome("org.eclipse.hyades.logging.events.cbe.impl.SimpleEventFactoryHomeImpl")
                                                         .getEventFactory( LOGGER_NAME );
         		   

         // Find and cache the IP address of the machine where PD is running on
		 localHostIP = InetAddress.getLocalHost().getHostAddress();
         
         // Create Situation of ReportSituation type and set the appropriate attributes with LOG as the Reporting Category.
         ReportSituation reportSituation = eventFactory.createReportSituation();
         // INTERNAL scope and the LOG category apply to every event, because this Situation is
         // shared.
         reportSituation.setReasoningScope("INTERNAL");
         reportSituation.setReportCategory("LOG");
         situation = eventFactory.createSituation();
         situation.setCategoryName("ReportSituation");
         situation.setSituationType(reportSituation);
         
         Logger parent = logger.getParent() ;
         parent.getHandlers();
         
      } catch(Exception e) {
         // Wraps checked failures, such as an unresolvable local host, so they can leave a
         // constructor that declares no exceptions.
         throw new RuntimeException(e);
      }
   }
   
   /**
    * Add a filter to be applied to tokens
    * @param f The filter to add
    */
   @Override
   public void addPDXLogFilter(IPDXLogFilter f) {
	   
	   // A null filter is ignored instead of being stored.
	   if ( f != null ) {
		   filters.add( f ) ;
	   }
	   
   }
   
   /**
    * With no filters it returns the caller's array itself; otherwise it returns whatever the last
    * filter returns.
    */
   private String [] filterTokens( String [] tokens ) {

	   String newTokens[] = tokens ;
	   
	   for ( IPDXLogFilter f : filters ) {
		   
		   newTokens = f.filterTokens(newTokens) ;
		   
	   }
	   
	   return newTokens ;
	   
   }
   
   @Override
public void log(ILTSubComponent subComponent, String msgCatalogId, int severity, String[] tokens, String correlationValue) {

	// Filtering happens before delegation, so the parent only ever sees filtered tokens.
	tokens = filterTokens(tokens) ;

	   super.log(subComponent, msgCatalogId, severity, tokens, correlationValue) ;
	
}

   @Override
public void log(ILTSubComponent subComponent, String msgCatalogId, int severity, String[] tokens, Throwable exception, String correlationValue) {

	   tokens = filterTokens(tokens) ;
	   
	super.log(subComponent, msgCatalogId, severity, tokens, exception, correlationValue) ;

}

@Override
public void log(ILTSubComponent subComponent, String msgCatalogId, int severity, String[] tokens, Throwable exception) {

	   tokens = filterTokens(tokens) ;
	   
	super.log(subComponent, msgCatalogId, severity, tokens, exception) ;
}

@Override
public void log(ILTSubComponent subComponent, String msgCatalogId, int severity, String[] tokens) {

	   tokens = filterTokens(tokens) ;
	   
	super.log(subComponent, msgCatalogId, severity, tokens) ;
}

@Override
public String prepareMessage(ILTSubComponent subComponent, String msgCatalogId, int severity, String[] tokens) {

	   // Filtered the same way as log, so a prepared message matches the text that would be
	   // logged.
	   tokens = filterTokens(tokens) ;
	   
	return super.prepareMessage(subComponent, msgCatalogId, severity, tokens) ;

}

/**
 * Loads the bundled jsr-047.properties, points its file pattern at the deployment directory and
 * passes the result to LogManager through a temporary file, which it deletes afterwards.
 */
private void loadConfigurationProperties() throws Exception {
      
      String locationOfLog = getDeploymentDirectory();
      
      InputStream configurationFileInputStream =
           this.getClass().getResource("jsr-047.properties").openStream();
      
      Properties configurationFile = new Properties();
      configurationFile.load(configurationFileInputStream);

      configurationFile.setProperty("java.util.logging.FileHandler.pattern", 
                                    locationOfLog + "/CommonBaseEvents%g%u.log"   );
      
      File tempFile = File.createTempFile("PDExec", ".log");
      OutputStream outputStream = new FileOutputStream(tempFile);
      configurationFile.store(outputStream,null);
      
      InputStream inputStream = new FileInputStream(tempFile);
      LogManager.getLogManager().readConfiguration(inputStream);
      tempFile.delete();
      
   }

   private void loadConfigurationPropertiesFast() throws Exception {
	      
	      String locationOfLog = getDeploymentDirectory();
	      String sep = System.getProperty("line.separator");
	      
          // Used unless the rptPDLogLevel system property is set; any name or integer accepted by
          // Level.parse works there.
          String pdLogLevel = "SEVERE";
          		      
          if ( System.getProperty("rptPDLogLevel") != null ) {
        	  pdLogLevel = System.getProperty("rptPDLogLevel"); 
          }
          
	      // Each file holds up to 25,000,000 bytes across 10 generations and is not appended to.
	      // With directory /opt/pd, the first file is /opt/pd/CommonBaseEvents00.log (%g=0, %u=0),
	      // and after one rotation the older file becomes CommonBaseEvents10.log.
	      String props = 
	    		  "handlers = java.util.logging.FileHandler" + sep + 
	    		  "java.util.logging.FileHandler.level = " + pdLogLevel + sep + 	    
	    		  "java.util.logging.FileHandler.formatter = org.eclipse.hyades.logging.java.XmlFormatter" + sep +
	    		  "java.util.logging.FileHandler.limit = 25000000" + sep +
	    		  "java.util.logging.FileHandler.count = 10" + sep +
	    		  "java.util.logging.FileHandler.pattern = " +  locationOfLog + "/CommonBaseEvents%g%u.log" + sep + 
	    		  "java.util.logging.FileHandler.append = false" ;
	      
	      // readConfiguration resets the LogManager, so loggers and handlers configured elsewhere
	      // in the JVM lose their earlier settings.
	      LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(props.getBytes())) ;
		   
   }
   
   /**
    * Precedence is the rptPDDir property, then the directory holding the archive that contains
    * jsr-047.properties, then user.dir; each result has its separators turned into '/'.
    */
   private String getDeploymentDirectory() throws Exception {
	   
       try {
	      String deploymentDirectoryPath = System.getProperty("rptPDDir");
	      
    	  if ( deploymentDirectoryPath != null ) {
    	     
    		 return deploymentDirectoryPath.replace(File.separatorChar,'/');
    		 
    	  } else {
	         // A resource inside a jar has a URL path like
	         // file:/opt/pd/lib/core.jar!/com/.../jsr-047.properties. That gives the file path
	         // /opt/pd/lib/core.jar!/com/...; the last separator before '!' is cut at, leaving
	         // /opt/pd/lib.
	         URI uri = new URI(this.getClass().getResource("jsr-047.properties").getPath());
	         String configurationFilePath =  new File(uri).getPath();
	         int indexOfException = configurationFilePath.indexOf("!");
	         int endIndex = configurationFilePath.lastIndexOf(File.separatorChar,indexOfException);
	         deploymentDirectoryPath = configurationFilePath.substring(0, endIndex);	      
		     return deploymentDirectoryPath.replace(File.separatorChar,'/');
    	  }			      
	      
	   } catch ( java.lang.IllegalArgumentException e ) {
	     
	    // Fall back to the working directory
	    String deploymentDirectoryPath = System.getProperty("user.dir") ;
	    
		// Reached when File rejects the URI, for example a resource outside any jar, whose URL
		// path has no scheme and so is not absolute.
		return deploymentDirectoryPath.replace(File.separatorChar,'/');

	  }  
	   
   }
   
   /**
    * Returns true if in relation to the supplied ILTSubComponent
    * and threshold, whether or not the log would react to a message
    * for this event regardless of whether or not a similar message has been seen before.
    * If this method returns <b>true</b>, a subsequent request to log
    * for the indicated severity and subcomponent will result in logging.
    * If false, then logging is suppressed.
    * 
    * @param subComponent  the ILTExecutionSubComponent to be used to record each message
    * @param severity the severity of each message
    */
   @Override
   public boolean wouldLog( ILTExecutionSubComponent subComponent, int severity ) {
      
       // Only the severity counts; subComponent plays no part. With the default SEVERE threshold
       // (1000), severity 49 maps to WARNING (900) and returns false, while 69 maps to SEVERE
       // (1000) and returns true. A negative severity or one above 69 maps to OFF, whose value is
       // Integer.MAX_VALUE, so it passes any threshold.
       int messageSeverityLevel = convertSeverityToJSR047Level((short) severity).intValue() ;
      
       if ( messageSeverityLevel >= level.intValue() ) {
    	   
    	   return true ;
    	   
       } else {
    	   
    	   return false ;
    	   
       }
          
   }
   
   /*
    * (non-Javadoc)
    * @see com.ibm.rational.test.lt.core.logging.PDAbstractLog#wouldLog(com.ibm.rational.test.lt.core.logging.ILTSubComponent, int)
    */
   @Override
   protected boolean wouldLog(ILTSubComponent subComponent, int severity) {
      
      // Any ILTSubComponent that is not an ILTExecutionSubComponent makes this cast throw
      // ClassCastException.
      return wouldLog((ILTExecutionSubComponent) subComponent, severity);
   
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.rational.test.lt.core.logging.PDAbstractLog#setLogLevel(int)
    */
   @Override
   public void setLogLevel(int logLevel) {
      
      // Also moves the wouldLog threshold; for example, setLogLevel(15) yields FINE.
      level = convertSeverityToJSR047Level((short) logLevel);
      setLevel(logger, level);
      
      // Handlers named by the configuration's handlers property belong to the root logger. When
      // records pass up to the parent, its level and its handlers must change too, or they would
      // still drop records.
      if (logger.getUseParentHandlers()) {

         setLevel(logger.getParent(), level);
      
      }
   
   }   
   
   /**
    * Gives the handlers of the log file a new formatter, so that the file goes on as a new log
    * document.
    */
   @Override
   public void resetFormatter() {
      // Only the parent's handlers are given a new formatter, since they hold the configured
      // FileHandler.
      for (Handler handler : logger.getParent().getHandlers()) {
         handler.setFormatter(new org.eclipse.hyades.logging.java.XmlFormatter());
      }
   }

   /**
    * A record has to pass both the logger's level and each handler's level, so both are set
    * together.
    */
   private void setLevel(Logger targetLogger, Level level) {
      
      targetLogger.setLevel(level);
         
      Handler[] handlerArray = targetLogger.getHandlers();
      for (int i = 0; i < handlerArray.length; i++) {
         
         Handler handler = handlerArray[i];
         handler.setLevel(level);
      
      }
   
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.rational.test.lt.core.logging.PDAbstractLog#getEventFactory(com.ibm.rational.test.lt.core.logging.PDAbstractLog.PDLogEntry)
    */
   @Override
   protected EventFactory getEventFactory(PDAbstractLog.PDLogEntry logEntry) {

      // Every entry gets the same factory; logEntry is not consulted.
      return eventFactory;

   }

   /*
    * (non-Javadoc)
    * @see com.ibm.rational.test.lt.core.logging.PDAbstractLog#formatCommonBaseEvent(org.eclipse.hyades.logging.events.cbe.CommonBaseEvent, com.ibm.rational.test.lt.core.logging.PDAbstractLog.PDLogEntry)
    */
   @Override
   protected void formatCommonBaseEvent(CommonBaseEvent commonBaseEvent, PDAbstractLog.PDLogEntry logEntry) {

      super.formatCommonBaseEvent(commonBaseEvent,logEntry);
      // A fresh GUID makes each event distinct even when every other field repeats.
      commonBaseEvent.setGlobalInstanceId(Guid.generate());      
      // Requires an execution subcomponent; any other ILTSubComponent throws ClassCastException
      // here.
      formatComponentID((ILTExecutionSubComponent) logEntry.subComponent,commonBaseEvent);
      commonBaseEvent.setSituation( situation );      
      
   }   
   
   /**
    * Copies the identity fields from the subcomponent and adds the cached address, marked as IPV4,
    * with Java as the environment.
    */
   private void formatComponentID(ILTExecutionSubComponent subComponent, CommonBaseEvent commonBaseEvent) {
	      
	      // Component identification
	      ComponentIdentification sourceComponentId = eventFactory.createComponentIdentification();
	      sourceComponentId.setLocation(localHostIP);
	      sourceComponentId.setLocationType("IPV4");
	      sourceComponentId.setExecutionEnvironment("Java");
	      sourceComponentId.setComponent(subComponent.getComponent());
	      sourceComponentId.setComponentType(subComponent.getComponentType());
	      sourceComponentId.setComponentIdType(subComponent.getComponentIdType());
	      sourceComponentId.setSubComponent(subComponent.getSubComponent());
	      sourceComponentId.setApplication(subComponent.getApplication());
	      commonBaseEvent.setSourceComponentId( sourceComponentId );
	 
   }
   
   /*
    * (non-Javadoc)
    * @see com.ibm.rational.test.lt.core.logging.PDAbstractLog#logCommonBaseEvent(com.ibm.rational.test.lt.core.logging.PDAbstractLog.PDLogEntry, org.eclipse.hyades.logging.events.cbe.CommonBaseEvent)
    */
   @Override
   protected void logCommonBaseEvent(PDAbstractLog.PDLogEntry logEntry, CommonBaseEvent commonBaseEvent) {
      
      CommonBaseEventLogRecord commonBaseEventLogRecord = new CommonBaseEventLogRecord(commonBaseEvent);      
      commonBaseEventLogRecord.setLoggerName(LOGGER_NAME);
      // Uses the same mapping as wouldLog, so the levels set by setLogLevel filter the record the
      // way wouldLog predicted.
      commonBaseEventLogRecord.setLevel(convertSeverityToJSR047Level(commonBaseEvent.getSeverity()));
      
      // The stack trace is attached only when the entry carries one.
      if (logEntry.exception != null) {
         
         commonBaseEventLogRecord.setThrown(logEntry.exception);
      
      }

      logger.log(commonBaseEventLogRecord);   
   
   }   
   /**
    * Maps severity bands to JDK levels: 0–9 ALL, 10–11 FINEST, 12–13 FINER, 14–15 FINE, 16–17
    * CONFIG, 18–19 INFO, 20–49 WARNING, 50–69 SEVERE, and anything else OFF; for example, 30 gives
    * WARNING.
    */
   private Level convertSeverityToJSR047Level(short severity) {
      
      if (severity >= 0 && severity <= 9 ) {
         
         return Level.ALL;
            
      } else if (severity >= 10 && severity <= 11) {

         return Level.FINEST;
            
      } else if (severity >= 12 && severity <= 13) {

         return Level.FINER;

      } else if (severity >= 14 && severity <= 15) {

         return Level.FINE;
            
      } else if (severity >= 16 && severity <= 17) {
         
         return Level.CONFIG;
            
      } else if (severity >= 18 && severity <= 19) {
         
         return Level.INFO;
            
      } else if (severity >= 20 && severity <= 49) {
         
         return Level.WARNING;
            
      } else if (severity >= 50 && severity <= 69) {
         
         return Level.SEVERE;
            
      } else {
         
         return Level.OFF;
      
      }
   
   }



}
