/*
 * Provides a pop-up tool shell where the user tunes an image-matching recognition threshold, and
 * optionally an aspect-ratio tolerance, with sliders that edit a private copy of the given data,
 * next to a second tool shell that shows the step's screenshot with candidate rectangles and their
 * scores. editThreshold builds the editor and schedules a background Job that puts the encoded
 * working data into the model for a while, runs the dynamic finder and stores the filtered results
 * in image_matching. JobListener then moves to the UI thread, creates the preview shell after the
 * first finished job and repaints it. Threshold moves only recolour existing results, while
 * tolerance moves start a new job. editThreshold runs its own event loop until the shell is gone
 * and returns whether it ended by a close (applied) rather than a cancel or a loss of focus.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.icu.text.NumberFormat;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogImgResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogImgScore;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils;
import com.ibm.rational.test.lt.core.moeb.utils.TypeImageUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.Geometry;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebElementDynamicFinder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Listens to both sliders and the three preview toolbar items, and owns the editor shell, the
 * preview shell, the job lifecycle and three java.util.Timer instances whose tasks re-enter the UI
 * thread through asyncExec.
 */
@SuppressWarnings("deprecation")
public class TypeImageCompositeEditThreshold implements SelectionListener {

	/**
	 * Meaning of the current message, kept in lbl_message_semantic; doThresholdChanged tests for
	 * S_TOLERANCE_MESSAGE so that a threshold move does not replace an aspect-ratio warning.
	 */
	final private static int S_NONE = 0;
	final private static int S_TOLERANCE_MESSAGE= 1;
	final private static int S_THRESHOLD_MESSAGE= 2;
	final private static int S_UPDATING_MESSAGE= 3;
	/**
	 * Pixel gap around the scaled screenshot in the canvas: the size hint adds it twice per axis,
	 * the image is drawn at this offset and every candidate rectangle is shifted by it.
	 */
	final private static int IMG_MARGIN = 5;
	
	private Shell shell;
	private Label lbl_threshold;	
	private Label lbl_tolerance;	
	private ProgressBar pb_computing;	
	private Scale sc_threshold;
	private Scale sc_tolerance;
	private Composite cmp_preview;
	private ImagePreview img_preview;
	private ToolBar tb_preview;
	private ToolItem tipw_bg_shadow;
	private ToolItem tipw_match_shadow;
	private ToolItem tipw_close;
	private CLabel lbl_preview;
	private Label lbl_message;
	/**
	 * One of the S_ codes above, set to S_NONE when the editor is built.
	 */
	private int lbl_message_semantic;
	private TestStep step;
	/**
	 * The adapter whose value each job replaces with the encoded working data while the finder
	 * runs.
	 */
	private IParameterAdapter model;
	/**
	 * Private copy made in editThreshold, so the caller's Data is not written by the sliders;
	 * getData hands back this copy.
	 */
	private TypeImageUtils.Data data;
	/**
	 * Result of editThreshold: the shell-close listener and doApply set it to true, doCancel sets
	 * it to false.
	 */
	private boolean applyed;
	/**
	 * Written by the job thread and read on the UI thread; null when the last search gave no
	 * relevant result.
	 */
	private List<DeviceTestLogImgResult> image_matching;
	/**
	 * True from updatePreview until a job reports done; while true the canvas is dimmed and shows
	 * an updating notice.
	 */
	private boolean computing_image_matching;
	/**
	 * Fires every second to check whether focus has left both shells.
	 */
	private Timer timer_focus_lost;
	/**
	 * Read by JobSchedulingRule: another job's rule conflicts once more than this many jobs are
	 * inside run.
	 */
	final private static int MAX_RUNNING_JOB = 3;

	/**
	 * Returns the working copy holding the latest slider values, which the caller reads once
	 * editThreshold has returned.
	 */
	public TypeImageUtils.Data getData() {
		return data;
	}
	
	/**
	 * The argument is a percentage from 0 to 100; createEditor first passes 888 so that the label
	 * is sized for the widest three-digit text.
	 */
	private void setThresholdLabel(int tipw_threshold_width) {
		lbl_threshold.setText(MSG.bind(MSG.TICET_recognitionThreshold_label, tipw_threshold_width));
	}
	
	private void setToleranceLabel(int tipw_tolerance_width) {
		lbl_tolerance.setText(MSG.bind(MSG.TICET_aspectRatioTolerance_label, tipw_tolerance_width));
	}

