#!/usr/bin/env bash
# Builds the stand-in server (stubs) and the named plug-in modules, then starts the stand-in server's console
# (standin.Console) in server/ with those plug-ins loaded; console lines are read from stdin.
#   bash stubs/run.sh 005_jsonchat 011_smartcalc
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
classpath() { mvn -B -q -Dstyle.color=never "$@" -DskipTests org.apache.maven.plugins:maven-dependency-plugin:3.6.1:build-classpath \
    -Dmdep.outputFile=target/run-classpath.txt -Dmdep.includeScope=runtime; }
classpath -pl stubs -am install
for m in "$@"; do [ -d "stubs/target/plugins/$m" ] || [ -f "${m%/}/plugin.yml" ] || classpath -f "${m%/}/pom.xml" package; done
cp="$root/stubs/target/classes:$(cat "$root/stubs/target/run-classpath.txt")"
plugins=()
for m in "$@"; do
    m=${m%/}
    # a stand-in of another plug-in (stubs/plugins/NAME, e.g. CombatLogX), named as it is
    if [ -d "$root/stubs/target/plugins/$m" ]; then plugins+=("$root/stubs/target/plugins/$m"); continue; fi
    # a plug-in's classes folder holding its plugin.yml (e.g. 004_gps/target/test-classes), after the modules it needs
    if [ -f "$root/$m/plugin.yml" ]; then plugins+=("$root/$m"); continue; fi
    cp="$cp:$(cat "$root/$m/target/run-classpath.txt")"
    plugins+=("$root/$m/target/classes")
done
mkdir -p "$root/server"
cd "$root/server"
# JAVA_OPTS, if set, goes to the server's JVM (e.g. -Dstandin.mc=1.12.2 for the Minecraft version it answers).
exec java -Dbstats.relocatecheck=false ${JAVA_OPTS:-} -cp "$cp" standin.Console "${plugins[@]}"
