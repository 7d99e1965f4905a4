/*
 * Polls one or more test servers for work and launches a separate JVM engine process for each
 * execution request it receives. run reads the server list from MajordomoConfig each pass and
 * merges it into a running list. It sends a GET to each server, and a reply of the form
 * task=exec,... starts an Executor thread. That thread builds and runs the engine command line,
 * relays the child's stdout and stderr lines to the server through two StreamReader threads, and
 * reports the exit code when the process ends. The polling thread and the Executor threads share
 * engineList, the schedulesExecuted counter and the status text published through KSpy. The
 * constructor must run before run, and shutdown ends the loop from another thread.
 */
package com.ibm.rational.test.lt.nextgenagent;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.execution.AgentInfo;
import com.ibm.rational.test.lt.core.execution.RPTServerInfo;
import com.ibm.rational.test.lt.core.logging.EasyLog;
import com.ibm.rational.test.lt.core.utils.KSpy;
import com.ibm.rational.test.lt.http.client.RPTHttpClient;
import com.ibm.rational.test.lt.http.client.RPTHttpClientException;
import com.ibm.rational.test.lt.http.client.RPTHttpClientUtil;
import com.ibm.rational.test.lt.nextgenagent.config.HttpClientProvider;
import com.ibm.rational.test.lt.nextgenagent.config.NextGenConst;
import com.ibm.rational.test.lt.nextgenagent.model.ConfigInfo;
import com.ibm.rational.test.lt.nextgenagent.model.ObjectFactory;
import com.ibm.rational.test.lt.nextgenagent.model.WorkbenchInfo;
import com.ibm.rational.test.lt.server.fs.util.JAXBUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Execution watchdog that periodically checks to determine whether or not 
 * there is any work to do, i.e. perform a test execution for a given 
 * schedule.
 */
public class Majordomo implements Runnable, NextGenConst {
   
//  Generate debug messages in this class if true:
    private static boolean debug = true;
    // Launch engine JVMs with remote debugging enabled if true
    private static boolean debugDomo = false;
    /**
     * Parsed from maxengines=, but within this class it only appears in the arguments text shown
     * in the status.
     */
    private int maxEngines = 5;
	/**
	 * Local host address, sent as the ip parameter of every poll; it stays null if the lookup in
	 * the constructor fails.
	 */
	private String ip;
    private String installBase;
    
    // How long the loop will sleep if no work, in milliseconds
    // Specify with: interval=#
    private long interval = 10000;
    /**
     * Publishes the status text built by updateStatus to clients that connect on spyPort.
     */
    private KSpy spy;
    private int spyPort = 1902;             // port for KSpy connections
	private int logLevel;
	private String arguments;
	/**
	 * Reused buffer that updateStatus clears and rebuilds from scratch on each call.
	 */
	private StringBuffer status;
    private long startTime;
    private int schedulesExecuted;
    private Throwable lastThrowable;
    /**
     * Engines currently running: run adds an entry before starting its Executor, and Executor.run
     * removes it when the process ends.
     */
    private List engineList;
    /**
     * Volatile because shutdown sets it from another thread while run tests it at the top of each
     * pass.
     */
    private volatile boolean stopRequested = false;
    private RPTHttpClient httpClient;
    private static ISimpleLog  mLog = new EasyLog("majordomo");
    /**
     * Source of the server list that readConfigFile reads on every pass; it stays null if
     * construction fails before it is assigned.
     */
    private MajordomoConfig mdConfig;
   
