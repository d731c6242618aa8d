/*
 * Replays a recorded game session through GameRunner and collects the numbers and errors used to
 * judge it. At start it captures item, potion and hero counts. At the turn equal to the session's
 * wave it checks the player id, the starting experience and foil ownership, records quest progress
 * and registers for quest completions. At the end it computes the experience gained, validity
 * flags, stats and the quest progress made after that turn. A ServerException with a status of 300
 * or more on the first attempt causes one rerun that uses the status code as the version, and that
 * rerun is recorded as a fallback.
 */
package com.valdarix.ladder.core;

import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Services;
import java.util.function.Consumer;
import com.valdarix.game.Flag;
import com.valdarix.game.GameContext;
import com.valdarix.game.GameRunner;
import com.valdarix.game.SimState;
import com.valdarix.game.errors.ServerException;
import com.valdarix.game.errors.UnsupportedVersionException;
import com.valdarix.game.model.components.Wizard;
import com.valdarix.game.model.quest.Quest;
import com.valdarix.event.model.room.Position;
import com.valdarix.game.replay.ReplayReader;
import com.valdarix.ladder.entities.ValidatorError;

import java.io.BufferedInputStream;
import java.util.HashMap;
import java.util.Set;

public final class ReplayValidator
{
    public final ValidationResult replay(GameSession session)
    {
        // Integer.MAX_VALUE marks the first attempt; any other version means a fallback rerun.
        return replayVersion(session, Integer.MAX_VALUE);
    }

    private ValidationResult replayVersion(GameSession session, int version)
    {
        long startTime = System.nanoTime();
        ValidationResult result = new ValidationResult();

        try {
            // The replay file is fetched by session id and player id.
            final FileHandle replayFile = Services.cardGifts.getReplayFile(session.sessionId, session.playerId);
            // try-with-resources closes the reader even when a listener or GameRunner throws.
            try (ReplayReader replayReader = new ReplayReader(new BufferedInputStream(replayFile.read()), session.replayVersion)) {
                GameRunner gameRunner = new GameRunner();
                Consumer<SimState> onStart = (sim) -> {
                    sim.events.onStart.add(() -> {
                        result.itemCount = sim.inventory.getItemCount();
                        result.potionCount = sim.gameState.getResources().getPotionCount();
                        result.heroCount = sim.heroes.getStats().heroCount;
                    });

                    sim.events.onTurn.add((turn) -> {
                        // All per-turn checks run only on the turn equal to session.wave.
                        if (turn == session.wave) {
                            final Position wizardPosition = findWizard(sim, session);

                            // A profile id of zero or below skips the player check.
                            if ((wizardPosition.profileId > 0) && (wizardPosition.profileId != session.playerId)) {
                                throw new ValidationException(ValidatorError.WrongPlayerId);
                            }
                            // A replay that starts with more experience than the profile records
                            // is rejected; for example, a profile with 100 and a replay starting
                            // at 150 gives ImpossibleExperienceGain.
                            if (wizardPosition.startExperience > session.experience) {
                                throw new ValidationException(ValidatorError.ImpossibleExperienceGain);
                            }

                            checkFoilOwnership(session.heroIds, wizardPosition.foilHeroes);
                            checkFoilOwnership(session.towerIds, wizardPosition.foilTowers);
                            checkFoilOwnership(session.itemIds, wizardPosition.foilItems);
                            checkFoilOwnership(session.potionIds, wizardPosition.foilPotions);

                            // Only quests with a nonzero count at this turn are recorded, keyed by
                            // quest id.
                            wizardPosition.forEachQuest((card) -> {
                                if (card instanceof Quest) {
                                    Quest quest = (Quest)card;
                                    if (quest.getCount() > 0) {
                                        result.questProgress.put(quest.id, quest.getCount());
                                    }
                                }
                            });

                            // Completed quests are moved from progress into questIds, so a quest
                            // appears in only one of the two.
                            wizardPosition.questCompleted.add((room, quest) -> {
                                result.questIds.add(quest.id);
                                result.questProgress.remove(quest.id);
                            });

                            // total number of cards from the wizard's profile
                            Wizard wizard = sim.units.getUnit(Wizard.class, turn);
                            // If no Wizard is found, totalCards keeps its previous value.
                            if (wizard != null) {
                                result.totalCards = wizard.getProfile().totalCards;
                            }
                        }
                    });
                };
                Consumer<SimState> onEnd = (sim) -> {
                    final Position wizardPosition = findWizard(sim, session);
                    // Experience gained is the difference between the wizard's end and start
                    // experience.
                    result.experienceGained = wizardPosition.endExperience - wizardPosition.startExperience;
                    GameContext context = sim.gameState.getContext();
                    // A run counts as valid only if the context is valid and the game did not
                    // complete.
                    result.valid = context.isValid() && !context.complete;
                    result.complete = context.complete;
                    result.retries = context.retries;

                    // Progress already counted at the validated turn is subtracted from the final counts.
                    HashMap<Integer,Integer> oldProgress = new HashMap<>(result.questProgress);
                    result.questProgress.clear();
                    // For example, a quest at count 2 on the checked turn and 5 at the end is
                    // stored as 3; a quest with no entry from that turn is stored with its full
                    // end count.
                    wizardPosition.forEachQuest((card) -> {
                        if (card instanceof Quest) {
                            Quest quest = (Quest)card;
                            if (quest.getCount() > 0) {
                                Integer oldCount = oldProgress.get(quest.id);
                                if (oldCount == null) {
                                    result.questProgress.put(quest.id, quest.getCount());
                                } else {
                                    result.questProgress.put(quest.id, quest.getCount() - oldCount);
                                }
                            }
                        }
                    });

                    // Each stat pair is copied only when its stat object exists, so missing stats
                    // leave the result fields untouched.
                    if (wizardPosition.comboStat != null) {
                        result.averageDamage = wizardPosition.averageDamage;
                        result.combo = wizardPosition.comboStat.value;
                    }
                    if (wizardPosition.bestComboStat != null) {
                        result.ratio = wizardPosition.ratio;
                        result.streak = wizardPosition.bestComboStat.value;
                    }
                    if (wizardPosition.killsStat != null) {
                        result.startTime = wizardPosition.startTime;
                        result.kills = wizardPosition.killsStat.value;
                    }
                    result.rating = wizardPosition.rating;
                    result.seed = wizardPosition.seed;
                    result.checksum = wizardPosition.checksum;
                };
                // The version is passed to GameRunner, and the turn count it returns is narrowed
                // to int.
                result.turnCount = (int)GameRunner.run(session.replayVersion, replayReader, onStart, onEnd, version, false).getTurnCount();
                if (version != Integer.MAX_VALUE) {
                    result.fallbackVersion = version;
                }
            }
        } catch (ServerException e) {
            // The version check limits the rerun to one, because the rerun passes a version other
            // than Integer.MAX_VALUE; for example, status 404 on the first attempt reruns with
            // version 404.
            if ((e.getStatusCode() >= 300) && (version == Integer.MAX_VALUE)) {
                // The rerun's result, with its own duration, is returned; the finally block still
                // sets the duration on the discarded first result.
                return replayVersion(session, e.getStatusCode());
            }
            recordFailure(result, e);
        } catch (Exception e) {
            recordFailure(result, e);
        } finally {
            // Elapsed nanoseconds are converted to whole milliseconds.
            result.durationMillis = (int)((System.nanoTime() - startTime) / 1000000) ;
        }
        return result;
    }

