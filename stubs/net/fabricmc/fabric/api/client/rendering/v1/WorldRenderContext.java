// Stand-in for Fabric API, written from the mod's call sites.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4604;
import net.minecraft.class_9779;
import org.joml.Matrix4f;

public interface WorldRenderContext {
	class_4587 matrixStack();

	Matrix4f positionMatrix();

	Matrix4f projectionMatrix();

	class_4184 camera();

	class_4604 frustum();

	class_9779 tickCounter();
}
