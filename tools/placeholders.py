#!/usr/bin/env python3
"""(Re)creates the placeholder assets in assets/: flat-colour PNGs (one colour per kind of
thing, sized as the code cuts them), silent WAV/MP3 sounds and the six fonts.
Needs python3, `lame` (apt-get install lame) and fonts-dejavu-core. Run: python3 tools/placeholders.py
"""
import os, shutil, struct, subprocess, tempfile, wave, zlib

A = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'assets')
NONE = (0, 0, 0, 0)
# One colour per kind (RGBA)
PLAYER, CLONE, CLONE_SLOT = (40, 110, 255, 255), (0, 210, 210, 255), (0, 80, 80, 255)
GUARD, ALERT, POSTALERT, CAUGHT = (220, 30, 30, 255), (255, 140, 0, 255), (200, 100, 0, 255), (255, 0, 255, 255)
GEM, GEM_SLOT, ERROR = (255, 215, 0, 255), (100, 85, 0, 255), (230, 0, 0, 255)
WALL, FLOOR, FLOOR2 = (60, 60, 70, 255), (210, 200, 170, 255), (180, 190, 160, 255)
EXIT, DOOR, DECOR, ENTITY = (0, 190, 70, 255), (255, 255, 255, 255), (140, 90, 40, 255), (160, 80, 200, 255)
SCREEN, TITLE, BUTTON, BUTTON2 = (20, 25, 60, 255), (60, 60, 140, 255), (70, 90, 170, 255), (95, 115, 195, 255)
SELECT, HUD, KEYS, GREY = (255, 255, 0, 255), (130, 130, 145, 255), (150, 150, 170, 255), (100, 100, 100, 255)


def frame(w, h, t, c, x=0, y=0):
    """Outline of thickness t around the w x h box at (x, y)."""
    return [(x, y, w, t, c), (x, y + h - t, w, t, c), (x, y, t, h, c), (x + w - t, y, t, h, c)]


