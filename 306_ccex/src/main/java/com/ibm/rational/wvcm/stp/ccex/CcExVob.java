package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcBranchType;
import com.ibm.rational.wvcm.stp.cc.CcLabelType;
import com.ibm.rational.wvcm.stp.cc.CcVob;
import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import javax.wvcm.Feedback;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

////////////////////////////////////////////////////////////////////////////////

/***
 *** Extended CC-Ex VOB interface
 ***
 **/
public interface CcExVob extends CcVob
  {

    /************************************************************************//**
     * Optional CC-Ex flags for
     * {@link #doGetBranchTypeList} and
     * {@link #doGetLabelTypeList}
     */
    static enum GetTypeListFlag implements StpExEnumeration
      {
        /**
         * Return objects that are obsolete.
         */
        OBSOLETE("obsolete"),
        
        /**
         * Return objects that are locked.
         */
        LOCKED("locked"),
        
        /**
         * Return only local objects.
         */
        LOCAL_ONLY("local-only");
        

        /**
         * Each constant passes its own spelling here, and that string is the only value toString
         * ever returns.
         */
        private GetTypeListFlag(String name)
          {
            m_name = name;
          }
        
        /**
         * Returns the spelling given to the constructor, not the constant name, so LOCAL_ONLY
         * yields "local-only" rather than "LOCAL_ONLY"; use name() where the Java identifier is
         * needed.
         */
        public String toString()
          {
            return m_name;
          }

        private String m_name;
      }

    ////////////////////////////////////////////////////////////////////////////

     // Same signatures, with additional 'getType' flags

     public ResourceList.ResponseIterator<CcBranchType> doGetBranchTypeList
          (GetTypeListFlag[] getTypeListFlags, Feedback feedback)
       throws WvcmException;

     /**
      * Takes the same flag type as doGetBranchTypeList, so one flag array can be passed to both
      * calls.
      */
     public ResourceList.ResponseIterator<CcLabelType> doGetLabelTypeList
          (GetTypeListFlag[] getTypeListFlags, Feedback feedback)
       throws WvcmException;
  }
