/*
 * Shows a recording session's annotation packets in a three-column table listing category (type
 * label and image), label and start time. setInput hands the session to the viewer, and the
 * ContentProvider asks that session for its annotation packets whenever the viewer loads or
 * refreshes. An IOException from the session is logged and leaves the table empty. createControl
 * or createTable must run before setInput or refresh, because both use viewer, which createTable
 * assigns.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.overview;

import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.Messages;
import com.ibm.rational.test.lt.recorder.ui.utils.LabelUtils;
import com.ibm.rational.test.lt.recorder.ui.utils.WidthConstantTableColumnLayout;

import java.io.IOException;
import java.util.List;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RecsessionAnnotationEntriesTable {

	private IRecordingSession input;
	private TableViewer viewer;

	/**
	 * The field is set before the viewer gets the input because the time column's label provider
	 * reads input while rendering rows.
	 */
	public void setInput(IRecordingSession input) {
		this.input = input;
		viewer.setInput(input);
	}
	
	public IRecordingSession getInput() {
		return input;
	}

	/**
	 * Wraps the table in a zero-margin grid cell that fills both directions and grabs extra space.
	 */
	public Control createControl(Composite parent, FormToolkit tk) {
		final Composite composite = tk.createComposite(parent, SWT.NONE);
		final GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		composite.setLayout(layout);
		Control table = createTable(composite, tk);
		GridData twd = new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(twd);

		return composite;

	}
	


	public Control createTable(Composite parent, FormToolkit tk) {
		final Composite tableContainer = tk.createComposite(parent);
		// TableColumnLayout shares the container's width among the columns by the weights set
		// below, so the container must hold only this table.
		final TableColumnLayout tableLayout = new WidthConstantTableColumnLayout();

		tableContainer.setLayout(tableLayout);
		viewer = new TableViewer(tk.createTable(tableContainer, SWT.FULL_SELECTION | SWT.BORDER));
		viewer.getTable().setHeaderVisible(true);
		viewer.setContentProvider(new ContentProvider());

		viewer.getTable().getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				e.result = Messages.EDITOR_ANNOTATIONS;
			}
		});

		final TableViewerColumn category = new TableViewerColumn(viewer, SWT.LEFT);
		category.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof IRecorderAnnotationPacket) {
					RecorderAnnotation annotation = ((IRecorderAnnotationPacket)element).getAnnotation();
					return RecorderUi.getAnnotationTypeLabel(annotation.getType());
				}
				// Non-packet elements show this text; the content provider only returns packets,
				// so it is a fallback.
				return "Error";
			}

			public Image getImage(Object element) {
				if (element instanceof IRecorderAnnotationPacket) {
					RecorderAnnotation annotation = ((IRecorderAnnotationPacket)element).getAnnotation();
					return RecorderUi.getImage(annotation);
				}
				return null;
			}
		});
		category.getColumn().setText(Messages.ANNOTATIONS_CATEGORY);
		// Weights 3, 7 and 2 sum to 12, so a 600 px table gives category 150 px, label 350 px and
		// time 100 px.
		tableLayout.setColumnData(category.getColumn(), new ColumnWeightData(3));
		
		final TableViewerColumn label = new TableViewerColumn(viewer, SWT.LEFT);
		label.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof IRecorderAnnotationPacket) {
					RecorderAnnotation annotation = ((IRecorderAnnotationPacket)element).getAnnotation();
					return RecorderUi.getLabel(annotation);
				}
				return "Error";
			}
		});
		label.getColumn().setText(Messages.ANNOTATIONS_LABEL);
		tableLayout.setColumnData(label.getColumn(), new ColumnWeightData(7));

		final TableViewerColumn time = new TableViewerColumn(viewer, SWT.LEFT);
		time.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof IRecorderAnnotationPacket) {
					// The packet's start timestamp is turned into absolute milliseconds through
					// the stored session's time reference, then formatted as a duration. A null
					// input here would throw.
					return LabelUtils.userFriendlyDuration(input.getTimeReference().toAbsoluteMilliseconds(((IRecorderAnnotationPacket)element).getStartTimestamp()));
				}
				return "Error";
			}
		});
		time.getColumn().setText(Messages.ANNOTATIONS_TIME);
		tableLayout.setColumnData(time.getColumn(), new ColumnWeightData(2));
		
		
		// Property names follow the column order above: category, label, time.
		viewer.setColumnProperties(new String[] {"category", "label", "time"});
		return tableContainer;
	}

	private class ContentProvider implements IStructuredContentProvider {

		/**
		 * Any input other than a session yields no rows.
		 */
		public Object[] getElements(final Object inputElement) {
			if (inputElement instanceof IRecordingSession) {
				List<IRecorderAnnotationPacket> entries = null;
				try {
					entries = ((IRecordingSession)inputElement).getAnnotationPackets();
				} catch (IOException e) {
					RecorderUiPlugin.getDefault().logError(e);
				}
				// entries stays null when reading failed, so the table shows empty instead of
				// failing.
				return (entries!=null) ? entries.toArray() : new Object[0];
			}
			return new Object[0];
		}

		public void dispose() {
			// nothing to dispose
		}

		public void inputChanged(final Viewer viewer,
				final Object oldInput,
				final Object newInput) {
			// nothing to do
		}

	}
	/**
	 * Makes the content provider fetch the packet list again, so packets added since the last load
	 * appear.
	 */
	public void refresh() {
		viewer.refresh();
	}

}
