/*
 * Editor action handler for Citrix sessions that allows reordering at top level but blocks
 * creating, removing and reparenting. createNew returns null and removal is refused. IsValidParent
 * rejects every object, so isValidParent is false for any parent.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

public class CitrixActionSession extends AbstractCitrixAction
   {

      public CitrixActionSession()
         {
         }
      
      @Override
      public CBActionElement createNew(CBActionElement parent)
         {
            return null;
         }

         @Override
         public boolean canMoveDown(CBActionElement p_elt)
          {
            // top level move down is always supported
            return true;
          }

         @Override
         public boolean canMoveUp(CBActionElement p_elt)
          {
            // top level move up is always supported
            return true;
          }

         @Override
         public boolean canRemove(IStructuredSelection ssel)
          {
            return false;
          }

        @Override
        public boolean doRemove(List elems)
         {
            return false;
         }

        @Override
        public boolean isValidParent(CBActionElement parent)
         {
            return IsValidParent(parent);
         }

        /**
         * Static form of the parent test, returning false for any argument including null.
         */
        public static boolean IsValidParent(Object object)
         {
            return false;
         }
   }
