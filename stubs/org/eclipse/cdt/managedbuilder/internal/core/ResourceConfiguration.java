package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;

/** Stands in for Eclipse CDT's ResourceConfiguration: the settings of one file of a configuration. */
public class ResourceConfiguration extends BuildObject implements IResourceConfiguration {
  private final IConfiguration parent;

  public ResourceConfiguration(String id, IConfiguration parent) {
    super(id);
    this.parent = parent;
  }

  @Override
  public IConfiguration getParent() {
    return parent;
  }
}
