package com.ibm.rational.ttt.ustc.core.model;

import java.util.Date;

/**
 * A call kept in the history: a copy of a call as it was sent, with the date it was sent and the service that it called.
 * @model
 */
public interface ArchivedCall extends Call {
	/** @model */
	Date getDate();

	void setDate(Date value);

	/** @model */
	Service getService();

	void setService(Service value);
}
