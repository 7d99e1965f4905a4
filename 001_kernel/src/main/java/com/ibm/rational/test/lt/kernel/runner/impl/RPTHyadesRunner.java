/*
 * Runs a test under the Hyades execution framework, using the framework's agents instead of raw
 * sockets. The constructor comes from `HyadesRunner`; it tells the attached client about each
 * registered agent, then picks the execution agent and, if registered, the XML statistics
 * processor agent. It then creates the inner `RPTRunner`, whose overrides route console text, test
 * log writing, datapool passwords and history transfer messages through those agents. Custom
 * commands arrive as `CustomCommand` objects and their data is passed to the inner runner. `main`
 * loads the deployment directory and `ABCName` up front, sets the static `spy`, runs the test and
 * exits.
 */
package com.ibm.rational.test.lt.kernel.runner.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.utils.KSpy;
import com.ibm.rational.test.lt.core.utils.RunnerMessage;
import com.ibm.rational.test.lt.execution.stats.store.write.IFlushableWritableRawStatsStore;
import com.ibm.rational.test.lt.kernel.engine.IEngine;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.io.impl.ABCName;
import com.ibm.rational.test.lt.kernel.logging.ICache;
import com.ibm.rational.test.lt.kernel.logging.ICacheFile;
import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.AgentWriter;
import com.ibm.rational.test.lt.kernel.logging.impl.Cache;
import com.ibm.rational.test.lt.kernel.logging.impl.IInternalRootHistory;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.util.AnnotationFileEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.hyades.internal.execution.local.common.CustomCommand;
import org.eclipse.hyades.internal.execution.remote.RemoteComponentSkeleton;
import org.eclipse.hyades.models.common.datapool.util.DPLPasswordCollection;
import org.eclipse.hyades.test.common.agent.ComptestAgent;
import org.eclipse.hyades.test.common.agent.UnknownTestServiceException;
import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.runner.HyadesRunner;
import org.eclipse.hyades.test.common.testservices.resources.DatapoolPasswordProvider;

public class RPTHyadesRunner extends HyadesRunner
{

    /**
     * Binds `RPTRunner` to the Hyades agents held by the outer runner; it has no statistics
     * writer.
     */
    class RPTRunnerInternal extends RPTRunner
    {
        public RPTRunnerInternal()
        {
            
        }
        
        public void sendVUData(String vuData)
        {
        	
        }

        /**
         * Returns the script name only if a class of that name can be loaded. Otherwise it logs
         * the error and, when history level 20 is reported, writes a test-not-found execution
         * event; it then returns null.
         */
        @Override
        public String checkScript(String script, String testSuiteID, IEngine engine) {
            String testScript = script;
            try
            {
                Class.forName(script);
                if (pdLog.wouldLog(subComp, 15))
                {
                    pdLog.log(subComp, "RPXE5002I_LOADSCRIPTSTOP", 15);
                }
            }
            catch (ClassNotFoundException e)
            {
                if (pdLog.wouldLog(subComp, 69))
                {
                    pdLog.log(subComp, "RPXE4001E_EXCEPTION", 69, e);
                }

                /* Hyades Execution Model file */

                if (engine.wouldReportHistory(20))
                {
                    ExecutionEvent execEvent = new ExecutionEvent();
                    execEvent.setText(pdLog.prepareMessage(
                            subComp, 
                            "RPXE4000W_TESTNOTFOUND", 
                            49, 
                            new String[]{script}
                        ));
                    execEvent.setOwnerId(testSuiteID);
                    writeExecEvent(execEvent);
                }

                testScript = null;
            }

            return testScript;
        }

