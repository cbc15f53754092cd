#!/usr/bin/env bash
# Build step (pom, generate-sources): unpacks the AARs in target/aar, puts their classes on the class path and
# compiles the app's and the AARs' resources with aapt into R.java and target/resources.ap_ for Robolectric.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r
res=''
pkgs=''
for a in $t/aar/*.aar; do
    d=${a%.aar}
    mkdir -p $d
    (cd $d && jar xf ../$(basename $a) classes.jar res AndroidManifest.xml)
    if [ -f $d/classes.jar ]; then (cd $t/classes && jar xf ../aar/$(basename $d)/classes.jar); fi
    if [ -d $d/res ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
    fi
done
rm -rf $t/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I "$1" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages ${pkgs#:}
