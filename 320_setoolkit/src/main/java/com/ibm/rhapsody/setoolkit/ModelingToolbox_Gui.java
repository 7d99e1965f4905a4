/*
 * Builds a Swing tool window in which the user picks a source element and a target element from
 * the modeling application's current selection, then hands them to a set of tabbed panels. Each
 * panel is an RPObserver registered with one shared RPSelection. refreshSelection updates the
 * header labels, then notifies every observer and also notifies the selection-information panel
 * directly. The five-argument constructor reads a comma-separated argument string before the GUI
 * exists, to choose a single tab and which roles to prefill. It applies the passed selection only
 * after the GUI is built, because the labels and panels must exist first. Tab placement and
 * always-on-top are saved through PreferencesManager when changed and reapplied at start-up.
 */
package com.ibm.rhapsody.setoolkit;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.setoolkit.panels.PanelDependencies;
import com.ibm.rhapsody.setoolkit.panels.PanelHyperlinks;
import com.ibm.rhapsody.setoolkit.panels.PanelSDGeneration;
import com.ibm.rhapsody.setoolkit.panels.PanelSDReferences;
import com.ibm.rhapsody.setoolkit.panels.PanelSelectionInformation;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPFlowchart;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class ModelingToolbox_Gui {
	/**
	 * Initial frame size in pixels, set in buildGui after the frame is made visible.
	 */
	private int FORM_MAXHEIGHT =  800;
	private int FORM_MAXWIDTH  =  800;

	/**
	 * Height saved by collapsePanel so that expandPanel can restore it. Expand is disabled until
	 * the first collapse, so the default of zero is never applied.
	 */
	private int PREVIOUS_FORM_HEIGHT;
	private int FORM_COLLAPSEDHEIGHT = 180;
	private boolean isCollapsed = false;
	
	/**
	 * Set by createTabbedPanel (true when a single tab was requested) and read in buildGui
	 * afterwards to shrink the frame to its preferred size.
	 */
	private boolean packForm = false;
	
	IRPApplication rpApp;
	IRPProject rpy;
	JFrame frm;
	Boolean isPlugin;
	JMenuBar menuBar;
	
	/**
	 * Single selection model shared by the header labels and every registered tab panel.
	 */
	RPSelection rpSelection = new RPSelection();

	JLabel lblSrcName;
	JLabel lblTgtName;
	JLabel lblSrcMeta;
	JLabel lblTgtMeta;

	
	private PanelDependencies pnlDeps;

	private JPanel pnlMain;
	private JTabbedPane pnlTabs;
	List <RPObserver> lstTabs = new LinkedList<RPObserver>();
	
	/**
	 * Null means the full tab set; otherwise it names the one tab chosen from the menu arguments.
	 */
	private Character tabToShow = null;
	/**
	 * Holds one of the radio-button texts "Left", "Right", "Top" or "Bottom", so the same string
	 * drives setTabPosition and is what gets saved as the preference.
	 */
	private String tabPos = "Left";

	private JCheckBoxMenuItem mnuAot; 

	/**
	 * Flags collected from the arguments and acted on by processMenuArgumentsAfterGUICreation once
	 * the GUI exists.
	 */
	boolean bSetSource=false;
	boolean bSetTarget=false;
	boolean bDuplicateActivityView=false;
	boolean bGenerateSD=false;
	
	
	/**
	 * Preference keys used both for reading at start-up and for writing on change.
	 */
	final String prfAOT = "Always On Top";
	final String prfTabPos = "Tab Position";
	private myRadioButton tabLeft;
	private myRadioButton tabTop;
	private myRadioButton tabRight;
	private myRadioButton tabBottom; 
		
	private ToolTipWrapper toolTipWrapper;
	private JPanel pnlSelectionArea;
	private JButton butCollapse;
	private AbstractButton butExpand;
	private PanelSelectionInformation pnlMainSelectionInformation;


    /**
     * Radio menu item that listens to its own state changes. Its text doubles as the tab-placement
     * value.
     */
    class myRadioButton extends JRadioButtonMenuItem implements ItemListener{
        private static final long serialVersionUID = 1L;

		public myRadioButton(String txt) {
            super(txt);
            addItemListener(this);
        }
    	/**
    	 * Reacts only to SELECTED. The ButtonGroup also deselects the previous item, and acting on
    	 * that event too would apply and save the wrong position.
    	 */
    	public void itemStateChanged(ItemEvent e) {
    			if (e.getStateChange() == ItemEvent.SELECTED) {
    				tabPos=((myRadioButton)e.getItem()).getText();
    				setTabPosition();
    				PreferencesManager.writeProperty(ModelingToolbox_Gui.this.prfTabPos, tabPos);
    		}
    	}
    }	
    
	/**
	 * Standalone or plugin start with no menu arguments: the tabs default to the left unless a
	 * saved preference overrides that.
	 */
	public ModelingToolbox_Gui (IRPApplication app, Boolean runAsPlugin) {
		rpApp = app; 
		rpy = rpApp.activeProject();
		isPlugin = runAsPlugin;
		new PreferencesManager();
		buildGui();
		readPreferences();

	}
	
	private void processMenuArgumentsBeforeGUICreation (String args) {
		String[] tmp = args.split(","); 
		if (tmp.length < 1) return;
		// Later options overwrite earlier ones for tabToShow, while the boolean flags accumulate;
		// for example "GenerateSD,TO" sets the SD-generation tab together with bSetSource,
		// bGenerateSD and bSetTarget.
		for (String opt : tmp) {
			if (opt.equals("Dependencies")) tabToShow = TabSelection.DEPENDENCIES; 
			if (opt.equals("Hyperlinks"))   tabToShow = TabSelection.HYPERLINKS; 
			if (opt.equals("SDReferences")) tabToShow = TabSelection.SDREFS;   
			if (opt.equals("References"))   tabToShow = TabSelection.REFERNCES;  
			if (opt.equals("ActivityView")) {
				tabToShow = TabSelection.DUPLICATEAV;
				bDuplicateActivityView=true;
			}
			// Generating sequence diagrams also prefills the source, because setGenerateSDTarget
			// derives the target from that source.
			if (opt.equals("GenerateSD"))  {tabToShow = TabSelection.GENERATESD;
				bSetSource=true;
				bGenerateSD = true;
			}
			if (opt.equals("TO"))     {bSetTarget=true;}
			if (opt.equals("FROM"))   {bSetSource=true;}	
		}
	}
	
	/**
	 * Start from a context menu with the current element, the selected collection and the option
	 * string. The arguments are parsed before buildGui because tabToShow decides which tabs are
	 * created.
	 */
	public ModelingToolbox_Gui (IRPApplication app, Boolean runAsPlugin, IRPModelElement sel, IRPCollection col, String args) {
		rpApp = app; 
		rpy = rpApp.activeProject();
		isPlugin = runAsPlugin;
		
		processMenuArgumentsBeforeGUICreation(args);
		// A single-tab window defaults to bottom tabs. readPreferences runs later and selects the
		// saved radio button, which fires its listener and replaces this value.
		if (tabToShow != null) tabPos = "Bottom";
		
		new PreferencesManager();
		buildGui();
		readPreferences();
		processMenuArgumentsAfterGUICreation(sel,col);

	}
	
	/**
	 * Order matters: the source is set before setGenerateSDTarget reads it. A target derived for
	 * SD generation replaces one set by "TO". Each step calls refreshSelection, so observers may
	 * be notified several times.
	 */
	private void processMenuArgumentsAfterGUICreation (IRPModelElement sel, IRPCollection col) {
		if (bSetSource) setInitialSource (sel,col);
		if (bSetTarget) setInitialTarget (sel,col);
		if (bDuplicateActivityView) {
			setActivityViewSourceAndTarget(sel);
		}
		if (bGenerateSD) {
			setGenerateSDTarget();
		}
	}
	
	private void runBatchJob () {
		
	}
	
	/**
	 * Chooses the target for SD generation from the source's flowchart. It tries, in turn: a
	 * dependency stereotyped SDGenerationTarget; the owning class or block; a white-box SD package
	 * or the enclosing package for a swimlane diagram; and finally the first class of that
	 * package.
	 */
	private void setGenerateSDTarget () {
		IRPModelElement src = rpSelection.getSrcSelElt();
		if (src == null) {
			
			return;
		}
		// With no source or no flowchart the target is left unchanged and nothing is refreshed.
		IRPFlowchart fl = RPBasicTools.getFlowchart(src);
		if (fl == null) {
			return;
		}
		// The first dependency carrying the stereotype wins, in collection order.
		for (Object o : fl.getDependencies().toList()) {
			IRPDependency dep = (IRPDependency) o;
			if (RPBasicTools.hasStereotype(dep, "SDGenerationTarget")) {
				IRPModelElement elt = dep.getDependsOn();
				rpSelection.setTgtSelElt(elt);
				refreshSelection();
				return;
			}
		}
		
		// this is the top level flowchart
		IRPModelElement owner = fl.getOwner();
		// A class named "TopLevel" is skipped in favour of its own owner; for example, a flowchart
		// in TopLevel inside block B targets B.
		if (owner.getMetaClass().equals("Class") || owner.getMetaClass().equals("block")) {
			if(owner.getName().equals("TopLevel")) {
				owner = owner.getOwner();
			}
			rpSelection.setTgtSelElt(owner);
			refreshSelection();
			return;
		}
		// this is an Activity View or a child of an Activity View 
		IRPModelElement activityView = RPBasicTools.getOwnerByUSerDefinedMetaclass(fl, "Activity View");
		// A flowchart that is neither under a class or block nor inside an Activity View gets no
		// target, and a message is shown in the host application.
		if (activityView == null) {
			RPBasicTools.reportInRhapsody("Unable to Automatically Set Target Element");
			return;
		}
		
		// this is the owning activity view
		IRPUseCase uc = (IRPUseCase) activityView;
		
		// find its parent package
		IRPModelElement pkgElt = RPBasicTools.getOwner(uc, "Package");
		if (pkgElt == null) {
			return;
		}
		// this is an Activity Diagram with Swimlanes ...
		IRPCollection swims = fl.getSwimlanes();
		// A swimlane diagram prefers a sibling white-box SD package and falls back to the package
		// that owns the Activity View.
		if ((swims != null) && (swims.getCount() > 0)) {

			IRPPackage sd_pkg = getWhiteBoxSequenceDiagramPackage( (IRPPackage) pkgElt);
			if (sd_pkg == null) {
				rpSelection.setTgtSelElt(pkgElt);
			}
			else {
				rpSelection.setTgtSelElt(sd_pkg);
			}
			refreshSelection();
			return;

		}
		// this is an ActivityDiagram with No Swimlanes....
		// so we take the first class of the package
		IRPPackage pkg = (IRPPackage) pkgElt;
		// Only the first class in collection order is used. If the package has none, the target
		// stays as it was, but observers are still refreshed.
		Iterator iter = pkg.getClasses().toList().iterator();
		if (iter.hasNext()) {
			Object o = iter.next(); IRPClass cls = (IRPClass)o;
			rpSelection.setTgtSelElt(cls);
		
		}
		refreshSelection();
	}
	
	/**
	 * Climbs to the package that owns pkg and scans its child packages, pkg included, for a
	 * case-insensitive name containing "WB_SCSD" or "WB_SD". For example, "Flow_wb_sd" becomes
	 * "FLOW_WB_SD" and matches. Returns the first match, or null when nothing matches or pkg has
	 * no owning package.
	 */
	private IRPPackage getWhiteBoxSequenceDiagramPackage (IRPPackage pkg) {
		IRPModelElement e =  RPBasicTools.getOwner(pkg, "Package");
		if (e == null) return null;
		
		IRPPackage ownerPkg = (IRPPackage) e;
		for (Object o :ownerPkg.getPackages().toList()) {
			IRPPackage p = (IRPPackage)o;
			String nm = p.getName().toUpperCase();
			if (nm.contains("WB_SCSD") || nm.contains("WB_SD")) {
				return p;
			}
		}	
		return null;
	}
	

	/**
	 * Uses the element as the source and its direct owner as the target; sel must be non-null
	 * because getOwner is called on it.
	 */
	private void setActivityViewSourceAndTarget(IRPModelElement sel) {
		
		rpSelection.setSrcSelElt(sel);
		rpSelection.setTgtSelElt(sel.getOwner());
		refreshSelection();
	}
		
	/**
	 * Prefill helpers: the collection is stored before the single element, then the labels and
	 * panels are refreshed.
	 */
	private void setInitialSource (IRPModelElement elt,IRPCollection col) {
		
		rpSelection.setSrcSelCol(col);
		rpSelection.setSrcSelElt(elt);
		refreshSelection();
	}

	private void setInitialTarget (IRPModelElement elt,IRPCollection col) {
		
		rpSelection.setTgtSelCol(col);
		rpSelection.setTgtSelElt(elt);
		refreshSelection();
	}
	
	/**
	 * Applies saved preferences by selecting menu items. Swing fires their item listeners, which
	 * apply the state and write the same value back. A missing key keeps the defaults, and an
	 * unknown tab value selects nothing.
	 */
	private void readPreferences () {

		String aot = PreferencesManager.getProperty (prfAOT);
		if (aot != null) {
			if (aot.equals("true"))
				mnuAot.setSelected(true);
			else
				mnuAot.setSelected(false);
		}
		
		String tos = PreferencesManager.getProperty (prfTabPos);
		if (tos !=null) {
			if (tos.equals("Left"))        tabLeft.setSelected(true);
			else if (tos.equals("Right"))  tabRight.setSelected(true);
			else if (tos.equals("Top"))    tabTop.setSelected(true);
			else if (tos.equals("Bottom")) tabBottom.setSelected(true);
		}
	}
	
	/**
	 * Must run after frm exists, because always-on-top is applied to the frame here and by the
	 * checkbox listener.
	 */
	private void createMenuBar() {
		
		menuBar = new JMenuBar();
		JMenu mnuOptions = new JMenu("Options");
		JMenu mnuTabPos  = new JMenu("Tab Position");
		
		ButtonGroup tosGroup = new ButtonGroup();
		tabLeft = new myRadioButton("Left");
		tabRight = new myRadioButton("Right");
		tabTop = new myRadioButton("Top");
		tabBottom = new myRadioButton("Bottom");
		
		tosGroup.add(tabLeft);
		tosGroup.add(tabRight);
		tosGroup.add(tabTop);
		tosGroup.add(tabBottom);
		
		mnuTabPos.add(tabLeft);
		mnuTabPos.add(tabRight);
		mnuTabPos.add(tabTop);
		mnuTabPos.add(tabBottom);
		
		mnuAot = new JCheckBoxMenuItem("Always on Top");
		// Always-on-top defaults to on. It is selected before the listener is attached, so
		// start-up itself writes no preference.
		frm.setAlwaysOnTop(true);
		mnuAot.setSelected(true);
		mnuAot.addItemListener(new ItemListener () {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.DESELECTED){
	    			frm.setAlwaysOnTop(false);
	    			PreferencesManager.writeProperty(ModelingToolbox_Gui.this.prfAOT, "false");
	    		} else{
	    			frm.setAlwaysOnTop(true);
	    			PreferencesManager.writeProperty(ModelingToolbox_Gui.this.prfAOT, "true");
	    		}
			}
		});
		
		mnuOptions.add(mnuAot);
		mnuOptions.add(mnuTabPos);
		menuBar.add(mnuOptions);

		frm.setJMenuBar(menuBar);
	}
	
	/**
	 * Saves the current height before shrinking to the collapsed height, then swaps which button
	 * is enabled. This stops a second collapse from overwriting the saved height with the
	 * collapsed one.
	 */
	private void collapsePanel() {
		
		setCollapsed(true);
		PREVIOUS_FORM_HEIGHT = frm.getHeight();
		frm.setSize(frm.getWidth(), FORM_COLLAPSEDHEIGHT);
		butCollapse.setEnabled(false);
		butExpand.setEnabled(true);
		
	}
		
	/**
	 * Restores the height saved by the last collapse; only reachable through the Expand button,
	 * which collapse enables.
	 */
	private void expandPanel() {
		
		setCollapsed(false);
		frm.setSize(frm.getWidth(), PREVIOUS_FORM_HEIGHT);
		butCollapse.setEnabled(true);
		butExpand.setEnabled(false);
		
	}
	
	/**
	 * Order: frame, then menu bar (which needs the frame), then panels, then shown at the maximum
	 * size. Pack runs last so a single-tab window shrinks to its content.
	 */
	private void buildGui () {
		frm = new JFrame("Modeling Toolbox");
		// Standalone, closing ends the JVM; as a plugin closing disposes the frame so the
		// host keeps running.
		if (!isPlugin) frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		else frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		createMenuBar();

		frm.add(createMainPanel());
		frm.setVisible(true);
		frm.setSize(this.FORM_MAXWIDTH,this.FORM_MAXHEIGHT);
		if (packForm) frm.pack();
		
	}

	/**
	 * The selection panel is built first because it creates toolTipWrapper and the labels, which
	 * createTabbedPanel and refreshSelection use.
	 */
	private JPanel createMainPanel() {
		pnlMain = new JPanel();
		JPanel pnlSel = createSelectionPanel();
		pnlMain.setLayout(new MigLayout("fill"));
		pnlMain.add(pnlSel,"dock north");
		pnlMain.add(createTabbedPanel(),"grow");
		return pnlMain;
	}

	/**
	 * Maps tabPos onto JTabbedPane placement. The null guard covers calls made before the tabbed
	 * pane exists. A value matching none of the four names falls back to bottom for the full tab
	 * set, and to left when a single tab was requested.
	 */
	private void setTabPosition () {
		if (pnlTabs == null) return;
		if (tabPos.equals("Left")) {
			pnlTabs.setTabPlacement(JTabbedPane.LEFT);
		}
		else if (tabPos.equals("Right")) {
			pnlTabs.setTabPlacement(JTabbedPane.RIGHT);
		}
		else if (tabPos.equals("Top")) {
			pnlTabs.setTabPlacement(JTabbedPane.TOP);
		}
		else if (tabPos.equals("Bottom")) {
			pnlTabs.setTabPlacement(JTabbedPane.BOTTOM);
		}
		else if(tabToShow == null) {
			pnlTabs.setTabPlacement(JTabbedPane.BOTTOM);
		}
		else {
			pnlTabs.setTabPlacement(JTabbedPane.LEFT);
		}
		
	}
	
	public void showSelectionInformation(PanelSelectionInformation pnl){
		pnlTabs.add(pnl,"Selection");
	}
	
	/**
	 * Creates all five panels and registers each one as an observer, whether or not it becomes a
	 * visible tab. The selection-information panel is first in lstTabs and always added as the
	 * last tab. The change listener casts the selected component to RPObserver, so every tab added
	 * must implement it.
	 */
	private JPanel createTabbedPanel() {
		JPanel pnlTabFrame = new JPanel();
		pnlTabFrame.setLayout(new MigLayout("fill"));
		
		pnlTabs = new JTabbedPane();
		setTabPosition();
		
		pnlMainSelectionInformation = getSourceAndTargetInfoPanel();
		lstTabs.add (pnlMainSelectionInformation);
		
		pnlDeps = new PanelDependencies(rpy);
		lstTabs.add(pnlDeps);

		PanelHyperlinks pnlHyperlinks = new PanelHyperlinks();
		lstTabs.add(pnlHyperlinks);
		
		PanelSDReferences pnlSDRefs = new PanelSDReferences();
		lstTabs.add(pnlSDRefs);
		
		PanelSDGeneration pnlSDGen = new PanelSDGeneration(rpy);
		lstTabs.add(pnlSDGen);

		for (RPObserver p : lstTabs) 
			rpSelection.addObserver(p);
		
		// The first list entry is the selection-information panel, so it receives the tooltip
		// wrapper at start-up.
		RPObserver firstTab = lstTabs.get(0);
		if (firstTab != null) firstTab.setToolTips(toolTipWrapper);
		
		// No requested tab means all four work tabs. A requested tab shows only that panel, gives
		// it the tooltips and turns on packing.
		if (tabToShow == null) {
			pnlTabs.add (pnlDeps,      "Dependencies");
			pnlTabs.add (pnlHyperlinks,"Hyperlinks");
			pnlTabs.add (pnlSDRefs,    "SD References");
			pnlTabs.add (pnlSDGen,     "SD Generation");
			packForm = false;
		}
		else {
			packForm = true;
			if (tabToShow == TabSelection.DEPENDENCIES) {
				pnlTabs.add (pnlDeps, "Dependencies"); 
				pnlDeps.setToolTips(toolTipWrapper);
			}
			else if (tabToShow == TabSelection.HYPERLINKS) {
				pnlTabs.add (pnlHyperlinks,"Hyperlinks"); 
				pnlHyperlinks.setToolTips(toolTipWrapper);
			}
			else if (tabToShow == TabSelection.SDREFS) {
				pnlTabs.add (pnlSDRefs,"SD References"); 
				pnlSDRefs.setToolTips(toolTipWrapper);
			}		
			else if (tabToShow == TabSelection.GENERATESD) {
				pnlTabs.add (pnlSDGen,"Generate Sequence Diagrams"); 
				pnlSDGen.setToolTips(toolTipWrapper);
			}
		}
		
		// always add the Selection Information Tab
		pnlTabs.add (pnlMainSelectionInformation,"Selection Information");
		
		pnlTabs.addChangeListener(
			new ChangeListener()
				{
					public void stateChanged(ChangeEvent evt)
					{
						// Each tab switch hands the shared tooltip wrapper to the panel now shown.
						JTabbedPane pane = (JTabbedPane)evt.getSource();

						// Get current tab
						RPObserver o  = (RPObserver) pane.getSelectedComponent();
						if (o != null) o.setToolTips(toolTipWrapper);
					} 
			}
		);
		
		// "wmin 0" lets the tabbed pane shrink below its preferred width when the frame is
		// narrowed.
		pnlTabFrame.add(pnlTabs,"grow, push, wmin 0");
		return pnlTabFrame;
	}
	
	/**
	 * Wraps the selection-information panel in a titled border.
	 */
	private PanelSelectionInformation getSourceAndTargetInfoPanel() {

		PanelSelectionInformation info = new PanelSelectionInformation(rpApp);
		
		Border b = BorderFactory.createTitledBorder("Selection Information"); 
		info.setBorder(b);
		
		return (info);
	}	

	/**
	 * Refreshes both label pairs first, then notifies the registered observers. The
	 * selection-information panel is also called directly with the RPSelection.
	 */
	private void refreshSelection () {
		
		if (rpSelection.isSrcMulti) {
			refreshSelectionLabel(lblSrcName, lblSrcMeta, null, true);
		}
		else {
			IRPModelElement src = rpSelection.getSrcSelElt();
			refreshSelectionLabel(lblSrcName, lblSrcMeta, src,false);
		}
		if (rpSelection.isTgtMulti) {
			refreshSelectionLabel(lblTgtName, lblTgtMeta,null,true);
		}
		else {
			IRPModelElement tgt = rpSelection.getTgtSelElt();
			refreshSelectionLabel(lblTgtName, lblTgtMeta, tgt,false);
		}
		
		rpSelection.notifyObservers();
		pnlMainSelectionInformation.notifySelectionChanged(rpSelection);
	}
	
	/**
	 * A multi selection shows placeholder text. An activity or activity diagram is named through
	 * RPBasicTools.getActivityName, and any other element by getName. A null element sets only the
	 * name label to "Nothing", leaving the metaclass label as it was.
	 */
	private void refreshSelectionLabel (JLabel lbl, JLabel lblMeta, IRPModelElement elt, Boolean isMulti) {
		if (isMulti) {
			lblMeta.setText("-----");
			lbl.setText("Multiple Elements");
		}
		else if (elt != null) {
			String meta = RPBasicTools.getMetaclass(elt);
			String name = "";
			if (meta.equals("Activity") || meta.equals("Activity Diagram")) {
				name = RPBasicTools.getActivityName(elt);
			}
			else {
				name = elt.getName();
			}
			lbl.setText(name);
			lblMeta.setText(meta);
		}
		else {
			lbl.setText("Nothing");
		}
	}
	
	/**
	 * Takes the host application's current selection, both the single element and the full list,
	 * as the source and refreshes.
	 */
	private void setSelectedAsSource() {
		IRPModelElement elt        = rpApp.getSelectedElement();
		IRPCollection col = rpApp.getListOfSelectedElements();

		rpSelection.setSrcSelCol(col);
		rpSelection.setSrcSelElt(elt);
		refreshSelection();
	}

	private void setSelectedAsTarget () {
		IRPModelElement elt        = rpApp.getSelectedElement();
		IRPCollection   col        = rpApp.getListOfSelectedElements();
	
		rpSelection.setTgtSelCol(col);
		rpSelection.setTgtSelElt(elt);
		refreshSelection();

	}
	
	/**
	 * Builds the header: Select Source and Select Target buttons above the metaclass labels and
	 * name labels arranged in two columns, with the Collapse/Expand box docked to the east. The
	 * etched border set further down replaces the bevel border set first.
	 */
	private JPanel createSelectionPanel() {
		pnlSelectionArea = new JPanel();
		pnlSelectionArea.setLayout(new MigLayout("fillx"));
		pnlSelectionArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.blue));
		
		// create selection buttons:
		JButton butSrc = new JButton("Select Source");
		JButton butTgt = new JButton("Select Target");

		
		butSrc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelectedAsSource();
			}
		});
		
		butTgt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelectedAsTarget();
			}
		});
		
		this.butCollapse = new JButton("Collapse");
		this.butCollapse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				collapsePanel();
			}
		});

		this.butExpand = new JButton("Expand");
		// Expand starts disabled because no height has been saved yet.
		this.butExpand.setEnabled(false);
		this.butExpand.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				expandPanel();
			}
		});

		// The wrapper is built around the two selection buttons and handed to whichever tab is
		// shown.
		toolTipWrapper = new ToolTipWrapper (butSrc, butTgt);
		
		// Placeholder texts shown until the first refreshSelection.
		lblSrcName = new JLabel("No Name");
		lblTgtName = new JLabel("No Name");
		lblSrcMeta = new JLabel("No Type");
		lblTgtMeta = new JLabel("No Type");
		
		Border b = BorderFactory.createEtchedBorder();
		pnlSelectionArea.setBorder(b);
	
		// Panel with collapse/expand
		JPanel pnlExpandCollapse = new JPanel();
		pnlExpandCollapse.setBorder(BorderFactory.createTitledBorder(b,"Panel",TitledBorder.CENTER,TitledBorder.TOP));
		pnlExpandCollapse.setLayout(new MigLayout());
		pnlExpandCollapse.add(butCollapse, "growx, wrap");
		pnlExpandCollapse.add(butExpand,"growx");
		
		TitledBorder bb = BorderFactory.createTitledBorder(b,"Select a Source and Target",TitledBorder.CENTER,TitledBorder.TOP);

		JPanel butPanel = new JPanel();
		butPanel.setLayout (new MigLayout("fill"));
		butPanel.add(pnlExpandCollapse,"grow");
		
		JPanel pnlSelectionButtons = new JPanel();
		pnlSelectionButtons.setLayout(new MigLayout("fill"));
		pnlSelectionButtons.setBorder(bb);
				
		pnlSelectionButtons.add(butSrc, "growx");
		pnlSelectionButtons.add(butTgt,"wrap, growx");
		pnlSelectionButtons.add(lblSrcMeta,"align 50%");
		pnlSelectionButtons.add(lblTgtMeta,"align 50%, wrap");
		pnlSelectionButtons.add(lblSrcName,"align 50%");
		pnlSelectionButtons.add(lblTgtName,"align 50%");
		
		pnlSelectionArea.add(pnlSelectionButtons, "grow");
		pnlSelectionArea.add(butPanel,"dock east");
				
		return (pnlSelectionArea);
	}

	/**
	 * Only records the flag; collapsePanel and expandPanel do the resizing.
	 */
	public void setCollapsed(boolean isCollapsed) {
		this.isCollapsed = isCollapsed;
	}

	public boolean isCollapsed() {
		return this.isCollapsed;
	}
}
