package com.ibm.rational.test.lt.licensing;

import com.ibm.rational.test.lt.core.LicenseManager;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rcl.rational.FeatureInfo;
import com.ibm.rcl.rational.License;
import com.ibm.rcl.rational.LicenseBadServerVersionException;
import com.ibm.rcl.rational.LicenseControl;
import com.ibm.rcl.rational.LicenseControlFactory;
import com.ibm.rcl.rational.LicenseDisconnectedUseException;
import com.ibm.rcl.rational.LicenseException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;

class RPTLicense_RCL {
   private static int numberFreeVirtualTesters = 5;

   private static boolean runningJUnits = false;

   private static IPDLog pdLog   = PDLog.INSTANCE;

   private static LicensingPlugin licensingPlugin = LicensingPlugin.getDefault();

   static ArrayList virtualArray  = new ArrayList();    // arrayList to hold virtual tester licenses
   static ArrayList protocolArray = new ArrayList();    // arrayList to hold protocol licenses
   static ArrayList<Object> agentModeLicenses = new ArrayList<Object>();    // arrayList to hold Agent Mode (or remote
                                                        // agent) licenses

   static int virtualArraySize  = 0;
   static int protocolArraySize = 0;
   static int agentModeLicensesSize = 0;

   static String sFeature = "";                // String containing the feature

   static Object     vtLicense;
   static Object     protoLicense;
   static Object     agentModeLicense;
   static String sReasonString  = "";          // String containing a failure reason
   static String logReasonString = "";
   /**
    * rclCheckOut sets this to 0 before checking out; callers read it afterwards to tell a failed
    * checkout (-1) from a success (1).
    */
   static int    iSuccess       = 0;           // Int Boolean (0=unknown,1=success,-1=failure)
   static long   licenseCreated = 0;
   
   static int    LicensesAcquired         = 0 ; 	        // Int Boolean (0=fail,1=success). Used for combining virtual tester feature
   // returned licenses to check in
   
   static ArrayList<String> protocolsAcquired = new ArrayList<String>();

   static int tempProtocol = 0;
   static int tempPlatform = 0;

   static String sProtocolVersion = "6.1";

   static String returnString = ""; // Used when a feature count is too much
   // and throw an exception
   static int originalLadderCount = 0;
   // used to reset the Ladder Count
   // so the original and it goes back
   // to the original number upon
   // success so valuable licenses
   // are not wasted on the client nor
   // on the LF server
   
   static int originalLicenseCount = 0;
   // indicates our original 
   // license count
     
   static int reverseFlag = 0;
   // indicates reverse order
   // when 1, we're trying to
   // find similar values
   // when it's 0, we're just 
   // ignoring it

   static int ladderCount = 0;         // Int indicating which product ladder we are on
   // Index is the count of each product: 0 indicates just virtualtester,
   // 1 indicating 50 tester, etc, see featureArray.
   static int ladderDone = 0;          // Int used to check whether or not we should climb the ladder
   // 0 means no error, 1 means climb the ladder
   static int continueToClimb = 0;     // Int used to tell if the ladder can be climbed further
   static int Ladder = 0;              // int used to indicate whether the ladder was climbed
   static int restartCount = 0;          // Restart Count used in multiple mode
   static int pooledChecked = 0;       // Int used to check if the standard pooled license keys were checked
   static int startedWithPooled = 0;   // Int used to see if this run started with standard pooled license keys
   static int checkInComplete = 0;     // Event Ordering
   static int multipleKeyStartingPoint = 0; // Will tell which index in the ladder we started from when at multiple mode
   // only used than when we start looking for similar keys
   static int multipleMode = 0;
   
   static int reverseCount = 0;        // used in reverse mode to know 
                                       // when we're done        
   
   static int multipleInitialCount = 0;// initial count in reverse mode               
   
   static int numberToSubtract = 0;    // used in reverse mode, based
   // on the index, will subtract
   // the right amount
   
   static int arrayLocation = 0;       // used in reverse mode as a 
   // master pointer to arrays

   
   static int protocolFlag = 0;        // flags us that a protocol is currently being checked out
   static int agentModeFlag = 0;       // flags us that there is currently an agent mode license being checked out
   static int initialVirtualTesters = 0;
   static int tempVirtualTesters   = 0; // used use in looping for 1 virtual tester at a time
   
   // set when the checkout reason string contains the matching error code
    static boolean bError1 = false;
	static boolean bError2 = false;
	static boolean bError4 = false;
	static boolean bError5 = false;
	static boolean bError15 = false;
	static boolean bError18 = false;
	static boolean bError39 = false;
	static boolean bError92 = false;
                                              
	static int errorCatch = 0;      //set if any of the above errors are seen and is never reset
	static String multipleKeyFeature = "";

   //===============
   static int licenseEnabled = 0;      // int value to indicate whether
                                       // licensing is needed, 0 if so, -1 if not
   static int licenseCount   = 0;
   static String sPlatform     = "";
   static String sProtocol     = "";
   static String mappedPlatform = "";
   static String mappedProtocol = "";
   static String allProtocolsKey = "All Protocols";

   //============
   // If another feature key is to be shipped,
   // it must up the product ladder.
   // need to add it in the correct position
   // based on its count. IBM Rational Performance
   // Tester will check for the suite keys first and then step down in value
   // * Licensing must checkout the features sooner than later
   // There must be a 1 to 1 mapping with every virtual tester key
   // and major version of the product.

   static String[] featureArray = new String[] {    "TMvirtualtester", 
      "LT_50VT",
      "LT_100VT",
      "LT_250VT",
      "LT_500VT",
      "LT_1000VT",
      "LT_2500VT",
      "LT_5000VT",
      "LT_10000VT",
      "LT_20000VT",
      "LT_50000VT",
      "LT_100000VT"                                 
   };

   /**
    * Held as Object and cast to LicenseControl at each use; it is assigned only in
    * initializeLicenseControl.
    */
   static Object licCtrl;
   
   // so far this order is in line with the order in featureArray
   private static void getNumberToSubtract(int initialFeature) {                                        
      // Maps a featureArray index to the tester count in that key's name; for example, 3 gives
      // 250. Index 0, or anything outside 1..11, leaves numberToSubtract unchanged.
      if(initialFeature == 11)
         numberToSubtract  = 100000;
                                                            
      if(initialFeature == 10)
         numberToSubtract  = 50000;
      
      if(initialFeature == 9)
         numberToSubtract  = 20000;
                                                                
      if(initialFeature == 8)
         numberToSubtract  = 10000;
                                                                
      if(initialFeature == 7)
         numberToSubtract  = 5000;
      
      if(initialFeature == 6)
         numberToSubtract  = 2500;
      
      if(initialFeature == 5)
         numberToSubtract  = 1000;
      
      if(initialFeature == 4)
         numberToSubtract  = 500;
      
      if(initialFeature == 3)
         numberToSubtract  = 250;
      
      if(initialFeature == 2)
         numberToSubtract  = 100;
      
      if(initialFeature == 1)
         numberToSubtract  = 50;
   }

   static boolean     licCtrlInit   = false;
   static boolean     dbgRCL80      = false;
   static String    workbenchUserID  = "";
   private static final String VT_KEY_VERSION = "7.5";
   
   static String getUniqueUserIDKey()
   {
      String    uKey = "";
      
      // The key is the user name followed by the number of held virtual tester licenses; "tester"
      // holding 2 gives "tester2". It therefore changes with every virtual tester checkout.
      uKey = (new StringBuilder(String.valueOf(workbenchUserID))).append(virtualArray.size()).toString();
      return uKey;
   }

   
   
   private static String fauxGetServerPath()
   {
      pdLog.log(licensingPlugin, "RPTK0032I_Here", 11, new String[] { ">>> getSvrPath()" });

      String path = null;

      if(!RPTLicense.isRCLPresent())
         return path;

      try {
         path = ((LicenseControl) licCtrl).getLicenseFileSearchList();
         // The search list arrives one entry per line, and each line break becomes the platform
         // path separator. Because \r and \n are replaced separately, "a\r\nb" becomes "a;;b" on
         // Windows. Returns null when the library is absent or the list cannot be read.
         if(System.getProperty("os.name").contains("Windows") == true)
            path = path.replace("\n", ";").replace("\r", ";");   // Windows path separator is ;
         else
            path = path.replace("\n", ":").replace("\r", ":");   // Linux is :
      } catch (Exception e) {
         pdLog.log(licensingPlugin, "RPTK0032I_Here", 11, new String[] { "Error getting the server path" });
      }
      pdLog.log(licensingPlugin, "RPTK0032I_Here", 11, new String[] { "<<< getSvrPath(): " + path });
      return path;
   }
   
