/*
 * Wraps the generic test-generator wizard so that a fresh SAP recording can also produce HTTP test
 * content. At init, if the recording session holds any connection-type packet and the HTTP test
 * generator is registered, an HTTP TestGenerationContentWizard is created that shares this
 * wizard's context. While it exists, it supplies the starting page and can veto finishing. On
 * finish, its packet converters and generator configurations are merged into this wizard. The
 * subWizard field is the only shared state and stays null when either condition fails.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.ui.wizards.NewTestGeneratorWizard;
import com.ibm.rational.test.lt.testgen.ui.wizards.TestGenerationContentWizard;

import java.util.Collections;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;

public class SapTestGeneratorWizard extends NewTestGeneratorWizard
{

   /**
    * Used twice: to check that the HTTP generator is registered, and as the only generator id
    * handed to the sub-wizard.
    */
   private static final String HTTP_TEST_GENERATOR_ID ="com.ibm.rational.test.lt.testgen.http2.httpTestGenerator";
   
   /**
    * A TestGenerationContentWizard for the HTTP test generator, created when the
    * recording session contains connection packets
    */
   private TestGenerationContentWizard subWizard;

   public SapTestGeneratorWizard()
   {
      super();
   }

   @Override
   public void init(IWorkbench workbench, IStructuredSelection currentSelection)
   {
      // All setup here goes through initSubWizard, so subWizard is decided once, before any page
      // is requested.
      initSubWizard(workbench, currentSelection);
   }
   
   @Override
   public IWizardPage getStartingPage() 
   {
      // Without a sub-wizard, the parent's own first page is shown.
      if (subWizard != null)
      {
         return subWizard.getStartingPage();
      }
      else
      {
         return super.getStartingPage();
      }
   }
   
   @Override
   public boolean canFinishThisWizard()
   {
      // The sub-wizard can only block finishing; when it allows it, or is absent, the parent's
      // rule decides.
      if ( (subWizard != null) && ( ! subWizard.canFinishThisWizard()) )
      {
         return false;
      }
      return super.canFinishThisWizard();
   }

   @Override
   public boolean doPerformFinish()
   {
      if (subWizard != null)
      {
         // A failed sub-wizard finish stops the merge, so none of its configurations are added.
         if (! subWizard.doPerformFinish())
         {
            return false;
         }
         // Converters are applied before the configurations are copied, so both come from the same
         // finished sub-wizard.
         applySubWizardAdditionalPacketConverters(subWizard);
         getTestGeneratorConfigurations().addAll(subWizard.getTestGeneratorConfigurations());
      }

      // When no sub-wizard exists, this returns true with no configurations added here.
      return true;
   }

   private void initSubWizard(IWorkbench workbench, IStructuredSelection currentSelection)
   {
      // Regenerating from an existing session never adds the HTTP sub-wizard, even if connection
      // packets are present.
      if ( ! getContext().isGeneratingFromExistingSession() && recSessionContainsConnectionPacket())
      {
         // Test the current Test Generator Registry
         Set<String> installedTestGenerators = TestgenCore.INSTANCE.getExtensionRegistry().getTestGenerators();
         if (installedTestGenerators.contains(HTTP_TEST_GENERATOR_ID))
         {
            subWizard = new TestGenerationContentWizard();
            subWizard.init(workbench, currentSelection, getContext());
            subWizard.setTestGeneratorIds(Collections.singletonList(HTTP_TEST_GENERATOR_ID));
            subWizard.setParentWizard(this);
         }
      }
   }

   
   // if the session doesn't contain any connection packet, the HTTP page must not be displayed
   private boolean recSessionContainsConnectionPacket() {
	   boolean connectionPacketFound = false;
	   // packetsTypes gives the distinct packet type ids seen in the recording; an empty set
	   // yields false.
	   Set<String> set = getContext().getRecordingSession().getStatistics().packetsTypes();
	   
	   for (String type : set) {
		   // isExtending matches types registered as extending the connection packet type; the
		   // loop stops at the first match.
		   if (RecorderCore.INSTANCE.getPacketExtensionRegistry().isExtending(type,
		            "com.ibm.rational.test.lt.recorder.core.connectionPacket")) {
			   connectionPacketFound = true;
			   break;
		   }
	   }
	   
	return connectionPacketFound;
	}
   
}
