package com.st.stm32cube.ide.mcu.productdb.core;

import com.st.stm32cube.common.ecosystemintegration.core.CpuCoreEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * A CPU's cores, whose ids are their positions from "0".
 */
public class Cpu {

  private final Map<String, Core> cores = new HashMap<>();

  public Cpu(final String cores) {
    // Example: "Cortex_M7, Cortex_M4" maps "0" to Cortex_M7 and "1" to Cortex_M4. Names are
    // trimmed; an unknown name throws IllegalArgumentException.
    final String[] list = cores.split(","); //$NON-NLS-1$
    for (int i = 0; i < list.length; i++) {
      this.cores.put(String.valueOf(i), new Core(CpuCoreEnum.valueOf(list[i].trim())));
    }
  }

  /**
   * @return the core of that id, or {@code null} if the CPU has none
   */
  public Core getCore(final String id) {
    return cores.get(id);
  }
}
