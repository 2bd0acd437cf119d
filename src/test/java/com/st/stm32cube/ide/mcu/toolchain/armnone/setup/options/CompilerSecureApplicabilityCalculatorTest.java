/*
 * Checks when CompilerSecureApplicabilityCalculator lets -mcmse into the compiler's command line,
 * and how it finds the project behind each kind of build object. Applicability is read from the
 * command line Example builds, not by calling the calculator directly.
 */
package com.st.stm32cube.ide.mcu.toolchain.armnone.setup.options;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Example;

import java.io.IOException;
import java.util.Properties;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.internal.core.ResourceConfiguration;
import org.junit.jupiter.api.Test;

class CompilerSecureApplicabilityCalculatorTest {

  private static boolean applies(final Properties project) {
    final Example example = new Example(project);
    // The spaces around -mcmse match only the whole flag, which sits between -c and the target
    // flags.
    return example.commandLine(example.compiler).contains(" -mcmse ");
  }

  @Test
  void appliesOnlyToSecureProject() throws IOException {
    final Properties project = Example.load("example/single-core-c.properties");
    assertFalse(applies(project));
    // Only trustzone=secure, or the secure project nature with trustzone none, turns the option
    // on; nonsecure does not.
    project.setProperty("trustzone", "nonsecure");
    assertFalse(applies(project));
    project.setProperty("trustzone", "secure");
    assertTrue(applies(project));
    project.setProperty("trustzone", "none");
    project.setProperty("natures", "org.eclipse.cdt.core.cnature,com.st.stm32cube.ide.mcu.MCUSecureProjectNature");
    assertTrue(applies(project));
  }

  @Test
  void findsProjectAndConfigurationOfEachBuildObject() throws IOException {
    final Example example = new Example(Example.load("example/trustzone-secure.properties"));
    final CompilerSecureApplicabilityCalculator calculator = new CompilerSecureApplicabilityCalculator();
    // A file-level configuration under the config, so getProject is tried on a configuration, its
    // root folder info and a file.
    final ResourceConfiguration file = new ResourceConfiguration("main.c", example.config);
    assertSame(example.config.getOwner(), calculator.getProject(example.config));
    assertSame(example.config.getOwner(), calculator.getProject(example.config.getRootFolderInfo()));
    assertSame(example.config.getOwner(), calculator.getProject(file));
    // Neither null nor a tool resolves to a project, and for a tool the option is not visible.
    assertNull(calculator.getProject(null));
    final IOption secure = example.compiler.getOptionBySuperClassId(Example.SECURE_OPTION);
    assertTrue(calculator.isOptionEnabled(file, example.compiler, secure));
    assertNull(calculator.getProject(example.compiler));
    assertFalse(calculator.isOptionVisible(example.compiler, example.compiler, secure));
  }
}
