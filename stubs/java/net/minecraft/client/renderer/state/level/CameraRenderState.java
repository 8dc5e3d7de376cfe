// Stand-in for Minecraft 26.1's CameraRenderState.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
