/*
 * Shows a run-wizard tree of a compound test or test, its tests and the applications they launch,
 * and lets the user pick a device or browser target for each application row. setInput attaches a
 * TSData record to every node under the test node and notes missing or in-app-only applications.
 * updateStatus then fills those records from the leaves up, and the label providers, tooltips and
 * page-completion check read them. TSEditingSupport rebuilds a sorted drop-down each time editing
 * starts and maps the chosen index back to a target uid. Device-manager events arrive through
 * IDeviceListener and are replayed on the UI thread to recompute status and refresh the tree.
 * createControl registers the listener and dispose removes it.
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
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BrowserProviderExtensions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IBrowserProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IDeviceListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.TargetSelectionUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageCombo;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageCombo.Item;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageComboCellEditor;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageUtils.OVR;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.MSG;
import com.ibm.rational.test.lt.ui.moeb.runwizardext.IRunWizardMainPage;

import java.util.ArrayList;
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
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeColumn;

public class RunWizardPagePartClassic2 implements ISelectionChangedListener, IDeviceListener {

	boolean hasMobile = MobileWebCorePlugin.getDefault().isMobileAvailable();
	
	private TreeViewer tree;
	/**
	 * Whole selection tree passed to setInput and returned unchanged by getResult; target edits
	 * are written into its nodes.
	 */
	private TargetSelection root_config_choice;
	/**
	 * Compound-test or test node found inside root_config_choice. Only this subtree gets TSData
	 * and is shown in the tree; null means there is nothing to show.
	 */
	private TargetSelection compound_test_or_test;
	/**
	 * Both flags are reset in setInput and set by createInputDatas while it walks the subtree.
	 * checkPartPageComplete reads them before anything else.
	 */
	protected boolean has_missed_apps;
	protected boolean has_in_app_only;
	private Label img_status_message;
	private Label txt_status_message;
	private IRunWizardMainPage page;
	private Composite cmp_main;
	
	/**
	 * Resolves a display name for a target uid. A browser provider is tried first, then a device.
	 * Null input gives "". A provider that has no name gives the uid wrapped in "!!", and a uid
	 * matching neither gives it wrapped in "??", so unknown targets stay visible instead of blank.
	 */
	protected static String getTranslatedName(String dev_or_local_browser_uid) {
		if (dev_or_local_browser_uid == null) {
			return "";
		}
		
		IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(dev_or_local_browser_uid);
		if (bp != null) {
			String name = bp.getBrowserTranslatedName(dev_or_local_browser_uid);
			if (name == null) {
				name = "!!" + dev_or_local_browser_uid + "!!"; 
			}
			return name;
		}
		
		Device d = DeviceManager.getDevice(dev_or_local_browser_uid);
		if (d != null) {
			return DeviceManager.getDeviceName(d);
		}

		return "?? " + dev_or_local_browser_uid + " ??";
	}
	/**
	 * Picks the prompt text for an unset target. WEBUI applications get the device-and-browser
	 * wording and all others the device-only wording; parenthesis selects the bracketed variant
	 * used in combo and cell text. A null application gives "".
	 */
	private static String getInvite(Application app, boolean parenthesis) {
		if (app == null) {
			return "";
		}
		if (app.getOperatingSystem() == ApplicationOS.WEBUI) {
			return parenthesis ? MSG.RWP_deviceAndBrowserWithParenthesis_invite : MSG.RWP_deviceAndBrowserNoParenthesis_invite;
		}
		return parenthesis ? MSG.RWP_deviceOnlyWithParenthesis_invite : MSG.RWP_deviceOnlyNoParenthesis_invite;
	}
	
	
	
	public RunWizardPagePartClassic2(IRunWizardMainPage page) {
		this.page = page;

	}
	
	public Control getControl() {
		return cmp_main;
	}
	
	/**
	 * Builds a two-column grid: the tree spans both columns, and a status row below it holds an
	 * icon label and a wrapping text label. It must run before the tree-dependent part of setInput
	 * takes effect.
	 */
	public void createControl(Composite parent) {
		
		
		
		cmp_main = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cmp_main.setLayout(gl);
		cmp_main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		tree = new TreeViewer(cmp_main, SWT.FULL_SELECTION | SWT.BORDER);
		tree.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		
		tree.setContentProvider(new ContentProvider());
		tree.addSelectionChangedListener(this);
		
		// Three levels keep compound test, test and application rows expanded on load.
		tree.setAutoExpandLevel(3);
		tree.getTree().setHeaderVisible(true);
		tree.getTree().setLinesVisible(true);
		
		TreeColumn tc = Toolkit.addColumn(tree, 2, MSG.RWP_testAndApp_columnName);
		TreeViewerColumn column = new TreeViewerColumn(tree, tc);
		column.setLabelProvider(new Col0LabelProvider());
		ColumnViewerToolTipSupport.enableFor(tree);
		
		tc = Toolkit.addColumn(tree, 1, MSG.RWP_target_columnName);
		column = new TreeViewerColumn(tree, tc);

		
		column.getColumn().setWidth(1);

		column.setLabelProvider(new Col1LabelProvider());
		// Only the target column is editable; TSEditingSupport decides per row whether editing is
		// allowed.
		column.setEditingSupport(new TSEditingSupport(tree));
		
		// Return key opens the target editor of the selected element
		tree.getControl().addTraverseListener(new TraverseListener(){
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					ISelection sel = tree.getSelection();
					if (sel instanceof StructuredSelection) {
						StructuredSelection ss = (StructuredSelection) sel;
						if (ss.size() == 1 && ss.getFirstElement() instanceof TargetSelection) {
							tree.editElement(ss.getFirstElement(), 1);
						}
					}
					// Return is consumed even when no editor opens, so the key is not passed on as
					// a traversal.
					e.doit = false;
				}
			}
		});
		
		
		Composite cc = new Composite(cmp_main, SWT.NONE);
		cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

		gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cc.setLayout(gl);
		
		img_status_message = new Label(cc, SWT.NONE);
		img_status_message.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		img_status_message.setBackground(cc.getBackground());
		
		txt_status_message = new Label(cc, SWT.WRAP | SWT.READ_ONLY);
		txt_status_message.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		txt_status_message.setBackground(cc.getBackground());
		
		// Status is computed before the input is set so the label providers find filled TSData.
		// The input object itself is ignored, because ContentProvider reads compound_test_or_test
		// directly.
		updateStatus();
		tree.setInput(new Object());
		// Device changes from here on trigger updateOnDeviceUpdated; dispose must run to
		// unregister this part.
		DeviceManager.addListener(this);
		tree.getTree().forceFocus();
	}
	
	public void dispose() {
		DeviceManager.removeListener(this);
	}
	
	/**
	 * Checks run in a fixed order: missing applications or a tree without a test child that has
	 * children first, then in-app-only applications, then the consolidated status of the test
	 * node. Warnings still complete the page and are only shown when display_error is set, while
	 * an Error level blocks completion.
	 */
	public boolean checkPartPageComplete(boolean display_error) {
		TargetSelection t = getResult();
		
		if (has_missed_apps || t.children == null || t.children.length == 0 || t.children[0].children == null || t.children[0].children.length == 0) {
			page.setErrorMessage(MSG.RWP_missedApplications_errorMessage);
			return false;
		}
		if (has_in_app_only) {
			page.setErrorMessage(MSG.RWP_inAppOnlyApplication_mainErrorMessage);
			return false;
		}
		// The TSData here was filled by updateStatus; its level already combines every descendant.
		TSData rd = (TSData) compound_test_or_test.data;
		if (rd.status_level == StatusLevel.Ok) {
			return true;
		}
		if (display_error) {
			if (rd.status_level == StatusLevel.Error) {
				page.setErrorMessage(rd.status_message);
			} else {
				page.setMessage(rd.status_message, IMessageProvider.WARNING);
			}
		}
		if (rd.status_level != StatusLevel.Error) {
			return true;
		}
		return false;
	}
	
	public void selectionChanged(SelectionChangedEvent event) {
		updateStatusMessage();
	}
	
	/**
	 * Shows the status of the first selected node below the tree, or clears it for Ok rows and
	 * non-TargetSelection rows. Both parent composites are laid out again so the wrapping label
	 * can grow or shrink.
	 */
	private void updateStatusMessage() {
		img_status_message.setImage(null);
		txt_status_message.setText("");
		StructuredSelection s = (StructuredSelection) tree.getSelection();
		if (s != null && s.size() > 0) {
			Object o = s.getFirstElement();
			if (o instanceof TargetSelection) {
				TargetSelection n = (TargetSelection) o;
				TSData d = (TSData) n.data;
				switch (d.status_level) {
				case Warning:
					img_status_message.setImage(IMG.GetSharedImage("IMG_OBJS_WARN_TSK")); //$NON-NLS-1$
					txt_status_message.setText(Toolkit.NotNull(d.status_message));
					break;
				case Error:
					img_status_message.setImage(IMG.GetSharedImage("IMG_OBJS_ERROR_TSK")); //$NON-NLS-1$
					txt_status_message.setText(Toolkit.NotNull(d.status_message));
					break;
				default:
					break;
				}

			}
		}
		txt_status_message.setToolTipText(txt_status_message.getText());
		img_status_message.getParent().layout(true);
		img_status_message.getParent().getParent().layout(true);
	}
	
	/**
	 * May be called before createControl; while the tree is null only the data and description are
	 * prepared, and createControl later runs updateStatus and sets the input itself.
	 */
	public void setInput(TargetSelection t) {
		root_config_choice = t;
		compound_test_or_test = TargetSelectionUtils.getCompoundTestOrTest(root_config_choice);
		
		has_missed_apps = false;
		has_in_app_only = false;
		// Without a test node no TSData is created, and ContentProvider shows the empty-input
		// message instead.
		if (compound_test_or_test != null) {
			createInputDatas(compound_test_or_test);
		}

		if (compound_test_or_test != null && compound_test_or_test.type == Type.CompoundTest) {
			page.setDescription(MSG.RWP_pageCompoundTest_description);
		} else {
			page.setDescription(MSG.RWP_pageTest_description);
		}
		
		if (tree != null) {
			updateStatus();
			tree.setInput(new Object());
			page.setPageComplete(true);
		}
	}
	
	public TargetSelection getResult() {
		return root_config_choice;
	}
	
	/**
	 * Recursively replaces each node's data with a fresh TSData, so state from an earlier input
	 * never leaks. Test nodes get their workspace file looked up by uid, and application nodes
	 * their Application. A missing application or an in-app-only one raises the matching
	 * page-level flag.
	 */
	private void createInputDatas(TargetSelection t) {
		t.data = new TSData();
		
		if (t.type == Type.CompoundTest || t.type == Type.MobileWebTest) {
			IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(t.uid);
			if (res instanceof IFile) {
				((TSData) t.data).file = (IFile)res;
			}
		} else if (t.type == Type.Application) {
			Application a = ApplicationManager.getApplication(t.uid);
			((TSData) t.data).app = a;
			if (a == null) {
				has_missed_apps = true;
			} else if (t.isInAppOnly) {
				has_in_app_only = true;
			}
		}
		
		if (t.children != null && t.children.length > 0) {
			for (TargetSelection s : t.children) {
				createInputDatas(s);
			}
		}
	}

	
	/**
	 * Recomputes every node's status from the leaves up. Nothing is computed while there is no
	 * compound test or test.
	 */
	private void updateStatus() {
		if (compound_test_or_test == null) {
			return;
		}
		if (compound_test_or_test.type == Type.CompoundTest) {
			updateStatusForCompound(compound_test_or_test);
		} else {
			updateStatusForTest(compound_test_or_test);
		}
	}
	
	/**
	 * Resets the compound node, recomputes each test below it, and folds each test's level into
	 * its own through StatusLevel.consolidate. The detailed per-application messages are replaced
	 * at this level by one generic test message.
	 */
	private void updateStatusForCompound(TargetSelection t) {
		TSData d = (TSData)t.data;
		d.status_level = StatusLevel.Ok;
		d.status_message = null;
		if (t.children != null) {
			for (TargetSelection test : t.children) {
				updateStatusForTest(test);
				d.updateStatusLevel(((TSData)test.data).status_level);
			}
		}
		if (d.status_level == StatusLevel.Error) {
			d.status_message = MSG.RWP_test_errorMessage;
		} else if (d.status_level == StatusLevel.Warning) {
			d.status_message = MSG.RWP_test_warningMessage;
		}
	}
	
	/**
	 * Same folding one level down: each launched application is evaluated and its level
	 * consolidated into the test's, and the message becomes a generic launch-application one.
	 */
	private void updateStatusForTest(TargetSelection t) {
		TSData d = (TSData)t.data;
		d.status_level = StatusLevel.Ok;
		d.status_message = null;
		if (t.children != null) {
			for (TargetSelection launched_app : t.children) {
				updateStatusForApplication(launched_app);
				d.updateStatusLevel(((TSData)launched_app.data).status_level);
			}
		}
		if (d.status_level == StatusLevel.Error) {
			d.status_message = MSG.RWP_launchApp_errorMessage;
		} else if (d.status_level == StatusLevel.Warning) {
			d.status_message = MSG.RWP_launchApp_warningMessage;
		}
	}
	
	/**
	 * Rules are checked in order, and the first that applies decides: missing application,
	 * in-app-only application, browser target, then device target. The in-app-only wording depends
	 * on whether the top node is a compound test.
	 */
	private void updateStatusForApplication(TargetSelection t) {
		TSData d = (TSData)t.data;
		d.status_level = StatusLevel.Ok;
		
		if (d.app == null) {
			d.status_level = StatusLevel.Error;
			d.status_message = MSG.RWP_noApplication_errorMessage;
		} else if (t.isInAppOnly) {
			d.status_level = StatusLevel.Error;
			if (compound_test_or_test.type == Type.CompoundTest) {
				d.status_message = MSG.RWP_inAppOnlyApplicationInCompoundTest_errorMessage;
			} else {
				d.status_message = MSG.RWP_inAppOnlyApplicationInTest_errorMessage;
			}
		} else if (TargetSelectionUtils.isBrowserId(t.targetUid)) {
			IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(t.targetUid);
			// With no provider for the uid, or a provider that rejects the application, the
			// browser counts as invalid.
			boolean error = bp == null ? true : !bp.isBrowserFor(((TSData)t.data).app, t.targetUid);
			
			if (error) {
				d.status_level = StatusLevel.Error;
				d.status_message = MSG.RWP_invalidBrowser_errorMessage;
			} else {
				// Otherwise the provider's own status is used, and its message is fetched only for
				// a non-Ok level.
				d.status_level = bp.getBrowserStatusLevel(t.targetUid);
				if (d.status_level != null && d.status_level != StatusLevel.Ok) {
					d.status_message = bp.getBrowserStatusTranslatedMessage(t.targetUid);
				}
				
			}
		} else {
			Device dev = DeviceManager.getDevice(t.targetUid);
			
			// No device resolves from the target uid. WEBUI applications show the invite text as
			// the error, so the user is told to pick a device or browser; others get the
			// no-compatible-device message.
			if (dev == null) {
				if (d.app.getOperatingSystem() == ApplicationOS.WEBUI) {
					d.status_level = StatusLevel.Error;
					d.status_message = getInvite(d.app, false);
				} else {
					d.status_level = StatusLevel.Error;
					d.status_message = MSG.RWP_noCompatibleDevice_errorMessage;
				}
			} else {
				// When the device is not accepted, the reasons are tested in order to give the
				// most specific message: OS mismatch, API level mismatch, disconnected, not in
				// ready mode, and application not installed for playback. A generic invalid-device
				// text is used if none of these matches.
				boolean compatible = TargetSelectionUtils.isDeviceFor(((TSData)t.data).app, dev, true);
				if (!compatible) {
					d.status_level = StatusLevel.Error;
					
					if (!TargetSelectionUtils.isOSMatchIncludingWorlight(d.app, dev)) {
						d.status_message = MSG.RWP_badDeviceOS_errorMessage;
					} else if (!TargetSelectionUtils.isApiLevelMatchIncludingWorlight(d.app, dev)) {
						d.status_message = MSG.RWP_badDeviceApiLevel_errorMessage;
					} else if (dev.getStatus() == DeviceStatus.DISCONNECTED) {
						d.status_message = MSG.RWP_disconnectedDevice_errorMessage;
					} else if (dev.getStatus() != DeviceStatus.READY) {
						d.status_message = MSG.RWP_badDeviceMode_errorMessage;
					} else if (!ExecutionManager.getInstance().isPlaybackReadyAppInstalled(d.app, dev)) {
						d.status_message = dev.getOperatingSystem().equals(DeviceOS.ANDROID)?
								MSG.RWP_appNoInPlaybackMode_android_errorMessage : MSG.RWP_appNoInPlaybackMode_general_errorMessage;
					} else {
						d.status_message = MSG.RWP_invalidDevice_errorMessage;
					}
					
				} else {
					d.status_level = StatusLevel.Ok;
				}
			}
		}
	}
	
	/**
	 * Device events may arrive on any thread. Off the UI thread the method reposts itself with
	 * asyncExec and returns, and the disposed check at the top runs again when the reposted call
	 * executes. On the UI thread it recomputes all status, the message and the tree rows.
	 */
	private void updateOnDeviceUpdated() {
		if (img_status_message.isDisposed() || tree.getControl().isDisposed()) {
			return;
		}
		if (Thread.currentThread() != img_status_message.getDisplay().getThread()) {
			img_status_message.getDisplay().asyncExec(new Runnable(){	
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
	 * Per-node state stored in TargetSelection.data: the resolved test file or application plus
	 * the computed status level and message.
	 */
	private static class TSData {
		public IFile file;
		public Application app;
		public StatusLevel status_level = StatusLevel.Ok;
		public String status_message;
		
		public TSData() {}
		
		/**
		 * Merges a child's level into this one through StatusLevel.consolidate instead of
		 * overwriting it.
		 */
		public void updateStatusLevel(StatusLevel s) {
			status_level = StatusLevel.consolidate(status_level, s);
		}
	}
	
	/**
	 * First column: the node's name with a type icon, plus a warning or error overlay from its
	 * status. A String element is the empty-input message and is shown with a warning icon.
	 */
	private static class Col0LabelProvider extends CellLabelProvider {

		public void update(ViewerCell cell) {
			Object elm = cell.getElement();
			if (elm instanceof String) {
				cell.setText((String) elm);
				cell.setImage(IMG.GetSharedImage("IMG_OBJS_WARN_TSK")); //$NON-NLS-1$
				
			} else if (elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) elm;
				TSData d = (TSData) t.data;

				Image img = null;
				
				switch (t.type) {
				case CompoundTest:
					cell.setText(d.file != null ? d.file.getName() : Toolkit.NotNull(t.uid));
					img = IMG.Get("obj16/test_compound_16.gif"); //$NON-NLS-1$
					break;
				case MobileWebTest:
					cell.setText(d.file != null ? d.file.getName() : Toolkit.NotNull(t.uid));
					img = IMG.Get("obj16/test_suite_16.png"); //$NON-NLS-1$
					break;
				case Application:
					// The label is an NLS template bound with the application name and version, or
					// with the missing-application label.
					String head = t.isInAppOnly ? MSG.RWP_inApp_label :  MSG.RWP_launchApp_label;
					if (d.app == null) {
						cell.setText(NLS.bind(head, MSG.RWP_missedApp_label));
						img = IMG.Get("obj16/device_16.png"); //$NON-NLS-1$
						
					} else {
						cell.setText(NLS.bind(head, ApplicationManager.getApplicationNameAndVersion(d.app)));
						img = ModelUtil.getMobileOsImage(d.app.getOperatingSystem(), false);
					}
					break;
				default:
					break;
				}
				
				switch (d.status_level) {
				case Warning:
					img = IMG.GetWithOverlay(img, "ovr/ovr_warning.gif", OVR.BTM_LEFT); //$NON-NLS-1$
					break;
				case Error:
					img = IMG.GetWithOverlay(img, "ovr/ovr_error.gif", OVR.BTM_LEFT); //$NON-NLS-1$
					break;
				default:
					break;
				}

				cell.setImage(img);
			}
		}
		
		/**
		 * Tooltips exist only for Warning and Error rows; Ok rows return null, so no tooltip
		 * appears.
		 */
		public Image getToolTipImage(Object element) {
			if (element instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) element;
				TSData d = (TSData) t.data;
				switch (d.status_level) {
				case Ok:
					return null;
				case Warning:
					return IMG.GetSharedImage("IMG_OBJS_WARN_TSK"); //$NON-NLS-1$
				case Error:
					return IMG.GetSharedImage("IMG_OBJS_ERROR_TSK"); //$NON-NLS-1$
				default:
					break;
				}
			}
			return null;
		}
		
		public String getToolTipText(Object element) {
			if (element instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) element;
				TSData d = (TSData) t.data;
				switch (d.status_level) {
				case Ok:
					return null;
				case Warning:
					return d.status_message;
				case Error:
					return d.status_message;
				default:
					break;
				}
			}
			return null;
		}
		
	}
	
	/**
	 * Second column: filled only for application rows. In-app-only rows get a fixed error label.
	 * Other rows show the translated target name, or the invite when no name resolves, with an
	 * icon from the browser provider or else from the device state.
	 */
	private static class Col1LabelProvider extends CellLabelProvider {

		public void update(ViewerCell cell) {
			Object elm = cell.getElement();
			
			if (!(elm instanceof TargetSelection)) {
				return;
			}
			
			TargetSelection t = (TargetSelection) elm;
			TSData d = (TSData) t.data;
	
			switch (t.type) {
			case CompoundTest:
			case MobileWebTest:
				return;
				
			case Application:
				if (t.isInAppOnly) {
					cell.setText(MSG.RWP_inAppOnly_label);
					cell.setImage(IMG.GetSharedImage("IMG_OBJS_ERROR_TSK")); //$NON-NLS-1$
					return;
				}
				if (d.app == null) {
					cell.setText(getInvite(d.app, true));
				} else {
					String txt = getTranslatedName(t.targetUid);
					if (txt == null || txt.length() == 0) {
						txt = getInvite(d.app, true);
					}
					cell.setText(txt);
				}
				
				IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(t.targetUid);
				StatusLevel status_level = d == null ? StatusLevel.Ok : d.status_level;
			
				if (bp != null) {
					Image img = bp.getBrowserImage(t.targetUid);
					// A missing or disposed provider image falls back to the generic web UI icon
					// before an overlay is added.
					if (img == null || img.isDisposed()) {
						img = IMG.Get("obj16/webui_16.png"); //$NON-NLS-1$
					}
					switch (status_level) {
					case Ok:
						cell.setImage(img);
						break;
					case Warning:
						cell.setImage(IMG.GetWithOverlay(img, "ovr/ovr_warning.gif", OVR.BTM_LEFT));
						break;
					case Error:
						cell.setImage(IMG.GetWithOverlay(img, "ovr/ovr_error.gif", OVR.BTM_LEFT));
						break;
					default:
						break;
					}
					// Leaves the switch, so a browser target never also gets the device icon
					// below.
					break;
				}
				
				Device dev = DeviceManager.getDevice(t.targetUid);
				// No device resolves, for example when no target is set, so only the error icon is
				// shown.
				if (dev == null) {
					cell.setImage(IMG.GetSharedImage("IMG_OBJS_ERROR_TSK")); //$NON-NLS-1$
				} else if (
						((dev != null) && (dev.getStatus() != DeviceStatus.READY))
						|| (status_level == StatusLevel.Error)) {
					// A device that is not ready, or any Error status, shows the not-connected
					// icon with an error overlay whatever the level says.
					cell.setImage(IMG.GetWithOverlay("obj16/notconnected_16.png", "ovr/ovr_error.gif", OVR.BTM_LEFT));
				} else {
					switch (status_level) {
					case Ok:
						cell.setImage(IMG.Get("obj16/device_16.png"));
						break;
					case Warning:
						cell.setImage(IMG.GetWithOverlay("obj16/device_16.png", "ovr/ovr_warning.gif", OVR.BTM_LEFT));
						break;
					case Error:
						cell.setImage(IMG.GetWithOverlay("obj16/device_16.png", "ovr/ovr_error.gif", OVR.BTM_LEFT));
						break;
					default:
						break;
					}
				}
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Orders combo items by their text through Toolkit.Compare.
	 */
	private static class ItemComparator implements Comparator<Item> {

		public int compare(Item o1, Item o2) {
			return Toolkit.Compare(o1.text, o2.text, true);
		}
		
	}
	/**
	 * Combo item that keeps its target uid, so target_uids can be rebuilt in display order after
	 * sorting.
	 */
	private static class ItemWithUid extends ImageCombo.Item {
		String target_uid;
	}
	
	/**
	 * Edits the target column through an image combo. Combo index 0 is always the invite entry,
	 * and index i + 1 maps to target_uids[i]. The two colors are created lazily and disposed with
	 * the combo control.
	 */
	private class TSEditingSupport extends EditingSupport {
		private ImageComboCellEditor dropDownEditor;
		private String[] target_uids;
		private Color fg_error;
		private Color fg_disabled;

		public TSEditingSupport(TreeViewer viewer) {
			super(viewer);
			Item[] defaultItems = {
					new ImageCombo.Item(MSG.RWP_default_invite)
			};
			// The anonymous subclass ties disposal of the lazily created colors to the combo
			// control's lifetime.
			dropDownEditor = new ImageComboCellEditor(viewer.getTree(), defaultItems) {
				@Override
				protected int getViewerImageWidth() {
					return 16;
				}
				@Override
				protected void controlDisposed() {
					if (fg_error != null) {
						fg_error.dispose();
						fg_error = null;
					}
					if (fg_disabled != null) {
						fg_disabled.dispose();
						fg_disabled = null;
					}
				}
			};

		}

		/**
		 * Only application rows with a resolved application that is not in-app only are editable.
		 * Test rows have no application in their TSData and are therefore excluded.
		 */
		protected boolean canEdit(Object elm) {
			if (elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) elm;
				TSData d = (TSData) t.data;
				
				if (d.app == null || t.isInAppOnly) {
					return false;
				}
				return true;

			}
			return false;
		}
		
		/**
		 * Rebuilds the items on every edit, so device and browser states are current. The
		 * preference decides whether only strictly compatible targets are listed.
		 */
		protected CellEditor getCellEditor(Object elm) {
			if (elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) elm;
				TSData d = (TSData) t.data;
				boolean strict = UIPrefs.GetBoolean("compatibleDevicesOnly@RunWizard"); //$NON-NLS-1$
				target_uids = TargetSelectionUtils.getTargetFor(((TSData)t.data).app, strict, false);
				
				// With no targets the combo holds a single error item and target_uids stays empty,
				// so getValue can only return 0.
				if (target_uids == null || target_uids.length == 0) {
					
					dropDownEditor.setItems(new ImageCombo.Item[]{new ImageCombo.Item(
							IMG.GetSharedImage("IMG_OBJS_ERROR_TSK"), //$NON-NLS-1$
							MSG.RWP_noTarget_msg)});

				} else {
				
					// Items are grouped so the list shows browsers first, then iOS, then Android
					// devices, then everything else, each group sorted by text.
					ArrayList<ItemWithUid> browsers = new ArrayList<ItemWithUid>();
					ArrayList<ItemWithUid> ios = new ArrayList<ItemWithUid>();
					ArrayList<ItemWithUid> android = new ArrayList<ItemWithUid>();
					ArrayList<ItemWithUid> others = new ArrayList<ItemWithUid>();
					
					if (fg_disabled == null) {
						fg_disabled = UIPrefs.getColor("disabledLabelForegroundColor", dropDownEditor.getControl().getDisplay()); //$NON-NLS-1$
					}
					
					for (int i = 0; i < target_uids.length; i++) {
						
						String dev_or_local_browser_uid = target_uids[i];
						
						IBrowserProvider bp = BrowserProviderExtensions.getProviderFor(dev_or_local_browser_uid);
						ItemWithUid item = new ItemWithUid();
						item.target_uid = dev_or_local_browser_uid;

						if (bp != null) {
							String text = null;
							StatusLevel l = bp.getBrowserStatusLevel(dev_or_local_browser_uid);
							Image img = bp.getBrowserImage(dev_or_local_browser_uid);
							if (img == null) {
								img = IMG.Get("obj16/webui_16.png"); //$NON-NLS-1$
							}
							switch (l) {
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
								if (fg_error == null) {
									fg_error = UIPrefs.getColor("errorForegroundColor", dropDownEditor.getControl().getDisplay()); //$NON-NLS-1$
								}
								// The zero-length style range carries the error foreground color
								// for this item.
								item.style = new StyleRange(0, 0, fg_error, null);
								break;
							default:
								break;
							}
							if (text == null) {
								text = bp.getBrowserTranslatedName(dev_or_local_browser_uid);
							}
							if (text == null) {
								text = "!!" + dev_or_local_browser_uid + "!!"; 
							}
							item.text = text;
							browsers.add(item);
							
							continue;
						}
						
						Device dev = DeviceManager.getDevice(dev_or_local_browser_uid);
						if (dev != null) {
							item.text = DeviceManager.getDeviceName(dev);
							if (dev.getStatus() == DeviceStatus.READY) {
								item.image = IMG.Get("obj16/connected2_16.png");
							} else {
								item.image = IMG.GetWithOverlay("obj16/notconnected_16.png", "ovr/ovr_error.gif", OVR.BTM_LEFT);
								if (dev.getStatus() == DeviceStatus.DISCONNECTED) {
									item.text = NLS.bind(MSG.RWP_disconnected_msg, item.text);
									if (fg_error == null) {
										fg_error = UIPrefs.getColor("errorForegroundColor", dropDownEditor.getControl().getDisplay()); //$NON-NLS-1$
									}
									item.style = new StyleRange(0, 0, fg_error, null);
								} else if (dev.getStatus() != DeviceStatus.READY) {
									item.text = NLS.bind(MSG.RWP_notPassiveMode_msg, item.text);
									if (fg_error == null) {
										fg_error = UIPrefs.getColor("errorForegroundColor", dropDownEditor.getControl().getDisplay()); //$NON-NLS-1$
									}
									item.style = new StyleRange(0, 0, fg_error, null);
								}
							}
							
							switch (dev.getOperatingSystem()) {
							case ANDROID:
								android.add(item);
								break;
							case IOS:
								ios.add(item);
								break;
							default:
								others.add(item);
								break;
							}
						} else {
							// A uid that is neither a browser nor a device still gets an item,
							// with empty text, so every uid keeps exactly one entry.
							item.text = "";
							others.add(item);
						}
						
					}
					
					ItemComparator cmp = new ItemComparator();
					Collections.sort(browsers, cmp);
					Collections.sort(ios, cmp);
					Collections.sort(android, cmp);
					Collections.sort(others, cmp);
					
					Item invite = new Item(getInvite(d.app, true));
					invite.style = new StyleRange(0, 0, fg_disabled, null);
					
					ArrayList<Item> sorted = new ArrayList<Item>();
					sorted.add(invite);
					sorted.addAll(browsers);
					sorted.addAll(ios);
					sorted.addAll(android);
					sorted.addAll(others);
					
					// Keep target_uids in the order of the combo items (item 0 is the invite)
					for (int i = 0; i < target_uids.length; i ++) {
						ItemWithUid item = (ItemWithUid) sorted.get(i + 1);
						target_uids[i] = item.target_uid;
					}
					
					Item[] items = sorted.toArray(new Item[sorted.size()]);
					dropDownEditor.setItems(items);
					
				}
				
				
				// Stores the edited element on the combo control under the class's simple name.
				dropDownEditor.getControl().setData(TargetSelection.class.getSimpleName(), t);
				// Opens the drop-down after the editor is activated, so one Return or click shows
				// the list; it is skipped if the list is already open or the viewer is gone.
				dropDownEditor.getControl().getDisplay().asyncExec(new Runnable() {
					public void run() {
						
						if (dropDownEditor.isListOpened() || getViewer().getControl().isDisposed()) {
							return;
						}
						dropDownEditor.openList();
					}
				});

				return dropDownEditor;
			}
			return null;
		}
		
		
		/**
		 * Maps the node's current target to a combo index: its position in target_uids plus 1, or
		 * 0 for the invite when the target is null or not listed.
		 */
		protected Object getValue(Object elm) {
			
			if (elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection) elm;
				
				int index = -1;
				if (target_uids != null && t.targetUid != null) {
					for (int i = 0; i < target_uids.length; i ++) {
						if (t.targetUid.equals(target_uids[i])) {
							index = i;
							break;
						}
					}
				}
				if (index < 0) {
					return new Integer(0);
				}
				return new Integer(index + 1);
			}
			return null;
		}

		protected void setValue(Object elm, Object value) {
			
			updateTarget(elm, value, true);
			
		}
		
		/**
		 * Index 0 clears the target to null, and any other index reads target_uids[index - 1].
		 * Nothing happens when the value did not change. Otherwise the desktop-browser flag
		 * follows the new uid, all status is recomputed because parent levels depend on this row,
		 * and an optional full refresh redraws those parents.
		 */
		protected void updateTarget(Object elm, Object value, boolean refresh) {

			if (elm instanceof TargetSelection) {
				
				TargetSelection t = (TargetSelection) elm;

				int index = ((Integer)value).intValue();
				String new_selection = null;
				if (index == 0) {
					new_selection = null;
				} else {
					new_selection = target_uids[index - 1];
				}

				if (!Toolkit.Equals(new_selection, t.targetUid)) {
					t.targetUid = new_selection;
					t.isDesktopBrowser = TargetSelectionUtils.isBrowserId(new_selection);
					updateStatus();
					page.setPageComplete(true);
					getViewer().update(elm, null);
					if (refresh) {
						getViewer().refresh();
					}
					updateStatusMessage();
				}
			}
		}
			
	}
	

	/**
	 * Tree content taken straight from the fields rather than the viewer input. The single root is
	 * the test node, or the empty-input message when there is none, and children and parents come
	 * from the TargetSelection links.
	 */
	private class ContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object input) {
			if (compound_test_or_test == null) {
				return new Object[] {MSG.RWP_emptyInput_msg};
				
			}
			return new Object[] {compound_test_or_test};
		}

		public boolean hasChildren(Object elm) {
			if (elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection)elm;
				if (t.children != null && t.children.length > 0) {
					return true;
				}
				return false;
			}
			return false;
		}

		public Object[] getChildren(Object elm) {
			if (elm instanceof TargetSelection) {
				TargetSelection t = (TargetSelection)elm;
				return t.children;
			}
			return null;
		}

		public Object getParent(Object elm) {
			if (elm instanceof TargetSelection) {
				return ((TargetSelection)elm).parent;
			}
			return null;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}
	
	

}
