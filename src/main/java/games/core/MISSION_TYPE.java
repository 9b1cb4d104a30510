/*
 * Maps mission kinds to the integer codes 1 through 15, one per constant, and converts both ways.
 */
package games.core;

public enum MISSION_TYPE {
    FIRST_ACTIVATE_TEL (1),
    FIRST_TOP_UP (2),
    FIRST_EXCHANGE_MONEY (3),
    WIN_N_CONSECUTIVE_IN_A_SESSION (4),
    WIN_N_ROUND_WITH_MIN_PRICE (5),
    PLAY_N_ROUND_IN_M_CONSECUTIVE_DAYS (6),
    VIP_LEVEL (7),
    RATE_5_STAR (8),
    LIKE_FAN_PAGE (9),
    TELL_FRIENDS (10),
    START_UP_BONUS(11),
    DAILY_BONUS(12),
    DAILY_SHARE_FACEBOOK_BONUS(13), /*Share Facebook*/
    LIXI_2017(14),
    DAILY_INVITE_FACEBOOK_FFRIEND(15);

    private int value;
    MISSION_TYPE(int value){
        this.value = value;
    }
    public int getValue(){ return value;}
    /**
     * Scans values() for a matching code. A code of 0, 16 or any other unlisted value yields null,
     * so callers must check the result before use.
     */
    public static MISSION_TYPE fromValue(int value) {
        for (MISSION_TYPE type : values()) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }
};
