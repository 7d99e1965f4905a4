/*
 * Validates the AUTOSAR internal behavior of model elements by walking nested model elements down
 * from the element given to CheckElement. An atomic software component type must own at least one
 * instance stereotyped as internal behavior. An internal behavior instance is searched, through
 * its nested classes, for RTE event instances. Each event's nested class is scanned for
 * stereotyped dependencies that name the triggered runnable entity and the port, data element and
 * operation. These three are stored in fields that are reset for each event class and read later
 * by the runnable entity check, so the event class must always be scanned before that check. Each
 * failure is reported through AddFailedElement and turns the returned boolean false.
 */
package com.torlavex.rhapsody.autosar.checks;

import com.ibm.rational.rhapsody.autosar.rolebased.RoleBasedUtils;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPExternalCheckRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.RPAttribute;
import com.torlavex.rhapsody.core.RPClass;
import com.torlavex.rhapsody.core.RPComment;
import com.torlavex.rhapsody.core.RPDependency;
import com.torlavex.rhapsody.core.RPInstance;
import com.torlavex.rhapsody.core.RPModelElement;
import com.torlavex.rhapsody.core.RPOperation;
import com.torlavex.rhapsody.core.RPPort;
import com.torlavex.rhapsody.core.RPTag;

import java.util.List;

/**
 * Check registered through the AutosarCheck base; its severity is read from the property named in
 * checkProp and checkPropName.
 */
public class AutosarCheckInternalBehavior extends AutosarCheck
{

	@Override
	protected String getCheckName(){
		return "Internal Behavior check";
	}
	
	/**
	 * Field initializers run after the superclass constructor but before the constructor body, so
	 * this helper gets whatever myApp holds once super(...) returns, not the assignment made in
	 * the constructor.
	 */
	private AutosarCheckUtils utils = new AutosarCheckUtils(myApp);
	
	/**
	 * Port, data element and operation found on the current RTE event class;
	 * CheckInternalBehavior_RTEEventClass resets and fills them, and
	 * CheckInternalBehavior_RunnableEntity reads them.
	 */
	private RPPort port = null;
	private RPAttribute dataElement = null;
	private RPOperation operation = null;
	/**
	 * Holds the stereotype name of the RTE event most recently visited; the check methods receive
	 * the event type as a parameter of the same name, which shadows this field inside them.
	 */
	private String eventType = "";

	/**
	 * Sets the severity property in both its dotted and double-colon forms, plus the check type
	 * code used by the base class.
	 */
	public AutosarCheckInternalBehavior(IRPExternalCheckRegistry externalCheckerRegistry, IRPApplication pApp) {
		super(externalCheckerRegistry, pApp);
		myApp = pApp;
		checkProp = "CG.Configuration.AutosarInternalBehaviorCheckSeverity";
		checkPropName = "CG::Configuration::AutosarInternalBehaviorCheckSeverity";
		checkType = 12;
	}
	
	private boolean CheckInternalBehavior_VariableAccessClass (String variableAccessStereotypeName, RPClass variableAccessClass) 	{
		boolean result = true;

		List<RPModelElement> listNested = variableAccessClass.getNestedElements().toList();
		Integer NumNested = listNested.size();
		for (int counter =0; counter < NumNested; counter++)
		{
			RPModelElement currElm = listNested.get(counter);
			result = true;
		}
		return result;
	}
	
