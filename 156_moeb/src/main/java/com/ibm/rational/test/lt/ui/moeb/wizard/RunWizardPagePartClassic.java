/*
 * Builds the run-wizard section that shows a test or compound test as a tree of tests and their
 * launched applications, with a second column where each application is given a target device or
 * desktop browser. setInput attaches a TSData record to each TargetSelection node under the tree
 * root and records blocking flags and application kinds; createControl then builds the
 * parallel-run checkbox, the toolbar, the tree and a status line. Whenever a target is edited, a
 * device event arrives or a browser driver update finishes, status is recomputed bottom-up from
 * applications to tests to compound test. That status drives the tree icons, the status line and
 * page completion. Toolbar actions copy the selected target to other applications that share its
 * application, its OS or its test file.
 */
package com.ibm.rational.test.lt.ui.moeb.wizard;

import com.ibm.rational.test.lt.core.moeb.MobileWebCorePlugin;
import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection.Type;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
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
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageCombo;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageComboCellEditor;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageUtils.OVR;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IRunWizardMainPage;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.ISharedImages;

/**
 * Listens to three sources: tree selection changes (selectionChanged), toolbar item clicks
 * (widgetSelected) and DeviceManager events (deviceAdded, deviceRemoved, deviceUpdated).
 */
public class RunWizardPagePartClassic implements ISelectionChangedListener, SelectionListener, IDeviceListener {
	
	/**
	 * Read once when the instance is created; it picks the checkbox label and decides whether the
	 * checkbox gets an image.
	 */
	boolean hasMobile = MobileWebCorePlugin.getDefault().isMobileAvailable();

	private TreeViewer tree;

	/** Top Target used for the Run Wizard page: <ul>
	 * <li>either a FileProxy pointing to a compound test
	 * <li>or a fake root with childs FileProxys
	 * </ul> */
	private TargetSelection root_config_choice;

	/** Root Target used for the Tree, ie:<ul>
	 * <li>either a FileProxy pointing to a compound test
	 * <li>or a the only occurrence of root_config_choice->chidlren
	 * </ul> */
	private TargetSelection compound_test_or_test;

	/** flag indicating the test (or one of the child tests if any) has missed applications, invalid file, etc */
	protected boolean has_missed_apps;

	/** flag indicating the test (or one of the child tests if any) as inAppOnly applications */
	protected boolean has_in_app_only;

	private Label img_status_message;

	private Link link_error_message;

	private boolean isNativeMobileApp;
	
	private boolean isWindowsApp;
	
	/**
	 * Holds one bit per application OS, indexed by the OS getValue(), for each application that
	 * resolved and is not in-app-only; createControl reads its cardinality to decide the parallel
	 * checkbox state and isUITest.
	 */
	BitSet applicationTypes = new BitSet();

	private ToolItem ti_only_compatible_target;

	private ToolItem ti_apply_to_same_app;

	private ToolItem ti_apply_to_same_os;

	private ToolItem ti_apply_to_same_test;
	
	private boolean includeMobileDevices;
	
	private boolean mustShowParallelButton;
	
	protected Button chk_parallel_exec;

	private IRunWizardMainPage page;

	private Composite cmp_main;

	private Application nativeMobileApp;

		/**
		 * Static, so it is shared by all instances; isDeviceStillValid writes it and isDeviceValid
		 * and isMachineReady read it. Inside TSEditingSupport a field with the same name hides
		 * this one.
		 */
		private static String [] target_uids;

		/**
		 * Created lazily by drawProgressBar when an error row is shown, kept hidden until the
		 * error link is clicked, then handed to the driver downloader to report progress.
		 */
		private ProgressBar progressBar;

	private boolean isUITest;

	/**
	 * Only stores the settings; no widget exists until createControl runs, so getControl returns
	 * null before then.
	 */
	public RunWizardPagePartClassic(IRunWizardMainPage page, boolean mustShowParallelButton, boolean includeMobileDevices) {
		this.page = page;
		this.mustShowParallelButton = mustShowParallelButton;
		this.includeMobileDevices = includeMobileDevices;
		applicationTypes.clear();
	
	}
	public Control getControl() {
		return cmp_main;
	}

