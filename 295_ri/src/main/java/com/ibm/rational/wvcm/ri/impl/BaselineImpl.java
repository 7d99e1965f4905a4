/*
 * Backs a WVCM baseline as a kind of version and supplies the entry classes that a baseline
 * compare report is made of. Each nested class holds the one or two resources its entry refers to,
 * and its toString renders them by location. doCompareReport passes this baseline, the version set
 * to compare against and the flags to WvcmServiceConverter. It wraps what comes back in a
 * ResponseIteratorImpl so callers can step through the entries.
 */
package com.ibm.rational.wvcm.ri.impl;

import javax.wvcm.Activity;
import javax.wvcm.Baseline;
import javax.wvcm.Feedback;
import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.ResourceList;
import javax.wvcm.Version;
import javax.wvcm.VersionSet;
import javax.wvcm.WvcmException;

/**
 * <p>Implementation of Baseline</p>
 */
public class BaselineImpl
    extends VersionImpl
	implements Baseline 
{
	/**
	 * Holder for an added-version report entry. The version is fixed at construction, has no
	 * setter and is not checked for null.
	 */
	public static class AddedVersionImpl
		implements AddedVersion 
	{
		private Version _version;

		public Version getVersion() {
			return _version;
		}

		@Override
		public String toString() {
			// Concatenates the Location object itself, so the text comes from its toString,
			// whereas ChangedVersionImpl calls string(). A null version throws
			// NullPointerException here.
			return "AddedVersion(" + _version.location() + ")";
		}

		public AddedVersionImpl(Version version) {
			_version = version;
		}
	}

	public static class DeletedVersionImpl
		implements DeletedVersion 
	{
		private Version _version;

		public Version getVersion() {
			return _version;
		}

		@Override
		public String toString() {
			return "DeletedVersion(" + _version.location() + ")";
		}

		public DeletedVersionImpl(Version version) {
			_version = version;
		}
	}

	/**
	 * Report entry that pairs the version before a change with the version after it. The old
	 * version may be null, and toString then prints a placeholder.
	 */
	public static class ChangedVersionImpl
		implements ChangedVersion 
	{
		private Version _oldVersion;
		private Version _newVersion;

		public Version getOldVersion() {
			return _oldVersion;
		}

		public Version getNewVersion() {
			return _newVersion;
		}

		@Override
		public String toString() {
			// Only the old side is null-checked, so the new version must be non-null or formatting
			// throws. Example: with a null old version and a new location whose string is /a/b,
			// the result is ChangedVersion(oldVersion {is null}, newVersion /a/b).
			String oldVersLocationString =
					(_oldVersion == null) ? "{is null}" :
								_oldVersion.location().string();
			String s = "ChangedVersion(oldVersion " + oldVersLocationString +
				", newVersion " +
				_newVersion.location().string() + ")";

			return s;
		}

		public ChangedVersionImpl(Version oldVersion, Version newVersion) {
			_oldVersion = oldVersion;
			_newVersion = newVersion;
		}
	}

	/**
	 * All six activity entry classes share one shape: a single activity fixed at construction, and
	 * a toString that names the entry kind and the activity's location.
	 */
	public static class AddedActivityImpl
		implements AddedActivity 
	{
		private Activity _activity;

		public Activity getActivity() {
			return _activity;
		}

		@Override
		public String toString() {
			return "AddedActivity(" + _activity.location() + ")";
		}

		public AddedActivityImpl(Activity activity) {
			_activity = activity;
		}
	}

	public static class PartiallyAddedActivityImpl
		implements PartiallyAddedActivity 
	{

		private Activity _activity;

		public Activity getActivity() {
			return _activity;
		}

		@Override
		public String toString() {
			return "PartiallyAddedActivity(" + _activity.location() + ")";
		}

		public PartiallyAddedActivityImpl(Activity activity) {
			_activity = activity;
		}
	}

	public static class DeletedActivityImpl
		implements DeletedActivity 
	{
		private Activity _activity;

		public Activity getActivity() {
			return _activity;
		}

		@Override
		public String toString() {
			return "DeletedActivity(" + _activity.location() + ")";
		}

		public DeletedActivityImpl(Activity activity) {
			_activity = activity;
		}
	}

	public static class PartiallyDeletedActivityImpl
		implements PartiallyDeletedActivity 
	{
		private Activity _activity;

		public Activity getActivity() {
			return _activity;
		}

		@Override
		public String toString() {
			return "PartiallyDeletedActivity(" + _activity.location() + ")";
		}

		public PartiallyDeletedActivityImpl(Activity activity) {
			_activity = activity;
		}
	}

	public static class ChangedActivityImpl
		implements ChangedActivity 
	{
		private Activity _activity;

		public Activity getActivity() {
			return _activity;
		}

		@Override
		public String toString() {
			return "ChangedActivity(" + _activity.location() + ")";
		}

		public ChangedActivityImpl(Activity activity) {
			_activity = activity;
		}
	}

	public BaselineImpl(Location aLocation, Provider aProvider) 
	{
		super(aLocation, aProvider);
	}

	public ResourceList<Version> getVersionList() throws WvcmException {
		return getProperty(VERSION_LIST);
	}

	public ResourceList<Baseline> 
		getSubBaselineList() 
			throws WvcmException 
	{
        return getProperty(SUB_BASELINE_LIST);
	}

	public ResourceList.ResponseIterator<CompareReport> 
	doCompareReport(VersionSet versionSet, CompareFlag[] flags, Feedback feedback)
		throws WvcmException 
	{
		// The converter's result is wrapped as it is, so the content and order of the entries come
		// from the converter. ConfigurationImpl.doCompareReport follows the same path with a
		// configuration as the source.
		return new ResponseIteratorImpl<CompareReport>(
				WvcmServiceConverter.doCompareReport(this, versionSet, 
						flags, feedback));
	}
}
