/*
 * Edits a datapool-based expected expression with a push button that shows the current comparison
 * operator, placed beside a DatapoolExpEditor that receives the expression. setEV stores the
 * expression, then refreshes both the button and the inner editor. Clicking the button pops up a
 * menu of the other operators. Picking one writes the new type into the expression's comparator,
 * updates the button and notifies the registered EVDatapoolModifyListener. Operators are numbered
 * 1 to 6, matching the equal, not equal, greater, greater or equal, less, and less or equal menu
 * labels.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class ExtEVDatapoolEditor extends ExtEVEditor {

	/**
	 * Key under which each operator menu item stores its operator number, read back when the item
	 * is selected.
	 */
	protected static final String D_VALUE = "value";
	
	EVExpDatapool evexp;
	
	private DatapoolExpEditor editor = null;
	private Button comparebt = null;
	/**
	 * When false, createEContents builds no operator button, so comparebt stays null and
	 * changeOperatorUI returns at once.
	 */
	private boolean canChangeOperator = true;

	private Composite compo = null;
	
	/**
	 * True between the operator menu's shown and hidden events, so the editor still counts as
	 * focused while the popup is up.
	 */
	private boolean popupOpen;
	
	/**
	 * Receives modifyType after each operator change; setOperator calls it without a null check,
	 * so setModifyListener must run before any operator is picked.
	 */
	EVDatapoolModifyListener nativelistener = null;
	
	/**
	 * Modify listener that is also given the new operator number whenever the user picks an
	 * operator from the popup menu.
	 */
	public interface EVDatapoolModifyListener extends ModifyListener {
		public void modifyType(int opnum);
	}
	
	public ExtEVDatapoolEditor(IEditorBlock _model) {
		super(_model);
	}
	
	/**
	 * False until createEContents has built the inner editor; after that the inner editor alone
	 * decides.
	 */
	public boolean haveChange() {
		return editor != null ? editor.hasChanged() : false;
	}

	
	/**
	 * Operator choices are written to the expression immediately in setOperator, so nothing waits
	 * here to be applied.
	 */
	public void doApply() {		
	}
	
	public void doCancel() {
	}

	
	@Override
	public boolean hasFocus() {
		// Needs the inner editor, so it is only valid after createEContents.
		if (editor.isFocusControl())
			return true;
		else
		if (popupOpen)
			return true;
		else
			return super.hasFocus();
	}
	
	@Override
	public void setFocus() {
		editor.setFocus();
	}
	


	@Override
	public void setEV(ExpectedExpression exp) {
		// Any other expression type clears the field, and updateContents then returns without
		// touching the UI.
		if (exp instanceof EVExpDatapool)
			this.evexp = (EVExpDatapool)exp;
		else
			this.evexp = null;
		updateContents();
	}

	
	@Override
	public ExpectedExpression getEV() {
		return this.evexp;
	}
	
	protected void updateContents() {
		if (this.evexp==null) return;
		
		changeOperatorUI(this.evexp.getComparator().getType());
		
		// Before createEContents there is no inner editor, so setEV only updates the field and the
		// button state.
		if (editor != null)
			editor.setInput(this.evexp);
	}

	
	
	protected Composite createEContents(Composite parent) {
		compo = new Composite(parent, SWT.NONE);
		compo.setLayoutData(new GridData(GridData.FILL_BOTH));
		if (this.canChangeOperator)
		{
			// Two columns: the operator button on the left and the inner editor filling the rest.
			GridLayout gl = new GridLayout(2, false);
			gl.marginHeight=0;
			gl.marginWidth=0;
			compo.setLayout(gl);

			comparebt = new Button(compo, SWT.PUSH);
			comparebt.setLayoutData(new GridData(GridData.FILL_VERTICAL));
			comparebt.setImage(IMG.Get("obj16/ev_equal_obj.gif"));
			comparebt.setToolTipText(MSG.EVCellEditor_Menu_EQUAL);	
			comparebt.addSelectionListener( new SelectionAdapter () {
					public void widgetSelected (SelectionEvent e) {
						Menu mn = new Menu(comparebt);
					
						// offer every comparison operator except the current one
						int op = evexp.getComparator().getType();
						if (op!=1)
							createOperator(mn,1,MSG.EVCellEditor_Menu_EQUAL,"obj16/ev_equal_obj.gif");
						if (op!=2)
							createOperator(mn,2,MSG.EVCellEditor_Menu_NOTEQUAL,"obj16/ev_notequal_obj.gif");
						if (op!=3)
							createOperator(mn,3,MSG.EVCellEditor_Menu_GREATER,"obj16/ev_greater_obj.gif");
						if (op!=4)
							createOperator(mn,4,MSG.EVCellEditor_Menu_GREATEROREQUAL,"obj16/ev_greaterequal_obj.gif");
						if (op!=5)
							createOperator(mn,5,MSG.EVCellEditor_Menu_LESS,"obj16/ev_less_obj.gif");
						if (op!=6)
							createOperator(mn,6,MSG.EVCellEditor_Menu_LESSOREQUAL,"obj16/ev_lessequal_obj.gif");
	
						mn.addMenuListener(new MenuListener()
						{
							public void menuHidden(MenuEvent e) {
								popupOpen = false;
							}
							public void menuShown(MenuEvent e) {
								popupOpen = true;
							}
						});
						
						// Anchors the menu at the button's bottom-left corner, converted from
						// button-relative to display coordinates; a button 24 pixels tall gives
						// the point (0,24).
						Point point = new Point(0,comparebt.getSize().y);
				        mn.setLocation(Display.getCurrent().map(comparebt, null, point));
				        mn.setVisible(true);
					}
				});
		}
		else
		{
			// Without the button, one column holds only the inner editor.
			GridLayout gl = new GridLayout(1, false);
			gl.marginHeight=0;
			gl.marginWidth=0;
			compo.setLayout(gl);			
			comparebt = null;
		}
		
		editor = new DatapoolExpEditor(getModel(),compo, SWT.NONE);
		
		return editor;
	}

    MenuItem createOperator (Menu mn,final int operator, final String _text, String image)
	{
		MenuItem item = new MenuItem (mn, SWT.NONE);
		item.setText(_text);
		item.setImage(IMG.Get(image));
		item.setData(D_VALUE, new Integer(operator));
		item.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Object src = e.getSource();
				if (src instanceof MenuItem) {
					MenuItem it = (MenuItem) src;
					// Reads back the number this item stored, e.g. 3 for the greater item, applies
					// it, then returns focus to the inner editor.
					int op = ((Integer)it.getData(D_VALUE)).intValue();
					setOperator(op);
					setFocus();
				}
			}
		});


		return item;
	}
	
	public void setOperator(int opnum) {
		// The model is updated first, then the button, then the listener, so the listener already
		// sees the new comparator type stored.
		evexp.getComparator().setType(new Integer(opnum));
		changeOperatorUI(opnum);
		this.nativelistener.modifyType(opnum);
	}
	
	public void changeOperatorUI(int opnum) {
		if (this.comparebt==null) return;
		String strimage = null;
		String strtooltip = null;
		switch(opnum) {
			case 1:
				strimage = "obj16/ev_equal_obj.gif";
				strtooltip = MSG.EVCellEditor_Menu_EQUAL;
				break;
			case 2:
				strimage = "obj16/ev_notequal_obj.gif";
				strtooltip = MSG.EVCellEditor_Menu_NOTEQUAL;
				break;
			case 3:
				strimage = "obj16/ev_greater_obj.gif";
				strtooltip = MSG.EVCellEditor_Menu_GREATER;
				break;
			case 4:
				strimage = "obj16/ev_greaterequal_obj.gif";
				strtooltip = MSG.EVCellEditor_Menu_GREATEROREQUAL;
				break;
			case 5:
				strimage = "obj16/ev_less_obj.gif";
				strtooltip = MSG.EVCellEditor_Menu_LESS;
				break;
			case 6:
				strimage = "obj16/ev_lessequal_obj.gif";
				strtooltip = MSG.EVCellEditor_Menu_LESSOREQUAL;
				break;
			// Any number outside 1 to 6, such as 0 or 7, shows the equal icon and tooltip.
			default:
				strimage = "obj16/ev_equal_obj.gif";
				strtooltip = MSG.EVCellEditor_Menu_EQUAL;
				break;
		}
		this.comparebt.setImage(IMG.Get(strimage));
		this.comparebt.setToolTipText(strtooltip);
	}
	
	public void setModifyListener(EVDatapoolModifyListener mlistener) {
		this.nativelistener = mlistener;
	}
}
