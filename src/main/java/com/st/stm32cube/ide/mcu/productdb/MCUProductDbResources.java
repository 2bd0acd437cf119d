package com.st.stm32cube.ide.mcu.productdb;

import com.st.stm32cube.ide.mcu.productdb.core.Mcu;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The MCU product database, read from mcus.properties: for each MCU name, its CPUs separated by ";",
 * each the list of its cores separated by ",".
 */
public class MCUProductDbResources {

  /**
   * Loaded at class initialisation; a load failure surfaces as ExceptionInInitializerError.
   */
  private static final MCUProductDbResources INSTANCE = new MCUProductDbResources();

  private final Properties mcus = new Properties();

  private MCUProductDbResources() {
    // Looked up in this class's package; if the resource is missing, load gets null and throws
    // NullPointerException.
    try (InputStream in = MCUProductDbResources.class.getResourceAsStream("mcus.properties")) { //$NON-NLS-1$
      mcus.load(in);
    } catch (final IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static MCUProductDbResources getInstance() {
    return INSTANCE;
  }

  /**
   * @return the MCU of that name, or {@code null} if it is unknown
   */
  public Mcu getMcu(final String name) {
    final String cpus = mcus.getProperty(name);
    // Parsed afresh on each call. Example: "Cortex_M7;Cortex_M4" gives CPU "0" with core Cortex_M7
    // and CPU "1" with core Cortex_M4.
    return cpus == null ? null : new Mcu(cpus);
  }
}
