#!/usr/bin/env python3
"""Dev-time helper (the build doesn't need it): brings every first-commit file that compiles into the
compile set. Starting with every file in, it builds, puts each file the compiler names in an error out,
and repeats until the build compiles, rewriting tools/out-of-build.txt as it goes.
usage: tools/settle-compile-set.py [--keep FILE...]   (FILEs stay out whatever happens)"""
import re, subprocess, sys
LIST = 'tools/out-of-build.txt'
keep = set(sys.argv[sys.argv.index('--keep') + 1:]) if '--keep' in sys.argv else set()
out = set(keep)
pat = re.compile(r'(?:src/main/java|app-src)/((?:com|io|org|me|cn)/[^\s:\]]+\.(?:kt|java))')
for round_ in range(40):
    open(LIST, 'w').write(''.join(f + '\n' for f in sorted(out)))
    r = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True)
    if r.returncode == 0:
        print(f'settled: {len(out)} files out'); break
    bad = {m.group(1) for line in r.stdout.splitlines() if '[ERROR]' in line or line.startswith('e: ')
           for m in [pat.search(line)] if m}
    bad -= out
    if not bad:
        print(r.stdout[-4000:]); sys.exit('build fails outside src/main/java')
    print(f'round {round_}: {len(bad)} more out')
    out |= bad
