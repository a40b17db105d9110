import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * CLASS UTAMA GAME
 * Class ini mengatur semua proses permainan, grafik, input tombol, aturan game,
 * skor, dan alur cerita harian. Terus berjalan sebagai Thread.
 */
public class HuntCanvas extends FullCanvas implements Runnable {

    // Hubungan dengan Display dan MIDlet utama
    private Display display = null;                  // layar perangkat
    private OpenSeasonMidlet host = null;            // MIDlet induk untuk berpindah layar

    // NILAI KONSTANTA UNTUK INPUT DAN ANIMASI
    private final static int MOVE_UP = 0;            // arah atas
    private final static int MOVE_LEFT = 1;          // arah kiri
    private final static int MOVE_RIGHT = 2;         // arah kanan
    private final static int MOVE_DOWN = 3;          // arah bawah
    private final static int FIRE = 4;               // tembak
    private final static int HOLD = 5;               // diam
    private final static int AUTO_AIM = 6;           // bidik otomatis
    private final static int MOVE_UP_LEFT = 7;       // atas kiri
    private final static int MOVE_UP_RIGHT = 8;      // atas kanan
    private final static int MOVE_DOWN_LEFT = 9;     // bawah kiri
    private final static int MOVE_DOWN_RIGHT = 10;   // bawah kanan

    // KOORDINAT SCOPE (PEMBIDIK)
    private int scopeX;                              // posisi X pembidik
    private int scopeY;                              // posisi Y pembidik
    private Image scopeImage = null;                 // gambar pembidik
    /**
     * This starts empty, and each update sets it around the aim point.
     */
    private Rect SCOPE_BOUNDS = new Rect(0, 0, 0, 0); // area tabrakan pembidik

    // KONSTANTA FUNGSIONAL LAIN
    private static final int BORDER_MARGIN = 6;      // jarak aman layar

    /**
     * The length must cover scopeSize x scopeSize.
     */
    private byte[] scopePixels = new byte[17 * 17];  // bitmap pembidik
    private int scopeSize;                            // ukuran pembidik

    // KONSTANTA BEBEK
    private static final int DUCK_SPRITE_SIZE = 15;
    private static final int DUCK_FRAME_COUNT = 3;
    /**
     * Three slots, the most ducks a wave ever has.
     */
    private DuckSprite[] DUCKS = new DuckSprite[DUCK_FRAME_COUNT];
    private static final int DIRECTION_COUNT = 4;    // jumlah arah gerak

    private static final int SCOPE_MAX_SIZE = 80;
    private static final int SPAWN_SPREAD = 40;

    // FOKUS KAMERA
    public static int SCREEN_WIDTH;                  // lebar layar
    public static int SCREEN_HEIGHT;                 // tinggi layar
    public static int SCOPE_CENTER_X;                // pusat bidikan X
    public static int SCOPE_CENTER_Y;                // pusat bidikan Y

    public static int currentDay;                    // hari permainan
    public static int INTRO_TIMER;                   // jeda awal hari
    public static int currentDuck;                   // index bebek saat ini
    public static int MAX_DUCKS;                     // maksimum bebek dilepas per hari
    public static int ducksHit;                      // bebek yang berhasil ditembak

    // STATISTIK PERMAINAN
    private int QUOTA_PERCENT;
    private int QUOTA;
    private int AMMO;
    private int TOTAL_DUCKS;
    private int SCORE;
    private int DUCKS_RELEASED;
    private int FIRE_LOCK_TIMER;
    private int RESERVED_COUNTER;
    private int TICK_COUNT;
    private int DUCK_COUNT = 0;
    private int DIFFICULTY_LEVEL = 0;

    // KOMPONEN KONTROL PERMAINAN
    public static int RELEASE_TIMER;
    public static boolean PAUSED;
    private boolean canFire;
    private boolean ROUND_RUNNING;
    private boolean WAVE_PENDING;

    // KEYPAD
    private int OFFSET_X;
    private int OFFSET_Y;
    private int RATIO_X;
    private int RATIO_Y;
    private int STEP_X;
    private int STEP_Y;

    // GAMBAR DAN STATUS SISTEM
    private Image[] DUCK_FRAMES = new Image[DUCK_FRAME_COUNT];   // gambar bebek
    /**
     * 165 is 15 x 11.
     */
    public static byte[][] DUCK_MASKS = new byte[DUCK_FRAME_COUNT][165];  // mask bebek
    private Image BULLET_IMAGE = null;               // gambar peluru
    private Image BACKGROUND_IMAGE = null;           // latar belakang utama
    private Image LICENSE_IMAGE = null;              // gambar layar intro
    public byte[][] collisionMasks;                  // mask tabrakan
    private int DELTA_X;                             // perubahan X pembidik
    private int DELTA_Y;                             // perubahan Y pembidik
    private int MOVE_COMMAND;                        // perintah gerakan saat ini
    private static Random RANDOM = new Random();     // generator acak
    private int FRAME_DELAY_MS;                      // delay render
    private Thread GAME_THREAD = null;               // thread utama
    Font GAME_FONT;                                  // font
    private Sound SHOT_SOUND = null;                 // suara tembakan
    private byte[] SOUND_DATA =                      // sample suara tembakan
    {
        0x02, 0x4A, 0x3A, 0x69, (byte)0x8C, (byte)0xE9, 0x71, (byte)0x99,
        (byte)0xBD, (byte)0xC9, (byte)0xD5, (byte)0xB5, (byte)0xB9, (byte)0xBC,
        0x4, 0x0, 0x10, (byte)0xD9, 0x65, 0x13,
        (byte)0x82, 0x4C, 0x40, (byte)0x8C, 0x9, (byte)0xC4, 0x0 
    };
    boolean SHOT_PENDING = false;                    // status tembakan

