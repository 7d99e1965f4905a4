/*
 * Draws a row of vertical bars, one per coverage result, each labelled with a letter for its
 * coverage kind and topped by its rounded percentage, and coloured low, middle or high by
 * preference thresholds. Callers feed data through setResults or setRates, which can animate the
 * bars from the previous rates toward the new ones on a background timer that redraws on the UI
 * thread. Hovering, or pressing Space or Enter, opens a popup shell with one row per result and an
 * optional link that opens the full coverage report. Colours and thresholds are reloaded whenever
 * the coverage preferences or the display's high-contrast mode change.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.RunFactory;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.actions.OpenReportAction;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.ui.editors.EditorHeader;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class CoverageRateWidget
extends Canvas
implements PaintListener, DisposeListener, MouseTrackListener,
KeyListener, TraverseListener, FocusListener, Preferences.IPropertyChangeListener, SelectionListener
{
	/**
	 * Coverage-kind codes carried by CoverageResults.getCode(); each maps to a short bar letter
	 * and a longer tooltip label.
	 */
	private static final String PROC = "IP";
	private static final String BLOC = "IB";
	private static final String IMPL = "II";
	private static final String DECI = "ID";
	private static final String LOOP = "IL";
	private static final String COND = "IC";
	private static final String CMOD = "IM";
	private static final String CALL = "IA";

	/**
	 * Number of bars in rates; a change in this count triggers a parent relayout because
	 * computeSize widens by one w_bar per bar.
	 */
	private int num_bars = 0;
	/**
	 * Column width shared by bars, letters and rate text; set only by computeSize, so painting
	 * relies on layout having run first.
	 */
	private int w_bar;
	/**
	 * rates is what is shown now and old_rates is what was shown before, kept so the animation can
	 * start from the previous heights or fade them out.
	 */
	private ArrayList<CoverageResults> rates = null;
	private ArrayList<CoverageResults> old_rates;
	private Font f_rate;

	private Color bg_middle;
	private Color bg_low;
	private Color bg_high;
	private Color bd_middle;
	private Color bd_low;
	private Color bd_high;
	/**
	 * Thresholds as fractions (0..1), compared against a bar's percent to pick its colour set.
	 */
	private float low_level;
	private float high_level;
	/**
	 * Animation progress from 0 to 1; 1 means bars are drawn at their final heights.
	 */
	private float anim;
	/**
	 * Last high-contrast state seen, so a paint can detect a system switch and reload colours.
	 */
	private boolean curr_high_contrast = getDisplay().getHighContrast();
	/**
	 * Report location used by the tooltip link; when null the link row is omitted.
	 */
	private String run_file_portable_path;
	private IProject project;
	
	/**
	 * Drives the growth animation; replaced on every setRates so only one timer advances anim at a
	 * time.
	 */
	private Timer timer_setRates;

	public CoverageRateWidget(Composite parent)
	{
		super(parent, SWT.DOUBLE_BUFFERED);
		this.addDisposeListener(this);
		this.addPaintListener(this);
		this.addMouseTrackListener(this);
		this.addFocusListener(this);

		// The rate font is three quarters of the widget font, integer-truncated, e.g. a height of
		// 11 becomes 8.
		FontData fd[] = this.getFont().getFontData();
		for (int i=0; i<fd.length; i++)
		{
			fd[i].setHeight(3*fd[i].getHeight()/4);
		}
		f_rate = new Font(this.getDisplay(), fd);
		loadPrefs();
		TestRTUiPlugin.getDefault().getPluginPreferences().addPropertyChangeListener(this);
	}

	/**
	 * Picks the high-contrast or normal preference keys for each colour; thresholds are stored in
	 * thousandths, so 500 becomes 0.5.
	 */
	private void loadPrefs()
	{
		Display d = getDisplay();
		boolean hc = d.getHighContrast();
		bg_middle = UIPrefs.getColor(hc ? "midBarCoverageBgColor4HC" : "midBarCoverageBgColor", d);
		bd_middle = UIPrefs.getColor(hc ? "midBarCoverageBdColor4HC" : "midBarCoverageBdColor", d);
		bg_low = UIPrefs.getColor(hc ? "lowBarCoverageBgColor4HC" : "lowBarCoverageBgColor", d);
		bd_low = UIPrefs.getColor(hc ? "lowBarCoverageBdColor4HC" : "lowBarCoverageBdColor", d);
		bg_high = UIPrefs.getColor(hc ? "higBarCoverageBgColor4HC" : "higBarCoverageBgColor", d);
		bd_high = UIPrefs.getColor(hc ? "higBarCoverageBdColor4HC" : "higBarCoverageBdColor", d);
		low_level = (float)UIPrefs.GetInt("lowLevelForCoverageBar")/1000;
		high_level = (float)UIPrefs.GetInt("higLevelForCoverageBar")/1000;
	}

	/**
	 * Stores the new list, keeps the previous one for the transition, and starts an animation when
	 * the preference asks for one. A null list clears the bars immediately with no fade, since
	 * old_rates is also cleared.
	 */
	public void setRates(ArrayList<CoverageResults> _rates)
	{
		if (timer_setRates != null)
		{
			timer_setRates.cancel();
			timer_setRates = null;
		}
		
		old_rates = rates;
		rates = _rates;
		int old_num_bars = num_bars;
		num_bars = 0;
		if (rates != null)
		{
			num_bars = rates.size();
		}
		if (old_num_bars != num_bars)
		{
			getParent().layout(true);
		}
		if (rates != null)
		{
			// Removing before adding keeps a single key and traverse registration across repeated
			// calls; keyboard handling is active only while there are rates.
			removeKeyListener(this);
			removeTraverseListener(this);
			addKeyListener(this);
			addTraverseListener(this);
			boolean animated = UIPrefs.GetBoolean("animatedCoverageBar");
			anim = animated ? 0.0f : 1.0f;
			redraw();
			update();
			if (animated)
			{
				// The task runs off the UI thread: it adds 0.1 to anim every 20 ms and uses
				// syncExec to repaint, so roughly ten steps (about 200 ms) reach full height,
				// after which it cancels its own timer.
				final Timer t = new Timer("coverageRateWidgetSetRates");
				TimerTask tt = new TimerTask()
				{
					public void run()
					{
						if (anim >= 1.0f || isDisposed())
						{
							t.cancel();
						}
						else
						{
							anim += 0.1f;
							getDisplay().syncExec(new Runnable()
							{
								public void run()
								{
									if (!isDisposed())
									{
										redraw();
										update();
									}
								}
							});
						}
					}
				};
				timer_setRates = t;
				timer_setRates.scheduleAtFixedRate(tt, 0, 20);
			}
		}
		else
		{
			removeKeyListener(this);
			removeTraverseListener(this);
			old_rates = null;
			anim = 1.0f;
			layout(true);
			redraw();
			update();
		}
	}

	/**
	 * The height fits a letter row, the bar area and a rate label; the width is one w_bar per bar
	 * plus one pixel for the closing border, or 50 when there are no bars. Example: with 3 bars
	 * and w_bar 30 the width is 91.
	 */
	public Point computeSize(int wHint, int hHint, boolean changed)
	{
		GC gc = new GC(this);
		int w, h;
		try
		{
			Point sz_letter = gc.textExtent("W");
			int w_letter = sz_letter.x;
			gc.setFont(f_rate);
			Point sz_rate = gc.textExtent("100.0");
			int w_rate = sz_rate.x;
			// The column must fit both the widest letter and the widest rate text, plus 4 pixels
			// of padding.
			w_bar = Math.max(w_letter, w_rate)+4;
			h = sz_letter.y + 6 + 2*sz_letter.y + sz_rate.y;
		}
		finally
		{
			gc.dispose();
		}
		w = 50;
		if (num_bars > 0)
		{
			w = num_bars*w_bar + 1;
		}
		return new Point(w, h);
	}

	/**
	 * Unknown codes draw as "?" so a bar is still shown for them.
	 */
	protected String getLetterForRateCode(String code)
	{
		if (PROC.equals(code)) return UMSG.CRW_Procedure_Letter;
		else if (BLOC.equals(code)) return UMSG.CRW_Block_Letter;
		else if (IMPL.equals(code)) return UMSG.CRW_Implicit_Letter;
		else if (DECI.equals(code)) return UMSG.CRW_Decision_Letter;
		else if (LOOP.equals(code)) return UMSG.CRW_Loop_Letter;
		else if (COND.equals(code)) return UMSG.CRW_BasicCondition_Letter;
		else if (CMOD.equals(code)) return UMSG.CRW_ModifiedCondition_Letter;
		else if (CALL.equals(code)) return UMSG.CRW_Call_Letter;
		return "?";
	}
	/**
	 * Static so other views can label codes the same way; unknown codes yield a visible message
	 * containing the code.
	 */
	public static String getTextForRateCode(String code)
	{
		if (PROC.equals(code)) return UMSG.CRW_Procedure_Label;
		else if (BLOC.equals(code)) return UMSG.CRW_Block_Label;
		else if (IMPL.equals(code)) return UMSG.CRW_Implicit_Label;
		else if (DECI.equals(code)) return UMSG.CRW_Decision_Label;
		else if (LOOP.equals(code)) return UMSG.CRW_Loop_Label;
		else if (COND.equals(code)) return UMSG.CRW_BasicCondition_Label;
		else if (CMOD.equals(code)) return UMSG.CRW_ModifiedCondition_Label;
		else if (CALL.equals(code)) return UMSG.CRW_Call_Label;
		return "Missing translation for: " + code;
	}

	/**
	 * The low test runs first, so a percent that meets both thresholds gets the low colour; for
	 * example with thresholds 0.5 and 0.8, 0.5 is low, 0.8 is high and 0.6 is middle.
	 */
	protected Color getBorderForRate(float percent)
	{
		if (percent <= low_level)
		{
			return bd_low;
		}
		if (percent >= high_level)
		{
			return bd_high;
		}
		return bd_middle;
	}

	/**
	 * Static variant for callers without a widget; it reads the preferences on every call instead
	 * of using the cached fields, but applies the same threshold rule.
	 */
	public static Color GetBackgroundForRate(float percent)
	{
		Display d = Display.getDefault();
		boolean hc = d.getHighContrast();
		Color bg_middle = UIPrefs.getColor(hc ? "midBarCoverageBgColor4HC" : "midBarCoverageBgColor", d);
		Color bg_low = UIPrefs.getColor(hc ? "lowBarCoverageBgColor4HC" : "lowBarCoverageBgColor", d);
		Color bg_high = UIPrefs.getColor(hc ? "higBarCoverageBgColor4HC" : "higBarCoverageBgColor", d);
		float low_level = (float)UIPrefs.GetInt("lowLevelForCoverageBar")/1000;
		float high_level = (float)UIPrefs.GetInt("higLevelForCoverageBar")/1000;
		
		if (percent <= low_level)
		{
			return bg_low;
		}
		if (percent >= high_level)
		{
			return bg_high;
		}
		return bg_middle;
	}
	
	/**
	 * Static border counterpart of GetBackgroundForRate, with the same threshold order.
	 */
	public static Color GetBorderForRate(float percent)
	{
		Display d = Display.getDefault();
		boolean hc = d.getHighContrast();
		Color bd_middle = UIPrefs.getColor(hc ? "midBarCoverageBdColor4HC" : "midBarCoverageBdColor", d);
		Color bd_low = UIPrefs.getColor(hc ? "lowBarCoverageBdColor4HC" : "lowBarCoverageBdColor", d);
		Color bd_high = UIPrefs.getColor(hc ? "higBarCoverageBdColor4HC" : "higBarCoverageBdColor", d);
		float low_level = (float)UIPrefs.GetInt("lowLevelForCoverageBar")/1000;
		float high_level = (float)UIPrefs.GetInt("higLevelForCoverageBar")/1000;
		
		if (percent <= low_level)
		{
			return bd_low;
		}
		if (percent >= high_level)
		{
			return bd_high;
		}
		return bd_middle;
	}
	
	public Color getBackgroundForRate(float percent)
	{
		if (percent <= low_level)
		{
			return bg_low;
		}
		if (percent >= high_level)
		{
			return bg_high;
		}
		return bg_middle;
	}

	/**
	 * Fraction of covered branches, e.g. 3 of 4 gives 0.75; a zero branch count gives NaN or
	 * Infinity under float division, which the bar painter clamps to 0 or 1.
	 */
	public static float getPercent(CoverageResults cr)
	{
		int num = cr.getBranchNumber();
		int cov = cr.getCoveredBranch();
		float pc = ((float)cov)/num;
		return pc;
	}

	/**
	 * For bars the fraction is rounded to a whole percent (0.456 gives "46"); otherwise it is
	 * truncated to thousandths and printed with one decimal (0.4567 gives 456, then "45.6").
	 */
	public static String getRateText(float pc, boolean for_bars)
	{
		String s;
		int ipc;
		if (for_bars)
		{
			ipc = Math.round(100*pc);
			s = Integer.toString(ipc);
		}
		else
		{
			ipc = (int)(1000*pc);
			if (pc == 1000)
				s = "100.0";
			else
			{
				s = Integer.toString(ipc/10);
				s = s + ".";
				int r = ipc % 10;
				// The last digit is built from the remainder, so 456 % 10 = 6 becomes the
				// character '6'.
				char c = (char)('0'+r);
				s = s + c;
			}
		}
		return s;
	}
	
	/**
	 * Paints into an offscreen image so an EditorHeader parent can first draw its own background
	 * beneath the bars, then copies the result onto the real GC in one step.
	 */
	@Override
	public void paintControl(PaintEvent e)
	{
		Image img = new Image(getDisplay(), getBounds());
		GC gc = new GC(img);
		try
		{
			GC old = e.gc;
			// The event's GC is swapped to the image GC for both painters and restored before the
			// final copy.
			e.gc = gc;
			Composite p = getParent();
			if (p instanceof EditorHeader)
				((EditorHeader)p).paintControl(e);
			paintControl0(e);
			e.gc = old;
			e.gc.drawImage(img, 0, 0);
		}
		finally
		{
			gc.dispose();
			img.dispose();
		}
	}
	
	/**
	 * Draws letters, bars, rate labels and the focus ring using the layout width computed in
	 * computeSize.
	 */
	public void paintControl0(PaintEvent e)
	{
		// A high-contrast switch reloads colours and schedules a fresh paint; this paint is
		// skipped because the colours it would use are stale.
		if (curr_high_contrast != getDisplay().getHighContrast())
		{
			loadPrefs();
			layout();
			redraw();
			curr_high_contrast = getDisplay().getHighContrast();
			return;
		}
		
		ArrayList<CoverageResults> results = rates;
		// When the new data is empty but an animation is running, the old bars are drawn instead
		// and fade out as anim rises, e.g. anim 0.3 gives alpha 255 - 76 = 179.
		if ((rates == null || rates.size() == 0) && anim < 1.0f)
		{
			results = old_rates;
			e.gc.setAlpha(255 - (int)(255*anim));
		}
		
		int h_letters = 0;
		if (results != null)
		{
			for (CoverageResults cr : results)
			{
				String s = "" + getLetterForRateCode(cr.getCode());
				int h = e.gc.textExtent(s).y;
				h_letters = Math.max(h_letters, h);
			}
		}
	
		Font font = getFont();
		Rectangle r = getClientArea();
	
		e.gc.setFont(f_rate);
		int h_rate = e.gc.textExtent("100").y;
	
		// y0 is the bar baseline just above the letters and yX is the top a full bar reaches,
		// leaving room for its rate text.
		int y0 = r.y + r.height - h_letters - 2;
		int yX = r.y + 3 + h_rate;
		Color c_rate;
		if (getDisplay().getHighContrast())
			c_rate = getForeground();
		else
			c_rate = getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
		Color c_letter = getForeground();

		int xb = r.x;
		if (results != null)
		{
			for (CoverageResults cr : results)
			{
				String l = "" + getLetterForRateCode(cr.getCode());
				e.gc.setFont(font);
				Point sz = e.gc.textExtent(l);
				int xt = xb + (w_bar - sz.x)/2;
				e.gc.setForeground(c_letter);
				e.gc.drawText(l, xt, r.y + r.height - 1 - sz.y, true);
	
				float percent = getPercent(cr);

				// During animation, fading old bars shrink toward zero; new bars move from the
				// matching old bar's percent, matched by code, or grow from zero when none
				// matches. Example: old 0.4, new 0.8, anim 0.5 gives 0.4 + 0.4*0.5 = 0.6. With no
				// old list at all, heights are not animated.
				if (anim < 1.0f)
				{
					if (results == old_rates)
					{
						percent *= (1-anim);
					}
					else
					{
						if (old_rates != null)
						{
							CoverageResults old = null;
							if (old_rates != null)
							{
								for (CoverageResults or : old_rates)
								{
									if (cr.getCode().equals(or.getCode()))
									{
										old = or;
										break;
									}
								}
							}
							if (old != null)
							{
								float op = getPercent(old);
								percent = op + (percent-op)*anim;
							}
							else
							{
								percent *= anim;
							}
						}
					}
				}

				// Clamping also turns NaN from a zero branch count into an empty bar and Infinity
				// into a full bar.
				if (percent > 1)
				{
					percent = 1;
				}
				else if (percent < 0 || Float.isNaN(percent))
				{
					percent = 0;
				}
				// Interpolates between baseline and top; with y0 100, yX 20 and percent 0.5, yr is
				// 60.
				int yr = Math.round(y0 + percent*(yX-y0));
	
				Color bg = getBackgroundForRate(percent);
				if (getDisplay().getHighContrast())
				{
					e.gc.setBackground(bg);
					e.gc.fillRectangle(xb, yr, w_bar, y0-yr);
				}
				else
				{
					// The shaded variant derives a darker and a lighter tone per bar and disposes
					// both right after use, since they are new OS colours.
					Color dk = darker(bg, 0.9f);
					Color lt = lighter(bg, 0.5f);
					e.gc.setBackground(dk);
					e.gc.setForeground(lt);
					e.gc.fillGradientRectangle(xb, yr, w_bar, y0-yr, true);
					dk.dispose();
					lt.dispose();
				}
				e.gc.setForeground(getBorderForRate(percent));
				e.gc.drawRectangle(xb, yr, w_bar, y0-yr);
	
				e.gc.setFont(f_rate);
				// The label uses the animated percent, so the number counts up with the bar.
				String sr = getRateText(percent, true);
				sz = e.gc.textExtent(sr);
				xt = xb + (w_bar - sz.x)/2;
				e.gc.setForeground(c_rate);
				e.gc.drawText(sr, xt, yr - sz.y - 1, true);
	
				xb += w_bar;
			}
		}

		if (isFocusControl())
		{
			e.gc.drawFocus(r.x, r.y, r.width, r.height);
		}
	}

	/**
	 * Moves each channel the fraction f toward white, e.g. red 100 with f 0.5 becomes 178.
	 */
	private Color lighter(Color c, float f)
	{
		int r = Math.round(c.getRed() + f*(255-c.getRed()));
		int g = Math.round(c.getGreen() + f*(255-c.getGreen()));
		int b = Math.round(c.getBlue() + f*(255-c.getBlue()));
		return new Color(getDisplay(), r, g, b);
	}

	/**
	 * Scales each channel by f, e.g. 200 with f 0.9 becomes 180.
	 */
	private Color darker(Color c, float f)
	{
		int r = Math.round(f*c.getRed());
		int g = Math.round(f*c.getGreen());
		int b = Math.round(f*c.getBlue());
		return new Color(getDisplay(), r, g, b);
	}

	/**
	 * Detaches from the preference store and stops both timers so no task touches the widget after
	 * it is gone, then closes any open tooltip.
	 */
	@Override
	public void widgetDisposed(DisposeEvent e)
	{
		TestRTUiPlugin.getDefault().getPluginPreferences().removePropertyChangeListener(this);
		f_rate.dispose();
		f_rate = null;
		bg_middle.dispose();
		bd_middle.dispose();
		if (timer_setRates != null)
			timer_setRates.cancel();
		if (tooltip_timer != null)
			tooltip_timer.cancel();
		closeTooltip();
	}

	/**
	 * task is the pending delayed close; tooltip_timer is shared by that close and by the tooltip
	 * fade-in.
	 */
	private TimerTask task;
	private Timer tooltip_timer;
	@Override
	public void mouseEnter(MouseEvent e)
	{
		if (task != null)
		{
			task.cancel();
			task = null;
		}
	}
	/**
	 * Leaving the widget or the popup closes it after 250 ms unless mouseEnter cancels first; the
	 * close runs through asyncExec because Timer tasks run off the UI thread.
	 */
	@Override
	public void mouseExit(MouseEvent e)
	{
		if (tooltip != null)
		{
			task = new TimerTask()
			{
				@Override
				public void run()
				{
					getDisplay().asyncExec(new Runnable()
					{
						@Override
						public void run()
						{
							closeTooltip();
							task = null;
						}
					});
				}
			};
			if (tooltip_timer == null)
				tooltip_timer = new Timer();
			tooltip_timer.schedule(task, 250);
		}
	}

	private Shell tooltip;

	/**
	 * Small horizontal bar in each tooltip row, filled entirely with the colour of its rate.
	 */
	private class TooltipHBar
	extends Canvas
	implements PaintListener
	{
		private float percent;

		TooltipHBar(Composite parent, float pc)
		{
			super(parent, SWT.DOUBLE_BUFFERED);
			addPaintListener(this);
			percent = pc;
		}

		public Point computeSize(int wHint, int hHint, boolean reset)
		{
			return new Point(30, 10);
		}

		public void paintControl(PaintEvent e)
		{
			Rectangle r = getClientArea();
			Color bg = getBackgroundForRate(percent);
			boolean hc = getDisplay().getHighContrast();
			if (hc)
			{
				e.gc.setBackground(bg);
				e.gc.fillRectangle(r.x, r.y, r.width, r.height);
			}
			else
			{
				Color dk = darker(bg, 0.9f);
				Color lt = lighter(bg, 0.5f);
				e.gc.setBackground(dk);
				e.gc.setForeground(lt);
				e.gc.fillGradientRectangle(r.x, r.y, r.width, r.height, true);
				dk.dispose();
				lt.dispose();
			}
			if (hc)
				e.gc.setForeground(getForeground());
			else
				e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
			e.gc.drawRectangle(r.x, r.y, r.width-1, r.height-1);
		}
	}

	/**
	 * Hover opens the tooltip; displayTooltip does nothing if one is already open or there are no
	 * rates.
	 */
	@Override
	public void mouseHover(MouseEvent e)
	{
		displayTooltip();
	}

	/**
	 * Registered as a focus listener on every tooltip control; when run it closes the tooltip.
	 */
	private class FocusSustainer extends AbstractFocusSustainer
	{
		public void run()
		{
			closeTooltip();
		}
	}

	/**
	 * Clearing the field lets displayTooltip open a new popup later.
	 */
	private void closeTooltip()
	{
		if (tooltip != null && !tooltip.isDisposed())
		{
			tooltip.dispose();
			tooltip = null;
		}
	}

	/**
	 * Builds a five-column popup: a bold title, a zero-height spacer, then one row per rate with
	 * label, percent to one decimal, covered/total, a bar and the delta.
	 */
	private void displayTooltip()
	{
		if (tooltip != null)
			return;
		
		Label lbl;
		GridLayout gl;

		if (rates == null || rates.size() == 0)
			return;

		tooltip = new Shell(getDisplay(), SWT.ON_TOP);
		tooltip.setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		tooltip.setForeground(getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));

		gl = new GridLayout(5, false); // label, % text, cov/tot text, rate hbar, delta text
		tooltip.setLayout(gl);
		// The shell's data points back to this widget.
		tooltip.setData(this);

		lbl = new Label(tooltip, SWT.NONE);
		lbl.setBackground(tooltip.getBackground());
		lbl.setForeground(tooltip.getForeground());
		lbl.setText(UMSG.CRW_TestCoverageLabel);
		Toolkit.setBoldFont(lbl);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, gl.numColumns, 1));
		
		lbl = new Label(tooltip, SWT.NONE);
		lbl.setBackground(tooltip.getBackground());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, gl.numColumns, 1);
		gd.heightHint = 0;
		lbl.setLayoutData(gd);

		for (CoverageResults r : rates)
		{
			lbl = new Label(tooltip, SWT.NONE);
			lbl.setText(getTextForRateCode(r.getCode()));
			lbl.setBackground(tooltip.getBackground());
			lbl.setForeground(tooltip.getForeground());

			float percent = getPercent(r);
			String s = getRateText(percent, false) + "%";
			lbl = new Label(tooltip, SWT.NONE);
			lbl.setText(s);
			lbl.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
			lbl.setBackground(tooltip.getBackground());
			lbl.setForeground(tooltip.getForeground());

			s = "(" + r.getCoveredBranch() + "/" + r.getBranchNumber() + ")";
			lbl = new Label(tooltip, SWT.NONE);
			lbl.setText(s);
			lbl.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
			lbl.setBackground(tooltip.getBackground());
			lbl.setForeground(tooltip.getForeground());

			TooltipHBar hb = new TooltipHBar(tooltip, percent);
			hb.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,  false));
			hb.setBackground(tooltip.getBackground());

			String sdelta = "";
			// A delta is shown only when present and not negative: 0 prints "0" and 3 prints "+3";
			// otherwise the cell stays empty.
			if (r.getDelta() != null && r.getDelta() >= 0)
			{
				int d = r.getDelta();
				if (d == 0)
					sdelta = "0";
				else
					sdelta = "+" + d;
			}
			lbl = new Label(tooltip, SWT.NONE);
			lbl.setText(sdelta);
			lbl.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
			lbl.setBackground(tooltip.getBackground());
			lbl.setForeground(tooltip.getForeground());
		}
		if (run_file_portable_path != null)
		{
			// The empty label spans four columns, and the link composite also spans four.
			Label dmy = new Label(tooltip, SWT.NONE); // we need space to put the link
			dmy.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 4, 1));
			dmy.setBackground(tooltip.getBackground());
			
			Composite c = new Composite(tooltip, SWT.NONE);
			c.setBackground(tooltip.getBackground());
			c.setForeground(tooltip.getForeground());
			gl = new GridLayout(2, false); // image, link
			gl.marginWidth = 0; gl.marginHeight = 0;
			c.setLayout(gl);
			c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 4, 1));
			Label img = new Label(c, SWT.NONE);
			img.setImage(IMG.Get("obj16/view_report.png"));
			img.setBackground(tooltip.getBackground());
			Link lk = new Link(c, SWT.NONE);
			lk.setText("<a>" + UMSG.CRW_FullReportLabel + "</a>");
			lk.setBackground(tooltip.getBackground());
			lk.setForeground(tooltip.getForeground());
			lk.addSelectionListener(this);
		}

		Rectangle r = getBounds();
		// The widget's bounds are mapped to display coordinates and the popup is placed just below
		// it; a popup wider than the widget is shifted so both right edges line up, e.g. x 100,
		// width 60 and popup width 200 give x -40.
		r = getDisplay().map(this.getParent(), null, r);
		r.y += r.height;
		Point size = tooltip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		r.height = size.y;
		if (size.x > r.width)
		{
			r.x = r.x + r.width - size.x;
			r.width = size.x;
		}
		// Listeners must be attached after all children exist, because the register helpers only
		// walk the current child tree.
		registerMouseTrackListener(tooltip);
		FocusSustainer keep_display_opened = new FocusSustainer();
		registerFocusListener(tooltip, keep_display_opened);
		registerKeyListener(tooltip);
		boolean animated = UIPrefs.GetBoolean("animatedCoverageBar");
		tooltip.setBounds(r);
		// When animated, the popup opens nearly transparent and TooltipAppear fades it in.
		tooltip.setAlpha(animated ? 10 : 255);
		tooltip.open();

		if (animated)
		{
			TimerTask appear = new TooltipAppear(tooltip);
			if (tooltip_timer == null)
				tooltip_timer = new Timer();
			tooltip_timer.scheduleAtFixedRate(appear, 10, 20);
		}
	}

	/**
	 * Raises the shell's alpha by 10 every 20 ms, capped at 255; starting from 10 this takes about
	 * 25 steps. Shell access is posted to the UI thread, and the task cancels itself at full
	 * opacity or when the shell is disposed.
	 */
	private class TooltipAppear extends TimerTask
	{
		private int alpha;
		public Shell shell;

		public TooltipAppear(Shell s)
		{
			shell = s;
			alpha = s.getAlpha();
		}

		@Override
		public void run()
		{
			alpha += 10;
			if (alpha > 255)
				alpha = 255;
			getDisplay().asyncExec(new Runnable()
			{
				@Override
				public void run()
				{
					if (shell.isDisposed())
						cancel();
					else
						shell.setAlpha(alpha);
				}
			});
			if (alpha == 255)
				cancel();
		}
	}
	
	/**
	 * The three register helpers attach a listener to a composite and, recursively, to every
	 * descendant, so events anywhere in the popup reach this widget.
	 */
	private void registerMouseTrackListener(Composite c)
	{
		c.addMouseTrackListener(this);
		for (Control control : c.getChildren())
		{
			if (control instanceof Composite)
				registerMouseTrackListener((Composite)control);
			else
				control.addMouseTrackListener(this);
		}
	}

	private void registerKeyListener(Composite c)
	{
		c.addKeyListener(this);
		for (Control control : c.getChildren())
		{
			if (control instanceof Composite)
				registerKeyListener((Composite)control);
			else
				control.addKeyListener(this);
		}
	}

	private void registerFocusListener(Composite c, FocusListener lis)
	{
		c.addFocusListener(lis);
		for (Control control : c.getChildren())
		{
			if (control instanceof Composite)
				registerFocusListener((Composite)control, lis);
			else
				control.addFocusListener(lis);
		}
	}

	/**
	 * Builds new CoverageResults holding only code, branch count and covered count, so later
	 * changes to the caller's objects do not affect the bars, then hands them to setRates. A null
	 * list becomes an empty one, which counts as data and keeps keyboard handling on.
	 */
	public void setResults(List<CoverageResults> results, String _run_file_portable_path, IProject prj)
	{
		run_file_portable_path = _run_file_portable_path;
		project = prj;

		ArrayList<CoverageResults> cov = new ArrayList<CoverageResults>();
		if (results != null)
			for (CoverageResults c : results)
			{
				CoverageResults cr = RunFactory.eINSTANCE.createCoverageResults();
				cr.setCode(c.getCode());
				cr.setBranchNumber(c.getBranchNumber());
				cr.setCoveredBranch(c.getCoveredBranch());
				cov.add(cr);
			}
		setRates(cov);
	}

	/**
	 * Space or Enter toggles the tooltip and Escape closes an open one; doit is cleared so the key
	 * is consumed only when it was acted on.
	 */
	@Override
	public void keyPressed(KeyEvent e)
	{
		if (e.character == ' ' || e.keyCode == SWT.CR)
		{
			if (tooltip == null)
				displayTooltip();
			else
				closeTooltip();
			e.doit = false;
		}
		else if (e.keyCode == SWT.ESC)
		{
			if (tooltip != null)
			{
				closeTooltip();
				e.doit = false;
			}
		}
	}
	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	/**
	 * Lets the arrow keys move focus out of the widget.
	 */
	@Override
	public void keyTraversed(TraverseEvent e)
	{
		if (e.detail == SWT.TRAVERSE_ARROW_NEXT || e.detail == SWT.TRAVERSE_ARROW_PREVIOUS)
		{
			e.doit = true;
		}
	}

	/**
	 * Repaint so the focus ring appears or disappears.
	 */
	public void focusGained(FocusEvent e)
	{
		redraw();
	}

	public void focusLost(FocusEvent e)
	{
		redraw();
	}

	/**
	 * Only coverage-related preference keys trigger a colour and threshold reload.
	 */
	public void propertyChange(Preferences.PropertyChangeEvent event)
	{
		if (UIPrefs.COV.isProperty(event.getProperty()))
		{
			loadPrefs();
			redraw();
		}
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	/**
	 * The report path is looked up from the project's parent container; the tooltip is closed
	 * before the report opens, and nothing happens if no such file exists.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		if (e.getSource() instanceof Link)
		{
			IResource res = project.getParent().findMember(run_file_portable_path);
			if (res instanceof IFile && res.exists())
			{
				IFile f = (IFile)res;
				closeTooltip();
				OpenReportAction.openCoverageReport(f);
			}
		}
	}
}
