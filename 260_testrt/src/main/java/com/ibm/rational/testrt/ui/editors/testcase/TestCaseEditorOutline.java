/*
 * Shows a test case as a tree in the editor's outline, grouping header code, parameters, stub
 * behaviors, check blocks and requirements under synthetic group nodes, and marks the check
 * blocks, tested variables, ranges and stubs that failed in the selected run. The content provider
 * builds the groups from the TestCase input and, as the fully auto-expanded tree opens, records
 * the check blocks, variables and ranges it hands out. testCaseRunChanged stores the run results
 * and relabels exactly those recorded elements, while the label provider reads the same results to
 * choose text, icon, font and color. As an EMF content adapter on the resource, the outline
 * refreshes the whole tree after any add or remove in the model. setInput must come before
 * createControl, dispose detaches both listeners, and a double-click selects the matching diagram
 * node and reveals the editor tab that edits the clicked item.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.model.StubAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.TypeUtilUI;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.RequirementsEBlock;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.CheckEBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;
import com.ibm.rational.testrt.ui.editors.testsuite.TSMSG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.util.EMFUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.resource.JFaceResources;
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
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Serves as its own selection provider only by forwarding getSelection and setSelection to the
 * tree. As a double-click listener it drives editor navigation, and as an EContentAdapter it
 * receives notifications from every object contained in the resource once attached.
 */
public class TestCaseEditorOutline extends EContentAdapter implements IContentOutlinePage, ISelectionProvider, ISelectionChangedListener, IDoubleClickListener
{
	/**
	 * Null until createControl runs; every method that touches the tree assumes that has happened.
	 */
	private TreeViewer tv_nodes;
	/**
	 * Set by setInput; getElements only yields content for a TestCase, and doubleClick casts it to
	 * TestCase.
	 */
	private TestResource resource;
	/**
	 * Source of adapters: the diagram editor block, its sub-blocks and the C project used to
	 * resolve type icons.
	 */
	private TestCaseEditor editor;
	/**
	 * Identifies the selected run and is compared by reference in testCaseRunChanged; while it is
	 * null every isOk returns true, so nothing is shown as failed.
	 */
	private TestCaseCallRunIndex index;
	private TestCaseCallResult run = null;
	/**
	 * When non-null, its check block and stub results are read instead of those of run.
	 */
	private ForEachResult frun = null;
	/**
	 * Kept so dispose can unregister the same instance from the preference node.
	 */
	private TestCaseOutlineLabelProvider labelprovider;
	/**
	 * Rebuilt on each getElements call and shared as the check-block group's children, so
	 * preferenceChange and testCaseRunChanged relabel the very elements shown.
	 */
	private List<CheckBlock> tc_checkblocks;
	private List<CodeBlock> tc_codeblocks;
	/**
	 * Grows as getChildren hands out check block variables and struct fields; see the note in
	 * getChildren.
	 */
	private Set<TestedVariable> tc_variables;
	/**
	 * Array ranges recorded on expansion so they can be relabeled after a run change.
	 */
	private Set<TestedRange> tc_ranges;

	public TestCaseEditorOutline(TestCaseEditor ed) {
		this.editor = ed;
	}
	
	/**
	 * Synthetic top-level group node whose text and image the label provider returns as they are.
	 */
	private class EObjectContainer
	{
		/**
		 * Value the group was built from; doubleClick compares it by reference with the test
		 * case's header code.
		 */
		public Object 	object;
		public String	text;
		public  Image 	image;
		/**
		 * Null or empty makes the group a leaf; the header code group always uses null.
		 */
		public List<?>	children;
	}
	
	/**
	 * Computes text, icon, bold font and failure color from the run results held by the outer
	 * class, and listens for preference changes so the failure color can be reapplied.
	 */
	private class TestCaseOutlineLabelProvider implements IViewerLabelProvider, ILabelProvider, IColorProvider, IFontProvider, IEclipsePreferences.IPreferenceChangeListener
	{
		/**
		 * Created lazily by getBoldFont and released in dispose, since an SWT font holds a native
		 * resource.
		 */
		private Font bold_font;

