/*
 * Validates a drag-and-drop selection against a target step container, then builds new test steps
 * from it. startDropOperation clears both dropped lists and calls validateDropData, which sets at
 * most one of them. createChildren turns dropped elements into test actions and dropped properties
 * into check actions. The two lists are the state shared by validation, creation and run. run does
 * nothing unless one list is set; after the inherited run it marks the annotation file and the
 * editor dirty and starts error checking. A mixed selection, or any single item the target's
 * grammar cannot handle, rejects the whole drop.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IPropertyInformationProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.ImageDataImageProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.TestExpressionEBlock;
import com.ibm.rational.test.lt.ui.moeb.views.actions.CreateStepAction;
import com.ibm.rational.test.lt.ui.moeb.views.actions.PropertyVPAction;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebElementData;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebPropertyData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/*
 * Provides the action that actually adds the steps after dropped elements
 * or properties.
 */
public class MoebNewTestStepDropActionProvider extends NewModelElementAction
{
	/**
	 * Set only by a successful validation. It is never non-null together with droppedProperties,
	 * and it is null after a rejected drop, a cancel, or a drop of properties.
	 */
	private List /*<MoebElementData>*/ droppedElements;
	private List /*<MoebPropertyData>*/ droppedProperties;
	
	/*
	 * Checks and sets the objects that have been dropped, if there are any. Returns true if something
	 * can be dropped on the target test step container, false otherwise.
	 */
	protected boolean startDropOperation(CBActionElement target, ISelection droppedElements)
	{
		// Clearing both lists first means a rejected drop cannot leave a stale list from an
		// earlier drag, so a later run does nothing.
		this.droppedElements = null;
		droppedProperties = null;
		
		// Any other kind of selection or target returns false, with both lists still null.
		if(droppedElements instanceof IStructuredSelection &&
				target instanceof IStepsContainer)
		{
			IStructuredSelection sel = (IStructuredSelection)droppedElements;
			validateDropData(sel, target);
			
			// validateDropData returns nothing; its verdict is which of the two lists it set.
			if(this.droppedElements != null || droppedProperties != null)
				return true;
		}
		return false;
	}
	
	/*
	 * Checks that the structured selection can be dropped on the specified target. Sets
	 * droppedElements or droppedProperties if the selection can be dropped.
	 */
	private void validateDropData(final IStructuredSelection selection, final CBActionElement parent)
	{
		// An empty selection leaves both lists null, so the drop is refused.
		if(selection.isEmpty())
			return;
		
		// We first get the ApplicationContext so we can determine the grammar of the dragged elements
		ApplicationContext ac = null;
		// The target may itself be the application context; otherwise the enclosing context is
		// looked up from it.
		if(parent instanceof ApplicationContext)
			ac = (ApplicationContext)parent;
		else
			ac = MoebTestLookupUtils.getParentApplicationContext(parent);
		
		Application app = null;
		if(ac != null)
			app = ApplicationManager.getApplication(ac.getAppUID());
		
		// Without an application no grammar can be chosen, so nothing is accepted.
		if(app == null)
			return;
		
		String gid = ApplicationManager.getGrammarIdFromOS(app);
		final UIGrammar g = UIGrammarRegistry.getUIGrammar(
				gid, app);
		
		if(g == null)
			return;
		
		// This provider belongs to the same grammar id and later decides whether a dropped
		// property can be verified.
		final IPropertyInformationProvider pip = UIGrammarRegistry.getUIGrammarProvider(gid).getPropertyInformationProvider();
		
		// Check if it is also possible to drop the selection on a web grammar
		UIGrammar wg = null;
		IPropertyInformationProvider wpip = null;
		// For a WebKit-enabled application whose main grammar is not already the web grammar, the
		// web grammar is also loaded, so items known only to it are accepted. Otherwise wg and
		// wpip stay null and only g is consulted.
		if( app.isWebKitEnabled() && ! GrammarWebConstants.ID.equals( g.getUID() ) )
		{
	        wg = UIGrammarRegistry.getUIGrammar( GrammarWebConstants.ID, app );
	        wpip = UIGrammarRegistry.getUIGrammarProvider( GrammarWebConstants.ID ).getPropertyInformationProvider();
		}
		
		final List retE = new ArrayList();
		final List retP = new ArrayList();
		// The first recognized item fixes the kind. Example: an element followed by a property
		// sets the value to 1, then the property finds 1 != 2 and returns, so both lists remain
		// null.
		int what_dropped = 0;		// 0 = unknown, 1 = element, 2 = property
		
		for(Iterator iterator = selection.iterator(); iterator.hasNext();)
		{
			Object obj = iterator.next();
			if(obj instanceof MoebElementData)
			{
				if(what_dropped == 0)
					what_dropped = 1;
				else if(what_dropped != 1)
					return;
				
				final MoebElementData d = (MoebElementData)obj;
				
				// An element is accepted when its kind is known to either the main grammar or the
				// web grammar.
				UIObject o = g.getObject(d.element.getKind());
				UIObject wo = wg==null ? null : wg.getObject(d.element.getKind());
				if(o == null && wo == null)
					return;
				retE.add(d);
				
				continue;
			}
			
			if(obj instanceof MoebPropertyData)
			{
				if(what_dropped == 0)
					what_dropped = 2;
				else if(what_dropped != 2)
					return;
				
				final MoebPropertyData d = (MoebPropertyData)obj;
				
				// A property without a value ends the method, refusing the whole selection rather
				// than skipping that item.
				if(d.property.getValue() == null)
					return;
				
				UIObject o = g.getObject(d.element.getKind());
				UIObject wo = wg==null ? null : wg.getObject(d.element.getKind());
				if(o == null && wo == null)
					return;
				// Both grammars are asked even when one of their objects is null; the property
				// passes if either says it can be verified.
				boolean cbv = TestExpressionEBlock.canBeVerified(o, d.element, d.property, pip);
				boolean wcbv = TestExpressionEBlock.canBeVerified(wo, d.element, d.property, wpip);
				if(!cbv && !wcbv)
					return;
				retP.add(d);
				
				continue;
			}
			
			// Any object that is neither element nor property data rejects the drop.
			return;
		}
		if(what_dropped == 0)
			return;
		// Only the list matching the fixed kind is published; the other stays null from
		// startDropOperation.
		if(what_dropped == 1)
			droppedElements = retE;
		else
			droppedProperties = retP;
	}
	
