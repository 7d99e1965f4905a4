package com.ibm.rational.common.test.editor.framework;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.hyades.test.ui.internal.editor.TestSuiteEditorPart;

import com.ibm.rational.common.test.editor.framework.change.AddMenuType;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInput;
import com.ibm.rational.common.test.editor.framework.change.IEditorChangeInputHandler;
import com.ibm.rational.common.test.editor.framework.change.ITestEditorChangeFactory;
import com.ibm.rational.common.test.editor.framework.change.TestEditorChangeFactory;
import com.ibm.rational.common.test.editor.framework.extensions.CommonEditorExtension;
import com.ibm.rational.common.test.editor.framework.extensions.ExceptionsUI;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.common.test.editor.framework.kernel.actions.CreateBookmarkAction;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.common.test.editor.framework.kernel.actions.TreeEditAction;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_ContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.INewElementActionDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.INewModelElementActionProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.exceptions.CommonModelException;

/**
 * The editor of a test: the Hyades editor part of the test's file. The editor extension that the
 * part runs for the file (CommonEditorExtension) connects the editor (connectToEclipse), gives it
 * the test suite of the file (setInput), lets it lay out its form (createMainFormContent) and
 * saves through it. The form shows the test's tree and the details of the selected element;
 * each type of model element gets its content, label, layout, error checking and action
 * providers from the framework's testEditorExtension point (getProviders).
 */
public abstract class TestEditor extends TestSuiteEditorPart implements ITestEditor, ISelectionProvider {

	public static final String EXTENSION_POINT = TestEditorPlugin.PLUGIN_ID + ".testEditorExtension"; //$NON-NLS-1$

	/** The providers of one model element type, created from a testEditorExtension element. */
	class ExtensionContext implements ITestEditorExtensionContext {
		private final String m_type;
		private final IConfigurationElement m_config;
		private final Map<String, Object> m_providers = new HashMap<String, Object>();

		ExtensionContext(String type, IConfigurationElement config) {
			m_type = type;
			m_config = config;
		}

		public String getType() {
			return m_type;
		}

		private Object provider(String attribute) {
			if (m_providers.containsKey(attribute))
				return m_providers.get(attribute);
			Object p = null;
			// a provider declared as a child element of the type (<actionHandler class="..."/>) is made from that
			// element, whose parent is the type: the socket handlers read their types there
			IConfigurationElement[] child = m_config == null ? new IConfigurationElement[0] : m_config.getChildren(attribute);
			if (m_config != null && (m_config.getAttribute(attribute) != null || child.length > 0)) {
				try {
					p = child.length > 0 ? child[0].createExecutableExtension("class") : m_config.createExecutableExtension(attribute); //$NON-NLS-1$
					initializeProvider(p);
					// the provider's context: the other providers of its type
					if (p instanceof ExtActionHandler)
						((ExtActionHandler) p).setContext(this);
					else if (p instanceof ExtLabelProvider)
						((ExtLabelProvider) p).setContext(this);
					else if (p instanceof ExtContentProvider)
						((ExtContentProvider) p).setContext(this);
				} catch (CoreException e) {
					TestEditorPlugin.getInstance().logError(e);
				}
			}
			m_providers.put(attribute, p);
			return p;
		}

		/** @return the type's content provider; a type that declares none lists its model children, as the tree shows them */
		public ExtContentProvider getContentProvider() {
			ExtContentProvider p = (ExtContentProvider) provider("contentProvider"); //$NON-NLS-1$
			if (p == null) {
				p = new ExtContentProvider() {
					@Override
					public List<? extends CBActionElement> getChildrenAsList(Object parentElement) {
						return parentElement instanceof CBActionElement ? ((CBActionElement) parentElement).getChildren()
								: Collections.<CBActionElement> emptyList();
					}
				};
				initializeProvider(p);
				m_providers.put("contentProvider", p); //$NON-NLS-1$
			}
			return p;
		}

		public ExtLabelProvider getLabelProvider() {
			return (ExtLabelProvider) provider("labelProvider"); //$NON-NLS-1$
		}

		public ExtLayoutProvider getLayoutProvider() {
			return (ExtLayoutProvider) provider("layoutProvider"); //$NON-NLS-1$
		}

		public ModelErrorChecker getErrorChecker() {
			return (ModelErrorChecker) provider("errorChecker"); //$NON-NLS-1$
		}

