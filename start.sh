#!/usr/bin/env bash
# Builds the plug-in and starts a Spigot 1.8.8 server with it in server/, its console in this terminal.
# Starting it accepts the Minecraft EULA.
set -eu
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
mkdir -p server/plugins
mvn -B -q dependency:copy -Dartifact=com.github.azbh111:spigot-1.8.8:R -DoutputDirectory=server
cp target/MinetopiaUtils-1.0.jar server/plugins/
[ -f server/server.properties ] || printf 'online-mode=false\nuse-native-transport=false\n' > server/server.properties
bash database.sh
cd server
exec java -Dcom.mojang.eula.agree=true -cp spigot-1.8.8-R.jar org.bukkit.craftbukkit.Main nogui
