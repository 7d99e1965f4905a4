/*
 * Draws one call-graph function node as a rounded rectangle holding a name label and a stub icon,
 * and keeps its display state as bits in flags. Each state change (select, highlight, hide, stub,
 * include) sets or clears a bit and then calls setStyle, which recolours the figure and resets its
 * bounds from the node's constraint. hide, stub and include also walk the connected LinkEditParts
 * to hide or restore calls and the functions they reach. While active the part listens to its
 * model and refreshes on any property change. A REQ_OPEN request finds a source location from the
 * node's AST element, its first outgoing call, or the CDT index, and opens it.
 */
package com.ibm.rational.testrt.ui.views.callgraph.parts;

import com.ibm.rational.testrt.callgraph.core.model.Call;
import com.ibm.rational.testrt.callgraph.core.model.ExternalFunctionNode;
import com.ibm.rational.testrt.callgraph.core.model.FunctionNode;
import com.ibm.rational.testrt.callgraph.core.model.ModelElement;
import com.ibm.rational.testrt.callgraph.core.model.PassThroughNode;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.views.callgraph.Log;
import com.ibm.rational.testrt.ui.views.callgraph.MSG;
import com.ibm.rational.testrt.ui.views.callgraph.actions.OpenSourceFileAction;
import com.ibm.rational.testrt.ui.views.callgraph.figures.SourceConnectionAnchor;
import com.ibm.rational.testrt.ui.views.callgraph.figures.TargetConnectionAnchor;
import com.ibm.rational.testrt.ui.views.callgraph.preferences.UIPrefs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.dom.ast.IASTFileLocation;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.index.IIndexName;
import org.eclipse.cdt.core.index.IndexFilter;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class FunctionEditPart extends AbstractGraphicalEditPart
		implements PropertyChangeListener,
		NodeEditPart {
	/**
	 * Bit values combined in flags, one bit per state, so a part can hold several at once, for
	 * example SELECTED and HIGHLIGHTED together give 8|16 = 24.
	 */
	public static final int NONE = 0;
	public static final int STUBBED = 1;
	public static final int LEAF = 2;
	public static final int HIDDEN = 4;
	public static final int SELECTED = 8;
	public static final int HIGHLIGHTED = 16;
	public static final int TESTED = 32;
	/**
	 * Starts with no bits set. setStyle reads the bits in priority order: hidden, then stubbed,
	 * then selected or highlighted, then stubbable.
	 */
	private int flags = NONE;

	/**
	 * Stub icon placed on the left of the rectangle. It is created in createFigure and is visible
	 * only in setStyle's stubbed branch.
	 */
	private ImageFigure fig_stub;
	/**
	 * Parts gathered as stubs from this one. stub and getAllStub add to it, include removes this
	 * part from it, and getAllInclude merges in the sets of the called parts.
	 */
	private Set<FunctionEditPart> stub = new HashSet<FunctionEditPart>();

	public Set<FunctionEditPart> getStub() {
		return stub;
	}

	/**
	 * Sets or clears only the LEAF bit and leaves the other bits as they are. setStyle is not
	 * called, so the figure is not repainted.
	 */
	public void setLeaf(boolean isLeaf) {
		if (isLeaf) {
			flags |= LEAF;
		} else {
			flags &= ~LEAF;
		}
	}

	public boolean isLeaf() {
		if ((flags & LEAF) != 0) {
			return true;
		}
		return false;
	}

	protected Label tooltip;

	public boolean isHidden() {
		if ((flags & HIDDEN) != 0) {
			return true;
		}
		return false;
	}

	public boolean isHighlighted() {
		if ((flags & HIGHLIGHTED) != 0) {
			return true;
		}
		return false;
	}

	public boolean isSelected() {
		if ((flags & SELECTED) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Rounded rectangle whose tooltip is computed when requested.
	 */
	private class FunctionRect extends RoundedRectangle {
		/**
		 * Builds a new Label each time draw2d asks for the tooltip, so the text follows the
		 * current selection, highlight and file.
		 */
		public IFigure getToolTip() {
			Label l = new Label();
			String txt = getTootipText();
			l.setText((txt != null) ? txt : ("")); //$NON-NLS-1$
			return l;
		}
	}

	/**
	 * Create the shape for this part.
	 * 
	 */
	protected IFigure createFigure() {
		// External functions get a dashed outline (3 on, 3 off) so they stand apart from defined
		// functions.
		FunctionNode node = (FunctionNode) getModel();
		Shape rect = new FunctionRect();
		if (node instanceof ExternalFunctionNode) {
			rect.setLineDash(new float[] { 3.0f, 3.0f });
		}
		// setFigure must run before setStyle below. setStyle calls getFigure, and GEF's getFigure
		// would otherwise call createFigure again.
		setFigure(rect);
		Label label = new Label(node.getName());
		rect.setLayoutManager(new BorderLayout());
		// The name label is added first so it becomes child 0, the child that setStyle recolours
		// as the text.
		rect.add(label, BorderLayout.CENTER);

		// Starts with no image. setStyle assigns the stub icon and decides whether it is visible.
		fig_stub = new ImageFigure(null);

		rect.add(fig_stub, BorderLayout.LEFT);
		setStyle();
		Label label2 = new Label("");//$NON-NLS-1$
		// FunctionRect.getToolTip builds and returns its own label, so it never returns this one.
		rect.setToolTip(label2);

		if (node.getPrototype() != null && node.getPrototype().length() > 0) {
			label2.setText(node.getPrototype());
		} else
		// external function or function with no prototype or not defined
		if (node instanceof ExternalFunctionNode) {
			ExternalFunctionNode fct = (ExternalFunctionNode) node;
			CallGraphEditPartFactory ed = (CallGraphEditPartFactory) getViewer().getEditPartFactory();
			boolean stubOrNotStub = false;
			stubOrNotStub = ed.getCallgraphView().getIsActivityMode();
			// In activity mode the message speaks of stubbing, otherwise of testing. The function
			// name fills the message argument.
			String msg = (stubOrNotStub) ? MSG.NO_PROTOTYPE_FOR_STUBBING_FUNCTION : MSG.NO_PROTOTYPE_FOR_TESTING_FUNCTION;
			label2.setText(MSG.bind(msg, fct.getName()));
		}
		return rect;
	}

	/**
	 * Create edit policies and associate these with roles.
	 */
	@Override
	protected void createEditPolicies() {
		// Both roles are installed with a null policy, which leaves no policy for either role.
		installEditPolicy(EditPolicy.NODE_ROLE, null);
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, null);
	}

	@Override
	public void activate() {
		// The listener is added only when the part is not yet active, so repeated activate calls
		// do not register it twice. It must run before super.activate, which sets the part active.
		if (!isActive()) {
			((ModelElement) getModel()).addPropertyChangeListener(this);
		}
		super.activate();
	}

	@Override
	public void deactivate() {
		// Mirrors activate: the listener is removed only while the part is still active, before
		// super.deactivate clears that state.
		if (isActive()) {
			((ModelElement) getModel()).removePropertyChangeListener(this);
		}
		super.deactivate();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Any model property change triggers a full refresh, whatever the property name.
		refresh();
	}

	@Override
	public void refresh() {
		// super.refresh brings children and source/target connections in line with the model's
		// call lists before the visuals are redrawn.
		super.refresh();
		refreshVisuals();
	}

	protected void refreshVisuals() {

		// Copies the node's constraint into a new Rectangle before handing it to the parent. The
		// parent must be a GraphicalEditPart.
		Rectangle bounds = new Rectangle(getNode().getConstraint());

		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), bounds);
		setStyle();
	}

	/**
	 * Convenience method to cast the model associated with this 
	 * EditPart as a FunctionNode.
	 */
	public FunctionNode getNode() {
		return (FunctionNode) getModel();
	}

	/** 
	 * Returns the calls made by this function.
	 */
	protected List<Call> getModelSourceConnections() {
		// GEF turns each Call in this list into a connection edit part whose source is this part.
		return getNode().getSourceConnections();
	}

	/** 
	 * Returns the calls made to this function.
	 */
	protected List<Call> getModelTargetConnections() {
		return this.getNode().getTargetConnections();
	}

	private SourceConnectionAnchor sourceanchor = null;

	/** 
	 * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(
	 * ConnectionEditPart)
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
		// Created once on first use and reused afterwards, so every outgoing connection and
		// request shares one source anchor on this figure.
		if (sourceanchor == null) {
			sourceanchor = new SourceConnectionAnchor(getFigure());
		}
		return sourceanchor;
	}

	private TargetConnectionAnchor targetanchor = null;

	/** 
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(
	 * ConnectionEditPart)
	 */
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
		// Created lazily like the source anchor and shared by all incoming connections.
		if (targetanchor == null) {
			targetanchor = new TargetConnectionAnchor(getFigure());
		}
		return targetanchor;
	}

	/** 
	 * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(Request)
	 */
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		if (sourceanchor == null) {
			sourceanchor = new SourceConnectionAnchor(getFigure());
		}
		return sourceanchor;
	}

	/** 
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(Request)
	 */
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		if (targetanchor == null) {
			targetanchor = new TargetConnectionAnchor(getFigure());
		}
		return targetanchor;
	}

	/**
	 * Checks the flags in order and the first match wins: hidden, stubbed, selected or
	 * highlighted, then stubbable or the please-wait placeholder, then a plain default. The stub
	 * icon is hidden again on every call and shown only in the stubbed branch.
	 */
	protected void setStyle() {
		IFigure figure = getFigure();
		// fig_stub stays null until createFigure has created it.
		if (fig_stub != null) {
			fig_stub.setImage(IMG.Get("obj16/stub.gif")); //$NON-NLS-1$
			fig_stub.setVisible(false);
		}
		if (figure instanceof RoundedRectangle) {
			RoundedRectangle rr = (RoundedRectangle) figure;
			// A hidden node is painted in the list background colour and returns early. This skips
			// the setVisible calls at the end, so the figure's visibility is left as it was.
			if (isHidden()) {
				rr.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

				rr.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

				((IFigure) rr.getChildren().get(0))
						.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
				rr.setLineWidth(1);
				rr.setBounds(new Rectangle(getNode().getConstraint()));
				return;
			} else if (isStubbed()) {

				rr.setBackgroundColor(UIPrefs.getColor("stubbedBgCgColor", null)); //$NON-NLS-1$

				// A stubbed node that is also selected gets the normal FgCgColor outline instead
				// of the stubbed outline.
				rr.setForegroundColor(UIPrefs.getColor((isSelected()) ? ("FgCgColor") //$NON-NLS-1$
						: ("stubbedFgCgColor"), null)); //$NON-NLS-1$
				((IFigure) rr.getChildren().get(0)).setForegroundColor(UIPrefs.getColor("stubbedTxtCgColor", null)); //$NON-NLS-1$
				fig_stub.setVisible(true);
			} else if (isHighlighted() || isSelected()) {
				// Selection takes precedence over highlighting. Both use the selectionLineW width
				// and return before the width-1 reset and visibility update below.
				if (isSelected()) {
					rr.setBackgroundColor(UIPrefs.getColor("selectionBgCgColor", null)); //$NON-NLS-1$
					rr.setForegroundColor(UIPrefs.getColor("selectionFgCgColor", null)); //$NON-NLS-1$
					((IFigure) rr.getChildren().get(0)).setForegroundColor(UIPrefs.getColor(
							"selectionTxtCgColor", null)); //$NON-NLS-1$
				} else if (isHighlighted()) {
					rr.setBackgroundColor(UIPrefs.getColor("highlightBgColor", null)); //$NON-NLS-1$
					rr.setForegroundColor(UIPrefs.getColor("highlightCgColor", null)); //$NON-NLS-1$
					((IFigure) rr.getChildren().get(0)).setForegroundColor(UIPrefs.getColor(
							"highlightTextColor", null)); //$NON-NLS-1$
				}
				rr.setLineWidth(UIPrefs.GetInt("selectionLineW")); //$NON-NLS-1$
				rr.setBounds(new Rectangle(getNode().getConstraint()));
				return;
			} else if (canBeToStubbed() || getNode().getName().equals(MSG.PLEASE_WAIT)) {
				rr.setBackgroundColor(UIPrefs.getColor("BgCgColor", null)); //$NON-NLS-1$
				rr.setForegroundColor(UIPrefs.getColor("FgCgColor", null)); //$NON-NLS-1$
				((IFigure) rr.getChildren().get(0)).setForegroundColor(UIPrefs.getColor("TxtCgColor", null)); //$NON-NLS-1$
			} else {
				rr.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

				rr.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));

				((IFigure) rr.getChildren().get(0)).setForegroundColor(UIPrefs.getColor("TxtCgColor", null)); //$NON-NLS-1$
			}
			rr.setLineWidth(1);
			rr.setBounds(new Rectangle(getNode().getConstraint()));
			rr.setVisible(!isHidden());
			((IFigure) rr.getChildren().get(0)).setVisible(!isHidden());
		}
	}

	/**
	 * A node with a prototype shows the prototype plus its workspace path when the file is known.
	 * A second line is added if the node is selected or highlighted, with selected winning. An
	 * external node without a prototype shows the activity-mode message with its file path or
	 * MSG.UNKNOWN. Any other node yields an empty string.
	 */
	protected String getTootipText() {
		StringBuffer buf = new StringBuffer();
		if (getNode().getPrototype() != null && getNode().getPrototype().length() > 0) {
			IFile file = getNode().getFile();
			if (file != null) {
				buf.append(NLS.bind(MSG.FUNCTION_NAME_AND_FILE, new Object[] { getNode().getPrototype(),
						getNode().getFile().getFullPath().toPortableString() }));

			} else {
				buf.append(getNode().getPrototype());
			}
			if (isSelected()) {
				buf.append("\n"); //$NON-NLS-1$
				buf.append(NLS.bind(MSG.FUNCTION_SELECTED_FOR_TEST, getNode().getName()));
			} else if (isHighlighted()) {
				buf.append("\n"); //$NON-NLS-1$
				buf.append(NLS.bind(MSG.FUNCTION_IN_SAME_COMPILATION_UNIT, getNode().getName()));
			}
		} else if (getNode() instanceof ExternalFunctionNode) {
			ExternalFunctionNode fct = (ExternalFunctionNode) getNode();
			CallGraphEditPartFactory ed = (CallGraphEditPartFactory) getViewer().getEditPartFactory();
			boolean stubOrNotStub = false;
			stubOrNotStub = ed.getCallgraphView().getIsActivityMode();
			String msg = (stubOrNotStub) ? MSG.NO_PROTOTYPE_FOR_STUBBING_FUNCTION : MSG.NO_PROTOTYPE_FOR_TESTING_FUNCTION;
			IFile file = getNode().getFile();
			if (file != null) {
				buf.append(MSG.bind(msg, new Object[] { fct.getName(), file.getFullPath().toPortableString() }));
			} else {
				buf.append(MSG.bind(msg, new Object[] { fct.getName(), MSG.UNKNOWN }));
			}
		}
		return buf.toString();
	}

	/**
	 * Sets SELECTED without clearing HIGHLIGHTED. setStyle then shows the selected look, because
	 * selection takes precedence.
	 */
	public void select() {
		flags |= SELECTED;// select this function
		setStyle();
	}

	public void highlight() {
		flags |= HIGHLIGHTED;// highlight this function
		setStyle();
	}

	public void unhighlight() {
		if (isHighlighted()) {
			// The XOR clears the bit only because the guard has confirmed it is set. Without the
			// guard it would switch the bit on.
			flags ^= HIGHLIGHTED;// unhighlight this function
		}
		setStyle();
	}

	/**
	 * Hides this node and every call into or out of it, but not the functions it calls. stub
	 * relies on hideCalledFunction for those.
	 */
	public void hide() {
		flags |= HIDDEN;// no visible connection
		setStyle();
		for (LinkEditPart con : getSourceLinkEditPart()) {
			con.hide();
		}
		for (LinkEditPart con : getTargetLinkEditPart()) {
			con.hide();
		}
	}

	/**
	 * Recursively hides the callees of fpart that no other visible caller reaches. For example, if
	 * stubbed A calls B and B's only other incoming link is already hidden, B is hidden and the
	 * same check then runs on B's callees. If C calls B through a visible link, B stays visible.
	 * Selected callees are kept and not descended into.
	 */
	private void hideCalledFunction(FunctionEditPart fpart) {
		// for each source connection
		for (LinkEditPart con : fpart.getSourceLinkEditPart()) {
			// test if it is a function link or a variable link
			if (con.getTarget() instanceof FunctionEditPart) {
				FunctionEditPart called = (FunctionEditPart) con.getTarget();
				if (called.isSelected()) {
					continue;// called function is selected
				}
				boolean another_fct = false;
				// does this function called by another one ?
				// for each target function called by the current function
				for (LinkEditPart con2 : called.getTargetLinkEditPart()) {
					// A link from fpart itself, or a link that is already hidden, does not count
					// as another caller keeping the callee visible.
					if (con2.getSource() == fpart || con2.isHidden()) {
						// this function is called by our hidden function
						// or
						// is hidden by any other hidden function continue
						continue;
					}
					// another one called this function
					another_fct = true;
					break;
				}
				if (!another_fct) {
					called.hide();
					// Recursion continues from the newly hidden callee, whose own links hide has
					// just hidden.
					hideCalledFunction(called);
				}
			}
		}
	}

	/**
	 * Only nodes with an AST function can be stubbed; any other node returns unchanged. Outgoing
	 * calls are hidden, callees reached only through this function are hidden too, and incoming
	 * calls stay visible.
	 */
	public void stub() {
		if (!canBeToStubbed()) {
			return;
		}
		getStub().add(this);
		flags |= STUBBED;// stub this function
		setStyle();
		for (LinkEditPart con : getSourceLinkEditPart()) {
			con.hide();
		}
		// test if this function is only called bu this stubbed function
		hideCalledFunction(this);
	}

	/**
	 * Marks this part stubbed and returns its stub set after merging in the parts below it.
	 * Unstubbed callees are walked recursively, while stubbed callees contribute their existing
	 * set. Unlike stub, it skips the canBeToStubbed check, does not repaint, and hides no links.
	 */
	public Set<FunctionEditPart> getAllStub(boolean isFirst) {
		getStub().add(this);
		for (LinkEditPart con : getSourceLinkEditPart()) {
			if (con.getTarget() instanceof FunctionEditPart) {
				if (!((FunctionEditPart) con.getTarget()).isStubbed()) {
					getStub().addAll(((FunctionEditPart) con.getTarget()).getAllStub(false));
				} else {
					getStub().addAll(((FunctionEditPart) con.getTarget()).getStub());
				}
			}
		}
		flags |= STUBBED;// stub this function
		return getStub();
	}

	public boolean isStubbed() {
		if ((flags & STUBBED) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns early when the part is not selected, so no repaint happens.
	 */
	public void unselect() {
		if (!isSelected()) {
			return;
		}

		flags ^= SELECTED;// unselect this function
		setStyle();
	}

	/**
	 * Clears HIDDEN, restores every outgoing link, and recurses into each callee, making the whole
	 * subgraph below visible again. The callees' STUBBED bits are left unchanged.
	 */
	private void visible() {
		if (isHidden()) {
			flags ^= HIDDEN;
		}
		setStyle();
		for (LinkEditPart con : getSourceLinkEditPart()) {
			con.include();
			if (con.getTarget() instanceof FunctionEditPart) {
				((FunctionEditPart) con.getTarget()).visible();
			}

		}
	}

	/**
	 * A node is stubbable exactly when its model node carries an AST function.
	 */
	public boolean canBeToStubbed() {
		if (getNode() != null && getNode().getFunction() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reverses stub. It removes this part from its own stub set, clears STUBBED, restores outgoing
	 * links and makes callees visible recursively, then restores incoming links as well.
	 */
	public void include() {
		if (isStubbed()) {
			getStub().remove(this);
		}
		// This second check guards the XOR, which would otherwise set the bit instead of clearing
		// it.
		if (isStubbed()) {
			flags ^= STUBBED;
		}

		setStyle();

		for (LinkEditPart con : getSourceLinkEditPart()) {
			con.include();
			if (con.getTarget() instanceof FunctionEditPart) {
				((FunctionEditPart) con.getTarget()).visible();
			}
		}

		for (LinkEditPart con : getTargetLinkEditPart()) {
			con.include();
		}
	}

	/**
	 * The for-each loops over these raw GEF lists cast each element, so every connection attached
	 * to this part must be a LinkEditPart.
	 */
	@SuppressWarnings("unchecked")
	private List<LinkEditPart> getSourceLinkEditPart() {
		return getSourceConnections();
	}

	@SuppressWarnings("unchecked")
	private List<LinkEditPart> getTargetLinkEditPart() {
		return getTargetConnections();
	}

	/**
	 * Clears STUBBED on this part and its whole callee tree without repainting. It returns this
	 * part's stub set after merging in each callee's set; project is only passed down the
	 * recursion.
	 */
	public Set<FunctionEditPart> getAllInclude(ICProject project) {
		if (isStubbed()) {
			flags ^= STUBBED;
		}
		for (LinkEditPart con : getSourceLinkEditPart()) {
			if (con.getTarget() instanceof FunctionEditPart) {
				getStub().addAll(((FunctionEditPart) con.getTarget()).getAllInclude(project));
			}
		}
		return getStub();
	}

	/**
	 * Kept as a field so the anonymous IndexFilter below can assign it. It keeps its value from
	 * one call to the next.
	 */
	private IASTFileLocation loc = null;

	/**
	 * A pass-through node opens the call expression of its first outgoing call. A node whose AST
	 * element is a call expression looks up the function's definition in the CDT index by name.
	 * Any other node opens the location of its own AST element.
	 */
	public void openSourceFile() {
		// On open source file. Open the first source location
		// of the function.
		FunctionNode node = getNode();
		IASTNode fp = node.getFunction();

		if (node instanceof PassThroughNode) {
			node = ((PassThroughNode) node).getTargetNode();
			List<Call> calls = getNode().getSourceConnections();
			if (calls.size() > 0) {
				fp = calls.get(0).getCallExpression();
				loc = fp.getFileLocation();
			}
		} else if (fp instanceof IASTFunctionCallExpression) {
			// find function binding and open the definition
			try {
				IFile f = node.getFile();
				if (f == null) {
					return;
				} else {
					// Without a file or a C project there is nothing to search, so the method
					// returns without opening anything.
					final ICProject cprj = TestRTMBuild.getDefault().getCProject(f.getProject());
					if (cprj == null)
						return;

					// Every IFunction binding with the node's name is accepted. Each one that has
					// a definition overwrites loc with its first definition, so the last binding
					// visited decides the location.
					CCorePlugin.getIndexManager().getIndex(cprj).findBindings(node.getName().toCharArray(),
							new IndexFilter() {
								public boolean acceptBinding(IBinding binding) throws CoreException {
									if (binding instanceof IFunction) {
										IIndexName[] names = CCorePlugin.getIndexManager().getIndex(cprj).findDefinitions(
												binding);
										if (names.length != 0) {
											IIndexName name = names[0];
											loc = name.getFileLocation();
										}
										return true;
									}
									return false;
								}
							}, new NullProgressMonitor());
				}
			} catch (CoreException e) {
				// The failure is logged and execution continues to the open step with whatever
				// value loc holds.
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		} else if (fp != null) {
			loc = fp.getFileLocation();
		}

		// Opens the editor at the location's file and starting line, and passes the node's offset
		// and length.
		if (loc != null) {
			OpenSourceFileAction open = new OpenSourceFileAction();
			open.setFile(loc.getFileName());
			open.setLine(loc.getStartingLineNumber());
			open.setOffset(loc.getNodeOffset());
			open.setLenght(loc.getNodeLength());
			open.run(null);
		}
	}

	@Override
	public void performRequest(Request req) {
		// Only REQ_OPEN, the double-click request, is handled; other requests are ignored.
		if (req.getType().equals(RequestConstants.REQ_OPEN)) {
			openSourceFile();
		}
	}

	/**
	 * Returns the stub icon created in createFigure, or null before createFigure has run.
	 */
	public IFigure getStubFigure() {
		return this.fig_stub;
	}
}