def strip(rows, cols, fw, fh, colour, inset=0):
    """Film strip: colour(i) gives frame i's colour; each frame filled but for an inset margin."""
    return (cols * fw, rows * fh, NONE, [((i % cols) * fw + inset, (i // cols) * fh + inset, fw - 2 * inset,
                                          fh - 2 * inset, colour(i)) for i in range(rows * cols)])


def panel(x, y, w, h, c):
    """1280x720 transparent picture with one panel; x, y is its bottom left in screen (y up) coordinates."""
    return (1280, 720, NONE, [(x, 720 - y - h, w, h, c)])


def flat(w, h, c):
    return (w, h, c, [])


def outline(w, h, t, c=SELECT):
    return (w, h, NONE, frame(w, h, t, c))


# path -> (width, height, background, [(x, y from the top, w, h, rgba)])
IMAGES = {
    # Tiles (64 px, drawn one world unit = 60 px) and the wall tileset (4 rows of 12 tiles of 300 px)
    'images/tiles/tileset.png': flat(3600, 1200, WALL),
    'images/tiles/earthtile.png': flat(64, 64, WALL),
    'images/tiles/wall.png': flat(64, 64, WALL),
    'images/tiles/floor.png': flat(64, 64, FLOOR),
    'images/tiles/floor2.png': flat(64, 64, FLOOR2),
    'images/tiles/goal.png': flat(64, 64, EXIT),
    'images/tiles/player.png': flat(64, 64, PLAYER),
    'images/tiles/guard.png': flat(64, 64, GUARD),
    'images/tiles/item.png': flat(64, 64, GEM),
    'images/tiles/entity.png': flat(64, 64, ENTITY),
    'images/tiles/lchair.png': flat(64, 64, DECOR),
    'images/tiles/rchair.png': flat(64, 64, DECOR),
    'images/tiles/plant.png': flat(64, 64, DECOR),
    'images/tiles/column.png': flat(64, 64, DECOR),
    'images/tiles/frame.png': outline(64, 64, 2, (0, 0, 0, 120)),
    'images/tiles/selected.png': outline(64, 64, 6),
    # Film strips (AnimationLoader rows x cols) of 64 px frames
    'images/models/player_full.png': strip(4, 12, 64, 64, lambda i: PLAYER),
    'images/models/guard_full.png': strip(4, 12, 64, 64, lambda i: GUARD),
    'images/models/item.png': strip(1, 6, 64, 64, lambda i: GEM),
    'images/models/doorswitch_full.png': strip(3, 4, 64, 64, lambda i: DOOR, 12),  # tinted per id
    'images/models/exit_lock.png': strip(1, 12, 64, 64, lambda i: (40, 40, 40, 200 * (11 - i) // 11)),
    'images/models/door.png': strip(2, 6, 64, 64, lambda i: DOOR),  # tinted per id
    'images/models/door90.png': strip(2, 6, 64, 64, lambda i: DOOR),
    'images/models/postalert.png': strip(1, 8, 64, 64, lambda i: POSTALERT),
    'images/models/caught.png': strip(1, 4, 64, 64, lambda i: CAUGHT),
    'images/models/pickup.png': strip(1, 4, 64, 64, lambda i: GEM[:3] + (150,)),
    'images/models/cloud.png': strip(1, 8, 80, 80, lambda i: (255, 255, 255, 150)),
    'images/models/alert.png': strip(1, 8, 64, 64, lambda i: ALERT),
    'images/models/playerp.png': flat(64, 64, PLAYER),
    # HUD (icons drawn at a quarter size: 24 px, 28 px apart)
    'images/shared/hud_backgroud.png': flat(380, 90, HUD),
    'images/shared/gem.png': flat(96, 96, GEM),
    'images/shared/gem_slot.png': flat(96, 96, GEM_SLOT),
    'images/shared/clone.png': flat(96, 96, CLONE),
    'images/shared/clone_slot.png': flat(96, 96, CLONE_SLOT),
    'images/shared/gem_error.png': strip(1, 12, 96, 96, lambda i: ERROR if i % 2 else GEM_SLOT),
    'images/shared/clone_error.png': strip(1, 12, 96, 96, lambda i: ERROR if i % 2 else CLONE_SLOT),
    'images/shared/tutorial_move.png': flat(360, 120, (120, 200, 255, 200)),
    'images/shared/tutorial_clone.png': flat(360, 120, (120, 200, 255, 200)),
    'images/shared/tutorial_drop.png': flat(360, 120, (120, 200, 255, 200)),
    # Loading screen: progress bar rows (top: background, bottom: fill, tinted by the code)
    'images/shared/loading_screen.png': flat(1280, 720, (30, 20, 45, 255)),
    'images/shared/progressbar.png': (250, 60, GREY, [(0, 30, 250, 30, DOOR)]),
    # Menus (1280x720 screen)
    'images/shared/title.png': flat(1280, 720, SCREEN),
    'images/shared/background.png': strip(1, 11, 1280, 720, lambda i: (35, 45, 80, 255)),  # drawn at 0.75
    'images/shared/level_title.png': flat(1280, 140, TITLE),
    'images/shared/ctitle.png': flat(1280, 140, TITLE),
    'images/shared/otitle.png': flat(1280, 140, TITLE),
    # credits_full is drawn after ctitle: its top 140 rows are clear so the title shows
    'images/shared/credits_full.png': (1280, 720, NONE, [(0, 140, 1280, 580, (25, 35, 55, 255))]),
    'images/shared/options_demo.png': flat(1280, 720, (25, 35, 55, 255)),
    'images/shared/play_button.png': flat(300, 44, BUTTON),
    'images/shared/options.png': flat(300, 44, BUTTON),
    'images/shared/credits.png': flat(300, 44, BUTTON),
    'images/shared/select1.png': outline(640, 100, 8),  # drawn at 0.5
    'images/shared/keys.png': flat(600, 80, KEYS),
    'images/shared/btn1.png': flat(120, 120, BUTTON),
    'images/shared/btn2.png': flat(120, 120, BUTTON2),
    'images/shared/select2.png': outline(120, 120, 6),
    'images/shared/arrowup.png': flat(40, 40, (230, 230, 230, 255)),
    'images/shared/arrowdown.png': flat(40, 40, (230, 230, 230, 255)),
    'images/shared/arrowupno.png': flat(40, 40, GREY),
    'images/shared/arrowdownno.png': flat(40, 40, GREY),
    'images/shared/sound_bar.png': flat(200, 24, BUTTON),  # scaled by the volume
    'images/shared/options_select1.png': outline(600, 48, 4),  # volume rows
    'images/shared/options_select2.png': outline(600, 48, 4),  # key rows
    'images/shared/options_select3.png': outline(600, 48, 4, ALERT),  # waiting for a key
    'images/shared/options_arrow.png': flat(30, 30, SELECT),
    # Pause / victory / fail: a panel around the choices over the dimmed game
    'images/shared/pause.png': panel(480, 230, 320, 360, (60, 60, 90, 255)),
    'images/shared/win.png': panel(400, 250, 500, 260, (30, 130, 60, 255)),
    'images/shared/lose.png': panel(400, 300, 500, 200, (150, 40, 40, 255)),
    'images/shared/pause_select.png': outline(260, 50, 4),
}
WAVS = ['alert9', 'door_off', 'door_on', 'switch', 'fail', 'item_pickup', 'item_drop', 'fighting',
        'Ersatz_Success_modified', 'Ersatz_Failure_modified']
MP3S = ['poof', 'Ersatz_Sneaking', 'Ersatz_Menu']
FONTS = ['Lithos', 'Ni8seg', 'Ni9seg', 'Ni7seg', 'font1', 'corbel']
FONT_SRC = '/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf'
FONT_NOTICE = '/usr/share/doc/fonts-dejavu-core/copyright'


def write_png(path, w, h, bg, rects):
    """Writes a PNG (RGB if all opaque, else RGBA) filled with bg and then the rects, row by row."""
    alpha = any(c[3] < 255 for c in [bg] + [r[4] for r in rects])
    n = 4 if alpha else 3
    rows, z = {}, zlib.compressobj(9)
    data = []
    for y in range(h):
        key = tuple(i for i, r in enumerate(rects) if r[1] <= y < r[1] + r[3])
        if key not in rows:
            row = bytearray(bytes(bg[:n]) * w)
            for x, _, rw, _, c in (rects[i] for i in key):
                row[x * n:(x + rw) * n] = bytes(c[:n]) * rw
            rows[key] = b'\0' + bytes(row)
        data.append(z.compress(rows[key]))
    data.append(z.flush())

    def chunk(tag, body):
        return struct.pack('>I', len(body)) + tag + body + struct.pack('>I', zlib.crc32(tag + body))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6 if alpha else 2, 0, 0, 0))
                + chunk(b'IDAT', b''.join(data)) + chunk(b'IEND', b''))


def write_wav(path, seconds):
    with wave.open(path, 'wb') as f:
        f.setnchannels(1)
        f.setsampwidth(2)
        f.setframerate(44100)
        f.writeframes(b'\0\0' * int(44100 * seconds))


def out(rel):
    path = os.path.join(A, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    return path


def main():
    for rel, (w, h, bg, rects) in IMAGES.items():
        write_png(out(rel), w, h, bg, rects)
    for name in WAVS:
        write_wav(out('sounds/%s.wav' % name), 0.2)
    with tempfile.TemporaryDirectory() as tmp:
        src = os.path.join(tmp, 'silence.wav')
        write_wav(src, 1.0)
        for name in MP3S:
            subprocess.run(['lame', '--silent', '-m', 'm', '-b', '32', src, out('sounds/%s.mp3' % name)], check=True)
    for name in FONTS:
        shutil.copyfile(FONT_SRC, out('fonts/%s.ttf' % name))
    shutil.copyfile(FONT_NOTICE, out('fonts/DejaVu-COPYRIGHT.txt'))


if __name__ == '__main__':
    main()
