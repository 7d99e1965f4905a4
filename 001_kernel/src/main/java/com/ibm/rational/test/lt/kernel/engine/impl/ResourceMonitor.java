/*
 * Reads host resource figures through a native library that is loaded once per class. If loading
 * fails, every instance is inert: most getters keep returning -1, and totalCPU returns -1 + -1 =
 * -2. Construction starts a ResourceMonitorPoll thread that runs the native sampleInit. Each
 * sample() call then copies eight native values into fields that the getters return, and
 * stopSample() asks the native side to stop and then joins that thread.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

public class ResourceMonitor {

  private static boolean monitorEnable = false;
  
  /**
   * sample() reads indices 0 to 7 of the array handed to the native call, so this size must stay
   * at least 8.
   */
  private int numResourceValues = 8;
  private int runQueueLength = -1;
  private int numPagedIn = -1;
  private int numPagedOut = -1;
  private int userCPU = -1;
  private int systemCPU = -1;
  private int mem = -1;
  private int diskUsed = -1;
  private int kbInUse = -1;
  private int totalCPU = -1;
  private int[] resourceValues;
  private Thread intThread;
  
  static {
    try {
      System.loadLibrary( "ResourceMonitor" );
      monitorEnable = true;
    } catch (UnsatisfiedLinkError e ) {
      monitorEnable = false;
    } catch (Exception e ) {
      monitorEnable = false;
    }
  }

  private native void sample( int[] valuesRef );
  
  private native void sampleInit();

  private native void sampleStop();

  public ResourceMonitor() {
    if( monitorEnable ) {
      // The array is allocated only when the library loaded; with monitoring off it stays null,
      // and sample() never touches it.
      resourceValues = new int[numResourceValues];
      Runnable r = new Runnable() {
        public void run() {
          sampleInit();
        }
      };
      intThread = new Thread(r, "ResourceMonitorPoll");
      intThread.start();
    }
  }

  public boolean isEnabled() {
    return monitorEnable;
  }

  public void stopSample() {
    if( monitorEnable ) {
      try {
        sampleStop();
        // Joining after sampleStop makes stopSample wait until the poll thread's sampleInit call
        // has returned.
        intThread.join();
      } catch ( InterruptedException ie ) {
        ie.printStackTrace();
      }
    } 
  }

  public void sample() {
    if( monitorEnable ) {
      sample( resourceValues );
      runQueueLength = resourceValues[0];
      numPagedIn = resourceValues[1];
      numPagedOut = resourceValues[2];
      userCPU = resourceValues[3];
      systemCPU = resourceValues[4];
      mem = resourceValues[5];
      diskUsed = resourceValues[6];
      kbInUse = resourceValues[7];
      // This stored total is set here, but totalCPU() recomputes the sum from the two fields, e.g.
      // user 30 and system 12 give 42.
      totalCPU = userCPU + systemCPU;
    } 
  }

  public int runQueueLength() {
    return runQueueLength;
  }
  
  public int numPagedIn() {
    return numPagedIn;
  }
  
  public int numPagedOut() {
    return numPagedOut;
  }
  
  public int userCPU() {
    return userCPU;
  }

  public int systemCPU() {
    return systemCPU;
  }

  public int totalCPU() {
    return userCPU + systemCPU;
  }
  
  public int diskUsed() {
    return diskUsed;
  }
  
  public int kbInUse() {
    return kbInUse;
  }
  
  public static void main( String[] args ) {
    
    if( monitorEnable ) {
      System.out.println( "Monitoring is ON" );
      ResourceMonitor rm = new ResourceMonitor();
      try {
        // Takes five samples one second apart, then stops the poll thread and waits two more
        // seconds before reporting completion.
        for( int x=0; x < 5; x++ ) {
          rm.sample();
          Thread.sleep(1000);
        }
        System.out.println("Stopping sampler...");
        rm.stopSample();
        Thread.sleep(2000);
        
        System.out.println("Sampling finished.");
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      System.out.println( "Monitoring is OFF - unable to load libraries." );
      System.out.println( "   Ensure these libraries are in the PATH," );
      System.out.println( "   or LD_LIBRARY_PATH:");
      System.out.println( "      ResourceMonitor.dll / .so" );
      System.out.println( "      ibmrtres.dll (Windows)");
    }
  }
}
