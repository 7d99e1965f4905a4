/*
 * Writes log entries to a file, each stamped with the time and thread name, and can also echo them
 * to standard output. If the file cannot be opened, the writer stays null and every write is
 * skipped without error. logs joins its arguments into one text and writes it line by line: the
 * first line gets the stamp and the rest get a "> " prefix. Throwables go through a per-log
 * ExceptionStackSignatures, so a repeated stack trace is written only as its reference and
 * message.
 */
package com.ibm.rational.test.lt.nextgen.logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EasyReadLog implements IEasyReadLog {
    private PrintWriter pw;
    /**
     * SimpleDateFormat is not thread-safe; it is used only inside the synchronized logs method.
     */
    private SimpleDateFormat df;
    private ExceptionStackSignatures stacks;
    private boolean consoleOutput;
    private String logName;
    
    public EasyReadLog(String dir, String logName) {
    	super();
    	this.df = new SimpleDateFormat("MMM dd HH:mm:ss.SSS ");
        this.stacks = new ExceptionStackSignatures();
        consoleOutput = false;
        String fsep = System.getProperty("file.separator");
        if (!dir.endsWith(fsep)) {
            dir = dir + fsep;
        }
        try {
            // Append is false here, so an existing file with the same name is overwritten.
            pw = new PrintWriter(new FileWriter(dir+logName,false),true);
        } catch (Exception ex) {
            // Logging stays disabled when the file cannot be opened
        }
        this.logName = logName;

        /** To override the consoleOutput, set the LOG_TO_CONSOLE environment variable
         *  to true
         */
        if (String.valueOf(System.getenv("LOG_TO_CONSOLE")).equals("true")) {
        	this.setConsoleOutput(true);
        }
    }

    public EasyReadLog(String logName, boolean userSpecific, boolean append) {
        this.df = new SimpleDateFormat("MMM dd HH:mm:ss.SSS ");
        this.stacks = new ExceptionStackSignatures();
        consoleOutput = false;
        
        File logDir = getSystemLogDir(userSpecific);
        // mkdir creates only the last level, such as the user-name folder under the temp
        // directory. If that folder already exists, nothing changes.
        logDir.mkdir();
        
        try {
            // Unlike the directory constructor, this one adds a ".log" suffix, and append decides
            // whether earlier content is kept.
            pw = new PrintWriter(new FileWriter(new File(logDir, logName+".log"),append),true);
        } catch (Exception ex) {
            // Logging stays disabled when the file cannot be opened
        }
        this.logName = logName;

        /** To override the consoleOutput, set the LOG_TO_CONSOLE environment variable
         *  to true
         */
        if (String.valueOf(System.getenv("LOG_TO_CONSOLE")).equals("true")) {
        	this.setConsoleOutput(true);
        }
    }
    

    /**
     * Takes the temp directory with a trailing separator and, when userSpecific is true, appends
     * the user name as a subfolder. For example, "/tmp" with user u gives "/tmp/u/".
     */
    public static File getSystemLogDir(boolean userSpecific) {
    	String fsep = System.getProperty("file.separator");
    	String logDir = System.getProperty("java.io.tmpdir");
    	if (!logDir.endsWith(fsep)) {
    		logDir += fsep;
    	}
    	if (userSpecific) {
    		logDir += System.getProperty("user.name") + fsep;
    	}
    	
		return new File(logDir);
	}
    
    public EasyReadLog(String logName, boolean userSpecific) {
        this(logName, userSpecific, false);
    }

    public EasyReadLog(String logName) {
        this(logName, false, false);
    }

    @Override
	public void setConsoleOutput(boolean setting) {
        this.consoleOutput = setting;
    }
    
    @Override
    public synchronized void log(String message) {
        logs(message);
    }

    @Override
    public synchronized void log(Throwable ex) {
        logs(ex);
    }

    @Override
	public synchronized void logs(Object... messages) {
        if (pw != null) {
        	StringBuilder sbMessage = new StringBuilder();
            for (Object message : messages) {
                // Separate each message with a new line
            	if (sbMessage.length() > 0) {
            		sbMessage.append("\n");
                }

            	// Identical stack traces are printed in full only once
                if (message instanceof Throwable) {
                	sbMessage.append(generateException((Throwable)message));
                }else {
                	sbMessage.append(String.valueOf(message));
                }
            }
            
            // Write line by line
            boolean firstLine = true;
            // "\\R" matches any line break, including CRLF. For example, logs("start", ex) writes
            // "<time>[main] start", then "> [Ref(0)] " plus the exception line, then "> " plus
            // each frame.
            for (String str : sbMessage.toString().split("\\R")) {
                if (firstLine) {
                    firstLine = false;
                    StringBuilder logMessage = new StringBuilder();
                    logMessage.append(df.format(Calendar.getInstance().getTime()));
                    logMessage.append("[");
                    logMessage.append(Thread.currentThread().getName());
                    logMessage.append("] ");
                    logMessage.append(str);
                    pw.println(logMessage.toString());
                    if (this.consoleOutput)
                        System.out.println(this.logName+": " + logMessage.toString());
                } else {
                    pw.println("> "+str);
                    if (this.consoleOutput)
                        System.out.println(this.logName+":> "+str);
                }
            }
            pw.flush();
        }
    }

    private String generateException(Throwable ex) {
        ExceptionStackSignatures.StackOccurance o = stacks.generateFingerPrint(ex);
        // On the first sighting the full trace is written, prefixed with its reference such as
        // "[Ref(0)] ". Later sightings write only the reference and the exception's toString.
        if (o.isFirstOccurance()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ex.printStackTrace(new PrintWriter(baos, true));
            return ("[" + o.getSimpleRefName() + "] " + baos.toString());
        } 

        return ("[" + o.getSimpleRefName()+ "] " + ex.toString());
    }

	public synchronized void close() {
        if (pw != null) {
            pw.close();
        }
        // With the writer set to null, later log calls do nothing instead of writing to a closed
        // stream.
        pw = null;
    }

	@Override
	public PrintWriter getPrintWriter() {
		// Returns null if the file could not be opened or the log has been closed.
		return pw;
	}   

}