   static boolean initializeLicenseControl()
   throws RPTLicenseException
   {
      // System properties are re-read on every call. Only the disabling property makes this return
      // false, and callers then skip licensing without error.
      workbenchUserID = System.getProperty("user.name"); // load the system UID

      String      junitStr = System.getProperty("JUNITS_RUNNING");
      if (junitStr != null && junitStr.compareToIgnoreCase("true") == 0)
         runningJUnits = true;
      
      String      dbgStr = System.getProperty("RPT_RCL_80_DBG");
      if (dbgStr != null && dbgStr.compareToIgnoreCase("true") == 0)
         dbgRCL80 = true;

      String      str = System.getProperty("RPT_ENABLE_RCL_80_LICENSING");
      if(str != null && str.compareToIgnoreCase("false") == 0) {
         pdLog.log(licensingPlugin, "RPTK0003I_LICENSING_DISABLED", 13);
         return false;
      }

      String      vmArgSvr = System.getProperty("RPT_RCL_80_SERVER");
      String      svr = null;
      
      if(vmArgSvr != null)
         svr = vmArgSvr;

      // licCtrlInit is set before the control is created, so a creation failure that throws still
      // leaves it true; later calls skip creation until resetLicCtrlInit runs. When the library is
      // absent, this returns true without creating anything.
      if (licCtrlInit == false && RPTLicense.isRCLPresent())
      {
         licCtrlInit = true;
         
         try 
         {
            if(System.getProperty("os.name").contains("Windows") == true)
               LicenseControlFactory.ignoreRegistrySettings(true);
            
            if(svr != null) {
               licCtrl = LicenseControlFactory.getLicenseControl(svr);
               ((LicenseControl)licCtrl).setLicensePath(svr);
            } else {
               licCtrl = LicenseControlFactory.getLicenseControl(null);
            }
            
            // The version check runs only when a search list could be read. A server of the wrong
            // version aborts initialization with a translated message.
            String svrPath = fauxGetServerPath();
            if (svrPath != null)
            {
               try 
               {
                  LicenseControlFactory.checkServerVersion(svrPath);
               } catch (LicenseBadServerVersionException excp) {
                  if(dbgRCL80)
                     System.out.println("SERVER VERSION: " + excp.getMessage());
                  pdLog.log(licensingPlugin, "RPTK1017E_LICENSING_EXCEPTION", 69, new String[] {excp.getLicenseError()}, excp);
                  throw new RPTLicenseException(licensingPlugin.getTranslatedString("RPTK1009E_LICENSE_SERVER_VERSION_ERROR"));
               }
            }
         }catch(LicenseException excp) {
            if(dbgRCL80)
               System.out.println("INITIALIZE: " + excp.getLicenseError());
            pdLog.log(licensingPlugin, "RPTK1017E_LICENSING_EXCEPTION", 69, new String[] {excp.getLicenseError()}, excp);
            throw new RPTLicenseException();
         }                                 
         
         ((LicenseControl) licCtrl).setRetryForever(true);
         
         // Disconnected use stays on unless RPT_NO_DISCO_USE equals "true", ignoring case.
         String      noDiscoUseStr = System.getProperty("RPT_NO_DISCO_USE");
         if (noDiscoUseStr != null && noDiscoUseStr.compareToIgnoreCase("true") == 0) {
            if(dbgRCL80)
               System.out.println("Disconnected Use OFF");
            ((LicenseControl) licCtrl).checkDisconnectedUsage(false);
         } else {
            if(dbgRCL80)
               System.out.println("Disconnected Use ON");
            ((LicenseControl) licCtrl).checkDisconnectedUsage(true);
         }
      }
      
      return true;
   }

   /**
    * Only raises the free count; a smaller value is ignored.
    */
   public static void assertFreeVTCount(int newCount)
   {
      if (numberFreeVirtualTesters < newCount)
      {
         numberFreeVirtualTesters = newCount;
      }
   }

   public static int getFreeVTCount()
   {
      return numberFreeVirtualTesters;
   }

   // helper method for AcquireLicense
   private static int checkLicenseEnablement() {
      int   r1 = 0;

      // Returns -1, meaning no license is needed, when the whole request fits within the free
      // testers (5 by default).
      if (r1 == 0 && licenseCount <= numberFreeVirtualTesters)
      {
         pdLog.log(licensingPlugin, "RPTK0005I_SMALL_NUM_USERS", 11,
               new String[] { String.valueOf(numberFreeVirtualTesters) });
         r1 = -1;
      }
      return r1;
   }
   
   private static void resetLicCtrlInit() {
      pdLog.log(licensingPlugin, "RPTK0032I_Here", 13, new String[] {"resetLicCtrlInit()"});
      licCtrlInit = false;
   }
   
   //helper method to set the reverseflag
   private static void setReverseFlag()
   {
      reverseFlag = 1;
   } // end setReverseFlag

   // helper method to indicate that we have acquired licesnes
   private static void setLicensesAcquired()
   {
      LicensesAcquired = 1;
   } // end setLicensesAcquired()

   // helper method to indicate that we haven't acquired licesnes
   private static void resetLicensesAcquired()
   {
      LicensesAcquired = 0;
   } // end resetLicensesAcquired()
	
   // helper method to set the protocolsAcquired
   private static void setProtocolLicenseAcquired(String protocol)
   {
	   protocolsAcquired.add(protocol);
   } // end setProtocolLicenseAcquired()
   
   // helper method to reset the protocolsAcquired
   private static void resetProtocolLicenseAcquired()
   {
      protocolsAcquired.clear();
   } // end resetProtocolLicenseAcquired()
   
   // helper method suited for UI runs. Sets ladder count based on the select
   // number of licenses
   private static void setLadderCount(int Count) {
      ladderCount = Count;
      originalLadderCount = Count;
   } // end setLadderCount()

   // helper method to engage the ladderDone flag
   private static void setLadderDone() {
      ladderDone = 1;
   } // end setLadderDone()

   // helper method to disengage the ladderDone flag
   private static void resetLadderDone() {
      ladderDone = 0;
   } // end resetLadderDone()

   // helper method to indicate whether or not we can climb the ladder height
   private static void setContinueToClimb() {
      continueToClimb = 1;
   } // end setContinueToClimb()

   // helper method to indicate that we cannot climb the ladder height any more
   private static void resetContinueToClimb() {
      continueToClimb = 0;
   } // end resetContinueToClimb()
   
   // helper method to indicate that we were in error 4,5,18 or 39
   private static void setErrorCatch() {
      errorCatch = 1;
   } // end setErrorCatch()
	
	// helper method to indicate that a ladder has been climbed
   private static void setLadder() {
	  Ladder = 1;
   } // end setLadder()

   // helper method to indicate that a ladder has not been climbed
   private static void resetLadder() {
	   Ladder = 0;
   } // end resetLadder()   
   
// helper method to indicate that we have checked for the pooled RPT 1ST party license
   private static void setPooledChecked() {
      pooledChecked = 1;
   } // end setPooledChecked()

   // helper method to indicate that we have not checksed for the aggregate license
   private static void resetPooledChecked() {
      pooledChecked = 0;
   } // end resetPooledChecked()
	
   // helper method to indicate that we are currently checking out 
   // a protocol license
   private static void setProtocolFlag() { 
      protocolFlag = 1;
   } // end setProtocolFlag()
	   
   // helper method to indicate that we are not currently checking out 
   // a protocol license
   private static void resetProtocolFlag() {
      protocolFlag = 0;
   } // end resetProtocolFlag()
   
   // helper method to indicate that we are currently checking out 
   // an agent mode license
   private static void setAgentModeFlag() { 
      agentModeFlag = 1;
   } // end setAgentModeFlag()
   
   // helper method to indicate that we are not currently checking out 
   // an agent mode license
   private static void resetAgentModeFlag() {
      agentModeFlag = 0;
   } // end resetAgentModeFlag()

   // helper method for an unsuccessful checkout
   private static void nullifyReturnString() {
      returnString = "";
   } // end nullifyReturnString()
   
   // helper method to give us the flexlm error code
   private static void setErrorCode(String str) {

      // Each test is a plain substring search, so one reason string can set several flags: a
      // reason containing "-15" or "-18" also sets bError1. Flags are only ever set here and are
      // never cleared in this class, so a code seen once keeps steering every later failure path.
      if(str.indexOf("-1") != -1) {
         bError1 = true;
      }
      
      if(str.indexOf("-2") != -1) {
         bError2 = true;
      }
      
      if(str.indexOf("-4") != -1) {
         bError4 = true;
      }
      
      if(str.indexOf("-5") != -1) {
         bError5 = true;
      }
      
      if(str.indexOf("-15") != -1) {
         bError15 = true;
      }
		
      if(str.indexOf("-18") != -1) {
         bError18 = true;
      }
	  
      if(str.indexOf("-39") != -1) {
         bError39 = true;
      }
	  
      if(str.indexOf("-92") != -1) {
         bError92 = true;
      }
   } // end setErrorCode()

