/*
 * Declares what a unified-report logger offers: registering an execution, adding test children,
 * iterations, call-script iterations and simple events, recording application, environment and
 * platform details, updating summary and test data, and zipping the logs. Apart from the two id
 * methods and saveToFile, every method takes the execution id as its first argument, so the state
 * it acts on is looked up per execution.
 */
package com.ibm.rational.test.lt.report.moeb.logger;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.AutValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.ConfiguarationValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.DataSet;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.PlatformValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Summary;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.Test;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

import java.util.List;
import java.util.Map;

public interface IUnifiedLogger {
   public String getExecutionId(String logfolder,String playBackUid);
   public String setExecutionId(String playbackId);
   public Integer addTestChildren(String executionId, String uId,
        TestChildren testChildren);
   public String addIteration(String executionId, String iterationId,
        List<DataSet> dataset);
   public String createCallScriptIteration(String executionId, String parentId, String callScriptId, List<DataSet> dataset);
   public boolean addToIteration(String executionId,
        String iterationId, SimpleEvent simpleEvent);
   /**
    * Unlike addToIteration, which names the target iteration, this variant takes a parent id
    * instead.
    */
   public boolean addToCurrentIteration(String executionId, String parentId, 
        SimpleEvent simpleEvent);

   /**
    * The two zipAllFile overloads differ only in their second argument: a log folder here, a
    * delete flag in the next.
    */
   public boolean zipAllFile(String executionId,String logFolder);
   public boolean zipAllFile(String executionId,boolean delete);
   public boolean updateSummary(String executionId, Summary summary);
   public boolean updateTest(String executionId,Test testEvent);
   public boolean updateTestDetail(String executionId,
        TestChildren testDetail);
   public String addApplicationDetail(String executionId,
        AutValue autValue);
   public boolean addEnvConfiguration(String executionId,
        ConfiguarationValue envConfiValue);
   public boolean addPlatformConfiguration(String executionId,
        PlatformValue platformValue);
   public boolean updateTestWithAutDetail(String executionId, 
        String testuid, String aut);
   public void setEnvConfigurationIndexInTest(String executionId,
        Map<String, String> iterationUid, String requestUid);
   public void setPlatformConfigurationIndexInTest(String executionId,
        Map<String, String> iterationUid, String requestUid);
   public String getWorkingDir(String executionId);
   public boolean isSummarySet(String executionId);
   public boolean isServerRunning(String executionId);
   /**
    * Not keyed by execution; the Class argument states the type of jObject for the given path.
    */
   public void saveToFile(String filePath,Object jObject,Class<?> cls);
    
    
}