	/**
	 * Clearing both lists makes a later run return without adding anything.
	 */
	public void cancelDropOperation()
	{
		droppedElements = null;
		droppedProperties = null;
	}
	
	/**
	 * Elements take precedence. When droppedElements is null, the property branch expects
	 * droppedProperties to be set, which run checks before doing anything.
	 */
	protected List /*<CBActionElement>*/ createChildren( IAddChangeContext context )
	{
		List ret = new ArrayList();
		
		if(droppedElements != null)
		{
			for(Iterator iterator = droppedElements.iterator(); iterator.hasNext();)
			{
				final MoebElementData d = (MoebElementData)iterator.next();
				
				// The recorded step's snapshot backs the image converter. After the step data is
				// copied, the converter inserts the snapshot-based annotations into the new
				// action, so the copy must come first.
				IImageProvider p = new ImageDataImageProvider(d.step.getSnapshot());
				MoebPropertyImageConverter mpic = new MoebPropertyImageConverter(p);
				TestAction action = CreateStepAction.createTestAction(d.element, mpic);
				
				CreateStepAction.copyTestStepData(d.step, action);
				mpic.insertAnnotations(action);
				
				// Each new action is flagged as modified in this editor before it is returned.
				ModelStateManager.setStatusModified(action, null, getTestEditor());
				
				ret.add(action);
			}
			
			return ret;
		}
		
		// One parameter factory is shared by every check action created in this loop.
		PropertyVPAction.IFactory f = new PropertyVPAction.TestParameterFactory();
		for(Iterator iterator = droppedProperties.iterator(); iterator.hasNext();)
		{
			final MoebPropertyData d = (MoebPropertyData)iterator.next();
			
			// Unlike validation, the grammar here comes from the recorded step's own grammar id,
			// so a property accepted only through the web grammar uses the web provider. An item
			// whose application or grammar provider cannot be found is skipped rather than failing
			// the whole drop.
			ApplicationContext ac = MoebTestLookupUtils.getParentApplicationContext(d.step);
			Application app = ApplicationManager.getApplication(ac.getAppUID());
			if(app == null)
				continue;
			UIGrammarInfo ginfo = ApplicationManager.getGrammarInfo(app);
			
			String gid = d.step.getGrammarID();
			IUIGrammarProvider gp = UIGrammarRegistry.getUIGrammarProvider(gid);
			if(gp == null)
				continue;
			IPropertyInformationProvider pip = gp.getPropertyInformationProvider();
			
			IImageProvider p = new ImageDataImageProvider(d.step.getSnapshot());
			MoebPropertyImageConverter mpic = new MoebPropertyImageConverter(p);
			CheckAction action = PropertyVPAction.createCheckAction(
					d.element, d.property, 
					pip, 
					mpic, f,
					ginfo);
			CreateStepAction.copyTestStepData(d.step, action);
			mpic.insertAnnotations(action);
			
			ModelStateManager.setStatusModified(action, null, getTestEditor());
			
			ret.add(action);
		}
		
		return ret;
	}
	
	/**
	 * Does nothing without a validated drop. The annotation file is marked dirty because the new
	 * steps carry annotations taken from snapshots.
	 */
	@Override
	public void run()
	{
		if(droppedElements == null && droppedProperties == null)
			return;
		
		super.run();
		
		// The cast assumes the editor's test is an LTTest.
		LTTest test = (LTTest)getTestEditor().getTest();
		test.getResources().getAnnotationFile().setDirty(true);
		getTestEditor().markDirty();
		
		// Trigger the error checker on the edited test
		TestEditorPlugin.getInstance().runErrorCheckingJob(getTestEditor());
	}
}
