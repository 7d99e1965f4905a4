// Stand-in for the change-request client library's session (its JNI API), which can't be had here:
// it logs on to the in-memory server of CqWsOnlyProvider that serves the database set and database,
// and reads its lists and enabled packages and builds its records there.
package com.bravoria.clearquest.cqjni;

import com.ibm.rational.stp.client.internal.cq.CqWsOnlyProvider;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CQSession {
	CqWsOnlyProvider.Server server;
	String database;

	/** Logs the user on to the database of the database set; the server refuses a login that it doesn't know. */
	public void WebUserLogon(String login, String password, String serverName, String sessionId, String database, String dbSet) throws CQException {
		CqWsOnlyProvider.Server found = CqWsOnlyProvider.find(dbSet, database);
		if (found == null)
			throw new CQException("No database " + database + " in the database set " + dbSet);
		if (found.login(login, password) == null)
			throw new CQException("The login " + login + " is refused by " + dbSet + "/" + database);
		server = found;
		this.database = database;
	}

	public String[] GetListMembers(String listName) throws CQException {
		List<String> members = server().lists.get(listName);
		if (members == null)
			throw new CQException("No list " + listName + " in " + database);
		return members.toArray(new String[members.size()]);
	}

	public CQEntity BuildEntity(String recordType) throws CQException {
		if (!server().records.containsKey(recordType))
			throw new CQException("No record type " + recordType + " in " + database);
		return new CQEntity(this, recordType);
	}

	public CQPackageRevs GetEnabledPackageRevs() throws CQException {
		return new CQPackageRevs(server().packageRevs);
	}

	/** The record types that the database holds. */
	public Set<String> getRecordTypes() throws CQException {
		return server().records.keySet();
	}

	/** The records of the type committed to the database, in order: each its fields and values. */
	public List<Map<String, String>> getRecords(String recordType) throws CQException {
		List<Map<String, String>> records = server().records.get(recordType);
		if (records == null)
			throw new CQException("No record type " + recordType + " in " + database);
		return records;
	}

	CqWsOnlyProvider.Server server() throws CQException {
		if (server == null)
			throw new CQException("Not logged on");
		return server;
	}
}
