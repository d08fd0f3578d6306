#!/usr/bin/env bash
# Compile Android resources with aapt (v1) for a Maven build:
#  - R.java for the app package and for every AAR package that has resources (--extra-packages)
#  - a binary resource APK that Robolectric loads, plus com/android/tools/test_config.properties
#  - every AAR's classes.jar (and libs/*.jar) unzipped into target/classes (test-only AARs: target/test-classes)
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin copied the AARs
# to target/aar/{main,test}. Usage: android-res.sh <app-package> <build-dir>
set -euo pipefail
pkg="$1"; build="$(cd "$2" && pwd)"; base="$(pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "aapt or framework-res.apk missing: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
for t in unzip; do command -v $t >/dev/null || { echo "$t missing: apt-get install -y $t" >&2; exit 1; }; done

# AARs that left the dependency set (pom changed): start the class folders afresh
shopt -s nullglob
for d in "$build"/aar/*/*/; do
  d="${d%/}"
  if [ ! -f "$d.aar" ]; then
    echo "AAR set changed ($(basename "$d") is gone): clearing target/classes and target/test-classes"
    rm -rf "$d" "$build/classes" "$build/test-classes" "$build/android"
  fi
done
shopt -u nullglob

# $1: folder of .aar files, $2: where their classes go
fresh=()
unpack_aars() {
  mkdir -p "$2"; shopt -s nullglob
  for f in "$1"/*.aar; do
    d="${f%.aar}"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; unzip -qo "$f" -d "$d"; touch "$d"
      [ -d "$d/res" ] && fresh+=("$d/res")
    fi
    stamp="$2/META-INF/aar-unpacked/$(basename "$d")"
    [ -f "$stamp" ] && [ "$stamp" -nt "$f" ] && continue
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    mkdir -p "$(dirname "$stamp")"; touch "$stamp"
  done
  shopt -u nullglob
}
unpack_aars "$build/aar/main" "$build/classes"
unpack_aars "$build/aar/test" "$build/test-classes"
# AAR resources are written for aapt2: rewrite the few forms aapt (v1) rejects
if [ ${#fresh[@]} -gt 0 ]; then
  cat > "$build/FixRes.java" <<'JAVA'
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/** Rewrites AAR res/values*.xml written for aapt2 into a form aapt (v1) accepts. Args: res folders. */
public class FixRes {
  public static void main(String[] args) throws Exception {
    int changed = 0;
    for (String dir : args) {
      File[] subs = new File(dir).listFiles(File::isDirectory);
      if (subs == null) continue;
      for (File sub : subs)
        for (File xml : Objects.requireNonNull(sub.listFiles((d, n) -> n.endsWith(".xml"))))
          if (sub.getName().startsWith("values") ? fix(xml) : fixRefs(xml)) changed++;
    }
    System.out.println("FixRes: rewrote " + changed + " files");
  }

  /** aapt2 lets a layout say @id/x before the @+id/x further down; aapt wants the id declared first. */
  static boolean fixRefs(File xml) throws Exception {
    String s = Files.readString(xml.toPath());
    String t = s.replace("=\"@id/", "=\"@+id/");
    if (t.equals(s)) return false;
    Files.writeString(xml.toPath(), t);
    return true;
  }

  static boolean fix(File xml) throws Exception {
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
    Element root = doc.getDocumentElement();
    boolean changed = false;
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element)) continue;
      Element e = (Element) n;
      // aapt2 short form <id name="x"/>  ->  <item type="id" name="x"/>
      if (e.getTagName().equals("id")) {
        Element item = doc.createElement("item");
        item.setAttribute("type", "id");
        item.setAttribute("name", e.getAttribute("name"));
        root.replaceChild(item, e);
        n = item;
        changed = true;
      }
      // aapt2 tolerates the same <attr> twice in one <declare-styleable>; aapt does not
      if (e.getTagName().equals("declare-styleable")) {
        Set<String> seen = new HashSet<>();
        List<Node> dups = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
          if (!(c instanceof Element) || !((Element) c).getTagName().equals("attr")) continue;
          Element a = (Element) c;
          if (!seen.add(a.getAttribute("name"))) { dups.add(c); continue; }
          // <attr name="android:alpha" format="float"/> is a use of the framework attr: aapt
          // takes the format as a second definition ("has already been defined")
          if (a.getAttribute("name").startsWith("android:") && (a.hasAttribute("format") || a.hasChildNodes())) {
            a.removeAttribute("format");
            while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
            changed = true;
          }
        }
        for (Node d : dups) e.removeChild(d);
        changed |= !dups.isEmpty();
      }
    }
    if (changed) {
      var t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      t.transform(new DOMSource(doc), new StreamResult(xml));
    }
    return changed;
  }
}
JAVA
  java "$build/FixRes.java" "${fresh[@]}"
fi

manifest="$base/src/main/AndroidManifest.xml"
out="$build/android"; gen="$build/generated-sources/r"
write_test_config() {
  local cfg="$build/test-classes/com/android/tools"; mkdir -p "$cfg"
  printf '%s\n' "android_merged_manifest=$manifest" "android_resource_apk=$out/resources.ap_" \
    "android_custom_package=$pkg" > "$cfg/test_config.properties"
}
# up to date? (nothing in the manifest, src/main/res or src/main/assets, and no AAR unpacked, since the last run)
newer() { find "$@" -newer "$out/resources.ap_" -print -quit 2>/dev/null; }
if [ -f "$out/resources.ap_" ] && [ -d "$gen" ] \
   && [ -z "$(newer "$manifest" "$base/src/main/res" "$base/src/main/assets")" ] \
   && [ -z "$(newer "$build/aar/main" -mindepth 1 -maxdepth 1 -type d)" ]; then
  write_test_config; echo "aapt: resources up to date"; exit 0
fi
rm -rf "$out" "$gen"; mkdir -p "$out/assets" "$gen"

res_args=(); [ -d "$base/src/main/res" ] && res_args+=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
extra=()
# sorted for a stable order; the app's res comes first and wins
while IFS= read -r m; do
  d="$(dirname "$m")"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$out/assets/"; fi
  if [ -s "$d/R.txt" ]; then
    p="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)"
    [ -n "$p" ] && [ "$p" != "$pkg" ] && extra+=("$p")
  fi
done < <(find "$build/aar/main" -name AndroidManifest.xml | sort)
extra_csv="$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$framework" "${res_args[@]}" -A "$out/assets" \
  -J "$gen" --extra-packages "$extra_csv" \
  -F "$out/resources.ap_"

write_test_config
echo "aapt: R.java for $pkg + $(echo "$extra_csv" | tr ':' '\n' | wc -l) library packages, $(( ${#res_args[@]} / 2 )) res dirs"
