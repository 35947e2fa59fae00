// Stand-in for the game's EquipmentSlot, written from what the mod calls.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND }
