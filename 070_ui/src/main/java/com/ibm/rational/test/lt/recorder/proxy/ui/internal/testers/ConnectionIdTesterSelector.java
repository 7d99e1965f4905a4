/*
 * Edits a packet tester that matches one connection id, shown as a subject, verb and complement
 * row. Only the verb (equals or not equals) and the id can be edited. The id and the negation flag
 * are the whole state: getConfiguration builds a connectionId configuration from them and wraps it
 * in a not group when negated, while setConfiguration and loadDialogSettings fill them back in.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.utils.UI;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class ConnectionIdTesterSelector extends AbstractPacketTesterProvider {

   public ConnectionIdTesterSelector(IPacketTesterProviderContext context) {
      super(context);
   }

   /**
    * Only a negative id fails. The error goes to the context only when updateMessage is true, so
    * callers can validate without showing anything.
    */
   public boolean validate(boolean updateMessage) {
      if (connection_id < 0) {
         if (updateMessage) {
            context.setMessage(MSG.CITS_noConnectionId_error, IMessageProvider.ERROR);
         }
         return false;
      }
      return true;
   }

   public PacketTesterConfiguration getConfiguration() {
      PacketTesterConfiguration ret = new PacketTesterConfiguration("com.ibm.rational.test.lt.recorder.proxy.connectionId");
      ret.setInteger("connectionId", connection_id);
      return (negative) ? negate(ret) : ret;
   }

   public void setConfiguration(PacketTesterConfiguration configuration) {
      // The flag must be read before unwrapping, because the unwrapped configuration no longer has
      // the not type. A missing connectionId entry gives 0.
      negative = isNegated(configuration);
      configuration = getEndConfiguration(configuration);
      connection_id = configuration.getInteger("connectionId", 0);
   }

   public void saveDialogSettings(IDialogSettings ds) {
      ds.put(DS_CONNECTION_ID, connection_id);
      ds.put(DS_VERB, negative);
   }

   public void loadDialogSettings(IDialogSettings ds) {
      negative = ds.getBoolean(DS_VERB);
      // If getInt cannot parse the stored id, the id falls back to 0.
      try {
         connection_id = ds.getInt(DS_CONNECTION_ID);
      } catch (NumberFormatException e) {
         connection_id = 0;
      }
   }

   public String getSubject() {
      return MSG.CITS_filter;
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
      return (negative) ? verbLabels[1] : verbLabels[0];
   }

   public boolean canEditVerb() {
      return true;
   }

   public CellEditor getVerbCellEditor(Composite parent) {
      return new ComboBoxCellEditor(parent, verbLabels, 9);
   }

   public Object getVerbValue() {
      // Returns the combo index into verbLabels: 0 for equals, 1 for not equals.
      return (negative) ? 1 : 0;
   }

   public void setVerbValue(Object value) {
      // The combo cell editor supplies the selected index; any index other than 1 means equals.
      int index = (Integer)value;
      negative = (index == 1);
   }

   public String getComplement() {
      return Integer.toString(connection_id);
   }

   public boolean canEditComplement() {
      return true;
   }

   public CellEditor getComplementCellEditor(Composite parent) {
      TextCellEditor ce = new TextCellEditor(parent) {
         protected Control createControl(Composite parent) {
            Text c = (Text)super.createControl(parent);
            // Sets UI.setIntegerVerifier on the text field with the range 0 to Integer.MAX_VALUE.
            UI.setIntegerVerifier(c, 0, Integer.MAX_VALUE);
            return c;
         }
      };
      return ce;
   }

   public Object getComplementValue() {
      return Integer.toString(connection_id);
   }

   public void setComplementValue(Object value) {
      // Text that does not parse as an int keeps the previous id, and non-String values are
      // ignored.
      if (value instanceof String) {
         try {
            connection_id = Integer.parseInt((String)value);
         } catch (NumberFormatException e) {}
      }
   }

   /**
    * Order matters: index 0 is the positive verb and index 1 the negated one, as getVerbValue and
    * setVerbValue expect.
    */
   private static final String[] verbLabels = new String[] { MSG.CITS_equals, MSG.CITS_not_equals };

   private static final String DS_CONNECTION_ID = "connectionIdFilter";
   private static final String DS_VERB = "verb";

   private int connection_id;
   private boolean negative;
}
