#!/bin/sh
# Packs the resources and icon fonts under R.java's ids
set -e
out=target/res
npm ci --silent
mkdir -p $out/raw $out/values target/test-classes
for f in node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf; do
  cp $f $out/raw/$(echo ${f%.ttf} | tr A-Z/ a-z_ | tr -cd a-z0-9_).ttf
done
awk 'BEGIN{print "<resources>"} / class /{t=$(NF-1)} / int /{n=$4; if(t=="style")gsub("_",".",n)
  printf "<public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n",t,n,$6} END{print "</resources>"}' \
  src/main/java/com/sydenex/next/R.java > $out/values/public.xml
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $out -F target/resources.ap_ \
  -I $1/org/robolectric/android-all/14-robolectric-10818077/android-all-14-robolectric-10818077.jar
cd target/test-classes && jar xf $1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar classes.jar && jar xf classes.jar
