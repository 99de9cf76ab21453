package com.beltador.gamelib.model.bean;

/**
 * What the game tells the SDK about the player's game.
 */
public class GameData {
    private String zoneId;

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * The zone id as an int, 0 when absent or not a number.
     */
    public int getZoneIdInt() {
        try {
            return Integer.parseInt(zoneId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
