package com.ibm.rational.wvcm.stp.cc;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.WvcmException;

/**
 * Storage location resource for views or VOBs. Each getter and setter pair corresponds to one of
 * the property names declared below; for example, getHostPath corresponds to HOST_PATH, whose wire
 * name is "stgloc-host-path". The getters can throw WvcmException, but the setters cannot.
 */
public interface CcStorageLocation extends CcResource {

   /**
    * Marks whether the location holds view storage or VOB storage. It is carried by the
    * STORAGE_TYPE property.
    */
   public static enum StorageType {
      VIEW,
      VOB
   };
   
   public String getGlobalPath() throws WvcmException;

   public void setGlobalPath(String globalPath);

   public String getHostPath() throws WvcmException;

   public void setHostPath(String hostPath);

   public String getServerHost() throws WvcmException;

   public void setServerHost(String serverHost);

   public StorageType getStorageType() throws WvcmException;

   public void setStorageType(StorageType storageType);

   public String getStorageLocationTag() throws WvcmException;

   public void setStorageLocationTag(String storageLocationTag);

   /**
    * The matching property, STORAGE_LOCATION_PATH, uses the wire name "stgloc-pname", which does
    * not follow the method name.
    */
   public String getStorageLocationPath() throws WvcmException;

   public void setStorageLocationPath(String storageLocationPath);
   

  /**
   * Create an <code>CcStorageLocation</code>.
   * 
   * @param feedback
   * @return the newly created <code>CcStorageLocation</code>
   * @throws WvcmException
   */
  public CcStorageLocation doCreateCcStorageLocation(Feedback feedback) throws WvcmException;   

   /** 
    * {@link PropertyName} representing the global-path property. The datatype
    * is {@link String}.
    */
   public static final PropertyNameList.PropertyName<String> GLOBAL_PATH = new PropertyNameList.PropertyName<String>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "stgloc-global-path" );

   /**
    * {@link PropertyName} representing the host-path property. The datatype
    * is {@link String}.
    */
   public static final PropertyNameList.PropertyName<String> HOST_PATH = new PropertyNameList.PropertyName<String>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "stgloc-host-path" );

   /**
    * {@link PropertyName} representing the server-host property. The datatype
    * is {@link String}.
    */
   public static final PropertyNameList.PropertyName<String> SERVER_HOST = new PropertyNameList.PropertyName<String>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "stgloc-server-host" );

   /**
    * {@link PropertyName} representing the storage-type property. The datatype
    * is enumeration {@link StorageType}.
    */
   public static final PropertyNameList.PropertyName<StorageType> STORAGE_TYPE = new PropertyNameList.PropertyName<StorageType>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "stgloc-storage-type" );

   /**
    * {@link PropertyName} representing the storage location tag property. The datatype
    * is {@link String}.
    */
   public static final PropertyNameList.PropertyName<String> STORAGE_LOCATION_TAG = new PropertyNameList.PropertyName<String>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "stgloc-tag" );

   /**
    * {@link PropertyName} representing the storage location path property. The datatype
    * is {@link String}.
    */
   public static final PropertyNameList.PropertyName<String> STORAGE_LOCATION_PATH = new PropertyNameList.PropertyName<String>( 
      "http://xmlns.bravoria.com/TEAM/PROPERTY",
      "stgloc-pname" );

}
