package com.ibm.rational.test.mt.infrastructure.product;

import com.ibm.rational.test.mt.infrastructure.debug.Assert;

import java.util.regex.Pattern;

/**
 * The VersionUtil class contains version related utilities.
 */
public class VersionUtil
	{
	private static final String VERSION_DELIMITER = ".";
	
	/**
	 * Stays empty until SetProductVersion is called.
	 */
	private static String s_productVersion = "";
	
    /**
	 * SetProductVersion sets the product version.
	 * <p>
	 * @param version The product version.
	 */
	public static void SetProductVersion(String version)
		{
		// Make sure version is valid.
		Assert.Validate(version != null);
	
		s_productVersion = version;
		}

	/**
	 * GetProductVersion gets the product version.
	 * <p>
	 * @return The product version.
	 */
	public static String GetProductVersion()
		{
		return s_productVersion;
		}
	
	/**
	 * Returns null if either version has a non-integer part. Otherwise it returns 0 when equal, or
	 * else the difference of the first unequal part. Missing trailing parts count as 0, so "1.2"
	 * equals "1.2.0", and "1.10" compared with "1.2" gives 8.
	 */
	public static Integer CompareVersions(String version1, String version2)
		{
		// Make sure versions are valid.
		Assert.Validate((version1 != null) && (version2 != null));
		
		// Initialize local variables.
		Integer retVal = null;
		Integer[] iVersion1 = null;
		Integer[] iVersion2 = null;
				
		// Get the version numbers as integers.
		iVersion1 = GetVersionNumber(version1);
		iVersion2 = GetVersionNumber(version2);

		/*
		 * If the version ints are null, something is not a valid version.
		 */
		if ((iVersion1 != null) && (iVersion2 != null))
			{
			retVal = new Integer(0);
			
			int maxLen = (iVersion1.length > iVersion2.length)
				? iVersion1.length
				: iVersion2.length;
			
			/*
			 * Compare the version ints.
			 */
			for (int i = 0; i < maxLen; i++)
				{
				int iValue1 = 0;
				int iValue2 = 0;
				
				try
					{ // Parse int value for position i.
					iValue1 = iVersion1[i].intValue();
					}
				catch (ArrayIndexOutOfBoundsException e)
					{
					iValue1 = 0;
					}
				try
					{ // Parse int value for position i.
					iValue2 = iVersion2[i].intValue();
					}
				catch (ArrayIndexOutOfBoundsException e)
					{
					iValue2 = 0;
					}
				
				if (iValue1 != iValue2)
					{ // return difference
					retVal = new Integer(iValue1 - iValue2);
					break;
					}
				}
			}
	
		return retVal;
		}
	
	/**
	 * Returns null if any part fails to parse, e.g. "1.a" or "1..2", whose empty middle part
	 * fails. Trailing delimiters are dropped by split, so "1.2." gives {1, 2}.
	 */
	private static Integer[] GetVersionNumber(String version)
		{
		// Make sure version is valid.
		Assert.Validate(version != null);
		
		Integer[] versionNumber = null;
		
		/*
		 * Split the version string into the major, minor and release values
		 * based on periods.
		 */					
		String versions[] = version.split(Pattern.quote(VERSION_DELIMITER));

		if (versions != null && versions.length > 0)
			{
			versionNumber = new Integer[versions.length];

			for (int i = 0; i < versions.length; i++)
				{
				versionNumber[i] = new Integer(0);
				}

			for (int i = 0; i < versions.length; i++)
				{
				try
					{
					Integer integer = Integer.valueOf(versions[i]);
					
					versionNumber[i] = integer;
					}
				catch (NumberFormatException e)
					{
					// Invalid version number
					versionNumber = null;
					break;
					}		
				}
			}
	
		return versionNumber;
		}
	
	}
