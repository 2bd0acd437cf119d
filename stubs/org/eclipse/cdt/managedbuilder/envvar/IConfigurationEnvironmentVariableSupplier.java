package org.eclipse.cdt.managedbuilder.envvar;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

/** Stands in for Eclipse CDT's IConfigurationEnvironmentVariableSupplier. */
public interface IConfigurationEnvironmentVariableSupplier {
  IBuildEnvironmentVariable getVariable(String variableName, IConfiguration configuration,
      IEnvironmentVariableProvider provider);

  IBuildEnvironmentVariable[] getVariables(IConfiguration configuration, IEnvironmentVariableProvider provider);
}
