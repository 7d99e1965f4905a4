/*
 * Offers a recorder packet filter row of the form subject, verb, complement, where the verb picks
 * is or is not and the complement picks one socket packet type from a combo list. The chosen type
 * is held as an index into sortedValues and the verb as the negative flag. getConfiguration turns
 * them into a tester configuration with a fragmentName string, wrapped by negate when negative,
 * and setConfiguration reads one back. Dialog settings keep the same two values between sessions,
 * and the cell editor getters and setters let a table edit them in place.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.ui.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.widgets.Composite;

public class SocketPacketTypeTesterSelector extends AbstractPacketTesterProvider {

   /**
    * Pairs a displayed label with the fragment name written into the configuration; the
    * constructor takes the label first.
    */
   private static class Value {
      public String fragment_name;
      public String label;

      public Value(String label, String fn) {
         fragment_name = fn;
         this.label = label;
      }
   }

   private static final String[] verbLabels = new String[] {
      Messages.SPTTS_is, Messages.SPTTS_is_not
   };
   /**
    * Ten entries, sorted by label at class load, so an index here depends on the localized labels
    * and not on the order of this listing.
    */
   private static final Value[] sortedValues = new Value[] {
         new Value(Messages.SPTTS_accept_labels , "accept"),
         new Value(Messages.SPTTS_addr_info_labels , "addrinfo"),
         new Value(Messages.SPTTS_close_labels , "close"),
         new Value(Messages.SPTTS_connect_labels , "connect"),
         new Value(Messages.SPTTS_copy_file_labels , "copyfile"),
         new Value(Messages.SPTTS_exit_labels , "exit"),
         new Value(Messages.SPTTS_not_recorded_labels , "notrecorded"),
         new Value(Messages.SPTTS_process_labels , "process"),
         new Value(Messages.SPTTS_receive_labels , "receive"),
         new Value(Messages.SPTTS_send_labels , "send")
   };
   static {
      // Case-insensitive label order is what the complement combo shows, and selected_index and
      // the combo index both refer to this sorted order.
      Arrays.sort(sortedValues, new Comparator<Value>() {
         public int compare(Value first, Value second) {
            return first.label.compareToIgnoreCase(second.label);
         }});
   }
   private static final String DS_FRAGMENT_NAME = "fragmentNameFilter"; //$NON-NLS-1$
   private static final String DS_VERB = "verb"; //$NON-NLS-1$


   /**
    * Index into sortedValues; 9 is the last of the ten entries, used as the default and as the
    * fallback for unknown names.
    */
   private int selected_index = 9;
   private boolean negative;


   public SocketPacketTypeTesterSelector(IPacketTesterProviderContext context) {
      super(context);
   }

   public boolean validate(boolean updateMessage) {
      return true;
   }

   public PacketTesterConfiguration getConfiguration() {
      PacketTesterConfiguration ret = new PacketTesterConfiguration("com.ibm.rational.test.lt.recorder.socket.socketPacketTypeTester");
      String fragment_name = sortedValues[selected_index].fragment_name;
      ret.setString("fragmentName",fragment_name);
      // Negation wraps the finished configuration, so fragmentName sits in the inner one that
      // getEndConfiguration returns.
      return negative ? negate(ret) : ret;
   }

   public void setConfiguration(PacketTesterConfiguration configuration) {
      // Negation is read from the configuration as given, before getEndConfiguration replaces it
      // with the inner one that holds fragmentName.
      negative = isNegated(configuration);
      configuration = getEndConfiguration(configuration);
      String fragment_name = configuration.getString("fragmentName");

      setSelectedType(fragment_name);
   }
   /**
    * Linear search by fragment name; a null or unmatched name, such as ds.get returning null when
    * nothing was saved, leaves -1 and falls back to index 9.
    */
   private void setSelectedType(String selectedType) {
      selected_index = -1;
      for(int i=0;i<sortedValues.length;i++) {
         Value v = sortedValues[i];
         if(v.fragment_name.equals(selectedType)) {
            selected_index = i;
            break;
         }
      }
      if(selected_index==-1) selected_index = 9;
   }

   public void saveDialogSettings(IDialogSettings ds) {
      // Stores the fragment name rather than the index, so the saved choice still resolves if the
      // labels sort differently.
      ds.put(DS_FRAGMENT_NAME, sortedValues[selected_index].fragment_name);
      ds.put(DS_VERB, negative);
   }

   public void loadDialogSettings(IDialogSettings ds) {
      negative = ds.getBoolean(DS_VERB);
      setSelectedType(ds.get(DS_FRAGMENT_NAME));
   }

   public String getSubject() {
      return Messages.SPTTS_filter;
   }
   public boolean canEditSubject() {
      return false;
   }
   public CellEditor getSubjectCellEditor(Composite parent) {
      return null;
   }
   public Object getSubjectValue() {
      return null;
   }
   public void setSubjectValue(Object value) {}

   public String getVerb() {
      return negative ? verbLabels[1] : verbLabels[0];
   }
   public boolean canEditVerb() {
      return true;
   }
   public CellEditor getVerbCellEditor(Composite parent) {
      return new ComboBoxCellEditor(parent, verbLabels, 9);
   }
   public Object getVerbValue() {
      // Index into verbLabels: 0 for is, 1 for is not; setVerbValue reads it back the same way.
      return negative ? 1 : 0;
   }
   public void setVerbValue(Object value) {
      int index = (Integer) value;
      negative = (index == 1);
   }

   public String getComplement() {
      return sortedValues[selected_index].label;
   }
   public boolean canEditComplement() {
      return true;
   }
   public CellEditor getComplementCellEditor(Composite parent) {
      // Labels are copied in sortedValues order, so the combo index the editor returns equals the
      // selected_index that setComplementValue stores.
      String[] l = new String[sortedValues.length];
      for(int i=0;i<sortedValues.length;i++)
         l[i] = sortedValues[i].label;
      return new ComboBoxCellEditor(parent, l , 9);
   }
   public Object getComplementValue() {
      return selected_index;
   }
   public void setComplementValue(Object value) {
      selected_index = (Integer) value;
   }

}
