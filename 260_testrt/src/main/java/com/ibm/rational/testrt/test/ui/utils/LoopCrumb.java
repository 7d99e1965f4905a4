/*
 * Shows a strip that steps through the iterations of a test-case call's for-each loops and
 * optionally reports loop-counter findings. setDefinition turns each ForEachVariableDefinition of
 * a TestCaseCallResult into a LoopDefinition.VarItem, and setItems rebuilds one arrow toolbar and
 * one label per variable next to a fixed group for the global iteration index. CrumbLayout places
 * these left to right and shortens variable labels when space runs out, while an optional
 * loop-counter label sits at the right edge. Minus/plus items, arrow menus, menu entries, an input
 * dialog and clicks or drags on labels change indices through the shared LoopDefinition, then fire
 * SWT.Selection with the global index in x and the global count in y. Loop-counter menu entries
 * fire SWT.DefaultSelection with their data instead. paintControl draws a gradient behind every
 * child and, once after each rebuild or resize, paints that gradient into background images for
 * the toolbars.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.ForEachVariableDefinition;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.TransparentLabel;
import com.ibm.rational.testrt.util.EMFUtil;
import com.ibm.rational.testrt.util.LoopDefinition;
import com.ibm.rational.testrt.util.Range;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.FormColors;

/**
 * Widget that displays definition of a loop, and allow to navigate through
 * its values.
 *
 */
public class LoopCrumb extends Composite implements PaintListener, ControlListener, SelectionListener {

	/**
	 * The horizontal margin in pixels.
	 */
	private static final int MARGIN = 2;

	/**
	 * The horizontal spacing in pixels.
	 */
	private static final int SPACING = 5;

	/**
	 * The style of menu item (if any): SWT.CHECK, SWT.RADIO or 0 (none).
	 */
	private static final int MENU_ITEM_STYLE = 0;

	/**
	 * The size of the arrow in pixel; height is twice this value.
	 */
	private static final int ARROW_SIZE = 6;
	
	/** The loop definition */
	private LoopDefinition loop = null;
	
	/**
	 * Swt label that displays the global iteration index.
	 */
	private TransparentLabel lbl_all_iterations;
	
	/**
	 * Swt labels that display variables.
	 */
	private TransparentLabel[] lbl_items = null;
	
	/**
	 * Swt buttons to access variable's menu.
	 */
	private ToolBar[] btn_items;

	/**
	 * Swt button to access "All iterations" menu.
	 */
	private ToolBar btn_all_iterations;
	
	/**
	 * Images to use as backgrounds for swt buttons
	 */
	private Image[] img_backgrounds;
	/**
	 * Background image painted for the global toolbar, kept here so disposeBackgrounds can release
	 * it and reset it to null.
	 */
	private Image img_right_background;

	/**
	 * Swt toolitems to increment and decrement iteration index.
	 */
	private ToolItem btn_inc;
	private ToolItem btn_dec;
	
	/**
	 * Image of the Arrow icon.
	 */
	private Image arrow;
	
	/**
	 * Images of the Plus and Minus icons
	 */
	private Image minus;
	private Image plus;

	/**
	 * Contains the loop counter data objects.
	 */
	private LoopCounter loop_counter;

	/**
	 * Used to display loop counter in the unified pseudo crumb.
	 */
	private TransparentLabel lbl_loop_counter;

	/**
	 * Specifies if images must be fixed to allow transparency
	 */
	private boolean fix_background;

	/**
	 * Shared by all instances of the widget and created on the first paint that needs it.
	 */
	private static Color gradient_background;
	
	/**
	 * Key under which each menu entry stores the 1-based index it jumps to; an entry without this
	 * key makes widgetSelected ask for an index in a dialog instead.
	 */
	private static final String D_INDEX = "INDEX@DATA";
	
	/**
	 * CrumbLayout
	 */
	private class CrumbLayout extends Layout {
		
