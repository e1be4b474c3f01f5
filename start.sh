#!/usr/bin/env bash
# Starts the app in its host here (Robolectric) and hands it each argument, "Sender: text", as a
# chat notification; prints what the page reads. Example: ./start.sh "Ana: bora um café quinta às 15h?"
cd "$(dirname "$0")" && mvn -q -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dlaunch.messages="$(printf '%s\n' "$@")"
