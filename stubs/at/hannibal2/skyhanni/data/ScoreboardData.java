package at.hannibal2.skyhanni.data;

import java.util.List;

/**
 * Stand-in for the optional SkyHanni mod's sidebar data, which SkyTitles reads by reflection. No
 * lines until the host example sets them.
 */
public final class ScoreboardData {
    public static final ScoreboardData INSTANCE = new ScoreboardData();

    private List<String> sidebarLinesRaw = List.of();

    public List<String> getSidebarLinesRaw() {
        return sidebarLinesRaw;
    }

    public void setSidebarLinesRaw(List<String> sidebarLinesRaw) {
        this.sidebarLinesRaw = sidebarLinesRaw;
    }
}
