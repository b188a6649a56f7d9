#!/usr/bin/env python3
"""Writes the game's placeholder data into assets/ beside this script: atlas/*.txt with their PNG pages
(one solid shape per region or frame, Python standard library only), data/objects.plist (the
bodies' convex polygons, the same ones the level and sprite art is filled from), and, when lame
is installed, the short MP3 tones of data/. Run: python3 make_placeholders.py"""
import math, os, random, struct, subprocess, wave, zlib

HERE = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'assets')
BLOCK_W, BLOCK_H = 512, 288          # Level: 1024x576 at (128, 72) in four blocks
BLOCK_ORIGIN = {1: (128, 72), 2: (640, 72), 3: (128, 360), 4: (640, 360)}
# Spawn tables of Constants (all modes), shifted by (128, 72) as Submarine does.
SPAWNS = [(64 + 128, y + 72) for y in (55, 117, 433, 495)] + [(896 + 128, y + 72) for y in (55, 117, 433, 495)]
SUB_W, SUB_H = 64, 26
WALL = 8

PLAYER = [(229, 57, 53), (67, 160, 71), (253, 216, 53), (171, 71, 188)]   # red, green, yellow, purple
LEVEL_COLOUR = {1: (121, 85, 72), 2: (84, 110, 122), 3: (130, 119, 23), 4: (106, 27, 154), 5: (0, 105, 92)}
PAD_COLOUR = [(189, 189, 189), (97, 97, 97), (67, 160, 71), (30, 136, 229), (253, 216, 53),
              (229, 57, 53), (255, 112, 67), (0, 172, 193), (141, 110, 99), (240, 98, 146)]


# ---------------------------------------------------------------- shapes (pixels, y down)
def ellipse(cx, cy, rx, ry, n, start=0.0):
    return [(cx + rx * math.cos(start + 2 * math.pi * i / n), cy + ry * math.sin(start + 2 * math.pi * i / n)) for i in range(n)]

def rect(x0, y0, x1, y1):
    return [(x0, y0), (x1, y0), (x1, y1), (x0, y1)]

def mirror(poly, w):
    return [(w - x, y) for (x, y) in reversed(poly)]

SUBMARINE = [[(6, 8), (54, 8), (64, 14), (64, 20), (58, 26), (6, 26), (0, 20), (0, 14)],
             [(18, 8), (20, 0), (34, 0), (36, 8)]]
TORPEDO = [[(0, 0), (12, 0), (16, 3), (12, 6), (0, 6)]]
TORPEDO_UP = [[(3, 0), (6, 4), (6, 16), (0, 16), (0, 4)]]
MINE = [ellipse(4, 4, 4, 4, 8, math.pi / 8)]


# ---------------------------------------------------------------- canvas and PNG
class Canvas:
    def __init__(self, w, h):
        self.w, self.h = w, h
        self.px = bytearray(w * h * 4)

    def fill(self, poly, rgb, alpha=255):
        """fills a convex polygon: pixels whose centre lies inside"""
        colour = bytes(rgb) + bytes([alpha])
        ys = [p[1] for p in poly]
        for y in range(max(0, int(math.floor(min(ys)))), min(self.h, int(math.ceil(max(ys))))):
            yc = y + 0.5
            xs = []
            for i in range(len(poly)):
                (x1, y1), (x2, y2) = poly[i], poly[(i + 1) % len(poly)]
                if (y1 <= yc < y2) or (y2 <= yc < y1):
                    xs.append(x1 + (yc - y1) * (x2 - x1) / (y2 - y1))
            if len(xs) < 2:
                continue
            a = max(0, int(math.ceil(min(xs) - 0.5)))
            b = min(self.w - 1, int(math.floor(max(xs) - 0.5)))
            if b >= a:
                self.px[(y * self.w + a) * 4:(y * self.w + b + 1) * 4] = colour * (b - a + 1)

    def blit(self, other, x0, y0):
        for y in range(other.h):
            row = other.px[y * other.w * 4:(y + 1) * other.w * 4]
            self.px[((y0 + y) * self.w + x0) * 4:((y0 + y) * self.w + x0 + other.w) * 4] = row

    def png(self):
        raw = b''.join(b'\x00' + bytes(self.px[y * self.w * 4:(y + 1) * self.w * 4]) for y in range(self.h))
        def chunk(kind, data):
            return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
        return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', self.w, self.h, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def strip(frames, fw, fh):
    """frames: list of (polygons, rgb) cut left to right"""
    c = Canvas(fw * len(frames), fh)
    for i, (polys, rgb) in enumerate(frames):
        for poly in polys:
            c.fill([(x + i * fw, y) for (x, y) in poly], rgb)
    return c

