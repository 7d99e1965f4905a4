package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

public class ITMSLogProxy extends RtcomtestserverBridgeObjectProxy implements ITMSLog
{
  /**
   * Lets a subclass supply its own interface identifier instead of this class's fixed one.
   */
  protected ITMSLogProxy(String clsid, String iid)
        throws IOException
    {
      super(clsid, iid);
    }

    /**
     * Builds from clsid and this interface's fixed identifier, the same identifier the
     * com_proxy_object constructor uses.
     */
    public ITMSLogProxy(String clsid, String nanny, Object padding)
        throws IOException
    {
      super(clsid, "B80B9C24-EBF7-11D3-82D8-000000000000");
    }

    /**
     * Wraps a handle already produced by native code, which is how ITMSLogFolderProxy.CreateLog
     * and GetLog build their results; it declares no IOException.
     */
    public ITMSLogProxy(long native_id)
    {
      super(native_id);
    }

    public ITMSLogProxy(Object com_proxy_object)
      throws IOException
    {
      super(com_proxy_object, "B80B9C24-EBF7-11D3-82D8-000000000000");
    }

    protected ITMSLogProxy(Object com_proxy_object, String iid)
        throws IOException
    {
      super(com_proxy_object, iid);
    }

    public void Load( String bsUID )
      throws IOException
    {
      ITMSLogJNI.Load( native_object, bsUID );
    }

    public void Insert( String bsName )
      throws IOException
    {
      ITMSLogJNI.Insert( native_object, bsName );
    }

    public void Update( )
      throws IOException
    {
      ITMSLogJNI.Update( native_object );
    }

    public void Rename( String bsNewName )
      throws IOException
    {
      ITMSLogJNI.Rename( native_object, bsNewName );
    }

    public String getName( )
      throws IOException
    {
      return ITMSLogJNI.getName( native_object );
    }


    public String getUID( )
      throws IOException
    {
      return ITMSLogJNI.getUID( native_object );
    }


    public Object getPropertyValue( String bsPropertyID )
      throws IOException
    {
      // The variant comes back as a plain Object, with no type conversion in Java.
      Object pVariant = ITMSLogJNI.getPropertyValue( native_object, bsPropertyID );
      return pVariant;
    }

    public void setPropertyValue( String bsPropertyID, Object pVariant )
      throws IOException
    {
      ITMSLogJNI.setPropertyValue( native_object, bsPropertyID, pVariant );
    }

    public ITMSVariantArray getPropertyValues( String bsPropertyID )
      throws IOException
    {
      long native_pValues = ITMSLogJNI.getPropertyValues( native_object, bsPropertyID );
      return native_pValues == 0 ? null : new ITMSVariantArrayProxy(native_pValues);
    }

    public void setPropertyValues( String bsPropertyID, ITMSVariantArray pValues )
      throws IOException
    {
      ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
      try
      {
        // pValues is converted inside the frame, and the frame is released after the native call
        // whether or not it throws; a null pValues becomes handle 0.
        ITMSLogJNI.setPropertyValues( native_object, bsPropertyID, pValues == null ? 0 : com_proxy_locals.nativeObject(pValues, ITMSVariantArray.class) );
      }
      finally
      {
        com_proxy_locals.release();
      }
    }

    public Object GetPropertyNamedValue( String bsPropertyID, String[] pName, short[] pOp )
      throws IOException
    {
      // pName and pOp are passed as the same array objects, so elements written by the native side
      // reach the caller.
      return ITMSLogJNI.GetPropertyNamedValue( native_object, bsPropertyID, pName, pOp );
    }

    public void PutPropertyNamedValue( String bsPropertyID, String sName, short iOp, Object value )
      throws IOException
    {
      ITMSLogJNI.PutPropertyNamedValue( native_object, bsPropertyID, sName, iOp, value );
    }

    public void MoveToFolder( ITMSLogFolder piParent )
      throws IOException
    {
      ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
      try
      {
        // A null folder is passed as handle 0 instead of being rejected in Java.
        ITMSLogJNI.MoveToFolder( native_object, piParent == null ? 0 : com_proxy_locals.nativeObject(piParent, ITMSLogFolder.class) );
      }
      finally
      {
        com_proxy_locals.release();
      }
    }

    public ITMSAssetCol getTestCaseResults( )
      throws IOException
    {
      long native_pVal = ITMSLogJNI.getTestCaseResults( native_object );
      return native_pVal == 0 ? null : new ITMSAssetColProxy(native_pVal);
    }

