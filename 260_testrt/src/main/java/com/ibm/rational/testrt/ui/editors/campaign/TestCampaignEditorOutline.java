/*
 * Outline page for the test campaign editor: a tree with one folder row holding the campaign's
 * test suite calls, each labelled with its suite name and last run status and coloured and bolded
 * by that status. The page is an EMF content adapter on the edited resource and refreshes the tree
 * on the UI thread after add, remove and set changes. setInput must be called before
 * createControl, which installs the providers, attaches the adapter and registers the label
 * provider for preference changes; dispose removes both registrations. Double-clicking a call
 * selects it in the editor's campaign block, and a new campaign run index reloads the run on a
 * background thread before the call rows are relabelled.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.TestCampaignRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.utils.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.IViewerLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerLabel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class TestCampaignEditorOutline extends EContentAdapter implements IContentOutlinePage, ISelectionProvider, ISelectionChangedListener, IDoubleClickListener
{
	/**
	 * Created in createControl; every method that uses it must run after that call.
	 */
	private TreeViewer tv_nodes;
	private TestResource resource;	
	private TestCampaignEditor editor;
	/**
	 * Last index passed to testCampaignRunChanged, compared by identity to skip repeated
	 * notifications.
	 */
	private TestCampaignRunIndex index;
	/**
	 * Written from the background thread in testCampaignRunChanged and left unchanged when the
	 * load fails.
	 */
	private Run run=null;

	/**
	 * Synthetic tree row with its own text, image and child list, used for the folder row above
	 * the calls; object holds the campaign.
	 */
	private class EObjectContainer
	{
		public Object object;
		public String text;
		public Image image;
		public List<?> children;
	}

	private class TestCampaignOutlineLabelProvider implements IViewerLabelProvider, ILabelProvider, IColorProvider, IFontProvider, IEclipsePreferences.IPreferenceChangeListener
	{
		private Font bold_font;

		/**
		 * Looks up the run index of the call's last run file on each call; a null call or no run
		 * file gives NONE.
		 */
		private CheckStatus getStatus(TestSuiteCall call)
		{
			if(call == null)
				return CheckStatus.NONE;
			IFile lastRunFile = RunAccess.getLastRunFile(call);
			if(lastRunFile != null) {
				TestSuiteRunIndex index = RunAccess.GetTestSuiteRunIndexFromRunResult(lastRunFile);
				return index.getStatus();
			}
			return CheckStatus.NONE;
		}

		public Image getImage(Object element)
		{
			if(element instanceof EObjectContainer) {
				EObjectContainer object = (EObjectContainer) element;
				return object.image;
			} else if(element instanceof TestSuiteCall) {
				TestSuiteCall tc = (TestSuiteCall) element;
				// A failed call gets the suite icon with an error overlay at top right; every
				// other status, NONE included, gets the plain icon.
				return getStatus(tc) != CheckStatus.KO ?
					IMG.Get("obj16/testsuite_16.gif") :
					IMG.GetWithOverlay("obj16/testsuite_16.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.TOP_RIGHT);
			}
						
			return null;
		}

		public String getText(Object element)
		{
			if(element instanceof EObjectContainer) {
				EObjectContainer object = (EObjectContainer) element;
				return object.text;
			} else if(element instanceof TestSuiteCall) {
				TestSuiteCall call = (TestSuiteCall) element;
				// The label is the suite name, or empty when the call has no suite, followed by "
				// [status]" only when the status label isn't empty.
				String callName;
				if(call.getTestSuite() != null)
					callName = call.getTestSuite().getName();
				else
					callName = "";
				String status = RunAccess.getCheckStatusLabel(getStatus(call));
				if(!status.isEmpty())
					callName += " [" + status + "]";
				return callName;
			}
			
			return null;
		}

		public void addListener(ILabelProviderListener listener)
		{
		}

		/**
		 * The bold font is owned by this provider, so it is released here; getBoldFont builds it
		 * again if asked later.
		 */
		public void dispose()
		{
			if (bold_font != null) {
				bold_font.dispose();
				bold_font = null;
			}
		}

		public boolean isLabelProperty(Object element, String property)
		{
			return false;
		}

		public void removeListener(ILabelProviderListener listener)
		{
		}

		/**
		 * Only a change to the failed-test colour key relabels the calls; tc_calls must already
		 * have been filled by getElements.
		 */
		public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event)
		{
			String prop = event.getKey();
			if (prop.equals("com.ibm.rational.testrt.ui.ColoredLabels.failedtestfg")) {
				tv_nodes.update(tc_calls.toArray(), null);
			}
		}

		protected Font getBoldFont()
		{
			// Built lazily from the tree control's font with the bold bit added to every font data
			// entry, then cached until dispose.
			if (bold_font == null) {
				Font font = tv_nodes.getControl().getFont();
				FontData[] fds = font.getFontData();
				for (int i = 0; i < fds.length; i++) {
					fds[i].setStyle(fds[i].getStyle() | SWT.BOLD);
				}
				bold_font = new Font(tv_nodes.getControl().getDisplay(), fds);
			}
			return bold_font;
		}

		public Font getFont(Object element)
		{
			// Failed and inconclusive calls are drawn bold; null leaves the viewer's default font.
			if (element instanceof TestSuiteCall) {
				TestSuiteCall tc = (TestSuiteCall) element;
				switch (getStatus(tc)) {
				case KO:
					return getBoldFont();
				case INCONCLUSIVE:
					return getBoldFont();
				default:
					return null;
				}
			} else {
				return null;
			}
		}

		public Color getForeground(Object element)
		{
			// Failed, inconclusive and passed calls take their colour by key from the JFace colour
			// registry; NONE, other statuses and non-call elements fall through to null, the
			// default colour.
			if (element instanceof TestSuiteCall) {
				TestSuiteCall tc = (TestSuiteCall) element;
				if (getStatus(tc) == CheckStatus.KO)
					return JFaceResources.getColorRegistry().get("com.ibm.rational.testrt.ui.ColoredLabels.failedtestfg");
				else if (getStatus(tc) == CheckStatus.INCONCLUSIVE)
					return JFaceResources.getColorRegistry().get("com.ibm.rational.testrt.ui.ColoredLabels.inconclusivetestfg");
				else if (getStatus(tc) == CheckStatus.OK)
					return JFaceResources.getColorRegistry().get("com.ibm.rational.testrt.ui.ColoredLabels.passedtestfg");
			}

			return null;
		}

		public Color getBackground(Object element)
		{
			return null;
		}

		public void updateLabel(ViewerLabel label, Object element)
		{
			// Text and image come from getText and getImage.
			label.setText(getText(element));
			label.setImage(getImage(element));
		}


	}

	private class TestCampaignOutlineContentProvider implements ITreeContentProvider
	{
		public boolean hasChildren(Object element)
		{
			// A campaign always reports children, although getChildren gives it none; a container
			// has children only when its list is non-null and non-empty.
			if(element instanceof TestCampaign) {
				return true;
			} else if(element instanceof EObjectContainer) {
				EObjectContainer cont = (EObjectContainer) element;
				if (cont.children != null && cont.children.size() > 0)
				{
					return true;
				}
				return false;
			} else {
				return false;
			}
		}
		
		public Object[] getChildren(Object element)
		{
			// Only containers return children; the campaign's rows come from getElements.
			if(element instanceof EObjectContainer) {
				EObjectContainer cont = (EObjectContainer) element;
				return cont.children.toArray(new Object[cont.children.size()]);
			} else {
				return new Object[0];
			}
		}
		

		public Object getParent(Object element)
		{
			// No parent links are kept, so every element reports null.
			if(element instanceof TestCampaign) {
				return null;
			}
			return null;
		}
		

		public Object[] getElements(Object input)
		{
			// Also caches the campaign's call list in tc_calls for later relabelling. With no
			// calls the tree is empty; otherwise one folder row wraps the list object itself, so
			// calls added later appear after the next refresh.
			if(input instanceof TestCampaign) {
				List<Object> ret = new ArrayList<Object>();
				TestCampaign ts = (TestCampaign) input;
				tc_calls = ts.getCalls();

				if(tc_calls.size() > 0) {
					EObjectContainer cont = new EObjectContainer();
					cont.object = ts;
					cont.text = MSG.TCMPOL_TEST_SUITE_CALLS;
					cont.image = IMG.Get("obj16/campaign_folder.gif");
					cont.children = tc_calls;
					ret.add(cont);
				}

				return ret.toArray(new Object[ret.size()]);
			} else {
				return new Object[0];
			}			
		}

		public void dispose()
		{			
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}
	}
	private TestCampaignOutlineLabelProvider labelprovider;
	/**
	 * The list returned by the campaign's getCalls, assigned in getElements; null until the viewer
	 * first asks for elements.
	 */
	private List<TestSuiteCall> tc_calls;

	public void setInput(TestResource resource)
	{		
		this.resource=resource;
	}

	//***************************
	//Begin IContentOutlinePage
	//***************************
	public void refresh()
	{
		// Re-reading the content also reassigns tc_calls through getElements; expandAll reopens
		// the folder once the rows are rebuilt.
		tv_nodes.refresh();
		tv_nodes.expandAll();
	}

	public TestCampaignEditorOutline(TestCampaignEditor ed){
		// Only stores the editor; the tree is built later in createControl.
		editor=ed;
	}

	public void createControl(Composite parent)
	{
		tv_nodes = new TreeViewer(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE);
		
		labelprovider=new TestCampaignOutlineLabelProvider();
		tv_nodes.setLabelProvider(labelprovider);
		tv_nodes.setContentProvider(new TestCampaignOutlineContentProvider());
		tv_nodes.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tv_nodes.addSelectionChangedListener(this);
		tv_nodes.addDoubleClickListener(this);
		// -1 is the viewer's all-levels value, so the folder opens fully on each new input.
		tv_nodes.setAutoExpandLevel(-1);
		// resource must have been given to setInput first; as an adapter on it, notifyChanged
		// fires for changes anywhere in its content tree.
		tv_nodes.setInput(resource);
		resource.eAdapters().add(this);

		// Changes under this preference node reach the label provider's preferenceChange.
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("com.ibm.rational.testrt.test.ui");
		prefs.addPreferenceChangeListener(labelprovider);
	}

	public void dispose()
	{
		// Undoes the preference listener and adapter registrations made in createControl.
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("com.ibm.rational.testrt.test.ui");
		prefs.removePreferenceChangeListener(labelprovider);

		resource.eAdapters().remove(this);
	}

	public Control getControl()
	{
		return tv_nodes.getControl();
	}

	public void setActionBars(IActionBars actionBars)
	{
	}

	public void setFocus()
	{
		tv_nodes.getControl().setFocus();
	}
	
	//***************************
	//Begin ISelectionProvider
	//***************************
	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
	}

	public ISelection getSelection()
	{
		return tv_nodes.getSelection();
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{		
	}
	
	public void setSelection(ISelection selection)
	{
		tv_nodes.setSelection(selection);		
	}
	//***************************
	//End ISelectionProvider
	//***************************

	public void selectionChanged(SelectionChangedEvent event)
	{
	}

	public void notifyChanged(Notification notification)
	{
		// EMF notifications can arrive on any thread, so add, remove and set changes post the
		// refresh to the display thread; UNSET and other event types do not refresh.
		int type = notification.getEventType();
		switch (type) {
		case Notification.ADD:
		case Notification.ADD_MANY:
		case Notification.REMOVE:
		case Notification.REMOVE_MANY:
		case Notification.SET:
			Display.getDefault().asyncExec(new Runnable() {
				public void run()
				{
					refresh();
				}
			});
			break;
		case Notification.UNSET:
			break;
		}
		// The superclass call keeps the content adapter attached to added children and removes it
		// from removed ones.
		super.notifyChanged(notification);
	}

	private IEditorBlock selectDataEBlock(Class<?> clazz, Object obj)
	{
		// The campaign block is fetched through the editor's getAdapter and given obj as its
		// selection; a null obj leaves the block's selection unchanged.
		TestCampaignEBlock data = (TestCampaignEBlock) editor.getAdapter(TestCampaignEBlock.class);
		if (obj != null) {
			data.setSelection(new StructuredSelection(obj));
		}
		return data;
	}

	public void doubleClick(DoubleClickEvent event)
	{
		// Only a call as the first selected element is forwarded; the folder row is ignored.
		if (event.getSelection() instanceof StructuredSelection) {
			StructuredSelection select = (StructuredSelection) event.getSelection();
			if (select.getFirstElement() instanceof TestSuiteCall) {
				TestSuiteCall fct = (TestSuiteCall) select.getFirstElement();
				selectDataEBlock(TestSuiteCall.class, fct);
			}
		}
	}

	public void testCampaignRunChanged(TestCampaignRunIndex index)
	{
		// A null index, or the same index object as before, does nothing, so each new index is
		// loaded once.
		if (index == null)
			return;

		if (this.index != index) {
			this.index = index;
			// Loading runs off the UI thread, and the relabel is posted back to the display thread
			// because SWT widgets may only be touched there.
			Thread update_thread = new Thread() {
				public void run()
				{
					Path path = new Path(TestCampaignEditorOutline.this.index.getRunPath());
					IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
					try {
						// A failed load is logged and the call rows are still relabelled.
						run = (Run) ModelAccess.load(file);
					} catch (IOException e) {
						Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, e, file.getFullPath().toPortableString());
					}
					Display.getDefault().asyncExec(new Runnable() {
						public void run()
						{
							// Labels read status through RunAccess on each update, so updating the
							// call rows shows the latest run status.
							tv_nodes.update(tc_calls.toArray(), null);
						}
					});
				}
			};
			update_thread.start();
		}
	}
}