	private boolean CheckInternalBehavior_VariableAccess (String variableAccessStereotypeName, RPInstance variableAccess) 	{
		boolean result = true;

			List<RPModelElement> listNested = variableAccess.getNestedElements().toList();
			Integer NumNested = listNested.size();
			for (int counter =0; counter < NumNested; counter++)
			{
				RPModelElement currElm = listNested.get(counter);

				if (currElm instanceof RPClass) 
						CheckInternalBehavior_VariableAccessClass(variableAccessStereotypeName, (RPClass)currElm);
				else if (currElm instanceof RPComment) 
				{
					IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(currElm).getTypeStereotype();

					if (stereotype != null)
					{
						if (stereotype.getName().equalsIgnoreCase("AutosarVariableRef"))
						{

							RPComment variableRef = (RPComment) currElm;
							IRPCollection dependencies = variableRef.getDependencies();
							RPDependency aDependency = null;
							Integer numDependencies = dependencies.getCount();
							if (numDependencies >= 1)
							{
									aDependency = (RPDependency) dependencies.getItem(1);
									IRPModelElement dependencyStereotype = aDependency.getNewTermStereotype();
									if (dependencyStereotype != null)
									{
										if (dependencyStereotype.getName().equalsIgnoreCase("l_localVariable"))
										{
											IRPModelElement variableInterface = aDependency.getDependsOn();
											IRPStereotype variableInterfaceStereotype = variableInterface.getNewTermStereotype();
											if (variableInterfaceStereotype != null)
											{
												if (variableInterfaceStereotype.getName().equalsIgnoreCase(AutosarChecksGenStr.ARDataElementPrototypeStypeName))
												{
												}
											}
										}
									}
								}
						}
					}
				}
			}
			return result;
	}

	/**
	 * Delegates each nested instance whose stereotype generalizes VariableAccess; the delegate's
	 * result is not folded into the value returned here.
	 */
	private boolean CheckInternalBehavior_RunnableEntityClass (RPClass runnableEntityClass) 	{
		boolean result = true;

		if (runnableEntityClass != null)
		{

			List<RPModelElement> listNested = runnableEntityClass.getNestedElements().toList();
			Integer NumNested = listNested.size();
			for (int counter =0; counter < NumNested; counter++)
			{
				RPModelElement currElm = listNested.get(counter);

				if (currElm instanceof RPInstance)
				{
						IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(currElm).getTypeStereotype();
						
							if (utils.isInGeneralizations(stereotype, "VariableAccess"))
							{
								CheckInternalBehavior_VariableAccess(stereotype.getName(), (RPInstance)currElm);
							}
				}
			}
		}
		return result;
	}

