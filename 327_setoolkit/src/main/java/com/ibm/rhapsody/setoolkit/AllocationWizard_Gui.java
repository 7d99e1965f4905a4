/*
 * Builds the Allocation Wizard frame. The selected model element becomes the source only if it is
 * a Class, and the classes reached through its Composition relations fill a combo box of targets.
 * Three AllocationPanel tabs, for attributes, operations and events, share that source. Choosing a
 * combo entry calls processSubSelection, which finds the matching part class, sets it as the
 * target of each panel and rebuilds their lists.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.AlwaysOnTopMenuBar;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPRelation;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

public class AllocationWizard_Gui {
	
	IRPApplication rpApp;
	IRPProject rpy;
	
	JFrame frm;
	
	Boolean	isPlugin;
		
	AlwaysOnTopMenuBar menuBar;
	
	/**
	 * Null when nothing was selected or the selection is not a Class; the combo box and panels are
	 * then empty.
	 */
	IRPClassifier systemElement;
	/**
	 * Never assigned here, so the panels start with no target until processSubSelection gives them
	 * one.
	 */
	IRPClassifier targetElement;
	
	String sSystem = "INVALID ELEMENT";

	IRPModelElement selectedSource;
	
	private JComboBox cmbSubs;
	
	private AllocationPanel attributesPanel ;
	private AllocationPanel opsPanel ;
	private AllocationPanel evtsPanel ;
	
	//********************************************************************************************
	public AllocationWizard_Gui (
			IRPApplication app, 
			Boolean runAsPlugin,
			IRPModelElement selected) {
		
		rpApp = app;
		rpy = rpApp.activeProject();
		
		isPlugin = runAsPlugin;
			
		selectedSource = selected;
		
		buildGui();
	}
	
	//********************************************************************************************
	private void buildGui()  {

		frm = new JFrame("Allocation Wizard");
		frm.setSize(500, 500);

		// As a plugin, closing disposes the frame, so the host process is not ended.
		if (isPlugin == false) 
			frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		else
			frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		menuBar = new AlwaysOnTopMenuBar(frm);
		frm.setJMenuBar(menuBar);

		IRPModelElement elt = selectedSource;

		if (elt == null) {
			sSystem = "INVALID ELEMENT";
		} else {
			// Any element whose metaclass is not Class is rejected, leaving systemElement null.
			if (elt.getIsOfMetaClass("Class") == 1) {
				systemElement = (IRPClassifier) elt;
				sSystem = systemElement.getUserDefinedMetaClass() + ": " + systemElement.getName();	
			} else {
				sSystem  = "INVALID ELEMENT";
			}
		}
		
		addMainPanel();
		
		// The combo items are added before its listener is attached, so no event fires for the
		// first entry; this call fills the lists for the first part at startup.
		processSubSelection();
		
		frm.setVisible(true);
	}

	//********************************************************************************************
	private void addMainPanel() {  

		JPanel pnlMain = new JPanel();

		JPanel pnlTop  = new JPanel();

		JPanel pnlTopLeft = new JPanel();
		JPanel pnlTopRight = new JPanel();

		pnlTopLeft.setBorder(BorderFactory.createTitledBorder("Allocate From"));
		pnlTopRight.setBorder(BorderFactory.createTitledBorder("Allocate To:"));

		pnlTopRight.setLayout(new GridLayout(1, 1));
		
		pnlTop.setLayout(new GridLayout(1, 2));

		pnlTop.add(pnlTopLeft); pnlTop.add(pnlTopRight);

		JLabel lblSystem = new JLabel(sSystem);  
		pnlTopLeft.add(lblSystem);

		cmbSubs = new JComboBox();

		populateComboBox(cmbSubs);

		pnlTopRight.add(cmbSubs);  

		// Each panel reads its source members now; its target list fills later through
		// refreshPanel.
		attributesPanel = new AllocationPanel(systemElement, targetElement,AllocationType.RP_ATTRIBUTES);	
		opsPanel = new AllocationPanel(systemElement, targetElement, AllocationType.RP_OPERATIONS);	
		evtsPanel = new AllocationPanel(systemElement, targetElement, AllocationType.RP_EVENTS);

		cmbSubs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				processSubSelection();

			}
		});

		JPanel elementsPanel = new JPanel();
		elementsPanel.setLayout(new MigLayout("fill"));
		
	JTabbedPane tabsPnl = new JTabbedPane();
	        
	tabsPnl.setTabPlacement( JTabbedPane.BOTTOM);
	
	tabsPnl.add(attributesPanel, "Attributes");
	tabsPnl.add(opsPanel, "Operations");
	tabsPnl.add(evtsPanel, "Events");

	
		pnlMain.setLayout(new MigLayout("fill"));
		
	pnlMain.add(pnlTop,"dock north, wrap, growx");
		pnlMain.add(tabsPnl,"grow");
		
		frm.add(pnlMain);
	}

	//********************************************************************************************
	public void processSubSelection() {
		

		String sel = (String) cmbSubs.getSelectedItem();

		// An empty combo box, caused by no source or no composition parts, gives a null selection,
		// so nothing is refreshed.
		if (sel == null) return;

		IRPClassifier cls = getSubClassifierByName (sel);

		if (cls == null) return;

		refreshPanel(attributesPanel, cls);
		refreshPanel(opsPanel, cls);
		refreshPanel(evtsPanel, cls);
	}
	//********************************************************************************************
	private void refreshPanel(AllocationPanel pnl, IRPClassifier cls) {
	
		if (pnl == null) return;

		pnl.setTarget(cls);
		// Setting the target does not redraw anything by itself; populateLists rebuilds both lists
		// for the new target.
		pnl.populateLists();
	}

	//********************************************************************************************
	private IRPClassifier getSubClassifierByName (String name) {

		IRPClassifier cls = null;

		// Only Composition relations are searched, the same ones populateComboBox listed; if two
		// parts share a class name, the first relation wins.
		for (Object o : systemElement.getRelations().toList()) {

			IRPRelation rel = (IRPRelation) o;

			if (rel.getRelationType().equals("Composition")) {

				if (rel.getOtherClass().getName().equals(name)) {

					return rel.getOtherClass();
				}
			}

		}
		return cls;
	}

	//*************************************************************************************************
	private void populateComboBox(JComboBox cmb) {

		cmb.removeAll();

		if (systemElement == null) return;

		IRPClassifier cls = systemElement;
		IRPClassifier subCls = null;

		// Adds one combo entry per Composition relation, in the model's relation order; names are
		// not deduplicated.
		for (Object o : cls.getRelations().toList()) {

			IRPRelation rel = (IRPRelation) o;

			if (rel.getRelationType().equals("Composition")) {

				subCls = rel.getOtherClass();	

				cmb.addItem(subCls.getName());			

			}	
		}

	}
	


}
