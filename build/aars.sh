#!/usr/bin/env bash
# Unpack AAR dependencies for a plain-Maven + Debian-aapt + Robolectric build.
#
# usage: aars.sh BUILD_DIR [M2_REPO | AARS_DIR]
#   BUILD_DIR   e.g. target
#   M2_REPO     Maven local repository (default ~/.m2/repository); used to find
#               android-all (for the extra "android" package) and AAR POMs (for -S order).
#               If the 2nd argument is a folder that directly holds *.aar files it is used as AARS_DIR.
# env overrides: AARS_DIR (default BUILD_DIR/aars), TEST_AARS_DIR (default BUILD_DIR/test-aars),
#   ANDROID_ALL_JAR, FRAMEWORK_RES (default /usr/share/android-framework-res/framework-res.apk),
#   AAPT (default aapt), APP_RES (optional: app res dir; its forward @id refs get pre-declared too).
#
# inputs:  AARS_DIR/*.aar (runtime), TEST_AARS_DIR/*.aar (test; files also present in AARS_DIR are skipped)
#          (maven-dependency-plugin copy-dependencies, includeTypes=aar, prependGroupId=true recommended)
# outputs: BUILD_DIR/aar/<name>/           each AAR unzipped (<name> = file name without -version.aar)
#          BUILD_DIR/classes               classes.jar + libs/*.jar of runtime AARs
#          BUILD_DIR/test-classes          same for test-only AARs
#          BUILD_DIR/aar-res/<name>/       AAR res/ rewritten for Debian's aapt (values/aar-ids.xml added)
#          BUILD_DIR/aar-res-dirs.txt      one res dir per line, dependents before dependencies
#          BUILD_DIR/aar-packages.txt      colon-separated packages of AARs with non-empty res
#          BUILD_DIR/android-extra.apk     package "android" with public resources android-all has and
#                                          framework-res (API 29) lacks, real ids (second -I for aapt)
# Idempotent: each step is skipped when its outputs are newer than its inputs.
set -euo pipefail

