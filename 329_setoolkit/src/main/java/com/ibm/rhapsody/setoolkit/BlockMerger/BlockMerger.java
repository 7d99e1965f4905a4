/*
 * Builds a Swing window that copies the features of chosen source classes into one target class in
 * the active Rhapsody model. The constructor accepts the selected element as the target only when
 * its metaclass is "Class". Otherwise it reports an error and opens no window. Refresh buttons
 * reload the target and the source list from the current selection, and the target is never kept
 * among the sources. resetStatus enables the merge button only when both a target and at least one
 * source exist. The check boxes set four option flags through itemStateChanged, and startMerge
 * hands those flags to one FeatureMergerPanel per source.
 */
package com.ibm.rhapsody.setoolkit.BlockMerger;

import com.ibm.rhapsody.andyl.AlwaysOnTopMenuBar;
import com.ibm.rhapsody.andyl.RPBasicTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

public class BlockMerger implements ItemListener {
	IRPApplication rpApp;
	IRPProject rpy;

	IRPClass tgtClass;
	IRPModelElement selectedElt = null;
	boolean runAsPlugin; // (vs java app)

	private JFrame frm; // Main Window
	private NavigableListOfClasses srcList; // source classes
	/**
	 * Holds only classes whose GUID differs from the target's. srcList keeps a reference to this
	 * same list after updateList, so its indexes follow whatever this list holds.
	 */
	private ArrayList<IRPModelElement> srcClasses = new ArrayList<IRPModelElement>();

	/* Options flags and ui logic */
	boolean bMergeAtts = true;
	/**
	 * All flags start true to match the check boxes, which getCheckBox creates selected.
	 */
	boolean bMergeOps = true;
	boolean bMergeEvents = true;
	private boolean bUseTraces = true;
	
	private JTabbedPane pnlMainTabs;
	private ErrorsGui pnlErrors;
	private JLabel lblTargetName;
	private JLabel lblTargetMeta;
	private JLabel lblStatus;
	private JLabel lblOwnerString;
	private JButton butPerformMerge;



	public void report(String message) {
		RPBasicTools.reportInRhapsody(message);
	}

	/**
	 * Constructor - takes in the Rhapsody Application object and other context
	 * @param app - the active Rhapsody App
	 * @param runAsPlugin - true=> called from a plugin menu, false=> Called from java command line
	 * @param elt - the selected element, used as the merge target
	 */
	public BlockMerger(final IRPApplication app,final boolean runAsPlugin,final IRPModelElement elt) {
		rpApp = app;
		rpy  = rpApp.activeProject();
		selectedElt = elt;
		this.runAsPlugin = runAsPlugin;

		// Created before the selection checks, so the list object exists even when no window is
		// built.
		srcList = new NavigableListOfClasses();

		if(selectedElt==null) {
			report("Error - Nothing Selected");
			return;
		}
		
		// Compares the base metaclass, not the user-defined one that the target panel displays.
		if(selectedElt.getMetaClass().equals("Class")) {
			tgtClass = (IRPClass) selectedElt;
			// Must follow the tgtClass assignment because getTargetPanel reads the target's name,
			// metaclass and owner.
			buildGui();
		} else {
			report("Error - Invalid Selection");			
		}
	}
	
	private void buildGui() {

		frm = new JFrame("Merge Features");
		frm.setSize(500, 400);
		// Standalone, closing the window ends the JVM. As a plugin closing disposes the frame,
		// so the host process keeps running.
		if (!runAsPlugin) {
			frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		} else {
			frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}

		final AlwaysOnTopMenuBar menuBar = new AlwaysOnTopMenuBar(frm); 
		frm.setJMenuBar(menuBar);

		final JPanel pnlSource   = getSourcePanel();
		final JPanel pnlTarget   = getTargetPanel();
		final JPanel pnlOptions  = getOptionsPanel();

		pnlSource.setBorder(BorderFactory.createTitledBorder("Copy From Source"));
		pnlTarget.setBorder(BorderFactory.createTitledBorder("Copy To Target"));
		pnlOptions.setBorder(BorderFactory.createTitledBorder("Features to Merge"));

		final JPanel pnlControl = new JPanel();
		pnlControl.setLayout(new MigLayout("fill"));

		// The source list spans two rows on the left, while the target and options panels stack in
		// the right column.
		pnlControl.add(pnlSource,"grow, spany 2");
		pnlControl.add(pnlTarget,"grow, wrap");		
		pnlControl.add(pnlOptions,"grow");
		
		final JPanel pnlStartMerge = getControlPanel();
		pnlControl.add(pnlStartMerge,"dock south");
		
		pnlMainTabs = new JTabbedPane();
		pnlMainTabs.addTab("Merge Control",pnlControl);
		
		// Has to run after getControlPanel, which creates lblStatus and the merge button that this
		// call updates.
		resetStatus();
		
		frm.add(pnlMainTabs);

		frm.setVisible(true); // open the window
	}
	
