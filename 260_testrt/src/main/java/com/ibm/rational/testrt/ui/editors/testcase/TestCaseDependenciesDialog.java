/*
 * Shows, in a modal tree dialog, the functions and variables a test case depends on, grouped under
 * the source file that declares them. getTestCaseDependencies resolves each symbol of the test
 * case into a declaration and groups the declarations by file path. The dialog takes that
 * collection as tree input, with Deps nodes at the top and their declarations as children. Buttons
 * open the selected file or declaration, switch function labels between name and prototype, or
 * replace one dependency with a compatible function or variable. After a replacement the
 * dependencies are recomputed, the tree and the editor's diagram are reloaded, and
 * isChangedDependency turns true.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.FunctionSelector;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.model.VariableSelector;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.actions.OpenSourceFileAction;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.dialogs.TestAssetSelectionDialog;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class TestCaseDependenciesDialog 
extends StatusDialog 
implements ISelectionChangedListener,IDoubleClickListener, SelectionListener {

	/**
	 * One tree root: a source file path and the declarations found in it, in symbol order. The
	 * constructor seeds the list with the first declaration, so a Deps is never empty, which
	 * doEdit relies on when it reads element 0.
	 */
	public static class Deps {
		String file_path;
		ArrayList<IDeclaration> assets;
		public Deps(String fpath,IDeclaration asset) {
			this.file_path = fpath;
			this.assets = new ArrayList<IDeclaration>();
			this.assets.add(asset);
		}
	}
	
	/**
	 * Files show their path, functions their prototype or plain name depending on
	 * display_prototypes, and variables their name; columnIndex is ignored because the same text
	 * serves any column.
	 */
	private class LabelProvider
	extends WorkbenchLabelProvider
	implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			if (element instanceof Deps) {
				return super.getImage(((Deps)element).file_path);
			} else if (element instanceof IFunctionDeclaration) {
				return super.getImage(element);
			} else if (element instanceof IVariableDeclaration) {
				return super.getImage(element);
			}
			return null;
		}
		public String getColumnText(Object element, int columnIndex) {
			String name = null;
			if (element instanceof Deps) {
				Deps dep = (Deps)element;
				name = dep.file_path;
			} else if (element instanceof IFunctionDeclaration) {
				if (display_prototypes) {
					name = TestAssetAccess.getFunctionPrototype((IFunctionDeclaration)element);
				} else {
					name = ((IFunctionDeclaration)element).getElementName();
				}
			} else if (element instanceof IVariableDeclaration) {
				name = ((IVariableDeclaration)element).getElementName();
			}
			
			return name;
		}
		public void addListener(ILabelProviderListener listener) {}
		public void dispose() {super.dispose();}
		public boolean isLabelProperty(Object element, String property) {return false;}
		public void removeListener(ILabelProviderListener listener) {}
	}
	/**
	 * Gives the tree its two levels: a Deps always reports children, namely its declarations, and
	 * anything else is left to ListContentProvider.
	 */
	private static class ContentProvider
	extends ListContentProvider {
		public boolean hasChildren(Object element) {
			if (element instanceof Deps) {
				return true;
			}
			return super.hasChildren(element);
		}
		public Object[] getChildren(Object element) {
			if (element instanceof Deps) {
				Deps dep = (Deps)element;
				return dep.assets.toArray();
			}
			return super.getChildren(element);
		}
	}

	/**
	 * Files are sorted by path, test assets by name.
	 */
	private static class Sorter
	extends ViewerSorter {
		/**
		 * Both comparisons ignore case, e.g. "init" sorts before "Reset"; when e1 is not a Deps,
		 * both elements are taken to be declarations.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			if (e1 instanceof Deps) {
				Deps d1 = (Deps)e1;
				Deps d2 = (Deps)e2;
				return d1.file_path.compareToIgnoreCase(d2.file_path);
			} 
			IDeclaration a1 = (IDeclaration)e1;
			IDeclaration a2 = (IDeclaration)e2;
			return a1.getElementName().compareToIgnoreCase(a2.getElementName());
		}
	}

	/**
	 * Resolves every symbol of the test case against the C project of the test case's file and
	 * groups the resolved declarations by the portable path of their translation unit. Symbols
	 * that do not resolve, or whose lookup throws CoreException (logged), are left out but still
	 * count one unit of work. Example: f and g declared in a.c and v in b.c give two Deps, a.c
	 * with [f, g] and b.c with [v]. A null model gives an empty collection; cancellation returns
	 * null without calling done.
	 */
	public static Collection<Deps> getTestCaseDependencies(TestCase model, IProgressMonitor monitor) {
		HashMap<String,Deps> datas = new HashMap<String,Deps>();
		
		if (model==null) return datas.values();
		
		monitor.beginTask(TCMSG.DEB_DependenciesTaskName, model.getSymbols().size());
		for (Symbol s :model.getSymbols()) {
			IDeclaration asset = null;
			try {
				ICProject prj = TestRTMBuild.getDefault().getCProject(model.getIFile().getProject());
				asset = TestAssetAccess.getVariableOrFunction(s, prj, monitor);
			} catch (CoreException e) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
			if (asset!=null) {
				String file_path = asset.getTranslationUnit().getPath().toPortableString();
				Deps d = datas.get(file_path);
				if (d==null) {
					d = new Deps(file_path, asset);
					datas.put(file_path, d);
				} else {
					d.assets.add(asset);
				}
			}
			
			monitor.worked(1);
			if (monitor.isCanceled()) {
				return null;
			}
		}
		monitor.done();
		return datas.values();
	}

	private TreeViewer viewer;
	private Button btn_open;
	private Button btn_func_name;
	private Button btn_change_dep;
	/**
	 * When true, functions are labelled with their prototype; it starts true and flips with
	 * btn_func_name.
	 */
	private boolean display_prototypes;
	private Collection<Deps> dependencies;
	private TestCaseEditor testcaseEd;

	/**
	 * Set once a dependency has been replaced and exposed through isChangedDependency.
	 */
	private boolean changedDependency = false;
	
	public boolean isChangedDependency() {
		return changedDependency;
	}
	
	protected TestCaseDependenciesDialog(TestCaseEditor testcaseEd, Collection<Deps> _usages, Shell shell) {
		super(shell);
		this.dependencies = _usages;
		display_prototypes = true;
		this.testcaseEd = testcaseEd;
	}

	/**
	 * Modal and resizable, with a close box.
	 */
	protected int getShellStyle() {
		return SWT.CLOSE | SWT.TITLE | SWT.BORDER | SWT.RESIZE | SWT.APPLICATION_MODAL;
	}

	/**
	 * Only a Close button, bound to OK_ID, replaces the usual OK and Cancel pair.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, UMSG.BTN_LBL_CLOSE, true);
	}

	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite)super.createDialogArea(parent);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0190");
		
		// Enforces a minimum content size of 350 by 250 pixels; a computed 200 by 400 becomes 350
		// by 400.
		Composite cc = new Composite(c, SWT.NONE) {
			public Point computeSize(int hint, int hint2, boolean changed) {
				Point size = super.computeSize(hint, hint2, changed);
				if (size.x<350) size.x = 350;
				if (size.y<250) size.y = 250;
				return size;
			}
		};
	    GridLayout gl = new GridLayout(2, false);
	    gl.marginWidth = gl.marginHeight = 0;
	    cc.setLayout(gl);
	    cc.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));      
	    
		Label lbl = new Label(cc, SWT.NONE); 
		lbl.setText(TCMSG.TCDD_DescriptionLabel);
		lbl.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1));
	    
		viewer = new TreeViewer(cc, SWT.SINGLE | SWT.BORDER);
		viewer.getTree().setLinesVisible(false);
		viewer.getTree().setHeaderVisible(false);
		viewer.getTree().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		viewer.addSelectionChangedListener(this);
		viewer.addDoubleClickListener(this);
		Toolkit.addColumn(viewer, 1, "");
		
		Composite cb = new Composite(cc, SWT.NONE);
	    cb.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, true));
		gl = new GridLayout();
		gl.marginWidth = gl.marginHeight = 0;
		cb.setLayout(gl);

		btn_open = new Button(cb, SWT.PUSH); 
		btn_open.setText(TCMSG.TCDD_OpenLabel);
		// Open and Change dependency start disabled until selectionChanged sees a suitable
		// selection.
		btn_open.setEnabled(false);
		btn_open.addSelectionListener(this);
		btn_open.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		

		btn_func_name = new Button(cb, SWT.PUSH);
		String t1 = TCMSG.TCDD_FunctionNameLabel;
		String t2 = TCMSG.TCDD_FunctionPrototypeLabel;
		btn_func_name.setText(t1);
		// Both labels are measured and the wider width becomes the width hint, so the button keeps
		// its size when the text is swapped. The label names the mode the next click switches to:
		// while prototypes are shown it shows the function-name label.
		Point s1 = btn_func_name.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		btn_func_name.setText(t2);
		Point s2 = btn_func_name.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		btn_func_name.setText(display_prototypes ? t1 : t2);
		btn_func_name.addSelectionListener(this);
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
		gd.widthHint = Math.max(s1.x, s2.x);
		btn_func_name.setLayoutData(gd);
		
		btn_change_dep = new Button(cb, SWT.PUSH);
		btn_change_dep.setText(TCMSG.TCDD_ChangeDependency);
		btn_change_dep.addSelectionListener(this);
		btn_change_dep.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		btn_change_dep.setEnabled(false);
		
		// JFace needs the content provider before setInput, and the sorter orders the first
		// rendering of the tree.
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		viewer.setSorter(new Sorter());
		viewer.setInput(dependencies);
		
		return c;
	}

	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		// The title is set only after super.createContents has built the shell's contents.
		getShell().setText(TCMSG.TCDD_DialogTitle);
		return c;
	}

	/**
	 * Open accepts a single file or declaration, Change dependency only a single declaration; a
	 * selection that is not structured disables both.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if (event.getSelection() instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection)event.getSelection();
			Object sel=ss.getFirstElement();
			this.btn_open.setEnabled(ss.size()==1 && ((sel instanceof Deps) || (sel instanceof IDeclaration)));
			this.btn_change_dep.setEnabled(ss.size()==1 && sel instanceof IDeclaration);
		} else {
			this.btn_open.setEnabled(false);
			this.btn_change_dep.setEnabled(false);
		}
	}


	/**
	 * A double-click opens the element only while the dialog status code is OK.
	 */
	public void doubleClick(DoubleClickEvent event) {
		if (super.getStatus().getCode()==Status.OK) {
			doEdit();
		}
	}

	/**
	 * For a file node, the path of its first declaration is opened; every declaration in a Deps
	 * shares that path, because getTestCaseDependencies groups by it. A declaration is passed to
	 * the action as the current selection before the action runs.
	 */
	private void doEdit() {
		if (viewer.getSelection() instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection)viewer.getSelection();
			if (ss.size()==1) {
				Object sel=ss.getFirstElement();
				OpenSourceFileAction action=new OpenSourceFileAction();
				if (sel instanceof Deps) {
					IDeclaration asset = ((Deps)sel).assets.get(0);
					action.setFile(asset.getTranslationUnit().getPath().toPortableString());
					action.run(null);
				} else if (sel instanceof IDeclaration) {
					action.selectionChanged(null, viewer.getSelection());
					action.run(null);
				}
			}
		}
	}
	
	/**
	 * Flips display_prototypes, sets the button to offer the other mode and refreshes the tree so
	 * function labels are recomputed.
	 */
	private void doToggleFunctionNameOrPrototype() {
		this.display_prototypes = !this.display_prototypes;
		if (this.display_prototypes) {
			btn_func_name.setText(TCMSG.TCDD_FunctionNameLabel);
		} else {
			btn_func_name.setText(TCMSG.TCDD_FunctionPrototypeLabel);
		}
		this.viewer.refresh();
	}

	/**
	 * Offers replacements for the selected declaration: for a function, other functions of its C
	 * project with compatible parameters; for a variable, other variables whose type equals its
	 * own. A file node leaves the candidate list null, and the method returns without a dialog.
	 * After the user picks an asset, unsaved editor changes are saved before
	 * ChangeTestCaseDependencyAction runs. The dependency list is then rebuilt, the tree and the
	 * editor diagram are reloaded, and the editor is marked dirty.
	 */
	private void doChangeDependency() {
		if (viewer.getSelection() instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection)viewer.getSelection();
			if (ss.size()==1) {
				Object sel=ss.getFirstElement();
				IDeclaration fc;
				List<IDeclaration> decls;
				Object o=null;
				List<IDeclaration> compatFunc=null;
				
				if (sel instanceof IFunctionDeclaration) {
					fc = (IFunctionDeclaration)sel;
					o = fc;
					decls = TestAssetAccess.getTestAssets(fc.getCProject(), new FunctionSelector(true), new NullProgressMonitor());
					compatFunc = new ArrayList<IDeclaration>();
					for (IDeclaration f : decls) {
						// The selected function is excluded by identity, so only other
						// declarations are offered.
						if (f!=fc && TestAssetAccess.hasCompatibleParameters((IFunctionDeclaration)f, (IFunctionDeclaration)fc)) {
							compatFunc.add((IFunctionDeclaration)f);
						}
					}
				} else if (sel instanceof IVariableDeclaration) {
					fc = (IVariableDeclaration)sel;
					o = fc;
					decls = TestAssetAccess.getTestAssets(fc.getCProject(), new VariableSelector(), new NullProgressMonitor());
					compatFunc = new ArrayList<IDeclaration>();
					for (IDeclaration f : decls) {
						IVariableDeclaration d2 = (IVariableDeclaration) f;
						try {
							// If a type cannot be built, the error is logged and that candidate is
							// skipped; the loop goes on with the next one.
							Type t1 = TypeAccess.createTypeFromTypeName(((IVariableDeclaration)fc).getTypeName(),(((IVariableDeclaration)fc).getCProject()));
							Type t2 = TypeAccess.createTypeFromTypeName(d2.getTypeName(),d2.getCProject());
							if(f!=fc && TypeAccess.isEqual(t1, t2, true,fc.getCProject()))
								compatFunc.add((IVariableDeclaration)f);
						}catch (CModelException e) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						}
					}
				}
				
				if (compatFunc==null) return;
				TestAssetSelectionDialog dlg = new TestAssetSelectionDialog(compatFunc, false, getShell());
				// Cancelling the selection dialog leaves the test case unchanged.
				if (dlg.open()!=OK) return;
				
				if (testcaseEd.isDirty()) {
					testcaseEd.doSave(new NullProgressMonitor());
				}
				
				ChangeTestCaseDependencyAction act = new ChangeTestCaseDependencyAction(testcaseEd.getTestCase(),(IDeclaration)o, dlg.getTestAsset());
				act.run();
				
				// A NullProgressMonitor is not cancelled, so this call does not take the null
				// return path.
				dependencies = getTestCaseDependencies(testcaseEd.getTestCase(), new NullProgressMonitor());
				viewer.setInput(dependencies);
				changedDependency = true;
				
				// The editor's diagram block is given the test case's diagram again, so it shows
				// the model after the change.
				TestCaseDiagramEBlock da = (TestCaseDiagramEBlock)testcaseEd.getAdapter(AbstractDiagramEBlock.class);
				da.setModel(testcaseEd.getTestCase().getDiagram());
				da.refreshViewer();
				testcaseEd.setDirty(true);
			}
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {}
	/**
	 * Only the three buttons register this listener; any other source throws an Error.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src==btn_open) {
			doEdit();
		} else if (src==btn_func_name) {
			doToggleFunctionNameOrPrototype();
		} else if (src==btn_change_dep) {
			doChangeDependency();
		} else
			throw new Error("unhandled source:"+src);
	}
}
