/*
 * Lists a client's recording methods in a single-selection table and tracks which one is chosen.
 * When the client changes, setClient keeps a method similar to the previous one, else the only
 * method, else the first remembered id the client still offers, and the table then shows that
 * choice. Dialog settings store chosen ids, most recent first; loadDialogSettings may run before
 * or after setClient, and the table is only built later, in fillClientArea. The context hears of
 * changes through contentChanged, and validate reports a missing choice or failed prerequisites
 * through its message.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer.ClientEntry;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer.Entry;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer.RecordingMethodEntry;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class RecorderSelector extends AbstractSelector {
   /**
    * Settings key under which the remembered ids are stored as an array.
    */
   private static final String DS_RECORDERS="recorders";

   public RecorderSelector(ISelectorContext context) {
      super(context);
   }

   public void setClient(ClientEntry clientEntry) {
      this.clientEntry=clientEntry;
      // find the previous selection
      RecordingMethodEntry previousEntry=selectedEntry;
      if (clientEntry!=null) {
         // 1- if there is a previous selected entry, try to find a similar one
         if (previousEntry!=null) {
            // May be null when the new client has no method similar to the previous one.
            selectedEntry=clientEntry.getSimilarMethodEntry(previousEntry);
         }
         // 2- if there is no automatically selected one, but only one choice -> select it
         if (selectedEntry==null) {
            SortedSet<RecordingMethodEntry> methodEntries=clientEntry.getRecordingMethodEntries();
            if (methodEntries.size()==1) {
               selectedEntry=methodEntries.first();
            }
         }
         // 3- use the last used selection, if among available entries
         if (selectedEntry==null && lastSelectedRecorders!=null) {
            for(String id:lastSelectedRecorders) {
               RecordingMethodEntry entry=getRecordingMethodEntry(clientEntry, id);
               if (entry!=null) {
                  selectedEntry=entry;
                  break;
               }
            }
         }
      } else {
         // no selected recording method anymore
         selectedEntry=null;
      }

      // The table only exists after fillClientArea; before that, the choice is kept in
      // selectedEntry and applied when the table is built.
      if (recorderTable!=null) {
         // The listener is detached while the input and selection are replaced, so these changes
         // made in code do not run setSelectedEntry and overwrite the choice made above.
         recorderTable.removeSelectionChangedListener(selectionChangedListener);
         recorderTable.setInput(clientEntry);
         restoreSelection();
         recorderTable.addSelectionChangedListener(selectionChangedListener);
         // Notifies only on a real change: nothing to an entry, or an entry to another entry or to
         // nothing; without a table no notice is sent.
         if ((previousEntry==null && selectedEntry!=null) || (previousEntry!=null && !previousEntry.equals(selectedEntry))) {
            context.contentChanged(this);
         }
      }
   }

   /**
    * Each selection made by the user in the table notifies the context.
    */
   private void setSelectedEntry(RecordingMethodEntry entry) {
      selectedEntry=entry;
      context.contentChanged(this);
   }

   public RecordingMethodEntry getSelectedRecordingMethodEntry() {
      return selectedEntry;
   }

   public int getAvailableRecordingMethodCount() {
      // Needs a client set first; with no client, clientEntry is null here.
      return clientEntry.getRecordingMethodEntries().size();
   }
   //
   // implementation

   @Override
   protected void fillClientArea(Composite parent) {
      // SINGLE allows at most one row, matching the single selectedEntry.
      recorderTable=new TableViewer(parent,SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER);
      GridData gd=new GridData(GridData.FILL_BOTH);
      gd.heightHint=285;
      recorderTable.getTable().setLayoutData(gd);
      recorderTable.setLabelProvider(new EntryLabelProvider(parent.getDisplay()));
      recorderTable.setContentProvider(new EntryContentProvider());
      recorderTable.addDoubleClickListener(new IDoubleClickListener() {
         public void doubleClick(DoubleClickEvent event) {
            context.mainContentDoubleClicked(RecorderSelector.this);
         }
      });
      // set client once the ui is ready
      recorderTable.setInput(clientEntry);
      restoreSelection();
      recorderTable.addSelectionChangedListener(selectionChangedListener);
   }

   ISelectionChangedListener selectionChangedListener=new ISelectionChangedListener() {
      @Override
      public void selectionChanged(SelectionChangedEvent e) {
         // An empty selection clears the choice.
         if (e.getSelection().isEmpty()) {
            setSelectedEntry(null);
         } else {
            setSelectedEntry((RecordingMethodEntry)((IStructuredSelection)e.getSelection()).getFirstElement());
         }
      }
   };

   private void restoreSelection() {
      recorderTable.setSelection(selectedEntry!=null?new StructuredSelection(selectedEntry):StructuredSelection.EMPTY);
   }

   @Override
   public void loadDialogSettings(IDialogSettings ds) {
      String[] array=ds.getArray(DS_RECORDERS);
      // No stored array gives an empty list, so saveDialogSettings can still add to it.
      lastSelectedRecorders=array!=null?new ArrayList<String>(Arrays.asList(array)):new ArrayList<String>();

      // A choice made by setClient before loading is kept.
      if (selectedEntry!=null) {
         // don't apply any selection if one already exist (can happen if we change client
         // prior to loadDialogSettings)
         return;
      }

      if (clientEntry==null) {
         // no initial selected client
         return;
      }

      // The list is most recent first, so the newest id the client still offers wins.
      for(String id:lastSelectedRecorders) {
         RecordingMethodEntry entry=getRecordingMethodEntry(clientEntry, id);
         if (entry!=null) {
            selectedEntry=entry;
            break;
         }
      }
   }

   /**
    * Linear scan by id; null when the client has no method with that id.
    */
   private static RecordingMethodEntry getRecordingMethodEntry(ClientEntry clientEntry, String id) {
      for(RecordingMethodEntry entry:clientEntry.getRecordingMethodEntries()) {
         if (id.equals(entry.getId())) {
            return entry;
         }
      }
      // not found
      return null;
   }

   @Override
   public void saveDialogSettings(IDialogSettings ds) {
      // update the internal list
      if (selectedEntry!=null) {
         // The id is moved to the front, e.g. [b,a,c] with a chosen becomes [a,b,c], so it is
         // never listed twice.
         String id=selectedEntry.getId();
         lastSelectedRecorders.remove(id);
         lastSelectedRecorders.add(0,id);
      }
      ds.put(DS_RECORDERS, lastSelectedRecorders.toArray(new String[0]));
   }

   @Override
   public boolean validate(boolean updateMessage) {
      if (selectedEntry==null) {
         if (updateMessage) {
            context.setMessage(Messages.RECORDER_PAGE_NO_RECORDER, IMessageProvider.ERROR);
         }
         return false;
      } else {
         IStatus status=selectedEntry.getPrerequisiteValidationStatus();
         if (!status.isOK()) {
            if (updateMessage) {
               context.setMessage(status.getMessage(), IMessageProvider.ERROR);
            }
            return false;
         } else {
            return true;
         }
      }
   }

   private ClientEntry clientEntry;
   private List<String> lastSelectedRecorders;
   private RecordingMethodEntry selectedEntry;
   private TableViewer recorderTable;

   /**
    * Reads the client saved in inputChanged, not the input argument; no client gives an empty
    * table.
    */
   private static class EntryContentProvider implements IStructuredContentProvider {
      private ClientEntry clientEntry;

      public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
         clientEntry=(ClientEntry)newInput;
      }

      public void dispose() {
      }

      @Override
      public Object[] getElements(Object input) {
         if (clientEntry==null) {
            return new Object[0];
         } else {
            return clientEntry.getRecordingMethodEntries().toArray();
         }
      }
   }

   /**
    * Methods whose prerequisites fail are drawn in dark gray but can still be selected.
    */
   private static class EntryLabelProvider extends LabelProvider implements IColorProvider {
      private Color darkGray;

      public EntryLabelProvider(Display display) {
         darkGray=display.getSystemColor(SWT.COLOR_DARK_GRAY);
      }

      @Override
      public Image getImage(Object element) {
         return ((Entry)element).getImage();
      }

      @Override
      public String getText(Object element) {
         return ((Entry)element).getLabel();
      }

      @Override
      public Color getBackground(Object element) {
         // Null keeps the table's default background.
         return null;
      }

      @Override
      public Color getForeground(Object element) {
         return !((Entry)element).getPrerequisiteValidationStatus().isOK()?darkGray:null;
      }
   }
}