def single(w, h, polys, rgb):
    return strip([(polys, rgb)], w, h)


# ---------------------------------------------------------------- level blocks
def clear_zones(block):
    """spawn rects of this block, with room around for moving, torpedoes and mines"""
    ox, oy = BLOCK_ORIGIN[block]
    zones = []
    for sx, sy in SPAWNS:
        lx, ly = sx - ox, sy - oy
        if 0 <= lx < BLOCK_W and 0 <= ly < BLOCK_H:
            zones.append((lx - 40, ly - 50, lx + SUB_W + 40, ly + SUB_H + 60))
    return zones

def bbox(poly):
    xs, ys = [p[0] for p in poly], [p[1] for p in poly]
    return min(xs), min(ys), max(xs), max(ys)

def overlaps(a, b, gap=0):
    return a[0] < b[2] + gap and b[0] < a[2] + gap and a[1] < b[3] + gap and b[1] < a[3] + gap

def level_block(level, block):
    rnd = random.Random(level * 10 + block)
    top = block in (1, 2)
    left = block in (1, 3)
    polys = []
    # walls on the play area's outer edges
    polys.append(rect(0, 0, BLOCK_W, WALL) if top else rect(0, BLOCK_H - WALL, BLOCK_W, BLOCK_H))
    polys.append(rect(0, 0, WALL, BLOCK_H) if left else rect(BLOCK_W - WALL, 0, BLOCK_W, BLOCK_H))
    zones = clear_zones(block)
    rocks = []
    wanted = 3 + (level + block) % 3
    tries = 0
    while len(rocks) < wanted and tries < 2000:
        tries += 1
        n = rnd.randint(5, 8)
        rx, ry = rnd.randint(22, 64), rnd.randint(18, 50)
        if rnd.random() < 0.4:
            # a mound on the outer wall (half an ellipse standing on it)
            cx = rnd.randint(WALL + rx, BLOCK_W - WALL - rx)
            if top:
                poly = [(cx + rx * math.cos(math.pi * i / (n - 1)), WALL + ry * math.sin(math.pi * i / (n - 1))) for i in range(n)]
                poly = [(x, max(y, WALL)) for (x, y) in poly]
            else:
                poly = [(cx + rx * math.cos(math.pi * i / (n - 1)), BLOCK_H - WALL - ry * math.sin(math.pi * i / (n - 1))) for i in range(n)]
        else:
            cx = rnd.randint(WALL + rx + 4, BLOCK_W - WALL - rx - 4)
            cy = rnd.randint(WALL + ry + 4, BLOCK_H - WALL - ry - 4)
            poly = ellipse(cx, cy, rx, ry, n, rnd.random() * math.pi)
        poly = [(round(x), round(y)) for (x, y) in poly]
        b = bbox(poly)
        if b[0] < 0 or b[1] < 0 or b[2] > BLOCK_W or b[3] > BLOCK_H:
            continue
        if any(overlaps(b, z) for z in zones) or any(overlaps(b, bbox(r), 24) for r in rocks):
            continue
        rocks.append(poly)
    return polys + rocks


