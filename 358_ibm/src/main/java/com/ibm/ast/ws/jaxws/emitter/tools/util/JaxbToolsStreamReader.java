/*
 * Background thread that copies a child process's output into a shared StringBuffer line by line
 * until end of stream, ending each line with JaxbToolRunner's line separator.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class JaxbToolsStreamReader extends Thread {

    private InputStream stream_;
    private StringBuffer outputBuffer_;
    
    public JaxbToolsStreamReader(InputStream stream, StringBuffer outputBuffer) {
        stream_ = stream;
        outputBuffer_ = outputBuffer;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    public void run() {
        BufferedReader br = new BufferedReader(new InputStreamReader(stream_));
        try {
            // An IOException stops the reading quietly and leaves the lines already appended in
            // the buffer.
            while (true) {
                String s = br.readLine();
                if (s == null)
                    break;
                outputBuffer_.append(s).append(JaxbToolRunner.lineSeparator_);
            }
        } catch (IOException e) {
        }
    }
}
