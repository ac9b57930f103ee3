/*
 * Reads a gzip-compressed pprof protobuf profile and turns its samples into a call tree for the
 * IDE profiler view, then maps frame names back to Go function and method declarations for
 * navigation. The provider hands out a parser that indexes locations and functions by id,
 * registers one metric per sample type, and passes each resolved stack, reversed, to a flame chart
 * builder weighted by the sample's first value. Stack elements are equal when their pprof function
 * ids match. On navigation, a frame's name is split into import path, optional receiver and
 * function name, and the function or method index is searched inside a read action over the union
 * of all Go modules' scopes.
 */
package com.selradex.profiler;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.stubs.index.GoFunctionIndex;
import com.selradex.stubs.index.GoMethodIndex;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.google.perftools.profiles.ProfileProto;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.profiler.DummyFlameChartBuilder;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.CallTreeOnlyProfilerData;
import com.intellij.profiler.api.Failure;
import com.intellij.profiler.api.ProfilerDumpFileParser;
import com.intellij.profiler.api.ProfilerDumpFileParsingResult;
import com.intellij.profiler.api.ProfilerDumpParserProvider;
import com.intellij.profiler.api.SamplingInterval;
import com.intellij.profiler.api.Success;
import com.intellij.profiler.model.NoThreadInfoInProfilerData;
import com.intellij.profiler.model.ThreadInfo;
import com.intellij.profiler.ui.flamechart.BaseChartNodeRenderer;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TLongObjectHashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PprofParserProvider implements ProfilerDumpParserProvider {
  /**
   * Maps pprof sample type names to display labels; getMetricName falls back to the capitalized
   * raw name for any type not listed here.
   */
  private static final Map<String, String> METRIC_NAMES = ContainerUtil.newHashMap(
    Pair.create("cpu", "CPU Time"),
    Pair.create("alloc_objects", "Allocated objects"),
    Pair.create("alloc_space", "Allocated space"),
    Pair.create("inuse_objects", "In-use objects"),
    Pair.create("inuse_space", "In-use space")
  );

  @NotNull
  @Override
  public String getName() {
    return "pprof";
  }

  @Nullable
  @Override
  public String getRequiredFileExtension() {
    // Null means any file can be offered to this parser, so a wrong file only fails when it is
    // read in parse.
    return null;
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  @NotNull
  @Override
  public ProfilerDumpFileParser createParser(@Nullable Project project) {
    return new PprofFileParser();
  }

  // Splits a symbol of the form "import/path.[receiver.]function"
  @Nullable
  private static GoSymbol parseSymbol(@NotNull String fullName) {
    // The function name is whatever follows the last dot, so dots inside the package path's
    // earlier segments never split the function.
    int functionStart = fullName.lastIndexOf('.');
    if (functionStart == -1) {
      return null;
    }
    int lastSlash = fullName.lastIndexOf('/');
    if (lastSlash == -1) {
      lastSlash = 0;
    }
    // The package ends at the first dot after the last slash; for "github.com/a/b.(*T).Run" that
    // gives path "github.com/a/b", receiver "(*T)" and function "Run", while "main.main" has no
    // slash, so packageEnd equals functionStart and there is no receiver.
    int packageEnd = fullName.indexOf('.', lastSlash);
    String packagePath = fullName.substring(0, packageEnd);
    String functionName = fullName.substring(functionStart + 1);
    return packageEnd == functionStart
           ? new GoSymbol(packagePath, null, functionName)
           : new GoSymbol(packagePath, fullName.substring(packageEnd + 1, functionStart), functionName);
  }

  /**
   * Holds the three parts of a split pprof symbol; myReceiver is null for plain functions and
   * keeps its parentheses and star, as in "(*T)", for methods.
   */
  private static class GoSymbol {
    private final String myImportPath;
    private final String myReceiver;
    private final String myFunctionName;

    private GoSymbol(@NotNull String importPath, @Nullable String receiver, @NotNull String functionName) {
      myImportPath = importPath;
      myReceiver = receiver;
      myFunctionName = functionName;
    }
  }

  private static class PprofFileParser implements ProfilerDumpFileParser {

    @Nullable
    @Override
    public String getHelpId() {
      return null;
    }

    @NotNull
    @Override
    public ProfilerDumpFileParsingResult parse(@NotNull File file, @NotNull ProgressIndicator indicator) {
      ProfileProto.Profile profile;
      try {
        profile = parseProfile(file.getAbsolutePath());
      }
      catch (IOException e) {
        // Some IOExceptions carry no message, so the exception class name is used instead to keep
        // the failure text non-null.
        return new Failure(ObjectUtils.notNull(e.getMessage(), e.getClass().getName()));
      }

      if (profile == null) {
        return new Failure("not a pprof profile");
      }

      DummyFlameChartBuilder<ThreadInfo, BaseCallStackElement> builder = new DummyFlameChartBuilder<>();

      // Samples refer to locations and lines refer to functions by id, so both are indexed once
      // here for constant-time lookup per frame.
      TLongObjectHashMap<ProfileProto.Location> locations = new TLongObjectHashMap<>(profile.getLocationCount());
      for (ProfileProto.Location location : profile.getLocationList()) {
        locations.put(location.getId(), location);
      }
      indicator.checkCanceled();
      TLongObjectHashMap<ProfileProto.Function> functions = new TLongObjectHashMap<>(profile.getFunctionCount());
      for (ProfileProto.Function function : profile.getFunctionList()) {
        functions.put(function.getId(), function);
      }
      indicator.checkCanceled();

      for (ProfileProto.ValueType valueType : profile.getSampleTypeList()) {
        registerMetric(profile, builder, valueType);
      }
      int metricsCount = profile.getSampleTypeCount();

      for (ProfileProto.Sample sample : profile.getSampleList()) {
        List<BaseCallStackElement> stack = new ArrayList<>(sample.getLocationIdCount());
        // pprof lists a sample's locations leaf first; the stack is built in that order and
        // reversed at the add call so the root comes first.
        for (Long locationId : sample.getLocationIdList()) {
          ProfileProto.Location location = locations.get(locationId);
          // Location and function ids that are not in the tables are skipped, so a sample may
          // yield a shorter stack than its id list.
          if (location != null) {
            // A location with several lines holds inlined frames, and each line becomes its own
            // stack element.
            for (ProfileProto.Line line : location.getLineList()) {
              ProfileProto.Function function = functions.get(line.getFunctionId());
              if (function != null) {
                // Names are stored as indexes into the profile's string table, which is why the id
                // is cast to int before the lookup.
                String functionName = profile.getStringTable((int)function.getName());
                stack.add(new PprofCallStackElement(function.getId(), functionName));
              }
            }
          }
        }
        // Samples whose frames all failed to resolve are dropped here, before the value count is
        // checked.
        if (!stack.isEmpty()) {
          if (sample.getValueCount() != metricsCount) {
            throw new RuntimeException("Number of values in a sample doesn't match number of metrics");
          }

          // Only the first value weights the stack; for sample types [samples, cpu] with values
          // [3, 30000000], the node gets 3.
          builder.add(NoThreadInfoInProfilerData.INSTANCE, ContainerUtil.reverse(stack), sample.getValue(0));
        }
        indicator.checkCanceled();
      }

      return new Success(new CallTreeOnlyProfilerData(builder, new PprofRenderer()));
    }

    private static void registerMetric(@NotNull ProfileProto.Profile profile,
                                       @NotNull DummyFlameChartBuilder<ThreadInfo, BaseCallStackElement> builder,
                                       @NotNull ProfileProto.ValueType valueType) {
      // Units such as "nanoseconds" match a TimeUnit after upper-casing and are registered as its
      // name, "NANOSECONDS"; units such as "bytes" or "count" stay as the raw string.
      String unit = profile.getStringTable((int)valueType.getUnit());
      TimeUnit timeUnit = getTimeUnit(unit);
      if (timeUnit != null) {
        builder.registerMetric(getMetricName(profile, valueType), timeUnit.toString());
      }
      else {
        builder.registerMetric(getMetricName(profile, valueType), unit);
      }
    }

    @Nullable
    private static TimeUnit getTimeUnit(@Nullable String unitName) {
      if (unitName == null) {
        return null;
      }
      try {
        // valueOf throws for any name that is not an enum constant, and that case is turned into
        // null so callers can fall back to the raw unit.
        return TimeUnit.valueOf(unitName.toUpperCase(Locale.US));
      }
      catch (IllegalArgumentException e) {
        return null;
      }
    }

    @NotNull
    private static String getMetricName(@NotNull ProfileProto.Profile profile, @NotNull ProfileProto.ValueType valueType) {
      String name = profile.getStringTable((int)valueType.getType());
      // For example, "cpu" becomes "CPU Time" and an unlisted "samples" becomes "Samples".
      return METRIC_NAMES.getOrDefault(name, StringUtil.capitalize(name));
    }

    @Nullable
    private static SamplingInterval getSamplingInterval(@NotNull ProfileProto.Profile profile) {
      if (!profile.hasPeriodType()) {
        return null;
      }

      ProfileProto.ValueType periodType = profile.getPeriodType();
      ProfileProto.ValueType type = ContainerUtil.find(
        profile.getSampleTypeList(),
        candidate -> candidate.getUnit() == periodType.getUnit()
      );
      if (type == null) {
        return null;
      }

      String unitName = profile.getStringTable((int)type.getUnit());
      TimeUnit timeUnit = getTimeUnit(unitName);
      return timeUnit == null ? null : new SamplingInterval(profile.getPeriod(), timeUnit);
    }

    @Nullable
    private static ProfileProto.Profile parseProfile(@NotNull String path) throws IOException {
      // The whole file must be gzip-compressed; a plain protobuf fails in the GZIPInputStream
      // constructor with an IOException, which parse reports as a Failure. Both streams are closed
      // in reverse order.
      try (InputStream fileStream = new FileInputStream(path); InputStream stream = new GZIPInputStream(fileStream)) {
        return ProfileProto.Profile.parseFrom(stream);
      }
    }
  }

  private static class PprofRenderer extends BaseChartNodeRenderer {

  }

  /**
   * One call tree frame, named by the full pprof function name and identified by its pprof
   * function id.
   */
  private static class PprofCallStackElement extends BaseCallStackElement {
    private final long myFunctionId;
    private final String myFunctionName;

    PprofCallStackElement(long functionId, @NotNull String functionName) {
      myFunctionId = functionId;
      myFunctionName = functionName;
    }

    @NotNull
    @Override
    public String fullName() {
      return myFunctionName;
    }

    @Override
    public boolean isNavigatable() {
      return true;
    }

    @NotNull
    @Override
    public NavigatablePsiElement[] calcNavigatables(@NotNull Project project) {
      GoSymbol symbol = parseSymbol(myFunctionName);
      if (symbol == null) {
        return NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY;
      }

      // Without Go modules there is no scope to search, so the frame has no targets.
      Collection<Module> modules = GoSdkUtil.getGoModules(project);
      if (modules.isEmpty()) {
        return NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY;
      }

      GlobalSearchScope[] scopes = ContainerUtil.map2Array(modules, GlobalSearchScope.class, GoUtil::moduleScope);
      GlobalSearchScope scope = GlobalSearchScope.union(scopes);
      // The set holds true, false or both, depending on the modules, so hasImportPath accepts a
      // declaration whose import path matches under any vendoring mode a module uses.
      Set<Boolean> vendoring = modules.stream()
        .map(GoVendoringUtil::isVendoringEnabled)
        .collect(Collectors.toSet());

      // Index queries and PSI reads need a read action, so the whole search runs inside one and
      // returns its array from it.
      return ApplicationManager.getApplication().runReadAction((Computable<NavigatablePsiElement[]>)() -> {
        List<NavigatablePsiElement> result = new ArrayList<>();
        if (symbol.myReceiver == null) {
          GoFunctionIndex.process(symbol.myFunctionName, project, scope, null, function -> {
            if (hasImportPath(function, symbol.myImportPath, vendoring)) {
              GoFile file = function.getContainingFile();
              // main functions outside the project content are skipped
              if (GoPsiUtil.isMainFunction(function)) {
                GoPackage goPackage = GoPackage.of(file);
                // A main function counts only if at least one of its package's directories is in
                // the project content; otherwise it is skipped without stopping the index scan.
                if (goPackage == null || goPackage.getDirectories().stream().noneMatch(it -> ProjectFileIndex.getInstance(project).isInContent(it))) {
                  return true;
                }
              }
              result.add(function);
            }
            // Returning true keeps the index processor going, so every matching declaration is
            // collected, not just the first.
            return true;
          });
        }
        else {
          // Strips the parentheses and pointer star, so "(*T)" and "T" both give the type name
          // "T".
          String typeName =
            StringUtil.trimEnd(StringUtil.trimStart(StringUtil.trimStart(symbol.myReceiver, "("), "*"), ")");
          for (String packageName : getPackageNames(project, symbol.myImportPath)) {
            // The method index is keyed by package name plus type name rather than by import path,
            // so each package name found for the import path is tried in turn.
            Collection<GoMethodDeclaration> declarations = GoMethodIndex.find(packageName + "." + typeName, project, scope, null);
            for (GoMethodDeclaration declaration : declarations) {
              if (symbol.myFunctionName.equals(declaration.getName()) && hasImportPath(declaration, symbol.myImportPath, vendoring)) {
                result.add(declaration);
              }
            }
          }
        }
        return result.toArray(NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY);
      });
    }

    private static boolean hasImportPath(@NotNull GoFunctionOrMethodDeclaration declaration,
                                         @NotNull String importPath,
                                         @NotNull Set<Boolean> withVendoring) {
      GoFile file = declaration.getContainingFile();
      String packageName = file.getPackageName();
      // Any file in package main matches the import path "main", wherever it lives.
      if ("main".equals(importPath) && "main".equals(packageName)) {
        return true;
      }

      Predicate<String> importPathMatcher = importPath::equals;
      // An external test package such as "foo_test" shares its directory with the tested package,
      // so an import path "x/foo_test" is compared as "x/foo".
      if (importPath.endsWith("_test") && packageName != null && packageName.endsWith("_test")) {
        String targetImportPath = getTargetImportPath(importPath);
        importPathMatcher = targetImportPath::equals;
      }
      GoPackage declarationPackage = GoPackage.of(file);
      return declarationPackage != null &&
             withVendoring.stream().map(declarationPackage::getImportPath).anyMatch(importPathMatcher);
    }

    @NotNull
    private static Set<String> getPackageNames(@NotNull Project project, @NotNull String packageImportPath) {
      // Package main has no import path to look up, so its name is returned directly.
      if ("main".equals(packageImportPath)) {
        return Collections.singleton("main");
      }

      // For test import paths, the packages at the trimmed path are found and the "_test" package
      // names in their directories are returned instead of the packages' own names.
      if (packageImportPath.endsWith("_test")) {
        String targetImportPath = getTargetImportPath(packageImportPath);
        return GoPackageUtil.findByImportPath(targetImportPath, project, null, null)
          .stream()
          .flatMap(PprofCallStackElement::getTestPackageNames)
          .collect(Collectors.toSet());
      }

      return GoPackageUtil.findByImportPath(packageImportPath, project, null, null)
        .stream()
        .map(GoPackage::getName)
        .collect(Collectors.toSet());
    }

    @NotNull
    private static String getTargetImportPath(@NotNull String packageImportPath) {
      // Removes only a trailing "_test": "x/foo_test" becomes "x/foo", and a path without that
      // suffix is returned unchanged.
      return StringUtil.trimEnd(packageImportPath, "_test");
    }

    @NotNull
    private static Stream<String> getTestPackageNames(@NotNull GoPackage goPackage) {
      // Lists every package declared in each directory of the package and keeps the names ending
      // in "_test", so several directories can contribute names.
      return goPackage.getPsiDirectories()
        .flatMap(
          dir -> GoPackageUtil.getAllPackagesInDirectory(dir, null, false).stream()
            .filter(packageName -> packageName.endsWith("_test"))
        );
    }

    @Override
    public boolean equals(Object obj) {
      // Equality uses only the pprof function id, so frames of the same function from different
      // samples or inlined lines are treated as the same node; hashCode uses the same id.
      return obj instanceof PprofCallStackElement && myFunctionId == ((PprofCallStackElement)obj).myFunctionId;
    }

    @Override
    public int hashCode() {
      return Long.hashCode(myFunctionId);
    }
  }
}
