package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSLogFolderProxy extends RtcomtestserverBridgeObjectProxy implements ITMSLogFolder
{
  /**
   * Lets a subclass supply its own class and interface identifiers instead of the fixed one used
   * by the public constructors.
   */
  protected ITMSLogFolderProxy(String clsid, String iid)
        throws IOException
    {
      super(clsid, iid);
    }

    /**
     * Uses the given clsid together with this interface's fixed identifier, the same identifier
     * the com_proxy_object constructor below supplies.
     */
    public ITMSLogFolderProxy(String clsid, String nanny, Object padding)
        throws IOException
    {
      super(clsid, "25A9C690-1789-11D4-98BB-00C04F8D118A");
    }

    /**
     * Wraps a handle already returned by native code, as CreateChildFolder here and
     * ITMSLogProxy.GetLogFolder do; unlike the other constructors it declares no IOException.
     */
    public ITMSLogFolderProxy(long native_id)
    {
      super(native_id);
    }

    public ITMSLogFolderProxy(Object com_proxy_object)
      throws IOException
    {
      super(com_proxy_object, "25A9C690-1789-11D4-98BB-00C04F8D118A");
    }

    protected ITMSLogFolderProxy(Object com_proxy_object, String iid)
        throws IOException
    {
      super(com_proxy_object, iid);
    }

    public void Load( String bsUID )
      throws IOException
    {
      ITMSLogFolderJNI.Load( native_object, bsUID );
    }

    public void Insert( String bsName )
      throws IOException
    {
      ITMSLogFolderJNI.Insert( native_object, bsName );
    }

    public void Update( )
      throws IOException
    {
      ITMSLogFolderJNI.Update( native_object );
    }

    public void Rename( String bsNewName )
      throws IOException
    {
      ITMSLogFolderJNI.Rename( native_object, bsNewName );
    }

    public String getName( )
      throws IOException
    {
      return ITMSLogFolderJNI.getName( native_object );
    }


    public String getUID( )
      throws IOException
    {
      return ITMSLogFolderJNI.getUID( native_object );
    }


    public Object getPropertyValue( String bsPropertyID )
      throws IOException
    {
      Object pVariant = ITMSLogFolderJNI.getPropertyValue( native_object, bsPropertyID );
      return pVariant;
    }

    public void setPropertyValue( String bsPropertyID, Object pVariant )
      throws IOException
    {
      ITMSLogFolderJNI.setPropertyValue( native_object, bsPropertyID, pVariant );
    }

    public ITMSVariantArray getPropertyValues( String bsPropertyID )
      throws IOException
    {
      // A 0 handle means the native side returned no array, and the caller sees null.
      long native_pValues = ITMSLogFolderJNI.getPropertyValues( native_object, bsPropertyID );
      return native_pValues == 0 ? null : new ITMSVariantArrayProxy(native_pValues);
    }

    public void setPropertyValues( String bsPropertyID, ITMSVariantArray pValues )
      throws IOException
    {
      // The frame owns any handle made for pValues during the call, and the finally block releases
      // it even when the native call throws.
      ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
      try
      {
        ITMSLogFolderJNI.setPropertyValues( native_object, bsPropertyID, pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class) );
      }
      finally
      {
        com_proxy_locals.release();
      }
    }

    public Object GetPropertyNamedValue( String bsPropertyID, String[] pName, short[] pOp )
      throws IOException
    {
      // pName and pOp are passed through unchanged, so any elements the native side fills in are
      // visible to the caller after the call returns.
      return ITMSLogFolderJNI.GetPropertyNamedValue( native_object, bsPropertyID, pName, pOp );
    }

    public void PutPropertyNamedValue( String bsPropertyID, String sName, short iOp, Object value )
      throws IOException
    {
      ITMSLogFolderJNI.PutPropertyNamedValue( native_object, bsPropertyID, sName, iOp, value );
    }

    public ITMSLog CreateLog( )
      throws IOException
    {
      long native_piLog = ITMSLogFolderJNI.CreateLog( native_object );
      return native_piLog == 0 ? null : new ITMSLogProxy(native_piLog);
    }

    public ITMSLog GetLog( String bsName )
      throws IOException
    {
      long native_piLog = ITMSLogFolderJNI.GetLog( native_object, bsName );
      return native_piLog == 0 ? null : new ITMSLogProxy(native_piLog);
    }

    public ITMSAssetCol GetLogs( )
      throws IOException
    {
      long native_piLogs = ITMSLogFolderJNI.GetLogs( native_object );
      return native_piLogs == 0 ? null : new ITMSAssetColProxy(native_piLogs);
    }

    public void DeleteLog( String bsUID )
      throws IOException
    {
      ITMSLogFolderJNI.DeleteLog( native_object, bsUID );
    }

    public ITMSLogFolder CreateChildFolder( )
      throws IOException
    {
      long native_piLogFolder = ITMSLogFolderJNI.CreateChildFolder( native_object );
      // The child is wrapped in a fresh ITMSLogFolderProxy, so repeated calls yield distinct Java
      // objects.
      return native_piLogFolder == 0 ? null : new ITMSLogFolderProxy(native_piLogFolder);
    }

    public ITMSAssetCol GetChildFolders( )
      throws IOException
    {
      long native_piLogFolders = ITMSLogFolderJNI.GetChildFolders( native_object );
      return native_piLogFolders == 0 ? null : new ITMSAssetColProxy(native_piLogFolders);
    }

    public void DeleteChildFolder( String bsUID )
      throws IOException
    {
      ITMSLogFolderJNI.DeleteChildFolder( native_object, bsUID );
    }

    public void MoveToBuild( ITMSBuild piParent )
      throws IOException
    {
      ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
      try
      {
        // A null parent is sent as handle 0 rather than being rejected in Java.
        ITMSLogFolderJNI.MoveToBuild( native_object, piParent == null ? 0 : com_proxy_locals.nativeObject(piParent, ITMSBuild.class) );
      }
      finally
      {
        com_proxy_locals.release();
      }
    }

    public void MoveToFolder( ITMSLogFolder piParent )
      throws IOException
    {
      ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
      try
      {
        ITMSLogFolderJNI.MoveToFolder( native_object, piParent == null ? 0 : com_proxy_locals.nativeObject(piParent, ITMSLogFolder.class) );
      }
      finally
      {
        com_proxy_locals.release();
      }
    }

    public ITMSBuild GetBuild( )
      throws IOException
    {
      long native_pVal = ITMSLogFolderJNI.GetBuild( native_object );
      return native_pVal == 0 ? null : new ITMSBuildProxy(native_pVal);
    }

    /**
     * AddLock and RemoveLock each make one native call and keep no Java-side lock count, so any
     * pairing is left to the caller.
     */
    public void AddLock( )
      throws IOException
    {
      ITMSLogFolderJNI.AddLock( native_object );
    }

    public void RemoveLock( )
      throws IOException
    {
      ITMSLogFolderJNI.RemoveLock( native_object );
    }

    public int getMaxLength( String bsPropertyID )
      throws IOException
    {
      // The length comes straight from native code with no range check here.
      int pLen = ITMSLogFolderJNI.getMaxLength( native_object, bsPropertyID );
      return pLen;
    }




}
