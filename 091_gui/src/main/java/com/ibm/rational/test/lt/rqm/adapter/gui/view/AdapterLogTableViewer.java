/*
 * Shows the adapter log as a two-column JFace table, with the message in one column and the date
 * in the other. The constructor builds the table, attaches a content provider, a label provider
 * and a date sorter, and then registers the object as a listener on the shared adapter log. The
 * log's add, remove, clear and trim notifications may arrive off the UI thread, so each is
 * replayed on the display thread with asyncExec. Clicking the date header flips the sorter's
 * direction and re-sorts the rows. dispose must be called to unregister from the log and release
 * the table.
 */
package com.ibm.rational.test.lt.rqm.adapter.gui.view;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rational.test.lt.rqm.adapter.gui.RQMGui;
import com.ibm.rational.test.lt.rqm.adapter.gui.model.AdapterLogEntry;
import com.ibm.rational.test.lt.rqm.adapter.gui.model.AdapterLogListener;

import java.util.Date;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Contains an SWT table and a TableViewer that displays AdapterLogEntry objects.
 * 
 */
public class AdapterLogTableViewer implements AdapterLogListener, RPTAdapterConstants {
	
	/**
	 * The SWT table that the viewer wraps; the owning view lays it out.
	 */
	private Table table;	
	private TableViewer tableViewer;	
	/**
	 * One sorter instance is shared by the viewer and the date-column click handler, so toggling
	 * it changes the viewer's ordering directly.
	 */
	private AdapterLogEntryDateSorter dateSorter = new AdapterLogEntryDateSorter();

	/**
	 * Builds the widgets before registering as a log listener. Otherwise a notification could
	 * queue a runnable that uses tableViewer while it is still null.
	 */
	protected AdapterLogTableViewer(Composite parent) {
		createControl(parent);
		RQMGui.getDefault().getAdapterLog().addAdapterLogListener(this);
	}
	
	public Table getTable() {
		return table;
	}

	public TableViewer getTableViewer() {
		return this.tableViewer;
	}

	/**
	 * Unregisters from the log first so that no new UI updates are queued. It then disposes the
	 * providers and the table.
	 */
	public void dispose() {
		RQMGui.getDefault().getAdapterLog().removeAdapterLogListener(this);
		if (this.tableViewer.getLabelProvider() != null) {
			this.tableViewer.getLabelProvider().dispose();
		}
		if (this.tableViewer.getContentProvider() != null) {
			this.tableViewer.getContentProvider().dispose();
		}
		this.table.dispose();
	}

	private void createControl(Composite composite) {
		createTable(composite);
		createTableViewer();
	}

