package com.ibm.rational.wvcm.stp.cc;

/**
 * Describes ownership and mode bits for an element. There are three read/write/execute sets, for
 * the owning user, the owning group and everyone else, plus the separate setuid and setgid flags.
 * The user and group names are held apart from the permission sets, and each is set and read on
 * its own. The getters return Permissions objects and the setters accept them, so a caller changes
 * one set as a whole by passing a Permissions value. The names carry nothing that ties them to a
 * particular set. toXml is deprecated, so its output should not be relied on.
 */
public interface CcPermissions {
   /**
    * Set the permission for the owning user to the specified <code>permissions</code>.
    * 
    * @param permissions The permissions to set.
    */
   void setUserPermissions(final Permissions permissions);
   
   /**
    * Set the permission for the owning group to the specified <code>permissions</code>.
    * 
    * @param permissions The permissions to set.
    */
   void setGroupPermissions(final Permissions permissions);
   
   /**
    * Set the permission for all other users to the specified <code>permissions</code>.
    * 
    * @param permissions The permissions to set.
    */
   void setOtherPermissions(final Permissions permissions);
   
   /**
    * Set the <code>setuid</code> value to the specified <code>setuid</code>.
    * 
    * @param setuid The <code>setuid</code> value.
    */
   void setSetuid(boolean setuid);
   
   /**
    * Set the <code>setgid</code> value to the specified <code>setgid</code>.
    * 
    * @param setgid The <code>setgid</code> value.
    */
   void setSetgid(boolean setgid);
   
   /** A set of read, write and execute permissions. */
   interface Permissions {
      /**
       * Determine the <code>read</code> value for this set of 
       * permissions.
       * 
       * @return <code>true</code> if read permissions are set.
       */
      boolean getRead();
      
      /**
       * Determine the <code>write</code> value for this set of 
       * permissions.
       * 
       * @return <code>true</code> if write permissions are set.
       */
      boolean getWrite();
      
      /**
       * Determine the <code>execute</code> value for this set of 
       * permissions.
       * 
       * @return <code>true</code> if execute permissions are set.
       */
      boolean getExecute();
      
      /**
       * Set the <code>read</code> value for this set of 
       * permissions.
       * 
       * @param read The <code>read</code> value.
       */
      void setRead(final boolean read);
      
      /**
       * Set the <code>write</code> value for this set of 
       * permissions.
       * 
       * @param write The <code>write</code> value.
       */
      void setWrite(final boolean write);
      
      /**
       * Set the <code>execute</code> value for this set of 
       * permissions.
       * 
       * @param execute The <code>execute</code> value.
       */
      void setExecute(final boolean execute);
   }
   
   /**
    * Determine the user name.
    * 
    * @return The user name.
    */
   String getUserName();
   
   /**
    * Determine the group name.
    * 
    * @return The group name.
    */
   String getGroupName();
   
   /**
    * Determine the user permissions.
    * 
    * @return The user permissions.
    */
   Permissions getUserPermissions();
   
   /**
    * Determine the group permissions.
    * 
    * @return The group permissions.
    */
   Permissions getGroupPermissions();
   
   /**
    * Determine the other permissions.
    * 
    * @return The other permissions.
    */
   Permissions getOtherPermissions();
   
   /**
    * Determine if setuid permission is set.
    * 
    * @return <code>true</code> if setuid is set.
    */
   boolean getSetuid();
   
   /**
    * Determine if setgid permission is set.
    * 
    * @return <code>true</code> if setgid is set.
    */
   boolean getSetgid();
   
   /**
    * Set the user name.
    * 
    * @param username The user name.
    */
   void setUserName(final String username);
   
   /**
    * Set the group name.
    * 
    * @param groupname The group name.
    */
   void setGroupName(final String groupname);
   
   /** @return the XML representation */
   @Deprecated
   String toXml();
}
