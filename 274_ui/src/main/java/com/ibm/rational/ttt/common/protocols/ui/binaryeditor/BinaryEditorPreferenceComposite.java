/*
 * Builds an SWT panel for editing how a binary editor looks: seven colors, three fonts, whether
 * ISO control characters are hidden, and three replacement characters. A read-only preview editor
 * holding all 256 byte values reflects each change, because the selection and modify listeners
 * call applyToEditor on it. initializeFromEditor copies an editor's settings into the widgets, and
 * applyToEditor copies the widget values back into an editor's current display mode. encode turns
 * the widget state into a tagged string; decode reads that string back into the widgets, and the
 * static decodeToEditor applies it straight to an editor without needing a panel. The updating
 * flag blocks listener work while the code itself is filling the widgets.
 */
package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A group of widget used to edit the preferences of a binary editor.
 * <p>
 * Clients can use this class to allow users to choose the current {@link BinaryEditorDisplayMode},
 * or the {@link BinaryEditor} replacement characters.
 */
public class BinaryEditorPreferenceComposite extends Composite implements SelectionListener, ModifyListener {

    // Color selectors.
    private ColorSelector            cs_error;
    private ColorSelector            cs_offset;
    private ColorSelector            cs_byte;
    private ColorSelector            cs_char;
    private ColorSelector            cs_line_1;
    private ColorSelector            cs_line_2;
    private ColorSelector            cs_select;
    
    // Font choosers buttons.
    private Button                   fs_offset;
    private Button                   fs_byte;
    private Button                   fs_char;

    /**
     * When checked, ISO control characters are hidden, which is the reverse of the editor's
     * "displayed" flag. Every read and write of the editor therefore negates this value.
     */
    private Button                   ck_iso_control;         // [x]   (should hide the ISO control characters)
    private Text                     tx_iso_control;         // [ ]   Replacement character
    private Text                     tx_part_of_character;   // [ ]   Replacement character
    private Text                     tx_invalid_byte;        // [ ]   Replacement character
    
    /**
     * These labels show the code point of the matching replacement text field, in the form
     * "(U+0041)", and setUnicode updates them.
     */
    private Label                    lbu_iso_control;
    private Label                    lbu_part_of_character;
    private Label                    lbu_invalid_byte;
    
    // Current fonts.
    private FontData[]               font_offset;
    private FontData[]               font_byte;
    private FontData[]               font_char;
    
    /**
     * The preview is created last and fed a fixed 256-byte array. Every listener pushes the
     * current settings into it.
     */
    private BinaryEditor             preview;
    // Most modified event should be ignored when this is true.
    private boolean                  updating;
    
    
    // Tags used to encode and decode the widget into a string.
    private static final String      CLR_ERROR                             = ":EC";
    private static final String      CLR_OFFSET                            = ":OC";
    private static final String      CLR_BYTE                              = ":BC";
    private static final String      CLR_CHAR                              = ":CC";
    private static final String      CLR_LINE_1                            = ":L1";
    private static final String      CLR_LINE_2                            = ":L2";
    private static final String      CLR_UNFOCUSED_SELECTION               = ":SC";
    private static final String      FONT_OFFSET                           = ":OF";
    private static final String      FONT_BYTE                             = ":BF";
    private static final String      FONT_CHAR                             = ":CF";
    private static final String      DISPLAY_ISO_CONTROL                   = ":DI";
    private static final String      ISO_CONTROL_RPLT                      = ":IC";
    private static final String      BYTE_SEQUENCE_RPLT                    = ":BS";
    private static final String      INVALID_BYTE_RPLT                     = ":IB";


    /**
     * A single-column grid stacks the four groups vertically, in the order createControl builds
     * them.
     */
    public BinaryEditorPreferenceComposite(Composite parent, int style) {
        super(parent, style);
        GridLayout gl = new GridLayout(1,false);
        this.setLayout(gl);

        createControl(this);
    }

    /**
     * The preview group must come last because it calls initializeFromEditor, which reads every
     * selector, check box, text field and label that the other three groups create.
     */
    protected void createControl(Composite parent) {
        createColorGroup(this);
        createFontGroup(this);
        createSpecialCharactersGroup(this);
        createPreviewGroup(this);
    }

