/*
 * Declares one callback that takes a log and string array and returns a string.
 */
package com.ibm.rational.test.lt.kernel.arbitrary;

import com.ibm.rational.test.lt.kernel.logging.IKLog;

public interface IArbitrary
{
    public String arbitrary(IKLog log, String[] Disabled);
}
