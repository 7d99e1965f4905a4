/*
 * Builds and runs the SWT window that hosts a Citrix client session during recording: a toolbar of
 * recording controls, a sash holding the scrolled client view beside an optional snapshot preview,
 * and a status bar. The constructor starts a dedicated UI thread and builds the shell
 * synchronously on it. createClient then embeds the client in the scroll view and installs
 * listeners, which are removed again when the client control is disposed. The listener for client
 * event 29 sizes and opens the shell, and the one for event 7 schedules disposal. Toolbar actions
 * forward annotation strings to the recorder delegate singleton, while recorderStateChanged
 * refreshes button enablement from a RecorderState on the display thread.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.client.jvmImpl.JVMCitrixClient;
import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;
import com.ibm.rational.test.lt.core.citrix.util.UiThread;
import com.ibm.rational.test.lt.recorder.citrix.RecorderCitrixSubComponent;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.actions.ShootAction;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.dialogs.CommentDialog;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.dialogs.PreviewComposite;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.dialogs.ResponseTimeDialog;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.dialogs.SnapshotPreferences;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.util.TRUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Host handed to the Citrix client layer; isClientManagedByHost returns true and disposeClient is
 * empty.
 */
public class RecorderWindow implements CXClientHost {

	/**
	 * Owns the SWT Display; widgets here must be created and touched on this thread, which is why
	 * the constructor and dispose go through run().
	 */
	private UiThread uiThread;
	private Shell shell;
	private ScrolledComposite scrollView;
	private ICitrixClient client;
	/**
	 * Providers are installed only inside createClient, so a provider added after the client
	 * exists is not attached to that client.
	 */
	private List<IClientListenerProvider> listenerProviders = new ArrayList<IClientListenerProvider>(
			1);

	/**
	 * Fallback client-area size used by setClientSize when the session reports 0; the constructor
	 * turns 0 into 800x600.
	 */
	private final int initialWidth;
	private final int initialHeight;
	private final String iconPath;
	private CitrixRecorderOptions.SnapshotMode snapshotMode;
	/**
	 * Interval used in TIMER snapshot mode; 0 becomes 10 in the constructor and the snapshot
	 * preferences dialog can replace it.
	 */
	private int snpInterval;
	private boolean snpFilterWin;
	private boolean snpSynch;
	private SashForm recorderSashForm;
	private Composite toolBarComp;
	private Composite statusBarComp;
	private PreviewComposite preview;
	private Label statusBar;
	/**
	 * Set from the constructor's isReplaying flag; enableRecording is created, and read by
	 * updateButtonsState, only when this is true.
	 */
	private boolean enableRecordButtonAvailable;
	private ToolItem stopRecording; // button to stop the recorder
	private ToolItem enablePreview; // button to enable/disable the preview
									// section
	ToolItem insertComment;
	ToolItem insertRT;
	ToolItem bitmapSync;
	ToolItem defaultCapture;
	private MenuItem snapPref; // button to set snapshot preferences
	ToolItem enableRecording; // button to enable/disable the recorder
	ShootAction defaultCaptureAction; // the action that is bound to the
										// default capture button
	private boolean snapshotVisible; // whether the snapshot panel is visible
										// or not
	private boolean activeWindowOnly = false;
	/**
	 * Drives button enablement through updateButtonsState; changed by transitionToState on the
	 * display thread and by the enable recording button.
	 */
	private RecorderState state;
	/**
	 * Response time names currently started; passed to ResponseTimeDialog, appended when one
	 * starts and its first match removed when one stops.
	 */
	private List<String> rtList = new ArrayList<String>();