    /**
     * Byte i holds the value i. Casting 128 to 255 to byte wraps them to -128 to -1, so every
     * unsigned byte value appears exactly once.
     */
    protected Control createPreviewGroup(Composite parent) {
        // The preview editor shows every possible byte value once.
        byte[] b = new byte[256];
        for( int i=0; i<256; i++ ) {
            b[i] = (byte)i;
        }
        
        Group g = new Group(this, SWT.NONE);
        g.setLayout(new GridLayout());
        g.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
        g.setText(ZMSGBED.PC_PREVIEW_LABEL);
        
        preview = new BinaryEditor(g,SWT.BORDER | SWT.READ_ONLY);
        GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true);
        gd.horizontalSpan = 2;
        preview.setLayoutData(gd);
        preview.setBytes(b);
        // The preview is passed as both source and target. Because editor == preview,
        // initializeFromEditor skips its final applyToEditor call and only fills the widgets from
        // the preview's default settings.
        initializeFromEditor(preview);
        
        return g;
    }

    /**
     * In a three-column grid each row is a caption (the check box on the first row, plain labels
     * on the others), a grey code-point label, and a one-character text field.
     */
    protected Control createSpecialCharactersGroup(Composite parent) {
        Group g = new Group(this, SWT.NONE);
        g.setLayout(new GridLayout(3,false));
        g.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
        g.setText(ZMSGBED.PC_SC_GROUP);
        
        ck_iso_control = createCheck(g, ZMSGBED.PC_ISO_CONTROL);
        lbu_iso_control = createUnicode(g);
        tx_iso_control = createText(g);
        // The check box itself is the caption of the first row. widgetSelected tells it apart from
        // the color buttons by identity.
        ck_iso_control.addSelectionListener(this); // Only for the check.

        new Label(g,SWT.NONE).setText(ZMSGBED.PC_PART_OF_CHARACTER);
        lbu_part_of_character = createUnicode(g);
        tx_part_of_character = createText(g);
        
        new Label(g,SWT.NONE).setText(ZMSGBED.PC_INVALID_BYTE_CHARACTER);
        lbu_invalid_byte = createUnicode(g);
        tx_invalid_byte = createText(g);
        
        return g;
    }

    /**
     * In a five-column grid the offset row is label, button, separator, label, button, and the
     * separator's span of two rows also covers the character-font row.
     */
    protected Control createFontGroup(Composite parent) {
        Group g = new Group(this, SWT.NONE);
        g.setLayout(new GridLayout(5,false));
        g.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
        g.setText(ZMSGBED.PC_FONTS_GROUP);
        
        fs_offset       = createButton(g,ZMSGBED. PC_OFFSET_FONT,ZMSGBED. PC_CHOOSE);
        createVerticalSeparator(g,2);
        fs_byte         = createButton(g,ZMSGBED. PC_BYTE_FONT,ZMSGBED. PC_CHOOSE);
        fs_char         = createButton(g,ZMSGBED. PC_CHAR_FONT,ZMSGBED. PC_CHOOSE);

        return g;
    }

    /**
     * The selectors fill a five-column grid, two per row, around a separator spanning four rows.
     * Offset and even line share row one, byte and odd line row two, character and unfocused
     * selection row three, and the underline color sits alone on row four.
     */
    protected Control createColorGroup(Composite parent) {
        Group g = new Group(this, SWT.NONE);
        g.setLayout(new GridLayout(5,false));
        g.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
        g.setText(ZMSGBED.PC_COLORS_GROUP);
        
        cs_offset       = createCS(g, ZMSGBED.PC_OFFSET_FOREGROUND);
        createVerticalSeparator(g,4);
        cs_line_1       = createCS(g, ZMSGBED.PC_EVEN_LINE_BACKGROUND);
        cs_byte         = createCS(g, ZMSGBED.PC_BYTE_FOREGROUND);
        cs_line_2       = createCS(g, ZMSGBED.PC_ODD_LINE_BACKGROUND);
        cs_char         = createCS(g, ZMSGBED.PC_CHAR_FOREGROUND);
        cs_select       = createCS(g, ZMSGBED.PC_UNFOCUSED_SEL_BACKGROUND);
        cs_error        = createCS(g, ZMSGBED.PC_INVALID_BYTE_UNDERLINE_COLOR);
        
        return g;
    }
    
    public BinaryEditor getPreview() {
        return this.preview;
    }
    
    /**
     * The placeholder text only sets the width hint, so that later "(U+XXXX)" texts fit without
     * relayout. Its foreground is the average of the label's foreground and background. For
     * example, black on white gives (127,127,127).
     */
    private Label createUnicode(Composite parent) {
        Label lbl = new Label(parent, SWT.NONE);
        GridData gd = new GridData(SWT.END,SWT.CENTER,false,false);
        lbl.setText("[U+8888]");
        Point p = lbl.computeSize(SWT.DEFAULT,SWT.DEFAULT);
        gd.widthHint = p.x;
        lbl.setLayoutData(gd);
        
        Color c1 = lbl.getForeground();
        Color c2 = lbl.getBackground();
        final Color c3 = new Color(null,
                (c1.getRed()  + c2.getRed() )/2,
                (c1.getGreen()+ c2.getGreen())/2,
                (c1.getBlue() + c2.getBlue() )/2 );
        lbl.setForeground(c3);
        // A Color made here holds a native resource that the label never frees, so it is disposed
        // together with the label.
        lbl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                c3.dispose();
            }
        });
        
        return lbl;
    }
    
    /**
     * The character is formatted as uppercase hex and padded to four digits. For example, 'A' is
     * 0x41, which becomes "41", then "0041", then "(U+0041)".
     */
    private void setUnicode(Label lb, char c) {
        String s = Integer.toString(c&0xFFFF,16).toUpperCase();
        while( s.length() < 4 ) s = "0"+s;
        s = "(U+"+s+")";
        lb.setText(s);
    }
    
    /**
     * A fixed heightHint of 10 with vertical fill lets the separator stretch across its spanned
     * rows without pushing the rows apart.
     */
    private Label createVerticalSeparator(Composite parent, int verticalSpan) {
        Label sep = new Label(parent, SWT.SEPARATOR);
        GridData gd = new GridData(SWT.FILL,SWT.FILL,false,true);
        gd.verticalSpan = verticalSpan;
        gd.heightHint = 10;
        sep.setLayoutData(gd);
        return sep;
    }
    
    /**
     * A sample string is set before measuring, to get a width hint for a field limited to one
     * character. The modify listener is attached only after that, so the sample text triggers no
     * preview update.
     */
    private Text createText(Composite parent) {
        Text text = new Text(parent, SWT.BORDER | SWT.SINGLE );
        text.setTextLimit(1);
        GridData gd = new GridData(SWT.END,SWT.FILL,false,false);
        text.setText("ABCD");
        Point p = text.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        gd.widthHint = p.x;
        text.setLayoutData(gd);
        text.addModifyListener(this);
        return text;
    }
    
    /** create a new color selector, together with its label. */
    private ColorSelector createCS(Composite parent, String label) {
        new Label(parent,SWT.NONE).setText(label);
        ColorSelector cs = new ColorSelector(parent);
        // The button grabs the spare horizontal space and aligns to the end, so the selectors line
        // up on the right of their column.
        cs.getButton().setLayoutData(new GridData(SWT.END,SWT.FILL,true,false));
        // Each color button reports to this object. widgetSelected sends any Button it does not
        // otherwise recognize to the color case.
        cs.getButton().addSelectionListener(this);
        return cs;
    }
    
    // create a new button, together with its label
    private Button createButton(Composite parent, String label, String text) {
        new Label(parent,SWT.NONE).setText(label);
        Button btn = new Button(parent,SWT.PUSH);
        btn.setText(text);
        btn.setLayoutData(new GridData(SWT.END,SWT.FILL,true,false));
        btn.addSelectionListener(this);
        return btn;
    }
    
    // create a new check box
    private Button createCheck(Composite parent, String text) {
        Button btn = new Button(parent,SWT.CHECK);
        btn.setText(text);
        btn.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
        btn.addSelectionListener(this);
        return btn;
    }
    
    /**
     * Initializes this preference page with the values configured for a specific
     * {@link BinaryEditor}.
     * <p>
     * This method ensures that the {@link #getPreview preview editor}
     * widget is updated.
     * <p>
     * @param editor is the binary editor used to initialize the widget 
     *   (normal or allow errors mode). may not be <b>null</b>.
     * @see #applyToEditor
     */
    public void initializeFromEditor( BinaryEditor editor ) {
        // The flag stays set while the text fields are filled, because Text.setText fires
        // modifyText, which would otherwise update labels and apply to the preview in the middle
        // of copying.
        this.updating = true;
        BinaryEditorDisplayMode dm = editor.getDisplayMode(editor.isNormalDisplay());
        this.cs_error.setColorValue(dm.getErrorUnderlineColor().getRGB());
        this.cs_offset.setColorValue(dm.getOffsetForeground().getRGB());
        this.cs_byte.setColorValue(dm.getByteForeground().getRGB());
        this.cs_char.setColorValue(dm.getCharacterForeground().getRGB());
        this.cs_line_1.setColorValue(dm.getLine1Background().getRGB());
        this.cs_line_2.setColorValue(dm.getLine2Background().getRGB());
        this.cs_select.setColorValue(dm.getUnfocusedSelectionBackground().getRGB());
        
        this.font_offset = dm.getOffsetFont().getFontData();
        this.font_byte = dm.getByteFont(0).getFontData();
        this.font_char = dm.getCharacterFont(0).getFontData();
        
        this.ck_iso_control.setSelection(!editor.isISOControlCharacterDisplayed());
        
        // Concatenating with "" turns each char into a one-character string for the field.
        this.tx_iso_control.setText(""+editor.getISOControlReplacementCharacter());
        this.tx_iso_control.setEnabled(this.ck_iso_control.getSelection());
        this.tx_part_of_character.setText(""+editor.getByteSequenceReplacementCharacter());
        this.tx_invalid_byte.setText(""+editor.getInvalidByteReplacementCharacter());
        
        // The labels are refreshed here because modifyText was blocked by the updating flag.
        this.setUnicode(this.lbu_iso_control, this.getISOControlReplacementCharacter());
        this.setUnicode(this.lbu_part_of_character, this.getByteSequenceReplacementCharacter());
        this.setUnicode(this.lbu_invalid_byte, this.getInvalidByteReplacementCharacter());
        
        this.updating = false;
        
        // When the source editor is not the preview, the values just copied are pushed into the
        // preview so that it matches the source editor.
        if( editor != this.preview ) {
            applyToEditor(this.preview);
        }
    }
    
    /** Applies the values configured in this widget to the current editor.
     * @param editor is the binary editor used to initialize the widget 
     *   (normal or allow errors mode).  may not be <b>null</b>.
     */    
    public void applyToEditor( BinaryEditor editor ) {
        boolean vis = editor.isVisible();
        // A non-preview editor is hidden while its many settings change, so it does not repaint
        // after each setter. It is shown again only if it was visible before.
        if( editor != this.preview ) {
            editor.setVisible(false);
        }
        
        boolean normal = editor.isNormalDisplay();
        BinaryEditorDisplayMode dm = editor.getDisplayMode(normal);
        Display d = editor.getDisplay();
        
        // A fresh Color and Font is created for each setting on every call, using the editor's
        // display.
        dm.setErrorUnderlineColor(new Color(d,this.cs_error.getColorValue()));
        dm.setOffsetForeground(new Color(d,this.cs_offset.getColorValue()));
        dm.setByteForeground(new Color(d,this.cs_byte.getColorValue()));
        dm.setCharacterForeground(new Color(d,this.cs_char.getColorValue()));
        dm.setLine1Background(new Color(d,this.cs_line_1.getColorValue()));
        dm.setLine2Background(new Color(d,this.cs_line_2.getColorValue()));
        dm.setUnfocusedSelectionBackground(new Color(d,this.cs_select.getColorValue()));
        
        dm.setOffsetFont(new Font(d,this.font_offset));
        dm.setByteFont(new Font(d,this.font_byte));
        dm.setCharacterFont(new Font(d,this.font_char));
        
        // The negation turns the check box's "hide" meaning into the editor's "displayed" flag.
        editor.setISOControlCharacterDisplayed(!this.ck_iso_control.getSelection());
        editor.setISOControlReplacementCharacter(this.getISOControlReplacementCharacter());
        editor.setByteSequenceReplacementCharacter(this.getByteSequenceReplacementCharacter());
        editor.setInvalidByteReplacementCharacter(this.getInvalidByteReplacementCharacter());
        
        // A redraw happens only for an editor that was visible. A hidden preview gets its new
        // settings without being repainted.
        if( vis ) {
            editor.setVisible(true);
            editor.redraw();
        }
    }
    
    /**
     * An empty field falls back to '.', so the getter always returns a character. Only the first
     * character counts, which matches the text limit of one.
     */
    private char getISOControlReplacementCharacter() {
        return this.tx_iso_control.getText().length()==0 ? '.' : this.tx_iso_control.getText().charAt(0);
    }
    
    private char getByteSequenceReplacementCharacter() {
        return this.tx_part_of_character.getText().length()==0 ? '\u00B7' : this.tx_part_of_character.getText().charAt(0);
    }
    
    private char getInvalidByteReplacementCharacter() {
        return this.tx_invalid_byte.getText().length()==0 ? '\u00B7' : this.tx_invalid_byte.getText().charAt(0);
    }    
    
    /**
     * The dialog starts with the current font list when there is one. It returns null on cancel,
     * and the callers then keep their old font. On OK the whole font list is returned, not just
     * the single FontData that open() gives back.
     */
    private FontData[] chooseFont(FontData[] font) {
        FontDialog fd = new FontDialog(this.getShell());
        if( font != null ) {
            fd.setFontList(font);
        }
        FontData d = fd.open();
        if( d != null ) {
            FontData[] fl = fd.getFontList();
            return fl;
        }
        return null;
    }

    /**
     * A boolean is written as the tag followed by 't' or 'f', four characters in all, which
     * matches the step of 4 in decode.
     */
    private void encodeBoolean( StringBuffer sb, String tag, boolean value ) {
        sb.append(tag);
        sb.append(value ? 't' : 'f');
    }
    
    /**
     * Each channel is written as two lowercase hex digits, padded with a leading '0' when below
     * 16. For example, RGB(255,8,0) becomes ":ECff0800", which is 3 + 6 = 9 characters and
     * explains the step of 9 in the decoders.
     */
    private void encodeRGB( StringBuffer sb, String tag, RGB rgb ) {
        sb.append(tag);
        if( rgb.red < 16 ) sb.append('0');
        sb.append(Integer.toString(rgb.red,16));
        if( rgb.green < 16 ) sb.append('0');
        sb.append(Integer.toString(rgb.green,16));
        if( rgb.blue < 16 ) sb.append('0');
        sb.append(Integer.toString(rgb.blue,16));
    }
    
    /**
     * A font list is written as the tag, the entry count, ':', and then for each entry its length,
     * ':', and its text. For example, two entries of 10 and 12 characters give ":BF2:10:<10
     * chars>12:<12 chars>". The length prefix lets the entry text contain any characters, ':'
     * included.
     */
    private void encodeFont( StringBuffer sb, String tag, FontData[] fd ) {
        sb.append(tag);
        sb.append(fd.length);
        sb.append(':');
        for( int i=0; i<fd.length; i++ ) {
            String s = fd[i].toString(); // toString() returns a string that can be used to construct a FontData.
            sb.append(s.length());
            sb.append(':');
            sb.append(s);
        }
    }
    
    /**
     * A character is written raw after its tag with no escaping. Decoding reads exactly one
     * character after the tag, whatever it is.
     */
    private void encodeChar( StringBuffer sb, String tag, char c ) {
        sb.append(tag);
        sb.append(c);
    }
    
    /**
     * All fourteen tags are always written. The flag stored is the check box state, meaning
     * "hide", and the replacement characters come from the getters, so empty fields are written as
     * their defaults.
     */
    public String encode() {
        StringBuffer sb = new StringBuffer();
        encodeRGB(sb,CLR_ERROR,this.cs_error.getColorValue());
        encodeRGB(sb,CLR_OFFSET,this.cs_offset.getColorValue());
        encodeRGB(sb,CLR_BYTE,this.cs_byte.getColorValue());
        encodeRGB(sb,CLR_CHAR,this.cs_char.getColorValue());
        encodeRGB(sb,CLR_LINE_1,this.cs_line_1.getColorValue());
        encodeRGB(sb,CLR_LINE_2,this.cs_line_2.getColorValue());
        encodeRGB(sb,CLR_UNFOCUSED_SELECTION,this.cs_select.getColorValue());
        encodeFont(sb,FONT_OFFSET,this.font_offset);
        encodeFont(sb,FONT_BYTE,this.font_byte);
        encodeFont(sb,FONT_CHAR,this.font_char);
        encodeBoolean(sb,DISPLAY_ISO_CONTROL,this.ck_iso_control.getSelection());
        encodeChar(sb,ISO_CONTROL_RPLT,this.getISOControlReplacementCharacter());
        encodeChar(sb,BYTE_SEQUENCE_RPLT,this.getByteSequenceReplacementCharacter());
        encodeChar(sb,INVALID_BYTE_RPLT,this.getInvalidByteReplacementCharacter());        
        return sb.toString();
    }
    
    // Decode section ***************************************************************************** 
    private static boolean decodeBoolean( char c) throws IllegalArgumentException {
        switch(c) {
            case 'f':
                return false;
            case 't':
                return true;
            default:
                throw new IllegalArgumentException();
        }
    }
    
    /**
     * Both lowercase, as written by encodeRGB, and uppercase hex digits are accepted. For example,
     * 'c' and 'C' both give 12.
     */
    private static int decodeHex( char c ) throws IllegalArgumentException {
        if( c >= '0' && c <= '9' )  return c-'0';
        if( c >= 'a' && c <= 'f' )  return 10 + (c-'a');
        if( c >= 'A' && c <= 'F' )  return 10 + (c-'A');
        throw new IllegalArgumentException();
    }
    
    /**
     * Six hex digits are read starting at index i, after first checking that they all exist. For
     * example, "ff0800" gives r = 16*15+15 = 255, g = 8 and b = 0.
     */
    private static RGB decodeRGB( String str, int i ) throws IllegalArgumentException {
        if( i+6 > str.length() ) {
            throw new IllegalArgumentException();
        }
        int r = 16*decodeHex(str.charAt(i)) + decodeHex(str.charAt(i+1));
        int g = 16*decodeHex(str.charAt(i+2)) + decodeHex(str.charAt(i+3));
        int b = 16*decodeHex(str.charAt(i+4)) + decodeHex(str.charAt(i+5));
        return new RGB(r,g,b);
    }
    
    /**
     * Tags may come in any order, and a tag that is missing leaves its widget unchanged. Values
     * decoded before a malformed record stay in the widgets, because the exception leaves the loop
     * with no rollback.
     */
    public void decode( String str ) throws IllegalArgumentException {
        this.updating = true; // we don't want any events.
        // The finally block clears the updating flag even when parsing throws, so the listeners
        // work again afterwards.
        try {
        String tag,sfd;
        int len = str.length();
        for( int i=0; i<len; ) {
            // Every record needs a three-character tag and at least one payload character. A tail
            // of three characters or fewer is therefore rejected.
            if( i>= len-3 ) throw new IllegalArgumentException();
            tag = str.substring(i,i+3);
            if( CLR_ERROR.equals(tag) ) {
                this.cs_error.setColorValue(decodeRGB(str, i+3));
                i += 9;
                
            } else if( CLR_OFFSET.equals(tag) ) {
                this.cs_offset.setColorValue(decodeRGB(str, i+3));
                i += 9;
                
            } else if( CLR_BYTE.equals(tag) ) {
                this.cs_byte.setColorValue(decodeRGB(str, i+3));
                i += 9;
                
            } else if( CLR_CHAR.equals(tag) ) {
                this.cs_char.setColorValue(decodeRGB(str, i+3));
                i += 9;

            } else if( CLR_LINE_1.equals(tag) ) {
                this.cs_line_1.setColorValue(decodeRGB(str, i+3));
                i += 9;
                
            } else if( CLR_LINE_2.equals(tag) ) {
                this.cs_line_2.setColorValue(decodeRGB(str, i+3));
                i += 9;
                
            } else if( CLR_UNFOCUSED_SELECTION.equals(tag) ) {
                this.cs_select.setColorValue(decodeRGB(str, i+3));
                i += 9;
                
            } else if( DISPLAY_ISO_CONTROL.equals(tag) ) {
                this.ck_iso_control.setSelection(decodeBoolean(str.charAt(i+3)));
                i += 4;
                // The text field is enabled here by hand because the updating flag blocks the
                // listener that would normally do it.
                this.tx_iso_control.setEnabled(this.ck_iso_control.getSelection());

            } else if( ISO_CONTROL_RPLT.equals(tag) ) {
                this.tx_iso_control.setText(""+str.charAt(i+3));
                i += 4;
                
            } else if( BYTE_SEQUENCE_RPLT.equals(tag) ) {
                this.tx_part_of_character.setText(""+str.charAt(i+3));
                i += 4;
                
            } else if( INVALID_BYTE_RPLT.equals(tag) ) {
                this.tx_invalid_byte.setText(""+str.charAt(i+3));
                i += 4;
                
            } else if( FONT_OFFSET.equals(tag) || FONT_BYTE.equals(tag) || FONT_CHAR.equals(tag) ) {
                // The count digits are read up to ':'. A non-digit throws, and if the string ends
                // first the count is whatever was read. For example, "2:" gives len2 = 2.
                i += 3;
                int len2 = 0;
                for( ; i < len ; ) {
                    char d = str.charAt(i);
                    if( d == ':' ) {
                        i++;
                        break;
                    }
                    if( d >= '0' && d <= '9' ) {
                        len2 = len2*10 + d-'0';
                        i++;
                        continue;
                    }
                    throw new IllegalArgumentException();
                }
                
                FontData[] fd = new FontData[len2];
                for( int f=0; f<len2; f++ ) {
                    // Each entry's length prefix is read the same way. A length of zero leaves
                    // that slot of the array null.
                    int len3 = 0;
                    for( ; i<len; ) {
                        char d = str.charAt(i);
                        if( d==':' ) {
                            i++;
                            break;
                        }
                        if( d >= '0' && d <= '9' ) {
                            len3 = len3*10 + d-'0';
                            i++;
                            continue;
                        }
                        throw new IllegalArgumentException();
                    }
                    sfd = null;
                    if( len3 > 0 ) {
                        // The length prefix decides how much is taken, so ':' inside a font
                        // description does not end the entry early.
                        sfd = str.substring(i,i+len3);
                        i += len3;
                        fd[f] = new FontData(sfd);
                    }
                } // for each fd entry.
                
                if( FONT_OFFSET.equals(tag) ) {
                    this.font_offset = fd;
                } else if( FONT_BYTE.equals(tag) ) {
                    this.font_byte = fd;
                } else if( FONT_CHAR.equals(tag) ) {
                    this.font_char = fd;
                } else
                    throw new Error();
            } else
                throw new IllegalArgumentException();
        }
        // After all records are read, the labels and the preview are refreshed once, because the
        // listeners were blocked while the widgets were set.
        this.setUnicode(this.lbu_iso_control, this.getISOControlReplacementCharacter());
        this.setUnicode(this.lbu_part_of_character,this.getByteSequenceReplacementCharacter());
        this.setUnicode(this.lbu_invalid_byte,this.getInvalidByteReplacementCharacter());
        
        this.applyToEditor(this.preview);
        } finally {
        this.updating = false;
        }
    }
    
    /**
     * Decodes the values to the display mode of the specified editor.
     * @param str is the encoded data.
     * @param editor is the editor whose display mode is updated.  cannot be <b>null</b>.
     */
    public static void decodeToEditor( String str, BinaryEditor editor ) throws IllegalArgumentException {
        
        boolean normal = editor.isNormalDisplay();
        BinaryEditorDisplayMode dm = editor.getDisplayMode(normal);
        Display d = editor.getDisplay();
        
        String tag,sfd;
        int len = str.length();
        for( int i=0; i<len; ) {
            // Every record needs a three-character tag and at least one payload character, so a
            // short tail is rejected.
            if( i>= len-3 ) throw new IllegalArgumentException();
            tag = str.substring(i,i+3);
            if( CLR_ERROR.equals(tag) ) {
                dm.setErrorUnderlineColor(new Color(d, decodeRGB(str, i+3)));
                i += 9;
                
            } else if( CLR_OFFSET.equals(tag) ) {
                dm.setOffsetForeground(new Color(d, decodeRGB(str, i+3)));
                i += 9;
                
            } else if( CLR_BYTE.equals(tag) ) {
                dm.setByteForeground(new Color(d, decodeRGB(str, i+3)));
                i += 9;
                
            } else if( CLR_CHAR.equals(tag) ) {
                dm.setCharacterForeground(new Color(d, decodeRGB(str, i+3)));
                i += 9;

            } else if( CLR_LINE_1.equals(tag) ) {
                dm.setLine1Background(new Color(d, decodeRGB(str, i+3)));
                i += 9;
                
            } else if( CLR_LINE_2.equals(tag) ) {
                dm.setLine2Background(new Color(d, decodeRGB(str, i+3)));
                i += 9;
                
            } else if( CLR_UNFOCUSED_SELECTION.equals(tag) ) {
                dm.setUnfocusedSelectionBackground(new Color(d, decodeRGB(str, i+3)));
                i += 9;
                
            } else if( DISPLAY_ISO_CONTROL.equals(tag) ) {
                // The encoded flag is the check box's "hide" state, so it is negated to get the
                // editor's "displayed" setting.
                editor.setISOControlCharacterDisplayed(!decodeBoolean(str.charAt(i+3)));
                i += 4;

            } else if( ISO_CONTROL_RPLT.equals(tag) ) {
                editor.setISOControlReplacementCharacter(str.charAt(i+3));
                i += 4;
                
            } else if( BYTE_SEQUENCE_RPLT.equals(tag) ) {
                editor.setByteSequenceReplacementCharacter(str.charAt(i+3));
                i += 4;
                
            } else if( INVALID_BYTE_RPLT.equals(tag) ) {
                editor.setInvalidByteReplacementCharacter(str.charAt(i+3));
                i += 4;
                
            } else if( FONT_OFFSET.equals(tag) || FONT_BYTE.equals(tag) || FONT_CHAR.equals(tag) ) {
                i += 3;
                int len2 = 0;
                // The digits of the entry count are read up to ':'. d2 is used so as not to hide
                // the Display variable d, which the Font constructors below need.
                for( ; i < len ; ) {
                    char d2 = str.charAt(i);
                    if( d2 == ':' ) {
                        i++;
                        break;
                    }
                    if( d2 >= '0' && d2 <= '9' ) {
                        len2 = len2*10 + d2-'0';
                        i++;
                        continue;
                    }
                    throw new IllegalArgumentException();
                }
                
                // An entry of length zero stays null in the array that is handed to the Font
                // constructor.
                FontData[] fd = new FontData[len2];
                for( int f=0; f<len2; f++ ) {
                    int len3 = 0;
                    for( ; i<len; ) {
                        char d2 = str.charAt(i);
                        if( d2==':' ) {
                            i++;
                            break;
                        }
                        if( d2 >= '0' && d2 <= '9' ) {
                            len3 = len3*10 + d2-'0';
                            i++;
                            continue;
                        }
                        throw new IllegalArgumentException();
                    }
                    sfd = null;
                    if( len3 > 0 ) {
                        sfd = str.substring(i,i+len3);
                        i += len3;
                        fd[f] = new FontData(sfd);
                    }
                } // for each fd entry.
                
                if( FONT_OFFSET.equals(tag) ) {
                    dm.setOffsetFont(new Font(d, fd));
                } else if( FONT_BYTE.equals(tag) ) {
                    dm.setByteFont(new Font(d, fd));
                } else if( FONT_CHAR.equals(tag) ) {
                    dm.setCharacterFont(new Font(d, fd));
                } else
                    throw new Error();
            } else
                throw new IllegalArgumentException();
        }
        
    }
    
    // SelectionListener ************************************************************************** 
    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
        // nothing.
    }

    /**
     * This handles the font buttons, the ISO control check box and the color buttons. The order of
     * the tests matters: the font buttons and the check box are Buttons too, so they must be
     * matched by identity before the instanceof test that catches the color selectors.
     */
    @Override
    public void widgetSelected(SelectionEvent e) {
        // Selection events raised while the code is filling the widgets are ignored.
        if( this.updating ) return;
        
        Object src = e.getSource();
        if( src == this.fs_offset ) {
            FontData[] nf = chooseFont(this.font_offset);
            if( nf != null ) {
                this.font_offset = nf;
                this.applyToEditor(this.preview);
            }
        } else if( src == this.fs_byte ) {
            FontData[] nf = chooseFont(this.font_byte);
            if( nf != null ) {
                this.font_byte = nf;
                this.applyToEditor(this.preview);
            }
        } else if( src == this.fs_char ) {
            FontData[] nf = chooseFont(this.font_char);
            if( nf != null ) {
                this.font_char = nf;
                this.applyToEditor(this.preview);
            }
        } else if( src == this.ck_iso_control ) {
            // The replacement field is used only while control characters are hidden, so its
            // enabled state follows the check box.
            this.tx_iso_control.setEnabled(this.ck_iso_control.getSelection());
            this.applyToEditor(this.preview);
        } else if( src instanceof Button ) {
            // may be any color.
            this.applyToEditor(this.preview);
        } else
            throw new Error("Unhandled source: "+src);
    }

    // ModifyListener ***************************************************************************** 
    @Override
    public void modifyText(ModifyEvent e) {
        // setText calls made by initializeFromEditor or decode fire this listener, and the
        // updating flag makes it return at once for them.
        if( this.updating ) return;
        
        Object src = e.getSource();
        // Each field refreshes its own code-point label and then the whole preview. An empty field
        // shows the getter's default character.
        if( src == this.tx_iso_control ) {
            this.setUnicode(this.lbu_iso_control, this.getISOControlReplacementCharacter());
            this.applyToEditor(this.preview);
        } else if( src == this.tx_part_of_character ) {
            this.setUnicode(this.lbu_part_of_character,this.getByteSequenceReplacementCharacter());
            this.applyToEditor(this.preview);
        } else if( src == this.tx_invalid_byte ) {
            this.setUnicode(this.lbu_invalid_byte,this.getInvalidByteReplacementCharacter());
            this.applyToEditor(this.preview);
        } else
            throw new Error("unhandked source: "+src);
    }

    /** set the default display mode, fonts, and replacement characters.
     */
    public void restoreDefault() {
        this.preview.getDisplayMode().setDefaultColors(this.getDisplay());
        this.preview.getDisplayMode().setDefaultFonts(this.getDisplay(), this.getFont());
        this.preview.setDefaultReplacementCharacters();
        this.preview.redraw();
        this.initializeFromEditor(this.preview);
    }
}
