/*
 * Shows a recording session's annotation packets in a three-column table of category, label and
 * time. createControl wraps the table built by createTable in a grid-laid composite, and one of
 * them must run before setInput or refresh, since both use the viewer they create. setInput stores
 * the session and hands it to the viewer. The viewer's ContentProvider pulls the packets from the
 * session, and the column label providers render each packet. The time column also reads the
 * stored session, so the field and the viewer input are kept in step.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.utils.LabelUtils;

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

public class AnnotationEntriesTable {

    /**
     * Session that the time column uses to convert packet timestamps; null until setInput is
     * called.
     */
    private IRecordingSession input;
    private TableViewer viewer;
    
	/**
	 * Set the table's input
	 * @param input
	 */
	public void setInput(IRecordingSession input) {
		// Stored before the viewer gets the input, because viewer.setInput refreshes the rows and
		// the time column's label provider reads this field while doing so.
		this.input = input;
		viewer.setInput(input);
		
	}
	
	/**
	 * Get the table's input.
	 * @return The input set to the table, or null
	 */
	public IRecordingSession getInput() {
		return input;
	}

	public Control createControl(Composite parent, FormToolkit tk) {
		Composite composite = tk.createComposite(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout();
		// No horizontal margin, so there is no gap between the composite's edges and the table.
		layout.marginWidth = 0;
		
		composite.setLayout(layout);
		
		Control table = createTable(composite, tk);
		// The table container fills and grabs space in both directions, so it takes all the room
		// the composite is given.
		GridData twd = new GridData(GridData.FILL, GridData.FILL, true, true);
		table.setLayoutData(twd);
		return composite;
	}

	public Control createTable(Composite parent, FormToolkit tk) {
		Composite tableContainer = tk.createComposite(parent);
		TableColumnLayout tableLayout = new TableColumnLayout();
		// TableColumnLayout sizes the columns of a table that is the only child of its composite,
		// which is why the table gets its own container.
		tableContainer.setLayout(tableLayout);
		
		// FULL_SELECTION highlights the whole row instead of only the first cell.
		viewer = new TableViewer(tk.createTable(tableContainer, SWT.FULL_SELECTION | SWT.BORDER));
		
		viewer.getTable().setHeaderVisible(true);
		
		viewer.setContentProvider(new ContentProvider());
		// Gives assistive technologies the annotations title as the table's accessible name.
		viewer.getTable().getAccessible().addAccessibleListener(new AccessibleAdapter(){
			public void getName(AccessibleEvent e) {
				e.result = Messages.EDITOR_ANNOTATIONS;
			}});

		TableViewerColumn category = new TableViewerColumn(viewer, SWT.LEFT);
		category.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof IRecorderAnnotationPacket) {
					RecorderAnnotation annotation = 
						((IRecorderAnnotationPacket) element).getAnnotation();
					// The category text comes from the annotation's type; any element that is not
					// an annotation packet shows "Error".
					return RecorderUi.getAnnotationTypeLabel(annotation.getType());
				} else {
					return "Error"; //$NON-NLS-1$
				}
			}
			
			public Image getImage(Object element) {
				if (element instanceof IRecorderAnnotationPacket) {
					RecorderAnnotation annotation = 
						((IRecorderAnnotationPacket) element).getAnnotation();
					return RecorderUi.getImage(annotation);
				} else {
					return null;
				}
			}
		});
		category.getColumn().setText(Messages.ANNOTATIONS_CATEGORY);
		// The weights 3, 7 and 2 add up to 12, so category gets about 25% of the width, label
		// about 58% and time about 17%; the true flag lets the user resize each column.
		tableLayout.setColumnData(category.getColumn(), new ColumnWeightData(3, true));

		TableViewerColumn label = new TableViewerColumn(viewer, SWT.LEFT);
		label.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof IRecorderAnnotationPacket) {
					RecorderAnnotation annotation = 
						((IRecorderAnnotationPacket) element).getAnnotation();
					return RecorderUi.getLabel(annotation);
				} else {
					return "Error"; //$NON-NLS-1$
				}
			}
		});
		label.getColumn().setText(Messages.ANNOTATIONS_LABEL);
		tableLayout.setColumnData(label.getColumn(), new ColumnWeightData(7, true));
		
		TableViewerColumn time = new TableViewerColumn(viewer, SWT.LEFT);
		time.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof IRecorderAnnotationPacket) {
					// The packet's end timestamp is converted to absolute milliseconds through the
					// session's time reference before it is formatted, so this needs the input set
					// through setInput.
					return LabelUtils.userFriendlyDuration(input.getTimeReference().toAbsoluteMilliseconds(
							((IRecorderAnnotationPacket) element).getEndTimestamp()));
				} else {
					return "Error"; //$NON-NLS-1$
				}
			}
		});
		time.getColumn().setText(Messages.ANNOTATIONS_TIME);
		tableLayout.setColumnData(time.getColumn(), new ColumnWeightData(2, true));
		
		// Property names for the three columns, in the order the columns were added.
		viewer.setColumnProperties(new String[]{"category", "label", "time"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		return tableContainer;
	}
	
	/**
	 * Supplies rows from an IRecordingSession input; any other input yields no rows.
	 */
	private class ContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof IRecordingSession) {
			    List<IRecorderAnnotationPacket> entries = null;
			    try {
			        entries = ((IRecordingSession) inputElement).getAnnotationPackets();
			    } catch (IOException e) {
			        RecorderUiPlugin.getDefault().logError(e);
			    }
			    return entries != null ? entries.toArray() : new Object[0];
			} else {
				return new Object[0];
			}
 		}
		/**
		 * There are no resources or input listeners to manage, because the rows are read again
		 * from the input on every refresh.
		 */
		public void dispose() {}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	}
	
	/**
	 * Refresh the table.
	 */
	public void refresh() {
		// Queries the session again through the content provider, so annotation packets added
		// since the last call appear.
		viewer.refresh();
	}
}
