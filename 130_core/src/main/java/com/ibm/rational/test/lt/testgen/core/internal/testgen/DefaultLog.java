/*
 * Sends test-generation log messages to the plug-in's Eclipse log under the plug-in id, mapping
 * the recorder's severities onto Eclipse status severities; the component argument is not used. A
 * generated test is reported as an information message naming the file's full workspace path.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.ITestGeneratorLog;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class DefaultLog implements ITestGeneratorLog {

    public void logMessage(LogMessageSeverity severity, String message, String component) {
        IStatus status = new Status(toEclipseLogSeverity(severity), "com.ibm.rational.test.lt.testgen.core3", message);
        TestgenPlugin.getDefault().getLog().log(status);
    }

    /**
     * Debug and information both map to INFO, and error and fatal both map to ERROR, so the
     * Eclipse log cannot tell those pairs apart.
     */
    private static int toEclipseLogSeverity(LogMessageSeverity severity) {
        switch (severity) {
        case DEBUG:
        case INFORMATION:
            return IStatus.INFO;
        case WARNING:
            return IStatus.WARNING;
        case ERROR:
        case FATAL:
            return IStatus.ERROR;
        default:
            // Reached only by a severity constant not covered above.
            throw new IllegalStateException();
        }
    }

    /**
     * The path is written in portable form, with '/' separators, whatever the platform.
     */
    public void testGenerated(IFile testFile) {
        logMessage(LogMessageSeverity.INFORMATION,
                NLS.bind(Messages.TG_DEFAULT_LOG_GENERATED_FILE, testFile.getFullPath().toPortableString()), null);
    }

}
