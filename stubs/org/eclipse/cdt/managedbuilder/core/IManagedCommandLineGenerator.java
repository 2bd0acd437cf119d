package org.eclipse.cdt.managedbuilder.core;

/** Stands in for Eclipse CDT's IManagedCommandLineGenerator. */
public interface IManagedCommandLineGenerator {
  IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags, String outputFlag,
      String outputPrefix, String outputName, String[] inputResources, String commandLinePattern);
}
