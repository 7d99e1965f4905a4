/*
 * Swing panel that sets naming design rules and then checks or rewrites the entry-action text of
 * action states in an activity diagram. preProcessActivityDiagram finds the diagram from the
 * selection, or walks the selected elements, and passes each action to checkAction. Nested
 * diagrams reached through reference activities are walked recursively. With design rules on, each
 * action is renamed in place and nothing is reported. With them off, actions with names that are
 * not identifiers are collected and shown in the list. The call returns true when nothing was
 * collected.
 */
package com.ibm.rhapsody.setoolkit.sdgeneration;

import com.ibm.rhapsody.andyl.ActivityDiagramWrapper;
import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.setoolkit.NavigableListOfRhapsodyElements;
import com.ibm.rhapsody.setoolkit.RPSelection;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ActivityDiagramPreprocessor extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	boolean applyDesignRules = false;
	/**
	 * Set together with removeSpaces by setReplace and setRemove, so at most one is true; replace
	 * is tested first in applyDesignRulesToAction.
	 */
	boolean replaceSpacesWithUnderscores=true; //default to true
	boolean removeSpaces=false;
	boolean useCamelCase=true;
	List<IRPModelElement> invalidActions;
	/**
	 * GUIDs of diagrams already walked in the current run; it stops endless recursion when
	 * reference activities form a cycle, and stops a diagram from being checked twice.
	 */
	private Set<String> visitedDiagrams = new HashSet<String>();
	private JRadioButton btnRemove;
	private JRadioButton btnReplace;
	private JCheckBox chkCamelCase;
	private NavigableListOfRhapsodyElements   navList;
	private SDGenerationOptions   sdGenOptions;

	public ActivityDiagramPreprocessor () {
		createDesignRulesPanel();
		// Starts with the rule controls disabled to match the unchecked "Apply Design Rules" box.
		enableOrDisableDesignRules (false);
	}

	private void createDesignRulesPanel() {
		JPanel pnl = this;
		pnl.setLayout(new MigLayout("fill"));
		JPanel pnlOptions = getOptionsPanel();
		JPanel pnlResults = getResultsPanel();
		pnlOptions.setBorder(BorderFactory.createTitledBorder("Design Rules"));
		pnlResults.setBorder(BorderFactory.createTitledBorder("Invalid Actions"));
		pnl.add(pnlOptions, "grow,wrap");
		pnl.add(pnlResults, "grow");
	}

	private JPanel getResultsPanel() {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MigLayout("fill"));
		navList = new NavigableListOfRhapsodyElements();
		JScrollPane scr = new JScrollPane(navList.getJList());
		pnl.add(scr,"grow");
		return pnl;
	}

	private JPanel getOptionsPanel() {
		JPanel pnl = new JPanel();
		final JCheckBox chkUseDesignRules = new JCheckBox("Apply Design Rules");
		chkUseDesignRules.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if( e.getStateChange() == ItemEvent.DESELECTED )
				{
					applyDesignRules = false;
					enableOrDisableDesignRules (false);

				} else {
					applyDesignRules = true;
					enableOrDisableDesignRules (true);
				}
			}});
		btnRemove = new JRadioButton("Remove Illegal Characters");
		btnRemove.setName("remove");
		btnRemove.addActionListener(this);
		btnReplace = new JRadioButton("Replace Illegal Characters With Underscores");
		btnReplace.setName("replace");
		btnReplace.addActionListener(this);
		btnReplace.setSelected(true);
		ButtonGroup bg = new ButtonGroup();
		bg.add (btnRemove);
		bg.add (btnReplace);
		chkCamelCase = new JCheckBox("Use Camel Case");
		chkCamelCase.setSelected(true);
		chkCamelCase.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if( e.getStateChange() == ItemEvent.DESELECTED )
				{
					useCamelCase = false;
				} else {
					useCamelCase = true;
				}
			}});
		pnl.setLayout(new MigLayout("fill"));
		pnl.add(chkUseDesignRules, "wrap");
		pnl.add(btnRemove, "wrap");
		pnl.add(btnReplace, "wrap");
		pnl.add(chkCamelCase);
		return pnl;
	}

	private void enableOrDisableDesignRules(boolean enabled) {
		chkCamelCase.setEnabled(enabled);
		btnRemove.setEnabled(enabled);
		btnReplace.setEnabled(enabled);

	}

	public boolean  preProcessActivityDiagram(RPSelection sel, SDGenerationOptions options) {
		sdGenOptions = options;
		invalidActions = new LinkedList<IRPModelElement>();
		visitedDiagrams.clear();
		// Shows the new empty list so results from an earlier run are cleared before processing.
		navList.updateList(invalidActions);
		if( !sel.isSrcMulti ) {
			processSingleSelection(sel.getSrcSelElt());
		} else {
			processGroupSelection(sel.getSrcSelCol());
		}
		// With design rules applied, no action is ever added, so this run returns true.
		if( invalidActions.isEmpty() ) {
			return true;
		} else {
			navList.updateList(invalidActions);
			return false;
		}
	}
	/**
	 * Upper-cases the given capture group of each match and drops the rest of that match, e.g.
	 * "send new data" with the camel-case pattern and group 2 gives "sendNewData".
	 */
	private String replaceStringWithRegex( String s, String pattern, int group ) {
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher( s ); 
		StringBuffer sb = new StringBuffer();
		while(m.find()){
			// The replacement is a single upper-cased letter, so it holds no '$' or '\' that
			// appendReplacement would treat as special.
			m.appendReplacement(sb,  m.group(group).toUpperCase());
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private void applyDesignRulesToAction(IRPState st) {
		String tmp = st.getEntryAction();
		if( replaceSpacesWithUnderscores ) {
			// Every non-identifier character becomes '_', e.g. "send data!" gives "send_data_".
			tmp =  tmp.replaceAll("[^a-zA-Z_0-9]", "_");
		} else if( removeSpaces )  {
			if( useCamelCase ) {
				// Only a lowercase letter after the illegal run is capitalised, so "send Data" is
				// unchanged here; the next line strips the space, giving "sendData".
				tmp = replaceStringWithRegex ( tmp, "([^a-zA-Z_0-9]+([a-z]))", 2 );
				tmp =  tmp.replaceAll("[^a-zA-Z_0-9]", "");
			} else {
				tmp =  tmp.replaceAll("[^a-zA-Z_0-9]", "");
			}
		}
		// A leading digit gets an underscore in front, e.g. "2go" gives "_2go", so the result can
		// start an identifier.
		tmp = tmp.replaceFirst("^(\\d)","_$1");	
		st.setEntryAction(tmp);

	}

	private void processGroupSelection(IRPCollection srcSelCol) {
		for( Object o:srcSelCol.toList()) {
			IRPModelElement e = (IRPModelElement) o;
			if( isAction(e) ) {
				IRPState st = (IRPState) e;
				checkAction( st );
			}
		}
	}

	private void checkAction(IRPState st) {
		if( applyDesignRules ) {
			applyDesignRulesToAction(st);

		} else {
			// Message actions are checked only when isCheckableMessageAction allows it; all other
			// actions are always checked.
			if( st.getUserDefinedMetaClass().equals("MessageAction") ) {
				if(isCheckableMessageAction(st)  ) {
					if(!isValidActionName(st))	invalidActions.add(st);
				}
			} else if( !isValidActionName( st )){
				invalidActions.add(st);
			}			
		}
	}


	private boolean isCheckableMessageAction(IRPState st) {
		// True only when the action has sub-vertices and actor messages are set to be realized
		// automatically.
		if( st.getSubStateVertices().getCount() > 0 ) {
			if( sdGenOptions.bAutoRealizeActorMessages ) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private boolean isValidActionName(IRPState st) {
		String s = st.getEntryAction();
		// An empty entry action counts as invalid, so it is reported.
		if( s.isEmpty() ){
			return false;		
		}
		// Whole-string match: a letter or underscore first, then letters, digits or underscores.
		Pattern allowedName = Pattern.compile("[A-Za-z_][A-Za-z_0-9]*");
		Matcher matcher = allowedName.matcher(s);
		if( !matcher.matches() ) return false;
		return true;
	}

	private boolean isAction(IRPModelElement e){
		if( !e.getMetaClass().equals("State")) return false;
		IRPState st = (IRPState) e;
		if( st.getStateType().equals("Action")) return true;
		return false;
	}

	private void getAllActionsFromActivityDiagram(IRPFlowchart fl) {
		// Set.add returns false for a GUID already seen, which ends the walk for that diagram.
		if( !visitedDiagrams.add(fl.getGUID()) ) return;
		for( Object o: fl.getElementsInDiagram().toList() ) {
			IRPModelElement e = (IRPModelElement) o;
			if( e.getMetaClass().equals("State")) {
				IRPState st = (IRPState) e;
				if( st.getStateType().equals("Action")) {
					checkAction(st);
				}
			} else if (e.getMetaClass().equals("ReferenceActivity")){
				IRPState st = (IRPState) e;
				IRPModelElement ref = st.getReferenceToActivity();
				// A reference activity with no target is skipped.
				if( ref != null) {
					getAllActionsFromActivityDiagram((IRPFlowchart) ref);
				}

			}
		}
	}

	private void processSingleSelection(IRPModelElement srcSelElt) {
		if( srcSelElt.getMetaClass().equals("State") ) {
			IRPState st = (IRPState) srcSelElt;
			// A selected state is handled through the activity diagram that owns it; if no owner
			// is found, nothing is checked.
			IRPModelElement e = RPBasicTools.getOwner(st, "ActivityDiagram");
			if( e != null ) {
				getAllActionsFromActivityDiagram((IRPFlowchart) e);
			}
		} else {		
			ActivityDiagramWrapper dw = new ActivityDiagramWrapper(srcSelElt);
			if( dw.activity != null ) {
				getAllActionsFromActivityDiagram(dw.activity);
			}
		}

	}

	private  void setRemove() {
		removeSpaces = true;
		replaceSpacesWithUnderscores = false;
		// Camel case only affects the remove path, so it is enabled here and disabled in
		// setReplace.
		chkCamelCase.setEnabled(true);
	}	

	private  void setReplace() {
		removeSpaces = false;
		replaceSpacesWithUnderscores = true;
		chkCamelCase.setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		// Only the two radio buttons register this listener, so the cast holds; they are told
		// apart by the names set in getOptionsPanel.
		JRadioButton b = (JRadioButton) e.getSource(); 
		String name = b.getName();
		if( name.equals("remove")) {
			if( b.isSelected() ) {
				setRemove();			
			} else {
				setReplace();
			}
		} else if( b.getName().equals("replace")){
			if( b.isSelected() ) {
				setReplace();
			} else {
				setRemove();
			}
		}
	}
}
