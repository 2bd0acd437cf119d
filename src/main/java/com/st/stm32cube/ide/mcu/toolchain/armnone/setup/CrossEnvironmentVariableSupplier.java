/*
 * Supplies two build environment variables: a PATH addition pointing at the toolchain and make
 * directories, and a compiler prefix. getVariable picks one of the two factory methods by name,
 * while getVariables builds both and drops a null result. PATH gathers the toolchain location,
 * read only when no build setup mode provider is registered or it reports REGULAR mode, then the
 * make location, preferring each one's "bin" subdirectory when it exists. Lookup failures are
 * logged and skipped, so PATH can end up with an empty value, while a failed prefix lookup yields
 * null.
 */
package com.st.stm32cube.ide.mcu.toolchain.armnone.setup;

import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.ide.mcu.build.MCUBuildPlugin;
import com.st.stm32cube.ide.mcu.build.registry.IMCUBuildSetupUtilitiesModeProvider;
import com.st.stm32cube.ide.mcu.build.registry.MCUBuildRegistry;
import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.envvar.IConfigurationEnvironmentVariableSupplier;
import org.eclipse.cdt.managedbuilder.envvar.IEnvironmentVariableProvider;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Platform;

/**
 * Toolchain implementation of IConfigurationEnvironmentVariableSupplier.
 */
public class CrossEnvironmentVariableSupplier implements IConfigurationEnvironmentVariableSupplier {

  /**
   * Separator used both to join PATH entries and as the reported delimiter; fixed at class load to
   * ";" on Windows and ":" on other hosts, matching that host's PATH syntax.
   */
  private static final String DELIMITER = Platform.getOS().equals(Platform.OS_WIN32) ? ";" : ":"; //$NON-NLS-1$ //$NON-NLS-2$

  private static final String ENV_PATH = "PATH"; //$NON-NLS-1$

  private static final String ENV_compiler_prefix = "compiler_prefix"; //$NON-NLS-1$

  @Override
  public IBuildEnvironmentVariable getVariable(final String variableName, final IConfiguration configuration,
      final IEnvironmentVariableProvider provider) {
    // A switch on a null String throws NullPointerException, so variableName must not be null.
    switch (variableName) {
      case ENV_PATH:
        return this.createEnvironmentVariable_PATH(configuration);
      case ENV_compiler_prefix:
        return this.createEnvironmentVariable_compiler_prefix(configuration);
      default:
        // Names other than PATH and compiler_prefix are not supplied here.
        return null;
    }
  }

  @Override
  public IBuildEnvironmentVariable[] getVariables(final IConfiguration configuration,
      final IEnvironmentVariableProvider provider) {
    // Arrays.asList accepts null elements, and the compiler prefix variable is null after a
    // BuildException; the filter keeps nulls out of the returned array.
    final List<IBuildEnvironmentVariable> environment = Arrays.asList(this.createEnvironmentVariable_PATH(configuration),
        this.createEnvironmentVariable_compiler_prefix(configuration));
    return environment.stream().filter(env -> env != null)
        .toArray(size -> new IBuildEnvironmentVariable[size]);
  }

