/*
 * Edits one node of a verification-point expression tree in the test editor: the node is a logical
 * group (AND, OR, XOR, NOT), an empty choice, or a comparison on one attribute of the UI object
 * named by the container widget identifier. A choice viewer lists the operators and the object's
 * attributes. Picking an entry restructures the EMF model through updateParametersModel and then
 * rebuilds the child editors with updateParametersEditors. Groups get one nested
 * TestExpressionEBlock per operand, and comparisons get a single TestParameterEBlock. Properties
 * dropped from the properties view go through doDropMoebProperty, which either adds new lines
 * under an AND group or reselects a single attribute with a converted value.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.icu.text.Collator;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAttribute;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IPropertyInformationProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.ImageDataImageProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.AbstractTestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebTargetDescriptor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AutoScrollerDropTargetListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.GrammarUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.GridLayoutRowHighlighter;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebElementUtils;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebPropertyData;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebPropertyTransfer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * EBlock editing a TestExpression: a choice viewer listing the logical operators
 * and the attributes of the object, with nested editors for the operands:
 *		another TestExpressionEBlock
 *		a TestParameterEBlock
 */
public class TestExpressionEBlock extends AbstractChoiceEBlock
{
	/**
	 * Identifier assigned by the parent block and matched by getChildEditor; children created here
	 * get CHILD_EDITOR_ID_PREFIX followed by their operand index.
	 */
	private String editor_id;
	/**
	 * Supplies the grammar and object IDs used to resolve attributes. When a new root expression
	 * replaces a model that has no EMF container, it is also the CheckAction that receives it.
	 */
	private WidgetIdentifier container; // model's container
	private TestExpression model;
	private ToolBar tb_add_line;
	private ToolItem ti_add_line;
	private ToolBar tb_remove_line;
	private ToolItem ti_remove_line;
	/**
	 * Child editors kept in operand order: entry i edits operand i of the model. doRemoveLine and
	 * navigateTo both index this list by operand position, so the two must stay aligned.
	 */
	private ArrayList<IEditorBlock> eb_parameters = new ArrayList<IEditorBlock>();
	/**
	 * When true, the label slot holds a remove-line toolbar instead of the usual label.
	 */
	private boolean can_remove;

	private static final String CHILD_EDITOR_ID_PREFIX = "Value#";

	public TestExpressionEBlock(IEditorBlock _parent, boolean _can_remove) {
		super( _parent );
		can_remove=_can_remove;
	}

	@Override
	public IEditorBlock getChildEditor(String editor_id) {
		if (eb_parameters==null) return null;
		for (int i=0;i<eb_parameters.size();i++) {
			IEditorBlock w = eb_parameters.get(i);
			String id = w.getEditorId();
			if (id.equals(editor_id)) return w;
		}
		return null;
	}

	public String getEditorId() { return editor_id; }
	public void setEditorId(String eid) { editor_id=eid; }

	@Override
	public Control createControl(Composite parent, Object...args) {
		// The providers are installed only after super has created the viewer, and the drop
		// listener needs the icon and viewer controls to exist already.
		Control c = super.createControl( parent,args);
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		registerDropListener();
		return c;
	}