	/**
	 * Checks one runnable entity against the event that starts it: its own tags first, then port,
	 * operation and data element rules chosen by eventType, using the fields set by the event
	 * class scan. Returns true when runnableEntity is null.
	 */
	private boolean CheckInternalBehavior_RunnableEntity (String eventType, RPInstance runnableEntity) 	{
		boolean result = true;
		
		String message = null;

		if (runnableEntity != null)
		{

			List<RPModelElement> listNested = runnableEntity.getNestedElements().toList();
			Integer NumNested = listNested.size();
			for (int counter =0; counter < NumNested; counter++)
			{
				RPModelElement currElm = listNested.get(counter);

				if (currElm instanceof RPClass)
					CheckInternalBehavior_RunnableEntityClass((RPClass)currElm);
				else if (currElm instanceof RPComment) 
				{
						RPComment comment = (RPComment) currElm;
						IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(comment).getTypeStereotype();

				}
				else if (currElm instanceof RPTag)
				{
					RPTag tag = (RPTag)currElm;
					String value = tag.getValue();
					if (tag.getName().equalsIgnoreCase("period"))
					{
						// A period tag is only required to be filled when the triggering event is
						// a TimingEvent; under any other event type, a blank period passes.
						if (eventType.equalsIgnoreCase("TimingEvent") && value.equals(""))
						{
							message = AutosarChecksGenStr.IB1;
							message = message.replace("<runnable-entity-type>", "RunnableEntity");
							message = message.replace("<runnable-entity-name>", runnableEntity.getName());
							message = message.replace("<period-tag>", "period");
							AddFailedElement(runnableEntity, myApp, message);
							result = false;
						}
					}
					else if (tag.getName().equalsIgnoreCase("symbol") && value.equals(""))
					{
						message = AutosarChecksGenStr.IB3;
						message = message.replace("<runnable-entity-type>", "RunnableEntity");
						message = message.replace("<runnable-entity-name>", runnableEntity.getName());
						message = message.replace("<symbol-tag>", "symbol");
						AddFailedElement(runnableEntity, myApp, message);
						result = false;
					}

				}
				else if (currElm instanceof RPDependency)
				{
					RPDependency dependency = (RPDependency)currElm;
					IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(dependency).getTypeStereotype();
					IRPModelElement dependsOn = dependency.getDependsOn();
					int num = 0;
				}

			}


			// Both communication events require a port reference on the event class; without one,
			// IB4 is reported and the port ownership and interface checks below are skipped.
			if (eventType.equalsIgnoreCase("DataReceivedEvent") || eventType.equalsIgnoreCase("OperationInvokedEvent"))
			{
				if (port == null) 
				{
					message = AutosarChecksGenStr.IB4;
					message = message.replace("<runnable-entity-type>", "RunnableEntity");
					message = message.replace("<runnable-entity-name>", runnableEntity.getName());
					AddFailedElement(runnableEntity, myApp, message);
					result = false;
				}
				else
				{
					IRPModelElement portParent = port.getOwner();
					IRPModelElement runnableEntityParent = runnableEntity.getOwner().getOwner().getOwner(); // each RunnableEntity belongs to RunnableEntities in SwComponentType
					// The port's owner must be the very element found three ownership levels above
					// the runnable entity, so a port declared on another component gives IB5 on
					// the runnable entity.
					if (!portParent.equals(runnableEntityParent))
					{
						message = AutosarChecksGenStr.IB5;
						message = message.replace("<port-name>", port.getName());
						message = message.replace("<SwComponent-name>", runnableEntityParent.getName());
						AddFailedElement(runnableEntity, myApp, message);
						result = false;

					}
					else
					{
						// Stays empty when the port has no dependency or its target has no type
						// stereotype, so both interface checks below then fail and the message
						// shows an empty interface name.
						String portInterfaceTypeName = "";
						IRPCollection portDependencies = port.getDependencies();
						RPDependency aDependency = null;
						Integer numDependencies = portDependencies.getCount();

						if (numDependencies >= 1)
						{
							// Only the port's first dependency is taken to be its interface;
							// collection indexes start at 1 here, which is why the count is tested
							// against 1 first.
							aDependency = (RPDependency) portDependencies.getItem(1);
							IRPModelElement portInterface = aDependency.getDependsOn();
							IRPStereotype portInterfaceType = RoleBasedUtils.findTypeAndRoleFromElement(portInterface).getTypeStereotype();
							if (portInterfaceType != null)
							{
								portInterfaceTypeName = portInterfaceType.getName();
							}
						}

							// With no braces, this if governs only the inner interface test. An
							// OperationInvokedEvent needs a ClientServerInterface (else IB6), and
							// a DataReceivedEvent needs a SenderReceiverInterface (else IB7). Both
							// failures are reported on the port, not on the runnable entity.
							if (eventType.equalsIgnoreCase("OperationInvokedEvent"))
								if (! portInterfaceTypeName.equalsIgnoreCase("ClientServerInterface"))
								{
									message = AutosarChecksGenStr.IB6;
									message = message.replace("<port-name>", port.getName());
									message = message.replace("<port-interface>", portInterfaceTypeName);
									AddFailedElement(port, myApp, message);
									result = false;
								}
							if (eventType.equalsIgnoreCase("DataReceivedEvent"))
							{
								if (! portInterfaceTypeName.equalsIgnoreCase("SenderReceiverInterface"))
								{
									message = AutosarChecksGenStr.IB7;
									message = message.replace("<port-name>", port.getName());
									message = message.replace("<port-interface>", portInterfaceTypeName);
									AddFailedElement(port, myApp, message);
									result = false;
								}
							}
					}
				}

			}

			// An OperationInvokedEvent must also reference an operation; without one, IB8 is
			// reported.
			if (eventType.equalsIgnoreCase("OperationInvokedEvent"))
			{
				if (operation == null) 
				{
					message = AutosarChecksGenStr.IB8;
					message = message.replace("<runnable-entity-type>", "RunnableEntity");
					message = message.replace("<runnable-entity-name>", runnableEntity.getName());
					AddFailedElement(runnableEntity, myApp, message);
					result = false;
				}
				else
				{
					// The operation's owner's owner is compared with the port's owner. When the
					// port is missing, IB4 has already been reported and this comparison is
					// skipped.
					IRPModelElement operationParent = operation.getOwner().getOwner();
					if (port != null) // port has already been checked
					{
						IRPModelElement portParent = port.getOwner(); 
						if (!operationParent.equals(portParent))
						{
							message = AutosarChecksGenStr.IB9;
							message = message.replace("<operation-name>", operation.getName());
							message = message.replace("<port-name>", port.getName());
							AddFailedElement(runnableEntity, myApp, message);
							result = false;
						}
					}
				}

			}		


			// A DataReceivedEvent must reference a data element; without one, IB10 is reported.
			if (eventType.equalsIgnoreCase("DataReceivedEvent"))
			{
				if (dataElement == null) 
				{
					message = AutosarChecksGenStr.IB10;
					message = message.replace("<runnable-entity-type>", "RunnableEntity");
					message = message.replace("<runnable-entity-name>", runnableEntity.getName());
					AddFailedElement(runnableEntity, myApp, message);
					result = false;
				}
				else
				{
					// Here a single ownership level is compared, unlike the two levels for an
					// operation: the data element's direct owner must equal the port's owner, or
					// IB11 is reported.
					IRPModelElement dataElementParent = dataElement.getOwner();
					if (port != null) // port has already been checked
					{
						IRPModelElement portParent = port.getOwner(); 
						if (!dataElementParent.equals(portParent))
						{
							message = AutosarChecksGenStr.IB11;
							message = message.replace("<data-element-name>", dataElement.getName());
							message = message.replace("<port-name>", port.getName());
							AddFailedElement(runnableEntity, myApp, message);
							result = false;
						}
					}
				}

			}		

			if (eventType.equalsIgnoreCase("DataReceiveErrorEvent"))
			{

			}

			if (eventType.equalsIgnoreCase("TimingEvent"))
			{

			}	
		}
		return result;
	} // CheckInternalBehavior_RunnableEntity 

