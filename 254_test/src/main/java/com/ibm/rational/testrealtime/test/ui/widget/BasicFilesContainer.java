package com.ibm.rational.testrealtime.test.ui.widget;

import com.ibm.rational.testrealtime.test.Activator;
import com.ibm.rational.testrealtime.test.models.FileReference;
import com.ibm.rational.testrealtime.test.models.TestRTTestSuite;
import com.ibm.rational.testrealtime.test.ui.editor.TestSuiteOverviewForm;
import com.ibm.rational.testrt.ui.utils.FileSelectorContentProvider;
import com.ibm.rational.testrt.ui.utils.FileSelectorLabelProvider;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.ide.IDE;

/**
 * The branch of the overview's file tree that lists the test suite's files of one category: add
 * picks workspace files of the branch's extensions, remove takes the selected files out of the
 * suite, edit opens them; a click in the build or instrumentation column switches that flag.
 */
public class BasicFilesContainer extends AbstractFilesContainer {

	/** Told of each file that the branch adds, removes or opens. */
	public interface IActionFileListener {
		void addFile(IFile file, FileReference fr);

		void editFile(IFile file);

		void removeFile(IFile file);
	}

	private String category;
	private String[] extensions;
	private TestRTTestSuite testsuite;
	private TestSuiteOverviewForm form;
	private Image fileIcon;
	private Image checked = Activator.getImageDescriptor("icons/obj16/checked.gif").createImage(); //$NON-NLS-1$
	private Image unchecked = Activator.getImageDescriptor("icons/obj16/unchecked.gif").createImage(); //$NON-NLS-1$
	private boolean buildColumn = true;
	private boolean instrumentColumn = true;
	private List<IActionFileListener> listeners = new LinkedList<IActionFileListener>();

