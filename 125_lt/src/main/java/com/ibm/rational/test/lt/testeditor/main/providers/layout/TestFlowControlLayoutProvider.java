/*
 * Builds and refreshes the editor form for a test flow control element: a heading, a prompt, and
 * two option panels. The first panel uses radio buttons to pick the error behavior, with
 * innermost/outermost combos for the loop and transaction choices; the second is a single-line
 * message field. layoutControls builds the form with editable combos and returns, while
 * refreshControls builds it with read-only combos only when no panels exist yet, then copies the
 * element's behavior, name, description and message into the widgets. During that copy, listeners
 * are detached and reattached afterwards, so programmatic changes neither write back to the model
 * nor mark the editor dirty. User edits flow through the panels' listeners, which update the
 * selected element's error behavior or message and call markDirty.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehavior;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehaviorEnum;
import com.ibm.rational.test.common.models.behavior.errors.CBTestFlowControl;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Serves as its own IPanelContext, so the panels read the current selection and mark the editor
 * dirty through this provider.
 */
public class TestFlowControlLayoutProvider extends LtLayoutProvider implements IPanelContext{
	
	
	CBTestFlowControl tfc = (CBTestFlowControl)getSelection();
	
	
	/**
	 * Forwards to the owning test editor; the panels call it after each user change.
	 */
	public void markDirty() {
         getTestEditor().markDirty();
	}
	
	/**
	 * Wraps a panel content so it can be placed as an option panel; displayTestFlowControl,
	 * applyComboValues and disableCombos read the content field directly to reach BehaviorPanel
	 * and MessagePanel.
	 */
	private static class SimpleOptionsPanel implements IOptionsPanel {
		private final IPanelContent content;
		protected final IPanelContext context;
		
		public SimpleOptionsPanel(IPanelContent content, IPanelContext context) {
			this.content = content;
			this.context = context;
		}

		public Control createControl(Composite parent) {
			return content.createPanel( parent);
		}
	}
	/**
	 * Gives a combo the accessible name of a button: the button's text, with mnemonic markers
	 * removed, is stored under a data key on the combo, and getName returns it when assistive
	 * technology asks.
	 */
	public static class ComboAccessibleHandler extends AccessibleAdapter
	{
		private static final String ACC_NAME = "accName"; 

		public ComboAccessibleHandler(Combo combo, Button b)
		{
			combo.setData(ACC_NAME,Action.removeMnemonics(b.getText()));
			combo.getAccessible().addAccessibleListener(this);
		}
		/* (non-Javadoc)
		 * @see org.eclipse.swt.accessibility.AccessibleAdapter#getName(org.eclipse.swt.accessibility.AccessibleEvent)
		 */
		public void getName(AccessibleEvent e)
		{
			// The event source is the combo's Accessible, so the name comes from the data the
			// constructor stored on that combo.
			e.result = (String) ((Accessible)e.getSource()).getControl().getData(ACC_NAME);
		}
	}
	
	
	

	@Override
	public boolean layoutControls(CBActionElement element) {
		
		// Any failure in the base layout is swallowed so the flow control form is still built.
		try {
			super.layoutControls(element);
			
		} catch (Exception e) {
			// ignore
			e.getLocalizedMessage();
		}
		
		// Only test flow control elements get this form; other elements report false.
		if (element instanceof CBTestFlowControl)
			return displayTestFlowControl(true);
		else
			return false;
	}
	
	/**
	 * A subclass may supply another wrapper, but the code below casts each panel to
	 * SimpleOptionsPanel, so any other type would throw a ClassCastException there.
	 */
	protected IOptionsPanel createOptionsPanel(IPanelContext context, IPanelContent content) {
		return new SimpleOptionsPanel(content, context);
	}


