/*
 * Names the Cortex-A, Cortex-M and Cortex-R cores; Cpu turns each trimmed core name from the
 * product database into one constant by valueOf.
 */
package com.st.stm32cube.common.ecosystemintegration.core;

/**
 * The ARM cores of the MCUs.
 */
public enum CpuCoreEnum {
  Cortex_A5, Cortex_A7, Cortex_A8, Cortex_A9, Cortex_A12, Cortex_A15, Cortex_A17, Cortex_A35, Cortex_A53, Cortex_A57,
  Cortex_A72, Cortex_M0, Cortex_M0plus, Cortex_M1, Cortex_M3, Cortex_M4, Cortex_M7, Cortex_M23, Cortex_M33,
  Cortex_R4, Cortex_R5, Cortex_R7
}
