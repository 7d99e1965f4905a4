package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

/**
 * Provides information about and access to properties of User Defined Log
 * Event Property Type objects. A User Defined Log Event Property Type object
 * provides methods for getting information about and accessing properties of
 * a User Defined Log Event Property Type object. User Defined Log Event
 * Property Types provide a way to add and save user defined strings.
 */
public interface ITMSLogEventPropertyType {

   //#region   "RCBJava declarations"

   static final String IID = "8DF42307-3433-11D4-8388-000000000000";
   /**
    * Unlike ITMSLog, this type has getTMSServer and Copy; in the proxy both return null when the
    * native side returns handle 0. Only single-value property access is offered here, with no
    * getPropertyValues or setPropertyValues.
    */
   static final String CLSID = "BA749EAB-A422-4D32-A630-E5D7F0CC20AC";

   /**
    * BRIDGECLASS names RtcomtestserverBridgeObjectProxy, which ITMSLogEventPropertyTypeProxy
    * extends.
    */
   static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;


   //#endregion   "RCBJava declarations"

/**
 * Loads a specified User Defined Log Event Property Type.
 */
public void Load(String bsUID/* [in] */)
         throws IOException;

/**
 * Inserts a specified User Defined Log Event Property Type with the
 * specified name into the TMS Server.
 */
public void Insert(String bsName/* [in] */)
         throws IOException;

/**
 * Updates a specified User Defined Log Event Property Type.
 */
public void Update()
         throws IOException;

/**
 * Renames a User Defined Log Event Property Type.
 */
public void Rename(String bsNewName/* [in] */)
         throws IOException;

/**
 * Obtains the name of a User Defined Log Event Property Type.
 */
public String getName()
         throws IOException;

/**
 * Obtains the GUID (unique identifier) for a specified User Defined Log
 * Event Property Type.
 */
public String getUID()
         throws IOException;

/**
 * Obtains the value of a property in a User Defined Log Event Property
 * Type.
 */
public Object getPropertyValue(String bsPropertyID/* [in] */)
         throws IOException;

/**
 * Assigns a value to a property in a User Defined Log Event Property
 * Type.
 */
public void setPropertyValue(String bsPropertyID/* [in] */,Object pVariant/* [in] */)
         throws IOException;

/**
 * Obtains the maximum number of characters allowed in a property value of
 * a User Defined Log Event Property Type string property.
 */
public int getMaxLength(String bsPropertyID/* [in] */)
         throws IOException;

/**
 * Obtains the TMS Server object for a User Defined Log Event Property
 * Type.
 */
public ITMSServer getTMSServer()
         throws IOException;

/**
 * Copies a specified User Defined Log Event Property Type.
 */
public ITMSLogEventPropertyType Copy(String bsNewName/* [in] */)
         throws IOException;

}
