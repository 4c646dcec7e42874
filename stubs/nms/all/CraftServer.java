package org.bukkit.craftbukkit.@V@;

/** Stand-in for the @V@ server: the package of its class names the version. */
public class CraftServer extends org.bukkit.craftbukkit.CraftServer {
}
