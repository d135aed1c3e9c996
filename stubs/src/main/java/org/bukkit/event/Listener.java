// Stand-in for the game server: marks a class that listens for events.
package org.bukkit.event;

public interface Listener {
}
