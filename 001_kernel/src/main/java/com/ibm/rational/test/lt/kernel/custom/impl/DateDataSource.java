package com.ibm.rational.test.lt.kernel.custom.impl;

import com.ibm.rational.test.lt.kernel.custom.IBuiltInDataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateDataSource implements IBuiltInDataSource
{
	String format = "MM/dd/yy";
	String delta = "0"; //$NON-NLS-1$

	//
	// Delta units values 
	//
	private static final String DAYS = "0"; //$NON-NLS-1$
	private static final String HOURS = "1"; //$NON-NLS-1$
	private static final String MINUTES = "2"; //$NON-NLS-1$


	/**
	 * Returns the current time shifted by delta and formatted with the pattern. Bad input returns
	 * an error message instead of throwing.
	 */
	private String getDate(String format, String delta, String deltaUnits)
	{
		try
		{
			//
			// Calculate number of milliseconds to add to today's date
			// and get the date
			//
			long deltaField = calcMilliseconds(delta, deltaUnits);
			Date date = new Date();

			try
			{
				//
				// Use simple date format to generate correct date string
				// per the format requested.
				//
				SimpleDateFormat dateFormatter = (SimpleDateFormat) SimpleDateFormat.getInstance();
				dateFormatter.applyPattern(format);
				// The offset is in milliseconds, e.g. delta "2" in HOURS adds 7,200,000.
				return dateFormatter.format((date.getTime() + deltaField));

			}
			catch(IllegalArgumentException e)
			{
				String err = "Invalid format:" + e.getMessage(); //$NON-NLS-1$
				return err;
			}
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
			String err = "Invalid value specified for delta:" + delta + ":"; //$NON-NLS-1$ //$NON-NLS-2$
			return err;
		}
	}

	public String execute(ArrayList<String> valList)
	{
		if (valList.size() < 2) {
				// With fewer than two arguments, uses the default pattern and a zero offset.
				return getDate(DateDataSource.this.format, DateDataSource.this.delta, DateDataSource.DAYS); 
		}
		else {
			return getDate(valList.get(0), valList.get(1), valList.size() > 2 ? valList.get(2) : DateDataSource.DAYS);
		}

	}


	private long calcMilliseconds(String deltaVal, String selectedUnit)
	{
		//
		// Calculate the number of milliseconds to add or substract
		// from today's date and return it
		//
		long delta = 0;
        // An unknown unit leaves the factor at zero, so no offset is applied.
        if(DAYS.equals(selectedUnit)) {
        	delta = 60 * 60 * 24; // Seconds in a day [60Sec * 60Min * 24Hours]
        }
        else if (HOURS.equals(selectedUnit)) {
        	delta = 60 * 60; //60 seconds * 60 minutes.
        }
        else if (MINUTES .equals(selectedUnit)) {
        	delta = 60; //60 seconds;
        }

        delta *= 1000; // Convert to milliseconds.

        // A non-numeric delta throws NumberFormatException, which getDate turns into a message.
        delta *= new Long(deltaVal);
		return delta;
	}

}
