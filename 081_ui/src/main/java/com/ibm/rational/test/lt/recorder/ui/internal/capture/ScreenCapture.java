package com.ibm.rational.test.lt.recorder.ui.internal.capture;

import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * The screen capture of a screenshot annotation: the capture window, a frame that the user places
 * over what to capture and draws on once captured, with a bar of commands beside it: capture, the
 * drawing tool, a comment, and OK (the capture is confirmed to the {@link ICaptureRecord}) or
 * cancel. The window's place, size and tool are kept in the plug-in's dialog settings.
 */
public class ScreenCapture {
	private static final String SETTINGS_KEY = "screenCapture"; //$NON-NLS-1$

	private final ICaptureRecord record;
	private ScreenCaptureWindow window;
	private Shell bar;
	private Text comment;
	private Button ok;

	public ScreenCapture(ICaptureRecord record) {
		this.record = record;
	}

	/**
	 * Opens the capture, or brings it to the front when it is open. Runs in the UI thread.
	 */
	public void open() {
		if (window != null) {
			bar.setActive();
			return;
		}
		IWorkbenchWindow ww = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell parent = ww == null ? null : ww.getShell();
		window = new ScreenCaptureWindow(parent) {
			@Override
			protected void recreateHook() {
				placeBar();
			}
		};
		window.initialize(loadSettings());
		window.open();
		createBar(parent);
		placeBar();
		bar.open();
	}

	private void createBar(Shell parent) {
		bar = new Shell(parent, SWT.TOOL | SWT.TITLE | SWT.CLOSE | SWT.ON_TOP);
		bar.setText(Messages.SCRCAP_TITLE);
		bar.setLayout(new GridLayout(2, false));
		Button capture = new Button(bar, SWT.PUSH);
		capture.setText(Messages.SCRCAP_CAPTURE);
		final Combo tool = new Combo(bar, SWT.READ_ONLY);
		// In the order of the window's drawing styles: pen, oval, rectangle.
		tool.setItems(new String[] { Messages.SCRCAP_PEN, Messages.SCRCAP_OVAL, Messages.SCRCAP_RECTANGLE });
		tool.select(window.getDrawingStyle());
		tool.addListener(SWT.Selection, e -> window.setDrawingStyle(tool.getSelectionIndex()));
		new Label(bar, SWT.NONE).setText(Messages.SCRCAP_COMMENT);
		comment = new Text(bar, SWT.BORDER);
		comment.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		ok = new Button(bar, SWT.PUSH);
		ok.setText(Messages.SCRCAP_SAVE);
		// Nothing to confirm before a capture.
		ok.setEnabled(false);
		Button cancel = new Button(bar, SWT.PUSH);
		cancel.setText(Messages.SCRCAP_CANCEL);
		capture.addListener(SWT.Selection, e -> capture());
		ok.addListener(SWT.Selection, e -> confirm());
		cancel.addListener(SWT.Selection, e -> close());
		bar.addListener(SWT.Close, e -> {
			e.doit = false;
			close();
		});
		bar.pack();
	}

	/** The bar goes under the capture window, or above it when there is no room below. */
	private void placeBar() {
		if (bar == null || bar.isDisposed()) {
			return;
		}
		Rectangle w = window.getShell().getBounds();
		Rectangle screen = window.getShell().getMonitor().getClientArea();
		int height = bar.getSize().y;
		int y = w.y + w.height + height <= screen.y + screen.height ? w.y + w.height : Math.max(screen.y, w.y - height);
		bar.setLocation(w.x, y);
	}

	private void capture() {
		record.capturing();
		window.capture();
		ok.setEnabled(true);
	}

	private void confirm() {
		Image image = window.getCapturedImageCropped();
		try {
			record.confirmed(image, comment.getText());
		} finally {
			image.dispose();
		}
		close();
	}

	/**
	 * Closes the capture if it is open. Runs in the UI thread.
	 */
	public void close() {
		if (window == null) {
			return;
		}
		saveSettings();
		window.dispose();
		window.getShell().dispose();
		bar.dispose();
		window = null;
		bar = null;
		record.closed();
	}

	private IMemento loadSettings() {
		String xml = RecorderUiPlugin.getDefault().getDialogSettings().get(SETTINGS_KEY);
		if (xml == null) {
			return null;
		}
		try {
			return XMLMemento.createReadRoot(new StringReader(xml));
		} catch (WorkbenchException e) {
			RecorderUiPlugin.getDefault().logError(e);
			return null;
		}
	}

	private void saveSettings() {
		XMLMemento memento = XMLMemento.createWriteRoot(SETTINGS_KEY);
		window.saveSettings(memento);
		StringWriter w = new StringWriter();
		try {
			memento.save(w);
		} catch (IOException e) {
			RecorderUiPlugin.getDefault().logError(e);
			return;
		}
		IDialogSettings ds = RecorderUiPlugin.getDefault().getDialogSettings();
		ds.put(SETTINGS_KEY, w.toString());
	}
}
