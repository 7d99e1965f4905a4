/*
 * Starts a program in two stages through reflection. First a deployment class is loaded from the
 * domoLite jar or directory, instantiated, and asked for runner classpath URLs with deploy(argv)
 * and for runner arguments with createArgv(). Then the runner class is loaded in a new
 * URLClassLoader and its static main is invoked with those arguments. DeployCmd carries the
 * results from the first stage to the second. A ClassLoader passed to the constructor replaces the
 * first stage's own loader.
 */
package com.ibm.rational.test.lt.boot;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class DomoBooter
{
  /**
   * Static and set by every construction, so the most recently constructed instance decides; when
   * it is null, invokeDeployment builds its own loader.
   */
  private static ClassLoader classLoader;

  public DomoBooter ( ClassLoader classLoader )
  {
    DomoBooter.classLoader = classLoader;
  }
  
  /**
   * Filled by invokeDeployment: the deployment instance, the URL strings that deploy returned, and
   * the argv that createArgv returned.
   */
  public static class DeployCmd
  {
    Object deployThis;
    String[] runnerUrlStrings;
    String[] argv;
  }
  
  public static void main ( String [] argv )
  {
    try{
      
      // A missing rptserver.domoLiteUrl makes invokeDeployment throw NullPointerException, which
      // the catch below only prints.
      String domoRunnerClass = System.getProperty("rptserver.domoHeavyClass");
      String domoLiteUrl = System.getProperty("rptserver.domoLiteUrl");
      String domoLiteMain = System.getProperty("rptserver.domoLiteClass");
      
      DeployCmd cmd = invokeDeployment ( domoLiteUrl, domoLiteMain, argv );
      invokeRunner ( domoRunnerClass, cmd );
    } catch ( Exception e ) {
      e.printStackTrace();
    }
  }
  
  public static Object invokeRunner ( String runnerClassName, DeployCmd cmd ) throws Exception
  {   
    URL[] runnerUrls;
    // By default the classpath is the URLs from deploy. With rptCustomClassLoader set it is every
    // .jar found in rptagent.rptDeployDir plus "rptruntime".
    if( System.getProperty("rptCustomClassLoader" ) == null ) {
      runnerUrls = new URL[ cmd.runnerUrlStrings.length ];
      for( int i=0; i < cmd.runnerUrlStrings.length; i++ ) {
        runnerUrls[ i ] = new URL( cmd.runnerUrlStrings[i] );
      }
    }
    else {
      String runtimeDir = System.getProperty("rptagent.rptDeployDir");
      final String fileSep = System.getProperty("file.separator");
      // Makes sure there is exactly one separator, e.g. "file:/opt/x" becomes
      // "file:/opt/x/rptruntime" on a system using "/".
      if( ! ( runtimeDir.endsWith( fileSep ) || runtimeDir.endsWith("/") ) ) {
        runtimeDir = runtimeDir + fileSep;
      }
      runtimeDir = runtimeDir + "rptruntime";
      URL url = new URL( runtimeDir ) ;
      
      File rFile;
      try {
        // If the URL is not a valid URI, its raw path is used instead.
        rFile = new File( url.toURI() );
      } catch( URISyntaxException e1 ) {
        rFile = new File(url.getPath());
      }
      // listFiles returns null if the path is not a listable directory, and the loop then throws
      // NullPointerException.
      File [] runtimeFiles = rFile.listFiles();
      List <URL> jarFiles = new ArrayList <URL> ();
      for ( int i = 0; i < runtimeFiles.length; i++ ) {
        File f = runtimeFiles[i];
        // Matches the suffix case-sensitively, and subdirectories are not searched.
        if ( f.getName().endsWith(".jar") ) {
          jarFiles.add( f.toURL() );
        }
      }
      Object [] jarFilesArray = jarFiles.toArray();
      runnerUrls = new URL [ jarFilesArray.length ];
      for ( int i = 0; i < jarFilesArray.length; i++ ) {
        runnerUrls[i] = (URL) jarFilesArray[ i ];
      }
    }
    
    ClassLoader extender = new URLClassLoader ( runnerUrls );
    // Sets the context loader, so runner code that looks up classes through it finds the runner
    // jars.
    Thread.currentThread().setContextClassLoader( extender );
    
    final Class runnerClass = extender.loadClass ( runnerClassName );
    final Class [] argTypes = { String[].class };
    // getDeclaredMethod needs main declared on the runner class itself; invoking with a null
    // target needs it to be static.
    Method mainMethod = runnerClass.getDeclaredMethod( "main", argTypes );
    
    // Output out the command to start the class
    final StringBuffer debug = new StringBuffer();
    debug.append ( "Calling " ) .append(runnerClass.getName()).append("." ).append("main(");
    for ( String arg:cmd.argv ) {
      debug.append ( "\"" ) .append(arg).append("\", ");
    }
    debug.append( ")\n" );
    System.out.println( debug.toString() );
    
    // Wrapping argv in an Object[] passes it as main's single String[] argument rather than
    // spreading it across parameters.
    return mainMethod.invoke( null, new Object [] { cmd.argv } );
  }
  
  public static DeployCmd invokeDeployment ( String domoLiteUrl, String domoLiteMain, String [] argv ) 
    throws Exception 
  {
    URL[] bootUrl;
    // domoLite can be a directory of jars, or just a particular jar.  
    // if the URL is a directory, enumerate the files in there
    if ( domoLiteUrl.startsWith("file:")  && domoLiteUrl.endsWith("/") ) 
    {
      File libDir = new File ( new URL(domoLiteUrl).toURI() );
      // Subdirectories are accepted as well, and they become directory entries on the classpath.
      File[] jars = libDir.listFiles( new FileFilter() {
        public boolean accept(File pathname) {
          if (pathname.isDirectory())
            return true;
          if (pathname.getName().toLowerCase().endsWith(".jar"))
            return true;
          return false;
        }
      });
      
      bootUrl = new URL[ jars.length ];
      for ( int i = 0; i<bootUrl.length; i++ ) {
        bootUrl[ i ] = jars[i].toURI().toURL();
      }
    }
    else {
      bootUrl = new URL[] { new URL( domoLiteUrl ) };      
    }    
    
    ClassLoader deploymentLoader;
    if( classLoader != null ) {
      deploymentLoader = classLoader;
    } else {
      deploymentLoader = new URLClassLoader ( bootUrl );
    }
    Class deployClass = deploymentLoader.loadClass ( domoLiteMain );
    DeployCmd cmd = new DeployCmd();

    // newInstance needs an accessible no-argument constructor.
    cmd.deployThis = deployClass.newInstance();

    Class [] argTypes = { String[].class };
    Method deployMethod = deployClass.getDeclaredMethod( "deploy", argTypes );
    cmd.runnerUrlStrings = (String[]) deployMethod.invoke( cmd.deployThis, new Object [] { argv } );
    
    Class [] argTypes2 = new Class[0];
    Method createArgvMethod = deployClass.getDeclaredMethod( "createArgv", argTypes2 );
    // Called on the same instance after deploy, so any state that deploy set is visible when the
    // runner argv is built.
    cmd.argv = (String[]) createArgvMethod.invoke( cmd.deployThis, (Object[])null);

    return cmd;
  }
}
