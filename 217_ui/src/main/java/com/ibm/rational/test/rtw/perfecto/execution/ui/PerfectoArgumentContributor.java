package com.ibm.rational.test.rtw.perfecto.execution.ui;

import com.ibm.rational.test.lt.execution.ui.extensions.IArgumentContributor3;
import com.ibm.rational.test.lt.execution.ui.extensions.IExecutionParameters;
import com.ibm.rational.test.rtw.perfecto.execution.ui.preferences.PreferenceConstants;

import java.util.Collection;
import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;

public class PerfectoArgumentContributor implements IArgumentContributor3 {
	
	public void initialize(IExecutionParameters parameters) {

	}
	
	/**
	 * Returns null unless both the feature and the bundle are present; otherwise always returns
	 * exactly three arguments.
	 */
	public Hashtable<String, String> getTestArguments(IExecutionParameters parameters) {
		Collection<String> features = parameters.getFeatures();
		
		/*
		 * Only return arguments when the com.ibm.rational.test.rtw.se feature is enabled
		 * and the com.ibm.rational.test.rtw.perfecto.models.behavior bundle is installed.
		 */
	
		if(!features.contains("com.ibm.rational.test.rtw.se"))
			return null;
		
		if(Platform.getBundle("com.ibm.rational.test.rtw.perfecto.models.behavior") == null)
			return null;
		
		//Get the Cloud Name from the preference page//
		Hashtable<String, String> args = new Hashtable<String, String>();
		args.put("PerfectoCQLName", this.getCQLName());
		
		//Get the OfflineToken from the preference page//
		args.put("PerfectoOfflineToken", this.getOfflineToken());
		
		//Setting the property to override the default TLS protocol.
		args.put("com.ibm.jsse2.overrideDefaultTLS", "true");
		return args;
	}

	private String getOfflineToken() {
		String tokenPref = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.PERFECTO_OFFLINE_TOKEN);
		// A missing preference reads as empty, so it becomes "UNSET" and the argument is never
		// empty.
		if ("".equals(tokenPref)) //$NON-NLS-1$
			tokenPref = "UNSET"; //$NON-NLS-1$
		return tokenPref;
	}
	
	private String getCQLName() {
		String CQLName = Activator.getDefault().getPreferenceStore().getString(PreferenceConstants.PERFECTO_URL);
		if ("".equals(CQLName)) //$NON-NLS-1$
			CQLName = "UNSET"; //$NON-NLS-1$
		else if(CQLName.startsWith("https://"))
			CQLName = CQLName.substring(8, CQLName.indexOf(".perfectomobile.com"));
		return CQLName;
	}

	/**
	 * Schedules get the same arguments as a single test.
	 */
	public Hashtable<String, String> getTestArgumentsForSchedule(IExecutionParameters parameters) {
		return getTestArguments(parameters);
	}


}