	/**
	 * Resolves the references held by one RTE event class and then checks the runnable entity it
	 * starts. Dependencies may appear in any order because every reference is collected before the
	 * check runs.
	 */
	private boolean CheckInternalBehavior_RTEEventClass (String eventType, RPClass RTEEventClass) 	{
		boolean result = true;

		// consume the dependencies in any order to retrieve the port, dataElement and operation for communication events
		IRPStereotype stereotype = null;
		IRPModelElement dependsOn;
		RPInstance runnableEntity = null;
		RPClass runnableEntityClass = null;

		// Cleared on each call so that a port, data element or operation from a previous event
		// can't satisfy the checks for this one.
		port = null;
		dataElement = null;
		operation = null;

		if (RTEEventClass != null)
		{
			List<RPModelElement> listNested = RTEEventClass.getNestedElements().toList();
			Integer NumNested = listNested.size();
			for (int counter =0; counter < NumNested; counter++)
			{
				RPModelElement currElm = listNested.get(counter);

				if (currElm instanceof RPDependency)
				{
					RPDependency dependency = (RPDependency)currElm;
					stereotype = RoleBasedUtils.findTypeAndRoleFromElement(dependency).getTypeStereotype();
					dependsOn = dependency.getDependsOn();
					// Dependencies without a type stereotype carry no role and are skipped.
					if (stereotype == null)
						continue;
					// If several dependencies share a role, the last one in nested order wins,
					// since each match overwrites the earlier value.
					if (stereotype.getName().equalsIgnoreCase("l_startOnEvent")) 
					{
						if (dependsOn instanceof RPInstance)
							runnableEntity = (RPInstance)dependsOn;
						if (dependsOn instanceof RPClass)
							runnableEntityClass = (RPClass)dependsOn;
					}
					else if (stereotype.getName().equalsIgnoreCase("l_port")) 
					{
						// These casts assume the dependency target has the matching model type; a
						// target of another type raises ClassCastException.
						port = (RPPort)dependsOn;
					}
					else if (stereotype.getName().equalsIgnoreCase("l_dataElement")) 
					{
						dataElement = (RPAttribute)dependsOn;
					}
					else if (stereotype.getName().equalsIgnoreCase("l_operation")) 
					{
						operation = (RPOperation)dependsOn;
					}
				}

			}

			// When the start target is a class and no instance was found, the class's owner is
			// taken as the runnable entity instance; a direct instance target takes precedence.
			if (runnableEntity == null && runnableEntityClass != null)
				runnableEntity = (RPInstance)runnableEntityClass.getOwner();


			// The call sits on the left of && so it always runs and reports its own failures, even
			// when result is already false.
			result = CheckInternalBehavior_RunnableEntity(eventType, runnableEntity) && result;

		}
		return result;
	}
	
