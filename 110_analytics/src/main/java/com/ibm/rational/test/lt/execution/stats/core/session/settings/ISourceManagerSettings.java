package com.ibm.rational.test.lt.execution.stats.core.session.settings;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;

/**
 * How a user shows the sources of a session: their presentations, which one is active, and whether
 * they are compared.
 */
public interface ISourceManagerSettings {
	ISourcePresentationSettings getPresentationSettings(String id) throws PersistenceException;

	String getActivePresentation();

	void setActivePresentation(String id) throws PersistenceException;

	Boolean getCompare();

	void setCompare(Boolean compare) throws PersistenceException;
}
