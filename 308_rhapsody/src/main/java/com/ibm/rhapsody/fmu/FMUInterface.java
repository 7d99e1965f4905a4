/*
 * Collects FMU variables from SysML ports and public block attributes and resolves each one's FMI
 * type through the type map. Each variable gets a value reference from a separate zero-based
 * sequence for its base type. The constructor does all the collecting, so the later generator
 * methods only walk m_allAttributesList in order, filter it by causality and emit code snippets
 * that move values between the FMI references and rhpModel. Ports are added before attributes, so
 * ports take the lower references in each sequence. Items with an unsupported direction or an
 * unresolved type are skipped and counted as warnings, while a missing attribute match or a
 * missing initial value raises FMUException.
 */
package com.ibm.rhapsody.fmu;

import com.ibm.rhapsody.fmu.ExtendedAttributeType.EFmiType;
import com.ibm.rhapsody.fmu.FMUAttribute.AttributeCausality;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPSysMLPort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * collect all the needed information about model elements needs 
 * to be accessed from the plug-in side.
 */
public class FMUInterface
{
    private static final String PORT_CAUSALITY_NAME_IN = "In";
    private static final String PORT_CAUSALITY_NAME_OUT = "Out";

    /**
     * Each counter is the next value reference to hand out for its type, and once construction
     * ends it is also the number of variables of that type.
     */
    int m_nIntPorts = 0;
    int m_nBoolPorts = 0;
    int m_nRealPorts = 0;
    int m_nStringPorts = 0;
    private int m_nWarnings; 

    Vector<FMUAttribute> m_allAttributesList; // Includes all attributes

    /**
     * The switch covers all four base types, so every attribute gets a reference. For example,
     * adding Real, Integer, Real gives references 0, 0 and 1 and leaves m_nRealPorts at 2.
     */
    private void addAttribure(FMUAttribute attr)
    {
        switch (attr.getFmiType().getBaseType())
        {
        case INTEGER:
            attr.setValueReference(m_nIntPorts++);
            break;
        case BOOLEAN:
            attr.setValueReference(m_nBoolPorts++);
            break;
        case REAL:
            attr.setValueReference(m_nRealPorts++);
            break;
        case STRING:
            attr.setValueReference(m_nStringPorts++);
            break;
        }

        m_allAttributesList.add(attr);
    }

