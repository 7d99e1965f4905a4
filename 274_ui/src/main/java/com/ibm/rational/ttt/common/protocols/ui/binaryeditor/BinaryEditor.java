/*
 * An SWT canvas that shows a byte array in three columns (decimal offset, two-digit hex bytes, and
 * the characters those bytes decode to under a pluggable ICharacterEncoding) and lets the user
 * navigate, select, type, delete, cut, copy, paste, import and export bytes. Every edit goes
 * through the verify listeners and then through __replaceBytes, insertBytes or removeBytes, which
 * swap in a new array, shift the style ranges and rebuild the per-byte character-start bitmap, in
 * a background thread for variable-length encodings. After that the editor updates the scroll
 * bars, caret and paint, and fires modify, selection and caret events. updateFontMetrics and
 * controlResized compute the column widths and bytes per line, and paintControl, the hit tests and
 * caret placement all rely on those values. Key bindings and context-menu actions map onto integer
 * action ids, which keyPressed dispatches to the do methods.
 */
package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs.BinaryPaddingDialog;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs.EditIntegerDialog;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs.FindReplaceDialog;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs.GoToOffsetDialog;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs.PasteDialog;
import com.ibm.rational.ttt.common.protocols.ui.binaryeditor.dialogs.SelectDialog;
import com.ibm.rational.ttt.common.protocols.ui.encodings.CharacterEncodingEvent;
import com.ibm.rational.ttt.common.protocols.ui.encodings.CharacterEncodingFactory;
import com.ibm.rational.ttt.common.protocols.ui.encodings.CharacterEncodingListener;
import com.ibm.rational.ttt.common.protocols.ui.encodings.ICharacterEncoding;
import com.ibm.rational.ttt.common.protocols.ui.internal.CommonProtocolUiPlugin;
import com.ibm.rational.ttt.common.protocols.ui.utils.ListenerWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Caret;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.PlatformUI;

/**
 * The widget registers itself for every one of these listener interfaces in the constructor, so
 * painting, resizing, scrolling, focus, mouse and keyboard handling, display-mode font changes and
 * accessibility names are all handled by methods of this class.
 */