	/**
	 * With isNew true, the form is built with editable combos and the method returns without
	 * reading the model. With false, existing panels are reused (built here with read-only combos
	 * only if none exist) and the model values are then loaded into them. Both paths return true.
	 */
	protected boolean displayTestFlowControl(boolean isNew) {
		
		// Layout the form for behavioral and logging options
		
		
		if (isNew) {
			
			final LoadTestWidgetFactory factory = getFactory();
			final PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
			final String prompt = helper.getString("Error.Desc");   //$NON-NLS-1$
			Label label = factory.createHeadingLabel(getDetails(),
			                                        helper.getString("Error.Heading"), SWT.LEFT | SWT.WRAP); //$NON-NLS-1$
			label = factory.createLabel(getDetails(),
	                prompt, SWT.LEFT | SWT.WRAP);
			
			GridData data = GridDataUtil.createHorizontalFill();
			// The prompt label spans two cells of the details layout so its wrapped text gets the
			// full width.
			data.horizontalSpan = 2;
			label.setLayoutData(data);
			
			Composite conditionParent = factory.createComposite(getDetails());
			conditionParent.setLayoutData(GridDataUtil.createHorizontalFill());
			GridLayout   layout = new GridLayout(4, false);
			conditionParent.setLayout(layout);
			
			// Order matters: index 0 must be the behavior panel and index 1 the message panel,
			// because later code casts by position.
			panels = new IOptionsPanel[] { 
					createOptionsPanel(
	   				this, 
	   				new BehaviorPanel(this, false)),
	   				
	    	   		createOptionsPanel(
	    				this, 
	    				new MessagePanel(this))};

	   	
			for (IOptionsPanel p : panels) {
			Control ctrl = p.createControl(conditionParent);
			GridData gd = new GridData(GridData.FILL_BOTH);
			// GridLayout limits a span to its column count, so this oversized value makes each
			// panel take a whole row of the four-column grid.
			gd.horizontalSpan = 1024;
			gd.verticalIndent = 15;
			ctrl.setLayoutData(gd);
			 }
			
			return true;
			
		}	
		
		

					
					
			
			// The element may have changed since the form was built, so its behavior and message
			// are read again here.
			final CBTestFlowControl cbtfc = getTestFlowControl();
			CBErrorBehaviorEnum cbe = cbtfc.getErrorBehavior().getBehavior();
			
			// refreshControls can run before layoutControls has built anything, so the form is
			// built here on demand, this time with read-only combos.
			if (panels == null) {

				final LoadTestWidgetFactory factory = getFactory();
				final PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
				final String prompt = helper.getString("Error.Desc");   //$NON-NLS-1$
				Label label = factory.createHeadingLabel(getDetails(),
				                                        helper.getString("Error.Heading"), SWT.LEFT | SWT.WRAP); //$NON-NLS-1$
				label = factory.createLabel(getDetails(),
		                prompt, SWT.LEFT | SWT.WRAP);
				
				GridData data = GridDataUtil.createHorizontalFill();
				data.horizontalSpan = 2;
				label.setLayoutData(data);
				
				Composite conditionParent = factory.createComposite(getDetails());
				conditionParent.setLayoutData(GridDataUtil.createHorizontalFill());
				GridLayout   layout = new GridLayout(4, false);
				conditionParent.setLayout(layout);
				
				panels = new IOptionsPanel[] { 
						createOptionsPanel(
		   				this, 
		   				new BehaviorPanel(this, true)),
		   				
		    	   		createOptionsPanel(
		    				this, 
		    				new MessagePanel(this))};

		   	
				for (IOptionsPanel p : panels) {
				Control ctrl = p.createControl(conditionParent);
				GridData gd = new GridData(GridData.FILL_BOTH);
				gd.horizontalSpan = 1024;
				gd.verticalIndent = 15;
				ctrl.setLayoutData(gd);
				 }
			}


			
			BehaviorPanel bp = (BehaviorPanel) ((SimpleOptionsPanel) panels[0]).content;
			MessagePanel  mp = (MessagePanel)  ((SimpleOptionsPanel) panels[1]).content;
			
			// Listeners come off first so that disableCombos, applyComboValues and setSelection,
			// which all change widget state, do not feed back into the model or mark the editor
			// dirty.
			for ( int i = 0; i < bp.controls.length; i++ ) {
				((Button)bp.controls[i]).removeSelectionListener(this);
			}
			bp.removeModifyListener();
			
			// Order matters: all combos are disabled first, then applyComboValues enables only the
			// one matching the stored behavior and fills it, then the radio buttons are set.
			disableCombos();	
			applyComboValues();	
			bp.setSelection();
			
			// Reattached only after every widget holds the model's state, so later user changes
			// are handled again.
			for ( int i = 0; i < bp.controls.length; i++ ) {
				((Button)bp.controls[i]).addSelectionListener(this);
			}
			bp.addModifyListener();
	
			// The same detach and reattach wraps setText, so loading the message does not write it
			// back or dirty the editor; a null message shows as an empty field.
			mp.removeModifyListener();
			if (cbtfc.getMessage() != null) {
				mp.messageText.setText(cbtfc.getMessage());
			} else {
				mp.messageText.setText(""); //$NON-NLS-1$
			}
			mp.addModifyListener();
		
			return true;
		
	}
	
