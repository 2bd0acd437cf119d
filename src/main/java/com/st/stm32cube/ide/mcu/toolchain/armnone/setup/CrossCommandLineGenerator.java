/*
 * Extends CDT's managed command-line generator by working out which toolchain a tool belongs to
 * and passing it to an overload that subclasses can override. By default that overload drops the
 * toolchain and calls the CDT generator with the remaining arguments unchanged.
 */
package com.st.stm32cube.ide.mcu.toolchain.armnone.setup;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedCommandLineGenerator;

/**
 * Command line generator that hands the toolchain of the tool to its subclasses.
 */
public class CrossCommandLineGenerator extends ManagedCommandLineGenerator {

  @Override
  public IManagedCommandLineInfo generateCommandLineInfo(final ITool tool, final String commandName, final String[] flags,
      final String outputFlag, final String outputPrefix, final String outputName, final String[] inputResources,
      final String commandLinePattern) {
    // A tool of a resource configuration takes its configuration's toolchain.
    final IBuildObject parent = tool.getParent();
    // Any parent that is not a resource configuration is cast to IToolChain, so the tool's parent
    // must be one of these two kinds.
    final IToolChain toolchain = parent instanceof IResourceConfiguration
        ? ((IResourceConfiguration) parent).getParent().getToolChain()
        : (IToolChain) parent;
    return generateCommandLineInfo(toolchain, tool, commandName, flags, outputFlag, outputPrefix, outputName,
        inputResources, commandLinePattern);
  }

  /**
   * Overriding this gives access to the toolchain; this version ignores it and delegates to CDT.
   */
  protected IManagedCommandLineInfo generateCommandLineInfo(final IToolChain toolchain, final ITool tool,
      final String commandName, final String[] flags, final String outputFlag, final String outputPrefix,
      final String outputName, final String[] inputResources, final String commandLinePattern) {
    return super.generateCommandLineInfo(tool, commandName, flags, outputFlag, outputPrefix, outputName,
        inputResources, commandLinePattern);
  }
}
