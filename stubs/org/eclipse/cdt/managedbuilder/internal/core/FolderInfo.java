package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

/** Stands in for Eclipse CDT's FolderInfo. */
public class FolderInfo extends BuildObject implements IFolderInfo {
  private final IToolChain toolChain;

  public FolderInfo(String id, IToolChain toolChain) {
    super(id);
    this.toolChain = toolChain;
  }

  @Override
  public IToolChain getToolChain() {
    return toolChain;
  }
}