    /**
     * Parses name=value arguments, builds the config source and HTTP client, and records the local
     * IP; arguments that match no option are ignored.
     */
    public Majordomo(String[] args)
    {
        String rptServer = null;
        String rptServerPort = null;
        log("Majordomo starting");
                
        // Process arguments
        for(int i = 0; i < args.length; i++) {
            if (debug) {log("args[" + i + "]=" + args[i]);}
            // Options are matched with contains, not a prefix test, so the text after the option
            // name is the value, e.g. interval=5000 gives substring(9) = "5000" ms.
            if (args[i].contains("interval=")) {
                interval = Long.parseLong(args[i].substring("interval=".length()));
            }
            else if (args[i].contains("debug=")) {
                debug = Boolean.parseBoolean(args[i].substring("debug=".length()));
            }
            else if (args[i].contains("debugEngine=")) {
                debugDomo = Boolean.parseBoolean(args[i].substring("debugEngine=".length()));
            }
            else if (args[i].contains("maxengines=")) {
                // "maxEngines=" has the same length as the lower-case key tested above, so
                // maxengines=8 yields substring(11) = "8".
                maxEngines = Integer.parseInt(args[i].substring("maxEngines=".length()));
            }
            else if (args[i].contains("rptServer=")) {
            	rptServer = args[i].substring("rptServer=".length());
            }
            else if (args[i].contains("rptServerPort=")) {
            	rptServerPort = args[i].substring("rptServerPort=".length());
            }
            else if(args[i].contains("installbase=")) {
            	installBase = args[i].substring("installbase=".length());
            }
        }
        // Normalises the path separators, e.g. C:\RPT\agent becomes C:/RPT/agent.
        if(installBase != null) {
        	installBase = installBase.trim();
        	installBase = installBase.replace('\\','/');
        	log("installBase=" + installBase);
        	
        }
        
        startTime = System.currentTimeMillis();
        
        spy = new KSpy("Majordomo",spyPort);
		// Fixed at 15, below the 49 threshold tested in handleThrowable and readConfigFile, so
		// their extra log(t) calls always run.
		logLevel = 15;

		status = new StringBuffer();
		arguments = "Majordomo arguments:\n rptServer=" + rptServer +
				" rptServerPort=" + rptServerPort +
				" interval=" + interval + 
				" maxEngines=" + maxEngines +
				" debugEngine=" + debugDomo;
		
		// Create empty engine list
		ArrayList<AgentInfo> engineArrayList = new ArrayList<AgentInfo>();
		// Each call on the synchronized list is locked, but iterating over it still needs an
		// explicit lock on the list, as updateStatus does.
		engineList = Collections.synchronizedList(engineArrayList);
		try
		{
	        // With rptServer given, the config is built from the server and port; otherwise it is
	        // read from the install base.
	        if(rptServer != null) {
	            mdConfig = new MajordomoConfig(rptServer, rptServerPort);
	            mdConfig.setLogger(mLog);
	        }
	        else {
	        	mdConfig = new MajordomoConfig(installBase);
	        }
			
			httpClient = HttpClientProvider.newAgentHttpClient(mLog);
			this.ip = InetAddress.getLocalHost().getHostAddress();
        } catch(IOException e) {
            mLog.log(e);
            System.err.println(e.toString());
        } catch (JAXBException e) {
            mLog.log(e);
            System.err.println(e.toString());
        }
    }

    /**
     * Writes only when the static debug flag is on, which the debug= argument changes for every
     * instance.
     */
    private static void log(String s)
    {
        if(debug) {
            mLog.log(s);
        }
    }

    private static void log(Throwable t)
    {
        if(debug) {
            mLog.log(t);
        }
    }
    
    
    /**
     * Rebuilds the whole status text: the arguments, the uptime since construction, the count of
     * finished schedules, one line per running engine, the caller's text s, and the last exception
     * if the current pass has one.
     */
    private void updateStatus(String s)
    {
        Iterator<AgentInfo> iter;
        AgentInfo execInfo;
        String currentSchedules = "";
        String sep = System.getProperty("line.separator");
               
        status.setLength(0);
        status.append(arguments + sep +
                        "Uptime (milliseconds): " + (System.currentTimeMillis()-startTime) +
                        sep + "Schedules executed: " + schedulesExecuted + sep +
                        "Schedules executing: " + sep);
        
        // The lock keeps Executor threads from removing entries while this iterates, which would
        // otherwise risk a ConcurrentModificationException.
        synchronized (engineList) {
            iter = engineList.iterator();
            while(iter.hasNext()) {
                execInfo = iter.next();
                status.append("Schedule=" + execInfo.getScheduleName() + " Engine="+execInfo.getEngineName() + sep);
            }
        }
		
		status.append(s);
		
		if(lastThrowable != null) {
	        status.append("Last exception: " + lastThrowable.toString());
		}
		
		spy.set(status.toString());
                
    }
    
    
    // Maintain a hash map of process objects by RPT agent name so that
    // the processes can be destroyed if the agent is shutting down
    HashMap<String, ArrayList<Process>> processContainer = new HashMap<String, ArrayList<Process>>();
    