		public ExtActionHandler getActionHandler() {
			return (ExtActionHandler) provider("actionHandler"); //$NON-NLS-1$
		}

		public NewModelElementAction createNewModelElementAction(AddMenuType menuType, Object selection) {
			NewModelElementAction action = null;
			if (m_config != null && m_config.getAttribute("newAction") != null) { //$NON-NLS-1$
				try {
					action = (NewModelElementAction) m_config.createExecutableExtension("newAction"); //$NON-NLS-1$
				} catch (CoreException e) {
					TestEditorPlugin.getInstance().logError(e);
				}
			}
			if (action == null)
				action = new NewModelElementAction(m_type);
			action.setTestEditor(TestEditor.this);
			action.setMenuType(menuType);
			if (selection != null)
				action.selectionChanged(new StructuredSelection(selection));
			return action;
		}
	}

	/** Gives the editor's context menu to the text controls of the details. */
	public class ControlMenuManager {
		public void adapt(Control control, IMenuListener listener) {
			MenuManager mm = new MenuManager();
			mm.setRemoveAllWhenShown(true);
			mm.addMenuListener(listener != null ? listener : new IMenuListener() {
				public void menuAboutToShow(IMenuManager manager) {
					fillContextMenu(manager);
				}
			});
			control.setMenu(mm.createContextMenu(control));
		}
	}

	/** Runs the changes of the test: the editor becomes dirty and shows them. */
	public class OperationService {
		/** @return whether the change ran; it runs in the UI thread (a refactoring performs outside it) */
		public boolean perform(IEditorChange change) {
			if (Display.getCurrent() == null) {
				boolean[] ran = new boolean[1];
				Display.getDefault().syncExec(() -> ran[0] = perform(change));
				return ran[0];
			}
			if (change == null || !change.canExecute() || !fillInputs(change.getInputs()))
				return false;
			change.execute();
			markDirty();
			refresh();
			Object target = change.getPostRunTarget();
			if (target instanceof ITargetDescriptor)
				displayObject((ITargetDescriptor) target);
			return true;
		}
	}

	private final Class<?> m_testType;
	private CommonEditorExtension m_extension;
	private Object m_input;
	private CBTest m_test;
	private TestEditorForm m_form;
	private String m_editorName;
	private boolean m_dirty;
	private boolean m_initialized;
	private boolean m_disposed;
	private IPartListener m_partListener;
	private final Map<String, ITestEditorExtensionContext> m_contexts = new HashMap<String, ITestEditorExtensionContext>();
	private final Set<String> m_availableTypes = new HashSet<String>();
	private final LinkedList<String> m_recentSearches = new LinkedList<String>();
	private boolean m_caseSearch;
	private boolean m_regexSearch;
	private ControlMenuManager m_menuManager;
	private CreateBookmarkAction m_bookmarkAction;
	private LT_LabelProvider m_labelProvider;
	private IContentProvider m_contentProvider;
	private IStructuredSelection m_currentSelection = StructuredSelection.EMPTY;
	private final ListenerList<ISelectionChangedListener> m_selectionListeners = new ListenerList<ISelectionChangedListener>();
	private ITestEditorChangeFactory m_changeFactory;
	private OperationService m_operationService;

	/** @param testType the Hyades model type of the tests that the editor opens */
	protected TestEditor(Class<?> testType) {
		m_testType = testType;
	}

	public Class<?> getTestType() {
		return m_testType;
	}

	public TestEditor getTestEditor() {
		return this;
	}

	public void setCallingEditorExtension(CommonEditorExtension extension) {
		m_extension = extension;
	}

	public CommonEditorExtension getCallingEditorExtension() {
		return m_extension;
	}

	/* ---- life cycle ---- */

	/**
	 * Connects the editor to the workbench through its part (the editor itself): its actions are
	 * made, and it is activated and deactivated with the part.
	 */
	public void connectToEclipse(IEditorPart part) {
		m_bookmarkAction = new CreateBookmarkAction();
		if (m_partListener == null && getSite() != null) {
			m_partListener = new IPartListener() {
				public void partActivated(IWorkbenchPart p) {
					if (p == TestEditor.this)
						activate(true);
				}

				public void partDeactivated(IWorkbenchPart p) {
					if (p == TestEditor.this)
						activate(false);
				}

				public void partBroughtToTop(IWorkbenchPart p) {
				}

				public void partClosed(IWorkbenchPart p) {
				}

				public void partOpened(IWorkbenchPart p) {
				}
			};
			getSite().getPage().addPartListener(m_partListener);
		}
	}

