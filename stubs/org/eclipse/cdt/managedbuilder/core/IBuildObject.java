package org.eclipse.cdt.managedbuilder.core;

/** Stands in for Eclipse CDT's IBuildObject. */
public interface IBuildObject {
  String getId();

  String getBaseId();
}
