#!/bin/bash
# Unpacks the support-library AARs into the build and runs aapt for R.java and the resource apk.
set -e
t=target
extra=(); res=()
for a in $t/aar/*.aar; do
  n=$t/aar/$(basename $a .aar)
  rm -rf $n; unzip -qo $a -d $n
  [ -f $n/classes.jar ] && { unzip -qo $n/classes.jar -d $t/classes -x 'META-INF/*' || [ $? = 11 ]; }
  [ -d $n/res ] && [ -n "$(ls $n/res)" ] && res+=(-S $n/res) && extra+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $n/AndroidManifest.xml))
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages $(IFS=:; echo "${extra[*]}")