		/**
		 * Looks up the result whose check block id equals this block's id, in frun when set and
		 * otherwise in run. Only status KO counts as failed; a block with no result is treated as
		 * passing, so a block missing from the run list shows as fine.
		 */
		private boolean isOk(CheckBlock tc) {
			if(index==null) return true;
			List<CheckBlockResult> cbr = null;
			if (frun != null) cbr = frun.getCheckBlocks();
			else cbr = run.getCheckBlocks();

			for (CheckBlockResult r : cbr) {
				if (tc.getId().equals(r.getCheckBlockId())) {
					if (r.getStatus() != CheckStatus.KO) return true;
					else return false;
				}
			}
			return true;
		}
		/**
		 * Finds the nearest enclosing CheckBlock, takes that block's result from the same source
		 * as above, then asks RunAccess for this variable's result inside it. No enclosing block,
		 * no block result or no variable result all count as passing.
		 */
		private boolean isOk(TestedVariable variable) {
			if(index==null) return true;
			CheckBlock tcb = EMFUtil.getParent(variable, CheckBlock.class);
			if(tcb==null) return true;
			List<CheckBlockResult> cbrs = null;
			if (TestCaseEditorOutline.this.frun != null) {
				cbrs = TestCaseEditorOutline.this.frun.getCheckBlocks();
			} else {
				cbrs = TestCaseEditorOutline.this.run.getCheckBlocks();
			}
			CheckBlockResult cbr = null;
			for (CheckBlockResult r : cbrs) {
				if (tcb.getId().equals(r.getCheckBlockId())) {
					cbr = r;
					break;
				}
			}
			if (cbr != null) {
				AbstractVariableResult r = RunAccess.getResultFor(variable, cbr);
				if (r != null) {
					if (r.getStatus() != CheckStatus.KO) return true;
					else return false;
				}
			}
			return true;
		}
		/**
		 * With frun set, stub results are matched by their id against the TestedStub id and a
		 * missing one passes; otherwise run's stub result map is looked up by the stub behavior
		 * name.
		 */
		private boolean isOk(TestedStub stub) {
			if(index==null) return true;
			if (frun != null) {
				for (StubBehaviorResult sr : frun.getStubBehaviorResult()) {
					if (sr.getId().equals(stub.getId())) {
						if (sr.getStatus() != CheckStatus.KO) return true;
						else return false;
					}
				}
				return true;
			}
			StubBehaviorResult sr = run.getStubResults().get(stub.getStubBehaviorName());
			if (sr != null) {
				if (sr.getStatus() != CheckStatus.KO) return true;
				else return false;
			}
			return true;
		}
		/**
		 * A range passes or fails together with the variable it holds.
		 */
		private boolean isOk(TestedRange r) {
			if(index==null) return true;
			return isOk(r.getVariable());	
		}
		
		/**
		 * Failed check blocks and stubs get the error overlay on their usual icon, variables and
		 * parameters show an icon for their type resolved in the editor's C project, and unknown
		 * elements get no image.
		 */
		@Override
		public Image getImage(Object element) {
			if ((element instanceof EObjectContainer)) {
				return ((EObjectContainer) element).image;
			} else if(element instanceof CheckBlock) {
				CheckBlock tc=(CheckBlock) element;
				return isOk(tc) ? IMG.Get("obj16/check.gif") : IMG.GetWithOverlay("obj16/check.gif","ovr16/error_ovr.gif", ImageUtils.OVR.TOP_RIGHT);
			} else if(element instanceof TestedVariable) {
				TestedVariable var = (TestedVariable) element;
				ICProject prj = (ICProject) editor.getAdapter(ICProject.class);
				return TestedVariableUtil.getTypeImage(var.getType(), var.getOverrideType(), TestedVariableUtil.getBaseImageFor(var), prj, null);
			} else if(element instanceof TestedRange) {
				TestedRange var = (TestedRange) element;
				// A range reuses its variable's icon by recursing once through this method.
				return getImage(var.getVariable());
			} else if(element instanceof TestedStub) {
				return isOk((TestedStub)element) ? IMG.Get("obj16/stub_behavior.gif") : IMG.GetWithOverlay("obj16/stub_behavior.gif","ovr16/error_ovr.gif", ImageUtils.OVR.TOP_RIGHT);
			} else if(element instanceof Requirement) {
				return IMG.Get("obj16/requirement.gif");
			} else if(element instanceof TestCaseParameterDefinition) {
				ICProject prj = (ICProject) editor.getAdapter(ICProject.class);
				TestCaseParameterDefinition tcp=(TestCaseParameterDefinition)element;
				Type type=TypeAccess.getTypeFromSymbol(tcp.getSymbol());
				return TypeUtilUI.getTypeImage(type, prj, null);
			}
			return null;
		}
		
