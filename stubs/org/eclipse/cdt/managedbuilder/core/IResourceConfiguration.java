package org.eclipse.cdt.managedbuilder.core;

/** Stands in for Eclipse CDT's IResourceConfiguration. */
public interface IResourceConfiguration extends IBuildObject {
  IConfiguration getParent();
}
