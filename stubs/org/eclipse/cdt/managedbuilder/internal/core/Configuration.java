package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IResource;

/** Stands in for Eclipse CDT's Configuration: a project's toolchain and root folder. */
public class Configuration extends BuildObject implements IConfiguration {
  private final IManagedProject managedProject;
  private final ToolChain toolChain;
  private final IFolderInfo rootFolderInfo;

  public Configuration(String id, IManagedProject managedProject, ToolChain toolChain) {
    super(id);
    this.managedProject = managedProject;
    this.toolChain = toolChain;
    toolChain.parent = this;
    rootFolderInfo = new FolderInfo(id + "/", toolChain); //$NON-NLS-1$
  }

  @Override
  public IFolderInfo getRootFolderInfo() {
    return rootFolderInfo;
  }

  @Override
  public IManagedProject getManagedProject() {
    return managedProject;
  }

  @Override
  public IToolChain getToolChain() {
    return toolChain;
  }

  @Override
  public IResource getOwner() {
    return managedProject.getOwner();
  }
}
