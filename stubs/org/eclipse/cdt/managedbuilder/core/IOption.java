package org.eclipse.cdt.managedbuilder.core;

/** Stands in for Eclipse CDT's IOption. */
public interface IOption extends IBuildObject {
  IOptionApplicability getApplicabilityCalculator();

  boolean getBooleanValue() throws BuildException;

  String getCommand();

  String getCommand(String id) throws BuildException;

  String getSelectedEnum() throws BuildException;

  String getStringValue() throws BuildException;
}
