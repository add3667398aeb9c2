#!/usr/bin/env python3
"""Writes R.java for each AAR package: the names of that AAR's R.txt with aapt's final ids.

Usage: gen-r.py <aapt R.txt> <unpacked aar dir (with packages.txt)> <output source dir>
"""
import os
import sys

final_txt, aars, out = sys.argv[1:4]
final = {}
for line in open(final_txt):
    kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
    final[(rtype, name)] = (kind, value)

done = {'ru.evnovel.client'}
for row in open(os.path.join(aars, 'packages.txt')):
    name, _, pkg = row.strip().partition(' ')
    r_txt = os.path.join(aars, name, 'R.txt')
    if not pkg or pkg in done or not os.path.isfile(r_txt):
        continue
    done.add(pkg)
    types = {}
    for line in open(r_txt):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) < 4 or (parts[1], parts[2]) not in final:
            continue
        kind, value = final[(parts[1], parts[2])]
        types.setdefault(parts[1], []).append((kind, parts[2], value))
    path = os.path.join(out, *pkg.split('.'))
    os.makedirs(path, exist_ok=True)
    with open(os.path.join(path, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for rtype, rows in sorted(types.items()):
            f.write('  public static final class %s {\n' % rtype)
            for kind, rname, value in rows:
                f.write('    public static final %s %s = %s;\n' % (kind, rname, value))
            f.write('  }\n')
        f.write('}\n')
