/*
 * Turns the actions gathered by an SD_DataCollector into sequence diagrams in a target package.
 * generateSD starts a fresh collaboration and walks the collector's actions in order. For each
 * action it adds a self message on its classifier's lifeline, plus optional messages between
 * consecutive lifelines and to actors, then generates the diagram from the collaboration. Nested
 * collectors are either inlined into the same collaboration or turned into their own diagrams,
 * referenced through interaction uses. Created operations, receptions and diagrams are registered
 * with the undo factory, and the current lifeline classifier is carried in tgtCls from action to
 * action, so action order matters.
 */
package com.ibm.rhapsody.setoolkit.sdgeneration;

import com.ibm.rhapsody.andyl.RPBasicTools;
import com.ibm.rhapsody.andyl.RPCreationTools;
import com.ibm.rhapsody.andyl.RPUndoFactory;
import com.torlavex.rhapsody.core.IRPActor;
import com.torlavex.rhapsody.core.IRPCallOperation;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPClassifierRole;
import com.torlavex.rhapsody.core.IRPCollaboration;
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPInteractionOccurrence;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPOperation;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPSequenceDiagram;
import com.torlavex.rhapsody.core.IRPState;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPUseCase;

import java.util.LinkedList;

public class SD_Generator {
	
	/**
	 * Collects each operation, reception and diagram this generator creates so they can be removed
	 * again.
	 */
	private RPUndoFactory undoFactory;
	/**
	 * Package that receives generated diagrams and is searched for existing ones by name.
	 */
	private IRPPackage tgtPkg;
	private IRPProject rpy;
	
	/**
	 * Classifier whose lifeline gets the next self message; addMessage overwrites it with each
	 * action's class, so an action with no class inherits the one from the action before it.
	 */
	private IRPClassifier tgtCls;
	private SD_DataCollector dc;
	private IRPUseCase useCase;
	
	
	SDGenerationOptions sdGenOptions;
	
	/**
	 * Starts with no current classifier, so actions before the first one carrying a class produce
	 * no messages.
	 */
	public SD_Generator(SD_DataCollector d, IRPPackage pkg, IRPProject prj, SDGenerationOptions sdg, IRPUseCase uc, RPUndoFactory undo){
		sdGenOptions = sdg;
		useCase = uc;
		tgtPkg = pkg;
		rpy = prj;
		dc = d;
		undoFactory = undo;
	}
	