  /**
   * Create a IBuildEnvironmentVariable for PATH environment variable
   *
   * @param configuration
   *          the IConfiguration for which to create variable
   * @return the IBuildEnvironmentVariable object
   */
  private IBuildEnvironmentVariable createEnvironmentVariable_PATH(final IConfiguration configuration) {
    // Holds at most two entries, toolchain first and make second, so the joined value lists the
    // toolchain directory ahead of make.
    final List<String> paths = new ArrayList<>();

    // get GCC location
    try {
      String gccPath = null;

      // In any mode other than REGULAR, gccPath stays null and no toolchain directory is added.
      if ((MCUBuildRegistry.getInstance().getBuildSetupUtilitiesModeProvider() == null) ||
          IMCUBuildSetupUtilitiesModeProvider.BuildSetupUtilitiesMode.REGULAR
              .equals(MCUBuildRegistry.getInstance().getBuildSetupUtilitiesModeProvider().getMode())) {
        gccPath = ToolChainHelper.getToolChainLocation(configuration);
      }

      if (gccPath != null) {
        final File gccDirectory = new File(gccPath);
        final File gccBinDirectory = new File(gccDirectory, "bin"); //$NON-NLS-1$

        // For example, a toolchain location "/opt/gcc" whose "/opt/gcc/bin" exists contributes
        // "/opt/gcc/bin"; without that subdirectory "/opt/gcc" itself is used.
        if (gccBinDirectory.isDirectory()) {
          paths.add(gccBinDirectory.getAbsolutePath());
        } else {
          paths.add(gccDirectory.getAbsolutePath());
        }

      }

    } catch (BuildException | IllegalArgumentException | InterruptedException | URISyntaxException | IOException e) {
      // The failure is only logged so that the make location below can still be added.
      MCULoggerPlugin.logException("com.st.stm32cube.ide.mcu.toolchain.arm-none", e, //$NON-NLS-1$
          "Unable to fetch compiler location"); //$NON-NLS-1$
    }

     // get MAKE location
    try {
      final String makePath = MCUBuildPlugin.getMakeLocation();
      if (makePath != null) {
        final File makeLocation = new File(makePath);

        final File makeBinLocation = new File(makeLocation, "bin"); //$NON-NLS-1$
        if (makeBinLocation.isDirectory()) {
          paths.add(makeBinLocation.getAbsolutePath());
        } else {
          paths.add(makeLocation.getAbsolutePath());
        }

      }
    } catch (URISyntaxException | OperationCanceledException | IllegalArgumentException | IOException | InterruptedException e) {
      // Logged and skipped; PATH is still returned with whatever was collected.
      MCULoggerPlugin.logException("com.st.stm32cube.ide.mcu.toolchain.arm-none", e, //$NON-NLS-1$
          "Unable to fetch make location"); //$NON-NLS-1$
    }

    return new IBuildEnvironmentVariable() {

      // Joined once when the object is created; for example, entries "/a/bin" and "/b/bin" on
      // Linux give "/a/bin:/b/bin", and no entries give an empty string.
      private final String fValue = String.join(DELIMITER, paths);

      @Override
      public String getDelimiter() {
        return DELIMITER;
      }

      @Override
      public String getName() {
        return ENV_PATH;
      }

      @Override
      public int getOperation() {
        // Prepended so these directories are searched before the existing PATH.
        return IBuildEnvironmentVariable.ENVVAR_PREPEND;
      }


      @Override
      public String getValue() {
        return this.fValue;
      }
    };
  }

  /**
   * Create a IBuildEnvironmentVariable for compiler prefix environment variable
   *
   * @param configuration
   *          the IConfiguration for which to create variable
   * @return the IBuildEnvironmentVariable object or {@code null} if error occurred
   */
  private IBuildEnvironmentVariable createEnvironmentVariable_compiler_prefix(final IConfiguration configuration) {
    try {
      // The prefix is captured by the anonymous class below and returned unchanged by getValue.
      final String compilerPrefix = ToolChainHelper.getToolChainPrefix(configuration);

      return new IBuildEnvironmentVariable() {

        @Override
        public String getDelimiter() {
          return DELIMITER;
        }

        @Override
        public String getName() {
          return ENV_compiler_prefix;
        }

        @Override
        public int getOperation() {
          // Replaces any value compiler_prefix already has.
          return IBuildEnvironmentVariable.ENVVAR_REPLACE;
        }


        @Override
        public String getValue() {
          return compilerPrefix;
        }
      };

    } catch (final BuildException e) {

      MCULoggerPlugin.logException("com.st.stm32cube.ide.mcu.toolchain.arm-none", e, //$NON-NLS-1$
          "Unable to fetch compiler prefix"); //$NON-NLS-1$

      // The null is returned by getVariable as is and filtered out by getVariables.
      return null;
    }
  }

}
