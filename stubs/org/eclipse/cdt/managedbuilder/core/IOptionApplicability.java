package org.eclipse.cdt.managedbuilder.core;

/** Stands in for Eclipse CDT's IOptionApplicability. */
public interface IOptionApplicability {
  boolean isOptionUsedInCommandLine(IBuildObject configuration, IHoldsOptions holder, IOption option);

  boolean isOptionVisible(IBuildObject configuration, IHoldsOptions holder, IOption option);

  boolean isOptionEnabled(IBuildObject configuration, IHoldsOptions holder, IOption option);
}