if [ $# -lt 1 ]; then
  echo "usage: $0 BUILD_DIR [M2_REPO|AARS_DIR]" >&2
  exit 2
fi
BUILD_DIR=$(realpath -m "$1")
M2_REPO=${M2_REPO:-$HOME/.m2/repository}
if [ $# -ge 2 ] && [ -n "$2" ]; then
  if compgen -G "$2/*.aar" >/dev/null; then AARS_DIR=${AARS_DIR:-$2}; else M2_REPO=$2; fi
fi
export BUILD_DIR M2_REPO
export AARS_DIR=${AARS_DIR:-$BUILD_DIR/aars}
export TEST_AARS_DIR=${TEST_AARS_DIR:-$BUILD_DIR/test-aars}
export FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
export ANDROID_ALL_JAR=${ANDROID_ALL_JAR:-$M2_REPO/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar}
export AAPT=${AAPT:-aapt}
export APP_RES=${APP_RES:-}
export EXTRA_SRC=${EXTRA_SRC:-$(dirname "$(realpath "$0")")/android-extra}
export SCRIPT_FILE=$(realpath "$0")
mkdir -p "$BUILD_DIR"

exec python3 - <<'PY'
import os, re, sys, zipfile, shutil, subprocess, hashlib, glob, time
import xml.etree.ElementTree as ET

B = os.environ["BUILD_DIR"]; M2 = os.environ["M2_REPO"]
AARS = os.environ["AARS_DIR"]; TAARS = os.environ["TEST_AARS_DIR"]
FW = os.environ["FRAMEWORK_RES"]; AALL = os.environ["ANDROID_ALL_JAR"]
AAPT = os.environ["AAPT"]; APP_RES = os.environ.get("APP_RES") or ""
EXTRA_SRC = os.environ["EXTRA_SRC"]; SCRIPT = os.environ["SCRIPT_FILE"]
# bump when the conversion logic changes, so stale converted copies are redone
CONVERTER_VERSION = "5"
T0 = time.time()

def log(*a):
    print("[aars]", *a, file=sys.stderr, flush=True)

def mtime(p):
    try:
        return os.path.getmtime(p)
    except OSError:
        return 0

def stamp_ok(stamp, *inputs, content=None):
    if not os.path.exists(stamp):
        return False
    if content is not None and open(stamp).read() != content:
        return False
    s = mtime(stamp)
    return all(mtime(i) <= s for i in inputs)

def write_stamp(stamp, content=""):
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    with open(stamp, "w") as f:
        f.write(content)

def aar_name(fn):
    base = os.path.basename(fn)[:-4]
    m = re.match(r"^(.+?)-(\d[^-]*(?:-.*)?)$", base)
    return m.group(1) if m else base

# ---------------------------------------------------------------- collect AARs
runtime = sorted(glob.glob(os.path.join(AARS, "*.aar")))
rt_files = {os.path.basename(p) for p in runtime}
test = [p for p in sorted(glob.glob(os.path.join(TAARS, "*.aar"))) if os.path.basename(p) not in rt_files]
entries = []   # (name, aar path, kind)
used = set()
for kind, lst in (("main", runtime), ("test", test)):
    for p in lst:
        n = aar_name(p)
        if n in used:
            n = ("test." if kind == "test" else "dup.") + n
        used.add(n)
        entries.append((n, p, kind))
log(f"{len(runtime)} runtime AARs, {len(test)} test-only AARs")

AAR_DIR = os.path.join(B, "aar")
os.makedirs(AAR_DIR, exist_ok=True)
# drop unpacked AARs that are no longer inputs
for d in os.listdir(AAR_DIR):
    if d not in used and not d.startswith("."):
        shutil.rmtree(os.path.join(AAR_DIR, d), ignore_errors=True)

# ---------------------------------------------------------------- unzip + classes
def skip_member(n):
    if n.endswith("/"):
        return True
    b = n.rsplit("/", 1)[-1]
    if b == "module-info.class":
        return True
    if n.upper().startswith("META-INF/") and (n.upper().endswith((".SF", ".RSA", ".DSA", ".EC")) or n.upper() == "META-INF/MANIFEST.MF"):
        return True
    return False

def extract_jar(jar_bytes_or_path, dest):
    """Extract a jar into dest; returns one sample class path (or None for an empty jar)."""
    sample = None
    try:
        z = zipfile.ZipFile(jar_bytes_or_path)
    except zipfile.BadZipFile:
        return None
    with z:
        for info in z.infolist():
            if skip_member(info.filename):
                continue
            target = os.path.join(dest, info.filename)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with z.open(info) as src, open(target, "wb") as out:
                shutil.copyfileobj(src, out)
            if sample is None and info.filename.endswith(".class"):
                sample = info.filename
    return sample

n_unzip = n_cls = 0
for name, aar, kind in entries:
    d = os.path.join(AAR_DIR, name)
    st = os.path.join(d, ".unzipped")
    if not stamp_ok(st, aar, content=aar):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
        write_stamp(st, aar)
        n_unzip += 1
    dest = os.path.join(B, "classes" if kind == "main" else "test-classes")
    cst = os.path.join(d, ".classes")
    if os.path.exists(cst) and stamp_ok(cst, st):
        prev = open(cst).read().split("\n")
        if prev[0] == dest and (len(prev) < 2 or not prev[1] or os.path.exists(os.path.join(dest, prev[1]))):
            continue
    os.makedirs(dest, exist_ok=True)
    samples = []
    jars = [os.path.join(d, "classes.jar")] + sorted(glob.glob(os.path.join(d, "libs", "*.jar")))
    for j in jars:
        if os.path.exists(j):
            s = extract_jar(j, dest)
            if s:
                samples.append(s)
    write_stamp(cst, dest + "\n" + (samples[0] if samples else ""))
    n_cls += 1
log(f"unzipped {n_unzip}, extracted classes of {n_cls}")

# ---------------------------------------------------------------- resources
def has_res(d):
    r = os.path.join(d, "res")
    for root, dirs, files in os.walk(r):
        if files:
            return True
    return False

def manifest_package(d):
    mf = os.path.join(d, "AndroidManifest.xml")
    if not os.path.exists(mf):
        return None
    m = re.search(r'<manifest\b[^>]*?\bpackage\s*=\s*"([^"]+)"', open(mf, encoding="utf-8", errors="replace").read(), re.S)
    return m.group(1) if m else None

res_entries = []   # (name, unpacked dir, package)
for name, aar, kind in entries:
    if kind != "main":
        continue
    d = os.path.join(AAR_DIR, name)
    if has_res(d):
        res_entries.append((name, d, manifest_package(d)))

def read(p):
    with open(p, encoding="utf-8") as f:
        return f.read()

def iter_xml(resdir):
    for root, dirs, files in os.walk(resdir):
        for f in files:
            if f.endswith(".xml"):
                yield os.path.join(root, f)

# macros are global (a library may use another's); collect from all AAR values
MACRO_RE = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
macros = {}
for name, d, pkg in res_entries:
    for vdir in glob.glob(os.path.join(d, "res", "values*")):
        for f in glob.glob(os.path.join(vdir, "*.xml")):
            t = read(f)
            if "<macro" in t:
                for m in MACRO_RE.finditer(t):
                    macros[m.group(1)] = m.group(2).strip()
def resolve_macro(v, depth=0):
    m = re.fullmatch(r"@macro/(\w+)", v)
    if m and m.group(1) in macros and depth < 20:
        return resolve_macro(macros[m.group(1)], depth + 1)
    return v
macros = {k: resolve_macro(v) for k, v in macros.items()}
macro_digest = hashlib.sha1(repr(sorted(macros.items())).encode()).hexdigest()

ID_REF_RE = re.compile(r'@\+?id/([A-Za-z_][A-Za-z0-9_]*)')
ID_DECL_RE = [re.compile(r'<item\b(?=[^>]*\btype="id")[^>]*\bname="([^"]+)"'),
              re.compile(r'<id\b[^>]*\bname="([^"]+)"')]

def convert_values(t, fname):
    # <id name="x"/> -> <item type="id" name="x"/>
    t = re.sub(r'<id\b([^>]*?)\s*/>', r'<item type="id"\1/>', t)
    t = re.sub(r'<id\b([^>]*?)>\s*</id>', r'<item type="id"\1/>', t)
    # no format= on <attr name="android:...">
    t = re.sub(r'<attr\b[^>]*\bname="android:[^"]*"[^>]*>',
               lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), t)
    # drop <macro> definitions (references are inlined below)
    t = MACRO_RE.sub('', t)
    # <dimen>30%</dimen> -> fraction item
    t = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%p?)\s*</dimen>',
               r'<item type="dimen" name="\1" format="fraction">\2</item>', t)
    # aapt2-only elements aapt does not know
    t = re.sub(r'<overlayable\b.*?</overlayable>', '', t, flags=re.S)
    t = re.sub(r'<staging-public-group\b.*?</staging-public-group>', '', t, flags=re.S)
    t = re.sub(r'<staging-public-group-final\b.*?</staging-public-group-final>', '', t, flags=re.S)
    # several non-positional %s in one string: aapt errors, aapt2 only warns
    def fix_string(m):
        head, body = m.group(1), m.group(2)
        if 'formatted=' in head:
            return m.group(0)
        plain = re.sub(r'%%', '', body)
        subs = re.findall(r'%(?!\d+\$)[-#+ 0,(]*\d*(?:\.\d+)?[a-zA-Z]', plain)
        if len(subs) > 1:
            return head[:-1] + ' formatted="false">' + body + '</string>'
        return m.group(0)
    t = re.sub(r'(<string\b[^>]*>)(.*?)</string>', fix_string, t, flags=re.S)
    return t

