/*
 * Builds and refreshes the details panel for an ApplicationContext in the test editor.
 * createControl makes only a top row with two buttons. updateFromModel resolves the Application by
 * the context's UID and, on first success, lazily creates a launcher checkbox, the application
 * properties block and three placeholder composites; it tears them all down again when the
 * application can no longer be found. Each optional section (grammar parameters, application
 * parameters, sync policy and timeout) is shown, rebuilt or hidden from the launcher flag, the
 * application OS and the grammar provider. The provider listens to ApplicationManager between
 * createControl and dispose, and posts callbacks from other threads back to the display thread
 * with asyncExec.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.jobs.ErrorCheckerJob;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.cache.MoebMetadataCacheAccessor;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IApplicationListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.TestServiceUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationMainPropertiesEBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.UpdateApplicationContextInTestChange;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.UpdateApplicationFromAppContextChange;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AutoScrollerDropTargetListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ProgrammaticWizardDialog;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.ChooseApplicationWizard;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

/**
 * Layout for an {@link ApplicationContext}
 *
 */
public class ApplicationContextLayoutProvider extends AbstractMoebLayoutProvider implements IApplicationListener {
	
	/**
	 * Created in createControl; widgetSelected dispatches by comparing the event source with these
	 * fields.
	 */
	private Button btn_change_application;
	private Button btn_update_test;
	/**
	 * Null until an application resolves. It is created together with eb_app_properties and the
	 * three placeholders, and disposed together with them, so a null eb_app_properties means this
	 * whole group is absent.
	 */
	private Button chk_is_launcher;
	private ApplicationMainPropertiesEBlock eb_app_properties;
	private Composite cmp_grammar_parameters;
	private Composite cmp_parameters;
	/**
	 * Null whenever its section is hidden; the matching remove method disposes its controls and
	 * resets the field.
	 */
	private ApplicationParameterEBlock eb_parameters;
	private GrammarParameterEBlock eb_grammar_parameters;
	private Composite cmp_sync_policy_and_timeout;
	/**
	 * Created together with eb_sync_policy inside one Group and cleared together with it.
	 */
	private TimeOutEBlock eb_timeout;
	private ChooseSyncPolicyEBlock eb_sync_policy;
	
	@Override
	protected boolean createControl() {
		// Only the button row is built here. Everything that depends on the bound application is
		// built later in updateFromModel.
		Composite parent = getDetails();
		setLayout(parent, 1);
		AutoScrollerDropTargetListener.createDropTargetForParentScrolledComposite(parent);
		Composite c = new Composite(parent, SWT.NONE);
		c.setBackground(parent.getBackground());
		// Two columns so the change and update buttons sit side by side.
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		
		btn_change_application = new Button(c, SWT.PUSH);
		btn_change_application.setImage(IMG.Get("obj16/set_app_16.gif")); //$NON-NLS-1$
		btn_change_application.setToolTipText(MSG.ApplicationContext_change_button);
		btn_change_application.addSelectionListener(this);
		
		btn_update_test = new Button(c, SWT.PUSH);
		btn_update_test.setImage(IMG.Get("obj16/replace_webapp_16.png")); //$NON-NLS-1$
		btn_update_test.setToolTipText(MSG.ApplicationContext_updateTests_ttip); 
		btn_update_test.addSelectionListener(this);
		
		// Paired with removeListener in dispose, so callbacks arrive only while this provider is
		// alive.
		ApplicationManager.addListener(this);
		
		return true;
	}
	
	@Override
	public void dispose() {
		ApplicationManager.removeListener(this);
		super.dispose();
	}
	
	/**
	 * Application parameters are shown only for a launcher context whose application exists and
	 * runs on WEBUI.
	 */
	private boolean isDisplayParameters(ApplicationContext app_ctx, Application app) {
		if (!app_ctx.isIsLauncher())
			return false;
		if (app == null)
			return false;
		if (app.getOperatingSystem() == ApplicationOS.WEBUI)
			return true;
		return false;
	}
	