   // protocol feature ids and the license keys they map to
   private static Protocol[] protocols = new Protocol[] {
      new Protocol("com.ibm.rational.test.lt.feature.siebel", new RPTKey("RPT_Ext_Siebel", "6.1")),
      new Protocol("com.ibm.rational.test.lt.feature.citrix", new RPTKey("RPT_Ext_Citrix", "6.1")),
      new Protocol("com.ibm.rational.test.lt.feature.sap", new RPTKey("RPT_Ext_SAP", "6.1")),
      new Protocol("com.ibm.rational.test.lt.feature.mySap", new RPTKey("RPT_Ext_SAP", "6.1")),
      new Protocol("com.ibm.rational.test.lt.ws.feature", new RPTKey("RPT_Ext_WebServices", "7.0")),
      new Protocol("com.ibm.haifa.test.lt.feature.sip", new RPTKey("RPT_Ext_SIP", "7.0")),
      new Protocol("rpt_rpa", new RPTKey("rpt_rpa", "8.0")),
      new Protocol("com.ibm.rational.test.rpts.simultaneous_session.feature",
            new RPTKey("ibmrpts_simultaneous_session", "8.5")),
      new Protocol("com.ibm.rational.test.rtvs.simultaneous_session.feature",
            new RPTKey("ibmrtvs_simultaneous_session", "8.5"))
   };

   // platform ids and the license keys they map to
   private static RPTPlatform[] platforms = new RPTPlatform[] {
      new RPTPlatform("z/OS", new RPTKey("RPT_Ext_zOS", "6.1"))
   };

   /**
    * These maps are filled by static initializers, which run in textual order. They must stay
    * below protocols, platforms and featureArray, or their constructors would read null arrays and
    * fail.
    */
   private static ProtocolMap protocolMap = new ProtocolMap();
   private static PlatformMap platformMap = new PlatformMap();
   private static KeyMap keyMap = new KeyMap();

   private static final String VALID_KEY_FILE = ".lock";
   private static final String MAX_USERS_PROPERTY = "MAX_VIRTUAL_USERS";
   private static final int MAX_USERS_DEFAULT = 100000;

   private static class RPTKey
   {
      private RPTKey(String feature, String version)
      {
         this.feature = feature;
         this.version = version;
      }
      String feature;
      String version;

      private String getFeature() {
         return feature;
      }
      private String getVersion() {
         return version;
      }
   }

   private static class Protocol
   {
      private Protocol(String id, RPTKey key)
      {
         this.id = id;
         this.key = key;
      }

      String id;
      RPTKey key;

      private RPTKey getKey() {
         return key;
      }
   }
   
   private static class ProtocolMap extends HashMap
   {
      private ProtocolMap()
      {
         for (int i = 0; i < protocols.length; i++)
         {
            Protocol protocol = protocols[i];
            put(protocol.id, protocol);
         }
      }

      private Protocol get(String id)
      {
         return (Protocol) super.get(id);
      }
   }
   
   /**
    * Unknown ids map to the text "Unsupported RPT Protocol", which is then used as a feature name.
    * Under JUnit runs, the id is passed through unchanged.
    */
   private static String getMappedProtocol(String protocolToMap) 
   {
      // return the protocol to map: mapping not used for junits
      if (runningJUnits)
      {
         return protocolToMap;
      }      
      else
      {
         Protocol p = protocolMap.get(protocolToMap);
         if (p == null)
         {
            return "Unsupported RPT Protocol";
         }
         return p.getKey().getFeature();
      }
   }

   private static class RPTPlatform
   {
      private RPTPlatform(String id, RPTKey key)
      {
         this.id = id;
         this.key = key;
      }

      String id;
      RPTKey key;

      private RPTKey getKey() {
         return key;
      }
   }

   private static class PlatformMap extends HashMap
   {
      private PlatformMap()
      {
         for (int i = 0; i < platforms.length; i++)
         {
            RPTPlatform platform = platforms[i];
            put(platform.id, platform);
         }
      }

      private RPTPlatform get(String id)
      {
         return (RPTPlatform) super.get(id);
      }
   }
      
   // helper method for acquiring the mapped version of the unique key for
   // a specific platform.
   private static void getMappedPlatform(String platformToMap) 
   {
      // return the platform to map: mapping not used for junits
      if ( runningJUnits )
      {
         mappedPlatform = platformToMap;
      }      
      else 
      {
         RPTPlatform p = platformMap.get(platformToMap);
         if (p == null)
         {
            mappedPlatform = "Unsupported RPT Platform";
         }
         else
         {
            mappedPlatform = p.getKey().getFeature();
         }
      }
   } // end getMappedPlatform()

   private static class KeyMap extends HashMap
   {
      private KeyMap()
      {
         // Maps the features to their version
         int     i;
         // Virtual tester keys all use VT_KEY_VERSION, while protocol keys keep their own
         // versions. Two protocol ids share RPT_Ext_SAP, so the second put replaces the first with
         // an equal key.
         for (i = 0; i < featureArray.length; i++)
         {
            put(featureArray[i], new RPTKey(featureArray[i], VT_KEY_VERSION));
         }

         for (i = 0; i < protocols.length; i++)
         {
            Protocol protocol = protocols[i];
            put(protocol.key.getFeature(), protocol.key);
         }
         
         for (i = 0; i < platforms.length; i++)
         {
            RPTPlatform platform = platforms[i];
            put(platform.key.getFeature(), platform.key);
         }
      }
      
      private RPTKey get(String feature) {
         return (RPTKey) super.get(feature);
      }
   }

   // helper method to get the key version for a specific unique key
   private static String getFeatureVersion(String feature)
   {
      // An unknown feature gets "Unknown Key" as its version, and that text is passed on as the
      // license version.
      RPTKey key = keyMap.get(feature);
      if (key == null) 
      {
         // ERROR - NOT A KNOWN KEY
         return "Unknown Key";
      }
      
      return key.getVersion(); // PREQ VERSION
   } // end getFeatureVersion()
   
   /**
    * Sends manual heartbeats every 600000 ms (10 minutes) while any license list is non-empty. The
    * first heartbeat comes only after a full interval, and the thread exits when it wakes to find
    * all lists empty.
    */
   private static class KeepAlive extends Thread
   {
      private int       interval = 600000;
      private boolean   finished = false;

      public KeepAlive()
      {
         super("License Keeper");
      }

      @Override
      public synchronized void run()
      {
         try
         {
            // An interrupt is treated like a timeout; the loop condition decides whether to
            // continue.
            wait(interval);
         }
         catch (InterruptedException e)
         {
         } // Ignore

         while (!finished 
         && (virtualArray.size() > 0 
         || protocolArray.size() > 0
         || agentModeLicenses.size() > 0)) {
            if (licCtrl != null && RPTLicense.isRCLPresent())
            {
               if(dbgRCL80)
                  System.out.println("heartbeat?");
               int pulse = ((LicenseControl) licCtrl).doHeartbeat();
               if(dbgRCL80)
                  System.out.println("thump thump ("+pulse+")");
            }
            try
            {
               wait(interval);
            }
            catch (InterruptedException e)
            {
            } // Ignore
         }
      }

      private synchronized void finish()
      {
         finished = true;
         notify();
      }
   }

   private static KeepAlive keeper;

   private static void startKeeper()
   {
      // A new keeper is created only when none exists or the last one has ended. Manual heartbeats
      // are switched on before the thread starts.
      if ((keeper == null) || (keeper.getState() == Thread.State.TERMINATED))
      {
         if (licCtrl != null && RPTLicense.isRCLPresent())
            ((LicenseControl) licCtrl).useManualHeartbeats();
         keeper = new KeepAlive();
         // Daemon, so a running keeper does not keep the JVM alive.
         keeper.setDaemon(true);
         keeper.start();
         if(dbgRCL80)
            System.out.println("keeper started");
      }
   }

   private static void pokeKeeper()
   {
      if (keeper != null)
      {
         synchronized (keeper)
         {
            keeper.notify();
         }
      }
   }

