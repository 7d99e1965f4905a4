/*
 * Selects a system-information implementation from substrings of the os.name property, testing
 * Windows, AIX, then Linux.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IKSysInfo;

public class KSysInfoFactory {

    public IKSysInfo getKSysInfo() { 
        // Windows 2000 is excluded; it and unknown systems get null.
        if (System.getProperty("os.name").indexOf("Windows") != -1 &&
            System.getProperty("os.name").indexOf("2000") == -1)
            return new KSysInfoWindows();
        if (System.getProperty("os.name").indexOf("AIX") != -1)
           return new KSysInfoAIX();
        if (System.getProperty("os.name").indexOf("Linux") != -1)
           return new KSysInfoLinux();
        return null;
    }

}
