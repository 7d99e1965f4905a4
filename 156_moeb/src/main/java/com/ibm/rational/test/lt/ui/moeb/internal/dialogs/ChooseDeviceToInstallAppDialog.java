/*
 * Lets the user pick one connected device from a list produced by an external install command run
 * with the "get_udid" argument. A background thread runs the command, parses its standard output
 * into id/name pairs and hands either an error or the parsed list back to the UI thread. There the
 * dialog area is rebuilt as one of four views: a wait indicator, an error, an empty list with a
 * retry button, or a device table. The widget state, `devices` and `selection` are shared with
 * that thread. `validate` keeps OK disabled until a table row is chosen, and
 * `getSelectedDeviceData` returns that row's data after the dialog closes.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.dialogs;

import com.ibm.rational.test.lt.core.moeb.utils.ProcessExec;
import com.ibm.rational.test.lt.ios.install.InstallCommand;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.LabelGIFAnimator;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

/**
 * Acts as a selection listener only for the device table; `widgetSelected` throws for any other
 * source.
 */
public class ChooseDeviceToInstallAppDialog extends TitleAreaDialog implements SelectionListener {

	/**
	 * One parsed output line: `device_id` is the text before the first space, and `device_name` is
	 * the trimmed rest of the line.
	 */
	public static class DeviceData {
		public String device_id;
		public String device_name;
	}

	Composite cmp_area;
	private Table tbl_devices;
	private ArrayList<DeviceData> devices;
	/**
	 * Kept across refreshes so that `createDeviceList` can reselect the row with the same
	 * `device_id`.
	 */
	private DeviceData selection;

	/**
	 * Null when the last fetch listed no devices.
	 */
	public DeviceData getSelectedDeviceData() { return selection; }

	public ChooseDeviceToInstallAppDialog(Shell parentShell) {
		super(parentShell);
	}


