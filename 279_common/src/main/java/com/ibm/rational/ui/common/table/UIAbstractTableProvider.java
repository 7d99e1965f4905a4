package com.ibm.rational.ui.common.table;

import java.text.Collator;
import java.util.Hashtable;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Widget;

/**
 * Base provider that remembers column widths by column name. It mirrors StructureChangeSource
 * events into its TableViewer, running them synchronously on the UI thread. Subclasses supply
 * label text and the loading and saving of width preferences.
 */
public abstract class UIAbstractTableProvider implements IUITableContentProvider {

	/**
	 * Maps the name returned by getColumnFullName() to an Integer width.
	 */
	protected Hashtable m_column_size_table = new Hashtable();

	protected Viewer m_viewer;
	protected Object m_content;
	
	/**
	 * Set while a viewer disposes and rebuilds its columns, so those resize events do not
	 * overwrite stored widths.
	 */
	protected boolean m_bIgnoreResizeMessages = false;  
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.ui.common.table.IUITableContentProvider#careAboutColumnResized()
	 */
	public boolean careAboutColumnResized() {
		// always care about it
		return true;
	}

	/** Introduced by ControlListener */
	public void controlMoved(ControlEvent e) {}

	/**
	 * Function to listen for column resize events to save the size.
	 * @see org.eclipse.swt.events.ControlListener#controlResized(ControlEvent)
	 */
	public void controlResized(ControlEvent e) {
		if (m_bIgnoreResizeMessages) 
			return;
		
		Widget col_w = e.widget;
		if (col_w instanceof TableColumn) {
			TableColumn col = (TableColumn)col_w;
			int size = col.getWidth();
			// Widths are keyed by header text, so columns with the same text share one entry.
			storeColumnSize(col.getText(), size);
		}
	}

	public abstract void initColumnSizePreference(); 
	public abstract void saveColumnSizePreference();
	
	/**
	 * Default is the display name itself. Override to qualify names that repeat across tables.
	 */
	protected String getColumnFullName(String col_display_name) {
		return col_display_name;
	}
	
	/**
	 * Stores the provided size for the given column name in the provider's hashtable.
	 * @param name String
	 * @param size int
	 */
	protected void storeColumnSize(String name, int size) {
		Integer wid = new Integer(size);
		String full_name = getColumnFullName(name);
		m_column_size_table.put(full_name, wid);
	}

	/**
	 * Gets the size of the specified column from the hashtable.
	 * @param name String
	 * @return int size of the column. A zero length indicates not found
	 */
	protected int getStoredColumnSize(String name) {
		String full_name = getColumnFullName(name);
		Integer size = (Integer)m_column_size_table.get(full_name);
		if (size != null) {
			return size.intValue();
		}

		// 0 stands for "not stored", so a stored width of 0 reads the same as a missing one.
		return 0;
	}
	
	/**
	 *  Indicate whether or not the column specified is sortable
	 */
	public boolean isColumnSortEnabled( Object content, int columnIndex )
	{
	    return true;
	}