	/** @return the workbench part of the editor: the editor itself */
	public IEditorPart getEditorPart() {
		return this;
	}

	/** Loads the test of the input (a test suite, or the test itself) and tells the listeners. */
	public void setInput(Object input) {
		m_input = input;
		try {
			if (input instanceof CBTest)
				setCbTest((CBTest) input);
			else if (input instanceof ITestSuite)
				setCbTest(createTestObject((ITestSuite) input));
		} catch (RuntimeException e) {
			if (e.getCause() instanceof CommonModelException)
				MessageDialog.openError(getShell(), getEditorName(), formatMessage((CommonModelException) e.getCause()));
			throw e;
		}
		m_editorName = null;
		m_contexts.clear();
		if (!m_initialized) {
			m_initialized = true;
			doFirstTimeInit();
		}
		TestEditorPlugin.getInstance().fireEditorEvent(TestEditorPlugin.EVENT_LOADED, this);
		if (m_form != null)
			m_form.setInput(m_test);
	}

	public Object getInput() {
		return m_input;
	}

	/** @return the test suite of the editor's file (its input), null when the input is the test itself */
	public ITestSuite getTestSuite() {
		return m_input instanceof ITestSuite ? (ITestSuite) m_input : null;
	}

	/** Creates the model of the test from the test suite of the file. */
	protected abstract CBTest createTestObject(ITestSuite suite);

	/** Makes the test the one that the editor edits. */
	protected void setCbTest(CBTest test) {
		m_test = test;
	}

	/** Runs once, when the editor gets its first input. */
	protected void doFirstTimeInit() {
		restoreState();
	}

	/** Lays out the editor's form: the test tree and the details of the selection. */
	public void createMainFormContent(Composite parent, FormToolkit toolkit) {
		m_form = createEditorForm();
		m_form.createContents(parent, toolkit);
		if (m_test != null)
			m_form.setInput(m_test);
	}

	protected TestEditorForm createEditorForm() {
		return new TestEditorForm(this);
	}

	public TestEditorForm getForm() {
		return m_form;
	}

