/*
 * Builds the documentation page of a test case editor. A header row shows the tested function or
 * variable and its source file as links, and a button retargets the test case to another
 * compatible function; below it sit published and internal documentation editors and a
 * requirements block. createControl must run before setModel, since setModel writes into widgets
 * and child blocks created there. setModel resolves the tested asset through the C index, or waits
 * for the project's indexer setup when the indexer is busy. A preference listener keeps the
 * internal text color current and is removed when the root composite is disposed.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.FunctionSelector;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.actions.OpenSourceFileAction;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.ui.dialogs.TestAssetSelectionDialog;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.RequirementsEBlock;
import com.ibm.rational.testrt.ui.editors.StyledTextUsingCommandsEditorBlock;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.index.IndexerSetupParticipant;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The block listens to itself for three things: preference changes, disposal of its root
 * composite, and clicks on the dependencies button.
 */
public class DocumentationEBlock extends AbstractEditorBlock
implements IEclipsePreferences.IPreferenceChangeListener, DisposeListener, SelectionListener
{
	/**
	 * Root composite made by createControl; it stays null until then.
	 */
	private Control control;
	private Label lbl_tested_asset_label;
	private Link link_tested_asset_name;
	private Link link_tested_asset_file;
	private Button bt_dependencies;
	/**
	 * Both documentation blocks exist from construction with this block as parent, but their
	 * widgets are only made in createControl.
	 */
	private StyledTextUsingCommandsEditorBlock txt_published = new PublishedEBlock(this);
	private StyledTextUsingCommandsEditorBlock txt_internal = new InternalEBlock(this);
	/**
	 * Owned by this block: it is replaced on each preference change and released in
	 * widgetDisposed.
	 */
	private Color clr_internal;
	private TestCase model;
	/**
	 * Set only when setModel finds the indexer busy; widgetDisposed removes it if it is still set.
	 */
	private IndexerSetupParticipant indexer_participant;
	
	/**
	 * Binds a styled text editor to the test case's published documentation, with edits made as
	 * named commands.
	 */
	private class PublishedEBlock extends StyledTextUsingCommandsEditorBlock
	{
		public PublishedEBlock(IEditorBlock _parent)
		{
			super(_parent);
		}

		protected String getModelText(Object _model)
		{
			return ((TestCase) _model).getPublishedDocumentation();
		}

		protected void setModelText(Object _model, String text)
		{
			((TestCase) _model).setPublishedDocumentation(text);
		}

		protected String getCommandName()
		{
			return TCMSG.DEB_ChangePublishedCommandName;
		}

		/**
		 * Revealing the text clears the selection of the diagram block found by adapter lookup.
		 */
		protected void revealModelInEditor(Object _model)
		{
			AbstractDiagramEBlock eb = (AbstractDiagramEBlock) getAdapter(AbstractDiagramEBlock.class);
			eb.setSelection(null);
		}
	}

	/**
	 * Same binding as PublishedEBlock, but for the internal documentation, with its own command
	 * name.
	 */
	private class InternalEBlock extends StyledTextUsingCommandsEditorBlock
	{
		public InternalEBlock(IEditorBlock _parent)
		{
			super(_parent);
		}

		protected String getModelText(Object _model)
		{
			return ((TestCase) _model).getInternalDocumentation();
		}

		protected void setModelText(Object _model, String text)
		{
			((TestCase) _model).setInternalDocumentation(text);
		}

		protected String getCommandName()
		{
			return TCMSG.DEB_ChangeInternalCommandName;
		}

		protected void revealModelInEditor(Object _model)
		{
			AbstractDiagramEBlock eb = (AbstractDiagramEBlock) getAdapter(AbstractDiagramEBlock.class);
			eb.setSelection(null);
		}
	}

	private RequirementsEBlock bk_requirements;
	private Section sc_requirements;

	public DocumentationEBlock(IEditorBlock _parent)
	{
		super(_parent);
	}

	public Control createControl(Composite parent, Object... args)
	{
		Composite cc = new Composite(parent, SWT.NONE);
		control = cc;
		cc.addDisposeListener(this);
		cc.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout();
		// marginTop copies the default marginHeight before marginHeight is zeroed, so only the top
		// keeps its spacing.
		gl.marginTop = gl.marginHeight;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cc.setLayout(gl);

		Composite ct;
		ct = new Composite(cc, SWT.NONE);
		// Three columns: row one is label, name link and button; row two is label and file link,
		// leaving the third cell empty.
		gl = new GridLayout(3, false);
		gl.marginTop = gl.marginHeight;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ct.setLayout(gl);
		ct.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		lbl_tested_asset_label = new Label(ct, SWT.NONE);
		lbl_tested_asset_label.setText(TCMSG.DEB_TestedAssetLabel);
		lbl_tested_asset_label.setLayoutData(new GridData(GridData.END, GridData.FILL, false, false));

		link_tested_asset_name = new Link(ct, SWT.NONE);
		link_tested_asset_name.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		Toolkit.setBoldFont(link_tested_asset_name);
		// Opens whatever updateTestAsset stored as link data; data is null while the asset is
		// unresolved, and doOpen ignores null.
		link_tested_asset_name.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				doOpen(link_tested_asset_name.getData());
			}
		});
		bt_dependencies = new Button(ct, SWT.PUSH);
		bt_dependencies.setToolTipText(TCMSG.DEB_DependenciesTooltipText);
		bt_dependencies.setText(TCMSG.DEB_ChangeTestAsset);
		bt_dependencies.addSelectionListener(this);

		Label lbl;
		lbl = new Label(ct, SWT.NONE);
		lbl.setLayoutData(new GridData(GridData.END, GridData.FILL, false, false));
		lbl.setText(TCMSG.DEB_FileLabel);

		link_tested_asset_file = new Link(ct, SWT.NONE);
		link_tested_asset_file.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		link_tested_asset_file.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				doOpen(link_tested_asset_file.getData());
			}
		});

		// Spanning three columns, this label cannot fit in the one free cell after the file link,
		// so it wraps to its own row as a spacer.
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 3, 1);
		new Label(ct, SWT.NONE).setLayoutData(gd);

		Section s = Toolkit.createSubSection(cc, TCMSG.DEB_PublishedSectionTitle, TCMSG.DEB_PublishedSectionDescription, 128);
		Control c;
		// SWT style bits go to the child block as its varargs argument.
		c = txt_published.createControl(s, new Integer(SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL));
		s.setClient(c);

		s = Toolkit.createSubSection(cc, TCMSG.DEB_InternalSectionTitle, TCMSG.DEB_InternalSectionDescription, 128);
		c = txt_internal.createControl(s, new Integer(SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL));
		s.setClient(c);

		// The requirements that the test case covers.
		sc_requirements = Toolkit.createSubSection(cc, TCMSG.TCOL_REQUIREMENTS, null, 128);
		sc_requirements.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		bk_requirements = new RequirementsEBlock(this);
		sc_requirements.setClient(bk_requirements.createControl(sc_requirements));
		// The internal text takes its color from a UI preference; preferenceChange replaces it
		// when that preference changes.
		clr_internal = UIPrefs.getColor("commentForegroundColor", cc.getDisplay());
		txt_internal.getControl().setForeground(clr_internal);
		// Registered on the UI plug-in's instance-scope node; widgetDisposed removes it from the
		// same node path.
		IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
		prefs.addPreferenceChangeListener(this);
		return control;
	}

	public void widgetDisposed(DisposeEvent e)
	{
		clr_internal.dispose();
		IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
		prefs.removePreferenceChangeListener(this);
		// Covers an editor closed before the project's indexer setup fired, so the callback never
		// touches disposed widgets.
		if(indexer_participant != null) CCorePlugin.getIndexManager().removeIndexerSetupParticipant(indexer_participant);
	}

	/** The requirements block is found by its class. */
	public Object getAdapter(Class<?> adapter)
	{
		if (adapter == RequirementsEBlock.class) return bk_requirements;
		// Any other class goes to the superclass lookup.
		return super.getAdapter(adapter);
	}

	/** Shows a block of this one: the requirements section is expanded. */
	public void revealTab(IEditorBlock eblock)
	{
		// Other blocks are ignored.
		if (eblock == bk_requirements) sc_requirements.setExpanded(true);
	}

	public Control getControl()
	{
		return control;
	}

	public TestCase getModel()
	{
		return model;
	}
	
	/**
	  * Updates the test asset link : retrieves the tested asset and display its name and path
	  *
	  */
	private void updateTestAsset()
	{
		Symbol tas = model.getTestedAsset();
		IDeclaration asset = null;
		try {
			// The project comes from the model's file. A CoreException leaves asset null, so the
			// not-found branch runs.
			ICProject prj = TestRTMBuild.getDefault().getCProject(model.getIFile().getProject());
			asset = TestAssetAccess.getVariableOrFunction(tas, prj, new NullProgressMonitor());
		} catch (CoreException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
		// Three outcomes: not found (no link data), function (shown by prototype), or any other
		// declaration, treated as a variable.
		if(asset == null)
		{
			lbl_tested_asset_label.setText(TCMSG.DEB_TestedAssetLabel);
			link_tested_asset_name.setText(TCMSG.DEB_SymbolNotFoundMessage);
			link_tested_asset_name.setData(null);
		}
		else if(asset instanceof IFunctionDeclaration)
		{
			lbl_tested_asset_label.setText(TCMSG.DEB_TestedFunctionLabel);
			IFunctionDeclaration f = (IFunctionDeclaration) asset;
			// The text is wrapped in an anchor so the SWT Link shows it as clickable.
			link_tested_asset_name.setText("<a>" + Toolkit.NotNull(TestAssetAccess.getFunctionPrototype(f)) + "</a>");
			link_tested_asset_name.setData(asset);
		}
		else
		{
			lbl_tested_asset_label.setText(TCMSG.DEB_TestedVariableLabel);
			// The else branch assumes getVariableOrFunction returns only function or variable
			// declarations.
			IVariableDeclaration v = (IVariableDeclaration) asset;
			try {
				// Unlike the lookup above, the project here comes from adapter lookup.
				ICProject prj = (ICProject) getAdapter(ICProject.class);
				Type type = TypeAccess.createTypeFromTypeName(v.getTypeName(), prj);
				String str;
				// If the type name cannot be resolved only the name shows, so "counter" rather
				// than "int counter".
				if(type == null) str = v.getElementName();
				else str = v.getTypeName() + " " + v.getElementName();
				link_tested_asset_name.setText("<a>" + Toolkit.NotNull(str) + "</a>");
				link_tested_asset_name.setData(v);
			} catch (CoreException e) {
				// Null data makes the name link do nothing when clicked.
				link_tested_asset_name.setText(TCMSG.DEB_UnableGetVariableType);
				link_tested_asset_name.setData(null);
			}
		}
		link_tested_asset_name.setToolTipText(link_tested_asset_name.getText());
		String file_path = null;
		if(asset != null)
		{
			// The file link holds the translation unit, which doOpen opens by its portable path.
			file_path = asset.getTranslationUnit().getPath().toPortableString();
			link_tested_asset_file.setText("<a>" + Toolkit.NotNull(file_path) + "</a>");		
			link_tested_asset_file.setToolTipText(file_path);
			link_tested_asset_file.setData(asset.getTranslationUnit());
		}
		else
		{
			// With no asset the file link is blanked, so text and data left by an earlier model
			// are not kept.
			link_tested_asset_file.setText("");
			link_tested_asset_file.setToolTipText(null);
			link_tested_asset_file.setData(null);
		}
	}
	
	/**
	 * Non-TestCase values are ignored. Child blocks get the model before the asset lookup starts,
	 * so their content does not wait for the index.
	 */
	public void setModel(Object _model)
	{
		if(!(_model instanceof TestCase)) return;
		model = (TestCase) _model;
		txt_published.setModel(model);
		txt_internal.setModel(model);
		bk_requirements.setModel(model);

		// Placeholder text shown until updateTestAsset runs, now or after indexer setup.
		link_tested_asset_name.setText(TCMSG.DEB_RetrievingSymboldMessage);
		link_tested_asset_name.setData(null);

		// A busy indexer may not resolve the symbol yet, so the lookup waits for the indexer-setup
		// callback.
		if(!CCorePlugin.getIndexManager().isIndexerIdle())
		{
			indexer_participant = new IndexerSetupParticipant()
			{
				public void onIndexerSetup(ICProject project)
				{
					// The callback fires for any project, so it checks the project against the
					// model file's project.
					if(model.getIFile().getProject().equals(project.getProject()))
					{
						// asyncExec runs the update on the UI thread, as SWT requires for widget
						// access. The disposal check covers an editor closed in the meantime.
						Display.getDefault().asyncExec(new Runnable()
						{
							public void run()
							{
								if(!control.isDisposed()) updateTestAsset();
							}
						});
						// The participant removes itself after its first match, so one setModel
						// triggers at most one deferred update.
						CCorePlugin.getIndexManager().removeIndexerSetupParticipant(this);
					}
				}
			};
			CCorePlugin.getIndexManager().addIndexerSetupParticipant(indexer_participant);
		}
		else updateTestAsset();
	}
	
	/**
	 * Collects the test case's dependencies, showing progress in a monitor dialog, then shows them
	 * in the dependencies dialog.
	 */
	private void doDisplayDependencies()
	{
		DeferredProgressMonitorDialog mondlg = new DeferredProgressMonitorDialog(getControl().getShell(), 1000);
		Collection<TestCaseDependenciesDialog.Deps> cdatas = TestCaseDependenciesDialog.getTestCaseDependencies(model, mondlg);
		TestCaseEditor ed = (TestCaseEditor) getAdapter(TestCaseEditor.class);
		TestCaseDependenciesDialog dlg = new TestCaseDependenciesDialog(ed, cdatas, getControl().getShell());
		dlg.open();
	}
	
	/**
	 * Collects dependencies as doDisplayDependencies does, then hands them to the retargeting
	 * overload.
	 */
	private void doChangeDependencies()
	{
		DeferredProgressMonitorDialog mondlg = new DeferredProgressMonitorDialog(getControl().getShell(), 1000);
		Collection<TestCaseDependenciesDialog.Deps> cdatas = TestCaseDependenciesDialog.getTestCaseDependencies(model, mondlg);
		TestCaseEditor ed = (TestCaseEditor) getAdapter(TestCaseEditor.class);
		doChangeDependencies(ed, cdatas, getControl().getShell());
	}

	/**
	 * Finds the first function among the dependencies and offers every other function of its
	 * project with compatible parameters. On OK the chosen function replaces it, and the diagram
	 * is reloaded.
	 */
	private void doChangeDependencies(TestCaseEditor tce, Collection<TestCaseDependenciesDialog.Deps> cdatas, Shell shell)
	{
		IFunctionDeclaration decl = null;
		// Stops at the first function declaration over all entries, in iteration order. With none
		// found, decl stays null and nothing happens.
		for(Iterator<TestCaseDependenciesDialog.Deps> it = cdatas.iterator(); it.hasNext(); )
		{
			TestCaseDependenciesDialog.Deps deps = it.next();
			for(Iterator<IDeclaration> itass = deps.assets.iterator(); itass.hasNext(); )
			{
				IDeclaration asset = itass.next();
				if(asset instanceof IFunctionDeclaration)
				{
					decl = (IFunctionDeclaration) asset;
					break;
				}
			}
			if(decl != null) break;
		}
		if(decl != null)
		{
			final IDeclaration fc = decl;
			IDeclaration d1 = null;
			d1 = fc;
			List<IDeclaration> decls;
			// The candidates are all functions the selector accepts in the current dependency's
			// project.
			decls = TestAssetAccess.getTestAssets(fc.getCProject(), new FunctionSelector(true), new NullProgressMonitor());
			List<IDeclaration> compatFunc;
			compatFunc = new ArrayList<IDeclaration>();
			// The current dependency is left out by identity, so it is never offered as its own
			// replacement.
			for(IDeclaration f : decls)
				if(f != fc && TestAssetAccess.hasCompatibleParameters((IFunctionDeclaration) f, (IFunctionDeclaration) fc))
					compatFunc.add((IFunctionDeclaration) f);
			if(compatFunc == null) return;
			TestAssetSelectionDialog dlg = new TestAssetSelectionDialog(compatFunc, false, shell);
			if(dlg.open() != Dialog.OK) return;
			// Pending editor changes are saved before the change action runs on the test case.
			if(tce.isDirty()) tce.doSave(new NullProgressMonitor());
			ChangeTestCaseDependencyAction act = new ChangeTestCaseDependencyAction(tce.getTestCase(), d1, dlg.getTestAsset());
			act.run();
			// The diagram block is rebuilt from the test case's diagram so it shows the new
			// dependency. The editor is marked dirty because the action changed the model after
			// the save.
			TestCaseDiagramEBlock da = (TestCaseDiagramEBlock) tce.getAdapter(AbstractDiagramEBlock.class);
			da.setModel(tce.getTestCase().getDiagram());
			da.refreshViewer();
			tce.setDirty(true);
		}
	}

	/**
	 * Open a declaration in an editor
	 * 'src' can be a TranslationUnit or a declaration containing itself a TranslationUnit
	 * @param src The TranslationUnit or the Declaration
	 */
	private void doOpen(Object src)
	{
		OpenSourceFileAction action = new OpenSourceFileAction();
		// A translation unit opens by path; a declaration opens through a one-element selection.
		// Any other value, null included, does nothing.
		if     (src instanceof ITranslationUnit) { action.setFile(((ITranslationUnit) src).getPath().toPortableString()); action.run(null); }
		else if(src instanceof IDeclaration) 	 { final StructuredSelection sel= new StructuredSelection(src); action.selectionChanged(null, sel); action.run(null); }
	}

	/**
	 * Default selection, such as Enter on the button, does nothing.
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
		
	}

	/**
	 * Only bt_dependencies registers this block as a listener; any other source throws an Error.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Object src = e.getSource();
		if(src == bt_dependencies) doChangeDependencies();
		else throw new Error("Unhandled source: "+src);
	}
	
	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event)
	{
		// Only the comment color key matters. The old Color belongs to this block, so it is
		// released before the new one is applied to the internal text.
		if ("commentForegroundColor".equals(event.getKey()))
		{
			clr_internal.dispose();
			clr_internal = UIPrefs.getColor("commentForegroundColor", txt_internal.getControl().getDisplay());
			txt_internal.getControl().setForeground(clr_internal);
		}
	}
}
