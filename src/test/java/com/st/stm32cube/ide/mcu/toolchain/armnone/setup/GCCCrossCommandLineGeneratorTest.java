/*
 * Checks the command lines the generator builds for Example's compiler and linkers from the
 * single-core-c and dual-core-cpp descriptions. The expected strings fix the order: command, -mcpu
 * for the described core, the caller's flags, the toolchain's target flags, the tool's own flags,
 * then the output and inputs. Each test builds its own Example, so each one also resets the
 * registry's mode provider.
 */
package com.st.stm32cube.ide.mcu.toolchain.armnone.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;
import com.st.stm32cube.ide.mcu.toolchain.armnone.setup.options.CompilerSecureApplicabilityCalculator;

import host.Example;

import java.io.IOException;
import java.util.Properties;

import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.junit.jupiter.api.Test;

class GCCCrossCommandLineGeneratorTest {

  /**
   * Target flags that single-core-c yields, in the order the generator emits them.
   */
  private static final String TARGET = " --specs=nano.specs -mfpu=fpv4-sp-d16 -mfloat-abi=hard -mthumb";

  private static Properties project(final String name) throws IOException {
    return Example.load("example/" + name + ".properties");
  }

  @Test
  void compilerLineLeadsWithMcpuThenTargetFlags() throws IOException {
    final Example example = new Example(project("single-core-c"));
    assertEquals("arm-none-eabi-gcc -mcpu=cortex-m4 -c" + TARGET + " -o \"main.o\" \"../src/main.c\"",
        example.commandLine(example.compiler));
  }

  @Test
  void cppProjectOnSecondCpuTakesItsCoreAndCppRuntime() throws IOException {
    final Example example = new Example(project("dual-core-cpp"));
    // Only the start of the line up to -mfpu is checked.
    assertTrue(example.commandLine(example.compiler)
        .startsWith("arm-none-eabi-gcc -mcpu=cortex-m4 -c --specs=nosys.specs -mfpu"));
  }

  @Test
  void linkersAddLibraryFlagsAndLinkerGroupReplacesLibs() throws IOException {
    final Example c = new Example(project("single-core-c"));
    // The C linker gets -Wl,--gc-sections from Example, then the target flags, the printf-float
    // and libmath flags, output app.elf and inputs main.o and $(LIBS).
    assertEquals("arm-none-eabi-gcc -mcpu=cortex-m4 -Wl,--gc-sections" + TARGET
        + " -u _printf_float -lm -o \"app.elf\" \"main.o\" $(LIBS)", c.commandLine(c.cLinker));
    final Example cpp = new Example(project("dual-core-cpp"));
    // With the linker group on, its command takes the place where $(LIBS) stood.
    assertTrue(cpp.commandLine(cpp.cppLinker).endsWith("-mthumb -u _printf_float -u _scanf_float -lm -o \"app.elf\""
        + " \"main.o\" -Wl,--start-group -lc -lm -Wl,--end-group"));
  }

  @Test
  void unknownMcuCpuOrCoreGivesErrorLine() throws IOException {
    // Each row changes one description key to a name or id that the database does not resolve, and
    // each expects the same error placeholder instead of a command line.
    for (final String[] unknown : new String[][] { { "mcu", "STM32XX" }, { "cpu", "1" }, { "core", "1" } }) {
      final Properties project = project("single-core-c");
      project.setProperty(unknown[0], unknown[1]);
      final Example example = new Example(project);
      assertEquals("$(error unable to generate command line)", example.commandLine(example.cLinker));
    }
  }

  @Test
  void optionNotUsedInCommandLineAddsNothing() throws IOException {
    // Giving the printf-float option the secure calculator, which reports it unused for this
    // non-secure project, drops -u _printf_float from the line.
    final Example example = new Example(project("single-core-c"));
    ((Option) example.config.getToolChain()
        .getOptionBySuperClassId(ToolChainHelper.getToolChainInfo(example.config).getBuildOptionPrintfFloatNanoId()))
        .setApplicabilityCalculator(new CompilerSecureApplicabilityCalculator());
    assertTrue(example.commandLine(example.cLinker).endsWith("-mthumb -lm -o \"app.elf\" \"main.o\" $(LIBS)"));
  }
}
