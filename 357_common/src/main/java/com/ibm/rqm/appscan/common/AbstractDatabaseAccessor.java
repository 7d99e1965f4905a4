package com.ibm.rqm.appscan.common;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This abstract class provides the base functionality for any of the 
 * AppScan stored procedures.<br/><br/>
 * Each of the implementing classes are responsible for mapping DB rows to property values.<br/>
 */
abstract public class AbstractDatabaseAccessor
{

	/**
	 * The callable statement that forms the actual stored procedure
	 * @see {@link Connection#prepareCall(String)}
	 */
	protected CallableStatement statement;

	/**
	 * Simple constructor; no statement is prepared when the connection is null
	 * @param conn - a connection to use
	 * @throws SQLException
	 */
	public AbstractDatabaseAccessor(Connection conn) throws SQLException
	{
		// getStoredProcedureName runs here, before the subclass constructor body, so
		// implementations must not depend on subclass instance fields. With a null connection the
		// statement stays null and every later call throws NullPointerException.
		if (conn != null)
// Get the actual stored procedure
			statement = conn.prepareCall(getStoredProcedureName());
	}

	/**
	 * Implement this to set the parameter in the base <code>statement</code> 
	 * object
	 * @throws SQLException
	 */
	abstract protected void buildParameters() throws SQLException;

	/**
	 * @return the name of the stored procedure
	 */
	abstract public String getStoredProcedureName();

	/**
	 * Calls the stored procedure
	 * @see {@link CallableStatement#execute}
	 */
	public boolean execute() throws SQLException
	{
		// The guard skips the message lookup and string concatenation when debug logging is off.
		if (Logger.Log.isDebugEnabled())
			Logger.Log.debug(Messages.getString("executing")+getStoredProcedureName()); //$NON-NLS-1$
		// buildParameters is not called here, so the parameters must already be set on the
		// statement.
		return statement.execute();
	}

	/**
	 * @return the current result for the stored procedure
	 * @see {@link CallableStatement#getResultSet()}
	 */
	public ResultSet getResultSet() throws SQLException
	{
		return statement.getResultSet();
	}

	/**
	 * @return the current update count for the stored procedure
	 * @see {@link CallableStatement#getUpdateCount()}
	 */
	public int getUpdateCount() throws SQLException
	{
		return statement.getUpdateCount();
	}

	/**
	 * @return <code>true</code> if there are more results
	 * @see {@link CallableStatement#getMoreResults()}
	 */
	public boolean getMoreResults() throws SQLException
	{
		// Under JDBC this implicitly closes any ResultSet obtained from getResultSet.
		return statement.getMoreResults();
	}

	/**
	 * @return the return value from the stored procedure
	 */
	public int getReturnValue() throws SQLException
	{
		return 0;
	}
}