	/**
	 * Same as the other constructor but seeds the current classifier, which is used for leading
	 * actions that name no class.
	 */
	public SD_Generator(SD_DataCollector d, IRPPackage pkg, IRPProject prj, IRPClassifier cls, SDGenerationOptions sdg, IRPUseCase uc, RPUndoFactory undo){
		sdGenOptions = sdg;
		useCase = uc;
		tgtPkg = pkg;
		rpy = prj;
		tgtCls = cls;
		dc = d;
		undoFactory = undo;
	}
	
	
	/**
	 * Returns the first action at or after startPos that is not an event and has a classifier, or
	 * null; with events at startPos and startPos+1 it returns the action at startPos+2 if that one
	 * has a class.
	 */
	private ActionWrapper getNextAction(LinkedList<ActionWrapper> actions, int startPos){
		for(int i = startPos; i < actions.size(); i++){
			ActionWrapper nextAc = actions.get(i);
			if(nextAc.isEvent)
				continue;
			if(nextAc.cls == null)
				continue;
			return nextAc;
		}
		return null;
	}
	
	
	/**
	 * Walks the actions in list order, so message order in the diagram follows the collector. When
	 * newSDEachTime is false, nested collectors are inlined recursively into col; otherwise each
	 * becomes its own diagram and col gets an interaction use pointing to it.
	 */
	private void processDataCollector(IRPCollaboration col, SD_DataCollector coll, boolean newSDEachTime){
		LinkedList<ActionWrapper> actions = coll.getActions();
		for(int i = 0; i < actions.size(); i++){
			ActionWrapper ac = actions.get(i);
			if(ac.dc == null){
				addMessage(ac, col);
				//is there a next action in this DC?
				if((ac.cls == null) || (i == actions.size()-1))
					continue;
				// Events and class-less actions are skipped, so the inter-lifeline message goes
				// from this action's class to the next action that actually owns a lifeline.
				ActionWrapper nextAc = getNextAction(actions, i+1);
				if(nextAc != null)
					addInterLifelineEvent(col, ac, nextAc);
				
			}else{
				//Check and see if we're doing a referenced SD, if not, recurse
				if(!newSDEachTime){
					processDataCollector(col, ac.dc, false);
				}
				else{
					IRPSequenceDiagram sd = createRefSD(ac);
					addInteractionUse(sd, col);
				}
			}
		}
	}
	
	
	/*
	 * Check and see if a reference Sequence Diagram already exists
	 * If not, create one and return reference to the Sequence Diagram
	 * If it exists, check Interaction Options preference setting
	 * Either return reference to SD or overwrite the SD
	 */
	private IRPSequenceDiagram createRefSD(ActionWrapper ac){
		// The search spans nested packages, so a same-named diagram anywhere under tgtPkg is
		// either reused or deleted.
		IRPModelElement elt = tgtPkg.findNestedElementRecursive(ac.name, "SequenceDiagram");
		if(elt != null){
			if(!sdGenOptions.bReplaceInteractionUsages){
				IRPSequenceDiagram sd = (IRPSequenceDiagram) elt;
				addSequenceDiagramToUseCase(sd);
				return sd;
			}else{
				// Deleting the old diagram first can free its name, so getNextName may give the
				// new one the same name.
				elt.deleteFromProject();
			}
		}
		IRPSequenceDiagram sd = createSDFromDC(ac.dc, ac.name);
		return sd;
	}
	
	private IRPSequenceDiagram createSDFromDC(SD_DataCollector dc, String name){
		// A null name falls back to SD; getNextName applies the same default to empty names.
		if(name == null)
			name = "SD";
		IRPCollaboration c = rpy.getNewCollaboration();
		// Nested collectors again follow bInteractionUsages, so referenced diagrams can themselves
		// contain interaction uses.
		processDataCollector(c, dc, sdGenOptions.bInteractionUsages);
		// Generates the diagram from the populated collaboration under the next free name in
		// tgtPkg.
		IRPSequenceDiagram sd = c.generateSequence(getNextName(tgtPkg, name), tgtPkg);
		addUndo_CreatedItem(sd);
		sd.setPropertyValue("SequenceDiagram.General.RealizeMessages","false");
		addSequenceDiagramToUseCase(sd);
		return sd;
	}
	
	private void addUndo_CreatedItem(IRPModelElement elt){
		undoFactory.addElementToDelete(elt);
	}
	
	private void addSequenceDiagramToUseCase(IRPSequenceDiagram sd){
		// Without a use case, diagrams are left unattached; a failure to attach is reported but
		// does not stop generation.
		if(useCase != null)
			try {
				useCase.addDescribingDiagram(sd);
			} catch (Exception e) {
				RPBasicTools.reportInRhapsody("Error Adding SD: " + sd.getName() + " as a reference to " + RPBasicTools.getFullRhapsodyModelElementName(useCase));
			}
	}
	
	public void generateSD(){
		// With no target package nothing is generated and no error is reported.
		if(tgtPkg == null)
			return;
		createSDFromDC(dc, null);
	}
	
	private void addInteractionUse(IRPSequenceDiagram sd, IRPCollaboration c){
		IRPInteractionOccurrence occ = c.addInteractionOccurrence();
		occ.setReferenceSequenceDiagram(sd);
	}
	
