/*
 * Shows a tree outline of a test suite. The top level holds the test case calls, the on-error
 * element, each context file category that has files, the stubbed functions, the requirements, the
 * variables and the header code, each group added only when it is non-empty. The label provider
 * marks test case calls and stubs that failed in the current run with an error overlay, a bold
 * font, a registry colour and suffix text. The outline is an EMF adapter on the resource and
 * refreshes the tree on the UI thread after structural or SET notifications. A run change loads
 * the run file on a background thread and then updates the affected labels, and a double-click
 * routes the selected item to the matching editor block.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.run.StubbedFunctionResult;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.ContextFile;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.util.QAFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.IViewerLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerLabel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Lifecycle: setInput must come before createControl, which attaches this adapter to the resource
 * and the label provider to the preferences node; dispose removes both registrations.
 */
public class TestSuiteEditorOutline extends EContentAdapter implements IContentOutlinePage, ISelectionProvider, ISelectionChangedListener, IDoubleClickListener {
	/**
	 * Null until createControl runs; every method that touches it assumes the control has been
	 * created.
	 */
	private TreeViewer tv_nodes;
	/**
	 * Cast to TestSuite in several places, so the input is expected to be a TestSuite.
	 */
	private TestResource resource;
	private TestSuiteEditor editor;
	/**
	 * Current run index; written under this object's monitor in testSuiteRunChanged and read by
	 * the label provider without locking.
	 */
	private TestSuiteRunIndex index;
	/**
	 * Run loaded for the current index; stays null until a background load finishes and is
	 * replaced only when the load for the current index completes.
	 */
	private Run run = null;
	private TestSuiteOutlineLabelProvider labelprovider;
	/**
	 * Rebuilt by every getElements call and shared as the children list of the test case folder;
	 * preferenceChange and the run update use it to refresh only those labels.
	 */
	private List<TestCaseCall> tc_calls;
	
	/**
	 * The editor is used only as an adapter source for the project and the diagram and data
	 * blocks.
	 */
	public TestSuiteEditorOutline(TestSuiteEditor ed) {
		editor=ed;
	}
	
	// Labelled folder node grouping a set of children in the outline
	private class EObjectContainer {
		/**
		 * Identity of the group; doubleClick compares it by reference to spot the header code
		 * node.
		 */
		public Object			object;
		public String			text;
		public Image			image;
		/**
		 * Null for the header code node, which hasChildren then treats as a leaf.
		 */
		public List<?>			children;
	}
	
	private class TestSuiteOutlineLabelProvider implements IViewerLabelProvider, ILabelProvider, IColorProvider, IFontProvider,  IEclipsePreferences.IPreferenceChangeListener {
		
		private final WorkbenchLabelProvider file_images = new WorkbenchLabelProvider();

		/**
		 * Without a run index every call counts as passing; a call fails only when its run entry
		 * exists and its status is KO, so any other status, or a missing entry, counts as OK.
		 */
		private boolean isOk(TestCaseCall tc) {
			if (index==null) {
				return true;
			}
			TestCaseCallRunIndex tcidx = RunAccess.GetTestCaseCallRunIndex(index, tc);
			if (tcidx != null) {
				return (tcidx.getStatus() != CheckStatus.KO);
			}
			return true;
		}
		
		private boolean isOk(StubbedFunction func) {
			// the run is loaded asynchronously and may not be available yet
			if (index==null || run==null) {
				return true;
			}
			// Stub results are looked up by the function id in the run's result map; a missing
			// result or a null status counts as OK.
			StubbedFunctionResult sfr = run.getStubbedFunctionResults().get(func.getId());
			if (sfr != null && sfr.getStatus() != null) {
				return (sfr.getStatus() != CheckStatus.KO);
			}
			return true;
		}
		
