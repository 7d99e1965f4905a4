/*
 * Processor for splitting a test. It finds extension-point participants that match the test's
 * features and builds one CreateTestChange with each participant's change as a child.
 * loadParticipants must run before createChange, because createChange walks the participant array
 * that loadParticipants fills. isSplitTestSupported lets callers check beforehand that every
 * feature of a test has a registered participant.
 */
package com.ibm.rational.test.lt.models.behavior.refactor811;

import com.ibm.rational.test.lt.licensing.feature.Feature;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;

public class SplitTestProcessor extends RefactoringProcessor {
	
	private String m_name = "Split Test Processor"; //$NON-NLS-1$
	/**
	 * Stays null until loadParticipants runs.
	 */
	RefactoringParticipant[] m_participants = null; 	
	private SplitTestArguments sta;
	/**
	 * Only stored and returned here.
	 */
	private boolean m_openTests = true;
	
	SplitTestProcessor(SplitTestArguments sta) {
		this.sta = sta; 
	}
	
	public RefactoringStatus checkFinalConditions(IProgressMonitor mon,
			CheckConditionsContext context) throws CoreException,
			OperationCanceledException {
		return RefactoringStatus.create(Status.OK_STATUS);
	}
  
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm)
			throws CoreException, OperationCanceledException {
		return RefactoringStatus.create(Status.OK_STATUS);
	}

	public Change createChange(IProgressMonitor mon) throws CoreException,
			OperationCanceledException {
		
		String name = Messages.getString("CreateTestChange", new String[] { sta.getNewTestFile().getName() } ); //$NON-NLS-1$
		final CreateTestChange stc = new CreateTestChange(name, this);
		
		// Child order follows the participant array, so changes for top-level features come first.
		for (int i=0; i<m_participants.length; i++) {
			stc.add(m_participants[i].createChange(mon));
		}
		
		return stc;
	}

	public String getIdentifier() {
		return SplitTestProcessor.class.getName() ;
	}
	
	public String getProcessorName() {
		return m_name;
	}

	public boolean isApplicable() throws CoreException {
		return true;
	}
	
	/**
	 * Each test feature must be matched by a registered entry that has both a class and a
	 * featureID. With features [a, b] and only an entry for a, b remains, so the result is false.
	 * A test with no features returns true.
	 */
	public static boolean isSplitTestSupported(LTTest test) {
		ArrayList<String> testFeatures = new ArrayList<String>();
		for(LTFeature f : test.getResources().getFeatures()){
			testFeatures.add(f.getValue());
		}
		
		IExtensionRegistry registry = Platform.getExtensionRegistry();

		IConfigurationElement[] cElements = registry.getConfigurationElementsFor("com.ibm.rational.test.lt.models.behavior.splitTestParticipant811"); //$NON-NLS-1$
		for ( int i=0; i<cElements.length; i++) {
			IConfigurationElement element = cElements[i];
			String text = element.getAttribute("class"); //$NON-NLS-1$
			if ( text != null ) {
				text = element.getAttribute("featureID");  //$NON-NLS-1$
				if((text != null) && testFeatures.contains(text)){
					// remove drops one occurrence of the feature id.
					testFeatures.remove(text);
				}
			}
		}
		return testFeatures.isEmpty();
	}
	
	public RefactoringParticipant[] loadParticipants(RefactoringStatus status,
			SharableParticipants sp) throws CoreException {
		ArrayList<String> testFeatures = new ArrayList<String>();
		List<LTFeature> features = sta.getOrigTest().getResources().getFeatures();
		for(LTFeature f : features){
			testFeatures.add(f.getValue());
		}
		
		ArrayList<SplitTestParticipant> participants = new ArrayList<SplitTestParticipant>();
		
		IExtensionRegistry registry = Platform.getExtensionRegistry();

		IConfigurationElement[] cElements = registry.getConfigurationElementsFor("com.ibm.rational.test.lt.models.behavior.splitTestParticipant811"); //$NON-NLS-1$
		for ( int i=0; i<cElements.length; i++) {
			IConfigurationElement element = cElements[i];
			String forFeature = element.getAttribute("featureID");  //$NON-NLS-1$
			// Entries without a featureID are skipped.
			if (forFeature == null) continue;
			
			if(testFeatures.contains(forFeature)){
				try {
					SplitTestParticipant participant = (SplitTestParticipant)element.createExecutableExtension("class"); //$NON-NLS-1$
					// Gives the participant this processor, and through it the shared split
					// arguments.
					participant.initialize(this);
					
					Feature feature = FeatureManager.instance.getFeature(forFeature);
					// Participants for features without a parent go to the front. Among those, one
					// loaded later ends up before one loaded earlier.
					if(feature.getParent() == null)
						participants.add(0, participant);
					else
						participants.add(participant);
				} catch (ClassCastException e) {
					// A participant that cannot be created or cast is reported on stderr and left
					// out, and the split continues without it.
					System.err.println("Class " + element.getAttribute("class") + " must extend " + SplitTestParticipant.class.getName()); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (CoreException e) {
					System.err.println(e);
				}
			}
		}		
		m_participants = participants.toArray(new SplitTestParticipant[participants.size()]);
		// Returns null rather than the array; the participants are kept in m_participants for
		// createChange.
		return null;
	}
	
	public void setOpenTests(boolean selection) {
		m_openTests = selection;
	}
	
	public boolean isOpenTests() {
		return m_openTests;
	}

	public Object[] getElements() {
		return null;
	}

	public final SplitTestArguments getSplitTestArgs() {
		return sta;
	}
	
	public boolean isAddComments() {
		return sta.isAddComments();
	}

	public void setAddComments(boolean selection) {
		sta.setAddComments(selection);
	}
}
