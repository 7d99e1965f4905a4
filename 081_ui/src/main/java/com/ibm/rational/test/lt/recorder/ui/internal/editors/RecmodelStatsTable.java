/*
 * Lists per-packet-type statistics of a recording session as a table of type, count and size.
 * createControl wraps the table from createTable in a grid composite, and it must come before
 * setInput and refresh because it creates the viewer. The rows are the packet type identifiers
 * returned by the statistics input. Each column's label provider turns an identifier into a
 * display name and icon, a count, or a formatted size; the count and size are read from the stored
 * input.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.utils.LabelUtils;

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

public class RecmodelStatsTable {

    /**
     * Read by the count and size columns; null until setInput is called.
     */
    private IRecordingSessionStatistics input;
    private TableViewer viewer;
    /**
     * Looked up once when the table is constructed, and used to name packet types.
     */
    private IPacketExtensionRegistry registry = 
        RecorderCore.INSTANCE.getPacketExtensionRegistry();
    
	/**
	 * Set the table's input
	 * @param input
	 */
	public void setInput(IRecordingSessionStatistics input) {
		// Set before the viewer input, so the count and size providers see the new statistics
		// during the refresh that setInput triggers.
		this.input = input;
		viewer.setInput(input);
		
	}
	
	/**
	 * Get the table's input.
	 * @return The input set to the table, or null
	 */
	public IRecordingSessionStatistics getInput() {
		return input;
	}

	public Control createControl(Composite parent, FormToolkit tk) {
		Composite composite = tk.createComposite(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		
		composite.setLayout(layout);
		
		Control table = createTable(composite, tk);
		GridData twd = new GridData(GridData.FILL, GridData.FILL, true, true);
		table.setLayoutData(twd);
		return composite;
	}

	public Control createTable(Composite parent, FormToolkit tk) {
		Composite tableContainer = tk.createComposite(parent);
		TableColumnLayout tableLayout = new TableColumnLayout();
		tableContainer.setLayout(tableLayout);
		
		viewer = new TableViewer(tk.createTable(tableContainer, SWT.BORDER));
		
		viewer.getTable().setHeaderVisible(true);
		
		viewer.setContentProvider(new ContentProvider());
		viewer.getTable().getAccessible().addAccessibleListener(new AccessibleAdapter(){
			public void getName(AccessibleEvent e) {
				e.result = Messages.EDITOR_STATISTICS;
			}});
		
		TableViewerColumn type = new TableViewerColumn(viewer, SWT.LEFT);
		type.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof String) {
					// Each row element is a packet type identifier, which the registry maps to a
					// readable name.
					return registry.getPacketTypeName((String) element);
				} else {
					return "Error"; //$NON-NLS-1$
				}
			}
			
			public Image getImage(Object element) {
				// The icon for the packet type comes from the UI extension registry.
				return RecorderUi.INSTANCE.getExtensionRegistry()
				       .getRecorderPacketIcon((String) element);
			}
		});
		type.getColumn().setText(Messages.STATS_PACKET_TYPE);
		// The weights 3, 1 and 1 give the type column 60% of the width and the count and size
		// columns 20% each.
		tableLayout.setColumnData(type.getColumn(), new ColumnWeightData(3, true));

		TableViewerColumn count = new TableViewerColumn(viewer, SWT.LEFT);
		count.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof String) {
					// The count for each packet type is read from the statistics each time the
					// cell text is requested.
					return Integer.toString(input.packetCount((String) element));
				} else {
					return "Error"; //$NON-NLS-1$
				}
			}
		});
		count.getColumn().setText(Messages.STATS_PACKET_COUNT);
		tableLayout.setColumnData(count.getColumn(), new ColumnWeightData(1, true));
		
		TableViewerColumn size = new TableViewerColumn(viewer, SWT.LEFT);
		size.setLabelProvider(new ColumnLabelProvider() {
			public String getText(Object element) {
				if (element instanceof String) {
					// The raw size for the packet type is passed to LabelUtils, which formats it
					// for display.
					return LabelUtils.userFriendlySize(input.packetSize((String) element));
				} else {
					return "Error"; //$NON-NLS-1$
				}
			}
		});
		size.getColumn().setText(Messages.STATS_PACKET_SIZE);
		tableLayout.setColumnData(size.getColumn(), new ColumnWeightData(1, true));
		
		viewer.setColumnProperties(new String[]{"type", "count", "size"}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		return tableContainer;
	}
	
	/**
	 * Rows are the packet types reported by an IRecordingSessionStatistics input; any other input
	 * gives no rows.
	 */
	private class ContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof IRecordingSessionStatistics) {
				return ((IRecordingSessionStatistics) inputElement).packetsTypes().toArray();
			} else {
				return new Object[0];
			}
 		}
		public void dispose() {}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	}
	
	/**
	 * Refresh the table.
	 */
	public void refresh() {
		// Reads the packet types and the per-type figures again from the current input.
		viewer.refresh();
	}
}
