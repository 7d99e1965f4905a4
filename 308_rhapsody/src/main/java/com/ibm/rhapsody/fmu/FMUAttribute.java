/*
 * Holds one FMU variable: its name, FMI type, causality, model type, default value, and a value
 * reference assigned later. It renders the expressions that read or write that variable through
 * the model object. A reference string such as r(3) joins the type's short name with the value
 * reference, getCasted wraps it in a type conversion, and the getter and setter strings build on
 * those.
 */
package com.ibm.rhapsody.fmu;

import com.ibm.rhapsody.fmu.ExtendedAttributeType.EFmiType;

import java.util.Collection;

public class FMUAttribute
{
	protected String name;
	protected final ExtendedAttributeType fmiType;
	protected AttributeCausality direction;
	protected String rhpType;
	/**
	 * Stays null until setValueReference runs, and getValueReference unboxes it, so the reference
	 * must be set first.
	 */
	protected Integer valueReference = null;
	private String defaultValue;
	private final boolean isParameter;
	private boolean isContinuous = false;

	/**
	 * These attributes are getters that are nested into other attributes. 
	 * 
	 * e.g. x.getY().getZ() 
	 * 
	 * Will aggregate y, z getters in the list 
	 */
	private final Collection<String> innerLinkedGeters;

    private String description;
	
	public FMUAttribute(String name, ExtendedAttributeType fmiType, AttributeCausality direction, String rhpType, String initialValue, boolean isParameter, Collection<String> innerLinked)
	{
		// Every string builder below reads the base type through fmiType, so a null type is
		// refused here.
		if (fmiType == null) throw new IllegalArgumentException("For FMUArgument, fmiType can not be null");
		this.name = name;
		this.fmiType = fmiType;
		this.direction = direction;
		this.rhpType = rhpType;
		this.defaultValue = initialValue;
		this.isParameter = isParameter;
		this.innerLinkedGeters = innerLinked;
	}

	public String getName()
	{
		return name;
	}

	public ExtendedAttributeType getFmiType()
	{
		return fmiType;
	}

	public AttributeCausality getDirection()
	{
		return direction;
	}

	public String getRhpType()
	{
		return rhpType;
	}

	public int getValueReference()
	{
		return valueReference;
	}

	public void setValueReference(int valueRef)
	{
		this.valueReference = valueRef;
	}
	
	public String getGetterString()
	{
		if (this.innerLinkedGeters == null)
		{
			return "get" + Utils.getCapString(name) + "()";
		}
		else
		{
			String inner = null;
			for (String getter : this.innerLinkedGeters) 
			{
				// With linked getters y then z, the first pass gives get plus the
				// Utils.getCapString form of y. The second appends ()->get plus that form of z,
				// and the return adds the final ().
				inner = (inner == null ? "get" : inner + "()->get") + Utils.getCapString(getter);
	        }
			return inner + "()";
		}
	}

	public String getSetterString()
	{
		String name = getCasted();
		// Internal attributes use their own setter, while inputs and outputs write through the
		// port accessor. For example, a REAL input x with reference 3 gives
		// get_x_SP()->SetValue(((double)r(3))).
		if (direction == AttributeCausality.INTERNAL)
		{
			return "set" + Utils.getCapString(this.name) + "(" + name + ")"; 
		}
		else
		{
			return "get_" + this.name + "_SP()->SetValue(" + name + ")";
		}
	}
	
	protected String getCasted()
	{
		String ref = getReferenceString();
		if (getFmiType().getBaseType() == EFmiType.STRING)
		{
			ref = "(char*)"+ref;
		}
		else if (getFmiType().getBaseType() == EFmiType.BOOLEAN)
		{
			// Booleans become a comparison rather than a cast, so b(0) turns into (b(0) != 0).
			ref = ref + " != 0";
		}
		else if (getFmiType().getBaseType() == EFmiType.REAL)
		{
			ref = "(double)"+ref;
		}
		else if (getFmiType().getBaseType() == EFmiType.INTEGER)
		{
			ref = "(int)"+ref;
		}
		return "(" + ref + ")";
	}

	public String getReferenceString()
	{
		return getFmiType().getBaseType().getShortName()+"(" + getValueReference() + ")";
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}
	
	public boolean isParameter()
	{
		return isParameter;
	}

	public Collection<String> getInnerLinkedGeters()
	{
		return innerLinkedGeters;
	}

	/**
	 * The result is typed Object, but it is the same enum instance as direction, so callers can
	 * compare it with == to the enum constants.
	 */
	public Object getCausality()
	{
		return direction;
	}

	/**
	 * The direction of a variable
	 */
	public static enum AttributeCausality
	{
		INPUT("input"),
		OUTPUT("output"),
		INTERNAL("internal"),
		NONE("none");

		private String name;
		
		AttributeCausality(String name)
		{
			this.name = name;
		}

		public String toString()
		{
			return name;
		}
	};

	public String getDescription() 
	{
		return description; 
	}

	public void setDescription(String description)
	{
		this.description = description;
		
	}

	public boolean isContinuous() 
	{
		return isContinuous;
	}

	public void setContinuous(boolean isContinuous)
	{
		this.isContinuous = isContinuous;
	
	}
}
