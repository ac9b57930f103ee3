/*
 * Writes a small Go module to a temporary folder, with packages main, pkg, pkg_test and other. It
 * then parses a pprof profile of one frame per name and maps each resulting call-stack element by
 * its full name. The tests ask each element for its navigation targets in that project and compare
 * the relative path and line of each target.
 */
package com.selradex.profiler;

import com.google.perftools.profiles.ProfileProto;
import com.intellij.openapi.project.Project;
import com.intellij.profiler.DummyFlameChartBuilder;
import com.intellij.profiler.api.BaseCallStackElement;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.selradex.profiler.Profiles.*;
import static org.junit.Assert.assertEquals;

public class NavigationTest {
  /**
   * After the empty string, these names take string-table indices 1 to 7. They cover a function,
   * methods with a pointer receiver and a value receiver, main, an external test package, a
   * package outside the project, and a name with no dot.
   */
  private static final String[] FRAMES = {
    "example.com/m/pkg.Func", "example.com/m/pkg.(*T).Method", "example.com/m/pkg.T.Value", "main.main",
    "example.com/m/pkg_test.TestX", "runtime.main", "nodot"
  };

  @Rule public TemporaryFolder myTemp = new TemporaryFolder();
  private Project myProject;
  private final Map<String, BaseCallStackElement> myFrames = new HashMap<>();

  @Before
  public void setUp() throws IOException {
    File root = myTemp.newFolder("project");
    write(root, "go.mod", "module example.com/m\n\ngo 1.21\n");
    write(root, "main.go", "package main\n\nfunc main() {\n}\n");
    write(root, "pkg/pkg.go", "package pkg\n\ntype T struct{}\n\nfunc Func() {\n}\n\nfunc (t *T) Method() {\n}\n\nfunc (T) Value() {\n}\n");
    write(root, "pkg/pkg_test.go", "package pkg_test\n\nimport \"testing\"\n\nfunc TestX(t *testing.T) {\n}\n");
    // Package other also declares Func, yet only pkg/pkg.go:5 is expected, so the import path in
    // the frame must narrow the match.
    write(root, "other/other.go", "package other\n\nfunc Func() {\n}\n");
    myProject = new Project(root);

    // One sample a frame, each frame a function of its own.
    ProfileProto.Profile.Builder profile = profile(FRAMES).addSampleType(valueType(1, 1));
    // For i = 3, function 3 is named by string 3 ("example.com/m/pkg.T.Value"), and location 3
    // calls it. A single sample holds that location with value 1.
    for (int i = 1; i <= FRAMES.length; i++) {
      profile.addFunction(function(i, i)).addLocation(location(i, i)).addSample(sample(new long[]{i}, 1));
    }
    // Each sample holds one location, so every frame becomes a direct child of the root.
    for (DummyFlameChartBuilder.Node<?> node : root(gzip(myTemp.newFile(), profile.build().toByteArray())).getChildren()) {
      BaseCallStackElement element = (BaseCallStackElement)node.getElement();
      myFrames.put(element.fullName(), element);
    }
  }

  @Test
  public void navigatesFromFrameToDeclaration() {
    assertEquals("[pkg/pkg.go:8]", navigate("example.com/m/pkg.(*T).Method"));
  }

  @Test
  public void resolvesEachSymbolFormToItsOwnDeclaration() {
    assertEquals("[pkg/pkg.go:5]", navigate("example.com/m/pkg.Func"));
    assertEquals("[pkg/pkg.go:11]", navigate("example.com/m/pkg.T.Value"));
    assertEquals("[main.go:3]", navigate("main.main"));
    assertEquals("[pkg/pkg_test.go:5]", navigate("example.com/m/pkg_test.TestX"));
    // runtime.main matches no package of the project, and "nodot" has no package part, so both
    // must give no target.
    assertEquals("[]", navigate("runtime.main"));
    assertEquals("[]", navigate("nodot"));
  }

  private String navigate(String frame) {
    String root = myProject.getBaseDir().getPath() + File.separator;
    // Removing the base directory plus its separator turns each absolute file:line into a path
    // relative to the project.
    return Arrays.toString(myFrames.get(frame).calcNavigatables(myProject)).replace(root, "");
  }

  private static void write(File root, String path, String text) throws IOException {
    File file = new File(root, path);
    // Parent directories such as pkg/ and other/ must exist before the write.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }
}
