/*
 * Produces counts of linked defect work items per test plan and phase for a data warehouse fact
 * table, using three SQL queries over one JDBC Statement. A caller must first supply the Statement
 * through initialize. createUpdates then runs the open, created and resolved queries in that order
 * and turns every returned row into one update object that carries only the count for its query.
 * The created and resolved queries compare a stored text value with the string normalizeDate
 * builds from the requested time. Rows are never merged, so a plan and phase pair found by several
 * queries yields several separate updates.
 */
package com.ibm.rqm.adapter.rtc.service.internal;

import com.ibm.rqm.datawarehouse.service.IFactInfoUpdate;
import com.ibm.rqm.datawarehouse.service.ISQLFactUpdater;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.TimeZone;

public class RTCFactUpdater implements ISQLFactUpdater {

	/**
	 * Tags which query a row came from, so each update reports its count in one of three fields
	 * and zero in the other two.
	 */
	private enum Type {

		Open,

		Created,

		Resolved;

	}

	/**
	 * Shared by all three queries; it stays null until initialize runs, which checkState guards
	 * against.
	 */
	private Statement fStatement;

	public RTCFactUpdater() {
	}

	/**
	 * Must be called before createUpdates. Ownership stays with the caller: nothing in this class
	 * closes the statement or its result sets.
	 */
	public void initialize(Statement statement) {
		fStatement= statement;
	}

	/**
	 * The time is wrapped as a java.sql.Date only so normalizeDate can read it back as
	 * milliseconds. Any SQLException from running a query or reading rows is rethrown wrapped in
	 * TeamRepositoryException, and the partly filled result is dropped.
	 */
	public Collection<IFactInfoUpdate> createUpdates(long time) throws TeamRepositoryException {
		checkState();
		Collection<IFactInfoUpdate> result = new ArrayList<IFactInfoUpdate>();
		Date date= new Date(time);
		try {
			// Each result set is read to the end before the next query runs, because under JDBC
			// executing another query on the same Statement closes the previous result set.
			ResultSet resultSet= performQueryOpen();
			processResultSet(Type.Open, resultSet, result);
			resultSet= performQueryCreated(date);
			processResultSet(Type.Created, resultSet, result);
			resultSet= performQueryResolved(date);
			processResultSet(Type.Resolved, resultSet, result);
			return result;
		} catch (SQLException e) {
			throw new TeamRepositoryException(e);
		}
	}

