#!/usr/bin/env bash
# Android's part of the Maven build (run by exec-maven-plugin in generate-sources): unpacks each AAR
# that maven-dependency-plugin copied, puts its classes.jar into target/classes (target/test-classes
# for the tests' AARs), makes R and the resources apk with Debian's aapt over src/main/res and every
# AAR's res, and tells Robolectric where the manifest and that apk are.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
unpack() { # an AAR, and the folder that takes its classes
  dir=${1%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$OLDPWD/$1")
  (cd "$2" && jar xf "$OLDPWD/$dir/classes.jar")
}
for aar in target/aar-test/*.aar; do unpack "$aar" target/test-classes; done
res=() packages=()
for aar in target/aar/*.aar; do
  unpack "$aar" target/classes
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.obsalix.dwaynejohnsonwallpaper
END
