#!/usr/bin/env python3
"""strip_hidden.py ANDROID_ALL_JAR OUT_DIR
android-all holds the platform's hidden members too. Context.getUser() is one of them, and it
clashes with the app's own MbbAplication.getUser(), which the public SDK allows. This copies
Context and ContextWrapper without that method into OUT_DIR (the compilers' output folder, which
comes before android-all on their class path); the pom deletes them again after compiling, so the
run time keeps the whole platform."""
import os, struct, sys, zipfile

CLASSES = ['android/content/Context.class', 'android/content/ContextWrapper.class']
DROP = ('getUser', '()Landroid/os/UserHandle;')


def strip(data):
    pos = 10
    count = struct.unpack_from('>H', data, 8)[0]
    utf8 = {}
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack_from('>H', data, pos + 1)[0]
            utf8[i] = data[pos + 3:pos + 3 + n].decode('utf-8', 'replace')
            pos += 3 + n
        elif tag in (7, 8, 16, 19, 20):
            pos += 3
        elif tag == 15:
            pos += 4
        elif tag in (3, 4, 9, 10, 11, 12, 17, 18):
            pos += 5
        elif tag in (5, 6):
            pos += 9
            i += 1
        else:
            raise ValueError('constant tag %d' % tag)
        i += 1

    def members(pos):
        n = struct.unpack_from('>H', data, pos)[0]
        pos += 2
        spans = []
        for _ in range(n):
            start = pos
            name, desc, attrs = struct.unpack_from('>HHH', data, pos + 2)
            pos += 8
            for _ in range(attrs):
                pos += 6 + struct.unpack_from('>I', data, pos + 2)[0]
            spans.append((start, pos, utf8[name], utf8[desc]))
        return pos, spans

    pos += 6
    pos += 2 + 2 * struct.unpack_from('>H', data, pos)[0]
    pos, _ = members(pos)
    methods_at = pos
    end, methods = members(pos)
    kept = [data[a:b] for a, b, name, desc in methods if (name, desc) != DROP]
    return data[:methods_at] + struct.pack('>H', len(kept)) + b''.join(kept) + data[end:]


jar, out = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(jar) as z:
    for name in CLASSES:
        target = os.path.join(out, name)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, 'wb') as f:
            f.write(strip(z.read(name)))
