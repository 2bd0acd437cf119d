package org.eclipse.cdt.managedbuilder.envvar;

/** Stands in for Eclipse CDT's IBuildEnvironmentVariable. */
public interface IBuildEnvironmentVariable {
  int ENVVAR_REPLACE = 1;
  int ENVVAR_PREPEND = 3;

  String getName();

  String getValue();

  int getOperation();

  String getDelimiter();
}
