/*
 * Model interface for a test's shared resources: built-in data sources, features and content
 * strings, each kept as a list, with lookup methods that pick entries by type, id, or uri and
 * name.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;

import java.util.List;

import org.eclipse.emf.common.util.EList;

public interface LTResources extends LTBlock {

    public EList getBuiltInDataSources();

    public List getBuiltInDataSources(String type);


    public EList getFeatures();


    public EList getContentStrings();


    public VPString getContentString(String uri, String name);


    public VPString getContentString(String uri);


    public BuiltInDataSource getBuiltInDataSource(String id);


    public void updateFeature(String href);

    public boolean updateFeatures();

}
