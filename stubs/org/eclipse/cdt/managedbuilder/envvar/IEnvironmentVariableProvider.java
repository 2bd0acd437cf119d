package org.eclipse.cdt.managedbuilder.envvar;

/** Stands in for Eclipse CDT's IEnvironmentVariableProvider. */
public interface IEnvironmentVariableProvider {
}