	/**
	 * Constructs a recorder window with the minimal information required to
	 * create the RecorderWindow GUI. Begins the initialization sequence.
	 * 
	 * @param initialWidth
	 *            width of the window client area when the window is created, in
	 *            pixels
	 * @param initialHeight
	 *            height of the window client area when the window is created,
	 *            in pixels
	 * @param iconPath
	 *            path to the directory that holds the recorder icons
	 * @param previewEnabled
	 *            whether the preview panel is or not visible
	 * @param snapshotMode
	 *            SnapshotMode to set
	 * @param snpInterval
	 *            interval between successive pictures while snapshot mode is
	 *            TIMER
	 * @param snpSynch
	 *            whether bitmap synchronization is active or not
	 * @param isReplaying
	 *            whether we are replaying or not - if true the enable/disable
	 *            recording button is displayed
	 */
	public RecorderWindow(int initialWidth, int initialHeight,
			final String iconPath, boolean previewEnabled,
			CitrixRecorderOptions.SnapshotMode snapshotMode, int snpInterval, boolean snpFilterWin,
			boolean snpSynch, boolean isReplaying,
			final ShellListener shellListener) {
		// The thread is started first because run() below blocks on its display with syncExec.
		this.uiThread = new UiThread("CitrixRecorderDisplay");
		this.uiThread.start();
		// 0 means unset: a 0 width becomes 800 and a 0 height becomes 600; any other value,
		// negatives included, is kept.
		this.initialWidth = ((initialWidth == 0) ? 800 : initialWidth);
		this.initialHeight = ((initialHeight == 0) ? 600 : initialHeight);
		this.iconPath = iconPath;
		this.snapshotVisible = previewEnabled;
		this.snapshotMode = snapshotMode;
		this.snpInterval = snpInterval == 0 ? 10 : snpInterval;
		this.snpFilterWin = snpFilterWin;
		this.snpSynch = snpSynch;
		this.enableRecordButtonAvailable = isReplaying;
		// The state is set before the shell is built because createContent calls
		// updateButtonsState, which reads it.
		this.state = new RecorderState();
		this.state.setInitializing();

		// syncExec waits for the runnable, so the shell field is set by the time the constructor
		// returns.
		run(new Runnable() {
			public void run() {
				// create the shell
				shell = createShell(uiThread.getDisplay(), iconPath
						+ "citrixrecord.gif");
				if (shellListener != null)
					shell.addShellListener(shellListener);
			}
		});
	}

	private Shell createShell(Display display, String icon) {
		// The shell starts hidden; it is opened by the event 29 listener once it has been sized to
		// the session.
		final Shell ret = new Shell(display, SWT.RESIZE | SWT.MAX
				| SWT.MIN | SWT.CLOSE | SWT.TITLE);
		ret.setVisible(false);
		ret.setLayout(new GridLayout(1, true));

		createContent(ret);

		ret.addControlListener(new ControlListener() {

			public void controlMoved(ControlEvent e) {
			}

			// Each axis of the OLE frame takes the larger of client area and session size, so the
			// frame is never smaller than the session. Example: session 1024x768 in a 1200x700
			// client area gives a 1200x768 frame, and the scroll view scrolls vertically.
			public void controlResized(ControlEvent e) {
				Rectangle rec = ret.getClientArea();
				if (scrollView == null)
					return;

				int width = client.getSessionWidth();
				int height = client.getSessionHeight();
				if (rec.width > client.getSessionWidth())
					width = rec.width;

				if (rec.height > client.getSessionHeight())
					height = rec.height;

				client.getOleFrame().setSize(width, height);
				preview.redraw();
			}
		});
		ret.setImage(new Image(uiThread.getDisplay(), icon));
		return ret;
	}

	/**
	 * The toolbar is built first because createSnapshotSection attaches its listener to
	 * enablePreview and maximizes scrollView, so both must exist. The returned scrollView is not
	 * used by createShell.
	 */
	private Control createContent(Composite parent) {
		toolBarComp = new Composite(parent, SWT.NONE);
		toolBarComp.setLayout(new GridLayout());
		createToolBar(toolBarComp);
		updateButtonsState();

		recorderSashForm = new SashForm(parent, SWT.HORIZONTAL);
		recorderSashForm.setLayoutData(new GridData(
				GridData.FILL_BOTH));

		// The scroll view is the first child of the sash, so the first value of the weights in
		// setClientSize applies to it.
		scrollView = new ScrolledComposite(recorderSashForm, SWT.H_SCROLL | SWT.V_SCROLL | SWT.NO_BACKGROUND);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		scrollView.setLayout(gl);
		scrollView.setLayoutData(new GridData(GridData.FILL_BOTH));

		createSnapshotSection(recorderSashForm);

		statusBarComp = new Composite(parent, SWT.BORDER);
		statusBarComp.setLayout(new GridLayout());
		statusBarComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		statusBar = new Label(statusBarComp, SWT.NONE);
		statusBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return scrollView;
	}

