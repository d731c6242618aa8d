/*
 * Profile header data: format version, UUID, timestamp, score, difficulty, region and a finished
 * flag.
 */
package com.valdarix.j.state;

import com.valdarix.game.Difficulty;
import com.valdarix.map.grid.Region;

import java.util.UUID;

public strictfp class Profile extends Component {
    public int version = 30;
    public UUID uuid;
    public long timestamp;
    public int score;
    /**
     * Starts at Normal, unlike region, which stays null until it is set.
     */
    public Difficulty difficulty = Difficulty.Normal;
    public Region region;
    public boolean finished;

    @Override
    public final boolean isValid() {
        return true;
    }
}
