/*
 * Edits an MQ message descriptor through SWT widgets: combos for character set, format, message
 * type and persistence, radio buttons for the integer, decimal and float encoding bits, a priority
 * spinner with a default check box, and a nested properties table. setInput stores the descriptor,
 * and updateControl copies its values into the widgets while the updating flag makes listener
 * callbacks return early. createControl must run before updateControl, setReadOnly or setEnabled,
 * because those touch the widgets. User edits arrive in widgetSelected and modifyText, which write
 * straight into the descriptor and call fireModelChanged. Static helpers translate between MQMD
 * integer constants and display labels through flat value/label arrays.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.mq;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * The block registers itself as selection and modify listener on its own widgets, so one
 * widgetSelected method dispatches every widget event by comparing the event source.
 */
public class MqMessageDescriptorBlock extends AbstractEditorBlock implements SelectionListener,ModifyListener {


    /**
     * Model being edited; while null, updateControl blanks the widgets and both listener methods
     * ignore events.
     */
    private MQMessageDescriptor descriptor;
    /**
     * True only while updateControl runs, so the select and setText calls it makes, which can
     * raise widget events, are not written back into the descriptor.
     */
    private boolean updating;
    private boolean read_only;

    private Combo cmb_charset;
    private Combo cmb_format;
    private Combo cmb_type;
    private Combo cmb_persistence;

    private Button btn_default_priority;

    private Button rb_int_norm;
    private Button rb_int_rev;
    /**
     * Each encoding row has its own buttons; doChangeEncoding keeps one of them selected per row
     * and writes that row's bits.
     */
    private Button rb_dec_norm,rb_dec_rev;
    private Button rb_float_norm,rb_float_rev,rb_float_s390;

    private Spinner spn_priority;
    private Label lbl_priority;
    private Label lbl_persistence;
    private Label lbl_properties;
    private MqPropertiesTableBlock mqProperties;
    /**
     * Governs the priority, persistence and properties controls, separately from enabled, which
     * governs the rest of the main composite.
     */
    private boolean priorityPersistenceEnabled;
	private boolean enabled;

    /**
     * Looks the constant up in charset_mapping; for example 850 gives the common ASCII label, and
     * a value not in the table gives null.
     */
    public static String GetCharacterSetPublicName(int char_set) {
        return GetIntegerMappingPublicName(char_set, charset_mapping);
    }
    
    /**
     * Label comparison ignores case; a label not in the table gives -1.
     */
    public static int GetCharacterSetFromPublicName(String public_name) {
        return GetIntegerValueFromPublicName(public_name, charset_mapping);
    }
    
    public static String GetMessageTypePublicName(int message_type) {
        return GetIntegerMappingPublicName(message_type, type_mapping);
    }
    
    public static int GetMessageTypeFromPublicName(String public_name) {
        return GetIntegerValueFromPublicName(public_name, type_mapping);
    }
    
    public static String GetPersistenceTypePublicName(int persistence_type) {
        return GetIntegerMappingPublicName(persistence_type, persistence_mapping);
    }
    
    public static int GetPersistenceTypeFromPublicName(String public_name) {
        return GetIntegerValueFromPublicName(public_name, persistence_mapping);
    }
    
    // Masks: 3 = integer, 48 = decimal, 768 = float encoding bits
    public static String GetEncodingPublicName(int encoding, int type_mask) {
        // Only the bits under type_mask are compared. For the integer mask, bits equal to 2 mean
        // reversed and 0, 1 or 3 mean normal; for example 0x111 & 3 = 1 gives normal.
        if (type_mask == 3) {
            if ((encoding & type_mask) == 2) {
                return MQMSG.MDE_ENCODING_REVERSED_LABEL;
            }
            return MQMSG.MDE_ENCODING_NORMAL_LABEL;
        }
        if (type_mask == 48) {
            if ((encoding & type_mask) == 32) {
                return MQMSG.MDE_ENCODING_REVERSED_LABEL;
            }
            return MQMSG.MDE_ENCODING_NORMAL_LABEL;
        }
        // Any mask other than 3 or 48 is treated as the float mask: bits 768 give s390, 512
        // reversed, and anything else normal.
        if ((encoding & type_mask) == 768) {
            return MQMSG.MDE_ENCODING_s390_LABEL;
        }
        if ((encoding & type_mask) == 512) {
            return MQMSG.MDE_ENCODING_REVERSED_LABEL;
        }
        return MQMSG.MDE_ENCODING_NORMAL_LABEL;
    }

