#!/bin/sh
# Stand-in for the node agent stop script: the node agent is a server named nodeagent.
exec sh "$(dirname "$0")/stopServer.sh" nodeagent "$@"