	/**
	 * Same conditions as the parameters section, plus the context must hold at least one grammar
	 * parameter; a null or empty list hides the section.
	 */
	private boolean isDisplayGrammarParameters(ApplicationContext app_ctx, Application app) {
		if (!app_ctx.isIsLauncher())
			return false;
		if (app == null)
			return false;
		if (app.getOperatingSystem() != ApplicationOS.WEBUI)
			return false;
		if (app_ctx.getGrammarParameters() != null && app_ctx.getGrammarParameters().size() > 0)
			return true;
		return false;
	}
	
	/**
	 * Shown only for a launcher context whose grammar provider exists and offers at least one sync
	 * policy; a missing provider or a null or empty policy array hides it.
	 */
	private boolean isDisplaySyncPolicy(ApplicationContext app_ctx) {
		if(app_ctx != null && app_ctx.isIsLauncher()) {
			String gid = MoebTestLookupUtils.getGrammarIdFor(app_ctx);
			IUIGrammarProvider p = UIGrammarRegistry.getUIGrammarProvider(gid);
			if (p == null)
				return false;
			String[] sp = p.getSyncPolicies();
			if (sp != null && sp.length > 0)
				return true;
			return false;
		}
		return false;
	}
	
	/**
	 * @return true if the "Configurable Timeout" field must be displayed in the 'Start Application' layout or not.
	 */
	private boolean isDisplayTimeout(ApplicationContext app_ctx) {
		// The decision is left entirely to the provider's flag; a missing provider means no
		// timeout field.
		if(app_ctx != null && app_ctx.isIsLauncher()) {
			
			/* get grammar for app context: */
			String gid = MoebTestLookupUtils.getGrammarIdFor(app_ctx);
			IUIGrammarProvider p = UIGrammarRegistry.getUIGrammarProvider(gid);
			if (p == null) {
				return false;
			}

			/* ask grammar if it requires timeout field or not: */
			return p.requiresTimeoutFieldInStartAppLayout();
		}
		return false;
	}
	