	@Override
	protected void createLabel(Composite parent) {
		// Child lines of an AND/OR/XOR group get a remove button in place of the label; a NOT
		// child or a root expression keeps the normal label.
		if (can_remove) {
			tb_remove_line=new ToolBar(parent,SWT.FLAT);
			tb_remove_line.setBackground(parent.getBackground());
			tb_remove_line.setLayoutData(new GridData(SWT.BEGINNING,SWT.BEGINNING,false,false));
			ti_remove_line=new ToolItem(tb_remove_line,SWT.PUSH);
			ti_remove_line.setToolTipText(MSG.TEEB_removeLine_ttip);
			ti_remove_line.setImage(IMG.Get("obj16/remove_vp_line_16.gif"));
			ti_remove_line.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) { doRemoveLine(); }
			});
		} else {
			super.createLabel(parent);
		}
	}

	@Override
	protected void createViewer(Composite parent) {
		// Wraps the viewer and the add-line toolbar in a two-column composite so the button sits
		// to the right of the viewer; it starts hidden until a model with a multi-operand operator
		// is set.
		Composite c = new Composite(parent, SWT.NONE);
		c.setBackground(parent.getBackground());
		c.setLayoutData(new GridData(SWT.FILL,SWT.FILL,false,false));
		GridLayout gl = new GridLayout(2,false);
		gl.marginHeight=0; gl.marginWidth=0;
		c.setLayout(gl);
		super.createViewer(c);
		tb_add_line = new ToolBar(c,SWT.FLAT);
		tb_add_line.setBackground(parent.getBackground());
		ti_add_line = new ToolItem(tb_add_line,SWT.PUSH);
		ti_add_line.setToolTipText(MSG.TEEB_addLine_ttip);
		ti_add_line.setImage(IMG.Get("obj16/add_vp_line_16.gif"));
		ti_add_line.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) { doAddLine(); }
		});
		setAddButtonVisible(false);
	}

	/**
	 * Hiding sets GridData.exclude so the toolbar takes no cell at all, and the column spacing
	 * drops from 5 to 0 so no gap remains beside the viewer.
	 */
	private void setAddButtonVisible(boolean vis) {
		if (vis) {
			tb_add_line.setLayoutData(null);
			tb_add_line.setVisible(true);
		} else {
			GridData gd = new GridData();
			gd.exclude=true;
			tb_add_line.setLayoutData(gd);
			tb_add_line.setVisible(false);
		}
		GridLayout gl = (GridLayout)tb_add_line.getParent().getLayout();
		gl.horizontalSpacing = vis ? 5 : 0;
		tb_add_line.getParent().setLayout(gl);
		tb_add_line.getParent().layout(true);
	}

	@Override
	public TestExpression getModel() { return model; }

	@Override
	public void setModel(Object _model) {
		// Always fails, so callers must use the two-argument form, which also sets the container.
		throw new Error("uses setModel(TestExpression,WidgetIdentifier)");
	}

	public void setModel(TestExpression m,WidgetIdentifier _container) {
		// The container is set first because getCurrentChoiceId and the content provider both
		// resolve the grammar through it.
		container=_container;
		model  = m;
		if (model==null) {
			viewer.setInput(null);
		}
		else {
			// The input is only a placeholder: getElements ignores it and builds the choices from
			// the model and the container.
			viewer.setInput(new Object());
			Object sel=getCurrentChoiceId();
			// getCurrentChoiceId returns null when the first parameter names an attribute the
			// grammar does not know; NONE is selected in that case.
			if (sel==null) sel=TestOperator.NONE; // should not
			viewer.setSelection(new StructuredSelection(sel));
		}
		updateParametersEditors();
		Object sel = (model==null) ? null : getCurrentChoiceId();
		// The error marker is shown while no operator or attribute is chosen, which is NONE or an
		// unresolved attribute.
		setError( (sel == null || sel == TestOperator.NONE) ? MSG.TEEB_noSelection_error : null );
	}

	@Override
	protected void modelObjectSelected(Object sel) {
		attributeChanged(sel,null);
	}

	/** called by modelObjectSelected or doDropMoebProperty
	 * to set the model for the selected attribute */
	private void attributeChanged(Object sel,Object value) {
		if (model==null || sel==null) return; // should not
		Object new_atid = sel;
		Object old_atid = getCurrentChoiceId();
		if (Toolkit.Equals(old_atid,new_atid) && (value==null)) {
			// same object selected, don't touch model
			return;
		}
		TestOperator new_op;
		UIAttribute new_att;
		if (new_atid instanceof TestOperator) {
			new_op  = (TestOperator)new_atid;
			new_att = null;
		} else {
			new_att = (UIAttribute)new_atid;
			// For an attribute choice, the operator becomes the first entry of the operator list
			// for the attribute's first type.
			TestOperator ops[] = GrammarUtil.getOperator(new_att.getTypes()[0]);
			new_op = ops[0];
		}
		// Editors are rebuilt and listeners notified only when the restructuring reports a change.
		if (updateParametersModel(new_op,new_att,value,true)) {
			updateParametersEditors();
			setError( (sel == null || sel == TestOperator.NONE) ? MSG.TEEB_noSelection_error : null );
			fireModelChanged(model);
		}
	}

	/**
	 * Puts a new group in the tree where the model stood. Index -1 appends to the parent group's
	 * operands; otherwise the group is inserted at index. A non-TestExpression container is
	 * treated as a CheckAction, falling back to the container field when the model has none.
	 */
	private void replaceModel(TestExpression _new_model,EObject econtainer,int index) {
		if (econtainer instanceof TestExpression) {
			TestExpression c=(TestExpression)econtainer;
			if (index<0) c.getOperands().add(_new_model);
			else c.getOperands().add(index,_new_model);
		} else {
			CheckAction ca=(CheckAction)econtainer;
			if (ca==null) ca=(CheckAction)container;
			ca.setExpression(_new_model);
		}
		// From here on this block edits the new group rather than the expression it wraps.
		model=_new_model;
	}

	/**
	 * Restructuring can move Substituters to a new place in the tree. Their data sources are
	 * recorded first and reapplied afterwards, and each field id is recomputed for its new
	 * position.
	 */
	private boolean updateParametersModel(TestOperator new_op, UIAttribute new_att, Object new_value, boolean complete_binary_operator) {
		HashMap<Substituter,DataSource> dc=saveDC();
		boolean res=updateParametersModel_0(new_op,new_att,new_value,complete_binary_operator);
		restoreDCAndUpdateFieldName(dc);
		return res;
	}
	/**
	 * Applies the transition from the current operator to new_op in place and returns whether the
	 * model changed. Group-to-group switches only change the kind, NOT and the empty choice gain
	 * empty operands, and a comparison is wrapped in a new parent group. Choosing an attribute
	 * makes a single parameter the only operand.
	 */
	private boolean updateParametersModel_0(TestOperator new_op, UIAttribute new_att, Object new_value, boolean complete_binary_operator) {
		TestOperator old_op = model.getOperator();
		if (new_op == TestOperator.AND || new_op == TestOperator.OR || new_op == TestOperator.XOR) {
			if (old_op == TestOperator.AND || old_op == TestOperator.OR || old_op == TestOperator.XOR) {
				// nothing to do, just change operator kind
				model.setOperator(new_op);
				// Switching AND to OR reports a change; reselecting AND reports none.
				return !Toolkit.Equals(new_op, old_op);
			} else if (old_op == TestOperator.NOT) {
				// add operator, add empty operand
				model.setOperator(new_op);
				TestExpression n = TestFactory.eINSTANCE.createTestExpression();
				n.setOperator(TestOperator.NONE);
				model.getOperands().add(n);
				return true;
			} else if (isSimpleOperator(old_op)) {
				// change parent to make group
				EObject econtainer=model.eContainer();
				int index=-1;
				if (econtainer instanceof TestExpression) {
					TestExpression te=(TestExpression)econtainer;
					index=te.getOperands().indexOf(model);
				}
				TestExpression e = TestFactory.eINSTANCE.createTestExpression();
				e.setOperator(new_op);
				e.getOperands().add(model);
				// The drop path passes false because the dropped properties fill the group, so no
				// empty placeholder operand is wanted.
				if (complete_binary_operator) {
					// add empty operand
					TestExpression n = TestFactory.eINSTANCE.createTestExpression();
					n.setOperator(TestOperator.NONE);
					e.getOperands().add(n);
				}
				replaceModel(e,econtainer,index);
				return true;
			} else if (old_op == TestOperator.NONE) {
				// add 1 or 2 emtpy operands
				TestExpression a = TestFactory.eINSTANCE.createTestExpression();
				a.setOperator(TestOperator.NONE);
				model.getOperands().add(a);
				if (complete_binary_operator) {
					TestExpression b = TestFactory.eINSTANCE.createTestExpression();
					b.setOperator(TestOperator.NONE);
					model.getOperands().add(b);
				}
				model.setOperator(new_op);
				return true;
			}
		} else if (new_op == TestOperator.NOT) {
			if (old_op == TestOperator.AND || old_op == TestOperator.OR || old_op == TestOperator.XOR) {
				// keep only the first operand
				while (model.getOperands().size() > 1) model.getOperands().remove(1);
				model.setOperator(TestOperator.NOT);
				return true;
			} else if (old_op == TestOperator.NOT) {
				// nothing to do
				return false;
			} else if (isSimpleOperator(old_op)) {
				// add "not" as parent, move current expression into it
				EObject econtainer=model.eContainer();
				int index=-1;
				if (econtainer instanceof TestExpression) {
					TestExpression te=(TestExpression)econtainer;
					index=te.getOperands().indexOf(model);
				}
				// Kept because replaceModel reassigns model to the new NOT node.
				AbstractTestExpression old_model = model;
				TestExpression not = TestFactory.eINSTANCE.createTestExpression();
				not.setOperator(TestOperator.NOT);
				// Here the group is inserted before the model is moved into it: with [A, M, B] and
				// index 1 the list becomes [A, not, M, B], then moving M into not leaves [A, not,
				// B].
				replaceModel(not,econtainer,index);
				not.getOperands().add(old_model);
				return true;
			} else if (old_op == TestOperator.NONE) {
				// add 1 operand
				TestExpression a = TestFactory.eINSTANCE.createTestExpression();
				a.setOperator(TestOperator.NONE);
				model.getOperands().add(a);
				model.setOperator(new_op);
				return true;
			}
		} else if (new_op == TestOperator.NONE) {
			// remove all operands
			while (model.getOperands().size() > 0) model.getOperands().remove(0);
			model.setOperator(new_op);
			return !Toolkit.Equals(new_op, old_op);
		} else if (isSimpleOperator(new_op)) {
			// reuse an existing parameter for the attribute or create one,
			// then make it the only operand
			TestParameter param = searchForTestParameter(model,new_att.getUID());
			model.setOperator( new_op );
			if (param==null) {
				String type_id = new_att.getTypes()[0];
				param = GrammarUtil.createTestParameterForType(type_id);
				param.setIdentifier(new_att.getUID());
				// A new parameter gets the type's defaults, seeded with the dropped value when
				// there is one.
				GrammarUtil.setDefaults(param,type_id,container,getUIGrammarInfo(),new_att,new_value);
			}
			else if (new_value!=null) {
				String type_id = new_att.getTypes()[0];
				GrammarUtil.setDefaults(param,type_id,container,getUIGrammarInfo(),new_att,new_value);
			}
			while (model.getOperands().size()>0) model.getOperands().remove(0);
			model.getOperands().add(param);
			return true;
		}
		// Any operator combination not matched above ends in an Error that names both operators.
		throw new Error("unhandled case new_op="+new_op+" old_op="+model.getOperator());
	}

	/**
	 * Depth-first search in operand order: it returns the first parameter whose identifier equals
	 * the attribute UID, or null if none is found.
	 */
	private TestParameter searchForTestParameter(TestExpression where,String attribute_uid) {
		for (AbstractTestExpression ex:where.getOperands()) {
			if (ex instanceof TestParameter) {
				TestParameter p=(TestParameter)ex;
				if (attribute_uid.equals(p.getIdentifier())) return p;
			} else if (ex instanceof TestExpression) {
				TestParameter p = searchForTestParameter((TestExpression)ex,attribute_uid);
				if (p!=null) return p;
			}
		}
		return null;
	}

	/**
	 * Walks every object below the model and maps each Substituter object to its current
	 * DataSource.
	 */
	private HashMap<Substituter,DataSource> saveDC() {
		HashMap<Substituter,DataSource>	map=new HashMap<Substituter,DataSource>();
		TreeIterator<Object> it=EcoreUtil.getAllContents(model,true);
		while (it.hasNext()) {
			Object o=it.next();
			if (o instanceof Substituter) {
				Substituter sub = (Substituter)o;
				map.put(sub,sub.getDataSource());
			}
		}
		return map;
	}

	/**
	 * Walks the tree below the model after restructuring, which may now be a new parent group that
	 * still holds the old nodes. A substituter absent from the saved map gets a null data source,
	 * and substituters in operands that were removed are never visited.
	 */
	private void restoreDCAndUpdateFieldName(HashMap<Substituter,DataSource> map) {
		TreeIterator<Object> it=EcoreUtil.getAllContents(model,true);
		while (it.hasNext()) {
			Object o=it.next();
			if (o instanceof Substituter) {
				Substituter sub = (Substituter)o;
				DataSource ds=map.get(sub);
				sub.setDataSource(ds);
				String nfn=FieldDefinitions.getFieldId(sub.eContainer());
				sub.setSubstitutedAttribute(nfn);
			}
		}
	}

	/** test if operator needs multiple operands */
	private boolean needAddButton(TestOperator op) {
		if (op==TestOperator.AND || op==TestOperator.OR || op==TestOperator.XOR) return true;
		return false;
	}

	/** test if operator combines sub-expressions (AND, OR, XOR, NOT) */
	private boolean isCondition(TestOperator op) {
		if (needAddButton(op) || op == TestOperator.NOT) return true;
		return false;		
	}

	/**
	 * Any enum value not listed here also yields false.
	 */
	private boolean isSimpleOperator(TestOperator op) {
		switch (op) {
		case NONE:
		case AND:
		case OR:
		case NOT:
		case XOR:
			return false;
		case EQUALS:
		case NOTEQUALS:
		case GREATER:
		case LOWER:
		case GREATEROREQUAL:
		case LOWEROREQUAL:
		case DONOTCONTAINS:
		case CONTAINS:
		case DONOTENDWITH:
		case ENDWITH:
		case DONOTSTARTWITH:
		case STARTWITH:
		case DONOTMATCHREGEX:
		case MATCHREGEX:
			return true;
		}
		return false;
	}

	/** ensure that add button visibility is coherent with model */
	private void updateAddButton() {
		// Requires a non-null model.
		boolean vis = needAddButton(model.getOperator());
		setAddButtonVisible(vis);
	}

	/**
	 * Builds one new comparison line: an attribute of the object chosen by GrammarUtil, a
	 * parameter with that type's defaults, and an expression using the type's default operator.
	 * The line is appended to the operands. Its editor goes at the last index, and the sibling
	 * remove buttons are refreshed because the line count changed.
	 */
	private void doAddLine() {
		// create parameter for attribute
		UIGrammar g = getUIGrammar();
		UIObject o = (g == null) ? null : g.getObject( container.getObjectID() );
		UIAttribute att=GrammarUtil.getAnAttribute(o);
		String type_id = att.getTypes()[0];
		TestParameter p =  GrammarUtil.createTestParameterForType(type_id);
		p.setIdentifier(att.getUID());
		GrammarUtil.setDefaults(p,type_id,container, getUIGrammarInfo(),att);
		// create TestExpression
		TestExpression e = TestFactory.eINSTANCE.createTestExpression();
		e.setOperator( GrammarUtil.getDefaultOperator( type_id ) );
		e.getOperands().add(p);
		model.getOperands().add(e);
		addChildEditor(model.getOperands().size()-1,g,true);
		updateChildEditorRemoveButtons();
		fireModelChanged(model);
	}

	private void updateChildEditorRemoveButtons() {
		for (IEditorBlock eb:eb_parameters) {
			if (eb instanceof TestExpressionEBlock) {
				((TestExpressionEBlock)eb).updateRemoveButton();
			}
		}
	}

	/**
	 * Disposes each control this block placed in its parent's grid. The add toolbar's parent is
	 * the wrapper composite that also holds the viewer.
	 */
	private void disposeTestExpressionEBlock() {
		if (label!=null) label.dispose();
		if (icon!=null) icon.dispose();
		if (tb_add_line!=null) tb_add_line.getParent().dispose();
		if (cmp_parameters_right!=null) cmp_parameters_right.dispose();
		if (cmp_parameters_below!=null) cmp_parameters_below.dispose();
		if (dummy_1!=null) dummy_1.dispose();
		if (dummy_2!=null) dummy_2.dispose();
		if (tb_remove_line!=null) tb_remove_line.dispose();
	}

	/**
	 * A line can be removed only while its parent group has more than two operands. With three
	 * lines under AND all remove buttons are enabled; after one removal the remaining two are
	 * disabled.
	 */
	private void updateRemoveButton() {
		if (ti_remove_line==null) return;
		TestExpression parent=(TestExpression)model.eContainer();
		if (parent==null) {
			ti_remove_line.setEnabled( false );
		} else {
			ti_remove_line.setEnabled( parent.getOperands().size()>2 );
		}
	}

	/**
	 * The index is read before removal and also locates the matching editor in the parent block's
	 * list, because both lists follow operand order. The parent block then refreshes its siblings'
	 * remove buttons and re-lays out.
	 */
	private void doRemoveLine() {
		TestExpressionEBlock eb_parent=(TestExpressionEBlock)getParentEditorBlock();
		TestExpression parent=(TestExpression)model.eContainer();
		int index=parent.getOperands().indexOf(model);
		parent.getOperands().remove(model);
		TestExpressionEBlock eb=(TestExpressionEBlock)eb_parent.eb_parameters.remove(index);
		eb.disposeTestExpressionEBlock();
		eb_parent.updateChildEditorRemoveButtons();
		eb_parent.layoutParameters();
		fireModelChanged(parent);
	}

	private void addChildEditor(int _index,UIGrammar g,boolean can_remove) {
		// The operands of a group are cast to TestExpression, so every operand of AND/OR/XOR/NOT
		// must be one.
		AbstractTestExpression av   = model.getOperands().get(_index);
		TestExpressionEBlock    w = new TestExpressionEBlock(this,can_remove);
		w.setEditorId(CHILD_EDITOR_ID_PREFIX+_index);
		w.createControl(getParameterComposite(false));
		// The model is set only after createControl because setModel drives the viewer.
		w.setModel( (TestExpression)av, container );
		eb_parameters.add(_index, w);		
	}

	/**
	 * Always rebuilds from scratch: the editor list is cleared and the previous controls destroyed
	 * before new editors are made for the current operator.
	 */
	private void updateParametersEditors() {
		eb_parameters.clear();
		if (model==null) return;
		UIGrammar g=getUIGrammar();	
		if (isCondition(model.getOperator())) {
			/*** multi-condition operators: one child TestExpressionEBlock per operand */
			List<AbstractTestExpression> ops = model.getOperands();
			boolean have_op = (ops != null && ops.size() > 0);
			// destroy previous editors, everything is always rebuilt
			destroyParameters();
			Composite cmp_parameters = getParameterComposite(false);
			GridLayout gl = (GridLayout)cmp_parameters.getLayout();
			// Child lines are laid out in four columns of the shared parameter composite.
			gl.numColumns = 4;
			cmp_parameters.setLayout(gl);
			if (have_op) {
				for (int i = 0; i<ops.size(); i++) {
					// Lines under NOT get no remove button; lines under AND/OR/XOR get one,
					// enabled by updateRemoveButton.
					addChildEditor(i,g, model.getOperator()!=TestOperator.NOT);
				}
				updateChildEditorRemoveButtons();
			}
		} else if (isSimpleOperator(model.getOperator())) {
			/*** simple operators (=,!=,...): a single TestParameterEBlock */
			String oid=container.getObjectID();
			UIObject o=g.getObject(oid);
			// A comparison must hold a TestParameter as its first operand.
			TestParameter p=(TestParameter)model.getOperands().get(0);
			UIAttribute a = (o==null)? null: o.getAttribute(p.getIdentifier());
			// destroy previous editor and always build a top composite.
			destroyParameters();
			// When the grammar has no such attribute, no parameter editor is built.
			if (a!=null) {
				// Whether the attribute's types fit a single-line editor decides which parameter
				// composite is requested.
				boolean single_line_editor = TestParameterEBlock.isSingleLineEditor(a.getTypes());
				Composite cmp_parameters = getParameterComposite(single_line_editor);		
				Composite c = new Composite(cmp_parameters,SWT.NONE);
				c.setBackground(cmp_parameters.getBackground());
				GridLayout gl = new GridLayout(2, false);
				gl.marginHeight = 0;
				gl.marginWidth = 0;
				c.setLayout(gl);
				c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
				TestParameterEBlock eb = new TestParameterEBlock(this, true);
				eb.setEditorId(CHILD_EDITOR_ID_PREFIX+0);
				// The parameter editor edits the expression through a TestExpressionAdapter rather
				// than the TestExpression itself.
				TestExpressionAdapter adp= new TestExpressionAdapter(model);
				eb.createControl(c);
				eb.setModel(adp, container, a.getTypes());
				eb_parameters.add(eb);
			}
		} else /*NONE*/ {
			destroyParameters();
		}
		// Runs for every operator, so the add button always follows the rebuilt model.
		updateAddButton();
		layoutParameters(); // make sure controls are layouted once model is set
	}

	/**
	 * Returns the viewer entry matching the model. Groups, NONE and a null operator select
	 * themselves. A comparison selects the attribute named by its first parameter, which is null
	 * when the grammar lacks it or cannot be resolved. A comparison with no operands selects NONE.
	 */
	private Object getCurrentChoiceId() {
		if (isCondition(model.getOperator())) {
			return model.getOperator();
		} else if (model.getOperator() == TestOperator.NONE || model.getOperator() == null) {
			return model.getOperator();
		} else {
			/** simple operator cases
			 * use the first parameter's identifier to find the selected attribute */
			if (model.getOperands().size() == 0) return TestOperator.NONE;
			TestParameter p = (TestParameter)model.getOperands().get(0);
			UIGrammar g = getUIGrammar();
			UIObject o = (g == null) ? null : g.getObject( container.getObjectID() );
			UIAttribute a = (o == null) ? null : o.getAttribute(p.getIdentifier());
			return a;
		}
	}

	public UIGrammar getUIGrammar() {
		return UIGrammarRegistry.getUIGrammar(container.getGrammarID(), getUIGrammarInfo());
	}

	@Override
	public boolean navigateTo(ITargetDescriptor target) {
		if (target instanceof MoebTargetDescriptor) {
			MoebTargetDescriptor mt=(MoebTargetDescriptor)target;
			if (mt.hasFieldElement()) {
				FieldDefinitions.Element e = mt.getFieldElement();
				if (model!=null && model.getId().equals(e.model.getId())) {
					viewer.getControl().setFocus();
					mt.incFieldIndex();
					if (mt.hasFieldElement() && eb_parameters!=null) {
						FieldDefinitions.Element currentElement = mt.getFieldElement();
						int i = 0;
						for (AbstractTestExpression ate: model.getOperands()) {
							if (ate.getId().equals(currentElement.model.getId())) {
								IEditorBlock eb = eb_parameters.get(i);
								eb.navigateTo(mt);								
								return true;
							}
							i++;
						}
					}
					return true;
				}								
			}
		}
		return false;
	}

	/** used to test if a property group descriptor represents a property
	 * that can be verified.
	 * A group is considered compliant if one of its children
	 * has a verifiable property. */
	public static boolean canBeVerified(UIObject obj,IMoebElement element,IMoebProperty property,IPropertyInformationProvider pip) {
		if (obj==null) return false;
		if (pip.isGroupProperty(property)) {
			Collection<IMoebProperty> children = pip.getChildren(element, property);
			for (IMoebProperty child:children) if (canBeVerified(obj,element,child,pip)) return true;
			return false;
		} else {
			UIAttribute att = obj.getAttribute(property.getIdentifier());
			boolean cbv = pip.canBeVerified(element, property);
			if (att!=null && cbv) return true;
			return false;
		}
	}

	/**
	 * One listener serves the label (when present), the icon and the viewer, and accepts only
	 * MoebPropertyTransfer data.
	 */
	private void registerDropListener() {
		DropTargetListener dl=new AutoScrollerDropTargetListener() {
			// Tracks whether the drop site is currently highlighted, so the row is repainted only
			// when that changes.
			public boolean highlighted;

			@Override
			public void dragEnter(DropTargetEvent event) {
				// Undecodable data (null) is still accepted. With no operation chosen, LINK is
				// preferred over COPY; an explicit COPY or LINK is kept, and anything else, MOVE
				// included, is refused.
				boolean was_hightlighted=highlighted;
				highlighted=false;
				if (MoebPropertyTransfer.getInstance().isSupportedType(event.currentDataType)) {
					MoebPropertyData  d = MoebPropertyTransfer.getInstance().nativeToJava(event.currentDataType);
					if (d!=null && !canBeVerified(d)) {
						event.detail=DND.DROP_NONE;
					} else {
						highlighted=true;
						if (event.detail==DND.DROP_NONE) {
							if ((event.operations & DND.DROP_LINK)!=0) event.detail=DND.DROP_LINK;
							else if ((event.operations & DND.DROP_COPY)!=0) event.detail=DND.DROP_COPY;
							else { highlighted=false; event.detail=DND.DROP_NONE; }
						} else {
							if (event.detail==DND.DROP_COPY || event.detail==DND.DROP_LINK) { ; }
							else { highlighted=false; event.detail=DND.DROP_NONE; }
						}
					}
				} else {
					event.detail=DND.DROP_NONE;
				}
				// True only when the highlight state flipped during this call.
				if (highlighted^was_hightlighted) highlightDropSite(highlighted);
			}

			// Resolves the grammar from the parent test step rather than the container. Properties
			// with a null value are refused.
			private boolean canBeVerified(MoebPropertyData d) {
				boolean can_be_verified = false;
				if (d!=null && d.property.getValue()!=null) {
					TestStep step = MoebTestLookupUtils.getParentTestStep( model );
					UIGrammarInfo info = getUIGrammarInfo();
					UIGrammar g = UIGrammarRegistry.getUIGrammar(step.getGrammarID(), info);
					IUIGrammarProvider p= UIGrammarRegistry.getUIGrammarProvider( step.getGrammarID() );
					IPropertyInformationProvider pip = p.getPropertyInformationProvider();
					UIObject o = g.getObject(step.getObjectID());
					can_be_verified=TestExpressionEBlock.canBeVerified(o,d.element,d.property,pip);
				}
				return can_be_verified;
			}

			// Asks the parent block to highlight the grid row holding this block's icon; other
			// parent types get no highlight.
			private void highlightDropSite(boolean on) {
				IEditorBlock eb = getParentEditorBlock();
				Control c = icon;
				if (eb instanceof FullFeaturedUIObjectEBlock) ((FullFeaturedUIObjectEBlock)eb).highlightRow(c,on);
				else if (eb instanceof TestExpressionEBlock) ((TestExpressionEBlock)eb).highlightRow(c,on);
				highlighted=on;
			}

			@Override
			public void dragLeave(DropTargetEvent event) { if (highlighted) highlightDropSite(false); }

			// A modifier change can switch between COPY and LINK, so the whole check is redone.
			@Override
			public void dragOperationChanged(DropTargetEvent event) { dragEnter(event); }

			@Override
			public void drop(DropTargetEvent event) {
				boolean done=false;
				if (MoebPropertyTransfer.getInstance().isSupportedType(event.currentDataType)) {
					MoebPropertyData d = (MoebPropertyData)event.data;
					if (canBeVerified(d)) {
						// COPY always adds the properties as new lines; LINK replaces the current
						// attribute unless the drop yields several properties.
						doDropMoebProperty(d,event.detail==DND.DROP_COPY);
						done=true;
					}
				}
				if (!done) event.detail=DND.DROP_NONE;
			}
			
		};
		Transfer[] types=new Transfer[] { MoebPropertyTransfer.getInstance() };
		int ops=DND.DROP_COPY | DND.DROP_LINK | DND.DROP_MOVE | DND.DROP_TARGET_MOVE;
		if (label!=null) {
			DropTarget target = new DropTarget(label,ops);
			target.setTransfer(types);
			target.addDropListener(dl);
		}
		DropTarget target=new DropTarget(icon,ops);
		target.setTransfer(types);
		target.addDropListener(dl);
		target = new DropTarget(viewer.getControl(),ops);
		target.setTransfer(types);
		target.addDropListener(dl);
	}
	
	/** highlight the row containing the given control. */
	protected void highlightRow(Control a_control_from_row,boolean highlight) {
		// The row is the parent grid row that contains the given control.
		GridLayoutRowHighlighter.highlightRow(a_control_from_row,a_control_from_row.getParent(),highlight);
	}

	/**
	 * Collects the verifiable properties under the dropped one. Several properties, or a COPY
	 * drop, turn the model into an AND group without an empty operand and append one expression
	 * per property. A single LINKed property instead converts the value from the step snapshot and
	 * reselects its attribute through attributeChanged.
	 */
	private void doDropMoebProperty(MoebPropertyData d,boolean add_prop) {
		UIGrammar g = getUIGrammar();
		UIObject o = (g == null) ? null : g.getObject( container.getObjectID() );
		IUIGrammarProvider gp= UIGrammarRegistry.getUIGrammarProvider( container.getGrammarID() );
		IPropertyInformationProvider pip = gp.getPropertyInformationProvider(); 
		ArrayList<IMoebProperty> properties = new ArrayList<IMoebProperty>();
		MoebElementUtils.collectVerifiableProperties(o, d.element, d.property, pip, properties);
		boolean add_operator = add_prop || properties.size()>1;
		if (add_operator) {
			TestOperator op = model.getOperator();
			if (op!=TestOperator.AND && op!=TestOperator.XOR && op!=TestOperator.OR) {
				// A model already grouped with AND, OR or XOR keeps its operator; anything else
				// becomes AND.
				updateParametersModel( TestOperator.AND, null, null, false);
				Object sel = getCurrentChoiceId();
				if (sel==null) sel=TestOperator.NONE; // should not
				viewer.setSelection(new StructuredSelection(sel));
			}
			// add into children
			UIGrammarInfo ginfo = getUIGrammarInfo();
			TestStep step = MoebTestLookupUtils.getParentTestStep( model );
			IImageProvider ip=new ImageDataImageProvider( step.getSnapshot() );
			MoebPropertyImageConverter mpic = new MoebPropertyImageConverter( ip );
			for (IMoebProperty prop:properties) {
				TestExpression e = MoebElementUtils.createTestExpresssionFromMoebProperty(prop, o, container, ginfo, mpic);
				model.getOperands().add(e);
			}
			// Annotations gathered while converting image values are written into the test step.
			mpic.insertAnnotations(step);
			BusyIndicator.showWhile(control.getDisplay(), new Runnable() {
				@Override
				public void run() {
					// The control may have been disposed before the busy-indicator runnable
					// executes.
					if (control!=null && !control.isDisposed()) {
						updateParametersEditors();
						setError( null );
						fireModelChanged(model);
					}
				}
			});
		} else {
			IMoebProperty prop = properties.get(0);
			// simulate a selection of the attribute
			UIAttribute new_attribute=o.getAttribute( prop.getIdentifier() );
			TestStep step = MoebTestLookupUtils.getParentTestStep( model );
			IImageProvider ip=new ImageDataImageProvider( step.getSnapshot() );
			MoebPropertyImageConverter mpic = new MoebPropertyImageConverter( ip );
			Object value = mpic.convertValue(prop, null);
			mpic.insertAnnotations(step);
			// The non-null value makes attributeChanged apply even when this attribute was already
			// selected.
			attributeChanged(new_attribute,value);
			Object sel = getCurrentChoiceId();
			if (sel==null) sel=TestOperator.NONE; // should not
			viewer.setSelection(new StructuredSelection(sel));
		}
	}

	private class ContentProvider implements IStructuredContentProvider {

		public void dispose() { }

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }

		/**
		 * Returns no choices without a model. Otherwise the object's attributes are sorted by
		 * localized name using the ICU Collator for the default locale. The sort runs before the
		 * operators are added, so the comparator's casts only ever see attributes.
		 */
		public Object[] getElements(Object inputElement) { 
			if (model==null) return new Object[0];
			List<Object> list = new ArrayList<Object>();
			UIGrammar g = getUIGrammar();
			UIObject o = (g == null) ? null : g.getObject( container.getObjectID() );
			if (o != null) {
				List<UIAttribute> attrs = o.getAllAttributes(false);			
				list.addAll(attrs);
			}
			final Collator coll = Collator.getInstance();
			Collections.sort(list, new Comparator<Object>() {
				public int compare(Object a, Object b) {
					UIAttribute aa = (UIAttribute)a;
					UIAttribute bb = (UIAttribute)b;
					return coll.compare( aa.getLocalizedName(), bb.getLocalizedName() );
				}				
			});
			// Each insert goes to the front, so the final order is NONE, AND, OR, XOR, NOT, then
			// the sorted attributes.
			list.add(0,TestOperator.NOT);
			list.add(0,TestOperator.XOR);
			list.add(0,TestOperator.OR);
			list.add(0,TestOperator.AND);
			list.add(0,TestOperator.NONE);
			return list.toArray();
		}
	}

	public class LabelProvider extends LocalizedLabelProvider {

		public LabelProvider() { super(); }

		/**
		 * NONE has no icon; every attribute shares the field icon.
		 */
		public Image getImage(Object element) { 
			if (element instanceof TestOperator) {
				if (element == TestOperator.AND) return IMG.Get("obj16/op_and_16.gif");
				if (element == TestOperator.OR) return IMG.Get("obj16/op_or_16.gif");
				if (element == TestOperator.XOR) return IMG.Get("obj16/op_xor_16.gif");
				if (element == TestOperator.NOT) return IMG.Get("obj16/op_not_16.gif");
				if (element == TestOperator.NONE) return null;
			}
			return IMG.Get("obj16/field_16.gif");
		}

		public String getText(Object element) {
			if (element instanceof TestOperator) {
				if (element == TestOperator.AND) return MSG.TEEB_and_op_label;
				if (element == TestOperator.OR) return MSG.TEEB_or_op_label;
				if (element == TestOperator.XOR) return MSG.TEEB_xor_op_label;
				if (element == TestOperator.NOT) return MSG.TEEB_not_op_label;
				if (element == TestOperator.NONE) return MSG.TEEB_none_label;
			}
			// Attribute labels come from LocalizedLabelProvider.
			return super.getText(element);
		}
	}

}
