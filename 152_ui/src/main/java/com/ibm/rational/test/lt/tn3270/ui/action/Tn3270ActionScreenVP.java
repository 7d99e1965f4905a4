/*
 * Base for verification point editor actions that forbids moving any such element locally,
 * whatever the move context.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

public abstract class Tn3270ActionScreenVP extends AbstractTn3270Action {

   @Override
   public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
     return false;
   }
   
   
}
