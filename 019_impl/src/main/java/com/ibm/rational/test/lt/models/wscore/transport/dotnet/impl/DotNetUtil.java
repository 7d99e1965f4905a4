package com.ibm.rational.test.lt.models.wscore.transport.dotnet.impl;

import java.io.File;

/**
 * Helpers of the .NET transport: file names and tracing.
 */
public class DotNetUtil {

    /**
     * @return the absolute path of the given file name, resolved against the working directory.
     */
    public static String getAbsolutePath(String fileName) {
        return new File(fileName).getAbsolutePath();
    }

    /**
     * Writes a trace line (a message or an exception) to the error stream.
     */
    public static void trace(Object message) {
        System.err.println(message);
    }
}