	/** Called when the editor's part is activated or deactivated: the workbench's cut, copy and paste act on its tree while it is active. */
	public void activate(boolean active) {
		IActionBars bars = getEditorSite() == null ? null : getEditorSite().getActionBars();
		if (bars != null && m_form != null && m_form.getTreeSection() != null) {
			bars.setGlobalActionHandler(ActionFactory.CUT.getId(), active ? m_form.getTreeSection().getAction(TreeEditAction.Kind.CUT) : null);
			bars.setGlobalActionHandler(ActionFactory.COPY.getId(), active ? m_form.getTreeSection().getAction(TreeEditAction.Kind.COPY) : null);
			bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), active ? m_form.getTreeSection().getAction(TreeEditAction.Kind.PASTE) : null);
			bars.updateActionBars();
		}
		if (active)
			TestEditorPlugin.getInstance().fireEditorEvent(TestEditorPlugin.EVENT_ACTIVATED, this);
	}

	/** Frees the editor's resources; listeners are told before anything is freed. */
	protected void unload(boolean reserved) {
		if (!reserved)
			TestEditorPlugin.getInstance().fireEditorEvent(TestEditorPlugin.EVENT_UNLOADING, this);
		saveState();
		if (m_labelProvider != null)
			m_labelProvider.dispose();
		m_labelProvider = null;
		m_contentProvider = null;
		m_contexts.clear();
		m_test = null;
	}

	public boolean isDisposed() {
		return m_disposed;
	}

	public void dispose() {
		if (m_disposed)
			return;
		m_disposed = true;
		if (m_partListener != null)
			getSite().getPage().removePartListener(m_partListener);
		unload(false);
		if (m_form != null)
			m_form.dispose();
		m_form = null;
		super.dispose();
	}

	/** Reads the test of the file again, dropping unsaved changes. */
	public void reload() {
		IFileEditorInput input = getEditorInput();
		if (input == null)
			return;
		try {
			setInput(loadEditorObject(input.getFile()));
		} catch (org.eclipse.ui.PartInitException e) {
			TestEditorPlugin.getInstance().logError(e);
			return;
		}
		m_dirty = false;
		firePropertyChange(PROP_DIRTY);
		refresh();
	}

	/* ---- saving ---- */

	public boolean isDirty() {
		return m_dirty;
	}

	public synchronized void markDirty() {
		if (!m_dirty) {
			m_dirty = true;
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					firePropertyChange(PROP_DIRTY);
				}
			});
		}
	}

	public void markClean() {
		m_dirty = false;
		if (m_test != null)
			ModelStateManager.clearStatus(m_test);
		firePropertyChange(PROP_DIRTY);
	}

	/** @return whether the test may be saved now (listeners and subclasses may refuse) */
	public boolean isOkToSave() {
		return TestEditorPlugin.getInstance().fireEditorEvent(TestEditorPlugin.EVENT_BEFORE_SAVE, this);
	}

	public boolean isOkToSaveAs() {
		return isOkToSave();
	}

	/** Saves the test through the editor extension, which writes the test suite's file. */
	public void doSave(IProgressMonitor monitor) {
		if (!isOkToSave())
			return;
		if (m_extension != null)
			m_extension.doSaveEditorFile(false);
		else
			saveTest(monitor);
		TestEditorPlugin.getInstance().fireEditorEvent(TestEditorPlugin.EVENT_AFTER_SAVE, this);
	}

	/** Writes the test (the model saves its test suite's file), and forgets the editing states. */
	public void saveTest(IProgressMonitor monitor) {
		if (m_test != null) {
			try {
				m_test.save();
			} catch (Exception e) {
				TestEditorPlugin.getInstance().logError(e);
				MessageDialog.openError(getShell(), getEditorName(), TestEditorPlugin.getString("Err.Save.Test", String.valueOf(e.getMessage()))); //$NON-NLS-1$
				return;
			}
		}
		markClean();
		refresh();
	}

	/** Called when the test was saved under another file, name and id. */
	protected void onSaveAsComplete(IFile file, String newName, String newID) {
		m_editorName = null;
		setPartName(file.getName());
		refreshTitle();
	}

	private void refreshTitle() {
		if (m_form != null)
			m_form.setTitle(computeFormTitle());
	}

	/* ---- state ---- */

	/** @return the editor's own dialog settings, kept per test type */
	public IDialogSettings getEditorState() {
		return TestEditorPlugin.getInstance().getDialogSettingsSection(getClass().getName(), null);
	}

	protected void restoreState() {
		IDialogSettings s = getEditorState();
		m_caseSearch = s.getBoolean("search.case"); //$NON-NLS-1$
		m_regexSearch = s.getBoolean("search.regex"); //$NON-NLS-1$
		String[] recent = s.getArray("search.recent"); //$NON-NLS-1$
		m_recentSearches.clear();
		if (recent != null)
			for (String r : recent)
				m_recentSearches.add(r);
	}

	public void saveState() {
		IDialogSettings s = getEditorState();
		s.put("search.case", m_caseSearch); //$NON-NLS-1$
		s.put("search.regex", m_regexSearch); //$NON-NLS-1$
		s.put("search.recent", m_recentSearches.toArray(new String[m_recentSearches.size()])); //$NON-NLS-1$
	}

	public void addRecentSearchText(String text) {
		m_recentSearches.remove(text);
		m_recentSearches.addFirst(text);
		while (m_recentSearches.size() > 10)
			m_recentSearches.removeLast();
	}

	public List<String> getRecentSearches() {
		return m_recentSearches;
	}

	public boolean getCaseSearchValue() {
		return m_caseSearch;
	}

	public void setCaseSearchValue(boolean value) {
		m_caseSearch = value;
	}

	public boolean getRegexSearchValue() {
		return m_regexSearch;
	}

	public void setRegexSearchValue(boolean value) {
		m_regexSearch = value;
	}

	/* ---- changes ---- */

	/** @return the factory of the test's changes; the editor sets up its decorators the first time */
	public ITestEditorChangeFactory getChangeFactory() {
		if (m_changeFactory == null) {
			m_changeFactory = new TestEditorChangeFactory(this);
			setupInitialChangeDecorators(m_changeFactory);
		}
		return m_changeFactory;
	}

	/** @return the error handling UI that the layout provider shows in the details of an element */
	public ExceptionsUI createExceptionsUI(ExtLayoutProvider provider) {
		return new ExceptionsUI(provider);
	}

	/** Adds the decorators of the editor's own changes to the factory. */
	protected void setupInitialChangeDecorators(ITestEditorChangeFactory factory) {
	}

	public OperationService getOperationService() {
		if (m_operationService == null)
			m_operationService = new OperationService();
		return m_operationService;
	}

	/* ---- the test and its providers ---- */

	public CBTest getTest() {
		return m_test;
	}

	/** @return the test types (as in the extension point) that the editor shows: by default the edited test's type */
	public String[] getApplicableTypes() {
		return m_test == null ? new String[0] : new String[] { m_test.getType() };
	}

	public boolean canAddModelElement(String elementType) {
		return true;
	}

	/** Lets a provider know its editor (providers that have setTestEditor). */
	protected void initializeProvider(Object provider) {
		if (provider instanceof ExtLayoutProvider)
			((ExtLayoutProvider) provider).setTestEditor(this);
		else if (provider instanceof ExtContentProvider)
			((ExtContentProvider) provider).setTestEditor(this);
		else if (provider instanceof ExtLabelProvider)
			((ExtLabelProvider) provider).setTestEditor(this);
		else if (provider instanceof ModelErrorChecker)
			((ModelErrorChecker) provider).setTestEditor(this);
		else if (provider instanceof ExtActionHandler)
			((ExtActionHandler) provider).setTestEditor(this);
	}

	/** @return the providers of the type: a model element's type, or a type name */
	public ITestEditorExtensionContext getProviders(Object elementOrType) {
		String type = elementOrType instanceof String ? (String) elementOrType
				: elementOrType instanceof CBActionElement ? ((CBActionElement) elementOrType).getType() : null;
		if (type == null)
			return null;
		ITestEditorExtensionContext ctx = m_contexts.get(type);
		if (ctx == null) {
			ctx = new ExtensionContext(type, findExtension(type));
			m_contexts.put(type, ctx);
		}
		return ctx;
	}

	public ITestEditorExtensionContext getExtensionContext(Object elementOrType) {
		return getProviders(elementOrType);
	}

	/** @return the providers of the type, or null when the editor has none for it and no empty context is wanted */
	public ITestEditorExtensionContext getProviders(Object elementOrType, boolean createEmpty) {
		ITestEditorExtensionContext ctx = getProviders(elementOrType);
		return ctx == null || createEmpty || findExtension(ctx.getType()) != null ? ctx : null;
	}

	/** @return the testEditorExtension elements (editorExtension) of the editor's test types */
	private List<IConfigurationElement> getApplicableExtensions() {
		Set<String> applicable = new HashSet<String>();
		for (String t : getApplicableTypes())
			applicable.add(t);
		List<IConfigurationElement> editors = new ArrayList<IConfigurationElement>();
		for (IConfigurationElement editor : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT))
			if (editor.getAttribute("testType") == null || applicable.contains(editor.getAttribute("testType"))) //$NON-NLS-1$ //$NON-NLS-2$
				editors.add(editor);
		return editors;
	}

	/**
	 * Has the input handlers of the editor's test types (inputHandler at the testEditorExtension
	 * point) fill the inputs of a change before it runs; @return false when one cancels the change
	 */
	private boolean fillInputs(Collection<IEditorChangeInput> inputs) {
		if (inputs != null && !inputs.isEmpty())
			for (IConfigurationElement editor : getApplicableExtensions())
				for (IConfigurationElement handler : editor.getChildren("inputHandler")) //$NON-NLS-1$
					try {
						if (!((IEditorChangeInputHandler) handler.createExecutableExtension("class")).fillInputs(this, inputs)) //$NON-NLS-1$
							return false;
					} catch (CoreException e) {
						TestEditorPlugin.getInstance().logError(e);
					}
		return true;
	}

	/** @return the testEditorExtension element of the type for one of the editor's test types */
	private IConfigurationElement findExtension(String type) {
		for (IConfigurationElement editor : getApplicableExtensions())
			for (IConfigurationElement element : editor.getChildren("elementType")) //$NON-NLS-1$
				if (type.equals(element.getAttribute("type"))) //$NON-NLS-1$
					return element;
		return null;
	}

	/**
	 * @return the actions of the Add (ADD) or Insert (INSERT) menu: the newAction of each element
	 *         type of the editor's test types, then the entries that their new action providers give
	 *         for those types
	 */
	protected List<NewModelElementAction> createNewModelElementActions(AddMenuType menuType) {
		List<NewModelElementAction> actions = new ArrayList<NewModelElementAction>();
		Set<String> types = new LinkedHashSet<String>();
		List<IConfigurationElement> editors = getApplicableExtensions();
		for (IConfigurationElement editor : editors)
			for (IConfigurationElement element : editor.getChildren("elementType")) //$NON-NLS-1$
				if (types.add(element.getAttribute("type")) && element.getAttribute("newAction") != null) //$NON-NLS-1$ //$NON-NLS-2$
					actions.add(getProviders(element.getAttribute("type")).createNewModelElementAction(menuType, null)); //$NON-NLS-1$
		for (IConfigurationElement editor : editors)
			for (IConfigurationElement p : editor.getChildren("newActionProvider")) { //$NON-NLS-1$
				try {
					INewModelElementActionProvider provider = (INewModelElementActionProvider) p.createExecutableExtension("class"); //$NON-NLS-1$
					for (String type : types)
						for (INewElementActionDescriptor d : provider.getActionDescriptors(m_test.getType(), type))
							if (d.isContributeMenu(menuType)) {
								NewModelElementAction a = d.createNewModelElementAction(this);
								a.setMenuType(menuType);
								actions.add(a);
							}
				} catch (CoreException e) {
					TestEditorPlugin.getInstance().logError(e);
				}
			}
		return actions;
	}

	/** @return the Add (ADD) or Insert (INSERT) menu: the new element actions that the selection takes */
	protected IMenuManager createNewElementMenu(AddMenuType menuType, IStructuredSelection selection) {
		MenuManager menu = new MenuManager(TestEditorPlugin.getString(menuType == AddMenuType.ADD ? "Mnu.Add" : "Mnu.Insert"), //$NON-NLS-1$ //$NON-NLS-2$
				menuType == AddMenuType.ADD ? "additions-add" : "additions-insert"); //$NON-NLS-1$ //$NON-NLS-2$
		for (NewModelElementAction action : createNewModelElementActions(menuType)) {
			action.selectionChanged(selection);
			if (action.isEnabled())
				menu.add(action);
		}
		return menu;
	}

	/** @return the types of the elements that the tree shows (all when empty) */
	public Set<String> getAvailableTypes() {
		return m_availableTypes;
	}

	public void addAvailableType(String type) {
		m_availableTypes.add(type);
	}

	/** Adds the types of the elements (and of their ancestors, so that the tree reaches them). */
	public void addAvailableType(List<?> elements) {
		for (Object o : elements)
			for (Object e = o; e instanceof CBActionElement; e = ((CBActionElement) e).getParent())
				addAvailableType(((CBActionElement) e).getType());
	}

	public IContentProvider createContentProvider() {
		return new LT_ContentProvider(this);
	}

	public ILabelProvider createLabelProvider() {
		return new LT_LabelProvider(this);
	}

	public IContentProvider getContentProvider() {
		if (m_contentProvider == null)
			m_contentProvider = createContentProvider();
		return m_contentProvider;
	}

	public LT_LabelProvider getLabelProvider() {
		if (m_labelProvider == null)
			m_labelProvider = (LT_LabelProvider) createLabelProvider();
		return m_labelProvider;
	}

	public Image getImageFor(Object element) {
		return getLabelProvider().getImage(element);
	}

	public String getLabelFor(Object element) {
		return getLabelProvider().getText(element);
	}

	/** Marks duplicate ids of the test's elements (run by the plug-in's duplicate id job). */
	public void findDuplicateIds() {
		if (m_test == null)
			return;
		Map<String, CBActionElement> seen = new HashMap<String, CBActionElement>();
		List<CBActionElement> todo = new ArrayList<CBActionElement>(m_test.getChildren());
		while (!todo.isEmpty()) {
			CBActionElement e = todo.remove(todo.size() - 1);
			if (e.getId() != null && seen.put(e.getId(), e) != null && e.getId().length() > 0)
				ModelStateManager.setStatusModified(e, null, this);
			todo.addAll(e.getChildren());
		}
	}

	/* ---- names ---- */

	public String getEditorName() {
		if (m_editorName == null)
			m_editorName = computeEditorName();
		return m_editorName;
	}

	protected String computeEditorName() {
		return m_test == null ? "" : m_test.getName(); //$NON-NLS-1$
	}

	protected String computeFormTitle() {
		return getEditorName();
	}

	protected String computeLeftTreeTitle() {
		return TestEditorPlugin.getString("TreeSection.Heading.Text"); //$NON-NLS-1$
	}

	protected String computeLeftTreeDescription() {
		return TestEditorPlugin.getString("TreeSection.Heading.Desc"); //$NON-NLS-1$
	}

	protected String computeRightTreeTitle() {
		return TestEditorPlugin.getString("DetailsSection.Heading.Text"); //$NON-NLS-1$
	}

	protected String computeRightTreeDescription() {
		return TestEditorPlugin.getString("DetailsSection.Heading.Desc"); //$NON-NLS-1$
	}

	/** @return the title of a dialog opened by the editor: "editor name - caption" */
	public String getDialogCaption(String caption) {
		return getEditorName() + " - " + caption; //$NON-NLS-1$
	}

	/** @return the path of the test's file, for messages */
	public String getFormattedResourceName() {
		IFileEditorInput input = getEditorInput();
		return input == null ? getEditorName() : input.getFile().getFullPath().toString();
	}

	protected String formatMessage(CommonModelException exception) {
		return TestEditorPlugin.getString("Err.Load.Test", exception.getLocalizedMessage()); //$NON-NLS-1$
	}

	/* ---- the workbench part ---- */

	/** @return the file input of the test, or null when the input is no file */
	public IFileEditorInput getEditorInput() {
		IEditorInput input = super.getEditorInput();
		return input instanceof IFileEditorInput ? (IFileEditorInput) input : null;
	}

	public org.eclipse.swt.widgets.Shell getShell() {
		return getSite() != null ? getSite().getShell() : Display.getDefault().getActiveShell();
	}

	public void setStatusLineMessage(String message, boolean error) {
		setStatusLineMessage(message, error, null);
	}

	public void setStatusLineMessage(String message, boolean error, Image image) {
		if (getEditorSite() == null)
			return;
		IStatusLineManager sl = getEditorSite().getActionBars().getStatusLineManager();
		if (error) {
			sl.setErrorMessage(image, message);
		} else {
			sl.setErrorMessage(null);
			sl.setMessage(image, message);
		}
	}

	public ControlMenuManager getMenuManager() {
		if (m_menuManager == null)
			m_menuManager = new ControlMenuManager();
		return m_menuManager;
	}

	public void updateMenuManager() {
		m_menuManager = null;
	}

	/** Brings the actions that other parts (views, menus) hold for this editor up to date. */
	public void refreshExternalContextActions() {
		if (getEditorSite() != null)
			getEditorSite().getActionBars().updateActionBars();
	}

	/** Brings the enablement of the editor's actions up to date with the selection. */
	public void refreshActionStates() {
		if (m_bookmarkAction != null)
			m_bookmarkAction.selectionChanged(getCurrentSelection());
		refreshExternalContextActions();
	}

	public CreateBookmarkAction getBookmarkAction() {
		return m_bookmarkAction;
	}

	/**
	 * Fills the context menu of the test tree: Add and Insert, the edit group (cut, copy, paste,
	 * remove, up, down), the show group, then the actions of the selected elements' handlers.
	 */
	public void fillContextMenu(IMenuManager menu) {
		IStructuredSelection sel = getCurrentSelection();
		menu.add(createNewElementMenu(AddMenuType.ADD, sel));
		menu.add(createNewElementMenu(AddMenuType.INSERT, sel));
		menu.add(new Separator("additions-edit.start")); //$NON-NLS-1$
		if (m_form != null && m_form.getTreeSection() != null)
			for (TreeEditAction.Kind kind : TreeEditAction.Kind.values()) {
				m_form.getTreeSection().getAction(kind).update();
				menu.add(m_form.getTreeSection().getAction(kind));
			}
		menu.add(new GroupMarker("additions-edit.end")); //$NON-NLS-1$
		menu.add(new Separator("additions-show.start")); //$NON-NLS-1$
		menu.add(new GroupMarker("additions-show.end")); //$NON-NLS-1$
		menu.add(new Separator("additions")); //$NON-NLS-1$
		if (sel.isEmpty())
			return;
		ITestEditorExtensionContext ctx = getProviders(sel.getFirstElement());
		if (ctx != null && ctx.getActionHandler() != null)
			ctx.getActionHandler().fillContextMenu(menu, sel);
		if (m_bookmarkAction != null) {
			m_bookmarkAction.selectionChanged(sel);
			menu.add(m_bookmarkAction);
		}
	}

	/* ---- selection and display ---- */

	public IStructuredSelection getCurrentSelection() {
		return m_currentSelection;
	}

	/** The selection of the test tree, which the editor's selection listeners hear of. */
	public IStructuredSelection getSelection() {
		return m_currentSelection;
	}

	public void setSelection(ISelection selection) {
		fireSelection(selection instanceof IStructuredSelection ? (IStructuredSelection) selection : null);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		m_selectionListeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		m_selectionListeners.remove(listener);
	}

	/** Shows the selection's details, as when the user selects it in the tree, and tells the selection listeners. */
	protected void fireSelection(IStructuredSelection selection) {
		m_currentSelection = selection == null ? StructuredSelection.EMPTY : selection;
		if (m_form != null)
			m_form.showDetails(m_currentSelection);
		if (m_form != null && m_form.getTreeSection() != null)
			m_form.getTreeSection().updateActions();
		SelectionChangedEvent event = new SelectionChangedEvent(this, m_currentSelection);
		for (ISelectionChangedListener l : m_selectionListeners)
			l.selectionChanged(event);
	}

	/** How enableElements changes the elements. */
	public enum EnableOperation {
		ENABLE, DISABLE, TOGGLE
	}

	/** Enables or disables the elements (TOGGLE: each the other way); the editor becomes dirty and shows them. */
	public void enableElements(List<CBActionElement> elements, EnableOperation operation, boolean refreshSelection) {
		for (CBActionElement element : elements)
			element.setEnabled(operation == EnableOperation.TOGGLE ? !element.isEnabled() : operation == EnableOperation.ENABLE);
		markDirty();
		refresh();
		if (refreshSelection)
			fireSelection(m_currentSelection);
	}

	/** @return whether elements copied in the editor may be pasted in this one: editors of the same kind */
	public boolean isAcceptingPasteFrom(TestEditor editor) {
		return editor != null && editor.getClass() == getClass();
	}

	/** Selects the target's element in the tree and shows the target in its details. */
	public void displayObject(ITargetDescriptor target) {
		if (m_form == null || target == null)
			return;
		StructuredSelection sel = target.getPrimaryTargetAsSelection();
		m_form.getTreeSection().setSelection(sel, true);
		fireSelection(sel);
		m_form.displayTarget(target);
	}

	/** Shows a search match: its element, and the match inside it when it is a target. */
	public void displayMatch(Object match) {
		if (match instanceof ITargetDescriptor)
			displayObject((ITargetDescriptor) match);
	}

	/** @return the query of a search of the test; none here, editors give theirs */
	public ISearchQuery getTestSearchQuery(QuerySpecification spec, int type) {
		return null;
	}

	protected void setViewMode(byte newViewMode, StructuredSelection selection) {
		fireSelection(selection);
	}

	public void refresh() {
		if (m_form != null)
			m_form.refresh();
	}

	/** Refreshes the element's label in the tree. */
	public void refresh(Object element) {
		TreeViewer tree = getTreeViewer();
		if (tree != null)
			tree.refresh(element, true);
	}

	/** @return the viewer of the test tree, null while the editor shows none */
	private TreeViewer getTreeViewer() {
		return m_form == null || m_form.getTreeSection() == null ? null : m_form.getTreeSection().getTreeView();
	}

	public void refreshTree() {
		if (m_form != null)
			m_form.getTreeSection().update();
	}

	public void refreshDetails() {
		fireSelection(m_currentSelection);
	}

	/** Marks in the tree where an element would be inserted: before the parent's child at that index, or after its last one. */
	public void showInsertionPoint(CBActionElement parent, int index) {
		TreeViewer tree = getTreeViewer();
		if (tree == null)
			return;
		Object[] children = ((ITreeContentProvider) tree.getContentProvider()).getChildren(parent);
		boolean before = index < children.length;
		Object target = children.length == 0 ? parent : children[before ? index : children.length - 1];
		Widget item = tree.testFindItem(target);
		tree.getTree().setInsertMark(item instanceof TreeItem ? (TreeItem) item : null, before);
	}

	public void hideInsertionPoint() {
		TreeViewer tree = getTreeViewer();
		if (tree != null)
			tree.getTree().setInsertMark(null, true);
	}

	/** Drops a pending cut (the cut elements stay in the test). */
	public void cancelCutOperation() {
		if (m_form != null && m_form.getTreeSection() != null)
			m_form.getTreeSection().cancelCut();
	}
}
