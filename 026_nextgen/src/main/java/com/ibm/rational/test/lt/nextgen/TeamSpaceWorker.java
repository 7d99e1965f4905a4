/*
 * Registers this agent with one server's team space and keeps the two in step on each run. The
 * constructor builds the server's base URL and a ServerInstance from the stored token. run then
 * takes one of two paths. If the agent id is known, it pushes local config changes, adopts the
 * server's capabilities and workbench list, adds and removes routes through mdConfig, and pushes
 * the engine list size. If no id is known, it resolves the space id, matches or deletes existing
 * agent records, and creates a record when none matches. The static init flag and capability
 * timestamp are shared by every instance, and each run ends by removing its own entry from the
 * shared activeThreads map.
 */
package com.ibm.rational.test.lt.nextgen;

import com.hcl.test.http.client.IServerResponse;
import com.hcl.test.qs.ServerInstance;
import com.hcl.test.qs.agents.AgentResource;
import com.hcl.test.qs.agents.AgentTeamSpaceServices;
import com.hcl.test.qs.agents.RPTAgentConfiguration;
import com.hcl.test.qs.agents.UnauthorizedException;
import com.hcl.test.qs.agents.Workbench;
import com.hcl.test.qs.agents.capability.CapabilityIdentifier;
import com.hcl.test.qs.agents.capability.system.MACSystemIdentifier;
import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.IDeserializer;
import com.hcl.test.serialization.ISerializer;
import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.Serialize;
import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.comm.AddWorkbench;
import com.ibm.rational.test.lt.core.comm.RemoveWorkbench;
import com.ibm.rational.test.lt.core.comm.WorkRequest;
import com.ibm.rational.test.lt.core.execution.ILiaison;
import com.ibm.rational.test.lt.core.execution.RPTWorkbenchInfo;
import com.ibm.rational.test.lt.core.logging.EasyLog;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.AgentMatchingUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.function.Predicate;

/**
 * Each instance does one polling pass in run. At the end, run looks up its own entry in
 * activeThreads by the running thread's name.
 */
public class TeamSpaceWorker extends Thread implements Runnable,IJobHunter
{
	private RPTServerInfo serverInfo;
	/**
	 * Map shared with other workers and keyed by thread name. Any access here is synchronized on
	 * the map itself.
	 */
	private HashMap<String, IJobHunter> activeThreads;
	private ServerInstance serverInstance;
	private ISimpleLog logger;
	/**
	 * Created only when debug is true and null otherwise. This matches log, which writes to it
	 * only under debug.
	 */
	private ISimpleLog tswLogger;
	private Thread myThread;
	/**
	 * Set when run starts. It tells this worker's map entry apart from a newer worker registered
	 * under the same thread name.
	 */
	private long startTime;
	private boolean debug;
	private static final IDeserializer AGENT_CONFIG_DESERIALIZER = Serialize.deserializer(Format.JSON, RPTAgentConfiguration.class);
	private static final ISerializer AGENT_CONFIG_SERIALIZER = Serialize.serializer(Format.JSON, RPTAgentConfiguration.class);
	private MajordomoConfig mdConfig;
	private ArrayList<RPTWorkbenchInfo> workbenchList;
	private int engineListSize;
	/**
	 * Static, so across all instances only the first run with a known agent id does the initial
	 * update and strips server routes.
	 */
	private static boolean init = false;
	/**
	 * Static and stamped at class load, so the first capability check happens at least ten minutes
	 * after the class loads, not on the first run.
	 */
	private static long lastCapabilityCheck = System.currentTimeMillis();

