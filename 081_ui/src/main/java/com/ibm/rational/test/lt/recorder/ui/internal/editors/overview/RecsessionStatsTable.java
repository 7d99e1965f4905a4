/*
 * Shows a recording session's statistics as a table with one row per packet type: type name with
 * icon, packet count, and total size in readable form. The content provider turns the statistics
 * input into its packet-type ids, and each column's label provider looks up one value for an id:
 * name and icon from the registries, count and size from the current input. createControl or
 * createTable must run before setInput or refresh, because both use the viewer created there.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.overview;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.editors.Messages;
import com.ibm.rational.test.lt.recorder.ui.utils.LabelUtils;
import com.ibm.rational.test.lt.recorder.ui.utils.WidthConstantTableColumnLayout;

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

public class RecsessionStatsTable {
	
	/**
	 * Kept so the count and size columns read from the same statistics object the viewer is
	 * showing.
	 */
	private IRecordingSessionStatistics input;
	private TableViewer viewer;
	private IPacketExtensionRegistry registry;
	
	public RecsessionStatsTable() {
		this.registry = RecorderCore.INSTANCE.getPacketExtensionRegistry();
	}

	/**
	 * Handing the input to the viewer makes it ask the content provider for packet types again and
	 * rebuild its rows.
	 */
	public void setInput(IRecordingSessionStatistics stats) {
		this.input = stats;
		viewer.setInput(this.input);
	}

	public IRecordingSessionStatistics getInput() {
		return this.input;
	}

	public Control createControl(Composite parent, FormToolkit tk) {
		Composite composite = tk.createComposite(parent, SWT.NONE);
		GridLayout layout= new GridLayout();
		layout.marginHeight= 0;
		layout.marginWidth= 0;
		composite.setLayout(layout);

		Control table= createTable(composite, tk);
		GridData twd= new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(twd);
		return composite;
	}

	public Control createTable(Composite parent, FormToolkit tk) {
		// Used to simulate table columns auto-resize
		Composite tableContainer= tk.createComposite(parent);
		// Columns get width by weight 3:1:1, so a 500-pixel-wide table gives the type column about
		// 300 pixels and count and size about 100 each.
		TableColumnLayout tableLayout= new WidthConstantTableColumnLayout();
		tableContainer.setLayout(tableLayout);
		
		// table
		this.viewer = new TableViewer(tk.createTable(tableContainer, SWT.BORDER));
		viewer.getTable().setHeaderVisible(true);
		viewer.setContentProvider(new ContentProvider());
		// Screen readers announce the table by the statistics title.
		viewer.getTable().getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				e.result = Messages.EDITOR_STATISTICS;
			}
		});
		
		// packet type column
		TableViewerColumn type = new TableViewerColumn(viewer, SWT.LEFT);
		type.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// Rows are packet-type id strings from the content provider; any other element is
				// labelled "Error".
				if (element instanceof String) {
					return registry.getPacketTypeName((String) element);
				} else {
					return "Error"; //$NON-NLS-1$
				}
			}
			
			@Override
			public Image getImage(Object element) {
				return RecorderUi.INSTANCE.getExtensionRegistry().getRecorderPacketIcon((String) element);
			}
		});
		type.getColumn().setText(com.ibm.rational.test.lt.recorder.ui.internal.editors.Messages.STATS_PACKET_TYPE);
		tableLayout.setColumnData(type.getColumn(), new ColumnWeightData(3));
		
		// packet count column
		TableViewerColumn count = new TableViewerColumn(viewer, SWT.LEFT);
		count.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof String) {
					// The count is looked up in the current input on every label request, so a
					// refresh shows updated numbers.
					return Integer.toString(RecsessionStatsTable.this.input.packetCount((String) element));
				} else {
					return "Error"; //$NON-NLS-1$
				}
			}
		});
		count.getColumn().setText(com.ibm.rational.test.lt.recorder.ui.internal.editors.Messages.STATS_PACKET_COUNT);
		tableLayout.setColumnData(count.getColumn(), new ColumnWeightData(1));

		// packet size column
		TableViewerColumn size = new TableViewerColumn(viewer, SWT.LEFT);
		size.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof String) {
					// The raw byte total is turned into readable text by
					// LabelUtils.userFriendlySize.
					return LabelUtils.userFriendlySize(RecsessionStatsTable.this.input.packetSize((String) element));
				} else {
					return "Error"; //$NON-NLS-1$
				}
			}
		});
		size.getColumn().setText(com.ibm.rational.test.lt.recorder.ui.internal.editors.Messages.STATS_PACKET_SIZE);
		tableLayout.setColumnData(size.getColumn(), new ColumnWeightData(1));

		viewer.setColumnProperties(new String[] { "type", "count", "size"});
		return tableContainer;
	}

	private class ContentProvider implements IStructuredContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof IRecordingSessionStatistics) {
				// A statistics input yields its packet-type ids as rows; any other input,
				// including null, gives an empty table.
				return ((IRecordingSessionStatistics)inputElement).packetsTypes().toArray();
			} else {
				return new Object[0];
			}
		}

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
	}

	public void refresh() {
		// Rereads packet types and labels from the same input, picking up new types and changed
		// counts and sizes.
		this.viewer.refresh();
	}
}
