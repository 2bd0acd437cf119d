/*
 * Adds target-specific GCC flags to a tool's command line before handing it to the parent
 * generator. The MCU, CPU and core options of the configuration's toolchain are resolved through
 * the product database, and the core's CPU type becomes a -mcpu flag placed first. Runtime
 * library, FPU, float ABI and instruction set enum options are appended, and for the C and C++
 * linkers the printf/scanf float and libmath options too, plus a replacement for $(LIBS) that the
 * returned wrapper applies to the finished command line. A BuildException or CoreException leads
 * to an error dialog, a log entry and a command line that is an $(error ...) expression.
 */
package com.st.stm32cube.ide.mcu.toolchain.armnone.setup;

import com.st.stm32cube.common.ecosystemintegration.core.CpuCoreEnum;
import com.st.stm32cube.common.logger.MCULoggerPlugin;
import com.st.stm32cube.ide.mcu.build.MCUBuildPlugin;
import com.st.stm32cube.ide.mcu.productdb.MCUProductDbResources;
import com.st.stm32cube.ide.mcu.productdb.core.Core;
import com.st.stm32cube.ide.mcu.productdb.core.Cpu;
import com.st.stm32cube.ide.mcu.productdb.core.Mcu;
import com.st.stm32cube.ide.mcu.toolchain.IToolChainInfo;
import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class GCCCrossCommandLineGenerator extends CrossCommandLineGenerator {

  /**
   * Maps each supported core to its -mcpu flag; a core absent from this map makes
   * generateCommandLineInfo throw a BuildException.
   */
  static final Map<CpuCoreEnum, String> CPUCOREENUM_TO_MCPU_MAP;

  static {
    final Map<CpuCoreEnum, String> map = new HashMap<>();
    map.put(CpuCoreEnum.Cortex_A5, "-mcpu=cortex-a5"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_A7, "-mcpu=cortex-a7"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_A8, "-mcpu=cortex-a8"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_A9, "-mcpu=cortex-a9"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_A12, "-mcpu=cortex-a12"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_A15, "-mcpu=cortex-a15"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_A17, "-mcpu=cortex-a17"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_A35, "-mcpu=cortex-a35"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_A53, "-mcpu=cortex-a53"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_A57, "-mcpu=cortex-a57"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_A72, "-mcpu=cortex-a72"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_M0, "-mcpu=cortex-m0"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_M0plus, "-mcpu=cortex-m0plus"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_M1, "-mcpu=cortex-m1"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_M3, "-mcpu=cortex-m3"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_M4, "-mcpu=cortex-m4"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_M7, "-mcpu=cortex-m7"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_M23, "-mcpu=cortex-m23"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_M33, "-mcpu=cortex-m33"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_R4, "-mcpu=cortex-r4"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_R5, "-mcpu=cortex-r5"); //$NON-NLS-1$
    map.put(CpuCoreEnum.Cortex_R7, "-mcpu=cortex-r7"); //$NON-NLS-1$

    // Wrapped so the shared static map cannot be changed after class initialisation.
    CPUCOREENUM_TO_MCPU_MAP = Collections.unmodifiableMap(map);
  }


  @Override
  protected IManagedCommandLineInfo generateCommandLineInfo(IToolChain toolchain, final ITool tool, final String commandName, final String[] flags,
      final String outputFlag, final String outputPrefix, final String outputName, final String[] inputResources, final String commandLinePattern) {

    // Stays empty unless the tool is a C or C++ linker whose linker-group option is set.
    Optional<String> linkerGroupForLibrariesReplacementCommand = Optional.empty();

    // Copied into an ArrayList because Arrays.asList is fixed-size and flags are appended and
    // inserted below; the caller's array is left unchanged.
    final List<String> listFlags = new ArrayList<>(Arrays.asList(flags));
    try {

      final IConfiguration config = toolchain.getParent();
      IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);
      Mcu mcu = null;
      Cpu cpu = null;
      Core core = null;
      if (config != null) {
        // The toolchain parameter is replaced by the root folder's toolchain; options are read
        // from it and it is also the one passed to the parent generator.
        toolchain = config.getRootFolderInfo().getToolChain();
        final IManagedProject managedProject = config.getManagedProject();
        if (managedProject != null) {

          final IResource project = managedProject.getOwner();
          if (project != null) {

            // Resolves MCU name to Mcu, then CPU name within that Mcu, then core name within that
            // Cpu; any missing link leaves core null, which later raises "Unknown target", but
            // only a missing MCU is logged here.
            final IOption mcuOption = toolchain.getOptionBySuperClassId(tcInfo.getBuildOptionMcuId());
            mcu = MCUProductDbResources.getInstance().getMcu(mcuOption.getStringValue());
            if (mcu != null) {

              final IOption cpuOption = toolchain.getOptionBySuperClassId(tcInfo.getBuildOptionCpuId());
              cpu = mcu.getCpu(cpuOption.getStringValue());
              if (cpu != null) {

                final IOption coreOption = toolchain.getOptionBySuperClassId(tcInfo.getBuildOptionCoreId());
                core = cpu.getCore(coreOption.getStringValue());

              }


            } else {
              MCULoggerPlugin.logErrorMessage("com.st.stm32cube.ide.mcu.toolchain.arm-none", //$NON-NLS-1$
                  NLS.bind("Failed to get MCU from name \"{0}\" in toolchain {1}", //$NON-NLS-1$
                      mcuOption.getStringValue(), toolchain.getId()));
            }


            // Projects with the C++ nature get the C++ runtime library option; all others get the
            // C one.
            if (((IProject) project).getNature("org.eclipse.cdt.core.ccnature") != null) { //$NON-NLS-1$
              getEnumCommand(config, toolchain, tcInfo.getBuildOptionRuntimeLibraryCppId())
                  .ifPresent(v -> listFlags.add(v));

            } else {

              getEnumCommand(config, toolchain, tcInfo.getBuildOptionRuntimeLibraryCId())
                  .ifPresent(v -> listFlags.add(v));
            }

          }

        }

      }

      // The FPU command is added only when non-empty, unlike the float ABI and instruction set
      // commands, which are added as returned.
      getEnumCommand(config, toolchain, tcInfo.getBuildOptionFpuId())
        .ifPresent(v -> {
          if (!v.isEmpty()) {
            listFlags.add(v);
          }
        });

      getEnumCommand(config, toolchain, tcInfo.getBuildOptionFloatabiId())
        .ifPresent(v -> listFlags.add(v));


      getEnumCommand(config, toolchain, tcInfo.getBuildOptionInstructionSetId())
        .ifPresent(v -> listFlags.add(v));

      // Checked after the enum options, but a null core still abandons them all because the catch
      // block returns the error command line.
      if (core == null) {
        throw new CoreException(new Status(Status.ERROR, MCUBuildPlugin.getUniqueIdentifier(),
            -1, "Unknown target", null)); //$NON-NLS-1$
      }

      final String mcpuFlag = CPUCOREENUM_TO_MCPU_MAP.get(core.getCpuCore());
      if (mcpuFlag == null) {
        throw new BuildException("Unknown CPU core " + core.getCpuCore()); //$NON-NLS-1$
      }

      // Inserted at index 0 so it precedes both the caller's flags and those appended above; for
      // example Cortex_M4 with flags ["-O2"] and an FPU command gives "-mcpu=cortex-m4", "-O2",
      // then the FPU command.
      listFlags.add(0, mcpuFlag);


      // Linker-only options are chosen by comparing the tool's base id with the C linker id, then
      // the C++ linker id.
      if (tool.getBaseId().equals(tcInfo.getToolCLinkerId())) {

        // Linker group and libmath are read from the tool with applicability ignored, so they
        // count whenever set; printf/scanf float options are read from the toolchain and respect
        // applicability.
        linkerGroupForLibrariesReplacementCommand = getBooleanCommand(config, tool,
            tcInfo.getToolCLinkerUseLinkerGroupId(), true);

        getBooleanCommand(config, toolchain, tcInfo.getBuildOptionPrintfFloatNanoId())
          .ifPresent(v -> listFlags.add(v));

        getBooleanCommand(config, toolchain, tcInfo.getBuildOptionScanfFloatNanoId())
          .ifPresent(v -> listFlags.add(v));

        getBooleanCommand(config, tool, tcInfo.getToolCLinkerLibmathId(), true).ifPresent(v -> listFlags.add(v));

      } else if (tool.getBaseId().equals(tcInfo.getToolCppLinkerId())) {
        // the same for CPP linker

        linkerGroupForLibrariesReplacementCommand = getBooleanCommand(config, tool,
            tcInfo.getToolCppLinkerUseLinkerGroupId(), true);

        // Same steps as the C linker, using the C++ linker's ids.
        getBooleanCommand(config, toolchain, tcInfo.getBuildOptionPrintfFloatNanoId())
            .ifPresent(v -> listFlags.add(v));

        getBooleanCommand(config, toolchain, tcInfo.getBuildOptionScanfFloatNanoId())
            .ifPresent(v -> listFlags.add(v));

        getBooleanCommand(config, tool, tcInfo.getToolCppLinkerLibmathId(), true).ifPresent(v -> listFlags.add(v));
      }

    } catch (BuildException | CoreException e) {

      // The failure is both shown to the user and written to the log.
      MCULoggerPlugin.errorDialog(MCUBuildPlugin.getUniqueIdentifier(),
          "Failed to generate command line", //$NON-NLS-1$
          "Error during command line generation", e); //$NON-NLS-1$
      MCULoggerPlugin.logException(MCUBuildPlugin.getUniqueIdentifier(), e);

      // returning a command line that reports the error
      return new IManagedCommandLineInfo() {

        @Override
        public String getOutputPrefix() {
          return null;
        }

        @Override
        public String getOutputFlag() {
          return null;
        }

        @Override
        public String getOutput() {
          return null;
        }

        @Override
        public String getInputs() {
          return null;
        }

        @Override
        public String getFlags() {
          return null;
        }

        @Override
        public String getCommandName() {
          return null;
        }

        @Override
        public String getCommandLinePattern() {
          return null;
        }

        @Override
        public String getCommandLine() {
          // Evaluates to "$(error unable to generate command line)", so running the build reports
          // this message; every other getter returns null.
          return NLS.bind("$(error {0})", "unable to generate command line"); //$NON-NLS-1$ //$NON-NLS-2$
        }
      };

    }

    // Copied into a final variable because the original is reassigned and the anonymous class
    // below must capture it.
    final Optional<String> finalLinkerGroupForLibrariesReplacementCommand = linkerGroupForLibrariesReplacementCommand;

    // The parent receives the root toolchain and the augmented flag list.
    final IManagedCommandLineInfo info = super.generateCommandLineInfo(
        toolchain, tool, commandName, listFlags.toArray(new String[listFlags.size()]),
        outputFlag, outputPrefix, outputName, inputResources, commandLinePattern);

    // Forwards every getter to the parent's result except getCommandLine.
    return new IManagedCommandLineInfo() {

      @Override
      public String getOutputPrefix() {
        return info.getOutputPrefix();
      }

      @Override
      public String getOutputFlag() {
        return info.getOutputFlag();
      }

      @Override
      public String getOutput() {
        return info.getOutput();
      }

      @Override
      public String getInputs() {
        return info.getInputs();
      }

      @Override
      public String getFlags() {
        return info.getFlags();
      }

      @Override
      public String getCommandName() {
        return info.getCommandName();
      }

      @Override
      public String getCommandLinePattern() {
        return info.getCommandLinePattern();
      }

      @Override
      public String getCommandLine() {
        final String commandLine = info.getCommandLine();
        if (finalLinkerGroupForLibrariesReplacementCommand.isPresent()) {
          // Replaces every "$(LIBS)" occurrence with the linker-group command; getFlags and the
          // other getters still return the parent's text unchanged.
          return commandLine.replace("$(LIBS)", finalLinkerGroupForLibrariesReplacementCommand.get());//$NON-NLS-1$
        }
        return commandLine;
      }
    };
  }
  /**
   * Calls {@link #getBooleanCommand(IConfiguration, IHoldsOptions, String, boolean)} with parameter overrideApplicabilityCalculator
   * set to false
   *
   */
  private Optional<String> getBooleanCommand(IConfiguration config, IHoldsOptions holder, String optionId)
      throws BuildException {
    // Applicability is respected in this overload.
    return getBooleanCommand(config, holder, optionId, false);
  }
  /**
   * Returns the command of a boolean option when it is set and applicable.
   */
  @SuppressWarnings("deprecation")
  private Optional<String> getBooleanCommand(IConfiguration config, IHoldsOptions holder, String optionId,
      boolean overrideApplicabilityCalculator) throws BuildException {
    // Looked up by superclass id; null leads to a logged error and an empty result.
    IOption option = holder.getOptionBySuperClassId(optionId); // fallback to superclass
    if (option != null) {
      IOptionApplicability applicabilityCalculator = option.getApplicabilityCalculator();
      // With overrideApplicabilityCalculator true, the option counts whenever its value is true,
      // whatever the calculator says; a false value gives an empty result without logging.
      if (overrideApplicabilityCalculator || applicabilityCalculator == null
          || applicabilityCalculator.isOptionUsedInCommandLine(config, holder, option)) {

        if (option.getBooleanValue()) {
          return Optional.of(option.getCommand());
        }
      }
    } else {
      MCULoggerPlugin.logErrorMessage("com.st.stm32cube.ide.mcu.build", //$NON-NLS-1$
          "Failed to get option " + optionId + " from " + holder.getId()); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return Optional.empty();
  }

  /**
   * Returns the command of the selected value of an enumerated option when it is applicable.
   */
  @SuppressWarnings("deprecation")
  static Optional<String> getEnumCommand(IConfiguration config, IHoldsOptions holder, String optionId)
      throws BuildException {
    // Looked up by superclass id; a missing option is logged and yields an empty result.
    IOption option = holder.getOptionBySuperClassId(optionId); // fallback to superclass
    if (option != null) {
      IOptionApplicability applicabilityCalculator = option.getApplicabilityCalculator();
      if (applicabilityCalculator == null
          || applicabilityCalculator.isOptionUsedInCommandLine(config, holder, option)) {

        String selected = option.getSelectedEnum();
        // The command for the selected value may be an empty string; callers decide whether to use
        // it, and only the FPU caller filters empties.
        return Optional.of(option.getCommand(selected));
      }
    } else {
      MCULoggerPlugin.logErrorMessage("com.st.stm32cube.ide.mcu.build", //$NON-NLS-1$
          "Failed to get option " + optionId + " from " + holder.getId()); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return Optional.empty();
  }

}
