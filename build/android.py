#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run in generate-sources (see pom.xml).

- unpacks every library AAR copied to target/aar: its classes.jar and libs/*.jar into
  target/classes (on javac's and the tests' classpath), its res/ and manifest beside it;
- rewrites the libraries' aapt2-only resource syntax into what Debian's aapt (v1) reads;
- merges the libraries' manifest components into the app's manifest;
- runs aapt over src/main/res and the libraries' res: R.java for the app and every library
  package (same ids), and the packed resources target/resources.ap_;
- writes com/android/tools/test_config.properties, which Robolectric reads to find them.
"""
import glob
import os
import re
import shutil
import subprocess
import xml.etree.ElementTree as ET
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
AAR_DIR = os.path.join(TARGET, "aar")
CLASSES = os.path.join(TARGET, "classes")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID = "http://schemas.android.com/apk/res/android"
NAME = "{%s}name" % ANDROID
PACKAGE = "com.cyledor.app"

ET.register_namespace("android", ANDROID)
ET.register_namespace("tools", "http://schemas.android.com/tools")


def unpack(aar):
    """Unpacks one AAR into target/aar/<name>/ once, and its classes into target/classes."""
    out = aar[:-len(".aar")]
    if os.path.isdir(out) and os.path.getmtime(out) >= os.path.getmtime(aar):
        return out
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith("META-INF/")])
    fix_resources(os.path.join(out, "res"))
    return out


def fix_resources(res):
    """aapt v1 lacks some aapt2 syntax that the libraries use; rewrites it in the unpacked copy."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
        new = re.sub(r"<id name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', new)
        new = re.sub(r"<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                     r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        new = re.sub(r"<attr (format=\"[^\"]+\" )?(name=\"android:[^\"]+\") ?(format=\"[^\"]+\")?",
                     r"<attr \2", new)
        new = re.sub(r"<macro\b[^>]*>.*?</macro>", "", new, flags=re.S)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)
    for path in glob.glob(os.path.join(res, "layout*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = re.sub(r"\"@id/", "\"@+id/", text)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def merge_manifests(app_manifest, libraries, merged_path):
    """Adds each library's permissions and application components to the app's manifest.

    Components already declared (same android:name) are merged: their children (the Firebase
    registrars' meta-data under ComponentDiscoveryService) are added to the one element."""
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    app = root.find("application")
    permissions = {e.get(NAME) for e in root.findall("uses-permission")}
    components = {(e.tag, e.get(NAME)): e for e in app}
    for lib in libraries:
        path = os.path.join(lib, "AndroidManifest.xml")
        if not os.path.isfile(path):
            continue
        with open(path, encoding="utf-8") as f:
            text = f.read().replace("${applicationId}", PACKAGE)
        lib_root = ET.fromstring(text)
        for perm in lib_root.findall("uses-permission"):
            if perm.get(NAME) not in permissions:
                permissions.add(perm.get(NAME))
                root.insert(0, perm)
        lib_app = lib_root.find("application")
        if lib_app is None:
            continue
        for element in lib_app:
            key = (element.tag, element.get(NAME))
            if key not in components:
                components[key] = element
                app.append(element)
                continue
            have = {(c.tag, c.get(NAME)) for c in components[key]}
            for child in element:
                if (child.tag, child.get(NAME)) not in have:
                    components[key].append(child)
    tree.write(merged_path, encoding="utf-8", xml_declaration=True)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    libraries = [unpack(aar) for aar in sorted(glob.glob(os.path.join(AAR_DIR, "*.aar")))]
    merged = os.path.join(TARGET, "AndroidManifest.xml")
    merge_manifests(os.path.join(BASE, "src", "main", "AndroidManifest.xml"), libraries, merged)

    packages = []
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", merged, "-S", os.path.join(BASE, "src", "main", "res")]
    for lib in libraries:
        if os.path.isdir(os.path.join(lib, "res")):
            command += ["-S", os.path.join(lib, "res")]
        package = ET.parse(os.path.join(lib, "AndroidManifest.xml")).getroot().get("package")
        if package and package != PACKAGE and package not in packages:
            packages.append(package)
    r_dir = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    apk = os.path.join(TARGET, "resources.ap_")
    command += ["-I", FRAMEWORK, "-J", r_dir, "--extra-packages", ":".join(packages), "-F", apk]
    subprocess.run(command, check=True)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                % (apk, merged, PACKAGE))


if __name__ == "__main__":
    main()