    /**
     * Destroys the processes recorded for agentName, waits 20 seconds and then ends the whole JVM.
     * If no list is recorded for that agent, nothing is destroyed but the wait and exit still
     * happen.
     */
    private synchronized void handleKillAll(String agentName) {
        try {
            
            // Get all the processes associated with this agent and destroy them.
            // The engines will then be notifying the agent that the processes
            // are terminating, and the shutdown process will continue.
            ArrayList<Process> processes = processContainer.get(agentName);
            if (processes != null) {
                for (Process p: processes) {
                   p.destroy();
                }
            }
            
            // Wait in case the engines rat fink
            Thread.sleep(20000);
            System.out.println("Exiting majordomo killAll");
            log("Exiting majordomo killAll");
            // Ends every thread, including the polling loop and any Executor still waiting on a
            // process.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
            log(e);
        }
    }
      
    /**
     * One thread per execution request: it runs the engine process to completion, then updates the
     * shared counters. It has its own HTTP client, separate from the one used by the polling loop.
     */
    class Executor extends Thread{

        private AgentInfo engineInfo;
        private RPTHttpClient client;
        
        public Executor(AgentInfo execInfo) {
            engineInfo = execInfo;
            client = HttpClientProvider.newAgentHttpClient(mLog);
        }
        
        /**
         * Get the name of the Java executable. Default to "java"; may be
         * overriden with a system property.
         */
        private String getEngineJavaExecutable() {
            // A bare "java" is left for the operating system to resolve when Runtime.exec starts
            // the process.
            return System.getProperty("rptEngineJavaExecutable", "java");
        }
        
        /**
         * Create command line
         * @throws IOException 
         */
        private String [] createDomoCmd() throws IOException
        {
                  
            // Add other parameters particular to this instance
            // Create command using JAR file
            
            ArrayList<String> cmd = new ArrayList<String>();
            
            // Java executable
            cmd.add(getEngineJavaExecutable());
            
            // RPT Server location
            cmd.add("-Drptserver.rootDiscoveryUrl=http://" +
                engineInfo.getRptServer() + ":" +
                engineInfo.getRptServerPort() + "/deployment/");
                    
            // Identification
            cmd.add("-Drptagent.agentName=" + engineInfo.getAgentName());
            cmd.add("-Drptagent.engineName=" + engineInfo.getEngineName());
            cmd.add("-Drptagent.scheduleName=" + engineInfo.getScheduleName());
            
            // Deployment dir
            cmd.add("-Drptagent.rptDeployDir=" + engineInfo.getDeploymentDir());
            
            //Agent logging (level set to verbose for now)
            cmd.add("-DrptPDLogLevel=ALL");
            
            // Arguments (e.g. -Djava.io.tmpdir=nl1/vta/tmp)
            String engineArgs = engineInfo.getArgs();
            // Extra arguments are split on single spaces, so a value containing a space becomes
            // two arguments and a double space yields an empty argument.
            if(engineArgs != null) {
                String [] subArgs = engineArgs.split(" ");
                for(String s: subArgs) {
                    cmd.add(s);
                }
           }
            // For debugging
            if(debugDomo) {
                // Debug options are added before -jar because JVM options must come before the jar
                // argument.
                addDebugParms(cmd);
            }
            // Boot the engine
            File curDir = new File(System.getProperty("user.dir"));
            File bootDir = new File(curDir, "boot");
            File bootJar= new File(bootDir,"boot_1.0.jar");
            // Both paths are taken relative to the agent's current working directory, not to the
            // deployment directory the engine runs in.
            File libDir = new File(curDir,"lib/");

            
            // The boot jar is told which classes to load for the engine and where its libraries
            // are found.
            cmd.add("-Drptserver.domoHeavyClass=com.ibm.rational.test.lt.kernel.runner.impl.RPTNextgenRunner");
            cmd.add("-Drptserver.domoLiteUrl=" + libDir.toURI().toURL().toString());
            cmd.add("-Drptserver.domoLiteClass=" + Domo.class.getName());
            cmd.add("-jar");
            cmd.add(bootJar.getAbsolutePath());
            
            // Move the arguments into an array to describe the command
            String [] arr = new String[cmd.size()];
            return cmd.toArray(arr);
                          
         }
        
        
        private void addDebugParms(ArrayList<String> cmd) {
            cmd.add("-Xdebug");
            cmd.add("-Xnoagent");
            cmd.add("-Djava.compiler=NONE");
            // suspend=y makes the engine JVM wait on port 8000 until a debugger attaches, and
            // every engine launched with debugEngine=true uses that same port.
            cmd.add("-Xrunjdwp:transport=dt_socket,server=y,suspend=y,address=8000");
       
        }
        

