/*
 * Shows a window listing the tags of one model element that carry value specifications, one
 * TagLocatorPanel row per tag under a heading with the element's name. The constructor stores the
 * application, project, plugin flag and element, then builds the frame only when an element was
 * given. buildGui asks createTagsPanel for the rows first; if no tag qualifies, a message box
 * appears and the frame is never filled or shown.
 */
package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class LocateTaggedValue_Gui extends JDialog {

	private static final long serialVersionUID = 1L;
	IRPApplication rpApp;
	IRPProject rpy;
	JFrame frm;
	JComboBox cmbSelection;
	List<IRPModelElement> lstFlows;
	Boolean isPlugin;
	AlwaysOnTopMenuBar menuBar;
	IRPModelElement selectedElement;
	LinkedList<IRPTag> tags;
	
	public LocateTaggedValue_Gui(IRPApplication app,Boolean runAsPlugin,IRPModelElement elt) {
		rpApp=app;
		rpy=rpApp.activeProject();
		isPlugin=runAsPlugin;
		selectedElement=elt;				
		
		// With no selected element nothing is built and no window appears.
		if (selectedElement==null) {
			return;
		}
		buildGui();		
	}
	private JPanel createTagsPanel() {
		JPanel pnl=new JPanel();
		IRPCollection col=selectedElement.getAllTags();
		tags=new LinkedList<>();
		for (Object o:col.toList()) {
			IRPTag t=(IRPTag)o;						
			// A tag qualifies only with at least one value specification. With multiplicity "1"
			// its first spec, read from index 1, must also be an InstanceValue; any other
			// multiplicity is kept whatever its specs are, e.g. a "*" tag with two literal specs
			// is kept.
			if (t.getValueSpecifications()!=null && t.getValueSpecifications().getCount() >0) {
				if (t.getMultiplicity().equals("1")) {
					IRPCollection vs=t.getValueSpecifications();
					IRPModelElement e=(IRPModelElement)vs.getItem(1);
					if (e.getMetaClass().equals("InstanceValue")) {
						tags.add(t);
					}
				}else {
					tags.add(t);
				}
			}
		}		
		if (tags.size() == 0) {
			JOptionPane.showMessageDialog(null, "No Applicable Tags Found");
			return null;
		}
		// Zero columns lets GridLayout derive the column count, so n tags in n rows stack in a
		// single column.
		pnl.setLayout(new GridLayout(tags.size(),0));
		for (IRPTag t:tags) {
			JPanel p=new TagLocatorPanel(t);
			pnl.add(p);			
		}
		return pnl;
	}
	private void buildGui() {		
		frm=new JFrame("Tag Locator");
		JPanel tagsPanel=createTagsPanel();
		if (tagsPanel==null) {
			return;
		}
		JPanel namePanel=getNamePanel();
		frm.setLayout(new BorderLayout());
		frm.add(namePanel,BorderLayout.NORTH);
		frm.add(tagsPanel,BorderLayout.CENTER);		
		// When run standalone, closing the window ends the JVM. As a plugin, closing disposes the
		// frame so the host process keeps running.
		if (!isPlugin) {
			frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		} else {
			frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
		menuBar=new AlwaysOnTopMenuBar(frm);
		frm.setJMenuBar(menuBar);
		frm.setAlwaysOnTop(true);
		frm.pack();
		frm.setResizable(false);
		frm.setVisible(true);
		
	}
	
	private JPanel getNamePanel() {
		String displayName="Tags for "+selectedElement.getUserDefinedMetaClass()+": "+selectedElement.getName();
		JPanel pnl=new JPanel();
		JLabel lbl=new JLabel(displayName);
		Border bin=BorderFactory.createLineBorder(Color.BLUE);
		Border bout=BorderFactory.createEtchedBorder();
		Border b= BorderFactory.createCompoundBorder(bout, bin);
		pnl.setBorder(b);
		pnl.add(lbl);
		return pnl;
	}
}
