/*
 * Logical change that removes every element recorded on the connections of one connection
 * configuration. For each connection record, computeChange asks the editor's change factory for a
 * remove change over that record's elements. It combines the results into one composite change.
 */
package com.ibm.rational.test.lt.testeditor.internal.change;

import com.ibm.rational.common.test.editor.framework.change.CompositeChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.LogicalChange;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.osgi.util.NLS;

public class DeleteConnectionElementsChange extends LogicalChange {

	protected final LoadTestEditor editor;
	protected final ConfigConnection connectionConfig;

	public DeleteConnectionElementsChange(LoadTestEditor editor, ConfigConnection connectionConfig) {
		this.editor = editor;
		this.connectionConfig = connectionConfig;
	}

	public String getLabel() {
		return NLS.bind(Messages.DEL_CONN_ELEMENTS_CHANGE, editor
				.getProviders(connectionConfig)
				.getLabelProvider().getText(connectionConfig));

	}

	@Override
	protected IEditorChange computeChange() {
		List<IEditorChange> changes = new ArrayList<IEditorChange>();
		Iterator<ConnectionRecord> it = connectionConfig.getConnections()
				.iterator();
		while (it.hasNext()) {
			ConnectionRecord crec = it.next();
			// Elements arrive as plain objects and are cast to CBActionElement, so each must be
			// one.
			List<CBActionElement> elements = new ArrayList<CBActionElement>();
			for (Object e : crec.getElemsOnConnection())
				elements.add((CBActionElement) e);
			// Records with no elements, and factory results of null, add nothing to the composite.
			if (!elements.isEmpty()) {
				IEditorChange change = editor.getChangeFactory()
						.createRemoveChange(elements);
				if (change != null) {
					changes.add(change);
				}
			}
		}
		return CompositeChange.compose(changes);
	}

	@Override
	public Object getPostRunTarget() {
		return null;
	}

}
