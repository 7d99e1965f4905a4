/*
 * Checks whether each requirement traced from the selected block's use case is satisfied by an
 * operation, attribute or event reception of the blocks under check, and shows the result in a
 * window. The constructor runs the flow in order: choose the blocks and the main use case, collect
 * the traced requirements, build one panel per block, then fill the unsatisfied list. A menu
 * action later writes a report from these shared lists into a chosen folder.
 */
package com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPFileUtils;
import com.ibm.rhapsody.setoolkit.SEToolkitCommonTools;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPRelation;
import com.torlavex.rhapsody.core.IRPRequirement;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings({ "unchecked", "serial" })
public class BlockPropertySatisfactionConsistencyCheck_Gui {
	IRPApplication rpApp;
	IRPProject rpy;
	JFrame frm;
	Boolean isPlugin;
	JMenuBar menuBar;
	// Requirements reached from the main use case through trace dependencies; every block panel
	// receives this list.
	LinkedList<IRPRequirement> tracedRequirements = new LinkedList<IRPRequirement>();
	// Requirements with no satisfy dependency from any checked block's properties; this list
	// instance goes to the unsatisfied view and the report, so it is cleared and refilled, never
	// replaced.
	LinkedList<IRPRequirement> requirementsNotSatisfied = new LinkedList<IRPRequirement>();

	LinkedList<IRPClass> lstClassesToCheckForConsistency = new LinkedList<IRPClass>();
	// One panel per checked block, added in buildGui; stays empty until the window is built, and
	// createReport passes it on.
	ArrayList<BlockConsistencyCheckerPnl> checkers = new ArrayList<BlockConsistencyCheckerPnl>();
	IRPUseCase activityView = null;
	private IRPUseCase mainUseCase; 
	
	private JButton btnRunConsistencyCheck;
	private JLabel lblSrcElt;
	private JLabel lblUcName;
	
	
	// An empty path means the folder dialog was cancelled or gave no usable folder, so nothing is
	// written.
	private void createReport(){
		String path = getReportPath();
		if (path == null){return;}
		if (path.isEmpty()){return;}
		
		new SpreadhseetReporter(requirementsNotSatisfied, checkers, path);
		RPBasicTools.reportInRhapsody("Reports Generated To: " + path);
		
		File f = new File(path);
		if (f.exists()){
			RPFileUtils.openFile(f);
		}
		
	}
	
	// Returns the chosen folder's absolute path, or an empty string on cancel, a null selection or
	// an empty name; it never returns null itself.
	private String getReportPath(){
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Select Output Folder");
		fc.addChoosableFileFilter(new FolderFilter(""));
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int result = fc.showOpenDialog(this.frm);
		if (result == JFileChooser.APPROVE_OPTION){
			File selFile = fc.getSelectedFile();
			if (selFile == null){
				return "";
			} else {
				if (!selFile.getName().equals("")){
					String path =  selFile.getAbsolutePath();
					return path;
				} else {
					return "";
				}
			}
		} else {
			return "";
		}
	}
	
	// Stops at the first operation, attribute or event reception of any checked block with a
	// satisfy dependency to req; only if none is found is req recorded. Example: with blocks A and
	// B where only an attribute of B satisfies req, A yields nothing, B returns early, and req is
	// not added.
	private void checkBlockPropertiesSatisfyARequirement(IRPRequirement req){
		IRPModelElement e;
		IRPDependency dep = null;

		for (IRPClass c : lstClassesToCheckForConsistency){
			for (Object o : c.getNestedElements().toList()){
				e = (IRPModelElement) o;
				if (e.getMetaClass().equals("Operation") || e.getMetaClass().equals("Attribute") || e.getMetaClass().equals("EventReception")){
					dep = RPBasicTools.getDependency(e, req, "satisfy");
					if (dep != null){return;}
				}
			}
		}
		requirementsNotSatisfied.add(req);
	}
	
	private void buildConsistencyTables(){
		requirementsNotSatisfied.clear();
		for (IRPRequirement req: tracedRequirements){
			checkBlockPropertiesSatisfyARequirement(req);
		}
	}
	
