package com.ibm.rational.testrt.test.ui.coloring;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Holds a foreground and a background color as 0x00RRGGBB ints plus a set of flag bits. The style,
 * colors and flags are packed into one long so they can be stored as a single preference value.
 */
public class TextStyle {

    /**
     * Normal font style.
     */
    static public final int M_NORMAL = 0x000;

    /**
     * Bold font style.
     */

    static public final int M_BOLD = 0x001;

    /**
     * Italic font style.
     */
    static public final int M_ITALIC = 0x002;

    /**
     * Underline font style.
     */
    static public final int M_UNDERLINE = 0x004;

    /**
     * Strikeout font style.
     */
    static public final int M_STRIKE = 0x008;

    /**
     * Has foreground color
     */
    static public final int M_HAS_FOREGROUND = 0x010;

    /**
     * Has background color
     */
    static public final int M_HAS_BACKGROUND = 0x020;

    /**
     * The foreground RGB color
     */
    private int foreground;

    /**
     * The background RGB color
     */
    private int background;

    /**
     * The font style
     */
    private int flags;

    /**
     * The internal name that identifies this style in the preference
     */
    private String id;

    /**
     * The translated name (used by the UI)
     */
    private String tr_name;

    /**
     * Colors shared by all the text attributes built by this class
     */
    private static final Map<RGB, Color> COLORS = new HashMap<RGB, Color>();

    private static Color getColor(int r, int g, int b)
    {
        RGB rgb = new RGB(r, g, b);
        Color c = COLORS.get(rgb);
        if (c == null || c.isDisposed())
        {
            c = new Color(Display.getCurrent(), rgb);
            COLORS.put(rgb, c);
        }
        return c;
    }

    /**
     * Construct a new style. The foreground and background color parameters
     * alows the construction of invalid color, in order to omit them.
     * 
     * @param fore the foreground color (0RGB)
     * @param back the background color (0RGB)
     * @param style the decoded style
     */
    public TextStyle(int fore, int back, int style)
    {
        // A negative color means "no color". It is stored as 0, and its M_HAS_* bit is forced off.
        // A color of zero or more forces the bit on, whatever the style argument held.
        boolean use_fore = true;
        boolean use_back = true;

        if (fore < 0)
        {
            use_fore = false;
        }

        if (back < 0)
        {
            use_back = false;
        }

        foreground = use_fore ? fore : 0;
        background = use_back ? back : 0;
        flags = style;

        if (!use_back)
        {
            flags &= ~M_HAS_BACKGROUND;
        }
        else
        {
            flags |= M_HAS_BACKGROUND;
        }

        if (!use_fore)
        {
            flags &= ~M_HAS_FOREGROUND;
        }
        else
        {
            flags |= M_HAS_FOREGROUND;
        }
    }

    /**
     * This constructor takes every field from the encoded value. The id and the translated name
     * are left null.
     */
    public TextStyle(long encoded)
    {
        decode(encoded);
    }

    /**
     * Determine whether a given style is present
     * 
     * @param m_style One style among M_NORMAL, M_BOLD, M_ITALIC, M_UNDERLINE,
     *        M_STRIKE
     * @return true if te style is present
     */
    public boolean hasStyle(int m_style)
    {
        // All bits of m_style must be set. M_NORMAL is 0, so hasStyle(M_NORMAL) is always true.
        if ((flags & m_style) == m_style)
        {
            return true;
        }
        return false;
    }

