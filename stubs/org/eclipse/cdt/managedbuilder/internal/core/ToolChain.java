package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

/** Stands in for Eclipse CDT's ToolChain; its configuration sets its parent. */
public class ToolChain extends HoldsOptions implements IToolChain {
  IConfiguration parent;

  public ToolChain(String id) {
    super(id);
  }

  @Override
  public IConfiguration getParent() {
    return parent;
  }
}
