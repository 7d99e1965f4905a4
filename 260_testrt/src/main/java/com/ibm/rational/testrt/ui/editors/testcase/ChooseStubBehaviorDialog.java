/*
 * A modal dialog that lists the `.stub` files of the C project owning a given resource as a
 * two-level tree of stubs and their behaviors, and lets the user pick one behavior. The
 * constructor resolves the project and loads every stub file into a list. `createDialogArea` gives
 * that list to a tree viewer, whose content provider expands each stub into its behaviors. Each
 * selection change stores the chosen behavior and revalidates, so the dialog shows an error status
 * until a single behavior, not a stub, is selected. The create button runs a wizard, merges the
 * new behavior into the tree and selects it.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.wizards.stub.NewStubBehaviorWizard;

import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog to select a stub behavior
 */
public class ChooseStubBehaviorDialog extends StatusDialog implements SelectionListener, ISelectionChangedListener, IDoubleClickListener
{
	/**
	 * Built in `createDialogArea`; its selection and double-click events come back to this dialog.
	 */
	private TreeViewer tv_tree;
	private Button btn_create;
	/**
	 * The last selected behavior, or null when the current selection is anything other than
	 * exactly one `StubBehavior`; `validate` and `getStubBehavior` read it.
	 */
	private StubBehavior selected = null;
	/**
	 * Holds the loaded `Stub` models, not behaviors; it is the tree's input, and each stub's
	 * behaviors appear as its children.
	 */
	private ArrayList<Stub> stub_behaviors;
	private ICProject project;

	/**
	 * Gives stubs and behaviors an icon and their model name, and gives null for anything else;
	 * labels never change, so the listener methods do nothing.
	 */
	private static class LabelProvider implements ILabelProvider
	{
		/*
		 * @see ILabelProvider#getImage(Object)
		 */
		public Image getImage(Object element)
		{
			if(element instanceof Stub) {
				return IMG.Get("obj16/stub.gif");
			}
			if(element instanceof StubBehavior) {
				return IMG.Get("obj16/stub_behavior.gif");
			}
			return null;
		}

		/*
		 * @see ILabelProvider#getText(Object)
		 */
		public String getText(Object element)
		{
			if(element instanceof Stub) {
				final String name = ((Stub) element).getName();
				return name;
			}
			if(element instanceof StubBehavior) {
				final String name = ((StubBehavior) element).getName();
				return name;
			}
			return null;
		}

		/*
		 * @see IBaseLabelProvider#addListener(ILabelProviderListener)
		 */
		public void addListener(ILabelProviderListener listener) {
		}

		/*
		 * @see IBaseLabelProvider#dispose()
		 */
		public void dispose() {
		}

		/*
		 * @see IBaseLabelProvider#isLabelProperty(Object, String)
		 */
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		/*
		 * @see IBaseLabelProvider#removeListener(ILabelProviderListener)
		 */
		public void removeListener(ILabelProviderListener listener) {
		}
	}

	/**
	 * Builds the tree on top of the list provider: stubs from the input list are the roots, and
	 * their behaviors are the leaves.
	 */
	private static class ContentProvider extends ListContentProvider
	{
		/*
		 * @see ListContentProvider#hasChildren(Object)
		 */
		@Override
		public boolean hasChildren(Object element) {
			if(element instanceof Stub) {
				// A stub with an empty behavior list shows no expand arrow.
				if(((Stub) element).getStubBehaviors().size() > 0) {
					return true;
				}
			}
			return false;
		}
		/*
		 * @see TreeContentProvider#getChildren(Object)
		 */
		@Override
		public Object[] getChildren(Object parent) {
			if(parent instanceof Stub) {
				return ((Stub) parent).getStubBehaviors().toArray();
			}
			// Behaviors have no children, so they are always leaves.
			return null;
		}
		/*
		 * @see ListContentProvider#getParent(Object)
		 */
		@Override
		public Object getParent(Object element) {
			if(element instanceof StubBehavior) {
				// A behavior's parent is its containing `Stub`, which lets the viewer find and
				// expand the right node when `doCreate` selects a new behavior.
				return ((StubBehavior) element).eContainer();
			}
			return super.getParent(element);
		}
	}

