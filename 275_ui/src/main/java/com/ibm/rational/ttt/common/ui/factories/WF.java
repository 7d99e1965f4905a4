package com.ibm.rational.ttt.common.ui.factories;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.SWT;

/**
 * Widget helpers shared by the blocks of the common UI.
 */
public class WF {

	/**
	 * Key of a control's data: Boolean.FALSE keeps the control disabled when SetEnabled enables its
	 * parent (the control's own enabled state, which its block computes).
	 */
	public static final String D_ENABLED = "WF.D_ENABLED"; //$NON-NLS-1$

	private static final int FLASH_COUNT = 3;
	private static final int FLASH_DELAY = 150;

	/** Fonts derived from another font with a style; they live as long as the display. */
	private static final Map<String, Font> FONTS = new HashMap<String, Font>();

	/** @return the text, or the empty string for null */
	public static String NotNull(String s) {
		return s == null ? "" : s; //$NON-NLS-1$
	}

	/** @return the text of a Link control that shows text as a link to href */
	public static String CreateLink(String text, String href) {
		return "<a href=\"" + href + "\">" + text + "</a>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public static GridData GridDataHSpan(int style, int horizontalSpan) {
		GridData gd = new GridData(style);
		gd.horizontalSpan = horizontalSpan;
		return gd;
	}

	public static GridData GridDataHeightHint(int style, int heightHint) {
		GridData gd = new GridData(style);
		gd.heightHint = heightHint;
		return gd;
	}

	/**
	 * Enables or disables a control and all its children; a child whose D_ENABLED data is
	 * Boolean.FALSE stays disabled.
	 */
	public static void SetEnabled(Control control, boolean enabled) {
		if (control == null || control.isDisposed()) return;
		control.setEnabled(enabled && !Boolean.FALSE.equals(control.getData(D_ENABLED)));
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				SetEnabled(child, enabled);
			}
		}
	}

	/** @return the font of the given one in the given style (SWT.BOLD, SWT.ITALIC...) */
	public static Font GetFont(Font font, int style) {
		FontData[] datas = font.getFontData();
		String key = datas[0].toString() + '|' + style;
		Font derived = FONTS.get(key);
		if (derived == null || derived.isDisposed()) {
			for (FontData data : datas) {
				data.setStyle(data.getStyle() | style);
			}
			derived = new Font(font.getDevice(), datas);
			FONTS.put(key, derived);
		}
		return derived;
	}

	public static Font GetBoldFont(Font font) {
		return GetFont(font, SWT.BOLD);
	}

	public static void SetBoldFont(Control control) {
		control.setFont(GetBoldFont(control.getFont()));
	}

	/** Scrolls the scrolled composites that hold the control so that it shows. */
	public static void EnsureVisible(Control control) {
		if (control == null || control.isDisposed()) return;
		for (Composite parent = control.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof ScrolledComposite) {
				((ScrolledComposite) parent).showControl(control);
			}
		}
	}

	/** Draws the user's eye to a control: its background flashes a few times. */
	public static void FlashControl(final Control control) {
		if (control == null || control.isDisposed()) return;
		final Display display = control.getDisplay();
		final Color original = control.getBackground();
		final Color flash = display.getSystemColor(SWT.COLOR_LIST_SELECTION);
		for (int i = 1; i <= 2 * FLASH_COUNT; i++) {
			final boolean on = i % 2 == 1;
			display.timerExec(i * FLASH_DELAY, new Runnable() {
				public void run() {
					if (!control.isDisposed()) {
						control.setBackground(on ? flash : original);
					}
				}
			});
		}
	}
}
