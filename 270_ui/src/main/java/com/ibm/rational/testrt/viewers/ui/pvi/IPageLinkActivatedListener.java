/*
 * Callback receiving the reference string of an activated page link.
 */
package com.ibm.rational.testrt.viewers.ui.pvi;

public interface IPageLinkActivatedListener
   {
     public void pageLinkActivated(String reference);
   }