    /**
     * Constructor This method collects all the needed information from model
     * elements reference ports or parameters and create appropriate FMUArgument
     * for each ports
     * 
     * @param typeMap
     * @throws FMUException 
     */
    public FMUInterface(IRPApplication app, IRPProject project, List<IRPSysMLPort> ports, Vector<IRPAttribute> attributes, ExtendedAttributeTypeMap typeMap, boolean dll)
            throws FMUException
    {
    	// The two stereotypes are looked up once here and reused for every port and attribute
    	// check below.
    	this.setWarningsCount(0);
    	IRPStereotype FMUParameter = Utils.getPluginStereotype(project, "FMI", "FMUParameter");
    	IRPStereotype FMUDiscrete = Utils.getPluginStereotype(project, "FMI", "FMUDiscrete");
    	
        m_allAttributesList = new Vector<FMUAttribute>();
        
        // Keyed by port name, so the attribute loop can skip block attributes already exposed
        // through a port of the same name.
        final Map<String, FMUAttribute> allAttributesMap = new HashMap<String, FMUAttribute>();
        
        for (IRPSysMLPort port : ports)
        {
            FMUAttribute.AttributeCausality causality;
            String str = port.getPortDirection();
            // Only the exact strings In and Out are accepted; any other direction adds a warning
            // and the port is skipped.
            if (str.equals(PORT_CAUSALITY_NAME_IN))
            {
                causality = FMUAttribute.AttributeCausality.INPUT;
            }
            else if (str.equals(PORT_CAUSALITY_NAME_OUT))
            {
                causality = FMUAttribute.AttributeCausality.OUTPUT;
            }
            else
            {
            	this.setWarningsCount(this.getWarningsCount()+1);
                app.writeToOutputWindow("FMI", "Warning: Unsupported port direction:" + str + " for port '" + port.getName() + "'\n");
                continue;
            }
            
            String rhpType = port.getType().getName();
            // Resolution follows typedef chains, so a port typed by a typedef of a mapped type
            // still finds an FMI type.
            ExtendedAttributeType fmiType = typeMap.getMappedTypeDef(project, rhpType);
            if (fmiType == null)
            {
            	this.setWarningsCount(this.getWarningsCount()+1);
            	app.writeToOutputWindow("FMI", "Warning: Could not resolve type for the port '"+port.getName()+"'\n");
            	continue;
            }
            
            FMUAttribute fmuArg = null;
            
            // Look for linked attributes in the drill down root
            for (IRPModelElement portLinkRoot : Utils.getLinkedDrillDown(port))
            {
            	// continue if not sysml port
            	if (! (portLinkRoot instanceof IRPSysMLPort))
            		continue;
            	
            	// continue if not classifier
            	IRPModelElement portClassfier = ((IRPSysMLPort)portLinkRoot).getOwner();
            	if (! (portClassfier instanceof IRPClassifier))
            		continue;
            	
            	// find the attribute
            	IRPAttribute internalAttribute = ((IRPClassifier)portClassfier).findAttribute(portLinkRoot.getName());
            	if (internalAttribute == null)
            		continue;
            	
            	// When variables are inputs their attribute must have an initial value
            	if ((causality.equals(FMUAttribute.AttributeCausality.INPUT)) && (internalAttribute.getDefaultValue().length() == 0))
                {
                	throw new FMUException("Input variable must have an initial value!", internalAttribute);
                }
            	
            	// Found a match attribute create the fmu attribute for it
            	fmuArg = new FMUAttribute(port.getName(), fmiType, causality, rhpType, Utils.unquote(internalAttribute.getDefaultValue()), false, Utils.getLinkedDrillDownTrace(port));
            	
            	// Is it a continuous variable?
            	if ((fmiType.getBaseType() == EFmiType.REAL) && (causality == FMUAttribute.AttributeCausality.INPUT) && (!Utils.hasStereotype(port, FMUDiscrete)))
            	{
            		fmuArg.setContinuous(true);
            	}
            	else
            	{
            		fmuArg.setContinuous(false);
            	}
            	
            	// Set description
            	String desc = port.getDescription();
            	// The attribute's description is merged only when the attribute shares the port's
            	// owner. When both texts are present they are joined by a caret and a newline,
            	// with the port text first.
            	if (internalAttribute.getOwner().equals(port.getOwner()))
            	{
                    String attrDesc = internalAttribute.getDescription();
                    if (Utils.isNullOrEmpty(desc))
                    {
                    	desc = attrDesc;
                    }
                    else if (!Utils.isNullOrEmpty(attrDesc))
                    {
                    	desc += "^\n"+attrDesc;
                    }
            	}
            	    
            	fmuArg.setDescription(desc);
            	
                // break!
            	break;
            }
            
            // Still null when no linked root yields a matching attribute, which includes an empty
            // drill-down.
            if (fmuArg == null)
            {
            	throw new FMUException("Could not find an attribute match for the port!", port);
            }
            	
            addAttribure(fmuArg);
            
            allAttributesMap.put(fmuArg.getName(), fmuArg);
        }

        // go over all public attributes not already mapped to ports
        for (IRPAttribute block_attr : attributes)
        {
        	// Only public attributes are exported, each as an internal variable. Parameters are
        	// those carrying the FMUParameter stereotype, and they must have a default value.
        	if (block_attr.getVisibility().equals("public") && !allAttributesMap.containsKey(block_attr.getName()))
            {
            	String rhpType = block_attr.getType().getName();
            	ExtendedAttributeType fmiType = typeMap.getMappedTypeDef(project, rhpType);
                if (fmiType == null)
                {
                	this.setWarningsCount(this.getWarningsCount()+1);
                	app.writeToOutputWindow("FMI", "Warning: Could not resolve type for the attribute '"+block_attr.getName()+"'\n");
                	continue;
                }
                
            	boolean isP = Utils.hasStereotype(block_attr, FMUParameter);
            	
            	// If parameter, but no default value, throw exception!
            	if ((isP) && (block_attr.getDefaultValue().length() == 0))
            	{
            		throw new FMUException("FMUParameter variable must have an initial value!", block_attr);
            	}
            	
                // Internal attributes get no linked getter chain, so their getter is the plain
                // getter built from their own name.
                FMUAttribute inAttr = new FMUAttribute(block_attr.getName(), fmiType, FMUAttribute.AttributeCausality.INTERNAL, rhpType, Utils.unquote(block_attr.getDefaultValue()), isP,  null);
            	String desc = block_attr.getDescription();
            	inAttr.setDescription(desc);
                addAttribure(inAttr);
            }
        }
    }

