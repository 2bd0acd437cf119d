package org.eclipse.cdt.managedbuilder.core;

/** Stands in for Eclipse CDT's IFolderInfo. */
public interface IFolderInfo extends IBuildObject {
  IToolChain getToolChain();
}
