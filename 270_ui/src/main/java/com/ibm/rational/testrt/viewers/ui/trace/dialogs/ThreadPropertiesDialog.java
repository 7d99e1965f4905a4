/*
 * Shows the thread entries of a TDF in a five-column table inside a resizable dialog that does not
 * block on open, each row headed by a swatch of its thread color. createDialogArea builds the
 * table, restores the sort column and direction saved in the plugin dialog settings, and registers
 * for preference changes. Clicking a header cycles the sort and saves it back. The push button
 * switches between the full thread list and a snapshot of each thread's latest entry up to the
 * selected one. The colors and icons arrays are shared with the label provider, rebuilt when
 * thread color preferences change and disposed with the dialog area.
 */
package com.ibm.rational.testrt.viewers.ui.trace.dialogs;

import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.viewers.core.tdf.NodeList;
import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThreadInfo;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFThreadInfoList;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.trace.TPrefs;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

public class ThreadPropertiesDialog extends StatusDialog implements DisposeListener, IPropertyChangeListener, SelectionListener, ISelectionChangedListener {
   
   //===============================================================
   // private classes
   //===============================================================

   private static class ContentProvider implements IStructuredContentProvider {
      /**
       * The input must be a TDFThreadInfoList; its entries are copied into an array sized by
       * list.size().
       */
      public Object[] getElements(Object input) {
         TDFThreadInfoList list = (TDFThreadInfoList)input;
         TDFThreadInfo[] infos = new TDFThreadInfo[list.size()];
         list.fillArray(infos);
         return infos;
      }

      public void dispose() {
      }

