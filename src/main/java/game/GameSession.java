/*
 * The game's only view of its host platform; each launcher supplies one implementation to
 * ReversiGame.
 */
package game;

/**
 * What the platform hands the game: the rate page and the hooks it is told of.
 */
public interface GameSession {
	void setFlags(boolean first, boolean second);

	String getRateUrl();

	void onGameOver();

	void onScreenShown(boolean first, boolean second);
}
