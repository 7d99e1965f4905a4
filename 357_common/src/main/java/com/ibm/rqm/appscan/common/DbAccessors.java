/*
 * Wraps database stored procedures as JDBC callable-statement accessors, one inner class per
 * procedure, each extending AbstractDatabaseAccessor over the one static connection stored by the
 * DbAccessors constructor. Each accessor's constructor passes that connection to its superclass
 * and assigns the 1-based JDBC index of each procedure argument. It then logs its creation when
 * debug is enabled and calls buildParameters, which binds typed SQL NULL to each input and
 * registers each output. Callers replace those NULL defaults through the typed setters, run the
 * inherited statement, then read outputs through getters, most of which have an isXNull twin. The
 * nested classes are inner (non-static) classes, so each one is created through an existing
 * DbAccessors instance.
 */
package com.ibm.rqm.appscan.common;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/// <summary>
/// Accessors for the stored procedures of the database. Each nested accessor binds the parameters of one
/// stored procedure; all of them share the connection handed to the DbAccessors constructor.
/// </summary>
public class DbAccessors
{
    /**
     * Static, so one connection is shared by all DbAccessors instances and all accessors built
     * through any of them. It stays null until the first DbAccessors is constructed, and each
     * later construction replaces it for every accessor created after that point, whichever outer
     * instance that accessor is created through.
     */
    protected static Connection connection;

    /**
     * Returns whichever connection the most recent DbAccessors constructor stored, or null if no
     * DbAccessors has been constructed yet.
     */
    public static Connection getConnection()
    {
        return DbAccessors.connection;
    }
    
    /**
     * Writes conn into the static field rather than into this instance, so the last DbAccessors
     * constructed decides which connection every accessor created afterwards hands to its
     * superclass constructor.
     */
    public DbAccessors(Connection conn)
    {        
        DbAccessors.connection = conn;
    }



    /**
     * Uses the plain '{ call }' form with no leading return placeholder, so numbering starts at
     * the first procedure argument. FolderItemId is 1, RequestIteration 2 and OptionType 3, all
     * inputs. OptionsLastUpdated (TIMESTAMP) is output 4 and ReturnValue (INTEGER) is output 5,
     * which matches the five placeholders in the escape string.
     */
    public class DbFolderItemOption_SelectAccessor extends AbstractDatabaseAccessor
    {
        public DbFolderItemOption_SelectAccessor() throws SQLException
        {
        	// The superclass constructor runs before this class's field initializers, so the '= 0'
        	// initializers on the index fields run after super returns and reset them to 0. The
        	// assignments that follow then give each index its real value.
        	super(DbAccessors.connection);
        	// The indices have to be assigned before buildParameters runs, because JDBC parameter
        	// indices start at 1. With an index still 0, the first setNull or registerOutParameter
        	// would throw SQLException and the constructor would fail.
        	_FolderItemIdParamIndex = 1;
        	_RequestIterationParamIndex = 2;
        	_OptionTypeParamIndex = 3;
        	_OptionsLastUpdatedParamIndex = 4;
        	_ReturnValueParamIndex = 5;
        	
            // The guard keeps the message string from being built when debug output is off. Every
            // constructor and setter in this file uses the same pattern.
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created FolderItemOption_Select");
            }
            // Called last, once every index is set, so each input starts out as SQL NULL and each
            // output is registered before the statement can run.
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // JDBC call escape with five placeholders. The count must equal the highest index
            // assigned in the constructor, here 5, or binding or reading that index fails.
            return "{ call wp_FolderItemOption_Select(?,?,?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	// Inputs default to typed SQL NULL, so an argument whose setter is never called
        	// reaches the procedure as NULL. The SQL types match the setters: INTEGER pairs with
        	// setInt and SMALLINT with setShort.
        	statement.setNull(_FolderItemIdParamIndex, Types.INTEGER);
        	statement.setNull(_RequestIterationParamIndex, Types.SMALLINT);
        	statement.setNull(_OptionTypeParamIndex, Types.INTEGER);
            // Outputs must be registered with their SQL types before execution, or getTimestamp
            // and getInt cannot read them afterwards.
            statement.registerOutParameter(_OptionsLastUpdatedParamIndex, Types.TIMESTAMP);
            statement.registerOutParameter(_ReturnValueParamIndex, Types.INTEGER);
        }

