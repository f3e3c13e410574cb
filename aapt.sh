#!/bin/bash
# Called by Maven in generate-sources: unpacks the androidx AARs that maven-dependency-plugin
# copied into target/aar (classes) and target/aar-test (test classes), links the app and library
# resources with Debian's aapt into target/res.apk, compiles the R classes (app.R for the app,
# one per library) and tells Robolectric where the manifest and the resource apk are.
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/gen $T/aar-x
res=()
pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename $aar .aar)
  rm -rf $d && unzip -qo $aar -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  if [ -d $d/res ]; then
    # Android 10's framework-res has no android:lStar, and aapt reads <id> only as <item type="id">.
    find $d/res -name '*.xml' -exec sed -i -e '/android:lStar/d' -e 's/<id /<item type="id" /' {} +
    res+=(-S $d/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  fi
done
for aar in $T/aar-test/*.aar; do
  unzip -p $aar classes.jar > $T/aar-x/test.jar && unzip -qo $T/aar-x/test.jar -d $T/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package app \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/gen -F $T/res.apk
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/res.apk
PROPS
