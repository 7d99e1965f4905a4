/*
 * Three problem severities, each tied to a string id; Get maps an id back to its constant.
 */
package com.ibm.rational.ttt.common.ui.utils;

public enum ProblemLevel
{
    IGNORE("ignore@ProblemLevel"),
    WARNING("warning@ProblemLevel"),
    ERROR("error@ProblemLevel");

    private String id;

    ProblemLevel (String sid)
    {
        id = sid;
    }

    public String
    getId ()
    {
        return(id);
    }

    public static ProblemLevel
    Get (String id)
    {
        if (IGNORE.getId().equals(id)) {
            return(IGNORE);
        }
        if (WARNING.getId().equals(id)) {
            return(WARNING);
        }
        if (ERROR.getId().equals(id)) {
            return(ERROR);
        }
        // An unknown or null id gives null rather than an exception, so callers must check the
        // result.
        return(null);
    }
}
