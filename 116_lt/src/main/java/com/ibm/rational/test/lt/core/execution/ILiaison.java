package com.ibm.rational.test.lt.core.execution;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public interface ILiaison {

	public interface IRptPublishListener {
		/**
		 * Operation codes passed to publishRequest.
		 */
		public final int PUT = 0;
		public final int DELETE = 1;
		
		public void publishRequest( int operation, String serviceName, HashMap<String, String> properties ) throws IOException;
	}

	public interface IRptUploadListener {
		/**
		 * Operation codes passed to publishUploadArea.
		 */
		public final int PUT = 0;
		public final int DELETE = 1;
		
		public void publishUploadArea( int operation, File uploadDir, String cid, String participant_id ) throws IOException;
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
}
