/*
 * Gives Mod Menu a factory that builds the settings screen through
 * SkyTitlesClient.createConfigScreen.
 */
package dev.still.skytitles;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class SkyTitlesModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SkyTitlesClient::createConfigScreen;
    }
}