	/**
	 * Disables all three combos; the BehaviorPanel must already have created them.
	 */
	private void disableCombos() {
		BehaviorPanel bp = (BehaviorPanel) ((SimpleOptionsPanel) panels[0]).content;
		
		bp.m_cmbLoops[0].setEnabled(false);
		bp.m_cmbLoops[1].setEnabled(false);
		bp.m_cmbTrans.setEnabled(false);
		
	}
	
	/**
	 * Shows the stored name or description in the combo for the current behavior. For example,
	 * behavior value 2 with a description equal to the second loop display name picks
	 * m_cmbLoops[0], and indexOf gives 1. That combo is enabled with item 1 selected, while the
	 * other loop combo and the transaction combo are reset to item 0. If the description is not
	 * among the display names, indexOf yields -1 and the stored name is set as text instead.
	 */
	private void applyComboValues() {
		
		BehaviorPanel bp = (BehaviorPanel) ((SimpleOptionsPanel) panels[0]).content;
		CBTestFlowControl cbtfc = getTestFlowControl();
	
		CBErrorBehaviorEnum cbe = cbtfc.getErrorBehavior().getBehavior();		
		
		int selectedIndex = -1;
		Combo c = null;
		String desc = cbtfc.getErrorBehavior().getDescription();
		
		//check if needs to be set
		switch (cbe.getValue()) {
		case 1 : // exit transaction
			c = bp.m_cmbTrans;
			selectedIndex = bp.m_transDisplayNames.indexOf(desc);			
			break;
		case 2 : // exit loop
			c = bp.m_cmbLoops[0];
			selectedIndex = bp.m_loopsDisplayNames.indexOf(desc);
			break;
		case 3 : // continue loop iteration
			c = bp.m_cmbLoops[1];	
			selectedIndex = bp.m_loopsDisplayNames.indexOf(desc);
			break;
		default :
			break;
		}	
		
		if (c != null) {
			c.setEnabled(true);	
			if (selectedIndex == -1) {
				c.setText(cbtfc.getErrorBehavior().getName());
			} else {
				c.select(selectedIndex);
			}
			
			// The combos not in use are reset to their first item so stale choices do not linger.
			if(bp.m_cmbLoops[0] == c) {
				bp.m_cmbLoops[1].select(0);
				bp.m_cmbTrans.select(0);
			} else if (bp.m_cmbLoops[1] == c){
				bp.m_cmbLoops[0].select(0);
				bp.m_cmbTrans.select(0);
			} else {
				bp.m_cmbLoops[0].select(0);
				bp.m_cmbLoops[1].select(0);
			}
		} else {
			bp.m_cmbLoops[0].select(0);
			bp.m_cmbLoops[1].select(0);
			bp.m_cmbTrans.select(0);
		}
	}

	
	/**
	 * Radio-button panel for choosing the error behavior, where loop and transaction options get
	 * an extra combo for innermost or outermost. Each pair of lists keeps display strings (shown
	 * in the combos) and internal names (written to the model) at matching positions.
	 */
	static class BehaviorPanel implements IPanelContent, EditorUiUtil.IOptionDescription {
		
