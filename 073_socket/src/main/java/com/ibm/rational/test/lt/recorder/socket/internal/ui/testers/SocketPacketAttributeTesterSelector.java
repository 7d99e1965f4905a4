/*
 * UI provider that edits a SocketPacketAttributeTester configuration as a subject, verb and
 * complement row. The subject is an attribute from a fixed table, the verb is an operator from the
 * list for that attribute's type, and the complement is the expected value. State is three fields:
 * attribute index, operator index and value. Changing the attribute coerces the value and clamps
 * the operator index, so later array lookups stay in range. Configurations round-trip through
 * getConfiguration and setConfiguration, and dialog state through saveDialogSettings and
 * loadDialogSettings.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.ui.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.socket.internal.testers.SocketPacketAttributeTester;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.utils.UI;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class SocketPacketAttributeTesterSelector extends AbstractPacketTesterProvider {

    /**
     * Pairs a displayed label with an operator constant; the position of a Verb in its array is
     * what operator_index means.
     */
    private static class Verb {
        public String operator;
        public String label;

        public Verb(String label, String op) {
            this.operator = op;
            this.label = label;
        }
    }

    /**
     * Indices 0 and 1 hold equals and notEquals in both arrays. Switching between a string and an
     * integer attribute therefore keeps those two choices, while contains or notContains (index 2
     * or 3) fall back to 0.
     */
    private static final Verb[] verbs_string = new Verb[] { 
            new Verb(Messages.SPTTS_is, SocketPacketAttributeTester.OP_EQ),
            new Verb(Messages.SPTTS_is_not, SocketPacketAttributeTester.OP_NEQ),
            new Verb(Messages.SPTTS_contains, SocketPacketAttributeTester.OP_CONTAINS),
            new Verb(Messages.SPTTS_not_contains, SocketPacketAttributeTester.OP_NOT_CONTAINS) };

    private static final Verb[] verbs_integer = new Verb[] {
            new Verb(Messages.SPTTS_equals, SocketPacketAttributeTester.OP_EQ),
            new Verb(Messages.SPTTS_not_equals, SocketPacketAttributeTester.OP_NEQ),
    };

    /**
     * One selectable attribute: its label, its value type, and the attribute map key the tester
     * reads from packets.
     */
    private static class Attribute {
        public String attribute_name;
        public String attribute_type;
        public String label;
        public Attribute(String label, String type, String name) {
            this.attribute_name = name;
            this.attribute_type = type;
            this.label = label;
        }
    }

    private static final Attribute[] attributes = new Attribute[] {
            new Attribute(Messages.SPATS_pid_label, SocketPacketAttributeTester.T_INTEGER, "pid"), //$NON-NLS-1$
            new Attribute(Messages.SPATS_ip_label, SocketPacketAttributeTester.T_STRING, "ip"), //$NON-NLS-1$
            new Attribute(Messages.SPATS_socket_label, SocketPacketAttributeTester.T_INTEGER, "socket"), //$NON-NLS-1$
    };
    
    static {
        // Sorted once at class load, case-insensitively by localized label. Every index into
        // attributes refers to this sorted order, which can differ by language. That is why
        // configurations and dialog settings store the attribute name, never the index.
        Arrays.sort(attributes, new Comparator<Attribute>() {
            @Override
            public int compare(Attribute a, Attribute b) {
                return a.label.compareToIgnoreCase(b.label);
            }
        });
    }

    /**
     * Keys for the last choices kept in dialog settings.
     */
    private static final String DS_ATT_NAME = "attributeName"; //$NON-NLS-1$
    private static final String DS_ATT_VALUE = "attributeValue"; //$NON-NLS-1$
    private static final String DS_ATT_OPERATOR = "attributeOperator"; //$NON-NLS-1$

    /**
     * An Integer for integer attributes and a String (possibly null) for string attributes, once
     * coerced by getConfiguration or setSubjectValue.
     */
    private Object value;
    /**
     * Starts at 0, the first attribute in sorted label order.
     */
    private int selected_attribute_index = 0;
    private int operator_index = 0;
    
    
    public SocketPacketAttributeTesterSelector(IPacketTesterProviderContext context) {
        super(context);
    }

    /**
     * An integer attribute needs an Integer value; a string attribute always passes; the error
     * message is shown only when updateMessage is true.
     */
    public boolean validate(boolean updateMessage) {
        String type = attributes[selected_attribute_index].attribute_type;
        if(SocketPacketAttributeTester.T_INTEGER.equals(type)) {
            boolean v = value instanceof Integer;
            if( ! v && updateMessage ) {
                context.setMessage(Messages.SPATS_notAnIntegerValue_error, IMessageProvider.ERROR);
            }
            return v;
        } else if(SocketPacketAttributeTester.T_STRING.equals(type)) {
            return true;
        } else {
            throw new Error("unhandled attribute type:" + type); //$NON-NLS-1$
        }
    }

    /**
     * Builds a fresh configuration and also repairs state on the way. An integer attribute with a
     * non-Integer value stores 0, e.g. leftover text "abc" becomes 0. A string attribute gets the
     * value's toString, or "" for null. An operator index past the end of the array resets to 0.
     */
    public PacketTesterConfiguration getConfiguration() {
        PacketTesterConfiguration ret = new PacketTesterConfiguration(SocketPacketAttributeTester.ID);
        String name = attributes[selected_attribute_index].attribute_name;
        String type = attributes[selected_attribute_index].attribute_type;
        ret.setString(SocketPacketAttributeTester.ATTRIBUTE_NAME_PROPERTY, name);
        ret.setString(SocketPacketAttributeTester.ATTRIBUTE_TYPE_PROPERTY, type);
        if(SocketPacketAttributeTester.T_INTEGER.equals(type)) {
            if( ! (value instanceof Integer) ) {
                value = (Integer)0;
            }
            ret.setInteger(SocketPacketAttributeTester.ATTRIBUTE_VALUE_PROPERTY, (Integer)value);
            if(operator_index >= verbs_integer.length) {
                operator_index = 0;
            }
            String op = verbs_integer[operator_index].operator;
            ret.setString(SocketPacketAttributeTester.ATTRIBUTE_OPERATOR_PROPERTY, op);

        } else if(SocketPacketAttributeTester.T_STRING.equals(type)) {
            if( ! (value instanceof String) ) {
                value = value == null ? "" : value.toString(); //$NON-NLS-1$
            }
            ret.setString(SocketPacketAttributeTester.ATTRIBUTE_VALUE_PROPERTY, (String)value);
            if(operator_index >= verbs_string.length) {
                operator_index = 0;
            }
            String op = verbs_string[operator_index].operator;
            ret.setString(SocketPacketAttributeTester.ATTRIBUTE_OPERATOR_PROPERTY, op);

        } else {
            throw new Error("unhandled attribute type:" + type); //$NON-NLS-1$
        }
        return ret;
    }

    /**
     * Accepts either a plain or a negated configuration by unwrapping it first. An attribute name
     * not in the table selects index 0.
     */
    public void setConfiguration(PacketTesterConfiguration configuration) {
        configuration = getEndConfiguration(configuration);
        String attribute_name = configuration.getString(SocketPacketAttributeTester.ATTRIBUTE_NAME_PROPERTY);
        setSelectedAttribute(attribute_name);
        String type = attributes[selected_attribute_index].attribute_type;
        String op = configuration.getString(SocketPacketAttributeTester.ATTRIBUTE_OPERATOR_PROPERTY);
        if(op == null) {
            operator_index = 0;
        }
        if(SocketPacketAttributeTester.T_INTEGER.equals(type)) {
            // Missing integer values default to 0, as in the tester's own initialize.
            value = configuration.getInteger(SocketPacketAttributeTester.ATTRIBUTE_VALUE_PROPERTY, 0);
            setSelectedOperator(op, verbs_integer);
        } else if(SocketPacketAttributeTester.T_STRING.equals(type)) {
            value = configuration.getString(SocketPacketAttributeTester.ATTRIBUTE_VALUE_PROPERTY);
            setSelectedOperator(op, verbs_string);
        } else {
            throw new Error("unhandled attribute type:" + type); //$NON-NLS-1$
        }
    }

    /**
     * Linear search by name. A null or unknown name leaves index 0, because equals returns false
     * for it.
     */
    private void setSelectedAttribute(String att_name) {
        selected_attribute_index = 0;
        for(int i = 0; i < attributes.length; i++) {
            Attribute v = attributes[i];
            if(v.attribute_name.equals(att_name)) {
                selected_attribute_index = i;
                break;
            }
        }
    }

    /**
     * Same fallback as for attributes: a null or unknown operator selects index 0.
     */
    private void setSelectedOperator(String op, Verb[] verbs) {
        operator_index = 0;
        for(int i = 0; i < verbs.length; i++) {
            Verb v = verbs[i];
            if(v.operator.equals(op)) {
                operator_index = i;
                break;
            }
        }
    }
    
    /**
     * Casts value to the attribute's type, so value must already be coerced, as getConfiguration,
     * setConfiguration and setSubjectValue leave it.
     */
    public void saveDialogSettings(IDialogSettings ds) {
        ds.put(DS_ATT_NAME, attributes[selected_attribute_index].attribute_name);
        String type = attributes[selected_attribute_index].attribute_type;
        if(SocketPacketAttributeTester.T_INTEGER.equals(type)) {
            ds.put(DS_ATT_VALUE, ((Integer)value).intValue());
            ds.put(DS_ATT_OPERATOR, verbs_integer[operator_index].operator);
        } else if(SocketPacketAttributeTester.T_STRING.equals(type)) {
            ds.put(DS_ATT_VALUE, (String)value);
            ds.put(DS_ATT_OPERATOR, verbs_string[operator_index].operator);            
        } else {
            throw new Error("unhandled attribute type:" + type); //$NON-NLS-1$
        }
    }

    /**
     * Restores the choices saved by saveDialogSettings; an integer value that does not parse is
     * replaced by 0 through the NumberFormatException.
     */
    public void loadDialogSettings(IDialogSettings ds) {
        String att_name = ds.get(DS_ATT_NAME);
        setSelectedAttribute(att_name);
        String type = attributes[selected_attribute_index].attribute_type;
        String op = ds.get(DS_ATT_OPERATOR);
        // Reset before the lookup so a missing operator also ends at index 0.
        operator_index = 0;
        if(SocketPacketAttributeTester.T_INTEGER.equals(type)) {
            try {
                value = (Integer)ds.getInt(DS_ATT_VALUE);
            }catch(NumberFormatException e) {
                value = (Integer)0;
            }
            setSelectedOperator(op, verbs_integer);
        } else if(SocketPacketAttributeTester.T_STRING.equals(type)) {
            value = ds.get(DS_ATT_VALUE);
            setSelectedOperator(op, verbs_string);
        } else {
            throw new Error("unhandled attribute type:" + type); //$NON-NLS-1$
        }
    }

    public String getSubject() {
        return attributes[selected_attribute_index].label;
    }

    public boolean canEditSubject() {
        return true;
    }

    /**
     * Labels are listed in sorted array order, so the combo's index is exactly
     * selected_attribute_index.
     */
    public CellEditor getSubjectCellEditor(Composite parent) {
        String[] l = new String[attributes.length];
        for(int i = 0; i < attributes.length; i++) {
            l[i] = attributes[i].label;
        }
        return new ComboBoxCellEditor(parent, l, 9);
    }

    /**
     * The combo editor works with the Integer index, which setSubjectValue receives back.
     */
    public Object getSubjectValue() {
        return selected_attribute_index;
    }

    /**
     * Switching attribute converts the value to the new type. For an integer attribute, "8080"
     * becomes 8080, while "abc" or null becomes 0. For a string attribute, 42 becomes "42" and
     * null becomes "".
     */
    public void setSubjectValue(Object value) {
        selected_attribute_index = (Integer)value;
        String type = attributes[selected_attribute_index].attribute_type;
        if(SocketPacketAttributeTester.T_INTEGER.equals(type)) {
            if( ! (this.value instanceof Integer) ) {
                if(this.value instanceof String) {
                    try {
                        this.value = Integer.parseInt((String)this.value);
                    } catch(NumberFormatException e) {
                        this.value = 0;
                    }
                } else {
                    this.value = 0;
                }
            }
            
        } else if(SocketPacketAttributeTester.T_STRING.equals(type)) {
            if( ! (this.value instanceof String) ) {
                this.value = this.value == null ? "" : this.value.toString(); //$NON-NLS-1$
            }
        } else {
            throw new Error("unhandled attribute type:" + type); //$NON-NLS-1$
        }
        // Clamp needed because the integer list is shorter: a string contains (index 2) becomes
        // equals (index 0).
        Verb[] v = getCurrentVerb();
        if(operator_index >= v.length) {
            operator_index = 0;
        }
    }

    /**
     * Clamps before indexing, since setVerbValue stores its index without a range check.
     */
    public String getVerb() {
        Verb[] v = getCurrentVerb();
        if(operator_index >= v.length) {
            operator_index = 0;
        }
        return v[operator_index].label;
    }

    private Verb[] getCurrentVerb() {
        String type = attributes[selected_attribute_index].attribute_type;
        if(SocketPacketAttributeTester.T_INTEGER.equals(type)) {
            return verbs_integer;
        } else if(SocketPacketAttributeTester.T_STRING.equals(type)) {
            return verbs_string;
        } else {
            throw new Error("unhandled attribute type:" + type); //$NON-NLS-1$
        }

    }

    public boolean canEditVerb() {
        return true;
    }

    /**
     * Labels in array order, so the combo index maps directly to operator_index.
     */
    public CellEditor getVerbCellEditor(Composite parent) {
        Verb[] v = getCurrentVerb();
        String[] l = new String[v.length];
        for(int i = 0; i < v.length; i++) {
            l[i] = v[i].label;
        }
        return new ComboBoxCellEditor(parent, l, 9);
    }

    public Object getVerbValue() {
        return operator_index;
    }

    public void setVerbValue(Object value) {
        operator_index = (Integer)value;
    }

    /**
     * Text shown in the row; null shows as empty, and any other value class throws an Error.
     */
    public String getComplement() {
        if(value instanceof Integer) {
            return Integer.toString((Integer)value);
        } else if(value instanceof String) {
            return (String)value;
        } else if(value == null) {
            return ""; //$NON-NLS-1$
        } else {
            throw new Error("unhandled complement value class:" + value.getClass().getSimpleName()); //$NON-NLS-1$
        }
    }

    public boolean canEditComplement() {
        return true;
    }

    /**
     * Integer attributes get a text editor whose control is passed to UI.setIntegerVerifier with
     * bounds 0 and Integer.MAX_VALUE; string attributes get a plain text editor.
     */
    public CellEditor getComplementCellEditor(Composite parent) {
        String type = attributes[selected_attribute_index].attribute_type;
        if(SocketPacketAttributeTester.T_INTEGER.equals(type)) {
            TextCellEditor ce = new TextCellEditor(parent) {
                @Override
                protected Control createControl(Composite parent) {
                    Control c = super.createControl(parent);
                    UI.setIntegerVerifier((Text)c, 0, Integer.MAX_VALUE);
                    return c;
                }
            };
            return ce;
        } else if(SocketPacketAttributeTester.T_STRING.equals(type)) {
            TextCellEditor ce = new TextCellEditor(parent);
            return ce;
        } else {
            throw new Error("unhandled attribute type:" + type); //$NON-NLS-1$
        }
    }

    /**
     * Integer values are returned as text because both editors are TextCellEditor instances; this
     * cast needs value to be an Integer already.
     */
    public Object getComplementValue() {
        String type = attributes[selected_attribute_index].attribute_type;
        if(SocketPacketAttributeTester.T_INTEGER.equals(type)) {
            return Integer.toString((Integer)value);
        } else if(SocketPacketAttributeTester.T_STRING.equals(type)) {
           return value == null ? "" : value; //$NON-NLS-1$
        } else {
            throw new Error("unhandled attribute type:" + type); //$NON-NLS-1$
        }
    }

    public void setComplementValue(Object value) {
        String type = attributes[selected_attribute_index].attribute_type;
        // The editor hands back text, e.g. "443" becomes 443.
        if(SocketPacketAttributeTester.T_INTEGER.equals(type)) {
            try {
                this.value = Integer.parseInt((String)value);
            } catch(NumberFormatException e) {
                // not an integer: keep the previous value
            }
        } else if(SocketPacketAttributeTester.T_STRING.equals(type)) {
            this.value = (String)value;
        } else {
            throw new Error("unhandled attribute type:" + type); //$NON-NLS-1$
        }
    }

}
