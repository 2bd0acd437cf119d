package com.st.stm32cube.ide.mcu.build;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.Platform;

/**
 * The MCU build plug-in.
 */
public class MCUBuildPlugin {

  public static String getUniqueIdentifier() {
    return "com.st.stm32cube.ide.mcu.build"; //$NON-NLS-1$
  }

  /**
   * @return the folder on the system PATH that holds the make program, or {@code null} if none does
   */
  public static String getMakeLocation() throws URISyntaxException, IOException, InterruptedException {
    // The executable's name depends on the OS.
    final String make = Platform.OS_WIN32.equals(Platform.getOS()) ? "make.exe" : "make"; //$NON-NLS-1$ //$NON-NLS-2$
    // Throws NullPointerException when PATH is unset. The first folder in PATH order wins.
    for (final String folder : System.getenv("PATH").split(File.pathSeparator)) { //$NON-NLS-1$
      if (new File(folder, make).canExecute()) {
        return folder;
      }
    }
    return null;
  }
}
