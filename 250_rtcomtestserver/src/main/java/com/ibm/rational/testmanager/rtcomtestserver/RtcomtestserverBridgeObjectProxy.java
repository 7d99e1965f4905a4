/*
 * Loads the native bridge once, when this class is initialized, which happens before any subclass
 * instance is built. The static block uses an existing unidirectional bridge handle if one is
 * returned; otherwise it loads the library at the path loadRJCBridge gives. It then calls
 * initializeProxyInfo. Any failure there is traced and rethrown as a RuntimeException, which fails
 * class initialization. The constructors only forward to MultithreadedComObjectProxy.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.MultithreadedComObjectProxy;
import com.ibm.rjcb.RJCBTrace;

import java.io.IOException;

public class RtcomtestserverBridgeObjectProxy extends MultithreadedComObjectProxy
{
   private static native void initializeProxyInfo() throws IOException;

   private static native long getUniDirBridgeHandle();

   public static final String BRIDGEID = "3FCED01E-3C4C-4E50-934B-E9B194EAB079";

   static
   {
      long bridgeHandle = 0;
      try{
         // Any Throwable leaves the handle at 0, which selects the library-loading path below.
         bridgeHandle = getUniDirBridgeHandle();
      } catch (Throwable e) {} // Not available
      String bridgeName = "RtcomtestserverBridge";
      String bridgeVersion = " 11/29/2008 2:59:39 PM";
      String bridgeDllPath = null;
      if (bridgeHandle == 0) {
          bridgeDllPath = loadRJCBridge(bridgeName, BRIDGEID, bridgeVersion);
      } else {
          initializeUniDirBridge(bridgeHandle, bridgeName, BRIDGEID, bridgeVersion);
      }
      try
      {
        // bridgeDllPath is set only when the handle is 0, so the load is skipped when a bridge
        // handle exists.
        if (bridgeHandle == 0) {
            System.load(bridgeDllPath);
        }
        initializeProxyInfo();
      }
      catch(Throwable t)
      {
        RuntimeException e = new RuntimeException("Unable to initialize the RtcomtestserverBridge dll: " + t.getMessage());
        RJCBTrace.printException(e);
        throw e;
      }
   }

   protected RtcomtestserverBridgeObjectProxy(String clsid, String iid) throws IOException {
     super(clsid, iid);
   }

   public RtcomtestserverBridgeObjectProxy(long native_object) {
     super(native_object);
   }

   protected RtcomtestserverBridgeObjectProxy(Object com_proxy_object, String iid) throws IOException {
     super(com_proxy_object, iid);
   }

}
