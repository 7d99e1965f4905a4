/*
 * Runs one polling pass against a test server on behalf of this agent, building the server address
 * from host and port at construction. In run(), a resource that already has an id is reconciled:
 * it is pushed when needed, the server copy is read, its JSON configuration is parsed, and
 * workbenches and capabilities are synced both ways. Without an id, the server's agent list is
 * searched by IP address, and a new resource is created when none matches. The static init flag
 * and the capability-check time are shared by all instances. The caller's activeThreads map is
 * locked while this worker removes its own entry at the end.
 */
package com.ibm.rational.test.lt.nextgen;

import com.hcl.test.http.client.IServerResponse;
import com.hcl.test.qs.ServerInstance;
import com.hcl.test.qs.agents.AgentResource;
import com.hcl.test.qs.agents.AgentServices;
import com.hcl.test.qs.agents.RPTAgentConfiguration;
import com.hcl.test.qs.agents.UnauthorizedException;
import com.hcl.test.qs.agents.Workbench;
import com.hcl.test.qs.agents.capability.CapabilityIdentifier;
import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.IDeserializer;
import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.Serialize;
import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.comm.AddWorkbench;
import com.ibm.rational.test.lt.core.comm.RemoveWorkbench;
import com.ibm.rational.test.lt.core.comm.WorkRequest;
import com.ibm.rational.test.lt.core.execution.ILiaison;
import com.ibm.rational.test.lt.core.execution.RPTWorkbenchInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One instance does a single pass per run() call and then deregisters itself; it holds no loop of
 * its own.
 */
public class SunWorker extends Thread implements Runnable, IJobHunter
{
    private RPTServerInfo serverInfo;

    private AgentResource myAgentResource;

    /**
     * Keyed by thread name and shared with the code that starts workers, so every access here
     * locks on the map itself.
     */
    private HashMap<String, IJobHunter> activeThreads;

    private String serverUrl;

    private ServerInstance serverInstance;

    private ISimpleLog logger;

    /**
     * Set at the start of run() to the executing thread, whose name is the key used for
     * deregistration; setThread can replace it beforehand.
     */
    private Thread myThread;

    /**
     * Compared at the end of run() with the registered worker's start time to decide whether the
     * map entry belongs to this run.
     */
    private long startTime;

    private boolean debug;

    /**
     * A single JSON reader for RPTAgentConfiguration is shared by all instances, since it holds no
     * per-server data.
     */
    private static final IDeserializer AGENT_CONFIG_DESERIALIZER = Serialize.deserializer(Format.JSON,
        RPTAgentConfiguration.class);

    private MajordomoConfig mdConfig;

    private ArrayList<RPTWorkbenchInfo> workbenchList;

    /**
     * Pushed to the server whenever it differs from the engineListSize carried in the agent
     * resource.
     */
    private int engineListSize;

    /**
     * Static, so only the first pass with an id in any instance in this JVM forces an update;
     * later instances update only when lastModified differs.
     */
    private static boolean init = false;

    /**
     * Starts at class-load time, so no capability comparison happens until ten minutes after that,
     * and the ten-minute window is shared by all instances.
     */
    private static long lastCapabilityCheck = System.currentTimeMillis();
    
    public SunWorker(RPTServerInfo serverInfo, AgentResource agentResource, HashMap<String, IJobHunter> activeThreads,
        ISimpleLog logger, boolean debug, MajordomoConfig mdConfig, ArrayList<RPTWorkbenchInfo> workbenchList,
        int engineListSize) throws MalformedURLException
    {
        this.serverInfo = serverInfo;
        this.myAgentResource = agentResource;
        this.activeThreads = activeThreads;
        this.logger = logger;
        this.debug = debug;
        this.mdConfig = mdConfig;
        this.workbenchList = workbenchList;
        this.engineListSize = engineListSize;

        String url = System.getProperty("ots.scheme", "https") + "://"
            + (ValidateIPv4.isValidInet4Address(serverInfo.getHostName()) ? "server." : "")
            + serverInfo.getHostName() + (ValidateIPv4.isValidInet4Address(serverInfo.getHostName()) ? ".nip.io" : "")
            + ":" + serverInfo.getPort() + "/";

        URL fullUrl = new URL(url);
        // Resolving "/" against the built URL yields the root; a malformed host or port makes the
        // constructor throw MalformedURLException.
        URL serverURL = new URL(fullUrl, "/");

        logger.log("SunWorker creating server instance");
        this.serverInstance = new ServerInstance(serverURL, serverInfo.getToken());
        logger.log("SunWorker server instance created");
    }

