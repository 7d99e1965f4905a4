/*
 * Panel for the "Problems Found" tab: one left-side tab for each source class whose merge hit name
 * clashes, under a centred text explaining them. The trace-dependency hint is added only when the
 * trace option was on for the run.
 */
package com.ibm.rhapsody.setoolkit.BlockMerger;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class ErrorsGui extends JPanel {
	private static final long serialVersionUID = 1L;
	JPanel frm;
	ArrayList<FeatureMergerPanel> pnls;
	private boolean bUseTraces;

	/** Constructor */
	public ErrorsGui(IRPApplication rpApp,IRPProject rpy, ArrayList<FeatureMergerPanel> mergePanels,boolean useTraces) {
		this.pnls = mergePanels;
		bUseTraces = useTraces;
		buildGui();
	}

	private void buildGui(){
		// frm is simply this panel, so the layout calls below configure ErrorsGui itself.
		frm = this;
		final JTabbedPane pnlTabs = new JTabbedPane();
		pnlTabs.setTabPlacement(JTabbedPane.LEFT);
		
		for(FeatureMergerPanel pnl : pnls){
			// Panels without conflicts never built any content, so they are skipped. Each tab is
			// titled with its source class name.
			if(pnl.hasErrors) pnlTabs.addTab(pnl.name, pnl);
		}
		
		JPanel pnlInstructions = new JPanel();
		String instructions = "The following elements could not be merged into the target as there exists already an element with that name.";
		if(bUseTraces) {
			instructions += " Trace dependencies may be added directly from the right-click menu of elements in this list";
		} 
		
		final JTextPane lbl = new JTextPane();
		lbl.setEditable(false);

		SimpleAttributeSet attribs = new SimpleAttributeSet();
		StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);

		// The second argument true replaces the paragraph attributes, centring the whole text.
		lbl.setParagraphAttributes(attribs, true);       
		lbl.setText(instructions);
		
		
		// A single column with any number of rows, so the text pane fills the full width.
		pnlInstructions.setLayout(new GridLayout(0,1));
		pnlInstructions.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		pnlInstructions.add(lbl);
		
		// The instructions sit above and the per-class tabs take the remaining space.
		frm.setLayout(new BorderLayout());
		frm.add(pnlInstructions,BorderLayout.NORTH);
		frm.add(pnlTabs,BorderLayout.CENTER);
		
	}
	
}
