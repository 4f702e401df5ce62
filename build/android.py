#!/usr/bin/env python3
"""The Android part of the Maven build (the Android Gradle plugin's work, done by hand).

main: unpacks the classes of every AAR dependency into target/classes, compiles the libraries'
      and the app's resources with Debian's aapt2 (framework-res.apk is API 29, so newer
      resource qualifiers, <macro> and android:lStar are rewritten first), links them into
      target/android/resources.ap_ and the R classes, and writes Robolectric's test_config.
test: unpacks the test-only AARs into target/test-classes and makes target/stub-tls.p12, the stand-in
      server's TLS key and certificate for 127.0.0.1, which surefire's argLine makes the trust store.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
WORK = os.path.join(TARGET, "android")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "uz.smartpay.merchant"


def unpack_classes(aar, dest):
    """Puts classes.jar and libs/*.jar of an AAR into a class folder."""
    with zipfile.ZipFile(aar) as outer:
        for name in outer.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(outer.open(name)) as jar:
                    for entry in jar.namelist():
                        if (entry.endswith("/") or entry == "META-INF/MANIFEST.MF"
                                or entry.endswith("module-info.class")
                                or entry.startswith("META-INF/versions/")):
                            continue
                        path = os.path.join(dest, entry)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        with open(path, "wb") as out:
                            out.write(jar.read(entry))


def api_level(folder):
    match = re.search(r"-v(\d+)(-|$)", folder)
    return int(match.group(1)) if match else 0


def prepare_library(aar, dest):
    """Extracts res/, R.txt and the manifest, dropping what API-29 aapt2 cannot read."""
    with zipfile.ZipFile(aar) as outer:
        for name in outer.namelist():
            if name.endswith("/"):
                continue
            if name.startswith("res/"):
                if api_level(name.split("/")[1]) >= 30:
                    continue
            elif name not in ("R.txt", "AndroidManifest.xml"):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as out:
                out.write(outer.read(name))
    files = glob.glob(os.path.join(dest, "res", "*", "*.xml"))
    texts = {f: open(f, encoding="utf-8").read() for f in files}
    macros = {}
    for f, text in texts.items():
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value
        texts[f] = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    for f, text in texts.items():
        while "@macro/" in text:
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
        text = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
        text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
        with open(f, "w", encoding="utf-8") as out:
            out.write(text)


def manifest_package(folder):
    text = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', text).group(1)


def main():
    aars = sorted(glob.glob(os.path.join(WORK, "aar", "main", "*.aar")))
    classes = os.path.join(TARGET, "classes")
    stamp = os.path.join(WORK, "libs.stamp")
    listing = "\n".join(os.path.basename(a) for a in aars)
    libs = os.path.join(WORK, "libs")
    if not os.path.exists(stamp) or open(stamp).read() != listing:
        shutil.rmtree(libs, ignore_errors=True)
        for aar in aars:
            name = os.path.basename(aar)[:-4]
            unpack_classes(aar, classes)
            prepare_library(aar, os.path.join(libs, name))
            if os.path.isdir(os.path.join(libs, name, "res")):
                subprocess.run(["aapt2", "compile", "--dir", os.path.join(libs, name, "res"),
                                "-o", os.path.join(libs, name + ".flata")], check=True)
        with open(stamp, "w") as out:
            out.write(listing)
    jars = sorted(glob.glob(os.path.join(WORK, "jars", "*.jar")))
    jar_stamp = os.path.join(WORK, "jars.stamp")
    jar_listing = "\n".join(os.path.basename(j) for j in jars)
    if not os.path.exists(jar_stamp) or open(jar_stamp).read() != jar_listing:
        # The plain jars, unpacked for the Room processor's class path (pom.xml, kapt).
        kapt_jars = os.path.join(WORK, "kapt-jars")
        shutil.rmtree(kapt_jars, ignore_errors=True)
        for jar in jars:
            with zipfile.ZipFile(jar) as archive:
                archive.extractall(kapt_jars, [n for n in archive.namelist() if n.endswith(".class")])
        with open(jar_stamp, "w") as out:
            out.write(jar_listing)
    app_flata = os.path.join(WORK, "app.flata")
    subprocess.run(["aapt2", "compile", "--dir", os.path.join(ROOT, "src", "main", "res"),
                    "-o", app_flata], check=True)
    packages = []
    overlays = []
    for folder in sorted(glob.glob(os.path.join(libs, "*"))):
        if not os.path.isdir(folder):
            continue
        rtxt = os.path.join(folder, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(manifest_package(folder))
        if os.path.exists(folder + ".flata"):
            overlays += ["-R", folder + ".flata"]
    rdir = os.path.join(WORK, "r")
    shutil.rmtree(rdir, ignore_errors=True)
    subprocess.run(["aapt2", "link", "-I", FRAMEWORK,
                    "--manifest", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
                    "--auto-add-overlay", "--non-final-ids",
                    "--min-sdk-version", "24", "--target-sdk-version", "34",
                    "--stable-ids", os.path.join(ROOT, "src", "main", "stable-ids.txt"),
                    "--emit-ids", os.path.join(WORK, "emitted-ids.txt"),
                    "--java", rdir,
                    "--extra-packages", ":".join(sorted(set(packages) - {PACKAGE})),
                    "--output-text-symbols", os.path.join(WORK, "R.txt"),
                    "-o", os.path.join(WORK, "resources.ap_")]
                   + overlays + ["-R", app_flata], check=True)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        out.write("android_resource_apk=%s\n" % os.path.join(WORK, "resources.ap_"))
        out.write("android_merged_assets=%s\n" % os.path.join(ROOT, "src", "main", "assets"))
        out.write("android_custom_package=%s\n" % PACKAGE)


def test():
    main_aars = {os.path.basename(a) for a in glob.glob(os.path.join(WORK, "aar", "main", "*.aar"))}
    for aar in sorted(glob.glob(os.path.join(WORK, "aar", "test", "*.aar"))):
        if os.path.basename(aar) not in main_aars:
            unpack_classes(aar, os.path.join(TARGET, "test-classes"))
    store = os.path.join(TARGET, "stub-tls.p12")
    if not os.path.exists(store):
        subprocess.run(["keytool", "-genkeypair", "-alias", "stub", "-keyalg", "EC", "-dname", "CN=127.0.0.1",
                        "-ext", "SAN=ip:127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
                        "-keystore", store, "-storepass", "stub-tls"], check=True)


if __name__ == "__main__":
    {"main": main, "test": test}[sys.argv[1]]()