# ---------------------------------------------------------------- plist
def plist_body(name, w, h, polys, density, friction=0.0, restitution=0.0):
    out = ['\t\t\t<key>%s</key>' % name, '\t\t\t<dict>',
           '\t\t\t\t<key>anchorpoint</key>', '\t\t\t\t<string>{ 0.5,0.5 }</string>',
           '\t\t\t\t<key>fixtures</key>', '\t\t\t\t<array>', '\t\t\t\t\t<dict>',
           '\t\t\t\t\t\t<key>density</key><real>%g</real>' % density,
           '\t\t\t\t\t\t<key>friction</key><real>%g</real>' % friction,
           '\t\t\t\t\t\t<key>restitution</key><real>%g</real>' % restitution,
           '\t\t\t\t\t\t<key>filter_categoryBits</key><integer>1</integer>',
           '\t\t\t\t\t\t<key>filter_groupIndex</key><integer>0</integer>',
           '\t\t\t\t\t\t<key>filter_maskBits</key><integer>65535</integer>',
           '\t\t\t\t\t\t<key>isSensor</key><false/>',
           '\t\t\t\t\t\t<key>fixture_type</key><string>POLYGON</string>',
           '\t\t\t\t\t\t<key>polygons</key>', '\t\t\t\t\t\t<array>']
    for poly in polys:
        assert 3 <= len(poly) <= 8, (name, poly)
        # pixels relative to the anchor (the centre), y up
        pts = ','.join('{%g,%g}' % (x - w / 2, h / 2 - y) for (x, y) in poly)
        out.append('\t\t\t\t\t\t\t<string>{ %s }</string>' % pts)
    out += ['\t\t\t\t\t\t</array>', '\t\t\t\t\t</dict>', '\t\t\t\t</array>', '\t\t\t</dict>']
    return out

def check_convex(poly):
    sign = 0
    for i in range(len(poly)):
        (x1, y1), (x2, y2), (x3, y3) = poly[i], poly[(i + 1) % len(poly)], poly[(i + 2) % len(poly)]
        cross = (x2 - x1) * (y3 - y2) - (y2 - y1) * (x3 - x2)
        if cross != 0:
            assert sign == 0 or (cross > 0) == (sign > 0), poly
            sign = cross
    assert sign != 0, poly


