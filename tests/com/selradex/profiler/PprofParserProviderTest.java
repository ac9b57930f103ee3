/*
 * Builds pprof profiles with Profiles, gzips them into temporary files and opens them with the
 * registered parser. The tests compare the rendered call tree and metric names with expected
 * strings. They also check how inlined lines, unknown ids and missing values are handled, and that
 * input which is not a profile fails without leaving a file open.
 */
package com.selradex.profiler;

import com.google.perftools.profiles.ProfileProto;
import com.intellij.profiler.DummyFlameChartBuilder;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.Failure;
import com.intellij.profiler.api.Success;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.selradex.profiler.Profiles.*;
import static org.junit.Assert.*;

public class PprofParserProviderTest {
  @Rule public TemporaryFolder myTemp = new TemporaryFolder();

  @Test
  public void opensProfileAsCallTreeWithMetrics() throws Exception {
    // The string table gives 1 samples, 2 count, 3 cpu, 4 nanoseconds, 5 main.main and 6
    // main.work. Location 10 is work and location 11 is main. Sample [10, 11] is work called from
    // main, and sample [11] is main alone.
    ProfileProto.Profile profile = profile("samples", "count", "cpu", "nanoseconds", "main.main", "main.work")
      .addSampleType(valueType(1, 2)).addSampleType(valueType(3, 4))
      .addFunction(function(1, 5)).addFunction(function(2, 6))
      .addLocation(location(10, 2)).addLocation(location(11, 1))
      .addSample(sample(new long[]{10, 11}, 3, 30)).addSample(sample(new long[]{11}, 2, 20))
      .build();
    Success result = (Success)parse(gzip(myTemp.newFile(), profile.toByteArray()));

    DummyFlameChartBuilder<?, ?> builder = result.getData().getBuilder();
    assertEquals("Samples count, CPU Time NANOSECONDS", metrics(builder));
    // main.main totals 3 + 2 = 5 and main.work 3, taking the first value of each sample, not the
    // 30 and 20 of CPU time.
    assertEquals("[main.main 5 [main.work 3 []]]", tree(builder.getRoots().values().iterator().next()));
  }

  @Test
  public void buildsFramesFromResolvedLines() throws Exception {
    // Location 11 lists helper and then main, so one location yields both frames. Location 12
    // names function 77, which does not exist, and location 99 is not defined at all.
    ProfileProto.Profile profile = profile("samples", "count", "main.main", "main.helper", "main.work")
      .addSampleType(valueType(1, 2))
      .addFunction(function(1, 3)).addFunction(function(2, 4)).addFunction(function(3, 5))
      // helper is inlined into main at location 11; location 13 is another line of main.
      .addLocation(location(10, 3)).addLocation(location(11, 2, 1)).addLocation(location(12, 77)).addLocation(location(13, 1))
      .addSample(sample(new long[]{10, 11}, 3))
      .addSample(sample(new long[]{99, 11}, 2))
      .addSample(sample(new long[]{10, 13}, 4))
      // resolves to no frame, so its missing value is not checked
      .addSample(sample(new long[]{12, 99}))
      .build();

    // Trace: [10, 11] gives main>helper>work 3, [99, 11] skips 99 and gives main>helper 2, and
    // [10, 13] gives main>work 4. So main is 9 and helper is 5.
    assertEquals("[main.main 9 [main.helper 5 [main.work 3 []], main.work 4 []]]",
                 tree(root(gzip(myTemp.newFile(), profile.toByteArray()))));
  }

  @Test
  public void refusesWhatIsNotAProfile() throws Exception {
    File text = myTemp.newFile();
    Files.write(text.toPath(), "not a profile".getBytes(StandardCharsets.UTF_8));
    // The count of open descriptors must be unchanged after a failed parse, so the file must be
    // closed on that path.
    int openFiles = openFiles();
    assertTrue(parse(text) instanceof Failure);
    assertEquals(openFiles, openFiles());
    // Valid gzip that holds bytes which are not a profile must also give a Failure.
    assertTrue(parse(gzip(myTemp.newFile(), new byte[]{(byte)0xff, 1, 2})) instanceof Failure);

    ProfileProto.Profile profile = profile("samples", "count", "main.main")
      .addSampleType(valueType(1, 2)).addFunction(function(1, 3)).addLocation(location(10, 1))
      .addSample(sample(new long[]{10}, 1, 2))
      .build();
    File file = gzip(myTemp.newFile(), profile.toByteArray());
    // The sample has two values for one sample type, and the parser is expected to throw here
    // rather than return a Failure.
    assertThrows(RuntimeException.class, () -> parse(file));
  }

  private static int openFiles() {
    // This lists the process's descriptors from /proc, so it works only on Linux; where that
    // directory is missing, list() gives null.
    return new File("/proc/self/fd").list().length;
  }

  private static String metrics(DummyFlameChartBuilder<?, ?> builder) {
    List<String> metrics = new ArrayList<>();
    for (String[] metric : builder.getMetrics()) {
      metrics.add(metric[0] + " " + metric[1]);
    }
    return String.join(", ", metrics);
  }

  private static String tree(DummyFlameChartBuilder.Node<?> node) {
    List<String> children = new ArrayList<>();
    for (DummyFlameChartBuilder.Node<?> child : node.getChildren()) {
      // Each child is rendered as "name value [its children]", recursively; the node passed in is
      // not printed itself.
      children.add(((BaseCallStackElement)child.getElement()).fullName() + " " + child.getValue() + " " + tree(child));
    }
    return children.toString();
  }
}
