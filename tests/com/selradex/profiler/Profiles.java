/*
 * Offers helpers that build pprof protobuf messages in which strings are string-table indices,
 * functions have ids, locations list function ids and samples list location ids with one value per
 * sample type. The helpers then gzip the bytes to a file and parse that file with the first
 * registered ProfilerDumpParserProvider. root() unwraps a successful result to the first root of
 * its call tree.
 */
package com.selradex.profiler;

import com.google.perftools.profiles.ProfileProto;
import com.intellij.ide.plugins.PluginXml;
import com.intellij.profiler.DummyFlameChartBuilder;
import com.intellij.profiler.api.ProfilerDumpFileParsingResult;
import com.intellij.profiler.api.ProfilerDumpParserProvider;
import com.intellij.profiler.api.Success;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

/**
 * Builds pprof profiles in tests and opens them with the parser provider that plugin.xml registers.
 */
final class Profiles {
  private Profiles() {
  }

  /** A profile whose string table is the given strings after the empty one. */
  static ProfileProto.Profile.Builder profile(String... strings) {
    // pprof requires an empty string at index 0, so the given strings start at index 1; for
    // example, profile("a", "b") puts "b" at index 2.
    return ProfileProto.Profile.newBuilder().addStringTable("").addAllStringTable(Arrays.asList(strings));
  }

  static ProfileProto.ValueType valueType(long type, long unit) {
    // Type and unit are string-table indices, not text.
    return ProfileProto.ValueType.newBuilder().setType(type).setUnit(unit).build();
  }

  static ProfileProto.Function function(long id, long name) {
    return ProfileProto.Function.newBuilder().setId(id).setName(name).build();
  }

  /** A location whose lines call the given functions, innermost first. */
  static ProfileProto.Location location(long id, long... functionIds) {
    // Each function id adds one line, in the given order, so location(11, 2, 1) has function 2
    // innermost and function 1 as its caller.
    ProfileProto.Location.Builder location = ProfileProto.Location.newBuilder().setId(id);
    for (long functionId : functionIds) {
      location.addLine(ProfileProto.Line.newBuilder().setFunctionId(functionId));
    }
    return location.build();
  }

  static ProfileProto.Sample sample(long[] locationIds, long... values) {
    ProfileProto.Sample.Builder sample = ProfileProto.Sample.newBuilder();
    // In pprof, location ids run from the leaf outward, so {10, 11} means 10 was called from 11.
    for (long id : locationIds) {
      sample.addLocationId(id);
    }
    for (long value : values) {
      sample.addValue(value);
    }
    return sample.build();
  }

  static File gzip(File file, byte[] data) throws IOException {
    // Closing the stream writes the gzip trailer; a file read before the close would be
    // incomplete.
    try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
      out.write(data);
    }
    return file;
  }

  static ProfilerDumpFileParsingResult parse(File file) {
    ProfilerDumpParserProvider provider = PluginXml.getExtensions(ProfilerDumpParserProvider.class).get(0);
    // Tests use the first provider registered; the parser gets null, and the second argument of
    // parse is a callback that does nothing.
    return provider.createParser(null).parse(file, () -> {});
  }

  /** The root of the parsed profile's call tree. */
  static DummyFlameChartBuilder.Node<?> root(File file) {
    // The cast throws if parsing failed, and only the first root is returned.
    return ((Success)parse(file)).getData().getBuilder().getRoots().values().iterator().next();
  }
}
