package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.ITool;

/** Stands in for Eclipse CDT's Tool. */
public class Tool extends HoldsOptions implements ITool {
  private final IBuildObject parent;

  public Tool(String id, IBuildObject parent) {
    super(id);
    this.parent = parent;
  }

  @Override
  public IBuildObject getParent() {
    return parent;
  }
}
