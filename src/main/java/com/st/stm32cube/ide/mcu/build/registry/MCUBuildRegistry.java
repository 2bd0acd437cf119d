/*
 * Keeps one process-wide instance holding the build-setup mode provider. The provider starts as
 * null and each setter call replaces it; Example's constructor sets or clears it from the
 * description's mode.
 */
package com.st.stm32cube.ide.mcu.build.registry;

/**
 * Holds what the IDE registers for the build.
 */
public class MCUBuildRegistry {

  private static final MCUBuildRegistry INSTANCE = new MCUBuildRegistry();

  private IMCUBuildSetupUtilitiesModeProvider buildSetupUtilitiesModeProvider;

  public static MCUBuildRegistry getInstance() {
    return INSTANCE;
  }

  public IMCUBuildSetupUtilitiesModeProvider getBuildSetupUtilitiesModeProvider() {
    return buildSetupUtilitiesModeProvider;
  }

  public void setBuildSetupUtilitiesModeProvider(final IMCUBuildSetupUtilitiesModeProvider provider) {
    buildSetupUtilitiesModeProvider = provider;
  }
}
