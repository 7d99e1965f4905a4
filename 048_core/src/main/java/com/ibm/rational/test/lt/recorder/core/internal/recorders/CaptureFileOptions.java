package com.ibm.rational.test.lt.recorder.core.internal.recorders;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;

import java.io.File;

import org.eclipse.osgi.util.NLS;

/**
 * This class provide the file options.
 */
public class CaptureFileOptions {

    /**
     * Capture file mode.
     * @see {@link OutConsoleRedirection}
     * 
     */
    public enum CaptureMode {
        /**
         * Delete the file before launch, and capture all the new content.
         */
        DELETE_BEFORE_EXECUTION,
        /**
         * Do not delete the file before launch, always capture
         * the content of the file.
         */
        ALL,
        /**
         * Do not delete the file before launch, capture only
         * the new content written during the program execution.
         */
        APPENDED
    }

    /**
     * This key is matched as the prefix "captureMode=" of an option item.
     */
    private static final String CAPTURE_MODE = "captureMode"; //$NON-NLS-1$

    private File        file;

    private CaptureMode captureMode;

    /**
     * Constructor.
     * @param file the file to capture.
     * @param captureMode the capture mode.
     */
    public CaptureFileOptions(File file,CaptureMode captureMode) {
    	this.file = file;
    	this.captureMode = captureMode;
    }

    /**
     * @return the file to capture.
     */
    public File getFile() {
        return file;
    }

    /**
     * @return the capture mode.
     */
    public CaptureMode getCaptureMode() {
        return captureMode;
    }

    /**
     * Parse the string to extract the capture mode.
     * Default is appended mode.
     * Example : C:\temp\file.txt;captureMode=ALL
     *
     * @param options the capture file options.
     * @return the capture file options.
     */
    public static CaptureFileOptions fromString(String options) {

        // Only the first ';' splits the string: everything before it is the path and everything
        // after it is options.
        int delimitor = options.indexOf(';');

        // With no ';', the whole string is the path and the mode is APPENDED.
        if(delimitor == -1) {
            return new CaptureFileOptions(new File(options),CaptureMode.APPENDED);
        }

        String path = options.substring(0,delimitor);

        String tokens = options.substring(delimitor + 1);
        // Items that do not start with captureMode= are ignored. If several valid items appear,
        // the last one wins.
        String[] split = tokens.split(","); //$NON-NLS-1$

        CaptureMode mode = CaptureMode.APPENDED;

        for(String item : split)
            if(item.startsWith(CAPTURE_MODE + '=')) {
                String value = item.substring(CAPTURE_MODE.length() + 1);
                try{
                    // valueOf needs the exact constant name. For example,
                    // "C:\temp\file.txt;captureMode=ALL" gives the path "C:\temp\file.txt" and
                    // ALL. An unknown value is logged and leaves mode as it was.
                    mode = CaptureMode.valueOf(value);
                }catch(IllegalArgumentException ex) {
                    RecorderLog.logWarning(NLS.bind("Constant {0} is not valid enumeration member of {1}. Using APPENDED mode.", //$NON-NLS-1$
                            new String[]{value,CaptureMode.class.getName()}));
                }
            }

        return new CaptureFileOptions(new File(path), mode);
    }
}