		/**
		 * Check blocks and variables fall back to a default label when unnamed and get a failure
		 * suffix when isOk is false; ranges use their formatted range text.
		 */
		@Override
		public String getText(Object element) {
			if ((element instanceof EObjectContainer)) {
				return ((EObjectContainer) element).text;
			} else if(element instanceof CheckBlock){
				CheckBlock tc=(CheckBlock) element;
				String callName = tc.getName() != null ? tc.getName() : TCMSG.TCOL_CHECK_BLOCK;
				if(!isOk(tc)) callName+=" "+TCMSG.TCOL_FAILED;
				return callName;
			} else if(element instanceof TestedVariable){
				TestedVariable tested=(TestedVariable) element;
				String callName = tested.getName() != null ? tested.getName() : TCMSG.TCOL_UNAMED;
				if(!isOk(tested)) callName+=" "+TCMSG.TCOL_KO;
				return callName;
			} else if(element instanceof TestedRange){
				TestedRange range=(TestedRange) element;
				String callName = TestedVariableUtil.strRange(range);
				if(!isOk(range)) callName+=" "+TSMSG.TSOL_KO;
				return callName;
			} else if(element instanceof TestedStub){
				TestedStub st=(TestedStub) element;
				StubBehavior sb=StubAccess.getBehavior(st.getStub(), st.getStubBehaviorName());
				// When getBehavior finds no behavior of that name, ??? is shown after the stub
				// name; with a behavior B on stub S the label reads "S / B".
				String sbname;
				if(sb!=null) sbname=sb.getName();
				else sbname="???";
				return st.getStub().getName()+" / "+sbname;
			} else if(element instanceof Requirement) {
				return ((Requirement)element).getName();
			} else if(element instanceof TestCaseParameterDefinition) {
				return ((TestCaseParameterDefinition)element).getName();
			}
			return null;
		}
		/**
		 * No listeners are kept; relabeling is pushed through TreeViewer.update instead.
		 */
		@Override public void addListener(ILabelProviderListener listener) {}
		/**
		 * JFace viewers dispose their label provider when the control is disposed, which pairs
		 * with the lazy creation of the bold font.
		 */
		@Override public void dispose() {if (bold_font != null) {bold_font.dispose(); bold_font = null;}}
		@Override public boolean isLabelProperty(Object element, String property) {return false;}
		@Override public void removeListener(ILabelProviderListener listener) {}
		
