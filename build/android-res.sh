#!/usr/bin/env bash
# Unpacks target/aar/*.aar (copied by maven-dependency-plugin), puts their classes into target/classes,
# and runs Debian's aapt over the app's and the libraries' res/ folders: target/r gets every R, target/resources.ap_ the apk.
set -eu
framework=$1
mkdir -p target/classes target/r
res=(-S src/main/res -S stubs/res)
pkgs=com.dueeeke.videocontroller
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
done
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml -A src/main/assets \
    "${res[@]}" -J target/r --extra-packages "$pkgs" -F target/resources.ap_
