package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;

/** Stands in for Eclipse CDT's HoldsOptions: the options of a tool or toolchain, by id. */
public class HoldsOptions extends BuildObject implements IHoldsOptions {
  private final Map<String, IOption> options = new HashMap<>();

  public HoldsOptions(String id) {
    super(id);
  }

  public void addOption(IOption option) {
    options.put(option.getId(), option);
  }

  /**
   * Only own ids match; CDT also walks superclasses.
   */
  @Override
  public IOption getOptionBySuperClassId(String id) {
    return options.get(id);
  }
}