	private void addMessage(ActionWrapper ac, IRPCollaboration c){
		//check to see if the action is just a message action, if so, no operation is necessary
		if(ac.isMessageAction)
			return;
		IRPClassifierRole srcCr = null;
		if(ac.cls != null)
			this.tgtCls = ac.cls;
		if(tgtCls == null)
			return;
		// Reuses the classifier's existing lifeline in this collaboration so each classifier
		// appears once.
		srcCr = getClassifierRole(c, tgtCls);
		if(srcCr == null)
			srcCr = c.addClassifierRole("", tgtCls);
		if(!ac.isEvent){
			IRPInterfaceItem iop = ac.op;
			//Check to see if there isn't an operation to "bind" to
			if(iop == null){
				// With nothing bound, a new operation named after the action is created on the
				// current classifier. Descriptions, dependencies and tags are then copied per the
				// options, and a call operation action is bound to it.
				iop =  RPCreationTools.createOperation(tgtCls, ac.name);
				if(iop != null){
					checkCopyOptions(iop, ac);
					if(ac.action.getStateType().equals("CallOperation")){
						IRPCallOperation cop = (IRPCallOperation) ac.action;
						try{
							cop.setOperation(iop);
						}catch(Exception e){

							RPBasicTools.reportInRhapsody("Unable to set Call Operation " + cop.getName() + " to Operation " + iop.getName());
							e.printStackTrace();
						}
					}
				}
			}else{
				if(ac.action.getStateType().equals("CallOperation")){
					IRPCallOperation cop = (IRPCallOperation) ac.action;
					// Looks the bound operation up by signature on the current classifier and
					// rebinds the call operation only when it points at a different element,
					// compared by GUID; a call operation with no operation at all is left unbound.
					IRPInterfaceItem i = tgtCls.findInterfaceItem(iop.getSignature());
					if(i != null){
						IRPInterfaceItem actionOp = cop.getOperation();
						//rebind the call operation if it points to a different operation
						if(actionOp != null)
							if(!actionOp.getGUID().equals(i.getGUID()))
								cop.setOperation(i);	
					}
					else{
						RPBasicTools.reportInRhapsody("Missing Operation for Call Operation: " + cop.getName());
					}
				}
			}
			// The self message runs from the lifeline to itself.
			c.addMessage(iop, "", srcCr, srcCr);
		}else{
			// Event actions add an actor message only when pin messages are enabled; otherwise
			// nothing is added for them.
			if(sdGenOptions.bGenerateMessagesFromPins){
				//add event reception
				this.addActorEvent(c, ac, tgtCls, srcCr);
			}
		}

	}
	
	
	/**
	 * Copies data from the action's state onto the operation as the options ask; a failing
	 * dependency or tag clone is reported and the loop goes on with the next one.
	 */
	private void checkCopyOptions(IRPInterfaceItem op, ActionWrapper ac){
		IRPState st = ac.action;
		if(st == null)
			return;
		//first check for copy descriptions
		if(sdGenOptions.bCopyDescriptions){
			/*
			 * If the activity is NOT the master, then the user wants the operation to be the master
			 * AKA if the operation is already existing, don't overwrite the description
			 */
			if(op.getDescription().isEmpty())
				op.setDescription(st.getDescription());
			else
				if(sdGenOptions.bActivityIsMaster)
					op.setDescription(st.getDescription());
		}
		
		if(sdGenOptions.bCopyDependencies){
			for(Object o : st.getDependencies().toList()){
				IRPDependency dep = (IRPDependency) o;
				try {
					dep.clone(dep.getName(), op);
				} catch (Exception e) {
					RPBasicTools.reportInRhapsody("Could not copy dependency to: " + RPBasicTools.getFullRhapsodyModelElementName(op));
				}
			}
		}
		
		if(sdGenOptions.bCopyTags){
			for(Object o : st.getAllTags().toList()){
				IRPTag tag = (IRPTag) o;
				try {
					tag.clone(tag.getName(), op);
				}catch(Exception e){
					RPBasicTools.reportInRhapsody("Could not copy tag to: " + RPBasicTools.getFullRhapsodyModelElementName(op));
				}
			}	
		}
		
	}
	
