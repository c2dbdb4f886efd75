set -e
# Unpacks the support-library and other AARs that maven-dependency-plugin copied, puts their classes on the
# class path, and runs aapt over the app's and the libraries' res/ to make R and the resource APK Robolectric reads.
T=$1; cd "$(dirname "$0")/.."
mkdir -p $T/generated-sources/r $T/classes $T/assets-merged
S=""; P=""; A=""
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); d=$T/aar/$n
  rm -rf $d; mkdir -p $d; (cd $d && unzip -q -o $a)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o $d/classes.jar -x 'META-INF/*')
  for j in $d/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -q -o $j -x 'META-INF/*'); done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
[ -d src/main/assets ] && A="-A src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages ${P#:}
mkdir -p $T/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.norbenor.launcher.sapphyx\n' \
  $T/resources.ap_ $PWD/src/main/AndroidManifest.xml > $T/classes/com/android/tools/test_config.properties