		public Image getImage(Object element) {
			if (element instanceof EObjectContainer) {
				return ((EObjectContainer)element).image;
			}
			if (element instanceof TestCaseCall) {
				TestCaseCall tc = (TestCaseCall)element;
				return isOk(tc) ? IMG.Get("obj16/testcase_16.gif") : IMG.GetWithOverlay("obj16/testcase_16.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.TOP_RIGHT);
			}
			if (element instanceof ContextFile) {
				ContextFile file = (ContextFile)element;
				// Tries the portable path as a workspace member first, then the resource path that
				// QAFileUtil extracts from it, and falls back to the generic file icon when
				// neither resolves.
				IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(file.getPortablePath());
				if (res != null) {
					return file_images.getImage(res);
				}
				IPath p=QAFileUtil.extractResourcePath(file.getPortablePath());
				if (p!=null) {
					res = ResourcesPlugin.getWorkspace().getRoot().findMember(p);
					if (res != null) {
						return file_images.getImage(res);
					}
				}
				return IMG.GetSharedImage("IMG_OBJ_FILE");
			}
			if (element instanceof StubbedFunction) {
				return isOk((StubbedFunction)element)?IMG.Get("obj16/stub_behavior.gif"):IMG.GetWithOverlay("obj16/stub_behavior.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.TOP_RIGHT);
			}
			if (element instanceof Requirement) {
				return IMG.Get("obj16/requirement.gif");
			}
			if (element instanceof TestedVariable) {
				return TestedVariableUtil.getImage((TestedVariable)element);
			}
			return null;
		}
		
		public String getText(Object element) {
			if (element instanceof EObjectContainer) {
				return ((EObjectContainer)element).text;
			}
			if (element instanceof TestCaseCall) {
				TestCaseCall call = (TestCaseCall)element;
				String callName;
				// The referenced test case's name wins; without a test case the call's own name is
				// used, or an empty string so the suffix append below cannot start from null.
				if (call.getTestCase() != null) {
					callName = call.getTestCase().getName();
				} else {
					callName = (call.getName() != null) ? call.getName() : "";
				}
				if (!isOk(call)) {
					callName += (" " + TSMSG.TSOL_FAILED);
				}
				return callName;
			}
			if (element instanceof ContextFile) {
				return ((ContextFile)element).getPortablePath();
			}
			if (element instanceof StubbedFunction) {
				StubbedFunction sf = (StubbedFunction)element;
	
				// Shows the full prototype when the CDT project resolves the declaration;
				// otherwise the stub's display symbol name.
				ICProject prj = (ICProject) editor.getAdapter(ICProject.class);
				IFunctionDeclaration fct= StubsEBlock.GetFunction(prj, sf);
				String stname;
				if (fct != null) {
					stname = TestAssetAccess.getFunctionPrototype(fct);
				} else {
					stname = StubsEBlock.GetDisplaySymbolName(sf);
				}
				if (!isOk(sf)) {
					stname += (" " + TSMSG.TSOL_UNEXPECTED_CALLS);
				}
				return stname;
			}
			if (element instanceof Requirement) {
				return ((Requirement)element).getName();
			}
			if (element instanceof TestedVariable) {
				return ((TestedVariable)element).getName();
			}
			return null;
		}
	
		public void	addListener(ILabelProviderListener listener){}
		
		/**
		 * The bold font is created lazily, so it is disposed only when present and reset to null
		 * so a later getBoldFont builds a new one.
		 */
		public void	dispose(){ file_images.dispose(); if (bold_font != null) {bold_font.dispose(); bold_font = null;}}
		/**
		 * Returning false means property changes never refresh labels on their own; the outline
		 * relies on explicit update and refresh calls.
		 */
		public boolean	isLabelProperty(Object element, String property){ return false; }
		public void	removeListener(ILabelProviderListener listener){}
	
		@Override
		public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
			// Only the failed-test colour key matters, and only test case calls and stubs use that
			// colour, so just those two element sets are updated.
			if (event.getKey().equals("com.ibm.rational.testrt.ui.ColoredLabels.failedtestfg")) {
				tv_nodes.update(tc_calls.toArray(), null);
				tv_nodes.update(((TestSuite)resource).getStubbedFunctions().toArray(), null);
			}
		}
		
		private Font bold_font;
		/**
		 * Copies the tree control's font data with the SWT.BOLD bit added; one font is made per
		 * provider and reused for every failing element.
		 */
		protected Font getBoldFont() {
		    if (bold_font == null) {
	            Font font = tv_nodes.getControl().getFont();
		        FontData [] fds = font.getFontData();
		        for (int i=0; i < fds.length; i++) {
		            fds [i].setStyle (fds [i].getStyle() | SWT.BOLD);
		        }
		        bold_font = new Font (tv_nodes.getControl().getDisplay(), fds);
		    }
		    return bold_font;
		}
		@Override
		public Font getFont(Object element) {
			if (element instanceof TestCaseCall) {
				TestCaseCall tc = (TestCaseCall)element;
				if (!isOk(tc)) {
		        	return getBoldFont();
		        }
			} else if (element instanceof StubbedFunction) {
				StubbedFunction st = (StubbedFunction)element;
				if (!isOk(st)) {
		        	return getBoldFont();
		        }

			}
	        return null;
		}
		@Override
		public Color getForeground(Object element) {
			// Passing elements return null, which keeps the default colour; failing ones take the
			// shared registry colour for failed tests.
			if (element instanceof TestCaseCall) {
				TestCaseCall tc = (TestCaseCall)element;
				if (isOk(tc)) {
					return null;
				}
				return JFaceResources.getColorRegistry().get("com.ibm.rational.testrt.ui.ColoredLabels.failedtestfg");
			}
			if (element instanceof StubbedFunction) {
				StubbedFunction stub = (StubbedFunction)element;
				if (isOk(stub)) {
					return null;
				}
				return JFaceResources.getColorRegistry().get("com.ibm.rational.testrt.ui.ColoredLabels.failedtestfg");
			}
			return null;
		}
		@Override
		public Color getBackground(Object element) {
			return null;
		}
		@Override
		public void updateLabel(ViewerLabel label, Object element) {
			label.setText(getText(element));
			label.setImage(getImage(element));
		}
	}	

