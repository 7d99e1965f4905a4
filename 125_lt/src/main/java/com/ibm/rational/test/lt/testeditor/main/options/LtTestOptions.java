/*
 * Builds and drives the datapool panel of a load test editor's options page. The panel holds a
 * tree viewer of the test's datapools and the elements under them, Add/Edit/Delete buttons, a
 * context menu and a button that opens the datapool candidates dialog. displayOptions stores the
 * parent composite and builds everything. The viewer is created before the actions, because each
 * action constructor registers itself on the viewer for post-selection events. Each action caches
 * the selected element in updateSelection and uses it in run, and the Edit and Delete actions also
 * switch their matching buttons on or off. The context menu, the buttons and double-clicks share
 * the same action instances.
 */
package com.ibm.rational.test.lt.testeditor.main.options;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.AddMenuType;
import com.ibm.rational.common.test.editor.framework.extensions.MSG;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.ShowDatapoolCandidatesAction;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.DatapoolUtil;
import com.ibm.rational.test.lt.testeditor.common.EditDatapoolDialogOptions;
import com.ibm.rational.test.lt.testeditor.common.LtOptionsHandler;
import com.ibm.rational.test.lt.testeditor.main.DatapoolValidatorUI;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.action.AddDatapoolAction;
import com.ibm.rational.test.lt.testeditor.main.providers.errcheckers.LoadTestErrorChecker;
import com.ibm.rational.test.lt.testeditor.navigation.TableElementTarget;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.ide.IDE;

/**
 * Options page for the LoadTest editor
 * 
 */
public class LtTestOptions extends LtOptionsHandler {
	

	/**
	 * Parent composite handed to displayOptions; every control of the panel is created inside it,
	 * and dispose both disposes and clears it.
	 */
	private Composite m_details1 = null;
	
    private final PluginHelper m_helper = LoadTestEditorPlugin.getPluginHelper();
    /**
     * Tree whose input is the editor's LTTest; its input is reset after adds, deletes, edits and
     * refreshOptions, and all selection-listening actions are attached to it.
     */
    private TreeViewer m_TableTreeViewer;
    
    /**
     * Menu and button labels; updateMenuItem also swaps menu item text between EDIT_DATAPOOL and
     * GOTO_OBJECT.
     */
    public static final String ADD_DATAPOOL = LoadTestEditorPlugin.getPluginHelper().getString("Menu.Add.Datapool"); //$NON-NLS-1$
    public static final String ADD_DP_HARVESTER = LoadTestEditorPlugin.getPluginHelper().getString("Menu.Add.Harvester"); //$NON-NLS-1$
    public static final String DELETE_OBJECT = LoadTestEditorPlugin.getPluginHelper().getString("Menu.Delete.Datapool"); //$NON-NLS-1$
    public static final String GOTO_OBJECT = LoadTestEditorPlugin.getPluginHelper().getString("Menu.GoTo"); //$NON-NLS-1$
    public static final String EDIT_DATAPOOL = LoadTestEditorPlugin.getPluginHelper().getString("Menu.Edit.Datapool"); //$NON-NLS-1$

    public static final String TITLE = LoadTestEditorPlugin.getPluginHelper().getString("Options.Title"); //$NON-NLS-1$

	/**
	 * Rebuilt from scratch each time it is shown (remove-all-when-shown), so fillContextMenu
	 * decides its items on every popup.
	 */
	MenuManager m_menu;

	/**
	 * Only m_btnAddDp is always enabled; the other two buttons are enabled by the updateSelection
	 * of the Edit and Delete actions.
	 */
	private Button m_btnAddDp;
    private Button m_btnDelete;


    /**
     * Created in createPopupMenu and reused by the menu, the buttons and doDoubleClick, so their
     * cached selection is shared by all three.
     */
    private EditdatapoolOptions m_acEditDatapool;

