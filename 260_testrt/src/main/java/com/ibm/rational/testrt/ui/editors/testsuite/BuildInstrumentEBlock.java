/*
 * Shows a test suite's build and instrumentation settings in a property editor and writes edits
 * back into the suite. createControl fetches the BuildTestSuiteInstrumentData through the block's
 * adapter. It binds the data's settings map to the data's configuration as its property store,
 * then hands the map to the editor. Each table modification stores the data into the current model
 * and fires a model change. Edits are stored only after setModel has been called; before that the
 * listener does nothing.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.properties.ui.QAPropertyEditor;
import com.ibm.rational.testrt.test.model.BuildTestSuiteInstrumentData;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Build and instrumentation tab of the test suite editor: the suite's build and instrumentation
 * settings (the editor's BuildTestSuiteInstrumentData) in a property editor; each change is
 * stored into the suite.
 */
public class BuildInstrumentEBlock extends AbstractEditorBlock {
	private QAPropertyEditor editor;
	private TestSuite model;

	public BuildInstrumentEBlock(IEditorBlock _parent) {
		super(_parent);
	}

	public Control createControl(Composite parent, Object... args) {
		editor = new QAPropertyEditor(true, parent, SWT.FULL_SELECTION | SWT.BORDER, message -> message);
		editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		BuildTestSuiteInstrumentData data = getData();
		if (data != null && data.getSettingsMap() != null) {
			data.getSettingsMap().setPropertyStore(data.getConfiguration());
			editor.setPropertyGroup(data.getSettingsMap());
		}
		editor.table().addModifyListener(evt -> {
			BuildTestSuiteInstrumentData d = getData();
			// The data is looked up again through the adapter on every edit and the model may not
			// be set yet, so both are checked before storing.
			if (model != null && d != null) {
				d.store(model);
				fireModelChanged(model);
			}
		});
		return editor;
	}

	private BuildTestSuiteInstrumentData getData() {
		return (BuildTestSuiteInstrumentData) getAdapter(BuildTestSuiteInstrumentData.class);
	}

	public Control getControl() {
		return editor;
	}

	public TestSuite getModel() {
		return model;
	}

	public void setModel(Object _model) {
		model = (TestSuite) _model;
	}
}
