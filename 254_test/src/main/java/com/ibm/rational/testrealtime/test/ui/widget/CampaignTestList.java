/*
 * Lets a user build and order the list of test suite invocations in a campaign, keeping the editor
 * form's dirty flag in step with every change. Adding opens a workspace tree dialog whose content
 * provider walks every accessible project, loads each .testsuite file through EMF and offers only
 * suites that TestRTFactory accepts, leaving out the suite returned by campaign.getTestSuite() by
 * comparing file paths. Each chosen suite is wrapped in a test invocation and a TestSuiteInvoke
 * and appended to the campaign. Up, down and remove edit that list by index, and updateButtonState
 * enables those buttons only for invokes the campaign still holds. Selecting one invoke shows its
 * suite in the information widget.
 */
package com.ibm.rational.testrealtime.test.ui.widget;

import com.ibm.rational.testrealtime.test.Activator;
import com.ibm.rational.testrealtime.test.models.TestRTCampaign;
import com.ibm.rational.testrealtime.test.models.TestRTFactory;
import com.ibm.rational.testrealtime.test.models.TestSuiteInvoke;
import com.ibm.rational.testrealtime.test.ui.editor.CampaignOverviewForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.UniqueEList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.hyades.models.common.facades.behavioral.ITestInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * The Class CampaignTestList.
 */
public class CampaignTestList extends AbstractTreeContainer {

	/** The info_w. */
	TestSuiteInformationWidget info_w ;
	
	/** The campaign. */
	private TestRTCampaign campaign;
	
	/** The form. */
	private CampaignOverviewForm form ;
	
	/**
	 * Instantiates a new campaign test list.
	 * 
	 * @param toolKit the tool kit
	 * @param parent the parent
	 * @param flag the flag
	 * @param campaign the campaign
	 * @param form the form
	 */
	public CampaignTestList( FormToolkit toolKit , Composite parent, int flag, TestRTCampaign campaign
			, CampaignOverviewForm form) {
		super( toolKit , parent, flag);
		this.campaign = campaign;
		this.form = form ;
		// The information widget is built on the same parent as the tree, and handleSelection is
		// what fills it.
		info_w = new TestSuiteInformationWidget(toolKit, parent);
		
	}

	
	/**
	 * The Class TreeContentProvider.
	 */
	private class TreeContentProvider implements ITreeContentProvider {
		
		/** The resourseset. */
		ResourceSetImpl resourseset =new ResourceSetImpl();
		
		/** The testsuite. */
		ITestSuite testsuite ;
		
