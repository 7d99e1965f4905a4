/*
 * Lets the user tick several browsers and devices in a flat checkbox list so a test can run on
 * them in parallel. setInput takes the parallel target group out of the root selection, sorts it
 * and gives each target a status record. updateStatus fills those records from browser providers
 * or from the device manager. updateStatusMessage shows one selected target's problem below the
 * list, and checkPartPageComplete turns selections and statuses into page completion and messages.
 * Checkbox toggles, toolbar buttons, link clicks and device manager events all rerun the same
 * chain: statuses, message, tree refresh, page check.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.core.moeb.MobileWebCorePlugin;
import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BrowserDriverDownloaderExtensions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BrowserProviderExtensions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBrowserDriverDownloader;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBrowserProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IDeviceListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.TargetSelectionUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;
import com.ibm.rational.test.lt.ui.moeb.wizard.RunWizardPagePartClassic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;

public class RunWizardPagePartParallel implements ISelectionChangedListener, ICheckStateListener, SelectionListener, IDeviceListener {
	/**
	 * Read once per instance; chooses between the mobile-and-web and the web-only label and
	 * message texts, and whether the checkbox gets an image.
	 */
	boolean hasMobile = MobileWebCorePlugin.getDefault().isMobileAvailable();
	private CheckboxTreeViewer tree;
	/**
	 * root_config_choice is the whole input handed back by getResult; parallel_targets is its
	 * parallel subgroup, whose children array is the tree content and is reassigned by sortTargets
	 * and deviceRemoved.
	 */
	private TargetSelection root_config_choice;
	private TargetSelection parallel_targets;
	private Label img_status_message;
	private Link link_error_message;
	private ToolItem ti_select_all;
	private ToolItem ti_select_all_ready;
	private ToolItem ti_select_none;
	protected Button chk_parallel_exec;
	private RunWizardPage page;
	private Composite cmp_main;


	public RunWizardPagePartParallel(RunWizardPage page) {
		this.page = page;
	}

	public Control getControl(){
		return cmp_main;
	}

	public void createControl(Composite parent) {

		// Two columns: the checkbox and toolbar share the first row, while the tree and the status
		// row each span both columns.
		cmp_main = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2,false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cmp_main.setLayout(gl);
		cmp_main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		

		chk_parallel_exec = new Button(cmp_main, SWT.CHECK);
		if (hasMobile) {
			chk_parallel_exec.setText(MSG.RWPP_parallelRunMode_label);
		} else {
			chk_parallel_exec.setText(MSG.RWPP_parallelRunMode_forWeb_label);
		}
		chk_parallel_exec.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true, false));
		if (hasMobile) {
			chk_parallel_exec.setImage(IMG.Get("obj16/alldevice_16.png")); //$NON-NLS-1$
		}


		ToolBar tb = new ToolBar(cmp_main, SWT.FLAT);
		tb.setLayoutData(new GridData(GridData.END, SWT.FILL, false, false));
		fillToolBar(tb);

		// Each row is a TargetSelection child; its check mark is kept in step with that target's
		// isSelectedTarget flag.
		tree = new CheckboxTreeViewer(cmp_main, SWT.BORDER | SWT.FULL_SELECTION);
		tree.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		tree.setContentProvider(new ContentProvider());
		tree.addSelectionChangedListener(this);
		tree.addCheckStateListener(this);
		tree.setLabelProvider(new LabelProvider());


		Composite cc = new Composite(cmp_main, SWT.NONE);
		cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		gl = new GridLayout(2,false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cc.setLayout(gl);

		img_status_message = new Label(cc, SWT.NONE);
		img_status_message.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		img_status_message.setBackground(cc.getBackground());


		link_error_message = new Link(cc, SWT.WRAP | SWT.READ_ONLY);
		link_error_message.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		link_error_message.setBackground(cc.getBackground());
		addListenerToLink();

		// Statuses are computed before the viewer loads, so the label provider reads current
		// TSData. If setInput has not run yet, the list is empty and the status row shows the
		// no-target text.
		updateStatus();
		tree.setInput(new Object());
		updateStatusMessage();

		// Must be matched by dispose(), or the device manager keeps calling into this part.
		DeviceManager.addListener(this);
		
		tree.getTree().forceFocus();
	}
	private void addListenerToLink() {
		
		
		// When the tree has a selected row, each checked browser target whose driver doesn't match
		// the installed browser gets a driver update. A successful download clears the page
		// messages and reruns the status chain. Failures are logged per target, so the loop goes
		// on to the remaining targets.
		link_error_message.addSelectionListener(new SelectionAdapter() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// update the drivers of the selected browsers that don't match the installed browser
				
				StructuredSelection s = (StructuredSelection)tree.getSelection();
				
				// The tree selection only gates the action; the targets processed are the checked
				// ones, which need not be the selected row.
				if (s != null && s.size() > 0) {
					for (TargetSelection t : parallel_targets.children) {
						if (t.isSelectedTarget) {
							//get browser downloader
							IBrowserDriverDownloader browserDownloader = BrowserDriverDownloaderExtensions.
									getBrowserDriverDownloaderFor(t.targetUid);
							if (browserDownloader != null 
									&& !browserDownloader.isPluginDriverBrowserMatched(t.targetUid)) {
								try {
									boolean isDownloaded = browserDownloader.updateDriver(t.targetUid, null);
									if (isDownloaded) {
										page.setErrorMessage(null);
										page.setMessage(null,IMessageProvider.WARNING);
										updateOnDeviceUpdated();
									}
								}
								catch (Exception ex){
									Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, ex);
								}

							}
						}
					}
				}

			}			
			

		});
	}
	
	/**
	 * Unregisters the device listener added in createControl; call it when the page is torn down.
	 */
	public void dispose() {
		DeviceManager.removeListener(this);
	}



	/**
	 * All three push items share widgetSelected, which tells them apart by source identity.
	 */
	private void fillToolBar(ToolBar tb) {
		new ToolItem(tb, SWT.SEPARATOR);


		ti_select_all = new ToolItem(tb, SWT.PUSH);
		ti_select_all.setImage(IMG.Get("obj16/select_all_16.gif")); //$NON-NLS-1$
		ti_select_all.setToolTipText(MSG.RWPP_selectAll_ttip);
		ti_select_all.addSelectionListener(this);

		ti_select_all_ready = new ToolItem(tb, SWT.PUSH);
		ti_select_all_ready.setImage(IMG.Get("obj16/select_all_ready_16.gif")); //$NON-NLS-1$
		ti_select_all_ready.setToolTipText(MSG.RWPP_selectAllReady_ttip);
		ti_select_all_ready.addSelectionListener(this);

		ti_select_none = new ToolItem(tb, SWT.PUSH);
		ti_select_none.setImage(IMG.Get("obj16/select_none_16.gif")); //$NON-NLS-1$
		ti_select_none.setToolTipText(MSG.RWPP_selectNone_ttip);
		ti_select_none.addSelectionListener(this);


	}
	/**
	 * Returns null when ExecutionManager accepts the device and browser counts; otherwise returns
	 * the localized limit message filled with the maximum allowed count.
	 */
	private String isValidSelection(int device_selected, int desktop_browser_selected) {
		if (!ExecutionManager.isValidNumberOfSelectedTargets(device_selected, desktop_browser_selected)) {
			return NLS.bind(MSG.RWPP_MTWW_limit_msg, Integer.valueOf(ExecutionManager.getMaximumNumberOfSelectedTargets()));
		}
		return null;
	}

	/**
	 * Counts checked targets as browsers (a provider exists) or devices (known to DeviceManager);
	 * a target that is neither is not counted. Checks run in order: any Error status, then nothing
	 * counted, then the count limit. display_error gates only the status error and warning
	 * messages; the no-target and limit messages are always set.
	 */
	public void checkPartPageComplete(boolean display_error) {

		int dev_selected = 0;
		int desktop_browser_selected = 0;

		int error_count = 0;
		int warn_count = 0;


		// With no input yet, the page is simply incomplete and no message is shown.
		if((parallel_targets == null) ||(parallel_targets.children == null)) {
			page.setPageComplete(false);
			return;
		}

		boolean anyTargetSelected = false;

		for (TargetSelection s :  parallel_targets.children ) {
			TSData d =  (TSData) s.data;

			if (s.isSelectedTarget ) {
				anyTargetSelected = true;
				if( d.status_level == StatusLevel.Error) {
					// Only the first error sets the message. Setting warn_count to 1 after an
					// error blocks a later warning from setting its message. For example, [Error,
					// Warning] gives only the error message, while [Warning, Error] sets the
					// warning message first and then the error message.
					if ((error_count == 0) && display_error) {
						page.setErrorMessage(MSG.RWP_launchApp_errorMessage);
					}
					error_count ++;
					warn_count = 1;
				} else if(  d.status_level == StatusLevel.Warning) {
					if ((warn_count == 0) && display_error) {
						page.setMessage(MSG.RWP_launchApp_warningMessage);
					}
					warn_count ++;
				}


				// Same browser-before-device classification as updateStatusTarget and sortTargets.
				IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(s.targetUid);
				if (bp != null) {
					desktop_browser_selected ++;
				} else {
					Device dev = DeviceManager.getDevice(s.targetUid);
					if (dev != null) {
						dev_selected ++;
					}
				}
			}
		}

		// With nothing checked, statuses and labels are still refreshed, so the list reflects
		// current device state.
		if (!anyTargetSelected) {
			updateStatus();
			tree.refresh();
		}

		// An Error on any checked target keeps the page incomplete, whatever the counts.
		if( error_count > 0) {
			page.setPageComplete(false);
			return; // error
		}

		// Also reached when targets are checked but none is a browser or a known device.
		if( (dev_selected == 0) && (desktop_browser_selected == 0)) {
			if (hasMobile) {
				page.setErrorMessage(MSG.RWPP_noTargetSelected_msg);
			} else {
				page.setErrorMessage(MSG.RWPP_noTargetSelected_forWeb_msg);
			}
			page.setPageComplete(false);
			return; // error
		}

		String msg = isValidSelection(dev_selected, desktop_browser_selected);
		if(msg != null){
			page.setErrorMessage(msg);
			page.setPageComplete(false);
			return;
		}

		page.setPageComplete(true);
		return;
	}

	public void selectionChanged(SelectionChangedEvent event) {

		updateToolBar();
		updateStatusMessage();
	}

	/**
	 * String elements carry no selection flag and are ignored. Otherwise the check is copied into
	 * the model before the statuses and message are recomputed and the page revalidates.
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		if( event.getElement() instanceof String) {
			return;
		}
		TargetSelection  s = (TargetSelection) event.getElement();
		s.isSelectedTarget = event.getChecked();
		updateStatus();

		updateStatusMessage();

		page.checkPageComplete(true);
	}



	private void updateToolBar() {

	}


	/**
	 * Starts from a blank image and text. With no targets at all it shows the error icon and the
	 * no-target text. Otherwise each checked Error or Warning target overwrites the previous one,
	 * so the last such target in list order wins. Ok targets change nothing, and if none has a
	 * problem the row stays empty.
	 */
	private void updateStatusMessage() {
		img_status_message.setImage(null);
		link_error_message.setText(""); //$NON-NLS-1$
		
		if(parallel_targets == null || parallel_targets.children == null || parallel_targets.children.length == 0) {
			img_status_message.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
			if (hasMobile) {
				link_error_message.setText(MSG.RWPP_noTargetAvailable_txt);
			} else {
				link_error_message.setText(MSG.RWPP_noTargetAvailable_forWeb_txt);
			}
		} else {
			for (TargetSelection sel : parallel_targets.children) 
			{
				
				if( sel !=null && sel.isSelectedTarget ) {

					TSData d =  (TSData) sel.data;
					if( d.status_level == StatusLevel.Error) {
						link_error_message.setText(d.status_message == null ?"" : d.status_message); 
						img_status_message.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));

					} else if( d.status_level == StatusLevel.Warning) {
						link_error_message.setText(d.status_message == null ?"" : d.status_message); 
						img_status_message.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK));
					}
				}
			}
		}
		// The tooltip mirrors the text, so a long wrapped message can still be read in full.
		link_error_message.setToolTipText(link_error_message.getText());
		// Both ancestors are laid out again because the message length changes the status row's
		// height.
		img_status_message.getParent().layout(true);
		img_status_message.getParent().getParent().layout(true);
	}

	/**
	 * Can run before or after createControl; the tree null check skips the viewer work when no
	 * controls exist yet, and createControl loads the viewer later.
	 */
	public void setInput(TargetSelection input) {
		root_config_choice = input;
		parallel_targets = TargetSelectionUtils.getParallelTargets(root_config_choice);
		ArrayList<TargetSelection> selected = new ArrayList<TargetSelection>();

		if (parallel_targets !=null && parallel_targets.children !=null) {
			sortTargets();
			for (TargetSelection s :  parallel_targets.children ) {
				// Every child gets a fresh TSData here. All other methods cast data to TSData, so
				// a target must pass through setInput before it is shown or checked.
				s.data = new TSData();
				if( s.isSelectedTarget) {
					selected.add(s);
				}
			}
		}

		if( tree != null) {
			updateStatus();
			tree.setInput(new Object());
			updateStatusMessage();
			// Check marks are restored from the isSelectedTarget flags gathered above, after the
			// viewer reloads.
			tree.setCheckedElements(selected.toArray());
		}
	}

	/**
	 * The flags edited by this part live on the children of this root's parallel group, so the
	 * caller reads the user's choice from it.
	 */
	public TargetSelection getResult() {

		return root_config_choice;
	}



	private void updateStatus() {
		if(parallel_targets == null || parallel_targets.children == null) {
			return;
		}
		
		for (TargetSelection s :  parallel_targets.children ) {
			updateStatusTarget(s);
		}
	}


	/**
	 * Resets the level to Ok first. For a browser, the provider's level is used, plus its message
	 * for Warning or Error. For a device, DISCONNECTED gives the disconnected error and any other
	 * non-READY status the bad-mode error. An unknown uid stays Ok, and the message is left
	 * unchanged when the level is Ok.
	 */
	private void updateStatusTarget(TargetSelection target) {

		TSData d = (TSData) target.data ;
		d.status_level = StatusLevel.Ok;

		String uid = target.targetUid;

		IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(uid);
		if (bp != null) {
			d.status_level = bp.getBrowserStatusLevel(uid);
			switch( d.status_level ) {
			case Ok :
				break;
			case Warning :
			case Error :
				d.status_message = bp.getBrowserStatusTranslatedMessage(uid);
			}
		} else {
			Device dev = DeviceManager.getDevice(target.targetUid );
			if (dev != null) {
				if (dev.getStatus() == DeviceStatus.DISCONNECTED) {
					d.status_message = MSG.RWP_disconnectedDevice_errorMessage;
					d.status_level = StatusLevel.Error;
				} else if (dev.getStatus() != DeviceStatus.READY) {
					d.status_message = MSG.RWP_badDeviceMode_errorMessage;
					d.status_level = StatusLevel.Error;
				}
			}
		}
	}

	/**
	 * Sets every flag and every check mark to the same value, then reruns the status chain and
	 * page check.
	 */
	private void doSelect(boolean all) {
		if(parallel_targets == null || parallel_targets.children == null) {
			return;
		}
		
		for( TargetSelection t : parallel_targets.children) {
			t.isSelectedTarget = all;
		}
		
		if (all) {
			tree.setCheckedElements(parallel_targets.children);
		} else {
			tree.setCheckedElements(new Object[0]);
		}

		updateStatus();
		updateStatusMessage();
		tree.refresh();
		page.checkPageComplete(true);
	}


	/**
	 * Uses the statuses as they stand before this call; Warning counts as ready. For example,
	 * targets with Ok, Warning and Error come out with the first two checked.
	 */
	private void doSelectAllReady() {
		if(parallel_targets == null || parallel_targets.children == null) {
			return;
		}
		ArrayList<TargetSelection> selected = new ArrayList<TargetSelection>();

		for( TargetSelection t : parallel_targets.children) {
			TSData d = (TSData) t.data;

			t.isSelectedTarget = (d.status_level != StatusLevel.Error); 
			if (t.isSelectedTarget) {
				selected.add(t);
			}
		}

		tree.setCheckedElements(selected.toArray());

		updateStatus();
		updateStatusMessage();
		tree.refresh();		
		page.checkPageComplete(true);
	}

	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/**
	 * Any source other than the three toolbar items throws, so a new item needs its own branch
	 * here.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == ti_select_all) {
			doSelect(true);
		} else if (src == ti_select_all_ready) {
			doSelectAllReady();	
		}  else if (src == ti_select_none) {
			doSelect(false);
		} else {
			throw new Error("unhandled source:" + src); //$NON-NLS-1$
		}
	}



	/**
	 * Flat list: the viewer input object is ignored, and tree.setInput(new Object()) only makes
	 * the viewer fetch the current children array again.
	 */
	private class ContentProvider implements ITreeContentProvider {


		public Object[] getElements(Object input) {
			if(parallel_targets == null || parallel_targets.children == null) {
				return new Object[0];
			}
			return parallel_targets.children;
		}

		public void dispose() {

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

		public boolean hasChildren(Object elm) {
			return false;
		}

		public Object[] getChildren(Object elm) {

			return null;
		}

		public Object getParent(Object elm) {

			return null;
		}
	}


	/**
	 * Per-target status cache kept in TargetSelection.data; the level starts as Ok and the message
	 * as null until updateStatusTarget fills them.
	 */
	private static class TSData {
		public TSData() {
		}
		public StatusLevel status_level  = StatusLevel.Ok;
		public String  status_message;
	}


	private static class LabelProvider extends CellLabelProvider {

		/**
		 * Created from preferences on first use by a warning or error cell, and released when the
		 * provider is disposed.
		 */
		private Color fg_error;

		@Override
		public void dispose() {
			super.dispose();
			if (fg_error != null) {
				fg_error.dispose();
			}
		}

		private Color getFgError() {
			if (fg_error == null) {
				fg_error = UIPrefs.getColor("errorForegroundColor", Display.getDefault()); //$NON-NLS-1$
			}
			return fg_error;
		}

		@Override
		public void update(ViewerCell cell) {

			Object elm = cell.getElement();
			// Cleared first so a row whose status went back to Ok doesn't keep the error color.
			cell.setForeground(null);
			// String elements are drawn as plain text with a warning icon.
			if( elm instanceof String) {
				String txt = (String) elm;
				cell.setText( txt);
				cell.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK));

				return;
			}

			if( !( elm instanceof TargetSelection)){
				return;
			}

			TargetSelection ts = (TargetSelection) elm;
			TSData data = (TSData) ts.data;

			String txt = RunWizardPagePartClassic.getTranslatedName(ts.targetUid);
			cell.setText( txt);

			IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(ts.targetUid);
			StatusLevel status_level  = data.status_level;
			if (bp != null) {
				Image img = bp.getBrowserImage(ts.targetUid);
				// Falls back to the generic web icon when the provider has no image or its image
				// is disposed.
				if (img == null || img.isDisposed() ) {
					img = IMG.Get( "obj16/webui_16.png" );
				}
				switch( status_level ) {
				case Ok :
					cell.setImage(img);
					break;
				case Warning :
					cell.setImage(IMG.GetWithOverlay(img, "ovr/ovr_warning.gif", ImageUtils.OVR.BTM_LEFT)); //$NON-NLS-1$
					cell.setForeground(getFgError());
					break;
				case Error :
					cell.setImage(IMG.GetWithOverlay(img, "ovr/ovr_error.gif", ImageUtils.OVR.BTM_LEFT)); //$NON-NLS-1$
					cell.setForeground(getFgError());
					break;
				}
			} else {
				// Device rows read live device status from DeviceManager rather than TSData; an
				// unknown device gets only the error icon and its name.
				Device dev = DeviceManager.getDevice( ts.targetUid );

				if (dev == null) {
					cell.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
				} else {
					if (dev.getStatus() == DeviceStatus.READY) {
						cell.setImage(IMG.Get("obj16/connected2_16.png")); //$NON-NLS-1$
					} else {
						cell.setImage(IMG.GetWithOverlay("obj16/notconnected_16.png", "ovr/ovr_error.gif", ImageUtils.OVR.BTM_LEFT)); //$NON-NLS-1$ //$NON-NLS-2$
						if (dev.getStatus() == DeviceStatus.DISCONNECTED) {
							cell.setText(NLS.bind(MSG.RWP_disconnected_msg, txt));
							cell.setForeground(getFgError());
						} else if (dev.getStatus() != DeviceStatus.READY) {
							cell.setText(NLS.bind(MSG.RWP_notPassiveMode_msg, txt));
							cell.setForeground(getFgError());
						}
					}
				}
			}
		}

	}



	/**
	 * Device events may arrive on other threads. In that case the call reposts itself to the UI
	 * thread and returns, so the widget work below always runs on the display thread. The disposed
	 * check runs again when the posted call executes.
	 */
	private void updateOnDeviceUpdated() {
		if (img_status_message.isDisposed() || tree.getControl().isDisposed()) {
			return;
		}
		if ( Thread.currentThread() != img_status_message.getDisplay().getThread() ) {
			img_status_message.getDisplay().asyncExec(new Runnable() {
				public void run() {
					updateOnDeviceUpdated();
				}
			});
			return;
		}

		updateStatus();
		updateStatusMessage();

		tree.refresh();

		page.checkPageComplete(true);
	}


	/**
	 * Keeps only the children whose uid matches no removed device. For example, children A, B and
	 * C with B removed leave [A, C].
	 */
	public void deviceRemoved(Device[] removed) {
		ArrayList<TargetSelection> nt = new ArrayList<TargetSelection>();
		if(parallel_targets == null || parallel_targets.children == null) {
			updateOnDeviceUpdated();
			return;
		}
		// Targets whose uid matches a removed device are dropped.
		for( TargetSelection s :  parallel_targets.children) {
			String uid = s.targetUid;
			boolean in_removed_list = false;
			for( Device dev : removed ) {
				if( uid.equals( dev.getUid() )) {
					in_removed_list = true;
					break;
				}
			}
			if( !in_removed_list) {
				nt.add(s);
			}
		}
		// The array is replaced only when something was dropped; otherwise the same array is kept.
		if( nt.size() != parallel_targets.children.length ) {
			parallel_targets.children = nt.toArray(new TargetSelection[0]);
		}

		updateOnDeviceUpdated();
	}

	/**
	 * New devices are not added to the list here; only statuses and labels are refreshed.
	 */
	public void deviceAdded(Device[] added) {
		updateOnDeviceUpdated();
	}

	public void deviceUpdated(Device[] updated) {
		updateOnDeviceUpdated();
	}

	/**
	 * Orders targets by their translated display names through Toolkit.Compare.
	 */
	private static class TargetComparator implements Comparator<TargetSelection> {
		public int compare(TargetSelection first, TargetSelection second) {
			String sa = RunWizardPagePartClassic.getTranslatedName(first.targetUid);
			String sb = RunWizardPagePartClassic.getTranslatedName(second.targetUid);
			return Toolkit.Compare(sa, sb, true);
		}
	}

	// orders targets as browsers, iOS devices, Android devices, then the rest, each group by name
	private void sortTargets() {
		ArrayList<TargetSelection> browsers = new ArrayList<TargetSelection>();
		ArrayList<TargetSelection> ios = new ArrayList<TargetSelection>();
		ArrayList<TargetSelection> android = new ArrayList<TargetSelection>();
		ArrayList<TargetSelection> others = new ArrayList<TargetSelection>();

		// Requires a non-null parallel_targets.children, which setInput checks before calling.
		for (TargetSelection s : parallel_targets.children) {
			IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(s.targetUid);
			if (bp != null) {
				browsers.add(s);
			} else {
				Device d = DeviceManager.getDevice(s.targetUid);
				if (d == null) {
					others.add(s);
				} else {
					switch (d.getOperatingSystem()) {
					case ANDROID:
						android.add(s);
						break;
					case IOS:
						ios.add(s);
						break;
					default:
						others.add(s);
					}
				}
			}
		}

		TargetComparator cmp = new TargetComparator();
		Collections.sort(browsers, cmp);
		Collections.sort(ios, cmp);
		Collections.sort(android, cmp);
		Collections.sort(others, cmp);
		ArrayList<TargetSelection> sorted = new ArrayList<TargetSelection>();
		sorted.addAll(browsers);
		sorted.addAll(ios);
		sorted.addAll(android);
		sorted.addAll(others);
		// The new array becomes the tree content the next time the viewer loads.
		parallel_targets.children = sorted.toArray(new TargetSelection[sorted.size()]);
	}
}
