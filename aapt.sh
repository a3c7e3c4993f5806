# Unpacks the AARs Maven copied to target/aars, puts their classes in target/classes and makes R and
# target/resources.ap_ (resources and assets) with Debian's aapt; Robolectric reads the latter.
set -e
A=target/aars; F=target/res-fixed; rm -rf $F target/generated-sources/r; mkdir -p $F target/generated-sources/r target/classes
S=""; P=""
for f in $A/*.aar; do
  n=$(basename $f .aar); rm -rf $A/$n; mkdir -p $A/$n; unzip -qo $f -d $A/$n
  [ -f $A/$n/classes.jar ] && unzip -qo $A/$n/classes.jar -d target/classes
  [ -s $A/$n/R.txt ] || continue
  P="$P:$(grep -o 'package="[^"]*"' $A/$n/AndroidManifest.xml | cut -d'"' -f2)"
  if [ -d $A/$n/res ]; then
    cp -r $A/$n/res $F/$n
    find $F/$n -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name=#<item type="id" name=#g; s#<attr format="[a-z|]*" name="android:#<attr name="android:#g' {} +
    S="$S -S $F/$n"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages ${P#:}
mkdir -p target/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
