/*
 * Detects Safari on macOS and builds its capability values. The reported version comes from
 * launching the Safari binary under /Applications with "-version" and keeping the first non-empty
 * output line, or null.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application.mac;

import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.BrowserAppIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MacSafariIdentifier implements PlatformAppIdentifier
{

    private static final String macDefaultSafariApplicationPath = "Safari.app/Contents/MacOS/Safari";

    @Override
    public boolean isApplicationPresent()
    {
        // Presence rests only on computeForMacOsX returning non-null for the relative bundle path.
        if(BrowserAppIdentifier.computeForMacOsX(macDefaultSafariApplicationPath) != null)
        {
            return true;
        }
        return false;
    }

    @Override
    public CapabilityValues getCapabilityValues()
    {
        return BrowserAppIdentifier.createBrowserCapabilityValues("Safari", "safariIcon",findDriverVersionBasedOnBrowser());
    }

    private static String findDriverVersionBasedOnBrowser()
    {
        String browserVersionNumber= null;
        String cmd = getCmdForBrowserVersion();
        Runtime run = Runtime.getRuntime();
        try {

            // The binary is started directly with a "-version" argument, not through a shell.
            Process process = run.exec(new String[]{cmd, "-version"});

            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // The first non-empty output line holds the version
            while((browserVersionNumber = br.readLine()) != null)
            {
                // If no line is non-empty, readLine ends the loop with null, and that null is
                // returned.
                if (!browserVersionNumber.isEmpty())
                    break;
            }

            // Only the first line is read before waiting for the process to exit.
            process.waitFor();
            process.destroy();

            return browserVersionNumber;

        } catch (Exception e) {
            // Any failure, such as a missing binary, is printed and yields a null version.
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Returns the command to be used while checking the version of Browser
     */

    private static String getCmdForBrowserVersion()
    {
        // Yields "/Applications/Safari.app/Contents/MacOS/Safari".
        String cmd="/Applications/" + macDefaultSafariApplicationPath;

        return cmd;
    }
}