    public ITMSAssetCol getPromotedTestCaseResults( )
      throws IOException
    {
      long native_pVal = ITMSLogJNI.getPromotedTestCaseResults( native_object );
      return native_pVal == 0 ? null : new ITMSAssetColProxy(native_pVal);
    }

    /**
     * This takes no argument and maps to ITMSLogJNI.getDefects. It is separate from GetDefects
     * below, which also sends an event handle.
     */
    public ITMSVariantArray getDefects( )
      throws IOException
    {
      long native_pVal = ITMSLogJNI.getDefects( native_object );
      return native_pVal == 0 ? null : new ITMSVariantArrayProxy(native_pVal);
    }

    public ITMSLogEvent getFirstLogEvent( )
      throws IOException
    {
      // Each call builds a new ITMSLogEventProxy, so two calls give different Java objects even
      // when the native handles match.
      long native_pVal = ITMSLogJNI.getFirstLogEvent( native_object );
      return native_pVal == 0 ? null : new ITMSLogEventProxy(native_pVal);
    }

    public ITMSLogEvent getFirstRootLogEvent( )
      throws IOException
    {
      long native_pVal = ITMSLogJNI.getFirstRootLogEvent( native_object );
      return native_pVal == 0 ? null : new ITMSLogEventProxy(native_pVal);
    }

    public ITMSLogFilter getFilter( )
      throws IOException
    {
      long native_pVal = ITMSLogJNI.getFilter( native_object );
      return native_pVal == 0 ? null : new ITMSLogFilterProxy(native_pVal);
    }

    /**
     * setFilter takes a filter object and sends its handle, whereas SetFilter below sends a UID
     * string to a separate native method.
     */
    public void setFilter( ITMSLogFilter pVal )
      throws IOException
    {
      ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
      try
      {
        ITMSLogJNI.setFilter( native_object, pVal == null ? 0 : com_proxy_locals.nativeObject(pVal, ITMSLogFilter.class) );
      }
      finally
      {
        com_proxy_locals.release();
      }
    }

    /**
     * The path and the integer mode go to native code unchecked and are not interpreted here.
     */
    public void Open( String sMasterLogFilePath, int mode )
      throws IOException
    {
      ITMSLogJNI.Open( native_object, sMasterLogFilePath, mode );
    }

    public void Close( )
      throws IOException
    {
      ITMSLogJNI.Close( native_object );
    }

    public int GetCurrentPosition( )
      throws IOException
    {
      // Position, size and count values are returned exactly as the native int results, with no
      // range or sign checks.
      int plPos = ITMSLogJNI.GetCurrentPosition( native_object );
      return plPos;
    }

    public int GetTotalLogSize( )
      throws IOException
    {
      int plSize = ITMSLogJNI.GetTotalLogSize( native_object );
      return plSize;
    }

    public int GetTotalUsers( )
      throws IOException
    {
      int plUsers = ITMSLogJNI.GetTotalUsers( native_object );
      return plUsers;
    }

    public int GetTotalComputers( )
      throws IOException
    {
      int plComputers = ITMSLogJNI.GetTotalComputers( native_object );
      return plComputers;
    }

    public void SaveTestCaseResults( )
      throws IOException
    {
      ITMSLogJNI.SaveTestCaseResults( native_object );
    }

    public void AddDefect( ITMSLogEvent piEvent, String sDefectID )
      throws IOException
    {
      ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
      try
      {
        // piEvent is converted to a handle within the frame and a null event is sent as 0;
        // sDefectID goes across as a plain string.
        ITMSLogJNI.AddDefect( native_object, piEvent == null ? 0 : com_proxy_locals.nativeObject(piEvent, ITMSLogEvent.class), sDefectID );
      }
      finally
      {
        com_proxy_locals.release();
      }
    }

    public void RemoveDefect( ITMSLogEvent piEvent, String sDefectID )
      throws IOException
    {
      ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
      try
      {
        ITMSLogJNI.RemoveDefect( native_object, piEvent == null ? 0 : com_proxy_locals.nativeObject(piEvent, ITMSLogEvent.class), sDefectID );
      }
      finally
      {
        com_proxy_locals.release();
      }
    }

    public ITMSVariantArray GetDefects( ITMSLogEvent piEvent )
      throws IOException
    {
      ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
      // Declared outside the try so it can be read after the finally. Java treats it as assigned
      // there because the try completes normally only once the native call has returned.
      long native_ppiDefectIDs;
      try
      {
        native_ppiDefectIDs = ITMSLogJNI.GetDefects( native_object, piEvent == null ? 0 : com_proxy_locals.nativeObject(piEvent, ITMSLogEvent.class) );
      }
      finally
      {
        // The frame is released before the returned array handle is wrapped, so any handle it made
        // for piEvent is gone by the time the proxy is built.
        com_proxy_locals.release();
      }
      return native_ppiDefectIDs == 0 ? null : new ITMSVariantArrayProxy(native_ppiDefectIDs);
    }