    private AddDatapoolMenuAction m_acAddDatapool;
    private DeleteAction m_acDelete;
    private GoToAction m_acGoto;
    private RefreshAction m_acRefresh;
    private EnableAlwaysLogAction m_enableAlwaysLogAction;
	private Button m_btnEditDp;

  
    /**
     * Always enabled; run just forwards to addDatapool.
     */
    class AddDatapoolMenuAction extends Action {
        AddDatapoolMenuAction() {
            super(ADD_DATAPOOL);
            setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager()
        		    .getImageDescriptor("datapool_variable.gif")); //$NON-NLS-1$
        }
        @Override //$codepro.audit.disable unnecessaryOverrideOnNonStaticInnerClass
		public void run() {
            addDatapool();
        }
    }
   
    /**
     * refresh(true) also updates the labels of elements already shown, not just the structure.
     */
    class RefreshAction extends Action {
   		public RefreshAction() {
            super(TestEditorPlugin.getString("Action.Refresh")); //$NON-NLS-1$
        }
        @Override
        public void run() {
            m_TableTreeViewer.refresh(true);
        }
	}

    /**
     * Enabled only when the first selected element is a Datapool or a Substituter, which it caches
     * for run; further selected elements are ignored.
     */
    class DeleteAction extends SelectionListenerAction {
        private CBActionElement m_selectedObject;

        DeleteAction() {
            super(DELETE_OBJECT);
            m_TableTreeViewer.addPostSelectionChangedListener(this);
            setEnabled(false);
        }
 
        /**
         * The base class calls this on every selection change before updateSelection, so run never
         * sees an element from an older selection.
         */
        @Override
        protected void clearCache() {
            m_selectedObject = null;
            super.clearCache();
        }
   
        @Override
        protected boolean updateSelection(IStructuredSelection ssel) {
               boolean enabled = checkSelection(ssel);
            m_btnDelete.setEnabled(enabled);
            return enabled;
        }

        /**
         * Empty selection or any other element type, such as a harvester, disables deletion.
         */
        private boolean checkSelection(IStructuredSelection ssel) {
            if (ssel.isEmpty())  {
                return false;
            }
            Object object = ssel.getFirstElement();
            if (object instanceof Datapool) {
                return checkDatapool((Datapool) object);
            }
            if (object instanceof Substituter) {
            	return checkSubstituter((Substituter) object);
            }
            return false;
        }

		private boolean checkSubstituter(Substituter substituter) {
			m_selectedObject = substituter;
			return true;

		}
		private boolean checkDatapool(Datapool datapool) {
			m_selectedObject = datapool;
			return true;
		}

        /**
         * If the cache is null, doDelete does nothing, because neither instanceof branch matches.
         */
        public void run() {
        	doDelete(m_selectedObject);
        }
    }

    /**
     * Opens either the datapool options dialog or the datapool verification flow for the selected
     * datapool; a selected DatapoolHarvester resolves to its parent datapool.
     */
    class EditdatapoolOptions extends SelectionListenerAction {
        private Datapool m_selectedDatapool;

        EditdatapoolOptions() {
            super(EDIT_DATAPOOL);
            m_TableTreeViewer.addPostSelectionChangedListener(this);
            setEnabled(false);
        }

        @Override
        protected void clearCache() {
            m_selectedDatapool = null;
            super.clearCache();
        }
   
        @Override //$codepro.audit.disable unnecessaryOverrideOnNonStaticInnerClass
		protected boolean updateSelection(IStructuredSelection ssel) {
               boolean enabled = checkSelection(ssel);
            m_btnEditDp.setEnabled(enabled);
            return enabled;
        }

        private boolean checkSelection(IStructuredSelection ssel) {
            if (ssel.isEmpty())  {
                return false;
            }
            Object object = ssel.getFirstElement();
            if (object instanceof Datapool) {
                return checkDatapool((Datapool) object);
            }
            
            if (object instanceof DatapoolHarvester) {
                return checkDatapoolHarvester((DatapoolHarvester) object);
            }
            return false;
        }

        /**
         * Assumes a harvester's parent is always a Datapool; the cast throws otherwise.
         */
        private boolean checkDatapoolHarvester(DatapoolHarvester harvester) {
            Datapool datapool = (Datapool) harvester.getParent();
            return checkDatapool(datapool);
		}

		private boolean checkDatapool(Datapool datapool) {
			m_selectedDatapool = datapool;
			return true;
		}

        /**
         * A datapool with error markers goes through verification instead of the options dialog;
         * either way its errors are then rechecked and the table is reset with it reselected.
         */
        public void run() {
            if (ModelStateManager.hasError(m_selectedDatapool)) {
                handleBadDatapool();
            } else {
                editOptions();
            }
           refreshDatapoolTable(m_selectedDatapool);
        }

    	/**
    	 * doVerifyDatapoolFile returns true when nothing changed, and then nothing is marked
    	 * dirty. If the verification removed the datapool from the test, clearCache nulls
    	 * m_selectedDatapool, so refreshDatapoolTable in run gets null, skips the error check and
    	 * selects the first remaining datapool.
    	 */
    	private void handleBadDatapool() {
    		boolean unchanged = DatapoolValidatorUI.doVerifyDatapoolFile(getEditor(), m_selectedDatapool);
    		if (unchanged) {
    			return;
    		}
    		getEditor().markDirty();
    		if (!getEditor().getLtTest().getDatapools().contains(m_selectedDatapool)) {
    			clearCache();
    		}
		}

		/**
		 * open returns 0 for OK, so the editor is marked dirty only when the dialog is confirmed,
		 * not when it is cancelled.
		 */
		private void editOptions() {
			EditDatapoolDialogOptions eddo = new EditDatapoolDialogOptions(m_TableTreeViewer.getTree().getShell(), m_selectedDatapool);
            int i = eddo.open();
            if (i == 0) {
                getEditor().markDirty();
            }
		}
    }

    /**
     * Enabled for a DataSourceConsumer, which is cached for in-editor navigation, or for a
     * Datapool whose workspace file exists and is accessible. Unlike the other actions it is not
     * disabled at construction.
     */
    class GoToAction extends SelectionListenerAction {
        private DataSourceConsumer m_selectedObject;
 
        GoToAction() {
            super(GOTO_OBJECT);
            m_TableTreeViewer.addPostSelectionChangedListener(this);
        }
   
        @Override //$codepro.audit.disable unnecessaryOverrideOnNonStaticInnerClass
		protected boolean updateSelection(IStructuredSelection ssel) {
        	// An empty selection yields a null first element, which fails both instanceof tests
        	// and disables the action.
        	Object object = ssel.getFirstElement();
        	if (object instanceof DataSourceConsumer) {
        		return checkSubstituter((DataSourceConsumer) object);
        	}
        	if (object instanceof Datapool) {
        		Datapool dp = (Datapool) object;
        		// The datapool path is resolved against the workspace root, so it is treated as a
        		// workspace-relative path.
        		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(dp.getPath()));
        		if (file.exists() && file.isAccessible()) {
        			return true;
        		}
        	}
        	return false;
        }
        
        private boolean checkSubstituter(DataSourceConsumer substituter) {
			m_selectedObject = substituter;
			return true;
		}
		 @Override
        protected void clearCache() {
            m_selectedObject = null;
            super.clearCache();
       }
   
        /**
         * A cached consumer is shown inside this editor through a target descriptor. Otherwise a
         * selected datapool's file is opened in its own workbench editor, and an open failure is
         * only logged with the path and message.
         */
        public void run() {
        	if(m_selectedObject != null){
        		getEditor().displayObject(TargetDescriptorFactory.create(m_selectedObject, getEditor()));
        	}else if (!getStructuredSelection().isEmpty() && getStructuredSelection().getFirstElement() instanceof Datapool) {
        		Datapool dp = (Datapool) getStructuredSelection().getFirstElement();
        		try {
        			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(dp.getPath()));
        			IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file, true);
        		} catch (PartInitException e) {
        			String[] args = {dp.getPath(), e.getLocalizedMessage()};
        			LoadTestEditorPlugin.getLogger().logError("E0040_OPEN_FILE", args, e); //$NON-NLS-1$
        		}	
        	}
        }
    }
    
    /**
     * Mirrors and toggles the always-log flag of a selected DatapoolHarvester; disabled for
     * anything else.
     */
    class EnableAlwaysLogAction extends SelectionListenerAction {
        private DatapoolHarvester m_selectedObject;

        EnableAlwaysLogAction() {
            super(MSG.ALWAYS_LOG_BUTTON);
            m_TableTreeViewer.addPostSelectionChangedListener(this);
            setEnabled(false);
        }

        @Override
        protected void clearCache() {
            m_selectedObject = null;
            super.clearCache();
        }

        @Override
        protected boolean updateSelection(IStructuredSelection ssel) {
          return checkSelection(ssel);
        }

        /**
         * Unchecks the action and drops the cache first, so a selection that is not a harvester
         * never shows the previous harvester's state.
         */
        private boolean checkSelection(IStructuredSelection ssel) {
            setChecked(false);
            m_selectedObject = null;
            if (ssel.isEmpty())  {
                return false;
            }
            Object object = ssel.getFirstElement();
            if (object instanceof DatapoolHarvester) {
                return checkDatapoolHarvester((DatapoolHarvester) object);
            }
            return false;
        }

        /**
         * The checked state starts from the harvester's current isAlwaysLog value.
         */
        private boolean checkDatapoolHarvester(DatapoolHarvester datapoolHarvester) {
            m_selectedObject = datapoolHarvester;
            setChecked(m_selectedObject.isAlwaysLog());
            return true;
        }

        /**
         * Copies the action's current checked state into the harvester and marks the editor dirty.
         */
        public void run() {
            m_selectedObject.setAlwaysLog(isChecked());
            getEditor().markDirty();
        }
    }
    
    /**
     * Lays out the panel with zero margins: the datapool section fills the space, then a
     * horizontal separator, then the candidates button. The candidates UI comes last because it
     * may schedule the candidates dialog to open on its own.
     */
    private void createContents() {
       	GridLayout g = new GridLayout();
    	g.marginWidth = 0;
    	g.marginHeight = 0;
    	m_details1.setLayout(g);
    	createDatapoolControls();
    	new Label(m_details1, SWT.SEPARATOR|SWT.HORIZONTAL).setLayoutData(GridDataUtil.createHorizontalFill());
    	createVewDatapoolCandidatesUi();
    }
    
    /**
     * Convenience overload keyed by the test's id.
     */
    public static boolean setShowCandidatesDisplayed(CBTest test, boolean force) {
    	return setShowCandidatesDisplayed(test.getId(), force);

    }
    
    /**
     * Stores a show_candidates flag in a per-test settings section. The first call for a test
     * finds no flag, sets it and returns true; later calls return false unless force is true. A
     * read that throws is ignored, and the flag is then set anyway.
     */
    public static boolean setShowCandidatesDisplayed(String testId, boolean force) {
    	IDialogSettings ds = LoadTestEditorPlugin.getInstance().getDialogSettingsSection(testId, null); 
    	ds = LoadTestEditorPlugin.getInstance().getDialogSettingsSection("ShowDatapoolCandidatesDialog", ds); //$NON-NLS-1$
    	try {
	    	if (!force&&ds.getBoolean("show_candidates")) //$NON-NLS-1$
	    		return false;
    	} catch (Exception e) {}
    	ds.put("show_candidates",true); //$NON-NLS-1$
    	return true;
    }
    
    /**
     * The button always opens the candidates dialog with run(true). The automatic opening with
     * run(false) happens only when the ShowDatapoolCandidatesDialog.auto property is true and this
     * is the first time for this test.
     */
    private void createVewDatapoolCandidatesUi() {
    	Button b = getLayoutProvider().getFactory().createButton(m_details1, LoadTestEditorPlugin.getResourceString("Show.Datapool.Candidates"), SWT.PUSH); //$NON-NLS-1$
    	b.setLayoutData(new GridData(GridData.CENTER, GridData.END, false, false));
    	b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				new ShowDatapoolCandidatesAction(getEditor(),m_details1.getShell()).run(true);
			}
    	});
    	boolean autoRun =  LoadTestEditorPlugin.getBooleanProp("ShowDatapoolCandidatesDialog.auto"); //$NON-NLS-1$
    	
        if(!autoRun)return;
       
        if (!setShowCandidatesDisplayed(getTestEditor().getTest(), false)) {
        	return;
        }
        // Deferred so that the dialog opens after the panel is built, and skipped if the panel was
        // disposed in the meantime.
        m_details1.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (!m_details1.isDisposed()) new ShowDatapoolCandidatesAction(getEditor(),m_details1.getShell()).run(false);
			}
        });
    }
    
   /**
    * Builds the heading, the datapool tree, the context menu and the buttons in a filling
    * composite. The popup menu must be created after the viewer, since its action constructors
    * register on it.
    */
   private void createDatapoolControls() {
    	Composite parent = getLayoutProvider().getFactory().createComposite(m_details1);
    	GridLayout g = new GridLayout();
        g.marginWidth = 1;
        g.marginHeight = 1;
        parent.setLayout(g);
        parent.setLayoutData(GridDataUtil.createFill());
        
    	Label label = getLayoutProvider().getFactory().createHeadingLabel(parent, m_helper.getString("Label.Datapools")); //$NON-NLS-1$
        GridData data = GridDataUtil.createHorizontalFill();
        label.setLayoutData(data);
        
        m_TableTreeViewer = DatapoolUtil.createDatapoolUi(getEditor(), parent, getLayoutProvider());
        // The accessible name is computed each time it is requested, so it always carries the
        // current number of datapools in the test.
        m_TableTreeViewer.getTree().getAccessible().addAccessibleListener(new AccessibleListener() {
			public void getName(AccessibleEvent e) {
				e.result = LoadTestEditorPlugin.getPluginHelper()
				.getString("Acs.Datapool.Table", String.valueOf(getEditor().getLtTest().getDatapools().size())); //$NON-NLS-1$
			}

			public void getKeyboardShortcut(AccessibleEvent e) {
			}

			public void getHelp(AccessibleEvent e) {
			}

			public void getDescription(AccessibleEvent e) {
			}
        });
        // Only a selection of exactly one harvester is cached in the editor as data source; every
        // selection, including an empty one, updates the status line.
        m_TableTreeViewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
            	IStructuredSelection ssel = (IStructuredSelection) event.getSelection();
            	if (ssel.size() == 1 && ssel.getFirstElement() instanceof DatapoolHarvester) {
            		getEditor().cacheDataSource((DatapoolHarvester) ssel.getFirstElement());
            	}
              updateStatusBar(event.getSelection());
            }
          });
        createPopupMenu(m_TableTreeViewer.getTree());
        createdButtons(parent);
        m_TableTreeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				doDoubleClick(event);
			}
        });
        getLayoutProvider().getFactory().paintBordersFor(parent);
        
        // Deferred full relayout, after the nested composites and buttons have been added, as long
        // as the panel still exists.
        m_details1.getDisplay().asyncExec(new Runnable() {
 			public void run() {
 				if (!m_details1.isDisposed()) m_details1.layout(true,true);
 			}
         });
   }
    
   /**
    * Empty selection clears the status line. For an element with markers, the first marker of
    * error severity is shown flagged as an error. For example, markers [warning, error] show the
    * error's message, while [warning, info] show the warning unflagged. Elements without markers
    * show the label provider's status-line text, and the tree's column-0 image is used in all
    * cases.
    */
   protected void updateStatusBar(ISelection selection) {
	   final CBActionElement element = (CBActionElement) ((IStructuredSelection) selection).getFirstElement();
	   if (element==null) {
		   getEditor().setStatusLineMessage("",false,null); //$NON-NLS-1$ 
		   return;
	   }
	   ITableLabelProvider lp = (ITableLabelProvider) m_TableTreeViewer.getLabelProvider();
	   Image image = lp.getColumnImage(element, 0);
	   
	   if(ModelStateManager.hasError(element)) {
			boolean done = false;
			Object[] errors = ModelStateManager.getErrors(element);
			for(int i=0;i<errors.length;i++){
				IMarker marker = (IMarker) errors[i];
				if (MarkerUtil.getSeverity(marker)==IMarker.SEVERITY_ERROR){
					getEditor().setStatusLineMessage(MarkerUtil.getMessage(marker),true,image);
					done = true;
					break;
				}
			}
			if (!done){
				IMarker marker = (IMarker) errors[0];
				getEditor().setStatusLineMessage(MarkerUtil.getMessage(marker),false,image);
			}
		} else {
				String msg = getEditor().getProviders(element).getLabelProvider().getStatusLine(element);
				getEditor().setStatusLineMessage(msg,false,image);
		}
	   
   }

    /**
     * A Datapool runs the edit action and a DataSourceConsumer runs go-to, each after first
     * syncing the action to this selection so its cache and enabled state are current; other
     * elements are ignored.
     */
    protected void doDoubleClick(DoubleClickEvent event) {
    	 StructuredSelection ssel = (StructuredSelection) event.getSelection();
	     Object object = ssel.getFirstElement();
	     if (object instanceof Datapool) {
	    	m_acEditDatapool.selectionChanged(ssel);
 	        if (m_acEditDatapool.isEnabled()) {
 	            m_acEditDatapool.run();
 	        }
	        return;
	     }
	     if (object instanceof DataSourceConsumer) {
	    	m_acGoto.selectionChanged(ssel);
	    	if (m_acGoto.isEnabled())  m_acGoto.run();
	        return;
	     }
	}

	/**
	 * Right-aligned nested composite with three equal columns, one per button; Edit and Delete
	 * start disabled until a selection enables them.
	 */
	private void createdButtons(Composite parent) {
        parent = getLayoutProvider().getFactory().createComposite(parent);
        GridLayout g = new GridLayout(3, true);
        parent.setLayout(g);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        parent.setLayoutData(data);
        
        m_btnAddDp = getLayoutProvider().getFactory().createButton(parent, ADD_DATAPOOL, SWT.PUSH|SWT.FLAT);
        m_btnAddDp.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (m_acAddDatapool.isEnabled()) {
                    m_acAddDatapool.run();
                }
            }
        });
        m_btnAddDp.setEnabled(true);
        getLayoutProvider().setButtonLayoutData(m_btnAddDp);
    
        m_btnEditDp = getLayoutProvider().getFactory().createButton(parent, EDIT_DATAPOOL, SWT.PUSH|SWT.FLAT);
        m_btnEditDp.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (m_acEditDatapool.isEnabled()) {
                    m_acEditDatapool.run();
                }
            }
        });
        m_btnEditDp.setEnabled(false);
        getLayoutProvider().setButtonLayoutData(m_btnEditDp);
        
        m_btnDelete = getLayoutProvider().getFactory().createButton(parent, DELETE_OBJECT, SWT.PUSH|SWT.FLAT);
        m_btnDelete.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
               // Re-feeds the current viewer selection to the action only while it is enabled,
               // then runs it if it is still enabled after that update.
               IStructuredSelection ssel = (IStructuredSelection) m_TableTreeViewer.getSelection();
        	   if (m_acDelete.isEnabled()) {
                   m_acDelete.selectionChanged(ssel);
               }
               if (m_acDelete.isEnabled()) {
                   m_acDelete.run();
               }
            }
        });
        m_btnDelete.setEnabled(false);
        getLayoutProvider().setButtonLayoutData(m_btnDelete);
    }

	/**
	 * Creates all the actions here; their constructors add listeners to m_TableTreeViewer, which
	 * therefore must already exist. The menu manager is disposed together with the tree.
	 */
	private void createPopupMenu(Control tree) {
        m_menu = new MenuManager();
        m_menu.setRemoveAllWhenShown(true);
        m_acEditDatapool = new EditdatapoolOptions();
        m_acAddDatapool = new AddDatapoolMenuAction();
        m_acDelete = new DeleteAction();
        m_acGoto = new GoToAction();
        m_acRefresh = new RefreshAction();
        m_enableAlwaysLogAction = new EnableAlwaysLogAction();
        
        m_menu.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager menu) {
                fillContextMenu(menu);
            }
        });
        tree.setMenu(m_menu.createContextMenu(tree));
        tree.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
            	m_menu.dispose();
             }
        });
	}
	
	 /**
	  * Called on every popup because the manager removes all items before showing; Edit is offered
	  * only when the tree has at least one top-level item.
	  */
	 protected void fillContextMenu(IMenuManager menu) {
        menu.add(m_acAddDatapool);
       
        if (m_TableTreeViewer.getTree().getItemCount() > 0) {
            menu.add(m_acEditDatapool);
        }
        menu.add(new Separator());
        menu.add(m_acDelete);

        menu.add(new Separator());
        menu.add(m_acRefresh);
        menu.add(new Separator());
        menu.add(m_acGoto);
        menu.add(new Separator());
        menu.add(m_enableAlwaysLogAction);
   	}

    /**
     * Always enables the item; Datapool and DatapoolHarvester get the Edit label, and any other
     * object, including null, gets Go To.
     */
    protected void updateMenuItem(Object selo, MenuItem mitem0) {
        mitem0.setEnabled(true);
        if (selo instanceof Datapool) {
            mitem0.setText(EDIT_DATAPOOL);
        } else if (selo instanceof DatapoolHarvester) {
            mitem0.setText(EDIT_DATAPOOL);
        } else {
            mitem0.setText(GOTO_OBJECT);
        }
    }
   
    /**
     * A datapool is removed only after promptToRemove agrees, and the table is refreshed only if
     * removeDatapoolsEx reports a change. A substituter is detached by clearing its data source
     * once okToRemove allows it. A refresh with null then selects the first remaining datapool.
     */
    protected void doDelete(CBActionElement selo) {
      boolean needrefresh = false;
      if (selo instanceof Datapool) {
      	Datapool datapool = (Datapool) selo;
      	if (DataCorrelationUtil.promptToRemove(datapool, getEditor())) {
      		 needrefresh = DatapoolUtil.removeDatapoolsEx(getEditor(), new Datapool[]{(Datapool) selo});
      	}
      } else if (selo instanceof Substituter) {  
    	  if (DataCorrelationUtil.okToRemove((Substituter) selo, getEditor())) {
	    	  Substituter su = (Substituter) selo;
	    	  su.setDataSource(null);
	          needrefresh = true;
    	  }
      }
      if (needrefresh) {
          refreshDatapoolTable(null);
          getEditor().markDirty();
      }
    }
    
    
    /**
     * With a datapool given, its errors are cleared and its file is re-verified before redisplay.
     * The input is reset and the tree focused, then the given datapool is selected, or the first
     * one if none is given; an empty datapool list gives an empty selection. An open
     * DataSourceView has its datapool category updated.
     */
    private void refreshDatapoolTable(Datapool selectDatapool) {
    	if (selectDatapool!=null) { //Otherwise the error check is not repeated here
    		LoadTestErrorChecker checker = ((LoadTestErrorChecker) getTestEditor().getProviders(getEditor().getLtTest()).getErrorChecker());
    		checker.clearErrors(selectDatapool);
    		checker.verifyDatapoolFile(selectDatapool);
    	}
        m_TableTreeViewer.setInput(getEditor().getLtTest());
        m_TableTreeViewer.getTree().setFocus();
        List<?> list = getEditor().getLtTest().getDatapools();
        if (selectDatapool==null&&!list.isEmpty()) selectDatapool = (Datapool) list.get(0);

        StructuredSelection ssel = list.isEmpty() ? new StructuredSelection() : new StructuredSelection(selectDatapool);
        m_TableTreeViewer.setSelection(ssel, true);
        DataSourceView view = DataSourceView.getInstance();
        if (view != null) {
            view.updateCategory("Datapool.Category.ID", getEditor(), false); //$NON-NLS-1$
        }
     }
    
    /**
     * Uses the AddDatapoolAction from the Datapool extension context. A null result leaves the
     * tree unchanged; otherwise the input is reset and the new object selected and revealed.
     */
    public void addDatapool() {
    	 boolean needrefresh = false;
         Object newObject = null; // the most recently created model object
         AddDatapoolAction a = (AddDatapoolAction) getEditor().getExtensionContext(Datapool.class.getName()).createNewModelElementAction(AddMenuType.ADD, null);
    	 
         newObject = a.addDatapool();
         needrefresh = newObject != null; 
        if (needrefresh) {
            m_TableTreeViewer.setInput(getEditor().getLtTest());
         }
        if (newObject!=null) m_TableTreeViewer.setSelection(new StructuredSelection(newObject), true);
     }
      
       
 
    /**
     * Assumes the layout provider's editor is always a LoadTestEditor.
     */
    private LoadTestEditor getEditor(){
      return (LoadTestEditor) getLayoutProvider().getTestEditor();
    }


   		
	public boolean isVisible() {
		return true;
	}

	public String getOptionsBlockTitle() {
		return getTitle();
	}

	/**
	 * Disposes the panel if it still exists and drops the panel, layout provider and viewer
	 * references.
	 */
	public void dispose() {
		if (!m_details1.isDisposed()) m_details1.dispose();
		m_details1 = null;
		setLayoutProvider(null);
		m_TableTreeViewer = null;
	}

	/**
	 * Claims table targets whose primary is an LTTest and whose secondary is a harvester or
	 * datapool; everything else is left to the superclass.
	 */
	@Override
	public boolean canNavigateTo(ITargetDescriptor target) {
		if (target instanceof TableElementTarget) {
			TableElementTarget ttarget = (TableElementTarget) target;
			Object object1 = ttarget.getPrimaryTarget();
			Object object2 = ttarget.getSecondaryTarget();
			if (object1 instanceof LTTest && object2 instanceof DatapoolHarvester) {
				return true;
			}
			if (object1 instanceof LTTest && object2 instanceof Datapool) {
				return true;
			}
		}
		return super.canNavigateTo(target);
	}

	/**
	 * Selects the sub-element target if present, otherwise the secondary target. The secondary is
	 * first expanded two levels so that a child of it is visible when selected. Targets that are
	 * not LTTest table targets return false without asking the superclass.
	 */
	public boolean navigateTo(ITargetDescriptor target) {
		if (target instanceof TableElementTarget) {
			TableElementTarget ttarget = (TableElementTarget) target;
			Object object1 = ttarget.getPrimaryTarget();
			Object object2 = ttarget.getSubElementTarget();
			if (object2==null) object2 = ttarget.getSecondaryTarget();
			if (object1 instanceof LTTest) {
				m_TableTreeViewer.getTree().setFocus();
				m_TableTreeViewer.expandToLevel(ttarget.getSecondaryTarget(), 2);
				
				m_TableTreeViewer.setSelection(new StructuredSelection(object2), true);
				return true;
			}
		}
		return false; 
	}

	/**
	 * Must be called before the other methods, since it supplies m_details1 and creates the viewer
	 * that they use.
	 */
	public void displayOptions(Composite parent) {
		m_details1=parent;
		createContents();
		refreshOptions();
	}

	/**
	 * Resets the viewer input to the editor's current LTTest, so it is re-read from the model.
	 */
	public void refreshOptions() {
		m_TableTreeViewer.setInput(getEditor().getLtTest());
	}
}