	private JCheckBox getCheckBox(String name){
		JCheckBox chk = new JCheckBox(name);
		chk.setName(name);
		chk.addItemListener(this);
		// Selecting the box after the listener is attached fires a SELECTED event, which sets the
		// matching flag to true, so box and flag start in step.
		chk.setSelected(true);
		return chk;
	}

	private JPanel getControlPanel(){
		final JPanel pnl = new JPanel();
		pnl.setLayout(new MigLayout("fill"));
		
		butPerformMerge = new JButton("Perform Merge");
		butPerformMerge.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				startMerge();
			}
		});
		lblStatus = new JLabel("Status: Checking");
		pnl.add(lblStatus,"growx");
		pnl.add(butPerformMerge,"growx");
		return pnl;
	}	
	
	
	private void resetStatus(){
		// Green shown for the ready state, in place of red for the two error states.
		final Color goodColor = new Color(69,150,32);
		
		// Missing target is checked before missing source, so with neither set the label reads "No
		// Target".
		if(tgtClass==null){
			lblStatus.setText("Status: No Target");
			lblStatus.setForeground(Color.RED);
			disableMergeButton();
		} else if(srcClasses.isEmpty()){
			lblStatus.setText("Status: No Source");
			disableMergeButton();
			lblStatus.setForeground(Color.RED);
		} else {
			lblStatus.setText("Status: Ready");
			enableMergeButton();
			lblStatus.setForeground(goodColor);
		}
	}
	
	private void disableMergeButton(){
		// The null checks let the status logic run even if the button has not been created yet.
		if(butPerformMerge!=null) butPerformMerge.setEnabled(false);
	}
	private void enableMergeButton(){
		if(butPerformMerge!=null) butPerformMerge.setEnabled(true);
	}
	
	private JPanel getOptionsPanel(){
		final JPanel pnl = new JPanel();
		JCheckBox chkAtts = getCheckBox("Attributes");
		JCheckBox chkOps  = getCheckBox("Operations");
		JCheckBox chkEvrs = getCheckBox("Events");
		JCheckBox chkTraces = getCheckBox("Use Trace Dependencies");
		
		pnl.setLayout(new MigLayout("fill, flowy"));
		pnl.add(chkAtts);
		pnl.add(chkOps);
		pnl.add(chkEvrs);
		pnl.add(chkTraces);
		
		return pnl;
	}
	
	private void refreshTargetFromSelection(){
		// Takes the single current selection in the modeller, not the multi-selection that the
		// source refresh uses.
		IRPModelElement e = rpApp.getSelectedElement();
		if(e==null){
			report("Error - Nothing Selected");
			return;
		}
		if(e.getMetaClass().equals("Class")){
			tgtClass = (IRPClass) e;
			lblTargetName.setText(tgtClass.getName());
			lblTargetMeta.setText(tgtClass.getUserDefinedMetaClass());
			lblOwnerString.setText(getOwner(tgtClass));
			// Iterates backwards so remove(i) never shifts an entry that is still to be visited.
			// For example, if the target sits at index 0 of three sources, removing it does not
			// skip the entry that moves into index 0.
			for(int i = srcClasses.size() - 1; i >= 0; i--) {
				if(srcClasses.get(i).getGUID().equals(tgtClass.getGUID())) srcClasses.remove(i);
			}
			// Redraws the source list after any source that became the target has been dropped.
			srcList.updateList(srcClasses);
		} else {
			// The previous target is kept, so the status below is unchanged by an invalid pick.
			final String msg = "Selection: "+ e.getUserDefinedMetaClass() +" " + e.getName() + " is Not Valid";
			JOptionPane.showMessageDialog(frm, msg, "Invalid Selection", JOptionPane.WARNING_MESSAGE);
		}
		resetStatus();
	}
	
	private String getOwner(IRPModelElement e){
		IRPModelElement o = e.getOwner();
		String owner = "";
		// Returns an empty string for an element that has no owner, so the label is just blank.
		if(o!=null) owner = o.getName();
		return owner;
	}
	
	private JPanel getTargetPanel(){
		final JPanel pnl = new JPanel();
		lblTargetName = new JLabel(tgtClass.getName());
		lblTargetMeta = new JLabel(tgtClass.getUserDefinedMetaClass() + " : ");
		JLabel lblOwner = new JLabel("Owner: ");
		lblOwnerString = new JLabel(getOwner(tgtClass));

		JButton but = new JButton("Refresh Target");
		but.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshTargetFromSelection();	
			} });

		// Two columns, labels right-aligned against values left-aligned with a related gap between
		// them.
		pnl.setLayout(new MigLayout("fill","[]rel[]"));
		pnl.add(lblTargetMeta,"right");
		pnl.add(lblTargetName,"left, wrap");
		pnl.add(lblOwner,"right");
		pnl.add(lblOwnerString,"left");
		pnl.add(but,"dock north");

		return pnl;
	}
	private JPanel getSourcePanel(){
		final JPanel pnl = new JPanel();
		final JList lst = srcList.getJList();
		final JScrollPane scr = new JScrollPane(lst);
		final JButton butRefresh = new JButton("Refresh Source");
		butRefresh.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshSourceSelection();
			}});


		pnl.setLayout(new MigLayout("fill"));
		pnl.add(scr,"grow");
		pnl.add(butRefresh,"dock north");

		return pnl;
	}
	
	private void refreshSourceSelection(){
		// Uses every selected element, unlike refreshTargetFromSelection, which uses only one.
		final IRPCollection col = rpApp.getListOfSelectedElements();
		// The source set is replaced wholesale on each refresh, not added to.
		srcClasses.clear();

		for(Object o : col.toList()){
			IRPModelElement e = (IRPModelElement) o ;
			// Non-class elements and the current target are dropped silently, so selecting only
			// the target gives "No Source".
			if(e.getMetaClass().equals("Class") && !e.getGUID().equals(tgtClass.getGUID()))
				srcClasses.add(e);
		}
		srcList.updateList(srcClasses);
		resetStatus();
	}

	private void startMerge() {
		final ArrayList<FeatureMergerPanel> mergePanels = new ArrayList<FeatureMergerPanel>();
		
		for(IRPModelElement e : srcClasses) {
			// The cast holds because only elements with metaclass "Class" are ever added to
			// srcClasses.
			IRPClass cls = (IRPClass) e;
			// Constructing the panel performs the merge at once, changing the model for this
			// source before the next one is handled.
			FeatureMergerPanel pnl = new FeatureMergerPanel(tgtClass,cls,bMergeAtts,bMergeOps,bMergeEvents,bUseTraces);
			mergePanels.add(pnl);
		}
		
		// Stops at the first panel with conflicts, since one is enough to show the problems tab.
		boolean hasErrors = false;
		for(FeatureMergerPanel pnl : mergePanels){
			if(pnl.hasErrors) {
				hasErrors = true;
				break;
			}
		}
		
		if(hasErrors) {
			lblStatus.setText("Merge Complete - Review Problems");
			buildErrorsUI(mergePanels);
		} else {
			// Drops any problems tab left from an earlier merge run in the same window.
			removeErrorsTab();
			lblStatus.setText("Merge Complete - No Problems");
		}

	}
	
	private void removeErrorsTab(){
		if(pnlErrors!=null) pnlMainTabs.remove(pnlErrors);
	}

	private void buildErrorsUI(ArrayList<FeatureMergerPanel> mergePanels) {
		removeErrorsTab();
		pnlErrors = new ErrorsGui(rpApp,rpy,mergePanels,bUseTraces);	
		pnlMainTabs.addTab("Problems Found",pnlErrors);
		// Index 1 is the problems tab, because any older one was just removed and "Merge Control"
		// stays at index 0.
		pnlMainTabs.setSelectedIndex(1);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only check boxes from getCheckBox register this listener, and their component names
		// equal their labels, which the comparisons below rely on.
		JCheckBox chk = (JCheckBox) e.getSource();
		String name = chk.getName();
		// Any state change other than DESELECTED is treated as selecting the box.
		if(e.getStateChange() == ItemEvent.DESELECTED){
			if(name.equals("Attributes")) bMergeAtts = false;
			if(name.equals("Operations")) bMergeOps = false;
			if(name.equals("Events")) bMergeEvents = false;
			if(name.equals("Use Trace Dependencies")) bUseTraces = false;
		} else{
			if(name.equals("Attributes")) bMergeAtts = true;
			if(name.equals("Operations")) bMergeOps = true;
			if(name.equals("Events")) bMergeEvents = true;
			if(name.equals("Use Trace Dependencies")) bUseTraces = true;
		}
	}
}
