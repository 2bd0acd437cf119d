/*
 * Decides whether the compiler's TrustZone secure option applies to a build object. The option
 * counts as applicable when the owning project has the MCU secure project nature, or else when the
 * tool chain's TrustZone option value contains the secure value. All three applicability callbacks
 * share this one check, which uses getProject to find the owning project.
 */
package com.st.stm32cube.ide.mcu.toolchain.armnone.setup.options;

import com.st.stm32cube.ide.mcu.toolchain.IToolChainInfo;
import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.IResourceConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Option applicability calculator for the compiler TrustZone secure mode option.
 */
public class CompilerSecureApplicabilityCalculator implements IOptionApplicability {

	@Override
	public boolean isOptionUsedInCommandLine(
			IBuildObject configuration, IHoldsOptions holder,
			IOption option) {
		return isTrustzoneSecure(configuration);
	}

	@Override
	public boolean isOptionVisible(IBuildObject configuration, IHoldsOptions holder,
			IOption option) {
		return isTrustzoneSecure(configuration);
	}

	@Override
	public boolean isOptionEnabled(IBuildObject configuration, IHoldsOptions holder,
			IOption option) {
		return isTrustzoneSecure(configuration);
	}

	private boolean isTrustzoneSecure(IBuildObject configuration) {

		IProject prj = getProject(configuration);
		try {
			// A project with the secure nature counts as secure without reading any option; a null
			// project falls through to the option check.
			if (prj != null && prj.hasNature("com.st.stm32cube.ide.mcu.MCUSecureProjectNature")) {
				return true;
			} else {
				IConfiguration config = ToolChainHelper.getBuildConfig(configuration);
				IToolChainInfo tcInfo = ToolChainHelper.getToolChainInfo(config);

				IOption trustzoneOption = config.getToolChain()
						.getOptionBySuperClassId(tcInfo.getBuildOptionTrustzone());
				String trustzoneValue = trustzoneOption.getStringValue();
				// This is a substring test, so any TrustZone value that contains the secure value
				// counts as secure.
				if (!trustzoneValue.contains(tcInfo.getBuildOptionTrustzoneSecure()))
					return false;
				else
					return true;
			}
		} catch (CoreException | BuildException e) {
			// A failure while reading the nature or the build options makes the option
			// inapplicable instead of propagating.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Finds the owning project by the build object's kind: a folder info through its tool chain's
	 * configuration, a configuration directly, a resource configuration through its parent. A null
	 * input gives null, and so does any exception, including a failed cast to IProject.
	 */
	public IProject getProject(IBuildObject configuration) {
		IProject prj = null;
		if (configuration != null) {
			if (configuration instanceof IFolderInfo) {
				try {
					IFolderInfo folderInfo = (IFolderInfo) configuration;
					prj = (IProject) folderInfo.getToolChain().getParent().getManagedProject().getOwner();
				} catch (Exception e) {
					return null;
				}
			}
			if (configuration instanceof IConfiguration) {
				try {
					IConfiguration config = (IConfiguration) configuration;
					prj = (IProject) config.getManagedProject().getOwner();
				} catch (Exception e) {
					return null;
				}
			}

			if (configuration instanceof IResourceConfiguration) {
				try {
					IResourceConfiguration resourceInfo = (IResourceConfiguration) configuration;
					prj = (IProject) resourceInfo.getParent().getToolChain().getParent().getOwner();
				} catch (Exception e) {
					return null;
				}
			}
		}
		return prj;
	}
}
