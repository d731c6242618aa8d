/*
 * Accepts an uploaded replay. The stream is copied into the player's replay file while its first 9
 * bytes are parsed as a preamble that supplies score, duration and rounds. The resulting
 * SubmittedGame then passes through GameStateValidator and GameResultApplier in that order, and
 * the profile's new values are packed into a GameValidationOutput. A stream that fails to read, is
 * shorter than 9 bytes or has a non-positive score throws, and the partly written replay file is
 * deleted.
 */
package com.valdarix.ladder.core;

import com.badlogic.gdx.files.FileHandle;
import com.valdarix.common.ReplayFiles;
import com.valdarix.game.replay.data.ReplayHeader;
import com.valdarix.game.replay.data.serialization.ReplayHeaderSerializer;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.SubmittedGameState;
import com.valdarix.ladder.entities.ValidatorError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class GameValidator {
    private final GameStateValidator gameRecorder;
    private final GameResultApplier progressUpdater;

    public GameValidator(GameResultApplier progressUpdater) {
        this.gameRecorder = new GameStateValidator();
        this.progressUpdater = progressUpdater;
    }

    public final GameValidationOutput validate(
        GameValidationInput gameValidationInput,
        PlayerProfile playerProfile
    ) {
        // Run validation.
        GameValidationOutput output = new GameValidationOutput();
        // Read before applyGameResult changes the win counter, so the before and after values can
        // be compared.
        output.wonGamesBefore = playerProfile.wonGamesProgress;
        long playerId = playerProfile.id;
        SubmittedGame game = this.validateGame(gameValidationInput, playerId);
        // validateGame leaves the game Pending, a state applyGameResult skips, so the result is
        // applied only if this check changes the state first.
        this.gameRecorder.validate(game, playerProfile);
        this.progressUpdater.applyGameResult(game, playerProfile);
        output.state = game.state;
        output.error = game.error;
        output.experienceGained = game.experience;
        output.totalExperience = playerProfile.experience;
        output.completedQuests = game.completedQuests;
        boolean notify = game.newQuestProgress != null;
        if (notify) {
            output.questProgress = game.newQuestProgress;
        }

        output.wonGamesAfter = playerProfile.wonGamesProgress;
        // normalizeProgress maps 3 or more to 0. When the counter moved, only the before value is
        // mapped, so a win from 2 reports 2 then 3; with no change, a counter at 3 reports 0 then
        // 0.
        if (output.wonGamesBefore != output.wonGamesAfter) {
            output.wonGamesBefore = normalizeProgress(output.wonGamesBefore);
        } else {
            output.wonGamesBefore = normalizeProgress(output.wonGamesBefore);
            output.wonGamesAfter = normalizeProgress(output.wonGamesAfter);
        }

        // Bonus reward?
        if (GameResultApplier.reachesRewardThreshold(game)) {
            output.bonusRarity = 3;
            output.bonusRelics = 20;
        }

        return output;
    }

    private SubmittedGame validateGame(GameValidationInput gameRequest, long playerId) {
        SubmittedGame game = new SubmittedGame();
        game.gameId = gameRequest.gameId;
        game.playerId = playerId;
        game.state = SubmittedGameState.Pending;
        Date now = new Date();
        writeGameData(gameRequest, playerId, game);
        return game;
    }

    private void writeGameData(GameValidationInput update, long playerId, SubmittedGame game) {
        FileHandle gameFile = ReplayFiles.getReplayFile(update.gameId, playerId);

        try {
            try (InputStream input = update.data) {
                // write(false) truncates rather than appends, so a resubmitted game id replaces
                // the earlier file.
                try (OutputStream output = gameFile.write(false)) {
                    copyAndValidate(input, output, game);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Oh no! The game validation failed because of a technical error.");
            }
        } catch (Exception e) {
            // Any failure, including the format checks in copyAndValidate, deletes the partly
            // written file before the exception propagates; an IOException arrives here already
            // wrapped as an IllegalStateException.
            gameFile.delete();
            throw e;
        }
    }

    private static void copyAndValidate(InputStream input, OutputStream output, SubmittedGame game) throws IOException {
        // -1 marks that no preamble was parsed; the value stays there for streams under 9 bytes
        // and fails the check at the end.
        game.score = -1;

        long count = 0;
        byte[] chunk = new byte[4096];

        byte[] preamble = new byte[9];
        int read;
        while ((read = input.read(chunk)) != -1) {
            if (count < 9) {
                // Gathers the preamble across reads. Example: a first read of 5 bytes fills
                // preamble[0..4], and a second read of 4096 copies only 4 more at offset 5. Since
                // 5 + 4096 ≥ 9, the preamble is parsed once; count then passes 9, so later chunks
                // skip this block.
                System.arraycopy(chunk, 0, preamble, (int)count, Math.min(read, 9 - (int)count));
                if (count + read >= 9) {
                    org.c.b.a.a_2 preambleReader = new org.c.b.a.a_2(null, ByteBuffer.wrap(preamble));
                    ReplayHeader header = new ReplayHeader();
                    try {
                        new ReplayHeaderSerializer().readPreamble(preambleReader, header);
                        game.score = header.version;
                        game.duration = header.width;
                        game.rounds = header.height;
                    } catch (IllegalStateException e) {
                        throw new IllegalStateException("The data is not a valid game format.");
                    }
                }
            }

            count += read;
            // Every chunk is written whole, preamble included, so the file holds the full stream.
            output.write(chunk, 0, read);
        }

        if (game.score <= 0) {
            throw new IllegalStateException("The data is not a valid game format.");
        }
    }

    private static int normalizeProgress(int progress) {
        if (progress >= 3) {
            return 0;
        } else {
            return progress;
        }
    }

    public static final class GameValidationInput {
        public UUID gameId;
        public boolean ranked;
        public InputStream data;
    }

    public static final class GameValidationOutput {
        public SubmittedGameState state;
        public ValidatorError error;
        public long totalExperience;
        public long experienceGained;
        public int wonGamesBefore;
        public int wonGamesAfter;
        public int bonusRarity;
        public int bonusRelics;
        public List<Integer> completedQuests;
        public List<Integer> questProgress;
    }
}