def inline_macros(t):
    if "@macro/" not in t:
        return t
    return re.sub(r'@macro/(\w+)', lambda m: macros.get(m.group(1), m.group(0)), t)

def convert_resdir(src, dst):
    """Copy res dir src to dst, rewritten for aapt; add values/aar-ids.xml pre-declaring ids."""
    shutil.rmtree(dst, ignore_errors=True)
    refs, decls = set(), set()
    for root, dirs, files in os.walk(src):
        rel = os.path.relpath(root, src)
        out_dir = os.path.join(dst, rel)
        os.makedirs(out_dir, exist_ok=True)
        is_values = os.path.basename(root).startswith("values")
        for f in files:
            s = os.path.join(root, f)
            o = os.path.join(out_dir, f)
            if not f.endswith(".xml"):
                shutil.copy2(s, o)
                continue
            t = read(s)
            if is_values:
                t = convert_values(t, s)
                for rx in ID_DECL_RE:
                    decls.update(rx.findall(t))
            t = inline_macros(t)
            refs.update(ID_REF_RE.findall(t))
            with open(o, "w", encoding="utf-8") as w:
                w.write(t)
    missing = sorted(refs - decls)
    if missing:
        vd = os.path.join(dst, "values")
        os.makedirs(vd, exist_ok=True)
        with open(os.path.join(vd, "aar-ids.xml"), "w", encoding="utf-8") as w:
            w.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for i in missing:
                w.write(f'    <item type="id" name="{i}"/>\n')
            w.write('</resources>\n')

