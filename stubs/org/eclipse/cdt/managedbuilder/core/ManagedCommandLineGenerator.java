package org.eclipse.cdt.managedbuilder.core;

/** Stands in for Eclipse CDT's ManagedCommandLineGenerator: fills a tool's command line pattern. */
public class ManagedCommandLineGenerator implements IManagedCommandLineGenerator {

  private static final String DEFAULT_PATTERN = "${COMMAND} ${FLAGS} ${OUTPUT_FLAG} ${OUTPUT_PREFIX}${OUTPUT} ${INPUTS}"; //$NON-NLS-1$

  @Override
  public IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags,
      String outputFlag, String outputPrefix, String outputName, String[] inputResources, String commandLinePattern) {
    final String pattern = commandLinePattern == null || commandLinePattern.isEmpty() ? DEFAULT_PATTERN
        : commandLinePattern;
    final String flagsText = String.join(" ", flags); //$NON-NLS-1$
    final String output = quote(outputName);
    // A null inputResources array throws a NullPointerException here, and empty entries stay in
    // the join below and leave extra spaces, in this stub, unlike Eclipse CDT's
    // ManagedCommandLineGenerator, which treats a null array as no inputs and skips null or empty
    // entries.
    final String[] inputs = new String[inputResources.length];
    for (int i = 0; i < inputs.length; i++) {
      inputs[i] = quote(inputResources[i]);
    }
    final String inputsText = String.join(" ", inputs); //$NON-NLS-1$
    final String[][] values = { { "COMMAND", commandName }, { "FLAGS", flagsText }, //$NON-NLS-1$ //$NON-NLS-2$
        { "OUTPUT_FLAG", outputFlag }, { "OUTPUT_PREFIX", outputPrefix }, //$NON-NLS-1$ //$NON-NLS-2$
        { "OUTPUT", output }, { "INPUTS", inputsText } }; //$NON-NLS-1$ //$NON-NLS-2$
    String line = pattern;
    for (final String[] value : values) {
      line = line.replace("${" + value[0] + "}", value[1]) //$NON-NLS-1$ //$NON-NLS-2$
          .replace("${" + value[0].toLowerCase() + "}", value[1]); //$NON-NLS-1$ //$NON-NLS-2$
    }
    final String commandLine = line.trim();
    return new IManagedCommandLineInfo() {

      @Override
      public String getCommandLine() {
        return commandLine;
      }

      @Override
      public String getCommandLinePattern() {
        return pattern;
      }

      @Override
      public String getCommandName() {
        return commandName;
      }

      @Override
      public String getFlags() {
        return flagsText;
      }

      @Override
      public String getInputs() {
        return inputsText;
      }

      @Override
      public String getOutput() {
        return output;
      }

      @Override
      public String getOutputFlag() {
        return outputFlag;
      }

      @Override
      public String getOutputPrefix() {
        return outputPrefix;
      }
    };
  }

  private static String quote(String path) {
    return path.isEmpty() || path.startsWith("$(") ? path : '"' + path + '"'; //$NON-NLS-1$
  }
}