   private static void setInitialLadderCount (int Count) {
    
      // Maps a tester count to the smallest featureArray index whose key covers it: 50 gives 1,
      // 100 gives 2, 101 gives 3. Negative counts leave ladderCount as it was.
      if(Count  >= 0 && Count < 50) //checkout virtual testers
        setLadderCount(0);
                                                
     if(Count == 50) 
       setLadderCount(1);

      // note that it was very important to have the lower bounds be greater
      // than, as just setting the value meant the lower counts counted up
      // that much, ie, if  user selects 100, that meant that the actual
      // count would become 2 virtual testers
     if(Count > 50 && Count <= 100)
        setLadderCount(2);
                                                
      if(Count > 100 && Count <= 250)
         setLadderCount(3);
                                                
      if(Count > 250 && Count <= 500)
         setLadderCount(4);
                                                
      if(Count > 500 && Count <= 1000)
         setLadderCount(5);

      if(Count > 1000 && Count <= 2500)
         setLadderCount(6);

      if(Count > 2500 && Count <= 5000)
         setLadderCount(7);
                                                
      if(Count > 5000 && Count <= 10000)
         setLadderCount(8);
                                                
      if(Count > 10000 && Count <= 20000)
         setLadderCount(9);
                                                
      if(Count > 20000 && Count <= 50000)
         setLadderCount(10);
                                                
      if(Count > 50000 && Count <= 100000)
         setLadderCount(11);
      
      // Counts above 100000 take the top key and keep the excess in restartCount for a later pass;
      // 120000 gives index 11 and restartCount 20000. Ladder marks that pass.
      if(Count > 100000) {
         setLadderCount((featureArray.length - 1));
         setLadder();
         restartCount = Count - 100000;
      }                                                                                                                                                                                                                                                                                                                                                      
   }
   
   /**
    * rclCheckOut(int Count, String Feature, String remoteLocation)
    * Generates a license for the given feature and checks out that
    * license.
    *
    * @params: int Count - number of virtual testers, String Feature - unique
    * feature key, String remoteLocation - remote agent location (agent mode only)
    * @return: int iRC - 1 on success, 0 on failure, -1 if RCL is not present
    */
   private static int rclCheckOut(int Count, String Feature,  String remoteLocation)
   throws RPTLicenseException
   {
      int       iRC      = 0;

      pdLog.log(licensingPlugin, "RPTK0010I_RCL_CHECKOUT_ATTEMPT", 11,
            new String[] { String.valueOf(Count), Feature });

      // constructing the LicenseInformation
      String    version = getFeatureVersion(Feature);

      try {
         int       expiryDays[] = new int[1];
         
         if(dbgRCL80)
            System.out.println("generating a license handle");
         // protocolFlag wins over agentModeFlag when both are set. With neither set, a virtual
         // tester key is built, and only that path applies the 5-pack adjustment.
         if (protocolFlag == 1 && RPTLicense.isRCLPresent())
         {
            protoLicense = LicenseControlFactory.newLicense(Feature, version, 0, getUniqueUserIDKey(), Count, 0,
                  expiryDays);
         }
         else if(agentModeFlag == 1 && RPTLicense.isRCLPresent()) {
            if (remoteLocation != null) {
               // The agent key joins the user key, a fixed marker, the 1-based position this
               // license will take in agentModeLicenses, and the remote location. Each agent
               // checkout by the same user therefore gets a distinct key.
               agentModeLicense = LicenseControlFactory.newLicense(Feature, version, 0,
                     new StringBuilder(String.valueOf(getUniqueUserIDKey())).append(":U#%#H:").append((agentModeLicenses.size() + 1)).append("_").append(remoteLocation).toString(), Count, 0,
                     expiryDays);
            } else {
            agentModeLicense = LicenseControlFactory.newLicense(Feature, version, 0,
                  getUniqueUserIDKey(), Count, 0,
                  expiryDays);
            }
         } else {                           
            int tmpCount = Count;      
            if (Feature.compareToIgnoreCase("TMvirtualtester")==0 && RPTLicense.isRCLPresent())
            {
               /*
                * Obtaining the Vendor String to
                * determine if it is a 5 pack config.
                */
               try {
                  FeatureInfo featDet = ((LicenseControl) licCtrl).getFeatureInfo(Feature);
                  String    vendor = featDet.getVendorString();
                  if (vendor != null)
                  {
                     if(dbgRCL80)
                        System.out.println("Adjusting 5-user pack license request count");
                     pdLog.log(licensingPlugin, "RPTK0046I_ADJUST_5_USER_COUNT", 11);
                     // Worked example when a vendor string is present: Count 12 gives 12/5 = 2
                     // with remainder 2, so 3 packs are requested. If the feature info cannot be
                     // read, the failure is logged and the full Count is requested.
                     tmpCount = Count/5;
                     if(Count%5 > 0) tmpCount++;
                  }
               } catch(LicenseException excp) {
                  if(dbgRCL80)
                     System.out.println("Adjusting 5-user pack failed: " + excp.getLicenseError());
                  pdLog.log(licensingPlugin, "RPTK1017E_LICENSING_EXCEPTION", 15, new String[] {excp.getLicenseError()}, excp);
               }
            }
            vtLicense = LicenseControlFactory.newLicense(Feature, version, 0, getUniqueUserIDKey(), tmpCount, 0,
                  expiryDays);
         }//end 'except' VT 5-pack
      } catch(LicenseException excp) {
         if(dbgRCL80)
            System.out.println("NEW LICENSE CHECKOUT: " + excp.getLicenseError());
         pdLog.log(licensingPlugin, "RPTK1017E_LICENSING_EXCEPTION", 69, new String[] {excp.getLicenseError()}, excp);
         resetLicCtrlInit();
         throw new RPTLicenseException(licensingPlugin.getTranslatedString("RPTK1007E_LICENSE_ACQUIRE_ERROR"));
      }
      
      try {
         // checking the license (checked out)
         iSuccess = 0;

         if(dbgRCL80)
            System.out.println("Checking out a license");
         if (protocolFlag == 1 && RPTLicense.isRCLPresent())
         {
            ((License) protoLicense).SetNoLicenseWizard();
            ((License) protoLicense).Out_Name();
            protocolArray.add(protoLicense);
            setProtocolLicenseAcquired(Feature); // to be reset upon checkin
         }
         else if(agentModeFlag == 1 && RPTLicense.isRCLPresent()) {
            ((License)agentModeLicense).SetNoLicenseWizard();
            ((License) agentModeLicense).Out_Name();
            agentModeLicenses.add(agentModeLicense);
         }
         else
         {
            // Only this branch reports -1 for a missing license control.
            if (!RPTLicense.isRCLPresent())
            {
               iRC = -1;
               return iRC;
            }
            
            ((License) vtLicense).SetNoLicenseWizard();
            ((License) vtLicense).Out_Name();
            virtualArray.add(vtLicense);
            setLicensesAcquired();
         }
         iSuccess = 1;

         if(dbgRCL80)
            System.out.println("calling startKeeper()");
         startKeeper();

      } catch(LicenseDisconnectedUseException excp) {    // MUST be an exception list, and thus partially ordered
         // Disconnected use counts as success, but the license is not added to any list and the
         // keeper is not started, so returnLicenses never checks it in.
         if(dbgRCL80)
            System.out.println("CHECKOUT: DISCONNECTED USE MODE " + excp.toString());
         sReasonString = excp.getLicenseError();
         pdLog.log(licensingPlugin, "RPTK0011I_RCL_CHECKOUT_RESULT", 11, new String[] {
            String.valueOf(Count), sReasonString, Feature });
         iSuccess = 1;
      } catch(LicenseException excp) {
         if(dbgRCL80)
            System.out.println("CHECKOUT: " + excp.getLicenseError());
         sReasonString = excp.getLicenseError();
         pdLog.log(licensingPlugin, "RPTK0011I_RCL_CHECKOUT_RESULT", 11, new String[] { String.valueOf(Count), sReasonString, Feature });
         iSuccess = -1;
      }
      // When Ladder is 1, iRC stays 0 and the ladder is re-derived from restartCount for the
      // remaining testers. For example, a restartCount of 20000 gives index 9. Ladder itself is
      // left set here.
      if (iSuccess == 1) // SUCCESSFULL VIRTUAL TESTER KEY CHECKOUT
      {
         // The ladderDone is done and done, and can be used in case Product Key tries to query to 
         // check out large counts by themselves.
         if (Ladder == 1) 
         {
            // reset properties back to normal
            resetContinueToClimb(); // reset the climb ability
            nullifyReturnString(); // reset the return String
            setInitialLadderCount(restartCount);
            resetProtocolFlag();
            iRC = 0;
         }
         else 
         {
            // combining license counts after multiple key checkout in reverse mode
            if (multipleMode == 1)
            {
               reverseCount = licenseCount - multipleInitialCount; // keeps track of how many left
            }
            else 
            {
               setContinueToClimb(); // if our parent comes back as normal, reset the climb ability and nullify the return string for multi keys
               nullifyReturnString(); // so we don't climb again
               sReasonString = "";
            }
            iRC = 1;
         }
         resetProtocolFlag();
         pdLog.log(licensingPlugin, "RPTK1013I_RCL_CHECK_OUT_SUCC", 19,
         new String[] { String.valueOf(licenseCount) });

      } else // AN ERROR OCCURRED WITH THE VIRTUAL TESTER KEY CHECKOUT CHECK THE REASON
      {
         // store the reason that the checkout failed to use for
         // an error message later in the validation or main functions
         logReasonString = sReasonString;
         setErrorCode(sReasonString); // check for error 4,5,18,39,92

         pdLog.log(licensingPlugin, "RPTK0026I_FAILED_CHECKOUT", 11,
               new String[] { Feature, logReasonString });
         // A protocol failure ends the ladder at once. Because pooledChecked is now set, the
         // branch below only sets ladderDone again.
         if(protocolFlag == 1) 
         { 
            setLadderDone();
            setPooledChecked();
            iRC = 0;
         }
         // Codes 4, 5, 18, 39 and 92, and any failure of the base TMvirtualtester key, are treated
         // as recoverable: the ladder index moves instead of an exception being thrown.
         if (bError4 == true || bError5 == true || bError18 == true || bError39 == true || bError92 == true || Feature.compareToIgnoreCase("TMvirtualtester")==0 ) {
            if(pooledChecked == 1){
               setLadderDone();
            } else {
               nullifyReturnString();
               setErrorCatch(); 
               resetContinueToClimb();
               // The run started above the base key, so each failure climbs one rung. After the
               // top rung, pooled keys are marked as checked and the index drops back to 0, so the
               // base key is tried next. Reassigning Count only changes the count logged below.
               if (startedWithPooled == 0){
                  if (ladderCount < (featureArray.length - 1)) 
                  {
                     ladderCount++;
                  }// if ladderCount
                  else 
                  {
                     setPooledChecked(); // we've tried the pooled keys
                     setLadderCount(0); // reset ladder count to the base now so we reach our pooled keys
                     Count = licenseCount; // reset the count also because in case the initial count was 101, we need to
                     // make sure that we don't check out only 1 sim-ses in trying to get our pooled keys
                     resetLadderDone();
                  } // end if ladderCount == -1
                  
               } else {
                  // The run started on the base key, so later rungs are tried one key at a time.
                  // Past the top rung nothing is left and ladderDone is set.
                  Count = 1;
                  if (ladderCount < (featureArray.length - 1)) 
                  {
                     ladderCount++;
                  }// if ladderCount
                  else 
                  {
                     setLadderDone(); // we've done everything possible
                     setPooledChecked(); // on to the ladder
                  }
               }
            }
            iRC = 0;
         } else // WHEN LICENSE SERVER RETURN A VALUE OTHER THAN 4, 5 OR 18
         { // SAY YOU ASKED FOR 987/1000000001/2000 VIRTUAL TESTERS AND SAID THAT
            // YOU COULDN'T HAVE AN AMOUNT THAT BIG AND HAVE ALREADY CHECKED OUT
            // SOME OTHER KEYS
            setContinueToClimb(); // can't climb it any further, since this
            // failure reason caused a termination to our license validation
            returnString = sReasonString;
            // We cannot receive a license, so shut down
            pdLog.log(licensingPlugin, "RPTK1015E_RCL_CHECK_OUT_ERROR", 19,
                  new String[] { String.valueOf(licenseCount), returnString });
            iRC = 0;
            
            if (bError1 == true) {
               resetLicCtrlInit();
               new RPTLicenseException(licensingPlugin.getTranslatedString("RPTK1005E_LICENSE_SERVER_ERROR"));
            } 
            
            RPTLicenseException e;
            
            if (bError2 == true) {
               resetLicCtrlInit();
               e = new RPTLicenseException(licensingPlugin.getTranslatedString("RPTK1004E_LICENSE_FILE_ERROR"));
            } 
            else if (bError15 == true) {
               resetLicCtrlInit();
               e = new RPTLicenseException(licensingPlugin.getTranslatedString("RPTK1005E_LICENSE_SERVER_ERROR"));
            } else {
               resetLicCtrlInit();
               e = new RPTLicenseException(licensingPlugin.getTranslatedString("RPTK1006E_FLEXLM_ERROR"));
            }
            String    msg1 = pdLog.prepareMessage(licensingPlugin, "RPTK1017E_LICENSING_EXCEPTION",
                  69, new String[] { e.getMessage() });
            System.err.println(msg1);
            pdLog.log(licensingPlugin, "RPTK1017E_LICENSING_EXCEPTION", 69,
                  new String[] { e.getMessage() }, e);
            throw (e);
         }
      }
      pdLog.log(licensingPlugin, "RPTK0011I_RCL_CHECKOUT_RESULT", 11,
            new String[] { String.valueOf(Count), String.valueOf(iRC), Feature });

      resetProtocolFlag();

      return iRC;

   } // int rclCheckOut

