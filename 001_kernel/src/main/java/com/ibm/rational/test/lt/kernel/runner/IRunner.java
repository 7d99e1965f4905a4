package com.ibm.rational.test.lt.kernel.runner;

import com.ibm.rational.test.lt.execution.stats.store.write.IFlushableWritableRawStatsStore;
import com.ibm.rational.test.lt.kernel.engine.IEngine;
import com.ibm.rational.test.lt.kernel.logging.ICache;
import com.ibm.rational.test.lt.kernel.logging.IWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Basic features needed by the kernel and accessible by the agent.
 *
 */
public interface IRunner
{
   //-- Echo the agent's console.
   public void console (String msg, int prio, boolean failed);
        
   //-- Validate compname and scriptname.
   public String checkScript (String compname, String scriptname, IEngine engCallback);

   //-- Return the agent statistics store writer.
   public IFlushableWritableRawStatsStore getStatisticsAgentWriter() throws IOException;
      
   /**
    * Returns the writer of test log data for the agent. 
    *
    * @param name Name of the writer.
    * @return Writer for the test log data for the agent.
    */
   public IWriter getTestLogAgentWriter (String name);
   
   // -- Acquire the datapool passwords from the VuClient. Then store them in Datapool
   public void acquireAndStoreDatapoolPasswords (String engCallback);

   /**
    * This method collects some environment information from the server.
    * @return The current run-time environment on the server
    */
   public Map<String, String> getServerEnvironment();
   
   /**
    * Transfer the test log data to the master.
    *
    * @param upload Flag for upload synchronisation mode.
    */
   public void transferTestLogData (boolean upload, ICache cachedData);
      
   /**
    * Send one annotation file event.
    *
    * @param type Event type.
    * @param subtype Event subtype.
    * @param id Thread id.
    * @param writer Writer of the annotation data.
    */
   void sendAnnotationFileEvent (String type, String subtype,
                                             String id, IWriter writer);
   
  /**
   * Is that OS is forbidden? Forbidden is a form of license enforcement.
   *
   * @param osArg OS name.
   * @param osVersion OS level.
   * @param cpuArg OS architecture.
   * @return True if this OS is forbidden.
   */
  public boolean forbiddenOS (String osArg, String osVersion, String cpuArg);
  
  //-- Send the list of names of these VUser to the UI client. 
  //-- That way they can be displayed right away, without waiting for the vuserRegistered notification.
  public void sendVUData (String VUdata);

}
