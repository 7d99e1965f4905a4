/*
 * A modal dialog that selects a byte range in a BinaryEditor, starting at the caret or just after
 * the current selection. The range can run to the next null character, cover a fixed number of
 * characters, or cover a number of characters read from the selected bytes as an integer. Every
 * widget change calls apply(false) through canApply to refresh the status line and enable or
 * disable OK. OK runs apply(true), which changes the editor selection. The radio choice, count,
 * sign, endianness and null-inclusion flag are saved in a dialog-settings section when the widgets
 * are disposed, and restored when the dialog area is next built.
 */
package com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs;

import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.ByteProvider;
import com.ibm.rational.ttt.common.protocols.ui.encodings.ICharacterEncoding;

import java.math.BigInteger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SelectDialog extends TrayDialog
implements
    SelectionListener,
    DisposeListener,
    MouseListener,
    AccessibleListener
{
    /**
     * Most selected bytes that may be read as a character count; larger selections disable the
     * "count from selection" choice.
     */
    private final static int MAX_SELECTION = 8;

    private Button rb_nts;
    private Button rb_count;
    private Button rb_select;
    private Spinner sp_count;
    private Button rb_le;
    private Button rb_be;
    private Button rb_signed;
    private Button rb_unsigned;
    private Text tx_select;
    private Label lb_nts;
    private Label lb_count;
    private Label lb_rb_select;
    private Label lb_status;

    private BinaryEditor editor;
    /**
     * Computed in createDialogArea before restoreSettings runs, because restoreSettings reads it
     * to replace a saved "selection" choice with "count" when no usable selection exists.
     */
    private boolean rb_select_available;
    private Button ck_nts_null_also;



    private final static String DS_SECTION = "SelectDialog";
    private final static String DS_BIG_ENDIAN = "BigEndian";
    private final static String DS_SIGNED = "Signed";
    private final static String DS_CHOICE = "Choice";
    private final static String DS_COUNT = "Count";
    private final static String DS_SELECT_NULL = "SelectNull";

    /**
     * Values stored under DS_CHOICE; restoreSettings maps them to 0, 1 or 2 and gives up on any
     * other value.
     */
    private final static String NTS = "NTS"; //$NON-NLS-1$
    private final static String CNT = "CNT"; //$NON-NLS-1$
    private final static String SEL = "SEL"; //$NON-NLS-1$

    /**
     * Returns this dialog's child section of the editor's settings, creating it on first use, or
     * null when the editor has no settings.
     */
    private IDialogSettings getDialogSettings ()
    {
        IDialogSettings dse = this.editor.getDialogSettings ();
        if (dse==null)  return null;

        IDialogSettings ds = dse.getSection (DS_SECTION);
        if (ds==null)
            ds = dse.addNewSection (DS_SECTION);
        return ds;
    }

    private void saveSettings ()
    {
        IDialogSettings ds = this.getDialogSettings ();
        if (ds==null)
            return;
        // Exactly one of the three radios is expected to be on, so anything other than NTS or
        // count is saved as the selection choice.
        if (rb_nts.getSelection ())         ds.put (DS_CHOICE, NTS);
        else if (rb_count.getSelection ())  ds.put (DS_CHOICE, CNT);
        else                                ds.put (DS_CHOICE, SEL);
        ds.put (DS_COUNT, sp_count.getSelection ());
        ds.put (DS_BIG_ENDIAN, rb_be.getSelection ());
        ds.put (DS_SIGNED, rb_signed.getSelection ());
        ds.put (DS_SELECT_NULL, ck_nts_null_also.getSelection ());
    }
    /**
     * Returns false when there is no saved section, the saved choice is unknown, or a number
     * cannot be parsed; createDialogArea then applies its defaults over whatever was already set
     * here.
     */
    private boolean restoreSettings ()
    {
        IDialogSettings dse = this.editor.getDialogSettings ();
        IDialogSettings ds = (dse==null) ? null : dse.getSection (DS_SECTION);
        if (ds==null)
            return false;
        try {
            // A missing boolean key reads as false, so a partly written section yields little
            // endian and unsigned.
            boolean big_endian = ds.getBoolean (DS_BIG_ENDIAN);
            rb_be.setSelection (big_endian);
            rb_le.setSelection (!big_endian);

            boolean signed = ds.getBoolean (DS_SIGNED);
            rb_signed.setSelection (signed);
            rb_unsigned.setSelection (!signed);

            int choice = 0;
            String s_choice = ds.get (DS_CHOICE);
            if (NTS.equals (s_choice))  choice = 0;
            else if (CNT.equals (s_choice))  choice = 1;
            else if (SEL.equals (s_choice))  choice = 2;
            else  return false;

            // A saved "selection" choice falls back to "count" when the current editor selection
            // is empty or longer than MAX_SELECTION bytes.
            if (!this.rb_select_available && choice==2)
                choice = 1;

            this.rb_nts.setSelection (choice == 0);
            this.rb_count.setSelection (choice == 1);
            this.rb_select.setSelection (choice == 2);
            // A missing or non-numeric count makes getInt throw NumberFormatException, which the
            // catch below turns into a false result.
            this.sp_count.setSelection (ds.getInt (DS_COUNT));
            this.updateSelectLabel ();
            this.setNTSEnabled (choice == 0);
            this.setCountEnabled (choice == 1);
            this.setSelectedNumberEnabled (choice == 2);

            this.rb_select.setEnabled (this.rb_select_available);
            this.lb_rb_select.setEnabled (this.rb_select_available);

            this.ck_nts_null_also.setSelection (ds.getBoolean (DS_SELECT_NULL));
        }
        catch (NumberFormatException _e) {
            return false;
        }
        return true;
    }


    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.TrayDialog#getDialogBoundsSettings()
     */
    protected IDialogSettings getDialogBoundsSettings()
    {
        // Dialog size and position are stored in the same section as the user's choices.
        return getDialogSettings ();
    }


//---------------------------------------------------------------- cons

    public SelectDialog (BinaryEditor _bed)
    {
        super (_bed.getShell ());
        this.editor = _bed;
    }


    /**
     * Every button made here reports to widgetSelected. Only a span above 1 gets GridData, so
     * buttons made with span 0 carry no layout data.
     */
    private Button newButton (Composite _c, int _sty, int _hspan, String _label)
    {
        Button btn = new Button (_c, _sty);
        if (_label!=null)
            btn.setText (_label);
        btn.addSelectionListener (this);
        if (_hspan > 1)
        {
            GridData gd = new GridData (SWT.FILL, SWT.FILL, true, false);
            gd.horizontalSpan = _hspan;
            btn.setLayoutData (gd);
        }
        return btn;
    }


    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#getShellStyle()
     */
    protected int getShellStyle()
    {
        // Adds application modality and resizing to the inherited shell style.
        return
            super.getShellStyle() |
            SWT.APPLICATION_MODAL |
            SWT.RESIZE;
    }



    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#createContents(org.eclipse.swt.widgets.Composite)
     */
    protected Control createContents(Composite parent)
    {
        // The dialog area already exists once super.createContents returns, so canApply can read
        // the widgets and fill lb_status before the first user action.
        Control c = super.createContents (parent);
        getShell ().setText (ZMSGDLG.SD_DIALOG_TITLE);
        getButton (IDialogConstants.OK_ID).setEnabled (canApply ());
        // The cancel button is relabelled "Close" because closing keeps no selection change.
        getButton (IDialogConstants.CANCEL_ID).setText (IDialogConstants.CLOSE_LABEL);
        return c;
    }


    protected Control createDialogArea (Composite _parent)
    {
        Composite composite = (Composite) super.createDialogArea (_parent);
        // Setting context help needs a running workbench; without one the IllegalStateException is
        // ignored and the dialog still opens.
        try {
            PlatformUI.getWorkbench ().
                getHelpSystem ().setHelp (composite, "com.ibm.rational.ttt.common.protocols.ui.cpbe0080"); //$NON-NLS-1$
        }
        catch (IllegalStateException _e) {
        }

        this.rb_select_available = editor.hasSelection () && editor.getSelectionLength () <= MAX_SELECTION;

        Composite c = new Composite (composite, SWT.NONE);
        c.setLayoutData (new GridData (GridData.FILL, GridData.FILL, true, true));
        GridLayout gl = new GridLayout (2, false); c.setLayout (gl);
        gl.marginTop = gl.marginBottom = gl.marginRight = gl.marginLeft = 0;
        c.addDisposeListener (this);

        // The radios have no text; a separate label beside each one acts as its caption, and
        // mouseUp turns a click on that label into choosing the radio.
        rb_nts = newButton (c, SWT.RADIO, 0, null);
        lb_nts = new Label (c, SWT.NONE);
        lb_nts.setText (ZMSGDLG.SD_NULL_STRING);
        lb_nts.addMouseListener (this);


        ck_nts_null_also = newButton (c, SWT.CHECK, 2, ZMSGDLG.SD_SELECT_NULL_CHAR);
        // The cast relies on newButton having created GridData because the span passed was 2.
        GridData gd = (GridData) ck_nts_null_also.getLayoutData ();
        gd.horizontalSpan = 2;
        gd.horizontalIndent = 20;


        rb_count = newButton (c, SWT.RADIO, 0, null);

        Composite cc = new Composite (c, SWT.NONE);
        gl = new GridLayout (2, false); cc.setLayout (gl);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        cc.setLayoutData (new GridData (GridData.FILL, GridData.FILL, false, false));

        // The spinner allows counts from 1 to 100000, so the cnt>0 test in apply always passes for
        // this source.
        sp_count = new Spinner (cc, SWT.BORDER);
        sp_count.addSelectionListener (this);
        sp_count.setMinimum (1);
        sp_count.setMaximum (100000);

        // The count caption is a separate Label, so getName supplies the spinner's accessible
        // name.
        sp_count.getAccessible ().addAccessibleListener (this);

        lb_count = new Label (cc, SWT.NONE);
        lb_count.setText (ZMSGDLG.SD_CHAR_COUNT);
        lb_count.addMouseListener (this);


        rb_select = newButton (c, SWT.RADIO, 0, null);
        lb_rb_select = new Label (c, SWT.NONE);
        lb_rb_select.setText (ZMSGDLG.SD_COUNT_FROM_SELECTION);
        lb_rb_select.addMouseListener (this);

        // pad
        new Label (c, 0);

        Composite cs = new Composite (c, SWT.NONE);
        gl = new GridLayout (3, false); cs.setLayout (gl);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        cs.setLayoutData (new GridData (GridData.FILL, GridData.FILL, false, false));

        Group g_sign = new Group (cs, SWT.NONE);
        g_sign.setText (ZMSGDLG.EI_SIGN_GROUP_LABEL);
        g_sign.setLayout (new GridLayout ());
        g_sign.setLayoutData (new GridData (GridData.FILL, GridData.FILL, false, false));

        rb_signed = newButton (g_sign, SWT.RADIO, 0, ZMSGDLG.EI_SIGNED_LABEL);
        rb_unsigned = newButton (g_sign, SWT.RADIO, 0, ZMSGDLG.EI_UNSIGNED_LABEL);

        Group g_endian = new Group (cs, SWT.NONE);
        g_endian.setText (ZMSGDLG.EI_ENDIAN_GROUP_LABEL);
        g_endian.setLayout (new GridLayout ());
        g_endian.setLayoutData (new GridData (GridData.FILL, GridData.FILL, false, false));

        rb_be = newButton (g_endian, SWT.RADIO, 0, ZMSGDLG.EI_BIG_ENDIAN_LABEL);
        rb_le = newButton (g_endian, SWT.RADIO, 0, ZMSGDLG.EI_LITTLE_ENDIAN_LABEL);

        // pad
        new Label (cs, SWT.NONE).setLayoutData (new GridData (GridData.FILL, GridData.FILL, true, false));

        // The preview text is read-only and is filled only by updateSelectLabel.
        tx_select = new Text (cs, SWT.READ_ONLY);

        gd = new GridData (GridData.FILL, GridData.FILL, true, false);
        gd.horizontalSpan = 3;

        // The field is sized for a preview showing a nine-digit count and then cleared, so later
        // previews fit without a relayout.
        tx_select.setText (NLS.bind (ZMSGDLG.SD_COUNT_PREVIEW, new Integer (888888888)));
        Point p = tx_select.computeSize (SWT.DEFAULT, SWT.DEFAULT);
        gd.widthHint = p.x;

        tx_select.setLayoutData (gd);
        tx_select.setText ("");


        gd = new GridData (GridData.FILL, GridData.FILL, true, false);
        gd.horizontalSpan = 2;
        Label lb = new Label (c, SWT.NONE);
        p = lb.computeSize (SWT.DEFAULT, SWT.DEFAULT);
        // A small vertical gap above the status line, at most 5 pixels or half a label's height.
        gd.heightHint = Math.min (5, p.y/2);
        lb.setLayoutData (gd);

        lb_status = new Label (c, SWT.NONE);
        gd = new GridData (GridData.FILL, GridData.FILL, true, false);
        gd.horizontalSpan = 2;
        lb_status.setLayoutData (gd);

        // Defaults when nothing was restored: stop at null and include it, big endian, unsigned.
        boolean user_settings = restoreSettings ();
        if (!user_settings)
        {
            rb_nts.setSelection (true);
            ck_nts_null_also.setSelection (true);
            setNTSEnabled (true);
            setCountEnabled (false);
            rb_be.setSelection (true);
            rb_unsigned.setSelection (true);
            this.rb_select.setEnabled (this.rb_select_available);
            this.lb_rb_select.setEnabled (this.rb_select_available);
            setSelectedNumberEnabled (false);
        }
        return c;
    }


//---------------------------------------------------------------- validation / apply

    /**
     * Used to enable the ok button
     */
    protected boolean canApply ()
    {
        // A dry run that checks whether the current choice can produce a selection and fills the
        // status line, leaving the editor selection unchanged.
        return this.apply (false);
    }

    protected void doApply ()
    {
        this.apply (true);
    }


    /**
     * Returns whether the current mode can produce a selection; with _doit true it also changes
     * the editor selection.
     */
    private boolean apply (boolean _doit)
    {
        this.lb_status.setText ("");
        // Null-terminated mode decodes characters from the caret with the editor's encoding until
        // a code point of 0 or the end of the bytes. For example, "AB" then a null in a one-byte
        // encoding at offset 10 stops with index_before_null 12 and bp at 13. Including the null
        // selects 10 to 12 and reports 3, otherwise it selects 10 to 11 and reports 2.
        if (rb_nts.getSelection ())
        {
            int off = this.editor.getCaretOffset ();
            ByteProvider bp = new ByteProvider (this.editor.getBytes (), off);
            ICharacterEncoding enc = this.editor.getCharacterEncoding ();

            boolean can_doit = false;
            int index_before_null = -1;
            int cnt = 0;
            while (bp.canRead ())
            {
                index_before_null = bp.getIndex ();
                int cp = enc.decode (bp);
                if (cp==0)
                {
                    can_doit = true;
                    break;
                }
                cnt ++;
            }

            if (_doit && can_doit)
            {
                int no = (this.ck_nts_null_also.getSelection ()) ?
                    bp.getIndex () : index_before_null;
                this.editor.setSelection (off, no-1);
            }

            if (this.ck_nts_null_also.getSelection ())
                cnt ++;

            if (can_doit)
                this.lb_status.setText (NLS.bind (ZMSGDLG.SD_NULL_STATUS, new Integer (cnt)));
            else
                this.lb_status.setText (ZMSGDLG.SD_NO_NULL_STATUS);
            // Without a null before the end of the data, OK stays disabled and the selection is
            // not changed.
            return can_doit;
        }
        if (rb_count.getSelection ())
        {
            int cnt = sp_count.getSelection ();

            int off = this.editor.getCaretOffset ();
            // Counting starts from the editor's getFirstOffsetOfByteSequence for the caret, not
            // from the raw caret offset.
            off = this.editor.getFirstOffsetOfByteSequence (off);

            if (cnt>0 && applyCharCount (off, cnt, _doit))
                return true;
            return false;
        }

        // Selection mode needs selected bytes, since they hold the count to read.
        if (this.editor.getSelectedBytes () == null)
            return false;

        int cnt = this.getSelectCount ();
        // A zero or negative count fails. For example, the signed byte FF reads as -1. Applying it
        // clears the editor selection.
        if (cnt <= 0)
        {
            if (_doit)
                this.editor.setSelection (null);
            return false;
        }
        Point sel = this.editor.getSelection ();
        // Counting starts at the byte after the selection's larger end, so the selected bytes act
        // as a length prefix. For example, big-endian 00 05 at offsets 10 to 11 with a one-byte
        // encoding selects 12 to 16.
        int off = Math.max (sel.x, sel.y) + 1;
        return applyCharCount (off, cnt, _doit);
    }

    /**
     * Finds the last byte of count characters starting at offset and selects that range, or clears
     * the selection when applying and the data runs out.
     */
    private boolean applyCharCount (int offset, int count, boolean _doit)
    {
        boolean can_doit = false;
        int offset_last = -1;
        ICharacterEncoding enc = this.editor.getCharacterEncoding ();
        // Variable-length encodings must be decoded one character at a time. When the data ends
        // first, rest stays above 0 and the check fails.
        if (enc.isVariableLengthEncoding ())
        {
            ByteProvider bp = new ByteProvider (this.editor.getBytes (), offset);
            int rest = count;
            while (bp.canRead () && rest>0)
            {
                enc.decode (bp);
                rest --;
            }
            can_doit = (rest==0);
            offset_last = bp.getIndex () - 1;
        }
        else
        {
            // Fixed-length encodings are computed from the size alone. For example, 20 bytes,
            // offset 12 and 2 bytes per code point give 4 characters: count 5 fails, and count 3
            // ends at 12+3*2-1=17.
            int n_bytes = this.editor.getByteSize () - offset;
            int n_chars = n_bytes / enc.minByteByCodepoint ();
            can_doit = n_chars >= count;
            offset_last = offset + count * enc.minByteByCodepoint () - 1;
        }
        if (_doit)
        {
            if (can_doit)     this.editor.setSelection (offset, offset_last);
            else            this.editor.setSelection (null);
        }
        if (!can_doit)
            this.lb_status.setText (ZMSGDLG.SD_NO_ENOUGH_DATA);
        return can_doit;
    }

    /**
     * Shows why the selection count can't be used, or previews the count with the current sign and
     * endianness settings.
     */
    private void updateSelectLabel ()
    {
        int sl = this.editor.getSelectionLength ();
        if (sl==0)
            tx_select.setText (ZMSGDLG.SD_COUNT_NO_SELECTION);
        else if (sl > MAX_SELECTION)
            tx_select.setText (ZMSGDLG.SD_COUNT_TOO_MANY_BYTES);
        else
        {
            int cnt = getSelectCount ();
            tx_select.setText (NLS.bind (ZMSGDLG.SD_COUNT_PREVIEW, new Integer (cnt)));
        }
    }

    /**
     * Reads the selected bytes as a big-endian two's-complement integer through BigInteger,
     * reversing them first for little endian. Only the low 32 bits of the value are returned by
     * intValue.
     */
    private int getSelectCount ()
    {
        byte [] b = this.editor.getSelectedBytes ();
        if (b==null || b.length==0)
            return 0;

        if (rb_le.getSelection ())  // little endian: swap bytes
        {
            // Reverses the bytes in place, so 05 00 becomes 00 05 and reads as 5.
            for (int i=0, j=b.length-1; i < j; i ++, j--)
            {
                byte v = b[i];
                b[i] = b[j];
                b[j] = v;
            }
        }

        // For example, unsigned FF becomes 00 FF and reads as 255 rather than -1.
        if (b[0] < 0 && rb_unsigned.getSelection ())
        {   // negative value, interpret as unsigned: add zero byte in front for the
            // bigInteger which always interprets as signed value.
            byte [] d = new byte [b.length + 1];
            d[0] = 0;
            System.arraycopy (b, 0, d, 1, b.length);
            b = d;
        }

        if (b.length > MAX_SELECTION)
        {
            byte [] d = new byte [MAX_SELECTION];
            System.arraycopy (b, b.length - MAX_SELECTION, d, 0, MAX_SELECTION);
            b = d;
        }

        BigInteger bi = new BigInteger (b);
        return bi.intValue ();
    }

    private void setNTSEnabled (boolean _enabled)
    {
        ck_nts_null_also.setEnabled (_enabled);
    }
    private void setCountEnabled (boolean _enabled)
    {
        sp_count.setEnabled (_enabled);
    }
    /**
     * Disables each sign/endian group along with its radios and the preview, so the whole group
     * looks inactive.
     */
    private void setSelectedNumberEnabled (boolean _enabled)
    {
        rb_be.getParent ().setEnabled (_enabled);
        rb_be.setEnabled (_enabled);
        rb_le.setEnabled (_enabled);
        rb_signed.getParent ().setEnabled (_enabled);
        rb_signed.setEnabled (_enabled);
        rb_unsigned.setEnabled (_enabled);
        tx_select.setEnabled (_enabled);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed()
    {
        // The selection is changed before the dialog closes; closing then disposes the widgets,
        // which saves the settings.
        this.doApply ();
        super.okPressed ();
    }

    public void widgetDefaultSelected (SelectionEvent e)
    {
    }

    /**
     * Every sign, endian or mode change re-runs the dry run so that the status line and the OK
     * button follow the new state.
     */
    public void widgetSelected (SelectionEvent e)
    {
        Object src = e.getSource ();
        if (src == this.rb_le ||
            src == this.rb_be)
        {
            this.updateSelectLabel ();
            this.getButton (IDialogConstants.OK_ID).setEnabled (this.canApply ());
        }
        else if (src == this.rb_signed ||
            src == this.rb_unsigned)
        {
            this.updateSelectLabel ();
            this.getButton (IDialogConstants.OK_ID).setEnabled (this.canApply ());
        }
        else if (src == this.ck_nts_null_also)
        {
            this.getButton (IDialogConstants.OK_ID).setEnabled (this.canApply ());
        }
        else if (src == this.rb_nts)
        {
            // SWT also sends a selection event to the radio being turned off, so only the radio
            // that is now selected updates the enabled controls.
            if (rb_nts.getSelection ())
            {
                this.setNTSEnabled (true);
                this.setCountEnabled (false);
                this.setSelectedNumberEnabled (false);
                this.getButton (IDialogConstants.OK_ID).setEnabled (this.canApply ());
            }
        }
        else if (src == this.rb_count)
        {
            if (rb_count.getSelection ())
            {
                this.setNTSEnabled (false);
                this.setCountEnabled (true);
                this.setSelectedNumberEnabled (false);
                this.getButton (IDialogConstants.OK_ID).setEnabled (this.canApply ());
            }
        }
        else if (src == this.rb_select)
        {
            if (rb_select.getSelection ())
            {
                this.setNTSEnabled (false);
                this.setCountEnabled (false);
                this.setSelectedNumberEnabled (true);
                // The preview is refreshed here because sign and endianness may have changed while
                // this mode was inactive.
                this.updateSelectLabel ();
                this.getButton (IDialogConstants.OK_ID).setEnabled (this.canApply ());
            }
        }
        else if (src == this.sp_count)
        {
            this.getButton (IDialogConstants.OK_ID).setEnabled (this.canApply ());
        }
        else
            throw new Error ("Unhandled source:" + src); //$NON-NLS-1$
    }


    /* (non-Javadoc)
     * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
     */
    public void widgetDisposed (DisposeEvent e)
    {
        // Runs when the dialog area is disposed, so the choices are saved on both OK and Close.
        saveSettings ();
    }

    public void mouseDoubleClick (MouseEvent e)
    {
    }

    public void mouseDown (MouseEvent e)
    {
    }

    /**
     * Clicking a caption label chooses its radio. Setting a radio from code does not clear its
     * siblings, so all three are set explicitly.
     */
    public void mouseUp (MouseEvent e)
    {
        Object src = e.getSource ();
        if (src == this.lb_rb_select)
        {
            // The selection caption is disabled when no usable selection exists, and then the
            // click does nothing.
            if (this.lb_rb_select.isEnabled ())
            {
                this.rb_nts.setSelection (false);
                this.rb_count.setSelection (false);
                this.rb_select.setSelection (true);
                this.setNTSEnabled (false);
                this.setCountEnabled (false);
                this.setSelectedNumberEnabled (true);
                this.getButton (IDialogConstants.OK_ID).setEnabled (this.canApply ());
            }
        }
        else if (src == this.lb_count)
        {
            this.rb_nts.setSelection (false);
            this.rb_count.setSelection (true);
            this.rb_select.setSelection (false);
            this.setNTSEnabled (false);
            this.setCountEnabled (true);
            this.setSelectedNumberEnabled (false);
            this.getButton (IDialogConstants.OK_ID).setEnabled (this.canApply ());
        }
        else if (src == this.lb_nts)
        {
            this.rb_nts.setSelection (true);
            this.rb_count.setSelection (false);
            this.rb_select.setSelection (false);
            this.setNTSEnabled (true);
            this.setCountEnabled (false);
            this.setSelectedNumberEnabled (false);
            this.getButton (IDialogConstants.OK_ID).setEnabled (this.canApply ());
        }
    }

//---------------------------------------------------------------- AccessibleListener

    public void getDescription (AccessibleEvent e)
    {
    }

    public void getHelp (AccessibleEvent e)
    {
    }

    public void getKeyboardShortcut (AccessibleEvent e)
    {
    }

    /**
     * Gives the count spinner the text of its caption label as its accessible name.
     */
    public void getName (AccessibleEvent e)
    {
        Control control = ((Accessible) e.getSource ()).getControl ();
        if (control==this.sp_count)
            e.result = ZMSGDLG.SD_CHAR_COUNT;
    }

}
