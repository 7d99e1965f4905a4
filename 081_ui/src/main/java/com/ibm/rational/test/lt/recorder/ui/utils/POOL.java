/*
 * Names the image subfolders used for icon lookups; each location is a folder prefix ending in
 * '/', to be put in front of a file name.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

public enum POOL {
   OBJ16           ("obj16/"),
   WIZBAN          ("wizban/"),
   OVR16           ("ovr16/"),
   OBJ32           ("obj32/"),
   DLCL16          ("dlcl16/"),
   ELCL16          ("elcl16/"),
   VIEW16          ("view16/"),
   ETOOL16         ("etool16/"),
   DTOOL16         ("dtool16/"),
   ;

   private String location;

   private POOL(String loc) {
      this.location=loc;
   }
   
   public String getLocation() {
      return location;
   }
}
