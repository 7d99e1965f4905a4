/*
 * Writes text messages to a TCP socket on localhost at the port given to the constructor, which
 * opens the connection immediately and throws IOException if it cannot. Write errors are logged
 * rather than thrown, so callers get no signal that a message was lost.
 */
package com.ibm.rational.test.lt.kernel.runner.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.runner.IAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

public class FastAgent implements IAgent
{
   private String name;
   private Socket s;
   private OutputStream out;
   private boolean debug = false;   
   private IPDExecutionLog pdLog           = PDExecutionLog.INSTANCE; 
   private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
   
   protected FastAgent (String name, int port) throws IOException
   {
      this.name = name;
      s = new Socket("localhost", port); //$NON-NLS-1$
      out = s.getOutputStream();
   }

   /**
    * The parameter s is the message and hides the socket field of the same name; getBytes uses the
    * platform default charset.
    */
   public void write (String s)
   {
      try {
         log("--> " + s); //$NON-NLS-1$
         out.write(s.getBytes());
      }
      catch (IOException xx) {
         log(xx);
      }
   }

   private void log (String msg)
   {
      if ( pdLog.wouldLog(subComp, 15) )
         pdLog.log( subComp, "RPXE1001I_FINESTR", 15, new String[] { msg } ); //$NON-NLS-1$
      if (debug) {
         KLog.log(name + " " + msg); //$NON-NLS-1$
      }
   }

   private void log (Exception xx)
   {
      // The full stack trace is captured into a string so it can be logged as one message at level
      // 49.
      ByteArrayOutputStream ba = new ByteArrayOutputStream();
      xx.printStackTrace(new PrintWriter(ba, true));
      
      if ( pdLog.wouldLog(subComp, 49) )
         pdLog.log( subComp, "RPXE0001W_INFOSTR", 49, new String[] { ba.toString() } ); //$NON-NLS-1$

      if (debug)
         KLog.log(name + " " + ba.toString()); //$NON-NLS-1$
   }
}
