/*
 * Supplies icons, labels and short descriptions for load-test tree elements: tests, loops,
 * transactions, if blocks with their then and else branches, operands, harvesters, substituters,
 * datapools, built-in data sources and VP strings. Most text comes from localized resource keys
 * through the plugin helper, filled with values read from the model element. Several branches
 * reach the host editor through the form and cast it to LoadTestEditor: built-in data sources,
 * inline correlation targets and VP proxy lookup. Those branches therefore need a form whose host
 * editor is a LoadTestEditor. Elements that match no check go to the base label provider.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTRightOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester;
import com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.LoadTestIconManager;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.navigation.InlineTextTarget;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import org.eclipse.swt.graphics.Image;

public class LtTestLabelProvider extends ExtLabelProvider {

	/**
	 * Covers conditions, operands, harvesters, substituters, datapools, data sources and VP
	 * strings as well as the container types; any other element is left to the base provider.
	 */
	public boolean canHandle(Object element) {
        if ( element instanceof LTTest)
            return true;
        if ( element instanceof LTLoop)
            return true;
        if ( element instanceof LTTransaction)
        	return true;
        if ( element instanceof CorrelationHarvester)
        	return true;
        if ( element instanceof DatapoolHarvester)
        	return true;
        if ( element instanceof Substituter)
        	return true;
        if ( element instanceof Datapool)
        	return true;
        if ( element instanceof LTIf)
        	return true;
        if ( element instanceof LTContainer)
        	return true;
        if ( element instanceof LTOperand)
        	return true;
        if (element instanceof LTCondition)
        	return true;
        if ( element instanceof BuiltInDataSource)
        	return true;
        if ( element instanceof VPStringProxy)
        	return true;
        if ( element instanceof VPString)
        	return true;
        
        return super.canHandle(element);
	}
	
	
	/**
	 * The first matching type check wins, so the order of checks decides the icon for an element
	 * that matches more than one type.
	 */
	public Image getImage(Object element) {
        if ( element instanceof LTTest)
	      return LoadTestIconManager.INSTANCE.getImage("performancetest.gif"); // $NON-NLS-1$
	    if ( element instanceof LTTransaction)
	       return LoadTestIconManager.INSTANCE.getImage("transaction.gif"); // $NON-NLS-1$
        if ( element instanceof LTLoop)
	    	return LoadTestIconManager.INSTANCE.getImage("loop.gif"); // $NON-NLS-1$
	    if ( element instanceof LTTransaction)
	    	return LoadTestIconManager.INSTANCE.getImage("transaction.gif"); // $NON-NLS-1$
        // Conditions share the if block's icon, so a condition node looks like the block it
        // belongs to.
        if ( element instanceof LTIf || element instanceof LTCondition)
	    	return LoadTestIconManager.INSTANCE.getImage("conditional.gif"); // $NON-NLS-1$
	    if ( element instanceof Substituter)
	    	return LoadTestIconManager.INSTANCE.getImage("datapool_candidate.gif");  // $NON-NLS-1$
	    if ( element instanceof CorrelationHarvester)
	    	return LoadTestIconManager.INSTANCE.getImage("server_variable.gif"); //$NON-NLS-1$
	    if ( element instanceof DatapoolHarvester)
	    	return LoadTestIconManager.INSTANCE.getImage("datapool_variable.gif"); // $NON-NLS-1$
	    if ( element instanceof Datapool)
	    	return LoadTestIconManager.INSTANCE.getImage("datapool_variable.gif"); // $NON-NLS-1$
	    // A container whose parent is not an LTIf has no true container to match. The true
	    // container gets the then icon, and every other container gets the
	    // else icon.
	    if ( element instanceof LTContainer){
	        LTContainer lco = ( LTContainer)element;
	        LTIf lti = lco.getParent() instanceof LTIf ? (LTIf) lco.getParent() : null;
	        LTContainer trc = lti == null ? null : lti.getTrueContainer();
	        if ( trc == element)
	        	return LoadTestIconManager.INSTANCE.getImage("conditional_then.gif"); // $NON-NLS-1$
	    	return LoadTestIconManager.INSTANCE.getImage("conditional_else.gif"); // $NON-NLS-1$
	    }
	    if ( element instanceof BuiltInDataSource ){
	    	BuiltInDataSource bids = (BuiltInDataSource) element;
	    	bids.getSubType();
	    	// The icon comes from the host editor's built-in data source registry, so the form
	    	// must be set and its host editor must be a LoadTestEditor for the cast to succeed.
	    	LoadTestEditor albe = (LoadTestEditor) getForm().getHostTestEditor();
	    	return albe.getBuiltinDataSources().getImage(bids); 
	    }
	    if ( element instanceof VPContent )
        	return LoadTestIconManager.INSTANCE.getImage("content_vp.gif");
		return super.getImage(element);
	}

	public String getText(Object element) {
		// Returned for a container that is neither the then nor the else branch of an if, which
		// leaves it with an empty label.
		String ls = ""; //$NON-NLS-1$
        if ( element instanceof LTTest)
            return ( (LTTest) element).getName();
		// Conditions share the if block's label text.
		if ( element instanceof LTIf || element instanceof LTCondition )
			return LoadTestEditorPlugin.getPluginHelper().getString( "If.Block"); // $NON-NLS-1 //$NON-NLS-1$ //$NON-NLS-1$
	    // An operand that is neither left nor right falls through to the later checks and, if
	    // nothing matches there, to the base provider.
	    if ( element instanceof LTOperand){
	    	if ( element instanceof LTLeftOperand){
	    		return LoadTestEditorPlugin.getPluginHelper().getString("If.Condition.FirstOperand"); //$NON-NLS-1$
	    	}
	    	if ( element instanceof LTRightOperand)
	    		return LoadTestEditorPlugin.getPluginHelper().getString("If.Condition.SecondOperand"); //$NON-NLS-1$
	    }
        if ( element instanceof LTLoop){
	        LTLoop loop = (LTLoop) element;
	        // The iteration count is formatted into the loop label; a loop with 5 iterations
	        // passes "5".
	        String iterations = String.valueOf( loop.getIterations());
			return LoadTestEditorPlugin.getPluginHelper().getString( "Loop.Block", iterations); // $NON-NLS-1 //$NON-NLS-1$ //$NON-NLS-1$
	    }
	    if ( element instanceof LTContainer){
	    	LTContainer lco = (LTContainer)element;
	    	CBActionElement parent = lco.getParent();
	    	if ( parent instanceof LTIf){
	    		LTIf lti = (LTIf) parent;
	    		// Branches are matched by identity against the parent if's own true and false
	    		// containers.
	    		if ( lti.getTrueContainer() == element)
	    			return LoadTestEditorPlugin.getPluginHelper().getString("If.Block.THEN"); //$NON-NLS-1$
	    		else if ( lti.getFalseContainer() == element)
	    			return LoadTestEditorPlugin.getPluginHelper().getString("If.Block.ELSE"); //$NON-NLS-1$
	    	}
	    	return ls;
	    }
	    if ( element instanceof LTTransaction){
	    	LTTransaction trans = (LTTransaction) element;
	    	String name = trans.getName();
	    	// A null or blank name, such as "   ", gets the short label; otherwise the name is
	    	// placed into the long label.
	    	if ( null == name || 0 == name.trim().length())
	    		return LoadTestEditorPlugin.getPluginHelper().getString("Label.Transaction.Short"); //$NON-NLS-1$
	    	return LoadTestEditorPlugin.getPluginHelper().getString("Label.Transaction.Long", name); //$NON-NLS-1$
	    }
	    if ( element instanceof CorrelationHarvester){
	    	CorrelationHarvester harvester = ( CorrelationHarvester ) element;
	    	String attrText = DataCorrelationUtil.getLabelForAttribute(harvester.getHarvestedAttribute());
		    int length = harvester.getLength();
		    
		    // A length of -1 marks a field harvest, labelled by its attribute only; any other
		    // length is treated as inline.
		    if ( -1 == length){
		    	// field
		    	return  _T( "Label.CorrelationHarvester.Field", attrText); //$NON-NLS-1$
		    }
		    // inline
		    String eanid = harvester.getHarvestedString();
		    // For inline harvests, an InlineTextTarget descriptor supplies the text from its
		    // string locator in place of the harvested string; with no descriptor, or a descriptor
		    // of another kind, the harvested string is kept.
		    ITargetDescriptor it = TargetDescriptorFactory.create(harvester,(LoadTestEditor)getForm().getHostTestEditor());
		    if ( null != it && it instanceof InlineTextTarget){
		    	InlineTextTarget itt = (InlineTextTarget)it;
		    	eanid = itt.getStringLocator().getDataString();
		    }
	    	return _T( "Label.CorrelationHarvester.Long"//$NON-NLS-1$
	    			,new String[] { eanid, attrText});
	    }
	    if ( element instanceof DatapoolHarvester){
	    	DatapoolHarvester dph = ( DatapoolHarvester) element;
	    	CBActionElement parent = dph.getParent();
	    	// The parent's label is built recursively by this same method and placed first,
	    	// followed by the column name and the column index as text, so index 2 becomes "2".
	    	String parentText =getText( parent);
	    	String columnName = dph.getColumnName();
	    	int column = dph.getColumn();
	    	return _T( "Label.DatapoolHarvester.Long",new String[]{ parentText, columnName, String.valueOf(column)}); //$NON-NLS-1$
	    }
	    if ( element instanceof BuiltInDataSource ){
	    	BuiltInDataSource bids = (BuiltInDataSource) element;
	    	bids.getSubType();
	    	// Text comes from the same host-editor registry as the icon, with the same need for a
	    	// LoadTestEditor host.
	    	LoadTestEditor albe = (LoadTestEditor) getForm().getHostTestEditor();
	    	return albe.getBuiltinDataSources().getText(bids); 
	    }
	    if ( element instanceof Substituter ){
	    	Substituter subs = ( Substituter) element;
	    	// toDisplay(null) is called first while the UI string is still null, before the UI
	    	// string is read below.
	    	if ( null== subs.getUIString())
	    		subs.toDisplay(null);
	    	String subsName = subs.getName();
	    	// With no name, the UI string stands in for it, so both label arguments can be the
	    	// same text.
	    	if ( null == subsName)
	    		subsName = subs.getUIString();
	    	return _T("Label.Substituter.Long", new String[] { subs.getUIString(), subsName}); //$NON-NLS-1$
	    }
	    if ( element instanceof Datapool){
	    	Datapool dp = (Datapool) element;
		    String name = dp.getName();
	    	String path = dp.getPath();
	    	// The arguments are the datapool's name followed by its path.
	    	return LoadTestEditorPlugin.getPluginHelper().getString("Datapool.Name", new String[]{name, path});
	    }

        if ( element instanceof VPStringProxy){
        	VPStringProxy vpsp = (VPStringProxy)element;
        	String href = vpsp.getHref();
        	// The proxy holds only an href; the VP string it points to is found by searching the
        	// host editor's test, and that string's text is shown.
        	VPString vps = (VPString)BehaviorUtil.findElementInTest(getForm().getHostTestEditor().getTest(), href);
        	return vps.getString();
        }
        if ( element instanceof VPString){
        	VPString vsp = (VPString)element;
        	return vsp.getString();
        }
		return super.getText(element);
	}

	/**
	 * Looks up a resource string and formats it with the given arguments.
	 */
	String _T( String resouceBundleKey, String[] args) {
		return LoadTestEditorPlugin.getPluginHelper().getString( resouceBundleKey,args);
	}
	/**
	 * Looks up a resource string and formats it with the given argument.
	 */
	String _T( String resouceBundleKey, String arg) {
		return LoadTestEditorPlugin.getPluginHelper().getString( resouceBundleKey,arg);
	}

    /**
     * Descriptions come from plugin resource strings, and then and else containers are told apart
     * by their own types here, not by their position under an if as in getText.
     */
    public String getElementDescription(CBActionElement element){
        if ( element instanceof LTLoop)
            return LoadTestEditorPlugin.getResourceString("Dsc.Loop"); // $NON-NLS-1 //$NON-NLS-1$ //$NON-NLS-1$
        if ( element instanceof LTTransaction)
            return LoadTestEditorPlugin.getResourceString("Dsc.Transaction"); // $NON-NLS-1 //$NON-NLS-1$ //$NON-NLS-1$
        if ( element instanceof LTIf)
            return LoadTestEditorPlugin.getResourceString("Dsc.If"); // $NON-NLS-1 //$NON-NLS-1$ //$NON-NLS-1$
        if ( element instanceof LTTrueContainer)
            return LoadTestEditorPlugin.getResourceString("Dsc.Then"); // $NON-NLS-1 //$NON-NLS-1$ //$NON-NLS-1$
        if ( element instanceof LTFalseContainer)
            return LoadTestEditorPlugin.getResourceString("Dsc.Else"); // $NON-NLS-1 //$NON-NLS-1$ //$NON-NLS-1$
        return super.getElementDescription(element);
    }
	
	
}