# ---------------------------------------------------------------- atlas pages
def write_atlas(name, regions, page_width=1030, pad=2):
    """regions: list of (region name, Canvas); shelf packing, tallest first"""
    order = sorted(regions, key=lambda r: -r[1].h)
    x = y = shelf = 0
    placed = []
    width = 0
    for rname, c in order:
        if x + c.w > page_width:
            x, y, shelf = 0, y + shelf + pad, 0
        placed.append((rname, c, x, y))
        width = max(width, x + c.w)
        x += c.w + pad
        shelf = max(shelf, c.h)
    page = Canvas(width, y + shelf)
    for rname, c, px, py in placed:
        page.blit(c, px, py)
    with open(os.path.join(HERE, 'atlas', name + '.png'), 'wb') as f:
        f.write(page.png())
    lines = [name + '.png', 'size: %d,%d' % (page.w, page.h), 'format: RGBA8888',
             'filter: Nearest,Nearest', 'repeat: none']
    for rname, c, px, py in sorted(placed, key=lambda r: r[0]):
        lines += [rname, '  rotate: false', '  xy: %d, %d' % (px, py), '  size: %d, %d' % (c.w, c.h),
                  '  orig: %d, %d' % (c.w, c.h), '  offset: 0, 0', '  index: -1']
    with open(os.path.join(HERE, 'atlas', name + '.txt'), 'w') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    os.makedirs(os.path.join(HERE, 'atlas'), exist_ok=True)
    os.makedirs(os.path.join(HERE, 'data', 'sounds'), exist_ok=True)

    levels = {(l, b): level_block(l, b) for l in range(1, 6) for b in range(1, 5)}
    for polys in list(levels.values()) + [SUBMARINE, TORPEDO, TORPEDO_UP, MINE]:
        for p in polys:
            check_convex(p)

    # logo page: the name row (pelvinor + 32 + games) is 672 wide
    write_atlas('logo', [('logo', single(200, 200, [ellipse(100, 100, 100, 100, 48)], (13, 71, 161))),
                         ('pelvinor', single(400, 80, [rect(0, 0, 400, 80)], (33, 33, 33))),
                         ('games', single(240, 80, [rect(0, 0, 240, 80)], (0, 121, 107)))])

    def level_region(l, b):
        c = Canvas(BLOCK_W, BLOCK_H)
        for p in levels[(l, b)]:
            c.fill(p, LEVEL_COLOUR[l])
        return ('level%d_%d' % (l, b), c)

    sprites = [
        ('submarine', strip([(SUBMARINE, PLAYER[i]) for i in range(4)], 64, 26)),
        ('torpedo', single(16, 6, TORPEDO, (207, 216, 220))),
        ('torpedo_up', single(6, 16, TORPEDO_UP, (207, 216, 220))),
        ('mine', single(8, 8, MINE, (255, 112, 67))),
        ('sonar_bubble', single(80, 80, [ellipse(40, 40, 40, 40, 48)], (79, 195, 247))),
        ('sonar_bateries', strip([([rect(0, 0, round(3 + 4.5 * i), 22)], (178, 235, 242)) for i in range(11)], 48, 22)),
        ('ouya_controllers', strip([([ellipse(50, 50, 46, 46, 48)], PAD_COLOUR[i]) for i in range(10)], 100, 100)),
        ('hud', single(232, 32, [rect(0, 0, 232, 32)], (27, 42, 56))),
        ('damage_help', single(340, 250, [rect(292, 96, 336, 146)], LEVEL_COLOUR[1])),
    ] + [('submarine_hp%d' % (p + 1), strip([([rect(0, 0, 4 + 6 * i, 26)], PLAYER[p]) for i in range(11)], 64, 26))
         for p in range(4)]
    help2 = [('fire_help', single(340, 250, [rect(53, 140, 174, 146)], (34, 64, 77))),
             ('sonar_help', single(340, 250, [ellipse(170, 110, 70, 70, 48)], (34, 64, 77)))]
    for l in range(1, 6):
        regions = [level_region(l, b) for b in range(1, 5)]
        regions += sprites if l == 1 else help2 if l == 2 else []
        write_atlas('atlas%d' % l, regions)

    lines = ['<?xml version="1.0" encoding="UTF-8"?>',
             '<!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" "http://www.apple.com/DTDs/PropertyList-1.0.dtd">',
             '<plist version="1.0">', '\t<dict>', '\t\t<key>bodies</key>', '\t\t<dict>']
    lines += plist_body('submarine', 64, 26, SUBMARINE, 1.0)
    lines += plist_body('submarine_left', 64, 26, [mirror(p, 64) for p in SUBMARINE], 1.0)
    lines += plist_body('torpedo', 16, 6, TORPEDO, 1.0)
    lines += plist_body('torpedo_left', 16, 6, [mirror(p, 16) for p in TORPEDO], 1.0)
    lines += plist_body('torpedo_up', 6, 16, TORPEDO_UP, 1.0)
    lines += plist_body('mine', 8, 8, MINE, 2.0)
    for (l, b), polys in sorted(levels.items()):
        lines += plist_body('level%d_%d' % (l, b), BLOCK_W, BLOCK_H, polys, 0.0)
    lines += ['\t\t</dict>', '\t\t<key>metadata</key>', '\t\t<dict>',
              '\t\t\t<key>format</key><integer>1</integer>',
              '\t\t\t<key>ptm_ratio</key><real>32</real>', '\t\t</dict>', '\t</dict>', '</plist>']
    with open(os.path.join(HERE, 'data', 'objects.plist'), 'w') as f:
        f.write('\n'.join(lines) + '\n')

    # MP3 tones: 16 kHz mono sine, encoded by lame
    tones = {'menu': (330, 1.0), 'gameplay': (220, 1.0), 'sounds/select': (880, 0.2),
             'sounds/deselect': (440, 0.2), 'sounds/die1': (150, 0.3), 'sounds/die2': (130, 0.3),
             'sounds/die3': (110, 0.3), 'sounds/missile': (660, 0.2), 'sounds/mine': (260, 0.2),
             'sounds/damage_received': (200, 0.2), 'sounds/sonar': (1200, 0.3), 'sounds/scrolling': (990, 0.1)}
    try:
        subprocess.run(['lame', '--version'], capture_output=True, check=True)
    except (OSError, subprocess.CalledProcessError):
        print('lame not found: MP3 files left as they are')
        return
    for name, (freq, seconds) in tones.items():
        wav = os.path.join(HERE, 'data', name + '.wav')
        rate = 16000
        frames = b''.join(struct.pack('<h', int(3000 * math.sin(2 * math.pi * freq * i / rate)))
                          for i in range(int(rate * seconds)))
        with wave.open(wav, 'wb') as w:
            w.setnchannels(1)
            w.setsampwidth(2)
            w.setframerate(rate)
            w.writeframes(frames)
        subprocess.run(['lame', '--quiet', '-m', 'm', '-b', '32', '--resample', '16', wav,
                        os.path.join(HERE, 'data', name + '.mp3')], check=True)
        os.remove(wav)


if __name__ == '__main__':
    main()