		/**
		 * Only the failed-foreground color key triggers work, and only the check blocks are
		 * relabeled so getForeground reads the new color.
		 */
		public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
			if(event.getKey().equals("com.ibm.rational.testrt.ui.ColoredLabels.failedtestfg")) {
				TestCaseEditorOutline.this.tv_nodes.update(tc_checkblocks.toArray(), null);
			}
		}
		/**
		 * Derives the bold font from the tree's current font by OR-ing SWT.BOLD into the style of
		 * every FontData, which keeps face and size; built once and then reused.
		 */
		protected Font getBoldFont()
		{
			if (bold_font == null)
			{
				Font font =TestCaseEditorOutline.this.tv_nodes.getControl().getFont();
				FontData	fds[] = font.getFontData();
				for	(int i=0	;	i<fds.length	;	i++)
				{
					fds[i].setStyle(fds[i].getStyle() | SWT.BOLD);
				}
				bold_font = new Font(TestCaseEditorOutline.this.tv_nodes.getControl().getDisplay(), fds);
			}
			return bold_font;
		}
		/**
		 * Bold marks failures, and only failing check blocks and tested variables get it; null
		 * keeps the viewer's default font.
		 */
		@Override
		public Font getFont(Object element) {
			if(element instanceof CheckBlock)
			{
				CheckBlock tc=(CheckBlock) element;
				if(!isOk(tc)) return getBoldFont();
			} else if(element instanceof TestedVariable){
				TestedVariable st=(TestedVariable) element;
				if(!isOk(st)) return getBoldFont();
			}
			return null;
		}
		/**
		 * The failure color is read from the JFace color registry under the same key that
		 * preferenceChange watches; null leaves the default color.
		 */
		@Override
		public Color getForeground(Object element) {
			if(element instanceof CheckBlock)
			{
				CheckBlock tc=(CheckBlock) element;
				return isOk(tc) ? null : JFaceResources.getColorRegistry().get("com.ibm.rational.testrt.ui.ColoredLabels.failedtestfg");
			} else if(element instanceof TestedVariable){
				TestedVariable stub=(TestedVariable) element;
				return isOk(stub) ? null : JFaceResources.getColorRegistry().get("com.ibm.rational.testrt.ui.ColoredLabels.failedtestfg");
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
	
	/**
	 * Children are read straight from the model, except at the top level where getElements wraps
	 * the groups in EObjectContainer; getChildren also records what it returns for later
	 * relabeling.
	 */
	private class TestCaseOutlineContentProvider implements ITreeContentProvider
	{
		@Override
		public boolean hasChildren(Object element)
		{
			// A group has children only when its list is non-null and non-empty, so the header
			// code group is always a leaf.
			if((element instanceof EObjectContainer))
			{
				if((((EObjectContainer) element).children!=null) && (((EObjectContainer) element).children.size()>0)) return true; else return false;
			} else if(element instanceof CheckBlock)
			{
				if(((CheckBlock) element).getVariables().size()>0) return true; else return false;
			} else if(element instanceof TestedVariable)
			{
				// Struct fields and array ranges both count, matching the two branches of
				// getChildren.
				if(((TestedVariable) element).getStructFields().size()>0 || ((TestedVariable) element).getArrayRanges().size()>0) return true; else return false;
			} else if(element instanceof TestedRange)
			{
				// A range node's children are those of the variable it holds.
				return hasChildren(((TestedRange) element).getVariable());
			} else return false;
		}
	
		@Override
		public Object[] getChildren(Object element)
		{
			if(element instanceof EObjectContainer)
				return ((EObjectContainer) element).children.toArray(new Object[((EObjectContainer) element).children.size()]);
			else if(element instanceof CheckBlock)
			{
				CheckBlock cb=(CheckBlock) element;
				// The set is created on the first check block expansion and then grows, and struct
				// fields are added to it below. Because auto-expand opens every level, it ends up
				// holding the variables the run-change update must relabel.
				if(tc_variables==null) tc_variables=new HashSet<TestedVariable>();
				tc_variables.addAll(cb.getVariables());
				return cb.getVariables().toArray();
			} else if(element instanceof TestedVariable)
			{
				TestedVariable var=(TestedVariable) element;
				// Struct fields take precedence: a variable that has both struct fields and array
				// ranges lists only its fields.
				if(var.getStructFields().size()>0){
					// Fields are recorded so their labels follow later run changes.
					tc_variables.addAll(var.getStructFields());
					return var.getStructFields().toArray();
				}
				else if(var.getArrayRanges().size()>0){
					if(tc_ranges==null) tc_ranges=new HashSet<TestedRange>();
					tc_ranges.addAll(var.getArrayRanges());
					return var.getArrayRanges().toArray();
				}
			} else if(element instanceof TestedRange)
			{
				// A range shows its variable's fields or ranges directly, not the variable itself.
				return getChildren(((TestedRange) element).getVariable());
			}
			// Any other element, and a variable with neither fields nor ranges, has no children.
			return new Object[]{};
		}
	
		@Override
		public Object getParent(Object element)
		{
			if(element instanceof TestSuite) return null; 
			else if(element instanceof Diagram) return ((Diagram)element).eContainer(); 
			return null;
		}
	
		@Override
		public Object[] getElements(Object inputElement)
		{
			if(inputElement instanceof TestCase)
			{
				List<Object> ret=new ArrayList<Object>();
				TestCase tc=(TestCase) inputElement;
				// The header group needs non-null, non-empty header code; its object is the header
				// string itself.
				if(tc.getHeaderCode()!=null && tc.getHeaderCode().length()>0){
					EObjectContainer cont=new EObjectContainer();
					cont.object=((TestCase)inputElement).getHeaderCode();
					cont.text=TSMSG.DATA_HEADER_TAB_LABEL;
					cont.image=IMG.Get("obj16/code.gif");
					cont.children=null;
					ret.add(cont);
				}
				if(tc.getParameters().size()>0){
					EObjectContainer cont=new EObjectContainer();
					cont.object=tc.getParameters();
					cont.text=TCMSG.TCOL_PARAMETERS;
					cont.image=IMG.Get("obj16/parameter.gif");
					cont.children=tc.getParameters();
					ret.add(cont);
				}
				if(tc.getStubs().size()>0){
					EObjectContainer cont=new EObjectContainer();
					cont.object=tc.getStubs();
					cont.text=TCMSG.TCOL_STUB_BEHAVIORS;
					cont.image=IMG.Get("obj16/stub_behavior.gif");
					cont.children=tc.getStubs();
					ret.add(cont);
				}
				// Recreated on every call, which refresh triggers, so the lists match the current
				// diagram nodes.
				tc_checkblocks = new ArrayList<CheckBlock>();
				tc_codeblocks = new ArrayList<CodeBlock>();
				// Only the diagram's direct nodes are scanned, and check blocks keep their diagram
				// order.
				for (Node n : tc.getDiagram().getNode()) {
					if(n instanceof CheckBlock){
						tc_checkblocks.add((CheckBlock) n);
					} else if(n instanceof CodeBlock){
						tc_codeblocks.add((CodeBlock) n);
					}
				}

				if(tc_checkblocks.size() > 0){
					EObjectContainer cont=new EObjectContainer();
					cont.object=tc.getDiagram();
					cont.text=TCMSG.TCOL_CHECK_BLOCKS;
					cont.image=IMG.Get("obj16/testcase_16.gif");

					// The group shares the field's list, so relabeling tc_checkblocks reaches
					// exactly these children.
					cont.children= tc_checkblocks;
					ret.add(cont);
				}
				if(tc.getRequirements().size() > 0)
				{
					EObjectContainer cont=new EObjectContainer();
					cont.object=tc.getParameters(); 
					cont.text=TCMSG.TCOL_REQUIREMENTS;
					cont.image=IMG.Get("obj16/requirement.gif");
					cont.children=tc.getRequirements();
					ret.add(cont);
				}
				return ret.toArray(new Object[ret.size()]);
			}
			return new Object[]{};
		}
	
		@Override
		public void dispose() {}
	
		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	}
	
	/**
	 * Must run before createControl, which hands the resource to the viewer and attaches this
	 * adapter; changing it afterwards does not reach the viewer.
	 */
	public void setInput(TestResource resource) {
		this.resource = resource;
	}
	
	/**
	 * Rebuilds the tree from getElements and expands all levels, so getChildren is called again
	 * for every check block and variable.
	 */
	public void refresh() {
		tv_nodes.refresh();
		tv_nodes.expandAll();
	}
	
	/**
	 * Builds the single-selection tree, wires both providers and listeners, then sets the input
	 * and registers for model and preference changes.
	 */
	public void createControl(Composite parent) {
		tv_nodes = new TreeViewer(parent, SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL);
		labelprovider = new TestCaseOutlineLabelProvider();
		tv_nodes.setLabelProvider(labelprovider);
		tv_nodes.setContentProvider(new TestCaseOutlineContentProvider());
		tv_nodes.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tv_nodes.addSelectionChangedListener(this);
		tv_nodes.addDoubleClickListener(this);
		// Auto-expanding every level makes the viewer call getChildren on each node, which is what
		// fills tc_variables and tc_ranges.
		tv_nodes.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		tv_nodes.setInput(resource);
		// An EContentAdapter added to the resource also attaches itself to all contained objects,
		// so nested edits reach notifyChanged.
		resource.eAdapters().add(this);
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode("com.ibm.rational.testrt.test.ui");
		prefs.addPreferenceChangeListener(labelprovider);
	}

	/**
	 * Undoes the two registrations made by createControl; afterwards the outline no longer reacts
	 * to model or preference changes.
	 */
	public void dispose()
	{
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
	 * Listeners passed here are not recorded and get no events from this page; selection is only
	 * read and written through the tree.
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
	 * Adds and removes, single or many, schedule a full refresh on the display thread, because EMF
	 * notifies on whatever thread made the change and SWT widgets must be used from the UI thread.
	 * Other notifications, such as value sets, cause no refresh.
	 */
	public void notifyChanged(Notification notification) {
		int type = notification.getEventType();
		switch(type)
		{
		case Notification.ADD:
		case Notification.ADD_MANY:
		case Notification.REMOVE:
		case Notification.REMOVE_MANY:
		{
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					// The runnable runs later, possibly after the outline's control is gone, so it
					// stops when the control is disposed.
					if (tv_nodes.getControl().isDisposed()) return;
					refresh();
				}
			});
		}
		}
		// Needed so EContentAdapter attaches itself to newly added objects and detaches from
		// removed ones.
		super.notifyChanged(notification);
	}
	
