/*
 * Watches test-workspace change events for datapool files and warns the load test editors and
 * tests that use them. A delta visitor collects changed datapool files, and an EditorNotifier
 * runnable then handles them on the display thread. For each file, the runnable first makes every
 * registered editor for that path re-verify its datapools. It then lists the referencing tests
 * that are not open in those editors and whose consumed columns disagree on encryption, and offers
 * to open them. Editors register and unregister through the addMonitorFor, collectDatapoolFiles,
 * removeMonitorFor and dropDatapoolFiles methods, which keep the path-to-editors map current.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.util.DatapoolColumn;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DatapoolInformationProvider;
import com.ibm.rational.test.lt.ui.util.LtUiImages;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDeltaVisitor;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeEvent;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeListener;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.ui.internal.util.GridDataUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class DatapoolMonitor
	implements	ITestWorkspaceChangeListener
{

	/**
	 * Every editor registered with this monitor, whether added directly or through a datapool
	 * path.
	 */
	private HashSet<LoadTestEditor> 				m_editors 			= new HashSet<LoadTestEditor>(10);
	/**
	 * Maps a datapool path string to the editors whose tests use it; dropDatapoolFiles removes a
	 * path once its set becomes empty.
	 */
	private HashMap<String,Set<LoadTestEditor>>	m_mapFiles2Editors	= new HashMap<String,Set<LoadTestEditor>>(20);
	
	public void testResourcesChanged(ITestWorkspaceChangeEvent event) 
	{
		// Filled by the visitor below and then handed to notifyEditors, so it must be final to be
		// reachable from the anonymous class.
		final ArrayList<ITestFile> changedDatapools = new ArrayList<ITestFile>();
				
		// Figure out what changed...
		ITestResourceDelta delta = event.getDelta();
		delta.accept(new ITestResourceDeltaVisitor(){
			public boolean visit(ITestResourceDelta delta) 
			{
				ITestResource testResource = delta.getResource();
				// Returning false prunes the whole subtree, so the walk only descends into
				// resources that contain datapool resource types.
				if(testResource.containsResourceTypes(Collections.singleton("com.ibm.rational.test.lt.datapool"), true))
				{
					// This is a resource located in a datapool folder
					if (testResource instanceof ITestFile)
					{
						int changedFlags = delta.getChangeFlags();
						// Any bit of the mask 5 set in the change flags is enough to count the
						// file as changed.
						if ((changedFlags & 5) != 0)
						{
							changedDatapools.add((ITestFile)testResource);
						}
					}
					
					return true;
				}
				else
					return false;
			}
		});
		// Called even when nothing matched; notifyEditors returns early for an empty list.
		notifyEditors(changedDatapools);
	}
	
	private void notifyEditors(final List<ITestFile> changedDatapools) 
	{
		if (changedDatapools.isEmpty())
			return;
		// Warn the editors of the changes
		Display.getDefault().asyncExec(new EditorNotifier(changedDatapools));
	}
	
	/**
	 * Runs on the display thread and processes each changed datapool file independently, in list
	 * order.
	 */
	class EditorNotifier implements Runnable {
		
		private final List<ITestFile> modifiedDatapools;

		public EditorNotifier(List<ITestFile> modifiedDatapools) 
		{
			this.modifiedDatapools = modifiedDatapools;
		}

		public void run() 
		{
			for (ITestFile datapoolTestFile : modifiedDatapools)
			{
				Object[] openEditors=null;
				String datapoolFilePath=datapoolTestFile.getPath().toString();
				Set<LoadTestEditor> editors = m_mapFiles2Editors.get(datapoolFilePath);
				if (editors != null)
				{
					// The set is snapshotted into an array, which is also reused below to tell
					// which referencing tests are already open.
					openEditors = editors.toArray();
					for (int edNo=0; edNo<openEditors.length;edNo++)
						((LoadTestEditor)openEditors[edNo]).verifyDatapools(datapoolFilePath, null);
				}
				
				// Only editors registered for this exact path are in openEditors, so a referencing
				// test open in any other editor is still treated as not open.
				List<? extends ITestDependency> referencingTests = datapoolTestFile.getDependencies("testDatapool", 2);
				if(!referencingTests.isEmpty())
				{
					IFile datapoolFile = datapoolTestFile.getFile();
					// The cached structure is used when present; otherwise the file is parsed and
					// the result is put into the cache for later calls.
					DatapoolFastAccess.DatapoolInfo datapoolInfo = LTCorePlugin.getDefault().getCachedDatapoolInfo(datapoolFilePath);
					
					if (datapoolInfo == null)
					{	
						// Read datapool structure
						DatapoolFastAccess fastAccess = new DatapoolFastAccess();
						datapoolInfo = fastAccess.gatherInfo(datapoolFile);
						
						// update the datapool cache with this info
						LTCorePlugin.getDefault().cacheDatapoolFileInfo(datapoolInfo,null);
					}
					List<DatapoolFastAccess.ColumnInfo> datapoolColumns = datapoolInfo.getColumns();
					DatapoolInformationProvider datapoolInformationProvider = new DatapoolInformationProvider();
					List<ITestFile> referencingTestToModify = new ArrayList<ITestFile>();
					Iterator<? extends ITestDependency> referencingTestsIterator = referencingTests.iterator();
					while (referencingTestsIterator.hasNext())
					{
						ITestFile referencingTest =  ((ITestDependency) referencingTestsIterator.next()).getOwner();
						IFile referencingTestFile= referencingTest.getFile();
						boolean editorOpen=false;
						if (openEditors != null)
						{
							for (int counter=0; counter<openEditors.length; counter++){
								if (((LoadTestEditor)openEditors[counter]).getEditorInput().getFile().equals(referencingTestFile))
								{
									editorOpen=true;
									break;
								}
							}
						}
						if (!editorOpen)
						{
							HashMap<String, List<DatapoolColumn>> consumedDatapoolColumnsMap=datapoolInformationProvider.getConsumedDatapoolColumns(referencingTestFile);
							
							
							// A test is flagged once, at its first consumed column whose name
							// matches a datapool column with a different encrypted flag. For
							// example, a consumed column "user" that is not encrypted against a
							// datapool "user" column that is now encrypted sets changed. Consumed
							// columns with no matching name never flag the test.
							if (consumedDatapoolColumnsMap != null && consumedDatapoolColumnsMap.containsKey(datapoolFilePath))
							{
								Iterator<DatapoolColumn> consumedDatapoolColumnsIterator = consumedDatapoolColumnsMap.get(datapoolFilePath).iterator();
								while (consumedDatapoolColumnsIterator.hasNext())
								{
									boolean changed=false;
									DatapoolColumn consumedDatapoolColumn = consumedDatapoolColumnsIterator.next();
									Iterator<DatapoolFastAccess.ColumnInfo> datapoolColumnIterator = datapoolColumns.iterator();
									while (datapoolColumnIterator.hasNext())
									{
										DatapoolFastAccess.ColumnInfo columnInfo = datapoolColumnIterator.next();
										if (columnInfo.colName.equals(consumedDatapoolColumn.getName()))
										{
											if (columnInfo.encrypted != consumedDatapoolColumn.isEncrypted())
											{
												changed=true;
												break;
											}
										}
									}
									if (changed)
									{
										referencingTestToModify.add(referencingTest);
										break;
									}									
								}
							} else
							//case the test referencing the datapool does not consume any column
							{
								// A null map, or one without this datapool's path, also marks the
								// test for reopening.
								referencingTestToModify.add(referencingTest);
							}
						}
					}
					
					if (referencingTestToModify.size() > 0)
					{
						// getCurrent is usable here because this runnable executes on the display
						// thread.
						OpenEditorMessageDialog openEditorMessageDialog = new OpenEditorMessageDialog(Display.getCurrent().getActiveShell(),
								LoadTestEditorPlugin.getPluginHelper().getString("DP.Update.Message", datapoolInfo.getName()),  referencingTestToModify);
						if (openEditorMessageDialog.open()==OpenEditorMessageDialog.OK)
							for (Iterator<ITestFile> iterator = openEditorMessageDialog.getSelectedReferencingTests().iterator(); iterator.hasNext();) {
							try {
								// A failure to open one test is logged and the loop goes on to the
								// next selected test.
								IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), iterator.next().getFile());
							} catch (PartInitException e) {
								LoadTestEditorPlugin.getLogger().logError("E0002_INTERNAL_ERROR",e);
							}
						}
					}
				}
			}
		}
		
	}

	public void dispose()
	{
		m_editors.clear();
		m_mapFiles2Editors.clear();
	}

	/**
	 * Only the first registration of an editor collects its datapool paths; later calls for the
	 * same editor just report.
	 */
	public synchronized void addMonitorFor(LoadTestEditor ed)
	{
		if (m_editors.add(ed))
		{
			collectDatapoolFiles(ed);
		}
		report("addMonitorFor");
	}
	
	/**
	 * Also adds the editor to m_editors, so collectDatapoolFiles registers the editor even when
	 * called on its own.
	 */
	public synchronized void addMonitorFor(LoadTestEditor ed, String datapoolPath)
	{
		m_editors.add(ed);
		Set<LoadTestEditor> editors=m_mapFiles2Editors.get(datapoolPath);
		if (editors == null)
		{
			editors=new HashSet<LoadTestEditor>();
			m_mapFiles2Editors.put(datapoolPath, editors);
		}
		editors.add(ed);
	}

	public synchronized void collectDatapoolFiles(LoadTestEditor ed) 
	{
		// Each element is cast to Datapool, so the list is expected to hold only Datapool objects.
		List<?> datapools = ed.getLtTest().getDatapools();
		for (int i=0; i<datapools.size(); i++)
		{
			Datapool dp = (Datapool) datapools.get(i);
			String	 path = dp.getPath();
			addMonitorFor(ed, path);
		}
		report("collectDatapoolFiles");
	}
	
	public synchronized void removeMonitorFor(LoadTestEditor ed)
	{
		try
		{
			m_editors.remove(ed);
			// Reads the same datapool list that collectDatapoolFiles used, so it unregisters each
			// path the editor was registered under, provided the test's datapools have not changed
			// since.
			List<?> datapools = ed.getLtTest().getDatapools();
			for (int i=0; i<datapools.size(); i++)
			{
				Datapool dp = (Datapool) datapools.get(i);
				String	 path = dp.getPath();
				// Each path is wrapped in a one-element array to reuse the batch removal.
				String[] names = { path };
				dropDatapoolFiles(names, ed);
			}
			report("removeMonitorFor");
		}
		catch (Exception ex)
		{
		}
	}

	public synchronized void dropDatapoolFiles(String[] names, LoadTestEditor ed)
	{
		for (String name : names)
		{
			// Names that were never registered are skipped.
			Set<LoadTestEditor> editors=m_mapFiles2Editors.get(name);
			if (editors != null)
			{
				editors.remove(ed);
				if(editors.isEmpty())
					m_mapFiles2Editors.remove(name);
			}
		}
		report("dropDatapoolFiles");
	}
	
	/**
	 * A question dialog with Open and Cancel buttons that lists the referencing tests as
	 * checkboxes, all checked at first.
	 */
	class OpenEditorMessageDialog extends MessageDialog {
		private List<ITestFile> selectedReferencingTests = null;

		public OpenEditorMessageDialog(Shell parentShell,
				String message,List<ITestFile> referencingTests) {
			// The trailing 0 makes Open, the first button, the default.
			super(parentShell, LoadTestEditorPlugin.getPluginHelper().getString(
					"Open.Editor.Title"), null, message,
					MessageDialog.QUESTION, new String[] { IDialogConstants.OPEN_LABEL,
							IDialogConstants.CANCEL_LABEL }, 0);
			int style= getShellStyle();
			// Drops the close flag from the shell style and adds resizing so the list can be
			// enlarged.
			style-= SWT.CLOSE;
			style+=SWT.RESIZE;
			setShellStyle(style);
			// A working copy that the check listener edits directly; it starts full because every
			// row starts checked.
			selectedReferencingTests = new ArrayList<ITestFile>(referencingTests);
		}

		protected Control createCustomArea(Composite parent) {
			final GridData checkboxTableViewerGridData = GridDataUtil.createFill();
			checkboxTableViewerGridData.widthHint = 200;
			checkboxTableViewerGridData.heightHint = 200;
			CheckboxTableViewer projectNames = CheckboxTableViewer.newCheckList(parent, SWT.BORDER);
			projectNames.setContentProvider(new IStructuredContentProvider() {
				public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
				{
				}

				public Object[] getElements(Object inputElement) 
				{
					// The input is always the ITestFile array set below, so a direct cast is
					// enough.
					return 	(ITestFile[]) inputElement;
				}

				public void dispose()
				{
				}

			});
			projectNames.setLabelProvider(new LabelProvider() {
				public Image getImage(Object element) 
				{
					Image image = LtUiImages.INSTANCE.get(POOL.OBJ16, "perftest.gif");
					return image;
				}

				public String getText(Object element) 
				{
					// Shows the test's file name without its extension.
					return ((ITestFile) element).getPath().removeFileExtension().lastSegment();
				}
			});
			projectNames.setInput(selectedReferencingTests.toArray(new ITestFile[selectedReferencingTests.size()]));
			projectNames.setAllChecked(true);
			projectNames.addCheckStateListener(new ICheckStateListener() {
				public void checkStateChanged(CheckStateChangedEvent event) 
				{
					if (event.getChecked())
					{
						selectedReferencingTests.add((ITestFile) event.getElement());
					}
					else
					{
						selectedReferencingTests.remove((ITestFile) event.getElement());
					}
					// Disables Open when no test is checked, so OK never returns an empty
					// selection.
					getButton(OK).setEnabled(selectedReferencingTests.size()  > 0);
				}
			});
			projectNames.getTable().setLayoutData(checkboxTableViewerGridData);
			// The table is added first and the base dialog's custom area is returned after it.
			return super.createCustomArea(parent);
		}
		
		public List<ITestFile> getSelectedReferencingTests()
		{
			return selectedReferencingTests;
		}
	}
	
	/**
	 * Empty hook that every registration change calls with the name of the calling method.
	 */
	void report(String message)
	{
	}

}
