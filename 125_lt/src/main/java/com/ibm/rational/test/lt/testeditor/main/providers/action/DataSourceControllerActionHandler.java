package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceController;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceOperation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DatasourceSelectionDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Creates data source controller elements by letting the user pick a data source in a dialog.
 * createNew builds an empty controller and opens a blocking, single-select
 * DatasourceSelectionDialog limited to three category ids. On OK it stores the chosen data source
 * and sets the INCREMENT operation. On cancel it returns null, so nothing is added. Such
 * controllers may go only under a test or a control block. The inner SelectNewDsFilter hides the
 * controller equal to field dsc.
 */
public class DataSourceControllerActionHandler extends BaseActionHandler {

	/**
	 * Its only use is as the comparison value in SelectNewDsFilter.
	 */
	DataSourceController dsc;

	class SelectNewDsFilter extends ViewerFilter {

		public SelectNewDsFilter() {
		}

		/**
		 * Elements that are not controllers always pass. A controller passes unless it equals dsc.
		 */
		public boolean select(Viewer viewer, Object parentElement,
				Object element) {
			if (!(element instanceof DataSourceController))
				return true;

			if (sameVar(element))
				return false;

			return true;
		}

		private boolean sameVar(Object element) {
			return element.equals(dsc);
		}
	}

	public CBActionElement createNew(IAddChangeContext context) {
		DataSourceController control = CbdataFactory.eINSTANCE
				.createDataSourceController();

		DatasourceSelectionDialog d = new DatasourceSelectionDialog(Display
				.getCurrent().getActiveShell(), control,
				(LoadTestEditor) getEditor());

		d.setDataSourceDimensions(6);

		d.setSupportedDataSourcesTypes(new String[] { "Datapool.Category.ID", //$NON-NLS-1$
				"TestVars.Category.ID", "BuiltinDS.Category.ID" }); //$NON-NLS-1$ //$NON-NLS-2$
		d.setTitle(LoadTestEditorPlugin.getResourceString("Select.Ds")); //$NON-NLS-1$
		d.setMessage(LoadTestEditorPlugin.getResourceString("Label.Message.1")); //$NON-NLS-1$
		// Blocking on open lets open() return only after the dialog closes, with its return code.
		d.setBlockOnOpen(true);
		d.setSingleSelect(true);
		if (d.open() == Window.OK) {

			Object[] result = d.getResult();
			// Only the first result is examined. If it is not a DataSource, the controller gets no
			// data source but is still given INCREMENT and returned.
			if (result[0] instanceof DataSource) {
				control.setDataSource((DataSource) result[0]);
			}
			control.setOperation(DataSourceOperation.INCREMENT);
		} else {
			return null;
		}

		return control;
	}

	/**
	 * Accepts only a test or a control block as the parent.
	 */
	public boolean canAddUnder(IAddChangeContext context,
			IAddedElementDescriptor addedElementDesc) {
		CBActionElement parent = context.parent();
		if (!((parent instanceof LTTest) || ActionHandlerUtil
				.isControlBlock(parent)))
			return false;
		return true;
	}
}
