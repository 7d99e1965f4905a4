/*
 * Builds a preference group for three attachment defaults, and keeps it in step with the stored
 * values: a MIME type typed into a text field, an encoding picked from MimeContent.Encodings and a
 * DIME format picked from DimeAttachment.availableFormat. createControl fills the widgets from
 * MsgPrefs. performDefaults resets them from the plugin's default preferences. performOk writes
 * the current widget text back under the same three keys. createControl must run first, since the
 * other two methods use the widgets it creates.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeContent;
import com.ibm.rational.ttt.common.ui.CUIActivator;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;

/** 
 * Plugin preference composite for the Attachment 
 */
public class AttachmentPrefsComposite {

	/** MimeType for new Attachment */
	private Text txt_mime_type;

	/** Encoding for the new Attachment */
	private Combo cmb_attch_encoding;

	/** Format Dime for the new Attachment */
	private Combo cmb_attch_format;
	
    /**
     * Creates the attachment control
     * @param parent parent
     * @return the group
     */
	public Control createControl (Composite parent) {
		
		Group grp;
	    GridData gdf;
	    GridData gd;
	    String[] items;
	    
		grp = new Group(parent, SWT.NONE);
		grp.setText(PRFMSG.TEPP_LABEL_ATTACHMENT_GROUP_TITLE);
		grp.setLayout(new GridLayout(2, false));
		grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));	
	    
	    
		new Label(grp, SWT.NONE).setText (PRFMSG.TEPP_ATTCH_DEF_MIME_TYPE_LABEL);
		txt_mime_type = new Text(grp, SWT.SINGLE | SWT.BORDER);
		
		txt_mime_type.setText(MsgPrefs.GetString("AttachmentDefaultMimeType"));
		txt_mime_type.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Encoding fields. 
	
	    new Label(grp, SWT.NONE).setText (PRFMSG.TEPP_ATTCH_DEF_MIME_ENCODING_LABEL);

	    items = MimeContent.Encodings;
	    
    	// READ_ONLY stops free typing, so the text performOk saves for this key is the selected
    	// list entry rather than typed text.
    	cmb_attch_encoding = new Combo (grp, SWT.BORDER | SWT.READ_ONLY);
	    cmb_attch_encoding.setItems(items);

	    String curr = MsgPrefs.GetString("AttachmentDefaultEncoding");
	    // A stored value that is not in the list, or a null from MsgPrefs, makes indexOf return 0.
	    // The first encoding is then shown, and it is what performOk saves unless the user changes
	    // it.
	    cmb_attch_encoding.select(indexOf(curr, items));
	    
    	gd = new GridData ();
    	gd.minimumWidth = 150;
    	cmb_attch_encoding.setLayoutData (gd);
    	
		// Dime fields. 	
    	
    	new Label(grp,SWT.NONE).setText (PRFMSG.TEPP_ATTCH_DEF_DIME_FORMAT_LABEL);
	    items = DimeAttachment.availableFormat;	
	    
    	cmb_attch_format = new Combo (grp, SWT.BORDER | SWT.READ_ONLY);
    	cmb_attch_format.setItems (items);
    	
	    String currf = MsgPrefs.GetString("AttachmentDefaultDimeEncoding");
	    cmb_attch_format.select(indexOf(currf, items));
	    
    	gdf = new GridData ();
    	gdf.minimumWidth = 150;
    	cmb_attch_format.setLayoutData (gdf);
		
		
		return grp;
	}
		
	/**
	 * Scans in order with case-sensitive String.equals and returns the index of the first equal
	 * entry, or 0 when none matches, so a missing value selects the first item instead of leaving
	 * the combo empty. For example, items {"a", "b"} give 1 for "b" and 0 for both "a" and "c", so
	 * a match at 0 and no match look the same.
	 */
	private int indexOf(String value, String[] items) {
        int idx;
        int i;
        
        i = 0;
        idx = 0;

        while(i < items.length) {
            if (items[i].equals(value)) {
                idx = i;
                break;
            }
            
            i++;
        }
        
        return idx;
	}

	/**
	 * Initializes the composite (nothing to do)
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * Restore the default value
	 */
	public void performDefaults() {
		
		Preferences core;
		
		core = CUIActivator.getDefault().getPluginPreferences();
		
		txt_mime_type.setText(core.getDefaultString("AttachmentDefaultMimeType"));
		
		// The default strings go through the same indexOf fallback as in createControl, so a
		// default that is not in the list also selects the first entry.
		cmb_attch_encoding.select(indexOf(core.getDefaultString("AttachmentDefaultEncoding"), MimeContent.Encodings));

		cmb_attch_format.select(indexOf(core.getDefaultString("AttachmentDefaultDimeEncoding"), DimeAttachment.availableFormat));
	
	}

	/**
	 * Validate and store the value
	 */
	public boolean performOk() {

		// Values are saved without checks, and true is always returned, so these fields never
		// block closing the page.
		MsgPrefs.SetString("AttachmentDefaultMimeType",
				txt_mime_type.getText());
		
		MsgPrefs.SetString("AttachmentDefaultEncoding",
				cmb_attch_encoding.getText());
		
		MsgPrefs.SetString("AttachmentDefaultDimeEncoding",
				cmb_attch_format.getText());
				
		return true;
	}
	


}
