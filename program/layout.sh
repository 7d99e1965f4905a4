#!/usr/bin/env bash
# Lays out the Equinox installation that runs the program, from the one compiled output:
#   target/eclipse/plugins/       the platform bundles (target/platform), each as it came
#   target/eclipse/plugins/program/   every compiled class of the project, with the outside jars
#                                 (target/lib) on its Bundle-ClassPath; it exports its packages
#   target/eclipse/plugins/<id>/  one bundle per plug-in of a part in the build: the part's
#                                 src/main/resources, whose META-INF/MANIFEST.MF names the plug-in
#   target/eclipse/configuration/config.ini   the workbench
#   target/eclipse/server/config.ini          the program's server alone
# Run by Maven before the tests (process-classes) from the program folder: layout.sh JAVA_HOME.
set -euo pipefail
cd "$(dirname "$0")"
out=target/eclipse
rm -rf "$out"
mkdir -p "$out/plugins/program/META-INF" "$out/plugins/program/lib"

manifest() { unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r'; }
# Writes a manifest header from the values on standard input, one a line.
header() { sed "1s/^/$1: /; 2,\$s/^/ ,/"; }
bsn() { sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p'; }

# Packages of jars, one a line.
packages() { for jar; do unzip -Z1 "$jar" | sed -n 's|/[^/]*\.class$||p'; done | tr / . | sort -u; }
# Makes a bundle of plain jars: wrap ID JAR..., exporting their packages at the first jar's version.
wrap() {
  local id=$1; shift
  local version; version=$(basename "$1" .jar); version=${version##*-}
  mkdir -p "$out/plugins/$id/META-INF" "$out/plugins/$id/lib"
  cp "$@" "$out/plugins/$id/lib/"
  { echo "Manifest-Version: 1.0"; echo "Bundle-ManifestVersion: 2"
    echo "Bundle-SymbolicName: $id"; echo "Bundle-Version: $version"
    (cd "$out/plugins/$id" && ls lib/*.jar) | header Bundle-ClassPath
    packages "$@" | sed "s/\$/;version=\"$version\"/" | header Export-Package
    echo "DynamicImport-Package: *"; } > "$out/plugins/$id/META-INF/MANIFEST.MF"
  bundles+=("reference:file:$id/")
}

# Platform bundles. Maven Central serves as plain jars what the platform requires as bundles:
# Batik and the CSS parser interface (SAC) for the workbench's CSS engine, CommonMark for JDT, Ant
# and JUnit for JDT and PDE; and JXPath with a manifest that requires servlets, JSP and JDOM. They
# are wrapped. The framework itself exports what the OSGi API jars hold; one bundle is for macOS.
declare -A started=([org.eclipse.equinox.common]=@2:start [org.eclipse.core.runtime]=@start
                    [org.apache.felix.scr]=@2:start [org.eclipse.equinox.event]=@2:start)
bundles=()
for jar in target/platform/*.jar; do
  id=$(manifest "$jar" | bsn)
  case "$id" in
    ""|com.sun.xml.bind.jaxb-impl|com.sun.xml.bind.jaxb-core|org.apache.commons.jxpath|org.eclipse.jdt.launching.macosx|org.osgi.framework|org.osgi.resource|org.osgi.dto|org.osgi.service.log|org.osgi.service.resolver|org.osgi.util.tracker|osgi.annotation) continue;;
  esac
  cp "$jar" "$out/plugins/"
  [ "$id" = org.eclipse.osgi ] || bundles+=("reference:file:$(basename "$jar")${started[$id]:-}")
done
# Batik's CSS jars and SAC are the program's too (113 writes SVG charts as images): Maven copies them to target/lib
wrap org.apache.batik.css target/lib/batik-{css,util,constants,i18n,shared-resources}-*.jar target/lib/xmlgraphics-commons-*.jar
wrap org.w3c.css.sac target/lib/xml-apis-ext-*.jar
wrap org.apache.commons.jxpath target/platform/commons-jxpath-*.jar
wrap org.commonmark target/platform/commonmark-[0-9]*.jar
wrap org.commonmark-gfm-tables target/platform/commonmark-ext-gfm-tables-*.jar
wrap org.apache.ant target/platform/ant-[0-9]*.jar target/platform/ant-launcher-*.jar
wrap org.junit target/platform/junit-*.jar target/platform/hamcrest-core-*.jar
# (236) The Jakarta XML binding's runtime is a fragment of its API's bundle: the API looks for it with
# the context class loader, which in the workbench looks no further than the API's bundle.
wrap jakarta.xml.bind.runtime target/platform/jaxb-impl-*.jar target/platform/jaxb-core-*.jar
echo "Fragment-Host: jakarta.xml.bind-api" >> "$out/plugins/jakarta.xml.bind.runtime/META-INF/MANIFEST.MF"

# The program bundle; the plug-ins' own files stay in their bundles.
cp -r target/classes/. "$out/plugins/program/"
rm -f "$out"/plugins/program/{plugin.xml,plugin.properties,fragment.xml}
cp target/lib/*.jar "$out/plugins/program/lib/"
# Xalan serves the web-service model's XPath (XPathAPI); its JAXP factories, which refuse JAXP 1.5's
# attributes, would stand in for the JDK's in every bundle (the workspace build, PDE, JDT): not those
zip -q -d "$out"/plugins/program/lib/xalan-*.jar META-INF/services/javax.xml.transform.TransformerFactory META-INF/services/javax.xml.xpath.XPathFactory
{
  echo "Manifest-Version: 1.0"
  echo "Bundle-ManifestVersion: 2"
  echo "Bundle-SymbolicName: program"
  echo "Bundle-Version: 1.0.0"
  (echo .; cd "$out/plugins/program" && ls lib/*.jar) | header Bundle-ClassPath
  # META-INF.services too: the bundle then reads its jars' service files (the JavaScript engine's)
  # itself, where its dynamic import would wire that "package" to another bundle that exports it (ecj).
  # and the stand-ins of the maker's libraries (com.hcl.*), which plug-ins name as the real bundles would export them,
  # and of the team server's JSON types, whose JAX-RS writer the server plug-ins' applications name,
  # and of the Worklight studio, whose stand-in bundle registers its adapter factory (180)
  # and of CDT's core, whose stand-in bundle declares the C natures (252) and the build settings page (265)
  # and of the Hyades test suite editor part and test perspective, which the embedded test plug-in declares (254)
  { echo META-INF.services; (cd target/classes && find . -name '*.class' -printf '%h\n') | sed -n 's|^\./||p' | tr / . | sort -u
    packages target/lib/stubs-*.jar | grep '^com\.hcl\.\|^com\.ibm\.team\.json$\|^com\.worklight\.\|^org\.eclipse\.cdt\.core$\|^org\.eclipse\.cdt\.managedbuilder\.ui\.properties$\|^org\.eclipse\.hyades\.test\.ui\.internal\.editor$\|^org\.eclipse\.hyades\.ui\.internal\.perspective$'; } | sort -u | header Export-Package
  echo "DynamicImport-Package: *"
} > "$out/plugins/program/META-INF/MANIFEST.MF"
bundles+=("reference:file:program/@4:start")
plugins=()

# One bundle per plug-in of the parts in the build: a part's src/main/resources, or a folder in it
# named after the plug-in when the part holds several.
for part in $(grep -o '<include>[0-9]\{3\}_[^/]*/src/main/java/\*\*' pom.xml | sed 's/<include>//; s|/.*||' | sort -u); do
  for mf in ../$part/src/main/resources/META-INF/MANIFEST.MF ../$part/src/main/resources/*/META-INF/MANIFEST.MF; do
    [ -f "$mf" ] || continue
    id=$(tr -d '\r' < "$mf" | bsn)
    cp -r "$(dirname "$(dirname "$mf")")/." "$out/plugins/$id/"
    plugins+=("$id")
  done
done
# (234) The extension that the recording Chrome and Edge install (SelChromeClientDelegate): its own
# files and the web UI recorder's scripts, zipped as the .crx that ChromeDriver unpacks.
chrome=$out/plugins/com.ibm.rational.test.rtw.webgui.browextension.chrome
if [ -d "$chrome" ]; then
  mkdir -p "$chrome/ChromeExtension"
  "$1/bin/jar" cfM "$chrome/ChromeExtension/WebUIExtension.crx" -C "$chrome/extension" . -C "$out/plugins/com.ibm.rational.test.rtw.webgui.recorder/js" . \
    -C "$out/plugins/com.ibm.rational.test.lt.grammar.webgui.moeb/javascripts" recorder.js
fi
# (180) Stand-in for the Worklight studio's plug-in (a host program), whose version the Worklight
# integration's activator checks and whose adapters its launch shortcut asks (stubs/src/main/bundles).
if [ -d "$out/plugins/com.ibm.rational.test.mobile.wlintegration" ]; then
  cp -r ../stubs/src/main/bundles/com.worklight.studio.plugin "$out/plugins/"
  plugins+=(com.worklight.studio.plugin)
fi
# (252) Stand-in for CDT's core plug-in (a library that Maven Central lacks), which declares the C
# and C++ project natures that the test tool's C/C++ tooling asks projects for (stubs/src/main/bundles).
if [ -d "$out/plugins/com.ibm.rational.testrealtime.cdt" ]; then
  cp -r ../stubs/src/main/bundles/org.eclipse.cdt.core "$out/plugins/"
  plugins+=(org.eclipse.cdt.core)
fi
# A plug-in is installed (and so started) after the plug-ins of its Require-Bundle that are in the build:
# Equinox starts the bundles of a start level in the order of their installation.
requires() { tr -d '\r' < "$out/plugins/$1/META-INF/MANIFEST.MF" | sed -n '/^Require-Bundle:/,/^[^ R]/p' | grep -v '^[^ R]' | sed 's/^Require-Bundle://' | tr ',' '\n' | sed 's/;.*//; s/ //g'; }
ordered=" "
place() { [[ $ordered == *" $1 "* ]] && return; ordered+="$1 "; local dep; for dep in $(requires "$1"); do [[ " ${plugins[*]} " == *" $dep "* ]] && place "$dep"; done; sorted+=("$1"); }
sorted=(); for id in "${plugins[@]}"; do place "$id"; done
plugins=("${sorted[@]}")
# (113) The dashboard's page loads dojo and dijit from the charting plug-in's served folder: the npm
# registry's packages, packed by the build into target (pom.xml).
charting=$out/plugins/com.ibm.rational.test.lt.server.charting
if [ -d "$charting" ]; then
  for p in dojo dijit; do mkdir -p "$charting/web/$p"; tar xzf target/$p-*.tgz -C "$charting/web/$p" --strip-components=1; done
fi
# The server plug-in lists the web bundles that it serves unstarted in jazzlibs; none ship.
mkdir -p "$out/plugins/com.ibm.rational.test.lt.server/jazzlibs"
# The recorder core plug-in holds its native clock (052_internal/src/main/c) and the jar of the
# classes that its remote recording agents run; JAVA_HOME is the first argument.
recorder=$out/plugins/com.ibm.rational.test.lt.recorder.core
if [ -d "$recorder" ]; then
  mkdir -p "$recorder/Libraries"
  gcc -shared -fPIC -Wall -I"$1/include" -I"$1/include/linux" -o "$recorder/Libraries/libRecorderCore64.so" ../052_internal/src/main/c/RecorderCore.c
  "$1/bin/jar" cf "$recorder/recorder-remote.jar" -C target/classes com/ibm/rational/test/lt/recorder/core
fi
# The HTTP recorder's common core puts its plug-in on the class path of the remote recording agents
# that run its proxy recorders (its ProxyRemoteLauncher): a bin folder, which the class path takes
# before the bundle itself, holds its classes and messages.
http=$out/plugins/com.ibm.rational.test.lt.recorder.http.common.core
if [ -d "$http" ]; then
  mkdir -p "$http/bin/com/ibm/rational/test/lt/recorder/http/common"
  cp -r target/classes/com/ibm/rational/test/lt/recorder/http/common/core "$http/bin/com/ibm/rational/test/lt/recorder/http/common/"
fi
# The web-service recorder's plug-in holds the jar that the Axis clients that it records run (its
# WSLaunchUtil adds wsrecrun.jar to their class path: the probes that send each call to the recorder,
# and the calls' data) and the folder of the native probe agent that calls the probes in the client
# (deploy/lib): that agent, native code of the product's own, is not had here and the folder is empty.
ws=$out/plugins/com.ibm.rational.test.lt.recorder.ws
if [ -d "$ws" ]; then
  mkdir -p "$ws/deploy/lib"
  "$1/bin/jar" cf "$ws/wsrecrun.jar" -C target/classes com/ibm/rational/test/lt/runtime/ws/axis -C target/classes com/ibm/rational/test/lt/runtime/ws/data
fi

# configuration: the workbench, with every plug-in started.
# server: the program's server alone, headless: only the server plug-ins are started.
config() {
  local dir=$out/$1 app=$2 started=" ${*:3} " list=("${bundles[@]}") id
  for id in "${plugins[@]}"; do
    if [ "$started" = "  " ] || [[ $started == *" $id "* ]]; then list+=("reference:file:$id/@4:start"); else list+=("reference:file:$id/"); fi
  done
  mkdir -p "$dir"
  { echo "osgi.bundles=$(IFS=,; echo "${list[*]}")"
    echo "osgi.bundles.defaultStartLevel=4"
    echo "$app"
    # JAXB finds its implementation through the context class loader, which doesn't see the
    # program bundle's jars: name it (jaxb-runtime, in the program bundle).
    echo "javax.xml.bind.JAXBContextFactory=com.sun.xml.bind.v2.ContextFactory"; } > "$dir/config.ini"
}
config configuration eclipse.application=org.eclipse.ui.ide.workbench
config server eclipse.ignoreApp=true com.ibm.rational.test.lt.server com.ibm.rational.test.lt.server.execution com.ibm.rational.test.lt.server.analytics \
  com.ibm.rational.test.lt.server.cshelp com.ibm.rational.test.lt.server.recorder com.ibm.rational.test.lt.server.testgen com.ibm.rational.test.lt.testgen.core3 com.ibm.rational.test.lt.models.behavior com.ibm.rational.test.lt.server.charting com.ibm.rational.test.lt.recorder.core com.ibm.rational.test.lt.workspace \
  com.ibm.rational.test.lt.execution.results com.ibm.rational.test.lt.core.moeb com.ibm.rational.test.lt.models.behavior.moeb com.ibm.rational.test.lt.services.server.moeb \
  com.ibm.rational.test.mobile.android.buildchain com.ibm.rational.test.rtw.webgui.recorder
