#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml so that aapt gives each resource in res/ the id R.java names.
Run from the project root after adding resources."""
import os, re, glob
R = 'src/main/java/com/galrono/firstp2p/R.java'
RES = 'src/main/res'
ids, cls = {}, None
for line in open(R, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        cls = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(\w+);', line)
    if m and cls != 'styleable':
        ids[(cls, m.group(1))] = int(m.group(2), 0)
defined = set((t, n) for (t, n) in ids if t == 'id')
own = ('public.xml', 'ids.xml')
for path in glob.glob(RES + '/values*/*.xml'):
    if os.path.basename(path) in own:
        continue
    text = open(path, encoding='utf-8').read()
    for tag, name in re.findall(r'<(string|color|dimen|style|string-array|integer-array|array|attr|bool|integer|drawable)\s[^>]*?name="([^"]+)"', text):
        t = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
        defined.add((t, name.replace('.', '_')))
    for t, name in re.findall(r'<item\s[^>]*?type="(\w+)"[^>]*?name="([^"]+)"', text):
        defined.add((t, name))
    for name, t in re.findall(r'<item\s[^>]*?name="([^"]+)"[^>]*?type="(\w+)"', text):
        defined.add((t, name))
for d in glob.glob(RES + '/*'):
    t = os.path.basename(d).split('-')[0]
    if t == 'values' or not os.path.isdir(d):
        continue
    for f in os.listdir(d):
        defined.add((t, f.split('.')[0]))
with open(RES + '/values/ids.xml', 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted(k for k in ids if k[0] == 'id'):
        f.write('    <item type="id" name="%s"/>\n' % n)
    f.write('</resources>\n')
with open(RES + '/values/public.xml', 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted(defined):
        if (t, n) in ids:
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, ids[(t, n)]))
    f.write('</resources>\n')