	public TeamSpaceWorker(RPTServerInfo serverInfo, HashMap<String, IJobHunter> activeThreads,
			ISimpleLog logger, boolean debug, MajordomoConfig mdConfig, 
			ArrayList<RPTWorkbenchInfo> workbenchList, int engineListSize) throws MalformedURLException
	{
		this.serverInfo = serverInfo;
		this.activeThreads = activeThreads;
		this.logger = logger;
		this.debug = debug;
		this.mdConfig = mdConfig;
		this.workbenchList = workbenchList;
		this.engineListSize = engineListSize;
		
		String url = new StringBuilder(System.getProperty("ots.scheme", "https")).append("://")
				.append(ValidateIPv4.isValidInet4Address(serverInfo.getHostName()) ? "server." : "")
				.append(serverInfo.getHostName())
				.append(ValidateIPv4.isValidInet4Address(serverInfo.getHostName()) ? ".nip.io" : "")
				.append(":").append(serverInfo.getPort()).append("/")
				.toString();

		// Either URL constructor throws MalformedURLException for a bad scheme property, and the
		// constructor passes it on.
		URL fullUrl = new URL(url);
		// Resolving "/" against the full URL keeps scheme, host and port and drops any path.
		URL serverURL = new URL(fullUrl, "/");

		if (debug)
			tswLogger = new EasyLog("md_" + serverInfo.getHostName() + "_" + serverInfo.getSlug(), true, true);

		log("TeamSpaceWorker begin poll for work for server " + serverInfo.getHostName());
		log("TeamSpaceWorker agent id is " + serverInfo.getAgentResource().id);
		serverInstance = new ServerInstance(serverURL, serverInfo.getToken());
		log("TeamSpaceWorker communication path created for server " + serverInfo.getHostName());
	}

