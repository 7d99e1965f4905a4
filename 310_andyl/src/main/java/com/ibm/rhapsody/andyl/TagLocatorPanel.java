/*
 * Shows one tag as a row: its name, either its value text or a combo box of the elements its value
 * specifications refer to, and a Locate button that highlights locateElt. The panel listens to
 * both controls. Specs that are not InstanceValues or reference nothing get no combo entry, so
 * positions maps each combo index to its spec's 1-based place in the tag's collection.
 */
package com.ibm.rhapsody.andyl;

import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPInstanceValue;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPTag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import se.datadosen.component.RiverLayout;

public class TagLocatorPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	IRPTag tag;
	JButton but;
	JLabel lbl;
	JLabel name;
	IRPModelElement locateElt;
	JComboBox cmb;
	List<Integer> positions = new ArrayList<Integer>();

	public TagLocatorPanel(IRPTag t) {
		tag = t;
		buildGui();
	}

	private void buildGui() {
		JPanel pnl = this;
		but = new JButton("Locate");
		but.addActionListener(this);
		lbl = new JLabel(tag.getName()+": ");
		name = new JLabel(tag.getValue());
		// One spec is shown as the tag's value text; two or more get the combo box.
		if (tag.getValueSpecifications().getCount()==1) {
			setSingleModelElement();
		}else {
			addComboBox();
		}
		pnl.setLayout(new RiverLayout());
		pnl.add("p left", lbl);		
		if (cmb!=null) {
			pnl.add(cmb);			
		}else {
			pnl.add(name);
		}
		pnl.add("right", but);
	}
	private void addComboBox() {
		cmb=new JComboBox();		
		cmb.addActionListener(this);
		IRPCollection col=tag.getValueSpecifications();
		int pos=0;
		for (Object o:col.toList()) {
			// pos counts every spec, skipped ones included, so it stays aligned with getItem; e.g.
			// specs [literal, instance of A] put A at combo index 0, mapped to position 2.
			pos++;
			IRPModelElement e=(IRPModelElement)o;
			if (e.getMetaClass().equals("InstanceValue")) {
				IRPInstanceValue v=(IRPInstanceValue)e;
				IRPModelElement elt=v.getValue();
				if (elt!=null) {
					positions.add(pos);
					cmb.addItem(elt.getName()+" ("+elt.getOwner().getName()+")");					
				}
			}
		}
		// Rhapsody collections are 1-based
		Integer i=cmb.getSelectedIndex();		
		// Primes locateElt from the first entry before the user picks anything; with no entries
		// the index is -1, which positionOf turns into 0.
		setModelElementFromIndex(positionOf(i));
	}
	private void setSingleModelElement() {
		Object o=tag.getValueSpecifications().getItem(1);
		if (o!=null) {
			IRPModelElement elt=(IRPModelElement)o;
			if (elt.getMetaClass().equals("InstanceValue")) {
				IRPInstanceValue v=(IRPInstanceValue)o;
				IRPModelElement e=v.getValue();
				if (e!=null) {
					locateElt=e;
				}
			}
		}
	}
	private void setModelElementFromIndex(Integer i) {	
		Object o=tag.getValueSpecifications().getItem(i);
		if (o!=null) {
			IRPModelElement elt=(IRPModelElement)o;
			if (elt.getMetaClass().equals("InstanceValue")) {
				IRPInstanceValue v=(IRPInstanceValue)o;
				IRPModelElement e=v.getValue();
				if (e!=null) {
					locateElt=e;				
				}
			}
		}
	}
	
	private Integer positionOf(int i) {
		// Indexes inside the mapped range use the recorded position; any other index falls back to
		// index plus one.
		return (i>=0 && i<positions.size()) ? positions.get(i) : i+1;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The combo box sends "comboBoxChanged"; any other event comes from the Locate button.
		if (e.getActionCommand().equals("comboBoxChanged")) {
			Integer i=cmb.getSelectedIndex();		
			setModelElementFromIndex(positionOf(i));
		}else {
			if (locateElt!=null) {
				locateElt.highLightElement();
			}
		}
	}	

}
