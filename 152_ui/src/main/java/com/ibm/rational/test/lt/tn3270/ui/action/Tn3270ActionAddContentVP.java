/*
 * Editor action that adds a content verification point to the screen shown by a
 * Tn3270LayoutScreen. run takes the screen, its connection and the received-screen field from the
 * provider, then appends a new VP to the screen. The VP is filled from the field's selection or,
 * when nothing is selected, from the default scan in Tn3270ActionContentVP. The action then
 * updates the VP's name and state, marks the editor dirty, selects the VP in the tree and
 * schedules an error check.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.jobs.ErrorCheckerJob;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.tn3270.ui.layout.Tn3270LayoutScreen;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.ScreenDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.tn3270.ui.utils.ModelTn3270UpdateUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;

public class Tn3270ActionAddContentVP extends Action {

	private Tn3270LayoutScreen provider;

	public Tn3270ActionAddContentVP(String text, final String imagePath, final Tn3270LayoutScreen _provider) {
		super(text, Activator.getImageDescriptor(imagePath));
		setId(getClass().getName());
		this.provider = _provider;
	}

	@Override
	public void run() {
		LoadTestEditor testEditor = (LoadTestEditor)provider.getTestEditor();
		final Tn3270Screen model = (Tn3270Screen)provider.getModelObject();
		// A missing screen, connection or received-screen field ends the action before anything is
		// added.
		if(model == null) {
			return;
		}
		final Tn3270Connect connection = (Tn3270Connect)model.getConnection();
		if(connection == null) {
			return;
		}
		ScreenDataCorrelatingTextAttrField field = (ScreenDataCorrelatingTextAttrField)provider.getField("received screen");
		if(field == null) {
			return;
		}
		Tn3270ContentVP contentVP = ModelTn3270CreationUtils.createDefaultTn3270ContentVP();
		model.getVerificationPoints().add(contentVP);
		if(field.hasSelectedText()) {
			String selectionText = field.getSelectionContent();
			contentVP.setOperand(selectionText);
			int columns = connection.getColumns();
			int address = field.getSelectionAddress();
			contentVP.setColumn(address % columns);
			contentVP.setLine(address / columns);
		} else {
			Tn3270ActionContentVP.fillInDefaultContentVP(contentVP, model);
		}
		ModelTn3270UpdateUtils.updateModelObjectName(contentVP);
		testEditor.markDirty();
		ModelStateManager.setStatusModified(contentVP, null, testEditor);
		// refreshTree comes before setSelection, so the selection is set on a tree rebuilt after
		// the VP was added.
		testEditor.refreshTree();
		testEditor.getForm().getTreeSection().setSelection(new StructuredSelection(contentVP), false);
		testEditor.refresh();
		new ErrorCheckerJob(testEditor).schedule();
	}
}
