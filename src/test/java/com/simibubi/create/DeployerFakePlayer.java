/*
 * Gives tests a ServerPlayer of this class, built with level.m_7654_() and a profile named
 * "[Deployer]" with no id.
 */
package com.simibubi.create;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Create's deployer player, known by its package. */
public class DeployerFakePlayer extends ServerPlayer {
    public DeployerFakePlayer(ServerLevel level) {
        super(level.m_7654_(), level, new GameProfile(null, "[Deployer]"));
    }
}
