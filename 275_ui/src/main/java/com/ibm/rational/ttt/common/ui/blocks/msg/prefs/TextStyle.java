/*
 * Holds one text style, a foreground and a background colour plus font flags, and packs it into a
 * single long for storage and back. Colours are 0xRRGGBB ints, and the flags int combines the M_
 * bit constants, two of which record whether each colour applies at all. encode and Encode/Encode0
 * build the long, and decode/Decode rebuild a style from it. toTextAttribute turns a style into a
 * JFace TextAttribute with SWT colours for the chosen parts.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class TextStyle {

    /**
     * The values are distinct powers of two, so any set fits in the low 6 bits. The highest value,
     * 63, still fits the 8-bit flag field of the encoded long.
     */
    public static final int M_NORMAL = 0;
    public static final int M_BOLD = 1;
    public static final int M_ITALIC = 2;
    public static final int M_UNDERLINE = 4;
    public static final int M_STRIKE = 8;
    public static final int M_HAS_FOREGROUND = 16;
    public static final int M_HAS_BACKGROUND = 32;

    /**
     * This stores the colour as 0xRRGGBB. It is only meaningful while M_HAS_FOREGROUND is set in
     * flags.
     */
    private int foreground;
    private int background;
    private int flags;
    /**
     * Neither id nor tr_name is part of encode or decode. A style rebuilt from a long has both set
     * to null.
     */
    private String id;
    private String tr_name;

    public TextStyle(int foreground, int background, int flags) {

        // A negative colour means "no colour". It is stored as 0 and its has-flag is cleared,
        // overriding whatever the caller passed in flags.
        boolean use_foreground = (foreground >= 0 ? true : false);
        boolean use_background = (background >= 0 ? true : false);

        this.foreground = (use_foreground ? foreground : 0);
        this.background = (use_background ? background : 0);

        this.flags = flags;
        
        if(!use_background) {
            this.flags &=  ~M_HAS_BACKGROUND;
        } else { 
            this.flags |=  M_HAS_BACKGROUND;
        }

        if(!use_foreground) {
            this.flags &=  ~M_HAS_FOREGROUND;
        } else { 
            this.flags |=  M_HAS_FOREGROUND;
        }

    }

    public TextStyle(long encoded) {
        decode(encoded);
    }

    public boolean hasStyle(int style) {

        // When given several bits, this is true only if all of them are set. For example,
        // hasStyle(M_BOLD | M_ITALIC) is false for a bold-only style, and hasStyle(0) is always
        // true.
        if ((flags & style) == style) {

            return (true);

        } else {

            return (false);

        }

    }

    public boolean isNormal() {

        // Only bold and italic count here. An underlined or struck-through style with neither
        // still reports normal.
        if ((flags & (M_BOLD | M_ITALIC)) == 0) {

            return (true);

        } else {

            return (false);
        }

    }

    public boolean isBold() {

        if ((flags & M_BOLD) == M_BOLD) {

            return (true);

        } else {

            return (false);
        }

    }

    public boolean isItalic() {

        if ((flags & M_ITALIC) == M_ITALIC) {

            return (true);

        } else {

            return (false);

        }

    }

    public boolean isUnderline() {

        if ((flags & M_UNDERLINE) == M_UNDERLINE) {

            return (true);

        } else {

            return (false);

        }

    }

    public boolean isStrike() {

        if ((flags & M_STRIKE) == M_STRIKE) {

            return (true);

        } else {

            return (false);

        }

    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setTranslatedName(String name) {
        this.tr_name = name;
    }

    public String getTranslatedName() {
        return (this.tr_name);
    }

    public boolean hasForeground() {

        if ((flags & M_HAS_FOREGROUND) == M_HAS_FOREGROUND) {

            return (true);

        } else {

            return (false);

        }

    }

    public boolean hasBackground() {

        if ((flags & M_HAS_BACKGROUND) == M_HAS_BACKGROUND) {

            return (true);

        } else {

            return (false);

        }

    }

    public int getSWTFontStyle() {

        int swt_font_style = SWT.NORMAL;

        if (this.hasStyle(M_BOLD)) {

            swt_font_style = swt_font_style | SWT.BOLD;

        }

        if (this.hasStyle(M_ITALIC)) {

            swt_font_style = swt_font_style | SWT.ITALIC;

        }

        return (swt_font_style);

    }

    /**
     * The R, G and B parts are extracted by mask and shift. For foreground 0x336699, getFR gives
     * 0x33 (51), getFG gives 0x66 (102) and getFB gives 0x99 (153).
     */
    public int getFR() {

        return ((foreground & 0xff0000) >> 16);

    }

    public int getFG() {

        return ((foreground & 0xff00) >> 8);

    }

    public int getFB() {

        return (foreground & 0xff);

    }

    public int getBR() {

        return ((background & 0xff0000) >> 16);

    }

    public int getBG() {

        return ((background & 0xff00) >> 8);

    }

    public int getBB() {

        return (background & 0xff);

    }

    public void setForeground(int fore) {
        
        // A negative value only clears the has-flag and keeps the previous colour, unlike the
        // constructor, which zeroes it.
        if (fore >= 0) {
            foreground = fore;
            flags |=  M_HAS_FOREGROUND;
        } else {
            this.flags &= ~M_HAS_FOREGROUND;
        }
        
    }

    public void setBackground(int back) {
        
        if (back >= 0) {
            background = back;
            flags |=  M_HAS_BACKGROUND;
        } else { 
            this.flags &= ~M_HAS_BACKGROUND;
        }
        
    }

    /**
     * This toggles the flag without touching the stored colour, so a colour can be switched off
     * and back on unchanged.
     */
    public void setHasForeground(boolean has) {
        
        if(has) {
            flags |= M_HAS_FOREGROUND;
        } else {
            flags &= ~ M_HAS_FOREGROUND;
        }
        
    }

    public void setHasBackground(boolean has) {
        
        if(has) {
            flags |= M_HAS_BACKGROUND;
        } else {
            flags &= ~ M_HAS_BACKGROUND;
        }

    }

    public void addStyle(int m_style) {
        
        flags |= m_style;
        
    }

    public void removeStyle(int m_style) {
        flags &= ~m_style;
    }

    /**
     * m_style may combine several bits; all of them are added or removed together.
     */
    public void updateStyle(boolean add, int m_style) {

        if(add) {
            addStyle(m_style);
        } else {
            removeStyle(m_style);            
        }

    }
    public RGB toForeground() {
        
        return new RGB(getFR(), getFG(), getFB());
        
    }

    public RGB toBackground() {

        return new RGB(getBR(), getBG(), getBB());

    }

    public long encode() {

        return Encode0(foreground, background, flags);

    }

    public void decode(long encoded) {

        // This reads the fields back in the layout Encode0 writes. The low byte is the flags, the
        // next 24 bits the background and the next 24 the foreground. Worked example:
        // 0x00FF000000FF0031 gives flags 0x31 (bold plus both has-flags), background 0x00FF00 and
        // foreground 0xFF0000.
        int style = (int) (encoded & 0xff);
        encoded >>= 8;
        background = (int) (encoded & 0xffffff);
        encoded >>= 24;
        foreground = (int) (encoded & 0xffffff);
        flags = style;
        
    }

    public static long Encode(int fore, int back, int flags) {

        // Negative colours are clamped to 0 before Encode0. A negative int widened to long would
        // carry sign bits into the upper bits of the result.
        if (fore < 0) {
            fore = 0;
            flags &= ~M_HAS_FOREGROUND;
        } else {
            flags |= M_HAS_FOREGROUND;            
        }
        if (back < 0) {
            back = 0;
            flags &= ~M_HAS_BACKGROUND;
        } else {
            flags |= M_HAS_BACKGROUND;
        }

        return (Encode0(fore, back, flags));

    }

    // foreground RGB from bit 32, background RGB from bit 8, style flags in the low byte
    public static long Encode0(int fore, int back, int flags) {
        
        // For example, fore 0xFF0000 becomes 0x00FF000000000000 and back 0x00FF00 becomes
        // 0xFF0000. ORing those with flags 0x31 gives 0x00FF000000FF0031.
        long f = fore;
        f <<= 32;
        long b = back;
        b <<= 8;
        return (f | b | flags);
        
    }

    public static TextStyle Decode(long encoded) {

        // The constructor's flags are immaterial here, because decode then overwrites foreground,
        // background and flags.
        TextStyle s = new TextStyle(0, 0, 0);

        s.decode(encoded);

        return (s);

    }

    public static TextAttribute DecodeTextAttribute(long encoded) {

        TextStyle s = TextStyle.Decode(encoded);

        return (s.toTextAttribute());

    }

    public TextAttribute toTextAttribute() {

        Color fore = null;
        Color back = null;
        if (this.hasForeground()) {
            // The Colors come from Display.getCurrent(), which returns null on a thread that owns
            // no display.
            fore = new Color(Display.getCurrent(), this.getFR(), this.getFG(), this.getFB());
        }
        if (this.hasBackground()) {
            back = new Color(Display.getCurrent(), this.getBR(), this.getBG(), this.getBB());
        }

        this.getSWTFontStyle();
        
        if (this.isUnderline()) {

        }

        if (this.isStrike()) {

        }

        // A null colour passed here leaves that part of the attribute unset, so the text keeps the
        // widget's own colour.
        TextAttribute ta = new TextAttribute(fore, back, this.getSWTFontStyle());

        return (ta);
    }

}