        /**
         * Because runSeparateProcess catches every exception, the count is incremented and the
         * entry removed even when the launch fails.
         */
        @Override
        public void run()
        {
            runSeparateProcess(); 
            // schedulesExecuted is locked on the outer Majordomo instance because several Executor
            // threads may finish at the same time.
            synchronized (Majordomo.this) {
                schedulesExecuted++;
            }
            engineList.remove(engineInfo);
         }
        
      
        /**
         * Run a process using the JRE executable and an argument that
         * will transfer information from the JRE back to the agent using
         * HTTP.
         */
        private void runSeparateProcess() {
            
            try {
                String [] cmd = createDomoCmd();
                           
                // Start a process
                Runtime rt = Runtime.getRuntime();
                
                String debugCmdStr = "";
                for(int i = 0; i < cmd.length; i++) {
                    debugCmdStr += " " + cmd[i];
                }
                log("Majordomo exec " + debugCmdStr);
                  
                // The engine's working directory is the deployment directory, which is created
                // first so that exec does not fail on a missing directory; a null environment
                // makes the child inherit this process's environment.
                File f = new File(engineInfo.getDeploymentDir());
                f.mkdirs();
                Process proc = rt.exec(cmd,null,f);
                String startStr = "Majordomo launched execution of " + engineInfo.getScheduleName() + 
                " on " + engineInfo.getEngineName();
                System.out.println(startStr);
                log(startStr);
                
                // Both pipes are read on their own threads, started before waitFor, so the child
                // cannot block on a full output or error buffer while this thread waits.
                StreamReader err = new StreamReader(proc.getErrorStream(), "ERR", engineInfo);
                StreamReader out = new StreamReader(proc.getInputStream(), "OUT", engineInfo);
                
                err.start();
                out.start();
                
                // Wait for the engine to complete the work
                int rc = proc.waitFor();
                
                log("Majordomo detected process end for " + engineInfo.getEngineName() +
                        " executing " + engineInfo.getScheduleName() + " rc=" + rc);
                
                // Inform the server that the engine process has terminated
                // in case the engine was unable to do the job.
                String queryStr = "agentName=" + engineInfo.getAgentName() +
                    "&engineName=" + engineInfo.getEngineName() +
                    "&scheduleName=" + engineInfo.getScheduleName() +
                    "&rc=" + rc;
                String path = "/agent/terminated/";
                
                // Create URI using all string arguments so any special characters
                // will be handled
               String scheme = "http";
                // The scheme follows the secure flag copied from the server entry, so the
                // terminated report uses the same protocol as the poll that requested the job.
                if(engineInfo.isSecure()){
                    scheme = "https";
                }
                // A non-numeric port throws NumberFormatException here, which the catch below only
                // logs, so the server then gets no termination report.
                URI uri = URIUtils.createURI(scheme, engineInfo.getRptServer(), 
                        Integer.parseInt(engineInfo.getRptServerPort()), path, queryStr, null);
                
                HttpPost httppost = new HttpPost(uri);
                
                // Put data into stream in case server cares
                httppost.setEntity(new StringEntity(" "));
                
                // Attempt to tell the server...
                RPTHttpClientUtil util = new RPTHttpClientUtil();
                // The status code is only logged, and any failure to report is logged without a
                // retry.
                HttpResponse response = client.exec(httppost, util.createDefaultResponseHandler());
                int statusCode = response.getStatusLine().getStatusCode();
                
                log("Executor notified server process terminated for agent " + engineInfo.getAgentName() + 
                        " return code " + rc + " SC=" + statusCode);
 
            } catch (Exception e) {
               mLog.log(e); 
            }
        }   
    }
    
