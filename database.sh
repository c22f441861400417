#!/usr/bin/env bash
# Installs and starts MariaDB on this machine when needed, and makes the database and user of
# config.yml, and a second database for the tests.
set -eu
if ! command -v mysqld_safe >/dev/null; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe >/dev/null 2>&1 &)
  for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS minetopia; CREATE DATABASE IF NOT EXISTS minetopia_test;
  CREATE USER IF NOT EXISTS 'minetopia'@'localhost' IDENTIFIED BY 'minetopia';
  GRANT ALL ON minetopia.* TO 'minetopia'@'localhost'; GRANT ALL ON minetopia_test.* TO 'minetopia'@'localhost';"