	/**
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.
	 * ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	/**
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.
	 * ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
		// Detaches from the content before persisting the widths.
		if (m_content instanceof IContentMessage.StructureChangeSource)
		{
			((IContentMessage.StructureChangeSource)m_content).removeStructureChangedListener(this);
		}

		saveColumnSizePreference();
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, 
     * java.lang.Object oldinput, java.lang.Object input)
	 */
	public void inputChanged(Viewer viewer, Object oldinput, Object newinput) {
		m_viewer = viewer;
		// Always detaches from the previous content. m_content is replaced only when the new input
		// is a StructureChangeSource, so a plain input leaves the old, already detached reference
		// in place.
		if (m_content != null &&
				m_content instanceof IContentMessage.StructureChangeSource)
		{
			((IContentMessage.StructureChangeSource)m_content).removeStructureChangedListener(this);
		}

		if (newinput != null &&
				newinput instanceof IContentMessage.StructureChangeSource)
		{
			((IContentMessage.StructureChangeSource)newinput).addStructureChangedListener(this);
			m_content = newinput;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.ui.common.table.IContentMessage.StructureChangedListener#objectAdded(com.ibm.rational.ui.common.table.IContentMessage.StructureChangeSource, java.lang.Object)
	 */
	public void objectAdded(final IContentMessage.StructureChangeSource content,
							final Object new_object)
	{
		// Requires inputChanged() to have set m_viewer. Events from a source other than the
		// current input are ignored. syncExec blocks the notifying thread until the viewer has
		// been updated.
		if (m_viewer.getInput().equals(content) &&  m_viewer instanceof TableViewer) {
	      final Object tmp = new_object;
	      Display.getDefault().syncExec(new Runnable() {
	        public void run() { ((TableViewer)m_viewer).add(tmp); }
	      });
	    }
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.ui.common.table.IContentMessage.StructureChangedListener#objectRemoved(com.ibm.rational.ui.common.table.IContentMessage.StructureChangeSource, java.lang.Object)
	 */
	public void objectRemoved(final IContentMessage.StructureChangeSource content,
							  final Object removed_object)
	{
		if (m_viewer.getInput().equals(content) && m_viewer instanceof TableViewer) {
			final Object tmp = removed_object;
			Display.getDefault().syncExec(new Runnable() {			
				public void run() { ((TableViewer)m_viewer).remove(tmp);}
			});
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.ui.common.table.IContentMessage.StructureChangedListener#objectsAdded(com.ibm.rational.ui.common.table.IContentMessage.StructureChangeSource, java.lang.Object[])
	 */
	public void objectsAdded(final IContentMessage.StructureChangeSource content, final Object[] new_objects) {
		if (m_viewer.getInput().equals(content) &&  m_viewer instanceof TableViewer) {
			final Object[] tmp = new_objects;
			Display.getDefault().syncExec(new Runnable() {
				public void run() { ((TableViewer)m_viewer).add(tmp); }
			});
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.ui.common.table.IContentMessage.StructureChangedListener#objectsRemoved(com.ibm.rational.ui.common.table.IContentMessage.StructureChangeSource, java.lang.Object[])
	 */
	public void objectsRemoved(final IContentMessage.StructureChangeSource content, final Object[] removed_objects)
	{
		if (m_viewer.getInput().equals(content) && m_viewer instanceof TableViewer) {
			final Object[] tmp = removed_objects;
			Display.getDefault().syncExec(new Runnable() {			
				public void run() {((TableViewer)m_viewer).remove(tmp); }
			});
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.ui.common.table.IContentMessage.StructureChangedListener#objectChanged(com.ibm.rational.ui.common.table.IContentMessage.StructureChangeSource, java.lang.Object)
	 */
	public void objectChanged(final IContentMessage.StructureChangeSource content, final Object modifiedObject)	{
      // A changed element is refreshed in place rather than removed and re-added.
      if(m_viewer.getInput().equals(content) && m_viewer instanceof TableViewer)
      {
          final Object tmp = modifiedObject;
          Display.getDefault().syncExec(new Runnable() {
              public void run(){((TableViewer)m_viewer).refresh(tmp); }
          });
      }
  }
        
	/**
	 * Indicates that we will suspend the controlResized() and preferenceChanged() methods. This is used for updating
	 * the table, something which would tip off these notifications.
	 * @param bIgnore Boolean indicating whether or not to ignore the messages
	 */
	public void setIgnoreResizeMessages(boolean bIgnore) {
		m_bIgnoreResizeMessages = bIgnore;
	}

  /**
   * Returns a negative, zero, or positive integer depending on
   * whether the first element is less than, equal to, or greater
   * than the second element in an ascending sort sequence.
   * This method is forwarded to this class by the UITableViewerSorter.
   *
   * @param column_index The column to compare over.
   * @param element1 The first element to compare.
   * @param element2 The second element to compare.
   * @return 1 if the first is greater than the second, 0 if they are equal,
   *   or -1 if the first is less than the second.
   */
  public int compare(int column_index, Object element1, Object element2) {
    String v1 = getColumnText(element1, column_index);
    String v2 = getColumnText(element2, column_index);
    // Orders the column text with the default locale's Collator, not by raw character codes.
    Collator coll = Collator.getInstance();
    return coll.compare(v1, v2);
  }
}
