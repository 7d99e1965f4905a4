/*
 * Background thread that drains a process's output stream into a shared StringBuffer, appending
 * each line followed by the separator from WsToolRunner.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class WsToolStreamReader extends Thread {

    private InputStream stream;
    private StringBuffer outputBuffer;
    
    public WsToolStreamReader(InputStream stream, StringBuffer outputBuffer) {
        this.stream = stream;
        this.outputBuffer = outputBuffer;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    public void run() {
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        try {
            while (true) {
                // readLine returns null at end of stream, which ends the loop; an IOException also
                // ends it and keeps what was already read.
                String s = br.readLine();
                if (s == null)
                    break;
                outputBuffer.append(s).append(WsToolRunner.lineSeparator_);
            }
        } catch (IOException e) {
        }
    }
}