    /**
     * Falls back to "NA" when the local host cannot be resolved, and that value is then sent as
     * canonicalHostName in every poll.
     */
    private String getLocalHost() {
    	String host = "NA"; //default in case of failure
    	try {
    	  host = InetAddress.getLocalHost().getCanonicalHostName();
    	} catch(UnknownHostException e) {
    	  log(e);
    	}
    	return host;
    }
    
    /**
     * Poll the configured servers for work until shutdown is requested.
     */
    public void run()
    {
        // Runs the polling loop on the calling thread until stopRequested is set or the thread is
        // interrupted.
        RPTServerInfo serverInfo;
        Iterator<RPTServerInfo> iter;
        StringBuilder sb;
        // Kept across passes so that each pass first logs the outcome of the one before it.
        int lastStatusCode = -1;
        // Get schedule for this particular agent
        ArrayList<RPTServerInfo> serverInfoList = new ArrayList<RPTServerInfo>();
        String msg = "";
        
    	// Get canonical host name
    	String hostName = getLocalHost();
        System.out.println("Majordomo starting, canoncial host name " + hostName);
       
        while(stopRequested == false) {
           
            serverInfo = null;
            log("lastTrowable=" + lastThrowable);
            log("lastStatusCode=" + lastStatusCode);
            log("msg=" + msg);
            // Cleared after logging so the status built later in this pass shows only an exception
            // from this pass.
            lastThrowable = null;
            
            // Parameters in query
            String query = "canonicalHostName=" + hostName + 
            	"&ip=" + ip; 
            
            // URI path and query
            String path = "/agent/whatisthybidding";
          
            try {                        
                                      
                // Read config file
                ArrayList<RPTServerInfo> newServerInfoList = readConfigFile();
                
                // Copy info into our list of servers
                updateServerList(serverInfoList, newServerInfoList);
               
                // For each server...
                iter = serverInfoList.iterator(); 
                // A failure for one server jumps to the catch outside this loop, so the remaining
                // servers are not polled until the next pass.
                while(iter.hasNext()) {
                    serverInfo = iter.next();

                    // Create URL
                	String scheme = "http";
                    // Each server's own secure flag picks http or https for its poll.
                    if(serverInfo.isSecure()) {
                        scheme = "https";
                    }                  
                    URI uri = URIUtils.createURI(scheme, serverInfo.getHostName(), 
                            Integer.parseInt(serverInfo.getPort()), path, query, null);
                    HttpGet httpget = new HttpGet(uri);
                    RPTHttpClientUtil util = new RPTHttpClientUtil();
                    
                    updateStatus("Looking for work at " + serverInfo.getHostName() +
                        " at port " + serverInfo.getPort());
                    
                    msg = "";               
                    HttpResponse response = httpClient.exec(httpget, util.createDefaultResponseHandler());
                    int statusCode = response.getStatusLine().getStatusCode();
                    lastStatusCode = statusCode;
                    // The body is read in full and, for any status code, becomes this server's
                    // last contact status.
                    msg = EntityUtils.toString(response.getEntity());
                    serverInfo.setLastContactStatus(statusCode + ": " + msg);
                    serverInfo.setLastSuccessfulContact(System.currentTimeMillis());
                    
                    // Only a 200 reply whose body starts with task=exec, launches work, e.g.
                    // task=exec,abc passes "abc" to the AgentInfo constructor.
                    if((statusCode == HttpStatus.SC_OK) && msg.startsWith("task=exec,")) {
                        
                        // Process the execution request
                        String str = msg.substring("task=exec,".length());

                        log("Const execInfo using '" + str + "'");
                        AgentInfo execInfo = new AgentInfo(str);
                        // The server fields come from the entry that was polled, so the Executor
                        // and its StreamReaders send their reports back to the server that
                        // assigned the job.
                        execInfo.setRptServer(serverInfo.getHostName());
                        execInfo.setRptServerPort(serverInfo.getPort());
                        execInfo.setSecure(serverInfo.isSecure());
                        
                        log("Request received to launch engine for engineName=" + execInfo.getEngineName());
                        
                        // Spawn a thread to run the job
                        log("Spawning execution of " + execInfo.getScheduleName() + " on " + execInfo.getEngineName());
                        // The entry is added before the thread starts so that updateStatus lists
                        // it at once and Executor.run always has an entry to remove.
                        engineList.add(execInfo);
                        Executor exec = new Executor(execInfo);
                        exec.start();
                  
                        // Notify server that the process will be launched.
                        // The server will then prevent the product from being 
                        // terminated, although it may allow the schedule to
                        // change while the process is running.
                        uri = URIUtils.createURI(scheme,serverInfo.getHostName(),
                                Integer.parseInt(serverInfo.getPort()), 
                                "/agent/launched/",
                                "agentName=" + execInfo.getAgentName() +
                                "&engineName=" + execInfo.getEngineName() +
                                "&scheduleName=" + execInfo.getScheduleName(),
                                null);
                        HttpPost httppost = new HttpPost(uri);
                        httppost.setEntity(new StringEntity(" "));
                        // Sent after the thread is started; a failure here goes to handleThrowable
                        // even though the engine is already running.
                        response = httpClient.exec(httppost, util.createDefaultResponseHandler());
                        statusCode = response.getStatusLine().getStatusCode();
                        log("Notified server regarding process launch SC=" + statusCode);
                      
                    }
                }
                

                
       
            } catch (Throwable t)
            {
                // serverInfo is the server being contacted at the time of the failure, or null if
                // the failure came before the first server, e.g. during the config read.
                handleThrowable(serverInfo,t);
            }
            
            // Update the status for this agent instance
            sb = new StringBuilder();
            // One status line per known server, including servers no longer in the config file.
            iter = serverInfoList.iterator();
            while(iter.hasNext()) {
                serverInfo = iter.next();
                sb.append(serverInfo.getStatus() + System.getProperty("line.separator"));
            }
            updateStatus(sb.toString());                    

          

            // msg holds the body from the last server contacted; when it starts with task=exec the
            // loop polls again at once instead of sleeping, so further queued work is collected
            // without delay.
            try {
               // Sleep if we did not just create a process
               if(!msg.startsWith("task=exec")) {
                   Thread.sleep(interval);
               }
            } catch (InterruptedException e) {
                // Set the interrupted status of the thread
                Thread.currentThread().interrupt();
                break;
            }
            
            
        }
       log("Majordomo exiting");
        
    }
    