	@Override
	protected Control createDialogArea(Composite parent) {
		// Only the wait view is built here; the fetch thread is started from `createButtonBar`.
		getShell().setText(MSG.CDIA_dialogTitle);
		setTitle(MSG.CDIA_dialogTitle);
		setMessage(MSG.CDIA_mac_dialogMessage);
		setTitleImage(IMG.Get("wizban/install_on_device_wiz.gif"));
		setHelpAvailable(true);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), "com.ibm.rational.test.lt.ui.moeb.mwdg0060"); //$NON-NLS-1$


		cmp_area = new Composite(parent, SWT.NONE);

		cmp_area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gl = new GridLayout(1, false);
		cmp_area.setLayout(gl);

		createWaitDeviceListControls();

		return cmp_area;
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		Control c = super.createButtonBar(parent);
		// The thread starts after the button bar because `validate` and the refresh handler call
		// `getButton(OK)`, which is null before the bar exists. OK is disabled first so it cannot
		// be pressed while the list is loading.
		getButton(OK).setEnabled(false);

		GetDeviceListThread t = new GetDeviceListThread();
		t.start();

		return c;
	}

	/**
	 * Never touches widgets itself; results go through `displayError` or `getDeviceListReturn`,
	 * and both hand the work to the UI thread.
	 */
	private class GetDeviceListThread extends Thread {



		GetDeviceListThread() {
			super("RTW#GetDeviceListThread"); //$NON-NLS-1$
		}





		@Override
		public void run() {

			InstallCommand cmd = null;
			try {
				cmd = new InstallCommand();
				// If building the command fails, the failure is logged, so the error view adds the
				// "see error log" hint.
				cmd.addCmdArg("get_udid");
			} catch (ProcessExec.ProcessException x) {
				Log.log(Log.CRRTWM1013E_EXTERNAL_COMMAND_FAILED, x, MSG.CDIA_createCommandFailed);
				displayError(x.getLocalizedMessage(), true);
				return;
			}
			// Returns before executing the command. The error omits the log hint because nothing
			// was logged.
			if( cmd.isWindowsAndNoITunesPathWasFound() ) {
				displayError(MSG.CDIA_noITunesLibraryFound, false);
				return;
			}

			String output = ""; //$NON-NLS-1$
			int ec;
			try {
				ec = cmd.exec();
				// A nonzero exit code leaves `output` empty, so the user sees the "no device" view
				// rather than an error.
				if (ec == 0) {
					output = cmd.getLastStdOut();
				}
			} catch (ProcessExec.ProcessException x) {
				Log.log(Log.CRRTWM1013E_EXTERNAL_COMMAND_FAILED, x, cmd);
				displayError(x.getLocalizedMessage(), true);
				return;
			}
			
			ArrayList<DeviceData> devices = new ArrayList<>();
			int len = output.length();
			// Parses one line per pass. For "abc123 My Phone\nxyz Tab\n" (len 24), the first pass
			// finds the space at 6 and the newline at 15, giving id "abc123" and name "My Phone";
			// `i0` becomes 16. The second pass gives "xyz"/"Tab", and `i0` becomes 24, which ends
			// the loop.
			for (int i0 = 0; i0 < len; ) {
				// find the separation between the ID and the device name
				int isep = output.indexOf(' ', i0);
				// Stops, and drops any remaining lines, when there are no more spaces (`isep` is
				// -1), when a line starts with a space, or when a newline comes before the next
				// space.
				if (isep <= i0 || (output.indexOf('\n', i0) >= 0 && output.indexOf('\n', i0) < isep)) {
					break;
				}
				
				// the device name runs up to the end of the line
				int inl = output.indexOf('\n', isep);
				if (inl < 0) {
					// last line without a trailing newline
					inl = len;
				}
				if (inl > isep) {
					DeviceData d = new DeviceData();
					d.device_id = output.substring(i0, isep);
					d.device_name = output.substring(isep + 1, inl).trim();
					devices.add(d);
				}
				// On the last line without a trailing newline, `inl` is `len`, so `i0` becomes
				// `len + 1` and the loop ends.
				i0 = inl + 1;
			}
			// Passes the local list, which shadows the field of the same name.
			getDeviceListReturn(devices);
		}

		




	}

	/**
	 * Shown at dialog creation and again by the retry button; it replaces whatever the area
	 * currently holds.
	 */
	private void createWaitDeviceListControls() {
		clearArea();

		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 20;
		gl.marginHeight = 20;
		cmp_area.setLayout(gl);

		Label l = new Label(cmp_area, SWT.NONE); 
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		l.setImage(IMG.Get("obj16/processing_animated_16.gif"));
		LabelGIFAnimator ga_wait = new LabelGIFAnimator(l, IMG.GetAnimatedGIF("obj16/processing_animated_16.gif"));

		l = new Label(cmp_area, SWT.WRAP);
		l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		l.setText(MSG.CDIA_waitMessage);

		cmp_area.layout(true);

		ga_wait.start();
	}

	/**
	 * Safe to call from the worker thread: it reposts itself on the display thread and skips the
	 * work if the dialog area was disposed in the meantime.
	 */
	private void displayError(final String msg, final boolean display_see_error_log_for_details) {
		if (cmp_area.getDisplay().getThread() != Thread.currentThread()) {
			cmp_area.getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					if ((cmp_area == null) || (cmp_area.isDisposed())) {
						return;
					}
					displayError(msg, display_see_error_log_for_details);
				}
			});
			return;
		}
		// Sets both the header error line and a body view holding the error icon and message.
		setErrorMessage(MSG.CDIA_errorDlgMsg);

		clearArea();
		cmp_area.setLayout(new GridLayout(2, false));
		Label l = new Label(cmp_area, SWT.NONE); 
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		l.setImage(l.getDisplay().getSystemImage(SWT.ICON_ERROR));

		l = new Label(cmp_area, SWT.WRAP);
		l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		String txt = msg;
		if( display_see_error_log_for_details ) {
			txt += "\n\n"; //$NON-NLS-1$
			txt += MSG.CDIA_seeErrorLog;
		}
		l.setText(txt);

		cmp_area.layout(true);
	}

	/**
	 * Assigns the field on the calling thread; the table itself is built later on the display
	 * thread, and only if the area still exists then.
	 */
	private void getDeviceListReturn(final ArrayList<DeviceData> model) {
		if ((cmp_area == null) || (cmp_area.isDisposed())) {
			return;
		}
		devices = model;
		cmp_area.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				if ((cmp_area == null) || (cmp_area.isDisposed())) {
					return;
				}
				createDeviceList();
			}
		});
	}
	/**
	 * Re-reads the children on each pass because disposing a child removes it from the array.
	 */
	private void clearArea() {
		while (cmp_area.getChildren().length > 0) {
			cmp_area.getChildren()[0].dispose();
		}
	}



	private void createDeviceList() {
		clearArea();

		// With no devices, the table and selection are cleared so that `validate` disables OK.
		if( devices.size() == 0 ) {
			tbl_devices = null;
			selection = null;
			
			GridLayout gl = new GridLayout(2, false);
			gl.marginHeight = 20;
			gl.marginWidth = 20;
			cmp_area.setLayout(gl);

			Label l;
			l = new Label(cmp_area, SWT.NONE); 
			l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			l.setImage(l.getDisplay().getSystemImage(SWT.ICON_WARNING));
			l = new Label(cmp_area, SWT.WRAP);
			l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			l.setText(MSG.CDIA_noDeviceMessage);

			l = new Label(cmp_area, SWT.NONE);
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			gd.heightHint = 10;
			l.setLayoutData(gd);

			new Label(cmp_area, SWT.NONE);
			Button btn = new Button(cmp_area, SWT.PUSH);
			btn.setText(MSG.CDIA_retryButton);
			btn.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));
			btn.setImage(IMG.Get("obj16/refresh_16.gif")); //$NON-NLS-1$
			// Widens the retry button to at least the OK button's width when its natural size is
			// smaller.
			Point sz = btn.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			Point ok = getButton(IDialogConstants.OK_ID).getSize();
			if( sz.x < ok.x ) {
				gd = (GridData)btn.getLayoutData();
				gd.widthHint = ok.x;
				btn.setLayoutData(gd);
			}
			
			btn.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Switches back to the wait view before refetching; the result then replaces
					// that view.
					createWaitDeviceListControls();
					GetDeviceListThread t = new GetDeviceListThread();
					t.start();
				}
			});						
		} else {
			cmp_area.setLayout(new GridLayout(2, false));
			Label l = new Label(cmp_area, SWT.WRAP);
			l.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
			l.setText(MSG.CDIA_connectedDeviceList_label);
	
			ToolBar tb = new ToolBar(cmp_area, SWT.FLAT);
			tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));
			new ToolItem(tb, SWT.SEPARATOR);
			final ToolItem ti = new ToolItem(tb, SWT.PUSH);
			ti.setImage(IMG.Get("obj16/refresh_16.gif")); //$NON-NLS-1$
			ti.setToolTipText(MSG.CDIA_refreshTooltip);
			ti.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The old table stays visible but disabled until the fetch returns and
					// `createDeviceList` rebuilds the area. On an error, `displayError` replaces
					// it instead.
					ti.setEnabled(false);
					tbl_devices.setEnabled(false);
					getButton(OK).setEnabled(false);
					GetDeviceListThread t = new GetDeviceListThread();
					t.start();
				}
			});
	
			tbl_devices = new Table(cmp_area, SWT.BORDER);
			tbl_devices.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));
			Toolkit.addColumn(tbl_devices, 100, "Device"); //$NON-NLS-1$
	
			int selection_index = -1;
			int i = 0;
			for (DeviceData d : devices) {
				TableItem item = new TableItem(tbl_devices, SWT.NONE);
				item.setImage(IMG.Get("obj16/device_16.png"));
				item.setText(d.device_name);
				item.setData(d);
				// Matches the previous selection by id, so a device keeps its selection even if
				// its position in the list changes.
				if( selection != null && selection.device_id.equals(d.device_id) ) {
					selection_index = i;
				}
				i += 1;
			}
			// Falls back to the first row, so a non-empty list always has a selection.
			if( selection_index < 0 ) {
				selection_index = 0;
				selection = devices.get(0);
			}
	
			tbl_devices.select(selection_index);
			tbl_devices.addSelectionListener(this);
			tbl_devices.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseDoubleClick(MouseEvent e) {
					Button b = getButton(IDialogConstants.OK_ID);
					// Closes only when OK is enabled, mirroring the OK button's state.
					if( b.isEnabled() ) {
						close();
					}
				}
			});
		}

		cmp_area.layout(true);

		validate();
	}

	/**
	 * Three outcomes: no table disables OK silently; a table without a selection shows a message
	 * and disables OK; otherwise the message is cleared and OK is enabled.
	 */
	private void validate() {
		if (tbl_devices == null) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
			return;
		}
		if (selection == null) {
			setErrorMessage(MSG.CDIA_noDeviceSelectedMsg);
			getButton(IDialogConstants.OK_ID).setEnabled(false);
			return;
		}
		setErrorMessage(null);
		getButton(IDialogConstants.OK_ID).setEnabled(true);		
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) { }

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == tbl_devices) {
			selection = null;
			TableItem[] ti = tbl_devices.getSelection();
			// Anything but exactly one selected item leaves `selection` null, which `validate`
			// turns into the "no device selected" message.
			if ((ti != null) && (ti.length == 1)) {
				selection = (DeviceData)ti[0].getData();
			}
			validate();
		} else {
			throw new Error("unhandled source: " + src); //$NON-NLS-1$
		}
	}

}
