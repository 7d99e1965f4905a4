package com.ibm.rational.test.lt.execution.stats.core.session;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.query.IQueryBuilder;
import com.ibm.rational.test.lt.execution.stats.core.session.settings.IStatsSessionUserSettings;

import java.io.Closeable;
import java.util.List;
import java.util.Map;

/**
 * A statistics session: the statistics of one run.
 */
public interface IStatsSession extends Closeable {

	/** The id under which the session is kept. */
	String getPersistentId();

	Object getPersistenceHandle();

	String getShortId();

	IStatsSessionMetadata getMetadata();

	String getLabel();

	void setLabel(String label) throws PersistenceException;

	String getUserComment() throws PersistenceException;

	void setUserComment(String comment) throws PersistenceException;

	List<String> getTags() throws PersistenceException;

	void setTags(List<String> tags) throws PersistenceException;

	Map<String, String> getAssetPaths();

	void setAssetPath(String assetType, String assetPath) throws PersistenceException;

	IStatsSessionDescriptors getDescriptors();

	IStatsTimeRangeList getTimeRanges();

	IStatsSourceList getSourcesList();

	IStatsSessionUserSettings getUserSettings(String userId) throws PersistenceException;

	IQueryBuilder queryBuilder();

	/** The live data of a session being written, or null. */
	ILiveStatsData getLiveData();

	/** Opens the session to live data, written with that strategy. */
	ILiveStatsData openLiveData(String strategy) throws PersistenceException;

	boolean isLive();

	@Override
	void close() throws PersistenceException;
}
