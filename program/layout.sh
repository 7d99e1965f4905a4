#!/usr/bin/env bash
# Lays out the Equinox installation that runs the program, from the one compiled output:
#   target/eclipse/plugins/       the platform bundles (target/platform), each as it came
#   target/eclipse/plugins/program/   every compiled class of the project, with the outside jars
#                                 (target/lib) on its Bundle-ClassPath; it exports its packages
#   target/eclipse/plugins/<id>/  one bundle per plug-in of a part in the build: the part's
#                                 src/main/resources, whose META-INF/MANIFEST.MF names the plug-in
#   target/eclipse/configuration/config.ini
# Run by Maven at package time from the program folder.
set -euo pipefail
cd "$(dirname "$0")"
out=target/eclipse
rm -rf "$out"
mkdir -p "$out/plugins/program/META-INF" "$out/plugins/program/lib" "$out/configuration"

manifest() { unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r'; }
# Writes a manifest header from the values on standard input, one a line.
header() { sed "1s/^/$1: /; 2,\$s/^/ ,/"; }
bsn() { sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p'; }

# Packages of jars, one a line.
packages() { for jar; do unzip -Z1 "$jar" | sed -n 's|/[^/]*\.class$||p'; done | tr / . | sort -u; }
# Makes a bundle of plain jars: wrap ID VERSION JAR..., exporting their packages at VERSION.
wrap() {
  local id=$1 version=$2; shift 2
  mkdir -p "$out/plugins/$id/META-INF" "$out/plugins/$id/lib"
  cp "$@" "$out/plugins/$id/lib/"
  { echo "Manifest-Version: 1.0"; echo "Bundle-ManifestVersion: 2"
    echo "Bundle-SymbolicName: $id"; echo "Bundle-Version: $version"
    (cd "$out/plugins/$id" && ls lib/*.jar) | header Bundle-ClassPath
    packages "$@" | sed "s/\$/;version=\"$version\"/" | header Export-Package
    echo "DynamicImport-Package: *"; } > "$out/plugins/$id/META-INF/MANIFEST.MF"
  bundles+=("reference:file:$id/")
}

# Platform bundles. Maven Central serves Batik and the CSS parser interface (SAC), which the
# workbench's CSS engine requires as bundles, as plain jars: they are wrapped. The other plain
# jars serve only tools that the program doesn't start (Ant, JUnit 4).
declare -A started=([org.eclipse.equinox.common]=@2:start [org.eclipse.core.runtime]=@start
                    [org.apache.felix.scr]=@2:start [org.eclipse.equinox.event]=@2:start)
bundles=()
for jar in target/platform/*.jar; do
  id=$(manifest "$jar" | bsn)
  case "$id" in
    # the framework itself exports what these API jars hold
    ""|org.osgi.framework|org.osgi.resource|org.osgi.dto|org.osgi.service.log|org.osgi.service.resolver|org.osgi.util.tracker|osgi.annotation) continue;;
  esac
  cp "$jar" "$out/plugins/"
  [ "$id" = org.eclipse.osgi ] || bundles+=("reference:file:$(basename "$jar")${started[$id]:-}")
done
wrap org.apache.batik.css 1.19.0 target/platform/batik-*.jar target/platform/xmlgraphics-commons-*.jar
wrap org.w3c.css.sac 1.3.0 target/platform/xml-apis-ext-*.jar

# The program bundle.
cp -r target/classes/. "$out/plugins/program/"
cp target/lib/*.jar "$out/plugins/program/lib/"
{
  echo "Manifest-Version: 1.0"
  echo "Bundle-ManifestVersion: 2"
  echo "Bundle-SymbolicName: program"
  echo "Bundle-Version: 1.0.0"
  (echo .; cd "$out/plugins/program" && ls lib/*.jar) | header Bundle-ClassPath
  (cd target/classes && find . -name '*.class' -printf '%h\n') | sed -n 's|^\./||p' | tr / . | sort -u | header Export-Package
  echo "DynamicImport-Package: *"
} > "$out/plugins/program/META-INF/MANIFEST.MF"
bundles+=("reference:file:program/@4:start")

# One bundle per plug-in of the parts in the build.
for part in $(grep -o '<include>[0-9]\{3\}_[^/]*' pom.xml | sed 's/<include>//' | sort -u); do
  res=../$part/src/main/resources
  [ -f "$res/META-INF/MANIFEST.MF" ] || continue
  id=$(tr -d '\r' < "$res/META-INF/MANIFEST.MF" | bsn)
  cp -r "$res/." "$out/plugins/$id/"
  bundles+=("reference:file:$id/@4:start")
done

{
  echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=org.eclipse.ui.ide.workbench"
  echo "eclipse.product=org.eclipse.ui.ide.workbench"
} > "$out/configuration/config.ini"