RES_OUT = os.path.join(B, "aar-res")
os.makedirs(RES_OUT, exist_ok=True)
keep = {n for n, d, p in res_entries}
for d in os.listdir(RES_OUT):
    if d not in keep and d != "_app-ids":
        shutil.rmtree(os.path.join(RES_OUT, d), ignore_errors=True)
stamp_content = CONVERTER_VERSION + " " + macro_digest
n_conv = 0
for name, d, pkg in res_entries:
    dst = os.path.join(RES_OUT, name)
    st = os.path.join(d, ".res-converted")   # kept outside dst: aapt would list it as skipped
    if os.path.isdir(dst) and stamp_ok(st, os.path.join(d, ".unzipped"), content=stamp_content):
        continue
    convert_resdir(os.path.join(d, "res"), dst)
    write_stamp(st, stamp_content)
    n_conv += 1
log(f"{len(res_entries)} AARs with res, converted {n_conv}")

# optional: pre-declare the app's own forward @id references
app_ids_dir = None
if APP_RES and os.path.isdir(APP_RES):
    refs, decls = set(), set()
    for f in iter_xml(APP_RES):
        t = read(f)
        refs.update(ID_REF_RE.findall(t))
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            for rx in ID_DECL_RE:
                decls.update(rx.findall(t))
    app_ids_dir = os.path.join(RES_OUT, "_app-ids")
    os.makedirs(os.path.join(app_ids_dir, "values"), exist_ok=True)
    body = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + "".join(
        f'    <item type="id" name="{i}"/>\n' for i in sorted(refs - decls)) + '</resources>\n'
    p = os.path.join(app_ids_dir, "values", "app-ids.xml")
    if not os.path.exists(p) or read(p) != body:
        with open(p, "w", encoding="utf-8") as w:
            w.write(body)

# ---------------------------------------------------------------- -S order (dependents first)
def pom_deps(name, aar):
    """Find the AAR's POM in the local repo (file name is groupId.artifactId-version.aar or artifactId-version.aar)."""
    base = os.path.basename(aar)[:-4]
    m = re.match(r"^(.+?)-(\d[^-]*(?:-.*)?)$", base)
    if not m:
        return None
    ga, v = m.group(1), m.group(2)
    cands = []
    for i in [k for k, c in enumerate(ga) if c == "."]:
        cands.append((ga[:i], ga[i + 1:]))
    for g, a in cands:
        p = os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")
        if os.path.exists(p):
            t = read(p)
            t = re.sub(r"<dependencyManagement>.*?</dependencyManagement>", "", t, flags=re.S)
            return {f"{dg.strip()}.{da.strip()}" for dg, da in
                    re.findall(r"<dependency>\s*.*?<groupId>([^<]+)</groupId>\s*.*?<artifactId>([^<]+)</artifactId>", t, flags=re.S)}
    return None

names = [n for n, d, p in res_entries]
aar_of = {n: a for n, a, k in entries}
graph = {}
for n in names:
    deps = pom_deps(n, aar_of[n]) or set()
    graph[n] = sorted(x for x in deps if x in aar_of and x != n)
# full graph over all runtime AARs so transitive order is respected
for n, a, k in entries:
    if k == "main" and n not in graph:
        graph[n] = sorted(x for x in (pom_deps(n, a) or set()) if x in aar_of and x != n)
order, seen = [], set()
def visit(n):
    if n in seen:
        return
    seen.add(n)
    for m in graph.get(n, []):
        visit(m)
    order.append(n)
for n in sorted(graph):
    visit(n)
order.reverse()   # dependents before dependencies
res_names = set(names)
ordered = [n for n in order if n in res_names]

res_dirs = ([app_ids_dir] if app_ids_dir else []) + [os.path.join(RES_OUT, n) for n in ordered]
with open(os.path.join(B, "aar-res-dirs.txt"), "w") as w:
    w.write("\n".join(res_dirs) + "\n")
pkgs = []
for n in ordered:
    p = dict((x[0], x[2]) for x in res_entries)[n]
    if p and p not in pkgs:
        pkgs.append(p)
with open(os.path.join(B, "aar-packages.txt"), "w") as w:
    w.write(":".join(pkgs) + "\n")
