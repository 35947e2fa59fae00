package net.drameto.customnetherportals.portal;

// ============================================================
// Constants
// ============================================================

public final class PortalConstants {

    private PortalConstants() {}

    // --- Shape ---
    public static final int MIN_WIDTH           = 1;
    public static final int MIN_HEIGHT          = 1;
    public static final int MIN_HORIZONTAL_SIZE = 1;
    public static final int MAX_BLOCKS          = 256;

    // --- Cache ---
    /** How long (in game ticks) a cached shape stays valid */
    public static final long CACHE_TTL_TICKS = 100;

    // --- Detection ---
    /** Search radius for finding a portal block */
    public static final int SEARCH_RADIUS = 128;

    // --- Dimension scale ---
    /** Overworld → Nether coordinate scale (divide by this going to Nether) */
    public static final int NETHER_SCALE = 8;
}
