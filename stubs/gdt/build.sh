#!/bin/bash
# Builds the GDT stand-in (stubs/gdt: loaded by reflection from a jar on storage, never on the classpath)
# into target/gdt_dex.jar. Arg: the android-all jar.
set -e
rm -rf target/gdt && mkdir -p target/gdt
javac -nowarn -cp "$1" -d target/gdt $(find stubs/gdt -name '*.java')
(cd target/gdt && jar cf ../gdt_dex.jar com)