	/**
	 * Throws IllegalStateException when initialize has not yet supplied a statement.
	 */
	private void checkState() {
		if (fStatement == null) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Reads columns by position, so every query must select plan id, phase id and count in that
	 * order. Example: a row with count 4 from the created query becomes an update reporting
	 * created 4, open 0 and resolved 0.
	 */
	private void processResultSet(final Type type, ResultSet resultSet, Collection<IFactInfoUpdate> result) throws SQLException {
		while (resultSet.next()) {
			final String planItemId= resultSet.getString(1);
			final String iterationItemId= resultSet.getString(2);
			final int count= resultSet.getInt(3);
			result.add(new IFactInfoUpdate() {

				// The id is parsed on every call rather than when the row is read, so any parsing
				// failure surfaces only when a consumer asks for it.
				public UUID getPlanItemId() {
					return UUID.valueOf(planItemId);
				}

				// The phase comes from a left outer join, so it is null for work items without a
				// phase, and that null is passed through instead of being parsed.
				public UUID getIterationItemId() {
					return iterationItemId == null ? null : UUID.valueOf(iterationItemId);
				}

				public int getOpenWorkItems() {
					return type == Type.Open ? count : 0;
				}

				public int getCreatedWorkItems() {
					return type == Type.Created ? count : 0;
				}

				public int getResolvedWorkItems() {
					return type == Type.Resolved ? count : 0;
				}

				// None of the queries selects a project area, so no name is supplied.
				public String getProjectAreaName() {
					return null;
				}

			});
		}
	}

	/**
	 * Counts distinct external proxies still in state open whose created value equals
	 * normalizeDate of the given time, grouped by plan and phase. The tables and joins are the
	 * same as in the other two queries.
	 */
	private ResultSet performQueryCreated(Date date) throws SQLException {
		StringBuilder sql= new StringBuilder();
		sql.append("select ");
		sql.append("EWI.TEST_PLAN_ITEM_ID as plan_item_id, ");
		sql.append("PR.ITEM_ID as phase_item_id, ");
		sql.append("COUNT(distinct EP.ITEM_ID) as WI_COUNT ");
		sql.append("from LINKS.AUDITABLE_LINK L, ");
		sql.append("INTEROP.EXTERNAL_PROXY EP, ");
		sql.append("INTEROP.EXTERNAL_STATE ES, ");
		sql.append("INTEROP.EXTERNAL_STATE_STRING_EXTENSIONS ES_STATE, ");
		sql.append("INTEROP.EXTERNAL_STATE_STRING_EXTENSIONS ES_RES_DATE, ");
		sql.append("EXECUTION.EXECUTION_RESULT R, ");
		sql.append("EXECUTION.EXECUTION_WORK_ITEM_RESULTS EWIR, ");
		sql.append("EXECUTION.EXECUTION_WORK_ITEM EWI ");
		sql.append("left outer join RQMPROCESS.TEST_PHASE PR on PR.ITEM_ID = EWI.PHASE_ITEM_ID, ");
		sql.append("PLANNING.TEST_PLAN PLAN, ");
		sql.append("PLANNING.VERSIONABLE_ITEM V ");
		sql.append("where L.NAME = 'com.ibm.rqm.execution.linktype.eresultrelatedtodefect' ");
		sql.append("and EP.EXTERNAL_STATE_ITEM_ID = ES.ITEM_ID ");
		sql.append("and ES_STATE.JZ_PARENT_ID = ES.ITEM_ID ");
		sql.append("and ES_STATE.KEY_COL = 'com.ibm.team.interop.xstate.state' ");
		sql.append("and ES_STATE.VALUE = 'open' ");
		sql.append("and ES_RES_DATE.JZ_PARENT_ID = ES.ITEM_ID ");
		sql.append("and ES_RES_DATE.KEY_COL = 'com.ibm.team.interop.xstate.created' ");
		// The comparison is on text, so the stored value must match exactly. normalizeDate yields
		// only digits and possibly a leading minus sign.
		sql.append("and ES_RES_DATE.VALUE = '" + normalizeDate(date) + "' ");
		sql.append("and EP.ITEM_ID = L.TARGET_REF_REFERENCED_ITM_TM_D ");
		sql.append("and EWI.ITEM_ID = L.SOURCE_REF_REFERENCED_ITM_TM_D ");
		sql.append("and R.ITEM_ID = EWIR.ITEM_ID ");
		sql.append("and EWIR.JZ_PARENT_ID = EWI.ITEM_ID ");
		sql.append("and EWI.TEST_PLAN_ITEM_ID = V.ITEM_ID ");
		sql.append("and PLAN.ITEM_ID = V.VERSIONED_TST_PLN_TST_PLN_TM_D ");
		sql.append("group by EWI.TEST_PLAN_ITEM_ID, PR.ITEM_ID ");
		ResultSet resultSet= fStatement.executeQuery(sql.toString());
		return resultSet;
	}

	/**
	 * Takes no time. It counts distinct proxies in state open whose resolved value is the literal
	 * text null, so its result does not depend on the requested time.
	 */
	private ResultSet performQueryOpen() throws SQLException {
		StringBuilder sql= new StringBuilder();
		sql.append("select EWI.TEST_PLAN_ITEM_ID as plan_item_id, PR.ITEM_ID as phase_item_id, COUNT(distinct EP.ITEM_ID) as WI_COUNT ");
		sql.append("from ");
		sql.append("LINKS.AUDITABLE_LINK L, ");
		sql.append("INTEROP.EXTERNAL_PROXY EP, ");
		sql.append("INTEROP.EXTERNAL_STATE ES, ");
		sql.append("INTEROP.EXTERNAL_STATE_STRING_EXTENSIONS ES_STATE, ");
		sql.append("INTEROP.EXTERNAL_STATE_STRING_EXTENSIONS ES_RES_DATE, ");
		sql.append("EXECUTION.EXECUTION_RESULT R, ");
		sql.append("EXECUTION.EXECUTION_WORK_ITEM_RESULTS EWIR, ");
		sql.append("EXECUTION.EXECUTION_WORK_ITEM EWI ");
		sql.append("left outer join ");
		sql.append("RQMPROCESS.TEST_PHASE PR on PR.ITEM_ID = EWI.PHASE_ITEM_ID, ");
		sql.append("PLANNING.TEST_PLAN PLAN, ");
		sql.append("PLANNING.VERSIONABLE_ITEM V ");
		sql.append("where L.NAME = 'com.ibm.rqm.execution.linktype.eresultrelatedtodefect' ");
		sql.append("and EP.EXTERNAL_STATE_ITEM_ID = ES.ITEM_ID ");
		sql.append("and ES_STATE.JZ_PARENT_ID = ES.ITEM_ID ");
		sql.append("and ES_STATE.KEY_COL = 'com.ibm.team.interop.xstate.state' ");
		sql.append("and ES_STATE.VALUE = 'open' ");
		sql.append("and ES_RES_DATE.JZ_PARENT_ID = ES.ITEM_ID ");
		sql.append("and ES_RES_DATE.KEY_COL = 'com.ibm.team.interop.xstate.resolved' ");
		sql.append("and ES_RES_DATE.VALUE = 'null' ");
		sql.append("and EP.ITEM_ID = L.TARGET_REF_REFERENCED_ITM_TM_D ");
		sql.append("and EWI.ITEM_ID = L.SOURCE_REF_REFERENCED_ITM_TM_D ");
		sql.append("and R.ITEM_ID = EWIR.ITEM_ID ");
		sql.append("and EWIR.JZ_PARENT_ID = EWI.ITEM_ID ");
		sql.append("and EWI.TEST_PLAN_ITEM_ID = V.ITEM_ID ");
		sql.append("and PLAN.ITEM_ID = V.VERSIONED_TST_PLN_TST_PLN_TM_D ");
		sql.append("group by ");
		sql.append("EWI.TEST_PLAN_ITEM_ID, PR.ITEM_ID ");
		ResultSet resultSet= fStatement.executeQuery(sql.toString());
		return resultSet;
	}

	/**
	 * Uses the same joins as the created query, but selects proxies in state closed whose resolved
	 * value equals normalizeDate of the given time.
	 */
	private ResultSet performQueryResolved(Date date) throws SQLException {
		StringBuilder sql= new StringBuilder();
		sql.append("select ");
		sql.append("EWI.TEST_PLAN_ITEM_ID as plan_item_id, ");
		sql.append("PR.ITEM_ID as phase_item_id, ");
		sql.append("COUNT(distinct EP.ITEM_ID) as WI_COUNT ");
		sql.append("from LINKS.AUDITABLE_LINK L, ");
		sql.append("INTEROP.EXTERNAL_PROXY EP, ");
		sql.append("INTEROP.EXTERNAL_STATE ES, ");
		sql.append("INTEROP.EXTERNAL_STATE_STRING_EXTENSIONS ES_STATE, ");
		sql.append("INTEROP.EXTERNAL_STATE_STRING_EXTENSIONS ES_RES_DATE, ");
		sql.append("EXECUTION.EXECUTION_RESULT R, ");
		sql.append("EXECUTION.EXECUTION_WORK_ITEM_RESULTS EWIR, ");
		sql.append("EXECUTION.EXECUTION_WORK_ITEM EWI ");
		sql.append("left outer join RQMPROCESS.TEST_PHASE PR on PR.ITEM_ID = EWI.PHASE_ITEM_ID, ");
		sql.append("PLANNING.TEST_PLAN PLAN, ");
		sql.append("PLANNING.VERSIONABLE_ITEM V ");
		sql.append("where L.NAME = 'com.ibm.rqm.execution.linktype.eresultrelatedtodefect' ");
		sql.append("and EP.EXTERNAL_STATE_ITEM_ID = ES.ITEM_ID ");
		sql.append("and ES_STATE.JZ_PARENT_ID = ES.ITEM_ID ");
		sql.append("and ES_STATE.KEY_COL = 'com.ibm.team.interop.xstate.state' ");
		sql.append("and ES_STATE.VALUE = 'closed' ");
		sql.append("and ES_RES_DATE.JZ_PARENT_ID = ES.ITEM_ID ");
		sql.append("and ES_RES_DATE.KEY_COL = 'com.ibm.team.interop.xstate.resolved' ");
		sql.append("and ES_RES_DATE.VALUE = '" + normalizeDate(date) + "' ");
		sql.append("and EP.ITEM_ID = L.TARGET_REF_REFERENCED_ITM_TM_D ");
		sql.append("and EWI.ITEM_ID = L.SOURCE_REF_REFERENCED_ITM_TM_D ");
		sql.append("and R.ITEM_ID = EWIR.ITEM_ID ");
		sql.append("and EWIR.JZ_PARENT_ID = EWI.ITEM_ID ");
		sql.append("and EWI.TEST_PLAN_ITEM_ID = V.ITEM_ID ");
		sql.append("and PLAN.ITEM_ID = V.VERSIONED_TST_PLN_TST_PLN_TM_D ");
		sql.append("group by EWI.TEST_PLAN_ITEM_ID, PR.ITEM_ID ");
		ResultSet resultSet= fStatement.executeQuery(sql.toString());
		return resultSet;
	}
	
	/**
	 * Reads the time in GMT and subtracts the calendar's HOUR, MINUTE, SECOND and MILLISECOND
	 * fields from the milliseconds, returning the remainder as a decimal string. Example: 3723004
	 * ms is 01:02:03.004 GMT, so 3600000, 120000, 3000 and 4 are removed, giving "0".
	 */
	public static String normalizeDate(java.util.Date date) {
		long millis= date.getTime();
		Calendar calendar= Calendar.getInstance(TimeZone.getTimeZone("GMT-0"));
		calendar.setTimeInMillis(millis);
		millis-= calendar.get(Calendar.HOUR) * 3600000;
		millis-= calendar.get(Calendar.MINUTE) * 60000;
		millis-= calendar.get(Calendar.SECOND) * 1000;
		millis-= calendar.get(Calendar.MILLISECOND);
		return Long.toString(millis);
	}

}