    private void recordFailure(ValidationResult result, Exception e)
    {
        result.error = toValidatorError(e);
        result.exception = e;
    }

    /**
     * Each used foil is cast to Flag, and the first id not in the owned set throws
     * UnownedFoilCards with the card named in the message.
     */
    private static void checkFoilOwnership(Set<Integer> ownedFoilIds, Set<?> usedFoilIds)
    {
        for (Object o : usedFoilIds) {
            Flag foil = (Flag)o;
            if (!ownedFoilIds.contains(foil.getId())) {
                throw new ValidationException(
                    ValidatorError.UnownedFoilCards,
                    "Player does not own " + foil.getCard() + " " + foil + " (" + foil.getCard().getName() + ", " + foil.getId() + ")");
            }
        }
    }

    /**
     * Looks up the player at session.wave and is used both at that turn and at the end; a missing
     * player throws WizardNotFound.
     */
    private static Position findWizard(SimState sim, GameSession session)
    {
        final Position wizardPosition = sim.units.getPlayer(session.wave);
        if (wizardPosition == null) {
            throw new ValidationException(ValidatorError.WizardNotFound);
        }
        return wizardPosition;
    }

    /**
     * A ValidationException keeps its own error, and anything not matched here becomes Unknown,
     * which GameStateValidator logs.
     */
    private static ValidatorError toValidatorError(Exception exception)
    {
        if (exception instanceof ValidationException) {
            return ((ValidationException)exception).getValidatorError();
        } else if (exception instanceof ServerException) {
            return ValidatorError.Dsync;
        } else if (exception instanceof UnsupportedVersionException) {
            return ValidatorError.UnsupportedVersion;
        } else {
            return ValidatorError.Unknown;
        }
    }
}