    /**
     * Replaces only the bits under type_mask and keeps the rest; for example current 0x111, mask
     * 48 and the reversed label give (0x111 & ~0x30) | 0x20 = 0x121. An unknown label or mask
     * returns current_encoding unchanged.
     */
    public static int GetEncodingValueFromPublicName(int current_encoding, int type_mask, String public_name) {
        if (type_mask == 3) {
            if (MQMSG.MDE_ENCODING_REVERSED_LABEL.equalsIgnoreCase(public_name)) {
                return (current_encoding & ~type_mask) | 2;
            }
            if (MQMSG.MDE_ENCODING_NORMAL_LABEL.equalsIgnoreCase(public_name)) {
                return (current_encoding & ~type_mask) | 1;
            }
        } else if (type_mask == 48) {
            if (MQMSG.MDE_ENCODING_REVERSED_LABEL.equalsIgnoreCase(public_name)) {
                return (current_encoding & ~type_mask) | 0x20;
            }
            if (MQMSG.MDE_ENCODING_NORMAL_LABEL.equalsIgnoreCase(public_name)) {
                return (current_encoding & ~type_mask) | 0x10;
            }
        } else if (type_mask == 768) {
            if (MQMSG.MDE_ENCODING_s390_LABEL.equalsIgnoreCase(public_name)) {
                return (current_encoding & ~type_mask) | 0x300;
            }
            if (MQMSG.MDE_ENCODING_REVERSED_LABEL.equalsIgnoreCase(public_name)) {
                return (current_encoding & ~type_mask) | 0x200;
            }
            if (MQMSG.MDE_ENCODING_NORMAL_LABEL.equalsIgnoreCase(public_name)) {
                return (current_encoding & ~type_mask) | 0x100;
            }
        }
        return current_encoding;
    }


    /**
     * mapping holds value/label pairs: even indexes are Integer constants and odd indexes their
     * String labels, hence the step of 2.
     */
    private static int GetIntegerValueFromPublicName(String public_name, Object[] mapping) {
        for(int i = 0; i < mapping.length; i += 2) {
            if (((String)mapping[i + 1]).equalsIgnoreCase(public_name)) {
                return ((Integer)mapping[i]).intValue();
            }
        }
        return -1;
    }

    /**
     * Returns the label of the first pair whose constant equals value, or null if none matches.
     */
    private static String GetIntegerMappingPublicName(int value, Object[] mapping) {
        for(int i = 0; i < mapping.length; i+=2) {
            if (((Integer)mapping[i]).intValue() == value) {
                return (String)mapping[i + 1];
            }
        }
        return null;
    }

    public MqMessageDescriptorBlock(IEditorBlock parent_editor) {
        super(parent_editor);       
        // The properties block shares the parent editor; its widgets are only built later, inside
        // createControl.
        mqProperties = new MqPropertiesTableBlock(parent_editor);
    }

    
    //////////////////////////////////////
    //
    // MQMD FIELDS CHARACTER-SET
    //
    //////////////////////////////////////
    public static final Object[] charset_mapping = new Object[] {
        new Integer(850),MQMSG.MDE_CHARSET_COMMON_ASCII,
        new Integer(819),MQMSG.MDE_CHARSET_ISO_ASCII,
        new Integer(37),MQMSG.MDE_CHARSET_EBCDIC,
        new Integer(1200),MQMSG.MDE_CHARSET_UNICODE,
        new Integer(1208),MQMSG.MDE_CHARSET_UTF8
    };
    public static final String P_CHARSET = "CHARSET"; //$NON-NLS-1$

