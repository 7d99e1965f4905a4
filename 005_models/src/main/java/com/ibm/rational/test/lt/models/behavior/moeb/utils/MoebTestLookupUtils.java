/*
 * Walks and queries the behavior model of a test. The recursive lookup descends from a test
 * through transactions, conditions, loops, random selectors, application contexts and the various
 * step kinds, asks a caller-supplied tester about each node, and stops as soon as a test call
 * returns true. Most public helpers build on that walk with an anonymous tester that stores
 * results in an outer list or one-element array, returning false to keep walking or true to stop
 * at a match. Other helpers read the test's features and options, or climb eContainer or getParent
 * chains to find an enclosing test, context, container or step. The image annotation helpers match
 * a step's annotation ids against ids decoded from its Image-typed parameters.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.lt.core.moeb.typeext.ExtendedTypeManager;
import com.ibm.rational.test.lt.core.moeb.typeext.IExtendedType;
import com.ibm.rational.test.lt.core.moeb.utils.Type;
import com.ibm.rational.test.lt.core.moeb.utils.TypeImageUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;
import com.ibm.rational.test.lt.models.behavior.moeb.test.AbstractTestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ConditionalStepContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ISynchPolicyHost;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebOptions;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebValueObjectProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ReferredJavascripts;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameterWidgetId;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIJSCustomCode;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;

public class MoebTestLookupUtils {

	/**
	 * Returns true only when some LTFeature in the test's resources has the mobileweb feature
	 * value; a null test or null resources gives false, and entries that are not LTFeature are
	 * skipped.
	 */
	public static boolean isMoebTestSuite(LTTest test){
		if (test==null || test.getResources()==null) {
			return false;
		}
		Iterator<?>iter = test.getResources().getFeatures().iterator();
		while(iter.hasNext()){
			Object o = iter.next();
			if(o instanceof LTFeature){
				LTFeature feature = (LTFeature)o;
				if("com.ibm.rational.test.lt.feature.mobileweb".equals(feature.getValue())){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the element cast to CBActionElement when it is a TestStep or LTComment and null
	 * otherwise, so callers use the result both as the check and as the cast value.
	 */
	public static CBActionElement isSplitSupport(Object elem) {
		return ((elem instanceof TestStep)
				|| (elem instanceof LTComment)) ? (CBActionElement) elem : null;
	}

	/**
	 * Unlike isMoebTestSuite, this casts each feature entry straight to LTFeature, so it assumes
	 * every entry is one; a null test or null resources gives an empty list.
	 */
	public static List<String> getFeatures(LTTest test) {
		List<String> features = new ArrayList<String>();
		if (test==null || test.getResources()==null) {
			return features;
		}
		Iterator<?>it = test.getResources().getFeatures().iterator();
		while(it.hasNext()){
			features.add(((LTFeature)it.next()).getValue());
		}
		return features;
	}
	
	/**
	 * Callback pair for lookup: isOfInterest filters which nodes are passed to test, and test
	 * returning true ends the whole walk with true.
	 */
	public static interface ILookupTester {
		public boolean isOfInterest(EObject o);
		public boolean test(EObject o);
	}
	
	/**
	 * Extends lookup to node kinds it does not know: when isContainer is true for a node, lookup
	 * returns the extender's own result for that node.
	 */
	public static interface ILookupExtender {
		public boolean isContainer(EObject o);
		public boolean lookup(EObject o, ILookupTester tester);
	}

	/**
	 * Simple lookup utility: will return true if a condition (tester) returns true for the input element or for
	 * any element in its container tree.
	 * IMPORTANT: when implementing the tester, do not forget to test all relevant sub-containers found in the object. 
	 */
	public static boolean lookup(EObject o, ILookupTester tester, ILookupExtender extender) {
		// The node itself is tested before its children, so a match on a parent ends the walk
		// without visiting anything below it.
		if( tester.isOfInterest(o)) {
			if(tester.test(o)){
				return true;
			}
		}

		// Only the first branch whose type matches is taken, so a node that is an instance of
		// several listed types is searched only as the earliest one in this chain.
		if(o instanceof LTTest) {
			LTTest test = (LTTest)o;
			for(Object e: test.getElements()){
				if(lookup((EObject)e, tester, extender)){
					return true;
				}
			}
		} else if(o instanceof CBTransaction) {
			CBTransaction transaction = (CBTransaction)o;
			for(Object e: transaction.getElements()) {
				if(lookup((EObject)e, tester, extender)) {
					return true;
				}
			}
		} else if(o instanceof CBTrueContainer) {
			CBTrueContainer trueContainer = (CBTrueContainer)o;
			for(Object e: trueContainer.getElements()){
				if(lookup((EObject)e, tester, extender)){
					return true;
				}
			}
		} else if(o instanceof CBFalseContainer) {
			CBFalseContainer falseContainer = (CBFalseContainer)o;
			for(Object e: falseContainer.getElements()){
				if(lookup((EObject)e, tester, extender)){
					return true;
				}
			}
		} else if(o instanceof CBContainer) {
			CBContainer container = (CBContainer)o;
			for(Object e: container.getElements()){
				if(lookup((EObject)e, tester, extender)){
					return true;
				}
			}
		} else if(o instanceof CBLoop) {
			CBLoop loop = (CBLoop)o;
			for(Object e: loop.getElements()){
				if(lookup((EObject)e, tester, extender)){
					return true;
				}
			}
		} else if(o instanceof CBIf) {
			// The false container is optional and is null-checked, while the true container is
			// passed to lookup as it is.
			CBIf if_ = (CBIf)o;
			if(lookup(if_.getTrueContainer(), tester, extender)){
				return true;
			}
			if (if_.getFalseContainer()!=null) {
				if(lookup(if_.getFalseContainer(), tester, extender)){
					return true;
				}
			}
		} else if(o instanceof CBRandomSelector) {
			CBRandomSelector randomSelector = (CBRandomSelector)o;
			for(Object e: randomSelector.getWeightedBlocks()){
				if(lookup((EObject)e, tester, extender)){
					return true;
				}
			}
		} else if(o instanceof CBWeightedBlock) {
			CBWeightedBlock weightedBlock = (CBWeightedBlock)o;
			for(Object e: weightedBlock.getElements()){
				if(lookup((EObject)e, tester, extender)){
					return true;
				}
			}
		} else if(o instanceof ApplicationContext) {
			ApplicationContext context = (ApplicationContext)o;
			for(CBActionElement step: context.getSteps()){
				if(lookup(step, tester,extender)){
					return true;
				}
			}
			if(context.getParameters()!=null) { // launcher
				for(TestParameter p: context.getParameters()){
					if(lookup(p, tester,extender)){
						return true;
					}
				}
			}
		} else if(o instanceof InWindowContainer) {
			InWindowContainer iwc = (InWindowContainer)o;
			for(CBActionElement step: iwc.getSteps()){
				if(lookup(step, tester,extender)){
					return true;
				}
			}
			if(iwc.getParameters()!=null) {
				for(TestParameter p: iwc.getParameters()){
					if(lookup(p, tester,extender)){
						return true;
					}
				}
			}
			// IN Window Container is also a step
			if(lookupTestStep((TestStep)o, tester, extender)) return true;
		} else if(o instanceof ConditionalStepContainer) {
			ConditionalStepContainer csc = (ConditionalStepContainer)o;
			for(CBActionElement step: csc.getSteps()){
				if(lookup(step, tester,extender)){
					return true;
				}
			}
			TestExpression e = csc.getExpression();
			if(e!=null) {
				if(lookup(e, tester,extender)){
					return true;
				}
			}
			// ConditionalStepContainer is also a step
			if(lookupTestStep((TestStep)o, tester, extender)) return true;
		} else if(o instanceof ApplicationStub) {
			ApplicationStub stub = (ApplicationStub)o;
			for(TestParameter p: stub.getReturnValues()){
				if(lookup(p, tester,extender)){
					return true;
				}
			}
			// STUBs are also steps
			if(lookupTestStep((TestStep)o, tester, extender)) return true;
		} else if(o instanceof CheckAction) {
			CheckAction check = (CheckAction)o;
			TestExpression e = check.getExpression();
			if(e!=null) {
				if(lookup(e, tester,extender)){
					return true;
				}
			}
			// CheckAction is also a step
			if(lookupTestStep((TestStep)o, tester, extender)) return true;
		} else if(o instanceof TestAction) {
			TestAction action = (TestAction)o;
			for(TestParameter p: action.getParameters()){
				if(lookup(p, tester,extender)){
					return true;
				}
			}
			// Action is also a step
			if(lookupTestStep((TestStep)o, tester, extender)) return true;
		} else if(o instanceof VarAssignment) {
			VarAssignment vas = (VarAssignment)o;
			CBValue val = vas.getCBValue();
			if( val instanceof MoebValueObjectProperty) {
			}
			// VAR Assignment is also a step
			if(lookupTestStep((TestStep)o, tester, extender)) return true;
		} else if(o instanceof TestExpression) {
			// Operands may be null; each operand is searched with the full lookup, so nested
			// expressions are walked to any depth.
			TestExpression e = (TestExpression)o;
			if(e.getOperands()!=null) {
			for(AbstractTestExpression o2: e.getOperands()){
				if(lookup(o2, tester,extender)){
					return true;
				}
			}
			}
		} else if(o instanceof TestParameterWidgetId) {
			// The widget this parameter refers to is searched through its identifiedBy and
			// location parts rather than tested as a node itself.
			TestParameterWidgetId pm = (TestParameterWidgetId)o;
			WidgetIdentifier wid = pm.getWidget();
			if( lookupWidgetIdentifier(wid, tester, extender)) return true;
		} else if(o instanceof TestLocation) {
			TestLocation loc = (TestLocation)o;
			if(loc.getParameter()!=null) {
				if(lookup(loc.getParameter(), tester, extender)) return true;
			}
		}
		
		// The extender is consulted after the built-in branches, even when one of them ran and
		// found nothing, and its result then becomes the return value.
		if(extender!=null && extender.isContainer(o)){
			return extender.lookup(o, tester);
		}
		
	 return false;
	}
	
	/**
	 * A step's own searchable children are the same as those of any WidgetIdentifier: its
	 * identifiedBy and its location.
	 */
	private static boolean lookupTestStep(TestStep step, ILookupTester tester, ILookupExtender extender) {
		return lookupWidgetIdentifier(step, tester, extender);
	}
	/**
	 * Both parts are optional; each non-null part is searched with the full lookup, identifiedBy
	 * first.
	 */
	private static boolean lookupWidgetIdentifier(WidgetIdentifier wid, ILookupTester tester, ILookupExtender extender) {
		if(wid.getIdentifiedBy()!=null) {
			if(lookup(wid.getIdentifiedBy(), tester,extender)){
				return true;
			}
		}
		if( wid.getLocation() != null) {
			if(lookup(wid.getLocation(), tester,extender)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends the resource paths referenced anywhere in the test to the given list. The tester
	 * always returns false, so the whole tree is visited, and a path used twice is added twice.
	 */
	public static void collectResourcePaths(LTTest test , final List<String> resourcePaths) {
		lookup(test, new ILookupTester(){
			@Override
			public boolean isOfInterest(EObject o) {
				if(o instanceof TestParameter || o instanceof WebUIJSCustomCode) {
					return true;
				}
				return false;
			} 
			@Override
			public boolean test(EObject o) {
				if(o instanceof TestParameter) {
					TestParameter pm = (TestParameter)o;
					// For an extended-type parameter, the type id is taken from the parameter
					// type, and that type decodes the stored string value and reports the
					// resources it uses. A CoreException is logged and the walk goes on.
					if (Type.isExtendedType(pm.getParamType())) {
						// verify if the value refers to any test resources
						String tid = Type.getExtendedTypeUID(pm.getParamType());
						try {
							IExtendedType type = ExtendedTypeManager.getType(tid);
							String encoded = (String)pm.getVal();
							Object data = type.decode(encoded);
							List<String>ll = type.getUsedResources(data);
							if(ll!=null && ll.size()>0) {
								resourcePaths.addAll(ll);
							}
						} catch (CoreException x) {
							Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
						}
					}
				} else if (o instanceof WebUIJSCustomCode) {
					WebUIJSCustomCode wcc = (WebUIJSCustomCode)o;
					// Each script referred to by the custom code adds its test path.
					for (ReferredJavascripts referredJavascript : wcc.getReferredJSfiles()) {
						resourcePaths.add(referredJavascript.getTestPath());
					}
				}
				return false;
			}
		}, null);
	}
	
	/**
	 * Climbs eContainer links starting from the element itself, so a test passed in is returned as
	 * is; null comes back when the element is null or no ancestor is a test.
	 */
	public static LTTest getLTTestFromElement(EObject element) {
		EObject ret = element ;
		while( ret != null && !(ret instanceof LTTest) ) {
			ret = ret.eContainer() ;
		}
		return (LTTest)ret ;
	}

	/**
	 * Gathers contexts in visit order; with launcherOnly set, only contexts flagged as launchers
	 * are kept. Because the tester returns false, contexts nested inside other contexts are found
	 * too, and a null test gives an empty list.
	 */
	public static List<ApplicationContext> getAllApplicationContexts(LTTest test, final boolean launcherOnly) {
		final List<ApplicationContext> list = new ArrayList<ApplicationContext>();
		if(test!=null) {
			lookup(test, new ILookupTester(){
				@Override
				public boolean isOfInterest(EObject o) {
					return (o instanceof ApplicationContext);
				}
				
				@Override
				public boolean test(EObject o) {
					ApplicationContext context = (ApplicationContext)o;
					if(!launcherOnly || context.isIsLauncher()) {
						list.add(context);
					}
					return false;
				}
			}, null);
		}
		return list;
	}
	
	/**
	 * Returns the first named element in visit order whose id equals the given uid, or null when
	 * none matches or the test is null. The one-element array lets the anonymous tester hand the
	 * match out.
	 */
	public static CBNamedElement getElement(LTTest test, final String  testStepUid) {
		final CBNamedElement[] ret = new CBNamedElement[1];
		if(test!=null) {
			lookup(test, new ILookupTester(){
				@Override
				public boolean isOfInterest(EObject o) {
					return (o instanceof CBNamedElement);
				}
				
				@Override
				public boolean test(EObject o) {
					CBNamedElement namedElement = (CBNamedElement)o;
					if(namedElement.getId().equals(testStepUid)) {
						ret[0] = namedElement;
						return true;
					}
					return false;
				}
			}, null);
		}
		return ret[0];
	}

	/**
	 * Only mobileweb suites are searched; the first MoebOptions among the test's options is
	 * returned, otherwise null.
	 */
	public static MoebOptions getMoebOptions(LTTest test) {
		if(isMoebTestSuite(test)) {
			Iterator<?> it = test.getOptions().iterator();
			while(it.hasNext()) {
				Object option = it.next();
				if(option instanceof MoebOptions){
					return (MoebOptions)option;
				}
			}
		}
		return null;
	}

	/**
	 * Walks getParent starting from the element itself, so a context passed in is returned
	 * unchanged; null when no ancestor is a context.
	 */
	public static ApplicationContext getParentApplicationContext(CBActionElement element) {
	   CBActionElement e = element;
		while( e != null) {
			if(e instanceof ApplicationContext) {
				return (ApplicationContext)e;
			}
			e = e.getParent();
		}
		return null;
	}

	/**
	 * Same climb as getParentApplicationContext, returning the nearest IStepsContainer, which may
	 * be the element itself.
	 */
	public static IStepsContainer getParentStepsContainer(CBActionElement element) {
		CBActionElement e = element;
		while( e != null) {
			if(e instanceof IStepsContainer) {
				return (IStepsContainer)e;
			}
			e = e.getParent();
		}
		return null;
	}
	
	/**
	 * Same climb, returning the nearest TestStep, which may be the element itself.
	 */
	public static TestStep getParentTestStep(CBActionElement element) {
		CBActionElement e = element;
		while( e != null) {
			if(e instanceof TestStep) {
				return (TestStep)e;
			}
			e = e.getParent();
		}
		return null;
	}
	
	/**
	 * A widget identifier carries its own grammar id. A context looks up its application by uid
	 * and derives the id from that application's OS, giving null when the application is unknown.
	 * Any other host type raises an Error.
	 */
	public static String getGrammarIdFor(ISynchPolicyHost host) {
		if(host instanceof WidgetIdentifier ) {
			return ((WidgetIdentifier)host).getGrammarID();
		} else if(host instanceof ApplicationContext) {
			// an ApplicationContext is identified by the OS type
			ApplicationContext ac = (ApplicationContext)host;
			Application app = ApplicationManager.getApplication(ac.getAppUID());
			if(app!=null) {
				return ApplicationManager.getGrammarIdFromOS(app);
			}
			return null;
		} else {
			// shouldn't happen...
			throw new Error("Sync Policy can't handle: "+host);
		}
	}
	
	/**
	 * Only annotations named MOEB_IMAGE_ANNOTATION are compared by id; the first match is
	 * returned, or null.
	 */
	public static LTAnnotation getImageAnnotation(TestStep step, String annotationId) {
		List<LTAnnotation>ann = step.getAnnotations();
		for(LTAnnotation a : ann) {
			if("MOEB_IMAGE_ANNOTATION".equals(a.getName())) {
				if( a.getId().equals(annotationId)) return a;
			}
		}
		return null;
	}
	
	/**
	 * Searches the step's subtree for an Image-typed parameter whose decoded data lists the
	 * annotation id and returns the first one found, or null. Values that decode to null are
	 * skipped.
	 */
	public static TestParameter getTestParameterFromImageAnnotation(TestStep step, final String annotationId) {
		final TestParameter[] result = new TestParameter[1];
		lookup(step, new ILookupTester() {
			@Override
			public boolean test(EObject o) {
				TestParameter p = (TestParameter)o;
				if("Image".equals(p.getParamType())){
					TypeImageUtils.Data d = TypeImageUtils.decode((String)p.getVal());
					if (d != null && d.annotation_ids.contains(annotationId)) {
						result[0] = p;
						return true;
					}
				}
				return false;
			}

			@Override
			public boolean isOfInterest(EObject o) {
				return (o instanceof TestParameter);
			}
			
		}, null);
		return result[0];
	}
	
	/**
	 * Pairs an image annotation with a flag that is set once any Image parameter references its
	 * id.
	 */
	private static class ARef {
		LTAnnotation a;
		boolean used;
	}
	
	/**
	 * Indexes the step's image annotations by id, then walks the step and marks every id
	 * referenced by an Image parameter. Annotations left unmarked are returned; for example,
	 * annotations A and B with one parameter listing A give [B]. Order follows the HashMap, and
	 * with the same id twice only the later annotation is kept. With no image annotations, no walk
	 * is done and an empty list is returned.
	 */
	public static List<LTAnnotation> getUnusedImageAnnotations(TestStep step) {
		List<LTAnnotation>ann = step.getAnnotations();
		final HashMap<String, ARef> image_ann_id = new HashMap<String, ARef>();
		for(LTAnnotation a : ann) {
			if("MOEB_IMAGE_ANNOTATION".equals(a.getName())) {
				ARef d = new ARef();
				d.a = a;
				d.used = false;
				image_ann_id.put(a.getId(), d);
			}
		}
		ArrayList<LTAnnotation> unused = new ArrayList<LTAnnotation>();
		if(image_ann_id.size()>0) {
			lookup(step, new ILookupTester() {
				@Override
				public boolean test(EObject o) {
					TestParameter p = (TestParameter)o;
					if("Image".equals(p.getParamType())){
						TypeImageUtils.Data d = TypeImageUtils.decode((String)p.getVal());
						if(d!=null && d.annotation_ids.size()>0) {
							for(String annotation_id : d.annotation_ids) {
								// Ids listed by a parameter that match no annotation on this step
								// are ignored.
								ARef db = image_ann_id.get(annotation_id);
								if(db!=null)
									db.used = true;
							}
						}
					}
					// Always false, so every parameter in the step is visited and can mark its
					// ids.
					return false;
				}

				@Override
				public boolean isOfInterest(EObject o) {
					return (o instanceof TestParameter);
				}
				
			}, null);
			for(Map.Entry<String, ARef> E : image_ann_id.entrySet()) {
				ARef d = E.getValue();
				if(!d.used) {
					// no parameters used this annotation.
					unused.add(d.a);
				}
			}
			return unused;
		}
		return unused;
	}
}
