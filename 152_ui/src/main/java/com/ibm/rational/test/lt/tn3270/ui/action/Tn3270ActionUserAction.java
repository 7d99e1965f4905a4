/*
 * Editor action for a screen's user action: it builds a default user action, reports no element as
 * a valid parent and forbids local moves. It allows a sibling only when the sibling is added
 * before the action, which keeps the user action as the screen's last child.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;

public class Tn3270ActionUserAction extends AbstractTn3270Action {

   @Override
   public CBActionElement createNew(CBActionElement parent) {
      return ModelTn3270CreationUtils.createDefaultTn3270UserAction();
   }
   
   @Override
   public boolean isValidParent(CBActionElement parent) {
      return false;
   }
   
   @Override
   public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
     return false;
   }
   
   @Override
   public boolean canAddSibling(CBActionElement sibling, String elementType, boolean before) {
     return before;
   }

}
