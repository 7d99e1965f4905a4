/*
 * Creates named connection records under a connection configuration. createNew prompts for a name
 * in a dialog that accepts only non-blank text, and the static factory then builds the record and
 * appends it to the parent's connection list. Records can never be moved. They can be added only
 * when the parent is a ConfigConnection and the context is not a move.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.InputDialogEx;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class ConnectionRecordActionHandler extends BaseActionHandler 
{
   @Override
   public CBActionElement createNew(IAddChangeContext context)
   {
      InputDialogEx dlg = new InputDialogEx(Display.getDefault().getActiveShell(),
               getEditor().getDialogCaption(LoadTestEditorPlugin.getResourceString("New.Conn.Title")),//$NON-NLS-1$
               LoadTestEditorPlugin.getResourceString("Record.Name"),//$NON-NLS-1$
               "",//$NON-NLS-1$
               new IInputValidator() {
                  @Override
                  public String isValid(String text) {
                     return ((text != null) && (text.trim().length() != 0)) ? null : "";//$NON-NLS-1$
                  }
            });
      if (dlg.open() == Window.OK) {
         // The parent comes from the add context, and the name is passed untrimmed.
         return createNew(context.parent(), dlg.getValue());
      }
      return null;
   }
   
   /**
    * With a null parent the record is returned detached. A non-null parent must be a
    * ConfigConnection or the cast throws ClassCastException, and in that case the record is
    * already attached when returned.
    */
   public static ConnectionRecord createNew(CBActionElement parent, String name)
   {
      ConnectionRecord crec = ConfigurationFactory.eINSTANCE.createConnectionRecord();
      crec.setName(name);    
      if (parent != null)
      {
         ConfigConnection ccon = (ConfigConnection)parent;
         ccon.getConnections().add(crec);
      }
      return crec;
   }


   @Override
   public boolean canMove(CBActionElement element, ILocalMoveContext moveContext)
   {
      // Records are never moved, whatever the move context.
      return false;
   }

   @Override
   public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc)
   {
      if (context.type() == IAddChangeContext.ContextType.MOVE)
      {
         return false;
      }
      return context.parent() instanceof ConfigConnection;
   }

}
