package at.hannibal2.skyhanni.data;

/**
 * Stand-in for the optional SkyHanni mod's island data, which SkyTitles reads by reflection. No
 * area until the host example sets one.
 */
public final class HypixelData {
    public static final HypixelData INSTANCE = new HypixelData();

    private String skyBlockArea;

    public String getSkyBlockArea() {
        return skyBlockArea;
    }

    public void setSkyBlockArea(String skyBlockArea) {
        this.skyBlockArea = skyBlockArea;
    }
}