   // Check-in all the licenses, without re-initializing the license control
   static void RCLCheckIn(int internal)
   throws RPTLicenseException
   {
      // Returns licenses through whatever control already exists and leaves licCtrlInit unchanged,
      // which is why checkout flows use this form.
      pdLog.log(licensingPlugin, "RPTK0032I_Here", 13, new String[] { ">>> RCLCheckIn(1)" });
      returnLicenses();
   }
   
   // Check-in all the licenses, if any have been acquired
   public static void RCLCheckIn() 
   throws RPTLicenseException
   {
      pdLog.log(licensingPlugin, "RPTK0032I_Here", 13, new String[] { ">>> RCLCheckin()" });
      // Nothing is initialized when no license is held. After returning, the control is marked for
      // re-creation, so the next initializeLicenseControl builds a new one.
      if(LicensesAcquired > 0
      || protocolsAcquired.size() > 0 
      || agentModeLicenses.size() > 0) {

         if(!initializeLicenseControl())
            return;
         
         returnLicenses();
         resetLicCtrlInit();
      }
   } // end RCL CheckIn()

   // real work of returning all licenses
   static void returnLicenses()
   throws RPTLicenseException
   {
      virtualArraySize = virtualArray.size();
      protocolArraySize = protocolArray.size();
      agentModeLicensesSize = agentModeLicenses.size();
      pdLog.log(licensingPlugin, "RPTK0033I_VIRTUALARRAY_SIZE", 11,
            new String[] { String.valueOf(virtualArraySize) });
      pdLog.log(licensingPlugin, "RPTK0034I_PROTOCOLARRAY_SIZE", 11,
            new String[] { String.valueOf(protocolArraySize) });  
      pdLog.log(licensingPlugin, "RPTK0047I_AGENTMODEARRAY_SIZE", 11,
            new String[] { String.valueOf(agentModeLicensesSize) });      

      if(!RPTLicense.isRCLPresent())
         return;
      if (virtualArraySize > 0
      || protocolArraySize > 0
      || agentModeLicensesSize > 0) {
         try {
            pdLog.log(licensingPlugin, "RPTK0012I_RCL_CHECKIN", 11,
                  new String[] { String.valueOf(licenseCount) });

            // The virtual list is returned only when LicensesAcquired is 1, and the protocol list
            // only when protocolsAcquired is non-empty. The array sizes alone only decide whether
            // anything is attempted.
            if (LicensesAcquired == 1
            || protocolsAcquired.size() > 0 
            || agentModeLicenses.size() > 0) {
               if (LicensesAcquired == 1) {
                  pdLog.log(licensingPlugin, "RPTK0016I_RCL_CHECKIN_VIRTUALARRAY", 11,
                        new String[] { String.valueOf(virtualArray.size()) });

                  // Sizes were captured before the loops. A license whose In_Name throws stops its
                  // loop and leaves that list uncleared, and the failure is rethrown wrapped.
                  for (int i = 0; i <= (virtualArraySize - 1); i++) {
                     vtLicense = (License) virtualArray.get(i);
                     ((License) vtLicense).In_Name();
                  } // end for
                  virtualArray.clear();

                  // reseting the corresponding boolean after the check in to reuse the ladder
                  resetLicensesAcquired();
               } // end else if

					if (protocolsAcquired.size() > 0) {
                  pdLog.log(licensingPlugin, "RPTK0017I_RCL_CHECKIN_PROTOCOLARRAY", 11,
                        new String[] { String.valueOf(protocolArray.size()) });

                  for (int p = 0; p <= (protocolArraySize - 1); p++) {
                        protoLicense = (License) protocolArray.get(p);
                        ((License) protoLicense).In_Name();
                  } // end for
                  protocolArray.clear();
                  resetProtocolFlag();
                  resetProtocolLicenseAcquired();
               } // end if
               
               if (agentModeLicenses.size() > 0) {
                  pdLog.log(licensingPlugin, "RPTK0048I_RCL_CHECKIN_AGENTMODE_LICENSES", 11,
                        new String[] { String.valueOf(agentModeLicenses.size()) });

                  for (int am = 0; am <= (agentModeLicensesSize - 1); am++) {
                     agentModeLicense = (License) agentModeLicenses.get(am);
                     ((License) agentModeLicense).In_Name();
                  } // end for
                  agentModeLicenses.clear();
                  resetAgentModeFlag();
               } // end if

					// Wakes the keeper so it re-reads the list sizes now rather than after the
					// next interval. With all lists empty, its loop ends.
					pokeKeeper();
            } // end enclosing if
         }
         catch (Throwable e)
         {                     
            if(dbgRCL80)
               System.out.println("CHECKIN: " + e.getMessage());
            pdLog.log(licensingPlugin, "RPTK1017E_LICENSING_EXCEPTION", 69, new String[] {e.getMessage()}, e);
            throw new RPTLicenseException(e.getMessage(), e);
         }
      } // end enclosing if virtualArraySize

   } // end returnLicenses()

