/*
 * Combines two proposal providers: quick fix proposals win whenever there are any, otherwise the
 * ordinary provider answers. It also acts as a label provider. Labels and images are asked of the
 * quick fix provider first, then the ordinary one, and last are taken from the quick fix carried
 * by the proposal. Listener registration and dispose are passed to whichever of the two is itself
 * a label provider.
 */
package com.ibm.rational.testrt.ui.editors;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

//
// ContentProposalProvider able to concatenate a QuickFix content proposal provider
// and an ordinary one (possibly the other way around !)
//

public class QuickFixAwareContentProposalProvider implements IContentProposalProvider, ILabelProvider {
    /**
     * May be null, in which case only the ordinary provider is used; the ordinary provider is
     * called without a null check, so it must be set.
     */
    private IContentProposalProvider quickfixes;
    private IContentProposalProvider provider;

    public QuickFixAwareContentProposalProvider(IContentProposalProvider _quickfix, IContentProposalProvider _provider) {
	quickfixes = _quickfix;
	provider   = _provider;
    }

    /**
     * A null or empty quick fix result falls through, so the ordinary proposals are shown only
     * when no quick fix applies at this position.
     */
    public IContentProposal[] getProposals(String contents, int position) {
	IContentProposal[] cps = (IContentProposal[]) null;
	if (quickfixes != null)
	    cps = quickfixes.getProposals(contents, position);
	if (cps != null && cps.length > 0)
	    return cps;
	return provider.getProposals(contents, position);
    }

    /**
     * Each source is asked only while no image has been found, so the first non-null image wins; a
     * QuickFixContentProposal gets its quick fix's own image as a last resort.
     */
    public Image getImage(Object element) {
	Image img = null;
	if (quickfixes != null && quickfixes instanceof ILabelProvider)
	    img = ((ILabelProvider) quickfixes).getImage(element);
	if (img == null && provider instanceof ILabelProvider)
	    img = ((ILabelProvider) provider).getImage(element);
	if (img == null && element instanceof QuickFixContentProposal)
	    img = ((QuickFixContentProposal) element).getQuickFix().getImage();
	return img;
    }

    /**
     * Same fallback order as getImage: quick fix provider, ordinary provider, then the text of the
     * quick fix inside a QuickFixContentProposal.
     */
    public String getText(Object element) {
	String txt = null;
	if (quickfixes != null && quickfixes instanceof ILabelProvider)
	    txt = ((ILabelProvider) quickfixes).getText(element);
	if (txt == null && provider instanceof ILabelProvider)
	    txt = ((ILabelProvider) provider).getText(element);
	if (txt == null && element instanceof QuickFixContentProposal)
	    txt = ((QuickFixContentProposal) element).getQuickFix().getText();
	return txt;
    }

    public void addListener(ILabelProviderListener listener) {
	if (quickfixes != null && quickfixes instanceof ILabelProvider)
	    ((ILabelProvider) quickfixes).addListener(listener);
	if (provider instanceof ILabelProvider)
	    ((ILabelProvider) provider).addListener(listener);
    }

    public void dispose() {
	if (quickfixes != null && quickfixes instanceof ILabelProvider)
	    ((ILabelProvider) quickfixes).dispose();
	if (provider instanceof ILabelProvider)
	    ((ILabelProvider) provider).dispose();
    }

    /**
     * The two answers are ORed, so a property counts as a label property if either wrapped
     * provider says so.
     */
    public boolean isLabelProperty(Object element, String property) {
	boolean res = false;
	if (quickfixes != null && quickfixes instanceof ILabelProvider)
	    res = ((ILabelProvider) quickfixes).isLabelProperty(element, property);
	if (provider instanceof ILabelProvider)
	    res |= ((ILabelProvider) provider).isLabelProperty(element, property);
	return res;
    }

    public void removeListener(ILabelProviderListener listener) {
	if (quickfixes != null && quickfixes instanceof ILabelProvider)
	    ((ILabelProvider) quickfixes).removeListener(listener);
	if (provider instanceof ILabelProvider)
	    ((ILabelProvider) provider).removeListener(listener);
    }
}
