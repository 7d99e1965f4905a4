// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// a row of a data query's result: the selected values, by column, held as text.
package com.ibm.team.repository.common.query;

import com.ibm.team.repository.common.UUID;

import java.sql.Timestamp;

public interface IDataRow {

	String getString(int column);

	default Timestamp getTimestamp(int column) {
		String value = getString(column);
		return value == null ? null : Timestamp.valueOf(value);
	}

	default UUID getUUID(int column) {
		String value = getString(column);
		return value == null ? null : UUID.valueOf(value);
	}
}
