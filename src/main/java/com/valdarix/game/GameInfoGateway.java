/*
 * Submits finished games to the ladder service and builds summaries of the game files stored under
 * data/games. submitGameReplay needs a registered profile: it uploads the stored file
 * asynchronously, then shows either a rewards screen, after which it deletes the file, or a retry
 * dialog. Unregistered players are first asked for a name, and the submission then restarts.
 * listGamesIn reads each .mbg file's header, filters the files by version and the profile's
 * season, then reads the first turns under a temporary simulation state to fill a GameInfo.
 */
package com.valdarix.game;

import com.badlogic.gdx.files.FileHandle;
import com.valdarix.Services;
import com.valdarix.ladder.Callback;
import com.valdarix.ladder.core.GameValidator;
import com.valdarix.ladder.core.LadderHelper;
import com.valdarix.ladder.entities.GameInfo;
import com.valdarix.ladder.entities.GamePlayerResponse;
import com.valdarix.ladder.entities.PlayerProfile;
import com.valdarix.ladder.entities.SubmittedGameState;
import com.valdarix.game.SimState;
import com.valdarix.game.GameContext;
import com.valdarix.game.action.Action;
import com.valdarix.game.replay.ReplayReader;
import com.valdarix.game.replay.data.ReplayHeader;
import com.valdarix.game.replay.data.Turn;
import com.valdarix.j.state.Inventory;
import com.valdarix.j.state.Profile;
import com.valdarix.storage.identity.Identity;
import com.valdarix.storage.identity.IdentityParser;
import com.valdarix.ui.screens.GameRewardsScreen;
import com.valdarix.ui.screens.MessageDialog;
import com.valdarix.ui.screens.RewardScreen;
import com.valdarix.ui.screens.WizardNameDialog;
import com.valdarix.ui.widgets.LoadingOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class GameInfoGateway {

	public static void submitGameReplay(UUID uuid, boolean isGoldenSim) {

		final PlayerProfile profile = Services.signedContent.loadProfile();
		// Captured before any dialog is pushed, so the later callbacks know whether closing a
		// dialog should also pop the reward screen underneath.
		final boolean isCurrentScreenRewardScreen = Services.screens.current() instanceof RewardScreen;
		
		if (profile.isRegisterd()) {
			final FileHandle handle = getGameFile(uuid);
			if(!handle.exists()) {
				return;
			}
			
			final LoadingOverlay loading = new LoadingOverlay();
			Services.screens.current().add(loading);
			
			Services.ladderClient.loadReplayAsync(isGoldenSim, handle, new Callback() {
				
				@Override
				public void onResult(Object p1) {
					GameValidator.GameValidationOutput output = (GameValidator.GameValidationOutput) p1;
					loading.removeFromParent();
					
					final SubmittedGameState state = output.state;
					// Both Valid and PartiallyValid count as accepted; any other state offers
					// Retry, which starts the whole submission again.
					if(state != SubmittedGameState.Valid && state != SubmittedGameState.PartiallyValid) {
						String message = "Oh no, your game could not be validated: " + output.error
								+ ". If you think this is a mistake, please report a bug on valdarix.com.";
						MessageDialog msg = new MessageDialog("Validation Error", message, "Retry", "Later");
						msg.setPrimaryListener(m -> submitGameReplay(uuid, isGoldenSim));

						if(isCurrentScreenRewardScreen) {
							msg.setSecondaryListener(m -> Services.screens.pop());
						}

						Services.screens.push(msg);
					}
					else {
						final String tmpId = uuid.toString()+"-"+profile.id;
						Services.screens.push(new GameRewardsScreen(profile, output, isCurrentScreenRewardScreen));
						// The local file is deleted only after acceptance, so a rejected game can
						// still be retried from disk.
						handle.delete();
					}
					
					if(Services.currentScene != null) {
						// Runs after either outcome, so the scene is marked ready even when
						// validation fails.
						Services.currentScene.markReady(true);
					}
				}
			});
		} else {
			Services.audio.play("sounds/quest-complete.mp3");
			Services.screens.push(new WizardNameDialog(
					() -> submitGameReplay(uuid, isGoldenSim),
					() -> {
							if(isCurrentScreenRewardScreen) {
								Services.screens.pop();
							}
						}
					));
		}
		
	}

	public static FileHandle getGameFile(UUID uuid) {
		return Services.dataStore.resolve("data/games/" + uuid.toString() + ".mbg");
	}

	/**
	 * Parses the file name to get the game id out of it.
	 * @param file The game file.
	 * @return The game id.
	 */
	public static UUID parseGameId(FileHandle file) {
		// The name is tried first as a plain UUID and then as an identity string; an
		// IllegalArgumentException is thrown only when both fail.
		String id = file.nameWithoutExtension();
		try {
			return UUID.fromString(id);
		} catch (Exception err) {
			Identity identity = IdentityParser.parse(id);
			if (identity != null) {
				return identity.uuid;
			} else {
				throw new IllegalArgumentException("Failed to parse game id from " + id);
			}
		}
	}

	public List<GameInfo> listGames() {
		return listGamesIn("data/games");
	}

	/**
	 * Returns a list of game info instances from the given directory of the data store.
	 * @return game info objects, sorted
	 */
	public List<GameInfo> listGamesIn(String directory) {
		final List<GameInfo> result = new ArrayList<>();
		for (FileHandle file : Services.dataStore.resolve(directory).list(".mbg")) {
			GameInfo info = loadGameInfo(file);
			if (info != null) {
				info.file = file;
				result.add(info);
			}
		}
		Collections.sort(result);
		return result;
	}

	private GameInfo loadGameInfo(FileHandle file)  {
		// The loop repeats only after a .tmp backup has replaced the broken file. The restore
		// moves the backup away, so a second failure finds no backup and returns null.
		while (true) {
			try {
				UUID id = parseGameId(file);
				ReplayHeader header = readGameHeader(file);
				if (header.compressed && header.version < 28) {
					// Ignore compressed replays older than version 28.
					return null;
				}
				if (Services.signedContent.loadProfile().season != header.compressed) {
					// Ignore games from different seasons.
					return null;
				} else {
					// readGameInfo replaces the global simulation state, so the previous state is
					// saved here and restored in finally, even when reading throws.
					SimState current = GameContext.getCurrent();
					try {
						return readGameInfo(file, id, header);
					} finally {
						GameContext.setCurrent(current);
					}
				}
			} catch (Exception err) {
				Services.logger.error("GameInfoGateway", "Failed to load game " + file, err);
				// Restore backup file on error (file.tmp).
				FileHandle tmp = file.sibling(file.name() + ".tmp");
				if (tmp.exists()) {
					Services.logger.debug("GameInfoGateway", "Backup found, restoring " + tmp);
					file.delete();
					tmp.moveTo(file);
				} else {
					return null;
				}
			}
		}
	}

	private static GameInfo readGameInfo(FileHandle file, UUID id, ReplayHeader header) {
		GameContext.setCurrent(LadderHelper.createSimState(header.version, header.compressed, false));
		// The header's width and height are read as the simulation player id and the player count.
		try (ReplayReader reader = new ReplayReader(file.read(2048), header.version)) {
			reader.readHeader();
			GameInfo info = new GameInfo();
			info.version = header.version;
			info.season = header.compressed;
			info.simulationPlayerId = header.width;
			info.playerCount = header.height;
			Turn turn = reader.readTurn();
			requireSetupTurn(turn, file);
			// The first setup turn's first action holds a Profile, and its uuid must match the id
			// parsed from the file name.
			Profile profile = (Profile) ((Action) turn.toActions().get(0)).components.get(0);
			if (!id.equals(profile.uuid)) {
				throw new IllegalStateException("Game id mismatch, expected " + id + ", got " + profile.uuid);
			}
			info.id = id;
			info.rounds = profile.score;
			info.players = new GamePlayerResponse[info.playerCount];
			info.map = profile.region;
			info.difficulty = profile.difficulty;
			turn = reader.readTurn();
			requireSetupTurn(turn, file);
			// The second setup turn holds one action per player, each with an Inventory giving a
			// name and an id; action i fills slot i of the array sized by the header's player
			// count.
			for (int i = 0; i < turn.toActions().size(); i++) {
				Action action = (Action) turn.toActions().get(i);
				Inventory inventory = (Inventory) action.components.get(0);
				GamePlayerResponse p = new GamePlayerResponse();
				p.name = inventory.name;
				p.id = inventory.time;
				info.players[i] = p;
			}
			info.lastUpdate = file.lastModified();
			info.currentTurnNumber = 2; // First turn in Replay is Profile, second is Inventory.
			boolean isMultiPlayer = info.playerCount > 1;
			// A single-player file is read to its end. In multiplayer, reading stops at the first
			// turn without commands, which leaves currentTurnNumber at the last tick reached.
			while (
				(turn = reader.readTurn()) != null &&
				(!isMultiPlayer || turn.commands != null) // In multiplayer, stop at the first turn without commands.
			) {
				info.currentTurnNumber = turn.tick;
			}
			// Each tick counts as 100 ms; for example, a last tick of 600 gives 0.001 * 60000 = 60
			// seconds.
			info.playTimeInSeconds = 0.001f * (info.currentTurnNumber * 100L);
			return info;
		}
	}

	/**
	 * A file that ends before its header or player turn, as one cut short right after its game
	 * began, holds no game to resume.
	 */
	private static void requireSetupTurn(Turn turn, FileHandle file) {
		if (turn == null) {
			throw new IllegalStateException(file + " ends before the setup turns of its game");
		}
	}

	private static ReplayHeader readGameHeader(FileHandle file) {
		// The header is read with a fixed reader version of 10, because the file's own version is
		// not yet known.
		try (ReplayReader reader = new ReplayReader(file.read(1024), 10)) {
			return reader.readHeader();
		}
	}

	public boolean hasGames() {
		return !listGames().isEmpty();
	}
}
