package com.ibm.rational.testrt.ui.dictionary;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.dictionary.Dictionary;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.dictionary.actions.DeleteDictionaryVariableAction;
import com.ibm.rational.testrt.ui.dictionary.actions.RenameDictionaryVariableAction;
import com.ibm.rational.testrt.ui.dictionary.editors.DictionaryValueEditingSupport;
import com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The Class DictionaryView.
 * 
 * 
 *         This class represents a userinterface, the dictionary view.
 * 
 */
public class DictionaryView extends ViewPart {
	/** The id. */
	public static final String dicoViewId = "com.ibm.rational.testrt.ui.dictionary.DictionaryView"; //$NON-NLS-1$

	// The SWT table
	/** The tree viewer. */
	private TreeViewer treeViewer;

	// The SWT columns
	/** The tvc_name. */
	private TreeViewerColumn tvc_name;

	/** The tvc_type. */
	private TreeViewerColumn tvc_type;

	/** The tvc_value. */
	private TreeViewerColumn tvc_value;

	/** The editor. */
	// The current editor
	private IEditorPart editor;

	/**
	 * Returns the current edtior of the dictionary.
	 * 
	 * @return the current editor for the dictionary
	 */
	public IEditorPart getEditor() {
		return editor;
	}

	/**
	 * Sets the editor for the dictionary.
	 * 
	 * @param e
	 *            the new editor for the dictionary
	 */
	public void setEditor(IEditorPart e) {
		// A null editor detaches the view: no dictionary, no project, and an empty type context
		// for the check filter.
		if (e == null) {
			editor = null;
			setDictionary(null, null);
			setContext(null);
		} else if (e instanceof TestCaseEditor) {
			// For a test case editor, the dictionary and the C project both come from the project
			// that holds the test case file.
			try {
				editor = e;
				IProject tcProject = ((TestCaseEditor) editor).getTestCase().getIFile().getProject();
				ICProject prj = TestRTMBuild.getDefault().getCProject(tcProject);
				setDictionary(ModelAccess.getDictionary(tcProject), prj);
				EList<CheckBlock> cbi = ((TestCaseEditor) editor).getTestCase().getDiagram().getCheckBlockInits();
				// The type set is cleared once, then the types of every check block are added, so
				// with no check blocks the context is empty.
				setContext(null);
				for (CheckBlock checkBlock : cbi) {
					buildVariablesContext(checkBlock.getVariables());
				}
				treeViewer.refresh();
			} catch (IOException io_exception) {
				// On failure the view is detached exactly as for a null editor, so nothing from
				// the previous editor stays on display.
				editor = null;
				setDictionary(null, null);
				setContext(null);
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, io_exception);
			} catch (CoreException core_exception) {
				editor = null;
				setDictionary(null, null);
				setContext(null);
				// The editor field was cleared just above, so the file name is read from the
				// parameter.
				Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, core_exception, ((TestCaseEditor) e).getTestCase().getIFile().getName());
			}
		} else if (e instanceof StubBehaviorEditor) {
			// A stub behavior editor becomes current, but the dictionary, project and type context
			// are left as they were.
			editor = e;
		} else {
			// Any other kind of editor detaches the view.
			editor = null;
			setDictionary(null, null);
			setContext(null);
		}
	}

	/* Dictionary model provider */
	/** The dico provider. */
	private DictionaryContentProvider dicoProvider;

	/** The current dictionary. */
	// The current dictionary
	private Dictionary currentDictionary;

	/** The no filter action. */
	// Dictionary view action bars
	private Action noFilterAction;

	/** The check filter action. */
	private Action checkFilterAction;

	/** The type filter action. */
	private Action typeFilterAction;

	/** The check viewer filter. */
	// Dictionary view filters
	private ViewerFilter checkViewerFilter;

	/** The type viewer filter. */
	private ViewerFilter typeViewerFilter;

	/** The filter. */
	// Filter status
	private boolean isNoFilter;

	/** The filter. */
	private boolean isCheckFilter;

	/** The filter. */
	private boolean isTypeFilter;

	/** The context types. */
	// Variables context
	private HashSet<String> contextTypes;

	/** The current tested variable. */
	private TestedVariable currentTestedVariable;

	/** The current project. */
	private ICProject currentProject;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		// PDE : must set the background of composite container
		Composite cc = new Composite(parent, SWT.NONE);
		// Zero margins let the tree fill the view edge to edge. The background is copied from the
		// parent, as the PDE note requires.
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cc.setLayout(gl);
		cc.setBackground(parent.getBackground());

		Composite ctree = new Composite(cc, SWT.NONE);
		gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ctree.setLayout(gl);
		ctree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		ctree.setBackground(parent.getBackground());

		// Creating the TreeViewer
		treeViewer = new TreeViewer(ctree, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		Display disp = parent.getDisplay();

		/* Creating the columns for the dictionary */
		/* Creating the name column for the dictionary */
		tvc_name = Toolkit.addTreeViewerColumn(treeViewer, 1, DictionaryMSG.Dictionary_Column_Name, -1, SWT.LEFT);
		// The project is read from the view on every label request, so the provider follows
		// whatever setDictionary last stored without being recreated.
		tvc_name.setLabelProvider(new DictionaryNameLabelProvider(disp) {
			public ICProject getProject() {
				return DictionaryView.this.currentProject;
			}
		});

		/* Creating the type column for the dictionary */
		tvc_type = Toolkit.addTreeViewerColumn(treeViewer, 1, DictionaryMSG.Dictionary_Column_Type, -1, SWT.LEFT);
		tvc_type.setLabelProvider(new DictionaryTypeLabelProvider());

		/* Creating the value column for the dictionary */
		tvc_value = Toolkit.addTreeViewerColumn(treeViewer, 1, DictionaryMSG.Dictionary_Column_Value, -1, SWT.LEFT);
		tvc_value.setLabelProvider(new DictionaryValueLabelProvider());
		// Only the value column has editing support; name and type are read-only in the tree.
		tvc_value.setEditingSupport(new DictionaryValueEditingSupport(treeViewer));

		// Using the tooltip support
		ColumnViewerToolTipSupport.enableFor(treeViewer);

		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		treeViewer.getTree().setLayoutData(gd);
		treeViewer.getTree().setHeaderVisible(true);
		treeViewer.getTree().setLinesVisible(true);

		// provide the content of the viewer
		dicoProvider = new DictionaryContentProvider();
		treeViewer.setContentProvider(dicoProvider);

		// Drag And Drop Support
		int operations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
		// Drags and drops carry plain text only, which matches the check in the drop adapter's
		// validateDrop.
		Transfer[] transferTypes = new Transfer[] { TextTransfer.getInstance() };
		treeViewer.addDragSupport(operations, transferTypes, new DictionaryDragsSourceAdapter(treeViewer));
		treeViewer.addDropSupport(operations, transferTypes, new DictionaryViewerDropAdapter(treeViewer));

		treeViewer.getControl().setMenu(createTreeContextMenu(treeViewer));

		/* Creating the filters for the dictionary */
		createFilters();

		/* Creating the actions for the dictionary */
		makeActions();

		/* Contributing to the actionbars */
		contributeToActionBars();

		// This must come after the viewer, filters and actions exist, because setEditor refreshes
		// the tree and sets its input.
		findAndSetEditor();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.testrt.test.ui.trdd0010"); //$NON-NLS-1$
	}

	/**
	 * Does nothing.
	 */
	public void setFocus() {
		// Nothing to do
	}

	/**
	 * Find and set editor.
	 */
	private void findAndSetEditor() {
		// Runs later on the UI thread, after createPartControl has returned. Display.getCurrent()
		// is only non-null when called from the UI thread.
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				if (page != null) {
					IEditorPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
					// Other editor kinds are not passed to setEditor here, so opening the view
					// never detaches it.
					if (part != null && (part instanceof TestCaseEditor || part instanceof StubBehaviorEditor)) {
						setEditor(part);
					}
				}
			}
		});
	}

	/**
	 * Method setContext.
	 * 
	 * @param testedVariables
	 *            the tested variables
	 */
	private void setContext(EList<TestedVariable> testedVariables) {
		// Clearing previous all contexts
		if (contextTypes == null) {
			// The set is created on first use. Until then isTypeInContext treats it as empty, so
			// the check filter hides every row.
			contextTypes = new HashSet<String>();
		} else {
			contextTypes.clear();
		}
		if (testedVariables != null) {
			buildVariablesContext(testedVariables);
		}
		// The refresh re-runs the check filter against the new type set.
		treeViewer.refresh();
	}

	/**
	 * Method buildVariablesContext.
	 * 
	 * @param testedVariables
	 *            the tested variables
	 */
	public void buildVariablesContext(EList<TestedVariable> testedVariables) {
		if (testedVariables != null) {
			for (Iterator<TestedVariable> iterator = testedVariables.iterator(); iterator.hasNext();) {
				TestedVariable tv = iterator.next();
				buildContext(tv);
			}
		} else {
			return;
		}
	}

	/**
	 * Method buildRangesContext.
	 * 
	 * @param testedRanges
	 *            the tested ranges
	 */
	public void buildRangesContext(EList<TestedRange> testedRanges) {
		if (testedRanges != null) {
			for (Iterator<TestedRange> iterator = testedRanges.iterator(); iterator.hasNext();) {
				TestedRange tr = iterator.next();
				buildContext(tr.getVariable());
			}
		} else {
			return;
		}
	}

	/**
	 * Method buildContext.
	 * 
	 * @param testedVariable
	 *            the tested variable
	 */
	public void buildContext(TestedVariable testedVariable) {
		if (testedVariable != null) {
			// Get type of the variable
			String sName;
			// An override type takes precedence over the declared type. The recursion stops at a
			// null variable. For a struct with an int and a char field, the set gets the struct's
			// type name plus both field type names.
			if (testedVariable.getOverrideType() != null) {
				sName = TypeAccess.getTypeNameFromSymbol(testedVariable.getOverrideType());
			} else {
				sName = TypeAccess.getTypeNameFromSymbol(testedVariable.getType());
			}

			// Add type to context
			contextTypes.add(sName);

			// Recursively build context
			buildVariablesContext(testedVariable.getStructFields());
			buildRangesContext(testedVariable.getArrayRanges());
			buildContext(testedVariable.getArrayOthers());
		}
	}

	/**
	 * Method isTypeInContext.
	 * 
	 * @param type
	 *            the type
	 * 
	 * @return boolean
	 */
	private boolean isTypeInContext(String type) {
		// A missing set or a null type name counts as not in context, so that row is hidden.
		if (contextTypes == null || type == null) {
			return false;
		} else {
			return contextTypes.contains(type);
		}
	}

	/**
	 * Sets the current selected tested variable in the editor.
	 * 
	 * @param tvar
	 *            the new current tested variable
	 */
	public void setCurrentTestedVariable(TestedVariable tvar) {
		// The type filter reads this field each time it is evaluated, so the tree must be
		// refreshed for the change to show.
		currentTestedVariable = tvar;
		treeViewer.refresh();
	}

	/**
	 * Method createFilters.
	 */
	private void createFilters() {
		// Initializing filter status
		isNoFilter = false;
		isCheckFilter = false;
		isTypeFilter = false;

		// Initializing check filter
		checkViewerFilter = new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// Only dictionary variables whose type name is in the context set pass. Rows
				// without a type, without a type name, or of any other element kind are hidden.
				if (element != null && element instanceof DictionaryVariable) {
					Symbol symb = ((DictionaryVariable) element).getType();
					if (symb == null || symb.getName() == null) {
						return false;
					} else {
						String sName = TypeAccess.getTypeNameFromSymbol(symb);
						return isTypeInContext(sName);
					}
				} else {
					return false;
				}
			}
		};

		// Initializing type filter
		typeViewerFilter = new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// This compares with the declared type of the current tested variable and ignores
				// its override type. With no current tested variable, every row is hidden.
				if (element != null && element instanceof DictionaryVariable && currentTestedVariable != null) {
					Symbol dvSymb = ((DictionaryVariable) element).getType();
					Symbol tvSymb = currentTestedVariable.getType();

					if (dvSymb == null || tvSymb == null) {
						return false;
					}

					String dvName = TypeAccess.getTypeNameFromSymbol(dvSymb);
					String tvName = TypeAccess.getTypeNameFromSymbol(tvSymb);

					if (dvName.equals(tvName)) {
						return true;
					}
				}
				return false;
			}
		};
	}

	/**
	 * Method makeActions.
	 */
	private void makeActions() {
		// The three actions are radio buttons. Each run leaves at most one of the two viewer
		// filters installed, and the boolean flags must mirror exactly which one it is.
		noFilterAction = new Action(DictionaryMSG.Dictionary_No_Filter_Label, IAction.AS_RADIO_BUTTON) {
			public void run() {
				// Filtering no dictionary variable
				if (!isNoFilter) {
					isNoFilter = true;
				}
				// Removing other filters if any
				if (isCheckFilter) {
					// Each flag is cleared together with removeFilter, so a filter is never
					// removed twice or added twice.
					treeViewer.removeFilter(checkViewerFilter);
					isCheckFilter = false;
				}
				if (isTypeFilter) {
					treeViewer.removeFilter(typeViewerFilter);
					isTypeFilter = false;
				}
			}
		};
		noFilterAction.setToolTipText(DictionaryMSG.Dictionary_No_Filter_Label);
		noFilterAction.setImageDescriptor(IMG.GetImageDescriptor("obj16/dico_no_filter.gif")); //$NON-NLS-1$
		noFilterAction.setChecked(false);

		checkFilterAction = new Action(DictionaryMSG.Dictionary_Check_Filter_Label, IAction.AS_RADIO_BUTTON) {
			public void run() {

				if (isNoFilter) {
					isNoFilter = false;
				}
				if (!isCheckFilter) {
					treeViewer.addFilter(checkViewerFilter);
					isCheckFilter = true;
				}
				// Removing type filter if any
				if (isTypeFilter) {
					treeViewer.removeFilter(typeViewerFilter);
					isTypeFilter = false;
				}
			}
		};
		checkFilterAction.setToolTipText(DictionaryMSG.Dictionary_Check_Filter_Label);
		checkFilterAction.setImageDescriptor(IMG.GetImageDescriptor("obj16/dico_check_filter.gif")); //$NON-NLS-1$
		checkFilterAction.setChecked(false);

		typeFilterAction = new Action(DictionaryMSG.Dictionary_Type_Filter_Label, IAction.AS_RADIO_BUTTON) {
			public void run() {

				if (isNoFilter) {
					isNoFilter = false;
				}
				if (!isTypeFilter) {
					treeViewer.addFilter(typeViewerFilter);
					isTypeFilter = true;
				}
				// Removing check filter if any
				if (isCheckFilter) {
					treeViewer.removeFilter(checkViewerFilter);
					isCheckFilter = false;
				}
			}
		};
		typeFilterAction.setToolTipText(DictionaryMSG.Dictionary_Type_Filter_Label);
		typeFilterAction.setImageDescriptor(IMG.GetImageDescriptor("obj16/dico_type_filter.gif")); //$NON-NLS-1$
		typeFilterAction.setChecked(false);

		// By default enabling the check filter
		checkFilterAction.setChecked(true);
		treeViewer.addFilter(checkViewerFilter);
		isCheckFilter = true;
	}

	/**
	 * Contribute to action bars.
	 */
	private void contributeToActionBars() {
		// The same action instances go into both the toolbar and the pull-down menu, so their
		// checked state is shared between the two.
		IActionBars bars = getViewSite().getActionBars();
		fillLocalToolBar(bars.getToolBarManager());
		fillLocalPullDown(bars.getMenuManager());
	}

	/**
	 * Fill local tool bar.
	 * 
	 * @param manager
	 *            the manager
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		// Building the filters on the dictionary
		manager.add(noFilterAction);
		manager.add(checkFilterAction);
		manager.add(typeFilterAction);
		manager.add(new Separator());
	}

	/**
	 * Fill local pull down.
	 * 
	 * @param manager
	 *            the manager
	 */
	private void fillLocalPullDown(IMenuManager manager) {
		// Building the filters on the dictionary
		manager.add(noFilterAction);
		manager.add(checkFilterAction);
		manager.add(typeFilterAction);
	}

	/**
	 * Sets the dictionary for the table.
	 * 
	 * @param dictionary
	 *            the dictionary
	 * @param project
	 *            the project
	 */
	public void setDictionary(Dictionary dictionary, ICProject project) {
		// The comparison is by identity. Passing the same dictionary again changes neither the
		// input nor the stored project, so the project is only updated along with a different
		// dictionary.
		if (currentDictionary != dictionary) {
			currentDictionary = dictionary;
			currentProject = project;
			treeViewer.setInput(currentDictionary);
		}
	}

	/**
	 * Method createTreeContextMenu.
	 * 
	 * @param tv
	 *            the tv
	 * 
	 * @return Menu
	 */
	private Menu createTreeContextMenu(final TreeViewer tv) {
		final MenuManager mgr = new MenuManager();
		// The menu is emptied before each display and rebuilt from the current selection. If the
		// first selected element is not a dictionary variable, the menu is empty.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(final IMenuManager manager) {
				final ISelection sel = (IStructuredSelection) tv.getSelection();
				if (sel != null && sel instanceof StructuredSelection && !sel.isEmpty()) {
					Object obj = ((IStructuredSelection) sel).getFirstElement();
					if (obj != null && obj instanceof DictionaryVariable) {
						mgr.add(new RenameDictionaryVariableAction((DictionaryVariable) obj));
						mgr.add(new DeleteDictionaryVariableAction((DictionaryVariable) obj));
					}
				}
			}
		});
		return mgr.createContextMenu(tv.getControl());
	}
}
