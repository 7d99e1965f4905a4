/*
 * Builds and runs an SWT window that hosts a Citrix client session during recording, and turns
 * toolbar actions into annotation commands sent to CitrixRecorderAgent. The constructor starts a
 * dedicated UI thread and builds the shell on it through run(). It creates the toolbar, a sash
 * holding the session scroll view and a snapshot preview, and a status bar. createClient() then
 * puts the session control into the scroll view and attaches listeners from the registered
 * providers plus two OLE event handlers. When the session reports its display, the shell is sized
 * and opened; a second event disposes the window. A RecorderState object decides which buttons are
 * enabled; recorderStateChanged() feeds it new states and refreshes the toolbar.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.client.jvmImpl.JVMCitrixClient;
import com.ibm.rational.test.lt.core.citrix.kernel.CXClientHost;
import com.ibm.rational.test.lt.core.citrix.util.CharUtils;
import com.ibm.rational.test.lt.core.citrix.util.UiThread;
import com.ibm.rational.test.lt.recorder.citrix.RecorderCitrixSubComponent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.actions.ShootAction;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.dialogs.CommentDialog;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.dialogs.PreviewComposite;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.dialogs.ResponseTimeDialog;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.dialogs.SnapshotPreferences;
import com.ibm.rational.test.lt.recorder.citrix.recorder.agent.util.TRUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class RecorderWindow implements CXClientHost {

	// controls
	private UiThread uiThread;
	private Shell shell;
	/**
	 * Stays null until createContent runs, and the resize listener uses that null to skip work.
	 */
	private ScrolledComposite scrollView;
	private ICitrixClient client;
	/**
	 * Holds the providers whose listeners are attached to each client created by createClient; add
	 * them before that call or they miss the client.
	 */
	private List listenerProviders = new ArrayList(1);
	/**
	 * A width or height of zero passed to the constructor becomes 800 or 600; setClientSize falls
	 * back to these when the session reports zero.
	 */
	private final int initialWidth;
	private final int initialHeight;
	private final String iconPath;

	/**
	 * Snapshot settings, seeded by the constructor and overwritten by the snapshot preferences
	 * dialog; SnapshotPreferences reads them back through the getters.
	 */
	private int snpMode;
	private int snpInterval;
	private boolean snpFilterWin;
	private boolean snpSynch;
	private SashForm recorderSashForm;
	private Composite toolBarComp;
	private Composite statusBarComp;
	private PreviewComposite preview;
	private Label statusBar;
	
	/**
	 * When false, the enableRecording item is never created, so every use of it is guarded by this
	 * flag.
	 */
	private boolean enableRecordButtonAvailable;
	private ToolItem stopRecording;
	private ToolItem enablePreview;
	ToolItem insertComment;
	ToolItem insertRT;
	ToolItem bitmapSync;
	ToolItem defaultCapture;
	private MenuItem snapPref;
	ToolItem enableRecording;
	ShootAction defaultCaptureAction;
	/**
	 * Toggled by the preview button and read by setClientSize to decide whether the preview width
	 * is part of the shell width.
	 */
	private boolean snapshotVisible;
	/**
	 * Chooses which capture command the main part of the drop-down button sends: SCW when true,
	 * SCS when false.
	 */
	private boolean activeWindowOnly = false;

	/**
	 * Gates button enablement and the close-to-stop behaviour; it starts in the initializing
	 * state.
	 */
	private RecorderState state;
	/**
	 * Names of response times that have been started and not yet stopped; the response time dialog
	 * receives this list.
	 */
	private List rtList = new ArrayList();

	public RecorderWindow(
			int aWidth,
			int aHeight,
			String aIconPath,
			boolean aSnapshotVisible,
			int aSnpMode,
			int aSnpItv,
			boolean aSnpFilterWin,
			boolean aSnapshotSynch,
			boolean aEnableRecordButtonAvailable) {

		// The window owns its own display thread; all widget work below goes through run(), which
		// blocks until the thread has executed it.
		uiThread = new UiThread("CitrixRecorderDisplay"); //$NON-NLS-1$
		uiThread.start();
		this.initialWidth = (aWidth == 0) ? 800 : aWidth;
		this.initialHeight = (aHeight == 0) ? 600 : aHeight;
		this.iconPath = aIconPath;

		this.snapshotVisible = aSnapshotVisible;
		this.snpMode = aSnpMode;
		// An interval of zero becomes 10, so a later read never returns zero.
		this.snpInterval = (aSnpItv == 0) ? 10 : aSnpItv;
		this.snpFilterWin = aSnpFilterWin;
		this.snpSynch = aSnapshotSynch;
		this.enableRecordButtonAvailable = aEnableRecordButtonAvailable;

		state = new RecorderState();
		// The state must exist before the shell is built, because createContent calls
		// updateButtonsState, which queries it.
		state.setInitializing();		

		final String iconPath = this.iconPath;
		// Runs synchronously, so shell and all controls exist when the constructor returns.
		run(new Runnable() {
			public void run() {
				shell = createShell(uiThread.getDisplay(), iconPath
						+ "citrixrecord.gif"); //$NON-NLS-1$
				// Closing the window stops the recording instead of closing the shell
				shell.addListener(SWT.Close, new Listener() {
					public void handleEvent(Event e) {
						// Vetoing the close keeps the shell open; closing is turned into a stop
						// request, and nothing happens while the state says stopping is not
						// allowed.
						e.doit = false;
						if (state.canStop()) {
							CitrixRecorderAgent
									.getInstance()
									.handleCommand(cmdId, "Annotate STP"); //$NON-NLS-1$
						}
					}

				});
			}
		});
	}

	// Creating interface
	private Shell createShell(Display display, String icon) {
		final Shell ret = new Shell(display, SWT.SHELL_TRIM);

		// The shell stays hidden until the session display event opens it, sized to the session.
		ret.setVisible(false);

		ret.setLayout(new GridLayout(1, true));
		createContent(ret);

		ret.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
				// does nothing
			}

			// Sizes the session frame to the larger of the client area and the session in each
			// dimension. For example, a 1024x768 session in a 900x800 client area gives a 1024x800
			// frame, so the scroll view scrolls horizontally and fills vertically.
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

				// The preview is redrawn after every resize, so it tracks the new layout.
				client.getOleFrame().setSize(width, height);
				preview.redraw();
			}
		});

		ret.setImage(new Image(uiThread.getDisplay(), icon));
		return ret;
	}

	private Control createContent(Composite parent) {

		toolBarComp = new Composite(parent, SWT.NONE);
		toolBarComp.setLayout(new GridLayout());
		createToolBar(toolBarComp);
		// Must follow createToolBar, since it touches every tool item created there.
		updateButtonsState();
		
		recorderSashForm = new SashForm(parent, SWT.HORIZONTAL);
		recorderSashForm.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The client control becomes this scroll view's content in createClient; until then the
		// view is empty.
		scrollView = new ScrolledComposite(recorderSashForm, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.NO_BACKGROUND);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		scrollView.setLayout(gl);
		scrollView.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Must run after createToolBar, because it adds a listener to enablePreview, which is
		// created there.
		createSnapshotSection(recorderSashForm);

		statusBarComp = new Composite(parent, SWT.BORDER);
		statusBarComp.setLayout(new GridLayout());
		statusBarComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		statusBar = new Label(statusBarComp, SWT.NONE);
		statusBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return scrollView;
	}

	// Public accessors
	public UiThread getUiThread() {
		return uiThread;
	}

	/**
	 * Creates widgets, so it must run on the UI thread as SWT requires. Listeners are installed
	 * once here and removed when the client control is disposed, so each client gets exactly one
	 * install/uninstall pair.
	 */
	public ICitrixClient createClient(String name) {
		shell.setText(name);
		client = JVMCitrixClient.create(scrollView);
		scrollView.setContent(client.getControl());
		installClientListeners();

		client.getControl().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				uninstallClientListeners();
			}
		});

		return client;
	}

	public void disposeClient(ICitrixClient _client) {
	}

	/**
	 * syncExec blocks the calling thread until the runnable has finished on the window's UI
	 * thread, and exceptions thrown by the runnable reach the caller.
	 */
	public void run(Runnable runnable) {
		uiThread.getDisplay().syncExec(runnable);
	}

	/**
	 * Ends the UI thread from within that thread itself.
	 */
	public void dispose() {
		run(new Runnable() {
			public void run() {
				uiThread.terminate();
			}
		});
	}

	/**
	 * Zero sizes fall back to the initial size. When the trimmed size would exceed the display
	 * bounds, the shell fills the display. Otherwise, with the preview shown, a 1024-wide session
	 * plus a 200-wide preview gives 1024 + 200 + 52 = 1276; with the preview hidden the width is
	 * 1024 + 20.
	 */
	private void setClientSize(int width, int height) {
		if (width == 0)
			width = initialWidth;
		if (height == 0)
			height = initialHeight;

		Rectangle r = shell.computeTrim(0, 0, width, height);

		// Fixed extra pixels added around the session; width 1024 is the single case that uses a
		// different horizontal margin.
		int marginWidth = 54;
		int marginHeight = 56;
		if(width==1024){
			marginWidth = 52;
		}

		// Splits the sash between session and preview at 5:1, or 6:1 for sessions wider than 800.
		recorderSashForm.setWeights(new int[]{5,1});
		if(width > 800){
			//This code to manage too big screen
			recorderSashForm.setWeights(new int[] { 6, 1 });
		}
		Rectangle rb = Display.getDefault().getBounds();

		if (r.width > rb.width || r.height > rb.height) {
			int lwidth = rb.width;
			int lheight = rb.height;
			shell.setSize(lwidth, lheight);
		} else {
			int shw = width + 20;
			if (snapshotVisible)
				shw = width + preview.getSize().x + marginWidth;
			// The height adds the current toolbar and status bar heights, so those composites must
			// already be laid out.
			int shh = height + toolBarComp.getSize().y + statusBarComp.getSize().y
					+ marginHeight;
			shell.setSize(shw, shh);
		}
		// Focus returns to the session so keyboard input goes to it after a resize.
		client.getControl().setFocus();
	}

	/**
	 * Returns null before the scroll view exists. When the scroll origin is zero on an axis and
	 * the client's window position on that axis is positive, that position is returned negated,
	 * e.g. origin (0,0) and window X 12 give (-12, 0).
	 */
	public Point getOrigin() {
		if (scrollView == null)
			return null;
		Point p = scrollView.getOrigin();
		int x = p.x;
		int y = p.y;
		if (x == 0 && client.getWindowX(2,0) > 0)
			x = -client.getWindowX(2,0);
		if (y == 0 && client.getWindowY(2,0) > 0)
			y = -client.getWindowY(2,0);

		return new Point(x, y);
	}

	private void installClientListeners() {
		for (Iterator it = listenerProviders.iterator(); it.hasNext();) {
			IClientListenerProvider provider = (IClientListenerProvider) it
					.next();
			// A failing provider is logged and skipped, so one faulty provider does not stop the
			// others or the two event handlers below.
			try {
				provider.installClientListeners(client);
			} catch (Throwable t) {
				RecorderCitrixSubComponent.logInternalError(t);
			}
		}
		// Event 29 drives sizing and opening of the shell, and event 7 disposes the window;
		// uninstallClientListeners removes the same pair.
		client.addEventListener((short) 29,
				windowDisplayListener);
		client.addEventListener((short) 7,
				disconnectedListener);
	}

	/**
	 * Mirrors installClientListeners in reverse order: the two event handlers come off first, then
	 * each provider uninstalls with errors logged.
	 */
	private void uninstallClientListeners() {
		client.removeEventListener((short) 29,
				windowDisplayListener);
		client.removeEventListener((short) 7,
				disconnectedListener);
		for (Iterator it = listenerProviders.iterator(); it.hasNext();) {
			IClientListenerProvider provider = (IClientListenerProvider) it
					.next();
			try {
				provider.uninstallClientListeners(client);
			} catch (Throwable t) {
				RecorderCitrixSubComponent.logInternalError(t);
			}
		}
	}

	/**
	 * Sizes the shell to the session, opens it, then sets scroll minimums so scrollbars appear
	 * only when the viewport is smaller than the session.
	 */
	private OleListener windowDisplayListener = new OleListener() {
		public void handleEvent(OleEvent e) {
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

	/**
	 * Disposal is posted with asyncExec instead of running inside the OLE event, so the client is
	 * not torn down while it is still dispatching this event.
	 */
	private OleListener disconnectedListener = new OleListener() {
		public void handleEvent(OleEvent e) {
			Display.getCurrent().asyncExec(new Runnable() {
				public void run() {
					dispose();
				}
			});
		}
	};

	public void addListenerProvider(IClientListenerProvider listenerProvider) {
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
		return recorderSashForm;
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

	public int getSnpMode() {
		return snpMode;
	}

	public boolean getSnpSynch() {
		return snpSynch;
	}

	public boolean isClientManagedByHost() {
		return true;
	}

	/*
	 * Creates the Toolbar buttons and their actions to control the recording
	 */
	int cmdId = 5;
	/**
	 * Every toolbar command is this prefix plus a three-letter code and optional arguments, sent
	 * with the same command id.
	 */
	private final String ANNOTATE_STR = "Annotate "; //$NON-NLS-1$

	/**
	 * Each button forwards a command to the agent on the UI thread. Creation order fixes the item
	 * indexes that the accessibility listener reads.
	 */
	private ToolBar createToolBar(Composite parent) {

		final CitrixRecorderAgent agent = CitrixRecorderAgent.getInstance();
		final ToolBar tb = new ToolBar(parent, SWT.FLAT);
		// Items are aligned to the right end of the toolbar composite.
		tb.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		// Stop Recording
		stopRecording = new ToolItem(tb, SWT.PUSH);
		stopRecording.setImage(new Image(getDisplay(), 
				iconPath + "stoprecording.gif")); //$NON-NLS-1$
		stopRecording.setToolTipText(TRUtils.TR("RECO_STOP_RECORDING_TOOLTIP")); //$NON-NLS-1$
		stopRecording.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The button state is refreshed before the stop command is sent.
				updateButtonsState();
				agent.handleCommand(cmdId, ANNOTATE_STR + "STP"); //$NON-NLS-1$
			}
		});

		// The REC command carries the new check state, e.g. "Annotate REC true". The state is then
		// marked as changing so the button stays disabled until a new state arrives.
		if (enableRecordButtonAvailable) {
			enableRecording = new ToolItem(tb, SWT.CHECK);
			enableRecording.setSelection(false);
			enableRecording.setImage(new Image(getDisplay(), iconPath + "enablerecord.gif")); //$NON-NLS-1$
			enableRecording.setToolTipText(TRUtils.TR("RECO_TOGGLE_RECORDING_TOOLTIP")); //$NON-NLS-1$
			enableRecording.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					agent.handleCommand(cmdId, ANNOTATE_STR
							+ "REC" + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ enableRecording.getSelection());
					state.setChangingRecorderEnablement();
					updateButtonsState();
				}
			});
		}

		// Separator
		new ToolItem(tb, SWT.SEPARATOR);

		// Insert Comment
		insertComment = new ToolItem(tb, SWT.PUSH);
		insertComment.setImage(new Image(getDisplay(),
				iconPath + "usercomment.gif")); //$NON-NLS-1$
		insertComment.setToolTipText(TRUtils.TR("RECO_INSERT_COMMENT_TOOLTIP")); //$NON-NLS-1$
		insertComment.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A temporary on-top shell parents the dialog and is disposed in finally, even
				// when the dialog throws. The comment text is encoded with CharUtils before it is
				// appended to the command.
				Shell parent = new Shell(Display.getCurrent(), SWT.ON_TOP);
				try {
					CommentDialog box = new CommentDialog(parent, TRUtils.TR("RECO_COMMENT_TITLE"), TRUtils.TR("RECO_COMMENT_MSG"), //$NON-NLS-1$ //$NON-NLS-2$
							getShell());
					if (box.open() == IDialogConstants.OK_ID) {
						agent.handleCommand(cmdId, ANNOTATE_STR
								+ "ANN" + " " //$NON-NLS-1$ //$NON-NLS-2$
								+ CharUtils.encodeString(box.getContent()));
					}
				} finally {
					parent.dispose();
				}
			}
		});

		// Insert Response Time
		insertRT = new ToolItem(tb, SWT.PUSH);
		insertRT.setImage(new Image(getDisplay(),
				iconPath + "insertRT.gif")); //$NON-NLS-1$
		insertRT.setToolTipText(TRUtils.TR("RECO_RT_TOOLTIP")); //$NON-NLS-1$
		insertRT.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A start adds the name to rtList and a stop removes its first occurrence. The
				// command always carries both, e.g. "Annotate RTS login -VALUE- true".
				ResponseTimeDialog box = new ResponseTimeDialog(new Shell(
						Display.getCurrent(), SWT.ON_TOP), getShell(),
						rtList);
				if (box.open() == IDialogConstants.OK_ID) {
					boolean starter = box.isStarter();
					String rtName = box.getRTName();
					if (starter) {
						rtList.add(rtName);
					} else {
						rtList.remove(rtName);
					}

					agent.handleCommand(cmdId, ANNOTATE_STR
							+ "RTS" + " " + rtName //$NON-NLS-1$ //$NON-NLS-2$
							+ " -VALUE- " + starter); //$NON-NLS-1$
				}
			}
		});

		// Insert Bitmap Sync
		bitmapSync = new ToolItem(tb, SWT.CHECK);
		bitmapSync.setSelection(false);
		bitmapSync.setImage(new Image(getDisplay(),
				iconPath + "bitmap_sync.gif")); //$NON-NLS-1$
		bitmapSync.setToolTipText(TRUtils.TR("RECO_INSERT_BITMAP_SYNC")); //$NON-NLS-1$
		bitmapSync.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Sends SSE with the new check state; the check state is later overwritten by
				// updateButtonsState from RecorderState.
				agent.handleCommand(cmdId, ANNOTATE_STR
						+ "SSE" + " " //$NON-NLS-1$ //$NON-NLS-2$
						+ bitmapSync.getSelection());
			}
		});

		// Separator
		new ToolItem(tb, SWT.SEPARATOR);

		// Capture
		final Menu snapshotMenu = new Menu(tb);

		// The drop-down arrow opens the capture menu; the button body repeats whichever capture
		// was chosen last in that menu.
		defaultCapture = new ToolItem(tb, SWT.DROP_DOWN);
		// Called for its side effect of setting activeWindowOnly to true, which makes window
		// capture the starting default.
		defaultCaptureAction = createWindowCaptureAction();
		applyDefaultCaptureAction();

		defaultCapture.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (e.detail == SWT.ARROW) {
					Rectangle b = defaultCapture.getBounds();
					// The menu is placed just below the drop-down item, converted to display
					// coordinates.
					Point p = tb.toDisplay(new Point(b.x, b.y + b.height));
					snapshotMenu.setLocation(p.x, p.y);
					snapshotMenu.setVisible(true);
				} else {
					if (activeWindowOnly) {
						agent.handleCommand(cmdId, ANNOTATE_STR
								+ "SCW"); //$NON-NLS-1$
					} else {
						agent.handleCommand(cmdId, ANNOTATE_STR
								+ "SCS"); //$NON-NLS-1$
					}
				}
			}
		});
		MenuItem screenCapture = new MenuItem(snapshotMenu, SWT.PUSH);
		screenCapture.setImage(new Image(getDisplay(),
				iconPath + "screenshot.gif")); //$NON-NLS-1$
		screenCapture.setText(TRUtils.TR("RECO_CAPTURE_SCREEN")); //$NON-NLS-1$
		screenCapture.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				agent.handleCommand(cmdId, ANNOTATE_STR
						+ "SCS"); //$NON-NLS-1$
				// Choosing a menu entry both captures immediately and makes that capture the new
				// default for the button body.
				activeWindowOnly = false;
				applyDefaultCaptureAction();
			}
		});

		MenuItem windowCapture = new MenuItem(snapshotMenu, SWT.PUSH);
		windowCapture.setImage(new Image(getDisplay(),
				iconPath + "capwin_co.gif")); //$NON-NLS-1$
		windowCapture.setText(TRUtils.TR("RECO_CAPTURE_WINDOW")); //$NON-NLS-1$
		windowCapture.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				agent.handleCommand(cmdId, ANNOTATE_STR
						+ "SCW"); //$NON-NLS-1$
				activeWindowOnly = true;
				applyDefaultCaptureAction();
			}

		});

		new MenuItem(snapshotMenu, SWT.SEPARATOR);
		snapPref = new MenuItem(snapshotMenu, SWT.PUSH);
		snapPref.setImage(new Image(getDisplay(),
				iconPath + "openSnapPref.gif")); //$NON-NLS-1$
		snapPref.setText(TRUtils.TR("RECO_CAPTURE_PREFERENCES")); //$NON-NLS-1$
		final RecorderWindow window = this;
		snapPref.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// cmd stays empty when the dialog is cancelled, which leaves the snapshot fields
				// untouched. On OK the choice is parsed, e.g. "1 15" sets mode 1 and interval 15,
				// and "2 true" sets mode 2 and filtering on; any other mode changes only snpMode.
				// snpSynch is taken from the dialog only on OK.
				String cmd = "";
				Shell parent = new Shell(Display.getCurrent(), SWT.ON_TOP);
				try {
					SnapshotPreferences box = new SnapshotPreferences(parent,
							TRUtils.TR("RECO_SNPPREFS_TITLE"), window); //$NON-NLS-1$
					if (box.open() == IDialogConstants.OK_ID) {
						cmd = box.getChoice();
						agent.handleCommand(cmdId, ANNOTATE_STR
								+ "SNP" + " " + cmd); //$NON-NLS-1$ //$NON-NLS-2$
						snpSynch = box.getSnapshotSynch();
					}
				} finally {
					parent.dispose();
				}
				if (!cmd.equals("")) {
					String[] param = cmd.split(" ");
					snpMode = Integer.parseInt(param[0]);
					if (snpMode == 1)
						snpInterval = Integer.parseInt(param[1]);
					else if (snpMode == 2)
						snpFilterWin = Boolean.parseBoolean(param[1]);
				}
			}
		});

		// Enable Preview
		enablePreview = new ToolItem(tb, SWT.CHECK);
		enablePreview.setSelection(snapshotVisible);
		enablePreview.setImage(new Image(getDisplay(),
				iconPath + "preview.gif")); //$NON-NLS-1$
		enablePreview.setToolTipText(TRUtils.TR("RECO_PREVIEW")); //$NON-NLS-1$

		// Gives screen readers a name for each tool item from its tooltip. Separators and items
		// without a tooltip keep the default name, and the caught exceptions also leave it
		// unchanged.
		tb.getAccessible().addAccessibleListener(
				new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						if (e.childID != ACC.CHILDID_SELF) {
							try {
								ToolBar bar = (ToolBar) ((Accessible) e
										.getSource())
										.getControl();
								ToolItem item = bar.getItem(e.childID);
								if (item != null) {
									String toolTip = item.getToolTipText();
									if (toolTip != null)
										e.result = toolTip;
								}
							} catch (ClassCastException ex) {
								// do nothing
							} catch (IllegalArgumentException ex) {
								// do nothing
							}
						}
					}
				});

		return tb;
	}

	/**
	 * Enablement comes entirely from RecorderState. Stop is enabled when either a recording or a
	 * replay can be stopped, and comment, response time and capture share one condition.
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
		snapPref.setEnabled(state.canChangeOptions());
	}

	protected ShootAction createScreenCaptureAction() {
		ShootAction action = new ShootAction();
		return action;
	}

	protected ShootAction createWindowCaptureAction() {
		ShootAction action = new ShootAction();
		// Only sets the default flag; the returned action is not used to decide which command is
		// sent.
		activeWindowOnly = true;
		return action;
	}

	protected void applyDefaultCaptureAction() {
		// The previous image is disposed after the replacement is set; on the first call the item
		// has no image yet, hence the null check.
		Image oldImage = defaultCapture.getImage();
		if (activeWindowOnly) {
			defaultCapture.setImage(new Image(getDisplay(), iconPath + "capwin_co.gif")); //$NON-NLS-1$
			defaultCapture.setToolTipText(TRUtils.TR("RECO_CAPTURE_WINDOW")); //$NON-NLS-1$
		} else {
			defaultCapture.setImage(new Image(getDisplay(), iconPath + "screenshot.gif")); //$NON-NLS-1$
			defaultCapture.setToolTipText(TRUtils.TR("RECO_CAPTURE_SCREEN")); //$NON-NLS-1$
		}
		if (oldImage != null)
			oldImage.dispose();
	}

	/**
	 * A StackLayout replaces the GridLayout set just before it. A null top control hides the
	 * preview, and maximizing the scroll view gives the whole sash to the session.
	 */
	protected void createSnapshotSection(Composite parent) {

		final Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(1, false));

		final StackLayout layout = new StackLayout();
		c.setLayout(layout);

		preview = new PreviewComposite(c, iconPath);

		if (!snapshotVisible) {
			layout.topControl = null;
			recorderSashForm.setMaximizedControl(scrollView);

		} else {
			layout.topControl = preview.getScrollPrw();
		}

		enablePreview.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// Toggling flips visibility, resizes the shell through setClientSize and relays
				// out the stack. It then sends PRV with true when the preview is shown, i.e. when
				// no control is maximized.
				snapshotVisible = !snapshotVisible;
				if (snapshotVisible) {
					layout.topControl = preview.getScrollPrw();
					recorderSashForm.setMaximizedControl(null);
				} else {
					layout.topControl = null;
					recorderSashForm.setMaximizedControl(scrollView);
				}
				setClientSize(client.getSessionWidth(),
						client.getSessionHeight());
				c.layout();
				CitrixRecorderAgent.getInstance().handleCommand(cmdId,
						ANNOTATE_STR
								+ "PRV" + " " //$NON-NLS-1$ //$NON-NLS-2$
								+ (recorderSashForm.getMaximizedControl() == null));
			}
		});
	}

	/**
	 * May be called from any thread: the work is posted to the default display's thread, and
	 * buttons refresh only when the state accepts the transition.
	 */
	public void recorderStateChanged (final short newState)
	{
		Display.getDefault().asyncExec(new Runnable() {

			public void run() {
				if (state.transitionToState(newState)) {
					updateButtonsState();
				}
			}
		});
	}
}
