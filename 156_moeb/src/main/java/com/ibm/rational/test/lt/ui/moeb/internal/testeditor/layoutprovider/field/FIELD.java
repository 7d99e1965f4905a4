package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.field;

public final class FIELD {
	
// attributes on TestStep

	/** "thinkTime@Moeb" : the Think Time of a TestStep. */
	public static final String THINK_TIME ="thinkTime@Moeb";
	/** "timeOut@Moeb" : TimeOut value */
	public static final String TIME_OUT ="timeOut@Moeb";
	/** "syncPolicy@Moeb" : value of a Synchronization Policy */
	public static final String SYNC_POLICY ="syncPolicy@Moeb";

	
	
// attributes on TapStep
	
	/** "inWindowTitle@Moeb" : the name of the top window in a TapStep */
	public static final String IN_WINDOW_TITLE ="inWindowTitle@Moeb";	
	
	
// attributes on Launch Application Step

	/** "appAddress@Moeb" : the address of the application to start in the ApplicationStart step */
	public static final String APP_ADDRESS ="appAddress@Moeb";

	
	/** "appParam1@Moeb" : the first parameter of the application to start in the ApplicationStart step */
	public static final String APP_PARAM1 ="appParam1@Moeb";


		
	/** "appParam2@Moeb" : the second parameter of the application to start in the ApplicationStart step */
	public static final String APP_PARAM2 ="appParam2@Moeb";

// INFO
	
	public static final String CONDITION_NAME ="conditionName@Moeb";

	
// AUXILLARY	
	//events Log Step
	public static final String LOG_STEP_MESSAGE ="logStepMessage@Moeb";

}