    /**
     * Records t as lastThrowable and, based on the cause of t rather than t itself, sets the
     * server's contact status and bumps the matching counter. Other causes leave the server's
     * status unchanged.
     */
    private void handleThrowable(RPTServerInfo server, Throwable t) {
        
        log(t);

        // logLevel is 15, so this second log call always runs.
        if(logLevel < 49)
        {
            log(t);
        }

        lastThrowable = t;

        Throwable cause = t.getCause();
                
        // A null server, as when the config read failed, is skipped and only lastThrowable is
        // updated.
        if(server != null) {
            if(cause instanceof HttpHostConnectException) {
                server.setLastContactStatus("Unable to connect");
                server.incrementConnectRefused();
            } else if (cause instanceof ConnectTimeoutException) {
                server.setLastContactStatus("Connect timeout");
                server.incrementConnectTimeout();
            } else if (cause instanceof SocketTimeoutException) {
                server.setLastContactStatus("Read timeout");
                server.incrementReadTimeout();
            }
                    
        }
    }
        
    /**
     * Update the serverinfoList with any new servers.
     */
    private void updateServerList(ArrayList<RPTServerInfo> oldList, ArrayList<RPTServerInfo> newList) {
        
        // Merges by host name, compared case-insensitively: a known host gets its port, security
        // and credential fields overwritten, and an unknown host is appended. Entries are never
        // removed, so a host dropped from the config keeps being polled.
        RPTServerInfo oldInfo;
        RPTServerInfo newInfo;
      
        Iterator<RPTServerInfo> iter = newList.iterator();
        while(iter.hasNext()) {
            newInfo = iter.next();
            // Find this info in the old lest
            oldInfo = findInfo(newInfo.getHostName(), oldList);
            if(oldInfo != null) {
                // An entry already exists for this server, so just
                // update it
                oldInfo.setPort(newInfo.getPort());
                oldInfo.setSecure(newInfo.isSecure());
                oldInfo.setAuthenticated(newInfo.isAuthenticated());
                oldInfo.setUsername(newInfo.getUsername());
                oldInfo.setPassword(newInfo.getPassword());
            } else {
                // Add the info from the new list
                oldList.add(newInfo);
            }
        }
    }
    
        
    /**
     * Linear search returning the first entry whose host name matches, ignoring case, or null when
     * none does.
     */
    private RPTServerInfo findInfo(String hostName, ArrayList<RPTServerInfo> list) {
       
        Iterator<RPTServerInfo> iter = list.iterator();
        RPTServerInfo serverInfo;
        
        while(iter.hasNext()) {
            serverInfo = iter.next();
            if(serverInfo.getHostName().equalsIgnoreCase(hostName)) {
                return serverInfo;
            }
        }
        
        // No entry found
        return null;
    }
    
