package com.st.stm32cube.ide.mcu.build.registry;

/**
 * Tells which tools the build runs; the IDE registers one with {@link MCUBuildRegistry}.
 */
public interface IMCUBuildSetupUtilitiesModeProvider {

  /**
   * Example turns a description's "mode" into one of these with valueOf.
   */
  enum BuildSetupUtilitiesMode {
    /** The build runs the IDE's toolchain. */
    REGULAR,
    /** The build's tools are not the IDE's toolchain; only make is put on PATH. */
    EXTERNAL
  }

  /**
   * The mode currently in force.
   */
  BuildSetupUtilitiesMode getMode();
}
