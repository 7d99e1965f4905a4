package com.ibm.rational.test.lt.core.execution;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface ILiaison {

	/**
	 * The work request types that change the workbenches an agent serves.
	 */
	public enum WorkbenchOperation {
		ADDWORKBENCH, REMOVEWORKBENCH
	}

	public interface IRptPublishListener {
		/**
		 * Operation codes passed to publishRequest.
		 */
		public final int PUT = 0;
		public final int DELETE = 1;
		
		public void publishRequest( int operation, String serviceName, HashMap<String, String> properties ) throws IOException;
		public void publishRequest( int operation, String serviceName, ArrayList<HashMap<String, String>> propertiesList ) throws IOException;
	}

	public interface IRptUploadListener {
		/**
		 * Operation codes passed to publishUploadArea.
		 */
		public final int PUT = 0;
		public final int DELETE = 1;
		
		public void publishUploadArea( int operation, File uploadDir, String cid, String participant_id ) throws IOException;
	}

	/**
	 * The access tokens that the workbench's server hands out to its web pages.
	 */
	public interface ServerAccessTokens {
		/** @return a new token that gives access to the datasets */
		public String issueDatsetAccess();

		/** @return a new access token for a refresh token that issueDatsetAccess gave, else null */
		public String generateAccessToken(String refreshToken);

		/** @return whether the access token opens that request's URI */
		public boolean verifyToken(String requestUri, String accessToken);
	}

	public void registerService( IRptPublishListener listener );
	/**
	 * Broadcasts pair with the listener types registered through the two registerService
	 * overloads.
	 */
	public void broadcastPublish( String serviceName, HashMap<String, String> properties ) throws IOException;
	public void broadcastUnPublish( String serviceName ) throws IOException;
	public void registerService( IRptUploadListener listener );
	public void broadcastAddUploadArea( File uploadDir, String cid, String participant_id ) throws IOException;
	public void broadcastRemoveUploadArea( String cid, String participant_id ) throws IOException;

	public void addSchedule( IConductor schedule );
	public void removeSchedule();
	public IConductor getSchedule();
	
	/**
	 * MajordomoInfo entries are looked up by agent id.
	 */
	public MajordomoInfo getMajordomoInfo( String agentId );
	public void updateMajordomoInfo( MajordomoInfo info );
	public void updateMajordomoInfo( String id );

	/**
	 * All MajordomoInfo entries, by agent IP address.
	 */
	public Map<String, MajordomoInfo> getMajordomoInfo();
	/**
	 * The entry of the agent at this IP address, made when the agent is new.
	 */
	public MajordomoInfo getMajordomoInfoViaIP( String ipAddress );
	/**
	 * Records that the agent at this IP address, of this host name, has just asked for work.
	 */
	public void updateLastContact( String canonicalHostName, String ipAddress );
	/**
	 * Queues for each named agent (host name or IP address) a work request that adds the
	 * workbench host:port to its configuration.
	 */
	public void addWorkbench( List<String> agentNames, String host, String port );
	/**
	 * Queues for each named agent a work request that removes the workbench host from its
	 * configuration.
	 */
	public void removeWorkbench( List<String> agentNames, String host );
	public boolean isSecure();
	public int getSecurePort();
	/** Where the dataset editor reaches the server's dataset proxy. */
	public DatasetProxyConfig getDatasetProxyConfig();
	public ServerAccessTokens getServerAccessTokens();
}
