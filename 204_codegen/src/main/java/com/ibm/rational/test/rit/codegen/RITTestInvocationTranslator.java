/*
 * Turns RIT test invocation model elements into generated-code language elements and leaves every
 * other model type to the parent translator. translate fills a declaration template with the
 * invocation's project, test, environment and id values and a unique class name. It then resolves
 * the referenced test file in the workspace, marks that file as a dependency and looks up its RIT
 * asset. translateTag adds one mapping element per tag-to-variable entry, and getMode sets each
 * entry's direction from the asset's tag data store, falling back to the mode saved in the
 * mapping.
 */
package com.ibm.rational.test.rit.codegen;

import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.ITranslator;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.lang.pleiades.AbstractPleiadesStructureDefinition;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.core.template.LangElemCollectionValue;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestTranslator;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.core.resources.RITResources;
import com.ibm.rational.test.rit.core.resources.RITResourcesPool;
import com.ibm.rational.test.rit.core.resources.RITTagDataStore;
import com.ibm.rational.test.rit.core.resources.RITTagDataStore.Mode;
import com.ibm.rational.test.rit.core.resources.RITTagDataStore.Tag;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.rit.models.RIT.TagMode;
import com.ibm.rational.test.rit.models.RIT.TagVarMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

public class RITTestInvocationTranslator extends LTTestTranslator implements ITranslator {

	static private String RIT_BASE_NAME = "RITTestInvocation";
	static private String PARAM_RIT_PROJECT = "ritProjectLocation";
	static private String PARAM_RIT_TEST_ID = "ritTestId";
	static private String PARAM_RIT_TEST_NAME = "ritTestName";
	static private String PARAM_RIT_ENV_ID = "ritEnvId";
	static private String PARAM_ID = "id";
	static private String PARAM_TAG_VAR_MAPPING = "create_tag_var_mapping_entry";
	static private String TEMPLATE_TAG_VAR_MAPPING = "tagVarMappingCreateTemplate";
	static private String PARAM_TAG_NAME = "tagName";
	static private String PARAM_VAR_NAME = "varName";
	static private String PARAM_MODE = "mode";
	static private String RIT_PROJECT_DEPENDENCIES = "com.ibm.rational.test.rit.codegen.RITProjectDependencies";
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.codegen.lttest.lang.LTTestTranslator#getTranslationFor(com.ibm.rational.test.lt.codegen.core.model.IModelElement)
	 */
	public Collection<ILanguageElement> getTranslationFor(final IModelElement modelElement)
		throws TranslationException {
		// Only elements whose type string equals the RITTestInvocation class name are handled
		// here, and any exception from translate is rethrown wrapped in a TranslationException.
		if (modelElement.getType().equals(RITTestInvocation.class.getName())) {
			try {
				return translate((RITTestInvocation)modelElement.getContentAsObject());
			}
			catch(Exception e) {
				throw new TranslationException(e);
			}
		}
		return super.getTranslationFor(modelElement);
	}

	
	protected List<ILanguageElement> translate(final RITTestInvocation modelObject)
		throws ConfigurationException, TranslationException
	{	
		
		AbstractPleiadesStructureDefinition ptsd = (AbstractPleiadesStructureDefinition)config.getStructureDefinition();
		// The dependency extension is registered before the null and disabled check, so a disabled
		// invocation still adds it to the project configuration.
		ptsd.projConfig.addRelevantExtension(RIT_PROJECT_DEPENDENCIES);
		
		
		// A null or disabled invocation yields null rather than an empty list.
		if (modelObject == null || !modelObject.isEnabled()) {
			return null;
		}
		
		ArrayList<ILanguageElement> list = new ArrayList<ILanguageElement>();
		
		ILanguageElement elem = config.getLanguageElement(RITTestInvocation.class.getName());
		ITemplate template = elem.getTemplate("declTemplate");
		// The same unique name is given to both the declaration template and the creation
		// template, so the two refer to one generated class.
		String clsName = getUniqueName(RIT_BASE_NAME);
		
		template.setParameterValue(PARAM_RIT_PROJECT, modelObject.getProjectPath());
		template.setParameterValue(PARAM_RIT_TEST_ID, modelObject.getTestId());
		template.setParameterValue(PARAM_RIT_TEST_NAME, modelObject.getName());
		template.setParameterValue(PARAM_RIT_ENV_ID, modelObject.getEnvironmentId());
		template.setParameterValue(PARAM_ID, modelObject.getId());
		template.setParameterValue("className", clsName);
		
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IFile file = null;
		try {
			// The test path is read as a portable workspace path, and any failure to resolve it is
			// rethrown as a TranslationException.
			file = root.getFile(Path.fromPortableString(modelObject.getTestPath()));
		}
		catch(Exception e) {
			throw new TranslationException(e);
		}
		if (file == null) {
			// Returning here gives an empty list, so the filled declaration element is not
			// emitted.
			return list;
		}
		String projectRelativeName = file.getProjectRelativePath().removeFileExtension().toPortableString();
		projectRelativeName = projectRelativeName.replaceAll("/", ".");
		
		config.getStructureDefinition().markDependentFileTS(file);

		RITResources res;
		try {
			res = RITResourcesPool.get().getResources(file.getProject());
		}
		catch (CoreException e) {
			throw new TranslationException(e);
		}
		// The asset may be null; getMode then falls back to each entry's stored mode.
		RITAsset rit_test = res.getAssetFromFullPath(file.getFullPath().toPortableString());
		
		
		List<ILanguageElement> translation = translateTag(modelObject.getTagMapping(), rit_test);
		// The mapping elements are placed into the declaration as a collection, each rendered with
		// the mapping template.
		template.setParameterValue(PARAM_TAG_VAR_MAPPING, new LangElemCollectionValue(translation, TEMPLATE_TAG_VAR_MAPPING, null));

		ITemplate createTemplate = elem.getTemplate("createTemplate");
		createTemplate.setParameterValue("className", clsName);
		
		list.add(elem);
		return list;
	}
	
