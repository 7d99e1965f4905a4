/*
 * A details part that splits its area vertically. The inherited result details sit on top and a
 * single-selection table of verdicts sits below. As a selection listener, it takes the first
 * element of each selection as its input; only a VerdictCategory fills the table. A double-click
 * on an event in the table opens the events page and reveals that event.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.editor.TestLogViewer;
import com.ibm.rational.test.lt.logviewer.forms.extensions.provisional.VerdictCategory;
import com.ibm.rational.test.lt.logviewer.forms.util.EventLabelProvider;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.test.ui.forms.util.FormsUtil;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The details of the overview page when the verdict chart is shown: the result's details above the
 * list of the verdicts of the category chosen in the chart. Opening a verdict of the list shows it
 * on the events page.
 */
public class LogOverviewDetailsPart extends ExecutionResultDetailsPart implements ISelectionChangedListener {

	private SashForm detailsSash;
	private Section verdictListSection;
	private TableViewer verdictList;

	public LogOverviewDetailsPart(FormPage page) {
		super(page);
	}

	public void createContents(Composite parent) {
		// The sash, not parent, becomes the container of the inherited contents. The result
		// details and the verdict section therefore become its two panes, in the order they are
		// created.
		detailsSash = new SashForm(parent, SWT.VERTICAL);
		toolkit.adapt(detailsSash, false, false);
		detailsSash.setLayoutData(new GridData(GridData.FILL_BOTH));
		super.createContents(detailsSash);

		verdictListSection = FormsUtil.createSection(mForm, detailsSash,
				RPTLogViewerPlugin.getResourceString("LogOverview_VerdictListTitle"), //$NON-NLS-1$
				RPTLogViewerPlugin.getResourceString("LogOverview_VerdictListDescription")); //$NON-NLS-1$
		Composite client = (Composite) verdictListSection.getClient();
		// SWT.SINGLE allows one row at a time, so the double-click handler only has to look at the
		// first element.
		verdictList = new TableViewer(toolkit.createTable(client, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL));
		verdictList.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		verdictList.setContentProvider(ArrayContentProvider.getInstance());
		verdictList.setLabelProvider(new EventLabelProvider());
		// The handler checks both the row and the editor class. It does nothing on a non-event row
		// or outside a TestLogViewer.
		verdictList.addDoubleClickListener(e -> {
			Object verdict = ((IStructuredSelection) e.getSelection()).getFirstElement();
			if (verdict instanceof TPFExecutionEvent && getFormPage().getEditor() instanceof TestLogViewer) {
				TestLogViewer editor = (TestLogViewer) getFormPage().getEditor();
				// This id is the events page's PAGE_ID. The editor switches to that page before
				// the event is revealed there.
				editor.setActivePage("org.eclipse.tptp.test.ui.logviewer.events"); //$NON-NLS-1$
				editor.selectReveal((TPFExecutionEvent) verdict);
			}
		});
		toolkit.paintBordersFor(client);
	}

	/**
	 * Returns the sash made by createContents, which is null until that method has run.
	 */
	public SashForm getParent() {
		return detailsSash;
	}

	public Section getVerdictListSection() {
		return verdictListSection;
	}

	/** Lists the verdicts of the category; anything else empties the list. */
	public void setInput(Object input) {
		// Inputs that arrive before createContents, or after the table is disposed, are ignored.
		if (verdictList == null || verdictList.getControl().isDisposed()) {
			return;
		}
		// Any other input, including null, sets an empty array and clears the rows. In that case
		// the section title keeps its last value.
		verdictList.setInput(input instanceof VerdictCategory ? ((VerdictCategory) input).getVerdicts().toArray() : new Object[0]);
		if (input instanceof VerdictCategory) {
			// Each category input gets a title made of the list title, a dash, and the category's
			// label.
			verdictListSection.setText(RPTLogViewerPlugin.getResourceString("LogOverview_VerdictListTitle") + " - " + ((VerdictCategory) input).getLabel()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// Only the first element counts. An empty selection yields null, which empties the list.
		// The cast requires the provider to send structured selections.
		setInput(((IStructuredSelection) event.getSelection()).getFirstElement());
	}
}
