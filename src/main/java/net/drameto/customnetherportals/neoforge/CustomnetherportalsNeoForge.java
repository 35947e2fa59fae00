/*
 * NeoForge entry point: the loader builds this class for the mod ID, and its constructor runs the
 * common init.
 */
package net.drameto.customnetherportals.neoforge;

import net.neoforged.fml.common.Mod;
import net.drameto.customnetherportals.Customnetherportals;

@Mod(Customnetherportals.MOD_ID)
public final class CustomnetherportalsNeoForge {

    public CustomnetherportalsNeoForge() {
        Customnetherportals.init();
    }
}
