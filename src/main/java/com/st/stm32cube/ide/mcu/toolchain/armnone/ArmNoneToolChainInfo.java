/*
 * Builds every option and tool id of the arm-none-eabi toolchain by appending a suffix to one base
 * id, so the ids Example creates match the ones the plug-in looks up. Toolchain options share the
 * base id plus .option., and each linker's options hang off that linker's tool id.
 */
package com.st.stm32cube.ide.mcu.toolchain.armnone;

import com.st.stm32cube.ide.mcu.toolchain.IToolChainInfo;

/**
 * The option and tool ids of the arm-none-eabi toolchain.
 */
public class ArmNoneToolChainInfo implements IToolChainInfo {

  public static final String ID = "com.st.stm32cube.ide.mcu.toolchain.arm-none"; //$NON-NLS-1$

  /**
   * Prefix of toolchain-level option ids; for example, OPTION_LOCATION is
   * com.st.stm32cube.ide.mcu.toolchain.arm-none.option.location.
   */
  private static final String OPTION = ID + ".option."; //$NON-NLS-1$

  public static final String OPTION_LOCATION = OPTION + "location"; //$NON-NLS-1$

  public static final String OPTION_PREFIX = OPTION + "prefix"; //$NON-NLS-1$

  private static final String C_LINKER = ID + ".tool.c.linker"; //$NON-NLS-1$

  private static final String CPP_LINKER = ID + ".tool.cpp.linker"; //$NON-NLS-1$

  @Override
  public String getBuildOptionMcuId() {
    return OPTION + "mcu"; //$NON-NLS-1$
  }

  @Override
  public String getBuildOptionCpuId() {
    // The suffixes cpuid and coreid differ from the cpu and core keys of a description; Example
    // maps each key to its id.
    return OPTION + "cpuid"; //$NON-NLS-1$
  }

  @Override
  public String getBuildOptionCoreId() {
    return OPTION + "coreid"; //$NON-NLS-1$
  }

  @Override
  public String getBuildOptionRuntimeLibraryCId() {
    return OPTION + "runtimelibrary.c"; //$NON-NLS-1$
  }

  @Override
  public String getBuildOptionRuntimeLibraryCppId() {
    return OPTION + "runtimelibrary.cpp"; //$NON-NLS-1$
  }

  @Override
  public String getBuildOptionFpuId() {
    return OPTION + "fpu"; //$NON-NLS-1$
  }

  @Override
  public String getBuildOptionFloatabiId() {
    return OPTION + "floatabi"; //$NON-NLS-1$
  }

  @Override
  public String getBuildOptionInstructionSetId() {
    return OPTION + "instructionset"; //$NON-NLS-1$
  }

  @Override
  public String getBuildOptionPrintfFloatNanoId() {
    return OPTION + "printffloat"; //$NON-NLS-1$
  }

  @Override
  public String getBuildOptionScanfFloatNanoId() {
    return OPTION + "scanffloat"; //$NON-NLS-1$
  }

  @Override
  public String getBuildOptionTrustzone() {
    return OPTION + "trustzone"; //$NON-NLS-1$
  }

  @Override
  public String getBuildOptionTrustzoneSecure() {
    // Matches the id plus .value. plus value form that Example's addChoice gives for
    // trustzone=secure.
    return OPTION + "trustzone.value.secure"; //$NON-NLS-1$
  }

  @Override
  public String getToolCLinkerId() {
    return C_LINKER;
  }

  @Override
  public String getToolCLinkerUseLinkerGroupId() {
    // For example, ...tool.c.linker.option.linkergroup; the C++ ids below follow the same pattern
    // under CPP_LINKER.
    return C_LINKER + ".option.linkergroup"; //$NON-NLS-1$
  }

  @Override
  public String getToolCLinkerLibmathId() {
    return C_LINKER + ".option.libmath"; //$NON-NLS-1$
  }

  @Override
  public String getToolCppLinkerId() {
    return CPP_LINKER;
  }

  @Override
  public String getToolCppLinkerUseLinkerGroupId() {
    return CPP_LINKER + ".option.linkergroup"; //$NON-NLS-1$
  }

  @Override
  public String getToolCppLinkerLibmathId() {
    return CPP_LINKER + ".option.libmath"; //$NON-NLS-1$
  }
}
