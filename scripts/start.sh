#!/usr/bin/env bash
# The start command: installs what the build needs, then starts the backend stand-in and launches the app
# from its launcher activity under Robolectric (src/test/java/com/galteno/forum/StartApp.java), printing
# each screen reached with its visible texts.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/install-deps.sh
exec mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
