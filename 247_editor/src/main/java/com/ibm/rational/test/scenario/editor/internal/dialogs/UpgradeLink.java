/*
 * Shows a warning icon beside a clickable link, and the pair is visible only while a synthetic
 * scope says it needs upgrading. Clicking the link collects the synthesized test scopes that need
 * an upgrade and asks for confirmation, listing their names up to a limit. On a yes, it flags
 * their workspace files with an upgrade mark in a single workspace run. createControl and setScope
 * can be called in either order, and each one sets visibility from the current scope. After that,
 * a listener registered on the scope keeps visibility in step until the composite is disposed,
 * which removes the listener.
 */
package com.ibm.rational.test.scenario.editor.internal.dialogs;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScopeListener;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightSyntheticScope;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.model.UpgradeMark;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/*
 * This control displays a warning image and a link on an Eclipse composite that allows to mark the tests of the specified scope for upgrade.
 */
public class UpgradeLink {
	/**
	 * Number of test names written into the confirmation message before the remaining tests are
	 * summarized only by their count.
	 */
	private static final int FILE_LIST_LIMIT = 12;
	/**
	 * The listener is attached to this scope only while it is stored here; setScope and dispose
	 * detach it.
	 */
	private LightweightSyntheticScope scope;
	private Composite control;

	/**
	 * Creates the link
	 * 
	 * @param parent
	 *            the parent control
	 * @param factory
	 *            the factory to create the control (may be null)
	 * @param linkText
	 *            the link text
	 * @return the composite containing the control
	 */
	public Composite createControl(final Composite parent, LoadTestWidgetFactory factory, String linkText) {
		// Each widget is built through the factory when one is given, otherwise as a plain SWT
		// widget with SWT.NONE.
		if(factory!=null) {
			this.control = factory.createComposite(parent);
		}else {
			this.control=new Composite(parent, SWT.NONE);
		}
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth=0;
		gl.marginHeight=0;
		control.setLayout(gl);
		// Disposing the composite detaches the scope listener, so later scope events no longer
		// queue refreshes for this control.
		control.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				UpgradeLink.this.dispose();
			}
		});
		final Image image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_WARN_TSK);
		Label legendImage;
		if(factory!=null) {
			 legendImage = factory.createLabel(control, null);
		}else {
			legendImage=new Label(control, SWT.NONE);
		}
		legendImage.setImage(image);
		legendImage.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		SelectionAdapter linkListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<ILightweightTestScope> testsToUpgrade = new ArrayList<ILightweightTestScope>();
				// The scope is read when the link is clicked, so the list reflects the current
				// scope and its present state; synthesized scopes that are not test scopes, or
				// need no upgrade, are skipped.
				for(ILightweightScope sub : scope.getSynthesizedScopes()) {
					if(sub instanceof ILightweightTestScope && sub.isUpgradeRequired()) {
						testsToUpgrade.add((ILightweightTestScope)sub);
					}
				}
				// No file is marked unless the user answers yes.
				if (MessageDialog.openQuestion(
						parent.getShell(),
						Messages.UPGD_LINK_DLG_TITLE, // title
						NLS.bind(Messages.UPGD_LINK_TEST_LISTS, getTestListLabel(testsToUpgrade)))) { // message
					upgradeTests(testsToUpgrade);
				}
			}
		};
		Link legendLink;
		if(factory!=null) {
			legendLink=factory.createLink(control, 1, linkText, linkListener);
		}else {
			legendLink = new Link(control, SWT.NONE);
			legendLink.setText(linkText);
			legendLink.addSelectionListener(linkListener);
		}
		legendLink.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		// A new composite is visible by default, so it is hidden here when no scope has been set
		// yet or no upgrade is needed.
		if(scope==null || !scope.isUpgradeRequired()) {
			control.setVisible(false);
		}
		return control;
	}

	protected void dispose() {
		if(scope != null) {
			scope.removeListener(invokedTestsListener);
		}
	}

	/**
	 * Sets the scope whose synthesized tests are checked for upgrade. The control is only visible when this scope requires an upgrade.
	 * 
	 * @param scope
	 *            scope
	 */
	public void setScope(LightweightSyntheticScope scope) {
		// The old scope is detached before the swap so its events stop refreshing this control.
		if(this.scope != null) {
			this.scope.removeListener(invokedTestsListener);
		}
		this.scope = scope;
		if(this.scope != null) {
			this.scope.addListener(invokedTestsListener);
		}
		// If the control is not created yet, createControl applies visibility later from the
		// stored scope.
		if(control!=null && !control.isDisposed()) {
			control.setVisible(scope!=null && scope.isUpgradeRequired());
		}
	}

	/**
	 * Mark tests to be upgraded
	 * 
	 * @param testsToUpgrade
	 *            the tests to mark
	 */
	protected void upgradeTests(final List<ILightweightTestScope> testsToUpgrade) {
		// All marks are set inside one workspace operation; a test whose file the test workspace
		// root cannot find is silently skipped.
		LtWorkspace.INSTANCE.run(new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
				for(ILightweightTestScope t : testsToUpgrade) {
					ITestFile testFile = root.findFile(t.getFile().getFullPath());
					if(testFile != null) {
						testFile.setUpgradeMark(UpgradeMark.UPGRADE);
					}
				}
			}
		}, true, new NullProgressMonitor());
	}

	/*
	 * Builds the string of tests to be upgraded: one tab-indented test name per line, truncated after FILE_LIST_LIMIT entries with a note on the remaining count.
	 */
	protected static String getTestListLabel(List<ILightweightTestScope> tests) {
		// Example with 15 tests: the first 12 names each go on a tab-indented line, then the 13th
		// pass finds count equal to 12, appends a tab plus the note bound with 3, and stops; with
		// 12 or fewer tests no note is added.
		int count = 0;
		StringBuilder sb = new StringBuilder();
		for(ILightweightTestScope t : tests) {
			sb.append('\t');
			if(count == FILE_LIST_LIMIT) {
				sb.append(NLS.bind(Messages.UPGD_LINK_ETC, tests.size() - FILE_LIST_LIMIT));
				break;
			} else {
				sb.append(t.getName());
				sb.append('\n');
			}
			count++;
		}
		return sb.toString();
	}

	/**
	 * Both kinds of scope change lead to the same visibility refresh.
	 */
	private final ILightweightScopeListener invokedTestsListener = new ILightweightScopeListener() {

		public void childrenChanged(ILightweightScope scope, List<ILightweightType> childrenType) {
			refresh();
		}

		public void propertiesChanged(ILightweightScope scope) {
			refresh();
		}

		private void refresh() {
			// The update is queued on the display thread, where SWT widgets must be touched;
			// disposal is checked inside because the control may be disposed before the runnable
			// runs, and scope here is the current field, not the event's argument.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					if(control!=null && !control.isDisposed()) {
						control.setVisible(scope.isUpgradeRequired());
					}
				}
			});
		}
	};

}