	/**
	 * Selects the first InitBlock node of the diagram block, if there is one.
	 */
	private void selectInitAndStubActivityNode() {
		AbstractDiagramEBlock adeb = (AbstractDiagramEBlock) editor.getAdapter(AbstractDiagramEBlock.class);
		for (Node n : adeb.getModel().getNode()) {
			if (n instanceof InitBlock) {
				adeb.setSelection(new StructuredSelection(n));
				break;
			}
		}
	}

	/**
	 * Reaches the init-and-stub block through the diagram block, takes its sub-block of the given
	 * class and brings that tab forward. When obj is non-null it is selected there; the sub-block
	 * is returned so callers can go deeper.
	 */
	private IEditorBlock selectInitAndStubEBlock(Class<?> clazz, Object obj) {
		InitAndStubEBlock data = (InitAndStubEBlock) ((TestCaseDiagramEBlock) editor.getAdapter(AbstractDiagramEBlock.class)).getAdapter(InitAndStubEBlock.class);
		IEditorBlock eblock = (IEditorBlock) data.getAdapter(clazz);
		data.revealTab(eblock);
		if (obj != null)
			eblock.setSelection(new StructuredSelection(obj));
		return eblock;
	}

	/**
	 * Selects the first Initial node of the diagram block, if there is one.
	 */
	private void selectInitialActivityNode() {
		AbstractDiagramEBlock adeb = (AbstractDiagramEBlock) editor.getAdapter(AbstractDiagramEBlock.class);
		for (Node n : adeb.getModel().getNode()) {
			if (n instanceof Initial) {
				adeb.setSelection(new StructuredSelection(n));
				break;
			}
		}
	}
	
