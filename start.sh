#!/usr/bin/env bash
# Builds the mod and starts the stand-in console: the loader agent weaves the mod's mixins,
# runs its entrypoints, then net.minecraft.server.Main reads player actions and commands from
# standard input. The game folder (config/) is run/.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests package >&2
mkdir -p run
exec java -Dfabric.gameDir=run -javaagent:target/craftback-chest-1.0.0-agent.jar \
    -cp "target/classes:$(cat target/classpath.txt)" net.minecraft.server.Main