	/**
	 * This method initializes table
	 * 
	 */
	private void createTable(Composite parent) {
		// SINGLE permits one selected row; FULL_SELECTION highlights the whole row rather than
		// only the first cell.
		int style = SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL;
		table = new Table(parent, style);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				// The table itself reports a fixed accessible name. Each row reports the message
				// text from its first column.
				if (e.childID == ACC.CHILDID_SELF) {
					e.result = RQMGui.getResourceString("AdapterLogTable.Accessible"); //$NON-NLS-1$
				} else {
					String text = null;
					try {
						// An invalid childID makes getItem throw; the exception is swallowed so
						// that text stays null and the generic item name is used.
						text = AdapterLogTableViewer.this.table.getItem(e.childID).getText(0);
					} catch (Exception ex) {
						// do nothing, defaulting to the next block
					}
					if (text == null) {
						text = RQMGui.getResourceString("AdapterLogTable.ItemAccessible"); //$NON-NLS-1$
					}
					e.result = text;
				}
			}
		});
		
		// Column 0 holds the message and column 1 the date; the label provider depends on these
		// indices.
		TableColumn column = new TableColumn(this.table, SWT.LEFT, 0);
		column.setText(RQMGui.getResourceString("AdapterLogTable.MessageColumnName")); //$NON-NLS-1$
		column.setWidth(500);
		column.setResizable(true);
		
		column = new TableColumn(this.table, SWT.LEFT, 1);
		column.setText(RQMGui.getResourceString("AdapterLogTable.DateColumnName")); //$NON-NLS-1$
		column.setWidth(200);
		// Each click on the date header reverses the sort direction, updates the header arrow and
		// re-sorts the rows. refresh(false) re-reads and re-orders the elements without relabeling
		// the existing rows.
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				dateSorter.toggleDirection();
				tableViewer.getTable().setSortDirection(dateSorter.getSortDirection());
				tableViewer.getTable().setSortColumn((TableColumn) e.widget);
				tableViewer.refresh(false);
			}
		});
		column.setResizable(true);
	}

	/**
	 *This method initializes tableViewer of the adapter log table
	 *
	 */
	private void createTableViewer() {
		// The providers are set before setInput, because setting the input makes the viewer ask
		// the content provider for its elements.
		this.tableViewer = new TableViewer(this.table);
		this.tableViewer.setContentProvider(new AdapterLogContentProvider());
		this.tableViewer.setLabelProvider(new AdapterLogLabelProvider());
		this.tableViewer.setInput(RQMGui.getDefault().getAdapterLog());
		this.tableViewer.setSorter(dateSorter);
	}

	/**
	 * Helper content provider class for the adapter log table viewer that provides the elements to display.
	 */
	private class AdapterLogContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object parent) {
			// Ignores the viewer input and reads the log singleton directly. It returns a fresh
			// array of the current entries on each call.
			return RQMGui.getDefault().getAdapterLog().getLogEntries().toArray();
		}
		public void dispose() {
		}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * Helper label provider class for the adapter log table viewer.
	 * Manages display icons for the log entries.
	 */
	private class AdapterLogLabelProvider extends LabelProvider implements ITableLabelProvider {
		public AdapterLogLabelProvider() {
		}

		/**
		 * For example, an entry stamped at epoch millisecond 0 shows its message in column 0 and a
		 * locale-formatted date and time in column 1. Any other column index yields an empty
		 * string.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String retVal = ""; //$NON-NLS-1$
			AdapterLogEntry mEntry = (AdapterLogEntry) element;

			if (columnIndex == 0) {
				retVal = mEntry.getMessage();
			} else if (columnIndex == 1) {
				retVal = DateFormat.getDateTimeInstance().format(new Date(mEntry.getTimeStamp()));
			}
			return retVal;
		}

		public Image getColumnImage(Object element, int columnIndex) {
			Image retVal = null;

			// Only the message column carries an icon. Severity 69 selects the error image, 49 the
			// warning image and 19 the info image; any other value shows no icon.
			if (columnIndex == 0) {
				AdapterLogEntry mEntry = (AdapterLogEntry) element;
				int severity = mEntry.getSeverity();

				switch (severity) {
				case 69:
					// These images are shared workbench images, so this provider does not dispose
					// them.
					retVal = PlatformUI.getWorkbench().getSharedImages()
							.getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
					break;
				case 49:
					retVal = PlatformUI.getWorkbench().getSharedImages()
							.getImage(ISharedImages.IMG_OBJS_WARN_TSK);
					break;
				case 19:
					retVal = PlatformUI.getWorkbench().getSharedImages()
							.getImage(ISharedImages.IMG_OBJS_INFO_TSK);
					break;
				default:
					break;
				}
			}
			return retVal;
		}
	}

	@Override
	public void logEntryAdded(AdapterLogEntry entry) {
		// A final copy is needed because the anonymous Runnable captures the entry.
		final AdapterLogEntry mEntry = entry;
		// The notification may come from a non-UI thread, and SWT widgets may only be touched on
		// the display thread, so the update is queued there.
		Display.getDefault().asyncExec(new Runnable() { 
			public void run() {
				try {
					// add inserts the entry at the position the date sorter chooses; reveal then
					// scrolls it into view.
					tableViewer.add(mEntry);
					tableViewer.reveal(mEntry);
				} catch (Throwable t) {
					// Any failure is logged rather than thrown, so a broken update cannot escape
					// into the UI event loop.
					AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, t);
				}
			}}
		);
	}

	@Override
	public void logEntryRemoved(AdapterLogEntry entry) {
		final AdapterLogEntry mEntry = entry;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					tableViewer.remove(mEntry);
				} catch (Throwable t) {
					AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, t);
				}
			}}
		);
		
	}

	@Override
	public void logCleared() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					// Clears the rows on the SWT table directly rather than through the viewer.
					table.removeAll();
				} catch (Throwable t) {
					AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, t);
				}
			}}
		);
	}

	@Override
	public void logTrimmed() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					// Trimming can drop many entries at once, so the whole list is re-read from
					// the content provider instead of removing entries one by one.
					tableViewer.refresh(false);
				} catch (Throwable t) {
					AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, t);
				}
			}}
		);
	}
	
	/**
	 * A sorter for the date column of the log table.
	 */
	private class AdapterLogEntryDateSorter extends ViewerSorter {
		/**
		 * Starts as SWT.DOWN, which puts the newest entries first; the first header click switches
		 * to SWT.UP.
		 */
		int sortDirection = SWT.DOWN;

		public AdapterLogEntryDateSorter() {
			super();
		}
		
		public void toggleDirection() {
			if (sortDirection == SWT.UP) {
				sortDirection = SWT.DOWN;
			} else {
				sortDirection = SWT.UP;
			}
		}
		
		public int getSortDirection() {
			return sortDirection;
		}

		/**
		 * Compares timestamps in ascending order as -1, 0 or 1, then swaps the sign when the
		 * direction is DOWN. For example, stamps 100 and 200 compare as -1; under DOWN this
		 * becomes 1, so the entry stamped 200 is listed first. Equal stamps stay at 0 in both
		 * directions.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			long timeStamp1 = ((AdapterLogEntry) e1).getTimeStamp();
			long timeStamp2 = ((AdapterLogEntry) e2).getTimeStamp();

			int retVal = 0;
			if (timeStamp1 < timeStamp2) {
				retVal = -1;
			}
			if (timeStamp1 > timeStamp2) {
				retVal = 1;
			}
			if (sortDirection == SWT.DOWN) {
				if (retVal == 1) {
					retVal = -1;
				}
				else if (retVal == -1) {
					retVal = 1;
				}
			}
			return retVal;
		}
	}

}
