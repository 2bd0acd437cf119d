package org.eclipse.cdt.managedbuilder.core;

/** Stands in for Eclipse CDT's ITool. */
public interface ITool extends IHoldsOptions {
  IBuildObject getParent();
}
