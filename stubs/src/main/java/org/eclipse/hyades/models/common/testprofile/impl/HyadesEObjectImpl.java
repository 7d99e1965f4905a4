// Stand-in for the implementation classes of the Hyades/TPTP common test profile model: EMF objects
// of the stand-in package (Common_TestprofilePackage) whose features are all kept in the object's
// dynamic settings, with the facade accessors on top.
package org.eclipse.hyades.models.common.testprofile.impl;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.common.CMNNamedElement;
import org.eclipse.hyades.models.common.common.impl.CMNAnnotationImpl;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;
import org.eclipse.hyades.models.common.facades.behavioral.IAnnotation;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.IMethod;
import org.eclipse.hyades.models.common.facades.behavioral.ISystemUnderTest;
import org.eclipse.hyades.models.common.facades.behavioral.ITargetInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponent;
import org.eclipse.hyades.models.common.facades.behavioral.ITestComponentInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.hyades.models.common.facades.behavioral.IPropertyGroup;
import org.eclipse.hyades.models.common.fragments.BVRCombinedFragment;
import org.eclipse.hyades.models.common.testprofile.TPFBehavior;
import org.eclipse.hyades.models.common.testprofile.TPFRepositoryRecord;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

/**
 * Model objects whose features live in the dynamic settings of DynamicEObjectImpl and are found by
 * name through the object's EClass; each nested class maps its getters and setters to those names
 * through get, set and list.
 */
public abstract class HyadesEObjectImpl extends DynamicEObjectImpl {

	protected HyadesEObjectImpl(EClass eClass) {
		super(eClass);
	}

	/**
	 * The name must be one that Common_TestprofilePackage gives the object's class, else the
	 * lookup finds no feature.
	 */
	protected Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	protected void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	/**
	 * Unchecked cast: for a many-valued feature eGet returns the object's live list, so adding to
	 * the result changes the model.
	 */
	@SuppressWarnings("unchecked")
	protected <T> EList<T> list(String feature) {
		return (EList<T>) get(feature);
	}

	/** Name, description and id of every object of the package. */
	public abstract static class Named extends HyadesEObjectImpl implements CMNNamedElement {
		protected Named(EClass eClass) {
			super(eClass);
		}

		public String getName() {
			return (String) get("name"); //$NON-NLS-1$
		}

		public void setName(String name) {
			set("name", name); //$NON-NLS-1$
		}

		public String getDescription() {
			return (String) get("description"); //$NON-NLS-1$
		}

		public void setDescription(String description) {
			set("description", description); //$NON-NLS-1$
		}

		public String getId() {
			return (String) get("id"); //$NON-NLS-1$
		}

		public void setId(String id) {
			set("id", id); //$NON-NLS-1$
		}
	}

	public static class Fragment extends Named implements BVRCombinedFragment {
		public Fragment(EClass eClass) {
			super(eClass);
		}

		public List<IAnnotation> getActionAnnotations() {
			return list("annotations"); //$NON-NLS-1$
		}

		public IPropertyGroup getActionProperties() {
			// Builds a new group on each call; the group reads the properties list only when
			// asked.
			return () -> list("properties"); //$NON-NLS-1$
		}

		public List<IAction> getActions() {
			return list("interactionFragments"); //$NON-NLS-1$
		}
	}

	/** An action that invokes a method of a system under test. */
	public static class TargetInvocation extends Fragment implements ITargetInvocation {
		public TargetInvocation(EClass eClass) {
			super(eClass);
		}

		public IMethod getMethod() {
			return (IMethod) get("method"); //$NON-NLS-1$
		}
	}

	/** An action that invokes an implementor of a test component. */
	public static class TestComponentInvocation extends Fragment implements ITestComponentInvocation {
		public TestComponentInvocation(EClass eClass) {
			super(eClass);
		}

		public ITestComponent getInvokedTest() {
			return (ITestComponent) get("invokedTest"); //$NON-NLS-1$
		}

		public IImplementor getInvokedImplementor() {
			return (IImplementor) get("invokedImplementor"); //$NON-NLS-1$
		}
	}

	/** An action that invokes another test suite. */
	public static class TestInvocation extends Fragment implements org.eclipse.hyades.models.common.facades.behavioral.ITestInvocation {
		public TestInvocation(EClass eClass) {
			super(eClass);
		}

		public org.eclipse.hyades.models.common.facades.behavioral.ITest getInvokedTest() {
			return (org.eclipse.hyades.models.common.facades.behavioral.ITest) get("invokedTest"); //$NON-NLS-1$
		}

		public void setInvokedTest(org.eclipse.hyades.models.common.facades.behavioral.ITest test) {
			set("invokedTest", test); //$NON-NLS-1$
		}
	}

	/** A variable of a test suite. */
	public static class Variable extends Named implements org.eclipse.hyades.models.common.facades.behavioral.IVariable {
		public Variable(EClass eClass) {
			super(eClass);
		}

		public String getInitialValue() {
			return (String) get("initialValue"); //$NON-NLS-1$
		}

		public void setInitialValue(String value) {
			set("initialValue", value); //$NON-NLS-1$
		}
	}

	public static class SystemUnderTest extends Named implements ISystemUnderTest {
		public SystemUnderTest(EClass eClass) {
			super(eClass);
		}

		public List<IMethod> getMethods() {
			return list("methods"); //$NON-NLS-1$
		}
	}

	/** A machine of the configuration model, with its properties. */
	public static class MachineConstraint extends Named implements org.eclipse.hyades.models.common.configuration.CFGMachineConstraint {
		public MachineConstraint(EClass eClass) {
			super(eClass);
		}

		public EList<CMNExtendedProperty> getProperties() {
			return list("properties"); //$NON-NLS-1$
		}
	}

	public static class Method extends Named implements IMethod {
		public Method(EClass eClass) {
			super(eClass);
		}
	}

	public static class RepositoryRecord extends Named implements TPFRepositoryRecord {
		public RepositoryRecord(EClass eClass) {
			super(eClass);
		}

		public String getRepositoryId() {
			return (String) get("repositoryId"); //$NON-NLS-1$
		}

		public void setRepositoryId(String repositoryId) {
			set("repositoryId", repositoryId); //$NON-NLS-1$
		}
	}

	/** The annotation object of the package (CMNAnnotationImpl), also the facade's annotation. */
	public static class Annotation extends CMNAnnotationImpl implements IAnnotation {
		public Annotation(EClass eClass) {
			super(eClass);
		}

		/**
		 * Rethrows the superclass's IOException as unchecked so that the override can drop the
		 * throws clause.
		 */
		@Override
		public URI getFileAnnotation() {
			try {
				return super.getFileAnnotation();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
