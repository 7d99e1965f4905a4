/*
 * Provides a modeless find and replace dialog that searches the byte array of a BinaryEditor and
 * edits it through that editor's replace, remove and setBytes calls. createDialogArea records the
 * editor selection and builds the widgets, and the dialog registers itself as listener on both its
 * own widgets and the editor, so every button, radio and editor event arrives in widgetSelected,
 * widgetDefaultSelected or modifyText. Searches share the mutable fields offset,
 * find_scope_offset_start/end and found_at_offset_start/end. prepareFind must set these before
 * each findNext. doFind records the match range that doReplace later consumes. In find-only mode,
 * taken from the editor's read-only state, the replace input and replace buttons are never created
 * and stay null.
 */
package com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs;

import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.ZMSGBED;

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
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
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
import org.eclipse.ui.PlatformUI;

/**
 * Same kind of dialog as most editors' find and replace dialog. Works with {@link BinaryEditor}
 * 
 */
public class FindReplaceDialog
        extends TrayDialog
        implements SelectionListener, ModifyListener, DisposeListener, AccessibleListener {
    /**
     * Editor whose bytes, caret and selection are read and changed directly; its shell is the
     * dialog parent and its dialog settings hold this dialog's section.
     */
    private BinaryEditor binary_editor;

    /**
     * Pattern input; edits to its combo and encoding changes re-evaluate canFind and
     * canReplaceAll.
     */
    private InputByteComposite ip_find;

    /**
     * Replacement input, null in find-only mode, so callers that may run in that mode test it
     * first.
     */
    private InputByteComposite ip_replace;

    /**
     * Direction radio: when selected, findNext scans upward from offset, otherwise downward.
     */
    private Button rb_forward;

    private Button rb_backward;

    /**
     * Scope radio: whole data; selecting it or rb_selected_lines sets just_opened so the next
     * search recomputes the scope.
     */
    private Button rb_all;

    private Button rb_selected_lines;

    /**
     * Find button; enabled only while canFind holds.
     */
    private Button btn_find;

    /**
     * Replace then find; like btn_replace and btn_replace_all it is null in find-only mode.
     */
    private Button btn_replace_find;

    private Button btn_replace;

    private Button btn_replace_all;

    /**
     * Status line showing the match offset, a not-found text or the replace-all counts.
     */
    private Label lbl_message;

    /**
     * While true, prepareFind recomputes the scope and start offset from the scope radios instead
     * of continuing after the current selection.
     */
    private boolean just_opened;

    /**
     * Set from the editor's read-only state in the constructor and again when the dialog area is
     * built.
     */
    private boolean find_only;

    /**
     * The selection bounds when dialog opened. Initialized with Binary Editor's selection when
     * opened. Can be modified during the life of the dialog box.
     */
    private int selected_start_at_open;

    /**
     * The selection bounds when dialog opened. Initialized with Binary Editor's selection when
     * opened. Can be modified during the life of the dialog box.
     */
    private int selected_end_at_open;

    /**
     * The current (last) found text offset
     */
    private int offset;

    /**
     * Inclusive lowest offset findNext may test in backward mode.
     */
    private int find_scope_offset_start;

    /**
     * Inclusive highest offset a match may end at; a candidate is tested only if offset+pattern
     * length-1 does not exceed it.
     */
    private int find_scope_offset_end;

    /**
     * Inclusive start of the last match, -1 after a failed findNext; doReplace throws an Error
     * while the end is negative.
     */
    private int found_at_offset_start;

    /**
     * Inclusive end of the last match, so a 3-byte match at 10 gives 10 and 12.
     */
    private int found_at_offset_end;

    // SETTINGS:
    private static final String DS_SECTION = "FindReplaceDialog";

    /**
     * Keys below are used by both saveSettings and restoreSettings inside the section named by
     * DS_SECTION.
     */
    private static final String DS_FIND = "FindInput";

    private static final String DS_REPLACE = "ReplaceInput";

    private static final String DS_FORWARD = "Forward";

    private static final String DS_SCOPE_ALL = "ScopeAll";

    /**
     * Takes the editor's shell as parent and records whether the editor is read-only.
     */
    public FindReplaceDialog(BinaryEditor editor) {
        super(editor.getShell());
        binary_editor = editor;
        find_only = binary_editor.isReadOnly();
    }

    /**
     * True when the editor was read-only, meaning no replace controls exist.
     */
    public boolean isFindOnly() {
        return find_only;
    }

    /**
     * Calling setBlockOnOpen(false) here takes effect during open, so open returns without running
     * its own event loop and the editor stays usable.
     */
    @Override
    protected Control createContents(Composite parent) {
        Control c = super.createContents(parent);
        setBlockOnOpen(false);
        // The title depends on find-only mode; the help context id in createDialogArea makes the
        // same choice.
        if (find_only)
            getShell().setText(ZMSGDLG.FR_FIND_DIALOG_TITLE);
        else
            getShell().setText(ZMSGDLG.FR_DIALOG_TITLE);
        // In find-only mode the find button sits alone in a one-column grid, so it is widened to
        // match Close.
        if (find_only)
            fixFindButtonWidth();
        return c;
    }

    /**
     * Make the find button at least as wide as the close button.
     */
    private void fixFindButtonWidth() {
        // The preferred widths are compared; an explicit width hint on Close wins when larger. For
        // example, find 60 px and Close hint 75 px give find a hint of 75.
        int w1 = btn_find.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
        int w2 = getButton(IDialogConstants.CANCEL_ID).computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
        Object ld = getButton(IDialogConstants.CANCEL_ID).getLayoutData();
        if ((ld instanceof GridData) && (((GridData) ld).widthHint > w2))
            w2 = ((GridData) ld).widthHint;
        // The cast holds because createDialogArea always gives btn_find a GridData.
        if (w2 > w1)
            ((GridData) btn_find.getLayoutData()).widthHint = w2;
    }

    /**
     * Modeless and resizable so the user can keep working in the editor while the dialog is open.
     */
    @Override
    protected int getShellStyle() {
        return SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MODELESS;
    }

    /**
     * The only button-bar button is Close, bound to CANCEL_ID, so closing goes through
     * cancelPressed.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, true);
    }

    /**
     * Builds all controls, fills the inputs from the editor selection and settings, then sets
     * enablement.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // A second build while the find input still exists is refused with an Error.
        if ((ip_find != null) && !ip_find.isDisposed())
            throw new Error("cannot open dialog box twice");
        // Makes the first Find derive its scope from the radios.
        just_opened = true;
        find_only = binary_editor.isReadOnly();
        // With no selection both stored bounds become -1, which later disables the scope radios.
        Point p = binary_editor.getSelection();

        selected_start_at_open = p == null ? -1 : p.x;
        selected_end_at_open = p == null ? -1 : p.y;

        Composite composite = (Composite) super.createDialogArea(parent);
        // This does not seem necessary,,, anyway just in case
        try {
            // Help registration fails with IllegalStateException outside a running workbench and
            // is then skipped.
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
                    find_only ? "com.ibm.rational.ttt.common.protocols.ui.cpbe0060"
                            : "com.ibm.rational.ttt.common.protocols.ui.cpbe0050");
        } catch (IllegalStateException e) {
            // Ignored when the workbench is not running
        }
        // Top composite:
        Composite cs = new Composite(composite, SWT.NONE);
        cs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout gl = new GridLayout();
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        cs.setLayout(gl);
        // Disposal of this composite triggers widgetDisposed, which unregisters from the editor
        // and saves settings.
        cs.addDisposeListener(this);
        // 0- Input:
        Composite c1 = new Composite(cs, SWT.NONE);
        c1.setLayout(new GridLayout(2, false));
        c1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        new Label(c1, SWT.NONE).setText(ZMSGDLG.FR_FIND_LABEL);
        ip_find = new InputByteComposite(c1, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        ip_find.setLayoutData(gd);
        // The modify listener feeds modifyText, encoding selection feeds widgetSelected, and
        // accessibility requests feed getName.
        ip_find.getInputCombo().addModifyListener(this);
        ip_find.getEncodingCombo().addSelectionListener(this);
        ip_find.getInputCombo().getAccessible().addAccessibleListener(this);
        ip_find.getEncodingCombo().getAccessible().addAccessibleListener(this);
        // In find-only mode only the find combos get accessible listeners, which getName relies
        // on.
        if (find_only)
            ip_replace = null;
        else {
            new Label(c1, SWT.NONE).setText(ZMSGDLG.FR_REPLACE_LABEL);
            ip_replace = new InputByteComposite(c1, SWT.NONE);
            ip_replace.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            ip_replace.getInputCombo().getAccessible().addAccessibleListener(this);
            ip_replace.getEncodingCombo().getAccessible().addAccessibleListener(this);
        }
        // 1- Direction and scope:
        {
            Composite c2 = new Composite(cs, SWT.NONE);
            c2.setLayout(new GridLayout(2, false));
            c2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            // 1.a- Direction:
            {
                Group grp;
                grp = new Group(c2, SWT.NONE);
                grp.setText(ZMSGDLG.FR_DIRECTION_LABEL);
                grp.setLayout(new GridLayout());
                grp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

                rb_forward = new Button(grp, SWT.RADIO);
                rb_forward.setText(ZMSGDLG.FR_FORWARD_LABEL);

                rb_backward = new Button(grp, SWT.RADIO);
                rb_backward.setText(ZMSGDLG.FR_BACKWARD_LABEL);
            }
            // 1.b- Scope:
            {
                Group grp;
                grp = new Group(c2, SWT.NONE);
                grp.setText(ZMSGDLG.FR_SCOPE_LABEL);
                grp.setLayout(new GridLayout());
                grp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

                rb_all = new Button(grp, SWT.RADIO);
                rb_all.setText(ZMSGDLG.FR_SCOPE_ALL_LABEL);

                rb_selected_lines = new Button(grp, SWT.RADIO);
                rb_selected_lines.setText(ZMSGDLG.FR_SCOPE_SELECTION_LABEL);
                // Register:
                rb_all.addSelectionListener(this);
                rb_selected_lines.addSelectionListener(this);
            }
        }
        // 2- Vertical space:
        new Label(cs, SWT.NONE).setLayoutData(new GridData(GridData.FILL_BOTH));
        // 3- Buttons:
        {
            Composite cb = new Composite(cs, SWT.NONE);
            cb.setLayout(new GridLayout(2, false));
            cb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
            // Status:
            {
                lbl_message = new Label(cb, SWT.NONE);
                gd = new GridData(SWT.FILL, SWT.END, true, false);
                lbl_message.setLayoutData(gd);
            }
            // Commands:
            {
                Composite c3 = new Composite(cb, SWT.NONE);
                // One column in find-only mode; otherwise two equal-width columns put the four
                // command buttons in a 2×2 grid.
                gl = new GridLayout(find_only ? 1 : 2, true);
                gl.marginWidth = 0;
                gl.marginHeight = 0;
                c3.setLayout(gl);
                c3.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
                // find:
                btn_find = new Button(c3, SWT.PUSH);
                btn_find.setText(ZMSGDLG.FR_FIND_BUTTON);
                btn_find.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
                btn_find.addSelectionListener(this);
                if (find_only){
                    btn_replace_find = null;
                    btn_replace = null;
                    btn_replace_all = null;
                } else {
                    // replace and find:
                    btn_replace_find = new Button(c3, SWT.PUSH);
                    btn_replace_find.setText(ZMSGDLG.FR_REPLACE_FIND_BUTTON);
                    btn_replace_find.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
                    btn_replace_find.addSelectionListener(this);
                    // replace:
                    btn_replace = new Button(c3, SWT.PUSH);
                    btn_replace.setText(ZMSGDLG.FR_REPLACE_BUTTON);
                    btn_replace.addSelectionListener(this);
                    btn_replace.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
                    // replace all:
                    btn_replace_all = new Button(c3, SWT.PUSH);
                    btn_replace_all.setText(ZMSGDLG.FR_REPLACE_ALL_BUTTON);
                    btn_replace_all.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
                    // Register:
                    btn_replace_all.addSelectionListener(this);
                }
            }
        }
        // Init values:
        if (p != null) {
            // Restore value from editor:
            byte[] data = binary_editor.getBytes();
            // The selection may run in either direction, so its bounds are ordered before the
            // selected bytes prefill the find input.
            int st = Math.min(p.x, p.y);
            int ed = Math.max(p.x, p.y);
            ip_find.setBytes(data, st, ed, null);
            if (ip_replace != null)
                ip_replace.setBytes(null, 0, 0, null);
        } else{
            ip_find.setBytes(null, 0, 0, binary_editor.getCharacterEncoding());
            if (ip_replace != null)
                ip_replace.setBytes(null, 0, 0, binary_editor.getCharacterEncoding());
        }
        // Defaults before restoreSettings, which may overwrite both radio groups when a saved
        // section exists.
        rb_forward.setSelection(true);
        rb_all.setSelection(true);
        restoreSettings();
        // Without a selection at open, "selection" scope has no bounds, so the scope is forced to
        // all and locked.
        if (selected_end_at_open < 0) {
            rb_all.setSelection(true);
            rb_selected_lines.setSelection(false);
            rb_all.setEnabled(false);
            rb_selected_lines.setEnabled(false);
        }

        btn_find.setEnabled(canFind());
        if (!find_only) {
            // Replace-find starts enabled only when the editor has a selection.
            btn_replace_find.setEnabled(p != null && !find_only);
            // Replace starts enabled only if the editor accepts replacing the selected range with
            // the current replace bytes.
            btn_replace.setEnabled(p != null && !find_only
                    && binary_editor.canReplaceBytes(p.x, p.y, ip_replace.getBytes()));
            btn_replace_all.setEnabled(canReplaceAll());

            btn_find.setFocus();
        }
        // Editor selection events now arrive in widgetSelected and widgetDefaultSelected until
        // widgetDisposed removes this listener.
        binary_editor.addSelectionListener(this);

        // Returns the inner composite, not the one from super.createDialogArea.
        return cs;
    }

    /**
     * Sets offset, and on a fresh start the scope, for the next findNext.
     */
    private void prepareFind() {
        // Fresh start: scope all searches the whole data from the caret; selection scope uses the
        // bounds saved at open and starts at the end matching the direction.
        if (just_opened) {
            just_opened = false;
            // Start search at selection or at carret depending on selection:
            if (rb_all.getSelection()) {
                find_scope_offset_start = 0;
                find_scope_offset_end = binary_editor.getBytes().length - 1;
                offset = binary_editor.getCaretOffset();
            } else { // rb_selected_lines
                find_scope_offset_start = selected_start_at_open;
                find_scope_offset_end = selected_end_at_open;
                if (rb_forward.getSelection())
                    offset = find_scope_offset_start;
                else
                    offset = find_scope_offset_end;
            }
        } else {
            // Continue at end if there is a selection, or caret if there is no selection:
            // Note: this can generate an inconsistent state: caret *followed* by a selection
            if (binary_editor.hasSelection()) {
                Point p = binary_editor.getSelection();
                if (rb_forward.getSelection())
                    offset = p.y+1;// last included (*inclu*sive)
                else
                    offset = p.x-1;
            }
        }
    }

    /**
     * Linear scan from offset toward the scope bound, one byte per step. It stops on the first
     * full match, leaving offset at the match start, or returns false with offset past the scope.
     */
    private boolean findNext(byte[] find_bytes, byte[] data_bytes){ 
        boolean found = false;
        found_at_offset_end = -1;
        found_at_offset_start = -1;
        
        // Forward: the loop stops once a candidate's last byte would pass the scope end; with a
        // 2-byte pattern and scope end 9, the last start tried is 8.
        if (rb_forward.getSelection()) {
            while (offset+find_bytes.length-1 <= find_scope_offset_end) {
                // Starts true only if the whole pattern fits before the end of the data, so bytes
                // that agree up to the data end are not a match.
                found = offset+find_bytes.length <= data_bytes.length;// found partially
                for (int i = 0, id = offset; (i < find_bytes.length) && (id < data_bytes.length); i++, id++)
                    if (data_bytes[id] != find_bytes[i]) {
                        found = false;
                        break;
                    }
                if (found) {
                    found_at_offset_start = offset;
                    found_at_offset_end = offset+find_bytes.length-1;
                    break;
                }
                offset++;
            }
        } else // rb_backward.getSelection:
            while (offset >= find_scope_offset_start) {
                // Backward: candidates reaching past the scope end are skipped without comparing;
                // the comparison reads data indexes up to the scope end.
                if (offset+find_bytes.length-1 <= find_scope_offset_end) {
                    found = true;
                    for (int i = 0, id = offset; (i < find_bytes.length); i++, id++)
                        if (data_bytes[id] != find_bytes[i]) {
                            found = false;
                            break;
                        }
                    if (found){
                        found_at_offset_start = offset;
                        found_at_offset_end = offset+find_bytes.length-1;
                        break;
                    }
                }
                offset--;
            }
        return found;
    }

    /**
     * @return true if match found, false otherwise
     */
    protected boolean doFind() {
        // Search dir and scope have been initialized and coherent at dialog opened and during
        // Replace & Find. We search from last found, forward or backward (depends on direction).
        ip_find.addInputToHistory();
        byte[] find_bytes = ip_find.getBytes();
        // Must precede findNext because it decides where the scan starts.
        prepareFind();
        byte[] data_bytes = binary_editor.getBytes();
        boolean found = findNext(find_bytes, data_bytes);
        if (found) {
            // After a match offset equals found_at_offset_start, so the message reports the match
            // start.
            lbl_message.setText(NLS.bind(ZMSGDLG.FR_BYTE_FOUND_AT_OFFSET_MSG, new Integer(offset)));
            if (!find_only) {
                btn_replace.setEnabled(true);
                btn_replace_find.setEnabled(true);
            }
            // The dialog stops listening while it moves the caret and selection, so editor events
            // caused by its own change cannot reach widgetDefaultSelected and reset offset or
            // scope.
            binary_editor.removeSelectionListener(this);
            // Caret just after the match and selection on its inclusive bounds; prepareFind later
            // resumes from that selection.
            binary_editor.setCaretOffset(found_at_offset_end+1);// Set carret at end
            binary_editor.setSelection(new Point(found_at_offset_start, found_at_offset_end));
            binary_editor.addSelectionListener(this);
        } else {
            // No current match, so both single-replace buttons are disabled.
            lbl_message.setText(ZMSGDLG.FR_BYTE_NOT_FOUND_MSG);
            if (!find_only){
                btn_replace.setEnabled(false);
                btn_replace_find.setEnabled(false);
            }
        }
        return found;
    }

    /**
     * Replaces or deletes the last found range and keeps the editor selection consistent with the
     * result.
     */
    protected void doReplace() {
        byte[] b_replace = ip_replace.getBytes();
        // Paranoia test because called from a button only enable if it makes sense:
        Point p = binary_editor.getSelection();
        if (found_at_offset_end < 0)
            throw new Error("replaceSelection() *MUST* be called when there are a selection (the find text)");
        // True when the editor selection is still exactly the match; only then is the selection
        // moved to the result, otherwise the previous selection is restored.
        boolean is_selection = (p != null) && (p.x == found_at_offset_start) && (p.y == found_at_offset_end); 
        binary_editor.removeSelectionListener(this);
        // Null replace bytes delete the match and put the caret at offset, which is the match
        // start.
        if (b_replace == null){
            // *** DELETE ***:
            binary_editor.removeBytes(found_at_offset_start, found_at_offset_end);
            binary_editor.setCaretOffset(offset);
            if (is_selection) 
                binary_editor.setSelection(null);
            else
                binary_editor.setSelection(p);            
        } else
            // *** REPLACE ***:
            if (binary_editor.replaceBytes(found_at_offset_start, found_at_offset_end, b_replace)){
                int end = found_at_offset_start+b_replace.length-1;
                binary_editor.setCaretOffset(end+1);
                // Replace p selction with selection at replaced:
                if (is_selection) 
                    binary_editor.setSelection(new Point(found_at_offset_start, end));
                else
                    binary_editor.setSelection(p);            
            }
        binary_editor.addSelectionListener(this);
        // NOTE: when searching  forward again, we do not find replaced bytes!
        btn_replace.setEnabled(false);
        btn_replace_find.setEnabled(false);
        // Keep the stored offsets within the new data length:
        int len = binary_editor.getBytes().length;
        if (selected_start_at_open >= len)
            selected_start_at_open = len-1;
        if (selected_end_at_open >= len)
            selected_end_at_open = len-1;
        if (find_scope_offset_start >= len)
            find_scope_offset_start = len-1;
        if (find_scope_offset_end >= len)
            find_scope_offset_end = len-1;
    }

   /**
    * Builds the whole result in a separate buffer, then calls setBytes once. Each match is swapped
    * for the replace bytes, dropped when they are null or empty, or copied back unchanged when
    * canReplaceBytes refuses that range in the original data.
    */
   protected void doReplaceAll() {
        ip_find.addInputToHistory();
        byte[] find_bytes = ip_find.getBytes();
        byte[] replace_bytes = ip_replace.getBytes();
        int occurence = 0;
        int forbidden_replace = 0;
        byte[] src_data = binary_editor.getBytes();
        // Buffer starts at the source size or 1000 bytes, whichever is larger, and grows with a
        // 1000-byte margin.
        byte[] dst_data = new byte[Math.max(src_data.length, 1000)];
        int i_dst = 0;
        
        // False for null or empty replace bytes; matched bytes are then dropped.
        boolean replace = (replace_bytes != null) && replace_bytes.length > 0;
        int replace_len = replace ? replace_bytes.length : 0;
        boolean forward = rb_forward.getSelection();
        // Backward growth reserves room for the longer of what may be written for a match.
        int max_find_replace_len = Math.max(find_bytes.length, replace_len);
        int last_dst_offset = 0;
        // Gives the start offset and scope; in forward mode bytes before the first match are still
        // copied from 0.
        prepareFind();
        if (forward) {
            // First source byte not yet copied to the buffer.
            int l_offset = 0;
            while (findNext(find_bytes, src_data)) {
                // Number of unmatched source bytes between the previous copy point and this match.
                int len = offset-l_offset;
                // Grow the destination buffer when needed:
                if ((i_dst+len+replace_len) >= dst_data.length) {
                    byte[] nb = new byte[dst_data.length+len+replace_len + 1000];
                    System.arraycopy(dst_data, 0, nb, 0, dst_data.length);
                    dst_data = nb;
                }
                // Adjacent matches leave no gap to copy.
                if(l_offset < offset){ // not consecutive match(prevent negative len!)
                    System.arraycopy(src_data, l_offset, dst_data, i_dst, len);
                    i_dst += len;
                }
                // The check uses source offsets, since nothing has been written back to the editor
                // yet.
                if (binary_editor.canReplaceBytes(offset, offset+find_bytes.length-1, replace_bytes)) {
                    if (replace){// replace_len not 0
                        System.arraycopy(replace_bytes, 0, dst_data, i_dst, replace_len);
                        // Start of this replacement in the result; the caret and selection go
                        // there after the loop.
                        last_dst_offset = i_dst;
                        i_dst += replace_len;
                    }
                    occurence++;
                } else {
                    // The refused match stays in the result; the matched bytes equal the source
                    // bytes there.
                    forbidden_replace++;
                    System.arraycopy(find_bytes, 0, dst_data, i_dst, find_bytes.length);
                    i_dst += find_bytes.length;
                }
                // Scanning resumes after the match, so matches never overlap: AAAA with pattern AA
                // gives matches at 0 and 2.
                l_offset = offset+find_bytes.length;
                offset += find_bytes.length;
            }
            // Test to avoid copy array:
            if (occurence > 0) {
                int n_trailing_bytes = src_data.length-l_offset;
                byte[] n_data = new byte[i_dst + n_trailing_bytes];
                System.arraycopy(dst_data, 0, n_data, 0, i_dst);
                if (n_trailing_bytes > 0)
                    System.arraycopy(src_data, l_offset, n_data, i_dst, n_trailing_bytes);
                dst_data = n_data;
                src_data = null;
            }
        } else { // Backward--
            // The buffer is filled from its end toward index 0; i_dst is the next free slot and
            // l_offset the highest source byte not yet copied.
            int l_offset = src_data.length-1;
            i_dst = dst_data.length-1;

            while (findNext(find_bytes, src_data)) {
                // Counts the source bytes between the end of this match and l_offset. For example,
                // with l_offset 19, a match at 12 and a 3-byte find, 5 bytes (15..19) are copied.
                int len = l_offset - (offset+find_bytes.length)+1;
                // Negative gaps count as zero for sizing.
                int len_for_resize = len < 0 ? 0 : len;
                // Growing keeps existing content at the tail and shifts i_dst by the added size.
                // For size 1000, i_dst 3, gap 5 and max length 4, the new size is 2009, content
                // sits at 1009..2008, and i_dst becomes 1012.
                if ((i_dst-len_for_resize-max_find_replace_len) < 0) {
                    byte[] nb = new byte[dst_data.length+len_for_resize+max_find_replace_len + 1000];
                    System.arraycopy(dst_data, 0, nb, nb.length-dst_data.length, dst_data.length);
                    dst_data = nb;
                    i_dst += len_for_resize+max_find_replace_len + 1000;
                }
                if(len > 0){ // not consecutive match(prevent negative len!)
                    // Copies the gap that follows the match so it ends at i_dst.
                    System.arraycopy(src_data, offset+find_bytes.length, dst_data, i_dst-len+1, len);
                    i_dst-=len;
                }
                if (binary_editor.canReplaceBytes(offset, offset + find_bytes.length - 1, replace_bytes)) {
                    if (replace){// replace_len not 0
                        // Replacement is placed so its last byte lands at i_dst.
                        System.arraycopy(replace_bytes, 0, dst_data, i_dst-replace_len+1, replace_len);
                        i_dst-=replace_len;
                        last_dst_offset = i_dst+1;
                    }
                    occurence++;
                } else {
                    forbidden_replace++;
                    System.arraycopy(find_bytes, 0, dst_data, i_dst-find_bytes.length+1, find_bytes.length);
                    i_dst-=find_bytes.length;
                }
                // The next backward search only tries matches ending below this match start.
                l_offset = offset-1;
                // Starting the next scan below this match start keeps matches from overlapping.
                offset -= find_bytes.length;
            }
            // Test to avoid copy array:
            if (occurence > 0) {
                if(l_offset>=0){
                    int len = l_offset+1;
                    // Size is the prefix length plus the tail length, dst_data.length-i_dst-1.
                    byte[] nd = new byte[dst_data.length + len - i_dst-1];
                    System.arraycopy(src_data, 0, nd, 0, len);
                    System.arraycopy(dst_data, i_dst+1, nd, len, dst_data.length-i_dst-1);
                    dst_data = nd;
                    // The prefix ends just before the lowest match, so that replacement starts at
                    // l_offset+1 in the result.
                    last_dst_offset = l_offset+1;
                } else {
                    byte[] nd = new byte[dst_data.length - i_dst-1];
                    System.arraycopy(dst_data, i_dst + 1, nd, 0, dst_data.length - i_dst - 1);
                    dst_data = nd;
                    last_dst_offset = 0;
                }
            } else
                dst_data = src_data;
        }
        // Chooses the status text: nothing matched, every replacement refused, exactly one
        // replaced, some refused, or N replaced.
        if ((occurence == 0) && (forbidden_replace == 0)) {
            lbl_message.setText(ZMSGDLG.FR_BYTE_NOT_FOUND_MSG);
            btn_replace.setEnabled(false);
            btn_replace_find.setEnabled(false);
        } else {
            if (occurence == 0) {
                lbl_message.setText(ZMSGDLG.FR_ALL_REPLACE_FORBIDDEN_MSG);
            } else
                if (occurence == 1 && forbidden_replace == 0) {
                    lbl_message.setText(ZMSGDLG.FR_ONE_MATCH_REPLACED_MSG);
                } else
                    if (forbidden_replace > 0) {
                        lbl_message.setText(NLS.bind(ZMSGDLG.FR_N_MATCHES_N_FORBIDDEN_REPLACED_MSG,
                                new Object[] { new Integer(occurence), new Integer(forbidden_replace) }));
                    }
                    else
                        lbl_message.setText(NLS.bind(ZMSGDLG.FR_N_MATCHES_REPLACED_MSG,
                                new Integer(occurence)));
            if (occurence > 0) {
                // The editor is updated only when at least one replacement was made. The caret
                // goes after the last replacement handled, the highest match forward or the lowest
                // backward.
                binary_editor.setBytes(dst_data);
                binary_editor.setCaretOffset(last_dst_offset+(replace_bytes != null ? replace_bytes.length : 0));
                // Only non-null replace bytes give a selection; deletions leave just the caret.
                if(replace_bytes != null)
                    binary_editor.setSelection(new Point(last_dst_offset, last_dst_offset+replace_bytes.length-1));
                btn_replace.setEnabled(false);
                btn_replace_find.setEnabled(false);
            }
        }
        // With scope all and changes made, the next find restarts from the caret over the new
        // data; otherwise the previous scope and offset are kept.
        just_opened = rb_all.getSelection() && (occurence != 0);
    }

    @Override
    protected void cancelPressed() {
        // Both inputs go to history before the dialog closes.
        ip_find.addInputToHistory();
        if (ip_replace != null)
            ip_replace.addInputToHistory();
        super.cancelPressed();
    }

    /**
     * When the editor reports a default selection, the scope is switched to all and the next
     * search continues from the event offset. Does not search from it.
     */
    public void widgetDefaultSelected(SelectionEvent e) {
        Object src = e.getSource();
        // Only the editor is registered for default selection; any other source raises an Error.
        if (src == binary_editor) {
            // Only selection scope needs switching; with scope all only the start offset changes.
            if (rb_selected_lines.getSelection()) {
                rb_selected_lines.setSelection(false);
                rb_all.setSelection(true);
                find_scope_offset_start = 0;
                find_scope_offset_end = binary_editor.getBytes().length - 1;
            }
            offset = e.x;
        } else
            throw new Error("Unhandled source:" + src);
    }

    /**
     * Routes every selection event from the dialog's widgets and the editor; unknown sources raise
     * an Error.
     */
    public void widgetSelected(SelectionEvent e) {
        Object src = e.getSource();
        // A new encoding can change whether the find text is valid input, so enablement is
        // recomputed.
        if (src == ip_find.getEncodingCombo()) {
            btn_find.setEnabled(canFind());
            if (btn_replace_all != null)
                btn_replace_all.setEnabled(canReplaceAll());
        } else
            if (src == btn_find)
                doFind();
            else
                if (src == btn_replace)
                    doReplace();
                else
                    if (src == btn_replace_find) {
                        // Replace first: the result is selected if the match was, and doFind then
                        // resumes just past it.
                        doReplace();
                        doFind();
                    } else
                        if (src == btn_replace_all)
                            doReplaceAll();
                        else if (src == rb_all || src == rb_selected_lines)
                            just_opened = true;
                        else
                            if (src == binary_editor) {
                                // nothing to do on editor selection changes
                            } else
                                throw new Error("Unhandled source: " + src);
    }

    /**
     * Needs valid find input plus either scope all or a current editor selection to bound the
     * search.
     */
    private boolean canFind() {
        if (hasFindText()) {
            if (rb_all.getSelection() || binary_editor.getSelection() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs the same conditions as find and a writable editor.
     */
    private boolean canReplaceAll() {
        if (canFind() && !find_only) {
            return true;
        }
        return false;
    }

    private boolean hasFindText() {
        return ip_find.isValidInput();
    }

    /**
     * Always false in find-only mode because no replace input exists there.
     */
    @SuppressWarnings("unused")
    private boolean hasReplaceText() {
        if (ip_replace == null)
            return false;
        return ip_replace.isValidInput();
    }

    /**
     * Only the find combo is registered for text changes; any other source raises an Error.
     */
    public void modifyText(ModifyEvent e) {
        Object src = e.getSource();
        if (src == ip_find.getInputCombo()) { // find
            btn_find.setEnabled(canFind());
            if (btn_replace_all != null)
                btn_replace_all.setEnabled(canReplaceAll());
        } else
            throw new Error("Unhandled source: " + src);
    }

    /**
     * Runs when the dialog's top composite is disposed on close.
     */
    public void widgetDisposed(DisposeEvent e) {
        binary_editor.removeSelectionListener(this);
        saveSettings();
    }

    /**
     * Writes into the section that getDialogSettings creates on demand; does nothing when the
     * editor has no settings.
     */
    private void saveSettings() {
        IDialogSettings ds = getDialogSettings();
        if (ds == null)
            return;
        ip_find.save(ds, DS_FIND);
        if (ip_replace != null)
            ip_replace.save(ds, DS_REPLACE);
        ds.put(DS_FORWARD, rb_forward.getSelection());
        ds.put(DS_SCOPE_ALL, rb_all.getSelection());
    }

    /**
     * Returns false without changing widgets when the editor has no settings or this dialog's
     * section does not exist yet.
     */
    private boolean restoreSettings() {
        IDialogSettings dse = binary_editor.getDialogSettings();
        if (dse == null)
            return false;
        IDialogSettings ds = dse.getSection(DS_SECTION);
        if (ds == null)
            return false;
        ip_find.restore(ds, DS_FIND);
        if (ip_replace != null)
            ip_replace.restore(ds, DS_REPLACE);
        // Each radio pair is set explicitly both ways so exactly one button of each group stays
        // selected.
        boolean forward = ds.getBoolean(DS_FORWARD);
        rb_forward.setSelection(forward);
        rb_backward.setSelection(!forward);
        boolean all = ds.getBoolean(DS_SCOPE_ALL);
        rb_all.setSelection(all);
        rb_selected_lines.setSelection(!all);
        return true;
    }

    /**
     * Looks up this dialog's section in the editor settings and creates it when absent.
     */
    private IDialogSettings getDialogSettings() {
        IDialogSettings dse = binary_editor.getDialogSettings();
        if (dse == null)
            return null;
        IDialogSettings ds = dse.getSection(DS_SECTION);
        if (ds == null)
            ds = dse.addNewSection(DS_SECTION);
        return ds;
    }

    /**
     * Size and position are stored in the same section as the search options.
     */
    @Override
    protected IDialogSettings getDialogBoundsSettings() {
        return getDialogSettings();
    }

    /**
     * Leaves the event unchanged; only getName supplies a value.
     */
    public void getDescription(AccessibleEvent e) {
    }

    public void getHelp(AccessibleEvent e) {
    }

    public void getKeyboardShortcut(AccessibleEvent e) {
    }

    /**
     * Gives each combo its visible label as accessible name. In find-only mode only the find
     * combos are registered and match the first two tests, so the null replace input is never
     * dereferenced.
     */
    public void getName(AccessibleEvent e) {
        Control control = ((Accessible) e.getSource()).getControl();
        if (control == ip_find.getInputCombo())
            e.result = ZMSGDLG.FR_FIND_LABEL;
        else if (control == ip_find.getEncodingCombo())
            e.result = ZMSGBED.MENU_ENCODINGS_LABEL;
        else if (control == ip_replace.getInputCombo())
            e.result = ZMSGDLG.FR_REPLACE_LABEL;
        else if (control == ip_replace.getEncodingCombo())
            e.result = ZMSGBED.MENU_ENCODINGS_LABEL;
    }
}
