/*
 * Undoable edit that inserts a data source as a custom code argument. The arbitrary's input list
 * gets the data source at the given index. The edit returns a RemoveCustomCodeArgumentChange for
 * the same index as its inverse. It can always run.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.Collection;

import org.eclipse.osgi.util.NLS;

public class AddCustomCodeArgumentChange implements IEditorChange {

	private final LoadTestEditor editor;
	private final Arbitrary arbitrary;
	private final int argumentIndex;
	private final DataSource dataSource;

	public AddCustomCodeArgumentChange(LoadTestEditor editor,
			Arbitrary arbitrary, int argumentIndex, DataSource dataSource) {
		super();
		this.editor = editor;
		this.arbitrary = arbitrary;
		this.argumentIndex = argumentIndex;
		this.dataSource = dataSource;
	}

	@Override
	public String getLabel() {
		// The label combines the display text of the data source and of the arbitrary, each taken
		// from the editor's label providers.
		String arbLabel = editor.getExtensionContext(arbitrary)
				.getLabelProvider().getText(arbitrary);
		String dsLabel = editor.getProviders(dataSource).getLabelProvider()
				.getText(dataSource);
		return NLS.bind(Messages.ADD_CUSTCODE_ARG_CHANGE, dsLabel, arbLabel);
	}

	@Override
	public boolean canExecute() {
		return true;
	}

	@Override
	public IEditorChange execute() {
		// The index must lie within 0..size of the input list; later inputs shift up by one.
		arbitrary.getInputs().add(argumentIndex, dataSource);
		// Removing at the same index undoes exactly this insertion.
		return new RemoveCustomCodeArgumentChange(editor, arbitrary, argumentIndex);
	}

	@Override
	public Collection<IEditorChangeInput> getInputs() {
		return null;
	}

	@Override
	public Object getPostRunTarget() {
		return arbitrary;
	}

}
