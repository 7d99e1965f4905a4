package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Proxy for one verification point. Every getter passes the inherited native_object handle to
 * ITMSVerificationPointJNI and returns the result unchanged.
 */
public class ITMSVerificationPointProxy  extends RtcomtestserverBridgeObjectProxy
                                   implements ITMSVerificationPoint
{

	protected ITMSVerificationPointProxy(String clsid, String iid) throws IOException {
      super(clsid, iid);
    }

    /**
     * dumb1 and dumb2 are never read. The interface ID is fixed here, so only clsid matters.
     */
    public ITMSVerificationPointProxy(String clsid, String dumb1, Object dumb2) throws IOException {
      super(clsid, "25A9C66C-1789-11D4-98BB-00C04F8D118A");
    }

    public ITMSVerificationPointProxy(long native_object) {
      super(native_object);
    }

    /**
     * Create a new Java Wrapper for a proxy that already exists in COM private heap.
     * @param com_proxy_object Object returned from a COM object instantiated in VB or referenced from existing Java
     *          wrapper.
     */
    public ITMSVerificationPointProxy(Object com_proxy_object) throws IOException {
      super(com_proxy_object, "25A9C66C-1789-11D4-98BB-00C04F8D118A");
    }

    /**
     * Create a new Java Wrapper for a proxy that already exists in COM private heap.
     * @param com_proxy_object VB Object returned from a COM object instantiated in VB.
     * @param iid Interface Id (GUID)
     */
    protected ITMSVerificationPointProxy(Object com_proxy_object, String iid) throws IOException {
      super(com_proxy_object, iid);
    }



		public String getName() throws IOException {
		   return ITMSVerificationPointJNI.getName(native_object);
		}


		public String getBaselineFilePath() throws IOException {
		   return ITMSVerificationPointJNI.getBaselineFilePath(native_object);
		}


		public String getMetadataFilePath() throws IOException {
		   return ITMSVerificationPointJNI.getMetadataFilePath(native_object);
		}


		/**
		 * getType and getDataType hand back the raw integer from native code, with no mapping to
		 * named values.
		 */
		public int getType() throws IOException {
		   return ITMSVerificationPointJNI.getType(native_object);
		}


		public int getDataType() throws IOException {
		   return ITMSVerificationPointJNI.getDataType(native_object);
		}

	
}