	/**
	 * Runs only from JobListener.done while cmp_preview is null, so the preview shell is built
	 * once, after the first search. It decodes the snapshot, scales it to fit beside the editor,
	 * may move the editor shell to make room, builds either the toolbar and canvas or an error
	 * message, then places and opens the shell.
	 */
	private void createPreviewShell() {
		Shell s = new Shell(shell, SWT.TOOL);
		s.setLayout(new GridLayout(1, false));
		MoveShell ms = new MoveShell();
		cmp_preview = new Composite(s, SWT.NONE);
		cmp_preview.setLayout(new GridLayout(2, false));
		ms.add(cmp_preview);
		// The stream is closed in finally, including when decoding throws.
		InputStream is = step.getSnapshot().getByteStream();
		ImageData idata;
		try {
			idata = new ImageData(is);
		}
		catch(SWTException x) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			idata = null;
		}
		finally { try { is.close(); } catch(IOException x) { } }
		// A zero-width or zero-height image is treated like an undecodable one, so the scaling
		// below never divides by zero.
		if(idata != null && (idata.width == 0 || idata.height == 0))
			idata = null;
		Rectangle re = shell.getBounds();
		Rectangle rd = shell.getDisplay().getBounds();
		boolean on_the_left_of_editor = true;
		if(idata != null) {
			int wi = idata.width;
			int hi = idata.height;
			{	// limit height
				int h_avail = rd.height - 100;
				if(hi > h_avail) {
					wi = (h_avail * wi) / hi;
					hi = h_avail;
				}
			}
			// Free width to the left and to the right of the editor shell, each less a 50 pixel
			// margin; the left side is preferred when the image fits there.
			int w_avail_left = re.x - 50;
			int w_avail_right = rd.width - (re.x + re.width) - 50;
			if(wi > w_avail_left) {
				if(wi > w_avail_right) {
					// The image fits on neither side: its width is capped at display width minus
					// editor width minus 50 (height scaled to match), and the editor shell is
					// moved so the preview can sit next to it.
					int w_avail_tot = rd.width - re.width - 50;
					if(wi > w_avail_tot) {	// limit width
						hi = (w_avail_tot * hi) / wi;
						wi = w_avail_tot;
					}
					// must intrude on the target selection
					int xl = re.x - 10 - wi;
					int hidden_l = -xl;
					int xr = re.x + re.width + 10;
					int hidden_r = (xr + wi) - rd.width;
					if(hidden_l < hidden_r) {
						on_the_left_of_editor = true;
						shell.setLocation(re.x + hidden_l + 33, re.y);
					}
					else {
						on_the_left_of_editor = false;
						shell.setLocation(re.x - hidden_r - 3, re.y);
					}
					// Bounds are read again so that the final placement below uses the editor's
					// new position.
					re = shell.getBounds();
				}
				else
					on_the_left_of_editor = false;
			}
			else
				on_the_left_of_editor = true;
			// sx and sy turn screenshot coordinates, as stored in each candidate's Geometry, into
			// preview pixels inside paintImageMatching.
			ImageData scaled = idata.scaledTo(wi, hi);
			float sx = (float) wi / idata.width;
			float sy = (float) hi / idata.height;
			lbl_preview = new CLabel(cmp_preview, SWT.NONE);
			lbl_preview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			ms.add(lbl_preview);
			tb_preview = new ToolBar(cmp_preview, SWT.FLAT);
			tipw_match_shadow = new ToolItem(tb_preview, SWT.CHECK);
			tipw_match_shadow.setImage(IMG.Get("obj16/imgp_fill_match_16.gif"));
			tipw_match_shadow.setToolTipText(MSG.TICET_shadowImageCandidate_tooltip);
			tipw_match_shadow.addSelectionListener(this);
			// Both toggle states come from preferences, and widgetSelected writes them back when
			// the user clicks one.
			tipw_match_shadow.setSelection(UIPrefs.GetBoolean("imgMatchingImageShadow"));
			tipw_bg_shadow = new ToolItem(tb_preview, SWT.CHECK);
			tipw_bg_shadow.setImage(IMG.Get("obj16/imgp_fill_bg_16.gif"));
			tipw_bg_shadow.setToolTipText(MSG.TICET_shadowScreenshot_tooltip);
			tipw_bg_shadow.addSelectionListener(this);
			tipw_bg_shadow.setSelection(UIPrefs.GetBoolean("imgMatchingBgShadow"));
			tipw_close = new ToolItem(tb_preview, SWT.PUSH);
			tipw_close.setImage(IMG.Get("obj16/cancel_16.gif"));
			tipw_close.setToolTipText(MSG.TICET_close_tooltip);
			tipw_close.addSelectionListener(this);
			img_preview = new ImagePreview(scaled, sx, sy, cmp_preview, SWT.NONE);
			img_preview.setBackground(cmp_preview.getBackground());
			img_preview.setForeground(cmp_preview.getForeground());
			ms.add(img_preview);
			// Size hint is the scaled image plus a margin on each side; the canvas spans both
			// columns under the label and toolbar.
			GridData gd = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
			gd.widthHint = wi + IMG_MARGIN * 2;
			gd.heightHint = hi + IMG_MARGIN * 2;
			img_preview.setLayoutData(gd);
			// Shift+Tab from the toolbar returns focus to the editor shell; Tab enters the canvas
			// when it has candidates, otherwise jumps back to the threshold slider, because the
			// two shells do not share one tab order.
			tb_preview.addTraverseListener(new TraverseListener() {
				@Override public void keyTraversed(TraverseEvent e) {
					e.doit = true;
					switch(e.detail) {
					case SWT.TRAVERSE_TAB_PREVIOUS:
						shell.forceActive();
						shell.forceFocus();
						e.doit = false;
						break;
					case SWT.TRAVERSE_TAB_NEXT:
						if(!img_preview.setFirstFocused()) {
							shell.forceActive();
							shell.forceFocus();
							sc_threshold.setFocus();
							e.doit = false;
						}
						break;
					case SWT.TRAVERSE_PAGE_PREVIOUS:
					case SWT.TRAVERSE_PAGE_NEXT:
						break;
					}
				}
			});
			// Shift+Tab from the threshold slider crosses into the preview shell, landing on the
			// last candidate in the canvas or on the toolbar when there is none.
			sc_threshold.addTraverseListener(new TraverseListener() {
				@Override public void keyTraversed(TraverseEvent e) {
					e.doit = true;
					switch(e.detail) {
					case SWT.TRAVERSE_TAB_PREVIOUS:
						cmp_preview.getShell().forceActive();
						cmp_preview.getShell().forceFocus();
						if(!img_preview.setLastFocused())
							tb_preview.setFocus();
						else
							img_preview.setFocus();
						e.doit = false;
						break;
					case SWT.TRAVERSE_PAGE_PREVIOUS:
					case SWT.TRAVERSE_PAGE_NEXT:
					case SWT.TRAVERSE_TAB_NEXT:
						break;
					}
				}
			});
			// Inside the preview shell, tabbing goes from the toolbar to the canvas.
			cmp_preview.setTabList(new Control [] { tb_preview, img_preview });
		}
		else {
			// Shown when the screenshot cannot be loaded; the message goes on the right of the
			// editor when the left side lacks room.
			Label icon = new Label(cmp_preview, SWT.NONE);
			icon.setImage(cmp_preview.getDisplay().getSystemImage(SWT.ICON_ERROR));
			ms.add(icon);
			Text t = new Text(cmp_preview, SWT.READ_ONLY | SWT.MULTI);
			t.setText(MSG.TICET_loadScreenshot_error);
			t.setToolTipText(t.getText());
			ms.add(t);
			Point sz = cmp_preview.computeSize(-1, -1);
			if(re.x - 10 - sz.x < 0)
				on_the_left_of_editor = false;
		}
		// Centres the preview vertically on the editor and keeps 3 pixels inside the display; for
		// example editor y 100 and height 200 with a 500-high preview gives ys = 100 + 100 - 250 =
		// -50, so ys becomes 3.
		Point ss = s.computeSize(-1, -1);
		re = shell.getBounds();
		int ys = re.y + re.height / 2 - ss.y / 2;
		if(ys < 0)
			ys = 3;
		else
			if(ys + ss.y > rd.height)
				ys = rd.height - ss.y - 3;
		if(on_the_left_of_editor)
			s.setBounds(re.x - 10 - ss.x, ys, ss.x, ss.y);
		else
			s.setBounds(re.x + re.width + 10, ys, ss.x, ss.y);
		s.open();
		// Closing the preview shell cancels the whole edit, not just the preview.
		s.addShellListener(new ShellAdapter() {
			@Override public void shellClosed(ShellEvent e) {
				doCancel();
			}
		});
	}

	/**
	 * Sliders run from 0 to 100 in steps of 1, the same percentage scale stored in data.threshold
	 * and data.aspect_ratio_tolerance.
	 */
	private Scale createScaler(Composite parent) {
		Scale sc = new Scale(parent, SWT.NONE);
		sc.setMinimum(0);
		sc.setMaximum(100);
		sc.setIncrement(1);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		return sc;
	}

	/**
	 * Builds labels, sliders, a hidden message area and a hidden progress bar in parent; each
	 * control is also registered with one MoveShell so dragging it moves the undecorated shell.
	 * data and model have to be set before this is called.
	 */
	private void createEditor(Composite parent) {
		MoveShell ms = new MoveShell();
		ms.add(parent);
		Label l = new Label(parent, SWT.NONE);
		lbl_threshold = new Label(parent, SWT.NONE);
		ms.add(lbl_threshold);
		Font f_bold = Toolkit.createBoldFont(lbl_threshold.getFont(), lbl_threshold);
		lbl_threshold.setFont(f_bold);
		// Measuring with 888 and pinning widthHint keeps the label from resizing the shell when
		// the real value is shown.
		setThresholdLabel(888);
		Point sz = lbl_threshold.computeSize(-1, -1, true);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.widthHint = sz.x;
		lbl_threshold.setLayoutData(gd);
		sc_threshold = createScaler(parent);
		sc_threshold.setSelection(data.threshold);
		l = new Label(parent, SWT.NONE);
		l.setText(MSG.TICET_recognitionThreshold_explain);
		l.setForeground(l.getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
		ms.add(l);
		// The tolerance row exists only when the model allows it; otherwise sc_tolerance and
		// lbl_tolerance stay null, which is why callers test sc_tolerance before use.
		if(model.isEditAspectRationToleranceForImageMatching()) {
			l = new Label(parent, SWT.NONE);
			ms.add(l);
			lbl_tolerance = new Label(parent, SWT.NONE);
			lbl_tolerance.setFont(f_bold);
			ms.add(lbl_tolerance);
			setToleranceLabel(888);
			sz = lbl_threshold.computeSize(-1, -1, true);
			gd = new GridData(SWT.FILL, SWT.FILL, true, false);
			gd.widthHint = sz.x;
			lbl_tolerance.setLayoutData(gd);
			sc_tolerance = createScaler(parent);
			sc_tolerance.setSelection(data.aspect_ratio_tolerance);
			l = new Label(parent, SWT.NONE);
			l.setText(MSG.TICET_aspectRatioTolerance_explain);
			l.setForeground(l.getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
			ms.add(l);
		}
		Composite c = new Composite(parent, SWT.NONE);
		ms.add(c);		
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		GridLayout gl = new GridLayout();
		c.setLayout(gl);
		// The message area starts invisible with a height hint of 0, while its width is reserved
		// for the longest of the three messages measured by computeMessageSize.
		c.setBackground(l.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		c.setVisible(false);
		lbl_message = new Label(c, SWT.NONE);
		lbl_message.setBackground(l.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		lbl_message.setForeground(l.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		sz = computeMessageSize();
		gd.widthHint = sz.x;
		gd.heightHint = 0;
		lbl_message.setLayoutData(gd);
		ms.add(lbl_message);
		lbl_message_semantic = S_NONE;
		c = new Composite(parent, SWT.NONE);
		ms.add(c);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(new GridLayout(3, false));
		// Made visible by updatePreview and hidden again by JobListener.done.
		pb_computing = new ProgressBar(c, SWT.INDETERMINATE);
		pb_computing.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		pb_computing.setVisible(false);
		ms.add(pb_computing);
	}

	/**
	 * Measures a message by putting it in lbl_message, so the label's text changes as a side
	 * effect.
	 */
	private Point computeMessageSize(String msg) {
		lbl_message.setText(msg);
		Point sz = lbl_message.computeSize(-1, -1, true);
		return sz;
	}

	private static Point maxSize(Point a, Point b) {
		return new Point(Math.max(a.x, b.x), Math.max(a.y, b.y));
	}

	/**
	 * Returns the width and height of the largest of the three messages, each measured in turn;
	 * the label is left holding the last one measured.
	 */
	private Point computeMessageSize() {
		Point sz = computeMessageSize(MSG.TICET_foundCandidateWithDissimilarAspectRatio_msg);
		Point p = computeMessageSize(MSG.TICET_noCandidate_msg);
		sz = maxSize(sz, p);
		p = computeMessageSize(MSG.TICET_updatingPreview_message);
		sz = maxSize(sz, p);
		return sz;
	}
	
	private void displayMessage(String msg, int semantic) {
		placeEditorInScreen();
	}
	
	/**
	 * Has to be called on the UI thread and blocks there in a nested event loop until the shell is
	 * disposed. The editor opens at the top-left corner of ti_threshold, and the return value is
	 * the applyed flag.
	 */
	public boolean editThreshold(Shell parent, TestStep step, TypeImageUtils.Data data, ToolItem ti_threshold, IParameterAdapter model) {
		this.step = step;
		this.model = model;
		// Copying means the caller's data is unchanged; the edits are read back through getData.
		this.data = new TypeImageUtils.Data(data);
		shell = new Shell(parent, SWT.TOOL);
		shell.setLayout(new GridLayout(1, false));
		// Any real close, including the one from doApply, counts as applied and also cancels the
		// running job; doCancel disposes the shell without a close event, so this listener is
		// skipped on cancel.
		shell.addShellListener(new ShellAdapter() {
			@Override public void shellClosed(ShellEvent e) {
				closing();
				applyed = true;
				e.doit = true;
			}
		});
		createEditor(shell);
		// Real values are shown only after createEditor has sized the labels with the placeholder.
		setThresholdLabel(data.threshold);
		sc_threshold.addSelectionListener(this);
		if(sc_tolerance != null) {
			setToleranceLabel(data.aspect_ratio_tolerance);
			sc_tolerance.addSelectionListener(this);
		}
		// pack gives the shell its preferred size before it is placed on the tool item's display
		// position.
		shell.pack();
		Rectangle r = ti_threshold.getBounds();
		Point p = ti_threshold.getParent().toDisplay(r.x, r.y);
		shell.setLocation(p.x, p.y);
		sc_threshold.setFocus();
		shell.open();
		sc_threshold.getParent().layout();
		// Placement is clamped after layout so that the measured bounds are final.
		placeEditorInScreen();
		// Starts the first search; the preview shell itself appears only once that job finishes.
		updatePreview();
		sc_threshold.setFocus();	// preview displayed later
		// The timer thread cannot touch widgets, so each tick hops onto the UI thread with
		// asyncExec and checks disposal again there, since the shell may be disposed between the
		// two checks.
		timer_focus_lost = new Timer("TICET-Focus-Checker");
		timer_focus_lost.schedule(new TimerTask() {
			@Override public void run() {
				if(shell.isDisposed())
					return;
				shell.getDisplay().asyncExec(new Runnable() {
					@Override public void run() {
						if(!shell.isDisposed())
							doCheckFocusLost();
					}
				});
			}
		}, 1000l, 1000l);
		// Nested event loop: events are dispatched until some path disposes the shell.
		Display display = shell.getDisplay();
		while (!shell.isDisposed())
			if (!display.readAndDispatch()) 
				display.sleep();
		return applyed;
	}

	/**
	 * Keeps the editor on screen by moving it left or up so its right and bottom edges end 3
	 * pixels inside the display; for example x 1800 and width 300 on a 1920-wide display gives x =
	 * 1920 - 300 - 3 = 1617. Left and top edges are not checked.
	 */
	private void placeEditorInScreen() {
		Display display = shell.getDisplay();
		Rectangle sb = sc_threshold.getParent().getBounds();
		Rectangle ss = display.getBounds();
		boolean changed = false;
		if(sb.x + sb.width > ss.width) {
			sb.x = ss.width - sb.width - 3;
			changed = true;
		}
		if(sb.y + sb.height > ss.height) {
			sb.y = ss.height - sb.height - 3;
			changed = true;
		}
		if(changed)
			shell.setLocation(sb.x, sb.y);
	}

	/**
	 * Runs on a worker thread: writes the encoded working data into the model as a String value,
	 * runs the dynamic finder on the step, keeps only the results tied to data.annotation_ids and
	 * publishes them in image_matching.
	 */
	private class ComputeImageMatchingJob extends Job {

		public ComputeImageMatchingJob() {
			super(MSG.TICET_computeImageMatching_jobName);
		}

		@Override protected IStatus run(IProgressMonitor pm) {
			// record current value
			job_running++;
			// The value and its class name are saved so that the model can be put back after the
			// search.
			Object save_value = model.getValue();
			String save_type = model.getValueClassName();
			// The finder reads the model, so it runs with the current slider values rather than
			// the stored ones.
			model.setValue(TypeImageUtils.encode(data));
			model.setValueClassName(String.class.getSimpleName());
			MoebElementDynamicFinder df = new MoebElementDynamicFinder(step);
			df.findTestStepTarget();
			List<DeviceTestLogImgResult> im = df.getLastFindTestStepTargetImageResults();
			// remove irrelevant annotation_ids
			if(im != null) {
				for(int i = 0; i < im.size(); ) {
					DeviceTestLogImgResult r = im.get(i);
					boolean remove = ((r.scores == null || r.scores.length == 0) && !r.foundCandidateWithDissimilarAspectRatio);
					if(!remove) {
						boolean in_list = false;
						for(String annotation_id: data.annotation_ids)
							for(String annotation_id_r: r.annotation_ids)
								if(annotation_id.equals(annotation_id_r)) {
									in_list = true;
									break;
								}
						remove = !in_list;
					}
					if(remove) {
						im.remove(i);
						continue;
					}
					i++;
				}
				// An empty list becomes null, so readers test a single condition for no result.
				if(im.size() == 0)
					im = null;
			}
			// restore current value if this job have not been changed
			if(job_current == this) {
				model.setValue(save_value);
				model.setValueClassName(save_type);
			}
			job_running--;
			// A cancelled job returns before publishing, so image_matching keeps the earlier
			// results.
			if(pm != null && pm.isCanceled())
				return Status.CANCEL_STATUS;
			// update preview
			image_matching = im;
			return Status.OK_STATUS;
		}
		
	}
	
	/**
	 * Jobs inside run right now; incremented and decremented by ComputeImageMatchingJob.run.
	 */
	private int job_running = 0;
	private JobListener job_listener;
	private ComputeImageMatchingJob job_current;
	/**
	 * Debounce timers, one per slider, each replaced on every selection event.
	 */
	private Timer tm_tolerance;
	private Timer tm_threshold;
	
	// MAJOR constants in high nibble
	private final static int M_OUTSIDE = 0;
	/**
	 * Text-location codes pack three parts: bit 0x100 marks a label drawn inside the candidate
	 * rectangle, bits 0x0f0 choose the image edge (1 to 4) and bits 0x00f the alignment along that
	 * edge. For example TL_INSIDE_BOTTOM_CENTER = 0x100 | 0x30 | 5 = 0x135.
	 */
	private final static int M_INSIDE = 1 << 8;
	private final static int M_IMAGE_EDGE_TOP = M_OUTSIDE | 1 << 4;
	private final static int M_IMAGE_EDGE_RIGHT = M_OUTSIDE | 2 << 4;
	private final static int M_IMAGE_EDGE_BOTTOM = M_OUTSIDE | 3 << 4;
	private final static int M_IMAGE_EDGE_LEFT = M_OUTSIDE | 4 << 4 ;
	// MINOR constants in low nibble
	private final static int M_TEXT_LEFT_ON_IMAGE_EDGE = 1;
	private final static int M_TEXT_RIGHT_ON_IMAGE_EDGE = 2;
	private final static int M_TEXT_TOP_ON_IMAGE_EDGE = 3;
	private final static int M_TEXT_BOTTOM_ON_IMAGE_EDGE = 4;
	private final static int M_TEXT_HCENTER_ON_IMAGE_EDGE = 5;
	private final static int M_TEXT_VCENTER_ON_IMAGE_EDGE = 6;
	// MAJOR | MINOR constants
	private final static int TL_NONE = M_OUTSIDE; 
	/**
	 * TL_NONE (0) marks a label not laid out yet; the twelve outside codes below put the label box
	 * beyond the named edge of the rectangle.
	 */
	private final static int TL_TOP_LEFT = M_IMAGE_EDGE_TOP | M_TEXT_LEFT_ON_IMAGE_EDGE;
	private final static int TL_TOP_RIGHT = M_IMAGE_EDGE_TOP | M_TEXT_RIGHT_ON_IMAGE_EDGE;
	private final static int TL_TOP_CENTER = M_IMAGE_EDGE_TOP | M_TEXT_HCENTER_ON_IMAGE_EDGE;
	private final static int TL_LEFT_TOP = M_IMAGE_EDGE_LEFT | M_TEXT_TOP_ON_IMAGE_EDGE;
	private final static int TL_LEFT_BOTTOM = M_IMAGE_EDGE_LEFT | M_TEXT_BOTTOM_ON_IMAGE_EDGE;
	private final static int TL_LEFT_CENTER = M_IMAGE_EDGE_LEFT | M_TEXT_VCENTER_ON_IMAGE_EDGE;
	private final static int TL_RIGHT_TOP = M_IMAGE_EDGE_RIGHT | M_TEXT_TOP_ON_IMAGE_EDGE;
	private final static int TL_RIGHT_BOTTOM = M_IMAGE_EDGE_RIGHT | M_TEXT_BOTTOM_ON_IMAGE_EDGE;
	private final static int TL_RIGHT_CENTER = M_IMAGE_EDGE_RIGHT | M_TEXT_VCENTER_ON_IMAGE_EDGE;
	private final static int TL_BOTTOM_LEFT = M_IMAGE_EDGE_BOTTOM | M_TEXT_LEFT_ON_IMAGE_EDGE;
	private final static int TL_BOTTOM_RIGHT = M_IMAGE_EDGE_BOTTOM | M_TEXT_RIGHT_ON_IMAGE_EDGE;
	private final static int TL_BOTTOM_CENTER = M_IMAGE_EDGE_BOTTOM | M_TEXT_HCENTER_ON_IMAGE_EDGE;
	/**
	 * Inside codes reuse the outside edge and alignment bits plus 0x100, and placeText then puts
	 * the box within the rectangle.
	 */
	private final static int TL_INSIDE_TOP_LEFT = M_INSIDE | TL_TOP_LEFT;
	private final static int TL_INSIDE_TOP_RIGHT = M_INSIDE | TL_TOP_RIGHT;
	private final static int TL_INSIDE_TOP_CENTER = M_INSIDE | TL_TOP_CENTER;
	private final static int TL_INSIDE_BOTTOM_LEFT = M_INSIDE | TL_BOTTOM_LEFT;
	private final static int TL_INSIDE_BOTTOM_RIGHT = M_INSIDE | TL_BOTTOM_RIGHT;
	private final static int TL_INSIDE_BOTTOM_CENTER = M_INSIDE | TL_BOTTOM_CENTER;
	private final static int TL_INSIDE_LEFT_CENTER = M_INSIDE | TL_LEFT_CENTER;
	private final static int TL_INSIDE_RIGHT_CENTER = M_INSIDE | TL_RIGHT_CENTER;

	/**
	 * Each job gets its own instance, so rule == this matches only itself; a different instance
	 * conflicts only while more than MAX_RUNNING_JOB jobs are inside run, which makes the job
	 * manager wait before starting another.
	 */
	private class JobSchedulingRule implements ISchedulingRule {

		@Override
		public boolean isConflicting(ISchedulingRule rule) {
			if(rule == this)
				return true;
			if(rule instanceof JobSchedulingRule)
				if(job_running > MAX_RUNNING_JOB)
					return true;
			return false;
		}

		/**
		 * Contains only itself, so no rule nests inside another.
		 */
		@Override
		public boolean contains(ISchedulingRule rule) {
			if(rule == this)
				return true;
			return false;
		}

	}

	/**
	 * Only done does work; the other callbacks are empty.
	 */
	private class JobListener implements IJobChangeListener {

		@Override public void aboutToRun(IJobChangeEvent e) {
			// do nothing
		}

		@Override public void awake(IJobChangeEvent e) {
			// do nothing
		}

		@Override public void running(IJobChangeEvent e) {
			// do nothing
		}

		@Override public void scheduled(IJobChangeEvent e) {
			// do nothing
		}

		@Override public void sleeping(IJobChangeEvent e) {
			// do nothing
		}

		/**
		 * Called off the UI thread; the disposed check is made twice because the progress bar can
		 * be disposed before the queued runnable runs. updatePreview removes this listener from a
		 * replaced job before cancelling it, so only the current job reaches this code.
		 */
		@Override public void done(IJobChangeEvent e) {
			if(pb_computing == null || pb_computing.isDisposed())
				return;
			pb_computing.getDisplay().asyncExec(new Runnable() {
				@Override public void run() {
					if(pb_computing == null || pb_computing.isDisposed())
						return;
					// Clearing job_current first means the next updatePreview does not try to
					// cancel a job that has finished.
					job_current = null;
					// The first finished search builds the preview shell.
					if(cmp_preview == null)
						createPreviewShell();
					pb_computing.setVisible(false);
					computing_image_matching = false;
					String message = null;
					int semantic = S_NONE;
					// An aspect-ratio warning on any result takes priority over the threshold
					// message.
					if(image_matching != null) {
						for(DeviceTestLogImgResult r: image_matching) {
							if(r.foundCandidateWithDissimilarAspectRatio) {
								message = MSG.TICET_foundCandidateWithDissimilarAspectRatio_msg;
								semantic = S_TOLERANCE_MESSAGE;
							}
						}
					}
					if(message == null) {
						message = getLoweringThresholdMessage();
						if(message != null)
							semantic = S_THRESHOLD_MESSAGE;
					}
					displayMessage(message, semantic);
					// img_preview stays null when the screenshot could not be loaded, so there is
					// nothing to redraw then.
					if(img_preview != null) {
						img_preview.imageMatchingChanged();
						img_preview.redraw();
						img_preview.update();
					}
				}
			});
		}

	}
	
	/**
	 * Counts scores that match across all results, leaving a result's inner loop once the total
	 * passes 1. Returns the no-candidate message only when results exist and none match; returns
	 * null both when something matches and when image_matching is null.
	 */
	private String getLoweringThresholdMessage() {
		String message = null;
		if(image_matching != null) {
			int match_count = 0;
			for(DeviceTestLogImgResult I: image_matching) {
				if(I.scores != null)
					for(DeviceTestLogImgScore S: I.scores) {
						if(I.matches(S))
							match_count++;
						if(match_count > 1)
							break;
					}				
			}
			if(match_count == 0)
				message = MSG.TICET_noCandidate_msg;
		}
		return message;
	}
	
	/**
	 * Does nothing unless isPreviewAvailable. Otherwise it shows the busy state first, then
	 * replaces the current job: the old job's listener is removed before it is cancelled so its
	 * done callback cannot reset state that now belongs to the new job.
	 */
	private void updatePreview() {
		if(isPreviewAvailable()) {
			displayMessage(MSG.TICET_updatingPreview_message, S_UPDATING_MESSAGE);
			computing_image_matching = true;
			pb_computing.setVisible(true);
			if(img_preview != null) {
				img_preview.redraw();
				img_preview.update();
			}
			if(job_current != null) {
				job_current.removeJobChangeListener(job_listener);
				job_current.cancel();
				job_current = null;
			}
			if(job_listener == null)
				job_listener = new JobListener();
			job_current = new ComputeImageMatchingJob();
			job_current.addJobChangeListener(job_listener);
			job_current.setRule(new JobSchedulingRule());
			job_current.schedule();
		}
	}

	/**
	 * A preview needs model permission, valid working data, and a step that has both a hierarchy
	 * and a snapshot.
	 */
	private boolean isPreviewAvailable() {
		if(model.isAllowImageMatchingPreview() && TypeImageUtils.isValid(data) && step.getHierarchy() != null && step.getSnapshot() != null)
			return true;
		return false;
	}
	
	/**
	 * Applies the slider value without starting a job: each result's threshold field is
	 * overwritten and the canvas is repainted, so the existing candidates are coloured again.
	 */
	private void doThresholdChanged() {
		data.threshold = sc_threshold.getSelection();
		setThresholdLabel(data.threshold);
		if(image_matching != null) {
			for(DeviceTestLogImgResult r: image_matching)
				r.threshold = data.threshold;
			img_preview.redraw();
			img_preview.update();
			// A shown aspect-ratio warning is left in place; otherwise the threshold message is
			// shown or cleared.
			if(lbl_message_semantic != S_TOLERANCE_MESSAGE) {
				String m = getLoweringThresholdMessage();
				if(m != null)
					displayMessage(m, S_THRESHOLD_MESSAGE);
				else
					displayMessage(null, S_NONE);
			}
		}
		// Focus returns to the preview shell so that keyboard work on candidates can go on.
		if(cmp_preview != null && !cmp_preview.getShell().isDisposed())
			cmp_preview.getShell().forceFocus();
	}
	
	/**
	 * Used by canvas actions: moves the slider and applies the value at once, without the timer
	 * delay; scores are floored, so 0.857 gives 85.
	 */
	private void setThreshold(int t) {
		sc_threshold.setSelection(t);
		doThresholdChanged();
	}

	/**
	 * A new tolerance changes which candidates the finder accepts, so a new search is started.
	 */
	private void doToleranceChanged() {
		data.aspect_ratio_tolerance = sc_tolerance.getSelection();
		updatePreview();
		if(!shell.isDisposed() && cmp_preview != null)
			cmp_preview.getShell().forceFocus();
	}

	private void closing() {
		if(job_current != null)
			job_current.cancel();
	}

	/**
	 * Searches recursively because the focus control may be nested several composites deep.
	 */
	private static boolean isFocusControlIn(Composite p) {
		if(p.isFocusControl())
			return true;
		for(Control c: p.getChildren()) {
			if(c.isFocusControl())
				return true;
			if(c instanceof Composite)
				if(isFocusControlIn((Composite) c))
					return true;
		}
		return false;
	}
	
	/**
	 * Called every second by the focus timer. The preview is a separate shell, not a child control
	 * of the editor, so both shells are searched before the edit is cancelled.
	 */
	private void doCheckFocusLost() {
		if(isFocusControlIn(shell))
			return;
		if(cmp_preview != null)
			if(isFocusControlIn(cmp_preview.getShell()))
				return;
		doCancel();
	}
	
	/**
	 * Cancels the running job before closing, and does nothing more if the shell is already gone.
	 * The shell is disposed without a close event, whose listener would mark the edit applied.
	 */
	private void doCancel() {
		closing();
		if(shell.isDisposed())
			return;
		applyed = false;
		shell.forceActive();
		shell.forceFocus();
		shell.dispose();
	}

	/**
	 * Closing goes through the shell-close listener, which cancels the job and leaves applyed
	 * true, so editThreshold returns true.
	 */
	private void doApply() {
		applyed = true;
		shell.forceActive();
		shell.forceFocus();
		shell.close();
	}
	
	@Override public void widgetDefaultSelected(SelectionEvent e) { }

	/**
	 * Dispatches on the event source. Each slider event cancels the previous Timer and schedules a
	 * new one, so during a drag only the last value is applied: after 200 ms for the threshold,
	 * after 500 ms for the tolerance, whose label is updated at once.
	 */
	@Override public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		if(source == sc_threshold) {
			if(tm_threshold != null)
				tm_threshold.cancel();
			tm_threshold = new Timer();
			tm_threshold.schedule(new TimerTask() {
				@Override public void run() {
					if(sc_threshold.isDisposed())
						return;
					sc_threshold.getDisplay().asyncExec(new Runnable() {
						@Override public void run() {
							doThresholdChanged();
						}
					});
				}
			}, 200l);
		}
		else
			if(source == sc_tolerance) {
				if(tm_tolerance != null)
					tm_tolerance.cancel();
				tm_tolerance = new Timer();
				tm_tolerance.schedule(new TimerTask() {
					@Override public void run() {
						if(sc_tolerance.isDisposed())
							return;
						sc_tolerance.getDisplay().asyncExec(new Runnable() {
							@Override public void run() {
								doToleranceChanged();
							}
						});
					}
				}, 500l);
				setToleranceLabel(sc_tolerance.getSelection());
			}
			else
				if(source == tipw_match_shadow) {
					UIPrefs.SetBoolean("imgMatchingImageShadow", tipw_match_shadow.getSelection());
					img_preview.redraw();
				}
				else
					if(source == tipw_bg_shadow) {
						UIPrefs.SetBoolean("imgMatchingBgShadow", tipw_bg_shadow.getSelection());
						img_preview.redraw();
					}
					else
						if(source == tipw_close) {
							doApply();
						}
						else
							throw new Error("unhandled source:" + source);
	}

	/**
	 * Lets the user drag an undecorated tool shell by any registered control: state 0 is idle, 1
	 * means pressed and 2 means dragging. Coordinates are taken in display space because the shell
	 * moves under the pointer; a press at (500,300) followed by a move to (510,296) shifts the
	 * shell by (10,-4).
	 */
	private static class MoveShell implements MouseListener, MouseMoveListener {
		
		int state;
		int lsx;
		int lsy;

		public void add(Control c) {
			c.addMouseListener(this);
			c.addMouseMoveListener(this);
		}

		@Override public void mouseMove(MouseEvent e) {
			if(state == 1 || state == 2) {
				Control c = (Control) e.getSource();
				Shell s = c.getShell();
				Point pm = c.toDisplay(e.x, e.y);
				int mx = pm.x - lsx;
				int my = pm.y - lsy;
				Point sl = s.getLocation();
				s.setLocation(sl.x + mx, sl.y + my);
				lsx = pm.x;
				lsy = pm.y;
				state = 2;
			}
		}

		@Override public void mouseDoubleClick(MouseEvent e) { }

		@Override public void mouseDown(MouseEvent e) {
			state = 1;
			Control c = (Control) e.getSource();
			Point pm = c.toDisplay(e.x, e.y);
			lsx = pm.x;
			lsy = pm.y;
		}

		@Override public void mouseUp(MouseEvent e) {
			state = 0;
		}
		
	}

	/**
	 * Cached layout for one candidate score: ri is its rectangle in canvas pixels, wt and ht the
	 * text extent, rt the label box, text_location a TL code, and the two colours are refreshed on
	 * every paint.
	 */
	private class ScoreData {
		
		DeviceTestLogImgScore image_score;
		Rectangle ri;
		int wt;
		int ht;
		String text;
		Rectangle rt;
		int text_location;
		Color color;
		Color text_color;
		
		{
			// Starts as TL_NONE, so paintImageMatching knows the label still needs layoutText.
			text_location = TL_NONE;
		}
		
	}

	/**
	 * Canvas that draws the scaled screenshot and the candidates, lets the user pick a candidate
	 * by mouse or keyboard, and sets the threshold from that candidate's score.
	 */
	private class ImagePreview 
	extends Canvas 
	implements PaintListener, DisposeListener, KeyListener, MouseListener, TraverseListener, FocusListener 	
	{
		
		private Image image;
		private float scale_x;
		private float scale_y;
		private ArrayList<ScoreData> datas;
		private HashMap<DeviceTestLogImgScore, ScoreData> map;

		public ImagePreview(ImageData d, float sx, float sy, Composite parent, int style) {
			// Double buffering avoids flicker while the many overlays are repainted.
			super(parent, style | SWT.DOUBLE_BUFFERED);
			this.image = new Image(getDisplay(), d);
			scale_x = sx;
			scale_y = sy;
			addPaintListener(this);
			addMouseListener(this);
			addKeyListener(this);
			addFocusListener(this);
			addTraverseListener(this);
		}

		/**
		 * Drops the caches so the next paint rebuilds them from the new image_matching; the focus
		 * goes back to the first candidate.
		 */
		public void imageMatchingChanged() {
			map = null;
			datas = null;
			data_focused = 0;
		}

		/**
		 * Besides drawing, this also sets the header label text, which depends on whether results
		 * exist or a search is running.
		 */
		@Override public void paintControl(PaintEvent e) {
			e.gc.drawImage(image, IMG_MARGIN, IMG_MARGIN);
			if(image_matching != null) {
				if(datas == null) {
					datas = new ArrayList<>();
					map = new HashMap<>();
				}
				paintImageMatching(e.gc);
			}
			else if(computing_image_matching) {
				lbl_preview.setText(MSG.TICET_computing_label);
				lbl_preview.setToolTipText(lbl_preview.getText());
			}
			else {
				lbl_preview.setText(MSG.TICET_noCandidateFound_label);
				lbl_preview.setToolTipText(lbl_preview.getText());
			}
		}

		/**
		 * Alpha used for the optional translucent fill of candidate rectangles; data_focused is an
		 * index into datas.
		 */
		private final int transp = 80;
		private int data_focused = 0;
		private Color c_rejected;
		private Color c_rejected_text;
		private Color c_several;
		private Color c_several_text;
		private Color c_selected;
		private Color c_selected_text;
		private Color c_shadow;
		private Font f_bold;
		
		/**
		 * Loads the preference colours once, colours every score (a match with its result's
		 * highest score gets the selected colour, other matches the several colour, non-matches
		 * the rejected colour), then lays out labels, draws the optional shadow and the candidates
		 * with the focused one on top, updates the header, dims the canvas while a search runs and
		 * finally restores the GC state.
		 */
		private void paintImageMatching(GC gc) {
			Color sf = gc.getForeground();
			Color sb = gc.getBackground();
			int sa = gc.getAlpha();
			if(c_rejected == null) {
				c_rejected = UIPrefs.getColor("imgMatchingRejectedFgColor", getDisplay());
				c_several = UIPrefs.getColor("imgMatchingMatchedFgColor", getDisplay());
				c_selected = UIPrefs.getColor("imgMatchingSelectedFgColor", getDisplay());
				c_rejected_text = UIPrefs.getColor("imgMatchingRejectedTextColor", getDisplay());
				c_several_text = UIPrefs.getColor("imgMatchingMatchedTextColor", getDisplay());
				c_selected_text = UIPrefs.getColor("imgMatchingSelectedTextColor", getDisplay());
				c_shadow = UIPrefs.getColor("mobileDataMaskSelectionFgColor", getDisplay());
			}
			NumberFormat nf = NumberFormat.getInstance();	// NEVER use for model value!
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			int match_count = 0;
			int total_count = 0;
			for(DeviceTestLogImgResult I: image_matching) {
				// Starting below zero lets any real score become the maximum; equal top scores all
				// get the selected colour.
				float max_score = -1.0f;
				for(DeviceTestLogImgScore S: I.scores) {
					total_count++;
					if(I.matches(S))
						match_count++;
					if(S.score > max_score)
						max_score = S.score;
				}				
				for(DeviceTestLogImgScore S: I.scores) {
					boolean matches = I.matches(S);
					Color text_color = null;
					Color bg_color = null;
					if(matches) {
						if(S.score == max_score) {
							bg_color = c_selected; 
							text_color = c_selected_text; 
						}
						else {
							bg_color = c_several; 
							text_color = c_several_text; 
						}
					}
					else {
						bg_color = c_rejected; 
						text_color = c_rejected_text; 
					}
					Geometry selection = (Geometry) S.element;
					// Both edges are scaled and rounded separately so that adjacent boxes line up;
					// with scale 0.5, x 101 and width 50, gx = round(50.5) = 51, the right edge is
					// round(75.5) = 76 and gw = 25.
					int gx = Math.round(scale_x * selection.x);
					int gy = Math.round(scale_y * selection.y);
					int gw = Math.round(scale_x * (selection.x + selection.width)) - gx;
					int gh = Math.round(scale_y * (selection.y + selection.height)) - gy;
					gx += IMG_MARGIN;
					gy += IMG_MARGIN;
					// Keyed by score object: position and text are computed the first time a score
					// is seen and reused until imageMatchingChanged, while colours are set on
					// every paint because the threshold may have changed.
					ScoreData d = map.get(S);
					if(d == null) {
						d = new ScoreData();
						map.put(S, d);
						datas.add(d);
						// The label is a whole percentage; a score of 0.876 becomes round(87.6) =
						// 88, shown as "88".
						int pc = Math.round(100 * S.score);
						d.text = ModelArrayUtils.IntegerClass.toString(pc);	// FIXME should use NumberFormat.format(value / 100)
						Point szt = gc.textExtent(d.text);
						d.image_score = S;
						d.ri = new Rectangle(gx, gy, gw, gh);
						d.wt = szt.x;
						d.ht = szt.y;
					}
					d.color = bg_color;
					d.text_color = text_color;
				}
			}
			// Only labels that are not yet placed get a layout; earlier entries already have rt
			// set, so collide takes them into account.
			for(int i = 0; i < datas.size(); i++) {
				ScoreData d = datas.get(i);
				if(d.text_location == TL_NONE)
					layoutText(d, i, datas);
			}
			// The shadow covers the client area except candidate rectangles and labels placed
			// outside them, filled at alpha 100 through a clipping region.
			if(tipw_bg_shadow.getSelection()) {	// paint shadow hiding background
				Region region = new Region(getDisplay());
				Rectangle r = getClientArea();
				r.x += IMG_MARGIN;
				r.y += IMG_MARGIN;
				r.width -= IMG_MARGIN * 2;
				r.height -= IMG_MARGIN * 2;
				region.add(getClientArea());
				for(ScoreData d: datas) {
					region.subtract(d.ri);	// hole for image mask
					if((d.text_location & 0x100) != M_INSIDE)
						region.subtract(d.rt);	// hole for text
				}
				gc.setBackground(c_shadow);
				gc.setClipping(region);
				gc.setAlpha(100);
				gc.fillRectangle(region.getBounds());
				gc.setClipping((Rectangle) null);
				region.dispose();
			}
			// The focused candidate is left out of the loop and drawn last, so its halo and label
			// stay on top.
			boolean paint_focused = (isFocusControl() && datas.size() > 0); 
			for(int i = 0; i < datas.size(); i++) {
				ScoreData d = datas.get(i);
				if(!paint_focused || (paint_focused && i != data_focused))
					paintImageMaskAndText(gc, d);
			}
			// Halo: the union of rectangle and label grown by IMG_MARGIN, filled except for the
			// rectangle itself, then outlined, after which the candidate is drawn normally.
			if(paint_focused) {
				ScoreData d = datas.get(data_focused);
				gc.setAlpha(255);
				gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_CYAN));
				Rectangle u = new Rectangle(d.ri.x, d.ri.y, d.ri.width, d.ri.height);
				u = u.union(d.rt);
				u.x -= IMG_MARGIN;
				u.y -= IMG_MARGIN;
				u.width += IMG_MARGIN*2;
				u.height += IMG_MARGIN*2;
				Region rr = new Region();
				rr.add(u);
				rr.subtract(d.ri);	// hole for image mask (color filled later)
				gc.setClipping(rr);
				gc.setBackground(d.color);
				gc.setAlpha(200);
				gc.fillRectangle(u);
				gc.setAlpha(255);
				gc.setClipping((Rectangle) null);
				gc.setForeground(getForeground());
				gc.drawRectangle(u);
				paintImageMaskAndText(gc, d);
			}
			// Header text chooses a message by counts; for example 3 scores with 1 match gives the
			// one-of-N message with 3, and a single score that matches gives the one-image
			// message.
			if(match_count == 0) 
				lbl_preview.setText(MSG.TICET_noCandidateFound_label);
			else 
				if(total_count == 1)
					lbl_preview.setText(MSG.bind(MSG.TICET_matchCount_1_image_label, match_count));
				else 
					if(match_count == 1)
						lbl_preview.setText(MSG.bind(MSG.TICET_matchCount_1_N_image_label, total_count));
					else
						lbl_preview.setText(MSG.bind(MSG.TICET_matchCount_N_N_images_label, match_count, total_count));
			lbl_preview.setToolTipText(lbl_preview.getText());
			// While a search runs the canvas is dimmed and a notice is drawn in a bold font 1.5
			// times the normal size, created once; the notice box is drawn only when it fits the
			// client area.
			if(computing_image_matching) {
				gc.setAlpha(100);
				gc.setBackground(c_shadow != null ? c_shadow : getDisplay().getSystemColor(SWT.COLOR_GRAY));
				Rectangle ca = getClientArea();
				gc.fillRectangle(ca);
				if(f_bold == null) {
					FontData[] datas = getFont().getFontData();
					for(FontData fd: datas) {
						fd.setStyle(fd.getStyle() | SWT.BOLD);
						fd.setHeight((int) Math.round(1.5 * fd.getHeight()));
					}
					f_bold = new Font(getDisplay(), datas);
				}
				String t = MSG.TICET_updatingPreview_msg;
				gc.setFont(f_bold);
				Point sz = gc.textExtent(t);
				sz.x += 20;
				sz.y += 20;
				if(sz.x < ca.width && sz.y < ca.height) {
					int xt = ca.x + (ca.width - sz.x) / 2;
					int yt = ca.y + (ca.height - sz.y) / 2;
					gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
					gc.setAlpha(255);
					gc.fillRectangle(xt, yt, sz.x, sz.y);
					gc.setAlpha(255);
					gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
					gc.drawRectangle(xt, yt, sz.x, sz.y);
					gc.drawText(t, xt + 10, yt + 10, true);
				}
			}
			// The GC's alpha and colours are put back so that later drawing on the same GC is not
			// affected.
			gc.setAlpha(sa);
			gc.setForeground(sf);
			gc.setBackground(sb);
		}

		/**
		 * Draws one candidate: an optional translucent fill of the rectangle, an opaque label box
		 * with the text centred in it (clipped to the rectangle for inside labels), and an outline
		 * drawn twice, 3 pixels wide in a lighter shade and then 1 pixel in a darker one.
		 */
		private void paintImageMaskAndText(GC gc, ScoreData d) {
			if(tipw_match_shadow.getSelection()) {
				gc.setAlpha(transp);
				gc.setBackground(d.color);
				gc.fillRectangle(d.ri);
			}
			gc.setAlpha(255);
			gc.setBackground(d.color);
			gc.fillRectangle(d.rt);
			int xt = d.rt.x + (d.rt.width - d.wt) / 2;
			int yt = d.rt.y + (d.rt.height - d.ht) / 2;
			gc.setForeground(d.text_color);
			if((d.text_location & 0x100) == M_INSIDE) {
				gc.setClipping(d.ri);
				gc.drawText(d.text, xt, yt, false);
				gc.setClipping((Rectangle) null);
			}
			else
				gc.drawText(d.text, xt, yt, false);
			RGB rgb = d.color.getRGB();
			float[] hsb = rgb.getHSB();
			// Shades come from HSB brightness: divided by 4 for the dark one and doubled up to 1
			// for the light one, so brightness 0.6 gives 0.15 and 1.0; both colours are made on
			// each call and disposed at the end.
			Color dc = new Color(getDisplay(), new RGB(hsb[0], hsb[1], hsb[2] / 4));
			Color lc = new Color(getDisplay(), new RGB(hsb[0], hsb[1], Math.min(1, hsb[2] * 2)));
			if((d.text_location & 0x100) == M_INSIDE) {
				gc.setForeground(lc);
				gc.setLineWidth(3);
				gc.drawRectangle(d.ri);
				gc.setForeground(dc);
				gc.setLineWidth(0);
				gc.drawRectangle(d.ri);
			}
			else {
				int tl = d.rt.x;
				int tr = d.rt.x + d.rt.width;
				int tt = d.rt.y;
				int tb = d.rt.y + d.rt.height;
				int il = d.ri.x;
				int ir = d.ri.x + d.ri.width;
				int it = d.ri.y;
				int ib = d.ri.y + d.ri.height;
				int[] xy;
				// Each case traces the rectangle and its attached label as one outline with
				// 2-pixel cut corners on the label; the twelve cases cover every outside code, and
				// inside codes took the branch above.
				switch(d.text_location) {
				case TL_TOP_LEFT:
					xy = new int[] { 
							tl + 1, tt + 1,
							tl + 2, tt,
							tr - 2, tt,
							tr - 1, tt + 1,
							tr, tt+2, 
							tr, it,
							ir, it, ir, ib, il, ib,
							tl, tt + 2
					};
					break;
				case TL_TOP_RIGHT:
					xy = new int[] {
							il, it, tl, it,
							tl, tt + 2,
							tl + 1, tt + 1,
							tl + 2, tt,
							tr - 2, tt,
							tr - 1, tt + 1,
							tr, tt+2,
							ir, ib,
							il, ib
					};
					break;
				case TL_TOP_CENTER:
					xy = new int[] {
							il, it, tl, it,
							tl, tt+2,
							tl + 1, tt + 1,
							tl+2, tt,
							tr-2, tt,
							tr-1, tt+1,
							tr, tt+2,
							tr, it,
							ir, it, ir, ib, il, ib
					};
					break;
				case TL_RIGHT_TOP:
					xy = new int[] {
							il, it, tr-2, tt,
							tr-1, tt+1,
							tr, tt+2,
							tr, tb-2,
							tr-1, tb-1,
							tr-2, tb,
							tl, tb,
							ir, ib,
							il, ib
					};
					break;
				case TL_RIGHT_BOTTOM:
					xy = new int[] {
							il, it, ir,it,
							ir, tt,
							tr - 2, tt,
							tr - 1, tt+1,
							tr, tt+2,
							tr, tb - 2,
							tr - 1, tb - 1,
							tr - 2, tb,
							il, ib
					};
					break;
				case TL_RIGHT_CENTER:
					xy = new int[] {
							il, it, ir,it,
							ir, tt,
							tr-2, tt,
							tr-1, tt+1,
							tr, tt+2,
							tr, tb-2,
							tr-1, tb-1,
							tr-2, tb,
							ir, tb, ir, ib,
							il, ib
					};
					break;
				case TL_BOTTOM_LEFT:
					xy = new int[] {
							il, it, ir, it, ir, ib,
							tr, ib, tr, tb-2,
							tr-1, tb-1,
							tr-2, tb,
							tl + 2, tb,
							tl+1, tb-1,
							tl, tb-2
					};
					break;
				case TL_BOTTOM_RIGHT:
					xy = new int[] {
							il, it, ir,it, tr, tb-2,
							tr-1, tb-1,
							tr-2, tb,
							tl+2, tb,
							tl+1, tb-1,
							tl, tb-2, tl, tt,
							il, ib
					};
					break;
				case TL_BOTTOM_CENTER:
					xy = new int[] {
							il, it, ir,it, ir, ib,
							tr, ib, tr, tb-2,
							tr-1, tb-1,
							tr-2, tb,
							tl+2, tb,
							tl+1, tb-1,
							tl, tb-2,
							tl, ib,
							il, ib
					};
					break;
				case TL_LEFT_TOP:
					xy = new int[] {
							tl + 1, tt + 1,
							tl + 2, tt,
							ir, it,
							ir, ib,
							il, ib, il, tb,
							tl + 2, tb,
							tl + 1, tb - 1,
							tl, tb - 2,
							tl, tt + 1
					};
					break;
				case TL_LEFT_BOTTOM:
					xy = new int[] {
							il, it, ir,it, ir, ib,
							tl + 2, tb,
							tl + 1, tb - 1,
							tl, tb - 2,
							tl, tt + 2,
							tl + 1, tt + 1,
							tl + 2, tt,
							tr, tt
					};
					break;
				case TL_LEFT_CENTER:
					xy = new int[] {
							il, it, ir,it, ir, ib, il, ib,
							il, tb,
							tl + 2, tb,
							tl + 1, tb - 1,
							tl, tb - 2,
							tl, tt + 2,
							tl + 1, tt + 1,
							tl + 2, tt,
							il, tt
					};
					break;
				default:
					throw new Error("unhandled text_location=" + d.text_location);
				}
				gc.setForeground(lc);
				gc.setLineWidth(3);
				gc.drawPolygon(xy);
				gc.setForeground(dc);
				gc.setLineWidth(0);
				gc.drawPolygon(xy);
			}
			dc.dispose();
			lc.dispose();
		}

		/**
		 * Tries twenty positions in order of preference, twelve outside and then eight inside. The
		 * first pass needs a box inside the canvas that touches no other rectangle or label, the
		 * second only avoids other labels, and when both fail the label goes inside the top-left
		 * corner even if it overlaps.
		 */
		private void layoutText(ScoreData d, int index, List<ScoreData> datas) {
			int text_locations[] = new int [] {
					TL_TOP_LEFT, TL_LEFT_TOP, TL_TOP_CENTER,
					TL_LEFT_CENTER, TL_BOTTOM_LEFT, TL_BOTTOM_CENTER,
					TL_TOP_RIGHT, TL_RIGHT_TOP, TL_RIGHT_CENTER,
					TL_LEFT_BOTTOM, TL_RIGHT_BOTTOM, TL_BOTTOM_RIGHT,
					TL_INSIDE_TOP_LEFT, TL_INSIDE_TOP_CENTER, TL_INSIDE_TOP_RIGHT, 
					TL_INSIDE_LEFT_CENTER, TL_INSIDE_RIGHT_CENTER, 
					TL_INSIDE_BOTTOM_LEFT, TL_INSIDE_BOTTOM_CENTER, TL_INSIDE_BOTTOM_RIGHT,
			};
			for(int i = 0; i < text_locations.length; i++) {
				placeText(d, text_locations[i]);
				if(!collide(d.rt, index, datas, false))
					return;				
			}
			for(int i = 0; i < text_locations.length; i++) {
				placeText(d, text_locations[i]);
				if(!collide(d.rt, index, datas, true))
					return;
			}
			placeText(d, TL_INSIDE_TOP_LEFT);
		}

		/**
		 * Sizes the box as the text plus 5 pixels of horizontal and 2 of vertical padding per
		 * side; the edge code sets one axis and the alignment code the other. For example
		 * TL_TOP_LEFT with ri (40,60,100,30) and a 20x12 text gives a 30x16 box at x 40, y 60 - 16
		 * = 44.
		 */
		private void placeText(ScoreData d, int location) {
			int mh = 5;
			int mv = 2;
			d.text_location = location;
			d.rt = new Rectangle(0, 0, mh + d.wt + mh, mv + d.ht + mv);
			if(((location & 0x100) == M_INSIDE)) {
				int image_edge = location & 0x0f0;
				switch(image_edge) {
				case M_IMAGE_EDGE_TOP:
					d.rt.y = d.ri.y;
					break;
				case M_IMAGE_EDGE_RIGHT:
					d.rt.x = d.ri.x + d.ri.width - d.rt.width;
					break;
				case M_IMAGE_EDGE_BOTTOM:
					d.rt.y = d.ri.y + d.ri.height - d.rt.height;
					break;
				case M_IMAGE_EDGE_LEFT:
					d.rt.x = d.ri.x;
					break;
				default:
					throw new Error("unhandled image edge: "+ image_edge);
				}
				int text_on_edge = location & 0x00f;
				switch(text_on_edge) {
				case M_TEXT_LEFT_ON_IMAGE_EDGE:
					d.rt.x = d.ri.x;
					break;
				case M_TEXT_RIGHT_ON_IMAGE_EDGE:
					d.rt.x = d.ri.x + d.ri.width - d.rt.width;
					break;
				case M_TEXT_TOP_ON_IMAGE_EDGE:
					d.rt.y = d.ri.y;
					break;
				case M_TEXT_BOTTOM_ON_IMAGE_EDGE:
					d.rt.y = d.ri.y + d.ri.height - d.rt.height;
					break;
				case M_TEXT_HCENTER_ON_IMAGE_EDGE:
					d.rt.x = d.ri.x + (d.ri.width - d.rt.width) / 2;
					break;
				case M_TEXT_VCENTER_ON_IMAGE_EDGE:
					d.rt.y = d.ri.y + (d.ri.height - d.rt.height) / 2;
					break;
				default:
					throw new Error("unhandled text on edge: "+ text_on_edge);
				}
				// Inside boxes are kept at non-negative coordinates; outside boxes may go negative
				// and are then rejected by collide.
				if(d.rt.x < 0)
					d.rt.x = 0;
				if(d.rt.y < 0)
					d.rt.y = 0;
			}
			else {
				int image_edge = location & 0x0f0;
				switch(image_edge) {
				case M_IMAGE_EDGE_TOP:
					d.rt.y = d.ri.y - d.rt.height;
					break;
				case M_IMAGE_EDGE_RIGHT:
					d.rt.x = d.ri.x + d.ri.width;
					break;
				case M_IMAGE_EDGE_BOTTOM:
					d.rt.y = d.ri.y + d.ri.height;
					break;
				case M_IMAGE_EDGE_LEFT:
					d.rt.x = d.ri.x - d.rt.width;
					break;
				default:
					throw new Error("unhandled image edge: "+ image_edge);
				}
				int text_on_edge = location & 0x00f;
				switch(text_on_edge) {
				case M_TEXT_LEFT_ON_IMAGE_EDGE:
					d.rt.x = d.ri.x;
					break;
				case M_TEXT_RIGHT_ON_IMAGE_EDGE:
					d.rt.x = d.ri.x + d.ri.width - d.rt.width;
					break;
				case M_TEXT_TOP_ON_IMAGE_EDGE:
					d.rt.y = d.ri.y;
					break;
				case M_TEXT_BOTTOM_ON_IMAGE_EDGE:
					d.rt.y = d.ri.y + d.ri.height - d.rt.height;
					break;
				case M_TEXT_HCENTER_ON_IMAGE_EDGE:
					d.rt.x = d.ri.x + (d.ri.width - d.rt.width) / 2;
					break;
				case M_TEXT_VCENTER_ON_IMAGE_EDGE:
					d.rt.y = d.ri.y + (d.ri.height - d.rt.height) / 2;
					break;
				default:
					throw new Error("unhandled text on edge: "+ text_on_edge);
				}
			}
		}

		/**
		 * The union with the client area grows only when rt sticks out, which counts as a
		 * collision with 1 pixel of slack. After that the box is tested against other entries'
		 * rectangles (skipped when collide_texts_only) and against their labels where one is
		 * placed.
		 */
		private boolean collide(Rectangle rt, int index, List<ScoreData> datas, boolean collide_texts_only) {
			Rectangle ca = getClientArea();
			Rectangle u = ca.union(rt);
			if(u.x < ca.x - 1)
				return true;
			if(u.x + u.width > ca.x + ca.width + 1)
				return true;
			if(u.y < ca.y - 1)
				return true;
			if(u.y + u.height > ca.y + ca.height + 1)
				return true;
			for(int i = 0; i < datas.size(); i++) {
				if(i != index) {
					ScoreData d = datas.get(i);
					if(!collide_texts_only)
						if(rt.intersects(d.ri))
							return true;
					if(d.rt != null)
						if(rt.intersects(d.rt))
							return true;
				}
			}
			return false;
		}

		/**
		 * Releases the image, the seven colours and the bold font.
		 */
		@Override
		public void widgetDisposed(DisposeEvent e) {
			if(image != null) {
				image.dispose();
				image = null;
			}
			// The seven colours are loaded together in paintImageMatching, so one null check
			// covers all of them.
			if(c_rejected != null) {
				c_rejected.dispose();
				c_rejected = null;
				c_several.dispose();
				c_several = null;
				c_selected.dispose();
				c_selected = null;
				c_rejected_text.dispose();
				c_rejected_text = null;
				c_several_text.dispose();
				c_several_text = null;
				c_selected_text.dispose();
				c_selected_text = null;
				c_shadow.dispose();
				c_shadow = null;
			}
			if(f_bold != null) {
				f_bold.dispose();
				f_bold = null;
			}
		}

		/**
		 * Space sets the threshold to the focused candidate's score.
		 */
		@Override
		public void keyPressed(KeyEvent e) {
			if(e.keyCode == SWT.SPACE && datas != null && data_focused < datas.size())
				setThreshold((int) Math.floor(100 * datas.get(data_focused).image_score.score));
		}

		@Override
		public void keyReleased(KeyEvent e) {
			// do nothing
		}

		/**
		 * A hit on a label wins over a hit on a rectangle; within each pass the first entry in
		 * list order is used.
		 */
		@Override
		public void mouseDoubleClick(MouseEvent e) {
			if(datas != null) {
				for(ScoreData d: datas) {
					if(d.rt.contains(e.x, e.y)) {
						setThreshold((int) Math.floor(100 * d.image_score.score));
						return;
					}
				}
				for(ScoreData d: datas) {
					if(d.ri.contains(e.x, e.y)) {
						setThreshold((int) Math.floor(100 * d.image_score.score));
						return;
					}
				}
			}
		}

		/**
		 * Same order of hits as double-click; the click focuses the canvas and repaints so the
		 * halo moves to the chosen candidate.
		 */
		@Override
		public void mouseDown(MouseEvent e) {
			if(datas != null) {
				boolean found = false;
				for(int i = 0; i < datas.size(); i++) {
					ScoreData d = datas.get(i);
					if(d.rt.contains(e.x, e.y)) {
						data_focused = i;
						getShell().forceFocus();
						forceFocus();
						redraw();
						found = true;
						break;
					}
				}
				if(!found)
					for(int i = 0; i < datas.size(); i++) {
						ScoreData d = datas.get(i);
						if(d.ri.contains(e.x, e.y)) {
							data_focused = i;
							getShell().forceFocus();
							forceFocus();
							redraw();
							return;
						}
					}
			}
		}

		@Override
		public void mouseUp(MouseEvent e) {
			// do nothing
		}

		/**
		 * The halo is drawn only while the canvas has focus, so each change of focus needs a
		 * repaint.
		 */
		@Override
		public void focusGained(FocusEvent e) {
			redraw();
			update();
		}

		@Override
		public void focusLost(FocusEvent e) {
			redraw();
		}

		/**
		 * With results, Tab steps through candidates and after the last one jumps to the threshold
		 * slider, Shift+Tab on the first one lets default traversal run, and Return applies the
		 * focused score. Without results, Tab goes straight to the slider.
		 */
		@Override
		public void keyTraversed(TraverseEvent e) {
			if(datas != null) {
				switch(e.detail) {
				case SWT.TRAVERSE_ESCAPE:
				case SWT.TRAVERSE_PAGE_NEXT:	// CTRL+PageDown
				case SWT.TRAVERSE_PAGE_PREVIOUS:	// CTRL+PageUp
					e.doit = true;
					break;
				case SWT.TRAVERSE_RETURN:
					if(data_focused < datas.size()) 
						setThreshold((int) Math.floor(100 * datas.get(data_focused).image_score.score));
					e.doit = false;
					break;
				case SWT.TRAVERSE_TAB_NEXT:
					if(data_focused >= datas.size() - 1) {
						shell.setFocus();
						shell.setVisible(true);
						sc_threshold.setFocus();
					}
					else
						data_focused++;
					redraw();
					e.doit = false;
					break;
				case SWT.TRAVERSE_TAB_PREVIOUS:
					if(data_focused == 0) {
						e.doit = true;
					}
					else {
						data_focused--;
						e.doit = false;
					}
					redraw();
					break;
				}
			}
			else {
				e.doit = true;
				switch(e.detail) {
				case SWT.TRAVERSE_TAB_NEXT:
					shell.setFocus();
					sc_threshold.setFocus();
					redraw();
					e.doit = false;
					break;
				}
			}
		}

		/**
		 * Used by Shift+Tab from the slider; false tells the caller there is no candidate to
		 * focus.
		 */
		private boolean setLastFocused() {
			if(datas == null || datas.size() <= 0)
				return false;
			data_focused = datas.size() - 1;
			return true;
		}

		private boolean setFirstFocused() {
			if(datas == null || datas.size() <= 0)
				return false;
			data_focused = 0;
			return true;
		}
		
	}
	
}
