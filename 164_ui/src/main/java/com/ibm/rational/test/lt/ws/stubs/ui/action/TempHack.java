/*
 * Adapts the load test editor's tree for web service stub suites, acting as both the tree's
 * content provider and a post-selection listener on the same viewer. As content provider it roots
 * the tree at the editor's test, lists the test's elements at top level and reports the test suite
 * as each StubService's parent. On each selection in a stub suite it retitles the form, swaps the
 * run button for a deploy button, and disables the insert menu entry and button while a
 * StubService is selected. The deploy button saves all editors, then deploys the editor's file to
 * one or more configured stub servers and selects it in the monitor view.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.test.lt.testeditor.main.LoadTestEditorForm;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_ContentProvider;
import com.ibm.rational.test.lt.execution.ui.ImageManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.util.TestSuiteUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ws.stubs.core.manager.Stub;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLink;
import com.ibm.rational.test.lt.ws.stubs.ui.dialogs.Messages;
import com.ibm.rational.test.lt.ws.stubs.ui.utils.STUBS_IMG;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubMonitorView;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubServerManager;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubServerPage;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListSelectionDialog;

@SuppressWarnings("restriction")
public class TempHack extends LT_ContentProvider implements ISelectionChangedListener {

	private LoadTestEditor testEditor;
	/**
	 * Deploy button added by removeRunButton; null until the first call and reused while not
	 * disposed, so repeated selections add only one button.
	 */
	private Button btn;
	/**
	 * The one menu listener this instance keeps on the tree menu; it is removed before a
	 * replacement is added so listeners do not pile up.
	 */
	private MenuListener insertMenuListener;
	
	public TempHack(LoadTestEditor testEditor) {
		
		super(testEditor);
		this.testEditor = testEditor;
	}

	
	/**
	 * Read when the tree menu opens, not when the listener is built, so the insert item follows
	 * the latest selection.
	 */
	protected boolean isStubServiceSelected = false;

	/**
	 * Recomputes the flag on every selection, and an empty selection leaves it false. Every call
	 * that sees a StubService replaces the single menu listener, which reads this same field.
	 */
	private void disableInsertButton(StructuredSelection sel) {
		isStubServiceSelected = false;
		if (sel.size() == 0) {
			return;
		}
		Object o = sel.getFirstElement();
		if (o instanceof StubService) {
			isStubServiceSelected = true;
			Tree tree = testEditor.getForm().getTreeSection().getTreeView().getTree();

			if (insertMenuListener != null)
				tree.getMenu().removeMenuListener(insertMenuListener);
			insertMenuListener = new MenuListener() {

				public void menuShown(MenuEvent evt) {
					try {
						// Looks for the item backed by the MenuManager with id action_insert; the
						// first match is set and the scan stops.
						Menu m = (Menu) evt.widget;
						for (int i = 0; i < m.getItemCount(); i++) {
							Object o = m.getItem(i).getData();
							if (o != null && o instanceof MenuManager) {
								MenuManager mm = (MenuManager) o;
								if ("action_insert".equals(mm.getId())) {
									m.getItem(i).setEnabled(!isStubServiceSelected);
									return;
								}
							}
						}
					} catch (Exception e) {
					}
				}

				public void menuHidden(MenuEvent evt) {
				}
			};
			tree.getMenu().addMenuListener(insertMenuListener);

			// The insert button is a sibling of the tree whose data under key name is
			// action_insert; this method only disables it and nothing here turns it back on.
			Control[] ctrls = tree.getParent().getChildren();
			for (int i = 0; i < ctrls.length; i++) {
				if (ctrls[i] instanceof Button) {
					o = ((Button) ctrls[i]).getData("name");
					if (o != null && "action_insert".equals(o)) {
						ctrls[i].setEnabled(false);
						return;
					}
				}
			}
		}
	}

	/**
	 * Flat content for the server selection dialog: the input List is the only node with children,
	 * and its entries are the StubServerLink items.
	 */
	class StubServerContentProvider implements ITreeContentProvider {
		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public Object[] getChildren(Object parentElement) {
			return getElements(parentElement);
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			return (element instanceof List);
		}

		@SuppressWarnings("unchecked")
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof List) {
				List<StubServerLink> servers = (List<StubServerLink>) inputElement;
				return servers.toArray();
			} else {
				return new Object[0];
			}
		}
	}

	/**
	 * Shows a StubServerLink by its name; other elements get the default LabelProvider text.
	 */
	class StubServerLabelProvider extends LabelProvider {
		public String getText(Object element) {
			if (element instanceof StubServerLink) {
				return ((StubServerLink) element).getName();
			}
			return super.getText(element);
		}
	}

	/**
	 * The run button is recognized by comparing each button's image with the run icon from
	 * ImageManager, and it is hidden on every call, before the early return below.
	 */
	private void removeRunButton() throws Exception {
		Composite parent = testEditor.getForm().getTreeSection().getTreeView()
				.getTree().getParent();

		Control[] ctrls = parent.getChildren();
		Image i = ImageManager.getInstance().getImage("obj16/run_perftest.gif");
		int k;
		// After the loop k is the run button's index, or ctrls.length when no button matched.
		for (k = 0; k < ctrls.length; k++) {
			if (ctrls[k] instanceof Button) {
				Button b = (Button) ctrls[k];
				if (b.getImage() != null && b.getImage().equals(i)) {
			
					b.setVisible(false);
					break;
				}
			}
		}

		if (btn != null && !btn.isDisposed())
			return; // already added, same page is still loaded...
		
		
		btn = new Button(parent, SWT.PUSH);
		// With the run button found, the deploy button takes its place in layout order; otherwise
		// it stays last among the parent's children.
		if (k < ctrls.length)
			btn.moveAbove(ctrls[k]);

		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.BEGINNING;
		btn.setLayoutData(gd);

		btn.setText(STUBACTMSG.StubEditor_Deploy_Btn);
		btn.setToolTipText(STUBACTMSG.StubEditor_Deploy_TT);
		btn.setImage(STUBS_IMG.Get(POOL.OBJ16, "server_obj.gif")); //$NON-NLS-1$

		btn.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				try {
					// Cancelling the save prompt stops before anything is deployed.
					if (!PlatformUI.getWorkbench().saveAllEditors(true)) {
						return;
					}

					// Open Stub Monitor View
					StubMonitorView view = StubMonitorView.openView();

					// Set current stub (file) for deployment
					List<Stub> stubs = new ArrayList<Stub>();
					IFile f = testEditor.getCallingEditorExtension().getEditorInput().getFile();
					stubs.add(new Stub(f));
					
					List<StubServerLink> stubServers = StubServerManager.INSTANCE
							.getStubServers();

					// With no configured servers neither branch runs and nothing is deployed.
					if (stubServers.size() == 1) {
						// Don't prompt the user while there is only one stub
						// server configuration
						StubServerLink localLink = stubServers.get(0);
						// The selection below uses the list prepareStubsToDeploy returns, not the
						// original one.
						stubs = StubServerPage.prepareStubsToDeploy(localLink, stubs);
						localLink.deployStubs(stubs);
						if(view != null && stubs.size() > 0) { // Select stub in the outline
						  view.selectStub(localLink, stubs.get(0));
						}
					} else if (stubServers.size() > 1) {
						// Show server selection dialog
						ListSelectionDialog dialog = new ListSelectionDialog(
								btn.getShell(),
								StubServerManager.INSTANCE.getStubServers(),
								new StubServerContentProvider(),
								new StubServerLabelProvider(),
								Messages.StubServerSelectionDialog_WindowDescription);

						dialog
								.setTitle(Messages.StubServerSelectionDialog_ShellTitle);

						// Help
						dialog.setHelpAvailable(true);
						PlatformUI.getWorkbench().getHelpSystem().setHelp(
								btn.getShell(), "com.ibm.rational.test.lt.ws.stubs.ui.wsss0020");

						// Deploy only if the user clicks Ok button
						if (dialog.open() == Window.OK) {
							Object[] servers = dialog.getResult();
							// Starts empty so the check below has a list even when no server was
							// chosen; after the loop it holds the last server's list. For servers
							// A and B, the view selects B's first stub on B, and nothing if B's
							// list is empty even when A's was not.
							List<Stub> filteredStubs = Collections.emptyList();
							for (int i = 0; i < servers.length; i++) {
								StubServerLink link = (StubServerLink) servers[i];
								filteredStubs = StubServerPage.prepareStubsToDeploy(link, stubs);
								link.deployStubs(filteredStubs);
							}
							if(view != null && servers.length>0 && filteredStubs.size() > 0) { // Select stub in the outline
							  view.selectStub((StubServerLink) servers[servers.length - 1], filteredStubs.get(0));
							}
						}
					}
				} catch (Exception ex) {
					// Deployment failures are printed to standard error and shown to the user.
					ex.printStackTrace();
					// Falls back to toString when the exception has no localized message.
					MessageDialog.openError(btn.getShell(), STUBACTMSG.StubEditor_Deploy_Btn,
							ex.getLocalizedMessage() != null ? ex.getLocalizedMessage() : ex.toString());
				}
			}
		});

	}

	   /**
	    * Also called by WSActionNewOperationStub.setLabels for every registered stub editor; the
	    * test's name is bound into the heading text through NLS.bind.
	    */
	   public void  updateHeadersLabels() {

		   LoadTestEditorForm form = testEditor.getForm();

		form.getTreeSection().setHeaderText(
			    STUBACTMSG.StubEditor_TreeSectionHeader);
		form.getTreeSection().setDescription(
			    STUBACTMSG.StubEditor_TreeSectionDesc);
		form.getDetailsSection().setHeaderText(
			    STUBACTMSG.StubEditor_DetailsSectionHeader);
		String name = NLS.bind(
			    STUBACTMSG.StubEditor_MainSectionHeader, testEditor.getTest().getName());
		form.setHeadingText(name);
	
	   }
	
    /**
     * Each step has its own try, so a failure in one does not stop the later ones.
     */
    public void selectionChanged(SelectionChangedEvent  evt) {
	
	    LTTest stub = testEditor.getLtTest();
 
	     if(!TestSuiteUtils.isWebServicesStubSuite(stub)) {
		    return;
	     }
	
	    try {
	    	updateHeadersLabels();
	    } catch(Exception e) {};
	    
	    try {
		    removeRunButton();
	    } catch(Exception e) {}
	    	    
	    try {
	    	disableInsertButton((StructuredSelection)evt.getSelection());
	    } catch(Exception e) {}
	    
	    try{
	    if (evt == null)
	        return;
	    
	    // An empty selection is replaced by the stub's first element; with no elements, get(0)
	    // throws and the catch discards it.
	    if (evt.getSelection().isEmpty()) {
		Object o = stub.getElements().get(0);
		testEditor.getForm().selectReveal(
			new StructuredSelection(o));
	    }
	    } catch(Exception e) {}
		
	    }	
	
	     /**
	      * Ignores the viewer's new input and always hands the editor's test to the superclass,
	      * keeping the tree rooted at that test.
	      */
	     public void inputChanged(Viewer viewer,
                                             Object oldInput,
				                            Object newInput) {

		super.inputChanged(viewer, oldInput, testEditor.getTest());
	}
	
	
	
	

	
	 /**
	  * Any ITest parent resolves to the editor's own test, whichever test object was passed.
	  */
	 public Object[] getChildren(Object parentElement) {

		    if (parentElement instanceof ITest)
			return ((LTTest)((ITest)testEditor.getTest())).getElements().toArray();

		    return super.getChildren(parentElement);
	 }

     public Object[] getElements(Object inputElement) {

	    if (inputElement instanceof ITest)
		return ((LTTest)((ITest)testEditor.getTest())).getElements().toArray();

	    return super.getElements(inputElement);
     }
     
     /**
      * StubService elements sit directly under the root, so their parent is the editor's test
      * suite.
      */
     public Object getParent(Object element) {

	 if (element instanceof StubService)
		return testEditor.getTestSuite();
	 return super.getParent(element);
	}

     
	
	
	
	
	
}