    public void AddLock( )
      throws IOException
    {
      ITMSLogJNI.AddLock( native_object );
    }

    public void RemoveLock( )
      throws IOException
    {
      ITMSLogJNI.RemoveLock( native_object );
    }

    public ITMSLoadTestReportOutput CreateLoadTestReportOutput( int lType )
      throws IOException
    {
      long native_piLoadTestReportOutput = ITMSLogJNI.CreateLoadTestReportOutput( native_object, lType );
      // lType is forwarded unchanged, and a 0 handle is reported as null rather than as an error.
      return native_piLoadTestReportOutput == 0 ? null : new ITMSLoadTestReportOutputProxy(native_piLoadTestReportOutput);
    }

    public ITMSAssetCol GetLoadTestReportOutputs( int lType )
      throws IOException
    {
      long native_piLoadTestReportOutputs = ITMSLogJNI.GetLoadTestReportOutputs( native_object, lType );
      return native_piLoadTestReportOutputs == 0 ? null : new ITMSAssetColProxy(native_piLoadTestReportOutputs);
    }

    public void DeleteLoadTestReportOutput( String bsUID )
      throws IOException
    {
      ITMSLogJNI.DeleteLoadTestReportOutput( native_object, bsUID );
    }

    public void SetFilter( String bsUID )
      throws IOException
    {
      ITMSLogJNI.SetFilter( native_object, bsUID );
    }

    public ITMSLogFolder GetLogFolder( )
      throws IOException
    {
      long native_pVal = ITMSLogJNI.GetLogFolder( native_object );
      // The folder handle is wrapped in ITMSLogFolderProxy, whose methods then go through
      // ITMSLogFolderJNI with that handle.
      return native_pVal == 0 ? null : new ITMSLogFolderProxy(native_pVal);
    }

    public ITMSLogEventSearchCriteria getLogEventSearchCriteria( )
      throws IOException
    {
      long native_piLogEventSearchCriteria = ITMSLogJNI.getLogEventSearchCriteria( native_object );
      return native_piLogEventSearchCriteria == 0 ? null : new ITMSLogEventSearchCriteriaProxy(native_piLogEventSearchCriteria);
    }

    public ITMSLogEvent GetLogEventByID( String bsLogEventID )
      throws IOException
    {
      long native_pVal = ITMSLogJNI.GetLogEventByID( native_object, bsLogEventID );
      return native_pVal == 0 ? null : new ITMSLogEventProxy(native_pVal);
    }

    public void Delete( )
      throws IOException
    {
      ITMSLogJNI.Delete( native_object );
    }

    public int IsLocked( )
      throws IOException
    {
      // The flag is an int from native code and is returned unchanged, so callers compare it
      // themselves.
      int pbFlag = ITMSLogJNI.IsLocked( native_object );
      return pbFlag;
    }

    public void AddToCM( )
      throws IOException
    {
      ITMSLogJNI.AddToCM( native_object );
    }

    public void SetSuite( String bsUID )
      throws IOException
    {
      ITMSLogJNI.SetSuite( native_object, bsUID );
    }

    public int GetNumberOfTestCases( )
      throws IOException
    {
      int plNumCases = ITMSLogJNI.GetNumberOfTestCases( native_object );
      return plNumCases;
    }

    public void CreateRunmap( String bsRunmapFile )
      throws IOException
    {
      ITMSLogJNI.CreateRunmap( native_object, bsRunmapFile );
    }

    public int CanBeAddedToSC( )
      throws IOException
    {
      int bCanBeAdded = ITMSLogJNI.CanBeAddedToSC( native_object );
      return bCanBeAdded;
    }

    public int getMaxLength( String bsPropertyID )
      throws IOException
    {
      // The maximum length comes straight from native code with no check here.
      int pLen = ITMSLogJNI.getMaxLength( native_object, bsPropertyID );
      return pLen;
    }

    public void InsertLogCache( )
      throws IOException
    {
      // Both cache methods make a single native call, and no cache is held on the Java side.
      ITMSLogJNI.InsertLogCache( native_object );
    }

    public void DeleteLogFromCache( )
      throws IOException
    {
      ITMSLogJNI.DeleteLogFromCache( native_object );
    }




}
