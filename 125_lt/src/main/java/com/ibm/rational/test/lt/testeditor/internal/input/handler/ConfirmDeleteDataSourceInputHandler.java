/*
 * Asks the user to confirm deleting a data source before an editor change goes ahead. fillInputs
 * walks the change inputs and shows a yes/no dialog for each ConfirmDeleteDataSourceInput, stating
 * how many consumers use that data source. A yes marks that input to proceed; a no stops the walk
 * and reports failure.
 */
package com.ibm.rational.test.lt.testeditor.internal.input.handler;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInputHandler;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.change.input.ConfirmDeleteDataSourceInput;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

public class ConfirmDeleteDataSourceInputHandler  implements IEditorChangeInputHandler {

	public ConfirmDeleteDataSourceInputHandler()
	{
		
	}
	/**
	 * Returns false at the first declined prompt, so later inputs are never prompted, while inputs
	 * accepted earlier keep their proceed flag. Other input types pass through untouched, so an
	 * empty or unrelated collection returns true. The editor must be a LoadTestEditor because it
	 * is cast for the dialog.
	 */
	public boolean fillInputs(TestEditor editor,
			Collection<IEditorChangeInput> inputs) {
		for(IEditorChangeInput i : inputs)
		{
			if(i instanceof ConfirmDeleteDataSourceInput)
			{
				ConfirmDeleteDataSourceInput input = (ConfirmDeleteDataSourceInput)i;
				
				if(!promptToRemove((LoadTestEditor)editor,input.getDataSource().getConsumers()))
				{
					return false;
				}
				input.setProceed(true);
			}
		}
		return true;
	}

	private static boolean promptToRemove(LoadTestEditor editor,
			List<DataSourceConsumer> consumers) {
		PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		String message = helper.getString("Msg.DC.Removing.Prompt.2", String.valueOf(consumers.size())); //$NON-NLS-1$

		return MessageDialog.openQuestion(editor.getSite().getShell(),
				editor.getEditorName(), message);
	}

}