    //////////////////////////////////////
    //
    // MQMD FIELDS MESSAGE TYPE
    //
    //////////////////////////////////////
    public static final Object[] type_mapping = new Object[] {
        new Integer(8),MQMSG.MDE_MESSAGE_TYPE_DATAGRAM,
        new Integer(2),MQMSG.MDE_MESSAGE_TYPE_REPLY,
        new Integer(4),MQMSG.MDE_MESSAGE_TYPE_REPORT,
        new Integer(1),MQMSG.MDE_MESSAGE_TYPE_REQUEST
    };
    public static final String P_TYPE = "TYPE"; //$NON-NLS-1$
    
    //////////////////////////////////////
    //
    // MQMD FIELDS PERSISTENCE
    //
    //////////////////////////////////////
    private static final Object[] persistence_mapping = new Object[] {
        new Integer(0),MQMSG.MDE_PERSISTENCE_NOT_PERSISTENT,
        new Integer(1),MQMSG.MDE_PERSISTENCE_PERSISTENT
    };
    private static final String P_PERSISTENCE = "PERSISTENCE"; //$NON-NLS-1$
    
    /**
     * Returns the pair index i / 2, which is the combo index because initCombo adds labels in the
     * same order; for example charset 37 sits at i = 4, giving index 2. A constant not in the
     * table falls back to index 0, the first entry.
     */
    private int mqmdIntegerConstantToComboIndex(int mqmd_constant_value, Object[] mapping, String mqmd_prefix) {
        for(int i = 0; i < mapping.length; i+=2) {
            if (((Integer)mapping[i]).intValue() == mqmd_constant_value) {
                return i / 2;
            }
        }
        return 0;
    }

    /**
     * Inverse of mqmdIntegerConstantToComboIndex: combo index k reads mapping[2k]. It expects an
     * index from 0 to the pair count minus one.
     */
    public static int comboIndexToMqmdIntegerConstant(int combo_index, Object[] mapping, String mqmd_prefix) {
        return ((Integer)mapping[2 * combo_index]).intValue();
    }
    

    private void initCombo(Combo combo,Object[] mapping) {
        // Starting at 1 takes only the labels, so combo entry k corresponds to pair k.
        for(int i = 1; i < mapping.length; i+=2) {
            combo.add((String)mapping[i]);
        }
    }
    
