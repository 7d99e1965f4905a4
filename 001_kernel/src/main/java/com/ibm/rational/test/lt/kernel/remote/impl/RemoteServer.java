/*
 * Runs as a standalone RMI process: main binds one instance under the URL in args[1], and callers
 * then use it to create Remote implementations by class name, open a console, or stop the JVM.
 * Construction reroutes System.out and System.err through pipes whose reader threads hand the text
 * back to display, so anything the process prints goes to the Console and the trace log. The
 * static trace and urlName are set by main before the instance is created, and the remote methods
 * log through trace.
 */
package com.ibm.rational.test.lt.kernel.remote.impl;

import com.ibm.rational.test.lt.kernel.remote.Console;
import com.ibm.rational.test.lt.kernel.remote.RemoteTrace;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * RMI server that creates remote objects by class name and displays redirected output.
 * 
 */
public class RemoteServer extends UnicastRemoteObject implements IRemoteServer, IRemoteDisplay
{
   private static final long serialVersionUID = -2956743999392736813L;
   /**
    * Created in main from args[0] and used by every instance method.
    */
   private static RemoteTrace trace   = null;
   private static String      urlName = null;

   /**
    * Constructor. Redirects the standard output and error streams to this display.
    */
   public RemoteServer () throws RemoteException
   {
      super();
      // Any exception here is swallowed, so construction goes on even if this redirection step
      // fails partway.
      try {
         PipedInputStream pis = new PipedInputStream();
         // Connecting the output pipe to the input pipe means whatever is printed to System.out
         // becomes readable by the thread started below.
         PipedOutputStream pos = new PipedOutputStream(pis);
         System.setOut(new PrintStream(pos, true));

         new ReaderThread(pis, "Output", this).start();
      }
      catch (Exception xx) {
      }
      try {
         PipedInputStream pis = new PipedInputStream();
         PipedOutputStream pos = new PipedOutputStream(pis);
         System.setErr(new PrintStream(pos, true));

         new ReaderThread(pis, "Error", this).start();
      }
      catch (Exception xx) {
      }
   }

   /**
    * Entry point. Registers this server under the passed URL.
    * 
    * @param args trace argument and URL name
    */
   public static void main (String[] args)
   {
      // A missing args[0] throws here, before the try block, and is not logged; a missing args[1]
      // is caught and logged below.
      trace = new RemoteTrace(args[0]);
      try {
         urlName = args[1];
         trace.log("Start " + urlName);
         // rebind replaces any object already bound under this name instead of failing.
         Naming.rebind(urlName, new RemoteServer());
         trace.log("Ready " + urlName);
      }
      catch (Throwable xx) {
         trace.log(xx);
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.rational.test.lt.kernel.remote.impl.IRemoteServer#startConsole(java.lang.String)
    */
   public void startConsole (String title)
   {
      trace.log("Console " + title);
      Console.start(title);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.rational.test.lt.kernel.remote.impl.IRemoteServer#getRemoteObject(java.lang.String)
    */
   public Remote getRemoteObject (String name)
   {
      Remote obj = null;
      try {
         trace.log(urlName + " start new " + name);
         // The class is loaded through this class's loader without running its static initializers
         // yet; asSubclass throws ClassCastException if it does not implement Remote, and the
         // catch turns that into a null result.
         Class<? extends Remote> clazz = Class.forName(name, false, RemoteServer.class.getClassLoader())
                                              .asSubclass(Remote.class);
         obj = clazz.newInstance();
         trace.log(urlName + " ready new " + name);
      }
      catch (Throwable xx) {
         trace.log(xx);
      }
      return obj;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.rational.test.lt.kernel.remote.impl.IRemoteDisplay#display(java.lang.String)
    */
   public void display (String message)
   {
      Console.display(message);
      trace.log(message);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.rational.test.lt.kernel.remote.impl.IRemoteServer#stopRemoteServer()
    */
   public void stopRemoteServer ()
   {
      trace.log("Stop " + urlName);
      // Terminates the whole server JVM with status 0.
      System.exit(0);
   }
}