		/**
		 * Either SWT.READ_ONLY or 0, OR-ed into each combo's style in draw.
		 */
		private int READ_ONLY_STYLE;
		final IPanelContext context;
		private Label header;
		private Combo[] m_cmbLoops;
		private Combo m_cmbTrans;
		/**
		 * Enum value of the chosen behavior, or -1 when none; passed as the initially selected
		 * option.
		 */
		private int m_selectedIndex = -1;
		ArrayList<String> m_transDisplayNames;
		private ArrayList<String> m_loopsDisplayNames;
		ArrayList<String> m_transNames;
		private ArrayList<String> m_loopsNames;
		/**
		 * Controls returned by createOptionsAsRadioButtons; the code casts each one to Button.
		 */
		private Control[] controls;
		
		
		public BehaviorPanel(IPanelContext context, boolean isReadOnly) {
			this.context = context;
			READ_ONLY_STYLE = isReadOnly ? SWT.READ_ONLY : 0;
		}

		/**
		 * Builds a header row and a bordered composite of option buttons, one per enum value
		 * except value 7, then syncs the combos and buttons to the model through the provider's
		 * helpers. It casts its context to TestFlowControlLayoutProvider, so it only works with
		 * that context. The sync runs after createOptionsAsRadioButtons, which receives this panel
		 * as the option description.
		 */
		public Control createPanel(Composite parent) {
			
			Composite child = new Composite(parent, SWT.NONE);
			
			final CBErrorBehaviorEnum cbe = context.getErrorBehavior().getBehavior();
			
			header = new Label(child, 0);
			header.setText(LoadTestEditorPlugin.getPluginHelper().getString("Error.Action")); //$NON-NLS-1$
			GridData fillLine = new GridData();
			fillLine.horizontalSpan = 1024;
			header.setLayoutData(fillLine);
			header.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			
			child.setLayout(new GridLayout(2, false));
			child.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
						
			List<String> items = new ArrayList<String>();
			
			// Each label is the enum constant's name looked up through the plugin's strings.
			for (int i=0 ; i < CBErrorBehaviorEnum.VALUES.size() ; i++) {
				// value 7 is not offered as an option
				if (i != 7) {
					CBErrorBehaviorEnum e1 = CBErrorBehaviorEnum.get(i);
					items.add(TestEditorPlugin.getString(e1.getName()));
				}
			}

			final Composite buttonsParent = new Composite(child,SWT.BORDER); 
			buttonsParent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
			buttonsParent.setLayout(new GridLayout(2, false));
			buttonsParent.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
			
			
			
			m_cmbLoops = new Combo[2];
			
			// A null behavior leaves m_selectedIndex at -1.
			if(cbe != null) {
				m_selectedIndex = cbe.getValue();
			}
			
			controls = EditorUiUtil.createOptionsAsRadioButtons(buttonsParent, 
					null,
					items.toArray(new String[items.size()]),
					m_selectedIndex,
					selectionListener,
					this);	
			
			

			
			
			TestFlowControlLayoutProvider tfc = (TestFlowControlLayoutProvider) context;
			
			
			
			for ( int i = 0; i < controls.length; i++ ) {
				((Button)controls[i]).removeSelectionListener(tfc);
			}
			
			tfc.disableCombos();	
			tfc.applyComboValues();	
			
			
			setSelection();

			for ( int i = 0; i < controls.length; i++ ) {
 				((Button)controls[i]).removeSelectionListener(tfc);
 			}
			addModifyListener();
			
			return child;
		}
		
