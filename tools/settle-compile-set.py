#!/usr/bin/env python3
"""Dev-time helper (the build doesn't need it): brings every first-commit file that compiles into the
compile set. Starting with every file in, it builds, puts each file the compiler names in an error out,
and repeats until the build compiles, rewriting tools/out-of-build.txt as it goes.
usage: tools/settle-compile-set.py [--keep FILE...]   (FILEs stay out whatever happens)
Run a full `mvn compile` once first; the rounds reuse its resource step."""
import os, re, shutil, subprocess, sys
LIST = 'tools/out-of-build.txt'
keep = set(sys.argv[sys.argv.index('--keep') + 1:]) if '--keep' in sys.argv else set()
out = set(keep)
pat = re.compile(r'(?:src/main/java|app-src)/((?:com|io|org|me|cn)/[^\s:\]]+\.(?:kt|java))')
for round_ in range(40):
    open(LIST, 'w').write(''.join(f + '\n' for f in sorted(out)))
    # compile only (the resource step of a first full build is reused), with no class left from an earlier round
    for d in ('target/kotlin-classes', 'target/classes/com/bf', 'target/classes/com/velvaza'):
        shutil.rmtree(d, ignore_errors=True)
    subprocess.run(['bash', 'tools/compile-set.sh'], check=True, capture_output=True)
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'build-helper:add-source@add-android-r', 'kotlin:compile@compile',
                        'resources:copy-resources@kotlin-classes', 'compiler:compile@java-compile'], capture_output=True, text=True)
    open('target/settle-last.log', 'w').write(r.stdout)
    if r.returncode == 0:
        print(f'settled: {len(out)} files out'); break
    bad = {m.group(1) for line in r.stdout.splitlines() if '[ERROR]' in line or line.startswith('e: ')
           for m in [pat.search(line)] if m}
    bad -= out
    if not bad:
        print(r.stdout[-4000:]); sys.exit('build fails outside src/main/java')
    print(f'round {round_}: {len(bad)} more out')
    out |= bad