	/**
	 * Checks one RTE event instance: each nested class goes through the event class scan, and a
	 * TimingEvent with a blank period tag is reported as IB2 on the event itself.
	 */
	private boolean CheckInternalBehavior_RTEEvent (String eventType, RPInstance RTEEvent) 	{
		boolean result = true;
		
		String message = null;

		if (RTEEvent != null)
		{

			List<RPModelElement> listNested = RTEEvent.getNestedElements().toList();
			Integer NumNested = listNested.size();
			for (int counter =0; counter < NumNested; counter++)
			{
				RPModelElement currElm = listNested.get(counter);

				// Results are combined with the call first, so every nested class is checked even
				// after an earlier one has failed.
				if (currElm instanceof RPClass)
					result = CheckInternalBehavior_RTEEventClass(eventType, (RPClass)currElm) && result;

				if (currElm instanceof RPTag) 
				{
					RPTag tag = (RPTag) currElm;
					String value = tag.getValue();
					if (tag.getName().equalsIgnoreCase("period"))
					{
						if (eventType.equalsIgnoreCase("TimingEvent"))
						{
							if (value.equals(""))
							{
								message = AutosarChecksGenStr.IB2;
								message = message.replace("<event-type>", eventType);
								message = message.replace("<event-name>", RTEEvent.getName());
								message = message.replace("<period-tag>", "period");
								AddFailedElement(RTEEvent, myApp, message);
								result = false;
							}
						}
					}
				}

			}
		}

		return result;
	}
	
	/**
	 * Picks out the RTE events in an internal behavior class and checks each one in nested order.
	 */
	private boolean CheckInternalBehavior_SwcInternalBehaviorClass (RPClass swcIBClass) 	{
		boolean result = true;
		
		if (swcIBClass != null)
		{

			List<RPModelElement> listNested = swcIBClass.getNestedElements().toList();
			Integer NumNested = listNested.size();
			for (int counter =0; counter < NumNested; counter++)
			{
				RPModelElement currElm = listNested.get(counter);

				if (currElm instanceof RPInstance) 
				{
						IRPStereotype stereotype = RoleBasedUtils.findTypeAndRoleFromElement(currElm).getTypeStereotype();
						if (stereotype != null)
						{
							// Stereotypes that generalize RunnableEntity are excluded even if they
							// also generalize RTEEvent. The stereotype's own name becomes the
							// event type, so a stereotype named DataReceivedEvent turns on the
							// port and data element rules in the runnable entity check.
							if (!utils.isInGeneralizations(stereotype, "RunnableEntity") && utils.isInGeneralizations(stereotype, "RTEEvent"))
							{
								eventType = stereotype.getName();
								result = CheckInternalBehavior_RTEEvent(eventType, (RPInstance)currElm) && result;
							}
						}
				}

			}
		}
			return result;
	}
	
