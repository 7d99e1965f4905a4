/*
 * Handles application context elements in the test editor: where they may be inserted, how a new
 * one is built, and the step after children are pasted in. For an ADD, the new context is a
 * childless clone of the nearest preceding ApplicationContext, found by walking from the insertion
 * point up through enclosing hosts. Other change types scan only the parent's direct elements.
 * Launcher contexts get the grammar provider's default synch policy, and the parent is validated
 * after children are added.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class ApplicationContextActionHandler extends AbstractMoebBaseContainerActionHandler {

	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor desc) {
		CBActionElement parent = context.parent();
		// Only these parent kinds accept a context; any other parent, including null, returns
		// false.
		if (	parent instanceof LTTest ||
				parent instanceof CBLoop ||
				parent instanceof CBTransaction ||
				parent instanceof CBIf ||
				parent instanceof CBTrueContainer || 
				parent instanceof CBFalseContainer || 
				parent instanceof CBWeightedBlock   ) {
			return true;
		}
		return false;
	}
	
	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		ApplicationContext app_context = null;
		// Labelled so the nested search can leave both loops and the switch at once when a context
		// is found.
		l_contexts: switch (context.type()) {
		case ADD :
			// the requirement here is that the insert point could be in a loop or CBTransaction. 
			//	In which case we would find the element above the loop or CBTransaction. 
			//	Or the insert point could be an IF
			int index = context.insertPosition();
			Object p = context.parent(); 
			while (p != null) {
				if (p instanceof CBElementHost) {
					EList<CBActionElement> clist = ( (CBElementHost)p ).getElements();
					// An insert position past the end, such as 5 in a 3-element list, is clamped
					// to index 2 before scanning backwards. An empty list gives -1, and the loop
					// is skipped.
					if (index >= clist.size()) {
						index = clist.size() - 1;
					}
					// Scans from the insertion point toward the start, so the closest preceding
					// context wins.
					for (int i = index; i >= 0; i--) {
						if (clist.get(i) instanceof ApplicationContext) {
							app_context = ((ApplicationContext)clist.get(i)).doCloneWithoutChildren();
							break l_contexts;
						}
					}
				}
				Object pp = null;
				// A CBIf is stepped into its true branch rather than up to its container. The IF
				// is not among that branch's elements, so indexOf returns -1 and the whole branch
				// is scanned from its end.
				if (p instanceof CBIf) {
					pp = ((CBIf)p).getTrueContainer();
				} else {
					pp = ((EObject)p).eContainer();
				}
				// The walk stops when the next level is not an element host, leaving app_context
				// null if nothing was found.
				if (!(pp instanceof CBElementHost)) {
					break;
				}
				EList<CBActionElement> clist = ((CBElementHost)pp).getElements();
				// Position of the current node in its host, so the next pass only considers
				// siblings at or before it.
				index = clist.indexOf(p);
				if (index < 0) {
					index = clist.size() - 1;
				}
				p = pp;
			}
			break;
		default :
			// Other change types look only at the direct elements of the parent, or of an IF's
			// true branch; ancestors are not searched.
			Object s = context.parent();
			if (s instanceof CBIf) {
				s = ((CBIf)s).getTrueContainer();
			}
			if (s instanceof CBElementHost) {
				CBElementHost host = (CBElementHost)s;
				EList<CBActionElement> temp = host.getElements();
				if ( temp != null ) {
					for (Object e : temp) {
						// There is no break, so the last ApplicationContext or CBTestSupport in
						// the list decides the result.
						if (e instanceof ApplicationContext) {
							app_context = ((ApplicationContext)e).doCloneWithoutChildren();
						} else if (e instanceof CBTestSupport) {
							// if this support element is found then we default to the launcher app
							app_context = TestFactory.eINSTANCE.createApplicationContext();
							app_context.setIsLauncher(true);
							app_context.setExePath(TestFactory.eINSTANCE.createExecutablePath());
							// set EXPLICITLY
							app_context.setIsLocal(false); 
						}
					}
				}
			}
			break;
		}		
		// Only launcher contexts get a synch policy here, and a grammar id with no registered
		// provider sets it to null.
		if(app_context !=null && app_context.isIsLauncher()){
			// Obtain the Default SynchPolicy from the Grammar Provider
			String gid = MoebTestLookupUtils.getGrammarIdFor(app_context);
			IUIGrammarProvider p = UIGrammarRegistry.getUIGrammarProvider(gid);
			app_context.setSynchPolicy(p!=null?p.getDefaultSyncPolicy(): null);
		}
		
		return app_context;
	}

	public AddChangeResult addChildren(IAddChangeContext context, ICopiedElementDescriptor descriptor) {
		AddChangeResult ret = super.addChildren(context, descriptor);
		// The parent is validated after the super call, once the new children are in place, and
		// the add result is passed back unchanged.
		context.parent().validate();
		return ret;
	}

}