log(f"wrote aar-res-dirs.txt ({len(res_dirs)}) and aar-packages.txt ({len(pkgs)})")

# ---------------------------------------------------------------- extra "android" package
EXTRA_APK = os.path.join(B, "android-extra.apk")
EXTRA_DIR = os.path.join(B, "android-extra")
extra_inputs = [AALL, FW, SCRIPT]
if stamp_ok(EXTRA_APK, *extra_inputs):
    log("android-extra.apk up to date")
else:
    if not os.path.exists(AALL):
        sys.exit(f"android-all jar not found: {AALL} (set ANDROID_ALL_JAR)")
    # public resources of framework-res (API 29)
    out = subprocess.run([AAPT, "dump", "resources", FW], capture_output=True, text=True).stdout
    # R field names use "_" where resource names have "."
    have_all = {x.replace(".", "_") for x in re.findall(r"spec resource 0x[0-9a-f]+ android:(\w+/[\w.]+):", out)}
    # ids of android-all's android.R$<type>
    types = ["attr", "color", "dimen", "string", "style", "drawable", "id", "integer", "bool", "fraction", "array",
             "layout", "anim", "animator", "interpolator", "mipmap", "transition", "raw", "xml", "menu", "plurals", "font"]
    classes = [f"android.R${t}" for t in types]
    jp = subprocess.run(["javap", "-constants", "-cp", AALL] + classes, capture_output=True, text=True)
    cur = None
    new = {}   # type -> [(name, id)]
    for line in jp.stdout.splitlines():
        m = re.match(r"public final class android\.R\$(\w+)", line.strip())
        if m:
            cur = m.group(1); continue
        m = re.search(r"public static final int (\w+) = (-?\d+);", line)
        if m and cur:
            rid = int(m.group(2)) & 0xffffffff
            key = f"{cur}/{m.group(1)}"
            if key not in have_all and (rid >> 24) == 0x01:
                new.setdefault(cur, []).append((m.group(1), rid))
    shutil.rmtree(EXTRA_DIR, ignore_errors=True)
    vd = os.path.join(EXTRA_DIR, "res", "values")
    os.makedirs(vd)
    defs, pubs = [], []
    placeholder = {"color": "#ff808080", "dimen": "0dp", "string": "", "integer": "0", "bool": "false",
                   "fraction": "0%", "drawable": "#00000000"}
    skipped = []
    for t, lst in sorted(new.items()):
        for n, rid in sorted(lst, key=lambda x: x[1]):
            if t == "attr":
                defs.append(f'<attr name="{n}"/>')
            elif t == "style":
                defs.append(f'<style name="{n}"/>')
            elif t == "id":
                defs.append(f'<item type="id" name="{n}"/>')
            elif t in placeholder:
                if t == "fraction":
                    defs.append(f'<item type="fraction" name="{n}" format="fraction">0%</item>')
                elif t == "drawable":
                    defs.append(f'<drawable name="{n}">#00000000</drawable>')
                else:
                    defs.append(f'<{t} name="{n}">{placeholder[t]}</{t}>')
            else:
                skipped.append(f"{t}/{n}")
                continue
            pubs.append(f'<public type="{t}" name="{n}" id="0x{rid:08x}"/>')
    with open(os.path.join(vd, "values.xml"), "w") as w:
        w.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n  ' + "\n  ".join(defs) + "\n</resources>\n")
    with open(os.path.join(vd, "public.xml"), "w") as w:
        w.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n  ' + "\n  ".join(pubs) + "\n</resources>\n")
    mf = os.path.join(EXTRA_SRC, "AndroidManifest.xml")
    if not os.path.exists(mf):
        mf = os.path.join(EXTRA_DIR, "AndroidManifest.xml")
        with open(mf, "w") as w:
            w.write('<?xml version="1.0" encoding="utf-8"?>\n<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    tmp = EXTRA_APK + ".tmp"
    r = subprocess.run([AAPT, "package", "-f", "-x", "-M", mf, "-S", os.path.join(EXTRA_DIR, "res"), "-F", tmp],
                       capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed building android-extra.apk")
    os.replace(tmp, EXTRA_APK)
    log(f"android-extra.apk: {len(pubs)} resources ({', '.join(f'{t}:{len(v)}' for t, v in sorted(new.items()))})"
        + (f"; skipped {len(skipped)} file-based" if skipped else ""))
log(f"done in {time.time() - T0:.1f}s")
PY
