/*
 * Detaches a data source from each of its consumers, then adds a data correlation rule action that
 * removes the source itself when it is custom code or a variable. When the source has consumers,
 * the constructor creates a confirmation input, and execute does nothing unless that input reports
 * proceed. The edits are gathered only when computeChange runs and are combined into one
 * sequential change.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.common.test.editor.framework.change.LogicalChange;
import com.ibm.rational.common.test.editor.framework.change.SequentialChange;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveCustomCodeAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveVariableAction;
import com.ibm.rational.test.lt.testeditor.change.input.ConfirmDeleteDataSourceInput;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Detach a data source from its consumers.
 */
@SuppressWarnings("restriction")
public class UnlinkDataSourceChange extends LogicalChange {

   protected final LoadTestEditor editor;
   protected final DataSource dataSource;
   private final ConfirmDeleteDataSourceInput input; // Can be null

   public UnlinkDataSourceChange(LoadTestEditor editor, DataSource dataSource) {
      this.editor = editor;
      this.dataSource = dataSource;
      // Consumers are counted once, at construction. A source with none gets no confirmation
      // input, and getInputs then returns an empty list.
      if (!dataSource.getConsumers().isEmpty()) {
         this.input = new ConfirmDeleteDataSourceInput(dataSource);
      } else {
         this.input = null;
      }
   }

   @Override
   public String getLabel() {
      return NLS.bind(Messages.UNLINK_DS_CHANGE, editor.getProviders(dataSource).getLabelProvider()
            .getText(dataSource));
   }

   @Override
   public Collection<IEditorChangeInput> getInputs() {
      if (input != null) {
         return Collections.singleton((IEditorChangeInput) input);
      } else {
         return Collections.emptyList();
      }
   }

   @Override
   protected IEditorChange computeChange() {
      List<IEditorChange> changes = new ArrayList<IEditorChange>();

      List<DataSourceConsumer> consumers = dataSource.getConsumers();
      // Consumers for which getUnlinkChange returns null are skipped and add nothing to the
      // sequence.
      for (DataSourceConsumer consumer : consumers) {
         IEditorChange unlinkChange = getUnlinkChange(consumer);
         if (unlinkChange != null) {
            changes.add(unlinkChange);
         }
      }

      // The removal action is appended after every unlink change, so it comes last in the
      // sequence. The variable case casts the source's parent to CBVarContainer.
      if (dataSource instanceof Arbitrary) {
         changes.add(new DataCorrelationRuleActionChange(editor,
               new ManualRemoveCustomCodeAction((Arbitrary) dataSource)));
      } else if (dataSource instanceof CBVar) {
         changes.add(new DataCorrelationRuleActionChange(editor,
               new ManualRemoveVariableAction((CBVar) dataSource, (CBVarContainer) dataSource
                     .getParent())));
      }

      return SequentialChange.compose(changes);
   }

   /**
    * Get the change to unlink a data source from its consumer.
    * 
    * @param consumer data source consumer
    * @return the change, <code>null</code> to ignore the consumer
    */
   private IEditorChange getUnlinkChange(DataSourceConsumer consumer) {
      if (consumer instanceof Arbitrary) {
         List<IEditorChange> changes = new ArrayList<IEditorChange>();
         Arbitrary arb = (Arbitrary) consumer;
         // Each argument slot holding this exact source (reference equality) gets its own removal,
         // inserted at the front so that higher indexes run first. For example, matches at 0 and 2
         // give [remove 2, remove 0]. Removing index 0 first would shift the second match to index
         // 1, and index 2 would then name the wrong argument.
         for (int i = 0; i < arb.getInputs().size(); i++) {
            if (arb.getInputs().get(i) == dataSource) {
               changes.add(0, new RemoveCustomCodeArgumentChange(editor, arb, i));
            }
         }

         return SequentialChange.compose(changes);
      } else {
         // Any other consumer is cleared by setting its source to null.
         // SetSubstituterDataSourceChange throws IllegalArgumentException for consumer kinds it
         // does not support.
         return new SetSubstituterDataSourceChange(editor, consumer, null);
      }
   }

   @Override
   public IEditorChange execute() {
      // Check input
      if ((input != null) && !input.isProceed()) {
         return VOID;
      }

      return super.execute();
   }

   @Override
   public Object getPostRunTarget() {
      return null;
   }

}