	private class TestSuiteOutlineContentProvider implements ITreeContentProvider {

		/**
		 * Only the suite root and containers with at least one child can expand; model elements
		 * such as calls, files and stubs are always leaves.
		 */
		public final boolean hasChildren(Object element) {
			if (element instanceof TestSuite) { return true; }
			if (element instanceof EObjectContainer) {
				if ((((EObjectContainer)element).children!=null) && (((EObjectContainer)element).children.size()>0)) { return true; }
				return false;
			}
			return false;
		}
		
		public final Object[] getChildren(Object element)
		{
			if (element instanceof EObjectContainer) {
				// Copies the container's list into a new array, so the viewer never holds the live
				// model list.
				return ((EObjectContainer)element).children.toArray(new Object[((EObjectContainer)element).children.size()]);
			}
			return new Object[0];
		}
		
		/**
		 * Top-level order is fixed: test cases, on-error, context categories, stubs, requirements,
		 * variables, header code. As a side effect, tc_calls is replaced for the label updates.
		 */
		public final Object[] getElements(Object el) {
			if (el instanceof TestSuite) {
				List<Object> ret=new ArrayList<Object>();
				TestSuite ts=(TestSuite) el;
				tc_calls = new ArrayList<TestCaseCall>();
				// Keeps only TestCaseCall nodes, in diagram order; initial nodes and any other
				// node types are left out of the outline.
				for (Node n : ts.getDiagram().getNode()) {
					if (n instanceof TestCaseCall) {
						tc_calls.add((TestCaseCall) n);
					}
				}
				if (tc_calls.size() > 0) {	// skip the Test Case element if it doesn't contain any TestCaseCalls
					EObjectContainer cont=new EObjectContainer();
					cont.object=ts.getDiagram();
					cont.text=TSMSG.TSOL_TEST_CASE;
					cont.image=IMG.Get("obj16/testsuite_16.gif");
					cont.children=tc_calls;
					ret.add(cont);
				}
				
				// The on-error element is added directly at the top level, with no folder around
				// it.
				if (ts.getOnError()!=null) {
					ret.add(ts.getOnError());
				}
				if (ts.getContextFileCategories().size()>0) {
					for (ContextFileCategory cat : ts.getContextFileCategories()) {
						if (cat.getFiles().size()>0) {
							EObjectContainer cont=new EObjectContainer();
							cont.object=cat;

							// The four known category ids map to localized labels; any other id
							// still shows, labelled with the raw id after a fixed prefix.
							String id = cat.getId();
							if ("com.ibm.rational.testrt.cfc.testedfiles".equals(id)) {
								cont.text=TSMSG.CTX_TESTED_FILES_CAT;
							} else if ("com.ibm.rational.testrt.cfc.additionalsources".equals(id)) {
								cont.text=TSMSG.CTX_ADDITIONAL_SRC_CAT;
							}else if ("com.ibm.rational.testrt.cfc.linkedfiles".equals(id)) {
								cont.text=TSMSG.CTX_LINKED_FILES_CAT;
							} else if ("com.ibm.rational.testrt.cfc.libraries".equals(id)) {
								cont.text=TSMSG.CTX_LIBRARIES_CAT;
							} else {
								cont.text="Missed context file category id:"+id;
							}
							cont.children=cat.getFiles();
							cont.image=IMG.GetSharedImage("IMG_OBJ_FOLDER");
							ret.add(cont);
						}
					}
				}
				if (ts.getStubbedFunctions().size()>0) {
					EObjectContainer cont=new EObjectContainer();
					// The object is the stub list itself, so it matches neither header code nor
					// any other doubleClick branch.
					cont.object=ts.getStubbedFunctions();
					cont.text=TSMSG.DATA_STUB_TAB_LABEL;
					cont.image=IMG.Get("obj16/stub_folder.gif");
					cont.children=ts.getStubbedFunctions();
					ret.add(cont);
				}
				
				if (ts.getRequirements().size()>0) {
					// No image is set for the requirement or variable folders, so getImage returns
					// null for them.
					EObjectContainer cont=new EObjectContainer();
					cont.object=ts.getRequirements();
					cont.text=TSMSG.DATA_REQ_TAB_LABEL;
					cont.children=ts.getRequirements();
					ret.add(cont);
				}
				
				if (ts.getVariables().size()>0) {
					EObjectContainer cont=new EObjectContainer();
					cont.object=ts.getVariables();
					cont.text=TSMSG.DATA_DECL_TAB_LABEL;
					cont.children=ts.getVariables();
					ret.add(cont);
				}
				
				// The header code is shown only when it is a non-empty string; its node holds the
				// string itself and has no children.
				if ((ts.getHeaderCode()!=null) && (ts.getHeaderCode().length()>0)) {
					EObjectContainer cont=new EObjectContainer();
					cont.object=ts.getHeaderCode();
					cont.text=TSMSG.DATA_HEADER_TAB_LABEL;
					cont.image=IMG.Get("obj16/code.gif");
					cont.children=null;
					ret.add(cont);
				}
				
				return ret.toArray(new Object[ret.size()]);
			}
			return new Object[0];
		}

