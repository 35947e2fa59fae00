/*
 * Applies a mixin to PortalForcer; the class adds no fields or methods.
 */
package net.drameto.customnetherportals.mixin;

import net.minecraft.world.level.portal.PortalForcer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(PortalForcer.class)
public class PortalForcerMixin {
}
