package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;

/** Stands in for Eclipse CDT's BuildObject: an object of the build model with its id. */
public class BuildObject implements IBuildObject {
  private final String id;

  public BuildObject(String id) {
    this.id = id;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public String getBaseId() {
    return id;
  }
}