    /**
     * Determine whether neither the bold nor the italic flag is set
     * 
     * @return true if the style is normal
     */
    public boolean isNormal()
    {
        if ((flags & (M_BOLD | M_ITALIC)) == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Determine if bold attribute is set
     * 
     * @return true if bold
     */
    public boolean isBold()
    {
        if ((flags & M_BOLD) == M_BOLD)
        {
            return true;
        }
        return false;
    }

    /**
     * Determine if italic attribute is set
     * 
     * @return true if italic
     */
    public boolean isItalic()
    {
        if ((flags & M_ITALIC) == M_ITALIC)
        {
            return true;
        }
        return false;
    }

    /**
     * Determine if underline attribute is set
     * 
     * @return true if underline
     */
    public boolean isUnderline()
    {
        if ((flags & M_UNDERLINE) == M_UNDERLINE)
        {
            return true;
        }
        return false;
    }

    /**
     * Determine if strikeout attribute is set
     * 
     * @return true if strikeout
     */
    public boolean isStrike()
    {
        if ((flags & M_STRIKE) == M_STRIKE)
        {
            return true;
        }
        return false;
    }

    /**
     * Set the preference id
     * 
     * @param prefid - the new id
     */
    public void setId(String prefid)
    {
        id = prefid;
    }

    /**
     * Get the preference id
     * 
     * @return The id
     */
    public String getId()
    {
        return id;
    }

    /**
     * Set the translated name
     * 
     * @param name - the name
     */
    public void setTranslatedName(String name)
    {
        tr_name = name;
    }

    /**
     * Get the translated name
     * 
     * @return The name
     */
    public String getTranslatedName()
    {
        return tr_name;
    }

    /**
     * Is the foreground color present
     * 
     * @return true if the color is present
     */
    public boolean hasForeground()
    {
        if ((flags & M_HAS_FOREGROUND) == M_HAS_FOREGROUND)
        {
            return true;
        }
        return false;
    }

    /**
     * Is the background color present
     * 
     * @return true if the color is present
     */
    public boolean hasBackground()
    {
        if ((flags & M_HAS_BACKGROUND) == M_HAS_BACKGROUND)
        {
            return true;
        }
        return false;
    }

    /**
     * Obtains the style in an SWT-Compatible format (bold or italic or both or
     * neither)
     * 
     * @return The corresponding SWT font style
     */
    public int getSWTFontStyle()
    {
        // The SWT font style covers only bold and italic. Underline and strike are added
        // separately in toTextAttribute.
        int swt_font_style = SWT.NORMAL;

        if (hasStyle(TextStyle.M_BOLD))
        {
            swt_font_style |= SWT.BOLD;
        }
        if (hasStyle(TextStyle.M_ITALIC))
        {
            swt_font_style |= SWT.ITALIC;
        }
        return swt_font_style;
    }

    /**
     * Get the foreground RED component.
     * 
     * @return The red component
     */
    public int getFR()
    {
        // For example, a foreground of 0x00123456 gives 0x12.
        return (foreground & 0x00ff0000) >> 16;
    }

    /**
     * Get the foreground GREEN component.
     * 
     * @return The green component
     */
    public int getFG()
    {
        return (foreground & 0x0000ff00) >> 8;
    }

    /**
     * Get the foreground BLUE component.
     * 
     * @return The blue component
     */
    public int getFB()
    {
        return foreground & 0x000000ff;
    }

    /**
     * Get the background RED component.
     * 
     * @return The red component
     */
    public int getBR()
    {
        return (background & 0x00ff0000) >> 16;
    }

    /**
     * Get the background GREEN component.
     * 
     * @return The green component
     */
    public int getBG()
    {
        return (background & 0x0000ff00) >> 8;
    }

    /**
     * Get the background BLUE component.
     * 
     * @return The blue component
     */
    public int getBB()
    {
        return background & 0x000000ff;
    }

    /**
     * Set the foreground color RBG value
     * 
     * @param fore The new foreground color (0x00rrggbb)
     */
    public void setForeground(int fore)
    {
        // A negative value only clears the flag and keeps the previous color. Turning the flag
        // back on shows that old color again.
        if (fore < 0)
        {
            flags &= ~M_HAS_FOREGROUND;
        }
        else
        {
            foreground = fore;
            flags |= M_HAS_FOREGROUND;
        }
    }

    /**
     * Set the background color RBG value
     * 
     * @param back The new background color (0x00rrggbb)
     */
    public void setBackground(int back)
    {
        if (back < 0)
        {
            flags &= ~M_HAS_BACKGROUND;
        }
        else
        {
            background = back;
            flags |= M_HAS_BACKGROUND;
        }
    }

    /**
     * Set if the structure has the foreground color
     * 
     * @param has true if it has
     */
    public void setHasForeground(boolean has)
    {
        if (has)
        {
            flags |= M_HAS_FOREGROUND;
        }
        else
        {
            flags &= ~M_HAS_FOREGROUND;
        }
    }

    /**
     * Set if the structure has the background color
     * 
     * @param has true if it has
     */
    public void setHasBackground(boolean has)
    {
        if (has)
        {
            flags |= M_HAS_BACKGROUND;
        }
        else
        {
            flags &= ~M_HAS_BACKGROUND;
        }
    }

    /**
     * Add a style the flags of this object
     * 
     * @param m_style - the style
     */
    public void addStyle(int m_style)
    {
        flags |= m_style;
    }

    /**
     * Remove a style from the flags of this object
     * 
     * @param m_style - the style
     */
    public void removeStyle(int m_style)
    {
        flags &= ~m_style;
    }

    /**
     * Update a style within the flags.
     * 
     * @param add - true if the style needs to be enabled.
     * @param m_style - The m_style
     */
    public void updateStyle(boolean add, int m_style)
    {
        if (add)
        {
            addStyle(m_style);
        }
        else
        {
            removeStyle(m_style);
        }

    }

    /**
     * Converts the foreground attributes in SWT.
     * 
     * @return The foreground color
     */
    public RGB toForeground()
    {
        return new RGB(getFR(), getFG(), getFB());
    }

    /**
     * Converts the background attributes in SWT.
     * 
     * @return The background color
     */
    public RGB toBackground()
    {
        return new RGB(getBR(), getBG(), getBB());
    }

    // ======================================================
    // == Encodage of foreGround / BackGround / style

    public long encode()
    {
        return Encode0(foreground, background, flags);
    }

    /**
     * Bit layout: bits 0-7 hold the flags, bits 8-31 the background, and bits 32-55 the
     * foreground. Only the low 8 bits of the flags survive a round trip.
     */
    public void decode(long _encoded)
    {
        long encoded = _encoded;

        int style = (int) (encoded & 0xffL);
        encoded >>= 8;
        background = (int) (encoded & 0xffffffL);
        encoded >>= 24;
        foreground = (int) (encoded & 0xffffffL);
        flags = style;
    }

    /**
     * Foreground and background color ---> RGB value
     * 
     * @param _fore - the foreground color
     * @param _back - the background color
     * @param _flags - the flags
     * @return The encoding of foreground, background and style
     */
    public static long Encode(int _fore, int _back, int _flags)
    {
        int fore = _fore;
        int back = _back;
        int flags = _flags;

        // Negative colors are turned into 0 with their flag cleared, so Encode0 receives only
        // non-negative colors.
        if (fore < 0)
        {
            fore = 0;
            flags &= ~M_HAS_FOREGROUND;
        }
        else
        {
            flags |= M_HAS_FOREGROUND;
        }
        if (back < 0)
        {
            back = 0;
            flags &= ~M_HAS_BACKGROUND;
        }
        else
        {
            flags |= M_HAS_BACKGROUND;
        }

        return TextStyle.Encode0(fore, back, flags);
    }

    /**
     * The real encoding function, the color must be present
     * 
     * @param fore - the foreground color
     * @param back - the background color
     * @param flags - the flags
     * @return - the encoding of the 3 data
     */
    public static long Encode0(int fore, int back, int flags)
    {
        // Nothing is masked here. Colors must be in 0..0xFFFFFF and flags in 0..0xFF, or the
        // fields overlap. Example: fore 0x112233, back 0x445566 and flags 0x31 give
        // 0x0011223344556631.
        long f = ((long) fore) << 32;
        long b = ((long) back) << 8;
        long res = f | b | flags;

        return res;
    }

    /**
     * Create a new TextStyle with the given encoded data
     * 
     * @param encoded - the encoded data
     */
    public static TextStyle Decode(long encoded)
    {
        // The constructor arguments are placeholders. decode overwrites the colors and flags,
        // including the M_HAS_* bits the constructor set.
        TextStyle s = new TextStyle(0, 0, 0);
        s.decode(encoded);

        return s;
    }

    /**
     * Decode the data into a new TextAttribute
     * 
     * @param encoded - the encoded data
     * @return The new TextAttribute
     */
    public static TextAttribute DecodeTextAttribute(long encoded)
    {
        TextStyle s = Decode(encoded);
        return s.toTextAttribute();
    }

    /**
     * Converts the text style into its TextAttribute equivalent.
     * 
     * @return The new TextAttribute
     */
    public TextAttribute toTextAttribute()
    {
        Color fore = null;
        Color back = null;

        if (hasForeground())
        {
            // This must run on the UI thread, since Display.getCurrent() returns null elsewhere.
            // Colors are shared through a cache, so equal colors reuse the same Color object.
            fore = getColor(getFR(), getFG(), getFB());
        }

        if (hasBackground())
        {
            back = getColor(getBR(), getBG(), getBB());
        }

        // Computes the style with underline & strike
        int style = getSWTFontStyle();

        // Underline and strikethrough are TextAttribute bits, not SWT font-style bits, so they are
        // OR-ed in after the font style is computed.
        if (isUnderline())
        {
            style |= TextAttribute.UNDERLINE;
        }

        if (isStrike())
        {
            style |= TextAttribute.STRIKETHROUGH;
        }

        TextAttribute ta = new TextAttribute(fore, back, style);

        return ta;
    }
}
