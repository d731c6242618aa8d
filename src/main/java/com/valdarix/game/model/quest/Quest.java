package com.valdarix.game.model.quest;

/**
 * One quest with its stored progress, and, during a game, the progress made in that game.
 */
public class Quest {
    /** The id of the quest's stage. */
    public final int id;
    /** Relics paid on completion. */
    public final int reward;
    /** The progress that completes the quest. */
    public final int target;

    private final Stage stage;
    private int progress;
    private int count;

    Quest(Stage stage) {
        this.stage = stage;
        this.id = stage.id;
        this.reward = stage.reward;
        this.target = stage.target;
    }

    public String getTitle() {
        return stage.title;
    }

    public String getMessage() {
        return stage.message;
    }

    public boolean isHidden() {
        return stage.hidden;
    }

    /**
     * @return True, if the quest can make progress in a game, so it is sent along with the player.
     */
    public boolean isAvailable() {
        return stage.isTrackedInGame();
    }

    /**
     * @return True, if the quest is never offered as a daily quest: hidden quests and quests that
     * cannot make progress in a game.
     */
    public boolean isDisabled() {
        return isHidden() || !isAvailable();
    }

    /**
     * @return The progress stored in the profile before the current game.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * @return The progress made in the current game.
     */
    public int getCount() {
        return count;
    }

    /**
     * Adds progress made in the current game, for the game's quest trackers.
     */
    public void addCount(int amount) {
        count += amount;
    }
}