	public BlockPropertySatisfactionConsistencyCheck_Gui(IRPApplication app, Boolean runAsPlugin, IRPModelElement sel){
		this.rpApp = app;
		this.rpy = this.rpApp.activeProject();
		this.isPlugin = runAsPlugin;

		IRPModelElement elt = sel;
		
		if (elt == null){
			RPBasicTools.reportInRhapsody("Error: Nothing Selected");
			if (this.btnRunConsistencyCheck != null){
				this.btnRunConsistencyCheck.setEnabled(false);
			}
			return;
		} else if (elt.getMetaClass().equals("Class")){
			populateListOfBlocksToCheck((IRPClass) elt);
		}
		
		if (!checkMainUseCase()){
			RPBasicTools.reportInRhapsody("Unable to Locate Use Case to Check");
			return;
		}
	
		
		
		// Must run before buildGui, because each block panel receives tracedRequirements when it
		// is created.
		gatherTracedRequirements();
		
		
		buildGui();
		// Runs after buildGui and fills the list already handed to the unsatisfied view.
		buildConsistencyTables();
	}

	// Picks the blocks and, through them, the use case. A part owned by composition is swapped for
	// its owner so all its sibling parts are checked; a top-level block with parts is replaced by
	// those parts; one with no parts is checked alone as a use case block. Example: selecting part
	// P of owner O checks every class-typed part of O, P included.
	private void populateListOfBlocksToCheck(IRPClass cls){
		LinkedList<IRPClass> lst = null;
		boolean isUseCaseBlock = false;
		
		IRPModelElement e = SEToolkitCommonTools.getClassThatOwnsThisOneByComposition(cls);
		if (e != null){
			cls = (IRPClass) e; // selected block is a part; check all parts of its owner
			lst = this.getChildren(cls);
			isUseCaseBlock = false;
			for (IRPClass c : lst){
				lstClassesToCheckForConsistency.add(c);
			}
		} else {		
			lst = this.getChildren(cls);
			if (lst.isEmpty()){
				lstClassesToCheckForConsistency.add(cls);
				isUseCaseBlock = true;
			} else {
				isUseCaseBlock = false;
				for (IRPClass c : lst){
					lstClassesToCheckForConsistency.add(c);
				}
			}
		}
			
		
		if (isUseCaseBlock){ // populate use case if it is one
			IRPPackage ucPkg = null;
			IRPModelElement elt = RPBasicTools.getOwner(cls, "Package");
			if (elt != null){
				ucPkg = (IRPPackage) elt;
				// Assigns on each pass, so the last use case listed in the package wins; with
				// none, mainUseCase stays null.
				for (Object o : ucPkg.getUseCases().toList()){
					this.mainUseCase = (IRPUseCase) o;
				}
			}
		} else {
			setUseCaseForDesignSynthesisBlock(cls);

		}
	}
	
	
	
	
	// Returns the first UseCase element whose user-defined metaclass is Activity View, or null.
	private IRPUseCase findActivityView(IRPPackage pkg){
		IRPUseCase uc;
		
		
		for (Object o : pkg.getNestedElementsByMetaClass("UseCase", 1).toList()){
			uc = (IRPUseCase) o;
			if (uc.getUserDefinedMetaClass().equals("Activity View")){
				return uc;
			}
		} 
		return null;
	}
	
	// Follows refine dependencies from the package's activity view to other activity views and
	// takes the use case that owns one; the last match wins. A missing package, activity view or
	// dependency leaves mainUseCase unchanged.
	private void setUseCaseForDesignSynthesisBlock(IRPClass cls){
		IRPModelElement e = RPBasicTools.getOwner(cls, "Package");
		if (e == null){return;}
		
		IRPUseCase wbAv = findActivityView((IRPPackage) e);
		if (wbAv == null){return;}
		
		ArrayList<IRPDependency> deps = RPBasicTools.getDependenciesOf(wbAv, "refine");
		IRPModelElement owner;
		IRPModelElement elt;
		if (deps.isEmpty()){return;}
		for (IRPDependency dep : deps){
			elt = dep.getDependsOn();
			if (elt.getUserDefinedMetaClass().equals("Activity View")){
				owner = elt.getOwner();
				if (owner.getMetaClass().equals("UseCase")){
					this.mainUseCase = (IRPUseCase) owner;
				}
			}
		}

	}
	
	// Each composition relation is cast to an instance, and its other end is kept only when it is
	// a Class, so untyped parts or parts of other classifiers are dropped.
	private LinkedList<IRPClass> getChildren(IRPClass c){
		LinkedList<IRPClass> lst = new LinkedList<IRPClass>();
		IRPRelation rel;
		IRPInstance instance;
		IRPClassifier cls;
		for (Object o : c.getRelations().toList()){
			rel = (IRPRelation) o;
			if (rel.getRelationType().equals("Composition")){
				instance = (IRPInstance) rel;
				cls = instance.getOtherClass();
				if ((cls != null) && (cls.getMetaClass().equals("Class"))){
					lst.add((IRPClass) cls);
				}
			}
		}
		return lst;
	}
	
