/*
 * Immutable description of how a model type maps onto one of the four FMI base types, with
 * optional min and max bounds kept as text and a flag for native FMI type names. Equality and
 * hashing cover all five fields, so instances compare by value and can serve as map keys. The
 * nested enum gives each base type its FMI name and a one-letter short name, which other code uses
 * to build reference strings.
 */
package com.ibm.rhapsody.fmu;

public class ExtendedAttributeType
{
	private final String name;									// the extended attribute name
	private final EFmiType baseType;						// the FMI attribute: String, Integer, Boolean, Real
	/**
	 * Bounds are kept as unparsed strings and may be null; toString leaves out any bound that is
	 * null.
	 */
	private final String min;
	private final String max;
	private final boolean nativeFmiType;				// fmiBoolean, fmiReal, fmiInteger, fmiString when true

	public ExtendedAttributeType(String name, EFmiType baseType, String min, String max, boolean nativeFmiType)
	{
		this.name = name;
		this.baseType = baseType;
		this.min = min;
		this.max = max;
		this.nativeFmiType = nativeFmiType;
	}
	
	public String getName()
	{
		return name;
	}
	
	public EFmiType getBaseType()
	{
		return baseType;
	}
	
	public String getMin()
	{
		return min;
	}
	
	public String getMax()
	{
		return max;
	}
	
	public boolean isNativeFmiType()
	{
		return nativeFmiType;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Each field is folded in with the multiply-by-31 scheme, with null counting as 0. The
		// 1231/1237 constants match Boolean.hashCode, so the result stays consistent with equals,
		// which compares the same five fields.
		result = prime * result + ((baseType == null) ? 0 : baseType.hashCode());
		result = prime * result + ((max == null) ? 0 : max.hashCode());
		result = prime * result + ((min == null) ? 0 : min.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + (nativeFmiType ? 1231 : 1237);
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		ExtendedAttributeType other = (ExtendedAttributeType) obj;
		if (baseType == null)
		{
			if (other.baseType != null)
			{
				return false;
			}
		}
		else if (!baseType.equals(other.baseType))
		{
			return false;
		}
		if (max == null)
		{
			if (other.max != null)
			{
				return false;
			}
		}
		else if (!max.equals(other.max))
		{
			return false;
		}
		if (min == null)
		{
			if (other.min != null)
			{
				return false;
			}
		}
		else if (!min.equals(other.min))
		{
			return false;
		}
		if (name == null)
		{
			if (other.name != null)
			{
				return false;
			}
		}
		else if (!name.equals(other.name))
		{
			return false;
		}
		if (nativeFmiType != other.nativeFmiType)
		{
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// The enum's toString gives the FMI name, so a REAL type named T with min 0 and no max
		// prints as ExtendedAttributeType(base=fmiReal, name=T, min=0).
		sb.append("ExtendedAttributeType(base=").append(baseType).append(", name=").append(name);
		sb.append(min == null ? "" : ", min=" + min);
		sb.append(max == null ? "" : ", max=" + max);
		sb.append(")");
		return sb.toString();
	}

	/**
	 * The FMI attribute: String, Integer, Boolean, Real
	 */
	public static enum EFmiType
	{
		BOOLEAN("fmiBoolean","b"),
		REAL("fmiReal","r"),
		INTEGER("fmiInteger","i"),
		STRING("fmiString","s");

		private String name;
		private final String shortName;
		
		EFmiType(String name, String shortName)
		{
			this.name = name;
			this.shortName = shortName;			
		}

		public String toString()
		{
			return name;
		}
		public static EFmiType fromString(String str)
		{
			// Matching is case-insensitive against the FMI name, not the short name: fmiREAL gives
			// REAL, while r, null or any unknown text gives null.
			if (str != null)
			{
				for (EFmiType b : EFmiType.values())
				{
					if (str.equalsIgnoreCase(b.name))
					{
						return b;
					}
				}
			}
			return null;
		}
		public String getShortName() 
		{
			return shortName;
		}
	};
}
