package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Provides information about and access to properties of User Defined Log
 * Event Property Type objects. A User Defined Log Event Property Type object
 * provides methods for getting information about and accessing properties of
 * a User Defined Log Event Property Type object. User Defined Log Event
 * Property Types provide a way to add and save user defined strings.
 */
public class ITMSLogEventPropertyTypeProxy extends RtcomtestserverBridgeObjectProxy implements ITMSLogEventPropertyType {

/**
 * Loads a specified User Defined Log Event Property Type.
 */
public void Load(String bsUID/* [in] */)
         throws IOException
{
   // Each method is a stateless forward to the native call, with native_object as the target.
   ITMSLogEventPropertyTypeJNI.Load(
      native_object,
      bsUID);

}

/**
 * Inserts a specified User Defined Log Event Property Type with the
 * specified name into the TMS Server.
 */
public void Insert(String bsName/* [in] */)
         throws IOException
{
   ITMSLogEventPropertyTypeJNI.Insert(
      native_object,
      bsName);

}

/**
 * Updates a specified User Defined Log Event Property Type.
 */
public void Update()
         throws IOException
{
   ITMSLogEventPropertyTypeJNI.Update(
      native_object);

}

/**
 * Renames a User Defined Log Event Property Type.
 */
public void Rename(String bsNewName/* [in] */)
         throws IOException
{
   ITMSLogEventPropertyTypeJNI.Rename(
      native_object,
      bsNewName);

}

/**
 * Obtains the name of a User Defined Log Event Property Type.
 */
public String getName()
         throws IOException
{
   String pVal = ITMSLogEventPropertyTypeJNI.getName(
      native_object);

   return pVal;
}

/**
 * Obtains the GUID (unique identifier) for a specified User Defined Log
 * Event Property Type.
 */
public String getUID()
         throws IOException
{
   String pVal = ITMSLogEventPropertyTypeJNI.getUID(
      native_object);

   return pVal;
}

/**
 * Obtains the value of a property in a User Defined Log Event Property
 * Type.
 */
public Object getPropertyValue(String bsPropertyID/* [in] */)
         throws IOException
{
   Object pVariant = ITMSLogEventPropertyTypeJNI.getPropertyValue(
      native_object,
      bsPropertyID);

   return pVariant;
}

/**
 * Assigns a value to a property in a User Defined Log Event Property
 * Type.
 */
public void setPropertyValue(String bsPropertyID/* [in] */,Object pVariant/* [in] */)
         throws IOException
{
   ITMSLogEventPropertyTypeJNI.setPropertyValue(
      native_object,
      bsPropertyID,
      pVariant);

}

/**
 * Obtains the maximum number of characters allowed in a property value of
 * a User Defined Log Event Property Type string property.
 */
public int getMaxLength(String bsPropertyID/* [in] */)
         throws IOException
{
   int pLen = ITMSLogEventPropertyTypeJNI.getMaxLength(
      native_object,
      bsPropertyID);

   return pLen;
}

/**
 * Obtains the TMS Server object for a User Defined Log Event Property
 * Type.
 */
public ITMSServer getTMSServer()
         throws IOException
{
   // Zero becomes null. Otherwise a new ITMSServerProxy is built on every call, so two results are
   // never the same Java object, even for the same server.
   long nativePiTMSServer = ITMSLogEventPropertyTypeJNI.getTMSServer(
      native_object);

   return nativePiTMSServer == 0 ? null : new ITMSServerProxy(nativePiTMSServer);
}

/**
 * Copies a specified User Defined Log Event Property Type.
 */
public ITMSLogEventPropertyType Copy(String bsNewName/* [in] */)
         throws IOException
{
   // Zero from the native Copy yields null instead of a proxy.
   long nativePpiNewLogEventPropertyType = ITMSLogEventPropertyTypeJNI.Copy(
      native_object,
      bsNewName);

   return nativePpiNewLogEventPropertyType == 0 ? null : new ITMSLogEventPropertyTypeProxy(nativePpiNewLogEventPropertyType);
}


//#region   "RCBJava boilerplate"

protected ITMSLogEventPropertyTypeProxy(String clsid, String iid)
         throws IOException
{
   super(clsid, iid);
}

public ITMSLogEventPropertyTypeProxy(String clsid, String dumb1, Object dumb2)
         throws IOException
{
   // IID here is the ITMSLogEventPropertyType constant. The caller's clsid is kept, and dumb1 and
   // dumb2 are ignored.
   super(clsid, IID);
}

/**
 * Wraps a handle that has already been obtained and declares no IOException. Copy uses it for its
 * result.
 */
public ITMSLogEventPropertyTypeProxy(long native_object)
{
   super(native_object);
}

public ITMSLogEventPropertyTypeProxy(Object com_proxy_object)
         throws IOException
{
   // Wraps an existing COM proxy object and asks it for this interface's IID.
   super(com_proxy_object, IID);
}

protected ITMSLogEventPropertyTypeProxy(Object com_proxy_object, String iid)
         throws IOException
{
   super(com_proxy_object, iid);
}

//#endregion   "RCBJava boilerplate"

}
