/*
 * Routes metrics from resource-monitoring probes into the live statistics session, keeping a
 * deserializing store per host and collector in a two-level map. Meta data opens a store, data
 * messages are written into it, and a stop closes it. Data or stop arriving without earlier meta
 * data is ignored. All three handlers are synchronized on the servlet, so map changes never
 * interleave.
 */
package com.ibm.rational.test.lt.server.execution.rm;

import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.execution.stats.ExecutionStats;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.ILiveStatsSession;
import com.ibm.rational.test.lt.execution.stats.store.convert.IWriteConverterStoreFactory;
import com.ibm.rational.test.lt.execution.stats.store.write.ISerializedWritableStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Process Metrics from RM probe agents
 */
public class ResourceMonitorService2 extends AbstractResourceMonitoringService
{
	private static final long serialVersionUID = 6082825987301264754L;
	/**
	 * Maps host to collector name to open store. It is created lazily, and a host entry is removed
	 * once its last collector stops.
	 */
	private HashMap<String, HashMap<String, ISerializedWritableStatsStore> > modelMap ;

	@Override
	protected synchronized void processMetaData(String writeAS, String host, String colIdPrefix, String text)
	{
		// The host entry is created before the writer, so it remains, possibly empty, if writer
		// creation fails.
		if (modelMap == null)
			modelMap = new HashMap<String, HashMap<String, ISerializedWritableStatsStore> >();
		if (modelMap.get(host ) == null)
			modelMap.put(host, new HashMap<String, ISerializedWritableStatsStore> ());

		int period = 0;
		boolean includeMetaData = false;

		ILiveStatsSession session = (ILiveStatsSession) NextgenLiaison.INSTANCE.getStatisticsSession();
			debug("Process RM Meta data for session=" + session.getSession().getPersistentId() //$NON-NLS-1$
				+ ", host=" + host + ", collector=" + writeAS); //$NON-NLS-1$ //$NON-NLS-2$
		 try {
			IWritableRawStatsStore wstore;
			// The writer is created with period 0 and without meta data in the session taken from
			// NextgenLiaison.
			wstore =  session.createWriter(host,null, writeAS,period,includeMetaData);

			 IWriteConverterStoreFactory factory =  ExecutionStats.INSTANCE.getWriteConverterStoreFactory();
			 ISerializedWritableStatsStore dsstore =  factory.createDeserializingStore(wstore);
			 // remember the deserializer
			 debug(" MODEL META map "+modelMap.get(host).entrySet()); //$NON-NLS-1$
			 // The new store is installed before the old one for the same collector is closed, so
			 // a repeated meta data message replaces the collector's store.
			 ISerializedWritableStatsStore previous = modelMap.get(host).put(writeAS, dsstore);
			 if (previous != null)
				 previous.close();
		}
		catch (PersistenceException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected synchronized void processStop(String host, String writeAS)
	{
		// The debug text says processData although this is the stop path.
		if(modelMap == null || modelMap.get(host)==null)
		{
			debug("Process RM processData ignored, host=" + host //$NON-NLS-1$
					+ ", collector=" + writeAS);  //$NON-NLS-1$
			return;
		}

		ISerializedWritableStatsStore wstore = modelMap.get(host).remove(writeAS);
		if(wstore==null)
		{
			debug("Process RM Stop ignored, host=" + host + ", collector=" + writeAS);  //$NON-NLS-1$//$NON-NLS-2$
			return;
		}

			debug("Process RM Stop for file=:" + wstore +", host=" + host + ", collector=" + writeAS);  //$NON-NLS-1$//$NON-NLS-2$
		    try {
		    	wstore.close();

		    	// The host is dropped only after a successful close; if close throws, an emptied
		    	// host map stays.
		    	if (modelMap.get(host).isEmpty())
		    	{
		    		modelMap .remove(host);
		    	}

			} catch (IOException e) {
				e.printStackTrace();
			}

	}

	@Override
	protected synchronized void processData(String writeAS, String host, String colIdPrefix, String text)
	{
		if(modelMap == null || modelMap.get(host)==null)
		{
			debug("Process RM processData ignored, host=" + host //$NON-NLS-1$
					+ ", collector=" + colIdPrefix);  //$NON-NLS-1$
			return;
		}
      try {
		// The store is looked up by colIdPrefix, whereas processMetaData keys stores by writeAS.
		ISerializedWritableStatsStore wstore = modelMap.get(host).get(colIdPrefix);
		if(wstore==null)
		{
			debug("Process RM processData ignored, host=" + host + ", collector=" + colIdPrefix);  //$NON-NLS-1$//$NON-NLS-2$
			return;
		}
			wstore.write(text);
	 } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	 } catch (IOException e) {
		e.printStackTrace();
	}
	}

}
