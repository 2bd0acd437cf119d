/*
 * Checks the environment the supplier gives a built configuration: PATH prepended with the
 * toolchain folder and the make folder, and compiler_prefix replaced by the prefix. Each test
 * reloads single-core-c and points its location at a fresh temporary directory, so each test
 * decides whether bin exists. The platform starts once for the whole class.
 */
package com.st.stm32cube.ide.mcu.toolchain.armnone.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.st.stm32cube.ide.mcu.build.MCUBuildPlugin;

import host.Example;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CrossEnvironmentVariableSupplierTest {

  @TempDir
  Path location;

  private Properties project;

  private String make;

  @BeforeAll
  static void startPlatform() throws Exception {
    Example.startPlatform();
  }

  @BeforeEach
  void loadProject() throws Exception {
    project = Example.load("example/single-core-c.properties");
    // Overrides the description so that the expected PATH can be built from the temporary path.
    project.setProperty("location", location.toString());
    // Looked up on the current PATH, so the expected values depend on the machine that runs the
    // tests.
    make = MCUBuildPlugin.getMakeLocation();
  }

  private IBuildEnvironmentVariable[] variables() {
    return new CrossEnvironmentVariableSupplier().getVariables(new Example(project).config, null);
  }

  @Test
  void pathPrependsToolchainBinThenMakeAndPrefixReplaces() throws Exception {
    // With a bin subfolder, PATH gets bin first, then the make folder, joined by the path
    // separator, for example /tmp/x/bin:/usr/bin on Unix.
    Files.createDirectory(location.resolve("bin"));
    final IBuildEnvironmentVariable[] variables = variables();
    assertEquals(2, variables.length);
    assertEquals("PATH", variables[0].getName());
    assertEquals(IBuildEnvironmentVariable.ENVVAR_PREPEND, variables[0].getOperation());
    assertEquals(location.resolve("bin") + File.pathSeparator + make, variables[0].getValue());
    assertEquals("compiler_prefix", variables[1].getName());
    assertEquals(IBuildEnvironmentVariable.ENVVAR_REPLACE, variables[1].getOperation());
    assertEquals("arm-none-eabi-", variables[1].getValue());
  }

  @Test
  void pathTakesLocationWithoutBinAndOnlyMakeInOtherMode() {
    // Without bin, the location itself is used. With mode EXTERNAL only the make folder remains,
    // and it takes effect because each variables() call builds a new Example, which installs the
    // mode provider.
    assertEquals(location + File.pathSeparator + make, variables()[0].getValue());
    project.setProperty("mode", "EXTERNAL");
    assertEquals(make, variables()[0].getValue());
  }

  @Test
  void otherNameIsNullAndMissingPrefixLeavesPathAlone() {
    // Only the names the supplier knows get a value; CC gives null.
    assertNull(new CrossEnvironmentVariableSupplier().getVariable("CC", new Example(project).config, null));
    project.remove("prefix");
    final IBuildEnvironmentVariable[] variables = variables();
    assertEquals(1, variables.length);
    assertEquals("PATH", variables[0].getName());
  }
}