	public void run()
	{
		log("TeamSpaceWorker run() start");
		// Captured here rather than in the constructor, so getThread and the cleanup below use the
		// thread that actually runs this pass.
		myThread = Thread.currentThread();
		startTime = System.currentTimeMillis();
		AgentResource serverCopy;
		List<AgentResource> agentList;
		
		// The services object logs to the per-server debug log when there is one, and gets null
		// otherwise.
		AgentTeamSpaceServices agentServices = new AgentTeamSpaceServices(serverInstance, tswLogger != null ? tswLogger.getPrintWriter() : null);

		// Once a 401 has been recorded for this server, the pass makes no server call at all, but
		// it still removes its activeThreads entry below.
		if (serverInfo.isReceived401())
		{
			log("TeamSpaceWorker WARNING will not poll " + serverInfo.getHostName() + " due to previously received 401.  Token needs to be updated.");
		}
		else try
		{
			// A known id means the agent was already matched or created on an earlier pass. A null
			// id sends control to the discovery path below.
			if (serverInfo.getAgentResource().id != null)
			{
				// The local lastModified is stamped before the update is sent, and put back when the
				// update fails, so a later run sends it again.
				if(!init || serverInfo.getAgentResource().lastModified != mdConfig.getLastModified()){
					if(!init){
						init = true;
						log("TeamSpaceWorker updating Agent Resource " + serverInfo.getAgentResource().id + " on server at initial contact");
						//remove server agent routes from the configuration resource before committing it
						removeDeadServerRoutes(serverInfo.getAgentResource());
					}else{
						log("TeamSpaceWorker updating Agent Resource " + serverInfo.getAgentResource().id + " on server due to modified config file");
					}
					long previousModified = serverInfo.getAgentResource().lastModified;
					serverInfo.getAgentResource().lastModified = mdConfig.getLastModified();				
					IServerResponse resp = null;
					try {
						resp = agentServices.updateAgentResource(serverInfo.getSpaceId(), serverInfo.getAgentResource().id, serverInfo.getAgentResource());
					} finally {
						// Integer division keeps only the status class. For example, 201 / 100 is
						// 2 and counts as success, while 401 / 100 is 4 and restores the previous
						// timestamp.
						if (resp == null || resp.getResponseCode() / 100 != 2)
							serverInfo.getAgentResource().lastModified = previousModified;
					}
					logger.log("updateAgentResource sc=" + resp.getResponseCode());
				}
				
				log("TeamSpaceWorker getting Agent Resource for agent id " + serverInfo.getAgentResource().id);
				// The server's copy supplies contact time, capabilities and the authoritative
				// workbench list for the rest of this branch.
				serverCopy = agentServices.getAgentResource(serverInfo.getSpaceId(), serverInfo.getAgentResource().id);
				
				if (serverCopy != null)
				{
					log("TeamSpaceWorker success getting Agent Resource server last contact time " + serverCopy.contactTime);
					serverInfo.getAgentResource().contactTime = serverCopy.contactTime;
					
					String configuration = serverCopy.configuration;

					log("TeamSpaceWorker Agent Resource " + serverInfo.getAgentResource().id +
							" configuration according to server:");
					log(configuration);
					
					// The configuration is a JSON string inside the resource. It must be parsed
					// before its workbench list can be compared with the local list.
					RPTAgentConfiguration serverConfig = (RPTAgentConfiguration) AGENT_CONFIG_DESERIALIZER.read(configuration, "RPTAgentConfiguration");
					log("TeamSpaceWorker Server Copy RPT Agent Configuration:");

					// Check capabilities
					if (System.currentTimeMillis() - lastCapabilityCheck > 600000) {
						lastCapabilityCheck = System.currentTimeMillis();
						CapabilityIdentifier.CapabilityUpdates capabilityUpdates = CapabilityIdentifier.updateCapabilities(serverCopy.capabilities, CapabilityIdentifier.getCapabilities());
						// When isCompareCapabilities returns false, the merged capabilities
						// replace the local ones and are pushed to the server. Otherwise the
						// server's capabilities are adopted as they are.
						if (!capabilityUpdates.isCompareCapabilities()) {
							serverInfo.getAgentResource().capabilities = capabilityUpdates.getAgentCapabilities();
							agentServices.updateAgentResource(serverInfo.getSpaceId(), serverInfo.getAgentResource().id, serverInfo.getAgentResource());
						}
						else serverInfo.getAgentResource().capabilities = serverCopy.capabilities;
					}
					else serverInfo.getAgentResource().capabilities = serverCopy.capabilities;
					
					// Add routes to newly discovered engines
					List<Workbench> serverWorkbenches =  serverConfig.workbenches;
					// Each server workbench that has no local host and port match becomes an
					// ADDWORKBENCH request, which is passed to mdConfig.
					for(Workbench wb : serverWorkbenches){
						
						boolean known = listContains(wb);
						log("TeamSpaceWorker   Host: " + wb.hostName + " Port: " + wb.port + " Known to me:  " + known);				
						if(!known){ //add route
											
							ILiaison.WorkbenchOperation operation = ILiaison.WorkbenchOperation.ADDWORKBENCH;					
							AddWorkbench addWorkbench = new AddWorkbench();
							addWorkbench.setHost(wb.hostName);
							addWorkbench.setPort(wb.port);
							WorkRequest workRequest = new WorkRequest();
							workRequest.setType(operation.toString());
							workRequest.setDetails(addWorkbench.toString());
							mdConfig.addWorkbench(workRequest);
							log("TeamSpaceWorker completed call to add workbench " + wb.hostName + "/" + wb.port + " to majordomo.config");
						}
					}
					
					//remove stale routes
					for(RPTWorkbenchInfo workbench: workbenchList){
						if(!serverlistContains(serverWorkbenches, workbench)){
							ILiaison.WorkbenchOperation operation = ILiaison.WorkbenchOperation.REMOVEWORKBENCH;
							RemoveWorkbench remWorkbench = new RemoveWorkbench();
							remWorkbench.setHost(workbench.getHostName());
							remWorkbench.setPort(workbench.getPort());
							WorkRequest workRequest = new WorkRequest();
							workRequest.setType(operation.toString());
							workRequest.setDetails(remWorkbench.toString());
							mdConfig.removeWorkbench(workRequest);
							log("TeamSpaceWorker completed call to remvoe workbench " + workbench.getHostName() + "/" + workbench.getPort()
									+ " from majordomo.config");
						}
					}
					
					//update engine list size if it has changed
					if(engineListSize != serverInfo.getAgentResource().engineListSize){
						serverInfo.getAgentResource().engineListSize = engineListSize;
						log("TeamSpaceWorker updating Agent Resource " + serverInfo.getAgentResource().id + " on server due to change in engine list size");
						agentServices.updateAgentResource(serverInfo.getSpaceId(), serverInfo.getAgentResource().id, serverInfo.getAgentResource());
						
					}
					
				}
				else log("TeamSpaceWorker:  ERROR unable to get Agent Resource for id " + serverInfo.getAgentResource().id);
			}
			else {
				log("TeamSpaceWorker agent " + serverInfo.getAgentResource().ipAddress + " is unknown to server");
				
				// otherwise we need to list the resources
				serverCopy = null;
				// The space is fetched by slug because the discovery path has no space id yet.
				String spaceResource = agentServices.getSpaceResource(serverInfo.getSlug());
				
				log("TeamSpaceWorker sent GET /rest/spaces/" + serverInfo.getSlug() + " and got this response from gateway:");
				log(spaceResource);
				
				
				// The id parsed from the space JSON is stored even when it is null, so the check
				// below reads it back from serverInfo.
				String id = getSpaceId(spaceResource);
				serverInfo.setSpaceId(id);
				
				// Without a space id no agent call can be made, so the pass ends here. The return
				// skips the activeThreads cleanup at the end of run.
				if (serverInfo.getSpaceId() == null || serverInfo.getSpaceId().equalsIgnoreCase(""))
				{
					log("TeamSpaceWorker ERROR:  Unable to get valid team space id");
					log("TeamSpaceWorker run() end");
					return;
				}
				else
				{
					log("TeamSpaceWorker got valid team space id:  " + serverInfo.getSpaceId());
					agentList = null;
					try{
						agentList = agentServices.getAgentResourceList(serverInfo.getSpaceId());				
					}catch (UnauthorizedException e){
						log(e);
						serverInfo.setReceived401(true);
					}
					
					if(agentList != null){
						log("TeamSpaceWorker successfully retrieved agent list");
						
						try {
						    AgentMatchingUtility.IdenticalAgents agents = AgentMatchingUtility.getAgentsMatching(
						            MACSystemIdentifier.getMACId(),
                                    serverInfo.getAgentResource().hostName,
                                    serverInfo.getAgentResource().ipAddress,
                                    agentList);

						    // The first record with this machine's MAC id is adopted and its id,
						    // contact time and capabilities are copied locally. Every further
						    // record with the same MAC id is deleted from the space.
						    if (!agents.agentWithSameMacId.isEmpty()) {
						        AgentResource[] serverAgentsWithSameMacId = agents.agentWithSameMacId.toArray(new AgentResource[0]);
                                serverCopy = serverAgentsWithSameMacId[0];
                                log("TeamSpaceWorker found Agent Resource on server id " + serverCopy.id);
                                serverInfo.getAgentResource().id = serverCopy.id;
                                serverInfo.getAgentResource().contactTime = serverCopy.contactTime;
                                serverInfo.getAgentResource().capabilities = serverCopy.capabilities;

                                for (int i = 1; i < serverAgentsWithSameMacId.length; i ++)
                                    agentServices.deleteAgentResource(serverInfo.getSpaceId(), serverAgentsWithSameMacId[i].id);
                            }

						    // Records that AgentMatchingUtility reports as sharing this agent's
						    // host name or IP address are deleted as well.
						    for (AgentResource agent : agents.agentWithSameHostName)
						        agentServices.deleteAgentResource(serverInfo.getSpaceId(), agent.id);
						    for (AgentResource agent : agents.agentWithSameIp)
						        agentServices.deleteAgentResource(serverInfo.getSpaceId(), agent.id);
						} catch (Throwable e) {
						    log("TeamSpaceWorker ERROR encountered exception trying to find the agent match");
						    log(e);
                            for(AgentResource agentResource: agentList){
                                log("   " + agentResource.ipAddress);
                                if(agentResource.ipAddress.equalsIgnoreCase(serverInfo.getAgentResource().ipAddress)){
                                    serverCopy = agentResource;
                                    log("TeamSpaceWorker found Agent Resource on server agent id " + serverCopy.id);
                                    serverInfo.getAgentResource().id = serverCopy.id;
                                    serverInfo.getAgentResource().contactTime = serverCopy.contactTime;
                                    serverInfo.getAgentResource().capabilities = serverCopy.capabilities;
                                    break;
                                }
                            }
                        }
					}
					else{
						log("TeamSpaceWorker ERROR Agent List is NULL");
					}
						
					
					// A record is created only when nothing matched and authorization has not
					// failed.
					if(serverCopy == null && !serverInfo.isReceived401()){
						log("TeamSpaceWorker creating Agent Resource on server");
						IServerResponse resp = agentServices.createAgentResource(serverInfo.getSpaceId(), serverInfo.getAgentResource());
						String location = resp.getHeaderField("Location");
						log("TeamSpaceWorker location:  " + location);
						if (location != null) {
							// The new id is the last path segment of the Location header. For
							// example, ".../agents/a1" gives "a1". Without that header the id
							// stays null and discovery runs again on the next pass.
							String agentId = location.substring(location.lastIndexOf("/") + 1);
							serverInfo.getAgentResource().id = agentId;
							log("TeamSpaceWorker created agent with id " + serverInfo.getAgentResource().id);
						}
					}
				}
			}
			
		}catch(IOException e){
			log(e);
		} catch (InvalidContentException e) {
			log(e);
		}

		// The entry is removed only if its start time equals this run's, so a newer worker stored
		// under the same thread name is left alone.
		synchronized (activeThreads)
		{
			IJobHunter jobHunt = activeThreads.get(myThread.getName());
			if (jobHunt != null && startTime == jobHunt.getStartTime())
			{
				activeThreads.remove(myThread.getName());
			}
		}

		serverInfo.setAgentResource(serverInfo.getAgentResource());
		log("TeamSpaceWorker run() end");
	}