	private List<ILanguageElement> translateTag(final List<TagVarMapping> mapping, final RITAsset rit_test)
		throws ConfigurationException
	{
		ArrayList<ILanguageElement> list = new ArrayList<ILanguageElement>();
		
		// One element is fetched and filled per mapping entry, in list order; an empty mapping
		// gives an empty collection.
		for (TagVarMapping entry : mapping) {
			ILanguageElement elem = config.getLanguageElement(RITTestInvocation.class.getName());
			ITemplate template = elem.getTemplate(TEMPLATE_TAG_VAR_MAPPING);
			
			template.setParameterValue(PARAM_TAG_NAME, entry.getTagName());
			template.setParameterValue(PARAM_VAR_NAME, entry.getVariableName());
			template.setParameterValue(PARAM_MODE, getMode(entry, rit_test).getLiteral());
			
			list.add(elem);
		}
		
		return list;
	}
	
	private TagMode getMode(final TagVarMapping entry, final RITAsset rit_test)
	{
		if (rit_test != null) {
			// The tag data store is read from the asset under the "tagDataStore" key; if none is
			// present, the stored mode is used.
			RITTagDataStore store = (RITTagDataStore)rit_test.get("tagDataStore");
			if (store != null) {
				Mode input_mode = store.getInputMode();
				Mode output_mode = store.getOutputMode();
				// When both store modes are None, the store is ignored and the entry keeps its
				// stored mode.
				if (input_mode != Mode.None || output_mode != Mode.None) {
					Tag tag = store.getTags().get(entry.getTagName());
					
					// Under Select, a tag missing from the store counts as neither input nor
					// output. For example, input Select with the tag absent and output None gives
					// neither flag, so the code falls back to the stored mode.
					boolean is_input = input_mode == Mode.All || (input_mode == Mode.Select && tag != null && tag.isInterfaceInput());
					boolean is_output = output_mode == Mode.All || (output_mode == Mode.Select && tag != null && tag.isInterfaceOutput());
					
					if (is_input || is_output) {
						// Both flags give INOUT, input only gives IN and output only gives OUT.
						// For example, input All with output Select on a tag that is not an
						// interface output gives IN.
						TagMode tm = is_input ?
								(is_output ? TagMode.INOUT : TagMode.IN) :
									TagMode.OUT;
						return tm;
					}
				}
			}
		}
		// This is reached when there is no asset or store, both modes are None, or neither flag is
		// set.
		return entry.getMode();
	}
}
