/*
 * Keeps two or three form sections that share one parent so that at least one of them stays
 * expanded, and re-lays out the parent after each change. User toggles arrive as expansion events,
 * which are forwarded to the per-section handler; setExpanded drives the same handler from code.
 * When a collapse would leave nothing open, a neighbouring section is expanded again and its
 * adapter is notified. Under a GridLayout parent, only expanded sections get the vertical flags.
 * Under a SashForm, the weights are recomputed in parts per thousand from preferred sizes, the
 * user's weights are saved while any section is collapsed, and sashes beside collapsed sections
 * are disabled.
 */
package com.ibm.rational.testrt.test.ui.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

public class SectionExpansionTogglePolicy implements IExpansionListener {
   
    private Section firstSection;
    private Section secondSection;
    /**
     * When this is null the policy runs in two-section mode, and every array below has length 2
     * instead of 3.
     */
    private Section thirdSection; /* optional */
    private ISectionAdapter firstAdapter;
    private ISectionAdapter secondAdapter;
    private ISectionAdapter thirdAdapter;
    /**
     * Holds the SashForm weights taken before the first collapse. It is null whenever all sections
     * are expanded.
     */
    private int[] save_weight;
    /**
     * Holds one flag per section, in constructor order. A false flag makes an expanded section
     * keep its preferred height instead of sharing the free space.
     */
    private boolean[] grab_space;
    
    /**
     * Registers itself with both sections. By default every section grabs space.
     */
    public SectionExpansionTogglePolicy(Section _s1, Section _s2) {
        firstSection = _s1;
        secondSection = _s2;
        firstSection.addExpansionListener(this);
        secondSection.addExpansionListener(this);
        grab_space = new boolean [] { true, true };
    }
    
    public SectionExpansionTogglePolicy(Section _s1, Section _s2, Section _s3) {
        firstSection = _s1;
        secondSection = _s2;
        thirdSection = _s3;
        firstSection.addExpansionListener(this);
        secondSection.addExpansionListener(this);
        thirdSection.addExpansionListener(this);
        grab_space = new boolean [] { true, true, true };
    }
    
    /**
     * Sections are matched by identity. The null check stops a null argument from matching the
     * absent third section in two-section mode, so anything unmatched throws an Error.
     */
    public void setSectionGrabSpace(Section for_section, boolean _grab_space) {
        if (for_section == firstSection) {
            grab_space[0] = _grab_space;
        }
        else if (for_section == secondSection) {
            grab_space[1] = _grab_space;
        }
        else if (for_section == thirdSection && thirdSection != null) {
            grab_space[2] = _grab_space;
        }
        else {
            throw new Error("Unknown Section.");
        }
    }
    
    public void setSectionAdapter(Section for_section, ISectionAdapter sa) {
        if (for_section == firstSection) {
            firstAdapter = sa;
        }
        else if (for_section == secondSection) {
            secondAdapter = sa;
        }
        else if (for_section == thirdSection && thirdSection != null) {
            thirdAdapter = sa;
        }
        else {
            throw new Error("Unknown Section.");
        }
    }
    
    /**
     * Does nothing if the section is already in the requested state, so layout is not redone.
     * Otherwise it runs the same handling that a user toggle triggers.
     */
    public void setExpanded(Section section, boolean expanded) {
        if (section.isExpanded() == expanded) {
            return;
        }
        section.setExpanded(expanded);
        expansionStateChanged(section);
    }