		/**
		 * Only a Diagram resolves a parent, its EMF container; every other element, including the
		 * group folders, reports none.
		 */
		public final Object getParent(Object element) {
			if (element instanceof TestSuite) {
				return null;
			}
			if (element instanceof Diagram) {
				return ((Diagram)element).eContainer();
			}
			return null;
		}
		
		public void	dispose() { }
		public void inputChanged(Viewer viewer, Object oldInput,  Object newInput) { }
		
	}	
	
	/**
	 * Only stores the resource; it does not rebind a viewer that already exists.
	 */
	public void setInput(TestResource resource) {
		this.resource = resource;
	}
	
	/**
	 * expandAll after each refresh keeps newly added groups and items expanded like the initial
	 * tree.
	 */
	public void refresh() {
		tv_nodes.refresh();
		tv_nodes.expandAll();
	}

	public void createControl(Composite parent) {
		tv_nodes=new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL );
		labelprovider = new TestSuiteOutlineLabelProvider();
		tv_nodes.setLabelProvider(labelprovider);
		tv_nodes.setContentProvider(new TestSuiteOutlineContentProvider());
		tv_nodes.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tv_nodes.addSelectionChangedListener(this);
		tv_nodes.addDoubleClickListener(this);
		// Set before setInput so the first tree build opens every level.
		tv_nodes.setAutoExpandLevel(AbstractTreeViewer.ALL_LEVELS);
		tv_nodes.setInput(resource);
		// As an EContentAdapter, this outline also attaches to the objects contained in the
		// resource, so notifications from nested model elements reach notifyChanged.
		resource.eAdapters().add(this);
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("com.ibm.rational.testrt.test.ui");
		prefs.addPreferenceChangeListener(labelprovider);
	}
	
	/**
	 * Undoes both registrations made in createControl; the viewer control itself is not disposed
	 * here.
	 */
	public void dispose() { 
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("com.ibm.rational.testrt.test.ui");
		prefs.removePreferenceChangeListener(labelprovider);
		resource.eAdapters().remove(this); 
	}
	
	public Control getControl() {
		return tv_nodes.getControl();
	}
	
	public void setActionBars(IActionBars actionBars) {
	}
	
	public void setFocus() {
		tv_nodes.getControl().setFocus();
	}
	