      public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
      }
   } 

   private class LabelProvider implements ITableLabelProvider {

      public Image getColumnImage(Object element, int col) {
         if (col == 0) {
            TDFThreadInfo inf = (TDFThreadInfo)element;
            // The modulo keeps the index inside the icons array; with a color count of 8, a
            // colorIndex of 10 gives icon 2.
            return icons[inf.colorIndex() % TPrefs.THREAD_COLOR_COUNT];
         } else {
            return null;
         }
      }

      /**
       * Column indexes follow the order in which createDialogArea adds the columns: name, id,
       * state, priority, since.
       */
      public String getColumnText(Object element, int col) {
         TDFThreadInfo inf = (TDFThreadInfo)element;
         switch (col) {
         case 0:
            return inf.name();
         case 1:
            return Integer.toString(inf.num());
         case 2:
            return inf.model().name();
         case 3:
            return Integer.toString(inf.priority());
         case 4:
            return tdf.strTime(inf.time());
         default:
            return null;
         }
      }

      public void addListener(ILabelProviderListener listener) {
      }

      public void dispose() {
      }

      public boolean isLabelProperty(Object element, String property) {
         return false;
      }

      public void removeListener(ILabelProviderListener listener) {
      }
      
   }

   /**
    * Orders rows by the column index given at construction; the sign of the result is flipped for
    * a descending sort.
    */
   private class Sorter extends ViewerSorter {
      
      private int col;
      private boolean down;

      public Sorter(boolean down, int column) {
         this.col = column;
         this.down = down;
      }
      
      public int compare(Viewer viewer, Object e1, Object e2) {
         TDFThreadInfo i1 = (TDFThreadInfo)e1;
         TDFThreadInfo i2 = (TDFThreadInfo)e2;
         int cmp = 0;
         switch (col) {
         case 0:
            cmp = i1.name().compareToIgnoreCase(i2.name());
            break;
         case 1:
            cmp = i1.num() - i2.num();
            break;
         case 2:
            cmp = i1.state() - i2.state();
            break;
         case 3:
            cmp = i1.priority() - i2.priority();
            break;
         case 4:
            // Times are compared explicitly, so the result is always -1, 0 or 1.
            cmp = i1.time() < i2.time() ? -1 : (i1.time() > i2.time() ? 1 : 0);
            break;
         }
         // A column index outside 0..4 leaves cmp at 0, so every pair compares equal.
         if (down) {
            cmp = -cmp;
         }
         return cmp; 
      }
      
   }
   
   //===============================================================
   // private variables
   //===============================================================

   private TableViewer table;
   private Button btn_snap;
   /**
    * True while the table shows the snapshot built by doDisplayThreadsStateAtSelection instead of
    * the full list.
    */
   private boolean display_thread_state_at_selection;
   private TDF tdf;
   /**
    * Parallel to icons: icons[i] is a 16x16 swatch filled with colors[i]. Both arrays are filled
    * by updateColors.
    */
   private Color[] colors;
   private Image[] icons;
   
   /**
    * One settings section holds both the dialog bounds and the sort state.
    */
   private static final String DS_SECTION = "ThreadPropertiesDlg";
   private static final String DS_SORT_COLUMN = "sortColumn";
   private static final String DS_SORT_DIRECTION = "sortDirection";

   //===============================================================
   // constructors and overrides
   //===============================================================

   public ThreadPropertiesDialog(TDF _tdf, Shell parent) {
      super(parent);
      this.tdf = _tdf;
      // open() returns at once, so the dialog stays up while the user keeps working in the parent
      // window.
      setBlockOnOpen(false);
   }

   /**
    * The table exists only after createDialogArea has run, so this may be called only once the
    * dialog is open. Passing true scrolls the row into view.
    */
   public void setThreadInfo(TDFThreadInfo ti) {
      table.setSelection(new StructuredSelection(ti), true);
   }
   
   /**
    * No modality flag is included, only close box, title, border and resizing.
    */
   protected int getShellStyle() {
      return SWT.CLOSE | SWT.TITLE | SWT.BORDER | SWT.RESIZE;
   }

   protected Control createContents(Composite parent) {
      Control c = super.createContents(parent);
      getShell().setText(MSG.THREAD_DialogTitle);
      return c;
   }

   protected Control createDialogArea(Composite parent) {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.testrt.viewers.ui.wvdg0230");
      
      Composite c0 = new Composite(parent, SWT.NONE) {
         // it's just a wrapper to set limits on the dialog: min width: 600   max height: 800
         public Point computeSize(int hint, int hint2, boolean changed) {
            Point sz = super.computeSize(hint, hint2, changed);
            sz.x = Math.max(600, sz.x);
            sz.y = Math.min(800, sz.y);
            return sz;
         }
         public void setBounds(int x, int y, int width, int height) {
            super.setBounds(x, y, width, height);
         }
      };
      
      GridLayout gl = new GridLayout(1, false);
      c0.setLayout(gl);
      c0.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
     
      Label l = new Label(c0, SWT.NONE);
      l.setText(MSG.THREAD_descrLabel);

      // The icons must exist before the label provider is first asked for a column image.
      updateColors();
      table = new TableViewer(c0, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
      table.setLabelProvider(new LabelProvider());
      table.setContentProvider(new ContentProvider());
      table.addSelectionChangedListener(this);

      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
      table.getTable().setLayoutData(gd);
      
      Toolkit.addColumn(table, 1, MSG.THREAD_colName_Name).addSelectionListener(this);
      Toolkit.addColumn(table, 1, MSG.THREAD_colName_ThreadId).addSelectionListener(this);
      Toolkit.addColumn(table, 1, MSG.THREAD_colName_State).addSelectionListener(this);
      Toolkit.addColumn(table, 1, MSG.THREAD_colName_Priority).addSelectionListener(this);
      Toolkit.addColumn(table, 1, MSG.THREAD_colName_Since).addSelectionListener(this);
      
      table.getTable().setLinesVisible(true);
      table.getTable().setHeaderVisible(true);
      table.setInput(tdf.threadInfos());

      // Restores the saved sort only when both keys are present and the column index fits the real
      // column count. A saved direction of NONE sets the header indicator but installs no sorter.
      IDialogSettings ds = TestRTViewerActivator.getDefault().getDialogSettings();
      if (ds != null) {
         ds = ds.getSection(DS_SECTION);
         if (ds != null) {
           if (ds.get(DS_SORT_COLUMN) != null && ds.get(DS_SORT_DIRECTION) != null) {
              int col = ds.getInt(DS_SORT_COLUMN);
              int dir = ds.getInt(DS_SORT_DIRECTION);
              TableColumn tcs[] = table.getTable().getColumns();
              if (col >= 0 && col < tcs.length) {
                 table.getTable().setSortColumn(tcs[col]);
                 table.getTable().setSortDirection(dir);
                 if (dir != SWT.NONE) {
                    table.setSorter(new Sorter(dir == SWT.DOWN, col));
                 }
              }
           }
         }
      }
      
      btn_snap = new Button(c0, SWT.PUSH);
      btn_snap.setText(MSG.THREAD_snapButton);
      btn_snap.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));
      btn_snap.addSelectionListener(this);
      // Stays disabled until selectionChanged sees a thread entry selected.
      btn_snap.setEnabled(false);

      // Registered here and removed in widgetDisposed, which c0's dispose listener triggers, so
      // the listener lives as long as the dialog area.
      TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
      c0.addDisposeListener(this);
      
      return c0;
   }

   /**
    * Creates the section on first use. It returns null when the plugin has no dialog settings, and
    * then bounds are not persisted.
    */
   protected IDialogSettings getDialogBoundsSettings() {
      IDialogSettings gds = TestRTViewerActivator.getDefault().getDialogSettings();
      if (gds != null) {
         IDialogSettings ds = gds.getSection(DS_SECTION);
         if (ds == null) {
            ds = gds.addNewSection(DS_SECTION);
         }
         return ds;
      }
      return null;
   }

   //===============================================================
   // listeners
   //===============================================================

   public void widgetDisposed(DisposeEvent e) {
      // Disposes every color and icon that the last updateColors call created.
      TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
      for (int i = 0; i < colors.length; i++) {
         colors[i].dispose();
         icons[i].dispose();
      }
   }

   /**
    * The first call only allocates the arrays; later calls dispose the previous graphics before
    * rebuilding them all.
    */
   private void updateColors() {
      if (colors != null) {
         for (int i = 0; i < colors.length; i++) {
            colors[i].dispose();
            icons[i].dispose();
         }
      } else {
         colors = new Color[TPrefs.THREAD_COLOR_COUNT];
         icons = new Image[colors.length];
      }
      for (int i = 0; i < TPrefs.THREAD_COLOR_COUNT; i++) {
         colors[i] = TPrefs.getThreadColor(i);
         icons[i] = new Image(Display.getDefault(), 16, 16);
         GC gc = new GC(icons[i]);
         gc.setBackground(colors[i]);
         gc.fillRectangle(0, 0, 16, 16);
         gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
         // SWT draws width+1 pixels, so a 15x15 rectangle at 0,0 gives a one-pixel black border on
         // the 16x16 image.
         gc.drawRectangle(0, 0, 15, 15);
         gc.dispose();
      }
   }

   public void propertyChange(PropertyChangeEvent e) {
      // Reacts only to properties whose names start with the thread color prefix. refresh(true)
      // makes the label provider fetch the new icons.
      if (e.getProperty().startsWith(TPrefs.THREAD_COLOR_PREFIX)) {
         updateColors();
         table.refresh(true);
      }
   }

   public void widgetDefaultSelected(SelectionEvent e) {
   }

   /**
    * A single handler serves both the snap button and the column headers; any other source throws
    * an Error.
    */
   public void widgetSelected(SelectionEvent e) {
      Object src = e.getSource();
      if (src == btn_snap) {
         if (display_thread_state_at_selection) {
            // The selection is captured before the input is reset and reapplied afterwards.
            ISelection sel = table.getSelection();
            table.setInput(tdf.threadInfos());
            display_thread_state_at_selection = false;
            btn_snap.setText(MSG.THREAD_snapButton);
            table.setSelection(sel, true);
         } else {
            doDisplayThreadsStateAtSelection();
         }
      } else if (src instanceof TableColumn) {
         TableColumn col = (TableColumn)src;
         // The header's position is found by identity; it is the same index the Sorter and the
         // saved settings use.
         int index = 0;
         for (TableColumn tc : table.getTable().getColumns()) {
            if (tc == col) {
               break;
            } else {
               index++;
            }
         }
         boolean same_sort_col = table.getTable().getSortColumn() == col;
         int dir = table.getTable().getSortDirection();
         // Clicking the current sort column cycles NONE to UP to DOWN and back to NONE. A
         // different column keeps the current direction, or starts at UP when there was none; for
         // example, Name sorted DOWN followed by a click on Priority sorts Priority DOWN.
         if (same_sort_col) {
            switch (dir) {
            case SWT.NONE:
               dir = SWT.UP;
               break;
            case SWT.UP:
               dir = SWT.DOWN;
               break;
            case SWT.DOWN:
               dir = SWT.NONE;
               break;
            }
            table.getTable().setSortDirection(dir);
         } else {
            if (dir == SWT.NONE) {
               dir = SWT.UP;
               table.getTable().setSortDirection(dir);
            }
            table.getTable().setSortColumn(col);
         }
         if (dir == SWT.NONE) {
            table.setSorter(null);
         } else {
            table.setSorter(new Sorter(dir == SWT.DOWN, index));
         }
         // Saved here so createDialogArea can restore the same sort the next time the dialog
         // opens.
         IDialogSettings gds = TestRTViewerActivator.getDefault().getDialogSettings();
         if (gds != null) {
            IDialogSettings ds = gds.getSection(DS_SECTION);
            if (ds == null) {
               ds = gds.addNewSection(DS_SECTION);
            }
            ds.put(DS_SORT_COLUMN, index);
            ds.put(DS_SORT_DIRECTION, dir);
         }
      } else {
         throw new Error();
      }
   }

   public void selectionChanged(SelectionChangedEvent e) {
      Object obj = ((StructuredSelection)e.getSelection()).getFirstElement();
      // An empty selection gives null, which disables the button.
      btn_snap.setEnabled(obj instanceof TDFThreadInfo);
   }
   
   /**
    * Assumes a thread entry is selected, which the button's enablement ensures. It walks the node
    * chain backwards from the selected entry, keeping the first entry met for each thread, and
    * compares threads by identity. Prepending restores chronological order: for nodes A1, B1, A2
    * with A2 selected, it keeps A2, then B1, skips A1, and gives B1, A2. Each step scans the list
    * built so far.
    */
   private void doDisplayThreadsStateAtSelection() {
      TDFThreadInfo sel = (TDFThreadInfo)((StructuredSelection)table.getSelection()).getFirstElement();
      TDFThreadInfoList list = new TDFThreadInfoList();
      for (NodeList.Node node = sel.threadInfoListNode(); node != null; node = node.prev()) {
         TDFThreadInfo info = (TDFThreadInfo)node.value();
         boolean in_list = false;
         for (TDFThreadInfo other : list) {
            if (other.thread() == info.thread()) {
               in_list = true;
               break;
            }
         }
         if (! in_list) {
            list.prepend(info);
         }
      }
      table.setInput(list);
      table.setSelection(new StructuredSelection(sel), true);
      // The flag and the new label make the next click restore the full list.
      display_thread_state_at_selection = true;
      btn_snap.setText(MSG.THREAD_fullButton);
   }
}