    /**
     * Konstruktor utama. Menyiapkan layar, memuat aset, membuat gambar pembidik,
     * membuat mask tabrakan, dan menginisialisasi suara.
     */
    public HuntCanvas(OpenSeasonMidlet host, Display display)  {
        this.display = display;
        this.host = host;

        SCREEN_WIDTH = getWidth();    // ambil lebar layar fisik
        SCREEN_HEIGHT = getHeight();  // ambil tinggi layar fisik

        // The gc calls between loads reclaim temporaries before the next image is allocated.
        System.gc();
    

        // Any load failure is only printed, and images after the failing one stay null.
        try {
            // Memuat semua frame bebek
            DUCK_FRAMES[0] = Image.createImage("/duck1_1.png");
            DUCK_FRAMES[1] = Image.createImage("/duck1_2.png");
            DUCK_FRAMES[2] = Image.createImage("/duck1_X.png");

            buildMasks();                                // buat mask tabrakan bebek

            // Membuat mask bebek untuk deteksi tabrakan pixel-perfect
            DirectGraphics dg = null;

            // Frames 0 and 1 are drawn into 15 x 11 images and frame 2 into an 11 x 15 image, each
            // on a transparent background.
            for (int i = 0; i < DUCK_FRAME_COUNT; i++)  {
                Image sprite;
                if (i != 2) {
                    sprite = DirectUtils.createImage(15, 11, 0x00000000);
                } else {
                    sprite = DirectUtils.createImage(11, 15, 0x00000000);
                }

                dg = DirectUtils.getDirectGraphics(sprite.getGraphics());
                dg.drawImage(DUCK_FRAMES[i], 0, 0, Graphics.TOP | Graphics.LEFT, 0);

                if (i != 2) {
                    // DUCK_MASKS rows are read at the same width as the image, 15 or 11.
                    dg.getPixels(DUCK_MASKS[i], null, 0, 15, 0, 0, 15, 11, DirectGraphics.TYPE_BYTE_1_GRAY);
                } else {
                    dg.getPixels(DUCK_MASKS[i], null, 0, 11, 0, 0, 11, 15, DirectGraphics.TYPE_BYTE_1_GRAY);
                }
            }

            System.gc();

            // Load peluru
            BULLET_IMAGE = Image.createImage("/bullet.png");

            System.gc();

            // Load layar intro
            LICENSE_IMAGE = Image.createImage("/license.png");

            System.gc();

            // Buat gambar pembidik dan ambil bitmap pikselnya
            Image customScope;
            // scopeSize must match the 17 x 17 length of scopePixels.
            scopeSize = 17;
            customScope = Image.createImage("/scope.png");
            scopeImage = DirectUtils.createImage(scopeSize, scopeSize, 0x00000000);

            Graphics scopeGraphics = scopeImage.getGraphics();
            scopeGraphics.drawImage(customScope, 0, 0, Graphics.TOP | Graphics.LEFT);

            DirectGraphics scopeDg = DirectUtils.getDirectGraphics(scopeGraphics);
            // scopePixels keeps the scope as a 1-bit bitmap, which paint draws directly.
            scopeDg.getPixels(scopePixels, null, 0, scopeSize, 0, 0, scopeSize, scopeSize, DirectGraphics.TYPE_BYTE_1_GRAY);

            initSound();                                  // inisialisasi suara

            System.gc();
        } catch(Exception ex)  {
            System.out.println("Could not create image " + ex);
        }
    }


    /**
     * Memuat efek suara tembakan dari array byte.
     */
    public void initSound() {
        try  {
            // If the constructor throws, the failure is ignored and SHOT_SOUND stays null.
            SHOT_SOUND = new Sound(SOUND_DATA, Sound.FORMAT_TONE);
            SHOT_SOUND.init(SOUND_DATA, Sound.FORMAT_TONE);
        } catch(Exception ex) {
            // Kegagalan inisialisasi suara diabaikan
        }
        System.gc();
    }


