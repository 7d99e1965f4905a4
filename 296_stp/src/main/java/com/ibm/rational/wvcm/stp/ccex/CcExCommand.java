package com.ibm.rational.wvcm.stp.ccex;

import java.util.Iterator;

import javax.wvcm.WvcmException;

/**
 * The setters fix the view tag and the command with its options. doExecute then runs it, and
 * getOutput and isOk report on that run. Each output Msg pairs a Severity of OK, WARNING or ERROR
 * with human-readable text.
 */
public interface CcExCommand
{
    /**
     * Represents information about the execution of the command.
     */
    public interface Msg
    {   
        /**
         * Represents how serious the error/warning is.
         */
        public static enum Severity { OK, WARNING, ERROR };

        /**
         * Returns the severity.
         * @return The severity.
         */
        public abstract Severity getSeverity();
    
        /**
         * Returns some human-readable text.
         * @return The text.
         */
        public abstract String getText();
    }

    
    /**
     * Setter for the view tag. 
     * @param viewTag The name of the view.
     */
    public abstract void setViewTag(String viewTag);
    
    /**
     * Sets the clearcase command and command options. 
     * @param command The clearcase command name, e.g., "lsstream".
     * @param params The command options.
     */
    public abstract void setCmd(String command, String[] params);
    
    /**
     * Executes the command.
     * @throws WvcmException if the command could not be executed
     */
    public abstract void doExecute() throws WvcmException;
    
    /**
     * Return the printable representation of the command's 
     * output.
     * @return the readable command output
     */
    public abstract Iterator<Msg> getOutput();
    
    /**
     * Check if the command ran successfully.
     * @return <code>true</code> if the command ran successfully
     */
    public abstract boolean isOk();
}