		/**
		 * Instantiates a new tree content provider.
		 * 
		 * @param testsuite the testsuite
		 */
		public TreeContentProvider(ITestSuite testsuite){
			super();
			// A null suite means no suite is excluded: getChildren then keeps every valid suite it
			// finds.
			this.testsuite = testsuite ;
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
		 */
		public Object getParent(Object element) {
			// Resources report their container, and loaded EMF objects report the folder of the
			// workspace file they came from; anything else, or an object with no workspace file,
			// has no parent.
			if(element instanceof IResource) {
				return ((IResource) element).getParent();
			} else if(element instanceof EObject) {
				EObject eObject = (EObject)element;
				IFile file = EMFUtil.getWorkspaceFile(eObject);
				if(file != null) {
					return file.getParent();
				}
			}
			return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
		 */
		public boolean hasChildren(Object element) {
			// This runs the full getChildren, which recurses through folders and loads every
			// .testsuite file below the element, so asking whether a node has children costs as
			// much as listing them.
			if(getChildren(element).length>0) return  true ;
			return false;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement) {
			// For the workspace root the top level is flattened: the suites of all accessible
			// projects are gathered into one list, so the dialog shows suites directly and never
			// project nodes. Closed projects fail isAccessible and are skipped. Any other input is
			// delegated to getChildren.
			if(inputElement instanceof IWorkspaceRoot) {
				ArrayList list = new ArrayList() ;
				if(inputElement instanceof IWorkspaceRoot) {
					IProject [] projects = (( IWorkspaceRoot)inputElement ).getProjects() ;
					for (int idx =0;idx<projects.length;idx++) {
						if(projects[idx].isAccessible()) {
							Object[] children = getChildren(projects[idx]) ;
							for (int i=0;i<children.length;i++) {
								list.add(children[i]);
							}
						}
					}
					return list.toArray();
				}else {
					return ( (IWorkspaceRoot)inputElement ).getProjects() ;
				}
			}else {
				return getChildren( inputElement);
			}
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
		 */
		public Object[] getChildren(Object parentElement) {
			if(parentElement instanceof IContainer) {
				// UniqueEList does not add an element that is already present, so a suite reached
				// twice is listed once.
				List children = new UniqueEList() ;
				IResource[] resources = null;
				try {
					
					// If members() fails, the error is logged and the whole container yields no
					// children rather than a partial list.
					resources = ((IContainer)parentElement).members();
				} catch (CoreException e) {
					Activator.log( e);
					return new Object[0];
				}
				int maxi = resources.length;
				for( int i = 0; i < maxi; i ++) {
		
					// Every non-file resource, such as a folder, is recursed into and its suites
					// are merged flat into this level, so no folder nodes appear. Example: project
					// P with folder f holding a.testsuite gives P's children as just the suite
					// from a.testsuite.
					if(resources[i].getType() != IResource.FILE) {
						Object[] tmpArray = getChildren(resources[i]) ;
							for (int k=0;k<tmpArray.length;k++) {
								children.add(tmpArray[k]);
							}
						
					} else {	
						IFile file = (IFile)resources[i];
						String extension = file.getFileExtension();
						
						// Only the exact, case-sensitive extension "testsuite" is loaded; a file
						// with no extension returns null and is skipped by the null check.
						if (extension != null && extension.equals("testsuite")) {
							EObject[] eObjects = EMFUtil.load(null, (IFile) resources[i]);
							// Every root object loaded from the file is examined, and only
							// ITestSuite instances that pass TestRTFactory.isValidTest are kept.
							for (int idx = 0 ; idx<eObjects.length;idx++) {
								Object eObject = eObjects[idx];
								if (eObject instanceof ITestSuite) {
									if (TestRTFactory.isValidTest((ITestSuite)eObject)) {
										// When a suite is to be excluded, a loaded suite is
										// dropped if its file path equals the excluded suite's
										// path. The comparison is by file path, not by object
										// identity.
										if(this.testsuite!=null){
											String f1 = EMFUtil.getFilePath(eObjects[idx]);
											String f2 = EMFUtil.getFilePath((EObject) this.testsuite);
											if(!f1.equals(f2)) children.add(eObject) ;
										}else children.add(eObject) ;
								  	}
								}
							}
						}
						
					}
				}
				return children.toArray();
			}else {
				return new Object[0] ;
			}
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput,
				Object newInput) {
		}
	};
	
	/**
	 * The Class LabelProvider.
	 */
	private class LabelProvider implements ILabelProvider {

		/** The images created by this provider, by descriptor. */
		private Map images = new HashMap();

		/**
		 * Keeps one Image per descriptor, so a repeated descriptor returns the same image. The
		 * images are released only in dispose, so callers must not dispose them themselves.
		 */
		private Image getCachedImage(ImageDescriptor descriptor) {
			Image image = (Image) images.get(descriptor);
			if (image == null) {
				image = descriptor.createImage();
				images.put(descriptor, image);
			}
			return image;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
		 */
		public Image getImage(Object element) {

			// Suites and resources both take their icon from the workbench adapter. No adapter or
			// no descriptor gives no image; images are cached per descriptor until dispose.
			if (element instanceof ITestSuite) {
				IWorkbenchAdapter workbenchAdapter = Platform
						.getAdapterManager().getAdapter(element,
								IWorkbenchAdapter.class);
				if (workbenchAdapter == null) {
					return null;
				} else if (workbenchAdapter != null) {
					ImageDescriptor descriptor = workbenchAdapter
							.getImageDescriptor(element);
					if (descriptor != null) {
						return getCachedImage(descriptor);
					}
				}
			} else if (element instanceof IResource) {
				IWorkbenchAdapter workbenchAdapter = Platform
						.getAdapterManager().getAdapter(element,
								IWorkbenchAdapter.class);
				if (workbenchAdapter == null) {
					return null;
				} else if (workbenchAdapter != null) {
					ImageDescriptor descriptor = workbenchAdapter
							.getImageDescriptor(element);
					if (descriptor != null) {
						return getCachedImage(descriptor);
					}
				}
			}
			return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
		 */
		public String getText(Object element) {
			// Suites show their model name and resources their resource name; any other element
			// gets an empty label.
			if (element instanceof ITestSuite) {
				return ((ITestSuite) element).getName();
			} else if (element instanceof IResource) {
				return ((IResource) element).getName();
			} else {
				return "";
			}
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void addListener(ILabelProviderListener listener) {
			
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
		 */
		public void dispose() {
			// Frees every image created through getCachedImage. Clearing the map afterwards lets a
			// later getImage call create fresh images instead of returning disposed ones.
			for (Iterator it = images.values().iterator(); it.hasNext();) {
				Image image = (Image) it.next();
				if (image != null) {
					image.dispose();
				}
			}
			images.clear();
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
		 */
		public boolean isLabelProperty(Object element, String property) {
			// No property change ever requires an element to be relabeled.
			return false;
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void removeListener(ILabelProviderListener listener) {
			
		}
	}
	
	/**
	 * Creates the content provider.
	 * 
	 * @return the i tree content provider
	 */
	ITreeContentProvider createContentProvider() {
		// Each call builds a new provider that excludes the campaign's own suite from the choices.
		return new TreeContentProvider(campaign.getTestSuite());
	}
	
	/**
	 * Creates the label provider.
	 * 
	 * @return the i label provider
	 */
	ILabelProvider createLabelProvider() {
	    return new LabelProvider();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.testrealtime.test.ui.widget.AbstractTreeContainer#handleAdd
	 * (java.lang.Object[], org.eclipse.swt.widgets.Shell)
	 */
	@Override
	public void handleAdd(Object[] selection, Shell shell) {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell,createLabelProvider(), createContentProvider());
		// The dialog input is the workspace root, so getElements flattens it into the list of
		// suites from all accessible projects.
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
	    dialog.setTitle(WSNTSMSG.SELECT_TEST_SUITE);
	    dialog.setEmptyListMessage(WSNTSMSG.NO_TEST_FOUND);
	    dialog.setMessage(WSNTSMSG.SELECT_TEST_MESSAGE);
		// Zero is the OK return code of a JFace window. The tree shows only the suites returned by
		// getElements, which have no children, so each result is cast to ITest.
		if(dialog.open()==0) {
			Object[] result = dialog.getResult();
			for(int i = 0 ; i<result.length;i++) {
					// Each suite is wrapped in an invocation and appended to the end of the
					// campaign, and the editor is marked dirty once per added item.
					ITestInvocation invoke = HyadesFactory.INSTANCE.createTestInvocation( (ITest) result [i] ) ; 
					TestSuiteInvoke ink = TestRTFactory.createInvoke(invoke) ;
					campaign.add(ink) ;
					form.markEditorDirty();
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.testrealtime.test.ui.widget.AbstractTreeContainer#handleUp
	 * (java.lang.Object[], org.eclipse.swt.widgets.Shell)
	 */
	@Override
	public void handleUp(Object[] selection, Shell shell) {
		// Only the first selected element is moved. It is removed and then reinserted one place
		// earlier. Example: with [A,B,C] and C selected, idx is 2; removing gives [A,B], and
		// inserting at 1 gives [A,C,B]. updateButtonState enables Up only when idx is greater than
		// 0.
		if(selection[0] instanceof TestSuiteInvoke) {
			TestSuiteInvoke ink = (TestSuiteInvoke)selection[0] ;
			int idx = campaign.indexOfTestSuiteInvoke(ink);
			if(idx!=-1) {
				campaign.remove( ink) ;
				campaign.insert(ink,idx-1);
				form.markEditorDirty();
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.testrealtime.test.ui.widget.AbstractTreeContainer#handleDown
	 * (java.lang.Object[], org.eclipse.swt.widgets.Shell)
	 */
	@Override
	public void handleDown(Object[] selection, Shell shell) {
		// The element is removed and reinserted one place later. Example: with [A,B,C] and A
		// selected, idx is 0; removing gives [B,C], and inserting at 1 gives [B,A,C]. Down is
		// enabled only while idx is less than the count minus one.
		if(selection[0] instanceof TestSuiteInvoke) {
			TestSuiteInvoke ink = (TestSuiteInvoke)selection[0] ;
			int idx = campaign.indexOfTestSuiteInvoke(ink);
			if(idx!=-1) {
				campaign.remove( ink) ;
				campaign.insert(ink,idx+1);
				form.markEditorDirty();
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.testrealtime.test.ui.widget.AbstractTreeContainer#handleEdit
	 * (java.lang.Object[], org.eclipse.swt.widgets.Shell)
	 */
	@Override
	public void handleEdit(Object[] selection, Shell shell) {
		// Opens an editor in the active page for each selected invoke whose invoked test is a
		// suite, using the workspace file that suite came from. If one editor fails to open, the
		// failure is logged and the loop goes on with the rest.
		for(int i = 0 ; i<selection.length;i++) {
			if(selection[i] instanceof TestSuiteInvoke) {
				ITest test = ( (TestSuiteInvoke)selection[i] ).getInvokedTest();
				if(test instanceof ITestSuite) {
					EObject eObject = (EObject)test;
					IFile file = EMFUtil.getWorkspaceFile(eObject);
					try {
						IDE.openEditor( 
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
								,  file );
					} catch (PartInitException e) {
						Activator.log( e);
					}
				}
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.testrealtime.test.ui.widget.AbstractTreeContainer#handleRemove
	 * (java.lang.Object[], org.eclipse.swt.widgets.Shell)
	 */
	@Override
	public void handleRemove(Object[] selection, Shell shell) {
		// Only selected invokes that the campaign still holds are removed; other elements are
		// ignored, and the editor is marked dirty once per removal.
		for(int i = 0 ; i<selection.length ; i++) {
			if(selection[i] instanceof TestSuiteInvoke && campaign.hasTestSuiteInvoke((TestSuiteInvoke)selection[i])) {
				campaign.remove((TestSuiteInvoke)selection[i]);
				form.markEditorDirty();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.testrealtime.test.ui.widget.AbstractTreeContainer#updateButtonState
	 * (java.lang.Object[])
	 */
	@Override
	public void updateButtonState(Object[] selection) {
		// After the base logic runs, Remove is disabled if any selected invoke is no longer in the
		// campaign; elements that are not invokes do not count. Up and Down need exactly one
		// selected element. Example: with three invokes and the one at index 0 selected, Up is off
		// because idx is not above 0, and Down is on because 0 is less than 2. With several or no
		// elements selected, idx stays -1 and both are off.
		super.updateButtonState(selection);
		boolean bad = false ;
		for(int i = 0; i<selection.length;i++) {
			if(selection[i] instanceof TestSuiteInvoke && !campaign.hasTestSuiteInvoke((TestSuiteInvoke)selection[i])) {
				bad = true ; 
				break ;
			}
		}
		getRemove().setEnabled(!bad) ;
		int idx = -1 ;
		if(selection.length==1 && !bad) idx = campaign.indexOfTestSuiteInvoke((TestSuiteInvoke)selection[0]) ;
		getUp().setEnabled(!bad && idx != -1 && idx>0) ;
		getDown().setEnabled(!bad && idx!=-1 && idx<campaign.testSuiteInvokeCount() - 1) ;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.testrealtime.test.ui.widget.AbstractTreeContainer#handleSelection
	 * (java.lang.Object[], org.eclipse.swt.widgets.Shell)
	 */
	@Override
	public void handleSelection(Object[] selection, Shell shell) {
		// Only a single selected invoke updates the widget; any other selection leaves it showing
		// the previous suite.
		if(selection.length == 1 && selection[0] instanceof TestSuiteInvoke) {
			info_w.setTestSuite((ITestSuite)(((TestSuiteInvoke)selection[0]).getInvokedTest())
					) ;
		}
	}
}
