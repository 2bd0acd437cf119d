package org.eclipse.cdt.managedbuilder.core;

/** Stands in for Eclipse CDT's IManagedCommandLineInfo. */
public interface IManagedCommandLineInfo {
  String getCommandLine();

  String getCommandLinePattern();

  String getCommandName();

  String getFlags();

  @Deprecated
  String getInputs();

  String getOutput();

  String getOutputFlag();

  String getOutputPrefix();
}
