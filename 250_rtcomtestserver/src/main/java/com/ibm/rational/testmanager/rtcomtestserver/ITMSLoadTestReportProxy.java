package com.ibm.rational.testmanager.rtcomtestserver;

import com.ibm.rjcb.ComProxyLocalFrame;

import java.io.IOException;

/**
 * Describes a set of outputs.
 */
public class ITMSLoadTestReportProxy extends RtcomtestserverBridgeObjectProxy implements ITMSLoadTestReport {

/**
 * Loads a specified output.
 */
public void Load(String bsUID/* [in] */)
         throws IOException
{
   // Every method forwards to a static native call with the handle held in native_object. The
   // proxy keeps no state of its own, so each call reaches the native object directly.
   ITMSLoadTestReportJNI.Load(
      native_object,
      bsUID);

}

/**
 * Inserts the specified output with the specified name.
 */
public void Insert(String bsName/* [in] */)
         throws IOException
{
   ITMSLoadTestReportJNI.Insert(
      native_object,
      bsName);

}

/**
 * Updates a specified output.
 */
public void Update()
         throws IOException
{
   ITMSLoadTestReportJNI.Update(
      native_object);

}

/**
 * Renames a specified output.
 */
public void Rename(String bsNewName/* [in] */)
         throws IOException
{
   ITMSLoadTestReportJNI.Rename(
      native_object,
      bsNewName);

}

/**
 * Obtains the name of the specified output.
 */
public String getName()
         throws IOException
{
   String pVal = ITMSLoadTestReportJNI.getName(
      native_object);

   return pVal;
}

/**
 * Obtains the GUID (unique identifier) for the specified output.
 */
public String getUID()
         throws IOException
{
   String pVal = ITMSLoadTestReportJNI.getUID(
      native_object);

   return pVal;
}

/**
 * Obtains the property value of the specified output.
 */
public Object getPropertyValue(String bsPropertyID/* [in] */)
         throws IOException
{
   Object pVariant = ITMSLoadTestReportJNI.getPropertyValue(
      native_object,
      bsPropertyID);

   return pVariant;
}

/**
 * Assigns a value to the specified property of the specified output.
 */
public void setPropertyValue(String bsPropertyID/* [in] */,Object pVariant/* [in] */)
         throws IOException
{
   ITMSLoadTestReportJNI.setPropertyValue(
      native_object,
      bsPropertyID,
      pVariant);

}

/**
 * Obtains the multi-value property values of the specified output.
 * Multi-value properties are properties for which more than one property
 * value is defined.
 */
public ITMSVariantArray getPropertyValues(String bsPropertyID/* [in] */)
         throws IOException
{
   // The native side returns a raw handle rather than an object. Zero means there is no array and
   // becomes null; any other value is wrapped in a new ITMSVariantArrayProxy.
   long nativePValues = ITMSLoadTestReportJNI.getPropertyValues(
      native_object,
      bsPropertyID);

   return nativePValues == 0 ? null : new ITMSVariantArrayProxy(nativePValues);
}

/**
 * Assigns multi-value property values to the specified property of the
 * specified output. Multi-value properties are properties for which more than
 * one property value is defined.
 */
public void setPropertyValues(String bsPropertyID/* [in] */,ITMSVariantArray pValues/* [in] */)
         throws IOException
{
   // The frame turns pValues into a native handle for the length of the call and is released right
   // after it. A null pValues is passed as handle 0 without going through the frame.
   ComProxyLocalFrame com_proxy_locals = new ComProxyLocalFrame();
   try
   {
      ITMSLoadTestReportJNI.setPropertyValues(
         native_object,
         bsPropertyID,
         pValues == null ? 0 : com_proxy_locals.nativeObject(pValues,ITMSVariantArray.class));
   }
   finally
   {
      com_proxy_locals.release();
   }

}

/**
 * Obtains the property name or operation of a specified property type of
 * the specified output.
 */
public Object GetPropertyNamedValue(String bsPropertyID/* [in] */,String[] pName/* [out] */,short[] pOp/* [out] */)
         throws IOException
{
   // pName and pOp are marked [out] and are handed straight to the native call. The property value
   // itself is the return value.
   Object pVal = ITMSLoadTestReportJNI.GetPropertyNamedValue(
      native_object,
      bsPropertyID,
      pName,
      pOp);

   return pVal;
}

/**
 * Assigns property name or operation of a specified property type for the
 * specified output.
 */
public void PutPropertyNamedValue(String bsPropertyID/* [in] */,String sName/* [in] */,short iOp/* [in] */,Object value/* [in] */)
         throws IOException
{
   ITMSLoadTestReportJNI.PutPropertyNamedValue(
      native_object,
      bsPropertyID,
      sName,
      iOp,
      value);

}

/**
 * Obtains the maximum number of characters allowed in a string property of
 * the specified output.
 */
public int getMaxLength(String bsPropertyID/* [in] */)
         throws IOException
{
   int pLen = ITMSLoadTestReportJNI.getMaxLength(
      native_object,
      bsPropertyID);

   return pLen;
}

/**
 * Copies a specified output.
 */
public ITMSLoadTestReport Copy(String bsNewName/* [in] */)
         throws IOException
{
   // Zero from the native Copy yields null instead of a proxy.
   long nativePpiNewLoadTestReport = ITMSLoadTestReportJNI.Copy(
      native_object,
      bsNewName);

   return nativePpiNewLoadTestReport == 0 ? null : new ITMSLoadTestReportProxy(nativePpiNewLoadTestReport);
}


//#region   "RCBJava boilerplate"

protected ITMSLoadTestReportProxy(String clsid, String iid)
         throws IOException
{
   super(clsid, iid);
}

public ITMSLoadTestReportProxy(String clsid, String dumb1, Object dumb2)
         throws IOException
{
   // This constructor passes a literal interface ID rather than a constant. The caller's clsid is
   // kept, and dumb1 and dumb2 are ignored; they only give the signature its shape.
   super(clsid, "EF9FAD2D-475A-4EB0-A4A4-A9327C80A9B8");
}

/**
 * Wraps a handle that has already been obtained and declares no IOException. Copy uses it to build
 * its result.
 */
public ITMSLoadTestReportProxy(long native_object)
{
   super(native_object);
}

public ITMSLoadTestReportProxy(Object com_proxy_object)
         throws IOException
{
   super(com_proxy_object, "EF9FAD2D-475A-4EB0-A4A4-A9327C80A9B8");
}

protected ITMSLoadTestReportProxy(Object com_proxy_object, String iid)
         throws IOException
{
   super(com_proxy_object, iid);
}

//#endregion   "RCBJava boilerplate"

}
