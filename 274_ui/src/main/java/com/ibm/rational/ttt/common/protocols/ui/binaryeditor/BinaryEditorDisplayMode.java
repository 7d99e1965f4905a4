package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * The colours and fonts with which a binary editor draws its offsets, bytes and characters: one
 * mode for the normal display, one for high contrast (system colours only). The byte and character
 * fonts are given in the style of a range (bold, italic) on demand. Fonts set on the mode become
 * the mode's: it disposes them when they are replaced and when it is disposed. The listener (the
 * editor) is told when a font changes, since its metrics change.
 */
public class BinaryEditorDisplayMode {

	/** Told when a font of the mode changes. */
	public interface IListener {
		void fontChanged();
	}

	private final boolean normal;

	private IListener listener;

	private Color offsetForeground, byteForeground, characterForeground, errorUnderlineColor;

	private Color line1Background, line2Background, unfocusedSelectionBackground;

	private Color ownLine2Background;

	private Font offsetFont, byteFont, characterFont;

	private final List<Font> ownFonts = new ArrayList<Font>();

	private final Map<Font, Map<Integer, Font>> styledFonts = new HashMap<Font, Map<Integer, Font>>();

	/**
	 * @param normal whether this is the normal mode, else the high contrast one
	 * @param font the font of the editor, of the three columns at first
	 */
	public BinaryEditorDisplayMode(boolean normal, Display display, Font font) {
		this.normal = normal;
		setDefaultColors(display);
		setDefaultFonts(display, font);
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}

	/** Sets the colours of the mode: the system's in high contrast, readable shades otherwise. */
	public void setDefaultColors(Display display) {
		byteForeground = display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
		line1Background = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		unfocusedSelectionBackground = display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
		if (normal) {
			offsetForeground = display.getSystemColor(SWT.COLOR_DARK_GRAY);
			characterForeground = display.getSystemColor(SWT.COLOR_DARK_BLUE);
			errorUnderlineColor = display.getSystemColor(SWT.COLOR_RED);
			if (ownLine2Background == null)
				ownLine2Background = new Color(display, 238, 242, 250);
			line2Background = ownLine2Background;
		} else {
			offsetForeground = byteForeground;
			characterForeground = byteForeground;
			errorUnderlineColor = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
			line2Background = line1Background;
		}
	}

	/** The three columns take the font (which stays its owner's). */
	public void setDefaultFonts(Display display, Font font) {
		offsetFont = byteFont = characterFont = font;
		disposeUnused();
		fontChanged();
	}

	public Color getOffsetForeground() {
		return offsetForeground;
	}

	public void setOffsetForeground(Color color) {
		offsetForeground = color;
	}

	public Color getByteForeground() {
		return byteForeground;
	}

	public void setByteForeground(Color color) {
		byteForeground = color;
	}

	public Color getCharacterForeground() {
		return characterForeground;
	}

	public void setCharacterForeground(Color color) {
		characterForeground = color;
	}

	/** @return the colour that underlines the bytes that make no character */
	public Color getErrorUnderlineColor() {
		return errorUnderlineColor;
	}

	public void setErrorUnderlineColor(Color color) {
		errorUnderlineColor = color;
	}

	/** @return the background of the even lines */
	public Color getLine1Background() {
		return line1Background;
	}

	public void setLine1Background(Color color) {
		line1Background = color;
	}

	/** @return the background of the odd lines */
	public Color getLine2Background() {
		return line2Background;
	}

	public void setLine2Background(Color color) {
		line2Background = color;
	}

	/** @return the background of the selection when the editor has no focus */
	public Color getUnfocusedSelectionBackground() {
		return unfocusedSelectionBackground;
	}

	public void setUnfocusedSelectionBackground(Color color) {
		unfocusedSelectionBackground = color;
	}

	public Font getOffsetFont() {
		return offsetFont;
	}

	public void setOffsetFont(Font font) {
		offsetFont = own(font);
		disposeUnused();
		fontChanged();
	}

	/** @param style SWT.NORMAL, SWT.BOLD, SWT.ITALIC (a range's font style) */
	public Font getByteFont(int style) {
		return styled(byteFont, style);
	}

	public void setByteFont(Font font) {
		byteFont = own(font);
		disposeUnused();
		fontChanged();
	}

	/** @param style SWT.NORMAL, SWT.BOLD, SWT.ITALIC (a range's font style) */
	public Font getCharacterFont(int style) {
		return styled(characterFont, style);
	}

	public void setCharacterFont(Font font) {
		characterFont = own(font);
		disposeUnused();
		fontChanged();
	}

	private Font own(Font font) {
		if (!ownFonts.contains(font))
			ownFonts.add(font);
		return font;
	}

	/** @return the font in the style, made once */
	private Font styled(Font font, int style) {
		if (style == SWT.NORMAL)
			return font;
		Map<Integer, Font> fonts = styledFonts.get(font);
		if (fonts == null)
			styledFonts.put(font, fonts = new HashMap<Integer, Font>());
		Font styled = fonts.get(style);
		if (styled == null) {
			FontData[] data = font.getFontData();
			for (FontData d : data)
				d.setStyle(d.getStyle() | style);
			fonts.put(style, styled = new Font(font.getDevice(), data));
		}
		return styled;
	}

	/** Disposes the fonts of the mode that no column uses any more, and their styled fonts. */
	private void disposeUnused() {
		for (Font font : new ArrayList<Font>(styledFonts.keySet()))
			if (font != offsetFont && font != byteFont && font != characterFont)
				for (Font styled : styledFonts.remove(font).values())
					styled.dispose();
		for (Font font : new ArrayList<Font>(ownFonts))
			if (font != offsetFont && font != byteFont && font != characterFont) {
				ownFonts.remove(font);
				font.dispose();
			}
	}

	private void fontChanged() {
		if (listener != null)
			listener.fontChanged();
	}

	/** Disposes the fonts and the colour of the mode. */
	public void dispose() {
		offsetFont = byteFont = characterFont = null;
		disposeUnused();
		if (ownLine2Background != null) {
			ownLine2Background.dispose();
			ownLine2Background = null;
		}
	}
}
