package vn.alvirix.util.security;

import vn.alvirix.util.LoadParam;

/**
 * Holds the LoadParam whose manifest settings it guards.
 */
public class SecurityManifestManager {
	private LoadParam mLoadParam;

	public SecurityManifestManager(LoadParam loadParam) {
		mLoadParam = loadParam;
	}
}