	/**
	 * ChooseStubBehaviorDialog constructor<br>
	 * @param from : IResource
	 * @param shell : Shell
	 */
	public ChooseStubBehaviorDialog(final IResource from, Shell shell) {
		super(shell);
		try {
			// If this throws, `project` stays null, the scan below is skipped, and the dialog
			// opens with an empty tree.
			this.project = TestRTMBuild.getDefault().getCProject(from.getProject());
		} catch(CoreException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
		this.stub_behaviors = new ArrayList<Stub>();
		if(project != null) {
			try {
				// The visitor walks the whole project tree; returning true on every resource makes
				// it descend into every folder.
				project.getProject().accept(new IResourceVisitor() {
					public boolean visit(final IResource resource) throws CoreException
					{
						if(resource instanceof IFile) {
							final IFile file = (IFile) resource;
							if("stub".equals(file.getFileExtension())) {
								try {
									// A file that fails to reload is logged and skipped, so one
									// bad stub file does not stop the rest from loading.
									final Stub stub = (Stub) ModelAccess.reload(file);
									stub_behaviors.add(stub);
								} catch(IOException x) {
									Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, (file == null ? null : file.getName()));
								}
							}
						}
						return true;
					}
				});
			} catch(CoreException x) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
			}
		}
	}

	/*
	 * @see Window#getShellStyle()
	 */
	protected int getShellStyle() {
		// Makes the dialog resizable and application-modal.
		return SWT.RESIZE | SWT.CLOSE | SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL;
	}

	/*
	 * @see Dialog#createDialogArea(Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// Call parent
		final Composite c = (Composite)super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0030");
		
		// Build composite
		final Composite cc = new Composite(c, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cc.setLayout(gl);
		// The 300×200 hints set the dialog's initial size; the tree fills any extra space.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		cc.setLayoutData(gd);
		gd.widthHint=300;
		gd.heightHint=200;

		// Label
		final Label lbl = new Label(cc, SWT.NONE);
		lbl.setText(TCMSG.CSBD_DialogMessage);
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

		// Tree
		tv_tree = new TreeViewer(cc, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		tv_tree.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tv_tree.setLabelProvider(new LabelProvider());
		tv_tree.setContentProvider(new ContentProvider());
		tv_tree.addSelectionChangedListener(this);
		tv_tree.addDoubleClickListener(this);

		// Create button
		btn_create = new Button(cc, SWT.PUSH);
		btn_create.setText(TCMSG.CSBD_CreateButtonLabel);
		btn_create.addSelectionListener(this);
		btn_create.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));

		// Fill tree
		tv_tree.setInput(stub_behaviors);
		return c;
	}

	/*
	 * @see Dialog#createContents(Composite)
	 */
	@Override
	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		getShell().setText(TCMSG.CSBD_DialogTitle);
		// `validate` runs once the buttons exist, so the dialog opens with the no-selection error
		// and the OK button disabled.
		validate();
		return c;
	}

	/**
	 * getStubBehavior<br>
	 * @return StubBehavior
	 */
	public StubBehavior getStubBehavior() {
		// Gives the last valid selection, which can be non-null even after the dialog is
		// cancelled.
		return selected;
	}

	/*
	 * Validate the dialog contents
	 */
	private void validate() {
		// For example, clicking a stub node leaves `selected` null, so OK stays disabled with this
		// message.
		if(selected == null) {
			final IStatus s = new Status(IStatus.ERROR,"com.ibm.rational.testrt.test.ui", TCMSG.CSBD_NoSelectionErrorMessage);
			updateStatus(s);
			return;
		}

		// No error
		updateStatus(new Status(IStatus.OK, "com.ibm.rational.testrt.test.ui", null));
	}

	public void selectionChanged(SelectionChangedEvent event) {
		final StructuredSelection ss = (StructuredSelection) tv_tree.getSelection();
		// Cleared first, so selecting a stub or clearing the selection removes any earlier
		// behavior choice.
		selected = null;
		if(ss.size() == 1) {
			final Object obj = ss.getFirstElement();
			if(obj instanceof StubBehavior) {
				selected = (StubBehavior) obj;
			}
		}
		validate();
	}

	public void doubleClick(DoubleClickEvent event)
	{
		// Double-clicking a stub node does nothing, because the status is still an error.
		if(getStatus().getSeverity() == IStatus.OK) {
			okPressed();
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {}

	public void widgetSelected(SelectionEvent e) {
		final Object src = e.getSource();
		if(src == btn_create) {
			doCreate();
			return;
		}
		// The create button is the only control this listener is registered on; any other source
		// raises an `Error`.
		throw new Error("Unhandled source:"+src);
	}

	private void doCreate() {
		final NewStubBehaviorWizard wizard = new NewStubBehaviorWizard();
		wizard.setProject(project);
		wizard.setOpenEditor(false);
		WizardDialog dlg = new WizardDialog(btn_create.getShell(), wizard);
		// Cancelling the wizard leaves the tree and the selection unchanged.
		if(dlg.open() == Window.OK) {
			// Stub behavior was created
			final StubBehavior sb = wizard.getStubBehavior();
			final Stub stub = (Stub) sb.eContainer();
			Stub in_list = null;
			for(Stub s : stub_behaviors) {
				// Stubs are matched by their workspace file rather than by object identity, so the
				// wizard's stub matches the listed one for the same file; stubs with a null file
				// never match.
				if(s.getIFile() != null && s.getIFile().equals(stub.getIFile())) {
					in_list = s;
					break;
				}
			}
			if(in_list != null) {
				// The new behavior is added to the listed stub, and only that node is refreshed.
				in_list.getStubBehaviors().add(sb);
				tv_tree.refresh(in_list);
			} else {
				// A stub file not yet in the list is appended, and the input is reset so the tree
				// rebuilds with the new root.
				stub_behaviors.add(stub);
				tv_tree.setInput(stub_behaviors);
			}
			// Selecting the behavior through the viewer calls `selectionChanged`; if that sets
			// `selected`, the dialog closes as if OK had been pressed.
			tv_tree.setSelection(new StructuredSelection(sb));
			if(selected != null)
				okPressed();
			return;
		}

	}

}