	/**
	 * @param category the category of the suite's files that the branch lists
	 * @param extensions the extensions of the files that add offers
	 * @param groupIcon the branch's image, fileIcon each file's: the branch disposes both
	 */
	public BasicFilesContainer(String category, String[] extensions, TestRTTestSuite testsuite,
			TestSuiteOverviewForm form, String title, Image groupIcon, Image fileIcon, TreeFiles tree) {
		super(title, groupIcon, tree);
		this.category = category;
		this.extensions = extensions;
		this.testsuite = testsuite;
		this.form = form;
		this.fileIcon = fileIcon;
		setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				return BasicFilesContainer.this.testsuite.getFiles(BasicFilesContainer.this.category).toArray();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		});
		setLabelProvider(new FileLabelProvider());
	}

	private class FileLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			FileReference fr = (FileReference) element;
			switch (columnIndex) {
			case TreeFiles.FILE_COLUMN_INDEX:
				return fileIcon;
			case TreeFiles.BUILD_COLUMN_INDEX:
				return buildColumn ? (fr.isBuild() ? checked : unchecked) : null;
			case TreeFiles.INSTR_COLUMN_INDEX:
				return instrumentColumn ? (fr.isInstrumented() ? checked : unchecked) : null;
			}
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			FileReference fr = (FileReference) element;
			switch (columnIndex) {
			case TreeFiles.FILE_COLUMN_INDEX:
				return fr.getIPath().lastSegment();
			case TreeFiles.PATH_COLUMN_INDEX:
				return fr.getPath();
			}
			return ""; //$NON-NLS-1$
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		fileIcon.dispose();
		checked.dispose();
		unchecked.dispose();
	}

	public TestRTTestSuite getTestsuite() {
		return testsuite;
	}

	public TestSuiteOverviewForm getForm() {
		return form;
	}

	public void setFileExtensions(String[] extensions) {
		this.extensions = extensions;
	}

	public void setBuildColumn(boolean buildColumn) {
		this.buildColumn = buildColumn;
	}

	public void setInstrumentColumn(boolean instrumentColumn) {
		this.instrumentColumn = instrumentColumn;
	}

	public void addActionFileListener(IActionFileListener listener) {
		listeners.add(listener);
	}

	/**
	 * Adds the file to the suite under the branch's category and tells the listeners.
	 * @return the new reference, null when the suite has the file in this category already
	 */
	protected FileReference addFile(IFile file) {
		String path = file.getFullPath().toString();
		if (testsuite.getFileReferences(path, category).length > 0)
			return null;
		FileReference fr = testsuite.addFile(path, category);
		form.markEditorDirty();
		for (IActionFileListener l : listeners)
			l.addFile(file, fr);
		return fr;
	}

	@Override
	protected Button[] addCustomerButton(FormToolkit toolKit, Composite parent) {
		return new Button[0];
	}

	@Override
	protected Composite[] addCustomerBottomComposite(FormToolkit toolKit, Composite parent) {
		return new Composite[0];
	}

	/** The properties show the selection they are made for. */
	@Override
	public Composite createProperties(FormToolkit toolKit, Composite parent, int flag) {
		Composite composite = super.createProperties(toolKit, parent, flag);
		handleSelection(getSelection(), parent.getShell());
		return composite;
	}

	@Override
	public void handleAdd(FileReference[] selection, Shell shell) {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell, new FileSelectorLabelProvider(),
				new FileSelectorContentProvider(extensions));
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		dialog.setTitle(WSNTSMSG.ADD_FILES);
		dialog.setMessage(WSNTSMSG.SELECT_FILES);
		dialog.setEmptyListMessage(WSNTSMSG.NO_FILE_FOUND);
		dialog.setAllowMultiple(true);
		if (dialog.open() != Window.OK)
			return;
		String rejected = ""; //$NON-NLS-1$
		for (Object o : dialog.getResult()) {
			if (o instanceof IFile && addFile((IFile) o) == null)
				rejected += " " + ((IFile) o).getName(); //$NON-NLS-1$
		}
		if (rejected.length() > 0)
			MessageDialog.openInformation(shell, WSNTSMSG.ADD_FILES, WSNTSMSG.FILES_CANNOT_ADDED + ":" + rejected); //$NON-NLS-1$
	}

	@Override
	public void handleRemove(FileReference[] selection, Shell shell) {
		for (FileReference fr : selection) {
			testsuite.removeFileReference(fr);
			for (IActionFileListener l : listeners)
				l.removeFile(fr.getFile());
		}
		if (selection.length > 0)
			form.markEditorDirty();
	}

	/** Opens each selected file in its editor. */
	@Override
	public void handleEdit(FileReference[] selection, Shell shell) {
		for (FileReference fr : selection) {
			try {
				IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), fr.getFile());
			} catch (PartInitException e) {
				MessageDialog.openError(shell, WSNTSMSG.FILE, e.getMessage());
				continue;
			}
			for (IActionFileListener l : listeners)
				l.editFile(fr.getFile());
		}
	}

	@Override
	public void handleSelection(FileReference[] selection, Shell shell) {
		handleSelection((Object[]) selection, shell);
	}

	/** Shows the selection in the properties; the branch has none. */
	public void handleSelection(Object[] selection, Shell shell) {
	}

	/** A click in the build or instrumentation column switches that flag of the selected files. */
	@Override
	public void handleClick(FileReference[] selection, int colIndex, Shell shell) {
		if (selection.length == 0 || !(colIndex == TreeFiles.BUILD_COLUMN_INDEX && buildColumn
				|| colIndex == TreeFiles.INSTR_COLUMN_INDEX && instrumentColumn))
			return;
		for (FileReference fr : selection) {
			if (colIndex == TreeFiles.BUILD_COLUMN_INDEX)
				fr.setBuild(!fr.isBuild());
			else
				fr.setInstrumented(!fr.isInstrumented());
		}
		refresh(selection, colIndex);
		form.markEditorDirty();
	}

	@Override
	protected String[] getColumnsText() {
		return new String[] { WSNTSMSG.FILENAME_COLUMN, WSNTSMSG.BUILD_COLUMN, WSNTSMSG.INSTR_COLUMN, WSNTSMSG.PATH_COLUMN };
	}

	@Override
	protected int getColumnWidth(int colIndex, String input) {
		return getTree().getTree().getColumn(colIndex).getWidth();
	}

	@Override
	protected CellEditor[] createCellEditors(Table table) {
		return new CellEditor[0];
	}

	@Override
	protected ICellModifier createCellModifier() {
		return null;
	}
}