	/**
	 * Lays out a two-column grid: the checkbox and toolbar on the first row, the tree spanning
	 * both columns on the second, and a status composite (icon plus wrapping link) spanning both
	 * on the third.
	 */
	public void createControl(Composite parent) {
		cmp_main = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cmp_main.setLayout(gl);
		cmp_main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		chk_parallel_exec = new Button(cmp_main,SWT.CHECK);
		if(hasMobile) {
			chk_parallel_exec.setText(MSG.RWPP_parallelRunMode_label);

		}
		else chk_parallel_exec.setText(MSG.RWPP_parallelRunMode_forWeb_label);
		chk_parallel_exec.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		if(hasMobile) chk_parallel_exec.setImage(IMG.Get("obj16/alldevice_16.png"));
		// More than one application OS disables parallel execution; for example an Android app
		// plus a Windows app gives cardinality 2 and a disabled checkbox. The bits come from
		// setInput, so the state reflects whatever input was set before this call.
		if(applicationTypes.cardinality() > 1){
			chk_parallel_exec.setEnabled(false);
		}else chk_parallel_exec.setEnabled(true);
		// Fixed at this point; a later setInput refills applicationTypes but does not recompute
		// isUITest.
		isUITest = applicationTypes.cardinality() >= 1 ? true : false;
		ToolBar tb = new ToolBar(cmp_main, SWT.FLAT);
		tb.setLayoutData(new GridData(GridData.END, SWT.FILL, false, false));
		// fillToolBar adds the apply-to-same-test item only when compound_test_or_test is already
		// a compound test, which is why setInput has to come first.
		fillToolBar(tb);
		tree = new TreeViewer(cmp_main, SWT.BORDER | SWT.FULL_SELECTION);
		tree.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		tree.setContentProvider(new ContentProvider());
		tree.addSelectionChangedListener(this);
		// Three levels expand compound test, tests and applications in one go.
		tree.setAutoExpandLevel(3);

		Tree tt = tree.getTree();
		tt.setHeaderVisible(true);
		tt.setLinesVisible(true);
		// Column 0 shows test and application names; column 1 shows the chosen target and is the
		// only editable column.
		TreeColumn tc = Toolkit.addColumn(tree, 2, MSG.RWP_testAndApp_columnName);
		TreeViewerColumn column = new TreeViewerColumn(tree, tc);
		column.setLabelProvider(new Col0LabelProvider());
		ColumnViewerToolTipSupport.enableFor(tree);
		
		tc = Toolkit.addColumn(tree, 1, MSG.RWP_target_columnName);
		column = new TreeViewerColumn(tree, tc);
		column.getColumn().setWidth(1);
		column.setLabelProvider(new Col1LabelProvider());
		column.setEditingSupport(new TSEditingSupport(tree));

		
		// Return on a single selected TargetSelection opens the target editor in column 1; canEdit
		// still rejects nodes without a resolved application. Setting doit to false stops the
		// Return traversal, so it does not trigger the wizard default button.
		tree.getControl().addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if(e.detail == SWT.TRAVERSE_RETURN) {
					ISelection sel = tree.getSelection();
					if(sel instanceof StructuredSelection) {
						StructuredSelection ss = (StructuredSelection)sel;
						if(ss.size() == 1 && ss.getFirstElement() instanceof TargetSelection) {
							tree.editElement(ss.getFirstElement(), 1);
						}
					}
					e.doit = false;
				}
			}
		});
		

		Composite cc=new Composite(cmp_main, SWT.NONE);
		cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2,1));
		gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cc.setLayout(gl);
		// The icon and link below the tree describe only the selected node; updateStatusMessage
		// and updateDriverStatusMessage fill them.
		img_status_message = new Label(cc, SWT.NONE);
		img_status_message.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		img_status_message.setBackground(cc.getBackground());

		Composite ret = new Composite(cc,SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		ret.setLayout(layout);
		ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		link_error_message = new Link(ret, SWT.WRAP | SWT.READ_ONLY);
		link_error_message.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		link_error_message.setBackground(ret.getBackground());
		// Clicking text in the link starts the browser driver update for the selected target.
		addListenerToLink();
		// Status is computed before setInput so the label providers find status_level and
		// status_message already filled. The viewer input is a placeholder: ContentProvider
		// ignores it and reads compound_test_or_test.
		updateStatus();
		tree.setInput(new Object());
		// Device events from this point recompute status; dispose must remove the listener again.
		DeviceManager.addListener(this);
		tree.getTree().forceFocus();
		
		if(!mustShowParallelButton) {
			chk_parallel_exec.setVisible(false);
		}
	}
	/**
	 * Creates the bar only once per parent, or again when the old one was disposed. Its range is 0
	 * to 100 and it starts invisible.
	 */
	private void drawProgressBar(Composite ret) {
		if(progressBar == null || progressBar.isDisposed()) {
			progressBar = new ProgressBar(ret, SWT.HORIZONTAL);
		    progressBar.setMinimum(0);
	        progressBar.setMaximum(100);
			progressBar.setVisible(false);
			GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
			progressBar.setLayoutData(data);
		}
	}
	/**
	 * On a link click the progress bar is shown, then the selected target's downloader is asked
	 * whether its driver matches the browser. When it does not, updateDriver downloads a new one.
	 * Success clears the page error and warning; failure is logged. In both cases
	 * updateOnDriverStatus refreshes the display.
	 */
	private void addListenerToLink() {
	     link_error_message.addSelectionListener(
	         new SelectionAdapter() {
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					/*
					 * Display progress bar before to execute update process
					 */
					try {
						progressBar.setVisible(true);
						Thread.sleep(100);
					} catch (Exception e1) {
						// Do nothing
					}
					StructuredSelection s = (StructuredSelection)tree.getSelection();
					TargetSelection t = null;
					Object sel = null;
					if(s != null && s.size() > 0) {
						sel = s.getFirstElement();
						if(sel instanceof TargetSelection) {
							t = (TargetSelection) s.getFirstElement();		
							// Downloaders are looked up by target uid; a null downloader, for a
							// device or a browser without one, means the click does nothing.
							IBrowserDriverDownloader downloader = BrowserDriverDownloaderExtensions.getBrowserDriverDownloaderFor(t.targetUid);
							if (downloader != null) {	
								if (!downloader.isPluginDriverBrowserMatched(t.targetUid)) {
									try {
										boolean isDownloaded = downloader.updateDriver(t.targetUid, progressBar);
										if (isDownloaded) {
											page.setErrorMessage(null);
											page.setMessage(null, IMessageProvider.WARNING);
										}else {
											Log.log(Log.CRRTWM1015E_DRIVER_UPDATE_ACTION_FAILED, t.targetUid);
										}
										updateOnDriverStatus();
										} catch (Exception e1) {
											Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e1);
									}
								}
							}
						}
					}
				}
	         }
	     );
	}
	/**
	 * Unregisters from DeviceManager so later device events stop calling into this part.
	 */
	public void dispose() {
		DeviceManager.removeListener(this);
	}
	private void updateFilterTooltip() {
		// The tooltip describes what the next view of the target list will contain: compatible
		// targets only when checked, otherwise all targets of the same OS.
		if (ti_only_compatible_target.getSelection()) {
			ti_only_compatible_target.setToolTipText(MSG.RWP_filterCompatibleTarget_tooltip);
		} else {
			ti_only_compatible_target.setToolTipText(MSG.RWP_listDisplayAllSameOSTarget_tooltip);
		}
	}
	/**
	 * The filter item restores its state from the "compatibleDevicesOnly@RunWizard" preference.
	 * Both apply items start disabled; updateToolBar enables them once a suitable row is selected.
	 */
	private void fillToolBar(ToolBar tb) {
		ti_only_compatible_target = new ToolItem(tb, SWT.CHECK);
		ti_only_compatible_target.setImage(IMG.Get("obj16/filter_16.gif"));
		ti_only_compatible_target.setSelection(UIPrefs.GetBoolean("compatibleDevicesOnly@RunWizard"));
		updateFilterTooltip();
		ti_only_compatible_target.addSelectionListener(this);
		new ToolItem(tb, SWT.SEPARATOR);
		ti_apply_to_same_app = new ToolItem(tb, SWT.PUSH);
		ti_apply_to_same_app.setImage(IMG.Get("obj16/apply_to_same_app.gif"));
		ti_apply_to_same_app.setEnabled(false);
		ti_apply_to_same_app.setToolTipText(MSG.RWP_applySelectionToSameApplication_tooltip);
		ti_apply_to_same_app.addSelectionListener(this);
		ti_apply_to_same_os = new ToolItem(tb, SWT.PUSH);
		ti_apply_to_same_os.setImage(IMG.Get("obj16/apply_to_same_os.gif"));
		ti_apply_to_same_os.setEnabled(false);
		ti_apply_to_same_os.setToolTipText(MSG.RWP_applySelectionToSameOS_tooltip);
		ti_apply_to_same_os.addSelectionListener(this);
		// setInput must run before createControl. The "apply to same test" item exists only for
		// compound tests, which is why other code checks ti_apply_to_same_test for null.
		if(compound_test_or_test != null && compound_test_or_test.type == Type.CompoundTest) {
			ti_apply_to_same_test = new ToolItem(tb, SWT.PUSH);
			ti_apply_to_same_test.setImage(IMG.Get("obj16/apply_to_same_test_suite_16.png"));
			ti_apply_to_same_test.setEnabled(false);
			ti_apply_to_same_test.setToolTipText(MSG.RWP_applySelectionToSameTest_tooltip);
			ti_apply_to_same_test.addSelectionListener(this);
		}
	}
	/**
	 * The checks run in a fixed order and stop at the first failure: missed applications,
	 * in-app-only applications, native mobile targets, Windows machine, missing tree root, then
	 * the root status. display_error affects only the root-status message; the earlier checks
	 * always set the error message. A root at Warning still returns true, so the page can complete
	 * with a warning shown.
	 */
	public boolean checkPartPageComplete(boolean display_error) {
		if(has_missed_apps) {
			page.setErrorMessage(MSG.RWP_missedApplications_errorMessage);
			return false;
		}
		if(has_in_app_only) {
			page.setErrorMessage(MSG.RWP_inAppOnlyApplication_mainErrorMessage);
			return false;
		}
		
		if(isNativeMobileApp && !isDeviceValid()) {
			page.setErrorMessage(MSG.AppiumServerNotRunning_Or_MobileDevicesNotConnected);
			return false;
		}
		if(isWindowsApp && !isMachineReady()) {
			page.setErrorMessage(MSG.AppiumServerNotRunning);
			return false;
		}
		
		if(compound_test_or_test == null) {
			return false;
		}
		// The cast needs setInput to have attached TSData to the root.
		TSData rd = (TSData)compound_test_or_test.data;
		if(rd.status_level != StatusLevel.Ok) {
			if(display_error) {
				if(rd.status_level == StatusLevel.Error) {
					page.setErrorMessage(rd.status_message);
				} else {
					page.setMessage(rd.status_message, IMessageProvider.WARNING);
				}
			}
		}
		if(rd.status_level != StatusLevel.Error) {
			return true;
		} else {
			return false;
		}

	}
	/**
	 * Tree selection changes refresh the toolbar buttons and the status line for the newly
	 * selected node.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		updateToolBar();
		updateStatusMessage();
	}
	/**
	 * Both apply-to-same buttons are enabled only when the selected row is an application that has
	 * a target. For such a row the OS button image becomes the application's OS icon with an apply
	 * overlay, or the default image when the application is unresolved.
	 */
	private void updateToolBar() {
		StructuredSelection s = (StructuredSelection)tree.getSelection();
		boolean have_target_selected = false;
		Object sel = null;
		if(s != null && s.size() > 0) {
			sel = s.getFirstElement();
			if(sel instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) s.getFirstElement();		
				have_target_selected = (t.type == TargetSelection.Type.Application) && (t.targetUid != null);				 				
				if(t.type == TargetSelection.Type.Application) {
					TSData d = (TSData) t.data;
					if(d.app == null) {
						ti_apply_to_same_os.setImage(IMG.Get("obj16/apply_to_same_os.gif"));
					} else {
						Image img = ModelUtil.getMobileOsImage(d.app.getOperatingSystem(), false);
						img = IMG.GetWithOverlay(img, "ovr/ovr_apply_16.gif", OVR.TOP_RIGHT);
						ti_apply_to_same_os.setImage(img);
					}
				}
			}
		}
		ti_apply_to_same_app.setEnabled(have_target_selected);
		ti_apply_to_same_os.setEnabled(have_target_selected);
		if(ti_apply_to_same_test != null) {
			// Apply-to-same-test is enabled only when the selected test's file occurs at least
			// twice among the compound test's children. For example, children A, B, A with A
			// selected give a count of 2. The loop stops as soon as the count passes 1.
			if(compound_test_or_test.type == Type.CompoundTest && sel instanceof TargetSelection && ((TargetSelection)sel).type == Type.MobileWebTest) {
				TargetSelection t = (TargetSelection)sel;
				IFile selected_test_file = ((TSData)t.data).file;
				int count = 0;
				if(selected_test_file != null) {
					for(TargetSelection n : compound_test_or_test.children) {
						if(selected_test_file.equals( ((TSData)n.data).file ) ) {
							count++;
							if(count > 1) break;
						}
					}
				}
				ti_apply_to_same_test.setEnabled(count > 1);
			} else {
				ti_apply_to_same_test.setEnabled(false);	
			}
		}
	}
	/**
	 * The status line is cleared first and then filled for the first selected node: Ok leaves it
	 * empty, Warning shows the warning icon and message, and Error shows the error icon and
	 * message, adds the progress bar used by driver updates, and marks the page incomplete.
	 */
	private void updateStatusMessage() {
		img_status_message.setImage(null);
		link_error_message.setText("");
		
		StructuredSelection s = (StructuredSelection)tree.getSelection();
		if(s != null && s.size() > 0) {
			Object o = s.getFirstElement();
			if(o instanceof TargetSelection) {
				TargetSelection n = (TargetSelection)o;
				TSData d = (TSData)n.data;
				switch(d.status_level) {
					case Ok:
						break;
					case Warning:
						img_status_message.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK));
						link_error_message.setText(Toolkit.NotNull(d.status_message));
						break;
					case Error:
						img_status_message.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
						link_error_message.setText(Toolkit.NotNull(d.status_message));
						drawProgressBar(link_error_message.getParent());
						page.setPageComplete(false);
						break;
				}
			}
		}
		// Both ancestor composites are laid out again so the wrapped link text and the new icon
		// get their correct size.
		img_status_message.getParent().layout(true);
		img_status_message.getParent().getParent().layout(true);
	}
	/**
	 * Used after a driver update attempt. Ok shows a download-success message, Warning shows the
	 * node's own message, and both mark the page complete. Error shows the download-failed text
	 * and marks the page incomplete. The line is not cleared first, so on Error the previous icon
	 * stays.
	 */
	private void updateDriverStatusMessage() {
		StructuredSelection s = (StructuredSelection)tree.getSelection();
		if(s != null && s.size() > 0) {
			Object o = s.getFirstElement();
			if(o instanceof TargetSelection) {
				TargetSelection n = (TargetSelection)o;
				TSData d = (TSData)n.data;
				switch(d.status_level) {
					case Ok:
						img_status_message.setImage(IMG.Get("obj16/info_16.gif"));
						link_error_message.setText(Toolkit.NotNull(MSG.Successfull_download_driver));
						page.setPageComplete(true);
						break;
					case Warning:
						img_status_message.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK));
						link_error_message.setText(Toolkit.NotNull(d.status_message));
						page.setPageComplete(true);
						break;
					case Error:
						link_error_message.setText(Toolkit.NotNull(MSG.Failed_browser_driver_download));
						page.setPageComplete(false);
						break;
				}
			}
		}
		img_status_message.getParent().layout(true);
		img_status_message.getParent().getParent().layout(true);
	}
	
	/**
	 * Replaces the whole input: the new root is derived, TSData is rebuilt for every node under
	 * it, and the page description is chosen by whether the root is a compound test.
	 */
	public void setInput(TargetSelection input) {
		root_config_choice = input;
		
		// A null result leaves the tree showing only the empty-input message row and makes
		// checkPartPageComplete return false.
		compound_test_or_test = TargetSelectionUtils.getCompoundTestOrTest(root_config_choice);
		
		// The blocking flags and application kinds are reset before the tree data is rebuilt, so
		// they describe only the new input.
		has_missed_apps = false;
		has_in_app_only = false;
		isNativeMobileApp = false;
		isWindowsApp = false;
		applicationTypes.clear();
		if(compound_test_or_test != null) {
			createInputDatas(compound_test_or_test);
		}
		if(compound_test_or_test != null && compound_test_or_test.type == TargetSelection.Type.CompoundTest) {
			page.setDescription(MSG.RWP_pageCompoundTest_description);
		} else {
			page.setDescription(MSG.RWP_pageTest_description);
		}
		
		// Widgets exist only after createControl, which does these steps itself the first time.
		// For a later input, status is recomputed, the viewer is reset and the page is marked
		// complete so the wizard validates again.
		if(tree != null) {
			updateStatus();
			tree.setInput(new Object());
			page.setPageComplete(true);
		}
	}
	/**
	 * Returns the same object passed to setInput; the editor and the apply actions change its
	 * nodes' targetUid and isDesktopBrowser in place.
	 */
	public TargetSelection getResult() {
		return root_config_choice;
	}
	/**
	 * Walks the subtree depth-first and attaches a fresh TSData to each node, replacing any
	 * earlier one. Test nodes resolve their uid as a workspace path, keeping file null when it is
	 * not a file. Application nodes resolve through ApplicationManager: an unknown uid sets
	 * has_missed_apps, an in-app-only node sets has_in_app_only and leaves app null, and any other
	 * node records its OS kind and its Application.
	 */
	private void createInputDatas(TargetSelection t) {
		t.data = new TSData();
		if(t.type == TargetSelection.Type.CompoundTest || t.type == TargetSelection.Type.MobileWebTest) {
			IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(t.uid);
			if(res instanceof IFile) {
				((TSData)t.data).file = (IFile)res;
			} 
		} else if(t.type == TargetSelection.Type.Application) {
			Application a = ApplicationManager.getApplication(t.uid);
			if(a == null) {
				has_missed_apps = true;
			} else {
				if(t.isInAppOnly) {
					has_in_app_only = true;
				} else {
					// Appium Android and iOS applications mark a native mobile test and Windows
					// applications a Windows test; checkPartPageComplete uses these flags to
					// require a device or a ready machine.
					if(ApplicationOS.APPIUM_ANDROID.equals(a.getOperatingSystem()) ||  ApplicationOS.APPIUM_IOS.equals(a.getOperatingSystem())) {
						nativeMobileApp = a;
						isNativeMobileApp = true;
					}
					else if(ApplicationOS.WINDOWS.equals(a.getOperatingSystem())) {
						isWindowsApp = true;
					}
					// The OS value is used as the bit index, so two applications of the same OS
					// set the same bit and count once.
					applicationTypes.set(a.getOperatingSystem().getValue());
					((TSData)t.data).app = a;
				}
			}
		}
		if(t.children != null && t.children.length > 0) {
			for(TargetSelection s : t.children) {
				createInputDatas(s);
			}
		}
	}
	/**
	 * Nothing is computed without a root; otherwise the compound or single-test path is chosen by
	 * the root type.
	 */
	private void updateStatus() {
		if(compound_test_or_test == null) {
			return;
		}
		if(compound_test_or_test.type == TargetSelection.Type.CompoundTest) {
			updateStatusForCompound(compound_test_or_test);
			
		} else {
			updateStatusForTest(compound_test_or_test);
		}
	}
	/**
	 * Resets the compound node to Ok, recomputes each child test first, and folds each child level
	 * into the compound level with StatusLevel.consolidate. A generic error or warning message is
	 * set only from the final level, so the detail stays on the child rows.
	 */
	private void updateStatusForCompound(TargetSelection t) {
		TSData d = (TSData)t.data;
		d.status_level = StatusLevel.Ok;
		d.status_message = null;
		if(t.children != null) {
			for(TargetSelection test : t.children) {
				updateStatusForTest(test);
				d.updateStatusLevel( ((TSData)test.data).status_level );
			}
		}
		if(d.status_level == StatusLevel.Error) {
			d.status_message = MSG.RWP_test_errorMessage;
		} else if(d.status_level == StatusLevel.Warning) {
			d.status_message = MSG.RWP_test_warningMessage;
		}
	}
	/**
	 * Same pattern one level down: each launched application is evaluated, its level is folded
	 * into the test's level, and a generic launch-application message is chosen from the result.
	 */
	private void updateStatusForTest(TargetSelection t) {
		TSData d = (TSData)t.data;
		d.status_level = StatusLevel.Ok;
		d.status_message = null;
		if(t.children != null) {
			for(TargetSelection launched_app : t.children) {
				updateStatusForApplication(launched_app);
				d.updateStatusLevel( ((TSData)launched_app.data).status_level );
			}
		}
		if(d.status_level == StatusLevel.Error) {
			d.status_message = MSG.RWP_launchApp_errorMessage;
		} else if(d.status_level == StatusLevel.Warning) {
			d.status_message = MSG.RWP_launchApp_warningMessage;
		}
	}

	/**
	 * Update the status of an application
	 * 5 errors are possible:
	 * <ul>
	 * <li>no application (uid can't be resolved => not YET set, missed or not compatible [for compound test only])
	 * <li>no target (null => not YET set)
	 * <li>bad target (not yet connected)
	 * <li>bad target (not compatible: not same OS, bad id, not yet passive mode, bad app)
	 * <li>only authorized for in-app (not supported [for compound test only])
	 * </ul>
	 */
	private void updateStatusForApplication(TargetSelection t) {
		TSData d = (TSData)t.data;
		// Only the level is reset here; every branch that ends at a non-Ok level writes its own
		// message. The branches are tried in order, so a missing application is reported before
		// anything about its target.
		d.status_level = StatusLevel.Ok;
		/*
		 * [no application]
		 */
		if(d.app == null) {
			d.status_level = StatusLevel.Error;
			d.status_message = MSG.RWP_noApplication_errorMessage;

			/*
			 * [authorized for in-app only]
			 */
		} else if(t.isInAppOnly) {
			d.status_level = StatusLevel.Error;
			if(compound_test_or_test.type == TargetSelection.Type.CompoundTest) {
				d.status_message = MSG.RWP_inAppOnlyApplicationInCompoundTest_errorMessage;
			} else {
				d.status_message = MSG.RWP_inAppOnlyApplicationInTest_errorMessage;
			}

		} else if(TargetSelectionUtils.isBrowserId(t.targetUid)){
			/*
			 * [either a browser is set]
			 */
			IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(t.targetUid);
			// A browser target is invalid when no provider owns the uid or the provider says it
			// cannot run this application.
			boolean error = bp == null || !bp.isBrowserFor( ((TSData)t.data).app, t.targetUid );
			if(error) {
				d.status_level = StatusLevel.Error;
				d.status_message = MSG.RWP_invalidBrowser_errorMessage;
			} else {
				// Otherwise the provider supplies the level, and its translated message is copied
				// only when the level is not Ok.
				d.status_level =bp.getBrowserStatusLevel(t.targetUid);
				if(d.status_level != null && d.status_level != StatusLevel.Ok) {
					d.status_message = bp.getBrowserStatusTranslatedMessage(t.targetUid);  
				}
			}
		} else {
			/*
			 * [or a device is set]
			 */
			Device dev = DeviceManager.getDevice(t.targetUid);
			// A null or unknown target uid means no target is chosen. Web UI applications get an
			// invite to pick a device or browser, and other applications an invite to pick a
			// device; both are errors.
			if(dev == null) {
				/*
				 * [no target]
				 */
				if(d.app.getOperatingSystem() == ApplicationOS.WEBUI) {
					d.status_level = StatusLevel.Error;
					d.status_message = RunWizardPagePartClassic.getInvite(d.app, false);
				} else {
					d.status_level = StatusLevel.Error;
					d.status_message = MSG.RWP_deviceOnlyNoParenthesis_invite;
				}
			} else if(! TargetSelectionUtils.isDeviceFor(( (TSData)t.data).app, dev, true) ) {
				/*
				 * [bad target (not compatible or not connected)]
				 */
				d.status_level = StatusLevel.Error;
				// The message names the first reason found, in this order: OS mismatch, API level
				// mismatch, disconnected device, device not READY, application not installed for
				// playback (with an Android-specific text), and finally a generic invalid-device
				// message.
				if(!TargetSelectionUtils.isOSMatchIncludingWorlight(d.app, dev)) {
					d.status_message = MSG.RWP_badDeviceOS_errorMessage;
				} else if(!TargetSelectionUtils.isApiLevelMatchIncludingWorlight(d.app, dev)) {
					d.status_message = MSG.RWP_badDeviceApiLevel_errorMessage;
				} else if(dev.getStatus() == DeviceStatus.DISCONNECTED) {
					d.status_message = MSG.RWP_disconnectedDevice_errorMessage;
				} else if(dev.getStatus() != DeviceStatus.READY) {
					d.status_message = MSG.RWP_badDeviceMode_errorMessage;
				} else if(! ExecutionManager.getInstance().isPlaybackReadyAppInstalled(d.app, dev)) {
					d.status_message = dev.getOperatingSystem().equals(DeviceOS.ANDROID) ? MSG.RWP_appNoInPlaybackMode_android_errorMessage : MSG.RWP_appNoInPlaybackMode_general_errorMessage;
				} else {
					d.status_message = MSG.RWP_invalidDevice_errorMessage;
				}
			} else {
				d.status_level = StatusLevel.Ok;
			}
		}
	}
	
	/**
	 * Returns an empty string for a null application, the device-or-browser invite for Web UI
	 * applications, and the no-target message otherwise. The parenthesis form is used in column 1
	 * and the combo; the plain form is used as a status message.
	 */
	private static String getInvite(Application app, boolean parenthesis) {
		if(app == null) return "";
		if(app.getOperatingSystem() == ApplicationOS.WEBUI) {
			return parenthesis ? MSG.RWP_deviceAndBrowserWithParenthesis_invite : MSG.RWP_deviceAndBrowserNoParenthesis_invite;
		} else {
			return MSG.RWP_noTarget_msg;
		}
	}

	/**
	 * Requires a selected node with a target set. For a compound test every child test is
	 * searched, otherwise only the single test. Status, the status line, the tree and page
	 * completion are refreshed only when some target actually changed.
	 */
	private void doApplyTargetToSame(ISameWhat apply_to) {
		StructuredSelection s = (StructuredSelection)tree.getSelection();
		if(s != null && s.size() > 0 && s.getFirstElement() instanceof TargetSelection) {
			TargetSelection ds = (TargetSelection) s.getFirstElement();
			if(ds.targetUid != null) {
				boolean modified = false;
				if(compound_test_or_test.type == TargetSelection.Type.CompoundTest) {
					if(compound_test_or_test.children != null) {
						for(TargetSelection n : compound_test_or_test.children) {
							// The bitwise OR always evaluates applyDeviceToSame, so every test is
							// updated even after an earlier one reported a change.
							modified |= applyDeviceToSame(n, ds, apply_to);
						}
					}
				} else {
					modified = applyDeviceToSame(compound_test_or_test, ds, apply_to);
				}
				if(modified) {
					updateStatus();
					updateStatusMessage();
					tree.refresh();
					page.setPageComplete(true);
				}
			}
		}

	}
	/**
	 * Looks only at t's direct children, the launched applications of one test, and skips the
	 * selected node itself. Each match gets the selected uid and a browser flag derived from it.
	 * Returns true when at least one child changed and false when t has no children.
	 */
	private boolean applyDeviceToSame(TargetSelection t, TargetSelection selected, ISameWhat apply_to) {
		if(t.children != null) {
			boolean modified = false;
			for(TargetSelection launched_app : t.children) {
				if(launched_app != selected && apply_to.isSame(launched_app, selected)) {
					launched_app.targetUid = selected.targetUid;
					launched_app.isDesktopBrowser = TargetSelectionUtils.isBrowserId(selected.targetUid);
					modified = true;
				}
			}
			return modified;
		} else {
			return false;
		}
	}
	/**
	 * For each other test in the compound test with the same uid as the selected one, applications
	 * are paired by position: the i-th application gets the i-th target of the selected test. The
	 * button is enabled only for a selected test whose file occurs more than once. A refresh
	 * always follows, even when nothing changed.
	 */
	private void doApplyTargetsToSameTest() {
		TargetSelection ref = (TargetSelection)((IStructuredSelection)tree.getSelection()).getFirstElement();
		TargetSelection compound_test = compound_test_or_test;
		for(TargetSelection t : compound_test.children) {
			if(t != ref && ref.uid.equals(t.uid) && ref.children != null) {
				for(int i=0; i<ref.children.length; i++) {
					t.children[i].targetUid = ref.children[i].targetUid;
					t.children[i].isDesktopBrowser = TargetSelectionUtils.isBrowserId(ref.children[i].targetUid);
				}
			}
		}
		updateStatus();
		updateStatusMessage();
		tree.refresh();
		page.setPageComplete(true);
	}
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	/**
	 * Actions are dispatched by comparing the event source with the toolbar items;
	 * ti_apply_to_same_test may be null for a single test, and the comparison still works.
	 * Toggling the filter saves the preference and cancels any open editor; getCellEditor reads
	 * the preference, so the next edit builds its list with the new filter. Any other source
	 * throws an Error.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if(src == ti_apply_to_same_app) {
			doApplyTargetToSame(new SameApp());
		} else if(src == ti_apply_to_same_os) {
			doApplyTargetToSame(new SameOS());
		} else if(src == ti_apply_to_same_test) {
			doApplyTargetsToSameTest();
		} else if(src == ti_only_compatible_target) {
			UIPrefs.SetBoolean("compatibleDevicesOnly@RunWizard", ti_only_compatible_target.getSelection());
			updateFilterTooltip();
			if(tree.isCellEditorActive()) {
				tree.cancelEditing();
			}
		} else {
			throw new Error("unhandled source:" + src);
		}
	}
	/**
	 * Device events may arrive on other threads. The method returns early when the widgets are
	 * gone, otherwise it posts itself to the UI thread with asyncExec and repeats the disposal
	 * check there before recomputing status and marking the page complete.
	 */
	private void updateOnDeviceUpdated() {
		if(img_status_message.isDisposed() || tree.getControl().isDisposed()) {
			return;
		}
		if(Thread.currentThread() != img_status_message.getDisplay().getThread()) {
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
		page.setPageComplete(true);
	}
	/**
	 * Reposts itself to the UI thread like updateOnDeviceUpdated. It does not set page completion;
	 * updateDriverStatusMessage does that from the selected node's level.
	 */
	private void updateOnDriverStatus() {
		if(Thread.currentThread() != img_status_message.getDisplay().getThread()) {
			img_status_message.getDisplay().asyncExec(new Runnable() {
				public void run() {
					updateOnDriverStatus();
				}
			});
			return;
		}
		updateStatus();
		updateDriverStatusMessage();
		tree.refresh();
	}
	/**
	 * All three device events run the same full status refresh, whatever devices they carry.
	 */
	public void deviceRemoved(Device[] d) {
		updateOnDeviceUpdated();
	}
	public void deviceAdded(Device[] d) {
		updateOnDeviceUpdated();
	}
	public void deviceUpdated(Device[] d) {
		updateOnDeviceUpdated();
	}
	/**
	 * Per-node view state kept in TargetSelection.data: the workspace file for test nodes, the
	 * resolved Application for application nodes, and the computed status for every node.
	 */
	private static class TSData {
		public IFile file;
		public Application app;
		public StatusLevel status_level = StatusLevel.Ok;
		public String status_message;
		public TSData() {
		}
		/**
		 * Folds a child level into this node's level with StatusLevel.consolidate, as the status
		 * loops call it once per child.
		 */
		public void updateStatusLevel(StatusLevel s) {
			this.status_level = StatusLevel.consolidate(status_level, s);
		}
	}
	/**
	 * Ignores the viewer input and serves a single root, either compound_test_or_test or an
	 * empty-input message string. String rows have no children; TargetSelection rows expose their
	 * children array and parent link.
	 */
	private class ContentProvider implements ITreeContentProvider {
		public Object[] getElements(Object input) {
			if(compound_test_or_test == null) {
				return new Object[] { MSG.RWP_emptyInput_msg };
			} else {
				return new Object[] { compound_test_or_test };
			}
		}
		public void dispose() {
		}
		public void inputChanged(Viewer v, Object a, Object o) {
		}
		public boolean hasChildren(Object elm) {
			if(elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) elm;
				if(t.children == null || t.children.length == 0) {
					return false;
				} else {
					return true; 
				}
			} else {
				return false;
			}
		}
		public Object[] getChildren(Object elm) {
			if(elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) elm;
				return t.children;
			} else {
				return null;
			}
		}
		public Object getParent(Object elm) {
			if(elm instanceof TargetSelection) {
				return ((TargetSelection)elm).parent;
			} else {
				return null;
			}
		}

	}
	/**
	 * Shows the file name, or the raw uid when no file was found, for test nodes and a formatted
	 * launch or in-app label for applications. A warning or error overlay is added at the bottom
	 * left. Tooltips carry the status message for non-Ok nodes only.
	 */
	private static class Col0LabelProvider extends CellLabelProvider {
		@Override
		public void update(ViewerCell cell) {
			Object elm = cell.getElement();
			if(elm instanceof String) {
				cell.setText((String)elm);
				cell.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK));

			} 
			else if(elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) elm;
				TSData d = (TSData) t.data;
				Image img = null;
				switch(t.type) {
				case CompoundTest:
					cell.setText(d.file != null ? d.file.getName() : Toolkit.NotNull(t.uid));
					img = IMG.Get("obj16/test_compound_16.gif");
					break;
				
				case MobileWebTest:
					cell.setText(d.file != null ? d.file.getName() : Toolkit.NotNull(t.uid));
					img = IMG.Get("obj16/test_suite_16.png");
					break;
				case Application:

					// The label pattern is bound with NLS.bind to either the application name and
					// version or a missed-application label.
					String head = (t.isInAppOnly ? MSG.RWP_inApp_label : MSG.RWP_launchApp_label);
					if(d.app == null) {
						cell.setText(NLS.bind(head, MSG.RWP_missedApp_label));
						img = IMG.Get("obj16/device_16.png");
					} else {
						cell.setText( NLS.bind(head, ApplicationManager.getApplicationNameAndVersion(d.app) ));
						img = ModelUtil.getMobileOsImage(d.app.getOperatingSystem(), false);
					}
					break;
				}
				switch(d.status_level) {
				case Warning:
					img = IMG.GetWithOverlay(img, "ovr/ovr_warning.gif", OVR.BTM_LEFT);
					break;
				case Error:
					img = IMG.GetWithOverlay(img, "ovr/ovr_error.gif", OVR.BTM_LEFT);
					break;
				}
				cell.setImage(img);
			}
		}
		@Override 
		public Image getToolTipImage(Object element) {
			if (element instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) element;
				TSData d = (TSData)t.data;
				switch(d.status_level) {
				case Ok:
					return null;
				case Warning:
					return IMG.GetSharedImage(ISharedImages.IMG_OBJS_WARN_TSK);
				case Error:
					return IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK);
				}
			}
			return null;
		}
		@Override
		public String getToolTipText(Object element) {
			if (element instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) element;
				TSData d = (TSData)t.data;
				switch(d.status_level) {
				case Ok:
					return null;
				case Warning:
					return d.status_message;
				case Error:
					return d.status_message;
				}
			}
			return null;
		}
	}
	
	/**
	 * Browser providers are asked first; uids without a provider are treated as devices. A null
	 * uid gives "", which Col1LabelProvider replaces with the invite. A browser without a
	 * translated name is shown as "!!uid!!", and an unknown device as "?? uid ??".
	 */
	public static String getTranslatedName(String dev_or_local_browser_uid) {
		if(dev_or_local_browser_uid == null) return ""; 
		IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(dev_or_local_browser_uid);
		if(bp != null) {
			String name = bp.getBrowserTranslatedName(dev_or_local_browser_uid);
			if(name == null) {
				name = "!!" + dev_or_local_browser_uid + "!!";
			}
			return name;
		} else {
			Device d = DeviceManager.getDevice(dev_or_local_browser_uid);
			if(d != null) {
				return DeviceManager.getDeviceName(d);
			} else {
				return "?? " + dev_or_local_browser_uid + " ??";
			} 
		}
	}
	/**
	 * Draws only application rows; test and compound rows leave column 1 empty. In-app-only rows
	 * show a fixed label with an error icon and skip the rest.
	 */
	private static class Col1LabelProvider extends CellLabelProvider {
		@Override
		public void update(ViewerCell cell) {
			Object elm = cell.getElement();
			if(!(elm instanceof TargetSelection)) {
				return;
			} 
			TargetSelection t = (TargetSelection) elm;
			TSData d = (TSData) t.data;
			switch(t.type) {
			case CompoundTest:
				return;
			case MobileWebTest:
				return;
			case Application:
				if(t.isInAppOnly) {
					cell.setText(MSG.RWP_inAppOnly_label);
					cell.setImage(IMG.GetSharedImage("IMG_OBJS_ERROR_TSK"));
					return;
				}else if(d.app == null) {
					cell.setText(RunWizardPagePartClassic.getInvite(d.app, true) );
				} else {
					String txt = RunWizardPagePartClassic.getTranslatedName(t.targetUid);
					if(txt == null || txt.length() == 0) {
						txt = RunWizardPagePartClassic.getInvite(d.app, true);
					}
					cell.setText(txt);
				}
				IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(t.targetUid);
				// The image follows the node's status level, or Ok when the node has no TSData.
				StatusLevel status_level = d == null ? StatusLevel.Ok : d.status_level;
				if(bp != null) {
					Image img = bp.getBrowserImage(t.targetUid);
					if(img == null || img.isDisposed()) {
						img = IMG.Get("obj16/webui_16.png");
					}
					switch(status_level) {
					case Ok:
						// For Appium and Windows applications at Ok, an empty target list for the
						// application switches the icon to the error image. As a side effect,
						// isDeviceStillValid refreshes the static target_uids that isDeviceValid
						// and isMachineReady read.
						if((ApplicationOS.APPIUM_ANDROID.equals(d.app.getOperatingSystem()) ||  ApplicationOS.APPIUM_IOS.equals(d.app.getOperatingSystem())) || (ApplicationOS.WINDOWS.equals(d.app.getOperatingSystem()))) {
							//If device or emulator selected doesnt exist anymore in Device Manager, set image to invalid
							if(!isDeviceStillValid(d.app)) {
								cell.setImage(IMG.GetSharedImage("IMG_OBJS_ERROR_TSK"));							
							} else {
								cell.setImage(img);
							}
						}else {
							cell.setImage(img);
						}
						break;
					case Warning:
						cell.setImage(IMG.GetWithOverlay(img, "ovr/ovr_warning.gif", OVR.BTM_LEFT));
						break;
					case Error:
						cell.setImage(IMG.GetWithOverlay(img, "ovr/ovr_error.gif", OVR.BTM_LEFT));
						break;
					}
				}else {
					// Without a provider the target is treated as a device: an unknown uid shows
					// an error icon, a device that is not READY or a node at Error shows the
					// not-connected icon with an error overlay, and otherwise the device icon
					// carries the status overlay.
					Device dev = DeviceManager.getDevice(t.targetUid);
					if(dev == null) {
						cell.setImage(IMG.GetSharedImage("IMG_OBJS_ERROR_TSK"));

					}else if((dev != null && dev.getStatus() != DeviceStatus.READY) || status_level == StatusLevel.Error ) {
						cell.setImage(IMG.GetWithOverlay("obj16/notconnected_16.png","ovr/ovr_error.gif", OVR.BTM_LEFT));
					}
					else {
						switch(status_level) {
							case Ok:
								cell.setImage(IMG.Get("obj16/device_16.png"));
									break;
							case Warning:
								cell.setImage(IMG.GetWithOverlay("obj16/device_16.png", "ovr/ovr_warning.gif", OVR.BTM_LEFT));
									break;
							case Error:
								cell.setImage(IMG.GetWithOverlay("obj16/device_16.png","ovr/ovr_error.gif", OVR.BTM_LEFT));
								break;
						}
					}
				}
				break;
			}
		}

	}
	
	/**
	 * Edits column 1 with an image combo. Its own target_uids lists the selectable uids in combo
	 * order, one position behind the combo index because item 0 is the invite. The two colours are
	 * created lazily and freed when the combo control is disposed.
	 */
	private class TSEditingSupport extends EditingSupport {

		private ImageComboCellEditor dropDownEditor;
		private String[] target_uids;
		private Color fg_error;
		private Color fg_disabled;
		public TSEditingSupport(TreeViewer viewer) {
			super(viewer);
			ImageCombo.Item[] i = {new ImageCombo.Item(MSG.RWP_default_invite) };
			dropDownEditor = new ImageComboCellEditor(viewer.getTree(),i) {
				@Override
				protected int getViewerImageWidth() {
					return 16;
				}
				@Override
				protected void controlDisposed() {
					if(fg_error != null) {
						fg_error.dispose();
						fg_error = null;
					}
					if(fg_disabled != null) {
						fg_disabled.dispose();
						fg_disabled = null;
					}
				}
			};
		}
		/**
		 * Only application rows with a resolved, not in-app-only application can be edited; test
		 * rows never have an app and are always refused.
		 */
		@Override
		protected boolean canEdit(Object elm) {
			if(elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) elm;
				TSData d = (TSData) t.data;
				if(d.app == null || t.isInAppOnly) {
					return false;
				}
				return true;
			} else {
				return false;
			}
		}
		@Override
		protected CellEditor getCellEditor(Object elm) {
			if(elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) elm;
				TSData d = (TSData) t.data;
				boolean strict = UIPrefs.GetBoolean("compatibleDevicesOnly@RunWizard");
				target_uids = TargetSelectionUtils.getTargetFor(((TSData)t.data).app, strict, includeMobileDevices);
				if(target_uids == null || target_uids.length == 0) {
					// With no targets the combo shows one error item, and getValue then maps any
					// current target to index 0.
					dropDownEditor.setItems(new ImageCombo.Item[] { new ImageCombo.Item(IMG.GetSharedImage("IMG_OBJS_ERROR_TSK"), MSG.RWP_noTarget_msg) });
				} else {
					ArrayList<ItemWithUid> browsers = new ArrayList<RunWizardPagePartClassic.ItemWithUid>();
					ArrayList<ItemWithUid> ios = new ArrayList<RunWizardPagePartClassic.ItemWithUid>();
					ArrayList<ItemWithUid> android = new ArrayList<RunWizardPagePartClassic.ItemWithUid>();
					ArrayList<ItemWithUid> others = new ArrayList<RunWizardPagePartClassic.ItemWithUid>();
					if(fg_disabled == null) {
						fg_disabled = UIPrefs.getColor("disabledLabelForegroundColor", dropDownEditor.getControl().getDisplay());
					}
					for(int i=0; i<target_uids.length; i++) {
						String dev_or_local_browser_uid = target_uids[i];
						IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(dev_or_local_browser_uid);
						ItemWithUid item = new ItemWithUid();
						item.target_uid = dev_or_local_browser_uid;
						if(bp != null) {
							String text = null;
							// A browser at Warning or Error shows its status-specific name and an
							// overlay; Error also gets the error foreground colour through
							// item.style.
							StatusLevel l = bp.getBrowserStatusLevel(dev_or_local_browser_uid);
							Image img = bp.getBrowserImage(dev_or_local_browser_uid);
							if(img == null) {
								img = IMG.Get("obj16/webui_16.png");
							}
							switch(l) {
							case Ok:
								item.image = img;
								break;
							case Warning:
								item.image = IMG.GetWithOverlay(img, "ovr/ovr_warning.gif", OVR.BTM_LEFT);
								text = bp.getBrowserTranslatedNameForCurrentStatus(dev_or_local_browser_uid);
								break;
							case Error:
								item.image = IMG.GetWithOverlay(img, "ovr/ovr_error.gif", OVR.BTM_LEFT);
								text = bp.getBrowserTranslatedNameForCurrentStatus(dev_or_local_browser_uid);
								if(fg_error == null) {
									fg_error = UIPrefs.getColor("errorForegroundColor", dropDownEditor.getControl().getDisplay());
								}
								item.style = new StyleRange(0,0,fg_error, null);
								break;
							}
							if(text == null) {
								text = bp.getBrowserTranslatedName(dev_or_local_browser_uid);
							}
							if(text == null) {
								text = "!!" + dev_or_local_browser_uid + "!!";
							}
							item.text = text;
							browsers.add(item);
						} else {
							// Device items show the device name. A device that is not READY gets
							// the not-connected icon, and a disconnected or not-ready device gets
							// extra text and the error colour. Items are then filed by device OS.
							Device dev = DeviceManager.getDevice(dev_or_local_browser_uid);
							if(dev != null) {
								item.text = DeviceManager.getDeviceName(dev);
								if(dev.getStatus() == DeviceStatus.READY) {
									item.image = IMG.Get("obj16/connected2_16.png");
								} else {
									item.image = IMG.GetWithOverlay("obj16/notconnected_16.png", "ovr/ovr_error.gif", OVR.BTM_LEFT);
									if(dev.getStatus() == DeviceStatus.DISCONNECTED) {
										item.text = NLS.bind(MSG.RWP_disconnected_msg, item.text);
										if(fg_error == null) {
											fg_error = UIPrefs.getColor("errorForegroundColor", dropDownEditor.getControl().getDisplay());
										}
										item.style = new StyleRange(0,0,fg_error, null);
									} else {
										if(dev.getStatus() != DeviceStatus.READY) {
											item.text = NLS.bind(MSG.RWP_notPassiveMode_msg, item.text);
											if(fg_error == null) {
												fg_error = UIPrefs.getColor("errorForegroundColor", dropDownEditor.getControl().getDisplay());
											}
											item.style = new StyleRange(0,0,fg_error, null);
										}
									}
								}
								switch(dev.getOperatingSystem()) {
								case ANDROID:
									android.add(item);
									break;
								case IOS:
									ios.add(item);
									break;
								default:
									others.add(item);
								}
							} else {
								// A uid that is neither a browser nor a known device stays
								// selectable with empty text in the last group.
								item.text = "";
								others.add(item);
							}
						}
					}
					ItemComparator cmp = new ItemComparator();
					Collections.sort(browsers, cmp);
					Collections.sort(ios, cmp);
					Collections.sort(android, cmp);
					Collections.sort(others, cmp);
					ImageCombo.Item invite = new ImageCombo.Item(RunWizardPagePartClassic.getInvite(d.app, true));
					invite.style = new StyleRange(0,0,fg_disabled,null);
					ArrayList<ImageCombo.Item> sorted = new ArrayList<ImageCombo.Item>();
					sorted.add(invite);
					sorted.addAll(browsers);
					sorted.addAll(ios);
					sorted.addAll(android);
					sorted.addAll(others);
					// keep target_uids in the same order as the sorted combo items (index 0 is the invite)
					for(int i=0; i<target_uids.length; i++) {
						// Every item after index 0 is an ItemWithUid, and their count equals
						// target_uids.length, so the cast holds. Example: uids {dev1, chrome} give
						// sorted [invite, chrome, dev1], and target_uids becomes {chrome, dev1}.
						ItemWithUid item = (ItemWithUid)sorted.get(i+1);
						target_uids[i] = item.target_uid; 
					}
					ImageCombo.Item[] items = sorted.toArray( new ImageCombo.Item[sorted.size()]);
					dropDownEditor.setItems(items);
				}
				// The node being edited is attached to the combo control under the simple class
				// name of TargetSelection.
				dropDownEditor.getControl().setData(TargetSelection.class.getSimpleName(), t);

				// The list is opened after the current event finishes, so the choices appear
				// without an extra click; nothing happens when it is already open or the tree has
				// been disposed.
				dropDownEditor.getControl().getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						if(!TSEditingSupport.this.dropDownEditor.isListOpened() && !getViewer().getControl().isDisposed()) {
							dropDownEditor.openList();
						}
					}
				});
				return dropDownEditor;
			}
			return null;
		}
		@Override
		protected Object getValue(Object elm) {
			if(elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) elm;
				int index = -1;
				if(target_uids != null && t.targetUid != null) {
					for(int i=0; i<target_uids.length; i++) {
						if(t.targetUid.equals(target_uids[i])) {
							index = i;
							break;
						}
					}
				}
				if(index < 0) {
					return new Integer(0);
				} else {
					return new Integer(index + 1);
				}
			}
			return null;
		}

		@Override
		protected void setValue(Object elm, Object value) {
			updateTarget(elm, value, true);
		}
		/**
		 * Index 0 clears the target; any other index maps back through target_uids[index-1].
		 * Nothing happens when the target is unchanged; otherwise status, the row, the toolbar and
		 * the status line are refreshed and the page is marked complete. setValue always asks for
		 * a full tree refresh because parent rows show consolidated status.
		 */
		protected void updateTarget(Object elm, Object value, boolean refresh) {
			if(elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) elm;
				int index = ((Integer)value).intValue();
				String new_selection = null;
				if(index == 0) {
					new_selection = null;
				} else {
					new_selection = target_uids[index-1];
				}
				if(! Toolkit.Equals(new_selection, t.targetUid) ) {
					t.targetUid = new_selection;
					t.isDesktopBrowser = TargetSelectionUtils.isBrowserId(new_selection);
					updateStatus();
					page.setPageComplete(true);
					getViewer().update(elm, null);
					if(refresh) {
						getViewer().refresh();
					}
					updateToolBar();
					updateStatusMessage();
				}
			}
		}
	}
	/**
	 * Carries the target uid through sorting, so target_uids can be rebuilt in combo order.
	 */
	private static  class ItemWithUid extends ImageCombo.Item {
		String target_uid;
	}
	private static class ItemComparator implements Comparator<ImageCombo.Item> {
		/**
		 * Orders items by their display text using Toolkit.Compare.
		 */
		public int compare(ImageCombo.Item a, ImageCombo.Item b) {
			return Toolkit.Compare(a.text, b.text, true);
		}
	}
	private interface ISameWhat {
		/**
		 * Test if two objects are the same
		 * 
		 * @return true only if they are the same
		 */
		public boolean isSame(TargetSelection a, TargetSelection b);
	}
	/**
	 * Compares Application objects by identity, so two rows match only when both hold the same
	 * resolved object; an unresolved application never matches.
	 */
	private static class SameApp implements ISameWhat {
		public boolean isSame(TargetSelection a, TargetSelection b) {
			TSData da = (TSData)a.data;
			TSData db = (TSData)b.data;
			if(da.app != null && da.app == db.app) {
				return true;
			} else {
				return false;
			}
		}
	}
	/**
	 * Matches when both applications are resolved and report the same OS constant.
	 */
	private static class SameOS implements ISameWhat {
		public boolean isSame(TargetSelection a, TargetSelection b) {
			TSData da = (TSData)a.data;
			TSData db = (TSData)b.data;
			if(da.app != null && db.app != null && da.app.getOperatingSystem() == db.app.getOperatingSystem()) {
				return true;
			} else {
				return false;
			}
		}
	}
	public Button getChkParallelExecButton()
	{
		return chk_parallel_exec;
	}
	/**
	 * Check if test has application, missed an application.
	 * @return true if the test has missed Apps, else false.
	 */
	public boolean hasMissedApps(){
		return has_missed_apps ;
	}
	/**
	 * Set by createInputDatas when any application under the tree root is in-app-only.
	 */
	public boolean hasInAppOnly(){
		return has_in_app_only ;
	}
	
	
	/**
	 * Runs the normal completion checks first, then also requires at least one desktop browser
	 * somewhere in the result.
	 */
	public boolean validatePageForWebUiRecorder(boolean update) {
		boolean ret = checkPartPageComplete(update);
		if(ret == false) {
			return false;
		}
		TargetSelection t = getResult();
		if(! TargetSelectionUtils.containsAtLeastOneDesktopBrowser(t)) {
			page.setErrorMessage(MSG.NoSuitableApplication);
			return false;
		} else {
			return true;
		}
	}


	/**
	 * Scans only the direct children of root_config_choice, so setInput must have been called. A
	 * CompoundTest child ends the scan, and validity is then whether the static target_uids is
	 * non-empty. Each ParallelTargets child sets validity from whether it has children, so the
	 * last one wins. With neither kind of child the result is false.
	 */
	public boolean isDeviceValid() {
			    boolean isValid = false;
			    TargetSelection[] targetSelections = this.root_config_choice.children;
			    for (int index = 0; index < targetSelections.length; ++index) {
			      if (targetSelections[index].type == TargetSelection.Type.CompoundTest) {
			        isValid = target_uids != null ? target_uids.length > 0 : false;
			        break;
			      }
			      if (targetSelections[index].type == TargetSelection.Type.ParallelTargets) {
			        isValid = targetSelections[index].children.length > 0;
			      }
			    }
			    return isValid;
			  }
	
	/**
	 * Uses the same scan as isDeviceValid; checkPartPageComplete calls it only for Windows
	 * applications.
	 */
	public boolean isMachineReady() {
			    boolean isValid = false;
			    TargetSelection[] targetSelections = this.root_config_choice.children;
			    for (int index = 0; index < targetSelections.length; ++index) {
			      if (targetSelections[index].type == TargetSelection.Type.CompoundTest) {
			        isValid = target_uids != null ? target_uids.length > 0 : false;
			        break;
			      }
			      if (targetSelections[index].type == TargetSelection.Type.ParallelTargets) {
			        isValid = targetSelections[index].children.length > 0;
			      }
			    }
			    return isValid;
			  }
	/**
	 * Stores the targets found for the application, filtered by the compatibility preference and
	 * including mobile devices, in the static target_uids, and reports whether any were found.
	 */
	private static boolean isDeviceStillValid(Application application) {
			    boolean isValid = false;
			    boolean strict = UIPrefs.GetBoolean("compatibleDevicesOnly@RunWizard");
			    target_uids = TargetSelectionUtils.getTargetFor(application, strict, true);
			    isValid = target_uids.length > 0;
			    return isValid;
			  }
	
	public boolean isNativeMobileApp() {
		return isNativeMobileApp;
	}
	/**
	 * Reflects applicationTypes at the time createControl ran.
	 */
	public boolean isUITest() {
		return isUITest;
	}
}
