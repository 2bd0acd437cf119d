/*
 * Gives the ids of a toolchain's build options, and of its C and C++ linkers with their options.
 * ToolChainHelper returns the arm-none implementation. Example uses these ids to create options,
 * which the plug-in later finds again by superclass id.
 */
package com.st.stm32cube.ide.mcu.toolchain;

/**
 * The ids of a toolchain's options and linker tools.
 */
public interface IToolChainInfo {

  String getBuildOptionMcuId();

  String getBuildOptionCpuId();

  String getBuildOptionCoreId();

  String getBuildOptionRuntimeLibraryCId();

  String getBuildOptionRuntimeLibraryCppId();

  String getBuildOptionFpuId();

  String getBuildOptionFloatabiId();

  String getBuildOptionInstructionSetId();

  String getBuildOptionPrintfFloatNanoId();

  String getBuildOptionScanfFloatNanoId();

  String getBuildOptionTrustzone();

  /** The TrustZone value of a secure project. */
  String getBuildOptionTrustzoneSecure();

  String getToolCLinkerId();

  String getToolCLinkerUseLinkerGroupId();

  String getToolCLinkerLibmathId();

  String getToolCppLinkerId();

  String getToolCppLinkerUseLinkerGroupId();

  String getToolCppLinkerLibmathId();
}
