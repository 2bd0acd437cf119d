/*
 * Answers questions about a build configuration's toolchain: which id set it uses, where its tools
 * are installed, their command prefix, and which configuration owns a build object. Location and
 * prefix come from options on the configuration's toolchain, found by superclass id. A missing
 * location gives null, while a missing prefix throws.
 */
package com.st.stm32cube.ide.mcu.toolchain;

import com.st.stm32cube.ide.mcu.toolchain.armnone.ArmNoneToolChainInfo;

import java.io.IOException;
import java.net.URISyntaxException;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;

/**
 * Reads a build configuration's toolchain settings.
 */
public class ToolChainHelper {

  private static final IToolChainInfo TOOLCHAIN_INFO = new ArmNoneToolChainInfo();

  /**
   * The configuration is ignored; every caller, even with null, gets the same shared arm-none
   * instance.
   */
  public static IToolChainInfo getToolChainInfo(final IConfiguration configuration) {
    return TOOLCHAIN_INFO;
  }

  /**
   * @return the folder where the configuration's GNU toolchain is installed, or {@code null} if none is set
   */
  public static String getToolChainLocation(final IConfiguration configuration)
      throws BuildException, InterruptedException, URISyntaxException, IOException {
    final IOption option = configuration.getToolChain().getOptionBySuperClassId(ArmNoneToolChainInfo.OPTION_LOCATION);
    final String location = option == null ? null : option.getStringValue();
    // An empty string counts as unset, so callers see null both when the option is missing and
    // when it holds an empty value.
    return location == null || location.isEmpty() ? null : location;
  }

  public static String getToolChainPrefix(final IConfiguration configuration) throws BuildException {
    final IOption option = configuration.getToolChain().getOptionBySuperClassId(ArmNoneToolChainInfo.OPTION_PREFIX);
    // The environment test expects no compiler_prefix variable, only PATH, when this option is
    // absent.
    if (option == null) {
      throw new BuildException("No compiler prefix in toolchain " + configuration.getToolChain().getId()); //$NON-NLS-1$
    }
    return option.getStringValue();
  }

  /**
   * @return the configuration of a configuration, folder info or resource configuration
   */
  public static IConfiguration getBuildConfig(final IBuildObject buildObject) throws BuildException {
    // Checked in this order; anything else, null included, ends in BuildException.
    if (buildObject instanceof IConfiguration) {
      return (IConfiguration) buildObject;
    }
    if (buildObject instanceof IFolderInfo) {
      // A folder info reaches its configuration through its toolchain's parent.
      return ((IFolderInfo) buildObject).getToolChain().getParent();
    }
    if (buildObject instanceof IResourceConfiguration) {
      return ((IResourceConfiguration) buildObject).getParent();
    }
    throw new BuildException("No build configuration for " + buildObject); //$NON-NLS-1$
  }
}