        /**
         * Holds the 1-based position of FolderItemId in the call. The initializer value is always
         * replaced in the constructor.
         */
        private int _FolderItemIdParamIndex = 0;
        /**
         * Replaces the NULL default bound in buildParameters. Under JDBC a bound value stays in
         * force across repeated executions of the same statement until it is set again, so reusing
         * the accessor for another item needs a fresh call here.
         */
        public void setFolderItemId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Select: Set FolderItemId = " + value);
            }

            statement.setInt(_FolderItemIdParamIndex, value);
        }

        private int _RequestIterationParamIndex = 0;
        /**
         * Takes a short because buildParameters declared this argument as SMALLINT. A caller
         * holding an int has to narrow it first.
         */
        public void setRequestIteration(short value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Select: Set RequestIteration = " + value);
            }

            statement.setShort(_RequestIterationParamIndex, value);
        }

        private int _OptionTypeParamIndex = 0;
        /**
         * Bound unchanged at index 3. No range check is made here, and there is no setter that
         * restores NULL once a value has been set.
         */
        public void setOptionType(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Select: Set OptionType = " + value);
            }

            statement.setInt(_OptionTypeParamIndex, value);
        }

        private int _OptionsLastUpdatedParamIndex = 0;
        /**
         * Meaningful only after the statement has run. Returns null when the procedure left the
         * output as SQL NULL, because getTimestamp maps NULL to null.
         */
        public java.sql.Timestamp getOptionsLastUpdated() throws SQLException
        {
            return statement.getTimestamp(_OptionsLastUpdatedParamIndex);
        }
        /**
         * getObject yields null exactly when the output holds SQL NULL. For this TIMESTAMP output
         * the check agrees with testing getOptionsLastUpdated for null.
         */
        public boolean isOptionsLastUpdatedNull() throws SQLException
        {
            Object tempValue = statement.getObject(_OptionsLastUpdatedParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


        private int _ReturnValueParamIndex = 0;
        /**
         * Overrides the superclass getter and reads index 5. In this accessor that index is an
         * ordinary registered OUT argument of the procedure, not a '? =' return status.
         */
        @Override
        public int getReturnValue() throws SQLException
        {
        	// JDBC getInt returns 0 for SQL NULL, so a 0 here is ambiguous until isReturnValueNull
        	// is checked.
        	return statement.getInt(_ReturnValueParamIndex);
        }
        /**
         * Tests through getObject because getInt cannot report NULL. An output of NULL gives
         * getReturnValue 0 and this method true. An output of 0 gives 0 and false.
         */
        public boolean isReturnValueNull() throws SQLException
        {
            Object tempValue = statement.getObject(_ReturnValueParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }
    }

    /**
     * Uses the '{ ? = call }' form. The return status takes index 1 and pushes every procedure
     * argument up one place, so the three argument placeholders become indices 2 to 4:
     * FolderItemId 2, RequestIteration 3, and the LogCount output 4.
     */
    public class DbFolderItemLog_Select_CountAccessor extends AbstractDatabaseAccessor
    {
        public DbFolderItemLog_Select_CountAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	// Index 1 belongs to the leading '? =' placeholder, so the first procedure argument
        	// starts at 2.
        	_ReturnParamIndex = 1;
        	_FolderItemIdParamIndex = 2;
        	_RequestIterationParamIndex = 3;
        	_LogCountParamIndex = 4;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created FolderItemLog_Select_Count");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Four placeholders in all: one before the call and three inside. This matches the
            // highest index, 4.
            return "{ ? = call wp_FolderItemLog_Select_Count(?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            // The return placeholder is registered as an INTEGER output so that getReturn can read
            // it after execution. It has no setter.
            statement.registerOutParameter(_ReturnParamIndex, Types.INTEGER);
        	statement.setNull(_FolderItemIdParamIndex, Types.INTEGER);
        	statement.setNull(_RequestIterationParamIndex, Types.SMALLINT);
            statement.registerOutParameter(_LogCountParamIndex, Types.INTEGER);
        }

        private int _ReturnParamIndex = 0;
        /**
         * Reads index 1 with getInt. A NULL status therefore comes back as 0, and this accessor
         * has no isReturnNull method to tell the two apart.
         */
        public int getReturn() throws SQLException
        {
        	return statement.getInt(_ReturnParamIndex);
        }

        private int _FolderItemIdParamIndex = 0;
        public void setFolderItemId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemLog_Select_Count: Set FolderItemId = " + value);
            }

            statement.setInt(_FolderItemIdParamIndex, value);
        }

        private int _RequestIterationParamIndex = 0;
        /**
         * Takes a short to match the SMALLINT default at index 3.
         */
        public void setRequestIteration(short value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemLog_Select_Count: Set RequestIteration = " + value);
            }

            statement.setShort(_RequestIterationParamIndex, value);
        }

        private int _LogCountParamIndex = 0;
        /**
         * The count arrives through the OUT argument at index 4, not through the return status at
         * index 1, so callers wanting the count read this getter and not getReturn.
         */
        public int getLogCount() throws SQLException
        {
            return statement.getInt(_LogCountParamIndex);
        }
        /**
         * Returns true when LogCount was left NULL, the case in which getLogCount would report 0.
         */
        public boolean isLogCountNull() throws SQLException
        {
            Object tempValue = statement.getObject(_LogCountParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


    }

    /**
     * Has the same layout as the count accessor: return status 1, FolderItemId 2, RequestIteration
     * 3, and the LogStatusFlag output 4. The two share every index and differ only in the
     * procedure called and the name of the output read.
     */
    public class DbFolderItemLog_Select_StatusAccessor extends AbstractDatabaseAccessor
    {
        public DbFolderItemLog_Select_StatusAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_ReturnParamIndex = 1;
        	_FolderItemIdParamIndex = 2;
        	_RequestIterationParamIndex = 3;
        	_LogStatusFlagParamIndex = 4;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created FolderItemLog_Select_Status");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            return "{ ? = call wp_FolderItemLog_Select_Status(?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            // Registers the return status and the flag as INTEGER outputs. The two inputs in
            // between are bound as NULL until their setters are called.
            statement.registerOutParameter(_ReturnParamIndex, Types.INTEGER);
        	statement.setNull(_FolderItemIdParamIndex, Types.INTEGER);
        	statement.setNull(_RequestIterationParamIndex, Types.SMALLINT);
            statement.registerOutParameter(_LogStatusFlagParamIndex, Types.INTEGER);
        }

        private int _ReturnParamIndex = 0;
        public int getReturn() throws SQLException
        {
        	return statement.getInt(_ReturnParamIndex);
        }

        private int _FolderItemIdParamIndex = 0;
        public void setFolderItemId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemLog_Select_Status: Set FolderItemId = " + value);
            }

            statement.setInt(_FolderItemIdParamIndex, value);
        }

        private int _RequestIterationParamIndex = 0;
        /**
         * Takes a short because index 3 was declared SMALLINT.
         */
        public void setRequestIteration(short value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemLog_Select_Status: Set RequestIteration = " + value);
            }

            statement.setShort(_RequestIterationParamIndex, value);
        }

        private int _LogStatusFlagParamIndex = 0;
        /**
         * An INTEGER output read with getInt. A NULL flag reads as 0, so check isLogStatusFlagNull
         * whenever 0 could be a genuine value.
         */
        public int getLogStatusFlag() throws SQLException
        {
            return statement.getInt(_LogStatusFlagParamIndex);
        }
        public boolean isLogStatusFlagNull() throws SQLException
        {
            Object tempValue = statement.getObject(_LogStatusFlagParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


    }

    /**
     * Uses the plain '{ call }' form with three inputs at indices 1 to 3 and no outputs
     * registered, so this accessor only binds arguments. Whatever the procedure produces is read
     * through the inherited statement, not through a getter here.
     */
    public class DbFolderItemLog_SelectAccessor extends AbstractDatabaseAccessor
    {
        public DbFolderItemLog_SelectAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_FolderItemIdParamIndex = 1;
        	_RequestIterationParamIndex = 2;
        	// OrderBy is the last of the three placeholders, so it stays in step with the
        	// three-argument escape string.
        	_OrderByParamIndex = 3;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created FolderItemLog_Select");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            return "{ call wp_FolderItemLog_Select(?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	statement.setNull(_FolderItemIdParamIndex, Types.INTEGER);
        	statement.setNull(_RequestIterationParamIndex, Types.SMALLINT);
        	// OrderBy defaults to NULL VARCHAR alongside the two numeric inputs.
        	statement.setNull(_OrderByParamIndex, Types.VARCHAR);
        }

        private int _FolderItemIdParamIndex = 0;
        public void setFolderItemId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemLog_Select: Set FolderItemId = " + value);
            }

            statement.setInt(_FolderItemIdParamIndex, value);
        }

        private int _RequestIterationParamIndex = 0;
        public void setRequestIteration(short value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemLog_Select: Set RequestIteration = " + value);
            }

            statement.setShort(_RequestIterationParamIndex, value);
        }

        private int _OrderByParamIndex = 0;
        /**
         * The string is bound as a parameter value, not spliced into the call text, so it reaches
         * the procedure as data. When debug is enabled, the whole string is written to the log.
         */
        public void setOrderBy(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemLog_Select: Set OrderBy = " + value);
            }

            statement.setString(_OrderByParamIndex, value);
        }

    }

    /**
     * Return status is 1. The seven inputs take 2 to 8: CurUserId, FolderItemId, OptionType,
     * Content, LongContent, ParentId and CheckOptionsLastUpdated. The two outputs are
     * NewOptionsLastUpdated 9 and OptionId 10. One '?' before the call plus nine inside gives the
     * ten indices.
     */
    public class DbFolderItemOption_Insert_NewAccessor extends AbstractDatabaseAccessor
    {
        public DbFolderItemOption_Insert_NewAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_ReturnParamIndex = 1;
        	_CurUserIdParamIndex = 2;
        	_FolderItemIdParamIndex = 3;
        	_OptionTypeParamIndex = 4;
        	_ContentParamIndex = 5;
        	_LongContentParamIndex = 6;
        	_ParentIdParamIndex = 7;
        	_CheckOptionsLastUpdatedParamIndex = 8;
        	_NewOptionsLastUpdatedParamIndex = 9;
        	// OptionId is the last placeholder, index 10. It has to stay in step with the
        	// nine-argument escape string below.
        	_OptionIdParamIndex = 10;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created FolderItemOption_Insert_New");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Nine argument placeholders plus the leading return placeholder. Adding an argument
            // means adding a '?' here and shifting every later index in the constructor.
            return "{ ? = call wp_FolderItemOption_Insert_New(?,?,?,?,?,?,?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            // Only the return status and the two trailing outputs are registered. All seven inputs
            // in between start as typed NULL.
            statement.registerOutParameter(_ReturnParamIndex, Types.INTEGER);
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_FolderItemIdParamIndex, Types.INTEGER);
        	statement.setNull(_OptionTypeParamIndex, Types.INTEGER);
        	statement.setNull(_ContentParamIndex, Types.VARCHAR);
        	// Content and LongContent are both VARCHAR. Either one left unset reaches the
        	// procedure as NULL.
        	statement.setNull(_LongContentParamIndex, Types.VARCHAR);
        	statement.setNull(_ParentIdParamIndex, Types.INTEGER);
        	// The check timestamp is an input only. The procedure's resulting timestamp comes back
        	// separately through the output at index 9.
        	statement.setNull(_CheckOptionsLastUpdatedParamIndex, Types.TIMESTAMP);
            statement.registerOutParameter(_NewOptionsLastUpdatedParamIndex, Types.TIMESTAMP);
            statement.registerOutParameter(_OptionIdParamIndex, Types.INTEGER);
        }

        private int _ReturnParamIndex = 0;
        public int getReturn() throws SQLException
        {
        	return statement.getInt(_ReturnParamIndex);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Insert_New: Set CurUserId = " + value);
            }

            // Bound unchanged at index 2. The other int setters in this accessor work the same
            // way, each writing only its own index.
            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _FolderItemIdParamIndex = 0;
        public void setFolderItemId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Insert_New: Set FolderItemId = " + value);
            }

            statement.setInt(_FolderItemIdParamIndex, value);
        }

        private int _OptionTypeParamIndex = 0;
        public void setOptionType(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Insert_New: Set OptionType = " + value);
            }

            statement.setInt(_OptionTypeParamIndex, value);
        }

        private int _ContentParamIndex = 0;
        public void setContent(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Insert_New: Set Content = " + value);
            }

            // When debug is enabled, the full Content string goes into the log before it is bound
            // at index 5.
            statement.setString(_ContentParamIndex, value);
        }

        private int _LongContentParamIndex = 0;
        public void setLongContent(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Insert_New: Set LongContent = " + value);
            }

            statement.setString(_LongContentParamIndex, value);
        }

        private int _ParentIdParamIndex = 0;
        /**
         * Takes only an int, so once it has been called there is no setter on this accessor that
         * sends NULL for ParentId again.
         */
        public void setParentId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Insert_New: Set ParentId = " + value);
            }

            statement.setInt(_ParentIdParamIndex, value);
        }

        private int _CheckOptionsLastUpdatedParamIndex = 0;
        public void setCheckOptionsLastUpdated(java.sql.Timestamp value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Insert_New: Set CheckOptionsLastUpdated = " + value);
            }

            // Bound at index 8 as given. The procedure's new timestamp is read from index 9
            // through getNewOptionsLastUpdated, not from here.
            statement.setTimestamp(_CheckOptionsLastUpdatedParamIndex, value);
        }

        private int _NewOptionsLastUpdatedParamIndex = 0;
        /**
         * Meaningful after execution. Returns null when the procedure left index 9 as NULL.
         */
        public java.sql.Timestamp getNewOptionsLastUpdated() throws SQLException
        {
            return statement.getTimestamp(_NewOptionsLastUpdatedParamIndex);
        }
        public boolean isNewOptionsLastUpdatedNull() throws SQLException
        {
            Object tempValue = statement.getObject(_NewOptionsLastUpdatedParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


        private int _OptionIdParamIndex = 0;
        /**
         * Output at index 10. It reads as 0 when NULL, so check isOptionIdNull before treating 0
         * as an id.
         */
        public int getOptionId() throws SQLException
        {
            return statement.getInt(_OptionIdParamIndex);
        }
        /**
         * Same getObject test as the other null checks, here applied to index 10.
         */
        public boolean isOptionIdNull() throws SQLException
        {
            Object tempValue = statement.getObject(_OptionIdParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


    }

    /**
     * Return status is 1. The inputs are CurUserId 2, FolderItemId 3, OptionId 4, Content 5,
     * LongContent 6 and CheckOptionsLastUpdated 7, and NewOptionsLastUpdated is output 8. Compared
     * with the insert accessor, OptionId is an input here and there is no OptionType or ParentId.
     */
    public class DbFolderItemOption_UpdateAccessor extends AbstractDatabaseAccessor
    {
        public DbFolderItemOption_UpdateAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_ReturnParamIndex = 1;
        	_CurUserIdParamIndex = 2;
        	_FolderItemIdParamIndex = 3;
        	_OptionIdParamIndex = 4;
        	_ContentParamIndex = 5;
        	_LongContentParamIndex = 6;
        	_CheckOptionsLastUpdatedParamIndex = 7;
        	_NewOptionsLastUpdatedParamIndex = 8;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created FolderItemOption_Update");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Seven argument placeholders plus the return placeholder give eight indices, matching
            // the constructor.
            return "{ ? = call wp_FolderItemOption_Update(?,?,?,?,?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            // Registers the INTEGER return status at 1 and the TIMESTAMP output at 8. Indices 2 to
            // 7 start as NULL.
            statement.registerOutParameter(_ReturnParamIndex, Types.INTEGER);
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_FolderItemIdParamIndex, Types.INTEGER);
        	statement.setNull(_OptionIdParamIndex, Types.INTEGER);
        	statement.setNull(_ContentParamIndex, Types.VARCHAR);
        	statement.setNull(_LongContentParamIndex, Types.VARCHAR);
        	statement.setNull(_CheckOptionsLastUpdatedParamIndex, Types.TIMESTAMP);
            statement.registerOutParameter(_NewOptionsLastUpdatedParamIndex, Types.TIMESTAMP);
        }

        private int _ReturnParamIndex = 0;
        public int getReturn() throws SQLException
        {
        	return statement.getInt(_ReturnParamIndex);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Update: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _FolderItemIdParamIndex = 0;
        public void setFolderItemId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Update: Set FolderItemId = " + value);
            }

            statement.setInt(_FolderItemIdParamIndex, value);
        }

        private int _OptionIdParamIndex = 0;
        /**
         * OptionId is an input here at index 4, while the insert accessor reads OptionId back as
         * an output at index 10. The two fields share a name but not a role or an index.
         */
        public void setOptionId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Update: Set OptionId = " + value);
            }

            statement.setInt(_OptionIdParamIndex, value);
        }

        private int _ContentParamIndex = 0;
        public void setContent(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Update: Set Content = " + value);
            }

            statement.setString(_ContentParamIndex, value);
        }

        private int _LongContentParamIndex = 0;
        /**
         * When debug is enabled, logs the whole string and then binds it at index 6.
         */
        public void setLongContent(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Update: Set LongContent = " + value);
            }

            statement.setString(_LongContentParamIndex, value);
        }

        private int _CheckOptionsLastUpdatedParamIndex = 0;
        public void setCheckOptionsLastUpdated(java.sql.Timestamp value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Update: Set CheckOptionsLastUpdated = " + value);
            }

            statement.setTimestamp(_CheckOptionsLastUpdatedParamIndex, value);
        }

        private int _NewOptionsLastUpdatedParamIndex = 0;
        /**
         * Reads the TIMESTAMP output at index 8. Returns null when it is NULL.
         */
        public java.sql.Timestamp getNewOptionsLastUpdated() throws SQLException
        {
            return statement.getTimestamp(_NewOptionsLastUpdatedParamIndex);
        }
        public boolean isNewOptionsLastUpdatedNull() throws SQLException
        {
            Object tempValue = statement.getObject(_NewOptionsLastUpdatedParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


    }

    /**
     * Return status 1, then CurUserId 2, FolderItemId 3, OptionId 4 and CheckOptionsLastUpdated 5
     * as inputs, and NewOptionsLastUpdated 6 as output. This is the update layout without the two
     * content arguments, so each index after OptionId is two lower: the check goes from 7 to 5 and
     * the new timestamp from 8 to 6.
     */
    public class DbFolderItemOption_DeleteAccessor extends AbstractDatabaseAccessor
    {
        public DbFolderItemOption_DeleteAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_ReturnParamIndex = 1;
        	_CurUserIdParamIndex = 2;
        	_FolderItemIdParamIndex = 3;
        	_OptionIdParamIndex = 4;
        	_CheckOptionsLastUpdatedParamIndex = 5;
        	_NewOptionsLastUpdatedParamIndex = 6;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created FolderItemOption_Delete");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Five argument placeholders plus the return placeholder, matching the highest index,
            // 6.
            return "{ ? = call wp_FolderItemOption_Delete(?,?,?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            // Registers the return status and the new timestamp as outputs. The four inputs
            // between them default to NULL.
            statement.registerOutParameter(_ReturnParamIndex, Types.INTEGER);
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_FolderItemIdParamIndex, Types.INTEGER);
        	statement.setNull(_OptionIdParamIndex, Types.INTEGER);
        	statement.setNull(_CheckOptionsLastUpdatedParamIndex, Types.TIMESTAMP);
            statement.registerOutParameter(_NewOptionsLastUpdatedParamIndex, Types.TIMESTAMP);
        }

        private int _ReturnParamIndex = 0;
        public int getReturn() throws SQLException
        {
        	return statement.getInt(_ReturnParamIndex);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Delete: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _FolderItemIdParamIndex = 0;
        public void setFolderItemId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Delete: Set FolderItemId = " + value);
            }

            statement.setInt(_FolderItemIdParamIndex, value);
        }

        private int _OptionIdParamIndex = 0;
        public void setOptionId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Delete: Set OptionId = " + value);
            }

            statement.setInt(_OptionIdParamIndex, value);
        }

        private int _CheckOptionsLastUpdatedParamIndex = 0;
        /**
         * Bound at index 5. Left unset, it reaches the procedure as NULL TIMESTAMP.
         */
        public void setCheckOptionsLastUpdated(java.sql.Timestamp value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemOption_Delete: Set CheckOptionsLastUpdated = " + value);
            }

            statement.setTimestamp(_CheckOptionsLastUpdatedParamIndex, value);
        }

        private int _NewOptionsLastUpdatedParamIndex = 0;
        /**
         * Reads output index 6 after execution. Returns null for SQL NULL.
         */
        public java.sql.Timestamp getNewOptionsLastUpdated() throws SQLException
        {
            return statement.getTimestamp(_NewOptionsLastUpdatedParamIndex);
        }
        public boolean isNewOptionsLastUpdatedNull() throws SQLException
        {
            Object tempValue = statement.getObject(_NewOptionsLastUpdatedParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


    }

    /**
     * Plain call: ActivityId 1 and RequestIteration 2 as inputs, and ReturnValue 3 as an INTEGER
     * output. It is keyed by ActivityId rather than FolderItemId, but uses the same SMALLINT
     * RequestIteration as the folder item accessors.
     */
    public class DbContentJobRunInfo_SelectAccessor extends AbstractDatabaseAccessor
    {
        public DbContentJobRunInfo_SelectAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_ActivityIdParamIndex = 1;
        	_RequestIterationParamIndex = 2;
        	_ReturnValueParamIndex = 3;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created ContentJobRunInfo_Select");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Three placeholders with no leading return, so the output sits at index 3 rather than
            // 1.
            return "{ call wp_ContentJobRunInfo_Select(?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	// ActivityId starts as NULL INTEGER and RequestIteration as NULL SMALLINT until their
        	// setters run.
        	statement.setNull(_ActivityIdParamIndex, Types.INTEGER);
        	statement.setNull(_RequestIterationParamIndex, Types.SMALLINT);
            statement.registerOutParameter(_ReturnValueParamIndex, Types.INTEGER);
        }

        private int _ActivityIdParamIndex = 0;
        public void setActivityId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ContentJobRunInfo_Select: Set ActivityId = " + value);
            }

            statement.setInt(_ActivityIdParamIndex, value);
        }

        private int _RequestIterationParamIndex = 0;
        /**
         * Takes a short to match the SMALLINT declared at index 2.
         */
        public void setRequestIteration(short value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ContentJobRunInfo_Select: Set RequestIteration = " + value);
            }

            statement.setShort(_RequestIterationParamIndex, value);
        }

        private int _ReturnValueParamIndex = 0;
        /**
         * Overrides the superclass getter with index 3, an ordinary OUT argument in this accessor.
         */
        @Override
        public int getReturnValue() throws SQLException
        {
        	return statement.getInt(_ReturnValueParamIndex);
        }
        /**
         * True when the output at index 3 is SQL NULL, the case in which getReturnValue reports 0.
         */
        public boolean isReturnValueNull() throws SQLException
        {
            Object tempValue = statement.getObject(_ReturnValueParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }
    }

    /**
     * Return status 1. The inputs are CurUserId 2, FolderId 3, SourceFolderItemId 4, Name 5,
     * Description 6 and Contact 7. The outputs are LastUpdated 8, FolderItemId 9 and
     * DesignatedServerId 10. Here FolderItemId is an output read by getFolderItemId, while most
     * other accessors in this file take FolderItemId as an input.
     */
    public class DbFolderItem_CopyAccessor extends AbstractDatabaseAccessor
    {
        public DbFolderItem_CopyAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_ReturnParamIndex = 1;
        	_CurUserIdParamIndex = 2;
        	_FolderIdParamIndex = 3;
        	_SourceFolderItemIdParamIndex = 4;
        	_NameParamIndex = 5;
        	_DescriptionParamIndex = 6;
        	_ContactParamIndex = 7;
        	_LastUpdatedParamIndex = 8;
        	_FolderItemIdParamIndex = 9;
        	_DesignatedServerIdParamIndex = 10;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created FolderItem_Copy");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Nine placeholders inside plus the return placeholder, giving the ten indices
            // assigned above.
            return "{ ? = call wp_FolderItem_Copy(?,?,?,?,?,?,?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            // The return status is registered as an INTEGER output like the three trailing
            // outputs. The six inputs are bound as NULL.
            statement.registerOutParameter(_ReturnParamIndex, Types.INTEGER);
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_FolderIdParamIndex, Types.INTEGER);
        	statement.setNull(_SourceFolderItemIdParamIndex, Types.INTEGER);
        	// Name, Description and Contact default to NULL VARCHAR, so any of them left unset
        	// reaches the procedure as NULL.
        	statement.setNull(_NameParamIndex, Types.VARCHAR);
        	statement.setNull(_DescriptionParamIndex, Types.VARCHAR);
        	statement.setNull(_ContactParamIndex, Types.VARCHAR);
            // Three outputs, one TIMESTAMP and two INTEGER, each readable only after execution.
            statement.registerOutParameter(_LastUpdatedParamIndex, Types.TIMESTAMP);
            statement.registerOutParameter(_FolderItemIdParamIndex, Types.INTEGER);
            statement.registerOutParameter(_DesignatedServerIdParamIndex, Types.INTEGER);
        }

        private int _ReturnParamIndex = 0;
        public int getReturn() throws SQLException
        {
        	return statement.getInt(_ReturnParamIndex);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItem_Copy: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _FolderIdParamIndex = 0;
        public void setFolderId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItem_Copy: Set FolderId = " + value);
            }

            statement.setInt(_FolderIdParamIndex, value);
        }

        private int _SourceFolderItemIdParamIndex = 0;
        /**
         * Bound at index 4. It is an int input, distinct from the FolderItemId output at index 9.
         */
        public void setSourceFolderItemId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItem_Copy: Set SourceFolderItemId = " + value);
            }

            statement.setInt(_SourceFolderItemIdParamIndex, value);
        }

        private int _NameParamIndex = 0;
        /**
         * When debug is enabled, logs the full name and then binds it at index 5 as given.
         */
        public void setName(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItem_Copy: Set Name = " + value);
            }

            statement.setString(_NameParamIndex, value);
        }

        private int _DescriptionParamIndex = 0;
        public void setDescription(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItem_Copy: Set Description = " + value);
            }

            statement.setString(_DescriptionParamIndex, value);
        }

        private int _ContactParamIndex = 0;
        public void setContact(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItem_Copy: Set Contact = " + value);
            }

            statement.setString(_ContactParamIndex, value);
        }

        private int _LastUpdatedParamIndex = 0;
        /**
         * Returns the TIMESTAMP output at index 8, or null when it is NULL.
         */
        public java.sql.Timestamp getLastUpdated() throws SQLException
        {
            return statement.getTimestamp(_LastUpdatedParamIndex);
        }
        public boolean isLastUpdatedNull() throws SQLException
        {
            Object tempValue = statement.getObject(_LastUpdatedParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


        private int _FolderItemIdParamIndex = 0;
        /**
         * Reads the output at index 9. Unlike the setFolderItemId methods elsewhere in this file,
         * this returns a value the procedure produced, and it gives 0 when that value is NULL.
         */
        public int getFolderItemId() throws SQLException
        {
            return statement.getInt(_FolderItemIdParamIndex);
        }
        /**
         * Distinguishes a NULL at index 9 from a genuine 0, which getFolderItemId cannot do.
         */
        public boolean isFolderItemIdNull() throws SQLException
        {
            Object tempValue = statement.getObject(_FolderItemIdParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


        private int _DesignatedServerIdParamIndex = 0;
        /**
         * Output at index 10 read with getInt. It is 0 when NULL, so isDesignatedServerIdNull is
         * the way to tell the cases apart.
         */
        public int getDesignatedServerId() throws SQLException
        {
            return statement.getInt(_DesignatedServerIdParamIndex);
        }
        public boolean isDesignatedServerIdNull() throws SQLException
        {
            Object tempValue = statement.getObject(_DesignatedServerIdParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


    }

    /**
     * Return status 1. The inputs are CurUserId 2, JobId 3, Name 4, Description 5, Contact 6,
     * DesignatedServerId 7, OwnerId 8 and CheckLastUpdated 9. NewLastUpdated 10 is the only output
     * besides the return status.
     */
    public class DbJob_UpdateAccessor extends AbstractDatabaseAccessor
    {
        public DbJob_UpdateAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_ReturnParamIndex = 1;
        	_CurUserIdParamIndex = 2;
        	_JobIdParamIndex = 3;
        	_NameParamIndex = 4;
        	_DescriptionParamIndex = 5;
        	_ContactParamIndex = 6;
        	_DesignatedServerIdParamIndex = 7;
        	_OwnerIdParamIndex = 8;
        	_CheckLastUpdatedParamIndex = 9;
        	_NewLastUpdatedParamIndex = 10;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created Job_Update");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Nine argument placeholders plus the return placeholder, matching the highest index,
            // 10.
            return "{ ? = call wp_Job_Update(?,?,?,?,?,?,?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            // Registers the return status and the new timestamp. The eight inputs between them
            // start as typed NULL.
            statement.registerOutParameter(_ReturnParamIndex, Types.INTEGER);
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_JobIdParamIndex, Types.INTEGER);
        	statement.setNull(_NameParamIndex, Types.VARCHAR);
        	statement.setNull(_DescriptionParamIndex, Types.VARCHAR);
        	statement.setNull(_ContactParamIndex, Types.VARCHAR);
        	// DesignatedServerId and OwnerId default to NULL INTEGER. Once they are set through
        	// the int setters, this accessor cannot put them back to NULL.
        	statement.setNull(_DesignatedServerIdParamIndex, Types.INTEGER);
        	statement.setNull(_OwnerIdParamIndex, Types.INTEGER);
        	statement.setNull(_CheckLastUpdatedParamIndex, Types.TIMESTAMP);
            statement.registerOutParameter(_NewLastUpdatedParamIndex, Types.TIMESTAMP);
        }

        private int _ReturnParamIndex = 0;
        public int getReturn() throws SQLException
        {
        	return statement.getInt(_ReturnParamIndex);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Job_Update: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _JobIdParamIndex = 0;
        /**
         * Bound at index 3. Every other argument of the call is left as it was.
         */
        public void setJobId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Job_Update: Set JobId = " + value);
            }

            statement.setInt(_JobIdParamIndex, value);
        }

        private int _NameParamIndex = 0;
        public void setName(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Job_Update: Set Name = " + value);
            }

            statement.setString(_NameParamIndex, value);
        }

        private int _DescriptionParamIndex = 0;
        public void setDescription(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Job_Update: Set Description = " + value);
            }

            statement.setString(_DescriptionParamIndex, value);
        }

        private int _ContactParamIndex = 0;
        public void setContact(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Job_Update: Set Contact = " + value);
            }

            statement.setString(_ContactParamIndex, value);
        }

        private int _DesignatedServerIdParamIndex = 0;
        /**
         * DesignatedServerId is an input here at index 7, while the copy accessor reads a value of
         * the same name as an output.
         */
        public void setDesignatedServerId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Job_Update: Set DesignatedServerId = " + value);
            }

            statement.setInt(_DesignatedServerIdParamIndex, value);
        }

        private int _OwnerIdParamIndex = 0;
        public void setOwnerId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Job_Update: Set OwnerId = " + value);
            }

            statement.setInt(_OwnerIdParamIndex, value);
        }

        private int _CheckLastUpdatedParamIndex = 0;
        /**
         * Bound unchanged at index 9. The procedure's resulting timestamp comes back at index 10
         * through getNewLastUpdated.
         */
        public void setCheckLastUpdated(java.sql.Timestamp value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Job_Update: Set CheckLastUpdated = " + value);
            }

            statement.setTimestamp(_CheckLastUpdatedParamIndex, value);
        }

        private int _NewLastUpdatedParamIndex = 0;
        /**
         * Meaningful after execution. Returns null when the output at index 10 is NULL.
         */
        public java.sql.Timestamp getNewLastUpdated() throws SQLException
        {
            return statement.getTimestamp(_NewLastUpdatedParamIndex);
        }
        public boolean isNewLastUpdatedNull() throws SQLException
        {
            Object tempValue = statement.getObject(_NewLastUpdatedParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


    }

    /**
     * The smallest '? =' accessor: return status 1, CurUserId 2 and FolderItemId 3, with no other
     * output. getReturn is the only value the caller can read back through this class.
     */
    public class DbFolderItem_DeleteAccessor extends AbstractDatabaseAccessor
    {
        public DbFolderItem_DeleteAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_ReturnParamIndex = 1;
        	_CurUserIdParamIndex = 2;
        	_FolderItemIdParamIndex = 3;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created FolderItem_Delete");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Two argument placeholders plus the return placeholder give three indices.
            return "{ ? = call wp_FolderItem_Delete(?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            // Registers only the return status as output. Both inputs start as NULL INTEGER.
            statement.registerOutParameter(_ReturnParamIndex, Types.INTEGER);
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_FolderItemIdParamIndex, Types.INTEGER);
        }

        private int _ReturnParamIndex = 0;
        public int getReturn() throws SQLException
        {
        	// Reads index 1. A NULL status reads as 0, and there is no separate null check for it.
        	return statement.getInt(_ReturnParamIndex);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItem_Delete: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _FolderItemIdParamIndex = 0;
        /**
         * Bound at index 3. Left unset, the procedure receives NULL for the item.
         */
        public void setFolderItemId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItem_Delete: Set FolderItemId = " + value);
            }

            statement.setInt(_FolderItemIdParamIndex, value);
        }

    }

    /**
     * Plain call with a single input, CurUserId at 1, and an INTEGER output at 2 that
     * getReturnValue reads.
     */
    public class DbFolder_SelectAccessor extends AbstractDatabaseAccessor
    {
        public DbFolder_SelectAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_CurUserIdParamIndex = 1;
        	_ReturnValueParamIndex = 2;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created Folder_Select");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Two placeholders and no return placeholder, so the output is index 2.
            return "{ call wp_Folder_Select(?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	// CurUserId starts as NULL, so calling without setCurUserId sends NULL.
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
            statement.registerOutParameter(_ReturnValueParamIndex, Types.INTEGER);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Folder_Select: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _ReturnValueParamIndex = 0;
        /**
         * Overrides the superclass getter with index 2, the second and last placeholder of this
         * call.
         */
        @Override
        public int getReturnValue() throws SQLException
        {
        	return statement.getInt(_ReturnValueParamIndex);
        }
        /**
         * True when index 2 is SQL NULL. getReturnValue would report 0 in that case.
         */
        public boolean isReturnValueNull() throws SQLException
        {
            Object tempValue = statement.getObject(_ReturnValueParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }
    }

    /**
     * CurUserId 1, FolderId 2 and ReturnValue 3. This is the Folder_Select layout with FolderId
     * inserted, which pushes the output from index 2 to 3.
     */
    public class DbFolder_Select_ByFolderAccessor extends AbstractDatabaseAccessor
    {
        public DbFolder_Select_ByFolderAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_CurUserIdParamIndex = 1;
        	_FolderIdParamIndex = 2;
        	_ReturnValueParamIndex = 3;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created Folder_Select_ByFolder");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Three placeholders, one more than Folder_Select, for the added FolderId.
            return "{ call wp_Folder_Select_ByFolder(?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	// Both inputs default to NULL INTEGER. Only index 3 is registered as output.
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_FolderIdParamIndex, Types.INTEGER);
            statement.registerOutParameter(_ReturnValueParamIndex, Types.INTEGER);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Folder_Select_ByFolder: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _FolderIdParamIndex = 0;
        /**
         * Bound at index 2, between CurUserId and the output.
         */
        public void setFolderId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Folder_Select_ByFolder: Set FolderId = " + value);
            }

            statement.setInt(_FolderIdParamIndex, value);
        }

        private int _ReturnValueParamIndex = 0;
        /**
         * Reads index 3. A NULL reads as 0, so check isReturnValueNull when 0 could be genuine.
         */
        @Override
        public int getReturnValue() throws SQLException
        {
        	return statement.getInt(_ReturnValueParamIndex);
        }
        public boolean isReturnValueNull() throws SQLException
        {
            Object tempValue = statement.getObject(_ReturnValueParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }

    }

    /**
     * The longest plain call: nine INTEGER inputs at 1 to 9 (CurUserId, FolderId, ItemFilter,
     * Descendants, OrderColumn, SortDesc, FromRow, ToRow, QuickScan) and the ReturnValue output at
     * 10. This matches the ten placeholders.
     */
    public class DbFolderItemSummary_SelectAccessor extends AbstractDatabaseAccessor
    {
        public DbFolderItemSummary_SelectAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_CurUserIdParamIndex = 1;
        	_FolderIdParamIndex = 2;
        	_ItemFilterParamIndex = 3;
        	_DescendantsParamIndex = 4;
        	_OrderColumnParamIndex = 5;
        	_SortDescParamIndex = 6;
        	_FromRowParamIndex = 7;
        	_ToRowParamIndex = 8;
        	_QuickScanParamIndex = 9;
        	_ReturnValueParamIndex = 10;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created FolderItemSummary_Select");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Ten placeholders and no leading return, so ReturnValue is the tenth argument, index
            // 10.
            return "{ call wp_FolderItemSummary_Select(?,?,?,?,?,?,?,?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	// Every input defaults to NULL INTEGER, so a caller sets only what it needs. For
        	// example, setting just FolderId, FromRow and ToRow leaves the other six inputs as
        	// NULL.
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_FolderIdParamIndex, Types.INTEGER);
        	statement.setNull(_ItemFilterParamIndex, Types.INTEGER);
        	statement.setNull(_DescendantsParamIndex, Types.INTEGER);
        	statement.setNull(_OrderColumnParamIndex, Types.INTEGER);
        	statement.setNull(_SortDescParamIndex, Types.INTEGER);
        	statement.setNull(_FromRowParamIndex, Types.INTEGER);
        	statement.setNull(_ToRowParamIndex, Types.INTEGER);
        	statement.setNull(_QuickScanParamIndex, Types.INTEGER);
            // The only registered output is index 10, read by getReturnValue after execution.
            statement.registerOutParameter(_ReturnValueParamIndex, Types.INTEGER);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemSummary_Select: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _FolderIdParamIndex = 0;
        public void setFolderId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemSummary_Select: Set FolderId = " + value);
            }

            statement.setInt(_FolderIdParamIndex, value);
        }

        private int _ItemFilterParamIndex = 0;
        /**
         * Passed as an int and bound unchanged at index 3. This accessor applies no mapping or
         * range check to it.
         */
        public void setItemFilter(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemSummary_Select: Set ItemFilter = " + value);
            }

            statement.setInt(_ItemFilterParamIndex, value);
        }

        private int _DescendantsParamIndex = 0;
        /**
         * Bound as an int at index 4 like the other inputs. The accessor does not limit it to
         * particular values.
         */
        public void setDescendants(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemSummary_Select: Set Descendants = " + value);
            }

            statement.setInt(_DescendantsParamIndex, value);
        }

        private int _OrderColumnParamIndex = 0;
        public void setOrderColumn(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemSummary_Select: Set OrderColumn = " + value);
            }

            statement.setInt(_OrderColumnParamIndex, value);
        }

        private int _SortDescParamIndex = 0;
        /**
         * Bound as an int at index 6. Its meaning is left to the procedure.
         */
        public void setSortDesc(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemSummary_Select: Set SortDesc = " + value);
            }

            statement.setInt(_SortDescParamIndex, value);
        }

        private int _FromRowParamIndex = 0;
        /**
         * Bound as given at index 7. This accessor does not compare it with the value passed to
         * setToRow.
         */
        public void setFromRow(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemSummary_Select: Set FromRow = " + value);
            }

            statement.setInt(_FromRowParamIndex, value);
        }

        private int _ToRowParamIndex = 0;
        /**
         * Bound as given at index 8, independently of FromRow at index 7.
         */
        public void setToRow(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemSummary_Select: Set ToRow = " + value);
            }

            statement.setInt(_ToRowParamIndex, value);
        }

        private int _QuickScanParamIndex = 0;
        /**
         * Bound as an int at index 9, the last input before the output.
         */
        public void setQuickScan(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItemSummary_Select: Set QuickScan = " + value);
            }

            statement.setInt(_QuickScanParamIndex, value);
        }

        private int _ReturnValueParamIndex = 0;
        /**
         * Overrides the superclass getter with index 10. It is 0 when the output is NULL.
         */
        @Override
        public int getReturnValue() throws SQLException
        {
        	return statement.getInt(_ReturnValueParamIndex);
        }
        public boolean isReturnValueNull() throws SQLException
        {
            Object tempValue = statement.getObject(_ReturnValueParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }
    }

    /**
     * CurUserId 1 and FolderItemId 2 as inputs, and ReturnValue 3 as the INTEGER output.
     */
    public class DbFolderItem_SelectOneAccessor extends AbstractDatabaseAccessor
    {
        public DbFolderItem_SelectOneAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_CurUserIdParamIndex = 1;
        	_FolderItemIdParamIndex = 2;
        	_ReturnValueParamIndex = 3;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created FolderItem_SelectOne");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Three placeholders with no leading return placeholder.
            return "{ call wp_FolderItem_SelectOne(?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	// Both inputs start as NULL INTEGER until their setters are called.
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_FolderItemIdParamIndex, Types.INTEGER);
            statement.registerOutParameter(_ReturnValueParamIndex, Types.INTEGER);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItem_SelectOne: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _FolderItemIdParamIndex = 0;
        /**
         * Bound at index 2. The same statement can be rerun for another item after calling this
         * again.
         */
        public void setFolderItemId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("FolderItem_SelectOne: Set FolderItemId = " + value);
            }

            statement.setInt(_FolderItemIdParamIndex, value);
        }

        private int _ReturnValueParamIndex = 0;
        /**
         * Overrides the superclass getter with index 3. It reads 0 when NULL.
         */
        @Override
        public int getReturnValue() throws SQLException
        {
        	return statement.getInt(_ReturnValueParamIndex);
        }
        public boolean isReturnValueNull() throws SQLException
        {
            Object tempValue = statement.getObject(_ReturnValueParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }
    }

    /**
     * Return status 1. The inputs are CurUserId 2, ActivityId 3, Action 4 (SMALLINT) and
     * CheckLastUpdated 5. NewLastUpdated 6 is the output.
     */
    public class DbActivity_UpdateAccessor extends AbstractDatabaseAccessor
    {
        public DbActivity_UpdateAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_ReturnParamIndex = 1;
        	_CurUserIdParamIndex = 2;
        	_ActivityIdParamIndex = 3;
        	_ActionParamIndex = 4;
        	_CheckLastUpdatedParamIndex = 5;
        	_NewLastUpdatedParamIndex = 6;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created Activity_Update");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Five argument placeholders plus the return placeholder, giving six indices.
            return "{ ? = call wp_Activity_Update(?,?,?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            statement.registerOutParameter(_ReturnParamIndex, Types.INTEGER);
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_ActivityIdParamIndex, Types.INTEGER);
        	// Action is declared SMALLINT, so its setter takes a short. Apart from
        	// RequestIteration, it is the only SMALLINT argument in this file.
        	statement.setNull(_ActionParamIndex, Types.SMALLINT);
        	statement.setNull(_CheckLastUpdatedParamIndex, Types.TIMESTAMP);
            statement.registerOutParameter(_NewLastUpdatedParamIndex, Types.TIMESTAMP);
        }

        private int _ReturnParamIndex = 0;
        public int getReturn() throws SQLException
        {
        	return statement.getInt(_ReturnParamIndex);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Activity_Update: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _ActivityIdParamIndex = 0;
        public void setActivityId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Activity_Update: Set ActivityId = " + value);
            }

            statement.setInt(_ActivityIdParamIndex, value);
        }

        private int _ActionParamIndex = 0;
        /**
         * Takes a short to match the SMALLINT default at index 4. It is bound unchanged.
         */
        public void setAction(short value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Activity_Update: Set Action = " + value);
            }

            statement.setShort(_ActionParamIndex, value);
        }

        private int _CheckLastUpdatedParamIndex = 0;
        /**
         * Bound at index 5. The timestamp the procedure produces is read from index 6.
         */
        public void setCheckLastUpdated(java.sql.Timestamp value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Activity_Update: Set CheckLastUpdated = " + value);
            }

            statement.setTimestamp(_CheckLastUpdatedParamIndex, value);
        }

        private int _NewLastUpdatedParamIndex = 0;
        /**
         * Returns the TIMESTAMP output at index 6, or null when it is NULL.
         */
        public java.sql.Timestamp getNewLastUpdated() throws SQLException
        {
            return statement.getTimestamp(_NewLastUpdatedParamIndex);
        }
        public boolean isNewLastUpdatedNull() throws SQLException
        {
            Object tempValue = statement.getObject(_NewLastUpdatedParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


    }

    /**
     * CurUserId 1 and ActivityId 2 as inputs, and ReturnValue 3 as output. This is the
     * FolderItem_SelectOne layout keyed by activity instead.
     */
    public class DbActivity_SelectOneAccessor extends AbstractDatabaseAccessor
    {
        public DbActivity_SelectOneAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_CurUserIdParamIndex = 1;
        	_ActivityIdParamIndex = 2;
        	_ReturnValueParamIndex = 3;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created Activity_SelectOne");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Three placeholders with no leading return placeholder.
            return "{ call wp_Activity_SelectOne(?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	// Both inputs default to NULL INTEGER. Index 3 is registered as an INTEGER output.
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_ActivityIdParamIndex, Types.INTEGER);
            statement.registerOutParameter(_ReturnValueParamIndex, Types.INTEGER);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Activity_SelectOne: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _ActivityIdParamIndex = 0;
        public void setActivityId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Activity_SelectOne: Set ActivityId = " + value);
            }

            statement.setInt(_ActivityIdParamIndex, value);
        }

        private int _ReturnValueParamIndex = 0;
        /**
         * Overrides the superclass getter with index 3. It gives 0 when NULL.
         */
        @Override
        public int getReturnValue() throws SQLException
        {
        	return statement.getInt(_ReturnValueParamIndex);
        }
        public boolean isReturnValueNull() throws SQLException
        {
            Object tempValue = statement.getObject(_ReturnValueParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }
    }

    /**
     * Type 1 as an INTEGER input and ReturnValue 2 as the output.
     */
    public class DbTestPolicy_SelectAccessor extends AbstractDatabaseAccessor
    {
        public DbTestPolicy_SelectAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_TypeParamIndex = 1;
        	_ReturnValueParamIndex = 2;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created TestPolicy_Select");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Two placeholders, so the output is index 2.
            return "{ call wp_TestPolicy_Select(?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	statement.setNull(_TypeParamIndex, Types.INTEGER);
            statement.registerOutParameter(_ReturnValueParamIndex, Types.INTEGER);
        }

        private int _TypeParamIndex = 0;
        /**
         * Bound as an int at index 1. Left unset, it reaches the procedure as NULL.
         */
        public void setType(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("TestPolicy_Select: Set Type = " + value);
            }

            statement.setInt(_TypeParamIndex, value);
        }

        private int _ReturnValueParamIndex = 0;
        /**
         * Overrides the superclass getter with index 2. A NULL reads as 0.
         */
        @Override
        public int getReturnValue() throws SQLException
        {
        	return statement.getInt(_ReturnValueParamIndex);
        }
        public boolean isReturnValueNull() throws SQLException
        {
            Object tempValue = statement.getObject(_ReturnValueParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }
    }

    /**
     * Three INTEGER inputs, JobId 1, JobIteration 2 and LastPageId 3, and no outputs. JobIteration
     * is an int bound as INTEGER, unlike the SMALLINT RequestIteration of the folder item
     * accessors. Whatever the procedure produces is read through the inherited statement rather
     * than a getter here.
     */
    public class DbListCurrentURLsAccessor extends AbstractDatabaseAccessor
    {
        public DbListCurrentURLsAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_JobIdParamIndex = 1;
        	_JobIterationParamIndex = 2;
        	_LastPageIdParamIndex = 3;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created ListCurrentURLs");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Three placeholders, all inputs.
            return "{ call wp_ListCurrentURLs(?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	// All three inputs start as NULL INTEGER, and no output is registered.
        	statement.setNull(_JobIdParamIndex, Types.INTEGER);
        	statement.setNull(_JobIterationParamIndex, Types.INTEGER);
        	statement.setNull(_LastPageIdParamIndex, Types.INTEGER);
        }

        private int _JobIdParamIndex = 0;
        public void setJobId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ListCurrentURLs: Set JobId = " + value);
            }

            statement.setInt(_JobIdParamIndex, value);
        }

        private int _JobIterationParamIndex = 0;
        /**
         * Takes an int, not a short, because index 2 was declared INTEGER here.
         */
        public void setJobIteration(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ListCurrentURLs: Set JobIteration = " + value);
            }

            statement.setInt(_JobIterationParamIndex, value);
        }

        private int _LastPageIdParamIndex = 0;
        /**
         * Bound at index 3 as given.
         */
        public void setLastPageId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ListCurrentURLs: Set LastPageId = " + value);
            }

            statement.setInt(_LastPageIdParamIndex, value);
        }

    }

    /**
     * The same shape as ListCurrentURLs, with LastVulnerabilityId in place of LastPageId at index
     * 3. It has three INTEGER inputs and no outputs.
     */
    public class DbListCurrentVulnerabilitiesAccessor extends AbstractDatabaseAccessor
    {
        public DbListCurrentVulnerabilitiesAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_JobIdParamIndex = 1;
        	_JobIterationParamIndex = 2;
        	_LastVulnerabilityIdParamIndex = 3;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created ListCurrentVulnerabilities");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Three placeholders, all inputs.
            return "{ call wp_ListCurrentVulnerabilities(?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	// Each input is bound as NULL INTEGER until its setter runs.
        	statement.setNull(_JobIdParamIndex, Types.INTEGER);
        	statement.setNull(_JobIterationParamIndex, Types.INTEGER);
        	statement.setNull(_LastVulnerabilityIdParamIndex, Types.INTEGER);
        }

        private int _JobIdParamIndex = 0;
        public void setJobId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ListCurrentVulnerabilities: Set JobId = " + value);
            }

            statement.setInt(_JobIdParamIndex, value);
        }

        private int _JobIterationParamIndex = 0;
        /**
         * An int bound as INTEGER at index 2, matching its NULL default.
         */
        public void setJobIteration(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ListCurrentVulnerabilities: Set JobIteration = " + value);
            }

            statement.setInt(_JobIterationParamIndex, value);
        }

        private int _LastVulnerabilityIdParamIndex = 0;
        /**
         * Bound at index 3 as given.
         */
        public void setLastVulnerabilityId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ListCurrentVulnerabilities: Set LastVulnerabilityId = " + value);
            }

            statement.setInt(_LastVulnerabilityIdParamIndex, value);
        }

    }

    /**
     * CurUserId 1 and UserId 2 as inputs, and ReturnValue 3 as output. The caller's id and the
     * looked-up id are separate arguments.
     */
    public class DbUserInfo_Select_ByUserIdAccessor extends AbstractDatabaseAccessor
    {
        public DbUserInfo_Select_ByUserIdAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_CurUserIdParamIndex = 1;
        	_UserIdParamIndex = 2;
        	_ReturnValueParamIndex = 3;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created UserInfo_Select_ByUserId");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Three placeholders with no leading return placeholder.
            return "{ call wp_UserInfo_Select_ByUserId(?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	// Both ids default to NULL INTEGER.
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_UserIdParamIndex, Types.INTEGER);
            statement.registerOutParameter(_ReturnValueParamIndex, Types.INTEGER);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("UserInfo_Select_ByUserId: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _UserIdParamIndex = 0;
        /**
         * Bound at index 2, separate from CurUserId at index 1.
         */
        public void setUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("UserInfo_Select_ByUserId: Set UserId = " + value);
            }

            statement.setInt(_UserIdParamIndex, value);
        }

        private int _ReturnValueParamIndex = 0;
        /**
         * Overrides the superclass getter with index 3. A NULL reads as 0.
         */
        @Override
        public int getReturnValue() throws SQLException
        {
        	return statement.getInt(_ReturnValueParamIndex);
        }
        public boolean isReturnValueNull() throws SQLException
        {
            Object tempValue = statement.getObject(_ReturnValueParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }
    }

    /**
     * UserName 1 as a VARCHAR input and ReturnValue 2 as the output. This accessor takes no
     * CurUserId.
     */
    public class DbUserInfo_Select_ByUserNameAccessor extends AbstractDatabaseAccessor
    {
        public DbUserInfo_Select_ByUserNameAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_UserNameParamIndex = 1;
        	_ReturnValueParamIndex = 2;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created UserInfo_Select_ByUserName");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Two placeholders, so the output is index 2.
            return "{ call wp_UserInfo_Select_ByUserName(?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
        	// UserName starts as NULL VARCHAR until setUserName is called.
        	statement.setNull(_UserNameParamIndex, Types.VARCHAR);
            statement.registerOutParameter(_ReturnValueParamIndex, Types.INTEGER);
        }

        private int _UserNameParamIndex = 0;
        /**
         * When debug is enabled, logs the name and then binds it as a parameter value at index 1.
         */
        public void setUserName(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("UserInfo_Select_ByUserName: Set UserName = " + value);
            }

            statement.setString(_UserNameParamIndex, value);
        }

        private int _ReturnValueParamIndex = 0;
        /**
         * Overrides the superclass getter with index 2. It gives 0 when NULL.
         */
        @Override
        public int getReturnValue() throws SQLException
        {
        	return statement.getInt(_ReturnValueParamIndex);
        }
        public boolean isReturnValueNull() throws SQLException
        {
            Object tempValue = statement.getObject(_ReturnValueParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }
    }

    /**
     * Return status 1. The inputs are FullName 2, UserName 3, IsGroup 4, UserTypeId 5, CultureId 6
     * and UICultureId 7. The outputs are LastUpdated 8, UserId 9 and DisplayedUserName 10. Unlike
     * the other insert and update accessors here, it takes no CurUserId.
     */
    public class DbUserInfo_Insert_NewAccessor extends AbstractDatabaseAccessor
    {
        public DbUserInfo_Insert_NewAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_ReturnParamIndex = 1;
        	_FullNameParamIndex = 2;
        	_UserNameParamIndex = 3;
        	_IsGroupParamIndex = 4;
        	_UserTypeIdParamIndex = 5;
        	_CultureIdParamIndex = 6;
        	_UICultureIdParamIndex = 7;
        	_LastUpdatedParamIndex = 8;
        	_UserIdParamIndex = 9;
        	_DisplayedUserNameParamIndex = 10;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created UserInfo_Insert_New");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Nine argument placeholders plus the return placeholder, giving indices 1 to 10.
            return "{ ? = call wp_UserInfo_Insert_New(?,?,?,?,?,?,?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            statement.registerOutParameter(_ReturnParamIndex, Types.INTEGER);
        	statement.setNull(_FullNameParamIndex, Types.VARCHAR);
        	statement.setNull(_UserNameParamIndex, Types.VARCHAR);
        	// IsGroup defaults to NULL BOOLEAN, and setIsGroup binds with setBoolean. It is the
        	// only BOOLEAN parameter in this file.
        	statement.setNull(_IsGroupParamIndex, Types.BOOLEAN);
        	statement.setNull(_UserTypeIdParamIndex, Types.INTEGER);
        	statement.setNull(_CultureIdParamIndex, Types.INTEGER);
        	statement.setNull(_UICultureIdParamIndex, Types.INTEGER);
            // Three outputs of three different types: TIMESTAMP, INTEGER and VARCHAR.
            statement.registerOutParameter(_LastUpdatedParamIndex, Types.TIMESTAMP);
            statement.registerOutParameter(_UserIdParamIndex, Types.INTEGER);
            statement.registerOutParameter(_DisplayedUserNameParamIndex, Types.VARCHAR);
        }

        private int _ReturnParamIndex = 0;
        public int getReturn() throws SQLException
        {
        	return statement.getInt(_ReturnParamIndex);
        }

        private int _FullNameParamIndex = 0;
        public void setFullName(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("UserInfo_Insert_New: Set FullName = " + value);
            }

            statement.setString(_FullNameParamIndex, value);
        }

        private int _UserNameParamIndex = 0;
        public void setUserName(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("UserInfo_Insert_New: Set UserName = " + value);
            }

            statement.setString(_UserNameParamIndex, value);
        }

        private int _IsGroupParamIndex = 0;
        /**
         * Binds a Java boolean at index 4. There is no setter that restores the NULL default
         * afterwards.
         */
        public void setIsGroup(boolean value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("UserInfo_Insert_New: Set IsGroup = " + value);
            }

            statement.setBoolean(_IsGroupParamIndex, value);
        }

        private int _UserTypeIdParamIndex = 0;
        public void setUserTypeId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("UserInfo_Insert_New: Set UserTypeId = " + value);
            }

            statement.setInt(_UserTypeIdParamIndex, value);
        }

        private int _CultureIdParamIndex = 0;
        public void setCultureId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("UserInfo_Insert_New: Set CultureId = " + value);
            }

            statement.setInt(_CultureIdParamIndex, value);
        }

        private int _UICultureIdParamIndex = 0;
        public void setUICultureId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("UserInfo_Insert_New: Set UICultureId = " + value);
            }

            statement.setInt(_UICultureIdParamIndex, value);
        }

        private int _LastUpdatedParamIndex = 0;
        /**
         * Reads the TIMESTAMP output at index 8. Returns null when it is NULL.
         */
        public java.sql.Timestamp getLastUpdated() throws SQLException
        {
            return statement.getTimestamp(_LastUpdatedParamIndex);
        }
        public boolean isLastUpdatedNull() throws SQLException
        {
            Object tempValue = statement.getObject(_LastUpdatedParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


        private int _UserIdParamIndex = 0;
        /**
         * Output at index 9. It reads 0 when NULL, so isUserIdNull tells the two apart.
         */
        public int getUserId() throws SQLException
        {
            return statement.getInt(_UserIdParamIndex);
        }
        public boolean isUserIdNull() throws SQLException
        {
            Object tempValue = statement.getObject(_UserIdParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


        private int _DisplayedUserNameParamIndex = 0;
        /**
         * Reads the VARCHAR output at index 10. Returns null when it is SQL NULL, since getString
         * maps NULL to null.
         */
        public java.lang.String getDisplayedUserName() throws SQLException
        {
            return statement.getString(_DisplayedUserNameParamIndex);
        }
        public boolean isDisplayedUserNameNull() throws SQLException
        {
            Object tempValue = statement.getObject(_DisplayedUserNameParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


    }

    /**
     * A plain call with no inputs at all: DatabaseVersion is an INTEGER output at 1 and
     * StoredProcedureVersion a VARCHAR output at 2. buildParameters therefore only registers
     * outputs, and the class has no setters.
     */
    public class DbRepository_Select_VersionAccessor extends AbstractDatabaseAccessor
    {
        public DbRepository_Select_VersionAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_DatabaseVersionParamIndex = 1;
        	_StoredProcedureVersionParamIndex = 2;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created Repository_Select_Version");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Two placeholders, both outputs.
            return "{ call wp_Repository_Select_Version(?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            // No setNull calls, because there is no input to default.
            statement.registerOutParameter(_DatabaseVersionParamIndex, Types.INTEGER);
            statement.registerOutParameter(_StoredProcedureVersionParamIndex, Types.VARCHAR);
        }

        private int _DatabaseVersionParamIndex = 0;
        /**
         * Output at index 1 read with getInt. It is 0 when NULL, so check isDatabaseVersionNull
         * before comparing versions.
         */
        public int getDatabaseVersion() throws SQLException
        {
            return statement.getInt(_DatabaseVersionParamIndex);
        }
        public boolean isDatabaseVersionNull() throws SQLException
        {
            Object tempValue = statement.getObject(_DatabaseVersionParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


        private int _StoredProcedureVersionParamIndex = 0;
        /**
         * Reads the VARCHAR output at index 2. Returns null when the procedure left it NULL.
         */
        public java.lang.String getStoredProcedureVersion() throws SQLException
        {
            return statement.getString(_StoredProcedureVersionParamIndex);
        }
        public boolean isStoredProcedureVersionNull() throws SQLException
        {
            Object tempValue = statement.getObject(_StoredProcedureVersionParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


    }

    /**
     * Return status 1. The inputs are CurUserId 2, ReportPackId 3, Name 4, Description 5, Contact
     * 6 and CheckLastUpdated 7, and NewLastUpdated 8 is the output. This is the Job_Update layout
     * without DesignatedServerId and OwnerId, so the check and new timestamps sit two indices
     * lower, at 7 and 8 instead of 9 and 10.
     */
    public class DbReportPack_UpdateAccessor extends AbstractDatabaseAccessor
    {
        public DbReportPack_UpdateAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_ReturnParamIndex = 1;
        	_CurUserIdParamIndex = 2;
        	_ReportPackIdParamIndex = 3;
        	_NameParamIndex = 4;
        	_DescriptionParamIndex = 5;
        	_ContactParamIndex = 6;
        	_CheckLastUpdatedParamIndex = 7;
        	_NewLastUpdatedParamIndex = 8;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created ReportPack_Update");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Seven argument placeholders plus the return placeholder, matching the highest index,
            // 8.
            return "{ ? = call wp_ReportPack_Update(?,?,?,?,?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            // Registers the return status and the new timestamp. The six inputs between them start
            // as NULL.
            statement.registerOutParameter(_ReturnParamIndex, Types.INTEGER);
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_ReportPackIdParamIndex, Types.INTEGER);
        	statement.setNull(_NameParamIndex, Types.VARCHAR);
        	statement.setNull(_DescriptionParamIndex, Types.VARCHAR);
        	statement.setNull(_ContactParamIndex, Types.VARCHAR);
        	statement.setNull(_CheckLastUpdatedParamIndex, Types.TIMESTAMP);
            statement.registerOutParameter(_NewLastUpdatedParamIndex, Types.TIMESTAMP);
        }

        private int _ReturnParamIndex = 0;
        public int getReturn() throws SQLException
        {
        	return statement.getInt(_ReturnParamIndex);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ReportPack_Update: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _ReportPackIdParamIndex = 0;
        /**
         * Bound at index 3. Left unset, the procedure receives NULL for the report pack.
         */
        public void setReportPackId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ReportPack_Update: Set ReportPackId = " + value);
            }

            statement.setInt(_ReportPackIdParamIndex, value);
        }

        private int _NameParamIndex = 0;
        public void setName(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ReportPack_Update: Set Name = " + value);
            }

            statement.setString(_NameParamIndex, value);
        }

        private int _DescriptionParamIndex = 0;
        public void setDescription(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ReportPack_Update: Set Description = " + value);
            }

            statement.setString(_DescriptionParamIndex, value);
        }

        private int _ContactParamIndex = 0;
        public void setContact(java.lang.String value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ReportPack_Update: Set Contact = " + value);
            }

            statement.setString(_ContactParamIndex, value);
        }

        private int _CheckLastUpdatedParamIndex = 0;
        /**
         * Bound unchanged at index 7. The procedure's resulting timestamp is read from index 8.
         */
        public void setCheckLastUpdated(java.sql.Timestamp value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("ReportPack_Update: Set CheckLastUpdated = " + value);
            }

            statement.setTimestamp(_CheckLastUpdatedParamIndex, value);
        }

        private int _NewLastUpdatedParamIndex = 0;
        /**
         * Returns the TIMESTAMP output at index 8, or null when it is NULL.
         */
        public java.sql.Timestamp getNewLastUpdated() throws SQLException
        {
            return statement.getTimestamp(_NewLastUpdatedParamIndex);
        }
        public boolean isNewLastUpdatedNull() throws SQLException
        {
            Object tempValue = statement.getObject(_NewLastUpdatedParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }


    }

    /**
     * The one accessor here with both a '? =' return status and a ReturnValue OUT argument. The
     * return status is 1, the inputs are CurUserId 2, ReportPackId 3 and RequestIteration 4, and
     * ReturnValue is 5. getReturn reads index 1 and getReturnValue reads index 5, so the two are
     * separate values.
     */
    public class DbRepPack_SecIssuesBySeverityAccessor extends AbstractDatabaseAccessor
    {
        public DbRepPack_SecIssuesBySeverityAccessor() throws SQLException
        {
        	super(DbAccessors.connection);
        	_ReturnParamIndex = 1;
        	_CurUserIdParamIndex = 2;
        	_ReportPackIdParamIndex = 3;
        	_RequestIterationParamIndex = 4;
        	_ReturnValueParamIndex = 5;
        	
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("Created RepPack_SecIssuesBySeverity");
            }
            buildParameters();
        }

        @Override
        public String getStoredProcedureName()
        {
            // Four argument placeholders plus the return placeholder, giving five indices, with
            // ReturnValue the last.
            return "{ ? = call wp_RepPack_SecIssuesBySeverity(?,?,?,?) }";
        }

        @Override
        protected void buildParameters() throws SQLException
        {
            // Registers both INTEGER outputs, index 1 and index 5. The three inputs between them
            // default to NULL.
            statement.registerOutParameter(_ReturnParamIndex, Types.INTEGER);
        	statement.setNull(_CurUserIdParamIndex, Types.INTEGER);
        	statement.setNull(_ReportPackIdParamIndex, Types.INTEGER);
        	statement.setNull(_RequestIterationParamIndex, Types.SMALLINT);
            statement.registerOutParameter(_ReturnValueParamIndex, Types.INTEGER);
        }

        private int _ReturnParamIndex = 0;
        public int getReturn() throws SQLException
        {
        	return statement.getInt(_ReturnParamIndex);
        }

        private int _CurUserIdParamIndex = 0;
        public void setCurUserId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("RepPack_SecIssuesBySeverity: Set CurUserId = " + value);
            }

            statement.setInt(_CurUserIdParamIndex, value);
        }

        private int _ReportPackIdParamIndex = 0;
        public void setReportPackId(int value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("RepPack_SecIssuesBySeverity: Set ReportPackId = " + value);
            }

            statement.setInt(_ReportPackIdParamIndex, value);
        }

        private int _RequestIterationParamIndex = 0;
        /**
         * Takes a short to match the SMALLINT declared at index 4.
         */
        public void setRequestIteration(short value) throws SQLException
        {
            if (Logger.Log.isDebugEnabled())
            {
                Logger.Log.debug("RepPack_SecIssuesBySeverity: Set RequestIteration = " + value);
            }

            statement.setShort(_RequestIterationParamIndex, value);
        }

        private int _ReturnValueParamIndex = 0;
        /**
         * Overrides the superclass getter with index 5, not the status at index 1 that getReturn
         * reads. A NULL reads as 0.
         */
        @Override
        public int getReturnValue() throws SQLException
        {
        	return statement.getInt(_ReturnValueParamIndex);
        }
        /**
         * Checks only index 5. The status read by getReturn has no matching null test.
         */
        public boolean isReturnValueNull() throws SQLException
        {
            Object tempValue = statement.getObject(_ReturnValueParamIndex);

            boolean isNullValue = false;

            if (tempValue == null)
            {
                isNullValue = true;
            }

            return isNullValue;
        }
    }
}
