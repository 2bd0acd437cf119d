package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.core.resources.IResource;

/** Stands in for Eclipse CDT's ManagedProject. */
public class ManagedProject implements IManagedProject {
  private final IResource owner;

  public ManagedProject(IResource owner) {
    this.owner = owner;
  }

  @Override
  public IResource getOwner() {
    return owner;
  }
}
