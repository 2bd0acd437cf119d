package org.eclipse.cdt.managedbuilder.core;

/** Stands in for Eclipse CDT's IHoldsOptions. */
public interface IHoldsOptions extends IBuildObject {
  IOption getOptionBySuperClassId(String id);
}
