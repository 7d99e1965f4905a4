/*
 * Builds the requirements options page for a test. A StackLayout shows either the requirements
 * summary panel or a warning link, never both. setLayoutProvider must run with a non-null provider
 * before displayOptions, because it creates the summary UI that displayOptions fills. The visible
 * control depends on whether the summary viewer's input list is empty, and refreshOptions checks
 * that again. Edits in the summary are reported to the layout provider, and height changes
 * relayout the stacked parent.
 */
package com.ibm.rational.test.lt.testeditor.main.options;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.DefaultTestLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.LtOptionsHandler;
import com.ibm.rational.test.lt.testeditor.main.TestRequirementsSummaryUI;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;

public class RequirementsSummary extends LtOptionsHandler {

	private Composite m_reqUiParent;
	private TestRequirementsSummaryUI m_requi = null;
	private Link m_lnkWarning;
	private StackLayout m_layout;

	@Override
	public String getTitle() {
		// The inherited title is treated as a resource key and translated through the shared
		// editor plugin.
		return TestEditorPlugin.getString(super.getTitle());
	}

	public void displayOptions(Composite parent) {
		m_layout = new StackLayout();
		parent.setLayout(m_layout);
		m_reqUiParent = getLayoutProvider().getFactory().createComposite(parent);
		// m_requi is null here unless setLayoutProvider has already run with a non-null provider.
		m_requi.createContents(m_reqUiParent, getLayoutProvider().getFactory());

		LT_HelpListener.addHelpListener(parent, "PerfReq", true); //$NON-NLS-1$

		m_lnkWarning = new Link(parent, SWT.WRAP);
		m_lnkWarning.setBackground(parent.getBackground());
		m_lnkWarning.setText(LoadTestEditorPlugin.getResourceString("No.Test.Reqs")); //$NON-NLS-1$
		m_lnkWarning.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The link opens the same help suffix that is registered on the parent above.
				onShowHelp();
			};
		});

		// Passes false so no extra relayout is forced while building; refreshOptions passes true
		// so a switch becomes visible at once.
		updateLayout(false);
	}

	protected void onShowHelp() {
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(TestEditorPlugin.getID() + ".PerfReq"); //$NON-NLS-1$
	}

	/**
	 * Shows the requirements UI, or the warning link when there are no requirements.
	 */
	private void updateLayout(boolean layout) {
		@SuppressWarnings("unchecked")
		List<CBRequirement> reqs = (List<CBRequirement>) m_requi.getViewer().getInput();
		// An empty requirements list shows the warning link, and any other list shows the summary
		// panel.
		Object target = reqs.isEmpty() ? m_lnkWarning : m_reqUiParent;
		// Returning early when the right control is already on top avoids a needless relayout on
		// each refresh.
		if (m_layout.topControl == target)
			return;
		m_layout.topControl = (Control) target;

		if (layout)
			m_reqUiParent.getParent().layout();
	}

	public void refreshOptions() {
		updateLayout(true);
	}

	@Override
	public void setLayoutProvider(final DefaultTestLayoutProvider provider) {
		super.setLayoutProvider(provider);

		if (provider != null) {
			// The summary UI is created only once, so its listeners keep the provider passed on
			// that first non-null call.
			if (m_requi == null) {
				m_requi = new TestRequirementsSummaryUI(getTestEditor()) {
					public void elementModified(CBActionElement block) {
						provider.objectChanged(null);
					}

					@Override
					protected void heightChanged() {
						m_reqUiParent.getParent().layout();
					}

				};

			}
		}
	}
}
