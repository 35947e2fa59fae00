/*
 * Applies a mixin to Entity; the class adds no fields or methods.
 */
package net.drameto.customnetherportals.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Entity.class)
public abstract class EntityPortalMixin {
}