	/**
	 * Navigates by the type of the first selected element; check blocks, ranges and every group
	 * except header code do nothing.
	 */
	public void doubleClick(DoubleClickEvent event) {
		if (event.getSelection() instanceof StructuredSelection) {
			StructuredSelection select = (StructuredSelection) event.getSelection();
			if (select.getFirstElement() instanceof TestCaseParameterDefinition) {
				TestCaseParameterDefinition param = (TestCaseParameterDefinition) select.getFirstElement();
				// The diagram node is selected before the tab inside its block is revealed.
				selectInitAndStubActivityNode();
				// The parameter editor is then taken as an adapter of the initialisation block,
				// and the parameter is selected in it.
				InitialisationEBlock initb = (InitialisationEBlock) selectInitAndStubEBlock(InitialisationEBlock.class, null);
				((TestCaseParameterEBlock) initb.getAdapter(TestCaseParameterEBlock.class)).setSelection(new StructuredSelection(param));
			} else if (select.getFirstElement() instanceof TestedStub) {
				TestedStub ts = (TestedStub) select.getFirstElement();
				selectInitAndStubActivityNode();
				selectInitAndStubEBlock(StubBehaviorEBlock.class, ts);
			} else if (select.getFirstElement() instanceof Requirement) {
				selectInitialActivityNode();
				TestCaseDiagramEBlock diag = (TestCaseDiagramEBlock) editor.getAdapter(AbstractDiagramEBlock.class);
				DocumentationEBlock docEblock = (DocumentationEBlock) diag.getAdapter(DocumentationEBlock.class);
				IEditorBlock eblock = (IEditorBlock) docEblock.getAdapter(RequirementsEBlock.class);
				docEblock.revealTab(eblock);
				eblock.setSelection(new StructuredSelection(select.getFirstElement()));
			} else if (select.getFirstElement() instanceof TestedVariable) {
				TestedVariable ts = (TestedVariable) select.getFirstElement();
				// The nearest enclosing check block is used, so a double-clicked struct field
				// selects the check block that owns it.
				CheckBlock cb = EMFUtil.getParent(ts, CheckBlock.class);
				AbstractDiagramEBlock adeb = (AbstractDiagramEBlock) editor.getAdapter(AbstractDiagramEBlock.class);
				// Selects the check block in the diagram when it is one of the diagram's nodes,
				// then the check block's own editor selects the variable.
				for (Node n : adeb.getModel().getNode()) {
					if (n == cb) {
						adeb.setSelection(new StructuredSelection(n));
						break;
					}
				}
				CheckEBlock cbed = (CheckEBlock) adeb.getEditorBlockForModelObject(cb);
				cbed.setSelection(new StructuredSelection(ts));

			} else if (select.getFirstElement() instanceof EObjectContainer) {
				EObjectContainer obj = (EObjectContainer) select.getFirstElement();
				// Compared by reference with the header string stored when the group was built;
				// only the header code group navigates.
				if (obj.object == ((TestCase)resource).getHeaderCode()) {
					selectInitAndStubActivityNode();
					selectInitAndStubEBlock(HeaderCodeEBlock.class, null);
				}
			}
		}
	}
	
	/**
	 * Stores the results that isOk reads and relabels the recorded elements. A null index, or the
	 * same index object as before, changes nothing, so the earlier results stay in effect;
	 * switching from index A to B with frun set makes every isOk read B's for-each results.
	 */
	public void testCaseRunChanged(final TestCaseCallRunIndex index, TestCaseCallResult run, ForEachResult frun) {
		if (index != null && this.index != index) {
			this.index = index;
			this.run = run;
			this.frun = frun;
		
			Thread updateThread = new Thread(){
				public void run()
				{
					// Labels are recomputed on the display thread; update with null properties
					// makes the viewer ask the label provider again for each element.
					Display.getDefault().asyncExec(new Runnable(){
						public void run(){
							// Only elements already created by getElements and getChildren are
							// relabeled here; nodes created later are labeled from the new results
							// when they appear.
							if(tc_checkblocks != null) tv_nodes.update(tc_checkblocks.toArray(), null);
							if(tc_variables != null) tv_nodes.update(tc_variables.toArray(), null);
							if(tc_ranges != null) tv_nodes.update(tc_ranges.toArray(), null);
						}
					});
				}
			};
			updateThread.start();
		}
	}
}