public class BinaryEditor extends Canvas
implements DisposeListener, ControlListener, SelectionListener,
PaintListener, MouseTrackListener,
FocusListener, MouseListener,
MouseMoveListener, KeyListener,
TraverseListener, BinaryEditorDisplayMode.IListener,
AccessibleListener
{
    /*
     * BinaryEditor actions ids
     */
    public static final int CUT         = 1;
    /**
     * These ids are the values stored in key_binding and returned by getKeyBinding; keyPressed
     * switches on them, and 0 is reserved to mean no binding, so a new id must be non-zero and
     * needs its own case in that switch.
     */
    public static final int COPY        = 2;
    public static final int PASTE       = 3;
    public static final int SELECT_ALL  = 4;
    public static final int FIND_REPLACE = 5;
    public static final int GO_TO_OFFSET = 6;
    public static final int DELETE = 7;
    public static final int DELETE_PREVIOUS = 8;
    public static final int EDIT_INTEGER = 9;
    public static final int BINARY_PADDING = 10;
    public static final int CONTEXT_MENU = 11;
    public static final int SELECT = 12;
    public static final int IMPORT = 13;
    public static final int EXPORT = 14;

    /**
     * Lookup table used by byteToHex, indexed by a nibble value 0..15; the lowercase letters are
     * what the hex column shows, e.g. 0x3F is drawn as "3f".
     */
    private static char [] hex = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

    /**
     * The edited buffer. setBytes never leaves it null (a null argument becomes an empty array),
     * and every length-changing edit replaces it with a newly allocated array, so references held
     * elsewhere go stale after an insert or removal.
     */
    private byte [] data;
    /**
     * h_header is set by updateHeaderHeight; the other heights are set by updateFontMetrics, and
     * h_line is the row pitch used by paint, hit testing, scrolling and caret placement alike.
     */
    private int h_header /* header height, does not include 1 lines separator */,
    h_line      /* size in pixel of an hexa line=max(fontsize<offset>, fontsize<hexa>, fontsize<chars>) */,
    h_bytes     /* height of the bytes text */,
    h_chars     /* height of the characters text */;
    /**
     * Each shift is half the difference between h_line and that text's height; for example h_line
     * 20 and h_bytes 16 give y_shift_bytes 2, so the hex text is vertically centred in its row.
     */
    private int
    y_shift_offset /*y shift for text to appear in vert center in h_line*/,
    y_shift_bytes  /*y shift for text to appear in vert center in h_line*/,
    y_shift_chars  /*y shift for text to appear in vert center in h_line*/;
    /**
     * w_hex_byte and w_a_char are rounded up to multiples of 4 in updateFontMetrics; w_hex,
     * w_chars and num_byte_per_line are recomputed from them in controlResized whenever the client
     * area width changes.
     */
    private int w_offset /*width for <offset> area : x0=0 to x1=w_offset-1*/,
    w_hex    /*width for <hexa>   char   x0=w_offset to x1=w_offset+w_hex-1*/,
    w_chars  /*width of text to display <chars>*/,
    w_hex_byte /*width of to display an <hexa> char*/,
    w_a_char /*width of a default char*/,
    num_byte_per_line; /*number of byte per line*/
    /**
     * Minimum 6 digits, grown by getOffsetDigits for larger buffers; it drives both the zero
     * padding of offsets and the width of the offset column.
     */
    private int offset_digits /*number of digits for offset*/;
    /**
     * Selection anchor, an inclusive byte offset, or -1 when nothing is selected; selection_end
     * may be smaller than it for a backward selection, so readers normalise with min and max.
     */
    private int selection_start;
    /**
     * Inclusive moving end of the selection, or -1 together with selection_start when nothing is
     * selected.
     */
    private int selection_end;
    /**
     * The native caret, positioned by updateCaretLocation in the column where
     * caret_is_in_bytes_area says input goes; paintControl also draws a hollow mirror box at the
     * same offset in the other column.
     */
    private Caret caret;
    /**
     * Insertion point between bytes, in the range 0..data.length; data.length means after the last
     * byte, which is where typing appends.
     */
    private int caret_offset;
    /**
     * True when keystrokes are read as hex digits and the caret sits in the hex column; false when
     * keystrokes are encoded with the current encoding and the caret sits in the character column.
     */
    private boolean caret_is_in_bytes_area;
    private ICharacterEncoding encoding;
    /**
     * Bits are packed 32 per int, so byte i is bit i%32 of infos[i/32]. The field is null for
     * fixed-length encodings, and then sequence boundaries are derived arithmetically from
     * minByteByCodepoint.
     */
    private int [] infos;//1 bit flag per byte : 0=data , 1=first byte of a character sequence
    private boolean header_visible;
    private boolean read_only;
    private boolean overwrite;
    /**
     * mouseDown sets 1 or 3, the first mouseMove after a press turns 1 into 2 and anchors the drag
     * selection, and mouseUp returns to 0.
     */
    private int mousing; //0=no, 1=push button on hex, 2=moving, 3=push button on offset
    /**
     * Holds the first hex digit until the second arrives; typing "4" then "1" stores 4 and then
     * completes 16*4+1 = 0x41, which is written into the buffer.
     */
    private int typing_byte; //-1 no byte typing else 16*old_typing_byte+new_digit
    /**
     * Created on the first addVerifyListener; while null, notifyVerifyListeners approves every
     * change.
     */
    private ArrayList<BinaryVerifyListener> verify_listeners;
    /**
     * paintControl walks these with a single forward-moving index, so they are expected in
     * increasing start order; edits shift and trim the StyleRange objects in place.
     */
    private StyleRange [] style_ranges;
    private MenuManager menu_manager;
    private MenuManager menu_manager_encodings;
    /**
     * Maps key code or character, ORed with the SWT modifier mask, to an action id; letter keys
     * are stored under both their lower and upper case forms by setKeyBinding.
     */
    private HashMap<Integer,Integer> key_binding;
    private String offset_title, byte_title, chars_title;
    /**
     * Truncated titles cached for painting; setting one to null makes the next header paint
     * re-measure it with truncateText, which is why the setters, font changes and resizes clear
     * them.
     */
    private String offset_title_displayed, byte_title_displayed, chars_title_displayed;
    private boolean display_iso_control_character/*if true : display the character itself, else a replacement character*/;
    private char char_for_iso_control /*character used instead of iso control character*/;
    private char char_for_part_of_character_byte /*character used instead of a byte that is part of a multi-bytes character*/;
    private char char_for_invalid_byte /*character used instead if a byte that does not correspond to a valid character*/;
    private BinaryEditorDisplayMode display_mode;
    /**
     * Only the mode that matches the system high-contrast setting is created in the constructor;
     * the other stays null until detectHightContrastChange or setDisplayMode supplies it.
     */
    private BinaryEditorDisplayMode normal_display_mode;
    private BinaryEditorDisplayMode high_contrast_display_mode;
    private ArrayList<CharacterEncodingListener> character_encoding_listeners;
    private IDialogSettingsProvider dialog_settings_provider;
    /**
     * Consulted by mouseDoubleClick to compute the range selected by a double click in the
     * character column or the hex column; setting either provider to null turns double-click
     * selection off for that column.
     */
    private ISelectionProvider doubleclick_character_selection_provider;
    private ISelectionProvider doubleclick_byte_selection_provider;
    private static final int N_BIT_BY_INFO = 1;
    private static final int BIT_INFO_MASK = 1;
    private static final int I_START_CHAR_SEQUENCE = 1;
    /**
     * Side result of getOffsetForHexLocation, telling whether the last hit landed in the hex
     * column; mouseDown reads it right after calling that method to decide which column the caret
     * moves to.
     */
    private boolean offset_for_hex_location_was_in_bytes;
    /**
     * Line index where a press in the offset column started; mouseMove selects whole lines from
     * this line to the line under the pointer.
     */
    private int ms_dn_in_offset_area_at_line;
    private static final int AUTO_SCROLL_V_RATE = 50;


    /**
     * Masking with 0xF0 and then 0xF removes the sign extension of a negative byte; for example
     * byte -1 gives nibbles 15 and 15 and the text "ff".
     */
    private static String byteToHex(byte value) {
        int d1 = ((value&0xF0)>>4)&0xF;
        int d2 = value&0xF;

        StringBuffer sb = new StringBuffer(2);
        sb.append(hex[d1]);
        sb.append(hex[d2]);
        return sb.toString();
    }

    /**
     * Clearing the cached displayed title makes the next header paint truncate the new text to the
     * column width.
     */
    public void setOffsetColumnTitle(String title) {
        offset_title = title;
        offset_title_displayed = null;
        if (isVisible()) redraw();
    }

    public void setByteColumnTitle(String title) {
        byte_title = title;
        byte_title_displayed = null;
        if (isVisible()) redraw();
    }

    public void setCharacterColumnTitle(String title) {
        chars_title = title;
        chars_title_displayed = null;
        if (isVisible()) redraw();
    }

    public String getOffsetColumnTitle() {
        return offset_title;
    }

    public String getBytesColumnTitle() {
        return byte_title;
    }

    public String getCharacterColumnTitle() {
        // A null character-column title means the header follows the encoding's public name, so it
        // changes whenever setCharacterEncoding switches encoding.
        return chars_title==null?encoding.getPublicName():chars_title;
    }

    public boolean isCharacterColumnTitleFromEncodingPublicName() {
        if (chars_title==null) return true; else return false;
    }

    /**
     * Draws a style range's strikeout through the vertical middle and its underline near the
     * bottom of the cell, restoring the GC foreground after each so later text keeps its colour.
     * With y 10 and h 16, strikeout is at y 18, a single underline at 24, and a double underline
     * at 23 and 25.
     */
    private static void drawStyleRangeLines(StyleRange sr /*can be null*/, GC gc, int x, int y, int w, int h) {
        if (sr==null) return;

        if (sr.strikeout) {
            int ys = y + h/2;
            Color save = gc.getForeground();
            if (sr.strikeoutColor!=null) gc.setForeground(sr.strikeoutColor);
            gc.drawLine(x, ys, x+w, ys);
            gc.setForeground(save);
        }
        if (sr.underline) {
            int us = sr.underlineStyle;
            {
                Color save = gc.getForeground();
                if (sr.underlineColor!=null) gc.setForeground(sr.underlineColor);
                switch (us) {
                case SWT.UNDERLINE_SINGLE:
                { int ys = y + h - 2;
                gc.drawLine(x, ys, x+w, ys);
                }
                break;
                case SWT.UNDERLINE_DOUBLE:
                { int ys = y + h - 3; gc.drawLine(x, ys, x+w, ys);
                ys+=2; gc.drawLine(x, ys, x+w, ys);
                }
                break;
                case SWT.UNDERLINE_ERROR:
                case SWT.UNDERLINE_SQUIGGLE:
                    // Error and squiggle underlines both become the zig-zag drawn along the bottom
                    // edge y+h.
                    drawSquiggle(gc, x, w, y+h);
                    break;
                }
                gc.setForeground(save);
            }		
        }
    }

    /**
     * Draws a zig-zag polyline with a 4-pixel period and a 2-pixel amplitude (y, y-1, y-2, y-1,
     * repeated). It starts 4 pixels left of x and has w+1 points, so x 100 and w 12 give points at
     * x 96..108.
     */
    private static void drawSquiggle(GC gc, int x, int w, int y) {
        int x0 = x-4;
        int xx = x0+w;
        int [] xy = new int[2*(xx-x0+1)];
        int iw = 0;
        int shift = 0;
        int [] ys = {y, y-1, y-2, y-1};
        for (int ix=x0 ; ix<=xx ; ix++) {
            xy[iw++] = ix;
            xy[iw++] = ys[shift];
            if (shift==3) shift=0; else shift++;
        }
        gc.drawPolyline(xy);
    }

    /**
     * Fills the rows below the last data line with alternating stripe colours and draws the two
     * column separators there. The widget is created with SWT.NO_BACKGROUND, so any area
     * paintControl leaves untouched would keep stale pixels.
     */
    private void drawEmptyLinesToBottom(GC gc, int y, int h, int w, int xo, int xh, int xa, Color bg, Color c_b1, Color c_b2) {
        if (y >= h) return;

        //do not forget line separators
        gc.setForeground(getForeground());
        gc.drawLine(xh, y, xh, h-y);
        gc.drawLine(xa, y, xa, h-y);
        int wa = w - xa - 1;

        while (y < h) {
            // The stripe colour alternates per row, continuing from the colour the caller passes
            // in, so the empty rows keep the parity of the last painted data line.
            gc.setBackground(bg); bg = (bg==c_b1)?c_b2:c_b1;
            gc.fillRectangle(xo, y, w_offset, h_line);
            gc.fillRectangle(xh+1, y, w_hex-1, h_line);
            gc.fillRectangle(xa+1, y, wa, h_line);
            y += h_line;
        }
    }

    /*returns a (short) string that is empty or is suffixed with '...'*/
    private static String truncateText(GC gc, String text, int width) {
        // Returns the text unchanged if it fits; otherwise it drops one character at a time from
        // the end until the remainder plus "..." fits the width. If even "..." alone does not fit,
        // it returns an empty string with no ellipsis.
        String st = text;
        boolean trunc=false;
        while (true) {
            Point p = gc.textExtent(st+((trunc)?"...":""));
            if (p.x<=width) break;
            if (st.length()<=0) {st = ""; trunc=false;break;}
            st = st.substring(0,st.length()-1);
            trunc = true;
        }
        if (trunc) st = st + "...";
        return st;
    }

    /**
     * Paints the header, then one row per visible line: a zero-padded offset, hex cells with
     * selection and style-range colours, and decoded characters with replacement characters and
     * error squiggles. It also draws a caret mirror box in the column that does not hold the
     * native caret, and finally fills empty rows to the bottom.
     */
    public void paintControl(PaintEvent e) {

        // When the system high-contrast setting no longer matches the active display mode, this
        // paint is skipped; the timer scheduled by detectHightContrastChange switches mode and
        // redraws later.
        if (detectHightContrastChange()) return;//handled in timer

        Rectangle rect = getClientArea();
        // xo is the horizontal scroll shift applied to every column; xh and xa are the x positions
        // of the separators before the hex and character columns.
        int xo = /*init*/ (0) ;
        int yo = /*init*/ (0) ;
        if (getHorizontalBar().isVisible()) {
            xo -= getHorizontalBar().getSelection();
        }
        int xh = /*init*/ (xo + w_offset) ;
        int xa = /*init*/ (xh + w_hex) ;
        if (header_visible) {
            /*paint the top line containing header*/
            if (offset_title_displayed==null) {
                offset_title_displayed = truncateText(e.gc, offset_title, w_offset);
            }
            if (byte_title_displayed==null) {
                byte_title_displayed = truncateText(e.gc, byte_title, w_hex);
            }
            // Without a horizontal bar the character column extends to the right edge, so its
            // title is centred over the real remaining width rather than w_chars. For example
            // width 800, w_hex 400 and w_offset 80 give 317 pixels.
            int w_real_chars = w_chars;
            if (!getHorizontalBar().isVisible()) {
                //{xa+2, ...}
                w_real_chars = rect.width - w_hex - w_offset - 3;
            }
            if (chars_title_displayed==null) {
                chars_title_displayed = truncateText(e.gc, getCharacterColumnTitle(), w_real_chars);
            }


            e.gc.fillRectangle (0, 0, rect.width,h_header);
            e.gc.drawLine(0, h_header, rect.width, h_header);
            e.gc.setFont(getFont());

            //draw title of offset column
            { String s = offset_title_displayed;
            Point p = e.gc.textExtent(s);
            e.gc.drawText(s, xo+(w_offset-p.x)/2, (h_header-p.y)/2);
            }

            e.gc.drawLine(xh, 0, xh, rect.height);

            //draw title of hexa column
            { String s = byte_title_displayed;
            Point p = e.gc.textExtent(s);
            e.gc.drawText(s, xh + (w_hex-p.x)/2, (h_header-p.y)/2);
            }

            e.gc.drawLine(xa, 0, xa, rect.height);

            //draw title of chars column
            { String s = chars_title_displayed;
            Point p = e.gc.textExtent(s);
            e.gc.drawText(s, xa + 2 + (w_real_chars-p.x)/2, (h_header-p.y)/2);
            }

            // Data rows start below the header's 1-pixel separator, and the clipping keeps a
            // partly scrolled top row from painting over the header.
            yo = h_header + 1;

            e.gc.setClipping(0, yo, rect.width, rect.height-yo);
        }

        // With no buffer at all, only the background and the two separators are painted.
        if (data==null) {
            e.gc.fillRectangle(rect);

            e.gc.drawLine(xh, 0, xh, rect.height);
            e.gc.drawLine(xa, 0, xa, rect.height);
            return;
        }

        Color c_bg_selection_current = getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
        Color c_fg_selection_current = getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);

        Color clr_bg_line_1 = /*init*/ (display_mode.getLine1Background()) ;
        Color clr_bg_line_2 = /*init*/ (display_mode.getLine2Background()) ;


        if (data == null) {
            drawEmptyLinesToBottom(e.gc, yo, rect.height, rect.width, xo, xh, xa, clr_bg_line_1, clr_bg_line_1, clr_bg_line_2);
            return;
        }

        // The selection is stored as anchor and moving end, which may be reversed, so it is
        // normalised before the per-byte range tests.
        int sel_start = Math.min(selection_start, selection_end);
        int sel_end   = Math.max(selection_start, selection_end);

        int y = yo;
        int first_visible_offset = 0;
        // The vertical bar's selection is a pixel position. With h_line 20 and selection 130 the
        // first visible line is 6, which at 16 bytes per line is offset 96, and y starts at yo-10,
        // so that row is half scrolled off.
        if (getVerticalBar().isVisible()) {
            int s = getVerticalBar().getSelection();
            int line = s/h_line;
            first_visible_offset = num_byte_per_line*line;
            y = yo + line*h_line - s;
        }

        // Decoding starts at the beginning of the character sequence that contains the first
        // visible byte, so a multi-byte character that begins on the previous line is still
        // decoded correctly.
        int start_sequence = getFirstOffsetOfByteSequence(first_visible_offset);
        ByteProvider bytes = new ByteProvider(data,start_sequence,data.length-1);

        // Finds the first style range that does not end before the first visible byte; the hex
        // loop then advances from there.
        int current_or_next_style_range = -1;
        if (style_ranges!=null) {
            for (int i=0 ; i<style_ranges.length ; i++) {
                int start = style_ranges[i].start;
                int end   = start+style_ranges[i].length-1;
                if (end >= first_visible_offset) {
                    current_or_next_style_range = i;
                    break;
                }
            }
        }
        StyleRange current_sr = null;
        StyleRange [] line_sr=null;
        if (style_ranges!=null) {
            // line_sr records the style range found for each byte of the current row, so the
            // character pass reuses the hex pass's lookups instead of searching again.
            line_sr = new StyleRange[num_byte_per_line];
        }
        // The stripe colour comes from the absolute line number, so a given line keeps its colour
        // while scrolling.
        Color bg=((first_visible_offset/num_byte_per_line)%2)==0?clr_bg_line_1:clr_bg_line_2;
        Font font_offset = display_mode.getOffsetFont();
        Color clr_offset = display_mode.getOffsetForeground();
        Color clr_bytes = display_mode.getByteForeground();
        Color clr_chars = display_mode.getCharacterForeground();
        Color clr_error_underline = display_mode.getErrorUnderlineColor();
        Color clr_bg_unfocused_selection = display_mode.getUnfocusedSelectionBackground();
        boolean error = /*init*/ (false) ;
        // Each iteration paints one row, and the loop stops at the bottom of the client area or at
        // the end of the data.
        for (int off = first_visible_offset; y < rect.height && off < data.length; off+=num_byte_per_line, y+= h_line) {
            e.gc.setBackground(bg);

            //draw offset column
            String s_off = Integer.toString(off);
            while (s_off.length()<offset_digits) s_off="0"+s_off;
            // Offsets are left-padded with zeros to offset_digits, e.g. 42 becomes "000042" with 6
            // digits; the 4-pixel fill next to the hex separator clears the margin before the
            // first cell at xh+5.
            e.gc.fillRectangle(xo, y, w_offset, h_line);
            e.gc.fillRectangle(xh+1, y, 4, h_line);

            e.gc.setFont(font_offset);
            e.gc.setForeground(clr_offset);
            e.gc.drawText(s_off, xo+5, y+y_shift_offset);
            e.gc.setForeground(getForeground());
            e.gc.drawLine(xh, y, xh, y+h_line);
            // off_max0 is where the row would end if full; off_max is clipped to the data length
            // for the last partial row, and off_max0 is kept to detect a caret sitting after the
            // last byte on that row.
            int off_max0 = off + num_byte_per_line;
            int off_max  = off_max0;
            if (off_max >= data.length) off_max = data.length;

            //draw bytes
            int x = xh+5;

            if (line_sr!=null)
            for (int i=0 ; i<num_byte_per_line ; i++) {
                line_sr[i] = null;
            }

            String last_byte_s = null;
            for (int o=off ; o<off_max ; o++) {
                if (style_ranges!=null && current_or_next_style_range >= 0) {
                    StyleRange sr = null;
                    int start = /*init*/ (-1) ;
                    int end   = /*init*/ (-1) ;
                    // Moves the style-range cursor forward until it reaches a range containing o,
                    // finds that the next range starts after o (no style for this byte), or runs
                    // out of ranges (-1, no further styling).
                    while (current_or_next_style_range >= 0) {
                        sr = style_ranges[current_or_next_style_range];
                        start = sr.start;
                        end   = start+sr.length-1;
                        if ((start <= o) && (o <= end)) break;
                        if (start>o) {sr=null;break;}
                        current_or_next_style_range++;
                        if (current_or_next_style_range>=style_ranges.length) {current_or_next_style_range = -1; sr = null; break;}
                    }
                    line_sr[o-off] = sr;
                    if (sr!=current_sr) current_sr = sr;
                }
                String s = byteToHex(data[o]);
                last_byte_s = s;
                int fs = 0;
                if (current_sr!=null) {
                    // Bit 0x4000 of fontStyle is used as a private flag asking for a turned-down
                    // corner on the range's first byte, so it is masked off before the font is
                    // chosen.
                    fs = (current_sr.fontStyle)&~0x4000;
                }
                e.gc.setFont(display_mode.getByteFont(fs));
                boolean upper_left_corner_is_turned_down = false;
                // Selected bytes use the system list-selection colours when the hex column holds
                // the caret, and the display mode's unfocused-selection background otherwise, so
                // the active column stands out.
                if ((o >= sel_start)&&(o <= sel_end)) {
                    if (caret_is_in_bytes_area) {
                        e.gc.setBackground(c_bg_selection_current);
                        e.gc.setForeground(c_fg_selection_current);
                    } else {
                        e.gc.setBackground(clr_bg_unfocused_selection);
                        e.gc.setForeground(clr_bytes);
                    }
                } else {
                    if (current_sr != null) {
                        if (current_sr.background != null) {
                            e.gc.setBackground(current_sr.background);
                        } else {
                            e.gc.setBackground(bg);
                        }
                        if (current_sr.foreground != null) {
                            e.gc.setForeground(current_sr.foreground);
                        } else {
                            e.gc.setForeground(clr_bytes);
                        }
                        upper_left_corner_is_turned_down = (current_sr.fontStyle&0x4000)==0x4000 
                        && o == current_sr.start;
                    } else {
                        e.gc.setBackground(bg);
                        e.gc.setForeground(clr_bytes);
                    }
                }
                e.gc.fillRectangle(x, y, w_hex_byte, h_line);

                // Cuts a small triangle out of the cell's top-left corner, of size max(3,
                // h_line/6), e.g. 4 pixels when h_line is 24, by filling it with the row
                // background.
                if (upper_left_corner_is_turned_down) {
                    int c = Math.max(3, h_line/6);
                    int [] xy = {x,y, x+c,y, x,y+c};
                    e.gc.setBackground(bg);
                    e.gc.fillPolygon(xy);
                }

                e.gc.drawText(s, x, y+y_shift_bytes, true);
                drawStyleRangeLines(current_sr, e.gc, x, y+y_shift_bytes, w_hex_byte, h_bytes);

                // Mirror caret: when the native caret is in the character column, a box is drawn
                // around the caret's hex cell, and only while the widget has focus. Its colour is
                // halfway between the current background and foreground, or the inverse of the
                // background when the two are equal, so it stays visible on any colour pair.
                if (!caret_is_in_bytes_area)
                    if (o == caret_offset)
                        if (isFocusControl()) {
                            Color mid;
                            if (e.gc.getBackground().equals(e.gc.getForeground())) {
                                Color c = e.gc.getBackground();
                                mid = new Color(getDisplay(), 255-c.getRed(), 255-c.getGreen(), 255-c.getBlue());
                            } else {
                                mid = getMixColor(e.gc.getBackground(), e.gc.getForeground(), 0.5f);
                            }
                            e.gc.setForeground(mid);
                            if (overwrite) {
                                Point p = e.gc.textExtent(s);
                                e.gc.drawRectangle(x-2,y+y_shift_bytes-1,p.x+4,p.y+2);
                            } else {
                                Point p = e.gc.textExtent(s);
                                e.gc.drawRectangle(x-3,y+y_shift_bytes-1,2,p.y+2);
                            }
                            // The mixed colour is allocated for this one box and disposed right
                            // after drawing.
                            mid.dispose();
                        }

                x += w_hex_byte;
            }
            // Remembered so that a caret past the last byte of a partial row can be drawn after
            // the last hex cell.
            int last_byte_x = x;
            e.gc.setBackground(bg);
            if (x < xa) e.gc.fillRectangle(x, y, xa-x, h_line);

            e.gc.setForeground(getForeground());
            e.gc.drawLine(xa, y, xa, y+h_line);
            e.gc.fillRectangle(xa+1, y, 4, h_line);

            //draw characters

            x = xa+5;
            // The ByteProvider is shared by all rows, so the decoder is first advanced from the
            // sequence start up to this row's first offset, and each row then continues where the
            // previous one stopped.
            while (bytes.getIndex()<off) {
                int cp = encoding.decode(bytes);
                error = (cp == -1);
            }
            String last_char_s = null;
            for (int o=off ; o<off_max ; o++) {
                String s;
                int i0 = bytes.getIndex();
                // If the decoder has already moved past o, byte o belongs to a character decoded
                // earlier and is shown as the part-of-sequence replacement; error keeps the value
                // from that character's decode, so every byte of an invalid sequence gets a
                // squiggle.
                if (i0 > o) {
                    s = new StringBuilder().append(char_for_part_of_character_byte).toString();
                } else {
                    // decode returns -1 for bytes the encoding cannot decode and moves the
                    // provider past however many bytes it consumed.
                    int cp = encoding.decode(bytes);
                    error = (cp == -1);
                    if (error) {
                        s = new StringBuilder().append(char_for_invalid_byte).toString();
                    } else {
                        // Control characters are drawn as themselves or as the configured
                        // replacement; code points Java does not define are drawn as the
                        // invalid-byte replacement and also flagged as errors.
                        if (Character.isISOControl(cp)) {
                            if (display_iso_control_character) {
                                s = codePointToString(cp);
                            } else {
                                s = new StringBuilder().append(char_for_iso_control).toString();
                            }
                        } else {
                            if (Character.isDefined(cp)) {
                                s = codePointToString(cp);
                            } else {
                                s = new StringBuilder().append(char_for_invalid_byte).toString();
                                error = true;
                            }
                        }
                    }
                }
                last_char_s = s;
                int isr = o-off;
                Color c_for_error = clr_error_underline/*init*/;
                int fs = 0;
                if (line_sr!=null && line_sr[isr]!=null) {
                    fs = (line_sr[isr].fontStyle)&~0x4000;
                }
                e.gc.setFont(display_mode.getCharacterFont(fs));
                boolean upper_left_corner_is_turned_down = false;
                // In the character column the selection colours are swapped relative to the hex
                // column, and the error squiggle colour is changed so it stays visible against the
                // selection background.
                if ((o >= sel_start)&&(o <= sel_end)) {
                    if (caret_is_in_bytes_area) {
                        e.gc.setBackground(clr_bg_unfocused_selection);
                        e.gc.setForeground(clr_chars);
                        c_for_error = c_fg_selection_current;
                    } else {
                        e.gc.setBackground(c_bg_selection_current);
                        e.gc.setForeground(c_fg_selection_current);
                        c_for_error = clr_bytes;
                    }
                } else {
                    if (line_sr!=null && line_sr[isr]!=null) {
                        if (line_sr[isr].background != null) {
                            e.gc.setBackground(line_sr[isr].background);
                        } else {
                            e.gc.setBackground(bg);
                        }
                        if (line_sr[isr].foreground != null) {
                            e.gc.setForeground(line_sr[isr].foreground);
                        } else {
                            e.gc.setForeground(clr_bytes);
                        }
                        upper_left_corner_is_turned_down = (line_sr[isr].fontStyle&0x4000)==0x4000 && o == line_sr[isr].start;
                    } else {
                        e.gc.setBackground(bg);
                        e.gc.setForeground(clr_chars);
                    }
                }
                e.gc.fillRectangle(x, y, w_a_char, h_line);

                if (upper_left_corner_is_turned_down) {
                    int c = Math.max(3, h_line/6);
                    int [] xy = {x,y, x+c,y, x,y+c};
                    e.gc.setBackground(bg);
                    e.gc.fillPolygon(xy);
                }

                e.gc.drawText(s, x, y+y_shift_chars, true);

                if (line_sr!=null) drawStyleRangeLines(line_sr[isr], e.gc, x, y+y_shift_chars, w_a_char,h_chars-1);

                if (caret_is_in_bytes_area)
                    if (o == caret_offset)
                        if (isFocusControl()) {
                            Color mid;
                            if (e.gc.getBackground().equals(e.gc.getForeground())) {
                                Color c = e.gc.getBackground();
                                mid = new Color(getDisplay(), 255-c.getRed(), 255-c.getGreen(), 255-c.getBlue());
                            } else {
                                mid = getMixColor(e.gc.getBackground(), e.gc.getForeground(), 0.5f);
                            }
                            e.gc.setForeground(mid);
                            if (overwrite) {
                                Point p = e.gc.textExtent(s);
                                e.gc.drawRectangle(x-2,y+y_shift_chars-1,p.x+4,p.y+2);
                            } else {
                                Point p = e.gc.textExtent(s);
                                e.gc.drawRectangle(x-3,y+y_shift_chars-1,2,p.y+2);
                            }

                            mid.dispose();
                        }

                // The error squiggle for a character goes under its hex cell, not under the
                // character, at the x position the hex loop used for byte o.
                if (error) {
                    e.gc.setForeground(c_for_error);
                    int x0 = xh+5 + (o-off)*w_hex_byte;
                    drawSquiggle(e.gc, x0, w_hex_byte, y+y_shift_bytes+h_bytes);
                }

                x += w_a_char;
            }
            int last_char_x = x;
            // Clears the strip to the right of the last character of the row.
            if (x < rect.width) {
                e.gc.setBackground(bg);
                e.gc.fillRectangle(x, y, rect.width-xa, h_line);
            }

            // The caret lies after the last byte of a partial row, e.g. 20 bytes at 16 per line
            // put caret 20 on the row from 16, where off_max is 20 and off_max0 is 32. The box is
            // drawn after the last cell, and "W" or "00" sizes it when the row holds no bytes.
            if ((caret_offset >= off_max)&&(caret_offset < off_max0)) {
                if (isFocusControl()) {
                    e.gc.setBackground(bg);
                    e.gc.setForeground(caret_is_in_bytes_area?clr_chars:clr_bytes);

                    //draw caret
                    Color mid;
                    if (e.gc.getBackground().equals(e.gc.getForeground())) {
                        Color c = e.gc.getBackground();
                        mid = new Color(getDisplay(), 255-c.getRed(), 255-c.getGreen(), 255-c.getBlue());
                    } else {
                        mid = getMixColor(e.gc.getBackground(), e.gc.getForeground(), 0.5f);
                    }
                    e.gc.setForeground(mid);
                    if (caret_is_in_bytes_area) {
                        String s = last_char_s; if (s==null) s = "W";
                        if (overwrite) {
                            Point p = e.gc.textExtent(s);
                            e.gc.drawRectangle(last_char_x-2,y+y_shift_chars-1,p.x+4,p.y+2);
                        } else {
                            Point p = e.gc.textExtent(s);
                            e.gc.drawRectangle(last_char_x-3,y+y_shift_chars-1,2,p.y+2);
                        }
                        mid.dispose();
                    } else {
                        String s = last_byte_s; if (s==null) s = "00";
                        if (overwrite) {
                            Point p = e.gc.textExtent(s);
                            e.gc.drawRectangle(last_byte_x-2,y+y_shift_bytes-1,p.x+4,p.y+2);
                        } else {
                            Point p = e.gc.textExtent(s);
                            e.gc.drawRectangle(last_byte_x-3,y+y_shift_bytes-1,2,p.y+2);
                        }
                        mid.dispose();
                    }
                }
            }

            // Alternates the stripe colour for the next row.
            bg = (bg==clr_bg_line_1)?clr_bg_line_2:clr_bg_line_1;
        }
        // Fills the rest of the client area below the last data row.
        if (y < rect.height) {
            drawEmptyLinesToBottom(e.gc, y, rect.height, rect.width, xo, xh, xa, bg, clr_bg_line_1, clr_bg_line_2);
        }
    }

    /**
     * Linear blend of two colours; mix 0.5 averages them, so black and white give (128,128,128)
     * after rounding 127.5. The returned Color is newly allocated and the caller must dispose it.
     */
    private Color getMixColor(Color c1, Color c2, float mix) {
        float k1 = 1.0f-mix;
        float k2 = mix;
        return new Color(getDisplay(),
                Math.round(k1*c1.getRed()+k2*c2.getRed()),
                Math.round(k1*c1.getGreen()+k2*c2.getGreen()),
                Math.round(k1*c1.getBlue()+k2*c2.getBlue()));
    }

    public void mouseEnter(MouseEvent e) {
    }

    public void mouseExit(MouseEvent e) {
        setToolTipText(null);
    }

    /**
     * While no drag is in progress, the pointer is converted to content coordinates (scroll
     * offsets added, header removed) and the tooltip describes the byte under it; over the header
     * it shows the full column title only when the drawn title was truncated.
     */
    public void mouseHover(MouseEvent e) {
        int x = e.x;
        int y = e.y;
        if (mousing == 0) {
            if (y > getHeaderHeight()) {
                if (getHorizontalBar().isVisible()) x += getHorizontalBar().getSelection();
                if (getVerticalBar().isVisible()) y += getVerticalBar().getSelection();
                if (header_visible) y -= h_header+1;

                if (x < w_offset) {
                    //zone offset
                    setToolTipText(null);
                } else {
                    if (x < w_offset+w_hex) {
                        //zone hex
                        if (data != null) {
                            // The 2-pixel offset matches the left margin that updateCaretLocation
                            // adds before the first cell.
                            int line_off = y / h_line;
                            int delta_off= (x-w_offset-2)/w_hex_byte;
                            setTooltipText(line_off,delta_off);
                        }
                    } else {
                        //zone text
                        if (data != null) {
                            int line_off = y / h_line;
                            int delta_off= (x-w_offset-w_hex-2)/w_a_char;
                            setTooltipText(line_off,delta_off);
                        }
                    }
                }
            } else {
                if (x < w_offset) {
                    //zone offset
                    if (offset_title_displayed!=null
                            && !offset_title_displayed.equals(offset_title)) {
                        setToolTipText(offset_title);
                    } else {
                        setToolTipText(null);
                    }
                } else {
                    if (x < w_offset+w_hex) {
                        //zone hex
                        if (byte_title_displayed!=null
                                && !byte_title_displayed.equals(byte_title)) {
                            setToolTipText(byte_title);
                        } else {
                            setToolTipText(null);
                        }
                    } else {
                        //zone text
                        if (chars_title_displayed!=null
                                && !chars_title_displayed.equals(chars_title)) {
                            setToolTipText(chars_title);
                        } else {
                            setToolTipText(null);
                        }
                    }
                }
            }
        } else {
            setToolTipText(null);
        }
    }

    /**
     * Callers pass null to clear the tooltip; the value reaching SWT is then an empty string.
     */
    public void setToolTipText(String string) {
        if (string==null) string="";
        super.setToolTipText(string);
    }

    /**
     * Builds a multi-line tooltip for the byte at line_offset*num_byte_per_line+delta_offset: its
     * offset, what character it belongs to, its value in decimal, hex, octal and binary, and
     * selection counts. Positions outside the row or past the data clear the tooltip.
     */
    private void setTooltipText(int line_offset, int delta_offset) {
        if ((delta_offset>=0)&&(delta_offset<num_byte_per_line)) {
            String ln = new StringBuilder().append(System.getProperty("line.separator")).toString();
            int offset = num_byte_per_line*line_offset+delta_offset;
            if ((offset >= 0)&&(offset<data.length)) {
                int b = ((int)data[offset])&0xFF;
                // The character is decoded from the start of the sequence that contains the byte,
                // so a continuation byte reports the same character, described as being part of
                // it.
                int start_of_character_sequence = getFirstOffsetOfByteSequence(offset);
                ByteProvider bp = new ByteProvider(data,start_of_character_sequence,data.length-1);
                int i0 = bp.getIndex();
                int codepoint = encoding.decode(bp);
                boolean error = (codepoint < 0);
                // The number of bytes the decoder consumed tells a one-byte character apart from
                // the start of a multi-byte one.
                int character_sequence_length = bp.getIndex() - i0;

                String ttp = NLS.bind(ZMSGBED.TTP_OFFSET, new Integer(offset));
                if (error) {
                    ttp += ln + ZMSGBED.TTP_INVALID_BYTE_FOR_ENC;
                } else {
                    String unicode = Integer.toString(codepoint,16);

                    if (Character.isISOControl(codepoint)) {
                        String iso_name = ISOControl.getMnemonic(codepoint); if (iso_name==null) iso_name = "";
                        String sequence = ISOControl.getSequence(codepoint); if (sequence==null) sequence = "";

                        Object[] args = {unicode, iso_name, sequence};

                        if (start_of_character_sequence == offset) {
                            if (character_sequence_length == 1) {
                                ttp += ln + NLS.bind(ZMSGBED.TTP_ISO_CTRL_CHAR, args);
                            } else {
                                ttp += ln + NLS.bind(ZMSGBED.TTP_START_OF_ISO_CTRL, args);
                            }
                        } else {
                            ttp += ln + NLS.bind(ZMSGBED.TTP_PART_OF_ISO_CTRL, args);
                        }
                    } else if (Character.isDefined(codepoint)) {
                        String c = codePointToString(codepoint);
                        if ("&".equals(c)) c="&&";

                        if (start_of_character_sequence == offset) {
                            if (character_sequence_length == 1) {
                                ttp += ln + NLS.bind(ZMSGBED.TTP_CHAR, c, unicode);
                            } else {
                                ttp += ln + NLS.bind(ZMSGBED.TTP_START_OF_CHAR, c, unicode);
                            }
                        } else {
                            ttp += ln + NLS.bind(ZMSGBED.TTP_PART_OF_CHAR, c, unicode);
                        }
                    } else {
                        if (start_of_character_sequence == offset) {
                            if (character_sequence_length == 1) {
                                ttp += ln + NLS.bind(ZMSGBED.TTP_UNDEFINED_CHAR, unicode);
                            } else {
                                ttp += ln + NLS.bind(ZMSGBED.TTP_START_OF_UNDEFINED_CHAR, unicode);
                            }
                        } else {
                            ttp += ln + NLS.bind(ZMSGBED.TTP_PART_OF_UNDEFINED_CHAR, unicode);
                        }
                    }
                }

                ttp += ln + NLS.bind(ZMSGBED.TTP_DECIMAL, new Integer(b&0xFF));
                ttp += ln + NLS.bind(ZMSGBED.TTP_HEXADECIMAL, Integer.toString(b,16));
                ttp += ln + NLS.bind(ZMSGBED.TTP_OCTAL, Integer.toString(b,8));
                ttp += ln + NLS.bind(ZMSGBED.TTP_BINARY, Integer.toString(b,2));

                if (hasSelection()) {
                    int nb = getSelectionLength();
                    ttp += ln + NLS.bind(ZMSGBED.TTP_BYTES_SELECTED, new Integer(nb));
                    // Counting characters over a large selection is capped at about one second of
                    // decoding; if the cap is hit, the character-count line is left out.
                    long t0 = System.currentTimeMillis();
                    int nc = 0;
                    Point p = getSelection();

                    // If the selection begins in the middle of a character, the bytes up to that
                    // character's end are skipped so the partial character is not counted; a
                    // character at 10..12 with the selection starting at 11 gives heading_bytes 2
                    // and decoding from 13.
                    int fo = getFirstOffsetOfByteSequence(p.x);
                    boolean first_char_start_before_selection = fo < p.x;
                    int heading_bytes = 0;
                    if (first_char_start_before_selection) {
                        int lo = getLastOffsetOfByteSequence(p.x);
                        heading_bytes = lo - p.x + 1;
                    }
                    ByteProvider bp2 = new ByteProvider(data,p.x+heading_bytes,p.y);
                    boolean timeout = /*init*/ (false) ;
                    while (bp2.canRead()) {
                        int cp = encoding.decode(bp2);
                        if (cp>=0) nc++;
                        long d = System.currentTimeMillis()-t0;
                        if (d>1000) {timeout=true;break;}
                    }
                    if (!timeout) ttp += ln + NLS.bind(ZMSGBED.TTP_CHARACTERS_SELECTED, new Integer(nc));
                }

                setToolTipText(ttp);
            } else {
                setToolTipText(null);
            }
        }
    }

    /**
     * Maps a widget pixel to the byte under it in either column, or -1 for the header, offset
     * column and margins. A position past the end clamps to the last byte, and empty data yields
     * -1. For example w_offset 80, w_hex_byte 24 and content x 130 give column (130-82)/24 = 2.
     */
    private int getOffsetForHexLocation(int x, int y) {
        if (data==null) return -1;
        if (header_visible) {if (y <= h_header+1) return -1; else y -= h_header+1;}
        if (getHorizontalBar().isVisible()) x += getHorizontalBar().getSelection();
        if (getVerticalBar().isVisible()) y += getVerticalBar().getSelection();
        if ((x>w_offset)&&(x<w_offset+w_hex)) {
            //zone hex
            offset_for_hex_location_was_in_bytes = true;
            int line_off = y / h_line;
            int delta_off= (x-w_offset-2)/w_hex_byte;
            if ((delta_off>=0)&&(delta_off<num_byte_per_line)) {
                int offset = num_byte_per_line*line_off+delta_off;
                if (offset>=data.length) offset=data.length-1;
                return offset;
            }
        } else {
            if (x>w_offset+w_hex) {
                //zone text
                offset_for_hex_location_was_in_bytes = false;
                int line_off = y / h_line;
                int delta_off= (x-w_offset-w_hex-2)/w_a_char;
                if ((delta_off>=0)&&(delta_off<num_byte_per_line)) {
                    int offset = num_byte_per_line*line_off+delta_off;
                    if (offset>=data.length) offset=data.length-1;
                    return offset;
                }
            }
        }
        return -1;
    }

    /**
     * A double click in the offset column selects the whole line, which setSelection clamps to the
     * data. In the character column the character provider receives the start of the character
     * sequence under the pointer; in the hex column the byte provider receives the byte offset. A
     * valid result is selected with the caret after its end; otherwise the selection is removed.
     */
    public void mouseDoubleClick(MouseEvent e) {
        int x = e.x;
        int y = e.y;
        if (header_visible) {if (y < h_header+1) return; else y -= h_header+1;}
        if (getHorizontalBar().isVisible()) x += getHorizontalBar().getSelection();
        if (getVerticalBar().isVisible()) y += getVerticalBar().getSelection();
        if (x<w_offset) {
            //offset column -> select the line
            int line_off = y/h_line;
            int first_offset_of_line = line_off*num_byte_per_line;
            setSelection(first_offset_of_line,first_offset_of_line+num_byte_per_line-1);
        } else {
            if ((x > w_offset+w_hex)&&(x<w_offset+w_hex+w_chars)) {
                if (doubleclick_character_selection_provider!=null) {
                    int offset = getOffsetForHexLocation(e.x,e.y);
                    int start = getFirstOffsetOfByteSequence(offset);
                    Point selection = doubleclick_character_selection_provider.makeSelection(start, this);
                    if (selection!=null&&selection.x>=0&&selection.y>=0) {
                        int st = Math.min(selection.x,selection.y);
                        int ed = Math.max(selection.x,selection.y);
                        setSelection(st,ed);
                        caret_offset = ed+1;
                        updateCaretLocation();
                    } else {
                        removeSelection();
                    }
                }
            } else {
                if ((x > w_offset)&&(x<w_offset+w_hex)) {
                    if (doubleclick_byte_selection_provider!=null) {
                        int start = getOffsetForHexLocation(e.x,e.y);
                        Point selection = doubleclick_byte_selection_provider.makeSelection(start, this);
                        if (selection!=null&&selection.x>=0&&selection.y>=0) {
                            int st = Math.min(selection.x,selection.y);
                            int ed = Math.max(selection.x,selection.y);
                            setSelection(st,ed);
                            caret_offset = ed+1;
                            updateCaretLocation();
                        } else {
                            removeSelection();
                        }
                    }
                }
            }
        }
    }

    public ISelectionProvider getDoubleClickCharacterSelectionProvider() {
        return doubleclick_character_selection_provider;
    }

    public void setDoubleClickCharacterSelectionProvider(ISelectionProvider provider) {
        doubleclick_character_selection_provider = provider;
    }

    public ISelectionProvider getDoubleClickByteSelectionProvider() {
        return doubleclick_byte_selection_provider;
    }

    public void setDoubleClickByteSelectionProvider(ISelectionProvider provider) {
        doubleclick_byte_selection_provider = provider;
    }

    /**
     * Takes focus first so key input follows the click. A left click in a column switches the
     * caret column if needed and places the caret at the nearest gap between bytes; a click in the
     * offset column starts a whole-line drag selection.
     */
    public void mouseDown(MouseEvent e) {
        forceFocus();
        if (data==null) {
            return;
        }
        if (e.button == 1) {
            int offset = getOffsetForHexLocation(e.x,e.y);
            int x = e.x;
            int y = e.y;
            if (getHorizontalBar().isVisible()) x += getHorizontalBar().getSelection();
            if (getVerticalBar().isVisible()) y += getVerticalBar().getSelection();
            if (header_visible) y -= (h_header+1);

            int line_off = y / h_line;

            if (offset>=0) {
                if (offset_for_hex_location_was_in_bytes != caret_is_in_bytes_area) {
                    caret_is_in_bytes_area = offset_for_hex_location_was_in_bytes;
                    updateCaretLocation();
                    redraw();
                }
                mousing = 1;
                int delta_off_middle/*middle of hex char*/;
                if (caret_is_in_bytes_area) {
                    // Adding roughly half a cell rounds to the nearest gap, so a click in the
                    // right part of a byte puts the caret after it; with w_offset 80 and
                    // w_hex_byte 24, x 95 gives gap 0 and x 100 gives gap 1.
                    delta_off_middle = (x-w_offset-1+(w_hex_byte-5)/2)/w_hex_byte;
                } else {
                    delta_off_middle = (x-w_offset-w_hex-1+(w_a_char-5)/2)/w_a_char;
                }
                int nco = line_off*num_byte_per_line+delta_off_middle ;
                // The caret may sit at data.length, one past the last byte, but never further.
                if (nco > data.length) nco = data.length;
                if (caret_offset != nco) {
                    // Shift-click selects the bytes between the old and new caret. From caret 10,
                    // a shift-click at gap 4 sets end 3, anchor 9, then end 4, so 4..9 is
                    // selected; from caret 4, a shift-click at gap 10 gives 4..9 as well.
                    if ((e.stateMask & SWT.SHIFT)==SWT.SHIFT) {
                        selection_end = nco-1;
                        if (selection_start<0) if (selection_end < caret_offset) selection_start = caret_offset-1; else selection_start = caret_offset;
                        {
                            if (selection_end < caret_offset) selection_end++;
                            notifySelectionListener();
                            redraw();
                        }
                    } else {
                        if (selection_start>=0) removeSelection();
                    }
                    caret_offset = nco;
                    updateCaretLocation();
                    ensureCaretVisible();
                    notifyCaretListener();
                }
            } else {
                if (offset_for_hex_location_was_in_bytes != caret_is_in_bytes_area) {
                    caret_is_in_bytes_area = offset_for_hex_location_was_in_bytes;
                    updateCaretLocation();
                    redraw();
                }
                // A press on the header does nothing further; a press in the offset column arms
                // line selection, using the line under the pointer as anchor.
                if (header_visible && (e.y < h_header+1)) {
                    //handle header
                    int x1 = e.x;
                } else {
                    if ((x <= w_offset)&&(data!=null)&&(data.length>0)) {
                        //handle push + move on offset line
                        mousing = 3;
                        ms_dn_in_offset_area_at_line = line_off;
                    }
                }
            }
        }
    }

    /**
     * Does nothing when there is no selection, so no empty selection event is fired.
     */
    public void removeSelection() {
        if (selection_start>=0) {
            selection_end = -1;
            selection_start = -1;
            redraw();
            notifySelectionListener();
        }
    }

    /**
     * Stops any auto-scroll. The right button opens the context menu; otherwise, after a drag
     * selection the selection and caret events are sent once here, because mouseMove updates them
     * without notifying.
     */
    public void mouseUp(MouseEvent e) {
        autoScrollEnd();
        if (e.button == 3) {
            //context menu
            doContextMenu();
        } else {
            if (mousing==2) {
                notifySelectionListener();
                notifyCaretListener();
            }
            mousing = 0;
        }
    }

    /**
     * The first motion after a press anchors a one-byte selection under the pointer and switches
     * to drag mode. Further motion moves the selection end, except while auto-scroll is driving
     * it. Dragging from the offset column selects whole lines.
     */
    public void mouseMove(MouseEvent e) {
        if (mousing==1) {
            int offset = getOffsetForHexLocation(e.x,e.y);
            if (offset>=0) {
                selection_start = offset;
                selection_end = offset;
                caret_offset = selection_end + 1;
                updateCaretLocation();
                redraw();
                mousing = 2;
            }
        } else {
            if (mousing==2){
                if (auto_scroll_direction==0) {//no auto scroll
                    int offset = getOffsetForHexLocation(e.x,e.y);
                    if (offset>=0) {
                        if (offset != selection_end) {
                            selection_end = offset;
                            // Dragging backwards leaves the caret before the selected byte,
                            // dragging forwards after it.
                            caret_offset  = (selection_end<selection_start) ? offset : offset+1;
                            updateCaretLocation();
                            redraw();
                            caret.setVisible(true);
                        }
                    }
                }
            } else {
                if (mousing == 3) {
                    int y = e.y;
                    if (header_visible && (y >= h_header)) {
                        y -= (h_header+1);
                        if (getVerticalBar().isVisible()) {
                            y += getVerticalBar().getSelection();
                        }
                        int line_off = y/h_line;
                        int st=0/*init*/,ed=0/*init*/;
                        if (line_off == ms_dn_in_offset_area_at_line) {
                            st = line_off*num_byte_per_line;
                            ed = (line_off+1)*num_byte_per_line-1;
                        } else {
                            if (line_off< ms_dn_in_offset_area_at_line) {
                                st =  line_off*num_byte_per_line;
                                ed = (ms_dn_in_offset_area_at_line+1)*num_byte_per_line-1;
                            } else {//line_off> ms_dn_in_offset_area_at_line
                                st =  ms_dn_in_offset_area_at_line*num_byte_per_line;
                                ed = (line_off+1)*num_byte_per_line-1;
                            }
                        }
                        if (ed>data.length) ed = data.length-1;
                        setCaretOffset(ed+1);
                        setSelection(st, ed);
                    }
                }
            }
        }
        // Dragging above the header or below the client area starts auto-scroll, with the
        // overshoot in pixels as the scroll distance per tick; returning inside stops it.
        if (mousing !=0) {
            Rectangle cr = getClientArea();
            int yo = (header_visible)? h_header : 0;
            if (e.y < yo) {
                autoScroll(SWT.UP, yo-e.y);
            } else {
                if (e.y > cr.height) {
                    autoScroll(SWT.DOWN, e.y-cr.height);
                } else {
                    autoScrollEnd();
                }
            }
        }
    }

    /**
     * 0 when idle, otherwise SWT.UP or SWT.DOWN; the timer runnables check it on every tick and
     * stop once it changes, and auto_scroll_distance is refreshed on each mouse move so the speed
     * follows the pointer.
     */
    private int auto_scroll_direction = 0;
    private int auto_scroll_distance;


    /**
     * The background bitmap rebuild in progress, or null; rebuildInfo cancels and replaces it, and
     * its UI-thread completion step clears it.
     */
    private RebuildInfoThread rebuild_info;

    /**
     * At most one of each dialog is open; the dispose listeners set these back to null, and the do
     * methods bring an existing one to the front instead of opening another.
     */
    private EditIntegerDialog edit_integer_dialog;
    private FindReplaceDialog find_replace_dialog;

    /*the start mark for context menu*/
    public static final String POPUP_MENU_START = "BinaryEditor#Menu#Start";
    /**
     * Marker ids for separators and menu paths;
     * CommonProtocolUiPlugin.getBinaryEditorPopupMenuExtension is asked for actions to insert at
     * each marker.
     */
    public static final String POPUP_MENU_END = "BinaryEditor#Menu#End";

    /* the start/end markers for the Edit menu group */
    public static final String EDIT_MENU_GROUP_START     = "BinaryEditor#Menu#Edit#Start";
    public static final String EDIT_MENU_GROUP_END    = "BinaryEditor#Menu#Edit#End";
    // Edit menu's sub Id
    public static final String MENU_CUT_ID        = "BinaryEditor#Menu#Edit#Cut";
    public static final String MENU_COPY_ID       = "BinaryEditor#Menu#Edit#Copy";
    public static final String MENU_PASTE_ID      = "BinaryEditor#Menu#Edit#Paste";
    public static final String MENU_SELECT_ALL_ID = "BinaryEditor#Menu#Edit#SelectAll";
    public static final String MENU_EDIT_INTEGER_VALUE_ID = "BinaryEditor#Menu#EditInteger";
    public static final String MENU_BINARY_PADDING_ID = "BinaryEditor#Menu#BinaryPadding";
    public static final String MENU_SELECT_ID     = "BinaryEditor#Menu#Select";

    /* the start/end markers for the Find menu group */
    public static final String FIND_MENU_GROUP_START    = "BinaryEditor#Menu#Find#Start";
    public static final String FIND_MENU_GROUP_END    = "BinaryEditor#Menu#Find#End";
    //Find menu's sub Id
    public static final String MENU_GOTO_OFFSET_ID   = "BinaryEditor#Menu#GotoOffset";
    public static final String MENU_FIND_REPLACE_ID  = "BinaryEditor#Menu#FindReplace";

    public static final String MENU_ENCODINGS_ID = "BinaryEditor#Menu#Encodings";

    /* the start/end markers for the Encodings menu group */
    public static final String ENCODINGS_MENU_GROUP_START    = "BinaryEditor#Menu#Encodings#Start";
    public static final String ENCODINGS_MENU_GROUP_END    = "BinaryEditor#Menu#Encodings#End";
    /* the sub menu encdoding */
    public static final String MENU_CHANGE_ENCODING_ID = "BinaryEditor#Menu#ChangeEncodings";

    public static final String MENU_IMPORT_ID        = "BinaryEditor#Menu#Edit#Import";
    public static final String MENU_EXPORT_ID        = "BinaryEditor#Menu#Edit#Export";

    /**
     * Setting the direction to 0 stops the self-rescheduling timer at its next tick; the caret,
     * hidden while scrolling moved it, is shown and repositioned.
     */
    private void autoScrollEnd() {
        auto_scroll_direction = 0;
        caret.setVisible(true);
        updateCaretLocation();
        ensureCaretVisible();
    }

    /**
     * A repeated call in the same direction only updates the distance. Otherwise a runnable is
     * posted that scrolls every 50 ms and reschedules itself while the direction stays the same;
     * no runnable is posted when the bar is already at that end, but the direction is still
     * recorded.
     */
    private void autoScroll(int direction, int distance) {
        auto_scroll_distance = distance;
        int SCROLL_V_RATE = /*init*/ (50) ;//in ms, 50 ms -> 20 scroll per second
        if (auto_scroll_direction == direction) return;

        Runnable timer = null;
        final Display display = getDisplay();
        int rate = 0;
        if (direction == SWT.UP) {
            if (getVerticalBar().isEnabled() && getVerticalBar().getSelection()>0) {
                timer = new Runnable () {
                    public void run() {
                        if (auto_scroll_direction == SWT.UP) {
                            scrollLineUp(true, auto_scroll_distance);
                            display.timerExec(SCROLL_V_RATE, this);
                        }
                    }
                };
            }
            rate = SCROLL_V_RATE;
        } else {
            if (direction == SWT.DOWN) {
                if (getVerticalBar ().isEnabled() && getVerticalBar ().getSelection() < getVerticalBar ().getMaximum () - getVerticalBar ().getThumb ()) {
                    timer = new Runnable () {
                        public void run () {
                            if (auto_scroll_direction == SWT.DOWN) {
                                scrollLineDown(true, auto_scroll_distance);
                                display.timerExec(SCROLL_V_RATE, this);
                            }
                        }
                    };
                }
                rate = SCROLL_V_RATE;
            }
        }
        auto_scroll_direction = direction;
        if (timer != null) display.timerExec(rate, timer);
    }

    /**
     * Scrolls up by distance pixels. When selecting, the caret moves to the same column on the
     * first visible line and the selection end follows it; the caret is hidden until autoScrollEnd
     * shows it again.
     */
    private void scrollLineUp(boolean select, int distance) {
        ScrollBar sb = getVerticalBar();
        if (!sb.isEnabled()) return;
        int os = sb.getSelection();
        sb.setSelection(sb.getSelection()-distance);
        if (select) {
            int y = sb.getSelection();
            int first_line = y/h_line;
            int caret_line = caret_offset/num_byte_per_line;
            int caret_col  = caret_offset%num_byte_per_line;
            if (first_line != caret_line) {
                caret.setVisible(false);
                caret_offset = first_line*num_byte_per_line+caret_col;
                selection_end = caret_offset;
            }
        }
        // Repaints only when the scroll bar actually moved, so a bar already at the top does not
        // trigger repaints on every tick.
        if (sb.getSelection() != os) redraw();
    }

    /**
     * Mirror of scrollLineUp. The last visible line is computed from the bar selection plus the
     * thumb size, the caret is clamped to data.length, and the selection end is clamped to the
     * last byte.
     */
    private void scrollLineDown(boolean select, int distance) {
        ScrollBar sb = getVerticalBar();
        if (!sb.isEnabled()) return;
        int os = sb.getSelection();
        sb.setSelection(sb.getSelection()+distance);
        if (select) {
            int y = sb.getSelection() + sb.getThumb();
            int last_line = y/h_line;
            int caret_line = caret_offset/num_byte_per_line;
            int caret_col  = caret_offset%num_byte_per_line;
            if (last_line!=caret_line) {
                caret.setVisible(false);
                caret_offset = last_line*num_byte_per_line+caret_col;
                if (caret_offset>data.length) caret_offset = data.length;
                selection_end = caret_offset;
                if (selection_end >= data.length) selection_end = data.length-1;
            }
        }
        if (sb.getSelection() != os) redraw();
    }

    /**
     * Backspace. A selection is deleted as a whole. In the hex column one byte before the caret is
     * removed; the caret is decremented first so the refresh inside removeBytes already uses the
     * new position, and restored if a verify listener refuses the removal. In the character column
     * the whole character before the caret is removed.
     */
    private void doDeletePrevious() {
        if (read_only) return;
        if (selection_start>=0) {
            removeSelectedBytes();
        } else {
            if (caret_offset>0) {
                if (caret_is_in_bytes_area) {
                    caret_offset--;
                    if (removeBytes(caret_offset,caret_offset)) {
                        notifyCaretListener();
                        notifyModifyListener();
                    } else {
                        caret_offset++;
                    }
                } else {
                    int c = getFirstOffsetOfByteSequence(caret_offset-1);
                    if (removeBytes(c,caret_offset-1)) {
                        caret_offset = c;
                        updateCaretLocation();
                        notifyCaretListener();
                        notifyModifyListener();
                    }
                }
            }
        }
    }

    /**
     * Delete key. It removes the selection, or the byte or whole character after the caret; the
     * caret offset does not change.
     */
    private void doDelete() {
        if (read_only) return;
        if (selection_start>=0) {
            removeSelectedBytes();
        } else {
            if (caret_offset<data.length) {
                if (caret_is_in_bytes_area) {
                    if (removeBytes(caret_offset,caret_offset))
                        notifyModifyListener();
                } else {
                    int c = getLastOffsetOfByteSequence(caret_offset);
                    if (removeBytes(caret_offset,c))
                        notifyModifyListener();
                }
            }
        }
    }

    /**
     * With the bitmap, scans backward from offset to the nearest byte marked as a character start,
     * stopping at 0. Without it, rounds down to a multiple of the minimum sequence length, e.g.
     * length 2 and offset 7 give 6.
     */
    public int getFirstOffsetOfByteSequence(int offset) {
        if (offset == 0) return 0;
        if (infos!=null) {
            int c = offset;
            int info;
            do {
                info = getByteInfo(c);
                if ((info&1)==1) break;
                c--;
            } while (c>0);
            return c;
        } else {
            int len = encoding.minByteByCodepoint();
            return len*(offset/len);
        }
    }

    /**
     * With the bitmap, skips offset itself if it starts a character, scans forward to the next
     * start (or to the end of data) and returns the byte before it; starts at 4 and 7 make offset
     * 4 return 6. Without the bitmap, length 2 maps offsets 6 and 7 to 7.
     */
    public int getLastOffsetOfByteSequence(int offset) {
        if (infos!=null) {
            int info;
            int c = offset;
            if ((getByteInfo(offset)&1)==1) c++;
            while (c<data.length) {
                info = getByteInfo(c);
                if ((info&1)==1) break;
                c++;
            }
            return c-1;
        } else {
            int len = encoding.minByteByCodepoint();
            return len*(offset/len)+len-1;
        }
    }


    /**
     * Clears the tooltip and drops any half-typed hex byte. It then tries, in order: a key
     * binding, the navigation keys (which also extend the selection with Shift), Insert, and
     * finally typing into the buffer. Tab is left to keyTraversed.
     */
    public void keyPressed(KeyEvent e) {

        setToolTipText(null);

        if (e.keyCode == SWT.TAB) return;

        final boolean shift = (e.stateMask & SWT.SHIFT)==SWT.SHIFT;
        final boolean ctrl  = (e.stateMask & SWT.CTRL)==SWT.CTRL;

        // Any key other than a completing hex digit, or Shift alone, abandons the pending first
        // digit.
        int old_typing_byte = typing_byte;
        typing_byte = -1;

        int action = 0;
        if (e.keyCode != 0) {
            action = getKeyBinding(e.keyCode|e.stateMask);
        } else {
            // Keys without a key code are looked up by character. Ctrl with a letter delivers a
            // control character, so 0x40 is added to find the letter's binding, e.g. Ctrl+C
            // arrives as 0x03 and is looked up as 0x43 'C'.
            action = getKeyBinding(e.character|e.stateMask);
            if (action==0) {
                if (ctrl) {
                    if (e.character>=0 && e.character<=0x1F) {
                        int c = e.character+0x40;
                        action = getKeyBinding(c|e.stateMask);
                    }
                }
            }
        }

        if (action != 0) {
            switch (action) {
            case CUT:     doCut(); break;
            case COPY:    doCopy(); break;
            case PASTE:   doPaste(); break;
            case SELECT_ALL: doSelectAll(); break;
            case FIND_REPLACE: doFindReplace(); break;
            case GO_TO_OFFSET: doGoToOffset(); break;
            case DELETE: doDelete(); break;
            case DELETE_PREVIOUS: doDeletePrevious(); break;
            case EDIT_INTEGER: doEditIntegerValue(); break;
            case BINARY_PADDING: doBinaryPadding(); break;
            case SELECT: doSelect(); break;
            case CONTEXT_MENU: doContextMenu(); break;
            case IMPORT: doImport(); break;
            case EXPORT: doExport(); break;
            // Every bound id must have a case here; an id without one raises an Error.
            default:
                throw new Error("Unhandled action: "+action);
            }
            return;
        }

        switch (e.keyCode) {
        // Up moves the caret one row back, and nothing happens on the first row. With Shift, an
        // existing selection's end moves up a row and collapses to none if it meets the anchor;
        // otherwise the bytes between the new and old caret are selected, e.g. caret 20 moving to
        // 4 selects 4..19.
        case SWT.ARROW_UP: {
            if (e.stateMask==0 || shift) {
                if (caret_offset-num_byte_per_line<0) break;
                int old_co = caret_offset;
                caret_offset -= num_byte_per_line;
                updateCaretLocation();
                ensureCaretVisible();
                notifyCaretListener();
                if (shift) {
                    if (selection_start>=0) {
                        selection_end -= num_byte_per_line;
                        if (selection_end < 0) selection_end = 0;
                        if (selection_end == selection_start) {selection_start=-1; selection_end=-1;}
                    } else {
                        selection_start = old_co-1;
                        selection_end   = caret_offset;
                    }
                    redraw();
                    notifySelectionListener();
                } else {
                    removeSelection();
                }
            }
            break;
        }
        // Down is clamped to data.length, so the last partial row moves the caret to the end. A
        // new Shift selection covers the bytes passed over, e.g. 4..19 when moving from 4 to 20.
        case SWT.ARROW_DOWN: {
            if (e.stateMask==0 || shift) {
                int old_co = caret_offset;
                int nco = caret_offset+num_byte_per_line;
                if (nco > data.length) nco = data.length;
                if (caret_offset != nco) {
                    caret_offset = nco;
                    updateCaretLocation();
                    ensureCaretVisible();
                    notifyCaretListener();

                    if (shift) {
                        if (selection_start>=0) {
                            if (selection_end > selection_start) {
                                selection_end = caret_offset-1;
                            } else {
                                selection_end = caret_offset;
                                if (selection_end == selection_start) {selection_start=-1; selection_end=-1;}
                            }
                        } else {
                            selection_start = old_co;
                            selection_end   = caret_offset-1;
                        }
                        redraw();
                        notifySelectionListener();
                    } else {
                        removeSelection();
                    }
                }
            }
            break;
        }
        // Left without modifiers collapses a selection to its start. Otherwise it moves one byte
        // in the hex column or to the start of the previous character in the character column.
        // Shift+Left extends or shrinks the selection by the same step.
        case SWT.ARROW_LEFT: {
            if (e.stateMask==0) {
                if (selection_start >= 0) {
                    int min = Math.min(selection_start, selection_end);
                    if (caret_offset != min) {
                        caret_offset = min;
                        updateCaretLocation();
                        ensureCaretVisible();
                        notifyCaretListener();
                    }
                    removeSelection();
                } else {
                    if (caret_offset>0) {
                        if (caret_is_in_bytes_area) {
                            caret_offset--;
                        } else {
                            caret_offset = getFirstOffsetOfByteSequence(caret_offset-1);
                        }
                        updateCaretLocation();
                        ensureCaretVisible();
                        notifyCaretListener();
                    }
                }
            } else {
                if (shift) {
                    if (caret_offset > 0) {
                        int old_c = caret_offset;
                        if (caret_is_in_bytes_area) {
                            caret_offset--;
                        } else {
                            caret_offset = getFirstOffsetOfByteSequence(caret_offset-1);
                        }
                        int delta = old_c-caret_offset;
                        updateCaretLocation();
                        ensureCaretVisible();
                        notifyCaretListener();
                        if (selection_start >=0) {
                            if (selection_end > selection_start) {
                                selection_end = caret_offset-1;
                            } else {
                                selection_end = caret_offset;
                                if (selection_end == selection_start) {selection_start=-1; selection_end=-1;}
                            }
                        } else {
                            // The new selection spans the character or byte just passed; with a
                            // two-byte character at 8..9 and the caret at 10, the caret goes to 8
                            // and the selection is 9 back to 8.
                            selection_start = caret_offset+delta-1;
                            selection_end   = caret_offset;
                        }
                        redraw();
                        notifySelectionListener();
                    }
                }
            }
            break;
        }
        // Right without modifiers collapses a selection to just after its end. Otherwise it moves
        // one byte, or past the whole current character in the character column, never beyond
        // data.length. Shift+Right extends or shrinks the selection.
        case SWT.ARROW_RIGHT: {
            if (e.stateMask==0) {
                if (selection_start>=0) {
                    int max = Math.max(selection_start, selection_end);
                    if (caret_offset != max+1) {
                        caret_offset = max+1; //move to lower selection
                        updateCaretLocation();
                        ensureCaretVisible();
                        notifyCaretListener();
                    }
                    removeSelection();
                } else {
                    if (caret_offset < data.length) {
                        if (caret_is_in_bytes_area) {
                            caret_offset++;
                        } else {
                            caret_offset = getLastOffsetOfByteSequence(caret_offset)+1;
                        }
                        updateCaretLocation();
                        ensureCaretVisible();
                        notifyCaretListener();
                    }
                }
            } else {
                if (shift) {
                    if (caret_offset<data.length) {
                        int old_co = caret_offset;
                        if (caret_is_in_bytes_area) {
                            caret_offset++;
                        } else {
                            caret_offset = getLastOffsetOfByteSequence(caret_offset)+1;
                        }
                        int delta = caret_offset-old_co;
                        updateCaretLocation();
                        ensureCaretVisible();
                        notifyCaretListener();
                        if (selection_start >=0) {
                            if (selection_end < selection_start) {
                                selection_end = caret_offset;
                            } else {
                                selection_end = caret_offset-1;
                                if (selection_end == selection_start) {selection_start=-1; selection_end=-1;}
                            }
                        } else {
                            selection_start = caret_offset-delta;
                            selection_end   = caret_offset-1;
                        }
                        redraw();
                        notifySelectionListener();
                    }
                }
            }
            break;
        }
        // A page is the number of whole rows visible below the header. The scroll bar moves by the
        // same number of pixels so the caret row keeps its place on screen, and the caret is
        // clamped at 0.
        case SWT.PAGE_UP: {
            if (e.stateMask==0 || shift) {
                int old_co = caret_offset;
                int n_screen_lines = (getClientArea().height - getHeaderHeight()) /h_line ;
                caret_offset -= num_byte_per_line*n_screen_lines;
                if (caret_offset < 0) caret_offset = 0;
                if (caret_offset != old_co) {
                    if (getVerticalBar().isVisible()) {
                        getVerticalBar().setSelection(getVerticalBar().getSelection() - n_screen_lines*h_line );
                        redraw();
                    }
                    updateCaretLocation();
                    ensureCaretVisible();
                    notifyCaretListener();

                    if (shift) {
                        if (selection_start>=0) {
                            selection_end -= num_byte_per_line;
                            if (selection_end < 0) selection_end = 0;
                            if (selection_end == selection_start) {selection_start=-1; selection_end=-1;}
                        } else {
                            selection_start = old_co-1;
                            selection_end   = caret_offset;
                        }
                        redraw();
                        notifySelectionListener();
                    } else {
                        removeSelection();
                    }
                }
            }
            break;
        }
        case SWT.PAGE_DOWN: {
            if (e.stateMask==0 || shift) {
                int old_co = caret_offset;
                int n_screen_lines = (getClientArea().height-getHeaderHeight()) / h_line ;
                int nco = caret_offset + num_byte_per_line*n_screen_lines;
                if (nco > data.length) nco = data.length;
                if (caret_offset != nco) {
                    caret_offset = nco;
                    if (getVerticalBar().isVisible()) {
                        getVerticalBar().setSelection(getVerticalBar().getSelection() + n_screen_lines*h_line );
                        redraw();
                    }
                    updateCaretLocation();
                    ensureCaretVisible();
                    notifyCaretListener();
                    if (shift) {
                        if (selection_start >= 0) {
                            if (selection_end > selection_start) {
                                selection_end = caret_offset-1;
                            } else {
                                selection_end = caret_offset;
                                if (selection_end == selection_start) {selection_start=-1; selection_end=-1;}
                            }
                        } else {
                            selection_start = old_co;
                            selection_end   = caret_offset-1;
                        }
                        redraw();
                        notifySelectionListener();
                    } else {
                        removeSelection();
                    }
                }
            }
            break;
        }
        // Home moves to the start of the caret's row and Ctrl+Home to offset 0; with Shift the
        // selection is extended from the old caret to the new position.
        case SWT.HOME: {
            if (e.stateMask==0 || (shift && !ctrl)) {
                int noff = num_byte_per_line * (caret_offset/num_byte_per_line);
                if (noff != caret_offset) {
                    int old_co = caret_offset;
                    caret_offset = noff;
                    updateCaretLocation();
                    ensureCaretVisible();
                    notifyCaretListener();

                    if (shift) {
                        if (selection_start >= 0) {
                            selection_end = caret_offset;
                        } else {
                            selection_start = old_co-1;
                            selection_end = caret_offset;
                        }
                        redraw();
                        notifySelectionListener();
                    } else {
                        removeSelection();
                    }
                }
            } else {
                if (ctrl) {
                    //goto start of buffer
                    if (caret_offset!=0) {
                        int old_co = caret_offset;
                        caret_offset = 0;
                        updateCaretLocation();
                        ensureCaretVisible();
                        notifyCaretListener();
                        if (shift) {
                            if (selection_start < 0) selection_start = old_co-1;
                            selection_end = 0;
                            redraw();
                            notifySelectionListener();
                        } else {
                            removeSelection();
                        }
                    }
                }
            }
            break;
        }
        case SWT.END: {
            if (e.stateMask==0 || (shift && !ctrl)) {
                // End moves to the start of the next row, which is just after the row's last byte,
                // clamped to data.length; with 16 bytes per line the caret moves from 5 to 16.
                int noff = num_byte_per_line * (caret_offset/num_byte_per_line + 1 );
                if (noff > data.length) noff = data.length;
                if (noff != caret_offset) {
                    int old_co = caret_offset;
                    caret_offset = noff;
                    updateCaretLocation();
                    ensureCaretVisible();
                    notifyCaretListener();
                    if (shift) {
                        if (selection_start>=0) {
                            if (selection_end > selection_start) {
                                selection_end = caret_offset-1;
                            } else {
                                selection_end = caret_offset;
                                if (selection_start == selection_end) {selection_start=-1; selection_end=-1;}
                            }
                        } else {
                            selection_start = old_co;
                            selection_end = caret_offset-1;
                        }
                        redraw();
                        notifySelectionListener();
                    } else {
                        removeSelection();
                    }
                }
            } else {
                if (ctrl) {
                    //goto end of buffer
                    if (caret_offset != data.length) {
                        int old_co = caret_offset;
                        caret_offset = data.length;
                        updateCaretLocation();
                        ensureCaretVisible();
                        notifyCaretListener();
                        if (shift) {
                            // Ctrl+Shift+End extends the selection to the last byte; a backward
                            // selection first has its anchor moved one byte right.
                            if (selection_start >= 0) {
                                if (selection_end > selection_start) {
                                    selection_end = data.length-1;
                                } else {
                                    selection_start++;
                                    selection_end = data.length-1;
                                    if (selection_start == selection_end) {selection_start=-1;selection_end=-1;}
                                }
                            } else {
                                selection_start = old_co;
                                selection_end   = data.length-1;
                            }
                            redraw();
                            notifySelectionListener();
                        } else {
                            removeSelection();
                        }
                    }
                }
            }
            break;
        }
        // Insert toggles between inserting and overwriting, which also changes the caret width.
        case SWT.INSERT: {
            setOverwrite(!overwrite);
            break;
        }
        default:
            // Read-only editors ignore every key that would change the data.
            if (read_only) break;
            /*byte or character*/ {
                if (caret_is_in_bytes_area) {
                    // Shift alone keeps the pending first hex digit, so uppercase digits typed
                    // with Shift still pair up.
                    if (e.keyCode == SWT.SHIFT) {
                        typing_byte = old_typing_byte;
                    } else {
                        int d = getHexDigit(e.character);
                        if (d<0) break;
                        // The first digit is only stored; nothing changes in the buffer until the
                        // second digit arrives.
                        if (old_typing_byte < 0) {
                            typing_byte = d;
                        } else {
                            typing_byte = 16*old_typing_byte+d;

                            // A completed byte replaces the selection, overwrites the byte at the
                            // caret, or is inserted; overwrite at the end of data inserts. The
                            // caret ends after the new byte.
                            if (selection_start>=0) {
                                if (!__replaceBytes(selection_start,selection_end,new byte[]{(byte)typing_byte})) break;
                                caret_offset = Math.min(selection_start,selection_end)+1;
                                selection_end = selection_start = -1;
                                notifySelectionListener();
                            } else {
                                if (!overwrite||(caret_offset>=data.length)) {
                                    if (!insertBytes(caret_offset,new byte[]{(byte)typing_byte})) break;
                                } else {
                                    if (!__replaceBytes(caret_offset,caret_offset,new byte[]{(byte)typing_byte})) break;
                                }
                                caret_offset++;
                            }
                            // controlResized recomputes the scroll ranges and the offset column
                            // width, which can change with the new data length.
                            controlResized(null);
                            updateCaretLocation();
                            ensureCaretVisible();
                            redraw();
                            notifyCaretListener();
                            notifyModifyListener();
                            typing_byte = -1;
                        }
                    }
                } else {
                    // Modifier and lock keys alone produce no character in the character column.
                    if (e.keyCode == SWT.SHIFT ||
                            e.keyCode == SWT.CTRL || e.keyCode == SWT.ALT ||
                            e.keyCode == SWT.CAPS_LOCK || e.keyCode == SWT.NUM_LOCK || e.keyCode == SWT.SCROLL_LOCK) break;
                    // The typed character is encoded with the current encoding; a null result
                    // means it cannot be encoded and the key is ignored.
                    byte bytes [] = encoding.encode(e.character&0xFFFF);
                    if (bytes!=null) {
                        if (selection_start>=0) {
                            if (!__replaceBytes(selection_start,selection_end,bytes)) break;
                            caret_offset = Math.min(selection_start,selection_end)+bytes.length;
                            selection_end = selection_start = -1;
                            notifySelectionListener();
                        } else {
                            if (!overwrite) {
                                if (!insertBytes(caret_offset,bytes)) break;
                            } else {
                                if (caret_offset>=data.length) {
                                    if (!insertBytes(caret_offset,bytes)) break;
                                } else {
                                    // Overwrite replaces as many bytes as the encoded character
                                    // has. If it would run past the end, the tail is replaced and
                                    // the rest appended; with 10 bytes, caret 9 and a 3-byte
                                    // encoding, byte 9 is replaced and two bytes are appended.
                                    int lo = caret_offset+bytes.length-1;
                                    if (lo<data.length) {
                                        if (!__replaceBytes(caret_offset,lo,bytes)) break;
                                    } else {
                                        int rplo = data.length-1;
                                        int rpl = data.length-caret_offset;//count of replaced bytes
                                        byte [] rb = new byte[rpl];
                                        byte [] ib = new byte[bytes.length-rpl];
                                        System.arraycopy(bytes, 0, rb, 0, rb.length);
                                        System.arraycopy(bytes, rpl, ib, 0, bytes.length-rpl);
                                        if (!__replaceBytes(caret_offset,rplo,rb)) break;
                                        // If appending is refused, the caret is pulled back so the
                                        // later += bytes.length lands after the replaced tail
                                        // only; caret 9 with 2 refused bytes ends at 9-2+3 = 10.
                                        if (!insertBytes(data.length, ib)) {
                                            caret_offset -= ib.length;
                                        }
                                    }
                                }
                            }
                            caret_offset += bytes.length;
                        }
                        controlResized(null);
                        updateCaretLocation();
                        ensureCaretVisible();
                        redraw();
                        notifyCaretListener();
                        notifyModifyListener();
                    }
                }
            }
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Returns the value 0..15 of a hex digit in either case, or -1; non-ASCII digits accepted by
     * Character.isDigit map through Character.digit.
     */
    private int getHexDigit(char c) {
        if (Character.isDigit(c)) {
            return Character.digit(c, 16);
        } else {
            if ((c>='a')&&(c<='f')) {
                return c-'a'+10;
            } else {
                if ((c>='A')&&(c<='F')) {
                    return c-'A'+10;
                } else {
                    return -1;
                }
            }
        }
    }

    //Traversal key, see paintControl()/redraw()
    public void keyTraversed(TraverseEvent e) {
        // Tab moves the caret from the hex column to the character column and Shift+Tab moves it
        // back; only when such a switch happens is traversal cancelled, so Tab from the character
        // column or Shift+Tab from the hex column still leaves the widget.
        e.doit = true;
        if (e.keyCode == SWT.TAB) {
            if ((e.stateMask & SWT.SHIFT)==SWT.SHIFT) {
                if (!caret_is_in_bytes_area) {
                    caret_is_in_bytes_area = true;
                    updateCaretLocation();
                    if (selection_end != -1) redraw();
                    e.doit = false;
                }
            } else {
                if (caret_is_in_bytes_area) {
                    caret_is_in_bytes_area = false;
                    updateCaretLocation();
                    if (selection_end != -1) redraw();
                    e.doit = false;
                }
            }
        }
    }

    /**
     * Returns false when there is no selection or a verify listener refuses the removal; on
     * success the caret moves to where the selection started and modify and selection events are
     * sent.
     */
    public boolean removeSelectedBytes() {
        if (selection_end < 0) return false;
        if (removeBytes(selection_start, selection_end)) {
            int old_caret = caret_offset;
            caret_offset = Math.min(selection_start, selection_end);
            selection_start = selection_end = -1;
            if (old_caret != caret_offset) {
                updateCaretLocation();
                notifyCaretListener();
            }
            notifyModifyListener();
            notifySelectionListener();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Public replacement of an inclusive range. It refreshes the layout and sends a modify event
     * but leaves the caret offset unchanged; it returns false if a verify listener refuses.
     */
    public boolean replaceBytes(int _start, int _end, byte [] bytes ) {
        if (__replaceBytes(_start,_end,bytes)) {
            controlResized(null);
            updateCaretLocation();
            ensureCaretVisible();
            redraw();
            notifyModifyListener();
            typing_byte = -1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes bytes over the selection, or in overwrite mode over as many bytes as are given
     * starting at the caret or selection start; otherwise it inserts at the caret. The result
     * reports whether the change was accepted.
     */
    public boolean replaceSelection(byte [] bytes) {
        int st,ed;
        st =  caret_offset;
        ed  = caret_offset;
        boolean sel = false;
        if (selection_start >= 0) {
            sel = true;
            st = selection_start;
            ed = selection_end;
        }
        if (isOverwrite()) {
            ed = st + ((bytes==null||bytes.length==0)?0:bytes.length-1);
            sel = true;
        }
        if (sel) {
            boolean whole_inserted = /*init*/ (false) ;
            // When the range runs past the end, the overflow is appended first. With 10 bytes,
            // caret 8 and 4 bytes in overwrite mode, the last 2 are appended, then 8..11 is
            // replaced with all 4; with the caret at the end, the whole array is appended and no
            // replacement follows.
            if (ed>(data.length-1)) { //append data if selection sticks over end
                int sh = data.length-caret_offset;
                byte [] ib;
                if (sh==0) {
                    ib = bytes;
                    whole_inserted = true;
                } else {
                    ib = new byte[bytes.length-sh];
                    System.arraycopy(bytes,data.length-caret_offset,ib,0,ib.length);
                }
                if (!insertBytes(data.length, ib)) return false;
            }
            if (!whole_inserted) {
                if (!replaceBytes(st,ed,bytes)) return false;
            }

            // The selection is widened or narrowed to cover the written bytes, measured from
            // selection_start.
            if (bytes!=null&&bytes.length>0) {
                selection_end = selection_start+bytes.length-1;
                notifySelectionListener();
                redraw();
            } else {
                removeSelection();
            }
            return true;
        } else { //no selection
            return insertBytes(caret_offset, bytes);
        }
    }

    /**
     * Asks the verify listeners about a replacement without changing anything.
     */
    public boolean canReplaceBytes(int _start, int _end, byte [] values) {
        int start = Math.min(_start, _end);
        int end   = Math.max(_start, _end);
        return notifyVerifyListeners(start, end, values);
    }

    /**
     * Core replacement that every higher-level edit ends in. It clamps the range to the last
     * index, asks the verify listeners, then either copies in place when the lengths match or
     * builds a new array of the right length. It then rebuilds the sequence bitmap and shifts the
     * style ranges.
     */
    private boolean __replaceBytes(int _start, int _end, byte [] values) {
        int start = Math.min(_start, _end);
        int end   = Math.max(_start, _end);
        int len = (data==null||data.length==0)?0:data.length-1;
        start = Math.min(start,len); end   = Math.min(end,len);
        if (!notifyVerifyListeners(start,end,values)) return false;

        int nrm = end - start + 1;//nb to remove
        // Empty data has nothing to remove, so the replacement becomes a pure insertion.
        if (data.length==0) nrm=0;
        int nadd = (values==null)?0:values.length;
        if (nadd == nrm) {
            System.arraycopy(values,0,data,start,nadd);

            // Changing bytes can change how an earlier sequence decodes, so the bitmap is rebuilt
            // from the start of the sequence containing the byte before start.
            if (start==0) {
                buildInfo();
            } else {
                int valid_start_of_byte_sequence = getFirstOffsetOfByteSequence(start-1);
                rebuildInfo(valid_start_of_byte_sequence);
            }
        } else {
            // New length = old length - removed + added, e.g. replacing 2..4 of 10 bytes with 1
            // byte gives 8.
            int n_byte_len = data.length - nrm + nadd;
            byte [] nb = new byte[n_byte_len];
            if (start > 0) System.arraycopy(data,0,nb,0,start);
            if (values!=null&&values.length>0) {
                System.arraycopy(values,0,nb,start,nadd);
            }
            if (end < data.length-1) System.arraycopy(data,end+1,nb,start+nadd,data.length-end-1);
            data = nb;
            updateInfo(start);
            // Style ranges are adjusted as if the first nadd bytes of the replaced range were
            // kept; in the example above, bytes 3..4 are removed from the ranges.
            if (nrm > nadd) {
                removeStyleRanges(end-nrm+nadd+1, end);
            } else {
                insertStyleRanges(end+1, nadd-nrm);
            }
        }
        return true;
    }

    /**
     * Resizes the bitmap for the current data length, keeps the whole ints before the one holding
     * from_offset, and rebuilds in the background from the sequence start before from_offset;
     * from_offset 0 means a full rebuild.
     */
    private void updateInfo(int from_offset) {
        int n_byte_len = data.length;
        if (infos == null) return;
        if (from_offset>0) {
            int n_bit_len = 1*n_byte_len;
            // One bit per byte, rounded up to whole ints, e.g. 100 bytes need 4 ints.
            int n_info_len = n_bit_len/32 + ((n_bit_len%32)==0?0:1);
            int [] ni = new int[n_info_len];
            int start_bit_index = from_offset*1;
            int start_info_index = start_bit_index / 32;
            // For from_offset 70 the start index is 2, so ints 0 and 1 (bytes 0..63) are kept; the
            // bits for later bytes are zero until the rebuild fills them.
            System.arraycopy(infos,0,ni,0,start_info_index);
            infos = ni;

            //todo: copy from start + after added/removed
            int valid_start_of_byte_sequence = getFirstOffsetOfByteSequence(from_offset-1);
            rebuildInfo(valid_start_of_byte_sequence);
        } else {
            buildInfo();
        }
    }

    /**
     * Inserts before the byte at offset, which is clamped to data.length. On success the bitmap is
     * rebuilt from the insertion point and style ranges spanning it grow; unlike removeBytes it
     * does not refresh the layout.
     */
    public boolean insertBytes(int offset, byte [] values) {
        if (offset>data.length) offset=data.length;
        byte [] nvalues = values;
        // When offset < data.length, listeners see the new bytes followed by the byte at offset,
        // described as a replacement of offset..offset. The byte at offset therefore still appears
        // after the insert.
        if (data!=null&&offset<data.length) {
            nvalues = new byte[values.length+1];
            System.arraycopy(values,0,nvalues,0,values.length);
            nvalues[nvalues.length-1] = data[offset];
        }
        if (!notifyVerifyListeners(offset,offset,nvalues)) return false;

        // On empty data the given array itself becomes the buffer instead of a copy.
        if (data == null || data.length==0) {
            data = values;
            buildInfo();
        } else {
            int n_byte_len = data.length + values.length;
            byte [] nb = new byte[n_byte_len];
            if (offset>0) System.arraycopy(data,0,nb,0,offset);
            System.arraycopy(values,0,nb,offset,values.length);
            if (offset < data.length) System.arraycopy(data,offset,nb,offset+values.length,data.length-offset);
            data = nb;
            updateInfo(offset);
            insertStyleRanges(offset, values.length);
        }

        return true;
    }

    /**
     * Ranges that start at or after offset move right; ranges that start before offset and end at
     * or after it grow; ranges ending before offset are untouched. For a range 5..8 and 3 bytes
     * inserted, offset 7 makes it 5..11 and offset 5 makes it 8..11.
     */
    private void insertStyleRanges(int offset, int length) {
        if (style_ranges==null) return;
        for (int i=0 ; i<style_ranges.length ; i++) {
            StyleRange sr = style_ranges[i];
            int s = sr.start;
            int e = s+sr.length-1;
            if (e >= offset) {
                if (s >= offset) {
                    sr.start = s+length;
                } else {
                    sr.length += length;
                }
            }
        }
    }

    /**
     * Removes an inclusive range, clamped to the data, and returns false on empty data or a veto.
     * Removing everything resets the buffer to an empty array, cancels any rebuild and drops all
     * style ranges. The layout and caret are refreshed, but the caret offset is not moved and no
     * modify event is sent here.
     */
    public boolean removeBytes(int _start, int _end) {
        if (data.length==0) return false;
        int start = Math.min(_start, _end);
        int end   = Math.max(_start, _end);
        if (start>=data.length) start=data.length-1;
        if (end>=data.length) end=data.length-1;
        if (!notifyVerifyListeners(start,end,null)) return false;

        int nrm = end - start + 1;

        if (nrm == data.length) {
            if (rebuild_info != null) {
                rebuild_info.cancel();
                rebuild_info = null;
            }
            data = new byte[0];
            if (isInternalInfosRequired()) {
                infos = new int[0];
            } else {
                infos = null;
            }
            style_ranges = null;
        } else {
            int n_byte_len = data.length - nrm;
            byte [] nb = new byte[n_byte_len];
            if (start > 0) System.arraycopy(data,0,nb,0,start);
            if (end < data.length-1) System.arraycopy(data,end+1,nb,start,data.length-end-1);
            data = nb;
            updateInfo(start);
            removeStyleRanges(start,end);
        }

        controlResized(null);
        updateCaretLocation();
        ensureCaretVisible();
        redraw();

        return true;
    }

    /**
     * Ranges after the removed block shift left; ranges that overlap it are trimmed; ranges wholly
     * inside it are dropped and the array compacted. Removing 10..14 turns 8..12 into 8..9, 12..20
     * into 10..15, and 5..25 into 5..20.
     */
    private void removeStyleRanges(int start, int end) {
        if (style_ranges==null) return;
        int n_removed_ranges = 0;
        int nrm = end-start+1;
        for (int i=0 ; i<style_ranges.length ; i++) {
            StyleRange sr = style_ranges[i];
            int s = sr.start;
            if (s > end) {
                sr.start = s-nrm;
            } else {
                int e = s+sr.length-1;
                if (e >= start) {
                    boolean sr_start_before = s<start;
                    boolean sr_end_after = e>end;
                    if (sr_start_before || sr_end_after) {
                        if (sr_start_before && sr_end_after) {
                            sr.length -= nrm;
                        } else if (sr_start_before) {
                            sr.length  = start-s;
                        } else {//sr_end_after
                            sr.length  = e-end;
                            sr.start   = start;
                        }
                    } else {
                        style_ranges[i] = null;
                        n_removed_ranges++;
                    }
                }
            }
        }
        if (n_removed_ranges>0) {
            StyleRange [] sr = new StyleRange[style_ranges.length-n_removed_ranges];
            int iw = 0;
            for (int ir=0 ; ir<style_ranges.length ; ir++) {
                if (style_ranges[ir]!=null) {
                    sr[iw++] = style_ranges[ir];
                }
            }
            style_ranges = sr;
        }
    }

    /**
     * appendCodePoint writes a surrogate pair for supplementary code points, so those characters
     * come out as two chars.
     */
    private String codePointToString(int codePoint) {
        StringBuffer sb = new StringBuffer();
        sb.appendCodePoint(codePoint);
        return sb.toString();
    }

    /**
     * SWT.NO_BACKGROUND is added because paintControl fills every pixel itself. The order matters:
     * the caret must exist before updateFontMetrics sizes it, the encoding menu before
     * createMenuManager adds it, the menu before initKeyBinding sets accelerators on its actions,
     * and the display mode before updateFontMetrics measures its fonts.
     */
    public BinaryEditor(Composite parent, int style) {
        super(parent,
                style |SWT.H_SCROLL|SWT.V_SCROLL|SWT.NO_BACKGROUND);
        addDisposeListener(this);
        addControlListener(this);
        addPaintListener(this);
        addMouseTrackListener(this);
        addMouseListener(this);
        addMouseMoveListener(this);
        addKeyListener(this);
        addTraverseListener(this);
        addFocusListener(this);
        getAccessible().addAccessibleListener(this);

        setDefaultReplacementCharacters();

        read_only = (style & SWT.READ_ONLY)==SWT.READ_ONLY;

        overwrite = false;
        header_visible = true;
        encoding = CharacterEncodingFactory.GetDefault().getDefaultEncoding();
        selection_start = -1; selection_end= -1;
        caret_offset = 0;
        caret_is_in_bytes_area = true;
        typing_byte = -1;
        dialog_settings_provider = new StandaloneDialogSettingsProvider();
        doubleclick_character_selection_provider = new WordSelectionProvider();
        doubleclick_byte_selection_provider = new EqualsByteSelectionProvider();

        updateHeaderHeight();
        offset_title = ZMSGBED.OFFSET_COLUMN_TITLE;
        byte_title = ZMSGBED.BYTE_COLUMN_TITLE;
        chars_title= null;

        num_byte_per_line = 16;

        caret = new Caret(this,SWT.NULL);
        // data is still null here, so the caret stays hidden until setBytes shows it.
        caret.setVisible(data!=null);

        menu_manager_encodings = createMenuManagerEncoding();
        menu_manager = createMenuManager();
        key_binding = new HashMap<Integer,Integer>();
        initKeyBinding();

        // Only the mode matching the current system setting is created now; the other is created
        // later on demand.
        if (getDisplay().getHighContrast()) {
            high_contrast_display_mode = new BinaryEditorDisplayMode(false,getDisplay(),getFont());
            display_mode = high_contrast_display_mode;
        } else {
            normal_display_mode = new BinaryEditorDisplayMode(true,getDisplay(),getFont());
            display_mode = normal_display_mode;
        }
        display_mode.setListener(this);
        updateFontMetrics();

        getHorizontalBar().setVisible(false);
        getVerticalBar().setVisible(false);

        getHorizontalBar().addSelectionListener(this);
        getVerticalBar().addSelectionListener(this);

        // Help registration needs a running workbench; without one getWorkbench throws
        // IllegalStateException and the editor works standalone.
        try {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.rational.ttt.common.protocols.ui.cpbe0010");
        } catch (IllegalStateException _e) {
            //ignore, no workbench available
        }

    }

    public boolean isISOControlCharacterDisplayed() {
        return display_iso_control_character;
    }

    public void setISOControlCharacterDisplayed(boolean display) {
        if (display_iso_control_character != display) {
            display_iso_control_character = display;
            if (isVisible()) redraw();
        }
    }

    public char getISOControlReplacementCharacter() {
        return char_for_iso_control;
    }

    public void setISOControlReplacementCharacter(char c) {
        if (char_for_iso_control != c) {
            char_for_iso_control = c;
            // A repaint is needed only while control characters are shown as the replacement
            // character.
            if (!isISOControlCharacterDisplayed()) /*use replacement character instead of ISO CTRL character*/ redraw();
        }
    }

    public char getByteSequenceReplacementCharacter() {
        return char_for_part_of_character_byte;
    }

    public void setByteSequenceReplacementCharacter(char c) {
        if (char_for_part_of_character_byte != c) {
            char_for_part_of_character_byte = c;
            redraw();
        }
    }

    public char getInvalidByteReplacementCharacter() {
        return char_for_invalid_byte;
    }

    public void setInvalidByteReplacementCharacter(char c) {
        if (char_for_invalid_byte != c) {
            char_for_invalid_byte = c;
            redraw();
        }
    }

    /**
     * Resets the replacement characters without repainting; callers that change them at run time
     * repaint themselves.
     */
    public void setDefaultReplacementCharacters() {
        display_iso_control_character = false;
        char_for_iso_control = '.'; //FULL STOP
        char_for_part_of_character_byte = '\u00B7'; //MIDDLE DOT
        char_for_invalid_byte = '\u00B7'; //MIDDLE DOT
    }

    /**
     * Header height is the font's point size converted to pixels at the vertical DPI plus 10; 9 pt
     * at 96 dpi gives 96*9/72+10 = 22. A NullPointerException on the way falls back to 0, and the
     * result reports whether the height changed.
     */
    private boolean updateHeaderHeight() {
        int hh;
        try {
            int hp = getFont().getFontData()[0].getHeight();//font.heightInPoints
            int dpiy = getDisplay().getDPI().y;
            hh = dpiy*hp/72+10;
        } catch (NullPointerException _e) {
            hh = 0;
        }
        boolean chg = (hh != h_header);
        h_header = hh;
        return chg;
    }

    /**
     * Measures the three display-mode fonts to set row height, cell widths and vertical text
     * shifts, and clears the cached titles so they are re-truncated; the GC is disposed even if
     * measuring fails.
     */
    private void updateFontMetrics() {
        offset_title_displayed = null;
        byte_title_displayed   = null;
        chars_title_displayed  = null;

        GC gc = new GC(this);
        try {
            gc.setFont(display_mode.getOffsetFont());
            offset_digits = getOffsetDigits();
            w_offset = getOffsetWidth(gc);

            {
                int h_line_offset = gc.textExtent("8").y;
                h_line = h_line_offset;

                gc.setFont(display_mode.getByteFont(0));
                Point p1 = gc.textExtent("EE");
                // A byte cell is "EE" plus 5 pixels, rounded up to a multiple of 4; a 14-pixel
                // "EE" gives 19 and then 20.
                w_hex_byte = p1.x+5; w_hex_byte = 4*(w_hex_byte/4 + ((w_hex_byte%4)==0?0:1));//roundup 4 pixels
                w_hex      = num_byte_per_line*w_hex_byte+5;
                h_bytes = gc.textExtent("8").y; h_bytes++;//face remplit pas la totalite de l'espace
                h_line = Math.max(h_line, h_bytes);

                gc.setFont(display_mode.getCharacterFont(0));
                p1 = gc.textExtent("W");
                w_a_char   = p1.x + 0;
                w_a_char = 4*(w_a_char/4 + ((w_a_char%4)==0?0:1));//roundup 4 pixels
                w_chars    = num_byte_per_line*w_a_char+5;
                FontMetrics fm = gc.getFontMetrics();
                // Three extra pixels below the character text leave room for underlines and the
                // error squiggle.
                h_chars = fm.getHeight(); h_chars += 3;//height + bottom border
                h_line = Math.max(h_line, h_chars);
                y_shift_offset = (h_line - h_line_offset)/2;
                y_shift_bytes  = (h_line - h_bytes)/2;
                y_shift_chars  = (h_line - h_chars)/2;
            }
        } finally {
            gc.dispose();
        }
        // In overwrite mode the caret covers a whole byte cell; otherwise it is a 2-pixel bar.
        caret.setSize(overwrite?w_hex_byte:2, h_line);
    }

    public ICharacterEncoding getCharacterEncoding() {
        return encoding;
    }

    /**
     * Registered listeners may veto the change by clearing doit; setting the current instance
     * again does nothing. On success the bitmap is rebuilt for the new encoding and the title
     * cache cleared if the title follows the encoding name.
     */
    public void setCharacterEncoding(ICharacterEncoding _encoding) {
        if (_encoding==null) throw new IllegalArgumentException("encoding must not be null");
        if (_encoding == encoding) return;
        if (character_encoding_listeners!=null) {
            CharacterEncodingEvent event = new CharacterEncodingEvent();
            event.doit = true;
            event.encoding = _encoding;
            event.widget = this;
            for (CharacterEncodingListener listener : character_encoding_listeners) {
                listener.encodingChange(event);
            }
            if (!event.doit) return;
        }
        encoding = _encoding;
        buildInfo();
        if (chars_title==null) chars_title_displayed = null;
        redraw();
    }

    /**
     * Listeners are called in registration order; null is rejected with an Error.
     */
    public void addCharacterEncodingListener(CharacterEncodingListener listener) {
        if (listener==null) throw new Error("CharacterEncodingListener listener cannot be null");
        if (character_encoding_listeners==null) {
            character_encoding_listeners = new ArrayList<CharacterEncodingListener>();
        }
        character_encoding_listeners.add(listener);
    }

    public void removeCharacterEncodingListener(CharacterEncodingListener listener) {
        if (character_encoding_listeners!=null) {
            character_encoding_listeners.remove(listener);
        }
    }

    /**
     * Only the header height is recomputed here; cell metrics come from the display mode's fonts
     * and are refreshed through fontChanged.
     */
    public void setFont(Font font) {
        super.setFont(font);
        if (updateHeaderHeight() && header_visible) {
            redraw();
        }
    }

    /**
     * Returns the live buffer, not a copy; writing into it bypasses verify listeners, the sequence
     * bitmap and repaint.
     */
    public byte[] getBytes() {
        return data;
    }

    public int getByteSize() {
        return (data==null)?0:data.length;
    }

    /**
     * Takes the array itself as the buffer. It rebuilds the bitmap, clears any selection, sets up
     * the vertical bar, clamps the caret to the new length and re-lays out; a selection event is
     * sent only if a selection existed.
     */
    public void setBytes(byte[] bytes) {
        if (bytes == null) bytes = new byte[0];
        data = bytes;

        buildInfo();

        boolean have_selection = selection_start>=0;
        selection_start = -1;
        selection_end = -1;

        // Line count is rounded up, e.g. 33 bytes at 16 per line need 3 lines.
        int max_line = data.length/num_byte_per_line;
        if ((data.length%num_byte_per_line)>0) max_line++;
        int ch = getHeaderHeight()+max_line*h_line;
        if (ch <= getClientArea().height) {
            getVerticalBar().setVisible(false);
            updateCaretLocation();
        } else {
            getVerticalBar().setValues(0, 0, ch, getClientArea().height, h_line, 10*h_line);
            getVerticalBar().setVisible(true);
        }
        if (caret_offset > data.length) {
            caret_offset = data.length;
            updateCaretLocation();
            notifyCaretListener();
        } else {
            updateCaretLocation();
        }
        caret.setVisible(true);
        if (isVisible()) {
            redraw();
        }
        controlResized(null);

        if (have_selection) notifySelectionListener();
    }

    /**
     * Switches encoding without consulting the encoding listeners, then loads the bytes.
     */
    public void setBytes(byte[] bytes, ICharacterEncoding _encoding) {
        if (_encoding==null) throw new IllegalArgumentException("encoding must not be null");
        encoding = _encoding;
        if (chars_title==null) chars_title_displayed = null;
        setBytes(bytes);
    }

    /**
     * Only variable-length encodings need the per-byte start bitmap; fixed-length ones compute
     * boundaries arithmetically.
     */
    private boolean isInternalInfosRequired() {
        return encoding.isVariableLengthEncoding();
    }

    /**
     * Discards the bitmap and, for variable-length encodings, allocates a zeroed one of
     * ceil(length/32) ints and starts a full background rebuild.
     */
    private void buildInfo() {
        infos = null;
        if (data==null) return;
        if (isInternalInfosRequired()) {
            int dlen = data.length;
            int bitlen = 1*dlen;
            int ilen = bitlen/32 + ((bitlen%32)==0?0:1);//round up
            infos = new int[ilen];
            rebuildInfo(0);
        }
    }

    /**
     * If a rebuild is already running it is cancelled, and the new one starts from the lower of
     * the two offsets so no pending region is skipped.
     */
    private void rebuildInfo(int from_index) {
        if (infos == null) return;
        if (rebuild_info != null) {
            from_index = Math.min(from_index, rebuild_info.rebuild_from_offset);
            rebuild_info.cancel();
            rebuild_info = null;
        }
        rebuild_info = new RebuildInfoThread(from_index);
        rebuild_info.start();
    }

    /**
     * Decodes the buffer from rebuild_from_offset to the end off the UI thread, writing
     * character-start bits into the infos array captured at start, and hands the result back on
     * the UI thread. Cancellation is checked between characters.
     */
    private class RebuildInfoThread extends Thread {
        public int rebuild_from_offset;
        public boolean cancel_me;
        public RebuildInfoThread(int from_offset) {
            setName("BinaryEditorUpdate");
            rebuild_from_offset = from_offset;
            cancel_me = false;
        }
        public void cancel() {
            cancel_me = true;
        }
        public void run() {
            if (cancel_me) return;
            long t0 = System.nanoTime();
            ByteProvider bp = new ByteProvider(data,rebuild_from_offset,data.length-1);
            final int [] l_infos = infos;
            if (l_infos == null) return;
            while (bp.canRead()&&!cancel_me) {
                int i0 = bp.getIndex();
                int cp = encoding.decode(bp);
                if (cp>=0) {
                    int i1 = bp.getIndex();
                    for (int i=i0 ; i<i1 ; i++) {
                        // The first byte of each decoded character gets bit 1 and the following
                        // bytes bit 0; a 3-byte character at 40..42 sets bit 8 of infos[1] and
                        // clears bits 9 and 10.
                        int byte_info = (i==i0)?1:0;
                        int bi = i*1;
                        int ii = bi/32;
                        int bit0 = bi%32;
                        int m    = 1 << bit0;
                        int im   = ~m;
                        l_infos[ii] = (l_infos[ii]&im)|(byte_info<<bit0);
                    }//for all bytes in sequence
                } else {
                    // Bytes the decoder rejects are each marked as a start, so each one shows its
                    // own invalid-byte replacement.
                    int i1 = bp.getIndex();
                    for (int i=i0 ; i<i1 ; i++) {
                        int byte_info = 1;
                        int bi = i*1;
                        int ii = bi/32;
                        int bit0 = bi%32;
                        int m    = 1 << bit0;
                        int im   = ~m;
                        l_infos[ii] = (l_infos[ii]&im)|(byte_info<<bit0);
                    }//for all bytes in sequence
                }
            }
            final long d_ns = System.nanoTime()-t0;

            // The array and the null rebuild_info are published on the UI thread through
            // syncExec, only by a run that was not cancelled and is still the current one. The
            // redraw and rebuildInfoFinished then follow.
            if (!cancel_me && (!isDisposed())) {
                // syncExec blocks the worker until the UI thread has run the completion step,
                // which runs only if this thread is still the current rebuild.
                getDisplay().syncExec(new Runnable() {
                    public void run() {
                        if (!isDisposed() && !cancel_me && rebuild_info == RebuildInfoThread.this) {
                            infos = l_infos; //not set to null if cancel_me
                            rebuild_info = null; //prevent nullexptr
                            redraw();
                            rebuildInfoFinished(getCharacterEncoding(), d_ns, data.length-rebuild_from_offset);
                        }
                    }
                });
            }
        }
    }

    /**
     * True while a background rebuild is pending; the completion step on the UI thread clears it.
     */
    public synchronized boolean isRebuilding() {
        if (rebuild_info!=null) return true;
        return false;
    }

    /**
     * Hook for subclasses, called on the UI thread after a rebuild with the encoding, the time
     * taken and the number of bytes from the start offset to the end.
     */
    protected void rebuildInfoFinished(ICharacterEncoding enc, long duration_ns, long byte_count) {
    }

    /**
     * Reads byte byte_index's bit: byte 40 is bit 8 of infos[1].
     */
    private int getByteInfo(int byte_index) {
        int bit_index = byte_index * 1;
        int info_index = bit_index/32;
        int bit0 = bit_index%32;
        int info = (infos[info_index])>>bit0;
        info &= 1;
        return info;
    }

    /**
     * Disposes whichever display modes exist when the widget is disposed.
     */
    public void widgetDisposed(DisposeEvent e) {
        if (normal_display_mode != null) normal_display_mode.dispose();
        if (high_contrast_display_mode != null) high_contrast_display_mode.dispose();
    }

    /**
     * Number of decimal digits in data.length, at least 6; 1,234,567 bytes give 7 digits.
     */
    private int getOffsetDigits() {
        int d=6/*min digits*/;
        if (data!=null) {
            int dd = 1;
            int len = data.length;
            while (len>=10) {dd++; len/=10;}
            if (dd>d) {
                d = dd;
            }
            return d;
        } else {
            return d;
        }
    }

    /**
     * Width of offset_digits copies of '8' in the offset font plus 10 pixels of border.
     */
    private int getOffsetWidth(GC gc) {
        gc.setFont(display_mode.getOffsetFont());
        //width of text+vert borders
        StringBuffer sb = new StringBuffer(offset_digits);
        for (int i=0 ; i<offset_digits ; i++) {
            sb.append('8');
        }

        return gc.textExtent(sb.toString()).x+10;
    }

    public void controlMoved(ControlEvent e) {
    }

    /**
     * Re-lays out for the client area; edits also call it with null. It fits as many bytes per
     * line as whole hex-plus-character cells allow, minimum 8, shows the horizontal bar when the
     * three columns are wider than the area, and sets up the vertical bar.
     */
    public void controlResized(ControlEvent e) {
        byte_title_displayed   = null;
        chars_title_displayed  = null;
        Rectangle r = getClientArea();

        int old_nbpl = num_byte_per_line;

        int d = getOffsetDigits();
        if (d != offset_digits) {
            offset_digits = d;
            GC gc = new GC(this);
            gc.setFont(display_mode.getOffsetFont());
            w_offset = getOffsetWidth(gc);
            gc.dispose();
        }
        int w = r.width - w_offset;
        int ww = w_a_char+w_hex_byte; if (ww==0) ww = 5;
        // For example width 900, w_offset 80, w_hex_byte 24 and w_a_char 12 give (820-10)/36 = 22
        // bytes per line.
        num_byte_per_line = (w-10)/ww;
        if (num_byte_per_line < 8) num_byte_per_line = 8;
        w_hex = num_byte_per_line*w_hex_byte+5;
        w_chars = num_byte_per_line*w_a_char+5;
        w = w_offset + w_hex + w_chars;
        if (w > r.width) {
            int os = getHorizontalBar().getSelection();
            getHorizontalBar().setValues(os, 0, w, r.width, 10, 100);
            getHorizontalBar().setVisible(true);
        } else {
            getHorizontalBar().setVisible(false);
        }
        if (data == null) {
            return;
        }

        boolean update_caret = false;

        // When the length is an exact multiple of the line size an extra line is counted so the
        // caret at the end has a row; 32 bytes at 16 per line give 3 lines and 0 bytes give 1.
        int max_line = data.length/num_byte_per_line;
        if ((data.length%num_byte_per_line)==0) max_line++;
        if ((data.length%num_byte_per_line)>0) max_line++;
        int ch = getHeaderHeight()+max_line*h_line;
        if (ch <= getClientArea().height) {
            getVerticalBar().setVisible(false);
            update_caret = true;
        } else {
            // The previous scroll position is kept across the resize; setValues limits it to the
            // new range.
            int old = getVerticalBar().isVisible()?getVerticalBar().getSelection():0;
            getVerticalBar().setValues(old, 0, ch, getClientArea().height, h_line, 10*h_line);
            getVerticalBar().setVisible(true);
            update_caret = ((getVerticalBar().getSelection()!=old));
        }
        // The caret moves only when the line layout changed or the vertical scroll position was
        // adjusted.
        if ((num_byte_per_line != old_nbpl)||update_caret) updateCaretLocation();
    }

    private int getHeaderHeight() {
        return (header_visible)? h_header+1 : 0;
    }

    /**
     * Computes the caret's pixel position from its offset, the active column and the scroll
     * offsets, then clips it below the header; every call also triggers a repaint so the mirror
     * box follows.
     */
    private void updateCaretLocation() {
        int line, delta ;
        line  = caret_offset / num_byte_per_line;
        delta = caret_offset- line*num_byte_per_line;
        int y = getHeaderHeight()+line*h_line;
        int x;
        if (caret_is_in_bytes_area) {
            x = w_offset+delta*w_hex_byte+2;
        } else {
            x = w_offset+w_hex+delta*w_a_char+2;
        }
        if (getHorizontalBar().isVisible()) x -= getHorizontalBar().getSelection();
        if (getVerticalBar().isVisible()) y -= getVerticalBar().getSelection();

        int lh = getHeaderHeight();

        Rectangle rc = /*init*/ (caret.getBounds()) ;
        rc.x = x;
        rc.y = y;
        if (y < lh) {
            // A caret partly behind the header is shortened and moved down, e.g. header bottom 23,
            // y 15 and height 20 become y 23 and height 12; a caret wholly behind it gets height 0
            // and is hidden.
            if (y+rc.height <= lh) rc.height = /*avoid repaint_nolock below header*/ (0) ; else {rc.height = y+rc.height-lh; rc.y = lh;}
        } else {
            rc.height = h_line;
        }
        rc.width  = getCaretWidth();
        caret.setBounds(rc);
        caret.setVisible(rc.height>0);
        redraw();
    }

    //makes caret visible
    public void ensureCaretVisible() {
        // Scrolls vertically so the caret's row is fully inside the client area and horizontally
        // so the caret is in view with one cell of margin, then repositions the caret if anything
        // scrolled.
        if (data==null) return;

        boolean draw_me = false;

        int line  = caret_offset / num_byte_per_line;
        int delta = caret_offset - num_byte_per_line*line ;
        Rectangle rc = caret.getBounds();

        int fvy = getHeaderHeight();

        int caret_y = line*h_line+fvy;
        if (getVerticalBar().isVisible()) {
            caret_y -= getVerticalBar().getSelection();
            if (caret_y <fvy ) {//vert scroll up
                int y = line*h_line;
                getVerticalBar().setSelection(y);
                draw_me = true;
            } else {
                // Scrolls down just far enough for the row's bottom to meet the bottom of the
                // client area.
                if ((caret_y+h_line) > (getClientArea().height)) {//vert scroll down
                    int dy = caret_y+h_line - (getClientArea().height);
                    getVerticalBar().setSelection(getVerticalBar().getSelection()+dy);
                    draw_me = true;
                }
            }
        }

        if (getHorizontalBar().isVisible()) {
            // Uses the caret's current bounds; when it is too close to the left edge, the view
            // scrolls so the cell before the caret is visible too.
            if (rc.x - w_hex_byte < 0) {//caret x < 0
                int x_caret;
                if (caret_is_in_bytes_area) {
                    x_caret = w_offset + delta*w_hex_byte+2;
                    if (delta >=1) x_caret -= w_hex_byte;
                } else {
                    x_caret = w_offset + w_hex + delta*w_a_char+2;
                    if (delta >=1) x_caret -= w_a_char;
                }
                getHorizontalBar().setSelection(x_caret);
                draw_me = true;
            } else {
                if (rc.x + rc.width > getClientArea().width) {
                    int dx = rc.x + rc.width - getClientArea().width + (caret_is_in_bytes_area?w_hex_byte:w_a_char);
                    getHorizontalBar().setSelection(getHorizontalBar().getSelection()+dx);
                    draw_me = true;
                }
            }
        }

        if (draw_me) {redraw(); updateCaretLocation();}
    }

    public void widgetDefaultSelected(SelectionEvent e) {
    }

    /**
     * Scrolling changes where the caret is drawn, so it is repositioned on every scroll-bar
     * movement.
     */
    public void widgetSelected(SelectionEvent e) {
        if (e.widget instanceof ScrollBar) {
            if (e.widget == getVerticalBar()) {
                updateCaretLocation();
                redraw();
            } else {
                updateCaretLocation();
                redraw();
            }
        }
    }

    /**
     * Disposes the previous menu managers' widgets, refreshes the actions' enablement and rebuilds
     * the encoding submenu, then creates and shows a new context menu on every request.
     */
    public void doContextMenu() {
        menu_manager.dispose();
        menu_manager_encodings.dispose();

        updateAction(menu_manager);

        Menu menu = menu_manager.createContextMenu(this);
        menu.setVisible(true);
    }

    /**
     * Walks the menu and its submenus setting enablement and checks from the editor's current
     * state; the encoding submenu is cleared and rebuilt so the current encoding is checked and
     * pinned correctly.
     */
    private void updateAction(MenuManager mgr) {
        IContributionItem [] items = mgr.getItems();
        for (int i=0;i< items.length;i++) {
            if (items[i] instanceof ActionContributionItem) {
                ActionContributionItem ai = (ActionContributionItem)items[i];
                IAction action = ai.getAction();
                if (action instanceof CutAction) {
                    action.setEnabled(canCut());
                } else if (action instanceof CopyAction) {
                    action.setEnabled(canCopy());
                } else if (action instanceof PasteAction) {
                    action.setEnabled(canPaste());
                } else if (action instanceof GotoOffsetAction) {
                    action.setEnabled(data!=null&&data.length>0);
                } else if (action instanceof EditIntegerAction) {
                    if (isReadOnly())
                        action.setEnabled(hasSelection());
                    else
                        action.setEnabled(true);
                } else if (action instanceof BinaryPaddingAction) {
                    action.setEnabled(!isReadOnly());
                } else if (action instanceof FindReplaceAction) {
                    action.setEnabled(data!=null&&data.length>0);
                } else if (action instanceof ChangeEncodingAction) {
                    ChangeEncodingAction cea = (ChangeEncodingAction)action;
                    action.setChecked(cea.encoding_ == encoding);
                } else if (action instanceof IBinaryEditorActionUpdate) {
                    IBinaryEditorActionUpdate ua = (IBinaryEditorActionUpdate)action;
                    ua.update(this);
                } else if (action instanceof ExportAction) {
                    action.setEnabled(canCopy());
                } else if (action instanceof ImportAction) {
                    action.setEnabled(canPaste());
                }
            } else if (items[i] == menu_manager_encodings) {
                menu_manager_encodings.removeAll();
                createMenuEncoding(menu_manager_encodings);
                updateAction((MenuManager)items[i]);
            } else if (items[i] instanceof MenuManager) {
                updateAction((MenuManager)items[i]);
            }
        }
    }

    /**
     * Cutting needs a selection, a writable editor and verify listeners that accept removing the
     * selected range.
     */
    public boolean canCut() {
        if (selection_end < 0 || read_only) {
            return false;
        } else {
            return notifyVerifyListeners(selection_start, selection_end, null);
        }
    }

    public boolean canCopy() {
        if (selection_start >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks at the clipboard the same way doPaste does and asks the verify listeners about the
     * resulting change. Clipboard text is converted here with Java's "UTF-16" charset for that
     * question, whereas doPaste encodes text with the editor's encoding.
     */
    public boolean canPaste() {
        if (read_only) {
            return false;
        } else {
            Clipboard clipboard = new Clipboard(getDisplay());
            TransferData [] td = clipboard.getAvailableTypes();
            boolean enabled = false;
            byte [] values = null;
            HexByteArrayTransfer bat = HexByteArrayTransfer.instance;
            for (int i=0 ; i<td.length ; i++) {
                if (bat.isSupportedType(td[i])) {
                    values = (byte[])clipboard.getContents(bat);
                    enabled = true;
                    break;
                }
            }
            if (!enabled) {
                TextTransfer tf = TextTransfer.getInstance();
                for (int i=0 ; i<td.length ; i++) {
                    if (tf.isSupportedType(td[i])) {
                        String text = (String)clipboard.getContents(tf);
                        try {
                            values = text.getBytes("UTF-16");
                            enabled = true;
                            break;
                        } catch (UnsupportedEncodingException _e) {
                            enabled = false;
                            break;
                        }
                    }
                }
            }
            clipboard.dispose();
            if (enabled) {
                if (selection_end < 0) {
                    byte [] nvalues = values;
                    // An insertion is presented to listeners as replacing the caret byte with the
                    // new bytes followed by that byte, as insertBytes does.
                    if (data!=null&&caret_offset<data.length) {
                        nvalues = new byte[values.length+1];
                        System.arraycopy(values,0,nvalues,0,values.length);
                        nvalues[nvalues.length-1] = data[caret_offset];
                    }
                    enabled = notifyVerifyListeners(caret_offset,caret_offset,nvalues);
                } else {
                    enabled = notifyVerifyListeners(selection_start, selection_end, values);
                }
            }
            return enabled;
        }
    }

    /**
     * Puts two formats on the clipboard: the raw selected bytes in the hex byte transfer and the
     * decoded text. Bytes the encoding cannot decode are left out of the text.
     */
    public void doCopy() {
        if (selection_start<0) return;
        int start = Math.min(selection_start, selection_end);
        int end   = Math.max(selection_start, selection_end);
        int count = end - start + 1;
        byte [] selection = new byte[count];
        System.arraycopy(data, start, selection, 0, count);

        StringBuilder text = new StringBuilder();

        ByteProvider bp2 = new ByteProvider(selection);
        while (bp2.canRead()) {
            int cp = encoding.decode(bp2);
            if (cp>=0) {
                text.appendCodePoint(cp);
            }
        }

        Clipboard clipboard = new Clipboard(getDisplay());
        ByteArrayTransfer bat = HexByteArrayTransfer.instance;
        TextTransfer ttf = TextTransfer.getInstance();
        Object [] dt = {selection, text.toString() };
        Transfer [] tf = {bat, ttf};
        clipboard.setContents(dt, tf, DND.CLIPBOARD);
        clipboard.dispose();
    }

    /**
     * The bytes are copied before removal is attempted, so a veto leaves them both in the buffer
     * and on the clipboard.
     */
    public void doCut() {
        if (selection_start >= 0 && !read_only) {
            doCopy();
            removeSelectedBytes();
        }
    }

    /**
     * Raw bytes from the hex byte transfer take priority. Otherwise clipboard text is encoded code
     * point by code point with the current encoding; if some cannot be encoded, a dialog offers to
     * cancel, skip them, or replace each with minByteByCodepoint zero bytes, which reruns the
     * loop. The result replaces the selection or is inserted at the caret.
     */
    public void doPaste() {
        if (read_only) return;

        Clipboard clipboard = new Clipboard(getDisplay());
        TransferData [] td = clipboard.getAvailableTypes();
        byte [] values = null;
        HexByteArrayTransfer bat = HexByteArrayTransfer.instance;
        for (int i=0 ; i<td.length ; i++) {
            if (bat.isSupportedType(td[i])) {
                values = (byte[])clipboard.getContents(bat);
                break;
            }
        }
        if (values==null) {

            // ASK and CANCEL share the value 1; ASK is only compared with the mode variable and
            // CANCEL only with the dialog result.
            final int ASK = 1;
            final int CANCEL = 1;
            final int SKIP = 100;
            final int REPLACE = 111;

            TextTransfer tf = TextTransfer.getInstance();
            for (int i=0 ; i<td.length ; i++) {
                if (tf.isSupportedType(td[i])) {
                    String text = (String)clipboard.getContents(tf);
                    // Capacity starts at one minimum-length sequence per UTF-16 char and grows
                    // when an encoding is longer.
                    values = new byte[text.length()*encoding.minByteByCodepoint()];
                    int iw = 0;
                    int what_to_do_with_invalid_codepoints = ASK;

                    iii_loop:
                        for (int iii=0 ; iii<2 ; iii++) {
                            int missed_codepoint = /*init*/ (0) ;
                            for (int ic=0 ; ic<text.length() ; ic++) {
                                int cp = text.codePointAt(ic);
                                // A supplementary character takes two chars, so the low surrogate
                                // is skipped.
                                if (Character.charCount(cp)==2) ic++;
                                byte [] b = encoding.encode(cp);
                                if (b!=null) {
                                    if (iw + b.length > values.length) {
                                        byte [] nv = new byte[values.length+2*b.length];
                                        System.arraycopy(values,0,nv,0,iw);
                                        values = nv;
                                    }
                                    for (int j=0 ; j<b.length ; j++)
                                        values[iw++] = b[j];
                                } else {
                                    switch (what_to_do_with_invalid_codepoints) {
                                    case REPLACE:
                                        if (iw+encoding.minByteByCodepoint() > values.length) {
                                            byte [] nv = new byte[values.length + 10*encoding.minByteByCodepoint()];
                                            System.arraycopy(values,0,nv,0,iw);
                                            values = nv;
                                        }
                                        for (int j=0 ; j<encoding.minByteByCodepoint() ; j++)
                                            values[iw++] = 0;
                                        break;
                                    default:
                                        break;
                                    }
                                    missed_codepoint ++;
                                }
                            }//end for all characters
                            // Trims the buffer to the bytes actually written.
                            if (iw < values.length) {
                                byte [] nv = new byte[iw];
                                System.arraycopy(values,0,nv,0,iw);
                                values = nv;
                            }
                            // A second pass happens only after the user chose to replace; no
                            // missing code points or an already-made choice ends the loop.
                            if (missed_codepoint<=0 || what_to_do_with_invalid_codepoints != ASK) break iii_loop;
                            PasteDialog dlg = new PasteDialog(this, missed_codepoint);
                            switch (dlg.open()) {
                            case CANCEL: values=null; break iii_loop;
                            case SKIP: break iii_loop;
                            case REPLACE: iw = 0; what_to_do_with_invalid_codepoints = REPLACE; continue iii_loop;
                            default: throw new Error("Unhandled PasteDialog return value.");
                            }
                        }//end iii:for re-try
                    break;
                }//end if transfer encoding
            }//end for all transfer encodings
        }//if bytes
        clipboard.dispose();
        insertAndSelect(values);
    }

    /**
     * Replaces the selection with the bytes, or inserts them at the caret, then selects them and
     * places the caret after them; caret 5 and 3 bytes give selection 5..7 and caret 8. Null or
     * empty input does nothing.
     */
    private void insertAndSelect(byte [] values) {
        if (values!=null&& values.length > 0) {
            if (selection_start >= 0 && selection_end >= 0) {
                int start = Math.min(selection_start, selection_end);
                int end   = Math.max(selection_start, selection_end);
                if (!__replaceBytes(start,end,values)) return;
                selection_start = start;
            } else {
                if (!insertBytes(caret_offset, values)) return;
                selection_start = caret_offset;
            }
            caret_offset = selection_start + values.length;
            selection_end = caret_offset - 1;
            controlResized(null);//bytes are added in buffer, update scroll bars
            updateCaretLocation();
            ensureCaretVisible();
            redraw();
            notifyCaretListener();
            notifyModifyListener();
            notifySelectionListener();
        }
    }

    /**
     * Reads the chosen file wholly into memory in 1 KiB chunks and inserts it like a paste of raw
     * bytes; unreadable files and I/O errors are reported in a dialog and leave the buffer
     * unchanged.
     */
    public void doImport() {
        FileDialog fileDialog = new FileDialog(getShell());
        fileDialog.setText(ZMSGBED.DIALOG_IMPORT_TITLE);

        String filename = fileDialog.open();
        if (filename!= null) {
            File file = new File(filename);
            if (!file.isFile() || !file.exists() || !file.canRead()) {
                MessageDialog.openError(getShell(), ZMSGBED.DIALOG_IMPORT_TITLE,
                        NLS.bind(ZMSGBED.MESSAGE_IMPORT_ERROR,
                                new String[]{filename}));
                return;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try{
                byte[] byteBuffer = new byte[1024];
                FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    for (int length = fileInputStream.read( byteBuffer , 0 , byteBuffer.length ) ;
                    length!=-1 ;
                    length = fileInputStream.read( byteBuffer , 0 , byteBuffer.length )) {
                        byteArrayOutputStream.write( byteBuffer , 0 , length ) ;
                    }
                } finally {
                    fileInputStream.close();
                }
                byteArrayOutputStream.close();
            } catch (Exception e) {
                MessageDialog.openError(getShell(), ZMSGBED.DIALOG_IMPORT_TITLE,
                        NLS.bind(ZMSGBED.MESSAGE_IMPORT_EXCEPTION,
                                new String[]{filename, e.getMessage()}));
                return;
            }
            insertAndSelect(byteArrayOutputStream.toByteArray());
        }
    }

    /**
     * Writes only the selected bytes, so without data or a selection nothing happens; an existing
     * file is overwritten only after confirmation and only if it is writable.
     */
    public void doExport() {
        if (data==null || data.length==0) {
            return;
        }

        if (selection_start<0 || selection_end<0) {
            return;
        }

        int start = Math.min(selection_start, selection_end);
        int end   = Math.max(selection_start, selection_end);
        FileDialog fileDialog = new FileDialog(getShell());
        fileDialog.setText(ZMSGBED.DIALOG_EXPORT_TITLE);

        String filename = fileDialog.open();
        if (filename!= null) {
            File file = new File(filename);

            if (file.exists()) {
                if (MessageDialog.openConfirm(getShell(), ZMSGBED.DIALOG_EXPORT_TITLE,
                        NLS.bind(ZMSGBED.MESSAGE_EXPORT_OVERWRITE,
                                new String[]{filename}))) {
                    if (!file.canWrite()) {
                        MessageDialog.openError(getShell(), ZMSGBED.DIALOG_EXPORT_TITLE,
                                NLS.bind(ZMSGBED.MESSAGE_EXPORT_ERROR,
                                        new String[]{filename}));
                        return;
                    }
                } else {
                    return;
                }
            }

            try{
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    fileOutputStream.write(data, start , end+1-start);
                } finally {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                MessageDialog.openError(getShell(), ZMSGBED.DIALOG_EXPORT_TITLE,
                        NLS.bind(ZMSGBED.MESSAGE_EXPORT_EXCEPTION,
                                new String[]{filename, e.getMessage()}));
                return;
            }
        }
    }

    /**
     * Selects every byte without moving the caret.
     */
    public void doSelectAll() {
        if (data==null || data.length==0) return;
        selection_start = 0;
        selection_end = data.length-1;
        redraw();
        notifySelectionListener();
    }

    /**
     * Reuses an open dialog by activating it; otherwise opens one and clears the reference when
     * its shell is disposed.
     */
    public void doEditIntegerValue() {
        if (edit_integer_dialog != null) {
            edit_integer_dialog.getShell().forceActive();
        } else {
            edit_integer_dialog = new EditIntegerDialog(this);
            edit_integer_dialog.open();
            edit_integer_dialog.getShell().addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent e) {
                    edit_integer_dialog = null;
                }
            });
        }
    }

    public EditIntegerDialog getEditIntegerDialog() {
        return edit_integer_dialog;
    }

    /**
     * Nothing opens for an empty or missing buffer.
     */
    public void doGoToOffset() {
        if (data==null) return;
        if (data.length<=0) return;
        GoToOffsetDialog dlg = new GoToOffsetDialog(this);
        dlg.open();
    }

    public void doBinaryPadding() {
        if (isReadOnly()) return;
        BinaryPaddingDialog dlg = new BinaryPaddingDialog(this);
        dlg.open();
    }

    public void doSelect() {
        SelectDialog dlg = new SelectDialog(this);
        dlg.open();
    }

    public void doFindReplace() {
        if (data==null || data.length==0) return;
        if (find_replace_dialog == null) {
            find_replace_dialog = new FindReplaceDialog(this);
            find_replace_dialog.open();
            find_replace_dialog.getShell().addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent e) {
                    find_replace_dialog = null;
                }
            });
        } else {
            find_replace_dialog.getShell().forceActive();
        }
    }

    public FindReplaceDialog getFindReplaceDialog() {
        return find_replace_dialog;
    }

    public boolean isHeaderVisible() {
        return header_visible;
    }

    /**
     * Returns the previous value. The layout is recomputed when the header is shown, or when it is
     * hidden while the vertical bar is visible, because the content height changes.
     */
    public boolean setHeaderVisible(boolean visible) {
        boolean old = header_visible;
        if (header_visible != visible) {
            header_visible = visible;
            if ((getVerticalBar().isVisible() && old) || !old) {
                controlResized(null);
            }
            updateCaretLocation();
            redraw();
        }
        return old;
    }

    public boolean isReadOnly() {
        return read_only;
    }

    /**
     * Returns the previous value. Open find/replace and edit-integer dialogs are closed and
     * reopened so they match the new mode; the find dialog keeps its position and width.
     */
    public boolean setReadOnly(boolean read_only) {
        boolean old = this.read_only;
        if (this.read_only != read_only) {
            this.read_only = read_only;
            if (find_replace_dialog!=null) {
                Rectangle b = find_replace_dialog.getShell().getBounds();
                find_replace_dialog.getShell().dispose();
                doFindReplace();
                if (find_replace_dialog!=null) {
                    b.height = find_replace_dialog.getShell().getSize().y;
                    find_replace_dialog.getShell().setBounds(b);
                }
            }
            if (edit_integer_dialog!=null) {
                edit_integer_dialog.getShell().close();
                edit_integer_dialog = null;
                doEditIntegerValue();
            }
        }
        return old;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    /**
     * Resizes the caret to the new mode's width; the repaint switches the mirror box between
     * outline and bar.
     */
    public void setOverwrite(boolean ovrw) {
        if (ovrw != overwrite) {
            overwrite = ovrw;
            Rectangle rc = caret.getBounds();
            rc.width = getCaretWidth();
            caret.setBounds(rc);
            redraw();
        }
    }

    /**
     * 2 pixels when inserting; in overwrite mode a whole cell of the active column.
     */
    private int getCaretWidth() {
        if (overwrite) {
            if (caret_is_in_bytes_area) {
                return w_hex_byte;
            } else {
                return w_a_char;
            }
        } else return 2;
    }

    /**
     * The typed listener is wrapped in ListenerWrapper and registered for SWT.Modify, which
     * notifyModifyListener fires after each completed edit.
     */
    public void addModifyListener(ModifyListener listener) {
        if(listener == null) 
            throw new IllegalArgumentException("listener cannot be null");
        ListenerWrapper typedListener = new ListenerWrapper(listener);
        addListener(SWT.Modify,typedListener);
    }

    public void removeModifyListener(ModifyListener listener) {
        if(listener == null)
            throw new IllegalArgumentException("listener cannot be null"); 
        ListenerWrapper.remove(this, SWT.Modify, listener);
    }  

    private void notifyModifyListener() {
        Event e = new Event();
        e.data = null;
        e.display = getDisplay();
        e.widget = this;
        notifyListeners(SWT.Modify, e);
    }

    /**
     * The same wrapper is registered for SWT.Selection, fired on selection changes, and
     * SWT.DefaultSelection, fired on caret moves.
     */
    public void addSelectionListener(SelectionListener listener) {
        if(listener == null) 
            throw new IllegalArgumentException("listener cannot be null");
        ListenerWrapper typedListener = new ListenerWrapper(listener);
        addListener(SWT.Selection,typedListener);
        addListener(SWT.DefaultSelection,typedListener);
    }

    public void removeSelectionListener(SelectionListener listener) {
        if(listener == null)
            throw new IllegalArgumentException("listener cannot be null");
        ListenerWrapper.remove(this, SWT.Selection, listener);
        ListenerWrapper.remove(this, SWT.DefaultSelection, listener);
    }  

    /**
     * e.x and e.y carry selection_start and selection_end unnormalised, -1 when the selection was
     * cleared.
     */
    private void notifySelectionListener() {
        Event e = new Event();
        e.data = null;
        e.display = getDisplay();
        e.widget = this;
        e.x = selection_start;
        e.y = selection_end;
        notifyListeners(SWT.Selection, e);
    }

    /**
     * Caret moves are reported as SWT.DefaultSelection with e.x and e.y both set to the caret
     * offset.
     */
    private void notifyCaretListener() {
        Event e = new Event();
        e.data = null;
        e.display = getDisplay();
        e.widget = this;
        e.x = caret_offset;
        e.y = caret_offset;
        notifyListeners(SWT.DefaultSelection, e);
    }

    public int getCaretOffset() {
        return caret_offset;
    }

    public boolean isCaretIsInBytesArea() {
        return caret_is_in_bytes_area;
    }

    /**
     * The column is switched before the move, so the caret is placed and scrolled into view in the
     * requested column.
     */
    public void setCaretOffset(int offset, boolean in_bytes_area) {
        caret_is_in_bytes_area = in_bytes_area;
        setCaretOffset(offset);
    }

    /**
     * Clamps offset to 0..data.length. Setting the current offset only scrolls it into view and
     * keeps the selection; a new offset clears the selection and sends caret and, if needed,
     * selection events.
     */
    public void setCaretOffset(int offset) {
        if ((offset < 0) || (data==null)) offset = 0;
        else if (offset > data.length) offset = data.length;
        if (caret_offset == offset) { ensureCaretVisible(); return; }
        caret_offset = offset;
        boolean have_selection = selection_start>=0;
        selection_end   = -1;
        selection_start = -1;
        updateCaretLocation();
        ensureCaretVisible();
        redraw();
        notifyCaretListener();

        if (have_selection) notifySelectionListener();
    }

    /**
     * Listeners are asked in registration order, and the first one to clear doit stops the rest
     * and refuses the change.
     */
    public void addVerifyListener(BinaryVerifyListener listener) {
        if (verify_listeners == null) verify_listeners = new ArrayList<BinaryVerifyListener>();
        verify_listeners.add(listener);
    }

    public boolean removeVerifyListener(BinaryVerifyListener listener) {
        if (verify_listeners == null) return false;
        return verify_listeners.remove(listener);
    }

    /**
     * start and end are inclusive; bytes is null for a removal and the replacement bytes
     * otherwise.
     */
    private boolean notifyVerifyListeners(int start, int end, byte [] bytes) {
        if (verify_listeners == null) return true;
        BinaryVerifyEvent event = new BinaryVerifyEvent();
        event.widget = this;
        event.data = bytes;
        event.start = start;
        event.end = end;
        event.doit = true;
        for (BinaryVerifyListener verifier : verify_listeners) {
            verifier.verifyBytes(event);
            if (!event.doit) break;
        }
        return event.doit;
    }

    /**
     * The array is copied, but each StyleRange in it is the same object that edits shift in place.
     */
    public StyleRange [] getStyleRanges() {
        if (style_ranges==null) return null;
        StyleRange[] cpy = new StyleRange[style_ranges.length];
        System.arraycopy(style_ranges, 0, cpy, 0, style_ranges.length);
        return cpy;
    }

    /**
     * The array is kept as given and edits modify its StyleRange objects; it is expected in
     * increasing start order for painting.
     */
    public void setStyleRanges(StyleRange [] range) {
        style_ranges = range;
        redraw();
    }

    /*return null or (start,end) with start <= end*/
    public Point getSelection() {
        // Null when nothing is selected, otherwise (start, end) inclusive with start <= end
        // regardless of drag direction.
        if ((selection_end>=0)&&(selection_start>=0)) {
            if (selection_start<selection_end)
                return new Point(selection_start,selection_end);
            else
                return new Point(selection_end,selection_start);
        } else return null;
    }

    /**
     * Returns a copy of the selected bytes, or null without a selection.
     */
    public byte [] getSelectedBytes() {
        if (selection_end < 0) return null;
        int len = getSelectionLength();
        byte [] b = new byte[len];
        int s = Math.min(selection_start, selection_end);
        System.arraycopy(data, s, b, 0, len);
        return b;
    }

    /**@param selection null to reset the selection*/
    public void setSelection(Point selection) {
        // Forwards to the two-offset form; -1 for both ends clears the selection.
        if (selection==null) {
            setSelection(-1,-1);
        } else {
            setSelection(selection.x, selection.y);
        }
    }

    /**@param offset1 the location of one end of the selection
     * @param offset2 the location of the opposite end of the selection
     * @see #setSelection(Point)
     */
    public void setSelection(int offset1, int offset2) {
        // A negative end clears the selection; otherwise the ends are ordered and clamped to the
        // data, and the selection is stored with a selection event only if it changed. The caret
        // is not moved.
        if (offset1<0 || offset2<0) {
            if (selection_end>=0) {
                selection_start = -1;
                selection_end   = -1;
                redraw();
                notifySelectionListener();
            }
            return;
        }
        int st = Math.min(offset1, offset2);
        int ed = Math.max(offset1, offset2);
        if (st < 0) st = 0; else {if (st>data.length-1) st=data.length-1;}
        if (ed < 0) ed = 0; else {if (ed>data.length-1) ed=data.length-1;}
        if ((st != selection_start)||(ed != selection_end)) {
            selection_start = st;
            selection_end   = ed;
            redraw();
            notifySelectionListener();
        }
    }

    public boolean hasSelection() {
        if (selection_end >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inclusive length regardless of direction; start 9 and end 4 give 6.
     */
    public int getSelectionLength() {
        return (selection_end < 0) ? 0 : Math.abs(selection_end - selection_start) + 1;
    }

    /**
     * Each action class below supplies its label through getText and runs the matching do method;
     * updateAction recognises them by class to set enablement, and getAction maps them to
     * key-binding ids.
     */
    protected class CutAction extends Action {
        public CutAction() {
            setId(MENU_CUT_ID);
        }
        public String getText() {
            return ZMSGBED.MENU_CUT_LABEL;
        }
        public void run() {
            doCut();
        }
    }

    protected class CopyAction extends Action {
        public CopyAction() {
            setId(MENU_COPY_ID);
        }
        public String getText() {
            return ZMSGBED.MENU_COPY_LABEL;
        }
        public void run() {
            doCopy();
        }
    }

    protected class PasteAction extends Action {
        public PasteAction() {
            setId(MENU_PASTE_ID);
        }
        public String getText() {
            return ZMSGBED.MENU_PASTE_LABEL;
        }
        public void run() {
            doPaste();
        }
    }

    protected class ImportAction extends Action {
        public ImportAction() {
            setId(MENU_IMPORT_ID);
        }
        public String getText() {
            return ZMSGBED.MENU_IMPORT_LABEL;
        }
        public void run() {
            doImport();
        }
    }

    protected class ExportAction extends Action {
        public ExportAction() {
            setId(MENU_EXPORT_ID);
        }
        public String getText() {
            return ZMSGBED.MENU_EXPORT_LABEL;
        }
        public void run() {
            doExport();
        }
    }

    protected class SelectAllAction extends Action {
        public SelectAllAction() {
            setId(MENU_SELECT_ALL_ID);
        }

        public String getText() {
            return ZMSGBED.MENU_SELECT_ALL_LABEL;
        }

        public void run() {
            doSelectAll();
        }
    }

    protected class EditIntegerAction extends Action {

        public EditIntegerAction() {
            setId(MENU_EDIT_INTEGER_VALUE_ID);
        }

        /**
         * In read-only mode the same dialog is labelled as showing the value rather than editing
         * it.
         */
        public String getText() {
            if (isReadOnly()) {
                return ZMSGBED.MENU_SHOW_INTEGER_VALUE_LABEL;
            } else {
                return ZMSGBED.MENU_EDIT_INTEGER_VALUE_LABEL;
            }
        }

        public void run() {
            doEditIntegerValue();
        }
    }

    protected class GotoOffsetAction extends Action {
        public GotoOffsetAction() {
            setId(MENU_GOTO_OFFSET_ID);
        }

        public String getText() {
            return ZMSGBED.MENU_GOTO_OFFSET_LABEL;
        }

        public void run() {
            doGoToOffset();
        }
    }

    protected class SelectAction extends Action {
        public SelectAction() {
            setId(MENU_SELECT_ID);
        }

        public String getText() {
            return ZMSGBED.MENU_SELECT_LABEL;
        }

        public void run() {
            doSelect();
        }
    }

    protected class BinaryPaddingAction extends Action {
        public BinaryPaddingAction() {
            setId(MENU_BINARY_PADDING_ID);
        }

        public String getText() {
            return ZMSGBED.MENU_BINARY_PADDING_LABEL;
        }

        public void run() {
            doBinaryPadding();
        }
    }

    protected class FindReplaceAction extends Action {
        public FindReplaceAction() {
            setId(MENU_FIND_REPLACE_ID);
        }
        public String getText() {
            return isReadOnly()?ZMSGBED.MENU_FIND_LABEL:ZMSGBED.MENU_FIND_REPLACE_LABEL;
        }

        public void run() {
            doFindReplace();
        }
    }

    /**
     * Radio item for one encoding; every instance shares one id, and updateAction checks the one
     * whose encoding is current.
     */
    protected class ChangeEncodingAction extends Action {
        private ICharacterEncoding encoding_;
        public ChangeEncodingAction(ICharacterEncoding enc) {
            super(enc.getPublicName(), AS_RADIO_BUTTON);
            encoding_ = enc;
            setId(MENU_CHANGE_ENCODING_ID);
        }

        public void run() {
            setCharacterEncoding(encoding_);
        }
    }

    public MenuManager getMenuManager () {
        return menu_manager;
    }

    /**
     * Adds any actions the plugin supplies for the given menu path at the current position.
     */
    private void addBinaryEditorPopupMenuExtension(MenuManager mgr, String menuPath) {
        IAction actions[] = CommonProtocolUiPlugin.getBinaryEditorPopupMenuExtension(menuPath);
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                mgr.add(actions[i]);
            }
        }
    }

    /**
     * Builds the context menu in a fixed order: an edit group, a find group holding the encoding
     * submenu, then import and export, with plugin extensions at each marker; the encoding submenu
     * must already exist.
     */
    public MenuManager createMenuManager() {
        MenuManager mgr = new MenuManager();

        addBinaryEditorPopupMenuExtension(mgr, POPUP_MENU_START);
        mgr.add(new Separator(POPUP_MENU_START));

        //Edit menu group
        mgr.add(new Separator(EDIT_MENU_GROUP_START));
        addBinaryEditorPopupMenuExtension(mgr, EDIT_MENU_GROUP_START);

        mgr.add(new CutAction());
        mgr.add(new CopyAction());
        mgr.add(new PasteAction());
        mgr.add(new SelectAllAction());
        mgr.add(new SelectAction());
        mgr.add(new EditIntegerAction());
        mgr.add(new BinaryPaddingAction());
        addBinaryEditorPopupMenuExtension(mgr, EDIT_MENU_GROUP_END);
        mgr.add(new Separator(EDIT_MENU_GROUP_END));

        //Find menu group
        mgr.add(new Separator(FIND_MENU_GROUP_START));
        addBinaryEditorPopupMenuExtension(mgr, FIND_MENU_GROUP_START);
        mgr.add(new GotoOffsetAction());
        mgr.add(new FindReplaceAction());
        mgr.add(menu_manager_encodings);
        addBinaryEditorPopupMenuExtension(mgr, FIND_MENU_GROUP_END);
        mgr.add(new Separator(FIND_MENU_GROUP_END));

        mgr.add(new ImportAction());
        mgr.add(new ExportAction());
        mgr.add(new Separator(POPUP_MENU_END));
        addBinaryEditorPopupMenuExtension(mgr, POPUP_MENU_END);
        return mgr;
    }

    public MenuManager createMenuManagerEncoding() {
        MenuManager mgr = new MenuManager(ZMSGBED.MENU_ENCODINGS_LABEL, MENU_ENCODINGS_ID);
        createMenuEncoding(mgr);
        return mgr;
    }

    /**
     * Fills an encoding menu: a non-leader family member that is current is pinned at the top with
     * a separator; standalone encodings and family leaders follow, then one submenu per family;
     * everything after the pinned pair is sorted by label.
     */
    private void createMenuEncoding(MenuManager mgr) {

        addBinaryEditorPopupMenuExtension(mgr, ENCODINGS_MENU_GROUP_START);

        int i_sort_start = 0/*init*/;
        if ((encoding.getFamilyId() != null)&&!encoding.isFamilyLeader()) {
            mgr.add(new ChangeEncodingAction(encoding));
            mgr.add(new Separator());
            i_sort_start += 2;
        }

        Iterator <ICharacterEncoding> I = CharacterEncodingFactory.GetDefault().iterator();
        while (I.hasNext()) {
            ICharacterEncoding enc = I.next();
            // Non-leader family members appear only inside their family's submenu.
            if ((enc.getFamilyId() != null)&&!enc.isFamilyLeader()) continue;//handled below
            mgr.add(new ChangeEncodingAction(enc));
        }
        ArrayList<String> family_ids = CharacterEncodingFactory.GetDefault().getFamilyIds();
        for (String fid : family_ids) {
            MenuManager mgrf = new MenuManager(CharacterEncodingFactory.GetDefault().getFamilyPublicName(fid));
            for (ICharacterEncoding enc : CharacterEncodingFactory.GetDefault().forFamily(fid)) {
                mgrf.add(new ChangeEncodingAction(enc));
            }
            mgr.add(mgrf);
        }

        IContributionItem [] items = mgr.getItems();
        // Items are compared by action text or submenu label; items of other kinds compare as an
        // empty string.
        Arrays.sort(items, i_sort_start, items.length, new Comparator<IContributionItem>() {
            public int compare(IContributionItem i1, IContributionItem i2) {
                String s1 = ""; String s2 = "";
                if (i1 instanceof ActionContributionItem) {
                    ActionContributionItem ai1 = (ActionContributionItem)i1;
                    s1 = ai1.getAction().getText();
                } else if (i1 instanceof MenuManager){
                    MenuManager mgr1 = (MenuManager)i1;
                    s1 = mgr1.getMenuText();
                }
                if (i2 instanceof ActionContributionItem) {
                    ActionContributionItem ai = (ActionContributionItem)i2;
                    s2 = ai.getAction().getText();
                } else if (i2 instanceof MenuManager){
                    MenuManager mgr2 = (MenuManager)i2;
                    s2 = mgr2.getMenuText();
                }
                return s1.compareTo(s2);
            }
        });

        // The menu is emptied and refilled in sorted order, since sorting the item array does not
        // reorder the menu.
        mgr.removeAll();
        for (int i=0 ; i<items.length ; i++) {
            mgr.add(items[i]);
        }
        addBinaryEditorPopupMenuExtension(mgr, ENCODINGS_MENU_GROUP_END);
    }

    /**
     * Default bindings; letters are bound in both cases through setKeyBinding.
     */
    private void initKeyBinding() {
        setKeyBinding(SWT.CTRL | 'X', CUT);
        setKeyBinding(SWT.CTRL | 'C', COPY);
        setKeyBinding(SWT.CTRL | 'V', PASTE);
        setKeyBinding(SWT.CTRL | 'A', SELECT_ALL);
        setKeyBinding(SWT.CTRL | 'I', EDIT_INTEGER);
        setKeyBinding(SWT.CTRL | 'O', GO_TO_OFFSET);
        setKeyBinding(SWT.CTRL | 'F', FIND_REPLACE);
        setKeyBinding(SWT.CTRL | 'P', BINARY_PADDING);
        setKeyBinding(SWT.CTRL | 'S', SELECT);

        setKeyBinding(SWT.DEL, DELETE);
        setKeyBinding(SWT.BS, DELETE_PREVIOUS);
        setKeyBinding(SWT.SHIFT | SWT.F10, CONTEXT_MENU);
    }

    /**
     * Binds a key (key code or character plus modifiers) to an action id, or removes the binding
     * when action is 0. Letters are stored under both cases, so Ctrl+'X' is stored as Ctrl+'x' and
     * Ctrl+'X'. The menu accelerators are then updated so each action shows one of its remaining
     * keys.
     */
    public void setKeyBinding(int key, int action) {
        int old_action = getKeyBinding(key);
        int modifiers = key & SWT.MODIFIER_MASK;
        // Keeps the low 16 bits and SWT.KEYCODE_BIT, dropping the modifier bits.
        char c = (char)(key & 0x100ffff);
        if (action == 0) {
            if (Character.isLetter(c)) {
                key_binding.remove(new Integer(Character.toLowerCase(c)|modifiers));
                key_binding.remove(new Integer(Character.toUpperCase(c)|modifiers));
            } else {
                key_binding.remove(new Integer(key));
            }
        } else {
            Integer a = new Integer(action);
            if (Character.isLetter(c)) {
                key_binding.put(new Integer(Character.toLowerCase(c)|modifiers), a);
                key_binding.put(new Integer(Character.toUpperCase(c)|modifiers), a);
            } else {
                key_binding.put(new Integer(key), a);
            }
        }

        //Remove/reset previous key binding from menu items
        IAction a = getAction(old_action);
        // The previous action keeps the first remaining key bound to it, preferring the uppercase
        // form of a letter, or loses its accelerator when none remains.
        if (a != null) {
            boolean found = false;
            for (Map.Entry<Integer, Integer> entry : key_binding.entrySet() ) {
                if (entry.getValue().intValue() == old_action) {
                    int k = entry.getKey();
                    int m = k&SWT.MODIFIER_MASK;
                    int ch = k & 0x100ffff;
                    if (Character.isLetter(ch)) {
                        char up = Character.toUpperCase((char)ch);
                        int act = getKeyBinding(up|m);
                        if (act == old_action) k = up|m;
                    }
                    a.setAccelerator(k);
                    found = true;
                    break;
                }
            }
            if (!found) a.setAccelerator(0);
        }

        //Update menu items to new key binding
        a = getAction(action);
        // The newly bound action shows the given key as its accelerator.
        if (a != null) {
            a.setAccelerator(key);
        }

        menu_manager.updateAll(true);
    }

    /**
     * Reverse of the mapping below: the action id for an action instance, or 0 for unknown actions
     * such as encoding changes.
     */
    private int getAction(IAction a) {
        if (a == null) return 0;
        if (a instanceof CutAction) {
            return CUT;
        } else {
            if (a instanceof CopyAction) {
                return COPY;
            } else {
                if (a instanceof PasteAction) {
                    return PASTE;
                } else {
                    if (a instanceof SelectAllAction) {
                        return SELECT_ALL;
                    } else {
                        if (a instanceof EditIntegerAction) {
                            return EDIT_INTEGER;
                        } else {
                            if (a instanceof GotoOffsetAction) {
                                return GO_TO_OFFSET;
                            } else {
                                if (a instanceof FindReplaceAction) {
                                    return FIND_REPLACE;
                                } else {
                                    if (a instanceof BinaryPaddingAction) {
                                        return BINARY_PADDING;
                                    } else {
                                        if (a instanceof SelectAction) {
                                            return SELECT;
                                        } else {
                                            if (a instanceof ImportAction) {
                                                return IMPORT;
                                            } else {
                                                if (a instanceof ExportAction) {
                                                    return EXPORT;
                                                }
                                                return 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the top-level menu action for an id; DELETE and DELETE_PREVIOUS have no menu item, and
     * submenus are not searched.
     */
    private IAction getAction(int action_id) {
        if (action_id == 0) return null;
        if (action_id == DELETE) return null;
        if (action_id == DELETE_PREVIOUS) return null;

        IContributionItem [] items = menu_manager.getItems();
        for (int i=0 ; i<items.length ; i++) {
            if (items[i] instanceof ActionContributionItem) {
                ActionContributionItem ai = (ActionContributionItem)items[i];
                IAction a = ai.getAction();
                if (a instanceof CutAction) {
                    if (action_id == CUT) return a;
                } else {
                    if (a instanceof CopyAction) {
                        if (action_id == COPY) return a;
                    } else {
                        if (a instanceof PasteAction) {
                            if (action_id == PASTE) return a;
                        } else {
                            if (a instanceof SelectAllAction) {
                                if (action_id == SELECT_ALL) return a;
                            } else {
                                if (a instanceof SelectAction) {
                                    if (action_id == SELECT) return a;
                                } else {
                                    if (a instanceof EditIntegerAction) {
                                        if (action_id == EDIT_INTEGER) return a;
                                    } else {
                                        if (a instanceof GotoOffsetAction) {
                                            if (action_id == GO_TO_OFFSET) return a;
                                        } else {
                                            if (a instanceof FindReplaceAction) {
                                                if (action_id == FIND_REPLACE) return a;
                                            } else {
                                                if (a instanceof BinaryPaddingAction) {
                                                    if (action_id == BINARY_PADDING) return a;
                                                } else {
                                                    if (a instanceof ChangeEncodingAction) {
                                                    } else {
                                                        if (a instanceof ImportAction) {
                                                            if (action_id == IMPORT) return a;
                                                        } else {
                                                            if (a instanceof ExportAction) {
                                                                if (action_id == EXPORT) return a;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Exact lookup of key code or character ORed with modifiers; 0 means unbound.
     */
    public /*action_id*/ int getKeyBinding(int /*Event.key_code|..*/ key) {
        Integer action = key_binding.get(new Integer(key));
        return (action==null)?0:action.intValue();
    }

    public BinaryEditorDisplayMode getDisplayMode(boolean normal) {
        if (normal) return normal_display_mode;
        return high_contrast_display_mode;
    }

    public BinaryEditorDisplayMode getDisplayMode() {
        return display_mode;
    }

    /**
     * Installs a mode for normal or high-contrast display; if it replaces the kind currently
     * active, it becomes the active mode and the layout is recomputed. The mode it replaces is not
     * disposed here.
     */
    public void setDisplayMode(boolean normal, BinaryEditorDisplayMode mode) {
        if (mode==null) throw new IllegalArgumentException("Argument cannot be null");
        boolean refresh = normal==isNormalDisplay();
        if (normal) {
            normal_display_mode = mode;
        } else {
            high_contrast_display_mode = mode;
        }
        mode.setListener(this);
        if (refresh) {
            display_mode = mode;
            updateFontMetrics();
            controlResized(null);
            if (isVisible()) redraw();
        }
    }

    public boolean isNormalDisplay() {
        if (display_mode == normal_display_mode) {
            return true;
        } else {
            return false;
        }
    }

    /*return true when display mode is changed, false when no high contrast*/
    private boolean detectHightContrastChange() {
        // Compares the system high-contrast setting with the active mode. On a mismatch it
        // schedules a java.util.Timer task that after 3 seconds posts to the UI thread a switch to
        // the matching mode, creating it if needed, and a full re-layout; the return value tells
        // paintControl to skip the current paint.
        boolean changed = false;
        if (getDisplay().getHighContrast()) {
            changed = display_mode == normal_display_mode;
        } else {
            changed = display_mode == high_contrast_display_mode;
        }

        if (changed) {
            TimerTask task = new TimerTask() {
                public void run() {
                    getDisplay().asyncExec(new Runnable() {
                        public void run() {
                            if (getDisplay().getHighContrast()) {
                                if (high_contrast_display_mode == null) {
                                    high_contrast_display_mode = new BinaryEditorDisplayMode(false,getDisplay(),getFont());
                                    high_contrast_display_mode.setListener(BinaryEditor.this);
                                }
                                display_mode = high_contrast_display_mode;
                            } else {
                                if (normal_display_mode == null) {
                                    normal_display_mode = new BinaryEditorDisplayMode(true,getDisplay(),getFont());
                                    normal_display_mode.setListener(BinaryEditor.this);
                                }
                                display_mode = normal_display_mode;
                            }
                            updateHeaderHeight();
                            updateFontMetrics();
                            controlResized(null);
                            if (isVisible()) redraw();
                        }
                    });
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 3000);
        }

        return changed;
    }

    /**
     * Called through BinaryEditorDisplayMode.IListener, registered with setListener, when the
     * mode's fonts change; cell metrics and line layout are recomputed.
     */
    public void fontChanged() {
        updateFontMetrics();
        controlResized(null);
    }

    /**
     * Selection colours and the mirror caret box depend on focus, so focus changes repaint.
     */
    public void focusGained(FocusEvent e) {
        redraw();
    }

    public void focusLost(FocusEvent e) {
        redraw();
    }

    public IDialogSettingsProvider getDialogSettingsProvider() {
        return dialog_settings_provider;
    }

    public void setDialogSettingsProvider(IDialogSettingsProvider provider) {
        dialog_settings_provider = provider;
    }

    public static final String DIALOG_SETTINGS_SECTION = "BinaryEditorDialogs";

    /**
     * Returns the editor's section under the provider's root settings, creating it on first use,
     * or null when no provider is set.
     */
    public IDialogSettings getDialogSettings() {
        if (dialog_settings_provider != null) {
            IDialogSettings ds_root = dialog_settings_provider.getDialogSettings();
            IDialogSettings ds_editor = ds_root.getSection(DIALOG_SETTINGS_SECTION);
            if (ds_editor==null) ds_editor = ds_root.addNewSection(DIALOG_SETTINGS_SECTION);
            return ds_editor;
        } else {
            return null;
        }
    }

    public void getDescription(AccessibleEvent e) {
    }

    public void getHelp(AccessibleEvent e) {
    }

    public void getKeyboardShortcut(AccessibleEvent e) {
    }

    /**
     * The accessible name joins the default offset and byte titles with the current
     * character-column title, which may be the encoding's name.
     */
    public void getName(AccessibleEvent e) {
        Control control = ((Accessible) e.getSource()).getControl();
        if (control == this) {
            // works also with null offset and bytes title
            e.result = ZMSGBED.OFFSET_COLUMN_TITLE + ", " + ZMSGBED.BYTE_COLUMN_TITLE + ", " + getCharacterColumnTitle();
        }
    }

}
