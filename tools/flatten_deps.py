#!/usr/bin/env python3
"""Flattens deps.txt into pom.xml (run by hand when the dependencies change; the build is plain Maven).

Many Android POMs name AAR dependencies without <type>aar</type> and use hard version ranges, so Maven
cannot resolve them transitively. This script computes the closure with Gradle's rule (the newest
requested version wins, pins win over all), using `mvn dependency:tree -Dverbose` on a scratch POM
(collection reads POMs only), finds each artifact's real type (aar or jar), orders them dependents
first (= resource overlay priority) and rewrites the block between <!-- BEGIN FLAT DEPS --> and
<!-- END FLAT DEPS --> in pom.xml: every entry has its type and a *:* exclusion.

usage: python3 tools/flatten_deps.py deps.txt pom.xml
"""
import os
import re
import subprocess
import sys
import tempfile
import urllib.request

CENTRAL = "https://repo.maven.apache.org/maven2/"
LINE = re.compile(r"^([| +\\-]*)\(?([\w.\-]+):([\w.\-]+):(\w+)(?::[\w.\-]+)?:([\w.\-]+):(\w+)")


def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r"[.\-]", v)]


def read_deps(path):
    direct, pins, drops = [], {}, set()
    for raw in open(path):
        line = raw.split("#")[0].strip()
        if not line:
            continue
        if line.startswith("!"):
            g, a, v = line[1:].split(":")
            pins[(g, a)] = v
        elif line.startswith("-"):
            g, a = line[1:].split(":")
            drops.add((g, a))
        else:
            g, a, v = line.split(":")
            direct.append((g, a, v))
    return direct, pins, drops


def scratch_pom(direct, managed):
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>"
                   f"<version>{managed.get((g, a), v)}</version></dependency>" for g, a, v in direct)
    dm = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                 f"<type>{t}</type></dependency>"
                 for (g, a), v in sorted(managed.items()) for t in ("jar", "aar"))
    return ("<project><modelVersion>4.0.0</modelVersion><groupId>scratch</groupId><artifactId>scratch</artifactId>"
            f"<version>1</version><dependencyManagement><dependencies>{dm}</dependencies></dependencyManagement>"
            f"<dependencies>{deps}</dependencies></project>")


def tree(direct, managed, work):
    with open(os.path.join(work, "pom.xml"), "w") as f:
        f.write(scratch_pom(direct, managed))
    out = os.path.join(work, "tree.txt")
    r = subprocess.run(["mvn", "-B", "-q", "org.apache.maven.plugins:maven-dependency-plugin:3.6.1:tree",
                        "-Dverbose", "-DoutputFile=" + out], cwd=work, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit(r.stdout + r.stderr)
    return open(out).read().splitlines()[1:]


def parse(lines):
    """Returns nodes [(depth, g, a, version, requested_versions)] in tree order."""
    nodes = []
    for line in lines:
        m = LINE.match(line)
        if not m:
            continue
        prefix, g, a, _, v, _ = m.groups()
        depth = len(prefix) // 3
        requested = {v}
        requested.update(re.findall(r"(?:managed from|conflict with) ([\w.\-]+)", line))
        nodes.append((depth, g, a, v, requested, "omitted" in line))
    return nodes


def artifact_type(g, a, v):
    base = f"{CENTRAL}{g.replace('.', '/')}/{a}/{v}/{a}-{v}"
    for t in ("aar", "jar"):
        try:
            urllib.request.urlopen(urllib.request.Request(base + "." + t, method="HEAD"), timeout=30)
            return t
        except Exception:
            pass
    return None


def main():
    deps_path, pom_path = sys.argv[1], sys.argv[2]
    direct, pins, drops = read_deps(deps_path)
    managed = dict(pins)
    for g, a, v in direct:
        managed.setdefault((g, a), v)
    work = tempfile.mkdtemp()
    for _ in range(10):
        nodes = parse(tree(direct, managed, work))
        changed = False
        for _, g, a, v, requested, _ in nodes:
            if (g, a) in pins:
                for r in requested:
                    if vkey(r) > vkey(pins[(g, a)]):
                        print(f"NOTE {g}:{a} held at {pins[(g, a)]} although {r} is asked for")
                continue
            best = max(requested | ({managed[(g, a)]} if (g, a) in managed else set()), key=vkey)
            if managed.get((g, a)) != best:
                managed[(g, a)] = best
                changed = True
        if not changed:
            break
    # edges parent -> child, for a dependents-first order
    children, stack, order = {}, [], []
    for depth, g, a, v, _, _ in nodes:
        key = (g, a)
        del stack[depth:]
        if stack:
            children.setdefault(stack[-1], []).append(key)
        stack.append(key)
        if key not in order:
            order.append(key)
    roots = [(g, a) for g, a, _ in direct]
    seen, post = set(), []

    def visit(k):
        if k in seen:
            return
        seen.add(k)
        for c in children.get(k, []):
            visit(c)
        post.append(k)
    for k in reversed(roots + order):
        visit(k)
    flat = [k for k in reversed(post) if k not in drops]
    entries = []
    for g, a in flat:
        v = managed[(g, a)]
        t = artifact_type(g, a, v)
        if t is None:
            sys.exit(f"not served: {g}:{a}:{v}")
        entries.append(f"""    <dependency>
      <groupId>{g}</groupId>
      <artifactId>{a}</artifactId>
      <version>{v}</version>
      <type>{t}</type>
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>
    </dependency>""")
    pom = open(pom_path).read()
    begin, end = "<!-- BEGIN FLAT DEPS -->", "<!-- END FLAT DEPS -->"
    head, rest = pom.split(begin)
    _, tail = rest.split(end)
    with open(pom_path, "w") as f:
        f.write(head + begin + "\n" + "\n".join(entries) + "\n    " + end + tail)
    print(f"{len(entries)} entries ({sum('<type>aar' in e for e in entries)} aar)")


if __name__ == "__main__":
    main()
