/*
 * Assigns a connection record to a connection-aware element, or clears it when the record is null.
 * It returns a change of the same type that carries the previous record, so running that change
 * restores the old state. The label tells clearing apart from setting, and the element is the
 * post-run target.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.Collection;

import org.eclipse.osgi.util.NLS;

/**
 * Set the connection on an element.
 */
public class SetElementConnectionChange implements IEditorChange {

   private final LoadTestEditor editor;
   private final IConnectionElement element;
   private final ConnectionRecord connection;

   public SetElementConnectionChange(LoadTestEditor editor,
         IConnectionElement element, ConnectionRecord connection) {
      this.editor = editor;
      this.element = element;
      this.connection = connection;
   }

   @Override
   public String getLabel() {
      // The element is cast to CBActionElement for the provider lookup, so any element passed in
      // must also be an action element or getLabel throws ClassCastException.
      String elementLabel = editor.getProviders((CBActionElement) element).getLabelProvider()
            .getText(element);

      if (connection == null) {
         return NLS.bind(Messages.SET_CONN_NONE, elementLabel);
      } else {
         String connLabel = editor.getProviders(connection).getLabelProvider().getText(connection);
         return NLS.bind(Messages.SET_CONN_CHANGE, connLabel, elementLabel);
      }
   }

   @Override
   public boolean canExecute() {
      return true;
   }

   @Override
   public IEditorChange execute() {
      // The old record must be read before the setter runs, or the undo would restore the new
      // value. A null previous record gives an undo that clears the connection.
      ConnectionRecord previousConnection = element.getConnection();
      element.setConnection(connection);
      // Set inverted change (undo)
      return new SetElementConnectionChange(editor, element, previousConnection);
   }

   @Override
   public Collection<IEditorChangeInput> getInputs() {
      return null;
   }

   @Override
   public Object getPostRunTarget() {
      return element;
   }

}