    /**
     * extract possible changes that may happen in model then and parameter and check this in the dotimestep function. 
     * @return a vector containing the parameter changes.
     */
    public Vector<String> getCheckInputsChange()
    {
        Vector<String> changeParams = new Vector<String>();
        for (FMUAttribute par : m_allAttributesList)
        {
            // Produces one inequality per non-continuous input; for example, an Integer input at
            // reference 2 gives rhpModel->getter()!=((int)i(2)). String inputs use strcmp so that
            // their contents are compared.
            if (par.getCausality() == FMUAttribute.AttributeCausality.INPUT && !par.isContinuous())
            {
                if (par.getFmiType().getBaseType() == EFmiType.STRING)
                {
                    changeParams.add("strcmp(rhpModel->" + par.getGetterString() + "," + par.getCasted() + ")!=0");
                }
                else
                {
                    changeParams.add("rhpModel->" + par.getGetterString() + "!=" + par.getCasted());
                }
            }
        }
        return changeParams;
    }

    /**
     * Builds one setter call on rhpModel for each variable whose causality equals the filter, in
     * list order, which is also the order of value-reference assignment.
     */
    private Vector<String> getSetters(FMUAttribute.AttributeCausality filter)
    {
        Vector<String> inputs = new Vector<String>();
        for (FMUAttribute par : m_allAttributesList)
        {
            if (par.getCausality() == filter)
            {
                inputs.add("rhpModel->" + par.getSetterString());
            }
        }
        System.out.print(inputs);
        return inputs;    	
    }
    
    /**
     * extract the inputs and outputs to set/get respectively 
     * @return a vector containing the inputs
     */
    public Vector<String> setRHPInputs()
    {
        // Inputs never have INTERNAL causality, so these setters always write through the port
        // accessor form.
        return getSetters(AttributeCausality.INPUT);
    }

    /**
     * extract the internal attributes to set
     * @return a vector containing the internal attribute setters
     */
    public Vector<String> setRHPAttr()
    {
        return getSetters(AttributeCausality.INTERNAL);
    }

    public Vector<String> getRHPAttr()
    {
        return getGetters(AttributeCausality.INTERNAL);
    }

    /**
     * Strings are copied through setString with the address of their reference, Booleans are
     * stored as 1 or 0, and other types are assigned directly. For example, a Real output at
     * reference 1 gives r(1)=rhpModel->getter().
     */
    public Vector<String> getGetters(FMUAttribute.AttributeCausality filter)
    {
        Vector<String> outputs = new Vector<String>();
        for (FMUAttribute out : m_allAttributesList)
        {
            if (out.getCausality() == filter)
            {
                if (out.getFmiType().getBaseType() == EFmiType.STRING) 
                {
                    // Set the string with setString
                    outputs.add("setString(comp, &"+out.getReferenceString()+",rhpModel->" + out.getGetterString() + ")");
    	        }
                else if (out.getFmiType().getBaseType() == EFmiType.BOOLEAN) 
                {
                    // fmi booleans are Integers 
                    outputs.add(out.getReferenceString()+"=(rhpModel->" + out.getGetterString() + "?1:0)");
                }
    	        else 
                {
                    // Normal set
                    outputs.add(out.getReferenceString()+"=rhpModel->" + out.getGetterString());
    	        }
            }
        }
        System.out.print(outputs);
        return outputs;
    }
    
    /**
     * extract the inputs and outputs to set/get respectively
     * @return a vector containing the outputs
     */
    public Vector<String> getRHPOutputs()
    {
        return getGetters(AttributeCausality.OUTPUT);
    }

    public Vector<String> getRHPInputs()
    {
        return getGetters(AttributeCausality.INPUT);
    }

    public Vector<FMUAttribute> getAllAttributesList()
    {
        return m_allAttributesList;
    }

    /**
     * @return the m_nIntPorts
     */
    public int getNumIntPorts()
    {
        return m_nIntPorts;
    }

    /**
     * @return the m_nBoolPorts
     */
    public int getNumBoolPorts()
    {
        return m_nBoolPorts;
    }

    /**
     * @return the m_nRealPorts
     */
    public int getNumRealPorts()
    {
        return m_nRealPorts;
    }

    /**
     * @return the m_nStringPorts
     */
    public int getNumStringPorts()
    {
        return m_nStringPorts;
    }

	public int getWarningsCount()
	{
		return m_nWarnings;
	}

	/**
	 * The constructor resets the count to zero and adds one for each port or attribute it skips.
	 */
	public void setWarningsCount(int nWarnings)
	{
		this.m_nWarnings = nWarnings;
	}
}
