package com.ibm.rpt.setconfig.wizardpage;

import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;

/**
 * Configuration wizard page for the Rational Performance Tester offering,
 * a subclass of com.ibm.rational.agent.controller.configwizard.WizardPageRAC.
 * The page is skipped unless the RAC DCI feature is selected for the offering.
 */
public class RPTSetConfig extends BaseRPTSetConfig {

	protected static final String RPT_OFFERING_ID		="com.ibm.rational.performance.tester";//$NON-NLS-1$

	public RPTSetConfig() {
		super();
	}
	
	public void setCurrentOfferingId()
	{
		CURRENT_OFFERING_ID=RPT_OFFERING_ID;
	}
	
	
	@Override
	public boolean shouldSkip() {
		boolean bRet = false;	
		
		bRet = super.shouldSkip();
		boolean isSelected = isFeatureSelected();
		// The page is skipped exactly when the RAC DCI feature is not selected for the tester
		// offering.
		bRet = !(isSelected);
		return bRet;
	}
	
	/**
	 * Only the first job whose offering id matches RPT_OFFERING_ID is checked. Any exception, such
	 * as a null job array, is printed and gives false.
	 */
	private boolean isFeatureSelected(){

		boolean isRACDCI_FeatureSelected=false;
		try {

			IAgentJob[] jobs = getInitializationData().getAdapter(IAgentJob[].class);

         for (int i = 0; i < jobs.length; i++)
         {

            // get product being installed by looking at the job
            IAgentJob job = jobs[i];
            IOffering offering = job.getOffering();
           
            if (offering != null)
            {
               String eclipseProduct = offering.getIdentity().getId();                  
               
               // Calling equals on the constant keeps a null offering id from throwing.
               if (RPT_OFFERING_ID.equals(eclipseProduct))
               {
            	   isRACDCI_FeatureSelected = isRACDCI_featureSelected(job);
            	   return isRACDCI_FeatureSelected;
               }
            }
                     
   		}


		} catch (Exception e) {
	         e.printStackTrace();
		}
		
      return isRACDCI_FeatureSelected;
	
	}

	
	/**
	 * True on the first feature whose id matches RPT_RAC_DCI_FEATURE_ID. A null or empty feature
	 * array gives false.
	 */
	private boolean isRACDCI_featureSelected(IAgentJob job){

		boolean bRet = false;	
		
		// get the selected feature list for the product
		 IFeature[] features = job.getFeaturesArray();
         if (features != null && features.length> 0){
                for (int i = 0; i < features.length; i++){
                    String idValue = features[i].getIdentity().getId();
                    if(idValue != null)
                    {
                    	if (RPT_RAC_DCI_FEATURE_ID.equals(idValue)) {
                    		bRet = true;//the feature has been selected
                    		return bRet;
                    	}
                    }
                }
         }
	
		return bRet;
	}
	
}