	public long getStartTime()
	{
		return startTime;
	}

	public Thread getThread()
	{
		return myThread;
	}
	
	private void removeDeadServerRoutes(AgentResource agent) throws IOException, InvalidContentException{
		
		// Mutates the given resource in place. Its configuration is rewritten only when at least
		// one route was removed, and it is left as it was otherwise.
		RPTAgentConfiguration serverConfig = (RPTAgentConfiguration) AGENT_CONFIG_DESERIALIZER.read(agent.configuration, "RPTAgentConfiguration");
	
		boolean updateAgent = serverConfig.workbenches.removeIf(new Predicate<Workbench>() {
			public boolean test(Workbench wb)
			{
				return(Majordomo.isServerAgentRoute(wb));
			}
		});
			
		if(updateAgent){
			String agentConfigStr = AGENT_CONFIG_SERIALIZER.toString(serverConfig);
			agent.configuration = agentConfigStr;
		}		
		
	}
	
	/**
	 * A match needs both host name and port to be equal, ignoring case.
	 */
	private boolean listContains(Workbench wb){
		boolean result = false;
		
		for(RPTWorkbenchInfo workbench: workbenchList){
			if(workbench.getHostName().equalsIgnoreCase(wb.hostName)){
				if(workbench.getPort().equalsIgnoreCase(wb.port)){
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Same host and port test as listContains, but it searches the server's workbench list for a
	 * local entry.
	 */
	private boolean serverlistContains(List<Workbench> wbList, RPTWorkbenchInfo wb){
		boolean result = false;
		
		for(Workbench workbench: wbList){
			if(workbench.hostName.equalsIgnoreCase(wb.getHostName())){
				if(workbench.port.equalsIgnoreCase(wb.getPort())){
					result = true;
					break;
				}
			}
		}
		
		return result;
	}	
	
	// This method parses the jsonData looking for the one that has id in the JSON data.
	// Note, this logic fails to do anything useful if the id is the only column in the JSON data.
	private String getSpaceId(String jsonData)
	{
		// Example: for the token "id":"s1" from the reply {"id":"s1","name":"x"}, the split on ":"
		// gives "id" in quotes and "s1" in quotes. The substring strips the quotes and returns s1.
		StringTokenizer st = new StringTokenizer(jsonData, ",");
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			String[] array = token.split(":");
			
			if (array[0].contains("\"id\""))
			{
				 return array[1].substring(1, array[1].length() - 1);
			}
		}
		// Returns null when no comma-separated token has a key containing "id" in quotes. run then
		// treats the space id as invalid.
		return null;
	}
	
	private void log(String s)
	{
		// With debug off nothing is written to either logger, not even errors.
		if (debug)
		{
			logger.log(s);
			tswLogger.log(s);
		}
	}
	
	private void log(Throwable t)
	{
		if (debug)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// With autoflush on, the println calls inside printStackTrace push each line into the
			// buffer before it is turned into a string.
			t.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
		}
	}
}