   public static int countLicenses(String feature) throws RPTLicenseException
   {
      String            mProtocol = null;
      String            version = null;
      
      pdLog.log(licensingPlugin, "RPTK0010I_RCL_CHECKOUT_ATTEMPT", 11,
            new String[] { "1", feature });
      
      /*
       * Perform a map : allow to move feature name without cosmetic changes
       */
      mProtocol = getMappedProtocol(feature);

      pdLog.log(licensingPlugin, "RPTK0010I_RCL_CHECKOUT_ATTEMPT", 11,
            new String[] { "1", mProtocol });

      //      constructing the LicenseInformation
      version = getFeatureVersion(mProtocol); // PREQ VERSION

      int                     tempLicenseCount  = 0;          // Int holding the current license count
      boolean                 success           = false;      // Boolean containing the success of the try (SHOULD GO SUCCESS->FALSE when excp thrown)

      // Without the license control nothing can be counted, so 0 is returned.
      if(!RPTLicense.isRCLPresent())
         return tempLicenseCount;
      
      License counterLicense = null;   // could just call License but more clear
      success = true;
      
      // Probes capacity by checking out n+1 seats and returning them at once, growing until a
      // checkout fails. Example: with 3 seats available, requests of 1, 2 and 3 succeed and 4
      // fails, so 3 is returned. A failed check-in aborts the probe with an exception.
      while (success == true)
      {      
         int       expiryDays[] = new int[1];
         
         try
         {
            counterLicense = LicenseControlFactory.newLicense(mProtocol, version, 0, getUniqueUserIDKey(), (tempLicenseCount+1), 0, expiryDays);
            counterLicense.SetNoLicenseWizard(); // Suppress Wizard
            counterLicense.Out_Name(); // Checkout license
         }
         catch (LicenseException excp)
         {
            if(dbgRCL80)
               System.out.println("COUNT 1: " + excp.getLicenseError());
            pdLog.log(licensingPlugin, "RPTK0045I_FLEXLM_MSG", 15, excp.getLicenseError());
            // FlexLM Error.
            success=false;
         } // catch

         if(success) {
            tempLicenseCount++;
            try
            {
               if (counterLicense != null)
               {
                  counterLicense.In_Name();
               }
            }
            catch (LicenseException excp)
            {
               if(dbgRCL80)
                  System.out.println("COUNT 2: " + excp.getLicenseError());

               pdLog.log(licensingPlugin, "RPTK1017E_LICENSING_EXCEPTION", 69,
                     new String[] { excp.getLicenseError() }, excp);
               throw new RPTLicenseException(excp.getMessage(), excp);
            }
         }
      } // while

      pdLog.log(licensingPlugin, "RPTK0010I_RCL_CHECKOUT_ATTEMPT", 11,
            new String[] { String.valueOf(tempLicenseCount), mProtocol });

      pdLog.log(licensingPlugin, "RPTK0012I_RCL_CHECKIN", 11,
            new String[] { String.valueOf(tempLicenseCount) });

      return tempLicenseCount;
   } // end countLicenses()

   // checks out a license, if success, will immediately check in.
   // this method is intended for special flags and keys, such as the
   // pre-req key
   public static void checkOn(String feature)
   throws RPTLicenseException, RPTLicenseDoesNotExistException
   {
      
      // Checks out one seat of the mapped feature and returns it at once. Any checkout failure
      // resets the control and throws, so a normal return means the feature could be had.
      if(!initializeLicenseControl())
         return;
      if(!RPTLicense.isRCLPresent())
         return;
      
      pdLog.log(licensingPlugin, "RPTK0010I_RCL_CHECKOUT_ATTEMPT", 11,
            new String[] { "1", feature });

      String            mProtocol = null;
      mProtocol = getMappedProtocol(feature);
      pdLog.log(licensingPlugin, "RPTK0010I_RCL_CHECKOUT_ATTEMPT", 11,
            new String[] { "1", mProtocol });

      License           chkLicense;
      boolean           success = false;
      String            reasonString = "";
      int               tempLicenseCount = 1;

      pdLog.log(licensingPlugin, "RPTK0010I_RCL_CHECKOUT_ATTEMPT", 11,
            new String[] { String.valueOf(tempLicenseCount), mProtocol });
      //      constructing the LicenseInformation
      String            version = getFeatureVersion(mProtocol); // PREQ VERSION
      try {
         int               expiryDays[] = new int[1];
         chkLicense = LicenseControlFactory.newLicense(mProtocol, version, 0, getUniqueUserIDKey(), tempLicenseCount, 0, expiryDays); 
      } catch(LicenseException excp) {
         if(dbgRCL80)
            System.out.println("NEW LICENSE CHECKON: " + excp.getLicenseError());
         pdLog.log(licensingPlugin, "RPTK1017E_LICENSING_EXCEPTION", 69, new String[] {excp.getLicenseError()}, excp);
         resetLicCtrlInit();
         throw new RPTLicenseException(licensingPlugin.getTranslatedString("RPTK1007E_LICENSE_ACQUIRE_ERROR"));
      }
      
      try {
         chkLicense.SetNoLicenseWizard();
         chkLicense.Out_Name();
         success = true;
      } catch(LicenseException excp) {
         if(dbgRCL80)
            System.out.println("CHECKON: " + excp.getLicenseError());
         pdLog.log(licensingPlugin, "RPTK1017E_LICENSING_EXCEPTION", 69,
               new String[] { excp.getLicenseError() }, excp);
         success = false;
         reasonString = excp.getLicenseError();
         resetLicCtrlInit();
         throw new RPTLicenseException(licensingPlugin.getTranslatedString("RPTK1007E_LICENSE_ACQUIRE_ERROR"));
      }
      if (success)
      {
         pdLog.log(licensingPlugin, "RPTK1013I_RCL_CHECK_OUT_SUCC", 19,
               new String[] { String.valueOf(licenseCount) });
      } else
      {
         pdLog.log(licensingPlugin, "RPTK0026I_FAILED_CHECKOUT", 11,
               new String[] { mProtocol, reasonString });
         setErrorCode(reasonString); // check for error 4,5,18, 39, 92

         if (bError4 == true || bError5 == true || bError18 == true || bError39 == true || bError92 == true) {
            // do nothing
         } else
         { 
            pdLog.log(licensingPlugin, "RPTK1015E_RCL_CHECK_OUT_ERROR", 69,
               new String[] { String.valueOf(tempLicenseCount), reasonString });
            if (bError1 == true) {
               resetLicCtrlInit();
               throw new RPTLicenseException(licensingPlugin.getTranslatedString("RPTK1005E_LICENSE_SERVER_ERROR"));
            } 
            else if (bError2 == true) {
               resetLicCtrlInit();
               throw new RPTLicenseException(licensingPlugin.getTranslatedString("RPTK1004E_LICENSE_FILE_ERROR"));
            } 
            else if (bError15 == true) {
               resetLicCtrlInit();
               throw new RPTLicenseException(licensingPlugin.getTranslatedString("RPTK1005E_LICENSE_SERVER_ERROR"));
            }
            else {
               resetLicCtrlInit();
               throw new RPTLicenseException(licensingPlugin.getTranslatedString("RPTK1006E_FLEXLM_ERROR"));
            }
         }
      }

      pdLog.log(licensingPlugin, "RPTK0011I_RCL_CHECKOUT_RESULT", 11,
            new String[] { String.valueOf(tempLicenseCount), String.valueOf(success? 1 : 0), mProtocol });

      if (success)
      {
         try
         {
            pdLog.log(licensingPlugin, "RPTK0012I_RCL_CHECKIN", 11,
                  new String[] { String.valueOf(licenseCount) });
            pdLog.log(licensingPlugin, "RPTK0016I_RCL_CHECKIN_VIRTUALARRAY", 11,
                  new String[] { String.valueOf(virtualArray.size()) });
            chkLicense.In_Name();
         }
         catch (LicenseException excp)
         {
            if(dbgRCL80)
               System.out.println("CHECKON/CHECKIN: " + excp.getLicenseError());
            pdLog.log(licensingPlugin, "RPTK1017E_LICENSING_EXCEPTION", 69,
                  new String[] { excp.getLicenseError() }, excp);
            resetLicCtrlInit();
            throw new RPTLicenseException(excp.getMessage(), excp);
         }
      }
   } // end checkOn()

