package com.ibm.rational.test.lt.tn3270.ui.prefs;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.tn3270.ui.ITextFontUser;
import com.ibm.rational.test.lt.tn3270.ui.LogConstants;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/**
 * A Singleton class that manages the font used in Text Editors.
 * 
 */
public final class TerminalScreenFontManager implements IPropertyChangeListener {

	static final String DEFAULT_TEXT_FONT = "defaultTextFont"; //$NON-NLS-1$

	static final String CUSTOM_TEXT_FONT = "customTextFont"; //$NON-NLS-1$

	static final String PREF_PAGE_TEXT_FONT = "prefPageTextFont"; //$NON-NLS-1$

	private static final int DEFAULT_TEXT_FONT_SIZE = 8;

	private static TerminalScreenFontManager instance;

	/**
	 * Lazily created and unsynchronized. The first call must come from the UI thread, because the
	 * constructor builds its registry on Display.getCurrent().
	 */
	public static TerminalScreenFontManager getInstance() {
		if (instance == null) {
			instance = new TerminalScreenFontManager();
		}
		return instance;
	}

	private FontRegistry fontRegistry;

	private boolean useCustomTextFont;

	/**
	 * Constructor of FontManager handles initialization.
	 */
	public TerminalScreenFontManager() {
		// Listens for JFace text font changes so the default font can follow them; dispose()
		// removes this listener.
		JFaceResources.getFontRegistry().addListener(this);

		// Fonts put here live in this private registry, separate from the shared JFace one.
		fontRegistry = new FontRegistry(Display.getCurrent());

		// The default font must be registered first, because getCustomTextFont() falls back to it.
		updateDefaultTextFont();

		// This only loads the stored font into the registry. The useCustomTextFont field stays
		// false until setUseCustomTextFont is called.
		if (Tn3270EditorPrefs.getEditorPrefs().isUseCustomTextFont()) {
			setCustomTextFont(Tn3270EditorPrefs.getEditorPrefs().getTerminalScreenFont());
		}
	}

	// sets the default text font to the JFace text font name with a fixed size.
	private void updateDefaultTextFont() {
		Font defaultTextFont = JFaceResources.getTextFont();
		// Only the first FontData's name is kept and the size is forced. A JFace text font of
		// "Courier New 10" gives a default of "Courier New 8".
		FontData fontData = defaultTextFont.getFontData()[0];
		String defaultFontName = fontData.getName();
		fontRegistry.put(DEFAULT_TEXT_FONT, new FontData[] { new FontData(
				defaultFontName, DEFAULT_TEXT_FONT_SIZE, SWT.NORMAL) });
	}

	public void dispose() {
		JFaceResources.getFontRegistry().removeListener(this);
	}

	// list of users of the text font
	private List<ITextFontUser> textFontUsers = new ArrayList<ITextFontUser>();

	Font getDefaultTextFont() {
		return fontRegistry.get(DEFAULT_TEXT_FONT);
	}

	Font getCustomTextFont() {
		Font customTextFont = fontRegistry.get(CUSTOM_TEXT_FONT);
		// With no custom font registered yet, the default font is used.
		return customTextFont != null ? customTextFont : getDefaultTextFont();
	}

	void setUseCustomTextFont(boolean useCustomTextFont) {
		if (this.useCustomTextFont != useCustomTextFont) {
			this.useCustomTextFont = useCustomTextFont;
			// Only switching back to the default notifies users. Switching to custom fires
			// nothing, so callers apply the font themselves.
			if (!useCustomTextFont) {
				// current is custom, switch to default
				fireFontChanged(getTextFont());
			}
		}
	}

	void setCustomTextFont() {
		// Promotes the font picked on the preference page to the custom font.
		fontRegistry.put(CUSTOM_TEXT_FONT, fontRegistry.getFontData(PREF_PAGE_TEXT_FONT));
		if (useCustomTextFont) {
			// changing custom text font
			fireFontChanged(getCustomTextFont());
		}
	}

	void setCustomTextFont(String fontInfo) {
		FontData[] fontData = PreferenceConverter.readFontData(fontInfo);
		// This is an identity comparison with the shared constant readFontData returns when the
		// text gives no font. In that case the registry keeps its previous custom font.
		if (fontData != PreferenceConverter.FONTDATA_ARRAY_DEFAULT_DEFAULT) {
			fontRegistry.put(CUSTOM_TEXT_FONT, fontData);
		}
	}

	Font setPrefPageTextFont(FontData[] fontData) {
		fontRegistry.put(PREF_PAGE_TEXT_FONT, fontData);
		return fontRegistry.get(PREF_PAGE_TEXT_FONT);
	}

	public static String getFontLabel(Font font) {
		// Uses the first FontData only, for example "Courier New 8".
		return new StringBuilder(String.valueOf(font.getFontData()[0].getName())).append(" ").append(
				font.getFontData()[0].getHeight()).toString();
	}

	String getCustomTextFontInfo() {
		FontData[] data = fontRegistry.getFontData(CUSTOM_TEXT_FONT);
		if (data != null) {
			return PreferenceConverter.getStoredRepresentation(data);
		}
		// Returned when no custom font has been registered.
		return ""; //$NON-NLS-1$
	}

	/**
	 * @return the font currently in use.
	 */
	public Font getTextFont() {
		return this.useCustomTextFont ? getCustomTextFont() : getDefaultTextFont();
	}

	/**
	 * Installs the text font to the styled text and adds it to the list of text font users if not already part
	 *           of the list.
	 * 
	 * @param styledText
	 */
	public void installTextFont(final ITextFontUser fontUser, StyledText styledText) {
		// The font is applied at once. A user is listed once and removed when its widget is
		// disposed. With a null user, later changes are not pushed.
		styledText.setFont(getTextFont());
		if (fontUser != null) {
			if (!textFontUsers.contains(fontUser)) {
				textFontUsers.add(fontUser);
			}
			styledText.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					textFontUsers.remove(fontUser);
				}
			});
		}
	}

	public void propertyChange(PropertyChangeEvent event) {
		// While the custom font is active, JFace changes are ignored. The default keeps its old
		// name until a later TEXT_FONT change made while custom is off.
		if (! useCustomTextFont) {
			// Monitor the JFace text font preference : change our default
			// text font
			if( event.getProperty().equals( JFaceResources.TEXT_FONT)) {
				updateDefaultTextFont();
				fireFontChanged(getDefaultTextFont());
			}
		}
	}

	/**
	 * Fires a font changed event.
	 * 
	 * @param font
	 */
	private void fireFontChanged(Font font) {
		// The try wraps the whole loop, so the first user that throws ends notification for the
		// rest. The throwable is logged, not rethrown.
		try {
			for (ITextFontUser fontUser : textFontUsers) {
				fontUser.fontChanged(font);
			}
		} catch (Throwable th) {
			Log.log(Activator.getDefault(), LogConstants.RP3H0050E_EXCEPTION_FONT_CHANGE, th);
		}
	}
}
