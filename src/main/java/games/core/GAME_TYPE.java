/*
 * Maps game kinds to fixed integer codes: COMMON and ALL use negative codes, and the games use 0
 * to 8.
 */
package games.core;

public enum GAME_TYPE {
    COMMON(-2),
    ALL(-1),
    TALA(0),
    TIEN_LEN_MIEN_NAM(1),
    BA_CAY(2),
    MAU_BINH(3),
    XI_TO(4),
    SAM(5),
    LIENG(6),
    XI_DZACH(7),
    BAU_CUA(8);

    private int value;
    private GAME_TYPE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search over the constants; an unknown code such as 9 returns null.
     */
    public static GAME_TYPE fromValue(int value) {
        for (GAME_TYPE type : values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
}
