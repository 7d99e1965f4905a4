/*
 * Java proxy for a data type that forwards every method to a static native method in
 * ITMSDataTypeJNI, always with the native_object handle held by the base class as the first
 * argument. Results that are interfaces come back as handles: 0 gives null, and any other value is
 * wrapped in a new proxy. setPropertyValues converts its ITMSVariantArray argument through a
 * ComProxyLocalFrame and releases it in finally. Strings, ints and plain Objects pass through
 * unchanged.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSDataTypeProxy extends RtcomtestserverBridgeObjectProxy  implements ITMSDataType
{
  protected ITMSDataTypeProxy(String clsid, String iid) throws IOException
  {
    super(clsid, iid);
  }

  // the extra arguments are ignored; the interface IID is always used
  public ITMSDataTypeProxy(String clsid, String dumb1, Object dumb2) throws IOException
  {
    // Uses the IID constant inherited from ITMSDataType, so the three-argument and wrapping
    // constructors always ask for this interface.
    super(clsid, IID);
  }

  /**
   * Adopts an existing native handle without creating anything; Copy uses this form to wrap the
   * handle of a new copy.
   */
  public ITMSDataTypeProxy(long native_object)
  {
    super(native_object);
  }

  public ITMSDataTypeProxy(Object com_proxy_object) throws IOException
  {
    super(com_proxy_object, IID);
  }

  protected ITMSDataTypeProxy(Object com_proxy_object, String iid) throws IOException
  {
    super(com_proxy_object, iid);
  }

  public void Load(String bsUID)throws IOException
  {
    ITMSDataTypeJNI.Load(this.native_object, bsUID);
  }

  public void Insert(String bsName)throws IOException
  {
    ITMSDataTypeJNI.Insert(this.native_object, bsName);
  }

  public void Update()throws IOException
  {
    ITMSDataTypeJNI.Update(this.native_object);
  }

  public void Rename(String bsNewName)throws IOException
  {
    ITMSDataTypeJNI.Rename(this.native_object, bsNewName);
  }

  public String getName()throws IOException
  {
    return ITMSDataTypeJNI.getName(this.native_object);
  }

  public String getUID()throws IOException
  {
    return ITMSDataTypeJNI.getUID(this.native_object);
  }

  public Object getPropertyValue(String bsPropertyID)throws IOException
  {
    Object pVariant = ITMSDataTypeJNI.getPropertyValue(this.native_object, bsPropertyID);
    return pVariant;
  }

  public void setPropertyValue(String bsPropertyID, Object pVariant)throws IOException
  {
    ITMSDataTypeJNI.setPropertyValue(this.native_object, bsPropertyID, pVariant);
  }

  public ITMSVariantArray getPropertyValues(String bsPropertyID)throws IOException
  {
    long nativePValues = ITMSDataTypeJNI.getPropertyValues( this.native_object, bsPropertyID );
    return nativePValues == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSVariantArrayProxy( nativePValues );
  }

  public void setPropertyValues(String bsPropertyID, ITMSVariantArray pValues)throws IOException
  {
    ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();

    try
    {
      // A null pValues is sent as 0; otherwise nativeObject makes an ITMSVariantArray handle that
      // stays valid until release runs in the finally block, even if the native call throws.
      ITMSDataTypeJNI.setPropertyValues( this.native_object, bsPropertyID, pValues == null ? 0 : com_proxy_locals.nativeObject( pValues, com.ibm.rational.testmanager.rtcomtestserver.ITMSVariantArray.class ) );
    }
    finally
    {
      com_proxy_locals.release();
    }
  }

  public Object GetPropertyNamedValue(String bsPropertyID, String[] pName, short[] pOp)throws IOException
  {
    // pName and pOp reach native code as the caller's own arrays, so any values written into them
    // there are seen by the caller.
    return ITMSDataTypeJNI.GetPropertyNamedValue(this.native_object, bsPropertyID, pName, pOp);
  }

  public void PutPropertyNamedValue(String bsPropertyID, String sName, short iOp, Object value)throws IOException
  {
    ITMSDataTypeJNI.PutPropertyNamedValue(this.native_object, bsPropertyID, sName, iOp, value);
  }

  public int getMaxLength(String bsPropertyID)throws IOException
  {
    int pLen = ITMSDataTypeJNI.getMaxLength(this.native_object, bsPropertyID);
    return pLen;
  }

  public ITMSDataType Copy(String bsNewName)throws IOException
  {
    long nativePpiNewDataType = ITMSDataTypeJNI.Copy( this.native_object, bsNewName );
    // A nonzero handle, for example 7, becomes new ITMSDataTypeProxy(7); a 0 handle gives null, so
    // the result of Copy must be checked.
    return nativePpiNewDataType == 0 ? null : new com.ibm.rational.testmanager.rtcomtestserver.ITMSDataTypeProxy( nativePpiNewDataType );
  }

}
