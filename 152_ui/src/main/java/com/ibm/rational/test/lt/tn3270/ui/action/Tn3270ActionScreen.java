/*
 * Editor action for a TN3270 screen that decides which children may go where and carries out adds
 * and removals on the screen's three child slots: an ordered element list, an ordered verification
 * point list and a single user action. These form one flat index space with elements first, then
 * verification points, then the user action. isValidChild checks an insert position against those
 * sizes, and addChild maps the same flat index onto the right list. addChild throws
 * IllegalStateException when a child cannot go at the position it is given.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.change.RemoveChangeResult;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactoryHandler;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270AbstractVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;

import java.util.ArrayList;
import java.util.List;

public class Tn3270ActionScreen extends AbstractTn3270Action {

   @Override
   public boolean canAddChildren(IAddChangeContext addContext,
         IAddedElementDescriptor elementDesc) {
      // Every requested type must pass at the same insert position; an empty type list is
      // accepted.
      for (String type : elementDesc.types()
            ) {
         if (! isValidChild(
               addContext.parent(), 
               type, 
               addContext.insertPosition())) {
            return false;
         }
      }
      return true;
   }
   
   /**
    * Example for a screen with 2 elements and 1 verification point: a verification point may go at
    * 2 or 3, the user action only at 3 and only while none exists, and any other child at 0
    * through 2.
    */
   private boolean isValidChild(CBActionElement parent, String type, int insertPosition) {
      
      ElementFeature feature = ElementFactoryHandler.getInstance().getFeatureForType(type);
      // Only types of the generic LT feature are limited to comments, pictures and sync points;
      // types from other protocols skip this filter and go straight to the position checks.
      if ("com.ibm.rational.test.lt.feature.lt".equals(feature.getProtocolId())) {
         final boolean isComment = LTComment.class.getName().equals(type);
         final boolean isPicture = LTPicture.class.getName().equals(type);
         final boolean isSyncPoint = CBSyncPoint.class.getName().equals(type);

         /* Can add following elements in a Screen element
          * LTComment
          * LTPicture
          * CBSyncPoint
          */ 
         if (!isComment && !isPicture && !isSyncPoint) {
            return false;
         }
      }
      
      final boolean isUserAction = Tn3270UserAction.class.getName().equals(type);
      // A screen holds at most one user action.
      if (isUserAction && ((Tn3270Screen)parent).getUserAction() != null) {
         return false;
      }

      // -1 means no specific position, so only the one-user-action rule above applies.
      if (insertPosition == -1) {
         return true;
      }

      Tn3270Screen screen = (Tn3270Screen)parent;

      // A verification point must land in the verification point slice, from the end of the
      // elements up to and including the end of the verification points.
      if (isVPType(type)) {
         if (insertPosition < screen.getElements().size()) {
            return false;
         }
         if (insertPosition > screen.getElements().size() + screen.getVerificationPoints().size()) {
            return false;
         }
      }
      else if (isUserAction) {
         // The user action goes after all elements and verification points.
         if (insertPosition != screen.getElements().size() + screen.getVerificationPoints().size()) {
            return false;
         }
      }
      else {
         // Other children must stay within the element slice, its end included.
         if (insertPosition > screen.getElements().size()) {
            return false;
          }
      }
      
      return true;
   }

   @Override
   public CBActionElement createNew(CBActionElement parent) {
      
      // The parent is ignored; a default screen is built on its own.
      Tn3270Screen screen = ModelTn3270CreationUtils.createDefaultTn3270Screen();

      return screen;
   }

   @Override
   public RemoveChangeResult removeChildren(CBActionElement parent, IRemoveChangeContext removeContext) {

      Tn3270Screen screen = (Tn3270Screen)parent;
      ArrayList<CBActionElement> removedElements = new ArrayList<CBActionElement> ();
      // Only the children this context lists under this screen are handled.
      List<CBActionElement> elementsToRemove = removeContext.elementsByParents().get(screen).elements();

      for (CBActionElement child : elementsToRemove)
      {
         boolean removed = false;

         if (child instanceof Tn3270AbstractVP) {
            removed = screen.getVerificationPoints().remove(child);
         }
         else if (child instanceof Tn3270UserAction){
            // Clearing the single user action slot always counts as a removal.
            screen.setUserAction(null);
            removed = true;
         }
         else {
            removed = screen.getElements().remove(child);
         }

         if (removed) {
            removedElements.add(child);
         }
      }

      // Success is reported only when every listed child was removed; the list carries those that
      // were.
      return new RemoveChangeResult (
            (removedElements.size() == elementsToRemove.size()), 
            removedElements);
   }

   @Override
   protected AddChangeResult addChildren(CBActionElement parent, int position, List<CBActionElement> children) {
      // Consecutive positions keep the children in the order they were given; -1 puts each at the
      // end of its kind.
      for (int i = 0; i < children.size(); i++) {
         addChild(parent, children.get(i), position < 0 ? -1 : position + i);
      }
      // Success is reported for all children, because a child that does not fit makes addChild
      // throw before this point.
      return new AddChangeResult(true, children);
   }

   // Children are ordered as: elements, then verification points, then the user action.
   private void addChild(CBActionElement parent, CBActionElement child, int position) {
      Tn3270Screen screen = (Tn3270Screen)parent;
      int elementsSize = screen.getElements().size();
      // With no position, verification points and the user action go to the end of the
      // verification points, and other children go to the end of the elements.
      if (position < 0) {
         position = child instanceof Tn3270AbstractVP || child instanceof Tn3270UserAction ? elementsSize + screen.getVerificationPoints().size() : elementsSize;
      }

      // Example: 2 elements and 1 verification point give an end index of 3, so a user action at 3
      // fills the empty slot.
      if (position == elementsSize+screen.getVerificationPoints().size() && 
            screen.getUserAction() == null &&
            child instanceof Tn3270UserAction) {
         screen.setUserAction( (Tn3270UserAction)child);
      }
      else {
         if (position <= elementsSize && !(child instanceof Tn3270AbstractVP) && !(child instanceof Tn3270UserAction)) {
            screen.getElements().add(position, child);
         }
         else {
            if (position <= elementsSize+screen.getVerificationPoints().size() && (child instanceof Tn3270AbstractVP)) {
               // The flat index is shifted by the element count, so index 3 with 2 elements
               // inserts at verification point index 1.
               screen.getVerificationPoints().add(position-elementsSize, (Tn3270AbstractVP)child);
            }
            else {
               // Reached for a second user action, a user action not at the end, or any child
               // placed past its slice.
               throw new IllegalStateException();
            }
         }
      }
   }
}
