package com.ibm.rational.test.lt.execution.stats.core.session.settings;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;

import java.util.List;

/**
 * What a user chose to see of a session: the time ranges selected and the settings of each kind of
 * sources.
 */
public interface IStatsSessionUserSettings {
	List<Integer> getTimeRangeSelection();

	void setTimeRangeSelection(List<Integer> selection) throws PersistenceException;

	ISourceManagerSettings getSourceManagerSettings(String id) throws PersistenceException;
}