    /**
     * Membuat mask hitam-putih dari setiap frame bebek
     * untuk kebutuhan deteksi tabrakan pixel-per-pixel.
     */
    private void buildMasks() {
        // Only frames 0 and 1 are masked here, and both use frame 0's size.
        int height = DUCK_FRAMES[0].getHeight();
        int width  = DUCK_FRAMES[0].getWidth();

        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        // The mask holds one bit per pixel plus one spare byte. Example: a 15 x 11 frame is 165
        // bits, which gives 20 + 1 = 21 bytes.
        byte[] mask = new byte[(width * height / 8) + 1];
        collisionMasks = new byte[4][(width * height / 8) + 1];

        for (int i = 0; i < 2; i++)  {
            // Clearing to transparent first keeps the previous frame's pixels out of this mask.
            dg.setARGBColor(0x00000000);
            g.fillRect(0, 0, width, height);

            dg.drawImage(DUCK_FRAMES[i], 0, 0, Graphics.TOP | Graphics.LEFT, 0);
            dg.getPixels(mask, null, 0, width, 0, 0, width, height, DirectGraphics.TYPE_BYTE_1_GRAY);
            // The array is stored by reference, so a new one is made after each capture. Reusing
            // it would overwrite the masks already stored.
            collisionMasks[i] = mask;
            mask = new byte[(width * height / 8) + 1];

            dg.setARGBColor(0x00000000);
            g.fillRect(0, 0, width, height);
            dg.drawImage(DUCK_FRAMES[i], 0, 0,
                    Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            dg.getPixels(mask, null, 0, width, 0, 0, width, height, DirectGraphics.TYPE_BYTE_1_GRAY);
            // Slots 2 and 3 hold horizontally mirrored copies of frames 0 and 1.
            collisionMasks[i + 2] = mask;
            mask = new byte[(width * height / 8) + 1];
        }
    }


    /**
     * Fungsi render utama permainan. Menggambar latar,
     * bebek, pembidik, peluru, skor, popup jeda, dan layar intro.
     */
    public void paint(Graphics g) {
        // Before startGame, or after releaseResources, only a white screen is drawn.
        if (GAME_THREAD == null) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            return;
        }

        // Jika masih pada peringatan awal hari, tampilkan tanpa latar
        if (INTRO_TIMER > 0) {
            // The singular is used only for a quota of exactly one.
            String duckPlural = (QUOTA == 1 ? UiStrings.DUCK_SINGULAR : UiStrings.DUCKS_PLURAL);
            g.drawImage(LICENSE_IMAGE, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.setColor(0x000000);

            GAME_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
            g.setFont(GAME_FONT);
            g.drawString(UiStrings.DAY_PREFIX + currentDay, SCREEN_WIDTH / 2, (SCREEN_HEIGHT / 2) - GAME_FONT.getHeight() - 10,
                         Graphics.HCENTER | Graphics.TOP);
            g.drawString(UiStrings.QUOTA_TODAY_PREFIX, SCREEN_WIDTH / 2, (SCREEN_HEIGHT / 2) - (GAME_FONT.getHeight() / 2),
                         Graphics.HCENTER | Graphics.TOP);
            g.drawString(QUOTA + duckPlural, (SCREEN_WIDTH / 2), (SCREEN_HEIGHT / 2) + GAME_FONT.getHeight() + 6,
                         Graphics.HCENTER | Graphics.TOP);
            return;
        }

        if (!ROUND_RUNNING)
            return;

        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

        // Gambar latar
        g.drawImage(BACKGROUND_IMAGE, 0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT);

        // Gambar bebek yang sudah ditembak di belakang
        for (int i = 0; i < DUCK_COUNT; i++) {
            // The two loops split the active ducks exactly. Dead, non-falling ducks are drawn
            // first so they lie behind; falling or living ducks go on top. Each active duck gets
            // one updateAndDraw per frame.
            if ((DUCKS[i].active) && !(DUCKS[i].falling) && DUCKS[i].dead)
                DUCKS[i].updateAndDraw(g);
        }

        // Gambar bebek hidup di atasnya
        for (int i = 0; i < DUCK_COUNT; i++) {
            if ((DUCKS[i].active) && (((DUCKS[i].falling) || !(DUCKS[i].dead))))
                DUCKS[i].updateAndDraw(g);
        }

        // Gambar pembidik dari bitmap pikselnya
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // The scope bitmap is passed as its own transparency mask, so only its set pixels are
        // drawn.
        dg.drawPixels(scopePixels, scopePixels, 0, scopeSize, scopeX, scopeY, scopeSize, scopeSize, 0,
                      DirectGraphics.TYPE_BYTE_1_GRAY);

        if (SHOT_PENDING) {
            // Reset status tembakan
            SHOT_PENDING = false;
        }

        // Gambar sisa amunisi
        g.setColor(0x000000);

        GAME_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        String msg = "" + AMMO;
        if (AMMO > 0) {
            // The box width fits the count, a 5-pixel gap and the bullet icon. Its height runs
            // past the bottom edge and is clipped.
            g.fillRect(0, SCREEN_HEIGHT - GAME_FONT.getHeight() - 2,
                    GAME_FONT.stringWidth(msg) + BULLET_IMAGE.getWidth() + 5, SCREEN_HEIGHT);
            g.setColor(0xFFFFFF);
            g.drawString(msg, 0, SCREEN_HEIGHT - GAME_FONT.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
            g.drawImage(BULLET_IMAGE, GAME_FONT.stringWidth(msg) + 5, SCREEN_HEIGHT - GAME_FONT.getHeight() - 1, Graphics.TOP | Graphics.LEFT );
        } else {
            // With no ammo the icon is dropped and the box shrinks to the number plus 3 pixels.
            g.fillRect(0, SCREEN_HEIGHT - GAME_FONT.getHeight() - 2, GAME_FONT.stringWidth(msg) + 3, SCREEN_HEIGHT);
            g.setColor(0xFFFFFF);
            g.drawString(msg, 0, SCREEN_HEIGHT - GAME_FONT.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
        }

        // Hitung bebek yang baru tertembak
        for (int i = 0; i < DUCK_COUNT; i++) {
            // fire() only flags newlyHit. The flag becomes a ducksHit count here, once per duck,
            // before the round-end check reads it.
            if (DUCKS[i].newlyHit) {
                ducksHit++;
                DUCKS[i].newlyHit = false;
            }
        }

        // Periksa akhir permainan atau pembaruan skor
        if (((AMMO <= 0) && !hasFlyingDucks()) ||(((DUCKS_RELEASED >= MAX_DUCKS) && !hasFlyingDucks()))) {
            ROUND_RUNNING = false;

            TOTAL_DUCKS += ducksHit;

            // permainan berlanjut jika dan hanya jika quota terpenuhi atau dilebihi
            if (ducksHit >= QUOTA) {
                // Skor untuk kuota, ditambah bonus untuk setiap bebek melebihi kuota
                SCORE += (QUOTA * currentDay) * 10;
                SCORE += ((ducksHit - QUOTA) * currentDay) * 20;
                currentDay++;
                // The next day is set up from inside paint, which reloads the background and
                // starts that day's intro.
                setupRound(currentDay);
            } else {
                // Kuota tidak terpenuhi: bebaskan resource
                releaseResources();

                // Falling short scores only ducksHit * day * 10 with no bonus, and the game ends.
                SCORE += (ducksHit) * currentDay * 10;

                // Permainan berakhir
                host.finishRound(TOTAL_DUCKS, SCORE, currentDay);
            }
            return;
        }

        if (PAUSED)  {
            GAME_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

            g.setFont(GAME_FONT);
            g.setColor(0x000000);
            // The box is the text width plus 10 pixels and the text height plus 4, centred on
            // screen.
            g.fillRect((SCREEN_WIDTH - (GAME_FONT.stringWidth(UiStrings.PAUSED) + 10)) / 2, (SCREEN_HEIGHT / 2) - ((GAME_FONT.getHeight() + 4) / 2), GAME_FONT.stringWidth(UiStrings.PAUSED) + 10, GAME_FONT.getHeight() + 4);
            g.setColor(0xFFFFFF);
            g.drawString(UiStrings.PAUSED, SCREEN_WIDTH / 2, (SCREEN_HEIGHT / 2) - (GAME_FONT.getHeight() / 2), Graphics.HCENTER | Graphics.TOP);

            GAME_FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

            g.setFont(GAME_FONT);
            g.setColor(0x000000);
            g.fillRect(0, SCREEN_HEIGHT - GAME_FONT.getHeight() - 4, SCREEN_WIDTH,  SCREEN_HEIGHT - GAME_FONT.getHeight() - 4);
            g.setColor(0xFFFFFF);
            // Resume sits on the left and Quit on the right, matching softkey 1 resume and softkey
            // 2 quit in keyPressed.
            g.drawString(UiStrings.RESUME, 2, SCREEN_HEIGHT - GAME_FONT.getHeight() - 2, Graphics.TOP | Graphics.LEFT);

            g.drawString(UiStrings.QUIT_OPTION, SCREEN_WIDTH - 2, SCREEN_HEIGHT - GAME_FONT.getHeight() - 2, Graphics.TOP | Graphics.RIGHT);
        }
    }


    /**
     * Mengatur jeda permainan ketika MIDlet pause atau kehilangan fokus.
     * Menghentikan gerakan bidikan sementara.
     */
    public void setPaused(boolean value) {
        PAUSED = value;
    }


    // lakukan tembakan
    /**
     * Melakukan tembakan. Mengurangi amunisi dan memeriksa apakah
     * pembidik mengenai bebek tertentu menggunakan deteksi pixel-perfect.
     */
    public void fire() {
        SHOT_PENDING = true;
        // A shot costs ammo even when no duck is on screen.
        AMMO--;

        // Jika tidak ada bebek, lewati pengujian tabrakan
        if (!hasFlyingDucks())
            return;

        // A shot takes only the first duck it hits. Ducks already falling are skipped so one duck
        // cannot be counted twice.
        for (int i = 0; i < DUCK_COUNT; i++)
            // Biarkan hanya bebek terbang yang dapat ditembak
            if (!(DUCKS[i].falling) && ((DUCKS[i].bounds.intersects(SCOPE_BOUNDS)) || (DUCKS[i].bounds.contains(SCOPE_BOUNDS))))
            {
                // Lakukan uji tabrakan yang sebenarnya dengan menggunakan collision mask
                if (collide(DUCKS[i].bounds, SCOPE_BOUNDS, DUCKS[i].frameIndex) == 0) {
                    // Bunyikan suara tembakan jika suara aktif dan sedang berhenti
                    if (OpenSeasonMidlet.soundOn && (SHOT_SOUND.getState() == Sound.SOUND_STOPPED)) {
                        SHOT_SOUND.play(1);
                    }

                    DUCKS[i].falling = true;
                    DUCKS[i].newlyHit = true;
                    return;
                }
            }
    }


    /**
     * Membuat nilai acak dalam rentang tertentu.
     */
    public static int randomInt(int range) {
        // nextInt() can be negative, so the remainder lies in -(range-1)..range-1 and abs maps it
        // into 0..range-1, for example 0..3 for 4. range must not be 0.
        return Math.abs(RANDOM.nextInt() % range);
    }


    /**
     * Membebaskan gambar dan thread ketika permainan selesai
     * agar memori perangkat tetap aman.
     */
    public void releaseResources() {
        // Nulling GAME_THREAD is what ends run(), which stops after its current frame.
        GAME_THREAD = null;
        DUCK_FRAMES = null;
        BULLET_IMAGE = null;
        SHOT_SOUND.release();
        BACKGROUND_IMAGE = null;
        System.gc();
    }

    /**
     * Memulai permainan baru. Mengatur nilai awal
     * dan menjalankan thread utama.
     */
    public void startGame() {

        // Thread sudah ada
        if (GAME_THREAD != null)
            return;

        // Atur nilai awal untuk game
        MOVE_COMMAND = AUTO_AIM;


        // Every start begins at day 1 with difficulty reset, so setupRound also clears the score
        // and duck total.
        currentDay = 1;
        DIFFICULTY_LEVEL = 0;
        ROUND_RUNNING = false;
        setupRound(currentDay);
        FRAME_DELAY_MS = 20;

        // Mulai thread game
        GAME_THREAD = new Thread(this);
        GAME_THREAD.start();

    }

    /**
     * Menyiapkan ronde baru untuk hari tertentu.
     * Menentukan jumlah bebek, tipe bebek, amunisi,
     * kuota, dan status intro.
     */
    public void setupRound(int day) {
        try {
            BACKGROUND_IMAGE  = Image.createImage("/bg.png");
            System.gc();
        } catch (Exception ex) {
        }

        // Each day recentres the aim point. scopeX and scopeY sit 8 pixels up and left of it so
        // the 17-pixel scope image is centred on it.
        SCOPE_CENTER_X = SCREEN_WIDTH / 2;
        SCOPE_CENTER_Y = SCREEN_HEIGHT / 2;
        scopeX = ((SCOPE_CENTER_X - BORDER_MARGIN) - 2);
        scopeY = ((SCOPE_CENTER_Y - BORDER_MARGIN) - 2);

        // Tunjukkan intro selama beberapa frame di awal setiap hari baru
        INTRO_TIMER = 50;

        // Reset jumlah bebek yang dilepas
        DUCKS_RELEASED = 0;

        // Game tidak dijeda secara default
        PAUSED = false;

        // Karena ronde permainan baru, kembalikan skor ke 0 juga
        if (day == 1) {
            // Totals reset only on day 1, so they accumulate across consecutive days.
            TOTAL_DUCKS = 0;
            SCORE = 0;
        }

        // Pastikan saat ini "api" dapat dilakukan
        canFire = true;

        // Gelombang bebek baru siap dimulai
        WAVE_PENDING = true;

        // Mulai dengan nol bebek di tangan
        ducksHit = 0;

        // Naikkan kesulitan mulai Hari 9
        if (day > 8) {
            // This grows by one for each new day from day 9 on. Within one game, day 9 gives 1 and
            // day 12 gives 4; startGame resets it to 0.
            DIFFICULTY_LEVEL++;
        }

        // Order matters here. assignDuckKinds sets DUCK_COUNT and fills DUCKS, configureDifficulty
        // needs DUCK_COUNT for MAX_DUCKS, and setAmmo needs MAX_DUCKS. The quota needs both
        // MAX_DUCKS and QUOTA_PERCENT.
        assignDuckKinds(day);

        configureDifficulty(day);

        setAmmo(day);

        // Quota adalah prosentase dari total bebek yang dilepas
        QUOTA = (QUOTA_PERCENT * MAX_DUCKS) / 100;

        ROUND_RUNNING = true;
    }

    /**
     * Thread utama permainan. Melakukan pembaruan posisi,
     * spawn bebek, pengujian tabrakan, dan render frame demi frame.
     */
    public void run() {
        Thread me = Thread.currentThread();

        try {
            // The loop ends once GAME_THREAD no longer refers to this thread. releaseResources
            // causes this by setting it to null.
            while (me == GAME_THREAD)  {
                long OLD_TIME = System.currentTimeMillis();
                updateGame();  // Perbarui posisi game

                repaint(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                serviceRepaints();

                // Perkirakan waktu jeda berikutnya yang diperlukan untuk memertahankan "fps" yang konstan
                if ((System.currentTimeMillis() - OLD_TIME) < FRAME_DELAY_MS) {
                    synchronized(this) {
                        this.wait(FRAME_DELAY_MS);
                    }
                }
            }
        } catch (InterruptedException _ex) {
        }
    }

/**
 * Memperbarui kondisi permainan setiap frame.
 * Menangani input pemain, spawn bebek, update pembidik,
 * dan logika ronde.
 */
public void updateGame() {
    if (!ROUND_RUNNING)
        return;

    if (INTRO_TIMER > 0) {
        INTRO_TIMER--;
        return;
    }

    // Tanpa amunisi, tembakan tidak bisa dilakukan
    if (AMMO <= 0)
        canFire = false;

    // Decrement the fire lock timer if a value is set
    if (FIRE_LOCK_TIMER > 0) {
        FIRE_LOCK_TIMER--;
    } else if (AMMO > 0) {
        canFire = true;
    }

    // Pause only zeroes scope movement. The intro countdown, the fire lock and the wave and
    // release logic in this method still run while paused.
    if (!PAUSED) {
        // Update kamera berdasarkan input keypad terbaru
        switch (MOVE_COMMAND) {
            case MOVE_LEFT:
                {
                    DELTA_X = -3;
                    DELTA_Y = 0;
                    break;
                }
            case MOVE_UP:
                {
                    DELTA_Y = -3;
                    DELTA_X = 0;
                    break;
                }
            case MOVE_RIGHT:
                {
                    DELTA_X = 3;
                    DELTA_Y = 0;
                    break;
                }
            case MOVE_DOWN:
                {
                    DELTA_Y = 3;
                    DELTA_X = 0;
                    break;
                }
            case FIRE:
                {
                    // MOVE_COMMAND stays FIRE while the key is held, because only keyReleased sets
                    // HOLD, so this case runs every frame. canFire and the 10-frame lock limit a
                    // held key to one shot per lock period.
                    if (canFire) {
                        // Jangan tembak lagi karena FIRE_LOCK_TIMER
                        // diinisialisasi ke 10 int
                        FIRE_LOCK_TIMER = 10;
                        // Tembakan berikutnya menunggu timer habis atau tombol dilepas
                        canFire = false;
                        DELTA_X = 0;
                        DELTA_Y = 0;
                        fire();
                    }
                    break;
                }
            case HOLD:
                {
                    // Mendapatkan selisih antara pusat bidikan
                    // dan tengah layar
                    OFFSET_X = Math.abs(SCOPE_CENTER_X - (SCREEN_WIDTH / 2));
                    OFFSET_Y = Math.abs(SCOPE_CENTER_Y - (SCREEN_HEIGHT / 2));
                    // Lanjutkan dengan bidik otomatis kembali ke tengah layar
                    MOVE_COMMAND = AUTO_AIM;
                    break;
                }
            case MOVE_UP_LEFT:
                {
                    DELTA_X = -2;
                    DELTA_Y = -2;
                    break;
                }
            case MOVE_UP_RIGHT:
                {
                    DELTA_X = 2;
                    DELTA_Y = -2;
                    break;
                }
            case MOVE_DOWN_LEFT:
                {
                    DELTA_X = -2;
                    DELTA_Y = 2;
                    break;
                }
            case MOVE_DOWN_RIGHT:
                {
                    DELTA_X = 2;
                    DELTA_Y = 2;
                    break;
                }
                // satukan semua kasus yang lain ke satu kasus
            default:
                {

                    // Auto-aim brings the scope back to the screen centre one pixel per frame
                    // along the axis with the larger offset. The other axis steps only when the
                    // remaining distance on the main axis is a multiple of the ratio, tracing a
                    // rough straight line. Example: offsets 12 and 4 give ratio 3, so y steps when
                    // the x distance is 12, 9, 6 and 3.
                    if (OFFSET_X > OFFSET_Y) { // jita jarak hprizontal > vertikal
                        STEP_X = 1; // set hprizontal step ke 1
                        STEP_Y = 0; // set vertikal step ke 0
                        if (OFFSET_Y != 0) {
                            // OFFSET_Y is at least 1 here and smaller than OFFSET_X, so RATIO_X is
                            // at least 1 and the modulo never divides by zero.
                            RATIO_X = OFFSET_X / OFFSET_Y; // mendapatkan rasio hprizontal slar vertikal layar
                            if ((Math.abs(SCOPE_CENTER_X - (SCREEN_WIDTH / 2)) % RATIO_X) == 0) { // Test modulus jika bidikan x sudah berubah secara proporsional compared ke bidikan y, y masih masih tetap sama
                                STEP_Y = 1;
                            }
                        }

                    } else if (OFFSET_Y > OFFSET_X) { // jika jarak vertikal > hprizontal
                        STEP_Y = 1; // set vertikal step ke 1
                        STEP_X = 0; // set hprizontal step ke 0
                        if (OFFSET_X != 0) {
                            // Same guard as the horizontal case: RATIO_Y is at least 1.
                            RATIO_Y = OFFSET_Y / OFFSET_X; // mendapatkan rasio vertikal slar hprizontal layar
                            if ((Math.abs(SCOPE_CENTER_Y - (SCREEN_HEIGHT / 2)) % RATIO_Y) == 0) { // Test modulus jika bidikan y sudah berubah secara proporsional compared ke bidikan x, x masih masih tetap sma
                                STEP_X = 1;
                            }
                        }

                    } else { // yakni jarak vertikal == jarak hprizontal
                        // Equal offsets move diagonally, including both zero at game start. The
                        // sign checks below turn a step into 0 once an axis is already centred.
                        STEP_X = 1;
                        STEP_Y = 1;
                    }

                    // Fungsi dari bidikan yang bernilai relative terhadap posisi layar saat ini
                    // Pergerakan disesuaiakn dengan arahnya
                    if (SCOPE_CENTER_X < (SCREEN_WIDTH / 2)) {
                        DELTA_X = STEP_X;
                    } else if (SCOPE_CENTER_X > (SCREEN_WIDTH / 2)) {
                        DELTA_X = -STEP_X;
                    } else {
                        DELTA_X = 0;
                    }
                    if (SCOPE_CENTER_Y < (SCREEN_HEIGHT / 2)) {
                        DELTA_Y = STEP_Y;
                    } else if (SCOPE_CENTER_Y > (SCREEN_HEIGHT / 2)) {
                        DELTA_Y = -STEP_Y;
                    } else {
                        DELTA_Y = 0;
                    }
                    break;
                }
        }

        // Batas kiri
        if ((SCOPE_CENTER_X + DELTA_X ) <= BORDER_MARGIN) {
            DELTA_X = BORDER_MARGIN - SCOPE_CENTER_X;
        }

        // Horizontal Borders
        if ((SCOPE_CENTER_X + DELTA_X + BORDER_MARGIN) >= SCREEN_WIDTH) {
            DELTA_X = SCREEN_WIDTH - BORDER_MARGIN - SCOPE_CENTER_X;
        }

        // Batas atas
        if ((SCOPE_CENTER_Y + DELTA_Y) <=  BORDER_MARGIN) {
            DELTA_Y = BORDER_MARGIN - SCOPE_CENTER_Y;
        }

        // Vertical borders based on screen height
        if ((SCOPE_CENTER_Y + DELTA_Y + BORDER_MARGIN) >= SCREEN_HEIGHT) {
            DELTA_Y = SCREEN_HEIGHT - BORDER_MARGIN - SCOPE_CENTER_Y;
        }

        SCOPE_CENTER_X += DELTA_X;
        SCOPE_CENTER_Y += DELTA_Y;
    } else {
        // Hentikan gerakan.
        DELTA_X = 0;
        DELTA_Y = 0;
    }

    // scopeX and scopeY move by the same clamped delta as the centre. This keeps the image's
    // top-left 8 pixels up and left of the aim point, the middle of the 17-pixel scope.
    scopeX += DELTA_X; // pergerakan sumbu X bidikan
    scopeY += DELTA_Y; // pergeran sumbu Y bidikan

    // Update persegi tabrakan (collision Rectanggle ) untuk bidikan
    SCOPE_BOUNDS.set((scopeX + BORDER_MARGIN + 2) - 2, (scopeY + BORDER_MARGIN + 2) - 2,
            (scopeX + BORDER_MARGIN + 2) + 2 , (scopeY + BORDER_MARGIN + 2) + 2);

    // Ketika animasi current selesai, kita memulai sebuah gelombang baru.
    if (!hasFlyingDucks() && WAVE_PENDING) {
        assignDuckKinds(currentDay);
        RELEASE_TIMER = 15;
        currentDuck = 0;
        WAVE_PENDING = false;
    }

    // Saat hitung mundur habis, lepaskan bebek berikutnya
    if ((RELEASE_TIMER == 0)) {
        DUCKS[currentDuck].activate();
        DUCKS_RELEASED++;

        // Ketika semua burung telah aktif, kita tunda gelombang berikutnya
        if (currentDuck == (DUCK_COUNT - 1)) {
            WAVE_PENDING = true;

        } else {
            // Pemutaran berikutnya akan sesuai dengan burung yang aktif berikutnya.
            currentDuck++;
            // Atur RELEASE_TIMER untuk masing - masing burung
            RELEASE_TIMER = 15;
        }
    }

    // Kurangi cooldown untuk burung berikutnya
    if (RELEASE_TIMER > -2) {
        RELEASE_TIMER--;
    }
}


    /**
     * Menciptakan burung dengan arah dan jalur tertentu.
     */
    public void spawnDuck(int type, int speedLevel, int index) {
        int speed = 0;

        // Speed is 7, 11 or 15 plus DIFFICULTY_LEVEL. A level outside 0..2 leaves it at 0.
        switch(speedLevel) {
            case 0:
                {
                    speed = 7 + DIFFICULTY_LEVEL;
                    break;
                }
            case 1:
                {
                    speed = 11 + DIFFICULTY_LEVEL;
                    break;
                }
            case 2:
                {
                    speed = 15 + DIFFICULTY_LEVEL;
                    break;
                }
        }

        // Randomize jalur gerakan bebek
        switch (type) {
            // A type matching none of these cases leaves DUCKS[index] as it was. Upward ducks
            // start at y 66, and sideways ducks start just off the opposite edge at y 10..49.
            case DuckSprite.DIR_UP_LEFT: {
                // x is 30..69 here (randomInt(40) + 40 - 10).
                DUCKS[index] = new DuckSprite(DUCK_FRAMES, speed, randomInt(SPAWN_SPREAD) + SPAWN_SPREAD - (BORDER_MARGIN + 4),
                        66, DuckSprite.DIR_UP_LEFT);
                break;
            }

            case DuckSprite.DIR_UP_RIGHT: {
                // x is -10..29 here.
                DUCKS[index] = new DuckSprite(DUCK_FRAMES, speed, randomInt(SPAWN_SPREAD) - (BORDER_MARGIN + 4),
                        66, DuckSprite.DIR_UP_RIGHT);
                break;
            }

            case DuckSprite.DIR_LEFT: {
                DUCKS[index] = new DuckSprite(DUCK_FRAMES, speed, SCREEN_WIDTH,
                        randomInt(SPAWN_SPREAD) + BORDER_MARGIN + 4, DuckSprite.DIR_LEFT);
                break;
            }
            case DuckSprite.DIR_RIGHT: {
                DUCKS[index] = new DuckSprite(DUCK_FRAMES, speed, -DUCK_FRAMES[0].getWidth(),
                        randomInt(SPAWN_SPREAD) + BORDER_MARGIN + 4, DuckSprite.DIR_RIGHT);
                break;
            }
        }
    }


    /**
     * Menangani input keypad.
     * Menggerakkan pembidik, memicu tembakan, dan mengatur jeda
     * menggunakan softkey kiri/kanan.
     */
    public void keyPressed(int keyCode) {
        // Abaikan input jika ronde tidak berjalan
        if (!ROUND_RUNNING)  {
            // ROUND_RUNNING is already true during the intro, so keys pressed then still set
            // MOVE_COMMAND.
            return;
        }

        // Softkey kiri/kanan mengatur jeda dan keluar dari permainan
        if ((keyCode == KEY_SOFTKEY1) || (keyCode == KEY_SOFTKEY2)) {
            // Softkeys are handled even while paused. Every other key is ignored until the game
            // resumes.
            if (!PAUSED) {
                // Jika saat ini tidak dijeda, "jeda" sebuah game
                setPaused(true);
            } else {
                // Ketika permainan dijeda, ada 2 opsi seperti yang
                // kunci telah ditekan, tapi kunci yang mana?
                if(keyCode == KEY_SOFTKEY1) {
                    // Lanjutkan permainan
                    setPaused(false);

                } else if(keyCode == KEY_SOFTKEY2) {
                    // Keluar: bebaskan resource permainan,
                    // hitung skor akhir dan tampilkan ke pengguna.
                    releaseResources();

                     // When ducksHit equals QUOTA, the else branch gives QUOTA * day * 10. That is
                     // the same as the quota branch would give, so the strict comparison does not
                     // change the score.
                     if (ducksHit > QUOTA) {
                        // Skor untuk kuota
                        SCORE += (QUOTA * currentDay) * 10;
                        // Bonus untuk bebek melebihi kuota
                        SCORE += ((ducksHit - QUOTA) * currentDay) * 20;
                      } else {
                        // Skor untuk bebek yang tertembak
                         SCORE += (ducksHit) * currentDay * 10;
                      }

                    // Laporkan hasil akhir ke MIDlet
                    TOTAL_DUCKS += ducksHit;
                    host.finishRound(TOTAL_DUCKS, SCORE, currentDay);
                }
            }
            return;
        }

        if (PAUSED) {
            return;
        }

        // Game actions are checked first. Number keys that the device maps to no game action fall
        // through to the keyCode switch, and keys 1, 3, 7 and 9 give diagonals.
        switch (getGameAction(keyCode)) {
            case Canvas.FIRE: {
                MOVE_COMMAND = FIRE;
                return;
            }

            case UP: {
                MOVE_COMMAND = MOVE_UP;
                return;
            }

            case DOWN: {
                MOVE_COMMAND = MOVE_DOWN;
                return;
            }

            case LEFT: {
                MOVE_COMMAND = MOVE_LEFT;
                return;
            }

            case RIGHT: {
                MOVE_COMMAND = MOVE_RIGHT;
                return;
            }
            // Tombol angka yang tidak dipetakan ke Game Action
            default: {
                switch(keyCode) {
                    case KEY_NUM1: {
                        MOVE_COMMAND = MOVE_UP_LEFT;
                        return;
                    }

                    case KEY_NUM2: {
                        MOVE_COMMAND = MOVE_UP;
                        return;
                    }

                    case KEY_NUM3: {
                        MOVE_COMMAND = MOVE_UP_RIGHT;
                        return;
                    }

                    case KEY_NUM4: {
                        MOVE_COMMAND = MOVE_LEFT;
                        return;
                    }

                    case KEY_NUM5: {
                        MOVE_COMMAND = FIRE;
                        return;
                    }

                    case KEY_NUM6: {
                        MOVE_COMMAND = MOVE_RIGHT;
                        return;
                    }

                    case KEY_NUM7: {
                        MOVE_COMMAND = MOVE_DOWN_LEFT;
                        return;
                    }

                    case KEY_NUM8: {
                        MOVE_COMMAND = MOVE_DOWN;
                        return;
                    }

                    case KEY_NUM9: {
                        MOVE_COMMAND = MOVE_DOWN_RIGHT;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Dipanggil ketika layar disembunyikan dan permainan
     * otomatis dijeda agar timer dan animasi tidak berjalan
     * sewaktu aplikasi tidak terlihat.
     */
    public void hideNotify() {
        // A pause set here is cleared by softkey 1 or by the next setupRound.
        setPaused(true);
    }


    /**
     * Saat tombol dilepas, bidikan kembali ke mode diam.
     * Jika suara mati, melepas tombol tembak mengizinkan tembakan lagi.
     */
    protected void keyReleased(int keyCode) {
        int key = getGameAction(keyCode);

        // With sound off, releasing fire re-arms canFire at once without waiting for
        // FIRE_LOCK_TIMER. With sound on, only the lock timer re-arms it.
        if (!OpenSeasonMidlet.soundOn) {
            if (key == Canvas.FIRE)
            {
                // Izinkan tembakan berikutnya
                canFire = true;
            }
        }

        // Any released key switches to HOLD. On the next frame that captures the offsets and
        // starts auto-aim back to centre.
        MOVE_COMMAND = HOLD;
    }

    /**
     * Mengatur pola burung sesuai hari.
     */
    private void assignDuckKinds(int day) {
        int prevType = -1;

        // DUCK_COUNT is 1 for days 1-3, 2 for days 4-6 and 3 from day 7.
        if (day < 4) {
            DUCK_COUNT = 1;
        } else if (day < 7) {
            DUCK_COUNT = 2;
        } else {
            DUCK_COUNT = 3;
        }

        for (int i = 0; i < DUCK_COUNT; i++) {
            int type = randomInt(DIRECTION_COUNT);
            // This redraws until the direction differs from the previous duck's, so neighbouring
            // ducks in a wave never share a direction. The loop needs DIRECTION_COUNT to be at
            // least 2 to end.
            while(type == prevType) {
                type = randomInt(DIRECTION_COUNT);
            }
            // The speed level cycles through 0, 1 and 2 with day and slot. Example: day 1 slot 0
            // is level 0, and day 8 slot 2 is (7+2)%3 = 0.
            spawnDuck(type, ((day - 1) + i) % 3, i);
            prevType = type;
        }
    }


    /**
     * Menentukan tingkat kesulitan: batas tembakan dan kuota.
     */
    private void configureDifficulty(int day) {
        // Example for day 13: MAX_DUCKS = 15 + (3/3)*3 = 18 and QUOTA_PERCENT = 40 + 5*2 = 50, so
        // the quota is 9.
        if (day < 13) {
            MAX_DUCKS = 5 * DUCK_COUNT;
            if (day < 4) {
                // The quota uses integer division. Day 1 gives 20% of 5 = 1, day 4 gives 30% of 10
                // = 3, and day 7 gives 35% of 15 = 525/100 = 5.
                QUOTA_PERCENT = 20;
            } else if (day < 7) {
                QUOTA_PERCENT = 30;
            } else {
                QUOTA_PERCENT = 35;
            }
        } else {
            MAX_DUCKS = (5 * DUCK_COUNT) + ((day - 10) / 3) * DUCK_COUNT;
            QUOTA_PERCENT = 40 + (5 * (day / 6));

            // The formula reaches 90 on day 60 (40 + 5*10), and later days are held at 90.
            if (QUOTA_PERCENT > 90)
                QUOTA_PERCENT = 90;
        }
    }



    /**
     * Menentukan jumlah peluru berdasarkan tahap hari.
     */
    private void setAmmo(int day) {
        // Integer division rounds the fractions down. Day 1 with 5 ducks gets 15 shots, day 4 with
        // 10 gets 25, and day 7 with 15 gets 30 + 5 = 35. From day 52 there are only two spare
        // shots.
        if (day < 4) {
            AMMO = 3 * MAX_DUCKS;
        } else if (day < 7) {
            AMMO = 2 * MAX_DUCKS + MAX_DUCKS / 2;
        } else if (day < 10) {
            AMMO = 2 * MAX_DUCKS + MAX_DUCKS / 3;
        } else if (day < 16) {
            AMMO = 2 * MAX_DUCKS;
        } else if (day < 25) {
            AMMO = MAX_DUCKS + MAX_DUCKS / 2;
        } else if (day < 34) {
            AMMO = MAX_DUCKS + MAX_DUCKS / 3;
        } else if (day < 52) {
            AMMO = MAX_DUCKS + MAX_DUCKS / 4;
        } else {
            AMMO = MAX_DUCKS + 2;
        }
    }



    /**
     * Memeriksa apakah masih ada burung yang aktif di layar.
     */
    public boolean hasFlyingDucks() {
        // This reads DUCKS[0..DUCK_COUNT-1], so those slots must already be filled. setupRound's
        // call to assignDuckKinds does that before any update.
        for (int i = 0; i < DUCK_COUNT; i++)
            if (DUCKS[i].active) {
                return true;
            }
        return false;
    }


    /**
     * Melakukan deteksi tabrakan (collision detection) antara
     * burung dan bidikan dengan memakai sistem pixel-per-pixel pada mask.
     */
    private int collide(Rect duckRect, Rect scopeRect, int spriteIdx) {
        // fire() only calls this after checking that the two rectangles overlap, so the
        // intersection is non-empty. The result is 0 for a hit and -1 for a miss, not a boolean.
        int bitPos;
        Rect intersection = duckRect.intersection(scopeRect);

        // The masks are row-major with one bit per pixel, most significant bit first, and each row
        // is duckRect.width bits long. This value is therefore the bit index of the overlap's
        // top-left pixel. Example: width 15, with the overlap starting 3 rows down and 4 pixels
        // in, gives 15*3+4 = 49, which is byte 6 with mask 0x40.
        bitPos = ((duckRect.width * (intersection.top - duckRect.top))
                 + (intersection.left - duckRect.left));

        // After each overlap row, bitPos skips the rest of the duck row (width minus overlap
        // width). That puts it on the first overlap pixel of the next row.
        for (int i=0; i<intersection.height; i++, bitPos+=(duckRect.width - intersection.width))
            for (int k=0; k<intersection.width; k++, bitPos++)
                try {
                    // The first set mask bit under the scope box returns 0. If no bit is set the
                    // result is -1, and an index outside the mask also counts as a miss. spriteIdx
                    // picks the mask: 0 and 1 are the plain frames, 2 and 3 their mirrored copies.
                    if ((collisionMasks[spriteIdx][bitPos / 8] & (0x01 << (8-1-(bitPos%8)))) != 0)
                        return 0;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return -1;
                }
        return -1;
    }
}