    public void run()
    {
        logger.log("SunWorker run() start");
        // Captured here rather than in the constructor because the executing thread is only known
        // once run() starts.
        myThread = Thread.currentThread();
        startTime = System.currentTimeMillis();

        AgentServices agentServices = new AgentServices(serverInstance);
        if (debug)
            agentServices.setDebug(true);

        // Check to see if we previously received 401 and not continue to keep polling that server
        if (!serverInfo.isReceived401())
        {
            try
            {
                // Do we have an Agent Resource (i.e. id)?
                if (myAgentResource.id != null)
                {
                    // If this is the first time we're talking to the server, let's make sure we update its Agent Resource
                    // or if the lastModified is different than from the configuration
                    if (!init || myAgentResource.lastModified != mdConfig.getLastModified())
                    {
                        if (!init)
                        {
                            logger.log("SunWorker updating Agent Resource on server - INIT");
                            init = true;
                        }
                        else
                        {
                            logger.log("SunWorker updating Agent Resource on server - LASTMODIFIED");
                        }
                        // Copied before sending, so the next pass compares equal and skips this
                        // update; put back when the update fails, so the next pass sends it again.
                        long previousModified = myAgentResource.lastModified;
                        myAgentResource.lastModified = mdConfig.getLastModified();
                        IServerResponse resp = null;
                        try {
                            // If this call throws, the finally block restores the old value first,
                            // and the exception then reaches the outer catch blocks.
                            resp = agentServices.updateAgentResource(myAgentResource);
                        } finally {
                            if (resp == null || resp.getResponseCode() / 100 != 2)
                                myAgentResource.lastModified = previousModified;
                        }
                        logger.log("SunWorker updateAgentResource sc=" + resp.getResponseCode());
                    }
                    // Do a get of our agentResource
                    logger.log("SunWorker GET for Agent Resource id " + myAgentResource.id);
                    // The id comes either from the caller or from the discovery branch of an
                    // earlier run.
                    AgentResource serverCopy = agentServices.getAgentResource(myAgentResource.id);
                    if (serverCopy != null)
                    {
                        // Update our agent resource contact time
                        logger.log("SunWorker GET success serverCopy last contact " + serverCopy.contactTime);
                        myAgentResource.contactTime = serverCopy.contactTime;

                        // Get the server copy agent configuration and print result
                        String configuration = serverCopy.configuration;
                        logger.log("SunWorker serverCopy configuration:");
                        logger.log(configuration);

                        // Turn it into a configuration object
                        RPTAgentConfiguration serverConfig = (RPTAgentConfiguration)AGENT_CONFIG_DESERIALIZER.read(
                            configuration, "RPTAgentConfiguration");

                        logger.log("SunWorker Server Copy RPT Agent Configuration:");
                        // Check to see capabilities have changed every 10 minutes
                        if ((System.currentTimeMillis() - lastCapabilityCheck) > (1000 * 60 * 10))
                        {
                            lastCapabilityCheck = System.currentTimeMillis();
                            CapabilityIdentifier.CapabilityUpdates capabilityUpdates = CapabilityIdentifier.updateCapabilities(
                                serverCopy.capabilities, CapabilityIdentifier.getCapabilities());
                            // When the flag from updateCapabilities is false, the merged
                            // capability list replaces ours and is sent to the server. Otherwise
                            // the server's list is taken as is.
                            if (! capabilityUpdates.isCompareCapabilities())
                            {
                                myAgentResource.capabilities = capabilityUpdates.getAgentCapabilities();
                                agentServices.updateAgentResource(myAgentResource);
                            }
                            else
                            {
                                myAgentResource.capabilities = serverCopy.capabilities;
                            }
                        }
                        else
                        {
                            // Between checks the server's capabilities always overwrite the local
                            // ones.
                            myAgentResource.capabilities = serverCopy.capabilities;
                        }

                        // Iterate through all the workbenches in the server copy and ensure that they are in our
                        // workbench list
                        List<Workbench> serverWorkbenches = serverConfig.workbenches;
                        for (Workbench wb : serverWorkbenches)
                        {
                            // A match needs the host and the port string to be equal ignoring
                            // case. Port 8443 and 08443 count as different.
                            boolean known = listContains(wb);
                            logger.log("   Host: " + wb.hostName + " Port: " + wb.port + " Known:  " + known);

                            if (!known)
                            {
                                // doesn't contain - need to add
                                ILiaison.WorkbenchOperation operation = ILiaison.WorkbenchOperation.ADDWORKBENCH;

                                AddWorkbench addWorkbench = new AddWorkbench();
                                addWorkbench.setHost(wb.hostName);
                                addWorkbench.setPort(wb.port);

                                WorkRequest workRequest = new WorkRequest();
                                workRequest.setType(operation.toString());
                                workRequest.setDetails(addWorkbench.toString());
                                // The request is handed to the config object; workbenchList itself
                                // is not changed here, so the same workbench reads as unknown
                                // until the caller supplies an updated list.
                                mdConfig.addWorkbench(workRequest);
                                logger.log("Completed call to add workbench " + wb.hostName + "/" + wb.port
                                    + " to majordomo.config");
                            }
                        }

                        // Iterate through all the workbenches in our workbenchList and ensure that is in the server
                        // workbench list
                        for (RPTWorkbenchInfo workbench : workbenchList)
                        {
                            if (!serverlistContains(serverWorkbenches, workbench))
                            {
                                // doesn't contain - need to remove
                                ILiaison.WorkbenchOperation operation = ILiaison.WorkbenchOperation.REMOVEWORKBENCH;

                                RemoveWorkbench remWorkbench = new RemoveWorkbench();
                                remWorkbench.setHost(workbench.getHostName());
                                remWorkbench.setPort(workbench.getPort());

                                WorkRequest workRequest = new WorkRequest();
                                workRequest.setType(operation.toString());
                                workRequest.setDetails(remWorkbench.toString());
                                mdConfig.removeWorkbench(workRequest);
                                logger.log("Completed call to remvoe workbench " + workbench.getHostName() + "/"
                                    + workbench.getPort() + " from majordomo.config");
                            }
                        }

                        // Update the server if the engine list size has changed
                        if (engineListSize != myAgentResource.engineListSize)
                        {
                            myAgentResource.engineListSize = engineListSize;
                            logger.log("SunWorker updating Agent Resource on server - ENGINELISTSIZE");
                            IServerResponse resp = agentServices.updateAgentResource(myAgentResource);
                            logger.log("SunWorker updateAgentResource sc=" + resp.getResponseCode());
                        }
                    }
                    else
                    {
                        logger.log("SunWorker:  unable to get Agent Resource for id " + myAgentResource.id);
                    }
                }
                else
                {
                    // Check to see if our Agent Resource is on the server
                    logger.log("SunWorker Agent Resource initialization beginning");
                    AgentResource serverCopy = null;
                    List<AgentResource> agentList = null;
                    try
                    {
                        // A 401 here sets the flag on serverInfo and leaves agentList null, so
                        // this pass still reaches the create call below. Later runs skip polling
                        // entirely.
                        agentList = agentServices.getAgentResourceList();
                    }
                    catch (UnauthorizedException e)
                    {
                        logger.log(e);
                        serverInfo.setReceived401(true);
                    }
                    if (agentList != null)
                    {
                        logger.log("SunWorker successfully retrieved agent list");
                        for (AgentResource agentResource : agentList)
                        {
                            logger.log("   " + agentResource.ipAddress);
                            // The first agent whose IP address equals ours, ignoring case, is
                            // taken, and the loop stops there.
                            if (agentResource.ipAddress.equalsIgnoreCase(myAgentResource.ipAddress))
                            {
                                serverCopy = agentResource;
                                logger.log("Sunworker found Agent Resource on server id " + serverCopy.id);
                                // Storing the id makes the next run take the reconciliation branch
                                // instead of searching again.
                                myAgentResource.id = serverCopy.id;
                                myAgentResource.contactTime = serverCopy.contactTime;
                                myAgentResource.capabilities = serverCopy.capabilities;
                                break;
                            }
                        }
                    }
                    else
                    {
                        logger.log("Warning:  Agent List is NULL");
                    }
                    if (serverCopy == null)
                    {
                        // we need to create an agentresource on the server
                        logger.log("Sunworker creating Agent Resource on server");
                        // The id is not read back from the Location header, which is only logged,
                        // so the next run again searches the list by IP address.
                        IServerResponse resp = agentServices.createAgentResource(myAgentResource);
                        logger.log("SunWorker createAgentResource sc=" + resp.getResponseCode());
                        String location = resp.getHeaderField("Location");
                        logger.log("SunWorker location:  " + location);
                    }
                }

            }
            catch (IOException e)
            {
                // Each of these catches only logs the error, so a failed pass still reaches the
                // deregistration below.
                logger.log(e);
            }
            catch (InvalidContentException e)
            {
                logger.log(e);
            }
            catch (RuntimeException e)
            {
                logger.log(e);
            }
        }
        else
        {
            logger.log("Will not poll " + serverInfo.getHostName()
                + " due to previously received 401.  Token needs to be updated.");
        }

        // The start-time check keeps a newer worker registered under the same thread name. For
        // example, if this run started at 1000 and the map holds a worker that started at 2000,
        // that entry stays.
        synchronized (activeThreads)
        {
            IJobHunter jobHunt = activeThreads.get(myThread.getName());
            if (jobHunt != null)
            {
                if (startTime == jobHunt.getStartTime())
                {
                    activeThreads.remove(myThread.getName());
                }
            }
        }
        logger.log("SunWorker run() end");
    }

    /**
     * Zero until run() has begun, since it is only set there.
     */
    public long getStartTime()
    {
        return startTime;
    }

    public Thread getThread()
    {
        return myThread;
    }

    public void setThread(Thread thread)
    {
        myThread = thread;
    }

    /**
     * Linear scan of the local workbench list, matching host and port ignoring case. An empty list
     * returns false.
     */
    private boolean listContains(Workbench wb)
    {
        for (RPTWorkbenchInfo workbench : workbenchList)
        {
            if (workbench.getHostName().equalsIgnoreCase(wb.hostName))
            {
                if (workbench.getPort().equalsIgnoreCase(wb.port))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirror of listContains, scanning the server's workbenches for a local one with the same host
     * and port ignoring case.
     */
    private boolean serverlistContains(List<Workbench> wbList, RPTWorkbenchInfo wb)
    {
        for (Workbench workbench : wbList)
        {
            if (workbench.hostName.equalsIgnoreCase(wb.getHostName()))
            {
                if (workbench.port.equalsIgnoreCase(wb.getPort()))
                {
                    return true;
                }
            }
        }
        return false;
    }

}
