// Stand-in for the change-request client library's record (its JNI API), which can't be had here:
// the fields given are committed as a new record of its type on the session's in-memory server.
package com.bravoria.clearquest.cqjni;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CQEntity {
	private final CQSession session;
	private final String recordType;
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	CQEntity(CQSession session, String recordType) {
		this.session = session;
		this.recordType = recordType;
	}

	public void AddFieldValue(String field, String value) {
		fields.put(field, value);
	}

	/** Adds the record to the database; returns its id, the database's name and its number on eight digits. */
	public String Commit() throws CQException {
		List<Map<String, String>> records = session.server().records.get(recordType);
		synchronized (records) {
			String id = String.format("%s%08d", session.database, records.size() + 1); //$NON-NLS-1$
			Map<String, String> record = new LinkedHashMap<String, String>(fields);
			record.put("id", id); //$NON-NLS-1$
			records.add(record);
			return id;
		}
	}
}