    @Override
	public Control createControl(Composite parent, IWidgetFactory factory, Object... args) {
    	// Builds an outer composite holding the bordered two-column main composite (label/control
    	// rows) and, below it, the properties table, and returns the outer one.
    	Composite cmpOrigine = factory.createComposite(parent, SWT.BORDER);
    	cmpOrigine.setLayout(new GridLayout(1, false));
    	Composite cmp = factory.createComposite(cmpOrigine,SWT.BORDER);
        cmp.setLayout(new GridLayout(2,false));
        cmp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        factory.createLabel(cmp,SWT.NONE).setText(MQMSG.MDE_CHARSET_COMBO_LABEL);
        // READ_ONLY limits the choice to the listed labels, so every selection index maps back to
        // a constant in the table.
        cmb_charset = factory.createCombo(cmp, SWT.DROP_DOWN|SWT.READ_ONLY);
        cmb_charset.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        initCombo(cmb_charset,charset_mapping);
        cmb_charset.addSelectionListener(this);

        factory.createLabel(cmp,SWT.NONE).setText(MQMSG.MDE_FMT_COMBO_LABEL);
        // The format combo is editable, with an 8-character limit. The modify listener catches
        // typed text and the selection listener catches picks from the list, which offers an empty
        // format and MQSTR.
        cmb_format = factory.createCombo(cmp,SWT.DROP_DOWN);
        cmb_format.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        cmb_format.setTextLimit(8);
        cmb_format.add(""); //$NON-NLS-1$
        cmb_format.add("MQSTR"); //$NON-NLS-1$
        cmb_format.addSelectionListener(this);
        cmb_format.addModifyListener(this);

        factory.createLabel(cmp,SWT.NONE).setText(MQMSG.MDE_MESSAGE_TYPE_COMBO_LABEL);
        cmb_type = factory.createCombo(cmp, SWT.DROP_DOWN|SWT.READ_ONLY);
        cmb_type.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        initCombo(cmb_type,type_mapping);
        cmb_type.addSelectionListener(this);

        // The encoding group spans both columns. Its left composite stacks the row labels and its
        // right composite stacks one row composite of radio buttons per encoding.
        Group grp = factory.createGroup(cmp, SWT.NO_RADIO_GROUP);
        grp.setText(MQMSG.MDE_ENCODING_LABEL);
        grp.setLayout(new GridLayout(2,false));
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 2;
        grp.setLayoutData(gd);
        
        Composite clbl = factory.createComposite(grp, SWT.NONE);
        GridLayout gl = new GridLayout(1, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        clbl.setLayout(gl);
        clbl.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        Composite crb = factory.createComposite(grp, SWT.NONE);
        gl = new GridLayout(1, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        crb.setLayout(gl);
        crb.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        Composite c = factory.createComposite(crb, SWT.NONE);
        // Each row composite gets four columns; the integer and decimal rows fill their third cell
        // with an empty label.
        gl = new GridLayout(4, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        c.setLayout(gl);
        Label lbl = factory.createLabel(clbl, SWT.NONE);
        lbl.setText(MQMSG.MDE_ENCODING_INTEGER_LABEL);
        rb_int_norm = factory.createButton(c, SWT.RADIO);
        rb_int_norm.setText(MQMSG.MDE_ENCODING_NORMAL_LABEL);
        rb_int_norm.addSelectionListener(this);
        rb_int_rev = factory.createButton(c, SWT.RADIO);
        rb_int_rev.setText(MQMSG.MDE_ENCODING_REVERSED_LABEL);
        rb_int_rev.addSelectionListener(this);
        factory.createLabel(c, SWT.NONE); // filler for an unused column
        gd = new GridData();
        // The row label's height hint is set to the row composite's preferred height so that the
        // labels on the left line up with the radio rows on the right. This has to come after the
        // buttons are added, since computeSize measures them.
        gd.heightHint = c.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        lbl.setLayoutData(gd);

        c = factory.createComposite(crb, SWT.NONE);
        gl = new GridLayout(4, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        c.setLayout(gl);
        lbl = factory.createLabel(clbl, SWT.NONE);
        lbl.setText(MQMSG.MDE_ENCODING_DECIMAL_LABEL);
        rb_dec_norm = factory.createButton(c, SWT.RADIO);
        rb_dec_norm.setText(MQMSG.MDE_ENCODING_NORMAL_LABEL);
        rb_dec_norm.addSelectionListener(this);
        rb_dec_rev = factory.createButton(c, SWT.RADIO);
        rb_dec_rev.setText(MQMSG.MDE_ENCODING_REVERSED_LABEL);
        rb_dec_rev.addSelectionListener(this);
        factory.createLabel(c, SWT.NONE); // filler for an unused column
        gd = new GridData();
        gd.heightHint = c.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        lbl.setLayoutData(gd);

        c = factory.createComposite(crb, SWT.NONE);
        gl = new GridLayout(4, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        c.setLayout(gl);
        lbl = factory.createLabel(clbl, SWT.NONE);
        lbl.setText(MQMSG.MDE_ENCODING_FLOAT_LABEL);
        rb_float_norm = factory.createButton(c, SWT.RADIO);
        rb_float_norm.setText(MQMSG.MDE_ENCODING_NORMAL_LABEL);
        rb_float_norm.addSelectionListener(this);
        rb_float_rev = factory.createButton(c, SWT.RADIO);
        rb_float_rev.setText(MQMSG.MDE_ENCODING_REVERSED_LABEL);
        rb_float_rev.addSelectionListener(this);
        rb_float_s390 = factory.createButton(c, SWT.RADIO);
        rb_float_s390.setText(MQMSG.MDE_ENCODING_s390_LABEL);
        rb_float_s390.addSelectionListener(this);
        gd = new GridData();
        gd.heightHint = c.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        lbl.setLayoutData(gd);

        // Kept in a field so updateEnableState can enable or disable the label with its combo.
        lbl_persistence = factory.createLabel(cmp,SWT.NONE);
        lbl_persistence.setText(MQMSG.MDE_PERSISTENCE_COMBO_LABEL);
        cmb_persistence = factory.createCombo(cmp, SWT.DROP_DOWN|SWT.READ_ONLY);
        cmb_persistence.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        initCombo(cmb_persistence,persistence_mapping);
        cmb_persistence.addSelectionListener(this);

        lbl_priority = factory.createLabel(cmp, SWT.NONE);
        lbl_priority.setText(MQMSG.MDE_PRIORITY_LABEL);
        Composite cp = factory.createComposite(cmp,SWT.NONE);
        gl = new GridLayout(2,false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        cp.setLayout(gl);
        // The spinner range is 0 to 9; the default priority, stored as -1, is shown by the check
        // box instead.
        spn_priority = factory.createSpinner(cp, SWT.BORDER);
        spn_priority.setMinimum(0);
        spn_priority.setMaximum(9);
        spn_priority.addSelectionListener(this);
        btn_default_priority = factory.createButton(cp, SWT.CHECK);
        btn_default_priority.setText(MQMSG.MDE_PRIORITY_DEFAULT_LABEL);
        btn_default_priority.addSelectionListener(this);
        
        // The properties label and table sit in the outer composite rather than in cmb_charset's
        // parent, so the enable call on the main composite in updateEnableState does not reach
        // them.
        lbl_properties = factory.createLabel(cmpOrigine,SWT.NONE);
        lbl_properties.setText(MQMSG.MQ_PROPERTIES);
        Control ctrl=mqProperties.createControl(cmpOrigine, factory, args);
        ctrl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        return cmpOrigine;
    }

    public void setInput(MQMessageDescriptor input) {
        // Only stores the reference; the widgets keep showing old values until updateControl is
        // called.
        this.descriptor = input;
    }
    
	@Override
	public void setReadOnly(boolean read_only) {
        // Enable states are recomputed at once, so the controls must already exist.
        this.read_only = read_only;
        updateEnableState();
    }

    public void updateControl() {
        // Set first because the select and setText calls below can fire listeners, which must
        // return early; it is cleared at the end.
        this.updating = true;
        if (descriptor == null) {
            // Without a descriptor the combos are blanked and each encoding row shows normal.
            this.cmb_charset.setText(""); //$NON-NLS-1$
            this.cmb_format.setText(""); //$NON-NLS-1$
            this.cmb_type.setText(""); //$NON-NLS-1$
            this.cmb_persistence.setText(""); //$NON-NLS-1$
            this.rb_int_norm.setSelection(true);
            this.rb_int_rev.setSelection(false);
            this.rb_dec_norm.setSelection(true);
            this.rb_dec_rev.setSelection(false);
            this.rb_float_norm.setSelection(true);
            this.rb_float_rev.setSelection(false);
            this.rb_float_s390.setSelection(false);
            this.mqProperties.setViewerInput(null);
            this.lbl_properties.setEnabled(!read_only && priorityPersistenceEnabled);
            this.mqProperties.setEnabled(!read_only && priorityPersistenceEnabled);
        } else {
            int cs = descriptor.getMessageCharacterSet();
            this.cmb_charset.select(mqmdIntegerConstantToComboIndex(cs, charset_mapping, P_CHARSET));
            String fmt = descriptor.getMessageFormat();
            // A null format is shown as an empty string through WF.NotNull.
            this.cmb_format.setText(WF.NotNull(fmt));
            int type = descriptor.getMessageType();
            this.cmb_type.select(mqmdIntegerConstantToComboIndex(type, type_mapping, P_TYPE));
            // asEncoding needs an exact match under the mask: integer shows normal only for bits
            // equal to 1, so 0 or 3 shows reversed. Each float button is selected only on its own
            // exact value, so float bits of 0 leave all three unselected.
            boolean int_normal = asEncoding(1, 3);
            boolean dec_normal = asEncoding(16, 48);
            boolean float_s390 = asEncoding(768, 768);
            boolean float_normal = asEncoding(256, 768);
            boolean float_reversed = asEncoding(512, 768);
            this.rb_int_norm.setSelection(int_normal);
            this.rb_int_rev.setSelection(!int_normal);
            this.rb_dec_norm.setSelection(dec_normal);
            this.rb_dec_rev.setSelection(!dec_normal);
            this.rb_float_norm.setSelection(float_normal);
            this.rb_float_rev.setSelection(float_reversed);
            this.rb_float_s390.setSelection(float_s390);
            int per = descriptor.getMessagePersistanceType();
            this.cmb_persistence.select(mqmdIntegerConstantToComboIndex(per, persistence_mapping, P_PERSISTENCE));
            int prio = descriptor.getMessagePriority();
            // SWT's Spinner clamps an out-of-range selection, so the default -1 displays as 0.
            this.spn_priority.setSelection(prio);
            // The spinner is editable only when the block is writable, priority handling is
            // enabled and the priority is not the default.
            this.spn_priority.setEnabled(!read_only && prio != -1 && priorityPersistenceEnabled);
            // The check box shows as checked whenever the priority is the default, in read-only
            // mode as well.
            this.btn_default_priority.setSelection(prio == -1);
            this.lbl_properties.setEnabled(!read_only && priorityPersistenceEnabled);
            this.mqProperties.setViewerInput(descriptor);
            this.mqProperties.setEnabled(!read_only && priorityPersistenceEnabled);
        }
        this.updating = false;
    }

	public void setEnabled(boolean priority_and_persitence_enabled, boolean other_enabled) {
		// Two flags: the first drives the priority, persistence and properties controls, the
		// second the remaining controls of the main composite.
		priorityPersistenceEnabled = priority_and_persitence_enabled;
		enabled = other_enabled;
		updateEnableState();
	}

    private void updateEnableState() {
    	// The general flag is applied to the main composite first; the priority and persistence
    	// controls are then set one by one below, so they follow their own flag.
    	WF.SetEnabled(cmb_charset.getParent(), !read_only && enabled);
	       
    	// Unlike the other controls, this label ignores read_only.
    	lbl_priority.setEnabled(priorityPersistenceEnabled);
    	spn_priority.setEnabled(!read_only && priorityPersistenceEnabled);
		btn_default_priority.setEnabled(!read_only && priorityPersistenceEnabled);
		lbl_persistence.setEnabled(!read_only && priorityPersistenceEnabled);
		cmb_persistence.setEnabled(!read_only && priorityPersistenceEnabled);
		lbl_properties.setEnabled(!read_only && priorityPersistenceEnabled);
		mqProperties.setEnabled(!read_only && priorityPersistenceEnabled);

		// When priority handling is on, walk up from the spinner's composite, enabling each parent
		// up to and including the main composite. Here the spinner's parent cp is a child of the
		// main composite, so the loop enables cp once and the line after the loop enables the main
		// composite.
		if (priorityPersistenceEnabled) {
			// Re-enable the parents of the priority controls up to the main composite
			Composite cmp = spn_priority.getParent();
			do {
			    cmp.setEnabled(true);
			    cmp = cmp.getParent();
			} while(cmp != cmb_charset.getParent());
			cmp.setEnabled(true);
			// With no descriptor the priority counts as default, which keeps the spinner disabled.
			int prio = descriptor == null ? -1 : descriptor.getMessagePriority();
			spn_priority.setEnabled(!read_only && prio != -1);
		}
	}
        
    private boolean asEncoding(int flag, int mask) {
        // Requires a non-null descriptor; callers only reach here after checking it.
        int enc = this.descriptor.getMessageEncoding();
        if ((enc & mask) == flag) {
            return true;
        }
        return false;
    }
    
    private boolean encodingChanged(boolean set_flag, int flag, int mask) {
        int enc = this.descriptor.getMessageEncoding();
        // Clears the mask bits, then sets flag if set_flag is true; for example 0x111 with flag
        // 0x200 and mask 0x300 becomes 0x211. The descriptor is written and true returned only
        // when the value actually changes.
        int nenc = (enc & ~mask) | (set_flag ? flag : 0);
        if (nenc != enc) {
            this.descriptor.setMessageEncoding(nenc);
            return true;
        }
        return false;
    }
    
    private void doChangeEncoding(Button rb_selected, Button rb_unselect1, Button rb_unselect2, int flag, int mask) {
        // When the button reports itself unselected it is set back to selected and nothing else
        // happens. When it reports selected, its flag is written under the mask, and only if that
        // changed the encoding are the other buttons of the row cleared and listeners notified.
        if (!rb_selected.getSelection()) {
            rb_selected.setSelection(true);
        } else {
            if (encodingChanged(true, flag, mask)) {
                rb_unselect1.setSelection(false);
                if (rb_unselect2 != null) {
                   rb_unselect2.setSelection(false);
                }
                fireModelChanged(this.descriptor);
            }
        }
    }
    
    @Override
    public boolean gotoLink(IWSLinkDescriptor desc) {
        // Maps a link href to the widget that shows that field and focuses it; returns false with
        // no descriptor or for an href it does not recognise.
        String href = WF.NotNull(desc.getHRef());
        if (descriptor == null) {
            return false;
        }
        if (href.equals(MQFields.MD_CHARACTER_SET.getHRef())) {
        	cmb_charset.setFocus();
            return true;
        }
        if (href.equals(MQFields.MD_FORMAT.getHRef())) {
        	cmb_format.setFocus();
            return true;
        }
        if (href.equals(MQFields.MD_MESSAGE_TYPE.getHRef())) {
        	cmb_type.setFocus();
            return true;
        }
        if (href.equals(MQFields.MD_PERSISTENCE_TYPE.getHRef())) {
        	cmb_persistence.setFocus();
            return true;
        }
        if (href.equals(MQFields.MD_PRIORITY.getHRef())) {
            // A default priority leaves the spinner disabled, so focus goes to the check box
            // instead, which is also flashed.
            if (this.descriptor.getMessagePriority() == -1) {
            	btn_default_priority.forceFocus();
            	WF.FlashControl(btn_default_priority);
            } else {
            	spn_priority.setFocus();
            }
            return true;
        }
        if (href.startsWith(MQFields.MD_ENCODING_INTEGER.getHRef())) {
            // Encoding links match by prefix; the index string after it chooses the button, with R
            // for reversed and anything else or none for normal.
            String b = CLink.GetIndexString(href);
            if (b != null && b.startsWith("R")) { //$NON-NLS-1$
            	rb_int_rev.setFocus();
            } else {
            	rb_int_norm.setFocus();
            }
            return true;
        }
        if (href.startsWith(MQFields.MD_ENCODING_DECIMAL.getHRef())) {
            String b = CLink.GetIndexString(href);
            if (b != null && b.startsWith("R")) { //$NON-NLS-1$
            	rb_dec_rev.setFocus();
            } else {
            	rb_dec_norm.setFocus();
            }
            return true;
        }
        if (href.startsWith(MQFields.MD_ENCODING_FLOAT.getHRef())) {
            String b = CLink.GetIndexString(href);
            // For float, S selects the s390 button and is checked before R.
            if (b != null && b.startsWith("S")) { //$NON-NLS-1$
            	rb_float_s390.setFocus();
            } else if (b != null && b.startsWith("R")) { //$NON-NLS-1$
            	rb_float_rev.setFocus();
            } else {
            	rb_float_norm.setFocus();
            }
            return true;
        }
        return false;
    }
        
    /*
     * SelectionListener members
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // Events raised while updateControl runs, or with no descriptor, are ignored. Every other
        // branch writes the descriptor only when the new value differs, then notifies.
        if (this.updating || this.descriptor == null) {
            return;
        }
        Object source = e.getSource();
        if (source == cmb_charset) {
            int cs = comboIndexToMqmdIntegerConstant(cmb_charset.getSelectionIndex(), charset_mapping, P_CHARSET);
            if (cs != descriptor.getMessageCharacterSet()) {
                descriptor.setMessageCharacterSet(cs);
                fireModelChanged(this.descriptor);
            }
            return;
        }
        if (source == cmb_format) {
            String fmt = cmb_format.getText();
            // The comparison skips the notification when the descriptor already holds this text,
            // for example after modifyText has stored it.
            if (! fmt.equals(descriptor.getMessageFormat())) {
                descriptor.setMessageFormat(fmt);
                fireModelChanged(this.descriptor);
            }
            return;
        }
        if (source == cmb_type) {
            int type = comboIndexToMqmdIntegerConstant(cmb_type.getSelectionIndex(), type_mapping, P_TYPE);
            if (type != descriptor.getMessageType()) {
                descriptor.setMessageType(type);
                fireModelChanged(this.descriptor);
            }
            return;
        }
        if (source == cmb_persistence) {
            int per = comboIndexToMqmdIntegerConstant(cmb_persistence.getSelectionIndex(), persistence_mapping, P_PERSISTENCE);
            if (per != descriptor.getMessagePersistanceType()) {
                descriptor.setMessagePersistanceType(per);
                fireModelChanged(this.descriptor);
            }
            return;
        }
        if (source == spn_priority) {
            int prio = spn_priority.getSelection();
            if (prio != descriptor.getMessagePriority()) {
                descriptor.setMessagePriority(prio);
                fireModelChanged(this.descriptor);
            }
            return;
        }
        if (source == btn_default_priority) {
            // Checking the box stores -1 and disables the spinner. Unchecking stores the spinner's
            // current value, 0 to 9. Either way listeners are notified.
            this.spn_priority.setEnabled(!this.btn_default_priority.getSelection());
            if (this.btn_default_priority.getSelection()) {
                descriptor.setMessagePriority(-1);
            } else {
                descriptor.setMessagePriority(spn_priority.getSelection());
            }
            fireModelChanged(this.descriptor);
            return;
        }
        if (source == rb_int_norm) {
            // Flags and masks used: integer normal 1 and reversed 2 under mask 3; decimal 16 and
            // 32 under 48; float 256, 512 and s390 768 under 768.
            doChangeEncoding(rb_int_norm, rb_int_rev, null, 1, 3);
            return;
        }
        if (source == rb_int_rev) {
            doChangeEncoding(rb_int_rev, rb_int_norm, null, 2, 3);
            return;
        }
        if (source == rb_dec_norm) {
            doChangeEncoding(rb_dec_norm, rb_dec_rev, null, 16, 48);
            return;
        }
        if (source == rb_dec_rev) {
            doChangeEncoding(rb_dec_rev, rb_dec_norm, null, 32, 48);
            return;
        }
        if (source == rb_float_norm) {
            doChangeEncoding(rb_float_norm, rb_float_rev, rb_float_s390, 256, 768);
            return;
        }
        if (source == rb_float_rev) {
            doChangeEncoding(rb_float_rev, rb_float_norm, rb_float_s390, 512, 768);
            return;
        }
        if (source == rb_float_s390) {
            doChangeEncoding(rb_float_s390, rb_float_norm, rb_float_rev, 768, 768);
            return;
        }
        // Every widget this block registers as a selection source is handled above, so any other
        // source ends here.
        throw new Error("Unhandled source="+source); //$NON-NLS-1$
    }

    //----------------------------------------------------
    // implements ModifyListener
    //----------------------------------------------------
    @Override
    public void modifyText(ModifyEvent e) {
        // Each text change in the format combo is written and notified without a comparison; the
        // setText call in updateControl is screened out by the updating flag.
        if (this.updating || this.descriptor == null) {
            return;
        }
        Object source = e.getSource();
        if (source == cmb_format) {
            descriptor.setMessageFormat(cmb_format.getText());
            fireModelChanged(this.descriptor);
            return;
        }
    }   

}
