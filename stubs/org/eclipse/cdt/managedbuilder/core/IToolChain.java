package org.eclipse.cdt.managedbuilder.core;

/** Stands in for Eclipse CDT's IToolChain. */
public interface IToolChain extends IHoldsOptions {
  IConfiguration getParent();
}