	/**
	 * Uses the next action's event name when it is a message action; otherwise builds the name
	 * from the project's prefix pattern, falling back to reqAction if the property cannot be read.
	 */
	private String getInterLifelelineEventName(ActionWrapper nxtAc){
		String name = "";
		String regex = "";
		try {
			regex = rpy.getPropertyValue("SEToolkit.GenerateSD.InterlifelineEventPrefix");
		} catch (Exception e) {
			regex = "reqAction"; //default value
		}
		if(nxtAc.isMessageAction)
			name = nxtAc.eventName;
		else
			name = getModifiedActionName(regex, nxtAc.name);
		return name;
	}
	
	private String getModifiedActionName(String regex, String action){
		String name = "";
		// The placeholder's case picks how the action name is inserted: with reqAction and
		// startPump the result is reqStartPump, with reqACTION it is reqSTARTPUMP, and with
		// reqaction it is reqstartPump. A pattern with none of the three gives an empty name, as
		// does an empty pattern. The Action branch expects a non-empty action name.
		if(regex.isEmpty() || regex.contains("Action")){
			action = action.substring(0,1).toUpperCase() + action.substring(1);
			name = regex.replace("Action", action);
		}
		else if(regex.contains("ACTION")){
			action = action.toUpperCase();
			name = regex.replace("ACTION", action);
		}else if(regex.contains("action")){
			name = regex.replace("action",action);
		}
		return name;
	}
	
	/**
	 * Connects the lifelines of two consecutive actions when enabled, skipping pairs whose
	 * classifiers share a GUID.
	 */
	private void addInterLifelineEvent(IRPCollaboration c, ActionWrapper ac, ActionWrapper nxtAc){
		if(!sdGenOptions.bAddMessagesBetweenLifelines)
			return;
		
		IRPClassifier src = ac.cls; 
		IRPClassifier tgt = nxtAc.cls;
		
		if(src == null || tgt == null)
			return;
		//If the source and target are the same, don't add anything
		if(src.getGUID().equals(tgt.getGUID()))
			return;
		
		IRPClassifierRole sndrRole = null; 
		IRPClassifierRole tgtRole = null;
		
		//Check to see if a classifier role exists already in this collaboration
		sndrRole = getClassifierRole(c, src);
		tgtRole = getClassifierRole(c, tgt);
		
		//If not, then create one
		if(sndrRole == null)
			sndrRole = c.addClassifierRole("", src);
		if(tgtRole == null)
			tgtRole = c.addClassifierRole("", tgt);
		
		IRPInterfaceItem evr = null;
		String name = null;
		name = getInterLifelelineEventName(nxtAc);
		// When auto-realizing, the target gets an operation or event reception named by
		// getInterLifelelineEventName, reusing an existing one; otherwise a message with no
		// interface item is drawn.
		if(sdGenOptions.bAutoRealizeInterLifelineMessages){
			if(sdGenOptions.bUseOperationsBetweenLifelines)
				evr = addOperation(tgt, name);
			else{
				evr = addEventReception(tgt, name);
			}
			if(evr == null)
				RPBasicTools.reportInRhapsody("Could Not Add Event Reception: " + name);
			else
				c.addMessage(evr, "", sndrRole, tgtRole);
		}
		else{
			c.addMessage(null, "", sndrRole, tgtRole);
			//placeholder for realizing unrealized messages as operations
			if(sdGenOptions.bUseOperationsBetweenLifelines){
				
			}
		}
	}
	
