/*
 * Finds the UI elements that a recorded TestStep targets, inside the element hierarchy captured
 * with that step. The constructor does all the setup. It resolves the step's application UID,
 * reads the locale from the hierarchy annotation, uses the given container or deserializes one,
 * wraps the step snapshot as an image provider, and picks one of three finder strategies by the
 * step's kind of finder. findTestStepTarget translates the step into a DeviceUIObject, runs the
 * finder and keeps its image matching results for getLastFindTestStepTargetImageResults. When
 * setup builds no finder, searches return an empty list.
 */
package com.ibm.rational.test.lt.ui.moeb.views.elements;

import com.ibm.rational.test.lt.core.moeb.dynamicfinding.DynamicFinder;
import com.ibm.rational.test.lt.core.moeb.dynamicfinding.PostExecutionFinder;
import com.ibm.rational.test.lt.core.moeb.dynamicfinding.RoughFinder;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.ImageDataImageProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogImgResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.moeb.accessors.StepsGeneratorAccessor;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;

import java.util.Collections;
import java.util.List;

import org.eclipse.hyades.models.common.facades.behavioral.IProperty;

public class MoebElementDynamicFinder {

	private final TestStep step;
	private DynamicFinder finder;
	private IMoebContainer container;
	private IImageProvider imageProvider;
	/**
	 * These are the image matching results of the latest findTestStepTarget call that reached the
	 * finder. The field is null until such a call.
	 */
	private List<DeviceTestLogImgResult> last_foundTestStepTarget_imgResults;
	
	public MoebElementDynamicFinder(TestStep testStep) {
		this(testStep, null);
	}

	public MoebElementDynamicFinder(TestStep testStep, IMoebContainer container) {
		this.step = testStep;
		this.container = container;
		String appUID = MoebTestLookupUtils.getParentApplicationContext(step).getAppUID();
		LTAnnotation hierarchy = step.getHierarchy();
		String locale = getLocale(hierarchy);
		// Without a hierarchy annotation no finder is built, and findTestStepTarget returns an
		// empty list.
		if (hierarchy != null) {
			IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(testStep.getGrammarID());
			// Only a caller-supplied container skips deserialization. Otherwise the hierarchy is
			// read with the step's grammar provider and application UID, and a failed read leaves
			// the finder unset.
			if (container == null) {
				container = MoebElementUtils.readElementHierarchy(hierarchy, grammarProvider, appUID);
			}
			if (container != null) {
				LTAnnotation snapshot = step.getSnapshot();
				// With no snapshot the image provider is null, and each information provider
				// receives it as is.
				imageProvider = snapshot != null ? new ImageDataImageProvider(snapshot) : null;
				// 0: dynamic finder, 1: rough finder, 2: post execution finder
				if (step.getKindOfFinder() == 0) {
					finder = new DynamicFinder(
							new MoebElementInformationProvider(testStep.getGrammarID(), appUID, locale, imageProvider),
							container);
				} else if (step.getKindOfFinder() == 1) {
					// Unlike the dynamic finder, the rough and post-execution finders also receive
					// the step's recorded element properties.
					finder = new RoughFinder(
							new MoebElementInformationProvider(step.getGrammarID(), appUID, locale, imageProvider),
							container,
							step.getMoebElementProperties() );
				} else if (step.getKindOfFinder() == 2) {
					// A kind of finder outside 0 to 2 matches no branch and leaves finder null.
					finder = new PostExecutionFinder(
							new MoebElementInformationProvider(step.getGrammarID(), appUID, locale, imageProvider),
							container,
							step.getMoebElementProperties() );
				}
			}			
		}
	}

	/**
	 * Reads the "locale" action property of the hierarchy annotation. It gives "" when the
	 * hierarchy or the property is absent.
	 */
	private String getLocale(LTAnnotation hierarchy) {
		if (hierarchy != null) {
			IProperty locProp = hierarchy
					.getAction()
					.getActionProperties()
					.getPropertyByName("locale");
			return locProp != null ? locProp.getValue() : "";
		}
		return "";
	}

	public List<DeviceTestLogImgResult> getLastFindTestStepTargetImageResults() {
		return last_foundTestStepTarget_imgResults;
	}
	
	@SuppressWarnings("unchecked")
	public List<IMoebElement> findTestStepTarget() {
		if (finder == null) return Collections.emptyList();
		DeviceUIObject translatedObject = StepsGeneratorAccessor.translateObjectWithIdAndLocation(step, step, GrammarUtils.getInfo(step));
		// Both early returns leave the image results of any earlier search in place.
		if (translatedObject == null) return Collections.emptyList();
		DynamicFinder.DynamicFindingResult result = finder.findElement(translatedObject);
		List<?> foundElements = result.foundElements;
		last_foundTestStepTarget_imgResults = result.imageMatchingResults;
		// The cast is unchecked, so the found elements are returned as IMoebElements without a
		// per-item check.
		return (List<IMoebElement>) foundElements;
	}
}
