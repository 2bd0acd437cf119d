package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IResource;

/** Stands in for Eclipse CDT's IManagedProject. */
public interface IManagedProject {
  IResource getOwner();
}
