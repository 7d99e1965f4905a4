-- Schema of the database that DbAccessors calls, for PostgreSQL, with the jdbc driver's default
-- escapeSyntaxCallMode (select): "{ call wp_X(?,?) }" and "{ ? = call wp_X(?,?) }" become
-- "select * from wp_X(...)". The driver leaves the parameters registered as OUT out of the
-- argument list and reads them, in order, from the columns of the first row; with "? =" the
-- first column is the return code. Return codes are those of DbEnums.DBReturnCode.
-- It holds the procedures that the jobs use: the version check, the URL list and the folder
-- item options. A call that has OUT parameters yields only them through the driver, so
-- wp_FolderItemOption_Select answers with the options' time stamp and a return code.

CREATE TABLE Repository (
    DatabaseVersion        integer NOT NULL,
    StoredProcedureVersion varchar(32) NOT NULL
);
-- DbEnums.DbVersion, the version that Constants.Check_DbVersion checks against
INSERT INTO Repository VALUES (928, '928');

CREATE TABLE FolderItem (
    FolderItemId       serial PRIMARY KEY,
    FolderId           integer,
    Name               varchar(255) NOT NULL,
    OptionsLastUpdated timestamp
);

CREATE TABLE FolderItemOption (
    OptionId     serial PRIMARY KEY,
    FolderItemId integer NOT NULL REFERENCES FolderItem,
    OptionType   integer NOT NULL,
    Content      varchar(4000),
    LongContent  text,
    ParentId     integer REFERENCES FolderItemOption
);

-- The pages that a job (a folder item) found in each iteration
CREATE TABLE Page (
    Id        serial PRIMARY KEY,
    JobId     integer NOT NULL REFERENCES FolderItem,
    Iteration integer NOT NULL,
    TestURL   varchar(2048) NOT NULL
);

CREATE FUNCTION wp_Repository_Select_Version(OUT o_DatabaseVersion integer,
        OUT o_StoredProcedureVersion varchar)
LANGUAGE sql AS $$
    SELECT DatabaseVersion, StoredProcedureVersion FROM Repository
$$;

-- The pages of a job's iteration after the last one handed on, in order
CREATE FUNCTION wp_ListCurrentURLs(p_JobId integer, p_JobIteration integer, p_LastPageId integer)
RETURNS TABLE (Id integer, TestURL varchar)
LANGUAGE sql AS $$
    SELECT p.Id, p.TestURL FROM Page p
     WHERE p.JobId = p_JobId AND p.Iteration = p_JobIteration AND p.Id > coalesce(p_LastPageId, 0)
     ORDER BY p.Id
$$;

-- p_RequestIteration and p_OptionType pick the option rows, which the driver does not hand back
CREATE FUNCTION wp_FolderItemOption_Select(p_FolderItemId integer, p_RequestIteration smallint,
        p_OptionType integer, OUT o_OptionsLastUpdated timestamp, OUT o_ReturnValue integer)
LANGUAGE plpgsql AS $$
BEGIN
    SELECT f.OptionsLastUpdated INTO o_OptionsLastUpdated FROM FolderItem f
     WHERE f.FolderItemId = p_FolderItemId;
    o_ReturnValue := CASE WHEN FOUND THEN 0 ELSE -4 END;   -- eDRSuccess, eDRRecordNotFound
END
$$;

-- Adds an option when p_CheckOptionsLastUpdated is the item's current time stamp (NULL before
-- its first option); else returns eDRDataStale with the current stamp.
CREATE FUNCTION wp_FolderItemOption_Insert_New(p_CurUserId integer, p_FolderItemId integer,
        p_OptionType integer, p_Content varchar, p_LongContent varchar, p_ParentId integer,
        p_CheckOptionsLastUpdated timestamp, OUT o_Return integer,
        OUT o_NewOptionsLastUpdated timestamp, OUT o_OptionId integer)
LANGUAGE plpgsql AS $$
BEGIN
    SELECT f.OptionsLastUpdated INTO o_NewOptionsLastUpdated FROM FolderItem f
     WHERE f.FolderItemId = p_FolderItemId FOR UPDATE;
    IF NOT FOUND THEN
        o_Return := -4;                                      -- eDRRecordNotFound
    ELSIF o_NewOptionsLastUpdated IS DISTINCT FROM p_CheckOptionsLastUpdated THEN
        o_Return := -1;                                      -- eDRDataStale
    ELSE
        INSERT INTO FolderItemOption (FolderItemId, OptionType, Content, LongContent, ParentId)
        VALUES (p_FolderItemId, p_OptionType, p_Content, p_LongContent, p_ParentId)
        RETURNING OptionId INTO o_OptionId;
        o_NewOptionsLastUpdated := clock_timestamp()::timestamp;
        UPDATE FolderItem SET OptionsLastUpdated = o_NewOptionsLastUpdated
         WHERE FolderItemId = p_FolderItemId;
        o_Return := 0;                                       -- eDRSuccess
    END IF;
END
$$;
