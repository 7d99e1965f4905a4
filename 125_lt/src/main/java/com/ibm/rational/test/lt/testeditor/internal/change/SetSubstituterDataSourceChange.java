/*
 * Points a data source consumer at a new data source, or detaches it when the source is null, and
 * returns a change of the same type that carries the previous source as its undo. Three consumer
 * kinds are accepted. Each exposes its own getDataSource and setDataSource, so the kind is checked
 * in the constructor and dispatched again in execute. The label shows the new source's label, or
 * the none text, together with the consumer's label.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.Collection;

import org.eclipse.osgi.util.NLS;

/**
 * Set (or unset) the data source of a data source consumer.
 */
public class SetSubstituterDataSourceChange implements IEditorChange {

   private final LoadTestEditor editor;
   private final DataSourceConsumer consumer;
   private final DataSource dataSource; // Null = unsetting the value

   public SetSubstituterDataSourceChange(LoadTestEditor editor,
         DataSourceConsumer consumer, DataSource dataSource) {
      this.editor = editor;

      // Checking here means no instance is ever built around an unsupported consumer, so execute
      // can rely on one of the three kinds.
      if (!checkConsumer(consumer)) {
         throw new IllegalArgumentException(
               "Only data source consumers with a unique data source are supported");
      }
      this.consumer = consumer;
      this.dataSource = dataSource; // Can be null
   }

   /**
    * True for CBOperand, CBValueDataSource or Substituter instances; false for anything else,
    * including null, because instanceof is false on null.
    */
   private static boolean checkConsumer(DataSourceConsumer consumer) {
      if (consumer instanceof CBOperand) {
         return true;

      } else if (consumer instanceof CBValueDataSource) {
         return true;

      } else if (consumer instanceof Substituter) {
         return true;
      }
      return false;
   }

   @Override
   public String getLabel() {
      String dsLabel;
      if (dataSource == null) {
         dsLabel = Messages.SET_SUBST_DS_NONE;

      } else {
         dsLabel = editor.getProviders(dataSource).getLabelProvider().getText(dataSource);
      }

      // The consumer is cast to CBActionElement for the provider lookup, so a consumer that is not
      // also an action element fails here with ClassCastException.
      String consumerLabel = editor.getProviders((CBActionElement) consumer).getLabelProvider()
            .getText(consumer);

      return NLS.bind(Messages.SET_SUBST_DS_CHANGE, dsLabel, consumerLabel);
   }

   @Override
   public boolean canExecute() {
      return true;
   }

   @Override
   public Collection<IEditorChangeInput> getInputs() {
      return null;
   }

   @Override
   public IEditorChange execute() {
      final DataSource previousDataSource;
      // If a consumer implements more than one of these types, the first matching test decides
      // which setter runs.
      if (consumer instanceof CBOperand) {
         CBOperand operand = (CBOperand) consumer;
         previousDataSource = operand.getDataSource();
         operand.setDataSource(dataSource);

      } else if (consumer instanceof CBValueDataSource) {
         CBValueDataSource value = (CBValueDataSource) consumer;
         previousDataSource = value.getDataSource();
         value.setDataSource(dataSource);

      } else {
         // Unreachable for instances built through the constructor, which already required one of
         // the three types.
         if (!(consumer instanceof Substituter)) {
            throw new IllegalStateException();
         }
         Substituter sub = (Substituter) consumer;
         previousDataSource = sub.getDataSource();
         sub.setDataSource(dataSource);
      }

      // Set inverted change (undo)
      return new SetSubstituterDataSourceChange(editor, consumer, previousDataSource);
   }

   @Override
   public Object getPostRunTarget() {
      return consumer;
   }

}
