/*
 * Builds an in-memory CDT managed-build configuration for an arm-none project from a properties
 * description and prints what the plug-in gives for it: environment variables, three command lines
 * and the state of the secure compiler option. main starts an embedded OSGi platform first, then
 * loads the description named by the first argument, builds an Example from it and runs it. The
 * tests also call startPlatform before building any Example. The constructor turns description
 * keys into options on the toolchain and tools. It also sets or clears the provider in the
 * process-wide MCUBuildRegistry, so the last Example built decides the mode that later calls see.
 */
package host;

import com.st.stm32cube.ide.mcu.build.registry.IMCUBuildSetupUtilitiesModeProvider.BuildSetupUtilitiesMode;
import com.st.stm32cube.ide.mcu.build.registry.MCUBuildRegistry;
import com.st.stm32cube.ide.mcu.toolchain.IToolChainInfo;
import com.st.stm32cube.ide.mcu.toolchain.ToolChainHelper;
import com.st.stm32cube.ide.mcu.toolchain.armnone.ArmNoneToolChainInfo;
import com.st.stm32cube.ide.mcu.toolchain.armnone.setup.CrossEnvironmentVariableSupplier;
import com.st.stm32cube.ide.mcu.toolchain.armnone.setup.GCCCrossCommandLineGenerator;
import com.st.stm32cube.ide.mcu.toolchain.armnone.setup.options.CompilerSecureApplicabilityCalculator;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.HoldsOptions;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Does the IDE's part: starts the Eclipse platform, builds a project's configuration from its description
 * and runs the plug-in's three jobs on it.
 */
public class Example {

  /**
   * Id of the compiler option that the constructor creates with command -mcmse; run and
   * commandLine look it up again by this id.
   */
  public static final String SECURE_OPTION = ArmNoneToolChainInfo.ID + ".tool.c.compiler.option.secure"; //$NON-NLS-1$

  /**
   * Command of the linker-group flag, which wraps -lc and -lm in one start/end group.
   */
  private static final String LINKER_GROUP = "-Wl,--start-group -lc -lm -Wl,--end-group"; //$NON-NLS-1$

