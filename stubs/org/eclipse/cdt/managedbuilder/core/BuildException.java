package org.eclipse.cdt.managedbuilder.core;

/** Stands in for Eclipse CDT's BuildException. */
public class BuildException extends Exception {
  private static final long serialVersionUID = 1L;

  public BuildException(String msg) {
    super(msg);
  }
}
