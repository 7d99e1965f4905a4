#!/bin/sh
# Stand-in for the node agent start script: the node agent is a server named nodeagent.
exec sh "$(dirname "$0")/startServer.sh" nodeagent "$@"