	/**
	 * Runs the internal behavior class check on every nested class of the instance and combines
	 * the results, so one failing class does not stop the others.
	 */
	private boolean CheckInternalBehavior_SwcInternalBehavior (RPInstance swcIB) 	{
		boolean result = true;

		if (swcIB != null)
		{

			List<RPModelElement> listNested = swcIB.getNestedElements().toList();
			Integer NumNested = listNested.size();
			for (int counter =0; counter < NumNested; counter++)
			{
				RPModelElement currElm = listNested.get(counter);

				if (currElm instanceof RPClass)
				{
						RPClass swcIBClass = (RPClass) currElm;
						result = CheckInternalBehavior_SwcInternalBehaviorClass(swcIBClass ) && result;
				}

			}
		}
		return result;
	}
	
	/**
	 * Counts nested instances stereotyped as internal behavior. Only a count of zero fails (IB12,
	 * on the component type); one or more pass.
	 */
	private boolean CheckInternalBehavior_AtomicSwComponentType (String atomicSwCompTypeStereotypeName, RPClass atomicSwCompType) 	{
		boolean result = true;
		
		Integer numSwcIB = 0;
		
		if (atomicSwCompType != null)
		{

			List<RPModelElement> listNested = atomicSwCompType.getNestedElements().toList();
			Integer NumNested = listNested.size();
			for (int counter =0; counter < NumNested; counter++)
			{
				RPModelElement currElm = listNested.get(counter);
				IRPStereotype stereotype;
				if (currElm instanceof RPInstance)
				{
					stereotype = RoleBasedUtils.findTypeAndRoleFromElement(currElm).getTypeStereotype();
					if (stereotype != null && stereotype.getName().equalsIgnoreCase(AutosarChecksGenStr.ARinternalBehaviorStypeName))
						numSwcIB++;
				}

			}
		}
		if (numSwcIB == 0) 
		{

			String message = AutosarChecksGenStr.IB12;
			// The message shows the component's actual stereotype name, which may be any
			// stereotype generalizing the atomic component stereotype, not just the base one.
			message = message.replace("<SwCompType-type>", atomicSwCompTypeStereotypeName);
			message = message.replace("<SwCompType-name>", atomicSwCompType.getName());
			message = message.replace("<internalBehavior-Stype>", AutosarChecksGenStr.ARinternalBehaviorStypeName);
			AddFailedElement(atomicSwCompType, myApp, message);
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Entry point for each element: dispatches internal behavior instances and atomic component
	 * type classes to their own checks and returns true for anything else.
	 */
	public boolean CheckElement(IRPModelElement element) {
		IRPStereotype stereotype;
		boolean result = true;
		
		// The type stereotype is resolved before the guard, because the guard itself needs it to
		// be non-null.
		stereotype = RoleBasedUtils.findTypeAndRoleFromElement(element).getTypeStereotype();

		// Returns true without checking when the check is turned off, when the element is marked
		// to be ignored, or when it has no type stereotype.
		if (ShouldPerformCheck() && !ShouldBeIgnored(element) && (stereotype != null))
		{	
				if (element instanceof RPInstance && stereotype.getName().equalsIgnoreCase(AutosarChecksGenStr.ARinternalBehaviorStypeName))
				{
						result = CheckInternalBehavior_SwcInternalBehavior((RPInstance) element);	
				}

				// Matches through generalization, so component stereotypes that specialize the
				// atomic component stereotype are checked as well.
				if ((element instanceof RPClass) && (utils.isInGeneralizations(stereotype, AutosarChecksGenStr.ARAtomicSWCTypeStypeName)))
				{
						result = CheckInternalBehavior_AtomicSwComponentType(stereotype.getName(), (RPClass) element);
				}
			return result;
		}
		else
			return true;
	}
	
	@Override
	public String getName() {
		return "Internal Behavior Check";
	}

}