	/**
	 * Zero-margin holder with num_cols columns that fills horizontally without grabbing vertical
	 * space and copies the parent's background. Placeholders keep their position among the
	 * parent's children while hidden, so a section reappears in the same place.
	 */
	private Composite createPlaceholderComposite(Composite parent, int num_cols) {
		Composite c = new Composite(parent,SWT.NONE);
		c.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout(num_cols, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		return c;
	}
	
	/**
	 * The update button is enabled only when something differs and the editor has no unsaved
	 * changes.
	 */
	public void refreshUpdateButton(ApplicationContext appC, Application app) {
		boolean enable = isThereSomethingToUpdate(appC,app);
		LoadTestEditor ed = (LoadTestEditor) getTestEditor();
		btn_update_test.setEnabled(enable && !ed.isDirty());
	}
	
	/**
	 * The context version is checked against the application first; for example, context 3 and
	 * application 4 return true at once. If both are 3, every configured test of the application
	 * is scanned, and the scan stops at the first one whose cached app-context version is not 3.
	 */
	private boolean isThereSomethingToUpdate(ApplicationContext appC, Application app) {
		boolean ret = appC.getUrlVersion() != app.getUrlVersion();
		if (!ret) {
			String appUid = app.getUid(); 
			List<String> testsStr = TestServiceUtils.getAllConfiguredTestNames(appUid);
			for(String fName : testsStr) {
				ret =  appC.getUrlVersion() != MoebMetadataCacheAccessor.getMetadataAppContextVersion(fName);
				if (ret) 
					break;
			}
		}
		
		return ret;
	}
	
	@Override
	protected void updateFromModel() {
		ApplicationContext app_ctx = getModelObject();
		// Null before createControl has run, so there is nothing to update yet.
		if (btn_change_application == null)
			return; // not created yet
		Application app = ApplicationManager.getApplication(app_ctx.getAppUID());
		if (app != null) {
			// First resolution: the checkbox, properties block and placeholders are created in
			// this order, which fixes their vertical order in the details.
			if(eb_app_properties == null) {
				Composite parent = getDetails();
				chk_is_launcher = new Button(parent, SWT.CHECK);
				chk_is_launcher.setBackground(parent.getBackground());
				chk_is_launcher.setText(MSG.ApplicationContext_is_launch_label);
				chk_is_launcher.addSelectionListener(this);
				eb_app_properties = new ApplicationMainPropertiesEBlock(this);
				Control c = eb_app_properties.createControl(parent);
				c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
				cmp_grammar_parameters = createPlaceholderComposite(parent, 1);
				cmp_parameters = createPlaceholderComposite(parent, 1);
				cmp_sync_policy_and_timeout = createPlaceholderComposite(parent, 1);
			}
			// Properties first, then the update button and checkbox, then each optional section
			// decides whether to show itself.
			eb_app_properties.setModel(app);
			refreshUpdateButton(app_ctx,app);
			chk_is_launcher.setSelection(app_ctx.isIsLauncher());
			updateGrammarParametersEditor(app_ctx, app);
			updateParametersEditor(app_ctx, app);
			updateSyncPolicyAndTimeoutEditors(app_ctx);
			reflow(true);
		} else {
			// application has been deleted...
			if(eb_app_properties != null) {
				// Application missing: the remove methods dispose each section's contents before
				// the placeholders themselves are disposed and nulled. The next successful lookup
				// then rebuilds everything through the creation branch.
				eb_app_properties.getControl().dispose();
				eb_app_properties = null;
				chk_is_launcher.dispose();
				chk_is_launcher = null;
				removeGrammarParameters();
				cmp_grammar_parameters.dispose();
				cmp_grammar_parameters = null;
				removeParameters();
				cmp_parameters.dispose();
				cmp_parameters = null;
				removeSyncPolicyAndTimeout();
				cmp_sync_policy_and_timeout.dispose();
				cmp_sync_policy_and_timeout = null;
				reflow(true);
			}
		}
		// Runs in both branches so the details panel re-lays out after creation, refresh or
		// teardown.
		getDetails().layout(true);
	}
	
	private void updateParametersEditor(ApplicationContext app_ctx, Application app) {
		if (isDisplayParameters(app_ctx, app)) {
			// The placeholder is un-hidden before it is filled, so a previously excluded holder
			// takes space again.
			setExcludeFromLayout(false, cmp_parameters);
			if (eb_parameters == null) {
				// Adapter that exposes the current model object as the ApplicationContext and
				// itself as the LayoutProviderAdapterEBlock; any other type goes to the
				// superclass.
				LayoutProviderAdapterEBlock adp = new LayoutProviderAdapterEBlock(this) {
					@Override
					public Object getAdapter(Class<?> adapter) {
						if (adapter == ApplicationContext.class)
							return getModelObject();
						if (adapter == LayoutProviderAdapterEBlock.class)
							return this;
						return super.getAdapter(adapter);
					}
				};
				// Built once per visible period; later calls only push the context's parameters
				// into it.
				eb_parameters = new ApplicationParameterEBlock(adp, false);
				Control c = eb_parameters.createControl(cmp_parameters);
				c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			}
			eb_parameters.setModel(app_ctx.getParameters());
			cmp_parameters.layout(true);
		} else {
			removeParameters();
		}
	}
	
	private void updateGrammarParametersEditor(ApplicationContext app_ctx, Application app) {
		if (isDisplayGrammarParameters(app_ctx, app)) {
			setExcludeFromLayout(false, cmp_grammar_parameters);
			// Fetched on every call because setModel needs it, and on creation it also supplies
			// the group label.
			UIGrammar grm = getUIGrammarForApp(app);
			if (eb_grammar_parameters == null) {
				LayoutProviderAdapterEBlock adp = new LayoutProviderAdapterEBlock(this) {
					@Override
					public Object getAdapter(Class<?> adapter) {
						if (adapter == ApplicationContext.class)
							return getModelObject();
						return super.getAdapter(adapter);
					}
				};
				eb_grammar_parameters = new GrammarParameterEBlock(adp, false);
				String lbl = grm.getGrammarParameterGroupLocalizedName(app_ctx);
				Control c = eb_grammar_parameters.createControl(cmp_grammar_parameters, lbl);
				c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			}
			eb_grammar_parameters.setModel(app_ctx.getGrammarParameters(), grm);
			cmp_grammar_parameters.layout(true);
		} else {
			removeGrammarParameters();
		}
	}
	
	private void updateSyncPolicyAndTimeoutEditors(ApplicationContext app_ctx) {
		// Both flags are computed first; the shared group is removed only when neither section is
		// needed.
		final boolean display_sync_policy = isDisplaySyncPolicy(app_ctx);
		final boolean display_timeout = isDisplayTimeout(app_ctx);
		
		if (!display_sync_policy && !display_timeout) {
			removeSyncPolicyAndTimeout();
			
		} else {
			setExcludeFromLayout(false, cmp_sync_policy_and_timeout);
			// Both blocks are built together in a four-column group that shares one adapter, so a
			// null eb_sync_policy also means eb_timeout is null.
			if(eb_sync_policy == null) {
				Group g = new Group(cmp_sync_policy_and_timeout, SWT.NONE);
				g.setText(MSG.ApplicationContext_syncPolicy_group);
				g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
				g.setLayout(new GridLayout(4, false));
				g.setBackground(cmp_sync_policy_and_timeout.getBackground());
				LayoutProviderAdapterEBlock adp = new LayoutProviderAdapterEBlock(this) {
					@Override
					public Object getAdapter(Class<?> adapter) {
						if(adapter == ApplicationContext.class)
							return getModelObject();
						if(adapter == LayoutProviderAdapterEBlock.class)
							return this;
						return super.getAdapter(adapter);
					};
				};
				eb_sync_policy = new ChooseSyncPolicyEBlock(adp);
				Control c = eb_sync_policy.createControl(g);
				c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
				eb_timeout = new TimeOutEBlock(adp);
				c = eb_timeout.createControl(g);
				c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			}
			
			// Each block is hidden through its own exclude flag, so the group can show just one of
			// the two.
			if(display_sync_policy) {
				eb_sync_policy.setExcludeFromLayout(false);
				eb_sync_policy.setModel(app_ctx);
			}
			else {
				eb_sync_policy.setExcludeFromLayout(true);
			}
			
			if(display_timeout) {
				eb_timeout.setExcludeFromLayout(false);
				eb_timeout.setModel(app_ctx);
			}
			else {
				if(eb_timeout != null) {
					eb_timeout.setExcludeFromLayout(true);
				}
			}
			
			cmp_sync_policy_and_timeout.layout(true);
		}
	}
	
	/**
	 * Reuses the control's GridData or creates one. Visibility is toggled together with exclude so
	 * that a hidden control both disappears and gives up its space.
	 */
	protected void setExcludeFromLayout(boolean exclude, Control c) {
		GridData gd = (GridData) (c == null ? null : c.getLayoutData());
		if (gd == null)
			gd = new GridData();
		gd.exclude = exclude;
		c.setLayoutData(gd);
		c.setVisible(!exclude);
	}
	
	/**
	 * Disposes the block's controls but keeps the placeholder, now excluded, for later reuse. Does
	 * nothing harmful when the section was never built.
	 */
	private void removeGrammarParameters() {
		if (eb_grammar_parameters != null) {
			for (Control c : cmp_grammar_parameters.getChildren())
				c.dispose();
			eb_grammar_parameters = null;
		}
		if (cmp_grammar_parameters != null) {
			setExcludeFromLayout(true, cmp_grammar_parameters);
		}
	}
	
	private void removeParameters() {
		if (eb_parameters != null) {
			for (Control c : cmp_parameters.getChildren())
				c.dispose();
			eb_parameters = null;
		}
		if (cmp_parameters != null) {
			setExcludeFromLayout(true, cmp_parameters);
		}
	}
	
	/**
	 * Keyed on the placeholder rather than the block. It disposes the Group, which holds both
	 * blocks, and clears both fields.
	 */
	private void removeSyncPolicyAndTimeout() {
		if (cmp_sync_policy_and_timeout != null) {
			for(Control c : cmp_sync_policy_and_timeout.getChildren()) {
				c.dispose();
			}
			eb_sync_policy = null;
			eb_timeout = null;
			setExcludeFromLayout(true, cmp_sync_policy_and_timeout);
		}
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Unrecognised sources fall through to the superclass handler.
		Object src = e.getSource();
		if(src == btn_change_application) {
			doChangeApplication();
		} else if (src == chk_is_launcher) {
			doToggleApplicationLauncher();
		} else if(src == btn_update_test) { 
			
			ApplicationContext appContext = getModelObject();
			Application app = ApplicationManager.getApplication(appContext.getAppUID());
			// The wizard adds no user input pages, so the refactoring built below is what the user
			// sees.
			RefactoringWizard w = new RefactoringWizard(createRefactoring(appContext,app), 2){
				@Override
				protected void addUserInputPages() {
				}
			};
			w.setWindowTitle(MSG.ApplicationContext_updateTests_winTitle); 
			w.setDefaultPageTitle(MSG.ApplicationContext_updateTests_winSubTitle); 
			w.setDefaultPageImageDescriptor(IMG.GetImageDescriptor("wizban/replace_app_wiz.gif")); //$NON-NLS-1$
			w.setNeedsProgressMonitor(true);
			RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(w);
			// Failures while opening the wizard are logged, not rethrown; the button state is
			// refreshed afterwards either way.
			try {
				op.run(getTestEditor().getSite().getShell(), MSG.ApplicationContext_updateTests);
			}
			catch(Exception x) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			}
			refreshUpdateButton(appContext,app);
			
		} else {
			super.widgetSelected(e);
		}
	}
	
