// Stand-in for the game server: who runs a command; what it is sent is printed.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	default void sendMessage(String message) {
		System.out.println("[to " + getName() + "] " + message);
	}
}
