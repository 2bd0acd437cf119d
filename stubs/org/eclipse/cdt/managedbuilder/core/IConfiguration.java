package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IResource;

/** Stands in for Eclipse CDT's IConfiguration. */
public interface IConfiguration extends IBuildObject {
  IFolderInfo getRootFolderInfo();

  IManagedProject getManagedProject();

  IToolChain getToolChain();

  IResource getOwner();
}
