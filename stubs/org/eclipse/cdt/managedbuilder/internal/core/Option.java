package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;

/**
 * Stands in for Eclipse CDT's Option: a value with its command; an enumerated option holds the id of
 * its selected value and that value's command.
 */
public class Option extends BuildObject implements IOption {
  private final Object value;
  private final String command;
  private IOptionApplicability applicabilityCalculator;

  public Option(String id, Object value, String command) {
    super(id);
    this.value = value;
    this.command = command;
  }

  public void setApplicabilityCalculator(IOptionApplicability applicabilityCalculator) {
    this.applicabilityCalculator = applicabilityCalculator;
  }

  @Override
  public IOptionApplicability getApplicabilityCalculator() {
    return applicabilityCalculator;
  }

  /**
   * A value of another type throws ClassCastException here, not CDT's BuildException.
   */
  @Override
  public boolean getBooleanValue() {
    return (Boolean) value;
  }

  @Override
  public String getCommand() {
    return command;
  }

  @Override
  public String getCommand(String id) {
    return id.equals(value) ? command : null;
  }

  @Override
  public String getSelectedEnum() {
    return (String) value;
  }

  @Override
  public String getStringValue() {
    return (String) value;
  }
}