  /**
   * Names of the environment-variable operations, indexed by their CDT codes, so code 3 prints as
   * prepend; code 0 prints as an empty name.
   */
  private static final String[] OPERATIONS = { "", "replace", "remove", "prepend", "append" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

  /**
   * Shared by every caller: startPlatform sets it once and main stops it.
   */
  private static Framework framework;

  /**
   * Description that the add methods and commandLine read; it must be set before the constructor
   * adds any option.
   */
  private final Properties project;

  /**
   * Owned by a proxy project; its toolchain holds the toolchain-level options.
   */
  public final IConfiguration config;

  public final Tool compiler;

  public final Tool cLinker;

  public final Tool cppLinker;

  /**
   * Stopping in finally shuts the framework down even when loading, building or running fails;
   * args[0] is the path of the description.
   */
  public static void main(final String[] args) throws Exception {
    startPlatform();
    try {
      run(new Example(load(args[0])));
    } finally {
      framework.stop();
    }
  }

  /**
   * Prints each supplied variable with its operation name, then the compiler and both linker
   * lines, then what the calculator says about the secure option on the root folder.
   */
  private static void run(final Example example) {
    for (final IBuildEnvironmentVariable variable : new CrossEnvironmentVariableSupplier().getVariables(example.config,
        null)) {
      System.out.println(variable.getName() + " (" + OPERATIONS[variable.getOperation()] + "): " + variable.getValue()); //$NON-NLS-1$ //$NON-NLS-2$
    }
    System.out.println("C compiler:   " + example.commandLine(example.compiler)); //$NON-NLS-1$
    System.out.println("C linker:     " + example.commandLine(example.cLinker)); //$NON-NLS-1$
    System.out.println("C++ linker:   " + example.commandLine(example.cppLinker)); //$NON-NLS-1$
    final IOption secure = example.compiler.getOptionBySuperClassId(SECURE_OPTION);
    final IOptionApplicability calculator = secure.getApplicabilityCalculator();
    final IFolderInfo folder = example.config.getRootFolderInfo();
    System.out.println(secure.getCommand() + " option: visible " //$NON-NLS-1$
        + calculator.isOptionVisible(folder, example.compiler, secure) + ", enabled " //$NON-NLS-1$
        + calculator.isOptionEnabled(folder, example.compiler, secure) + ", used " //$NON-NLS-1$
        + calculator.isOptionUsedInCommandLine(folder, example.compiler, secure));
  }

  /**
   * Starts an embedded Equinox with the bundles of the class path, sharing its classes.
   */
  public static synchronized void startPlatform() throws Exception {
    // A second call returns at once, so main and each test class can all call it.
    if (framework != null) {
      return;
    }
    // Takes the first FrameworkFactory on the class path; next() throws NoSuchElementException if
    // there is none. Storage goes to a fresh temporary directory, and boot delegation of every
    // package sends class loading to the parent loader.
    framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
        .newFramework(Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString(), //$NON-NLS-1$
            Constants.FRAMEWORK_BOOTDELEGATION, "*", "osgi.parentClassloader", "fwk")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    framework.start();
    // Only manifests with a Bundle-SymbolicName are bundles, and the framework's own bundle is
    // skipped. Cutting the manifest entry from a jar URL path installs the jar itself, for example
    // file:/x/a.jar!/META-INF/MANIFEST.MF becomes file:/x/a.jar.
    for (final URL manifest : Collections.list(Example.class.getClassLoader().getResources(JarFile.MANIFEST_NAME))) {
      final String name = new Manifest(manifest.openStream()).getMainAttributes()
          .getValue(Constants.BUNDLE_SYMBOLICNAME);
      if (name != null && !name.startsWith(framework.getSymbolicName())) {
        framework.getBundleContext()
            .installBundle("reference:" + manifest.getPath().replace("!/" + JarFile.MANIFEST_NAME, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }
    }
    // Of the installed bundles, only org.eclipse.core.runtime is started here.
    for (final Bundle bundle : framework.getBundleContext().getBundles()) {
      if ("org.eclipse.core.runtime".equals(bundle.getSymbolicName())) { //$NON-NLS-1$
        bundle.start();
      }
    }
  }

  /**
   * Reads the file as UTF-8, which Files.newBufferedReader uses; a missing file throws
   * IOException.
   */
  public static Properties load(final String file) throws IOException {
    final Properties project = new Properties();
    try (Reader reader = Files.newBufferedReader(Path.of(file))) {
      project.load(reader);
    }
    return project;
  }

  /**
   * Builds the configuration of the project that the description gives, as the IDE would from the
   * toolchain's definition.
   */
  public Example(final Properties project) {
    this.project = project;
    // A missing or empty natures key yields a list holding one empty string.
    final List<String> natures = List.of(project.getProperty("natures", "").split(",")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    // The proxy answers hasNature from the list and returns itself from getNature for a listed
    // nature. Every other call returns null.
    final IProject owner = (IProject) Proxy.newProxyInstance(Example.class.getClassLoader(),
        new Class<?>[] { IProject.class, IProjectNature.class },
        (proxy, method, args) -> "hasNature".equals(method.getName()) ? natures.contains(args[0]) //$NON-NLS-1$
            : "getNature".equals(method.getName()) && natures.contains(args[0]) ? proxy : null); //$NON-NLS-1$
    // The helper ignores its argument, so null gives the same arm-none ids as a real
    // configuration.
    final IToolChainInfo info = ToolChainHelper.getToolChainInfo(null);
    final ToolChain toolchain = new ToolChain(ArmNoneToolChainInfo.ID + ".toolchain"); //$NON-NLS-1$
    // Value options exist only when their key is present. The location and prefix options are the
    // ones ToolChainHelper reads back.
    addValue(toolchain, ArmNoneToolChainInfo.OPTION_LOCATION, "location"); //$NON-NLS-1$
    addValue(toolchain, ArmNoneToolChainInfo.OPTION_PREFIX, "prefix"); //$NON-NLS-1$
    addValue(toolchain, info.getBuildOptionMcuId(), "mcu"); //$NON-NLS-1$
    addValue(toolchain, info.getBuildOptionCpuId(), "cpu"); //$NON-NLS-1$
    addValue(toolchain, info.getBuildOptionCoreId(), "core"); //$NON-NLS-1$
    // For example, fpu=fpv4-sp-d16 becomes the value id ...fpu.value.fpv4-sp-d16 with command
    // -mfpu=fpv4-sp-d16. The empty trustzone format gives no command for any value.
    addChoice(toolchain, info.getBuildOptionFpuId(), "fpu", "-mfpu=%s"); //$NON-NLS-1$ //$NON-NLS-2$
    addChoice(toolchain, info.getBuildOptionFloatabiId(), "floatabi", "-mfloat-abi=%s"); //$NON-NLS-1$ //$NON-NLS-2$
    addChoice(toolchain, info.getBuildOptionInstructionSetId(), "instructionset", "-m%s"); //$NON-NLS-1$ //$NON-NLS-2$
    addChoice(toolchain, info.getBuildOptionRuntimeLibraryCId(), "runtime.c", "--specs=%s.specs"); //$NON-NLS-1$ //$NON-NLS-2$
    addChoice(toolchain, info.getBuildOptionRuntimeLibraryCppId(), "runtime.cpp", "--specs=%s.specs"); //$NON-NLS-1$ //$NON-NLS-2$
    addChoice(toolchain, info.getBuildOptionTrustzone(), "trustzone", ""); //$NON-NLS-1$ //$NON-NLS-2$
    // Flags are always added and are false when their key is missing.
    addFlag(toolchain, info.getBuildOptionPrintfFloatNanoId(), "printf.float", "-u _printf_float"); //$NON-NLS-1$ //$NON-NLS-2$
    addFlag(toolchain, info.getBuildOptionScanfFloatNanoId(), "scanf.float", "-u _scanf_float"); //$NON-NLS-1$ //$NON-NLS-2$
    compiler = new Tool(ArmNoneToolChainInfo.ID + ".tool.c.compiler", toolchain); //$NON-NLS-1$
    // The option is on by default; its calculator decides whether -mcmse is used.
    final Option secure = new Option(SECURE_OPTION, true, "-mcmse"); //$NON-NLS-1$
    secure.setApplicabilityCalculator(new CompilerSecureApplicabilityCalculator());
    compiler.addOption(secure);
    // Each linker gets its own linker-group and libmath flags under its own ids.
    cLinker = new Tool(info.getToolCLinkerId(), toolchain);
    addFlag(cLinker, info.getToolCLinkerUseLinkerGroupId(), "linker.group", LINKER_GROUP); //$NON-NLS-1$
    addFlag(cLinker, info.getToolCLinkerLibmathId(), "libmath", "-lm"); //$NON-NLS-1$ //$NON-NLS-2$
    cppLinker = new Tool(info.getToolCppLinkerId(), toolchain);
    addFlag(cppLinker, info.getToolCppLinkerUseLinkerGroupId(), "linker.group", LINKER_GROUP); //$NON-NLS-1$
    addFlag(cppLinker, info.getToolCppLinkerLibmathId(), "libmath", "-lm"); //$NON-NLS-1$ //$NON-NLS-2$
    config = new Configuration(ArmNoneToolChainInfo.ID + ".config.debug", new ManagedProject(owner), toolchain); //$NON-NLS-1$
    // A missing mode clears any provider left by an earlier Example. valueOf runs only when
    // getMode is called, so a bad name fails then and not here.
    final String mode = project.getProperty("mode"); //$NON-NLS-1$
    MCUBuildRegistry.getInstance()
        .setBuildSetupUtilitiesModeProvider(mode == null ? null : () -> BuildSetupUtilitiesMode.valueOf(mode));
  }

  /**
   * Skipping a missing key leaves no option, so a lookup by that id returns null.
   */
  private void addValue(final HoldsOptions holder, final String id, final String key) {
    final String value = project.getProperty(key);
    if (value != null) {
      holder.addOption(new Option(id, value, null));
    }
  }

  /**
   * Adds an enumerated option holding the value of the key, with that value's command ("none" has none).
   */
  private void addChoice(final HoldsOptions holder, final String id, final String key, final String format) {
    // Value id and command both derive from the description's value; none gives an empty command.
    final String value = project.getProperty(key);
    if (value != null) {
      holder.addOption(new Option(id, id + ".value." + value, "none".equals(value) ? "" : String.format(format, value))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
  }

  /**
   * Boolean.parseBoolean gives false for a missing key, and for any text other than true in any
   * case.
   */
  private void addFlag(final HoldsOptions holder, final String id, final String key, final String command) {
    holder.addOption(new Option(id, Boolean.parseBoolean(project.getProperty(key)), command));
  }

  /**
   * The tool's command line, with the flags of its options that apply, as the IDE's build gives it.
   */
  public String commandLine(final ITool tool) {
    // Identity comparison: only this Example's compiler tool counts as compiling.
    final boolean compile = tool == compiler;
    final IOption secure = compiler.getOptionBySuperClassId(SECURE_OPTION);
    // Linkers get -Wl,--gc-sections. The compiler gets -c, plus the secure command only when the
    // calculator says it is used on the root folder.
    final String[] flags = !compile ? new String[] { "-Wl,--gc-sections" } //$NON-NLS-1$
        : secure.getApplicabilityCalculator().isOptionUsedInCommandLine(config.getRootFolderInfo(), compiler, secure)
            ? new String[] { "-c", secure.getCommand() } : new String[] { "-c" }; //$NON-NLS-1$ //$NON-NLS-2$
    // The command is the prefix plus gcc, or g++ for the C++ linker; with no prefix it is plain
    // gcc. The compiler writes main.o from ../src/main.c, and the linkers write app.elf from
    // main.o and $(LIBS). A null pattern leaves the pattern to the generator.
    return new GCCCrossCommandLineGenerator().generateCommandLineInfo(tool,
        project.getProperty("prefix", "") + (tool == cppLinker ? "g++" : "gcc"), flags, "-o", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        compile ? "main.o" : "app.elf", //$NON-NLS-1$ //$NON-NLS-2$
        compile ? new String[] { "../src/main.c" } : new String[] { "main.o", "$(LIBS)" }, null).getCommandLine(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }
}
