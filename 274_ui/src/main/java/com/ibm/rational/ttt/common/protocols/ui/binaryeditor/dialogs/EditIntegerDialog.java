/*
 * Converts between an integer typed by the user and the bytes of a binary editor: the value is
 * entered in decimal, hexadecimal, octal or binary, and the user picks a byte size, a sign mode
 * and a byte order. Every change to the text, size, sign or byte order ends in createData, which
 * rebuilds the shared data array and the hex preview. doApply then writes that array into the
 * editor: it replaces the selection, overwrites at the caret or inserts at the caret.
 * updateContentsFromEditorSelection goes the other way and loads the selected bytes into the value
 * text; in read-only mode this is the only direction, because the buttons that apply a value are
 * never created. Widgets are built in createDialogArea and filled from stored dialog settings or
 * from defaults, and their state is saved again when the content composite is disposed.
 */
package com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs;

import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.BinaryEditor;

import java.math.BigInteger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * The dialog is its own listener for every widget and for the editor's selection, so
 * widgetSelected, modifyText and verifyText each tell their callers apart by the event source.
 * They throw an Error for any source they don't expect.
 */
public class EditIntegerDialog extends TrayDialog implements
		SelectionListener, ModifyListener, VerifyListener, DisposeListener, AccessibleListener {
	
	
	// dialog widgets
	private Button   rb_8_bits;    // radio buttons for size
	private Button   rb_16_bits;
	private Button   rb_32_bits;
	private Button   rb_64_bits;
	private Button   rb_n_bytes;
	/**
	 * Allows 1 to 512 bytes; it holds the size whenever the free byte-count radio button is
	 * chosen.
	 */
	protected Spinner  sp_n_bytes;  // spinner for size in bytes
	private Button   rb_le;        // radio buttons for endianess
	private Button   rb_be;
	private Button   rb_signed;    // radio buttons for Signed/Unsigned
	private Button   rb_unsigned;
	protected Text   tx_value;       // text widget for entering the value
	/**
	 * Read-only and multi-line; shows data as two-digit hex bytes in the order they will be
	 * written.
	 */
	private Text   tx_preview;    // text widget of the resulting byte stream
	private Combo  cb_radix;      // combo box for selecting radix (bin, oct, hex, dec)
	private Label        lb_n_bytes;
	private Button btn_negate;        // negate button
	private Button btn_update_contents;   // update editor contents when selection changes
	
	
	private BinaryEditor 	editor;
	private boolean      	dispose_tx_preview_font;
	/**
	 * Numeric radix (2, 8, 10 or 16) that the current value text is written in. Parsing and
	 * validation use this field, not the combo directly, so a radix change can first read the old
	 * text in the old radix.
	 */
	private int          	curr_radix;     // To keep track of changes in the combo selection
	/**
	 * Stored in final byte order, which is reversed when little-endian is selected. msbFirst
	 * undoes the reversal for code that needs the most significant byte first.
	 */
	private byte[]       	data;           // Bytes built from the value by "createData".
	private boolean	     	read_only;
	
	// button ids
	private final static int APPLY_BUTTON = 2;
	private final static int CLOSE_BUTTON = 12;
	
	
	
	/* ----------------------------------------------------------------- */
	/*  DIALOG SETTINGS                                                  */
	/* ----------------------------------------------------------------- */
	
	// keys to dialog settings
	private final static String DS_SECTION                        = "EditIntegerDialog";
	private final static String DS_UPDATE_CONTENT_AUTOMATICALLY   = "UpdateContentAutomatically";
	/**
	 * Saved as code 1 to 5 for 8, 16, 32, 64 bits and the free byte count. Code 0 means no radio
	 * button was selected, and restoreSettings rejects it by throwing an Error.
	 */
	private final static String DS_SIZE_CHOICE                    = "SizeChoice";
	private final static String DS_N_BYTES                        = "NBytes";
	private final static String DS_BIG_ENDIAN                     = "BigEndian";
	private final static String DS_SIGNED                         = "Signed";
	private final static String DS_RADIX                          = "Radix";
	private final static String DS_VALUE                          = "Value";
	
	
	
	/**
	 * The editor's shell becomes the parent shell, and the editor is kept as the source of
	 * selected bytes and the target of writes.
	 */
	public EditIntegerDialog(BinaryEditor bed)
	{
		super(bed.getShell());
		editor = bed;
	}
	
	
	/*
	 * User settings handling
	 */
	
	private void saveSettings()
	{
		// Without editor settings nothing is stored, and the next opening falls back to the
		// defaults in createDialogArea.
		IDialogSettings dse = editor.getDialogSettings();
		if (dse == null)
			return;
		
		IDialogSettings ds = dse.getSection(DS_SECTION);
		if (ds == null)
			ds = dse.addNewSection(DS_SECTION);
		
		// The auto-update checkbox is disabled in read-only mode, so its state is saved only when
		// it could have been changed.
		if (!read_only)
			ds.put(DS_UPDATE_CONTENT_AUTOMATICALLY, btn_update_contents.getSelection());
		
		int sc = 0;
		if (rb_8_bits.getSelection())
			sc = 1;
		else if (rb_16_bits.getSelection())
			sc = 2;
		else if (rb_32_bits.getSelection())
			sc = 3;
		else if (rb_64_bits.getSelection())
			sc = 4;
		else if (rb_n_bytes.getSelection())
			sc = 5;
		
		ds.put(DS_SIZE_CHOICE, sc);

		ds.put(DS_N_BYTES, sp_n_bytes.getSelection());
		ds.put(DS_BIG_ENDIAN, rb_be.getSelection());
		ds.put(DS_SIGNED, rb_signed.getSelection());
		// The radix itself is stored, not the combo index; restoreSettings maps it back to an
		// index.
		ds.put(DS_RADIX, curr_radix);
		ds.put(DS_VALUE, tx_value.getText());
		
	}
	
	
	/**
	 * Returns false when there is no saved section or a stored number can't be parsed
	 * (NumberFormatException); createDialogArea then applies its defaults. An unknown size code or
	 * radix throws an Error instead, and that is not caught.
	 */
	private boolean restoreSettings()
	{
		IDialogSettings dse = editor.getDialogSettings();
		if (dse == null)
			return false;
		
		IDialogSettings ds = dse.getSection(DS_SECTION);
		if (ds == null)
			return false;
		
		if (!read_only) {
			boolean v = ds.getBoolean(DS_UPDATE_CONTENT_AUTOMATICALLY);
			btn_update_contents.setSelection(v);
		}
		
		try {
			
			int sc = ds.getInt(DS_SIZE_CHOICE);
			// Starts as the stored spinner count, which stays the size when code 5 is chosen.
			int size = ds.getInt(DS_N_BYTES);
			
			rb_8_bits.setSelection(sc == 1);
			rb_16_bits.setSelection(sc == 2);
			rb_32_bits.setSelection(sc == 3);
			rb_64_bits.setSelection(sc == 4);
			rb_n_bytes.setSelection(sc == 5);
			
			sp_n_bytes.setSelection(ds.getInt(DS_N_BYTES));
			
			
			// Fixed choices override the spinner count. For example, code 3 gives 4 bytes, so the
			// label reads 32 bits.
			switch (sc) {
				case 1:
					size = 1; break;
				case 2:
					size = 2; break;
				case 3:
					size = 4; break;
				case 4:
					size = 8; break;
				case 5:
					break; // handled already
				default :
					throw new Error("undefined SIZE_CHOICE: " + sc);
			}
			
			updateByteSizeLabel(size);
			
			boolean big_endian = ds.getBoolean(DS_BIG_ENDIAN);
			rb_be.setSelection(big_endian);
			rb_le.setSelection(!big_endian);
			
			boolean signed = ds.getBoolean(DS_SIGNED);
			rb_signed.setSelection(signed);
			rb_unsigned.setSelection(!signed);
			
			curr_radix = ds.getInt(DS_RADIX);
			// Index order follows the order items were added to the combo: decimal 0, hexadecimal
			// 1, octal 2, binary 3.
			switch (curr_radix) {
				case 2  :
					cb_radix.select(3); break;
				case 8  :
					cb_radix.select(2); break;
				case 10 :
					cb_radix.select(0); break;
				case 16 :
					cb_radix.select(1); break;
				default :
					throw new Error("undefined radix: " + curr_radix);
			}
			
			// setValueText changes the text without running validation or a rebuild. createData
			// below then builds the bytes once from the fully restored state.
			setValueText(ds.get(DS_VALUE));
		
			
			createData();
		
		}
		catch (NumberFormatException e) {
			return false;
		}
		
		
		return true;
	}
	
	/**
	 * Same lookup as saveSettings: it adds the section when it is missing and returns null only
	 * when the editor has no settings.
	 */
	private IDialogSettings getDialogSettings()
	{
		IDialogSettings dse = editor.getDialogSettings();
		if (dse == null)
			return null;
		
		IDialogSettings ds = dse.getSection(DS_SECTION);
		if (ds == null)
			ds = dse.addNewSection(DS_SECTION);
		
		return ds;
	}
	
	
	// stores the dialog bounds in the editor's dialog settings section
	
	protected IDialogSettings getDialogBoundsSettings() {
		// JFace Dialog stores and restores the dialog's size and location in the section returned
		// here, so bounds sit next to the other settings.
		return getDialogSettings();
	}
	
	
	
	/* ----------------------------------------------------------------- */
	/*  DIALOG CONSTRUCTION                                              */
	/* ----------------------------------------------------------------- */
	
	private Button newButton(Composite parent, int style, int hspan, String text)
	{
		Button btn = new Button(parent, style);
		
		if (text != null)
			btn.setText(text);
		
		// Every button made here reports to widgetSelected, which identifies it by identity.
		btn.addSelectionListener(this);
		
		// An hspan of 0 or 1 leaves the button without layout data, so it takes a single grid
		// cell.
		if (hspan > 1) {
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
			gd.horizontalSpan = hspan;
			btn.setLayoutData(gd);
		}
		
		return btn;
	}
	
	
	private GridLayout newGridLayout(int nc, boolean equalsWidth)
	{
		GridLayout gl = new GridLayout(nc, equalsWidth);
		// Zero margins keep nested composites aligned with the controls of their parent.
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		return gl;
	}
	
	
	protected Control createContents(Composite parent)
	{
		// Editor selection changes now reach widgetSelected with the editor as source;
		// widgetDisposed removes this listener again.
		editor.addSelectionListener(this);
		
		// Must be set before super.createContents, which calls createDialogArea and
		// createButtonsForButtonBar, and both read this flag.
		read_only = editor.isReadOnly();
		
		// open returns at once, so the editor stays usable while the dialog is shown.
		setBlockOnOpen(false);
		
		Control c = super.createContents(parent);
		
		if (read_only) {
			getShell().setText(ZMSGDLG.SI_DIALOG_TITLE);
		}
		else {
			getShell().setText(ZMSGDLG.EI_DIALOG_TITLE);
			// Apply and OK exist only in edit mode. They start enabled only if the initial text
			// passes the final validation.
			boolean can_apply = canApply();
			getButton(OK).setEnabled(can_apply);
			getButton(APPLY_BUTTON).setEnabled(can_apply);
		}
		
		return c;
	}
	
	
	protected void createButtonsForButtonBar(Composite parent)
	{
		// In read-only mode only Close is created, and it becomes the default button; otherwise
		// Apply is the default.
		if (!read_only) {
			createButton(parent, APPLY_BUTTON, ZMSGDLG.APPLY_BUTTON, true);
			createButton(parent, OK, IDialogConstants.OK_LABEL, false);
		}
		
		createButton(parent, CLOSE_BUTTON, IDialogConstants.CLOSE_LABEL, this.read_only);
	}
	
	
	protected int getShellStyle()
	{
		// No modality flag is included, so the dialog does not block input to the editor's window,
		// and the shell can be resized.
		return SWT.DIALOG_TRIM | SWT.RESIZE;
	}
	
	
	protected Control createDialogArea(Composite parent)
	{
		// A live checkbox means the widgets of an earlier opening still exist. Building a second
		// set would overwrite the fields those widgets rely on.
		if (btn_update_contents != null && !btn_update_contents.isDisposed())
			throw new Error("cannot open dialog box twice");
		
		Composite composite = (Composite) super.createDialogArea(parent);
		
		try {
			// The help context differs between read-only and edit mode. The IllegalStateException
			// is caught so the dialog still opens when there is no workbench.
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, this.read_only  ? 
					"com.ibm.rational.ttt.common.protocols.ui.cpbe0040": 
						"com.ibm.rational.ttt.common.protocols.ui.cpbe0030");
		}
		catch (IllegalStateException e) {} // no workbench running
		
		
		Composite cs = new Composite(composite, SWT.NONE);
		cs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gl = new GridLayout();
		cs.setLayout(gl);
		gl.marginTop = gl.marginBottom = gl.marginRight = gl.marginLeft = 0;
		// Disposing this composite calls widgetDisposed, which frees the preview font, detaches
		// from the editor and saves settings.
		cs.addDisposeListener(this);
		
		/* ----- ----- ----- COMPOSITE WITH CONTROLS ----- ----- ----- */
		
		/* --- <input controls> --- */
		
		// update contents checkbox
		btn_update_contents = new Button(cs, SWT.CHECK);
		btn_update_contents.setText(ZMSGDLG.EI_AUTO_UPDATE);
		btn_update_contents.addSelectionListener(this);
		// Checked by default; restoreSettings may change it in edit mode before the initial load
		// from the selection below.
		btn_update_contents.setSelection(true);
		btn_update_contents.setEnabled(!this.read_only);
		
		
		// <controls on the line 0> : input field ------------------------------------------------
		
		Composite c = new Composite(cs, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(newGridLayout(3, false));
		
		
		// input field
		
		Label lbl = new Label(c, SWT.NONE);
		lbl.setText(ZMSGDLG.EI_VALUE_LABEL);
		
		tx_value = new Text(c, SWT.SINGLE | SWT.BORDER);
		// A 32-digit sample sets the preferred and minimum width, so a 16-byte hexadecimal value
		// fits without scrolling. The text is cleared right after the size is measured.
		tx_value.setText("00112233445566778899AAbbCCddEEff");
		Point p = tx_value.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.minimumWidth = p.x;
		gd.widthHint = p.x;
		tx_value.setLayoutData(gd);
		tx_value.setText("");
		tx_value.setEditable(!this.read_only);
		
		
		// radix combo box
		
		cb_radix = new Combo(c, SWT.BORDER | SWT.READ_ONLY);
		cb_radix.add(ZMSGDLG.EI_RADIX_DECIMAL);
		cb_radix.add(ZMSGDLG.EI_RADIX_HEXADECIMAL);
		cb_radix.add(ZMSGDLG.EI_RADIX_OCTAL);
		cb_radix.add(ZMSGDLG.EI_RADIX_BINARY);
		cb_radix.addSelectionListener(this);
		cb_radix.getAccessible().addAccessibleListener(this);
		
		
		// negate button
		new Label(c, SWT.NONE);
		
		// Filler labels keep the three-column grid aligned when the button is absent in read-only
		// mode.
		if (this.read_only) {
			new Label(c, SWT.NONE);
		}
		else {
			btn_negate = newButton(c, SWT.PUSH, 0, ZMSGDLG.EI_NEGATE_BUTTON);
		}
			
			
		// <controls on the line 0> : groups --------------------------------------------------	
		
		c = new Composite(cs, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(newGridLayout(2, false));
		
		// --- <Size Group> ---
		Group g = new Group(c, SWT.NONE);
		g.setLayout(new GridLayout(3, false));
		g.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));
		g.setText(ZMSGDLG.EI_SIZE_GROUP_LABEL);
		
		rb_8_bits  = newButton(g, SWT.RADIO, 3, ZMSGDLG.EI_8BITS_LABEL);
		rb_16_bits = newButton(g, SWT.RADIO, 3, ZMSGDLG.EI_16BITS_LABEL);
		rb_32_bits = newButton(g, SWT.RADIO, 3, ZMSGDLG.EI_32BITS_LABEL);
		rb_64_bits = newButton(g, SWT.RADIO, 3, ZMSGDLG.EI_64BITS_LABEL);
		
		// This radio button has no text of its own; the spinner and lb_n_bytes beside it describe
		// it.
		rb_n_bytes = newButton(g, SWT.RADIO, 0, null);
		sp_n_bytes = new Spinner(g, SWT.BORDER);
		sp_n_bytes.setPageIncrement(4);
		sp_n_bytes.setMinimum(1);
		sp_n_bytes.setMinimum(1);
		sp_n_bytes.setMaximum(512);
		
		lb_n_bytes = new Label(g, SWT.NONE);
		lb_n_bytes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		
		// Spinner changes are handled in widgetSelected; modifyText ignores this source.
		sp_n_bytes.addSelectionListener(this);
		sp_n_bytes.addModifyListener(this);
		sp_n_bytes.getAccessible().addAccessibleListener(this);
		
		
		// --- Composite for line 2 ---
		c = new Composite(c, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(newGridLayout(1, false));
		
		// --- <Sign Group> --- ---
		
		g = new Group(c, SWT.NONE);
		g.setText(ZMSGDLG.EI_SIGN_GROUP_LABEL);
		g.setLayout(new GridLayout());
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		rb_signed   = newButton(g, SWT.RADIO, 0, ZMSGDLG.EI_SIGNED_LABEL);
		rb_unsigned = newButton(g, SWT.RADIO, 0, ZMSGDLG.EI_UNSIGNED_LABEL);
		
		// ------------------------------------------------------------------------
		
		// --- <Endian Group> ---
		g = new Group(c, SWT.NONE);	
		g.setText(ZMSGDLG.EI_ENDIAN_GROUP_LABEL);
		g.setLayout(new GridLayout());
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		rb_be = newButton(g, SWT.RADIO, 0, ZMSGDLG.EI_BIG_ENDIAN_LABEL);
		rb_le = newButton(g, SWT.RADIO, 0, ZMSGDLG.EI_LITTLE_ENDIAN_LABEL);
		
		// --- </Endian Group> ---
		
		
		// --- <Preview Group> ---
		
		g = new Group(cs, SWT.NONE);
		g.setText(ZMSGDLG.EI_PREVIEW_GROUP_LABEL);
		g.setLayout(newGridLayout(1, false));
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		tx_preview = new Text(g, SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.READ_ONLY);
		tx_preview.setText("00\n00\n00");
		// Three sample lines are measured: one sample height is the minimum and twice that is the
		// hint.
		p = tx_preview.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumHeight = p.y;
		gd.widthHint = 200;
		gd.heightHint = 2* p.y;
		tx_preview.setLayoutData(gd);
		
		try {
			// Rebuilds the current font with a fixed-width face so the hex columns line up. The
			// flag records that this dialog created the font and must dispose it.
			FontData[] fd = tx_preview.getFont().getFontData();
			for (int i = 0; i < fd.length; ++i)
				fd[i].setName("courier"); // fixed width font
			Font f = new Font(tx_preview.getDisplay(), fd);
			if (f != null) {
				tx_preview.setFont(f);
				dispose_tx_preview_font = true;
			}
		}
		catch (Exception e1) {
			// just keep the default font
		}
		
		
		// --- </Preview Group> ---
		
		new Label(cs, SWT.NONE);
		
		/* ----- ----- ----- init controls with stored settings ----- ----- ----- */
		
		boolean user_settings = restoreSettings();
		// Defaults when nothing could be restored: decimal, big-endian, signed, 32 bits, a spinner
		// count of 16 and the value 0.
		if (!user_settings) {
			// initialize to the default
			cb_radix.select(0); // decimal
			curr_radix = 10;
			
			rb_be.setSelection(true); // big endian (default)
			rb_signed.setSelection(true); // signed
			rb_32_bits.setSelection(true); // 32-bits
			sp_n_bytes.setSelection(16);
			
			tx_value.setText("0");
		}
		
		/* ----- ----- initialization from the editor selection ----- ----- */
		
		if (btn_update_contents.getSelection()) 
			updateContentsFromEditorSelection();
		
		/* ----- ----- ----- ----- ----- ----- ----- ----- ----- ----- ----- */
		
		tx_value.addModifyListener(this); 
		tx_value.addVerifyListener(this);
		
		// From here on, verifyText checks each edit of the value and modifyText rebuilds the bytes
		// from it.
		return cs;
	}
	
	
	/**
	 * Used for every change the program makes to the value. It skips verifyText, which could
	 * reject an intermediate value, and modifyText, whose createData call can itself call
	 * setValueText when it cuts the value.
	 */
	private void setValueText(String text)
	{
		tx_value.removeModifyListener(this); 
		tx_value.removeVerifyListener(this);
		tx_value.setText(text);
		tx_value.addModifyListener(this); 
		tx_value.addVerifyListener(this);
	}
	
	
	/**
	 * A size of 1, 2, 4 or 8 selects the matching fixed radio button, and any other size selects
	 * the byte-count button. The spinner is always set, so a size of 3 selects the byte-count
	 * button, shows 3 and labels it 24 bits.
	 */
	private void updateByteSize(int size)
	{
		rb_8_bits.setSelection(size == 1);
		rb_16_bits.setSelection(size == 2);
		rb_32_bits.setSelection(size == 4);
		rb_64_bits.setSelection(size == 8);
		rb_n_bytes.setSelection(size != 1 && size != 2 && size != 4 && size != 8);
		
		sp_n_bytes.setSelection(size);
		updateByteSizeLabel(size);
	}
	
	private void updateByteSizeLabel(int size)
	{
		lb_n_bytes.setText(NLS.bind(ZMSGDLG.EI_BYTE_LABEL, new Integer(8 * size)));
		lb_n_bytes.setText(NLS.bind(ZMSGDLG.EI_BYTE_LABEL, new Integer(8 * size)));	
	}
	
	
	/**
	 * The selection length becomes the size, and the bytes are read as one integer. createData
	 * runs even with an empty selection, so the preview always follows the current text.
	 */
	private void updateContentsFromEditorSelection()
	{
		byte[] selected_bytes = editor.getSelectedBytes();
		if (selected_bytes!= null && selected_bytes.length > 0) {
			
			{
				int len = selected_bytes.length;
				updateByteSize(len);
			}
			
			// Little-endian bytes are reversed so the most significant byte comes first, as
			// BigInteger expects. For example, a selection of 01 02 becomes 0x0201, which is 513.
			if (rb_le.getSelection()) {
				int j = selected_bytes.length - 1;
				for (int i = 0; i < j; ++i, --j) {
					byte v = selected_bytes[i];
					selected_bytes[i] = selected_bytes[j];
					selected_bytes[j] = v;
				}
			}
			
			// fix the unsigned case to avoid creating a negative value
			if (selected_bytes[0] < 0 && rb_unsigned.getSelection()) {
				byte[] d = new byte[selected_bytes.length + 1];
				d[0] = 0;
				System.arraycopy(selected_bytes, 0, d, 1, selected_bytes.length);
				selected_bytes = d;
			}
			// fix the overflow cases
			if (selected_bytes.length > sp_n_bytes.getMaximum()) {
				byte[] d = new byte[sp_n_bytes.getMaximum()];
				System.arraycopy(selected_bytes, 0, d, 0, sp_n_bytes.getMaximum());
				selected_bytes = d;			
			}
			
			BigInteger bi = new BigInteger(selected_bytes);
			setValueText(bi.toString(curr_radix));
		}
		createData();
	}
	
	
	/**
	 * Uses the final validation, not the editing one, so an empty text or a lone minus sign
	 * disables Apply and OK.
	 */
	protected boolean canApply()
	{
		String txt = tx_value.getText();
		boolean valid = validateValue(txt, false);
		return valid;
	}
	
	
	/**
	 * With a selection, the range p.x to p.y is replaced, and afterwards the new bytes are
	 * selected. In overwrite mode, data.length bytes starting at the caret are replaced; otherwise
	 * the bytes are inserted at the caret. The caret moves past the written bytes only when the
	 * editor reports success; for example, 4 bytes written at caret 10 leave it at 14.
	 */
	protected void doApply()
	{
		int co = editor.getCaretOffset();
		if (editor.hasSelection()) {
			Point p = editor.getSelection();
			if (editor.replaceBytes(p.x, p.y, data)) {
				editor.setCaretOffset(p.x + data.length);
				editor.setSelection(p.x, p.x+data.length-1);
			}
		}
		else if (editor.isOverwrite()){
			if (editor.replaceBytes(co, co+data.length-1, data))
				editor.setCaretOffset(co+data.length);
		}
		else {
			if (editor.insertBytes(co, data))
				editor.setCaretOffset(co+data.length);
		}	
	}


	
	private int getByteSize()
	{
		if (rb_8_bits.getSelection())
			return 1;
		if (rb_16_bits.getSelection())
			return 2;
		if (rb_32_bits.getSelection())
			return 4;
		if (rb_64_bits.getSelection())
			return 8;
		// The byte count is read from the spinner's text.
		if (rb_n_bytes.getSelection())
			return Integer.parseInt(sp_n_bytes.getText());
		
		throw new Error("Unselected bit size, please fix");
	}
	
	
	/**
	 * BigInteger.toByteArray gives the minimal big-endian two's-complement form, sign byte
	 * included: 255 gives 00 FF and -1 gives FF. The steps below fit this to the chosen size, then
	 * reorder it for little-endian and render the preview.
	 */
	protected void createData()
	{
		int nb = getByteSize();
		
		String tx = tx_value.getText();
		if (tx.length() == 0 || (tx.length() == 1 && tx.charAt(0) == '-')) {
			// An empty text or a lone minus sign counts as zero and gives the chosen number of
			// zero bytes.
			data = new byte[nb]; // default posibility (0 or -0)
		}
		else {
			BigInteger bi = new BigInteger(tx_value.getText(), curr_radix);
			data = bi.toByteArray();
		}
		
		// removes sign byte in unsigned mode (if necessary)
		if (!rb_signed.getSelection() && data[0] == 0 && data.length > 1) {
			byte[] d = new byte[data.length-1];
			System.arraycopy(data, 1, d, 0, data.length-1);
			data = d;
		}
		
		
		// create data of the appropriate size
		// using the size defined by user
		if (data.length < nb) {
			// input value size lower than the user's defined size;
			// => set as many byte than necessary (prepend the missing datas)
			byte[] d = new byte[nb];
			// Only signed negative values are padded with FF; this sign extension turns -2 (FE) in
			// 4 bytes into FF FF FF FE. All other values are padded with zeros.
			boolean neg = data[0] < 0;
			if (neg && rb_signed.getSelection()) {
				for (int i = 0; i < nb-data.length; i++)
					d[i] = (byte) 0xFF;
			}
			System.arraycopy(data, 0, d, nb-data.length, data.length);
			data = d;
		}
		else if (data.length > nb) {
			// input value size greater than the user's defined size
			// => cut the value
			
			// special case for the signed/unsigned values
			if (data[0] == 0) {
				// the first byte exists to handle signedness and does not have to be considered 
				byte[] d = new byte[data.length-1];
				System.arraycopy(data, 1, d, 0, data.length-1);
				data = d;
			}
			// Big-endian keeps the leading bytes and little-endian keeps the trailing ones. For
			// example, 0x010203 cut to 2 bytes becomes 01 02 or 02 03.
			if (data.length > nb) {
				// still to large
				byte[] d = new byte[nb];
				if (rb_be.getSelection()) // big endian
					System.arraycopy(data, 0, d, 0, nb);
				else // little endian
					System.arraycopy(data, data.length-nb, d, 0, nb);
				data = d;		
			}
			
			
			// update field value
			BigInteger bi2 = rb_signed.getSelection() ? new BigInteger(data) : new BigInteger(1, data);
			// The cut bytes are read back as signed two's complement, or as unsigned in unsigned
			// mode, so the text shows what will actually be written.
			setValueText(bi2.toString(curr_radix));
		}
		
		// The bytes are reversed in place, so data stays in write order, least significant byte
		// first.
		if (rb_le.getSelection()) {
			int j = data.length - 1; // last value
			for (int i = 0; i < j; ++i, --j) {
				byte v = data[i];
				data[i] = data[j];
				data[j] = v;
			}
		}
		
		
		// update hexa preview
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; ++i) {
			byte v = data[i];
			// Masking with 0xFF keeps negative bytes from printing with a minus sign, and single
			// digits get a leading zero, so the bytes 0A FF print as "0a ff ".
			String sv = Integer.toString(v & 0xFF, 16);
			if (sv.length() == 1)
				sb.append('0');
			sb.append(sv);
			sb.append(' ');
		}
		tx_preview.setText(sb.toString());;
	}

	
	/* -----------------------------------------------------------------
	 * 
	 *  DIALOG EVENT LISTENERS 
	 *  
	 * ----------------------------------------------------------------- */
	
	
	protected void buttonPressed(int buttonId)
	{
		// OK writes the value and then lets the base class close the dialog; Apply writes and
		// keeps the dialog open.
		if (buttonId  == Window.OK) {
			doApply();
			super.buttonPressed(buttonId);
		}
		else if (buttonId == APPLY_BUTTON) {
			doApply();
		}
		else if (buttonId == CLOSE_BUTTON) {
			// the close button acts as a cancel
				super.buttonPressed(Window.CANCEL);
		}
		else {
			super.buttonPressed(buttonId);
		}
	}


	
	
	// SelectionListener
	
	public void widgetDefaultSelected(SelectionEvent e) {
		// unhandled
	}

	/**
	 * Every branch that changes the value or the size ends by refreshing the Apply and OK buttons,
	 * because the value may no longer fit the new settings.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Object src = e.getSource();
		
		// The value stays the same; only the byte order of data and of the preview changes.
		if (src == rb_le || src == rb_be) {
			createData();
		}
		else if (src == rb_8_bits || src == rb_16_bits || src == rb_32_bits ||
				src == rb_64_bits || src == rb_n_bytes) {
			
			// Read-only mode always shows the editor's bytes. It reloads them, which resets the
			// size to the selection length, then restores the size the user picked. If the
			// byte-count choice was active, it restores that choice and the spinner count, since
			// updateByteSize would select a fixed button for 1, 2, 4 or 8.
			if (read_only) {
				
				boolean nb = rb_n_bytes.getSelection();
				int  n_choice = sp_n_bytes.getSelection();
				int  choice = getByteSize();
				
				updateContentsFromEditorSelection();
				updateByteSize(choice);
				
				if (nb) {
					rb_8_bits.setSelection(false);
					rb_16_bits.setSelection(false);
					rb_32_bits.setSelection(false);
					rb_64_bits.setSelection(false);
					rb_n_bytes.setSelection(true);
				}
				sp_n_bytes.setSelection(n_choice);
			}
			
			createData();
			updateApplyButtons();
		}
		else if (src == rb_signed || src == rb_unsigned) {
			if (rb_signed.getSelection()) {
				createData(); // might have to filter the first byte
			}
			else {
				// Switching to unsigned turns a set top bit into a positive value. A zero byte is
				// placed in front before parsing, so a signed 8-bit -1 (FF) now reads as 255.
				byte[] msb = msbFirst();
				if (msb[0] < 0) {
					byte[] d = new byte[data.length+1];
					System.arraycopy(msb, 0, d, 1, data.length);
					BigInteger bi = new BigInteger(d);
					setValueText(bi.toString(curr_radix));
					createData();
				}
			}
			updateApplyButtons();
		}
		else if (src == cb_radix) {
			
			int radix = 0;
			switch (cb_radix.getSelectionIndex()) {
				case 0  :
					radix = 10; break;
				case 1  :
					radix = 16; break;
				case 2  :
					radix = 8; break;
				case 3  :
					radix = 2; break;
				default :
					throw new Error("undefined index");
			}
			
			// check if the watched value has changed
			if (radix != curr_radix) {
				
				// An empty text or a lone minus sign converts as 0. The old value is parsed with
				// the previous radix before curr_radix changes, so 255 in decimal becomes ff in
				// hexadecimal with the same value.
				String s = tx_value.getText();
				if ("".equals(s) || "-".equals(s))
					s = "0";
				
				BigInteger bi = new BigInteger(s, curr_radix);
				curr_radix = radix;
				setValueText(bi.toString(curr_radix));
			}
			updateApplyButtons();
		}
		else if (src == sp_n_bytes) {
			// Using the spinner implies the byte-count choice, so the button is forced on and the
			// fixed sizes are cleared.
			if (!rb_n_bytes.getSelection()) {
				rb_n_bytes.setSelection(true);
				rb_8_bits.setSelection(false);
				rb_16_bits.setSelection(false);
				rb_32_bits.setSelection(false);
				rb_64_bits.setSelection(false);
			}
			
			if (read_only) {
				int  choice = getByteSize();
				updateContentsFromEditorSelection();
				updateByteSize(choice);
			}
			else 
				updateByteSizeLabel(sp_n_bytes.getSelection());
				
			createData();
			updateApplyButtons();
		}
		else if (src == btn_negate) {
			// negate
			data = msbFirst();
			for (int i = 0; i < data.length; i++) 
				data[i] = (byte) ~data[i];
			
			byte[] b = data;
			
			// fix unsigned value (avoid negative value to be shown)
			if (!rb_signed.getSelection() && data[0] < 0) {
				b = new byte[data.length+1];
				System.arraycopy(data, 0, b, 1, data.length);
			}
			
			BigInteger bi = new BigInteger(b);
			setValueText(bi.toString(curr_radix));
			createData();
			updateApplyButtons();
		}
		else if (src == editor) {
			// The dialog follows the editor's selection only while auto-update is checked.
			if (btn_update_contents.getSelection()) {
				updateContentsFromEditorSelection();
				updateApplyButtons();
			}
		}
		else if (src == btn_update_contents) {
			// Checking the box loads the current selection right away, instead of waiting for the
			// next selection change.
			if (btn_update_contents.getSelection()) {
				updateContentsFromEditorSelection();
				updateApplyButtons();
			}
		}
		else {
			throw new Error("Unhandled source:" + src);
		}
	}
	
	
	/**
	 * Apply and OK exist only in edit mode, so nothing is done in read-only mode.
	 */
	private void updateApplyButtons()
	{
		if (!this.read_only) {
			boolean can_apply = canApply();
			Button go = getButton(APPLY_BUTTON);
			go.setEnabled(can_apply);
			go = getButton(OK);
			go.setEnabled(can_apply);
		}
	}
	
	
	/**
	 * Returns a copy of data in most-significant-first order.
	 */
	private byte[] msbFirst()
	{
		// Copies the array, so data keeps its write order for doApply and the preview.
		byte[] d = data.clone();
		if (rb_le.getSelection()) {
			for (int i = 0, j = d.length - 1; i < j; ++i, --j) {
				byte v = d[i];
				d[i] = d[j];
				d[j] = v;
			}
		}
		return d;
	}
	
	
	// ModifyListener
	
	public void modifyText(ModifyEvent e)
	{
		// only the value input text is handled
		Object src = e.getSource();

		
		if (src == sp_n_bytes) {
			// does nothing, handled with widgetSelected.
		}
		else if (src == tx_value) {
			createData();
			updateApplyButtons();
		}
		else {
			throw new Error("Unhandled source:" + src);
		}
	}
	
	
	
	// VerifyListener

	public void verifyText(VerifyEvent e)
	{	
		Object src = e.getSource();
		if (src == tx_value) {
			String s = tx_value.getText();
			// Builds the text as it would read after the edit: the replaced range is start to end.
			// For example, typing 3 at the end of 12 is checked as 123.
			String txt = s.substring(0, e.start) + e.text + s.substring(e.end);
			e.doit = validateValue(txt, true);
		}
		else {
			throw new Error("Unhandled source:" + src);
		}
	}
	
	
	// DisposeListener
	
	public void widgetDisposed(DisposeEvent e)
	{
		// The font is disposed only if createDialogArea created it; a default font it did not
		// create is left alone.
		if (dispose_tx_preview_font)
			tx_preview.getFont().dispose();
		
		editor.removeSelectionListener(this); // in order to avoid useless operations when the window is closed!
		
		// This runs on disposal of the content composite, and saveSettings reads the widgets'
		// state at that point.
		saveSettings();
	}
	
	
	
	// input check
	
	private boolean validateValue(String txt, boolean for_editing)
	{
		// With for_editing true, intermediate texts such as an empty field or a lone minus sign
		// are allowed while typing. With for_editing false, they are rejected, which disables
		// Apply and OK.
		if (txt.length() == 0) 
			return for_editing; // empty string is valid only for editing (intermediate step)
		
		
		// filters '-' value
		int i0 = 0;
		if (txt.charAt(0) == '-') {
			if (!rb_signed.getSelection())
				return false;
			i0 = 1;
			if (txt.length() == 1)
				return for_editing;
		}
		
		for (int i = i0; i < txt.length(); ++i) {				
			char c = txt.charAt(i);
			
			switch(curr_radix) {
				case 2  :
					if (!(c == '0' || c == '1'))
						return false;
					break;
				case 8  :
					if (!(c >= '0' && c <= '7'))
						return false;
					break;
				case 10 :
					if (!(c >= '0' && c <= '9'))
						return false;
					break;
				case 16 :
					if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')))
						return false;
					break;
				default :
					throw new Error("undefined radix: " + curr_radix);
			}
		}
		
		// check if the value can't be converted (becomes too large comparing to the specified size !)
		BigInteger bi = new BigInteger(txt, curr_radix);
		// The size check uses the minimal two's-complement length of the value.
		byte[] d = bi.toByteArray();
		
		int bs = getByteSize();
		
		// check in the case there is an overflow
		if (d.length > bs) {
			// One extra byte is allowed only when it is a zero sign byte in unsigned mode. In 8
			// bits, 255 (00 FF) is valid unsigned but not signed, while 256 (01 00) and -129 (FF
			// 7F) are always rejected.
			if (d[0] != 0 || rb_signed.getSelection() || d.length != bs + 1) {
				return false;
			}
		}
		
		return true;
	}

	
	// AcessibleListener
	
	public void getDescription (AccessibleEvent e) { }
	public void getHelp (AccessibleEvent e) { }
	public void getKeyboardShortcut (AccessibleEvent e) { }
	/**
	 * Gives an accessible name to the radix combo and the byte spinner, since neither has a text
	 * of its own.
	 */
	public void getName (AccessibleEvent e) {
		Control control = ((Accessible)e.getSource()).getControl();
		if (control == cb_radix)
			e.result = ZMSGDLG.EI_VALUE_LABEL;
		else if (control == sp_n_bytes)
			e.result = ZMSGDLG.EI_SIZE_GROUP_LABEL;
	}

}