        @Override
        public void console(String msg, int status, boolean mute)
        {
            // A muted message produces no log entry and no send.
            if (!mute)
            {
                long bytesWritten = 0;
                if (pdLog.wouldLog(subComp, 15))
                {
                    pdLog.log(subComp, "RPXE5029I_RPTRUNNERCONSOLE", 15,
                    		new String[] { msg, Integer.toString(status) });
                }
                // Writes go through the shared agent one at a time; a return of 0 bytes is logged
                // as a failed write.
                synchronized (agent)
                {
                    bytesWritten = agent.sendMessageToAttachedClientReturn(msg, status);
                }
                if (pdLog.wouldLog(subComp, 15))
                {
                    pdLog.log(subComp, "RPXE5046I_RPTRUNNERCONSOLE_WROTE", 15,
                    		new String[] { Long.toString(bytesWritten) });
                }

                if (bytesWritten == 0l)
                    pdLog.log(subComp, "RPXE4018E_AGENTWRITEFAILED", 69, new String[] {msg});
            }
        }
        
        @Override
        public IFlushableWritableRawStatsStore getStatisticsAgentWriter() throws UnsupportedOperationException 
        {
        	// Always throws; statistics go through the separate statistical model agent instead.
        	throw new UnsupportedOperationException(); 
        }

        @Override
        public void acquireAndStoreDatapoolPasswords(String dpw) {
            try
            {
                DPLPasswordCollection.getInstance().setDatapoolPassword(DatapoolPasswordProvider.getDatapoolPassword(testSuiteID));            	
            }
            catch (UnknownTestServiceException e)
            { /* ignored */ }
            catch (Throwable t)
            {
                if (pdLog.wouldLog(subComp, 49))
                {
                    pdLog.log(subComp, "RPXE0001W_INFOSTR", 49, new String[] {"DPLPasswordCollection.getInstance() failed:  " + t}, t);
                }
            }
        }
      
        @Override
        public IWriter getTestLogAgentWriter(String testLogFileName)
        {
            return new AgentWriter(executionModelAgent, testLogFileName);
        }
        
        public void tearDown() {
        	
        }

        @Override
        public Map<String, String> getServerEnvironment() {
            return new HashMap<String, String>();
        }
        
        /**
         * Transfers test log data from ICache.
         */
        public void transferTestLogData(boolean serialTransfer, ICache historyCache)
        {
            if (serialTransfer && getResultsFlag()){
                appendStatus("Request permission to transfer test log");
                
                // One name and size pair per cache file, plus a leading pair for "TESTLOG" and the
                // cache size. For example, 2 cache files give (2+1)*2 = 6 tokens: TESTLOG, size,
                // name1, size1, name2, size2.
                ArrayList<ICacheFile> list = ((IInternalRootHistory) history).getCacheFiles();
                int fileCount = (list != null)? list.size() : 0;
                String[] tokens = new String[(fileCount + 1) * 2];
                int i = 0;
                
                // Add the starting History transfer message
                tokens[i++] = "TESTLOG";
                long cacheSize = 0l;
                // A cache that is not a `Cache` reports size 0.
                if ( historyCache instanceof Cache){
                    cacheSize = ((Cache)historyCache).getFileSize();
                }
                tokens[i++] = String.valueOf(cacheSize);
                
                // Add any cache file transfer messages
                if (list != null) {
                    for(Iterator<ICacheFile> iter = list.iterator(); iter.hasNext();) {
                        ICacheFile cf = iter.next();
                        tokens[i++] = cf.getName();
                        tokens[i++] = String.valueOf(cf.getSize());
                    }
                }
                
                // Send start message(s) to client
                String message = RunnerMessage.message(tokens);
                // Sends all pairs in one message, then blocks in `waitForTransfer` until the
                // client allows the transfer.
                console(message);
                
                waitForTransfer();
                
                appendStatus("Received permission to transfer test log");
            }
        }