   // Mapping feature with license server.
   // Given a specific protocol, checks out its license once
   public static void checkProtocolLicense(String protocol) 
   throws RPTLicenseException, RPTLicenseDoesNotExistException
   {
      // When LicenseManager.isRTWLicensed() is true, no protocol key is checked out at all.
      boolean isRTWLicensed = LicenseManager.isRTWLicensed();
      if(isRTWLicensed){
    	  return;
      }

      pdLog.log(licensingPlugin, "RPTK0010I_RCL_CHECKOUT_ATTEMPT", 11,
            new String[] { "1", protocol });
      
      if(!initializeLicenseControl())
         return;

      // protocolsAcquired receives the mapped key inside rclCheckOut and the raw id on line 1404,
      // so it holds both. Only the raw id is tested here, which makes a repeat call for the same
      // id a no-op until check-in clears the list.
      if (!protocolsAcquired.contains(protocol)) // if that specific protocol has yet to be checked out
      { 
         // get mapped version of the protocol feature key
         mappedProtocol = getMappedProtocol(protocol);
         pdLog.log(licensingPlugin, "RPTK0010I_RCL_CHECKOUT_ATTEMPT", 11,
               new String[] { "1", mappedProtocol });
    	  // This is used so that rclCheckOut knows that the feature it is using is related to the protocol feature
    	  setProtocolFlag();
    	  nullifyReturnString();
    	  // Ladder is cleared so that a successful checkout takes the iRC 1 path rather than
    	  // recomputing the ladder.
    	  Ladder = 0;
    	  setContinueToClimb();
    	  // private rclCheckout
    	  rclCheckOut(1,mappedProtocol,null);

         // Recoverable failures come back with iSuccess -1; every other checkout failure has
         // already thrown inside rclCheckOut.
         if (iSuccess == -1) //If acquire failed, throw exception
         {
        	 resetLicCtrlInit();
            pdLog.log(licensingPlugin, "RPTK1018E_PROTOCOL_CHECKOUT_ERROR", 69,
                  new String[] { protocol });
            throw new RPTLicenseDoesNotExistException(mappedProtocol);
         }

         setProtocolLicenseAcquired(protocol);  // indicates protocol was checked out and is yet to be checked back in
      }//if (!protocolsAcquired.contains(protocol))
      
   }//checkProtocolLicense()
   
   // global method to allow for agent mode checkout.
   public static void checkAgentModeLicense(String agentMode, String remoteLocation) 
   throws RPTLicenseException, RPTLicenseDoesNotExistException
   {
      pdLog.log(licensingPlugin, "RPTK0010I_RCL_CHECKOUT_ATTEMPT", 11,
            new String[] { "1", agentMode });
      
      if(!initializeLicenseControl())
         return;
      
      // get mapped version of the protocol feature key
      mappedProtocol = getMappedProtocol(agentMode);
      pdLog.log(licensingPlugin, "RPTK0010I_RCL_CHECKOUT_ATTEMPT", 11,
            new String[] { "1", mappedProtocol });
      setAgentModeFlag();
      // private rclCheckout
      rclCheckOut(1,mappedProtocol,remoteLocation);

      if (iSuccess == -1) //If acquire failed, throw exception
      {
         resetLicCtrlInit();
         pdLog.log(licensingPlugin, "RPTK1018E_PROTOCOL_CHECKOUT_ERROR", 69,
               new String[] { agentMode });
         throw new RPTLicenseDoesNotExistException(mappedProtocol);
      }

   }//checkAgentModeLicense()

   // global method which allows for specific platforms to be checked out.

   public static void checkPlatformLicense(String platform) 
   throws RPTLicenseException, RPTLicenseDoesNotExistException
   {
	  // Platform licensing always fails: the call logs and then throws.
	  pdLog.log(licensingPlugin, "RPTK0043I_PLATFORM_LICENSING_UNIMPLEMENTED", 69);
      throw (new RPTLicenseException());
   }//checkPlatformLicense()

   /* same as AcquireRCLLicense(int), but multiple */
   private static void AcquireMultipleKeys(int multipleKeyStartingPoint)
   throws RPTLicenseException, RPTInsufficientLicenseKeysException
   {
      pdLog.log(licensingPlugin, "RPTK0020I_RCL_MULTIPLE_KEYS", 13);
      setReverseFlag(); //set the flag for reverse mode
      reverseCount = originalLicenseCount;
      // Reverse mode starts one rung below the key that could not be had. A starting point of 0 or
      // 1 leaves nothing above the base key to try, so it fails at once.
      arrayLocation = multipleKeyStartingPoint - 1;

      pdLog.log(licensingPlugin, "RPTK0021I_REVERSE_COUNT", 11,
            new String[] { String.valueOf(reverseCount) });

      if (arrayLocation <= 0) {
         throw new RPTInsufficientLicenseKeysException(
               PDExecutionLog.INSTANCE.prepareMessage(LicensingPlugin.getDefault(), "RPTK1003E_NO_KEYS_RUN",
                     49, new String[] { String.valueOf(licenseCount) })); // no licenses found
      }

      // arrayLocation will decrement; choosing not to use the decremented value to begin just a double-safe to avoid index-out-of-bounds
      while (reverseCount > 0 && arrayLocation > 0) {

         // A key that succeeds is tried again at the same rung until reverseCount drops to 0 or
         // below; only failures step down. Example: needing 320 from index 3 takes LT_250VT twice,
         // giving 320 - 250 = 70, then 70 - 250 = -180.
         multipleKeyFeature = featureArray[arrayLocation];
         int  reverseSuccess = 0;

         reverseSuccess = rclCheckOut(1, multipleKeyFeature,null);
         // Runs after the checkout so that numberToSubtract matches the rung just tried.
         getNumberToSubtract(arrayLocation);

         if (reverseSuccess == 1)
         {
            reverseCount = reverseCount - numberToSubtract;
         } // end if(reverseSuccess == 1)
         else 
         {
            if (arrayLocation > 1) 
            {
               arrayLocation--;
            } // if arrayLocation
            else 
            {
               int               poolSuccess = 0;
               
               if (arrayLocation == 1)
               {
                  // At rung 1 with no key available, the remainder is requested on the base key.
                  // Setting arrayLocation to 0 ends the loop either way, and a failure returns
                  // every license and throws.
                  poolSuccess = rclCheckOut(reverseCount, featureArray[0],null);
                  arrayLocation = 0;
               }

               if (poolSuccess == 0)
               {
                  try {
                     RCLCheckIn(1);
                  } catch (RPTLicenseException e) {
                     throw (e);
                  }
                  throw new RPTInsufficientLicenseKeysException(
                        PDExecutionLog.INSTANCE.prepareMessage(LicensingPlugin.getDefault(), "RPTK1003E_NO_KEYS_RUN",
                              49, new String[] { String.valueOf(licenseCount) }));
               }
            } // end else
         } // end success == 0
      } //end while

   } // end AcquireMultipleKeys()


