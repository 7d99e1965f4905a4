package com.ibm.rational.wvcm.ct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to read the messages from given input stream 
 * in a separate thread
 *
 */

public class DoRead implements Runnable {


    //input stream to be read
    InputStream iStream = null;
    //output list to hold the messages read
    List<String> outPutList = null;

    /**
     * Constructor
     * @param iStream - input stream
     */
    public DoRead(InputStream iStream) {
        this.iStream = iStream;
    }

    /**
     * Thread execution starts here
     */
    public synchronized void run() {
        execMessageRead();
    }

    /**
     * Gets the output of the messages read
     * @return messages read
     */
    public List<String> getOutputList() {
        return outPutList;
    }

    /**
     * executes the messages read
     */
    private synchronized void execMessageRead() {
        // Each run starts a new list; getOutputList returns null until run begins.
        outPutList = new ArrayList<String>();
        // Decodes with the platform default charset.
        BufferedReader iBr =  new BufferedReader(
                                   new InputStreamReader(iStream));
        String sLine = new String ();

        try {
            try {
                while ((sLine = iBr.readLine()) != null) {    
                    outPutList.add(sLine);
                }
            } finally {
                // Runs even when readLine throws.
                iStream.close();
            }
        } catch (IOException ioExc) {
            ioExc.printStackTrace();
        }
        // Wakes threads waiting on this object once the stream ends or reading fails; lines read
        // before an IOException stay in the list.
        notifyAll();
    }
}
