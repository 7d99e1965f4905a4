/*
 * One polling pass that reconciles the local agent resource in serverInfo with the team-space
 * server and then deregisters itself. When the local resource already has an id, the worker
 * fetches the server copy and decodes its JSON configuration. It then pushes identity changes,
 * reconciles capabilities and prunes expired workbenches, in that order. Without an id,
 * synchronizeAgentResource resolves the space id, adopts or deletes matching server agents, or
 * creates a new one. Every pass ends by removing this worker's entry from the shared activeThreads
 * map, so setThread must be called before run.
 */
package com.ibm.rational.test.lt.nextgen;

import com.hcl.test.http.client.IServerResponse;
import com.hcl.test.qs.agents.AgentResource;
import com.hcl.test.qs.agents.AgentTeamSpaceServices;
import com.hcl.test.qs.agents.RPTAgentConfiguration;
import com.hcl.test.qs.agents.UnauthorizedException;
import com.hcl.test.qs.agents.Workbench;
import com.hcl.test.qs.agents.capability.CapabilityIdentifier;
import com.hcl.test.serialization.Format;
import com.hcl.test.serialization.IDeserializer;
import com.hcl.test.serialization.ISerializer;
import com.hcl.test.serialization.InvalidContentException;
import com.hcl.test.serialization.Serialize;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.AgentMatchingUtility;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.CapabilityOverride;
import com.ibm.rational.test.lt.nextgen.logging.IEasyReadLog;
import com.ibm.rational.test.lt.nextgen.services.AgentResourceCheckService;
import com.ibm.rational.test.lt.nextgen.services.ServerWorkbenchService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class TeamSpaceWorker implements Runnable, IJobHunter
{
	private final RPTServerInfo serverInfo;
	/**
	 * Shared with other workers and keyed by thread name; run only touches it inside a block
	 * synchronized on the map itself.
	 */
	private final HashMap<String, IJobHunter> activeThreads;	
	private final AgentTeamSpaceServices agentServices;
	private final AgentResourceCheckService checkService;
	
	private final IEasyReadLog majordomoLogger;
	private final IEasyReadLog tswLogger;
	
	/**
	 * Set through setThread and dereferenced at the end of run, so a worker run without it throws
	 * NullPointerException during cleanup.
	 */
	private Thread myThread;
	/**
	 * Lets run tell its own activeThreads entry apart from an entry with a different start time
	 * stored under the same thread name.
	 */
	private final long startTime = System.currentTimeMillis();
	
	private static final IDeserializer AGENT_CONFIG_DESERIALIZER = Serialize.deserializer(Format.JSON, RPTAgentConfiguration.class);
	private static final ISerializer AGENT_CONFIG_SERIALIZER = Serialize.serializer(Format.JSON, RPTAgentConfiguration.class);
	/**
	 * Static, so workbench tracking and expiry state are shared by every worker in the process.
	 */
	private static ServerWorkbenchService serverWbService = ServerWorkbenchService.getInstance();
		
	public TeamSpaceWorker(AgentTeamSpaceServices agentServices, AgentResourceCheckService checkService,
						   RPTServerInfo serverInfo, HashMap<String, IJobHunter> activeThreads,
						   IEasyReadLog majordomoLogger, IEasyReadLog tswLogger)
	{
		this.agentServices=agentServices;
		this.checkService = checkService;
		this.serverInfo=serverInfo;
		this.activeThreads = activeThreads;
		this.majordomoLogger = majordomoLogger;
		this.tswLogger = tswLogger;
		log("TeamSpaceWorker begin poll for work for server "+serverInfo.getHostName());
		log("TeamSpaceWorker agent id is "+serverInfo.getAgentResource().id);
		log("TeamSpaceWorker communication path created for server "+serverInfo.getHostName());
	}
	
	/**
	 * Replaces the workbench list, sets engineListSize to its count and re-serializes the whole
	 * configuration into the resource's JSON string before pushing it.
	 */
	private void syncAgentResourceWith(AgentTeamSpaceServices agentServices, RPTAgentConfiguration serverConfig, List<Workbench> clientVersion) throws IOException
	{
		serverConfig.workbenches = new ArrayList<>(clientVersion);
		serverInfo.getAgentResource().engineListSize=clientVersion.size();
		serverInfo.getAgentResource().configuration=AGENT_CONFIG_SERIALIZER.toString(serverConfig);
		
		log("TeamSpaceWorker updating Agent Resource "+serverInfo.getAgentResource().id+" on server due to likely expired route and avoid leak");
		updateAgentResource(agentServices);			
	}
	
	private void updateCapability(AgentTeamSpaceServices agentServices, AgentResource serverCopy) throws IOException
	{
		checkService.isRemoteSyncCheckRequired(serverInfo);
		// Bypass capability check for AIX
		if (!CapabilityIdentifier.isAixOS() && checkService.isRemoteSyncCheckRequired(serverInfo))
		{
			checkService.syncCheckOccurred(serverInfo);
			
			CapabilityIdentifier.CapabilityUpdates capabilityUpdates = CapabilityIdentifier.updateCapabilities(serverCopy.capabilities, LocalCapabilities.getCapabilities());
			// When isCompareCapabilities is false, the merged capabilities replace the local ones
			// and are sent to the server; when true, no request is made and the server copy is
			// adopted.
			if (!capabilityUpdates.isCompareCapabilities())
			{
				serverInfo.getAgentResource().capabilities = capabilityUpdates.getAgentCapabilities();
				agentServices.updateAgentResource(serverInfo.getSpaceId(), serverInfo.getAgentResource().id, serverInfo.getAgentResource());
			}
			else
			{
				serverInfo.getAgentResource().capabilities = serverCopy.capabilities;
			}
		}
		else
		{
			// just trust server state of capabilities
			serverInfo.getAgentResource().capabilities = serverCopy.capabilities;
		}
	}
		
	private void updateWorkbenches(AgentTeamSpaceServices agentServices, AgentResource serverCopy, RPTAgentConfiguration serverConfig) throws IOException
	{
		// Track every workbench the server reports, then drop the ones that have expired
		// and push the narrowed list back to the server.
		serverConfig.workbenches.forEach(serverWb -> 
		{
			// 26 hours, or 93,600,000 ms, is the expiry window passed for each workbench the
			// server reports.
			long expiresInMs = TimeUnit.HOURS.toMillis(26L);
			
			// returns true when the workbench is newly tracked as an active worker
			if(serverWbService.onServerWorkbench(serverInfo, serverWb, expiresInMs))
			{
				log(String.format("New TeamSpaceWorker %s %s will be joining", serverWb.hostName, serverWb.port));
			}			
		});
				
		// Sync the cached server versions with the server's workbench list.
		serverWbService.syncCacheServerVersionUpdate(serverInfo, serverConfig.workbenches);
		
		// Returns the workbenches whose tracking expired; an empty result means the server list is
		// left untouched.
		List<Workbench> expired = serverWbService.dropExpired(serverInfo);
		if(!expired.isEmpty())
		{
			// The server is written only when filtering actually shrinks its list. For example, 3
			// reported workbenches with 1 expired leaves 2 and triggers an update, while expired
			// entries absent from the server list leave the sizes equal.
			List<Workbench> clientVersion = ServerWorkbenchService.filterOut(
				serverConfig.workbenches.stream(), expired
			).collect(Collectors.toList());
			if(clientVersion.size() != serverConfig.workbenches.size())
			{
				syncAgentResourceWith(agentServices, serverConfig, clientVersion);
			}				
		}
	}
	
	private void syncAgentResourceDetails(AgentResource serverCopy) throws IOException
	{
		AgentResource localCopy = serverInfo.getAgentResource();
	
		// String.valueOf turns a null server field into "null" so the comparison cannot throw. A
		// null local field therefore never matches, which forces an update.
		if(!String.valueOf(serverCopy.hostName).equals(localCopy.hostName) ||
			!String.valueOf(serverCopy.version).equals(localCopy.version) ||
			!String.valueOf(serverCopy.ipAddress).equals(localCopy.ipAddress) ||
			!String.valueOf(serverCopy.licenseType).equals(localCopy.licenseType)
		) {
			updateAgentResource(agentServices);
		}
	}
	
	private void updateAgentResource(AgentTeamSpaceServices agentServices) throws IOException
	{
		// Every push through this method stamps lastModified first.
		serverInfo.getAgentResource().lastModified=System.currentTimeMillis();
	
		IServerResponse resp = agentServices.updateAgentResource(serverInfo.getSpaceId(), serverInfo.getAgentResource().id, serverInfo.getAgentResource());
		log("updateAgentResource sc="+resp.getResponseCode());
	}
	
	/**
	 * Adopts only the server's id, contact time and capabilities; the local host name, version,
	 * address and license type are kept.
	 */
	private void copyInAgentResource(AgentResource serverCopy)
	{
		log("TeamSpaceWorker found Agent Resource on server agent id "+serverCopy.id);
		serverInfo.getAgentResource().id = serverCopy.id;
		serverInfo.getAgentResource().contactTime = serverCopy.contactTime;
		serverInfo.getAgentResource().capabilities = serverCopy.capabilities;
	}
	
	@Override
	public void run()
	{
		log("TeamSpaceWorker run() start");

		// The flag set after an UnauthorizedException in synchronizeAgentResource stops every
		// server call in this pass, but cleanup below still runs.
		if (!serverInfo.isReceived401())
		{
			try
			{
				if (serverInfo.getAgentResource().id != null)
				{
					log("TeamSpaceWorker getting Agent Resource for agent id " + serverInfo.getAgentResource().id);
					
					AgentResource serverCopy = agentServices.getAgentResource(serverInfo.getSpaceId(), serverInfo.getAgentResource().id);
					if (serverCopy == null)
					{
						log("TeamSpaceWorker:  ERROR unable to get Agent Resource for id " + serverInfo.getAgentResource().id);
					}	
					else
					{
						log("TeamSpaceWorker success getting Agent Resource server last contact time " + serverCopy.contactTime);
						serverInfo.getAgentResource().contactTime = serverCopy.contactTime;
						// A malformed configuration throws InvalidContentException, which is
						// caught below and skips all three sync steps.
						RPTAgentConfiguration serverConfig = (RPTAgentConfiguration) AGENT_CONFIG_DESERIALIZER.read(serverCopy.configuration, "RPTAgentConfiguration");
						
						log("TeamSpaceWorker Agent Resource " + serverInfo.getAgentResource().id + " configuration according to server:\n" + serverCopy.configuration);
		
						syncAgentResourceDetails(serverCopy);
						updateCapability(agentServices, serverCopy);
						updateWorkbenches(agentServices, serverCopy, serverConfig);
					}
				}
				else 
				{
					synchronizeAgentResource();
				}
				
			}
			catch (IOException | InvalidContentException | RuntimeException e)
			{
				log(String.format("TeamSpaceWorker %s for %s:%s", e.getClass().getSimpleName(), serverInfo.getHostName(), serverInfo.getPort()));
				log(e);
			}
		}
		else
		{
			log("TeamSpaceWorker WARNING will not poll "+serverInfo.getHostName()+" due to previously received 401.  Token needs to be updated.");
		}
		
		// Remove this thread from the active list.
		synchronized(activeThreads)
		{
			// Entries are looked up by thread name and removed only when their start time equals
			// this worker's.
			IJobHunter jobHunt=activeThreads.get(myThread.getName());
			
			// See if the job on the stack was ours
			if(jobHunt != null && this.startTime == jobHunt.getStartTime())
			{
				activeThreads.remove(myThread.getName());
			}
		}
		
		// copy in most recent agent resource data
		serverInfo.setAgentResource(serverInfo.getAgentResource());
		
		log("TeamSpaceWorker run() end");
	}

	/**
	 * Resolves the space id, then looks for this agent among the current user's agents on the
	 * server; it creates a new resource when none is adopted.
	 */
	private void synchronizeAgentResource() throws IOException, InvalidContentException
	{
		log("TeamSpaceWorker agent " + serverInfo.getAgentResource().ipAddress + " is unknown to server");
		
		// first get the team space id
		AgentResource serverCopy = null;
		String spaceResource = agentServices.getSpaceResource(serverInfo.getSlug());
		log("TeamSpaceWorker sent GET /rest/spaces/" + serverInfo.getSlug() + " and got this response from gateway:");
		log(spaceResource);
		// A null or empty id sends control to the error branch, so no agent calls are made.
		String id = getSpaceIdFromSpaceResource(spaceResource);
		serverInfo.setSpaceId(id);
		
		if (serverInfo.getSpaceId() != null && !serverInfo.getSpaceId().equalsIgnoreCase(""))
		{
			log("TeamSpaceWorker got valid team space id:  " + serverInfo.getSpaceId());
			
			// now look at the agent resources for this team space
			List<AgentResource> agentList = null;
			
			try
			{
				agentList = agentServices.getCurrentUsersAgentResourceList(serverInfo.getSpaceId());
			}
			catch (UnauthorizedException e)
			{
				log(e);
				// agentList stays null here, so control falls through to creating a new agent
				// resource below.
				serverInfo.setReceived401(true);
			}
			
			if (agentList != null)
			{
				log("TeamSpaceWorker successfully retrieved agent list");
				
				try
				{
					// Matches are grouped by MAC id, including overrides, by host name and by IP
					// address.
					AgentMatchingUtility.IdenticalAgents agents = AgentMatchingUtility.getAgentsMatching(CapabilityOverride.getMACIdIncludeOverrides(), 
							serverInfo.getAgentResource().hostName, 
							serverInfo.getAgentResource().ipAddress, agentList);
					
					if(!agents.agentWithSameMacId.isEmpty())
					{
						AgentResource[] serverAgentsWithSameMacId = agents.agentWithSameMacId.toArray(new 
											com.hcl.test.qs.agents.AgentResource[0]);
						
						// retain the first one that matched
						serverCopy = serverAgentsWithSameMacId[0];
						copyInAgentResource(serverCopy);
						
						// delete all other agents with the same mac id
						for(int i = 1; i < serverAgentsWithSameMacId.length; i++)
						{
							agentServices.deleteAgentResource(serverInfo.getSpaceId(), serverAgentsWithSameMacId[i].id);
						}
					}
					
					// delete agents with the same host name
					for(AgentResource agent : agents.agentWithSameHostName) {
						agentServices.deleteAgentResource(serverInfo.getSpaceId(), agent.id);
					}
					
					// delete agents with the same ip address
					for(AgentResource agent : agents.agentWithSameIp) {
						agentServices.deleteAgentResource(serverInfo.getSpaceId(), agent.id);
					}
				}
				
				// matching utility blew up, fall back to ip address check
				catch(Throwable e)
				{
					log("TeamSpaceWorker ERROR encountered exception trying to find the agent match");
					log(e);
					
					for (AgentResource agentResource : agentList)
					{
						log("   " + agentResource.ipAddress);
						
						if (agentResource.ipAddress.equalsIgnoreCase(serverInfo.getAgentResource().ipAddress))
						{
							serverCopy = agentResource;
							copyInAgentResource(serverCopy);
							break;
						}
					}
				}
			}
			// here if the agent list could not be retrieved
			else
			{
				log("TeamSpaceWorker ERROR Agent List is NULL");
			}
			
			// serverCopy is null when nothing matched or the agent list could not be retrieved.
			if (serverCopy == null)
			{
				// create the agent resource if not found on server
				log("TeamSpaceWorker creating Agent Resource on server");
	
				IServerResponse resp = agentServices.createAgentResource(serverInfo.getSpaceId(), serverInfo.getAgentResource());
				String location = resp.getHeaderField("Location");
				log("TeamSpaceWorker location:  " + location);
				// The id is the text after the last slash of the Location header, so
				// "/spaces/s1/agents/a7" gives "a7"; a header with no slash yields the whole
				// string.
				String agentId = location.substring(location.lastIndexOf("/")+1);
				serverInfo.getAgentResource().id=agentId;
				log("TeamSpaceWorker created agent with id " + serverInfo.getAgentResource().id);
			}
			
		}
		
		// here on error
		else
		{
			log("TeamSpaceWorker ERROR:  Unable to get valid team space id");
			log("TeamSpaceWorker run() end");
		}
	}
	
	@Override
	public long getStartTime()
	{
		return this.startTime;
	}

	@Override
	public Thread getThread()
	{
		return this.myThread;
	}

	@Override
	public void setThread(Thread t)
	{
		this.myThread = t;
	}
	
	// parse the team space json and extract the id
	public static String getSpaceIdFromSpaceResource(String jsonData)
	{
		String response = null;
		
		// split the json text on commas
		StringTokenizer st = new StringTokenizer(jsonData, ",");
		
		// look for the first token whose key is "id"
        while (st.hasMoreTokens())
        {
        	String token = st.nextToken();

        	String array[] = token.split(":");    		
    		
    		if (array[0].contains("\"id\""))
    		{
    			// strip off leading and trailing quotes
    			response = array[1].substring(1, array[1].length()-1);
    			return response;
    		}
        }
        		
		return response;
	}
	
	/**
	 * Each message goes to both the majordomo log and this worker's own log.
	 */
	private void log(String s) 
	{
		majordomoLogger.log(s);
		tswLogger.log(s);
	}
	
	private void log(Throwable t) 
	{
		majordomoLogger.log(t);
		tswLogger.log(t);
	}
	
}
