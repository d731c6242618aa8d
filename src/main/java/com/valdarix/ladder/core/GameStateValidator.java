/*
 * Validates one submitted game against the player's profile and records the outcome on the game
 * object. It fills a GameSession from the submission: the score is used as the replay version, the
 * duration as the wave to inspect, and the profile supplies the experience and the foil card ids.
 * It runs the session through ReplayValidator. The resulting state, error, experience, practice
 * flag, completed quests and quest progress are then copied back onto the game.
 */
package com.valdarix.ladder.core;

import com.valdarix.Services;
import com.valdarix.ladder.entities.FoilCardsResponse;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.SubmittedGameState;
import com.valdarix.ladder.entities.ValidatorError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

//-------------------------------------------------------------------------
//- Validates a submitted game's replay and stores its state
//- (valid, partially valid, invalid) and quest results.
//-------------------------------------------------------------------------
public final class GameStateValidator
{
    private final ReplayValidator replayValidator = new ReplayValidator();

    public final void validate(SubmittedGame game, PlayerProfile profile)
    {
        GameSession session = new GameSession();
        session.sessionId = game.gameId;
        session.playerId = game.playerId;
        session.replayVersion = game.score;
        session.wave = game.duration;
        session.experience = profile.experience;
        // Sets let ReplayValidator check foil ownership by id lookup, and a foil id that appears
        // twice in a profile list is stored once.
        session.heroIds = new HashSet<>();
        session.towerIds = new HashSet<>();
        session.itemIds = new HashSet<>();
        session.potionIds = new HashSet<>();

        for (FoilCardsResponse.Card card : profile.foilHeroes) {
            session.heroIds.add(card.id);
        }
        for (FoilCardsResponse.Card card : profile.foilTowers) {
            session.towerIds.add(card.id);
        }
        for (FoilCardsResponse.Card card : profile.foilItems) {
            session.itemIds.add(card.id);
        }
        for (FoilCardsResponse.Card card : profile.foilPotions) {
            session.potionIds.add(card.id);
        }

        ValidationResult result = replayValidator.replay(session);
        // A null error means the replay ran to the end without throwing.
        if (result.error == null) {
            // ReplayValidator sets fallbackVersion only after a rerun with a fallback version, so such
            // a replay is only partially valid.
            if (result.fallbackVersion > 0) {
                game.state = SubmittedGameState.PartiallyValid;
            } else {
                game.state = SubmittedGameState.Valid;
            }
            game.error = null;
        } else {
            game.state = SubmittedGameState.Invalid;
            game.error = result.error;
            if (result.exception != null) {
                String log = result.exception.getMessage();
            }
            // Only Unknown errors are logged, and the exception is attached to the log entry;
            // known validator errors are stored on the game without logging.
            if (result.error == ValidatorError.Unknown) {
                String eventName = "AllVersionsValidationPlugin";
                String eventValue = "An unknown error occured when validating game " + game.gameId + "-" + game.playerId;
                Services.logger.error(eventName, eventValue, result.exception);
            }
        }
        // These fields are copied whether or not validation succeeded, so a failed replay carries
        // whatever the result collected before it stopped.
        game.experience = result.experienceGained;
        game.practice = result.valid;
        // New collections are created so the game does not share the result's list and map.
        game.completedQuests = new ArrayList<>();
        game.completedQuests.addAll(result.questIds);
        game.questProgress = new HashMap<>();
        game.questProgress.putAll(result.questProgress);
    }
}
