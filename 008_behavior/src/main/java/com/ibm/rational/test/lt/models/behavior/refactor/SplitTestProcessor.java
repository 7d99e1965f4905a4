/*
 * Drives the split of one test into two. The constructor stores the original file, test model,
 * split element and name, and callers set the two destination files and the comment options
 * through setters. loadParticipants finds registry contributions whose featureID matches one of
 * the test's features, and gives each the processor, the test and a SplitTestArguments built from
 * the current files. createChange returns a SplitTestChange holding two CreateTestChange children,
 * which read the files, split element and comments back from this object and store the resulting
 * tests through setTestA and setTestB.
 */
package com.ibm.rational.test.lt.models.behavior.refactor;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.licensing.feature.Feature;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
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
	private IFile m_testFileA;
	private IFile m_testFileB;
	private LTTest m_test;
	private CBActionElement m_splitBefore;
	private String m_name;
	RefactoringParticipant[] m_participants = null;
	private IFile m_originalFile;
	/**
	 * Null until the matching CreateTestChange has loaded and trimmed its copy of the test.
	 */
	private LTTest m_testA;
	private LTTest m_testB;
	/**
	 * Used as the new test's description whenever it is non-null, and also inserted as a comment
	 * element when isAddComments is true and the text is non-empty.
	 */
	private String m_commentTextA;
	private String m_commentTextB;
	boolean m_addComments=true;
	private boolean m_openTests=true;

	/**
	 * The destination files are not set here: setTestFileA and setTestFileB must run before
	 * loadParticipants, which copies them into the arguments, and before createChange, which calls
	 * getName on both.
	 */
	SplitTestProcessor(IFile originalFile, LTTest test, CBActionElement splitBefore, String name){
		super();
		m_name=name;
		m_originalFile=originalFile;
		m_test=test;
		m_splitBefore=splitBefore;
	}
	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm,
			CheckConditionsContext context) throws CoreException,
			OperationCanceledException {
		return RefactoringStatus.create(Status.OK_STATUS);
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm)
			throws CoreException, OperationCanceledException {
		return RefactoringStatus.create(Status.OK_STATUS);
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		// The first-half change is added before the second-half one, so the composite runs them in
		// that order. Each saves the original test under its own file and then trims the copy.
		String name = Messages.getString("SplitTestChange", new String[]{m_originalFile.getName(), getTestFileA().getName(), getTestFileB().getName()} );
		SplitTestChange stc=new SplitTestChange(name,this);
		stc.add(new CreateTestChange(this,false));
		stc.add(new CreateTestChange(this,true));
		return stc;
	}

	@Override
	public Object[] getElements() {
		return new Object[]{getTestFileA(), getTestFileB()};
	}

	@Override
	public String getIdentifier() {
		return SplitTestProcessor.class.getName();
	}

	@Override
	public String getProcessorName() {
		return m_name;
	}

	@Override
	public boolean isApplicable() throws CoreException {
		return true;
	}

	/**
	 * @return true if every feature of the given test has a contributed split test participant; false otherwise
	 */
	public static boolean isSplitTestSupported(LTTest test){
		ArrayList<String> testFeatures=new ArrayList<String>();
		LTFeature f;
		List features=test.getResources().getFeatures();
		for(Iterator iter=features.iterator();iter.hasNext();){
			f=(LTFeature)iter.next();
			testFeatures.add(f.getValue());
		}
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] cElements = reg.getConfigurationElementsFor(
				"com.ibm.rational.test.lt.models.behavior.splitTestParticipant811");
		for (int i = 0; i < cElements.length; i++) {
			IConfigurationElement element = cElements[i];
			String text=element.getAttribute("class");
			if (text != null) {
				text=element.getAttribute("featureID");
				if(text != null && testFeatures.contains(text)){
					testFeatures.remove(text);
				}
			}
		}
		return testFeatures.isEmpty();
	}
	
	/**
	 * Only contributions whose featureID is among the test's features are created. A participant
	 * is kept only if its initialize returns true. A contribution that fails to load is printed to
	 * stderr and skipped, so the others still run.
	 */
	@Override
	public RefactoringParticipant[] loadParticipants(RefactoringStatus status,
			SharableParticipants sp) throws CoreException {
		ArrayList<String> testFeatures = new ArrayList<String>();
		LTFeature f;
		List features = m_test.getResources().getFeatures();
		for (Iterator iter = features.iterator(); iter.hasNext();) {
			f = (LTFeature) iter.next();
			testFeatures.add(f.getValue());
		}

		ArrayList<SplitTestParticipant> participants = new ArrayList<SplitTestParticipant>();
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] cElements = reg
				.getConfigurationElementsFor("com.ibm.rational.test.lt.models.behavior.splitTestParticipant");
		for (int i = 0; i < cElements.length; i++) {
			IConfigurationElement element = cElements[i];
			String forFeature = element
					.getAttribute("featureID");
			if (forFeature != null && testFeatures.contains(forFeature)) {
				try {
					SplitTestParticipant participant = (SplitTestParticipant) element
							.createExecutableExtension("class");
					if (participant
							.initialize(
									this,
									m_test,
									new SplitTestArguments(m_originalFile,
											m_testFileA, m_testFileB))) {
						Feature feature = FeatureManager.instance
								.getFeature(forFeature);
						// participants of top-level features run first
						if (feature.getParent() == null) {
							participants.add(0, participant);
						} else {
							participants.add(participant);
						}
					}
				} catch (ClassCastException e) {
					// The contributed class does not extend SplitTestParticipant.
					System.err
							.println("Class "
									+ element
											.getAttribute("class")
									+ " must extend "
									+ SplitTestParticipant.class.getName());
				} catch (CoreException e) {
					System.err.println(e);
				}
			}
		}

		return participants
				.toArray(new SplitTestParticipant[participants.size()]);
	}

	public final IFile getTestFileA() {
		return m_testFileA;
	}
	public final void setTestFileA(IFile testFileA) {
		this.m_testFileA = testFileA;
	}
	public final IFile getTestFileB() {
		return m_testFileB;
	}
	public final void setTestFileB(IFile testFileB) {
		this.m_testFileB = testFileB;
	}
	final CBActionElement getSplitBefore() {
		return m_splitBefore;
	}

	/**
	 * Called by CreateTestChange.perform with the loaded and trimmed copy of the test.
	 */
	public final void setTestA(LTTest testA) {
		this.m_testA = testA;
	}
	public final void setTestB(LTTest testB) {
		this.m_testB = testB;
	}
	public final LTTest getTestA() {
		return m_testA;
	}
	public final LTTest getTestB() {
		return m_testB;
	}
	public final LTTest getOrigTest(){
		return m_test;
	}
	public void setCommentTextA(String commentText){
		m_commentTextA=commentText;
	}
	public void setCommentTextB(String commentText){
		m_commentTextB=commentText;
	}
	public String getCommentTextA(){
		return m_commentTextA;
	}
	public String getCommentTextB(){
		return m_commentTextB;
	}
	/**
	 * Defaults to true, so the comment texts are also inserted into the new tests unless a caller
	 * turns this off.
	 */
	public boolean isAddComments() {
		return m_addComments;
	}
	public void setAddComments(boolean addComments) {
		this.m_addComments = addComments;
	}
	public void setOpenTests(boolean selection) {
		m_openTests=selection;
	}
	public boolean isOpenTests(){
		return m_openTests;
	}
}
