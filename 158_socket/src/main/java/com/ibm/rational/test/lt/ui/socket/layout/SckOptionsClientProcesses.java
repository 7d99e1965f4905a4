/*
 * Provides an options tab that lists the client processes stored in the test options in a
 * six-column table. The content provider filters SckClientProcess entries out of the options
 * EList, and the label provider maps each column index to one process property. A context menu,
 * rebuilt on each show, offers copying the selected process's command line only when a row is
 * selected. navigateTo selects and reveals a descriptor's secondary target. displayOptions must
 * run first, since it creates tableViewer, which refreshOptions, the menu and navigation all use.
 */
package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IOptionsHandler;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.TableHelper;
import com.ibm.rational.test.lt.core.socket.model.SckClientProcess;
import com.ibm.rational.test.lt.testeditor.common.LtOptionsHandler;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.ImageManager;
import com.ibm.rational.test.lt.ui.socket.utils.TargetDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.ISharedImages;

public class SckOptionsClientProcesses extends LtOptionsHandler implements IOptionsHandler {

	
	/**
	 * Created in createContents.
	 */
	private TableViewer tableViewer;
	
	/**
	 * Copies a shell-style command line: an optional cd line, the quoted executable, then any
	 * arguments. For example, directory C:\w, executable a.exe and arguments -x give "cd C:\w", a
	 * line break, then "a.exe" in quotes followed by -x and a line break.
	 */
	private final class CopyCommandLineAction extends Action {
		private CopyCommandLineAction() {
            super(Messages.PROCESS_TABLE_COPY_COMMAND_ACTION);
            ISharedImages images = Activator.getDefault().getWorkbench().getSharedImages();
            setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
            setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));
		}
		public void run(){
			IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
			// Only the first selected element is copied.
			Object element = selection.getFirstElement();
			if (element instanceof SckClientProcess){
				SckClientProcess clientProcess = (SckClientProcess) element;
				StringBuilder sb = new StringBuilder();
				String workingDirectory = clientProcess.getWorkingDirectory();
				// A null or empty working directory omits the cd line.
				if (workingDirectory != null && !workingDirectory.isEmpty()){
					sb.append("cd "); //$NON-NLS-1$
					sb.append(workingDirectory);
					sb.append(System.getProperty("line.separator")); //$NON-NLS-1$
				}
				sb.append('"');
				sb.append(clientProcess.getExecutable());
				sb.append('"');
				String commandLineArguments = clientProcess.getCommandLineArguments();
				// Null arguments omit the separating space too.
				if (commandLineArguments != null){
					sb.append(' ');
					sb.append(commandLineArguments);
				}
				sb.append(System.getProperty("line.separator")); //$NON-NLS-1$
				// A clipboard is created for each copy and disposed right after its contents are
				// set.
				Clipboard clipboard = new Clipboard(tableViewer.getControl().getDisplay());
				TextTransfer textTransfer = TextTransfer.getInstance();
				clipboard.setContents(new Object[] {sb.toString()}, new Transfer[] {textTransfer});
				clipboard.dispose();
			}
		}
	}

	private class ProcessTableContentProvider implements IStructuredContentProvider{

		public Object[] getElements(Object inputElement) {
			// Input is the options EList set in refreshOptions; entries of other types are
			// dropped.
			EList options = (EList) inputElement;
			List ret = new ArrayList();
			for(Iterator it = options.iterator(); it.hasNext();){
				Object option = it.next();
				if (option instanceof SckClientProcess){
					ret.add(option);
				}
			}
			// Returns a typed array of only the matching processes.
			return ret.toArray(new SckClientProcess[ret.size()]);
		}

		public void dispose() {

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

	}
	private class ProcessTableLabelProvider implements ITableLabelProvider{

		public void addListener(ILabelProviderListener listener) {

		}

		public void dispose() {

		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {

		}

		/**
		 * Only the name column carries the process icon.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			if (columnIndex == 0){
				return getImage();
			} else {
				return null;	
			}
		}

		/**
		 * Columns follow the order created in createTableLayout; the PID is shown as a decimal
		 * string and any index above 5 gives null.
		 */
		public String getColumnText(Object element, int columnIndex) {
			switch(columnIndex){
			case 0:
				return ((SckClientProcess)element).getName();
			case 1:
				return Integer.toString(((SckClientProcess)element).getProcessID());
			case 2:
				return ((SckClientProcess)element).getStartDate();
			case 3:
				return ((SckClientProcess)element).getExecutable();
			case 4:
				return ((SckClientProcess)element).getWorkingDirectory();
			case 5:
				return ((SckClientProcess)element).getCommandLineArguments();
			}
			return null;
		}

	}

	public Image getImage() {
		return ImageManager.getImage("icons/obj16/process_obj.gif"); //$NON-NLS-1$
	}

	public String getTitle() {
		return Messages.PX_MODEL_OPTION_CLIENT_PROCESS_TAB_TEXT;
	}

	public String getTooltipText() {
		return Messages.PX_MODEL_OPTION_CLIENT_PROCESS_TOOLTIP;
	}

	public boolean isVisible() {
		return true;
	}


	private void createContents(Composite composite) {
		composite.setLayout(new FillLayout());

		LoadTestWidgetFactory factory = getLoadTestEditor().getForm().getFactory();
		Table table = factory.createTable(composite, 2056);

		createTableLayout(table); 
		// Relative weights in column order: name, PID, date, executable, working directory,
		// arguments; they total 13.
		int w[] = new int[]{2,1,3,3,2,2};
	    TableHelper.setTableColumnAutoResizeWeights(table, w);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		// createMenu attaches to this viewer's control, so it must follow.
		tableViewer = new TableViewer(table);
		createMenu();
		
        // Attaches help for this tab to the composite.
        LT_HelpListener.addHelpListener(composite,"sckClientProcess", true); //$NON-NLS-1$
	}

	private void createTableLayout(Table table) {
		TableLayout layout = new TableLayout();
		new TableColumn(table, SWT.LEFT).setText(Messages.PROCESS_TABLE_COLUMN_NAME);
		new TableColumn(table, SWT.LEFT).setText(Messages.PROCESS_TABLE_COLUMN_PID);
		new TableColumn(table, SWT.LEFT).setText(Messages.PROCESS_TABLE_COLUMN_DATE);
		new TableColumn(table, SWT.LEFT).setText(Messages.PROCESS_TABLE_COLUMN_EXE);
		new TableColumn(table, SWT.LEFT).setText(Messages.PROCESS_TABLE_COLUMN_WORKINGDIR);
		new TableColumn(table, SWT.LEFT).setText(Messages.PROCESS_TABLE_COLUMN_ARGS);
		table.setLayout(layout);
	}

	private void createMenu(){
		final IAction copyAction = new CopyCommandLineAction();
		
		// Create the manager
		final MenuManager menuManager = new MenuManager();
		// Items are cleared before each show, so the listener decides the contents anew each time;
		// an empty selection yields an empty menu.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				// Prepare the menu according to the selection
				IStructuredSelection sel = (IStructuredSelection) tableViewer.getSelection();
				if (!sel.isEmpty()){
					menuManager.add(copyAction);
				}
			}
		});

		Menu menu = menuManager.createContextMenu(tableViewer.getControl());
		tableViewer.getControl().setMenu(menu);
	}

	public void displayOptions(Composite composite) {
		createContents(composite);

		// Providers are set before refreshOptions supplies the input.
		tableViewer.setLabelProvider(new ProcessTableLabelProvider());
		tableViewer.setContentProvider(new ProcessTableContentProvider());

		refreshOptions();
	}
	
	public void refreshOptions() {
		// Re-reads the test options, so the table is filtered again from the current list.
		tableViewer.setInput(getLoadTestEditor().getLtTest().getOptions());
	}

	/**
	 * True only for a TargetDescriptor that has a secondary target.
	 */
	public boolean canNavigateTo(ITargetDescriptor descriptor) {
		if (descriptor instanceof TargetDescriptor) {
			if (descriptor.getSecondaryTarget()!= null)
				return true;
		}
		return false;
	}

	@Override
	public boolean navigateTo(ITargetDescriptor descriptor) {
		if (descriptor instanceof TargetDescriptor) {
            // Selects the secondary target and scrolls it into view before focusing the table.
            tableViewer.setSelection(new StructuredSelection(descriptor.getSecondaryTarget()), true);
            tableViewer.getTable().setFocus();
            return true;
		}
		// Other descriptor types are handled by the superclass.
		return super.navigateTo(descriptor);
	}


}
