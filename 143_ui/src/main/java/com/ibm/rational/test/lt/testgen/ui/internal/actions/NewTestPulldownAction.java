/*
 * Toolbar drop-down action that passes all of its work to a NewTestPulldownActionDelegate.
 * Clicking the button runs the delegate. The drop-down menu is built and disposed by the delegate
 * through an IMenuCreator. setWindow hands the workbench window to the delegate, which otherwise
 * falls back to the active window. dispose releases the delegate's menu.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.ui.utils.POOL;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.TestGenUiImages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Extension of Action for the "New test" pulldown in the Record toolbar.
 */
public class NewTestPulldownAction extends Action {

	private NewTestPulldownActionDelegate delegate;

	public NewTestPulldownAction() {
		// The label comes from the plugin resource bundle. AS_DROP_DOWN_MENU gives the button its
		// menu arrow.
		super(TestGenUIPlugin.getInstance().getResourceBundle().getString("testgen.action.newtestfromrecording"), IAction.AS_DROP_DOWN_MENU); //$NON-NLS-1$
		delegate = new NewTestPulldownActionDelegate();
		
		setImageDescriptor(TestGenUiImages.GetImageDescriptor(POOL.ETOOL16, TestGenUiImages.ET_NEW_TEST_FROM_REC));
		setDisabledImageDescriptor(TestGenUiImages.GetImageDescriptor(POOL.DTOOL16, TestGenUiImages.ET_NEW_TEST_FROM_REC));

	  setMenuCreator(new IMenuCreator() {
			@Override
			public Menu getMenu(Menu menu) {
				return delegate.getMenu(menu);
			}

			@Override
			public Menu getMenu(Control control) {
				return delegate.getMenu(control);
			}

			@Override
			public void dispose() {
				delegate.disposeMenu();
			}
		});
		// Gives the delegate an empty selection, so wizards opened from this toolbar get
		// StructuredSelection.EMPTY rather than null.
		delegate.selectionChanged(this, StructuredSelection.EMPTY);
	}

	public void setWindow(IWorkbenchWindow window) {
		delegate.init(window);
	}

	@Override
	public void run() {
		delegate.run(this);
	}

	public void dispose() {
		delegate.dispose();
	}

}
