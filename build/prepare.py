#!/usr/bin/env python3
"""Build step: unpacks the AARs that Maven copied to target/aar (classes onto the class path),
rewrites their resources for Debian's aapt, runs aapt for R and the resources apk, and builds the
native stand-in from stubs/native with gcc. Usage: prepare.py TARGET_DIR"""
import glob, os, re, shutil, subprocess, sys, zipfile

target = sys.argv[1]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TEST_ONLY = ("monitor-", "espresso-")  # androidx.test AARs, brought by Robolectric


def unpack_classes(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith(".class") and not n.startswith("META-INF/"):
                z.extract(n, dest)


def rewrite_res(res):
    for d in glob.glob(res + "/*-v3[0-9]*"):  # newer than the framework aapt knows
        shutil.rmtree(d)
    for f in glob.glob(res + "/**/*.xml", recursive=True):
        t = o = open(f, encoding="utf-8").read()
        t = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"\s*/>', r'<attr name="\1"/>', t)
        t = re.sub(r'<dimen name="([^"]*)">([0-9.]+%)</dimen>',
                   r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        if t != o:
            open(f, "w", encoding="utf-8").write(t)


def aars():
    classes, test_classes = os.path.join(target, "classes"), os.path.join(target, "test-classes")
    ids, res_dirs, packages = set(), [], []
    for aar in sorted(glob.glob(os.path.join(target, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(target, "aar", name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            dest = test_classes if name.startswith(TEST_ONLY) else classes
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.isfile(jar):
                    unpack_classes(jar, dest)
            if os.path.isdir(os.path.join(out, "res")):
                rewrite_res(os.path.join(out, "res"))
        if name.startswith(TEST_ONLY) or not os.path.isdir(os.path.join(out, "res")):
            continue
        res_dirs.append(os.path.join(out, "res"))
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]*)"', manifest).group(1))
        for f in glob.glob(os.path.join(out, "res", "layout*", "*.xml")):
            ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', open(f, encoding="utf-8").read()))
    return ids, res_dirs, packages


def aapt(ids, res_dirs, packages):
    gen = os.path.join(target, "generated-sources", "r")
    ids_values = os.path.join(target, "aapt-ids", "res", "values")
    os.makedirs(ids_values, exist_ok=True)
    os.makedirs(gen, exist_ok=True)
    with open(os.path.join(ids_values, "ids.xml"), "w") as f:
        f.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids))
                + "</resources>\n")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(root, "src", "main", "res")]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["-S", os.path.dirname(ids_values), "-I", FRAMEWORK, "-J", gen,
            "--extra-packages", ":".join(packages), "-F", os.path.join(target, "resources.ap_")]
    subprocess.check_call(cmd)


def native():
    sources = glob.glob(os.path.join(root, "stubs", "native", "*.c"))
    out = os.path.join(target, "native")
    os.makedirs(out, exist_ok=True)
    java_home = os.environ.get("JAVA_HOME") or os.path.dirname(os.path.dirname(
        os.path.realpath(shutil.which("javac"))))
    inc = os.path.join(java_home, "include")
    subprocess.check_call(["gcc", "-shared", "-fPIC", "-O2", "-I", inc, "-I", os.path.join(inc, "linux"),
                           "-o", os.path.join(out, "libfpsmonitor.so")] + sources)


aapt(*aars())
native()