		/**
		 * Preferred width is the sum of the global group, every variable group and the
		 * loop-counter label with their spacings; height is the tallest child; both get a margin
		 * on each side.
		 */
		@Override
		protected Point computeSize(Composite composite, int whint, int hhint, boolean flushCache) {
			
			GC gc = new GC(LoopCrumb.this);
			try {
				int wg = 0;
				int hg = 0;
	
				// Iterations
				if (lbl_items != null && lbl_items.length > 0) {
					
					// computes sizes.
					Point sb = btn_all_iterations.computeSize(SWT.DEFAULT, SWT.DEFAULT);
					Point s = lbl_all_iterations.computeSize(SWT.DEFAULT, SWT.DEFAULT);
					
					// The global group counts its toolbar, its label and three spacings; for
					// example a 60-pixel toolbar and an 80-pixel label add 155 pixels.
					wg += sb.x + s.x + SPACING + SPACING + SPACING;
					hg = Math.max(hg, Math.max(sb.y, s.y));
	
					for (int i = 0; i < lbl_items.length; i++) {
						
						// computes sizes.
						sb = btn_items[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
						s = lbl_items[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
						
						// Each variable adds one spacing plus the widths of its toolbar and its
						// label.
						wg += SPACING + sb.x + s.x;
						hg = Math.max(hg, Math.max(sb.y, s.y));
					}
				}
	
				// Loop Counter
				if (lbl_loop_counter != null) {
					Point sb = lbl_loop_counter.computeSize(SWT.DEFAULT, SWT.DEFAULT);
					wg += SPACING + sb.x;
					hg = Math.max(hg, sb.y);
				}
	
				// For example, content of 300 by 20 pixels gives a preferred size of 304 by 24.
				return new Point(wg + MARGIN + MARGIN, hg + MARGIN + MARGIN);
			
			} finally {
				gc.dispose();
			}
		}
	
		/**
		 * Lays out the global group and then the variables from the left, deciding per variable
		 * whether to drop its name, and places the loop-counter label against the right margin.
		 */
		@Override
		protected void layout(Composite composite, boolean flushCache) {
	
			Rectangle r = composite.getClientArea();
	
			int H = r.height;
	
			// x is the next free position from the left, and xr is the right limit that the
			// remaining-room checks compare against.
			int x = MARGIN;
			int xr = r.x + r.width - MARGIN;
	
			// Iterations
			if (lbl_items != null && lbl_items.length > 0) {
	
				// computes sizes.
				Point sbr = btn_all_iterations.computeSize(SWT.DEFAULT, SWT.DEFAULT);
	
				// The label is measured with count/count text so its width matches the largest
				// index and does not change while stepping; redraw is off so the temporary text
				// never shows, and the real text is restored.
				lbl_all_iterations.setRedraw(false);
				String t = lbl_all_iterations.getText();
				
				lbl_all_iterations.setText(getGlobalIndexLabel(true));
				Point slr = lbl_all_iterations.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				lbl_all_iterations.setText(t);
	
				lbl_all_iterations.setRedraw(true);
	
				// Each child is centred vertically as (H - height) / 2.
				btn_all_iterations.setBounds(x, (H - sbr.y) / 2, sbr.x, sbr.y);
				
				lbl_all_iterations.setBounds(x + sbr.x, (H - slr.y) / 2, slr.x, slr.y);
	
				btn_all_iterations.setVisible(true);
				lbl_all_iterations.setVisible(true);
	
				x += sbr.x + slr.x + SPACING + SPACING + SPACING + SPACING;
				
				// Holds, per variable, whether it is shown without its name; filled in by the loop
				// below.
				boolean[] short_form = new boolean[loop.getItemCount()];
				for (int i = 0; i < short_form.length; i++) {
					short_form[i] = false;
				}
	
				// Every label is reset to its full text first, so the room needed by the later
				// items is measured in long form.
				for (int i = 0; i < lbl_items.length; i++) {
					lbl_items[i].setText(getVarLabel(loop.getItem(i), false, false));
				}
				
				for (int i = 0; i < lbl_items.length; i++) {
	
					// Computes the size of the rest of the elements
					// to see if there is enough room for us to display.
	
					int available_w = xr - x;
					int items_w = 0;
					
					// Sums the full widths of this item and every item after it; if that total
					// exceeds the room left, this item drops its name, so items are shortened from
					// the left until the rest fit. For example, with 200 pixels left and 250
					// needed, this item shows only its bracketed index and keeps the full text as
					// a tooltip.
					for (int j = i; j < lbl_items.length; j++) {
						
						// computes sizes.
						Point sb = btn_items[j].computeSize(SWT.DEFAULT, SWT.DEFAULT);
						Point st = lbl_items[j].computeSize(SWT.DEFAULT, SWT.DEFAULT);
						
						items_w += SPACING + sb.x + st.x;
					}
					
					short_form[i] = items_w > available_w;
					
					if (items_w > available_w) {
						
						// Not enough room for this element; use short form and set tooltip to display long one.
						
						lbl_items[i].setToolTipText(lbl_items[i].getText());
						lbl_items[i].setText(getVarLabel(loop.getItem(i), false, true));
					}
					else {
						
						lbl_items[i].setToolTipText(null);
						lbl_items[i].setText(getVarLabel(loop.getItem(i), false, false));
					}
	
					// computes sizes.
					Point sb = btn_items[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
	
					// The toolbar is centred with MARGIN taken off the free height.
					btn_items[i].setBounds(x, (H - sb.y - MARGIN) / 2, sb.x, sb.y);
					
					x += sb.x;
					
					// As for the global label, bounds come from the count/count text in the chosen
					// form, so the label width stays fixed as the index changes.
					t = lbl_items[i].getText();
					
					lbl_items[i].setRedraw(false);
					lbl_items[i].setText(getVarLabel(loop.getItem(i), true, short_form[i]));
					Point s = lbl_items[i].computeSize(SWT.DEFAULT, SWT.DEFAULT);
					lbl_items[i].setText(t);
					lbl_items[i].setRedraw(true);
	
					lbl_items[i].setBounds(x, (H - s.y) / 2, s.x, s.y);
	
					x += s.x + SPACING;
				}
			}
			else {
				
				btn_all_iterations.setBounds(0, 0, 0, 0);
				btn_all_iterations.setVisible(false);
				lbl_all_iterations.setBounds(0, 0, 0, 0);
				lbl_all_iterations.setVisible(false);
			}
			
			// Loop Counter
			if (lbl_loop_counter != null) {
				
				// A counter collapsed to "..." on an earlier pass gets its full text back from the
				// tooltip, so it is measured again at full length.
				String ttip = lbl_loop_counter.getToolTipText();
				if (ttip != null && ttip.length() > 0 && "...".equals(lbl_loop_counter.getText())) {
					lbl_loop_counter.setText(ttip);
					lbl_loop_counter.setToolTipText(null);
				}
				
				// See if there is enough room.
				
				int available_w = xr - x;
				
				Point s = lbl_loop_counter.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				// The counter is right-aligned at xr when it fits; otherwise it shows "..." and
				// the full text moves into its tooltip.
				if (available_w >= s.x) {	
					lbl_loop_counter.setBounds(xr - s.x, (H - s.y) / 2, s.x, s.y);
				}
				else {
					
					// Not enough room for this element; displays standard text and set tooltip to display long one.
					lbl_loop_counter.setToolTipText(lbl_loop_counter.getText());
					lbl_loop_counter.setText("...");
					s = lbl_loop_counter.computeSize(SWT.DEFAULT, SWT.DEFAULT);
					
					lbl_loop_counter.setBounds(xr - s.x, (H - s.y) / 2, s.x, s.y);
				}
			}
		}
	}
	
	// Blends two system colors.
	private static Color createColor(int color1, int color2, int ratio, Display display) {
		// Blends two system colours with FormColors.blend at the given ratio; the caller owns the
		// new Color and must dispose it, as the image builders below do.
		RGB rgb1 = display.getSystemColor(color1).getRGB();
		RGB rgb2 = display.getSystemColor(color2).getRGB();
		RGB blend = FormColors.blend(rgb2, rgb1, ratio);
		return new Color(display, blend);
	}
	
	/**
	 * Builds a 6 by 12 pixel arrow pointing right, used for every menu tool item.
	 */
	private static Image createArrowImage(Display display) {
	
		Image image = new Image(display, ARROW_SIZE, 2 * ARROW_SIZE);
		GC gc = new GC(image);
		
		Color back = createColor(SWT.COLOR_LIST_FOREGROUND, SWT.COLOR_LIST_BACKGROUND, 20, display);
		Color fore = createColor(SWT.COLOR_LIST_FOREGROUND, SWT.COLOR_LIST_BACKGROUND, 30, display);
		gc.setBackground(back);

		// The polygon is (0,0), (6,6), (0,12): a triangle filled with the lighter blend and then
		// outlined with the darker one.
		int[] points = new int[6];
		points[2] = points[3] = ARROW_SIZE;
		points[5] = 2 * ARROW_SIZE;
		gc.fillPolygon(points);
		
		gc.setForeground(fore);

		gc.drawLine(0, 1, ARROW_SIZE - 1, ARROW_SIZE);
		gc.drawLine(ARROW_SIZE - 1, ARROW_SIZE, 0, 2 * ARROW_SIZE - 1);

		gc.dispose();
		back.dispose();
		fore.dispose();
		
		// The first setAlpha call gives the data an alpha channel in which pixels not set stay
		// transparent; only the triangle is made opaque. For example, upper row 3 is opaque for x
		// 0 to 2, and the lower loop with y 3 makes row 8 opaque for x 0 to 3.
		ImageData imageData = image.getImageData();

		for (int y = 1; y < ARROW_SIZE; y++) {
			for (int x = 0; x < y; x++) {
				imageData.setAlpha(x, y, 255);
			}
		}
		for (int y = 0; y < ARROW_SIZE; y++) {
			for (int x = 0; x <= y; x++) {
				imageData.setAlpha(x, 2 * ARROW_SIZE - y - 1, 255);
			}
		}

		// Alpha edits to ImageData take effect only in a new Image, so the drawn image is disposed
		// and rebuilt from the edited data.
		image.dispose();

		image = new Image(display, imageData);
		
		return image;
	}
	
	/**
	 * Builds the minus icon at the arrow's size: a horizontal line on row 6.
	 */
	private static Image createMinusImage(Display display) {
		
		Image image = new Image(display, ARROW_SIZE, 2 * ARROW_SIZE);
		GC gc = new GC(image);
		
		Color back = createColor(SWT.COLOR_LIST_FOREGROUND, SWT.COLOR_LIST_BACKGROUND, 20, display);
		Color fore = createColor(SWT.COLOR_LIST_FOREGROUND, SWT.COLOR_LIST_BACKGROUND, 30, display);
		gc.setBackground(back);
		
		gc.setForeground(fore);
		gc.drawLine(0, ARROW_SIZE, ARROW_SIZE - 1, ARROW_SIZE);
				
		gc.dispose();
		back.dispose();
		fore.dispose();
		
		ImageData imageData = image.getImageData();
		
		// Every row except row 6 gets alpha 0, so only the line stays visible.
		for (int y = 0; y < 2 * ARROW_SIZE; y++) {
			int alpha = 0;
			if (y == ARROW_SIZE) {
				alpha = 255;
			}
			for (int x = 0; x < ARROW_SIZE; x++) {
				imageData.setAlpha(x, y, alpha);
			}
		}
		
		image.dispose();
		
		image = new Image(display, imageData);
		
		return image;
	}

	/**
	 * Builds the plus icon: the minus line plus a vertical stroke.
	 */
	private static Image createPlusImage(Display display) {
		
		Image image = new Image(display, ARROW_SIZE, 2 * ARROW_SIZE);
		GC gc = new GC(image);
		
		Color back = createColor(SWT.COLOR_LIST_FOREGROUND, SWT.COLOR_LIST_BACKGROUND, 20, display);
		Color fore = createColor(SWT.COLOR_LIST_FOREGROUND, SWT.COLOR_LIST_BACKGROUND, 30, display);
		gc.setBackground(back);
		
		gc.setForeground(fore);
		gc.drawLine(0, ARROW_SIZE, ARROW_SIZE - 1, ARROW_SIZE);
		// With ARROW_SIZE 6: xc is 3 and the vertical stroke runs from row 3 to row 9, crossing
		// the horizontal line at row 6.
		int xc = ARROW_SIZE/2;
		int yn = ARROW_SIZE - xc;
		int yx = ARROW_SIZE + xc;
		gc.drawLine(xc, yn, xc, yx);
				
		gc.dispose();
		back.dispose();
		fore.dispose();
		
		ImageData imageData = image.getImageData();
		
		for (int y = 0; y < 2 * ARROW_SIZE; y++) {
			int alpha = 0;
			if (y == ARROW_SIZE) {
				alpha = 255;
			}
			for (int x = 0; x < ARROW_SIZE; x++) {
				imageData.setAlpha(x, y, alpha);
			}
		}
		
		// The vertical stroke is made opaque after the row pass, which had left every row but row
		// 6 transparent.
		for (int y = yn; y <= yx; y++) {
			imageData.setAlpha(xc, y, 255);
		}
		

		image.dispose();
		
		image = new Image(display, imageData);
		
		return image;
	}
	
	/**
	 * @param parent The parent composite
	 * @param style The widget style
	 */
	public LoopCrumb(Composite parent, int style) {
		
		// NO_BACKGROUND is used because paintControl fills the whole client area with the gradient
		// itself.
		super(parent, style | SWT.NO_BACKGROUND);
		
		// Listen this crumb.
		addPaintListener(this);
		addControlListener(this);
		
		// Layout
		setLayout(new CrumbLayout());
		
		// Preloads images.
		arrow = LoopCrumb.createArrowImage(parent.getDisplay());
		minus = LoopCrumb.createMinusImage(parent.getDisplay());
		plus = LoopCrumb.createPlusImage(parent.getDisplay());

		// Creates and fills the widget.
		btn_all_iterations = new ToolBar(this, SWT.FLAT);
		btn_dec = new ToolItem(btn_all_iterations, SWT.PUSH | SWT.NO_BACKGROUND);
		btn_dec.setImage(minus);
		btn_dec.addSelectionListener(this);
		btn_inc = new ToolItem(btn_all_iterations, SWT.PUSH | SWT.NO_BACKGROUND);
		btn_inc.setImage(plus);
		btn_inc.addSelectionListener(this);
		ToolItem ti = new ToolItem(btn_all_iterations, SWT.PUSH | SWT.NO_BACKGROUND);
		ti.setImage(arrow);
		ti.addSelectionListener(this);

		lbl_all_iterations = new TransparentLabel(this);
		lbl_all_iterations.setRightJustified(true);
		lbl_all_iterations.addPaintListener(this);
		// Removing and re-adding the label's own paint listener places it after this crumb's
		// listener, so the gradient is drawn first and the label paints over it.
		lbl_all_iterations.removePaintListener(lbl_all_iterations);
		lbl_all_iterations.addPaintListener(lbl_all_iterations);
		lbl_all_iterations.addSelectionListener(this);
		lbl_all_iterations.setImage(IMG.Get("obj16/all_loop.gif"));			
	}
	
	/**
	 * The three icons and the toolbar backgrounds were created by this widget, so they are
	 * disposed here before the children.
	 */
	@Override
	public void dispose() {
		
		arrow.dispose();
		minus.dispose();
		plus.dispose();
		disposeBackgrounds();
		super.dispose();
	}

	/**
	 * Disposes the captured toolbar backgrounds; entries already disposed are skipped, and the
	 * right background is reset to null.
	 */
	private void disposeBackgrounds() {

		if (img_backgrounds != null) {
			
			for (int i = 0; i < img_backgrounds.length; i++) {
				
				if (img_backgrounds[i] != null && !img_backgrounds[i].isDisposed()) {
					
					img_backgrounds[i].dispose();		
				}
			}
		}
		
		if (img_right_background != null) {
		
			img_right_background.dispose();		
			img_right_background = null;
		}
	}
		
	/**
	 * Selection events carry the new global index in x and the global count in y; DefaultSelection
	 * events carry a LoopCounter.Data in data when a loop-counter entry is picked.
	 */
	public void addSelectionListener(SelectionListener listener) {
		if (listener == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		TypedListener typedListener = new TypedListener(listener);
		addListener(SWT.Selection, typedListener);
		addListener(SWT.DefaultSelection, typedListener);
	}
	
	/**
	 * Removes the listener.
	 * @param listener the listener
	 */
	public void removeSelectionListener(SelectionListener listener) {
		if (listener == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		removeListener(SWT.Selection, listener);
		removeListener(SWT.DefaultSelection, listener);
	}
	
	/**
	 * Keeps the result for status icons and failed-iteration navigation, then builds one VarItem
	 * per definition; a null result or no definitions clears the strip.
	 */
	public void setDefinition(TestCaseCallResult res) {
		
		tcc_result = res;
		
		List<ForEachVariableDefinition> def = res == null ? null : res.getForEachVariableDefinitions();
		if (def == null || def.size() == 0) {
			
			setItems(null);
		}
		else {
			
			LoopDefinition.VarItem[] var_items = new LoopDefinition.VarItem[def.size()];
			for (int i = 0; i < def.size(); i++) {
				
				ForEachVariableDefinition d = def.get(i);
				// A definition with series counts becomes a series item over those counts (for
				// example counts 3, 0, 2 give {3, 0, 2}); otherwise it becomes a multi item over
				// getMultiCount().
				int sc = d.getSeriesCounts().size();
				var_items[i] = new LoopDefinition.VarItem(d.getName(), 1, 0);
				if (sc > 0) {
				
					int[] cnt = new int[sc];
					for (int j = 0; j < sc; j++) {
						cnt[j] = d.getSeriesCounts().get(j).getCount();
					}
					var_items[i] = new LoopDefinition.VarItem(d.getName(), 1, cnt);
				}
				else {
					
					int cnt = d.getMultiCount();
					var_items[i] =  new LoopDefinition.VarItem(d.getName(), 1, cnt);
				}
				var_items[i].def = d;
			}
			setItems(var_items);
		}
	}
	
	private Image getImageFor(LoopDefinition.VarItem item) {
		
		Image img = item.isSeries ? IMG.Get("obj16/loop_series.gif") : IMG.Get("obj16/loop_multi.gif");
		
		return img;	
	}
	
	/**
	 * Replaces the whole definition: old per-variable widgets are disposed, a new LoopDefinition
	 * is built, and one toolbar and label are created per item; null or empty input leaves only
	 * the disabled global buttons.
	 */
	public void setItems(LoopDefinition.VarItem[] vars) {
		
		// Dispose previous items.
		
		if (lbl_items != null) {
			for (int i = 0; i < lbl_items.length; i++) {
				lbl_items[i].dispose();
			}
			for (int i = 0; i < btn_items.length; i++) {
				btn_items[i].dispose();
			}
		}	
		lbl_items = null;
		btn_items = null;
		img_backgrounds = null;
		disposeBackgrounds();
		
		// Build new ones.
		
		loop = new LoopDefinition();
		loop.setItems(vars);
			
		int n_items = loop.getItemCount();
		
		if (n_items > 0) {
	
			lbl_items = new TransparentLabel[n_items];
			btn_items = new ToolBar[n_items];
			img_backgrounds = new Image[n_items];
			
			// Set so that the next paint captures backgrounds for the new toolbars.
			fix_background = true;
			
			for (int i = 0; i < n_items; i++) {
				
				btn_items[i] = new ToolBar(this, SWT.FLAT | SWT.NO_BACKGROUND);
				ToolItem ti = new ToolItem(btn_items[i], SWT.PUSH | SWT.NO_BACKGROUND);
				ti.setImage(arrow);
				ti.addSelectionListener(this);
				
				// The VarItem stored on the arrow tells openMenuForToolItem and widgetSelected
				// which variable the menu belongs to.
				ti.setData(loop.getItem(i));
				
				lbl_items[i] = createTransparentLabel(this);
				lbl_items[i].setText(getVarLabel(loop.getItem(i), false, false));
				lbl_items[i].setImage(getImageFor(loop.getItem(i)));
			}
			
			lbl_all_iterations.setText(getGlobalIndexLabel(false));
			
			// Increment is enabled only below the global count, decrement only above 1.
			btn_inc.setEnabled(loop.getGlobalIndex() < loop.getGlobalCount());
			btn_dec.setEnabled(loop.getGlobalIndex() > 1);
		}
		else {
			
			btn_inc.setEnabled(false);
			btn_dec.setEnabled(false);
		}
		
		layout(true);
	}
	
	private TransparentLabel createTransparentLabel(Composite parent) {
		
		TransparentLabel tl = new TransparentLabel(this);
		tl.addPaintListener(this);
		tl.removePaintListener(tl);
		tl.addPaintListener(tl);
		tl.addSelectionListener(this);
		
		return tl;
	}
	
	/**
	 * Builds "name [index/count]", where count is the current series entry for a series item or
	 * multi_count otherwise; max_label puts count in place of index for measuring, and short_form
	 * drops the name. For example, "x" at 2 of 10 gives "x [2/10]", short " [2/10]", and max "x
	 * [10/10]".
	 */
	private String getVarLabel(LoopDefinition.VarItem item, boolean max_label, boolean short_form) {
		String t;
		int cnt;
		
		if (item.isSeries) {
			cnt = item.series_counts[item.index_in_series];
		}
		else {
			cnt = item.multi_count;
		}
		
		if (max_label) {
			t = (short_form ? "" : item.name) + " [" + cnt + "/" + cnt + "]";
		}
		else {		
			t = (short_form ? "" : item.name) + " [" + item.index + "/" + cnt + "]";
		}
		
		return t;
	}
	
	/**
	 * Returns an empty string while the global index is not positive; otherwise formats index and
	 * count through the message bundle.
	 */
	private String getGlobalIndexLabel(boolean max_label) {
		int global_index = loop.getGlobalIndex();
		int global_count = loop.getGlobalCount(); 
		
		if (global_index > 0) {
			
			String t;
			
			if (!max_label) {
			
				// The index is padded with leading spaces to the count's digit count, so 7 of 120
				// becomes "  7".
				String g = Integer.toString(global_count);
				int size = g.length();
				String i = Integer.toString(global_index);
				while (i.length() < size) {
					i = " " + i;
				}
				
				t = NLS.bind(UMSG.LC_IterationLabel, i, g);
			}
			else {
				
				t = NLS.bind(UMSG.LC_IterationLabel,
					Integer.toString(global_count),
					Integer.toString(global_count));
			}
			
			return t;
		}
		else {
			
			return "";
		}
	}
	
	/**
	 * Paints the crumb's gradient into an image the size of the toolbar's client area by swapping
	 * the event's gc for one on the image and calling paintControl, then restores the event and
	 * sets the image as the toolbar background; a zero-size toolbar yields null.
	 */
	private Image fixToolBarBackground(PaintEvent e, ToolBar tb) {
		
		Rectangle r = tb.getClientArea();
		
		if (r.width == 0 || r.height == 0) {
			return null;
		}
		
		Image img = new Image(getShell().getDisplay(), r);
		GC gc = new GC(img);
		GC old = e.gc;
		e.gc = gc;
		
		Widget src = e.widget;
		e.widget = tb;
		
		paintControl(e);
		
		e.gc = old;
		e.widget = src;
		
		tb.setBackgroundImage(img);
		
		return img;
	}
	
	/**
	 * Paints the gradient for the crumb and for every label that has this listener; on the first
	 * paint after a rebuild or resize it also captures the toolbar backgrounds.
	 */
	public void paintControl(PaintEvent e) {	
		
		if (fix_background && btn_items != null && btn_items.length > 0) {
			
			// Cleared before capturing because fixToolBarBackground calls back into paintControl,
			// and the flag stops that nested call from capturing again.
			fix_background = false;
			
			for (int i = 0; i < btn_items.length; i++) {
				
				img_backgrounds[i] = fixToolBarBackground(e, btn_items[i]);
			}
			
			if (!fix_background) {
				
				img_right_background = fixToolBarBackground(e, btn_all_iterations);
			}
		}
		
		// Paint us.

		Rectangle r = getClientArea();
		
		// For a child label, the crumb's client area is mapped into the label's coordinates so its
		// gradient lines up with the crumb's.
		if (e.getSource() != this) {
			
			Control c = (Control)e.getSource();
			r = getDisplay().map(this, c, r);
		}		
		
		e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		if (gradient_background == null) gradient_background = new Color(null, 220, 220, 220);
		e.gc.setBackground(gradient_background);
		
		e.gc.fillGradientRectangle(r.x, r.y, r.width, r.height, true);
		
		// A white line on the second-to-last row and a gray line on the last row form the bottom
		// border.
		int y = r.y + r.height - 2;
		e.gc.drawLine(0, y, r.x + r.width, y);
		
		e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
		y++;
		e.gc.drawLine(0, y, r.x + r.width, y);
	}

	public void controlMoved(ControlEvent e) {
	}

	/**
	 * Backgrounds depend on the size, so they are dropped here and captured again on the next
	 * paint.
	 */
	public void controlResized(ControlEvent e) {
		
		disposeBackgrounds();
		fix_background = true;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	private TestCaseCallResult tcc_result;

	/**
	 * i is a 1-based global iteration mapped to ForEachResult i - 1; its status picks the icon,
	 * and an index past the list gets the failed icon.
	 */
	private Image getMenuItemImage(int i) {
		if (i - 1 < tcc_result.getForEachs().size()) {
			ForEachResult fer = tcc_result.getForEachs().get(i - 1);
			CheckStatus st = fer.getStatus();
			return IMG.GetCheckStatus(st, true);		
		}
		return IMG.Get("obj16/failed_tiny.gif");
	}
	
	
	/**
	 * Builds a popup of indices for a variable, or for all iterations when the item has no
	 * VarItem: index 1, a window of up to eleven indices around the current one, the last index,
	 * and optional failed-iteration and "more" entries.
	 */
	private void openMenuForToolItem(ToolItem ti) {
		LoopDefinition.VarItem item = (LoopDefinition.VarItem)ti.getData();
		int index = item != null ? item.index : loop.getGlobalIndex();
		int count;
		if (item == null) {
			count = loop.getGlobalCount();
		}
		else {
			if (item.isSeries) {
				count = item.series_counts[item.index_in_series];
			}
			else {
				count = item.multi_count;
			}
		}

		// The window starts five before the current index, clamped to 1, and spans ten more; when
		// that passes the count it slides back. For example, index 8 of 20 gives 3 to 13, and
		// index 18 of 20 gives 10 to 20.
		int start = index - 5;
		if (start < 1) {
			start = 1;
		}

		int max = start + 10;
		if (max > count) {
			max = count;
			start = max - 10;
			if (start < 1) {
				start = 1;
			}
		}
		
		// Only the arrow of the global toolbar, and only when a result is set, gives a menu with
		// status icons and failed-iteration entries.
		boolean global_menu = tcc_result != null && ti == btn_all_iterations.getItem(2);
		
		// Fills a new menu.
		Menu menu = new Menu(ti.getParent());
		
		// For a variable that is not last, ni is the next variable and lgi an offset from
		// getGlobalIndexFrom; entry i is then enabled only when ni has values: series count at lgi
		// + i - 1 above zero for a series, or a positive multi_count.
		int ii = loop.getIndexOfItem(item);
		boolean has_next_var = item != null && ii < loop.getItemCount() - 1;
		LoopDefinition.VarItem ni = has_next_var ? loop.getItem(ii + 1) : null;
		int lgi = has_next_var && item != null ? loop.getGlobalIndexFrom(ii) - (item.index - 1) - 1 : -1;

		// Index 1 is always reachable; a separator follows only when indices are skipped before
		// the window.
		if (start > 1) {

			MenuItem mi = new MenuItem(menu, MENU_ITEM_STYLE);
			mi.setText(Integer.toString(1));
			mi.setData(item);
			mi.setData(D_INDEX, new Integer(1));
			mi.addSelectionListener(this);
			
			if (has_next_var) {
				if (loop.getItem(ii + 1).isSeries) {
					mi.setEnabled(ni.series_counts[lgi + 1 - 1] > 0);
				} else {
					mi.setEnabled(ni.multi_count > 0);
				}
			}
			
			if (global_menu) {
				
				mi.setImage(getMenuItemImage(1));
			}

			if (start > 2) {
				
				new MenuItem(menu, SWT.SEPARATOR);
			}
		}

		// The current index is marked with " *"; each entry stores its index under D_INDEX.
		for (int i = start; i <= max; i++) {
			
			MenuItem mi = new MenuItem(menu, MENU_ITEM_STYLE);
			
			if (i == index) {
				mi.setText(Integer.toString(i) + " *");
			}
			else {
				mi.setText(Integer.toString(i));
			}
			
			mi.setData(item);
			mi.setData(D_INDEX, new Integer(i));
			mi.addSelectionListener(this);
			
			if (has_next_var) {
				if (loop.getItem(ii + 1).isSeries) {
					mi.setEnabled(ni.series_counts[lgi + i - 1] > 0);
				} 
				else {
					mi.setEnabled(ni.multi_count > 0);
				}
			}
			
			if (global_menu) {
				mi.setImage(getMenuItemImage(i));
			}
		}

		// The last index is added when the window stops short of it, with a separator only when
		// indices are skipped.
		if (max < count) {
			
			if (max != count - 1) {
				new MenuItem(menu, SWT.SEPARATOR);
			}

			MenuItem mi = new MenuItem(menu, MENU_ITEM_STYLE);
			
			mi.setText(Integer.toString(count));
			mi.setData(item);
			mi.setData(D_INDEX, new Integer(count));
			mi.addSelectionListener(this);
			
			if (has_next_var) {
				if (loop.getItem(ii + 1).isSeries) {
					mi.setEnabled(ni.series_counts[lgi + count - 1] > 0);
				} else {
					mi.setEnabled(ni.multi_count > 0);
				}
			}
			
			if (global_menu) {
				mi.setImage(getMenuItemImage(count));
			}
		}
		
		// For a failed call, previous/next entries search the results backward and forward from
		// the current global index for the nearest KO iteration, store it under D_INDEX, and stay
		// disabled when none exists.
		if (global_menu && tcc_result.getStatus() == CheckStatus.KO) {
			
			new MenuItem(menu, SWT.SEPARATOR);
			
			MenuItem mi = new MenuItem(menu, MENU_ITEM_STYLE);
			mi.setText(UMSG.LC_PreviousFailedIterationLabel);
			mi.setData(item);
			mi.addSelectionListener(this);
			mi.setEnabled(false);
			mi.setImage(IMG.Get("obj16/prev_failed.gif"));
			
			for (int i = loop.getGlobalIndex() - 1; i > 0; i--) {
				
				ForEachResult fer = tcc_result.getForEachs().get(i - 1);
				CheckStatus st = fer.getStatus();
				
				if (st == CheckStatus.KO) {
					
					mi.setData(D_INDEX, Integer.valueOf(i));
					mi.setEnabled(true);
					break;				
				}
			}
			
			mi = new MenuItem(menu, MENU_ITEM_STYLE);
			mi.setText(UMSG.LC_NextFailedIterationLabel);
			mi.setData(item);
			mi.addSelectionListener(this);
			mi.setEnabled(false);
			mi.setImage(IMG.Get("obj16/next_failed.gif"));
			
			for (int i = loop.getGlobalIndex() + 1; i <= loop.getGlobalCount(); i++) {
				
				ForEachResult fer = tcc_result.getForEachs().get(i - 1);
				CheckStatus st = fer.getStatus();
				
				if (st == CheckStatus.KO) {
					
					mi.setData(D_INDEX, Integer.valueOf(i));
					mi.setEnabled(true);
					break;				
				}
			}
		}

		// Shown only when indices are hidden outside the listed ones; having no D_INDEX, it leads
		// to the input dialog.
		if (start > 2 || max < count - 1) {
			new MenuItem(menu, SWT.SEPARATOR);
			MenuItem mi = new MenuItem(menu, MENU_ITEM_STYLE);
			mi.setText(UMSG.LC_MoreLabel);
			mi.setData(item);
			mi.addSelectionListener(this);
		}

		// The menu opens just below the tool item, in display coordinates.
		Rectangle r = ti.getBounds();
		Point p = ti.getParent().toDisplay(r.x, r.y + r.height);
		menu.setLocation(p);
		menu.setVisible(true);
	}
		
	/**
	 * Handles the plus and minus buttons, arrow items, menu entries and label clicks; each path
	 * that changes an index refreshes the labels and notifies selection listeners.
	 */
	public void widgetSelected(SelectionEvent e) {
		
		Object src = e.getSource();
		
		if (src instanceof ToolItem) {
			
			if (src == btn_inc) {
				
				setGlobalIndex(loop.getGlobalIndex() + 1);
				
				notifySelectionListeners();
			}
			else if (src == btn_dec) {
				
				setGlobalIndex(loop.getGlobalIndex() - 1);
				
				notifySelectionListeners();
			}
			else {
				
				openMenuForToolItem((ToolItem)src);
			}
		}
		else if (src instanceof MenuItem) {

			// Jumps to given index.

			MenuItem mi = (MenuItem)src;

			Object data = mi.getData();
			// Loop-counter entries are forwarded as a DefaultSelection and do not change any
			// index.
			if (data instanceof LoopCounter.Data) {
				gotoLoopCounterData((LoopCounter.Data) data);
				return;
			}

			LoopDefinition.VarItem item = (LoopDefinition.VarItem)mi.getData();
			
			int index = item != null ? item.index : loop.getGlobalIndex();
			
			int count;
			
			if (item == null) {
				count = loop.getGlobalCount();
			}
			else {
				if (item.isSeries) {
					count = item.series_counts[item.index_in_series];
				}
				else {
					count = item.multi_count;
				}
			}

			// Stays 0 when the dialog is cancelled, which the check below treats as no change.
			int new_index = 0;

			data = mi.getData(D_INDEX);

			if (data instanceof Integer) {
				
				new_index = ((Integer)data).intValue();
			}
			else {
			
				// Displays a dialog to ask for an index.
	
				IInputValidator vali = new IInputValidator() {
					
					public String isValid(String t) {
						
						if (t == null || t.length() == 0) {
							
							return UMSG.LC_EnterIndexMessage;
						}
						else {
							
							try {
								
								int i = Integer.parseInt(t);
								
								if (i < 1 || i > count) {
									
									return UMSG.LC_InvalidIndexMessage;
								}
								
								return null;
							}
							catch (NumberFormatException e) {
								
								return UMSG.LC_EnterIndexMessage;
							}
						}
					}
				};
				
				InputDialog dlg = new InputDialog(getShell(),
					(item != null ? item.name : UMSG.LC_GlobalIterationLabel),
					NLS.bind(UMSG.LC_IndexRangeLabel, Integer.toString(count)),
					Integer.toString(index),
					vali);
					
				// OK can only be pressed while the validator accepts the text, so the value always
				// parses.
				if (dlg.open() == Window.OK) {
					
					new_index = Integer.parseInt(dlg.getValue());
				}
			}

			// Choosing the current index does nothing and sends no event.
			if (new_index > 0 && new_index != index) {
				
				// User clic a menu item (or entered something in the box).
				// Someone should be notified.
				
				if (item != null) {
					
					// A variable item was selected, not all iterations.
					
					item.index = new_index;
					
					// Walks the variables after the changed one and carries an offset: each later
					// series variable takes lgi as its series position and restarts at index 1,
					// and lgi becomes the sum of its counts before that position; a multi variable
					// multiplies lgi by its count. For example, lgi 2 over counts {3, 0, 2} sets
					// position 2 and passes on 3.
					int ii = loop.getIndexOfItem(item);
					int lgi = loop.getGlobalIndexFrom(ii) - 1;
					
					int n_items = loop.getItemCount();
					
					for (int i = ii + 1; i < n_items; i++) {
						
						LoopDefinition.VarItem vitem = loop.getItem(i);
						
						if (vitem.isSeries) {
							
							vitem.index_in_series = lgi;
							vitem.index = 1;
							lgi = 0;
							
							for (int j = 0; j < vitem.index_in_series; j++) {
								
								lgi += vitem.series_counts[j];
							}
						}
						else {
							
							lgi *= vitem.multi_count;
						}
						
						lgi += vitem.index - 1;	
					}
					
					// Recomputes the global index from the updated item indices before the labels
					// are refreshed.
					loop.updateGlobalIndex();
					
					setGlobalIndex(loop.getGlobalIndex());
					notifySelectionListeners();
				}
				else {
					
					// "All iterations"
					
					setGlobalIndex(new_index);
					notifySelectionListeners();
				}
			}
		}
		else if (src == lbl_loop_counter) {
			// A click on the loop-counter label opens its findings menu.
			openMenuForLoopCounter();
		}
		else if (src instanceof TransparentLabel) {
			
			// Searches toolbar associated with.

			int index = -1;

			// Finds which variable label was clicked; a label not in the list is taken as the
			// global label.
			for (int i = 0; i < lbl_items.length; i++) {

				if (lbl_items[i] == src) {

					index = i;
					break;
				}
			}

			ToolBar tb;

			if (index >= 0) {

				tb = btn_items[index];
			}
			else {
			
				// Label all_iterations.
				
				tb = btn_all_iterations;
			}

			// Jumps to predecessor or successor.

			int delta = e.width;

			// e.width is read as a signed delta: a magnitude above 5 steps by one in its
			// direction, while a smaller one falls through to opening the menu.
			if (Math.abs(delta) > 5) {

				boolean next = delta > 0;
				
				// The global step is clamped to 1..count, and listeners are notified even when the
				// index did not move.
				if (tb == btn_all_iterations) {
					
					int global_index = loop.getGlobalIndex();
					
					if (next && global_index < loop.getGlobalCount()) {
					
						setGlobalIndex(global_index + 1);
					}
					else if (!next && global_index > 1) {
					
						setGlobalIndex(global_index - 1);
					}
					
					notifySelectionListeners();
					
					return;
				}			
				else {
					
					LoopDefinition.VarItem item = loop.getItem(index);
	
					int cnt;
					
					if (item.isSeries) {
						cnt = item.series_counts[item.index_in_series];
					}
					else {
						cnt = item.multi_count;
					}
	
					// The variable step is clamped to 1..cnt; unlike the menu path, later
					// variables are not reset before the global index is recomputed.
					if (next && item.index < cnt) {
	
						item.index++;
					}
					else if (!next && item.index > 1) {
	
						item.index--;
					}
					
					loop.updateGlobalIndex();
					
					setGlobalIndex(loop.getGlobalIndex());
					
					notifySelectionListeners();
					
					return;
				}
			}			

			// Displays menu.

			ToolItem ti = tb.getItem(tb == btn_all_iterations ? 2 : 0);

			// The arrow is item 2 in the global toolbar and item 0 in each variable toolbar.
			openMenuForToolItem(ti);
		}
	}

	/**
	 * The chosen data reaches listeners as a DefaultSelection event with e.data set.
	 */
	private void gotoLoopCounterData(LoopCounter.Data data) {
	
		Event e = new Event();
		e.widget = this;
		e.data = data;
		notifyListeners(SWT.DefaultSelection, e);
	}

	/**
	 * Builds a display path for a tested variable by recursing up EMF containers; recursion stops
	 * at a container that is neither kind, which returns null, so a top-level variable gives its
	 * plain name and a field f of s gives "s.f".
	 */
	private String getVariableNameFor(EObject obj) {

		if (obj == null) {
		
			return null;
		}

		if (obj instanceof TestedVariable) {

			TestedVariable v = (TestedVariable)obj;

			EObject cont = v.eContainer();
			String parent_name = getVariableNameFor(obj.eContainer());

			String s;

			// A variable held directly by a range takes the range's path as its name.
			if (cont instanceof TestedRange) {
				
				s = parent_name;
			}
			else {

				// The array-others element appends a bracketed range text to its parent's path,
				// built from whether the parent has explicit array ranges.
				boolean is_array_others = TestedVariableAccess.isArrayOthers(obj);

				if (is_array_others) {
				
					boolean have_range = ((TestedVariable)(v.eContainer())).getArrayRanges().size() > 0;
					String sao = "[" + Range.toString(!have_range) + "]";
					
					if (parent_name == null) {
						s = sao;
					}
					else {
						s = parent_name + sao;
					}
				}
				else {

					if (parent_name == null) {
						s = v.getName();
					}
					else {
						s = parent_name + "." + v.getName();
					}
				}
			}
			
			return s;
		}

		// A range appends its begin and end, as formatted by Range, in brackets to its parent's
		// path.
		if (obj instanceof TestedRange) {

			TestedRange range = (TestedRange)obj;

			String parent_name = getVariableNameFor(obj.eContainer());

			String sr = "[" + Range.toString(false, false, range.getBegin(), range.getEnd()) + "]";

			String s;
			
			if (parent_name == null) {
				
				s = sr;
			}
			else {
				
				s = parent_name + sr;
			}
			
			return s;
		}

		return null;
	}

	/**
	 * Adds one entry per LoopCounter.Data, each carrying its data so widgetSelected can forward
	 * it, and opens the menu under the label.
	 */
	private void openMenuForLoopCounter() {

		Menu menu = new Menu(lbl_loop_counter);
		LoopCounter.Data[] datas = loop_counter.getDatas();

		for (int i = 0; i < datas.length; i++) {

			MenuItem item = new MenuItem(menu, MENU_ITEM_STYLE);
			item.setData(datas[i]);

			TestedVariable var = EMFUtil.getParent(datas[i].init_expr, TestedVariable.class);

			String varname = getVariableNameFor(var);
			String s = null;

			// Kinds 0 and 1 show a countable label with the count; kind 1 with count 0 and kind 3
			// get an error overlay; kind 2 is uncountable.
			switch (datas[i].kind) {

				case 0:
					s = NLS.bind(UMSG.LC_CountableVariableLabel, varname, Long.valueOf(datas[i].count));
					item.setImage(IMG.Get("obj16/loop_multi.gif"));
					break;

				case 1:

					s = NLS.bind(UMSG.LC_CountableVariableLabel, varname, Long.valueOf(datas[i].count));

					if (datas[i].count == 0) {
						
						item.setImage(IMG.GetWithOverlay("obj16/loop_series.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.BTM_LEFT));
					}
					else {

						item.setImage(IMG.Get("obj16/loop_series.gif"));
					}
					break;

				case 2:
					s = NLS.bind(UMSG.LC_UncountableVariableLabel, varname);
					item.setImage(IMG.Get("obj16/loop_series.gif"));
					break;

				case 3:
					s = NLS.bind(UMSG.LC_InfiniteLoopVariableLabel, varname);
					item.setImage(IMG.GetWithOverlay("obj16/loop_series.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.BTM_LEFT));
					break;

				// Any kind outside 0 to 3 throws an Error while the menu is built.
				default: throw new Error("unhandled loop counter data kind: " + datas[i].kind);
			}

			item.setText(s);
			item.addSelectionListener(this);
		}
			
		// The menu is placed at the label's bottom-left corner in display coordinates.
		int h = lbl_loop_counter.getSize().y;
		
		Point p = lbl_loop_counter.toDisplay(0, h);
		menu.setLocation(p);
		menu.setVisible(true);
	}
	
	/**
	 * Listeners read the new global index from x and the global count from y.
	 */
	private void notifySelectionListeners() {

		Event e = new Event();
		e.widget = this;
		e.x = loop.getGlobalIndex();
		e.y = loop.getGlobalCount();
		notifyListeners(SWT.Selection, e);	
	}
	
	public int getGlobalIndex() {
		
		return loop.getGlobalIndex();
	}
	
	public int getGlobalCount() {
		
		return loop.getGlobalCount();	
	}
	
	public int getItemCount() {
		return loop.getItemCount();
	}

	/**
	 * False while no definition has been set or the definition has no items.
	 */
	public boolean hasItems() {
		if (loop == null || loop.getItemCount() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	public LoopDefinition getLoopDefinition() {
		
		return loop;
	}
	
	/**
	 * Moves the loop to the given global index, then refreshes every variable label, the global
	 * label and the enabled state of both buttons.
	 */
	public void setGlobalIndex(int index) {
		
		loop.setGlobalIndex(index, null);
	
		int nitems = loop.getItemCount();
	
		for (int i = 0; i < nitems; i++) {
	
			// No relayout is needed: label bounds were sized from the count/count text, so any
			// index fits.
			lbl_items[i].setText(getVarLabel(loop.getItem(i), false, false));
		}
		
		lbl_all_iterations.setText(getGlobalIndexLabel(false));
		
		btn_dec.setEnabled(loop.getGlobalIndex() > 1);
		btn_inc.setEnabled(loop.getGlobalIndex() < loop.getGlobalCount());
	}
	
	public LoopCounter getLoopCounter() {
		
		return loop_counter;
	}

	/**
	 * A null counter removes the label; otherwise the label is created once and its text is chosen
	 * in order: potential infinite loop, zero count (unknown when more-than is set, none
	 * otherwise), then a count with a more-than or defined wording.
	 */
	public void setLoopCounter(LoopCounter lc) {
		
		loop_counter = lc;
		
		if (loop_counter == null) {
			
			if (lbl_loop_counter != null) {
				
				lbl_loop_counter.dispose();
				lbl_loop_counter = null;
			}
		}
		else {
			
			if (lbl_loop_counter == null) {
				
				lbl_loop_counter = createTransparentLabel(this);
				lbl_loop_counter.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
			}
			
			lbl_loop_counter.setImage(IMG.Get("obj16/all_loop_info.gif"));
					
			// The infinite-loop case replaces the info icon with the shared error image.
			if (loop_counter.hasInfiniteLoop()) {
				
				lbl_loop_counter.setText(UMSG.LC_PotentialInfiniteLoopLabel);
				lbl_loop_counter.setImage(IMG.GetSharedImage("IMG_OBJS_ERROR_TSK"));
			}
			else if (loop_counter.getCount() == 0) {
				
				if (loop_counter.hasMoreThan()) {
				
					lbl_loop_counter.setText(UMSG.LC_UnknownCountOfIterationLabel);
				}
				else {
					
					lbl_loop_counter.setText(UMSG.LC_NoIterationLabel);
				}
			}
			else {
		
				if (loop_counter.hasMoreThan()) {
					
					lbl_loop_counter.setText(NLS.bind(UMSG.LC_MoreThanIterationLabel,
						Long.valueOf(loop_counter.getCount())));
				}
				else {
						
					lbl_loop_counter.setText(NLS.bind(UMSG.LC_IterationsDefinedLabel,
						Long.valueOf(loop_counter.getCount())));
				}
			}
		}
		
		layout(true);
		redraw();	
	}
}
