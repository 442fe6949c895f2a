package net.minecraft.client.renderer;

/**
 * Stand-in for the renderer's pipelines: only a name here, as nothing is rendered.
 */
public final class RenderPipelines {
    public static final String GUI_TEXTURED = "gui_textured";
}