	public UiThread getUiThread() {
		return uiThread;
	}

	/**
	 * Touches widgets directly, so it has to run on the UI thread, for example through run().
	 */
	public ICitrixClient createClient(String name) {
		shell.setText(name);
		// The client is created inside the scroll view and becomes its scrolled content.
		client = JVMCitrixClient.create(scrollView);
		scrollView.setContent(client.getControl());
		installClientListeners();
		// Pairs with installClientListeners above so providers and OLE listeners are detached when
		// the client control goes away.
		client.getControl().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				uninstallClientListeners();
			}
		});
		return client;
	}

	public void disposeClient(ICitrixClient client) {
		// Nothing here...
	}

	// ----------------------------------------------------------------------------------------
	// Runnable

	public void run(Runnable runnable) {
		// syncExec blocks the caller until the runnable finishes on the UI thread; called from
		// that thread it runs at once.
		uiThread.getDisplay().syncExec(runnable);
	}

	// ----------------------------------------------------------------------------------------
	// Disposable

	public void dispose() {
		run(new Runnable() {
			public void run() {
				uiThread.terminate();
			}
		});
	}

	/** size the shell accordingly to the client size plus the window trim. */
	private void setClientSize(int width, int height) {
		// A 0 session dimension falls back to the initial size.
		if (width == 0)
			width = initialWidth;
		if (height == 0)
			height = initialHeight;
		// The trim of the session size is used only to decide whether the window fits on the
		// display.
		Rectangle r = shell.computeTrim(0, 0, width, height);
		int marginWidth = 54;
		int marginHeight = 56;
		// narrower margin for 1024 pixel wide sessions
		if (width == 1024) {
			marginWidth = 52;
		}
		// The sash gives the client view 5 parts to the preview's 1, or 6 to 1 for sessions wider
		// than 800 pixels.
		recorderSashForm.setWeights(new int[] { 5, 1 });
		if (width > 800) {
			recorderSashForm.setWeights(new int[] { 6, 1 });
		}
		Rectangle rb = uiThread.getDisplay().getBounds();
		// If the trimmed session exceeds the display in either dimension, the shell is made
		// exactly the display size.
		if ((r.width > rb.width) || (r.height > rb.height)) {
			int lwidth = rb.width;
			int lheight = rb.height;
			shell.setSize(lwidth, lheight);
		} else {
			// Otherwise width is session plus 20, or with the preview session plus preview width
			// plus margin; height adds toolbar, status bar and 56. Example: 1024x768 session,
			// preview 200 wide, toolbar 40 high, status bar 25 high gives 1024+200+52 = 1276 by
			// 768+40+25+56 = 889.
			int shw = width + 20;
			if (snapshotVisible)
				shw = width + preview.getSize().x + marginWidth;
			int shh = height + toolBarComp.getSize().y
					+ this.statusBarComp.getSize().y + marginHeight;
			shell.setSize(shw, shh);
		}

		// Focus goes back to the client control after resizing.
		client.getControl().setFocus();
	}

	/** return the origin of the scrollView relative to the ole container. */
	public Point getOrigin() {
		// Null until createContent has built the scroll view.
		if ((scrollView == null))
			return null;

		Point p = scrollView.getOrigin();
		int x = p.x;
		int y = p.y;
		// A non-zero scroll offset is used as is; a zero one is replaced by the negated window
		// offset from the client when that offset is positive. Example: scroll origin (0, 15) with
		// getWindowX(2, 0) returning 8 gives (-8, 15).
		if (x == 0) {
			// when the scroll position is zero, use the window offset
			// reported by the client if it is positive
			if (client.getWindowX(2, 0) > 0)
				x = -client.getWindowX(2, 0);
		}
		if (y == 0) {
			if (client.getWindowY(2, 0) > 0)
				y = -client.getWindowY(2, 0);
		}
		return new Point(x, y);
	}

	// ----------------------------------------------------------------------------------------
	// Client listeners

	private void installClientListeners() {
		// Each provider runs in its own try block, so one that throws is logged and neither the
		// other providers nor the OLE listener registration below are skipped.
		for (IClientListenerProvider provider : listenerProviders) {
			try {
				provider.installClientListeners(client);
			} catch (Throwable t) {
				RecorderCitrixSubComponent.logInternalError(t);
			}
		}
		// The same two listener objects are removed by uninstallClientListeners, which needs these
		// exact instances.
		client.addEventListener((short) 29,
				windowDisplayListener);
		client.addEventListener((short) 7,
				disconnectedListener);
	}

	/**
	 * Reverses installClientListeners: OLE listeners first, then each provider, again logging
	 * rather than propagating failures.
	 */
	private void uninstallClientListeners() {
		client.removeEventListener((short) 29,
				windowDisplayListener);
		client.removeEventListener((short) 7,
				disconnectedListener);
		for (IClientListenerProvider provider : listenerProviders) {
			try {
				provider.uninstallClientListeners(client);
			} catch (Throwable t) {
				RecorderCitrixSubComponent.logInternalError(t);
			}
		}
	}

	private OleListener windowDisplayListener = new OleListener() {
		// Sizes the shell to the session, opens it, then sets the scroll view minimum to the
		// session size so scrollbars appear when the shell is smaller; expand lets the content
		// fill a larger area.
		public void handleEvent(OleEvent event) {
			int width = client.getSessionWidth();
			int height = client.getSessionHeight();
			setClientSize(width, height);
			shell.open();
			scrollView.setMinWidth(width);
			scrollView.setMinHeight(height);
			scrollView.setExpandHorizontal(true);
			scrollView.setExpandVertical(true);
		}
	};

	private OleListener disconnectedListener = new OleListener() {
		public void handleEvent(OleEvent event) {
			// Disposal is posted to the display of the delivering thread and runs after this event
			// handler returns, not inside it.
			Display.getCurrent().asyncExec(new Runnable() {
				public void run() {
					dispose();
				}
			});
		}
	};

	// ----------------------------------------------------------------------------------------
	// Client listeners

	public void addListenerProvider(IClientListenerProvider listenerProvider) {
		// Only clients created afterwards by createClient get this provider's listeners.
		listenerProviders.add(listenerProvider);
	}

	public Shell getShell() {
		return shell;
	}

	public ScrolledComposite getScrollView() {
		return scrollView;
	}

	public Composite getToolBarComp() {
		return toolBarComp;
	}

	public SashForm getRecorderSashForm() {
		return this.recorderSashForm;
	}

	public ICitrixClient getClient() {
		return client;
	}

	public PreviewComposite getPreview() {
		return preview;
	}

	public Label getStatusBar() {
		return statusBar;
	}

	public Display getDisplay() {
		return uiThread.getDisplay();
	}

	public boolean isSnpFilterWin() {
		return snpFilterWin;
	}

	public int getSnpInterval() {
		return snpInterval;
	}

	public CitrixRecorderOptions.SnapshotMode getSnpMode() {
		return snapshotMode;
	}

	public boolean getSnpSynch() {
		return snpSynch;
	}

	public boolean isClientManagedByHost() {
		return true;
	}

	/**
	 * Creates the toolbar and all the toolbar buttons for the recorder
	 */
	private ToolBar createToolBar(Composite parent) {
		// creates the toolbar
		final CitrixRecorderDelegate agent = CitrixRecorderDelegate
				.getInstance();
		// Item order here sets the child indexes used by the accessibility listener at the end of
		// this method.
		final ToolBar tb = new ToolBar(parent, SWT.FLAT);
		tb.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		// creates the stop recording button
		stopRecording = new ToolItem(tb, SWT.PUSH);
		stopRecording.setImage(new Image(getDisplay(), iconPath
				+ "stoprecording.gif"));
		stopRecording.setToolTipText(TRUtils.TR("RECO_STOP_RECORDING_TOOLTIP"));
		// Buttons are refreshed before the shell is closed.
		stopRecording.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateButtonsState();
				shell.close();
			}
		});

		// creates the enable/disable recording button
		if (enableRecordButtonAvailable) {
			// The checked state is later overwritten from RecorderState by updateButtonsState.
			enableRecording = new ToolItem(tb, SWT.CHECK);
			enableRecording.setSelection(false);
			enableRecording.setImage(new Image(getDisplay(), iconPath
					+ "enablerecord.gif"));
			enableRecording.setToolTipText(TRUtils.TR("RECO_TOGGLE_RECORDING_TOOLTIP"));
			enableRecording.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// The state is marked as changing enablement before the delegate is asked to
					// apply the new checked value.
					state.setChangingRecorderEnablement();
					agent.setRecorderEnabled(enableRecording.getSelection());
				}
			});
		}

		// creates a separator
		new ToolItem(tb, SWT.SEPARATOR);

		// creates the insert comment button
		insertComment = new ToolItem(tb, SWT.PUSH);
		insertComment.setImage(new Image(getDisplay(), iconPath
				+ "usercomment.gif"));
		insertComment.setToolTipText(TRUtils.TR("RECO_INSERT_COMMENT_TOOLTIP"));
		insertComment.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The time from click to OK is sent with the comment; a user typing for 4.5
				// seconds sends 4500 ms. Cancel sends nothing.
				long before = System.currentTimeMillis();
				// A temporary on-top shell parents the dialog and is disposed in finally even if
				// the dialog throws.
				Shell parent = new Shell(Display.getCurrent(), SWT.ON_TOP);
				try {
					CommentDialog box = new CommentDialog(parent,
							TRUtils.TR("RECO_COMMENT_TITLE"),
							TRUtils.TR("RECO_COMMENT_MSG"), getShell());
					if (box.open() == Window.OK) {
						long after = System.currentTimeMillis();
						agent.sendComment(box.getContent(), after - before);
					}
				} finally {
					parent.dispose();
				}
			}
		});

		insertRT = new ToolItem(tb, SWT.PUSH);
		insertRT.setImage(new Image(getDisplay(), iconPath + "insertRT.gif"));
		insertRT.setToolTipText(TRUtils.TR("RECO_RT_TOOLTIP"));
		insertRT.addSelectionListener(new SelectionAdapter() {
			// On OK the name is added to or removed from rtList, and an annotation such as "RTS
			// login -VALUE- true" is sent for a start.
			public void widgetSelected(SelectionEvent e) {
				ResponseTimeDialog box = new ResponseTimeDialog(new Shell(
						Display.getCurrent(), SWT.ON_TOP), getShell(), rtList);
				if (box.open() == Window.OK) {
					boolean starter = box.isStarter();
					String rtName = box.getRTName();
					if (starter) {
						rtList.add(rtName);
					} else {
						rtList.remove(rtName);
					}
					agent.processAnnotation("RTS " + rtName + " -VALUE- "+ starter);
				}
			}
		});

		// creates the bitmap synchronization button
		bitmapSync = new ToolItem(tb, SWT.CHECK);
		bitmapSync.setSelection(false);
		bitmapSync.setImage(new Image(getDisplay(), iconPath + "bitmap_sync.gif"));
		bitmapSync
				.setToolTipText(TRUtils.TR("RECO_INSERT_BITMAP_SYNC"));
		bitmapSync.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Sends "SSE true" or "SSE false" to match the new check state.
				agent.processAnnotation("SSE " + bitmapSync.getSelection());
			}
		});

		// creates a separator
		new ToolItem(tb, SWT.SEPARATOR);

		final Menu snapshotMenu = new Menu(tb);
		// creates the snapshot toolItem with the menu
		defaultCapture = new ToolItem(tb, SWT.DROP_DOWN);

		// Create the default capture action
		defaultCaptureAction = createWindowCaptureAction();

		// Set the default capture button properties
		applyDefaultCaptureAction();

		// Clicking the arrow opens the menu just below the button; clicking the body sends SCW or
		// SCS depending on activeWindowOnly, which createWindowCaptureAction set to true while the
		// toolbar was built.
		defaultCapture.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (e.detail == SWT.ARROW) {
					Rectangle b = defaultCapture.getBounds();
					Point p = tb.toDisplay(new Point(b.x, b.y + b.height));
					snapshotMenu.setLocation(p.x, p.y);
					snapshotMenu.setVisible(true);
				} else {
					if (activeWindowOnly)
						agent.processAnnotation("SCW");
					else
						agent.processAnnotation("SCS");
				}
			}
		});

		// fills the menu
		MenuItem screenCapture = new MenuItem(snapshotMenu, SWT.PUSH);
		screenCapture.setImage(new Image(getDisplay(), iconPath
				+ "screenshot.gif"));
		screenCapture.setText(TRUtils.TR("RECO_CAPTURE_SCREEN"));
		screenCapture.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Menu choices capture immediately and also become the button's default for later
				// clicks.
				agent.processAnnotation("SCS");
				activeWindowOnly = false;
				applyDefaultCaptureAction();
			}
		});

		MenuItem windowCapture = new MenuItem(snapshotMenu, SWT.PUSH);
		windowCapture.setImage(new Image(getDisplay(), iconPath
				+ "capwin_co.gif"));
		windowCapture
				.setText(TRUtils.TR("RECO_CAPTURE_WINDOW"));
		windowCapture.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				agent.processAnnotation("SCW");
				activeWindowOnly = true;
				applyDefaultCaptureAction();
			}
		});

		// creates a separator
		new MenuItem(snapshotMenu, SWT.SEPARATOR);

		// creates the snapshot preferences button
		snapPref = new MenuItem(snapshotMenu, SWT.PUSH);
		snapPref.setImage(new Image(getDisplay(), iconPath
				+ "openSnapPref.gif"));
		snapPref
				.setText(TRUtils.TR("RECO_CAPTURE_PREFERENCES"));
		final RecorderWindow window = this;
		snapPref.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// An empty cmd marks a cancelled dialog, so the mode fields below stay unchanged.
				String cmd = "";
				Shell parent = new Shell(Display.getCurrent(), SWT.ON_TOP);
				try {
					SnapshotPreferences box = new SnapshotPreferences(parent,
							TRUtils.TR("RECO_SNPPREFS_TITLE"), window);
					if (box.open() == Window.OK) {
						// The choice is a mode name optionally followed by a space and one
						// parameter, and is sent as "SNP " plus that text.
						cmd = box.getChoice();
						agent.processAnnotation("SNP " + cmd);
						// The synchronization flag is updated only when the dialog returns OK.
						snpSynch = box.getSnapshotSynch();
					}
				} finally {
					parent.dispose();
				}

				// set the snapshot mode (with its params for TIMER or AUTO)
				if (!cmd.equals("")) {
					// The first token names the mode; TIMER reads an integer interval and AUTO a
					// boolean filter flag. Example: "TIMER 5" sets interval 5, "AUTO true" sets
					// window filtering on; other modes keep both values.
					String[] param = cmd.split(" ");
					snapshotMode = CitrixRecorderOptions.SnapshotMode.valueOf(param[0]);
					if (snapshotMode == CitrixRecorderOptions.SnapshotMode.TIMER)
						snpInterval = Integer.parseInt(param[1]);
					else if (snapshotMode == CitrixRecorderOptions.SnapshotMode.AUTO)
						snpFilterWin = Boolean.parseBoolean(param[1]);
				}
			}
		});

		// creates the enable/disable preview button
		enablePreview = new ToolItem(tb, SWT.CHECK);
		// Starts checked when the preview is visible; its toggle listener is attached in
		// createSnapshotSection.
		enablePreview.setSelection(snapshotVisible);
		enablePreview.setImage(new Image(getDisplay(), iconPath
				+ "preview.gif"));
		enablePreview
				.setToolTipText(TRUtils.TR("RECO_PREVIEW"));

		// Gives screen readers each tool item's tooltip as its name; the child id is used as an
		// item index, and the two caught exceptions leave the default name in place.
		tb.getAccessible().addAccessibleListener(new AccessibleAdapter() {

			public void getName(AccessibleEvent e) {
				if (e.childID != ACC.CHILDID_SELF) {
					try {
						ToolBar bar = (ToolBar) ((Accessible) e.getSource())
								.getControl();
						ToolItem item = bar.getItem(e.childID);
						if (item != null) {
							String toolTip = item.getToolTipText();
							if (toolTip != null) {
								e.result = toolTip;
							}
						}
					} catch (ClassCastException cce) {
						// This was not a tool bar.
					} catch (IllegalArgumentException iae) {
						// This was not a tool bar item.
					}
				}
			}
		});

		return tb;
	}

	/**
	 * Called once after the toolbar is built and again after each accepted state transition.
	 */
	protected void updateButtonsState() {
		if (enableRecordButtonAvailable) {
			enableRecording.setEnabled(state.canControlRecording());
			enableRecording.setSelection(state.isRecordingEnabled());
		}
		stopRecording.setEnabled(state.canStop() || state.canStopReplay());
		insertComment.setEnabled(state.canInsertEvent());
		insertRT.setEnabled(state.canInsertEvent());
		bitmapSync.setEnabled(state.canSyncSnapshot());
		bitmapSync.setSelection(state.isSynchingSnapshot());
		defaultCapture.setEnabled(state.canInsertEvent());
		// snapPref lives in the capture drop-down menu, so this enables the preferences entry
		// there.
		snapPref.setEnabled(state.canChangeOptions());
	}

	protected ShootAction createScreenCaptureAction() {
		// Leaves activeWindowOnly unchanged, unlike createWindowCaptureAction.
		ShootAction action = new ShootAction();
		return action;
	}

	protected ShootAction createWindowCaptureAction() {
		ShootAction action = new ShootAction();
		// Switches the capture button default to active-window capture as a side effect.
		activeWindowOnly = true;
		return action;
	}

	protected void applyDefaultCaptureAction() {
		// The previous image is disposed only after the new one is set, and only if there was one.
		Image oldImage = defaultCapture.getImage();
		if (activeWindowOnly) {
			defaultCapture.setImage(new Image(getDisplay(), iconPath
					+ "capwin_co.gif"));
			defaultCapture
					.setToolTipText(TRUtils.TR("RECO_CAPTURE_WINDOW"));
		} else {
			defaultCapture.setImage(new Image(getDisplay(), iconPath
					+ "screenshot.gif"));
			defaultCapture.setToolTipText(
					TRUtils.TR("RECO_CAPTURE_SCREEN"));
		}
		if (oldImage != null)
			oldImage.dispose();
	}

	/**
	 * Creates the snapshot section in the SashForm
	 * 
	 * @param parent
	 *            the composite that contains the preview Composite
	 */
	protected void createSnapshotSection(Composite parent) {
		final Composite c = new Composite(parent, SWT.NONE);
		// The StackLayout set next replaces this GridLayout.
		c.setLayout(new GridLayout(1, false));
		final StackLayout layout = new StackLayout();
		c.setLayout(layout);

		preview = new PreviewComposite(c, iconPath);
		// With the preview hidden the stack shows nothing and the sash maximizes the client view,
		// so the preview column takes no space.
		if (!snapshotVisible) {
			layout.topControl = null;
			recorderSashForm.setMaximizedControl(scrollView);
		} else {
			layout.topControl = preview.getScrollPrw();
		}

		enablePreview.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Flips visibility, swaps the stack top control and sash maximization, resizes the
				// shell to the session, then relays out.
				snapshotVisible = !snapshotVisible;

				if (snapshotVisible) {
					layout.topControl = preview.getScrollPrw();
					recorderSashForm.setMaximizedControl(null);
				} else {
					layout.topControl = null;
					recorderSashForm.setMaximizedControl(scrollView);
				}

				setClientSize(client.getSessionWidth(), client
						.getSessionHeight());

				c.layout();
				// Stores true in the delegate when the preview is shown, which is when nothing is
				// maximized.
				CitrixRecorderDelegate.getInstance().setPreviewPrefs(
						recorderSashForm.getMaximizedControl() == null);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	/**
	 * Can be called from any thread: the work is posted asynchronously, and buttons are refreshed
	 * only when transitionToState accepts the new state.
	 */
	public void recorderStateChanged(final short newState) {
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (state.transitionToState(newState))
					updateButtonsState();
			}
		});
	}

	public void addDisposeListener(final DisposeListener l) {
		// The listener is attached later on the UI thread, not by the time this method returns.
		getDisplay().asyncExec(new Runnable() {
			public void run() {
				shell.addDisposeListener(l);
			}
		});
	}

}
