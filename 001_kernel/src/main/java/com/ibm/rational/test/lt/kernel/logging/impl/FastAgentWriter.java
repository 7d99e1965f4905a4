package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.kernel.logging.IBufferedWriter;
import com.ibm.rational.test.lt.kernel.runner.IAgent;
import com.ibm.rational.test.lt.kernel.util.XMLFilter;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;

/**
 * This writes filtered objects to an IAgent, either directly or batched in a char buffer. Each
 * object can also be copied, one line each, to a mirror file.
 */
public class FastAgentWriter implements IBufferedWriter  {

    private IAgent agent;
    /**
     * When this is null, every write goes straight to the agent. It is only touched while holding
     * the agent's lock, which flush also takes, so writers sharing one agent do not interleave.
     */
    CharBuffer buffer = null;

    public FastAgentWriter( IAgent agent ){
        this.agent = agent;
    }

    public FastAgentWriter( IAgent agent, String mirrorFile ){
        this.agent = agent;
        openMirrorFile( mirrorFile );
    }


    /**
     * Writes the object to the writer.
     *
     * @param obj
     *            The object to write.
     */
     public void  write(Object obj ) {
         writeObject( obj );
    }

    /**
     * writes the object to the writer.
     * @param obj 		The object to write
     * @return 			The number of characters written
     */
    public int writeObject(Object obj) {
        int result = 0;

        if (agent != null) {
            synchronized (agent) {
                // filter invalid xml chars
                String filtered = XMLFilter.filter(obj.toString());

                if (buffer!=null) {
                    // If buffer, and the current object does not fit in the
                    // remaining space, flush the buffer
                    if (filtered.length() > buffer.remaining()) {
                        flush();
                    }
                    // If buffer, and the current object will still fit in the
                    // buffer, write to buffer
                    if ( filtered.length() <= buffer.remaining()) {
                        buffer.put(filtered);
                    } else {
                        agent.write( filtered );
                    }
                } else {
                    agent.write( filtered );
                }

                if ( mirrorFileWriter != null ) {
                    // The mirror gets every object unbuffered and newline-terminated, while the
                    // agent gets the strings with no separator.
                    mirrorFileWriter.println(filtered);
                }

                // The count is of filtered chars, so it can differ from obj.toString().length().
                result = filtered.length();
            }
        }
        return result;
    }

    /**
     * Flushes any buffered data and closes the writer.
     *
     */
    public void close() {
        synchronized (lock()) {
            flush();
            closeMirrorFile();
            // With buffer cleared, later writes go straight to the agent.
            buffer = null;
        }
    }

    private Object lock() {
        return agent != null ? agent : this;
    }


    private PrintWriter mirrorFileWriter = null;
    private void openMirrorFile( String mirrorFile ) {
        if ( mirrorFile != null && mirrorFile != "" ) { //$NON-NLS-1$
            try {
                // false overwrites any existing file. If opening fails, mirrorFileWriter stays
                // null and mirroring is silently skipped.
                FileWriter fwriter = new FileWriter( mirrorFile, false );
                mirrorFileWriter = new PrintWriter( fwriter, true );
            } catch ( Exception e) {};
        }
    }

    private void closeMirrorFile() {
        if ( mirrorFileWriter != null ) {
            try {
                mirrorFileWriter.close();
            } catch ( Exception e ) {};
        }
    }

    private void flush() {
        synchronized (lock()) {
            if (buffer != null) {
                // flip limits the view to the chars put since the last clear, so toString returns
                // exactly those.
                buffer.flip();
                agent.write( buffer.toString() );
                buffer.clear();
            }
        }
    }

    /**
     * If true, writes are batched in a buffer of the given size.
     * If false, buffering is turned off. In both cases any buffered data is flushed first.
     */

    public void setAllowedToBuffer( boolean allowedToBuffer, int bufferSize) {
        synchronized (lock()) {
            // turn buffering mode on/off
            flush();
            // The buffer is flushed first, so data in the old buffer is not lost when it is replaced
            // or dropped. Capacity is counted in bytes, so the buffer holds bufferSize / 2 chars, for
            // example 8192 bytes gives 4096 chars.
            if (allowedToBuffer) {
                // turn bufering on
                buffer = ByteBuffer.allocate(bufferSize).asCharBuffer();
            } else {
                // turn buffering off
                buffer = null;
            }
        }
    }
}