	// Keeps only dependencies that target a Requirement and carry the trace stereotype.
	private void gatherTracedRequirements(){
		IRPModelElement tgt;
		ArrayList<IRPDependency> deps;
		
		if (mainUseCase == null){
			RPBasicTools.reportInRhapsody("Cannot Locate Main Use Case - Aborting");
			return;
		}
		
		deps = RPBasicTools.getDependenciesOf(mainUseCase);
		for (IRPDependency dep : deps){
			tgt = dep.getDependsOn();
			if ((tgt != null) && (tgt.getMetaClass().equals("Requirement"))){
				if (RPBasicTools.hasStereotype(dep,"trace")){
					tracedRequirements.add((IRPRequirement) tgt);
				}
			}
		}
	}
	
	
	private JPanel getControlPanel(){
		JPanel pnl = new JPanel();
		pnl.setLayout(new MigLayout("fill","[10%][90%]"));
		pnl.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		JLabel lblUC = new JLabel("Use Case: ");
		this.lblUcName = new JLabel("None");
		
		
		if (this.mainUseCase != null){
			this.lblUcName.setText(mainUseCase.getName());
		} 
		
		this.checkMainUseCase();
		
		
		pnl.add(lblUC);
		pnl.add(this.lblUcName);
		return pnl;
	}
	
	private boolean checkMainUseCase(){
		if (this.mainUseCase == null){
			return false;
		} else {
			return true;
		}
		
	}
	
	// Needs frm to exist; the check box starts selected to match the frame being set on top here.
	private void createMenuBar(){
		menuBar = new JMenuBar();
		JMenu mnuOptions = new JMenu("Options");
		
		JCheckBoxMenuItem mnuAot = new JCheckBoxMenuItem ("Always on Top");
		frm.setAlwaysOnTop(true);
		mnuAot.setSelected(true);
		mnuAot.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.DESELECTED) {
             	   frm.setAlwaysOnTop(false);
                  }
                  else {
                	  frm.setAlwaysOnTop(true);
                  }			
			}
			
		});
		mnuOptions.add(mnuAot);
		
		
		JMenu mnuTools = new JMenu("Tools");
		JMenuItem mnuGenerateReport;
		
		mnuGenerateReport = new JMenuItem("Generate Report");
		mnuGenerateReport.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				createReport();
			}
		});
		mnuTools.add(mnuGenerateReport);
		
		menuBar.add(mnuOptions);
		menuBar.add(mnuTools);
		frm.setJMenuBar(menuBar);
		
	}
	
	
	
	// Creates frm before createMenuBar uses it; each checked block gets a tab named after it and a
	// matching entry in checkers.
	private void buildGui(){
		this.frm = new JFrame("Block Property Satisfaction Consistency Check");
		frm.setSize(610, 500);
		// Only standalone runs exit the JVM on close. As a plugin, closing disposes the frame.
		if (!isPlugin){frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);}
		else {frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);}
		createMenuBar();
		
		JTabbedPane resultsPnl = new JTabbedPane();
		resultsPnl.setTabPlacement(JTabbedPane.TOP);
		
		FrmFilterableListOfRequirements frmRequirementErrors = new FrmFilterableListOfRequirements(this.requirementsNotSatisfied, this.rpApp);
			
		BlockConsistencyCheckerPnl p;
		for (IRPClass cls : lstClassesToCheckForConsistency){
			p = new BlockConsistencyCheckerPnl(this.mainUseCase, cls, tracedRequirements);
			resultsPnl.add(p, cls.getName());
			checkers.add(p);
		}
		
		JTabbedPane mainPnl = new JTabbedPane();
		JTabbedPane infoPnl = new JTabbedPane();
		mainPnl.add(frmRequirementErrors, "Unsatisfied Requirements");
		mainPnl.add(resultsPnl, "Block Results");
		
		infoPnl.setTabPlacement(JTabbedPane.LEFT);
		mainPnl.setTabPlacement(JTabbedPane.TOP);
		
		frm.setLayout(new MigLayout("fill"));
		frm.setLayout(new BorderLayout());
		JPanel pnlCtrl = getControlPanel();
		frm.add(pnlCtrl, BorderLayout.NORTH);
		frm.add(mainPnl,BorderLayout.CENTER);
		
		frm.setVisible(true);
	}
}
