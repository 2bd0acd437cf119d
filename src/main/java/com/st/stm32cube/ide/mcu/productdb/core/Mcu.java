package com.st.stm32cube.ide.mcu.productdb.core;

import java.util.HashMap;
import java.util.Map;

/**
 * An MCU's CPUs, whose ids are their positions from "0".
 */
public class Mcu {

  private final Map<String, Cpu> cpus = new HashMap<>();

  public Mcu(final String cpus) {
    // Each part becomes a Cpu; trailing empty parts are dropped by split.
    final String[] list = cpus.split(";"); //$NON-NLS-1$
    for (int i = 0; i < list.length; i++) {
      this.cpus.put(String.valueOf(i), new Cpu(list[i]));
    }
  }

  /**
   * @return the CPU of that id, or {@code null} if the MCU has none
   */
  public Cpu getCpu(final String id) {
    return cpus.get(id);
  }
}