		/**
		 * Buttons are routed to onOptionSelected. A combo selection writes the chosen internal
		 * name and display string into the error behavior, looked up by the combo's selection
		 * index in the transaction lists, which hold the same two entries as the loop lists.
		 */
		protected final SelectionListener selectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if(event.widget instanceof Button)
					onOptionSelected((Button) event.widget);					
				else if(event.widget instanceof Combo){
					Combo c = (Combo) event.widget;
					
					  context.getErrorBehavior().setName(m_transNames.get(c.getSelectionIndex()));
					  context.getErrorBehavior().setDescription(m_transDisplayNames.get(c.getSelectionIndex()));			
				}
			}			
		};


		/**
		 * True when the error's behavior is anything but UNDEFINED.
		 */
		public boolean isEnabled(CBError error) {
			if (error.getErrorBehavior().getBehavior() != CBErrorBehaviorEnum.UNDEFINED) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * When the combo text matches no item (selection index -1), the typed text becomes the
		 * behavior's name and the description is emptied; every text change marks the editor
		 * dirty.
		 */
		private final ModifyListener modifyListener = new ModifyListener() { 

			public void modifyText(ModifyEvent e) {  
				if(e.widget instanceof Combo) {
					Combo c = (Combo) e.widget;
						
					if (c.getSelectionIndex() == -1) {
						context.getErrorBehavior().setName(c.getText());
						context.getErrorBehavior().setDescription(""); //$NON-NLS-1$
					}	   
		    	
				}
				context.markDirty(); 		         
			} 
		}; 
		
		
		/**
		 * Marks the editor dirty on any button selection, without touching the model.
		 */
		private final SelectionListener buttonDirtyListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				context.markDirty();
			}
		};

		/**
		 * Each call adds the dirty-marking listener to every button, in addition to the combo
		 * listeners.
		 */
		private void addModifyListener() {

			for (int i = 0; i < 2; i++) {
				m_cmbLoops[i].addModifyListener(modifyListener); 
			}
			m_cmbTrans.addModifyListener(modifyListener);
	 		for ( int i = 0; i < controls.length; i++ ) {
				((Button)controls[i]).addSelectionListener(buttonDirtyListener);
			}
		}
		
		/**
		 * Detaches the combo listeners and the button dirty-marking listener.
		 */
		private void removeModifyListener() {
			for (int i = 0; i < 2; i++) {
				m_cmbLoops[i].removeModifyListener(modifyListener);
			}
			m_cmbTrans.removeModifyListener(modifyListener);
			for (int i = 0; i < controls.length; i++) {
				((Button)controls[i]).removeSelectionListener(buttonDirtyListener);
			}
		}
		
		/**
		 * Enables or disables only the option buttons; the combos keep their own state.
		 */
		public void setEnabled(boolean enabled) {
			for (Control c : controls)
				c.setEnabled(enabled);
		}
		
		/**
		 * Tags the button with its option index. For loop and transaction options it also builds
		 * that option's combo next to the button and tags the button with the combo, so
		 * onOptionSelected can find it. Exit loop uses combo slot 0 and continue iteration uses
		 * slot 1, and each rebuilds the loop lists with the same two entries. Other options get a
		 * button spanning two columns.
		 */
		public void draw(int index, Composite parent, Button b) {
			b.setData("index",new Integer(index)); //$NON-NLS-1$
			if (index == CBErrorBehaviorEnum.EXIT_LOOP.getValue() || (index == CBErrorBehaviorEnum.CONTINUE_LOOP_ITERATION.getValue())) {
				int comboIndex = ( index == CBErrorBehaviorEnum.EXIT_LOOP.getValue()) ? 0 :1;
				m_loopsDisplayNames = new ArrayList<String>();
				m_loopsNames = new ArrayList<String>();
				
				m_loopsDisplayNames.add(TestEditorPlugin.getString("INNERMOST")); //$NON-NLS-1$
				m_loopsNames.add("INNERMOST"); //$NON-NLS-1$
				m_loopsDisplayNames.add(TestEditorPlugin.getString("OUTERMOST")); //$NON-NLS-1$
				m_loopsNames.add("OUTERMOST"); //$NON-NLS-1$
				
				m_cmbLoops[comboIndex] = new Combo(parent, READ_ONLY_STYLE | SWT.DROP_DOWN);
				m_cmbLoops[comboIndex].setItems(m_loopsDisplayNames.toArray(new String[m_loopsDisplayNames.size()]));
				m_cmbLoops[comboIndex].setVisibleItemCount(10);
				m_cmbLoops[comboIndex].setLayoutData(GridDataUtil.createHorizontalFill());
				m_cmbLoops[comboIndex].addSelectionListener(selectionListener);
				b.setData("combo", m_cmbLoops[comboIndex]); //$NON-NLS-1$
			} else if (index == CBErrorBehaviorEnum.EXIT_TRANSACTION.getValue()){
				m_transDisplayNames = new ArrayList<String>();
				m_transNames = new ArrayList<String>();
				
				m_transDisplayNames.add(TestEditorPlugin.getString("INNERMOST")); //$NON-NLS-1$
				m_transNames.add("INNERMOST"); //$NON-NLS-1$
				m_transDisplayNames.add(TestEditorPlugin.getString("OUTERMOST")); //$NON-NLS-1$
				m_transNames.add("OUTERMOST"); //$NON-NLS-1$
				
				m_cmbTrans = new Combo(parent, READ_ONLY_STYLE | SWT.DROP_DOWN);
				m_cmbTrans.setItems(m_transDisplayNames.toArray(new String[m_transDisplayNames.size()]));
				m_cmbTrans.setVisibleItemCount(10);
				m_cmbTrans.setLayoutData(GridDataUtil.createHorizontalFill());
				m_cmbTrans.addSelectionListener(selectionListener);
				b.setData("combo", m_cmbTrans); //$NON-NLS-1$
			} else {
				b.setLayoutData(GridDataUtil.createHorizontalFill(2));
			}
		}
				
		/**
		 * Radio buttons report both selection and deselection. On selection, the option's combo is
		 * enabled, its current item's name and display string are written, and the behavior is set
		 * from the button's stored index. On deselection, the combo is disabled, forced to item 0
		 * if nothing is selected, and the name and description are cleared; options without a
		 * combo do nothing then.
		 */
		final void onOptionSelected(Button button) {
			final Combo combo = (Combo) button.getData("combo"); //$NON-NLS-1$
			boolean selected = button.getSelection();
			
			m_selectedIndex = ((Integer)button.getData("index")).intValue();
			if (selected) {
				if(m_selectedIndex == CBErrorBehaviorEnum.EXIT_LOOP.getValue()) {
					m_cmbLoops[0].setEnabled(true);
					context.getErrorBehavior().setName(m_loopsNames.get(m_cmbLoops[0].getSelectionIndex()));
					context.getErrorBehavior().setDescription(m_loopsDisplayNames.get(m_cmbLoops[0].getSelectionIndex()));
				} else if (m_selectedIndex == CBErrorBehaviorEnum.CONTINUE_LOOP_ITERATION.getValue()) {
					m_cmbLoops[1].setEnabled(true);
					context.getErrorBehavior().setName(m_loopsNames.get(m_cmbLoops[1].getSelectionIndex()));
					context.getErrorBehavior().setDescription(m_loopsDisplayNames.get(m_cmbLoops[1].getSelectionIndex()));
				} else if (m_selectedIndex == CBErrorBehaviorEnum.EXIT_TRANSACTION.getValue()) {
					m_cmbTrans.setEnabled(true);
					context.getErrorBehavior().setName(m_transNames.get(m_cmbTrans.getSelectionIndex()));
					context.getErrorBehavior().setDescription(m_transDisplayNames.get(m_cmbTrans.getSelectionIndex()));
				}
				context.getErrorBehavior().setBehavior(CBErrorBehaviorEnum.get(m_selectedIndex));

			} else if (combo != null) {
				combo.setEnabled(false);				
				
				if (combo.getSelectionIndex() == -1) {
					combo.select(0);
				}
				
				context.getErrorBehavior().setName(null);
				context.getErrorBehavior().setDescription(null);
				
			}
			
		}
		
		/**
		 * Checks the Button whose position among the Button controls equals the stored behavior
		 * value and unchecks the rest.
		 */
		private void setSelection() {
			m_selectedIndex = context.getErrorBehavior().getBehavior().getValue();
			int i = 0;
			for(Control c : controls) {
				if (c instanceof Button) {
					((Button)c).setSelection(i++ == m_selectedIndex);
				} 
			}
		}
	
	}

	/**
	 * Panel holding a single-line text field for the flow control's message.
	 */
	private class MessagePanel	implements IPanelContent { 
			private final IPanelContext context;
			private Text messageText;
			String messageContent;
			private Label header;
			

			public MessagePanel(IPanelContext context) {
				this.context = context;
			}
	 		 
    
    public Control createPanel(Composite parent) {
        Composite child = new Composite(parent, SWT.NONE);
        
        //Add Message
        child.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        header = new Label(child, 0);
        header.setText(LoadTestEditorPlugin.getPluginHelper().getString("Error.Log")); //$NON-NLS-1$
        GridData fillLine = new GridData();
        fillLine.horizontalSpan = 1024;
        header.setLayoutData(fillLine);
        header.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		                
        child.setLayout(new GridLayout(2, false));
        
        messageText = new Text(child, SWT.BORDER | SWT.SINGLE);
       GridData data = GridDataUtil.createHorizontalFill();
        
        
        messageText.setLayoutData(data);

        // A null message leaves the field empty.
        messageContent = context.getTestFlowControl().getMessage();

         // Restore this item's information, if it exists
         if (messageContent != null)
         {
             messageText.setText(messageContent);
         }
    
     
         addModifyListener();

		 return child;
    }
  
  /**
   * True when the error carries a message.
   */
  public boolean isEnabled(CBError error) {
      if (error.getMessage() != null) {
          return true;
      }
      
      return false;
  }
  /**
   * Each change copies the whole field into the element's message and marks the editor dirty.
   */
  private final ModifyListener modifyListener = new ModifyListener() {
      public void modifyText(ModifyEvent e) {
          context.getTestFlowControl().setMessage(messageText.getText());
          context.markDirty(); 
      }
  };
  
  private void addModifyListener() {
	  messageText.addModifyListener(modifyListener);
 }
  
  private void removeModifyListener() {
	  messageText.removeModifyListener(modifyListener);

  }

	public void setEnabled(boolean enabled) {
       messageText.setEnabled(enabled);
	}

	}


		
		/**
		 * Refresh takes the non-new path, which reloads every widget from the model.
		 */
		public boolean refreshControls(CBActionElement element) {
			super.refreshControls(element);
			
			
			if (element instanceof CBTestFlowControl)
				return displayTestFlowControl(false);
			else
				return false;
		}
		
	
	
    /**
     * Content of one panel: createPanel builds the widgets, isEnabled tests an error, and
     * setEnabled toggles input.
     */
    protected interface IPanelContent {
    	Control createPanel(Composite parent);
    	boolean isEnabled(CBError error);
    	void setEnabled(boolean enabled);
    }
    
    protected interface IOptionsPanel {
       Control createControl(Composite parent);
    }
    /** The panels on this screen. */
  private IOptionsPanel[] panels;

	

	/**
	 * Each call re-reads the current selection, so both getters follow whatever element the editor
	 * has selected.
	 */
	public CBErrorBehavior getErrorBehavior() {
		return getTestFlowControl().getErrorBehavior();
	}

	public CBTestFlowControl getTestFlowControl() {
		return (CBTestFlowControl) getSelection();
	}

	

	
}