	//Adds a message between the actor and the lifeline, in the direction of the event
	private void addActorEvent(IRPCollaboration c, ActionWrapper ac, IRPClassifier cl,IRPClassifierRole cr){
		IRPActor actor = ac.actor;
		if(actor == null)
			return;
		
		IRPClassifierRole actorCr = null;
		//Check to see if a classifier role exists already in this collaboration
		actorCr = getClassifierRole(c, (IRPClassifier) actor);
		
		//If not, then create one
		if(actorCr == null)
			actorCr = c.addClassifierRole("", (IRPClassifier) actor);
		
		String evName = ac.eventName;
		IRPClassifier rcvr = null;
		IRPClassifierRole sndrRole = null;
		IRPClassifierRole rcvrRole = null;
		
		// DIRIN sends from the actor's lifeline to the current classifier's lifeline; any other
		// direction sends from the lifeline to the actor, which then receives the new operation or
		// reception.
		if(ac.eventDirection == ActionWrapper.DIRIN){
			rcvr = cl;
			sndrRole = actorCr;
			rcvrRole = cr; 
		}
		else{
			rcvr = actor;
			sndrRole = cr;
			rcvrRole = actorCr;
		}
		
		IRPInterfaceItem evr = null;
		if(sdGenOptions.bAutoRealizeActorMessages){
			//add event reception or operation
			if(sdGenOptions.bUseOperationsBetweenLifelines){
				evr = addOperation(rcvr, evName);
			}
			else{
				evr = addEventReception(rcvr, evName);
			}
			if(evr == null)
				RPBasicTools.reportInRhapsody("Could Not Add Event Reception: " + evName);
			else
				c.addMessage(evr, "", sndrRole, rcvrRole); 
		}else{
			c.addMessage(null, "", sndrRole, rcvrRole);
			//placeholder for realizing unrealized messages as operations
			if(sdGenOptions.bUseOperationsBetweenLifelines){
				
			}
		}
		
	}
	
	private IRPInterfaceItem addOperation(IRPClassifier rcvr, String evName){
		// Reuses an existing interface item with that name, so only newly created operations go to
		// the undo list.
		IRPInterfaceItem i = rcvr.findInterfaceItem(evName);
		if(i != null)
			return i;
		IRPOperation op = RPCreationTools.createOperation(rcvr, evName);
		addUndo_CreatedItem(op);
		return op;
	}
	
	private IRPInterfaceItem addEventReception(IRPModelElement rcvr, String sig){
		IRPClassifier cls = (IRPClassifier) rcvr;
		IRPInterfaceItem evr = cls.findInterfaceItem(sig);
		//return the already existing Event Reception
		if(evr != null)
			return evr;
		//classes get the event reception added directly
		if(rcvr.getMetaClass().equals("Class")){
			IRPClass c = (IRPClass) rcvr;
			evr =  c.addEventReception(sig);
			addUndo_CreatedItem(evr);
			return evr;
		}
		else{
			rcvr.addNewAggr("Reception", sig);
			//retry the lookup until the new reception is found
			for(int i = 0; i <= 100; i++){
				evr = cls.findInterfaceItem(sig);
				if(evr != null){
					addUndo_CreatedItem(evr);
					return evr;
				}
			}
		}
		return null;
	}
	
	
	private IRPClassifierRole getClassifierRole(IRPCollaboration cb, IRPClassifier c){
		// Linear scan matching formal classifiers by GUID; roles without a formal classifier are
		// skipped, and null is returned when none matches.
		for(Object o : cb.getClassifier().toList()){
			IRPClassifierRole cr = (IRPClassifierRole) o;
			IRPClassifier e = cr.getFormalClassifier();
			if(e == null)
				continue;
			if(e.getGUID().equals(c.getGUID()))
				return cr;
		}
		return null;
	}
	
	private String getNextName(IRPPackage pkg, String oldName){
		if(oldName == null || oldName.equals(""))
			oldName = "SD";
		String name = null;
		IRPModelElement e = pkg.findNestedElement(oldName, "SequenceDiagram");
		if(e == null)
			return oldName;
		// Tries suffixes from 1 upward and takes the first free one: with SD and SD1 present the
		// result is SD2.
		int i = 1;
		do{
			String tmp = oldName + i;
			e = pkg.findNestedElement(tmp, "SequenceDiagram");
			if(e == null){
				name = tmp;
			}
			else{
				i += 1;
			}
		}while(name == null);
		return name;
	}

}
