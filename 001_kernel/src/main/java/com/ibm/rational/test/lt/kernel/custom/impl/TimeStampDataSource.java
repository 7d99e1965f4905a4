/*
 * Returns the current millisecond time as a decimal string, optionally truncated to the digit
 * count in argument 0.
 */
package com.ibm.rational.test.lt.kernel.custom.impl;

import com.ibm.rational.test.lt.core.utils.RPTTime;
import com.ibm.rational.test.lt.kernel.custom.IBuiltInDataSource;

import java.util.ArrayList;

public class TimeStampDataSource implements IBuiltInDataSource
{
    
    public String execute(ArrayList<String> args)
    {
        if (args != null && args.size() > 0) {
            boolean left = true;
            int ntrunc;
            String str = Long.toString(RPTTime.currentTimeMillis());
            try {
                Integer trunc = new Integer(args.get(0));
                ntrunc = trunc.intValue();
            }
            catch (NumberFormatException e) {
                return str;
            }
            if (args.size() > 1 && args.get(1).equals("left")) left = false;
            // Counts outside 1 to 12 return the whole string; otherwise the first ntrunc digits
            // are kept, or with "left" the last ntrunc, so 3 keeps substring(10) of a 13-digit
            // time.
            if (ntrunc >= 13 || ntrunc <= 0) return str;
            if (left) return str.substring(0, ntrunc);
            return str.substring(13-ntrunc);
        }
        else return Long.toString(RPTTime.currentTimeMillis());
    }
}
