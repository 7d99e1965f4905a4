package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcActivity;

/**
 * A registered activity iterator's {@link #next(CcActivity)} method is called for each
 * recent activity in a particular request.
 */
public interface ActivityIterator {
    /**
     * Receives the next activity.
     * 
     * @param activity the current activity
     */
    public void next(CcActivity activity);
}