    /**
     * Builds a new list on each call, one entry per configured workbench, with the port converted
     * to text. If reading fails part way, the entries built so far are returned and the failure is
     * kept in lastThrowable.
     */
    private ArrayList<RPTServerInfo> readConfigFile() {
        
        // Start with an empty list
        ArrayList<RPTServerInfo> serverInfoList = new ArrayList<RPTServerInfo>();
        
        try {
        	List<WorkbenchInfo> workbenches = mdConfig.getMajordomoConfig();
        	Iterator<WorkbenchInfo> wbiter = workbenches.iterator();
        	while(wbiter.hasNext()) {
        		WorkbenchInfo wbInfo = wbiter.next();
        		// Each entry carries only host, port and security, so those are the only config
        		// values that reach the server list through this method.
        		RPTServerInfo serverInfo = new RPTServerInfo(wbInfo.getHostName(), Integer.toString(wbInfo.getPort()), wbInfo.isSecure());
        		serverInfoList.add(serverInfo);
        	}
        	log("Read config file serverInfoList size=" + serverInfoList.size());
        } catch (Throwable t) {
            // Handle any problems with reading the config info to leave
            // the list empty
            log("Problem encountered reading configuration file:  " + t.toString());
            // logLevel is 15, so the full throwable is always logged here as well.
            if(logLevel < 49) {
                log(t);
            }
            lastThrowable = t;
        }
        
        return serverInfoList;

    }
    
    /**
     * Relays one output stream of an engine process, line by line, to the server that assigned the
     * job. type is OUT or ERR and selects the server path.
     */
    class StreamReader extends Thread {
        
        private InputStream is;
        private String type; 
        private AgentInfo engineInfo;
        private RPTHttpClient client;
        
        StreamReader(InputStream is, String type, AgentInfo engineInfo)
        {
            this.is = is;
            this.type = type;
            this.engineInfo = engineInfo;
            // Each reader has its own HTTP client, separate from the Executor's and the polling
            // loop's.
            client = HttpClientProvider.newAgentHttpClient(mLog);

        }
        
