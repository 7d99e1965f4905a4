/*
 * Picks an IKProcess implementation by matching the os.name system property; only Linux is
 * recognised.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IKProcess;
import com.ibm.rational.test.lt.kernel.IKProcessFactory;

public class KProcessFactory implements IKProcessFactory {

    public IKProcess getKProcess(String deploymentDirectory) {
     
        if (System.getProperty("os.name").indexOf("Linux") != -1)
            return new KProcessLinux(deploymentDirectory);
        // Any other operating system yields null.
        return null;
    }

}
