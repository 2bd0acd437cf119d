/*
 * Wraps one CpuCoreEnum constant; Cpu builds one for each comma-separated entry, keyed by
 * position.
 */
package com.st.stm32cube.ide.mcu.productdb.core;

import com.st.stm32cube.common.ecosystemintegration.core.CpuCoreEnum;

/**
 * A core of a CPU.
 */
public class Core {

  private final CpuCoreEnum cpuCore;

  public Core(final CpuCoreEnum cpuCore) {
    this.cpuCore = cpuCore;
  }

  public CpuCoreEnum getCpuCore() {
    return cpuCore;
  }
}
