/*
 * Runs the plug-in without the host. It first calls each startup listener that plugin.xml
 * registers, so whatever they set up exists before anything else is read. It then prints every
 * profiler configuration held by the configurations manager and opens an editor dialog for each
 * one when asked. For pprof configurations it also prints the go test command that their flags
 * produce, without running it. Given a profile path, it hands the file to every available dump
 * parser provider whose extension fits and prints the call tree each one builds. When a project
 * directory is given too, it adds the declarations each frame leads to.
 */
package example;

import com.selradex.profiler.PprofState;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.ide.ApplicationInitializedListener;
import com.intellij.ide.plugins.PluginXml;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.profiler.DummyFlameChartBuilder;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.Failure;
import com.intellij.profiler.api.ProfilerDumpFileParsingResult;
import com.intellij.profiler.api.ProfilerDumpParserProvider;
import com.intellij.profiler.api.Success;
import com.intellij.profiler.api.configurations.ProfilerConfigurationState;
import com.intellij.profiler.api.configurations.ProfilerConfigurationType;
import com.intellij.profiler.api.configurations.ProfilerRunConfigurationsManager;
import com.intellij.psi.NavigatablePsiElement;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Does the host's part: starts the plug-in from its plugin.xml, lists, edits and runs its profiler
 * configurations, and opens a profile.
 * Usage: ProfilerHostExample [--edit] [PROFILE [GO_PROJECT_DIR]]
 */
public final class ProfilerHostExample {
  private ProfilerHostExample() {
  }

  public static void main(String[] args) {
    List<String> arguments = new ArrayList<>(Arrays.asList(args));
    // List.remove(Object) drops the first "--edit" wherever it stands and reports whether it was
    // there, so what remains are the positional PROFILE and GO_PROJECT_DIR.
    boolean edit = arguments.remove("--edit");

    for (ApplicationInitializedListener listener : PluginXml.getExtensions(ApplicationInitializedListener.class)) {
      listener.componentsInitialized();
    }

    System.out.println("Profiler configurations:");
    for (ProfilerConfigurationState state : ProfilerRunConfigurationsManager.getInstance().getConfigurations()) {
      System.out.println("  " + state.getConfigurationTypeId() + ": " + state.getName());
      if (edit) {
        // A type is matched to its state by id alone; a state whose id no registered type has gets
        // no dialog, and each type sharing that id opens one.
        for (ProfilerConfigurationType<?> type : ProfilerConfigurationType.Companion.availableEPs()) {
          if (type.getId().equals(state.getConfigurationTypeId())) {
            edit(createConfigurable(type, state), state.getName());
          }
        }
      }
      if (state instanceof PprofState) {
        PprofState pprofState = (PprofState)state;
        GeneralCommandLine cmd = new GeneralCommandLine("go", "test");
        // For a prefix "cpu profile" this gives "cpu_profile.pprof" in the temp directory; with
        // the spaces gone, the name stays one word in the printed command.
        String outputName = pprofState.getProfilePrefix().replace(' ', '_') + ".pprof";
        // patch only appends flags to cmd; the command is printed, never started.
        pprofState.patch(cmd, new File(System.getProperty("java.io.tmpdir"), outputName).getPath());
        System.out.println("    " + cmd.getCommandLineString());
      }
    }

    if (!arguments.isEmpty()) {
      File profile = new File(arguments.get(0));
      // Without a second argument the project is null: parsers are created with none, and print
      // skips the declarations.
      Project project = arguments.size() > 1 ? new Project(new File(arguments.get(1))) : null;
      for (ProfilerDumpParserProvider provider : PluginXml.getExtensions(ProfilerDumpParserProvider.class)) {
        String extension = provider.getRequiredFileExtension();
        // A null extension accepts any file; otherwise "pprof" matches "cpu.pprof" but not
        // "cpupprof", and the match is case-sensitive. Every matching provider parses the file, so
        // one file can be opened more than once.
        if (provider.isAvailable() && (extension == null || profile.getName().endsWith("." + extension))) {
          open(provider, profile, project);
        }
      }
    }
  }

  /**
   * Gives the wildcard type its state parameter back. After erasure the cast checks nothing, so
   * pairing a state with the right type rests on the id match in main.
   */
  @SuppressWarnings("unchecked")
  private static <S extends ProfilerConfigurationState> UnnamedConfigurable createConfigurable(ProfilerConfigurationType<S> type,
                                                                                               ProfilerConfigurationState state) {
    return type.createConfigurable((S)state);
  }

  private static void edit(UnnamedConfigurable configurable, String title) {
    // The component is created before reset so that reset can load the state into it. apply runs
    // only on OK and only when isModified reports a change, and a ConfigurationException just
    // prints its message.
    Object component = configurable.createComponent();
    configurable.reset();
    int answer = JOptionPane.showConfirmDialog(null, component, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    if (answer == JOptionPane.OK_OPTION && configurable.isModified()) {
      try {
        configurable.apply();
      }
      catch (ConfigurationException e) {
        System.out.println("    " + e.getMessage());
      }
    }
  }

  private static void open(ProfilerDumpParserProvider provider, File profile, Project project) {
    System.out.println(provider.getName() + ": " + profile);
    // The empty lambda is the progress indicator: its checkCanceled never throws, so the parse
    // cannot be cancelled.
    ProfilerDumpFileParsingResult result = provider.createParser(project).parse(profile, () -> {});
    if (result instanceof Failure) {
      System.out.println("  Failure: " + ((Failure)result).getMessage());
      return;
    }
    // Any result that is not a Failure is taken to be a Success.
    DummyFlameChartBuilder<?, ?> builder = ((Success)result).getData().getBuilder();
    for (String[] metric : builder.getMetrics()) {
      // Each metric is a name and unit pair, in the order registerMetric stored them.
      System.out.println("  Metric: " + metric[0] + " (" + metric[1] + ")");
    }
    // There is one root for each thread; the root holds no element, and its value is the sum of
    // every stack added for that thread.
    for (DummyFlameChartBuilder.Node<?> root : builder.getRoots().values()) {
      System.out.println("  Call tree, total " + root.getValue() + ":");
      print(root, 2, project);
    }
  }

  /**
   * Prints a node's children but not the node itself, since roots carry no element, and descends
   * depth-first. Each level adds two spaces, so the children of a root printed at depth 2 are
   * indented by four.
   */
  private static void print(DummyFlameChartBuilder.Node<?> node, int depth, Project project) {
    String indent = "  ".repeat(depth);
    for (DummyFlameChartBuilder.Node<?> child : node.getChildren()) {
      // Every element in the tree must be a BaseCallStackElement, or this cast throws.
      BaseCallStackElement element = (BaseCallStackElement)child.getElement();
      System.out.println(indent + element.fullName() + " " + child.getValue());
      if (project != null) {
        for (NavigatablePsiElement declaration : element.calcNavigatables(project)) {
          System.out.println(indent + "  -> " + declaration);
        }
      }
      print(child, depth + 1, project);
    }
  }
}