        public void run()
        {
            try {
                // Decodes using the platform default charset.
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                
                String line = null;
                
                // Static info to pass to the agent
                String queryStr = "agentName=" + engineInfo.getAgentName() +
                    "&engineName=" + engineInfo.getEngineName() +
                    "&scheduleName=" + engineInfo.getScheduleName() ;
                // e.g. type "ERR" posts to /agent/ERR/ with the same agent, engine and schedule
                // query for every line.
                String path = "/agent/" + type + "/";
                
                // For all the lines of output/error...
                while ( (line = br.readLine() ) != null) {
                    log(type +">"+line);
                    
                    // Send the console data to the server
                	String scheme = "http";
                    if(engineInfo.isSecure()) {
                        scheme = "https";
                    }
                    URI uri = URIUtils.createURI(scheme, engineInfo.getRptServer(), 
                            Integer.parseInt(engineInfo.getRptServerPort()), path, queryStr, null);
                    HttpPost httppost = new HttpPost(uri);
                    httppost.setEntity(new StringEntity(line));
                    log("Entity set");
                    RPTHttpClientUtil util = new RPTHttpClientUtil();
                    HttpResponse response = client.exec(httppost, util.createDefaultResponseHandler());
                    int statusCode = response.getStatusLine().getStatusCode();
                    log("StreamReader " + type + " SC=" + statusCode + "" +
                            " '" + line + "'");
                }
            } catch (IOException ioe) {
                // Any of these failures stops relaying lines, and the finally block below then
                // discards the rest of the stream.
                mLog.log(ioe);
            } catch (NumberFormatException e) {
                mLog.log(e);
            } catch (URISyntaxException e) {
                mLog.log(e);
            } catch (RPTHttpClientException e) {
                mLog.log(e);
            } finally {
                // Keep draining so the child process never blocks on a full pipe.
                try {
                    // The remaining output is read and thrown away until end of stream, which
                    // comes when the child process closes its end of the pipe.
                    byte[] buf = new byte[1024];
                    while (is.read(buf) != -1) {
                    }
                } catch (IOException e) {
                    mLog.log(e);
                }
            }
        }
    }

    /**
     * Writes a JAXB config file holding one workbench with the given host and port and security
     * turned off, replacing any existing file; a non-numeric port throws NumberFormatException
     * before anything is written.
     */
    private void createDefaultConfigFile(String configFileName, String rptServer, String rptServerPort) throws JAXBException, IOException {
     
    	//Create JAXB object...
        OutputStream outStream = new FileOutputStream(configFileName);
        ObjectFactory factory = new ObjectFactory();
        WorkbenchInfo workbenchInfo = factory.createWorkbenchInfo();
        workbenchInfo.setHostName(rptServer);
        workbenchInfo.setPort(Integer.parseInt(rptServerPort));
        workbenchInfo.setSecure(false);
        ConfigInfo configInfo = factory.createConfigInfo();
        List workbenches = configInfo.getWorkbenches();
		workbenches.add(workbenchInfo);
		JAXBElement<ConfigInfo> configElement = factory.createMajordomoConfig(configInfo);
		// The XML is produced from the ObjectFactory context and written to the open file stream,
		// which is closed afterwards.
		JAXBUtil.streamOut(ObjectFactory.class, outStream, configElement);
		outStream.close();
    }
	
    /**
     * Writes the same server details as a single comma-separated name=value line, with
     * authentication off and empty credentials, replacing any existing file.
     */
    private void createDefaultConfigFileOLD(String configFileName, String rptServer, String rptServerPort) throws IOException {
        PrintWriter pw = new PrintWriter(new FileWriter(configFileName,false), true );
        
        // Write the HOPEFULLY valid information
        pw.println("hostname=" + rptServer + "," +
                "port=" + rptServerPort + "," +
                "secure=false," +
                "auth=false," +
                "username=,"+
                "password=,"
                );
 
        pw.close();
  
	}

	/**
	 * Only sets the flag: the loop ends after its current pass, including any sleep of up to
	 * interval ms, and running engines and their threads are not stopped.
	 */
	public void shutdown() 
    {
        stopRequested = true;
        log("Majordomo shutdown requested");
    }

    /**
     * Poll interval in milliseconds may be given with interval=#
     */
     
    public static void main(String [] args) {
        
        // run executes on the main thread, so main returns only after the loop has ended.
        Majordomo md = new Majordomo(args);
        md.run();
    }

}
