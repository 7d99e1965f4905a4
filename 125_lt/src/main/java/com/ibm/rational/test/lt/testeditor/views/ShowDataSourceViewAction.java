package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.action.Action;

/**
 * Opens the Test Data view on the test of an editor, on one of its categories.
 */
public class ShowDataSourceViewAction extends Action {

	private final LoadTestEditor m_editor;

	public ShowDataSourceViewAction(LoadTestEditor editor) {
		m_editor = editor;
		setId(DataSourceView.ID);
		setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("dsview.gif")); //$NON-NLS-1$
	}

	/**
	 * Opens the view on the category.
	 * @param catId the category's id; null for the category active in the view
	 * @param setFocus whether the view is activated, else only brought to the top
	 */
	public void showCategory(String catId, boolean setFocus) {
		if (DataSourceView.showView(m_editor, catId, setFocus) != null)
			onShowCategory();
	}

	/** Called once the view shows the category. */
	protected void onShowCategory() {
	}

	/** @return whether run() activates the view */
	protected boolean getSetFocus() {
		return false;
	}

	@Override
	public void run() {
		showCategory(null, getSetFocus());
	}
}
