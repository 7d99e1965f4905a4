/*
 * Java proxy for the core server that forwards each call to a static native method in
 * ITMSCoreServerJNI with the native_object handle held by the base class. CreateListType,
 * GetListType and getSchema wrap a nonzero returned handle in a new ITMSListTypeProxy or
 * ITMSSchemaProxy and return null for 0. DeleteListType and GetUIDFromNameAndType pass their
 * strings through unchanged.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public class ITMSCoreServerProxy extends RtcomtestserverBridgeObjectProxy  implements ITMSCoreServer
{
  protected ITMSCoreServerProxy(String clsid, String iid) throws IOException
  {
    super(clsid, iid);
  }

  // the extra arguments are ignored; the interface IID is always used
  public ITMSCoreServerProxy(String clsid, String dumb1, Object dumb2) throws IOException
  {
    // Uses the IID constant from ITMSCoreServer rather than a literal string.
    super(clsid, IID);
  }

  public ITMSCoreServerProxy(long native_object)
  {
    super(native_object);
  }

  public ITMSCoreServerProxy(Object com_proxy_object) throws IOException
  {
    super(com_proxy_object, IID);
  }

  protected ITMSCoreServerProxy(Object com_proxy_object, String iid) throws IOException
  {
    super(com_proxy_object, iid);
  }

  public ITMSListType CreateListType()throws IOException
  {
    long nativePpiListType = ITMSCoreServerJNI.CreateListType( this.native_object );
    // A 0 handle from native code gives null, so callers of CreateListType and GetListType must
    // check for null.
    return nativePpiListType == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSListTypeProxy( nativePpiListType );
  }

  public ITMSListType GetListType(String bsUID)throws IOException
  {
    long nativePpiListType = ITMSCoreServerJNI.GetListType( this.native_object, bsUID );
    return nativePpiListType == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSListTypeProxy( nativePpiListType );
  }

  public void DeleteListType(String bsUID)throws IOException
  {
    ITMSCoreServerJNI.DeleteListType(this.native_object, bsUID);
  }

  public ITMSSchema getSchema()throws IOException
  {
    long nativePVal = ITMSCoreServerJNI.getSchema( this.native_object );
    return nativePVal == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSSchemaProxy( nativePVal );
  }

  public void GetUIDFromNameAndType(String bsName, String bsType, String pbsUID)throws IOException
  {
    ITMSCoreServerJNI.GetUIDFromNameAndType(this.native_object, bsName, bsType, pbsUID);
  }

}