	/**
	 * Resolves a workspace-relative path and returns null when nothing is there or the member is
	 * not a file.
	 */
	private IFile getIFileFromSelection(String URI) {
		IFile ret = null;
		IResource rsc = ResourcesPlugin.getWorkspace().getRoot().findMember(URI);
		if (rsc != null)
			if (rsc instanceof IFile)
				ret = (IFile) rsc;
		return ret;
	}
	
	/**
	 * Both condition checks return an empty status, so only createChange does work. It adds one
	 * change that updates the application from this context, then one change per configured test
	 * file of the application.
	 */
	private Refactoring createRefactoring(final ApplicationContext appContext, final Application application) {
		final ApplicationContext appC = appContext;
		final Application app = application;
		Refactoring rc = new Refactoring() {
			@Override
			public String getName() {
				return ""; //$NON-NLS-1$
			}
			@Override
			public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
				return new RefactoringStatus();
			}

			@Override
			public RefactoringStatus checkFinalConditions(IProgressMonitor pm) throws CoreException, OperationCanceledException {
				return new RefactoringStatus();
			}
			
			@Override
			public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {
				CompositeChange c = new CompositeChange(NLS.bind(
						MSG.ApplicationContext_updateTests_with,
						ApplicationManager.getApplicationNameAndVersion(app)));
				c.add(new UpdateApplicationFromAppContextChange(app, appC));
				String appUid = app.getUid(); 
				List<String> testsStr = TestServiceUtils.getAllConfiguredTestNames(appUid);
				for(String fName : testsStr) {
					IFile f = getIFileFromSelection(fName);
					if (f != null) {
						// Finds an open editor on this file. Only the test shown in this editor is
						// skipped; tests that are not open, or are open elsewhere, still get a
						// change.
						TestEditor[] editors = TestEditorPlugin.getInstance().getOpenEditors();
						TestEditor ed = null;
						for (TestEditor e : editors) {
							if (f.equals(e.getEditorInput().getFile())) {
								ed = e;
								break;
							}
						}
						// skip the test opened in this editor
						if (ed == null || ed != getTestEditor()) {
							c.add(new UpdateApplicationContextInTestChange(f,appC));
						}	
					}
				}
				return c;
			}
		};
		return rc;
	}
	
	@Override
	public ApplicationContext getModelObject() {
		return (ApplicationContext) super.getModelObject();
	}

	/**
	 * Records which sections were visible, writes the checkbox into the model, and recomputes.
	 * Only sections whose visibility flipped are rebuilt, and layout runs only if any did.
	 */
	private void doToggleApplicationLauncher() {
		ApplicationContext model = getModelObject();
		Application app = ApplicationManager.getApplication(model.getAppUID());
		boolean have_parameters = isDisplayParameters(model, app);
		boolean have_grammar_parameters = isDisplayGrammarParameters(model, app);
		boolean have_sync_policy = isDisplaySyncPolicy(model);
		boolean have_timeout = isDisplayTimeout(model);
		// Must sit between the two snapshots, since every isDisplay check reads the launcher flag.
		model.setIsLauncher(chk_is_launcher.getSelection());
		boolean disp_parameters = isDisplayParameters(model, app);
		boolean disp_grammar_parameters = isDisplayGrammarParameters(model, app);
		boolean disp_sync_policy = isDisplaySyncPolicy(model);
		boolean disp_timeout = isDisplayTimeout(model);
		boolean layout = false;
		if(have_parameters != disp_parameters) {
			updateParametersEditor(model, app);
			layout = true;
		}
		if(have_grammar_parameters != disp_grammar_parameters) {
			updateGrammarParametersEditor(model, app);
			layout = true;
		}
		if(have_sync_policy != disp_sync_policy || have_timeout != disp_timeout) {
			updateSyncPolicyAndTimeoutEditors(model);
			layout = true;
		}
		if(layout) {
			reflow(true);
			getDetails().layout(true);
		}
		objectChanged(null);
	}

	private void doChangeApplication() {
		ApplicationContext model = getModelObject();
		String uid =  model.getAppUID();

		// Wait cursor while the wizard is prepared; it is reset to the arrow in the cancel branch
		// and after a change is applied.
		Shell sh = btn_change_application.getShell();
		sh.setCursor(sh.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

		Application app = ApplicationManager.getApplication(uid);
		ChooseApplicationWizard wizard = new ChooseApplicationWizard(null);
		// The wizard is configured around the current application, which is also the initial
		// selection.
		wizard.setAvailableApplicationsOnly(true);
		wizard.setChooseApplicationsExcept(app, true);
		wizard.setSelection(app);
		ProgrammaticWizardDialog dlg = new ProgrammaticWizardDialog(btn_change_application.getShell(), wizard);
		if(dlg.open() == Window.OK) {
			Application new_app = wizard.getSelection();
			// Picking the same application changes nothing.
			if(!new_app.getUid().equals(model.getAppUID())) {
				// ok selection, so updating the value
				TestEditor ed = null;
				// Update-all gathers every application context in the test bound to the old UID,
				// with two null UIDs counting as a match, and asks for confirmation. For example,
				// three matching contexts put 3 in the message, and if the user confirms, all
				// three are updated and marked modified in this editor.
				if(wizard.getUpdateAll()) {
					LTTest test = MoebTestLookupUtils.getLTTestFromElement(model);
					ArrayList<ApplicationContext> modified = new ArrayList<ApplicationContext>();
					List<ApplicationContext> acs = MoebTestLookupUtils.getAllApplicationContexts(test, false);
					for(ApplicationContext ac : acs) {
						if(uid == null && ac.getAppUID() == null || uid != null && uid.equals(ac.getAppUID()))
							modified.add(ac);
					}
					boolean res = MessageDialog.openQuestion(
							getTestEditor().getSite().getShell(), 
							MSG.ApplicationContext_changeApp_title,
							NLS.bind(MSG.ApplicationContext_changeApp_msg, new Object[]{
									ApplicationManager.getApplicationNameAndVersion(app),
									ApplicationManager.getApplicationNameAndVersion(new_app),
									modified.size()}));
					if(res) {
						ed = getTestEditor();
						for(ApplicationContext ac : modified) {
							updateApplicationContextFromApplication(ac, new_app, ed);
						}
					}
				} else {
					// ed stays null here, so the context is not marked modified through
					// ModelStateManager and the tree is not refreshed below.
					updateApplicationContextFromApplication(model, new_app, ed);
				}
				// After either path the panel is rebuilt, the change is reported, action states
				// are refreshed and an error-check job is scheduled.
				updateFromModel();
				objectChanged(model);
				if(ed != null)
					((LoadTestEditor)ed).refreshTree();
				getTestEditor().refreshActionStates();
				reflow(true);
				getDetails().layout(true);
				if (sh != null)
					sh.setCursor(sh.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
				
				new ErrorCheckerJob(getTestEditor()).schedule();
			}
		} else {
			if (sh != null)
				sh.setCursor(sh.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
		}
		
	}

	/**
	 * Update all fields in an App Context given a new application, then validate the App Context.
	 * 
	 *@param testEd the editor where the appcontext is located, can be <code>null</code> if it's not required to set status as modified. 
	 *
	 */
	private void updateApplicationContextFromApplication(ApplicationContext appContext, Application app, TestEditor testEd) {
		// Fields are copied first. The locale is then checked against the new application's
		// locales, and grammar parameters are resynced. Validation runs last so it sees all
		// updates.
		appContext.updateApplicationContextFromApplication(app);
		checkLocale(appContext);
		updateGrammarParametersModel(appContext, app);
		if(testEd != null) {
			ModelStateManager.setStatusModified(appContext, null, testEd);
		}
		
		appContext.validate();
	}
	
	
	private UIGrammar getUIGrammarForApp(Application app) {
		String grammar_id = ApplicationManager.getGrammarIdFromOS(app);
		UIGrammar grm = UIGrammarRegistry.getUIGrammar(grammar_id, app);
		return grm;
	}
	
	/**
	 * Without a grammar the list is emptied by repeatedly removing the first entry; otherwise the
	 * grammar brings the parameters in line.
	 */
	private void updateGrammarParametersModel(ApplicationContext model, Application app) {
		UIGrammar grm = getUIGrammarForApp(app);
		if(grm == null) {
			// no grammar: clear all grammar parameters
			while(model.getGrammarParameters().size() > 0)
				model.getGrammarParameters().remove(0);
		} else {
			grm.updateGrammarParameters(model);
		}
	}
	
	/**
	 * A null locale is left alone, and with no locale list the locale becomes empty. An unlisted
	 * locale becomes empty if the list includes the empty string, else the first entry; for
	 * example, "fr" against [en, de] becomes en.
	 */
	private void checkLocale(ApplicationContext ac) {
		String l = ac.getDeviceLocale();
		if(l == null) return;
		java.util.ArrayList<String> availables = ApplicationManager.getApplicationLocales(ac.getAppUID());
		if(availables == null)
			ac.setDeviceLocale(""); //$NON-NLS-1$
		else if(!availables.contains(l)) {
			if(availables.contains("")) { //$NON-NLS-1$
				ac.setDeviceLocale(""); //$NON-NLS-1$
			} else {
				ac.setDeviceLocale(availables.get(0));
			}
		}
	}
	
	@Override
	public boolean navigateTo(ITargetDescriptor target) {
		// The sync-policy block gets the first chance to handle the target.
		if(eb_sync_policy != null) {
			if(eb_sync_policy.navigateTo(target))
				return true;
		}
		return super.navigateTo(target);
	}
	
	@Override
	public void applicationRemoved(Application[] app) {
		ApplicationContext model = getModelObject();
		if(model == null || model.getAppUID() == null)
			return;
		for(int i = 0; i < app.length; i++) {
			if(app[i].getUid().equals(model.getAppUID())) {
				updateFromModeInUIThread();
				return;
			}
		}
	}
	
	/**
	 * Same guard as for removal; refreshes only when the added application is the one bound here.
	 */
	public void applicationAdded(Application app, boolean on_build_finished) {
		ApplicationContext model = getModelObject();
		if(model == null || model.getAppUID() == null)
			return;
		if(model.getAppUID().equals(app.getUid())) {
			updateFromModeInUIThread();
		}
	}
	
	/**
	 * Returns when the application widgets were never built or are disposed, since there is then
	 * no display to use. Off the UI thread it reposts itself, and the repost checks disposal again
	 * when it runs.
	 */
	private void updateFromModeInUIThread() {
		if(eb_app_properties == null || eb_app_properties.getControl().isDisposed())
			return;
		Display d = eb_app_properties.getControl().getDisplay();
		if(d.getThread() != Thread.currentThread()) {
			d.asyncExec(new Runnable() {
				@Override
				public void run() {
					updateFromModeInUIThread();
				}
			});
		} else {
			updateFromModel();
		}
	}

	@Override
	public void applicationUpdated(final Application app, final boolean on_build_finished) {
		final ApplicationContext model = getModelObject();
		// Updates for other applications are ignored, and so are updates arriving after the
		// widgets were torn down.
		if(app == null || !app.getUid().equals(model.getAppUID()))
			return;
		if(eb_app_properties == null || eb_app_properties.getControl().isDisposed())
			return;
		// Off the UI thread the whole method is reposted, so every widget access below happens on
		// the display thread.
		Display d = eb_app_properties.getControl().getDisplay();
		if(d.getThread() != Thread.currentThread()) {
			// application updated on a different thread, so we have to refresh the UI in the right thread
			d.asyncExec(new Runnable() {
				@Override
				public void run() {
					applicationUpdated(app, on_build_finished);
				}
				
			});
		} else {
			// The properties block shows the updated application.
			eb_app_properties.setModel(app);
			// update the tree as well
			TreeViewer tv = getTestEditor().getForm().getMainSection().getTreeView();
			// The tree's current selection is set again, which re-runs the viewer's selection
			// handling with the updated application.
			ISelection sss = tv.getSelection();
			tv.setSelection(sss);
			// update context menu when the moebelement is in the current selection
			ISelection sel = getTestEditor().getSelection();
			if(!(sel instanceof StructuredSelection))
				return;
			StructuredSelection ss = (StructuredSelection) sel;
			boolean im_in_selection = false;
			// Non-context elements are skipped, and the loop stops at the first context whose id
			// equals this model's id.
			for(Iterator<?> I = ss.iterator(); I.hasNext(); ) {
				Object o = I.next();
				if(!(o instanceof ApplicationContext))
					continue;
				ApplicationContext ac = (ApplicationContext) o;
				im_in_selection = ac.getId().equals(model.getId());
				if(im_in_selection)
					break;
			}
			if(im_in_selection)
				forceContextMenuUpdate(model);
		}
	}
	
	/**
	 * Uses the same display-thread hop as the listener callbacks, then refreshes the editor's
	 * action states.
	 */
	private void forceContextMenuUpdate(final ApplicationContext model) {
		if(eb_app_properties == null || eb_app_properties.getControl().isDisposed())
			return;
		Display d = eb_app_properties.getControl().getDisplay();
		if(d.getThread() != Thread.currentThread()) {
			d.asyncExec(new Runnable() {
				@Override
				public void run() {
					forceContextMenuUpdate(model);
				}
			});
		} else {
			getTestEditor().refreshActionStates();
		}
	}
}