	/**
	 * Listeners are not stored, so outside listeners added here never receive selection events
	 * from this page.
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
	}
	
	public ISelection getSelection() {
		return tv_nodes.getSelection();
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
	}
	
	public void setSelection(ISelection selection) {
		tv_nodes.setSelection(selection);
	}

	public void selectionChanged(SelectionChangedEvent event) {
		
    }
	
	/**
	 * Add, remove and set events schedule a full refresh on the UI thread, because notifications
	 * may come from any thread; other event types cause no refresh.
	 */
	public void notifyChanged(Notification notification) {
		int type = notification.getEventType();
		switch (type) {
			case Notification.ADD:
			case Notification.ADD_MANY:
			case Notification.REMOVE:
			case Notification.REMOVE_MANY: 
			case Notification.SET:
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() { 
						// The page may be closed before the queued runnable executes, so a
						// disposed control is skipped.
						if (tv_nodes.getControl().isDisposed()) return;
						refresh();
					}
				});							
				break;
		}
		// The superclass call lets EContentAdapter attach to and detach from contents that were
		// added or removed.
		super.notifyChanged(notification);
	}
	
	/**
	 * Selects the first Initial node of the diagram block's model; if there is none, the selection
	 * is left unchanged.
	 */
	private void selectInitialActivityNode() {
		AbstractDiagramEBlock adeb = (AbstractDiagramEBlock)editor.getAdapter(AbstractDiagramEBlock.class);
		for (Node n : adeb.getModel().getNode()) {
			if (n instanceof Initial) {
				adeb.setSelection(new StructuredSelection(n));
				break;
			}
		}
	}
	
	/**
	 * Asks the suite's data block for the sub-block of the given class, brings its tab forward and
	 * selects obj in it when obj is non-null; for example header code passes null, which only
	 * reveals the tab.
	 */
	private IEditorBlock selectDataEBlock(Class<?> clazz, Object obj) {
		TestSuiteDataEBlock data = ((TestSuiteDiagramEBlock)editor.getAdapter(AbstractDiagramEBlock.class)).getTestSuiteDataEBlock();
		IEditorBlock eblock = (IEditorBlock)data.getAdapter(clazz); 
		data.revealTab(eblock);
		if (obj != null) {
			eblock.setSelection(new StructuredSelection(obj));
		}
		return eblock;
	}
	
	/**
	 * Dispatches on the first selected element; stubs, files, requirements and variables select
	 * the initial node and then open their data tab, while test case calls go straight to the
	 * diagram selection.
	 */
	public void doubleClick(DoubleClickEvent event) {
		if (event.getSelection() instanceof StructuredSelection) {
			StructuredSelection select = (StructuredSelection) event.getSelection();
			if (select.getFirstElement() instanceof StubbedFunction) {
				StubbedFunction fct = (StubbedFunction)select.getFirstElement();
				selectInitialActivityNode();
				selectDataEBlock(StubsEBlock.class, fct);
			} else if (select.getFirstElement() instanceof ContextFile) {
				ContextFile file = (ContextFile)select.getFirstElement();
				selectInitialActivityNode();
				selectDataEBlock(ContextDefinitionEBlock.class, file);
			} else if (select.getFirstElement() instanceof TestCaseCall) {
				AbstractDiagramEBlock adeb = (AbstractDiagramEBlock)editor.getAdapter(AbstractDiagramEBlock.class);
				adeb.setSelection(select);
			} else if (select.getFirstElement() instanceof Requirement) {
				selectInitialActivityNode();
				selectDataEBlock(RequirementsEBlock.class, select.getFirstElement());
			} else if (select.getFirstElement() instanceof TestedVariable) {
				selectInitialActivityNode();
				selectDataEBlock(TestSuiteDeclarationsEBlock.class, select.getFirstElement());
			} else if (select.getFirstElement() instanceof EObjectContainer) {
				EObjectContainer obj = (EObjectContainer)select.getFirstElement();
				// A reference comparison with the suite's header code string; the other group
				// folders fall through and do nothing.
				if (obj.object==((TestSuite)resource).getHeaderCode()) {
					selectInitialActivityNode();
					selectDataEBlock(HeaderCodeEBlock.class, null);
				}
			}
		}
	}

	/**
	 * Null or unchanged indexes are ignored. The new index is stored under the monitor before the
	 * load starts, so the loader can check later whether it is still current.
	 */
	public void testSuiteRunChanged(TestSuiteRunIndex index) {
		if ((index != null) && (this.index != index)) {
			synchronized (this) {
				this.index = index;
			}
			final TestSuiteRunIndex run_index = index;
			Thread update_thread = new Thread() { 
				public void run() { 
					// Loads the index given to this call. Its run is kept only if that index is
					// still the current one when loading ends.
					Path path = new Path(run_index.getRunPath());
					IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
					try {
						Run loaded = (Run) ModelAccess.load(file);
						synchronized (TestSuiteEditorOutline.this) {
							// If another run change arrived while this file was loading, the stale
							// result is dropped so it cannot overwrite the newer run.
							if (TestSuiteEditorOutline.this.index == run_index) {
								run = loaded;
							}
						}
					} catch (IOException x) { 
						Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, file.getFullPath().toPortableString());
					}
					// The labels are updated even when loading failed, so stubs without a loaded
					// run show as passing and test case calls reflect the new index.
					Display.getDefault().asyncExec(new Runnable() { 
						public void run() {
							tv_nodes.update(tc_calls.toArray(), null);
							tv_nodes.update(((TestSuite)resource).getStubbedFunctions().toArray(), null);
						}
					});
				}
			};
			update_thread.start();
		}
	}
}