    public void expansionStateChanged(Section section) {
        if (section == firstSection) {
            if (!firstSection.isExpanded()) {
                // && binds tighter than ||. In two-section mode the second section is therefore
                // expanded and its adapter notified every time the first collapses. With three
                // sections this happens only when the other two are both closed.
                if (thirdSection == null || !(thirdSection.isExpanded()) && !secondSection.isExpanded()) {
                    secondSection.setExpanded(true);
                    if (secondAdapter != null) {
                        secondAdapter.sectionExpandedProgrammaticaly(secondSection);
                    }
                }
            }
        }
        else if (section == secondSection) {
            if (!secondSection.isExpanded()) {
                if (thirdSection == null || !(thirdSection.isExpanded()) && !firstSection.isExpanded()) {
                    firstSection.setExpanded(true);
                    if (firstAdapter != null) {
                        firstAdapter.sectionExpandedProgrammaticaly(firstSection);
                    }
                    // Only this branch re-enables the header text client of the section it
                    // reopens.
                    if (firstSection.getTextClient() != null) {
                        firstSection.getTextClient().setEnabled(true);
                    }
                }
            }
        }
        else if (section == thirdSection) {
            if (!thirdSection.isExpanded()) {
                // A collapsed third section reopens the middle section, not the first.
                if (!firstSection.isExpanded() && !secondSection.isExpanded()) {
                    secondSection.setExpanded(true);
                    if (secondAdapter != null) {
                        secondAdapter.sectionExpandedProgrammaticaly(secondSection);
                    }
                }
            }
        }
        else {
            throw new Error("Unhandled source: "+section);
        }
        // The GridLayout check is on the parent's layout, while the SashForm check below is on the
        // parent itself.
        if (firstSection.getParent().getLayout() instanceof GridLayout) {
            final int FILL_GRAB_VERTICAL = 0x410; 
            firstSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | (firstSection.isExpanded() ? FILL_GRAB_VERTICAL : 0)));
            secondSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | (secondSection.isExpanded() ? FILL_GRAB_VERTICAL : 0)));
            if (thirdSection != null) {
                thirdSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | (thirdSection.isExpanded() ? FILL_GRAB_VERTICAL : 0)));
            }
            // Passing true flushes cached sizes, so the new GridData values take effect.
            firstSection.getParent().layout(true);
        }
        else if (firstSection.getParent() instanceof SashForm) {
            SashForm sf = (SashForm) firstSection.getParent();
            // Once all sections are open, the saved weights are restored and the snapshot is
            // cleared, so the next collapse saves fresh weights.
            if (firstSection.isExpanded() && secondSection.isExpanded() && (thirdSection == null || thirdSection.isExpanded())) {
                if (save_weight != null) {
                    sf.setWeights(save_weight);
                }
                save_weight = null;
                Control [] c = sf.getChildren();
                for (int i = 0; i < c.length; i++) {
                    if (c[i] instanceof Sash) {
                        ((Sash)c[i]).setEnabled(true);
                    }
                }
                return;
            }
            // Preferred sizes serve as the extent a section takes when it does not grab space.
            Point p1 = firstSection.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            Point p2 = secondSection.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            Point p3 = thirdSection == null ? null : thirdSection.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            // The weights are saved only on the first collapse, so a chain of collapses still
            // restores the user's original split.
            if (save_weight == null) {
                save_weight = sf.getWeights();
            }
            // A vertical SashForm stacks its children, so heights are split.
            boolean vertical_sash = (sf.getStyle() & SWT.VERTICAL) == SWT.VERTICAL;
            int [] nw = new int [thirdSection == null ? 2 : 3];
            if (vertical_sash) {
                int H = sf.getClientArea().height;
                int hc = 0;
                int n_open = 0;
                if (firstSection.isExpanded() && grab_space[0]) {
                    n_open++;
                }
                else {
                    hc += p1.y;
                }
                if (secondSection.isExpanded() && grab_space[1]) {
                    n_open++;
                }
                else {
                    hc += p2.y;
                }
                boolean s3_grab_space = thirdSection == null ? false : grab_space[2];
                if (thirdSection != null) {
                    // If neither of the first two sections grabs, the third is forced to grab. Its
                    // preferred height is still added to hc.
                    if (n_open == 0) {
                        /* no more space - force grabspace */
                        s3_grab_space = true;
                        n_open++;
                        hc += p3.y;
                    }
                    else if (thirdSection.isExpanded() && grab_space[2]) {
                        n_open++;
                    }
                    else {
                        hc += p3.y;
                    }
                }
                // Keeps the division from failing when no section grabs; this can only happen with
                // two sections.
                if (n_open == 0) {
                    n_open = 1;
                }
                // Example: H=600, first collapsed with p1.y=30, second expanded and grabbing. Then
                // hc=30, n_open=1, he=570, and the weights become 50 and 950.
                int he = (H - hc) / n_open;
                if (firstSection.isExpanded() && grab_space[0]) {
                    // Integer division truncates, so the weights may add up to slightly less than
                    // 1000.
                    nw[0] = 1000 * he / H;
                }
                else {
                    nw[0] = 1000 * p1.y / H;
                }
                if (secondSection.isExpanded() && grab_space[1]) {
                    nw[1] = 1000 * he / H;
                }
                else {
                    nw[1] = 1000 * p2.y / H;
                }
                if (thirdSection != null) {
                    if (thirdSection.isExpanded() && s3_grab_space) {
                        nw[2] = 1000 * he / H;
                    }
                    else {
                        nw[2] = 1000 * p3.y / H;
                    }
                }
            }
            else {
                // Only the first two sections and the first one's state are used here. Example:
                // W=800 with the first collapsed and p1.x=100 gives weights of 125 and 875. A
                // third weight stays 0.
                int W = sf.getClientArea().width;
                if (firstSection.isExpanded()) {
                    nw[0] = 1000 * (W - p2.x) / W;
                    nw[1] = 1000 * p2.x / W;
                }
                else {
                    nw[0] = 1000 * p1.x / W;
                    nw[1] = 1000 * (W - p1.x) / W;
                }
            }
            // SashForm.setWeights needs one weight per non-sash child, so the parent is expected
            // to hold exactly these sections.
            sf.setWeights(nw);
            Control [] c = sf.getChildren();
            // The counter tells the first sash (between the first and second sections) from any
            // later sash (between the second and third).
            int is = 1;
            for (int i = 0; i < c.length; i++) {
                if (c[i] instanceof Sash) {
                    if (is == 1) {
	                    boolean enabled = firstSection.isExpanded() && secondSection.isExpanded();
	                    ((Sash)c[i]).setEnabled(enabled);
	                    is ++;
                    } else {
	                    boolean enabled = secondSection.isExpanded() && thirdSection != null && thirdSection.isExpanded();
	                    ((Sash)c[i]).setEnabled(enabled);
                    }
                }
            }
        }
    }

    /**
     * Any source that is not a Section throws an Error.
     */
    public void expansionStateChanged(ExpansionEvent e) {
        if (e.getSource() instanceof Section) {
            expansionStateChanged((Section) e.getSource());
        }
        else {
            throw new Error("unhandled source: "+e.getSource());
        }
        return;
    }
    
    /**
     * All work happens after the state has changed, so nothing is done beforehand.
     */
    public void expansionStateChanging(ExpansionEvent e) {
        return;
    }


}