   /**
    * AcquireRCLLicense checks out the top feature from
    * featureArray. If it fails to find that particular feature
    * it goes down the ladder to look at the next 'highest rank' product
    * key, per specification. Does a check for the feature
    * if true {acquire the license} else do nothing This automatically
    * handles the licensing client/server licensing situation in which
    * no license is required by TMvt data generator or 
    * controller.
    *
    * @params: int Count - number of virtual tester to acquire
    * @return: none
    */
   public static void AcquireRCLLicense(int RCLLicenseCount)
   throws RPTLicenseException, RPTInsufficientLicenseKeysException 
   {
      pdLog.log(licensingPlugin, "RPTK0027I_INSIDE_LICENSE_CODE", 13);

      // Free testers are subtracted before a key is chosen: 120 requested with 5 free gives 115,
      // which is index 3, LT_250VT. Counts at or below the free number skip licensing entirely.
      licenseCount = RCLLicenseCount;  // global value that contains the total number of virtual testers that we are
                                       // trying to check out in this current run
      originalLicenseCount = (RCLLicenseCount - numberFreeVirtualTesters);
      licenseEnabled = checkLicenseEnablement();
      resetPooledChecked();
      resetLadderDone();
      String            numberOfUsers   = null;
      String[] parms = { String.valueOf(RCLLicenseCount) }; 
      pdLog.log(licensingPlugin, "RPTK0001I_ACQUIRE_RCL_ATTEMPT", 13, parms);
      
      if(licenseEnabled == 0) {

         // General License Initialization Code
         if(!initializeLicenseControl())
            return;

         // Virtual tester licenses from an earlier acquire are returned first, so repeated calls
         // do not accumulate keys.
         if (LicensesAcquired == 1) {
            RCLCheckIn(1); //Check in any virtual tester licenses that have been checked out in the same run
            nullifyReturnString();
         } // end if (LicensesAcquired == 1)

         nullifyReturnString();
         
         setInitialLadderCount(RCLLicenseCount - numberFreeVirtualTesters);
         multipleKeyStartingPoint = ladderCount;
         multipleKeyFeature = featureArray[ladderCount];
         initialVirtualTesters = RCLLicenseCount - numberFreeVirtualTesters;
         originalLicenseCount = RCLLicenseCount - numberFreeVirtualTesters; // in case this value
         // got inexplicably increased, on the way into this, it is set so
         // that in case of checkin failure, we can safely set the multipleInitalCount to be this,
         //because it is guaranteed that no licenses were checked out
         sFeature = featureArray[ladderCount];

         // The loop runs until continueToClimb is non-zero. A success with Ladder 1 clears it, so
         // the loop runs again for the remainder.
         do
         {
            // Only the base key takes the full count. Higher keys each carry a fixed size, so one
            // key is requested at a time.
            if (ladderCount == 0) // virtual tester
            {
               startedWithPooled = 1;
               if(Ladder == 1) //if a single license key has been climbed up
               {
                  tempVirtualTesters = restartCount;
                  resetLadder();
               }
               else 
               {
                  tempVirtualTesters = initialVirtualTesters;
               }
            }
            else // looping one time at a time for the other keys
            {
               tempVirtualTesters = 1;
            }
                                                                                 
            int               Success    = 0;
      
            Success = rclCheckOut(tempVirtualTesters, sFeature,null);
            
            numberOfUsers = String.valueOf(licenseCount);
      
            if (Success == 0)
            {
               // rclCheckOut may have moved ladderCount, so the feature for the next pass is
               // re-read.
               sFeature = featureArray[ladderCount];
               returnString = sReasonString; // return the string in case checker needs it
               
               // check if we need to refresh the license server
               // the problem here is that an unsuccessful checkout with a call from SIMSESL
               // will propagate this error, when a license refresh could fix it as we have more licenses now than before. 
               if (errorCatch != 1)  // simsesl got keys that were more than 50 , return this back and return
               {  
                  // errorCatch is set only by a recoverable failure code. Without it, this failure
                  // is final and insufficient keys are reported.
                  resetLicCtrlInit();
                  throw new RPTInsufficientLicenseKeysException(PDExecutionLog.INSTANCE.prepareMessage(LicensingPlugin.getDefault(), "RPTK1003E_NO_KEYS_RUN", 49, new String[] { numberOfUsers }));
               }
               // This catches it when an error 4 for example appears
               else //restart loop will tell us if it's time to stop (based on our value and ladderDone value)
               {
                  // Once the ladder is exhausted, the remaining count is assembled from smaller
                  // keys by AcquireMultipleKeys.
                  if (ladderDone == 1)
                  {             
                     setContinueToClimb(); // tweak continue to climb since ladder is now "done"
                     AcquireMultipleKeys(multipleKeyStartingPoint);
                  }
                  else
                  {
                     resetContinueToClimb();
                  }
                  sReasonString = ""; // clear the reason for the next attempt
               }          
            }//if (Success == 0)
            else
            {
               if (Ladder == 1) // an insufficient key error has triggered the above if statement,
               {
                  // now it'll check for the success of our normal count
                  resetContinueToClimb();
                  resetLadder();
               }
               else // normal check-out 
               {
                  setContinueToClimb(); // hit success via initial count, set the buffer so we are done, but 
                                        // still need to break the loop
               }
               
               nullifyReturnString(); // Reset return string and set the LicensesAcquired boolean
               setLicensesAcquired();
            }

         }while(continueToClimb == 0);//do
      }//if (licenseEnabled == 0)
      else
      {
         // Tell the people of our woes
         pdLog.log(licensingPlugin, "RPTK0003I_LICENSING_DISABLED", 13);
      }
   }
   
   private static File getValidKeyFilePath() {
      Plugin            p = LicensingPlugin.getDefault();
      IPath             loc = p.getStateLocation();
      IPath             keyFilePath = new Path(VALID_KEY_FILE);
      IPath             fpath = loc.append(keyFilePath);
      return (fpath.toFile());
   }

   private static void createValidKeyFile() {
      File              f = getValidKeyFilePath();
      if (!f.exists())
      {
         try
         {
            f.createNewFile();
         }
         catch (Throwable e)
         {
            pdLog.log(licensingPlugin, "RPTK1002W_UNEXPECTED_EXCEPTION", 49, e);
         }
      }
   }

   private static boolean isValidKeyFile() {
      File              f = getValidKeyFilePath();
      return (f.exists());
   }
   
   public static void validateServerKeys() throws RPTInvalidLicenseKeysException
   {
      try
      {
         if(!initializeLicenseControl()) 
            return;
      }
      catch (RPTLicenseException e1)
      { 
         pdLog.log(licensingPlugin, "RPTK1002W_UNEXPECTED_EXCEPTION", 49, e1);
         resetLicCtrlInit(); 
         throw new RPTInvalidLicenseKeysException(pdLog.prepareMessage(licensingPlugin,
               "RPTK1001E_INVALID_VT_KEYS", 69, (String[]) null));   
      }
      /*
       *  Check if a successful complete validation has been done
       *  by this user with the current keys.  If so, we skip the check
       *  for any subsequent uses by this user with those keys.
       */
      if (isValidKeyFile())
      {
         return;
      }
      /*
       *  We try a "fast" pass by checking out just over the free
       *  number of VT's temporarily.  If this fails for lack of keys,
       *  we mark the user
       */
      
      try
      {
         // Free count + 1 is the smallest request that needs a key. An insufficient-keys result is
         // what writes the marker here; a licensing exception returns without one.
         AcquireRCLLicense(numberFreeVirtualTesters + 1);
      }
      catch (RPTLicenseException e1)
      {
         return;
      }
      catch (RPTInsufficientLicenseKeysException e)
      {
         createValidKeyFile();
         return; // Key validated OK.
      }
      catch (Throwable e2)
      {
         pdLog.log(licensingPlugin, "RPTK1002W_UNEXPECTED_EXCEPTION", 49, e2);
      }
      try
      {
         RCLCheckIn(1);
      }
      catch (Throwable e1)
      {
         // something went wrong with checkin, maybe it never checked out.
         // ignore.
         pdLog.log(licensingPlugin, "RPTK1002W_UNEXPECTED_EXCEPTION", 49, e1);
      }
      
      /*
       *  Well, now we do the up-ratchheting until we verify the server
       *  keys are valid or not.  This pass will overtake whatever keys
       *  were left over from any fast-pass ratcheting
       */

      String maxVirtualTestersStr;
      int maxVirtualTesters = MAX_USERS_DEFAULT;
      // With the default, the request is 100000 + free + 1. With 5 free that leaves 100001 after
      // subtraction: the top key plus a restartCount of 1.
      maxVirtualTestersStr = System.getProperty(MAX_USERS_PROPERTY, String.valueOf(MAX_USERS_DEFAULT));
      if (maxVirtualTestersStr != null && !maxVirtualTestersStr.equals("")) {
         maxVirtualTesters = Integer.valueOf(maxVirtualTestersStr).intValue();
      }
      try
      {
         AcquireRCLLicense(maxVirtualTesters + numberFreeVirtualTesters + 1);
      }
      catch (RPTLicenseException e1)
      {
         pdLog.log(licensingPlugin, "RPTK1002W_UNEXPECTED_EXCEPTION", 49, e1);
      }
      catch (RPTInsufficientLicenseKeysException e)
      {
         createValidKeyFile();
         return; // Key validated OK.
      }
      catch (Throwable e2)
      {
         pdLog.log(licensingPlugin, "RPTK1002W_UNEXPECTED_EXCEPTION", 49, e2);
      }
      try
      {
         RCLCheckIn(1);
      }
      catch (Throwable e1)
      {
         // something went wrong with checkin, maybe it never checked out.
         // ignore.
         pdLog.log(licensingPlugin, "RPTK1002W_UNEXPECTED_EXCEPTION", 49, e1);
      }
      // Reaching this point means neither pass ended with insufficient keys, so validation fails.
      resetLicCtrlInit(); 
      throw new RPTInvalidLicenseKeysException(pdLog.prepareMessage(licensingPlugin, "RPTK1001E_INVALID_VT_KEYS",
            69, (String[]) null));
   }

}
