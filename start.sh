#!/usr/bin/env bash
# The start: builds the app, then launches it in Robolectric (its host here) against the stand-in
# server of stubs/server on 127.0.0.1, prints what the screen shows and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q clean test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    com.evsario.gmj.AppLauncher