        /**
         * Writes one annotation event for every history cache file, each placed in the same
         * workbench directory as the transferred file.
         */
        public void sendAnnotationFileEvent(String parentId, String historyCacheWBPath, String historyCacheFile,IWriter WBHistoryLoader) {

            if (parentId != null && historyCacheWBPath != null) {
                // Calculate the path to the workbench directory containing
                // the history cache file being successfully transferred to the
                // Workbench
                String wbDir = historyCacheWBPath.substring(0,historyCacheWBPath.lastIndexOf(historyCacheFile));
                
                // Iterate through the list of History cache files and
                // write an AnnotationFileEvent for each History cache file in the 
                // list.
                ArrayList<ICacheFile> cfList = ((IInternalRootHistory) history).getCacheFiles();
                Iterator<ICacheFile> iter = cfList.iterator();
                
                if (parentId != null && wbDir != null) {
                    while(iter.hasNext()) {
                        ICacheFile cf = iter.next();
                        String workBenchFilePath = wbDir + cf.getName();
                        AnnotationFileEvent afe = new AnnotationFileEvent();
                        afe.setOwnerId(getTestSuite());
                        afe.setParentId(parentId);
                        afe.setFileName(workBenchFilePath);
                        appendStatus("Writing AnnotationFileEvent for " + workBenchFilePath);
                        WBHistoryLoader.write(afe);
                    }
                }
            }
        }
        
        /**
         * On a forbidden platform it sends "FORBIDDEN" to the client and closes the PD log before
         * returning true; the cast relies on `pdLog` being the `PDExecutionLog` instance.
         */
        public boolean forbiddenOS(String name, String arch, String version) {
            if (isForbiddenOS(name, arch, version)) {
                console("FORBIDDEN");
                if (pdLog.wouldLog(subComp, 15))
                {
                    pdLog.log(subComp, "RPXE5030I_RPTRUNNERCLOSEPDLOG", 15);
                }
                
                ((PDExecutionLog) pdLog).close();
                return true;
            }
            
            return false;
        }
    }

    /**
     * Either agent stays null when the matching framework agent is not registered;
     * `statisticalModelAgent` is set only when the statistics processor is present.
     */
    private ComptestAgent statisticalModelAgent;
    private ComptestAgent executionModelAgent;
    private RPTRunner     runner;
  
    private static KSpy spy;
    
    // PD Logging 
    private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
    private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
  
    
    /**
     * Creation and initialization of a RPTHyadesRunner instance. The execution model agent
     * and, if registered, the statistical model agent are resolved, and an RPTRunner is
     * instantiated for further processing.
     * @param args runner arguments
     */
    public RPTHyadesRunner(String[] args)
    {
        super(args);
        
        if (pdLog.wouldLog(subComp, 15))
        {
            pdLog.log(subComp, "RPXE5000I_RPTRUNNERCREATED", 15, new int[] {agentCollection.size()} );
        }
        
        // Announces each registered agent name to the attached client with status 0 before the
        // runner is built.
        Iterator it = agentCollection.keySet().iterator();
        while (it.hasNext()) 
        {
            String key = (String) it.next();
            agent.sendMessageToAttachedClient(key, 0L);
        }
        // The execution model agent is the framework's own `comptestAgent` set up by
        // `HyadesRunner`.
        this.executionModelAgent = comptestAgent;
        RemoteComponentSkeleton remoteStats = this.getAgent("com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor");
        if (remoteStats != null)
            this.statisticalModelAgent = new ComptestAgent( remoteStats );
        runner = new RPTRunnerInternal();
    }
    
    public void handleCustomCommand(CustomCommand command)
    {
        runner.handleCustomCommand(command.getData());
    }

    public RPTRunner getRunner() {
        return runner;
    }

    /**
     * Main method. 
     * The arguments for the instantiation of the RPTHyadesRunner have to be the same as for the RPTRunner.
     * 
     * @param args
     */
    public static void main(String[] args) {
    	// Resolves the deployment directory and loads `ABCName` on the main thread before the
    	// runner is built; this load is synchronous, unlike the fast runner's background load.
    	Engine.INSTANCE.getDeploymentDirectory();
        boolean loaded = ABCName.LOADED;  
    	spy = new KSpy("Runner",0);

    	RPTHyadesRunner hyadesrunner = new RPTHyadesRunner(args);
    	hyadesrunner.getRunner().doMain(spy);
    	hyadesrunner.getRunner().doExit();
    }

}
