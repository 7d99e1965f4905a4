package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.ConfigurationImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.util.ArrayList;
import java.util.List;

import javax.wvcm.Configuration;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.VersionSet;

/**
 * The configuration of a folder tree under baseline control: checked in, it is a baseline of its
 * component; a checkin makes the checked-in versions of the tree a new baseline. Configurations
 * are bound in the repository's configuration folder.
 */
public class RiRepoConfiguration extends RiRepoControllableResource {

	@Override
	public Class<?> get_proxyClass() {
		return ConfigurationImpl.class;
	}

	protected RiRepoConfiguration(RiRepoResource parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
		createProperty(Configuration.ROOT_FOLDER, null);
		createProperty(Configuration.SUB_CONFIGURATION_LIST, new ArrayList<RiRepoConfiguration>());
		// ------------- calculated property ------------------
		createProperty(VersionSet.VERSION_LIST, null);
	}

	public RiRepoControllableFolder getRootFolder() {
		return (RiRepoControllableFolder) getProperty(Configuration.ROOT_FOLDER);
	}

	@Override
	protected boolean handleCalculatedProperties(PropertyName<?> propertyName, Object[] calculatedValue) {
		if (propertyName.equals(VersionSet.VERSION_LIST)) {
			// the baseline's versions when checked in, else the tree's checked-in versions
			List<RiRepoVersion> versions = new ArrayList<RiRepoVersion>();
			if (getCheckedIn() instanceof RiRepoBaseline)
				versions.addAll(((RiRepoBaseline) getCheckedIn()).getVersionList());
			else if (getRootFolder() != null)
				getRootFolder().createBaselineVersionList(versions);
			calculatedValue[0] = versions;
			return true;
		}
		return super.handleCalculatedProperties(propertyName, calculatedValue);
	}
}
