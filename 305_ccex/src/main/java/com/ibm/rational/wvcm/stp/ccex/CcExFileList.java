package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcFile;
import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * A list of CcFile resources that adds ClearCase operations applied to each
 * resource in the list, on top of the javax.wvcm.ResourceList interface.
 */
public interface CcExFileList extends ResourceList<CcFile>
{

   /**
    * Version controls each resource in the list
    *
    * @param flags Flags to be applied to this operation
    * @param feedback Feedback object through which errors/warnings are reported
    *
    * @return Iterator over the responses for the resources in this list
    *
    * @throws WvcmException If the operation fails
    */
   public ResourceList.ResponseIterator<CcFile> doCcVersionControl (
       CcFile.CcVersionControlFlag[] flags, Feedback feedback) throws WvcmException;

   /**
    * Checks out each resource in this list.
    *
    * @param flags Indicates conditions for checkout
    * @param feedback Feedback object through which errors/warnings are reported
    *
    * @return Iterator over the responses for the resources in this list
    *
    * @throws WvcmException If the operation fails
    */
   public ResourceList.ResponseIterator<CcFile> doCheckout (
      CcFile.CcCheckoutFlag[] flags,
      Feedback feedback) throws WvcmException;

   /**
    * Checks in each resource in this list.
    *
    * @param flags One or more CheckinFlags to indicate checkin semantics
    * @param feedback Feedback object through which errors/warnings are reported
    *
    * @return Iterator over the responses for the resources in this list
    *
    * @throws WvcmException If the operation fails
    */
   public ResourceList.ResponseIterator<CcFile> doCheckin (
            ControllableResource.CheckinFlag[] flags, Feedback feedback) throws WvcmException;

   /**
    * Checks in each resource in this list, using ClearCase checkin flags.
    *
    * @param flags One or more CcCheckinFlags to indicate checkin semantics
    * @param feedback Feedback object through which errors/warnings are reported
    *
    * @return Iterator over the responses for the resources in this list
    *
    * @throws WvcmException If the operation fails
    */
   public ResourceList.ResponseIterator<CcFile> doCcCheckin (CcCheckinFlag[] flags,
                                                             Feedback feedback) 
      throws WvcmException;

   /**
    * Cancels the checkout of each resource in this list.
    *
    * @param flags Flags to control the behavior of this operation
    * @param feedback Feedback object through which errors/warnings are reported
    *
    * @return Iterator over the responses for the resources in this list
    *
    * @throws WvcmException If the operation fails
    */
   public ResourceList.ResponseIterator<CcFile> doUncheckout (CcFile.UncheckoutFlag[] flags,
                                                              Feedback feedback) throws WvcmException;

   /**
    * Cancels the checkout of each resource in this list.
    *
    * @param keepCheckedOut Per-resource boolean values, one for each resource
    *                       in the list
    * @param feedback Feedback object through which errors/warnings are reported
    *
    * @return Iterator over the responses for the resources in this list
    *
    * @throws WvcmException If the operation fails
    */
   public ResourceList.ResponseIterator<CcFile> doUncheckout (boolean[] keepCheckedOut,
                                                              Feedback feedback) throws WvcmException;

   /**
    * Performs a request for mastership on each item in this resource list.
    *
    * @param flags The set of flags which impact this operation
    * @param feedback Feedback object through which errors/warnings are reported
    *
    * @return Iterator over the responses for the resources in this list
    *
    * @throws WvcmException If the operation fails
    */
   public ResourceList.ResponseIterator<CcFile> doRequestForMastership (RequestForMastershipFlag[] flags,
                                                                        Feedback feedback) throws WvcmException;
   
   /**
    * An enum nested in an interface is implicitly public and static. Each constant carries its own
    * string, which toString returns in place of the constant name. These flags are taken by
    * doCcCheckin, while doCheckin takes the generic ControllableResource.CheckinFlag.
    */
   enum CcCheckinFlag implements StpExEnumeration
   {
      /**
       * Allows checkin of a version identical to its predecessor.
       */
      CHECKIN_IDENTICAL ("checkin-identical"),
      /**
       * Checkin should either succeed on <em>all</em> or on <em>none</em> of
       * the resources.
       */
      ATOMIC ("atomic"),
      /**
       * Checkin option "keep".
       */
      KEEP ("keep"),
      /**
       * Checkin option "remove".
       */
      REMOVE ("remove");

      /**
       * This field is assigned only in the constructor, so each constant's string stays fixed once
       * the enum is loaded.
       */
      private String m_name;

      /**
       * Creates an enumeration value from its string representation
       *
       * @param name The enumeration's string representation
       */
      CcCheckinFlag (String name)
      {
         // Every constant passes a non-empty literal, so toString never returns null.
         m_name = name;
      }

      /**
       * Returns the string representation of this enumeration
       *
       * @return A string representation of this enumeration
       */
      public String toString ()
      {
         // This overrides Enum.toString, so string concatenation and String.valueOf give the
         // hyphenated form, e.g. CHECKIN_IDENTICAL prints "checkin-identical". The name() and
         // valueOf methods still use the Java constant name, so passing this string back to
         // CcCheckinFlag.valueOf throws IllegalArgumentException.
         return m_name;
      }
   }

   /**
    * Unlike CcCheckinFlag, this enum does not implement StpExEnumeration and keeps no string form,
    * so PREVIEW_ONLY prints as the constant name itself. It is the flag type taken by
    * doRequestForMastership.
    */
   enum RequestForMastershipFlag
   {
      /**
       * Only preview the request for mastership.
       */
      PREVIEW_ONLY
   }

}
